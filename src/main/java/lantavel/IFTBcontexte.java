/*
 * Shows, checks and saves one content row of a parameter table, picked by a table code, a filter
 * key and a desc code, with a grid holding one R_IFTB per description line of that table. Two
 * screens share the key and French labels, and each validation step copies values from the active
 * screen (ecran) to the other so both stay equal. A session runs P010 then P120 to check the key,
 * P400_lireDb or P401_NextPrev to read a JsonIftb, and P401_lireDbToPnl to fill the fields. Then
 * the P220 checks, P225 and P300 validate and save. The fields tbt, tableContent,
 * listePourCleHaute, recopie and keyPrev carry state between these steps.
 */
package lantavel;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.StringComboxable;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;
import a_main.Vue;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfDt;
import a_main_02.GLabelGtf;
import a_main_02.GLabelHtml;
import a_main_02.TfAvecUpDown;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_IFTB;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_IFTB;
import b_table_02.c_vue.GTbContainer;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.Tblog;
import entit.Tbtable;
import entit.Tbtable_content;
import entit.Tbtable_content_s;
import entit.Tbtable_desc;
import entit.complexe.JsonIftb;
import entit.complexe.debranch.param.ParamIftb;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

/**
 * Both screens are Contenu inner classes that read the outer fields labels, dtb and lngUsr, so
 * those must be set before the panels are built.
 */
public class IFTBcontexte extends ZContexteAdapter {

 /**
  * Transaction codes; the same three appear in P600_keyFor among the targets that get a
  * 13-character key.
  */
 public static final String IFTB = "IFTB";
 public static final String MFTB = "MFTB";
 public static final String SFTB = "SFTB";

 private static final Logger logger = LogManager.getLogger(IFTBcontexte.class.getName());

 final IFTBn1 panel1;
 final IFTBn2 panel2;

 /**
  * Table header found in Listes.L_TGEN by P120quickCleIsOK; it is null when the code is unknown.
  * P400_lireDb, the P220 checks, P225 and P300 read its flags afterwards.
  */
 Tbtable tbt = null;

 /**
  * Result of the last next/prev read, set to null when it has no content row or no description
  * lines. While it is set, P400_lireDb skips its own read for F3/F15 processing, because
  * alimDepuisJsonIftb has already run.
  */
 JsonIftb nextSetF3_F15;
 /**
  * Content row built by alimDepuisJsonIftb and set to null when a read fails. Its being null, or
  * recopie, selects creation instead of mutation in P400_lireDb; P225 scans it and P300 passes it
  * as the old record.
  */
 Tbtable_content tableContent;

 /**
  * Builds the labels, publishes the parameter lists, builds both screens, groups their fields and
  * wires focus and the label clicks.
  */
 public IFTBcontexte(ParamIftb param) {
  super(param, 2, 1, 0);
  labels = new Labels(param.getListeLabels(2));

  // Must come before the panels: IFTBna builds its table combo from Listes.L_TGEN.
  Listes.L_TGEN = param.getLTgen();
  Listes.L_TB_CONTENT = param.getLTgenContent();

  // dtb must exist before IFTBn1, whose GTbContainer and column removals read it.
  dtb = new D_IFTB(R_IFTB.class, labels);
  panel1 = new IFTBn1(trn.getMode());
  panel2 = new IFTBn2();
  addContenu(panel1);
  addContenu(panel2);

  // The grid's parent is cast to JViewport, so the table must sit directly in a viewport; the
  // listener follows scroll and size changes.
  JViewport viewport = (JViewport) panel1.tbContainer.granitostable.getParent();
  viewport.addChangeListener(new TableChangeListener());

  // Fields are sorted into key fields, key label fields and data fields per screen. On panel1,
  // desc counts as a key field, and the update date and user go with the labels.
  panel1.listeChampsCles.add(panel1.table);
  panel1.listeChampsCles.add(panel1.filtre);
  panel1.listeChampsLibCle.add(panel1.specif_l);
  panel1.listeChampsLibCle.add(panel1.table_l);
  panel1.listeChampsDonnees.add(panel1.libCourt);
  panel1.listeChampsDonnees.add(panel1.lib);
  panel1.listeChampsCles.add(panel1.desc);
  panel1.listeChampsLibCle.add(panel1.dtMaj);
  panel1.listeChampsLibCle.add(panel1.persMaj);

  panel2.listeChampsCles.add(panel2.table);
  panel2.listeChampsCles.add(panel2.filtre);
  panel2.listeChampsLibCle.add(panel2.specif_l);
  panel2.listeChampsLibCle.add(panel2.table_l);
  panel2.listeChampsLibCle.add(panel2.cd_trad_court_en_l);
  panel2.listeChampsLibCle.add(panel2.cd_trad_en_l);
  panel2.listeChampsDonnees.add(panel2.libCourt);
  panel2.listeChampsDonnees.add(panel2.lib);
  panel2.listeChampsDonnees.add(panel2.libCourtEn);
  panel2.listeChampsDonnees.add(panel2.cd_trad_court_en);
  panel2.listeChampsDonnees.add(panel2.libEn);
  panel2.listeChampsDonnees.add(panel2.cd_trad_en);
  panel2.listeChampsLibCle.add(panel2.dtMaj);
  panel2.listeChampsLibCle.add(panel2.persMaj);

  // Focus goes to the table code only when cleTsu brings no more than 3 characters, that is no
  // filter part; with a longer key both table and filter are preset by P010valDefCles.
  if (cleTsu == null || cleTsu.length() <= 3) {
   panel1.table.addAncestorListener(new RequestFocusListener(true));
   panel2.table.addAncestorListener(new RequestFocusListener(true));
  }
  // Clicking the table label branches to ILTB with the table code typed on that screen.
  panel1.l_table.addMouseListener(new MouseAdapter() {
   @Override
   public void mouseClicked(java.awt.event.MouseEvent me) {
    clicDebranche("ILTB", panel1.table.i_man_getCurrentText(), me, null);
   }
  });
  panel2.l_table.addMouseListener(new MouseAdapter() {
   @Override
   public void mouseClicked(java.awt.event.MouseEvent me) {
    clicDebranche("ILTB", panel2.table.i_man_getCurrentText(), me, null);
   }
  });
 }

 @Override
 public void P010valDefCles() {
  String sCode;
  if (cleTsu != null) {
   sCode = Utils_04.substring(cleTsu, 1, 3);
   panel1.table.i_man_setTextOuCode(sCode);
   panel2.table.i_man_setTextOuCode(sCode);
   sCode = Utils_04.substring(cleTsu, 4, 10);
   panel1.filtre.i_man_setTextOuCode(sCode);
   panel2.filtre.i_man_setTextOuCode(sCode);
   cleTsu = null;
  } // if cleTsu
  panel1.desc.i_man_setTextOuCode(controleur.systemInfos.onUser.o);

 }

 @Override
 public boolean P120quickCleIsOK() {

  // The active screen's table code is copied to the other screen first, so the checks below can
  // always read panel1.
  if (ecran == 1) {
   panel2.table.i_man_setTextOuCode(panel1.table.i_man_getCurrentText());
  }
  if (ecran == 2) {
   panel1.table.i_man_setTextOuCode(panel2.table.i_man_getCurrentText());
  }
  trouve = true;
  iManip = panel1.table;
  String sCode = iManip.i_man_getCurrentText();
  if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
   messageC("ET002", panel1.l_table.i_man_getCurrentText());
   trouve = false;
  } else {
   // Looks the code up in the cached header list loaded in the constructor; no database access
   // happens here.
   tbt = Listes.p902_lecture(Listes.L_TGEN, sCode);
   if (tbt == null) {
    panel1.specif_l.setText("");
    panel2.specif_l.setText("");
    panel1.table_l.setText("");
    panel2.table_l.setText("");
    messageC("ET003", panel1.l_table.i_man_getCurrentText() + " " + sCode);
    trouve = false;
   } else {
    if (tbt.isSpecif()) {
     panel1.specif_l.setText("(S)");
     panel2.specif_l.setText("(S)");
    } else {
     panel1.specif_l.setText("");
     panel2.specif_l.setText("");
    }
    panel1.table_l.setText(tbt.getLibLngUsr());
    panel2.table_l.setText(tbt.getLibLngUsr());
   } // test sur tb.gen

  } // msg si blank
  // In an update transaction, a table that exists but whose isMajAutr flag is false is rejected
  // with ET020.
  if (TYP_TRN_MISE_A_JOUR() && trouve && !tbt.isMajAutr()) {
   messageC("ET020");
   trouve = false;
  }
  if (!trouve) {
   panel1.table.i_man_prepareCouleur(Color.RED);
   panel2.table.i_man_prepareCouleur(Color.RED);
   if (keyOK.get()) {
    keyOK.compareAndSet(true, false);
    panel1.table.i_man_focusPrepare();
    panel2.table.i_man_focusPrepare();
   }
  }
  // The filter is synced the same way as the table code. sCode keeps the text because the combo's
  // model and editor are replaced next, and the text is written back after that.
  if (ecran == 1) {
   panel2.filtre.i_man_setTextOuCode(panel1.filtre.i_man_getCurrentText());
  }
  if (ecran == 2) {
   panel1.filtre.i_man_setTextOuCode(panel2.filtre.i_man_getCurrentText());
  }
  sCode = panel1.filtre.i_man_getCurrentText();
  // The filter choices are rebuilt from the content rows of the current table code; the editor
  // length is 10, the filter width used in P600_keyFor.
  panel1.filtre.setModelG(Tbtable_content.getLstScFromLTc(panel1.table.getCurrentCode()));
  panel1.filtre.setEditor(new CbEdtr(panel1.filtre, 10));

  panel2.filtre.setModelG(Tbtable_content.getLstScFromLTc(panel2.table.getCurrentCode()));
  panel2.filtre.setEditor(new CbEdtr(panel2.filtre, 10));
  // trouve is reset so the filter check does not depend on the table result. If tbt is null, the
  // key-length check below is skipped.
  trouve = true;
  panel1.filtre.i_man_setTextOuCode(sCode);
  panel2.filtre.i_man_setTextOuCode(sCode);
  if (Utils_04.isBlank(panel1.filtre.i_man_getCurrentText())) {
   trouve = false;
   messageC("ET002", panel1.l_filtre.i_man_getCurrentText());
  }
  if (trouve && tbt != null) {
   // The filter may not be longer than the table's key length; for example a key length of 6 with
   // a 7-character filter gives ET018.
   if (tbt.getKeyLength() < panel1.filtre.i_man_getCurrentText().length()) {
    messageC("ET018");
    trouve = false;
   }
  }
  if (!trouve) {
   panel1.filtre.i_man_prepareCouleur(Color.RED);
   panel2.filtre.i_man_prepareCouleur(Color.RED);
   if (keyOK.get()) {
    keyOK.compareAndSet(true, false);
    panel1.filtre.i_man_focusPrepare();
    panel2.filtre.i_man_focusPrepare();
   }
  }

  // versions verif On Off
  iManip = panel1.desc;
  // desc goes through the shared checkON test, with its label text used in the message.
  if (!super.checkON(iManip.i_man_getCurrentText(), panel1.l_desc.getText().trim())) {
   errOnField(iManip, keyOK);
  }
  return keyOK.get();
 } // P120quickcleIsOK

 @Override
 public Object P130cleIsOK_w(int idW) {
  try {
   List<Tbtable_content> ltb_content = Modele.getInstance().dbManager.
           p600_selectMultiple(Enms.AccesType.SELECT_03,
           Tbtable_content.class, null, Enms.Debug.NON, Enms.DeuxFois.OUI);
   Listes.L_TB_CONTENT = ltb_content;
  } catch (Exception e) {
   logger.info(e);
   messageC("ET023", e.getMessage());
   keyOK.compareAndSet(true, false);
  }
  return null;
 }

 @Override
 public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
  try {
   JSONObject objet2 = JsonIftb.makeKey(
           acc,
           panel1.table.getCurrentCode(),
           panel1.filtre.i_man_getCurrentText(),
           Utils_04.onToSto(lngUsr, panel1.desc.i_man_getCurrentText()));
   nextSetF3_F15 = (JsonIftb) Modele.getInstance().dbManager.p600_selectOne(acc,
           JsonIftb.class, objet2);
   if (nextSetF3_F15.getTableContent() == null) {
    nextSetF3_F15 = null;
   } else if (nextSetF3_F15.getListeTableDesc() == null || nextSetF3_F15.getListeTableDesc().isEmpty()) {
    nextSetF3_F15 = null;
   } else {
    alimDepuisJsonIftb(nextSetF3_F15);
   }
  } catch (Exception e) {
   // Exceptions are turned into the returned Ret by getRet, so the not-found message below is not
   // set in that case.
   return getRet(e, ret, logger);
  }
  if (nextSetF3_F15 == null || nextSetF3_F15.getTableContent() == null) {
   ret.isOk = false;
   // No record: IT024 when moving forward, IT023 for any other direction (PREV).
   if (acc == Enms.AccesType.NEXT) {
    ret.msgCde = "IT024";
   } else {
    ret.msgCde = "IT023";
   }
  }
  return ret;
 }

 /**
  * Rebuilds tableContent and listePourCleHaute from a read result, making one grid row per
  * description line. is102 lines take lngUsr as their high key instead of the stored one, the same
  * substitution P220_boucleTable makes before its lookup. Each row's data cell gets an editor
  * typed by the description's table and data type.
  */
 void alimDepuisJsonIftb(JsonIftb temp) {
  tableContent = new Tbtable_content(temp.getTableContent());
  listePourCleHaute = new ArrayList<>();
  for (Tbtable_desc td : temp.getListeTableDesc()) {
   R_IFTB riftb = new R_IFTB(td, tableContent, dtb);
   riftb.cleHteIFTB = td.getCleHaute();
   if (td.is102()) {
    riftb.cleHteIFTB = lngUsr;
   }
   riftb.mapKTgen.put(D_IFTB.DONNEE, new Row.VariableEditor(td.getTb(), td.getTypeDon()));
   listePourCleHaute.add(riftb);

  }
 }

 @Override
 public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
  return P401_NextPrev(Enms.AccesType.PREV, ret);
 }

 @Override
 public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
  return P401_NextPrev(Enms.AccesType.NEXT, ret);
 }

 @Override
 public boolean P401_nextToPnl() {
  /**
   * Préparation pour next/prev
   */
  Tbtable_content nextK = nextSetF3_F15.getTableContent();
  if (nextK != null) {
   panel1.table.i_man_setTextOuCode(nextK.getTableId());
   panel1.filtre.i_man_setTextOuCode(nextK.getRowId());
   panel2.table.i_man_setTextOuCode(nextK.getTableId());
   panel2.filtre.i_man_setTextOuCode(nextK.getRowId());
  }
  return true;
 }

 @Override
 public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt,
         W_41_Lire_Db.Ret ret) {
  recopie = false;
  // The key is table code + filter + desc joined with no separator; for example "AB", "X1" and "F"
  // give "ABX1F". When it equals keyPrev, the page is not reloaded and no read is done.
  String newVal = panel1.table.getCurrentCode() + panel1.filtre.i_man_getCurrentText() + panel1.desc.
          i_man_getCurrentText();
  if (keyPrev != null && keyPrev.equals(newVal)) {
   // recherche bidon on evite 2 acces
   ret.reloadPage = false;
   return ret;
  }
  // keyPrev is stored before the read and set back to null on not-found or on an exception, so the
  // next attempt reads again.
  keyPrev = newVal;
  // The read is skipped only for F3/F15 processing that already holds a next/prev result, whose
  // rows alimDepuisJsonIftb has already built.
  if (nextSetF3_F15 == null || typTrt == null || typTrt.isF3F15() == false) {
   // paire table filtre présents
   JSONObject lu = JsonIftb.makeKey(
           panel1.table.i_man_getCurrentText(),
           panel1.filtre.i_man_getCurrentText(),
           Utils_04.onToSto(lngUsr, panel1.desc.i_man_getCurrentText()), tbt.getSpecif()
   );
   JsonIftb temp;
   try {
    temp = (JsonIftb) Modele.getInstance().dbManager.p600_selectOne(
            JsonIftb.class,
            lu,
            Enms.Debug.NON,
            Enms.DeuxFois.OUI);
    // In an update transaction, missing or empty content is not an error: recopie is set so the
    // record is created with values taken from the filter.
    if (TYP_TRN_MISE_A_JOUR()) {
     if (temp.getTableContent() == null || temp.getTableContent().isEmpty()) {
      recopie = true;
     }
    } else {
     if (temp.getTableContent() == null) {
      messageC("IT016");
      keyPrev = null;
      // Only a deletion also marks the table code red and moves focus; other modes show just
      // IT016.
      if (TYP_TRN_SUPPRESSION()) {
       panel1.table.i_man_prepareCouleur(Color.RED);
       panel2.table.i_man_prepareCouleur(Color.RED);
       if (keyOK.get()) {
        panel1.table.i_man_focusPrepare();
        panel2.table.i_man_focusPrepare();
       }
      }
     }
    } // isMutation
    alimDepuisJsonIftb(temp);
   } catch (Exception e) {
    logger.info(e);
    messageC("ET023", e.getMessage());
    keyOK.compareAndSet(true, false);
    keyPrev = null;
    tableContent = null;
   }
  }
  // Mutation needs a loaded content row that is not a recopy; every other case, including a failed
  // read, goes to creation.
  if (tableContent != null && recopie == false) {
   setTypMajMutation();
  } else {
   setTypMajCreation();
  }
  return ret;
 }

 @Override
 public boolean P401_lireDbToPnl() {
  GTbModel model = panel1.tbContainer.granitostablemodel;
  // For a recopy, grid rows whose description column is "0" take their value from the slice of the
  // filter text given by getDebut and getLongueur.
  if (recopie) {
   for (int i = 0; i < model.getRowCount(); i++) {
    R_IFTB ri = (R_IFTB) model.getRow(i);
    if (ri.tableDesc.getColonne().equalsIgnoreCase("0")) {
     ri.s_02_donnee = Utils_04.substring(panel1.filtre.i_man_getCurrentText(),
             ri.tableDesc.getDebut(), ri.tableDesc.getLongueur());
    }
   }
  }
  beforeN3(recopie, panel1.tbContainer);
  // Only an existing record loads labels, update date and user, translation codes and grid rows; a
  // new record keeps the values prepared above.
  if (recopie == false) {
   // chargement des données de
   // la table si on est pas en création
   panel1.lib.i_man_setAndMemoText(tableContent.getLibFr());
   panel1.libCourt.i_man_setAndMemoText(tableContent.getLibAbrFr());
   if (tableContent.getDtMaj() != null) {
    panel1.dtMaj.setText(panel1.FORMAT_DT_MAJ.format(tableContent.getDtMaj()));
   }
   panel1.persMaj.setText(tableContent.getUtilisateurMaj());

   panel2.lib.i_man_setAndMemoText(tableContent.getLibFr());
   panel2.libCourt.i_man_setAndMemoText(tableContent.getLibAbrFr());
   panel2.libCourtEn.i_man_setAndMemoText(tableContent.getLibCourtEn());
   panel2.libEn.i_man_setAndMemoText(tableContent.getLibEn());
   if (tableContent.getDtMaj() != null) {
    panel2.dtMaj.setText(panel2.FORMAT_DT_MAJ.format(tableContent.getDtMaj()));
   }
   panel2.persMaj.setText(tableContent.getUtilisateurMaj());

   String sCode = tableContent.getLibCourtEnCdTrad();
   panel2.cd_trad_court_en.i_man_setAndMemoText(sCode);
   // Translation codes are looked up in list "016" of L_TB_CONTENT. A code that is set but not
   // found shows ET003 and empties its label; a blank code just empties it.
   Tbtable_content ctrad = Listes.p901_lecture(Listes.L_TB_CONTENT, "016", sCode);
   if (ctrad == null) {
    if (Utils_04.isNotBlank(sCode)) {
     messageC("ET003", "TR.CODE");
    }
    panel2.cd_trad_court_en_l.i_man_setAndMemoText("");
   } else {
    panel2.cd_trad_court_en_l.i_man_setAndMemoText(ctrad.getLibFr());
   }

   sCode = tableContent.getLibEnCdTrad();
   panel2.cd_trad_en.i_man_setAndMemoText(sCode);
   ctrad = Listes.p901_lecture(Listes.L_TB_CONTENT, "016", sCode);
   if (ctrad == null) {
    if (Utils_04.isNotBlank(sCode)) {
     messageC("ET003", "TR.CODE");
    }
    panel2.cd_trad_en_l.i_man_setAndMemoText("");
   } else {
    panel2.cd_trad_en_l.i_man_setAndMemoText(ctrad.getLibFr());
   }

   // Row-id lines are set bold, and is102 values are converted back to display form with onToUsr,
   // the reverse of the onToSto used when building keys. Each row is then appended to the grid
   // model.
   for (int i = 0; i <= listePourCleHaute.size() - 1; i++) {
    R_IFTB ro = (R_IFTB) listePourCleHaute.get(i);
    if (ro.isRowId()) {
     ro.setGras(1);
    }
    if (ro.is102()) {
     ro.s_02_donnee = Utils_04.onToUsr(lngUsr, ro.s_02_donnee);
    }
    model.addGRow(ro);
   }
  }
  return false;
 }

 @Override
 public boolean P220_preCheckDonneesEcranIsOK() {

  if (ecran == 2) {
   String sCode = panel2.libCourt.i_man_getCurrentText();
   if (Utils_04.isNotBlank(sCode)) {
    panel1.libCourt.i_man_setTextOuCode(sCode);
   }
   sCode = panel2.lib.i_man_getCurrentText();
   if (Utils_04.isNotBlank(sCode)) {
    panel1.lib.i_man_setTextOuCode(sCode);
   }
  }
  panel2.libCourt.i_man_setTextOuCode(panel1.libCourt.i_man_getCurrentText());
  panel2.lib.i_man_setTextOuCode(panel1.lib.i_man_getCurrentText());

  trouve = true;
  // An empty long label takes the short label's text on both screens before the mandatory checks.
  if (Utils_04.isBlank(panel1.lib.i_man_getCurrentText())) {
   String sCode = panel1.libCourt.getText().trim();
   panel1.lib.setText(sCode);
   panel2.lib.setText(sCode);
  }

  iManip = panel1.libCourt;
  // Both labels are mandatory only when the table's isLibOblig flag is set. Only the first failure
  // moves focus, because donneesOK is cleared on that first failure.
  if (tbt.isLibOblig()) {
   if (!super.checkLibOblig(iManip.i_man_getCurrentText().trim(), "libellé court")) {
    panel1.libCourt.i_man_prepareCouleur(Color.RED);
    panel2.libCourt.i_man_prepareCouleur(Color.RED);
    if (donneesOK.get()) {
     donneesOK.compareAndSet(true, false);
     panel1.libCourt.i_man_focusPrepare();
     panel2.libCourt.i_man_focusPrepare();
    }
   }
  }

  iManip = panel1.lib;
  if (tbt.isLibOblig()) {
   if (!super.checkLibOblig(iManip.i_man_getCurrentText().trim(), "libellé")) {
    panel1.lib.i_man_prepareCouleur(Color.RED);
    panel2.lib.i_man_prepareCouleur(Color.RED);
    if (donneesOK.get()) {
     donneesOK.compareAndSet(true, false);
     panel1.lib.i_man_focusPrepare();
     panel2.lib.i_man_focusPrepare();
    }
   }
  }
  // Grid values are not checked here; they are checked in P220_boucleTable.
  if (!donneesOK.get()) {
   return false;
  } //le desc sera testé dans le corps de la table
  return super.precheckMultipleP();
 } // testDonneesEcran A

 @Override
 public boolean P220_preCheck1() {
  return P220_boucleTable(Contexte.From.LOAD);
 }

 @Override
 public boolean P220_preCheck2() {
  if (Utils_04.isBlank(panel2.libCourtEn.i_man_getCurrentText())) {
   String sCode = panel2.libCourt.getText().trim().toLowerCase();
   panel2.libCourtEn.setText(sCode);
  }

  if (Utils_04.isBlank(panel2.libEn.i_man_getCurrentText())) {
   String sCode = panel2.lib.getText().trim().toLowerCase();
   panel2.libEn.setText(sCode);
  }

  if (Utils_04.isBlank(panel2.cd_trad_court_en.i_man_getCurrentText())) {
   panel2.cd_trad_court_en.i_man_setTextOuCode("A");
  }

  if (Utils_04.isBlank(panel2.cd_trad_en.i_man_getCurrentText())) {
   panel2.cd_trad_en.i_man_setTextOuCode("A");
  }

  iManip = panel2.libCourtEn;
  if (tbt.isLibOblig()) {
   if (!super.checkLibOblig(iManip.i_man_getCurrentText().trim(), panel2.l_libCourtEn.getText())) {
    errOnField(iManip, donneesOK);
   }
  }
  String sCode = panel2.cd_trad_court_en.i_man_getCurrentText();
  // An unknown non-blank code marks the field as an error; a blank code only clears its label.
  Tbtable_content l_cd_trad = Listes.p901_lecture(Listes.L_TB_CONTENT, "016", sCode);
  if (l_cd_trad == null) {
   if (Utils_04.isNotBlank(sCode)) {
    messageC("ET003", "TR.CODE");
    errOnField(panel2.cd_trad_court_en, donneesOK);
   }
   panel2.cd_trad_court_en_l.i_man_setAndMemoText("");
  } else {
   panel2.cd_trad_court_en_l.i_man_setAndMemoText(l_cd_trad.getLibLngUsr());
  }
  iManip = panel2.libEn;
  if (tbt.isLibOblig()) {
   if (!super.checkLibOblig(iManip.i_man_getCurrentText().trim(), panel2.l_libEn.getText())) {
    errOnField(iManip, donneesOK);
   }
  }

  sCode = panel2.cd_trad_en.i_man_getCurrentText();
  l_cd_trad = Listes.p901_lecture(Listes.L_TB_CONTENT, "016", sCode);
  if (l_cd_trad == null) {
   if (Utils_04.isNotBlank(sCode)) {
    messageC("ET003", "TR.CODE");
    errOnField(panel2.cd_trad_en, donneesOK);
   }
   panel2.cd_trad_en_l.i_man_setAndMemoText("");
  } else {
   panel2.cd_trad_en_l.i_man_setAndMemoText(l_cd_trad.getLibLngUsr());
  }

  return donneesOK.get();
 }

 /**
  * Checks the data cell (column 2) of grid rows. Rows under a deletion transaction or marked for
  * suppression are skipped, and nothing is checked at all for From.LOAD. Each checked row gets its
  * default value, mandatory and length checks, a lookup in its reference table, a date check or a
  * numeric check. A failed row goes red and the cursor moves to it. Only From.AFTER returns
  * donneesOK; any other source returns true.
  */
 public boolean P220_boucleTable(Contexte.From from) {
  int rowInModel, rowInTable, premier, dernier;
  R_IFTB rowData; // Row de la ligne courante
  Tbtable_desc tableDesc; // description
  // de la ligne courante (tbTdesc)

  GTbModel model = panel1.tbContainer.granitostablemodel;
  GTb table = panel1.tbContainer.granitostable;

  // si on est en 1 pour les donnees on ne controle que ce qui est dans
  // le viewport
  // si on en 2 qui est re-entrant dans check1, donc a l'origine de 2
  // pour les cles onutilise celle de 1 et on balaye tout le model
  if (from.equals(Contexte.From.LOAD) == false) {
   // Empty rows are removed before checking, but not for From.LOAD.
   panel1.tbContainer.supprimeRowsInutiles();
  }
  GTb.RetGetRowTop rgrt = table.getRowAtTop();
  // attention ligneTop vient de la table, controler si trieur ou pas

  premier = 0;
  dernier = table.getRowCount() - 1;
  // Without a confirmation, only the rows visible between the top row and the bottom row are
  // checked; after a confirmation the whole table is.
  if (!confirmationOui()) {
   premier = rgrt.rowTop;
   dernier = table.getRowAtBottom(rgrt.rowTop);
  } // si on a validé une cle 'r' sur une demande de confirm qui n'a pas 'aoutu' on balaie tout la table
  for (rowInTable = premier; rowInTable <= dernier; rowInTable++) {
   // rowTop can be negative before the view has a first line; the premier check then skips every
   // row.
   if (premier >= 0) { // au debut on ne peut aller reprend la firsline pour calculer
    // virtuel , avant top et bottom ; cela ne peut arriver qu'apres un check2
    rowInModel = table.convertRowIndexToModel(rowInTable);
    rowData = (R_IFTB) model.getRow(rowInModel);

    if (from.equals(Contexte.From.LOAD) == false) {
     panel1.tbContainer.resetRouge(rowData);
     if (TYP_TRN_SUPPRESSION() == false && rowData.suppression() == false) {
      indiceCol = 2;
      if (visibleOuConfirmationOui(indiceCol, panel1.tbContainer)) {
       trouve = true;

       // Valeur par défaut
       tableDesc = rowData.tableDesc;
       String sDefaut = rowData.tableDesc.getDefaut();
       // A default applies when the cell is blank, or when it is a date (type "D") whose mask
       // holds no digits. Date defaults are stored as yyyyMMdd and shown as dd.MM.yy; other
       // defaults are trimmed.
       if (Utils_04.isNotBlank(sDefaut) && (Utils_04.isBlank(rowData.s_02_donnee)
               || (tableDesc.getTypeDon().equals("D")
               && FmtTfDt.masqueVid(rowData.s_02_donnee, ".")))) {

        if (tableDesc.getTypeDon().equals("D")) {
         LocalDate ld = Gfmt.stringToLocalDate(sDefaut, "yyyyMMdd");
         rowData.s_02_donnee = Gfmt.editLocalDate(ld, "dd.MM.yy");
        } else {
         rowData.s_02_donnee = sDefaut.trim();
        }
        // A default that was filled in is shown bold green and the row is flagged as updated.
        if (Utils_04.isNotBlank(rowData.s_02_donnee)) {
         rowData.setGrasGreen(indiceCol);
         rowData.setStatutUpdate(table);
        }
       }
       ///////
       String sCode = rowData.s_02_donnee;
       if (tableDesc.isObligatoire() && Utils_04.isBlank(sCode)) {
        messageC("ET002");
        trouve = false;
       }
       // Trailing blanks do not count toward the length: with a length of 5, "AB12  " passes
       // because it trims to 4 characters.
       if (trouve && Utils_04.rTrim(sCode).length()
               > tableDesc.getLongueur()) {
        messageC("EF029", "xxx", String.valueOf(tableDesc.
                getLongueur()).trim(), "");
        trouve = false;
       }
       String sTable = rowData.tableDesc.getTb();
       rowData.s_03_donnee_lib = "";
       // Values of rows tied to a reference table must exist under the high key + value; the row's
       // short label goes into s_03_donnee_lib. is102 rows use lngUsr as the high key.
       if (trouve && Utils_04.isNotBlank(sTable) && Utils_04.isNotBlank(rowData.s_02_donnee)) {
        String cleHte = rowData.tableDesc.getCleHaute();
        if (rowData.is102()) {
         cleHte = lngUsr;
        }
        Tbtable_content tc = Listes.p901_lecture(sTable, cleHte + sCode);
        // p901_lecture answers with an object here, and a miss shows as isVide rather than null.
        if (tc.isVide()) {
         messageC("ET003", D_IFTB.DONNEE + " " + sCode);
         trouve = false;
        } else {
         rowData.s_03_donnee_lib = tc.getLibAbrLngUsr();
        }
       }

       if (trouve && rowData.tableDesc.getTypeDon().equals("D") && Utils_04.isNotBlank(sCode)) {
        // A date whose mask is empty is accepted; any other date must parse as dd.MM.yy, else
        // ET001.
        if (FmtTfDt.masqueVid(sCode, ".") == false) {
         LocalDate ld = DateUtils_04.isCorrect(sCode, "dd.MM.yy");
         if (ld == null) {
          messageC("ET001");
          trouve = false;
         }
        }
       }
       // controle numérique
       if (trouve && rowData.tableDesc.getTypeDon().equals("N") && Utils_04.isBlank(sCode) == false) {
        super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositif, table, rowData, indiceCol, rowInModel,
                rowData.s_02_donnee, D_IFTB.DONNEE, "DATA");
       }
       if (trouve == false) {
        rowData.setRouge(indiceCol);
        table.setCursor(rowInModel, indiceCol, donneesOK);
       }
      } // if visible ou confirme oui
     } // if not suppression
    } // if not loadFromData
   } // premier >= 0
  } //rowInTable
  if (from.equals(Contexte.From.AFTER)) {
   pagineErreur(panel1.tbContainer);
   return donneesOK.get();
  } else {
   return true; //loadFromDataBase pour appel boucle table lors du read de la table
  }
 } // PckeckBouclejTable

 @Override
 public String P599_tableClic(int lineInModel, int colInModel) {
  return "IFTD";
 }

 @Override
 public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
  Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
  R_IFTB r;
  switch (sNewTrn) {
   case "IFTD":
   case "MFTD":
    if (rowInModel < 0) {
     ret.retCleTsu = Utils_04.rPad(panel1.table.
             i_man_getCurrentText(), 3) + Utils_04.rPad(panel1.filtre.i_man_getCurrentText(), 10) + "1";
    } else {
     r = getR(rowInModel);
     if (r.tableDesc != null) {
      ret.retCleTsu = Utils_04.rPad(panel1.table.
              i_man_getCurrentText(), 3) + Utils_04.rPad(r.tableDesc.getFiltre(), 10) + r.tableDesc.getNoSeq();
     }
    }
    break;
   case "MFTB":
   case "IFTB":
   case "SFTB":
   case "ILTB":
   case "ZLTB":
   case "XLTB":
   case "MLTB":
    ret.retCleTsu = Utils_04.rPad(panel1.table.
            i_man_getCurrentText(), 3) + Utils_04.rPad(panel1.filtre.i_man_getCurrentText(), 10);
    break;
  }
  return ret;
 }

 /**
  * Reads a row by model index, not view index.
  */
 R_IFTB getR(int rowInModel) {
  return (R_IFTB) panel1.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
 }

 @Override
 public boolean P225_donnees_ecran_IsOK_done() {

  int rowInTable, rowInModel;

  R_IFTB rowTdesc;
  String sCode;

  if (P220_boucleTable(Contexte.From.AFTER) == false) {
   return false;
  }

  GTb table = panel1.tbContainer.granitostable;
  GTbModel model = panel1.tbContainer.granitostablemodel;

  // chaque caractère non blanc des valeurs lues doit être couvert
  // par une ligne de description, sinon erreur
  if (tableContent != null) {
   if (TYP_TRN_SUPPRESSION() == false) {
    for (int j = 1; j < 6; j++) {
     sCode = tableContent.getV(String.valueOf(j));
     for (int i = 0; i < sCode.length(); i++) {
      if (sCode.charAt(i) != ' ') {
       trouve = false;
       for (rowInTable = 0; rowInTable < table.getRowCount(); rowInTable++) {
        rowInModel = table.convertRowIndexToModel(rowInTable);
        rowTdesc = (R_IFTB) model.getRow(rowInModel);
        // Position i is 0-based, while debut and longueur are 1-based, so a line covers positions
        // debut to debut+longueur-1. For example debut 3 and longueur 4 cover 3 to 6, and a
        // character at i = 6 (position 7) fails since 3+4 < 8, giving EF035 "Value-1 pos.7 X".
        if (rowTdesc.tableDesc.getColonne().equals(String.valueOf(j))
                && rowTdesc.tableDesc.getDebut() <= i + 1
                && rowTdesc.tableDesc.getDebut() + rowTdesc.tableDesc.getLongueur() >= i + 2) {
         trouve = true;
        }
       } // for rowInTable
       if (trouve == false) {
        donneesOK.compareAndSet(true, false);
        messageC("EF035", "Value-" + j + " pos."
                + String.valueOf(i + 1).trim() + " " + sCode.charAt(i));
       }
      } // if caractere non blanc
     } // for i
    } // j
   } // if not supprimmer
  } // if record existe
  if (TYP_TRN_MISE_A_JOUR() && tbt.isMajAutr() == false) {
   donneesOK.compareAndSet(true, false);
   messageC("ET020");
  }

  return donneesOK.get();
 } // pckeck3

 @Override
 public boolean P300_traitementIsOK() {

  Tblog log = new Tblog();
  Tbtable_content newRec;
  R_IFTB rowSquel; // pour recuperer les attribut souhaités depuis la Row
  // Row dans GTableModel

  int rowInTable, rowInModel;

  // The log carries the transaction code as both action and transaction.
  log.setCdAction(trn.getCdTran());

  log.setTransaction(trn.getCdTran());

  newRec = new Tbtable_content(panel1.table.getCurrentCode(),
          panel1.filtre.i_man_getCurrentText());
  newRec.setLib(panel1.lib.i_man_getCurrentText());
  newRec.setLibAbrFr(panel1.libCourt.i_man_getCurrentText());

  newRec.setLibEn(panel2.libEn.i_man_getCurrentText());
  newRec.setLibAbrEn(panel2.libCourtEn.i_man_getCurrentText());
  newRec.setLibAbrEnCdTrad(panel2.cd_trad_court_en.i_man_getCurrentText());
  newRec.setLibEnCdTrad(panel2.cd_trad_en.i_man_getCurrentText());

  GTb table = panel1.tbContainer.granitostable;
  GTbModel model = panel1.tbContainer.granitostablemodel;

  for (rowInTable = 0; rowInTable <= table.getRowCount() - 1; rowInTable++) {
   rowInModel = table.convertRowIndexToModel(rowInTable);
   rowSquel = (R_IFTB) model.getRow(rowInModel);
   newRec.corrige(rowSquel.tableDesc, rowSquel.s_02_donnee, lngUsr);
  }
  if (tbt.isSpecif()) {
   return P305_traitementFicheIsOK(new Tbtable_content_s(tableContent), new Tbtable_content_s(newRec), log);
  } else {
   return P305_traitementFicheIsOK(tableContent, newRec, log);
  }
 }

 /**
  * Key and French label fields shared by both screens, placed by absolute bounds (null layout) row
  * by row through lgDeb.
  */
 abstract class IFTBna extends Contenu {

  //-----------------------------------------------------------------------
  GLabelHtml l_table; //texte au dessus des champs en bold
  Cb<Tbtable> table; //composant encapsule code,size,libelle,keyobligatoire
  GLabelGtf specif_l; //label sur specif de table
  GLabelGtf table_l; //label sur libelle de table
  GLabelHtml l_filtre;
  Cb<StringComboxable> filtre;
  GLabelHtml l_libCourt;
  TfAvecUpDown libCourt;
  GLabelHtml l_lib;
  TfAvecUpDown lib;

  public IFTBna() {
   setLayout(null);
   // Grid height is derived from DbManager.nbLignes21 minus the rows above and below it.
   nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 6;

   l_table = new GLabelHtml(labels.getTxt(1));
   l_table.setName("lb_11_table_id_filtre");
   table =
           new Cb<Tbtable>(Listes.L_TGEN, Cb.MemeLargeur.Non) {
    // Help points to "TB-" + the typed table code when one is present, otherwise to the default
    // help id.
    @Override
    public String getHelpId() {
     String sCode = this.i_man_getCurrentText();
     if (Utils_04.isNotBlank(sCode)) {
      return "TB-" + sCode;
     }
     return helpId;
    }
   };
   // Editor lengths of 3 and 10 for table and filter match the padding in P600_keyFor.
   table.setEdtr(new CbEdtr(table, 3), true);
   table.setName("table");

   table_l = new GLabelGtf(40);
   table_l.setName("table_l");
   table_l.setHelpId("TABLE-NOM");

   specif_l = new GLabelGtf(3);
   specif_l.setName("specif_l");
   specif_l.setHelpId("TABLE-INDC-SPEC");

   l_filtre = new GLabelHtml(labels.getTxt(5));
   l_filtre.setName("l_filtre");

   filtre = new Cb<>(Cb.MemeLargeur.Non);
   // The filter starts with an empty list; P120quickCleIsOK replaces it once a table code is
   // known.
   filtre.setModelG(new ArrayList<>());
   filtre.setEdtr(new CbEdtr(filtre, 10), true);
   filtre.setName("gcb_22_filtre");

   l_libCourt = new GLabelHtml(labels.getTxt(10));
   l_libCourt.setName("l_libCourt");

   libCourt = new TfAvecUpDown(20, I_Manipulator.MAJUSCULE.Non);
   libCourt.setName("libCourt");

   l_lib = new GLabelHtml(labels.getTxt(15));
   l_lib.setName("l_lib");

   lib = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Non);
   lib.setName("lib");

   super.timestamp_01_Create();
   //-----------		
   nrh.ajoute(1, table);
   nrh.ajoute(2, filtre);
   nrh.ajoute(2, libCourt);
   nrh.ajoute(3, lib);
  }

  /**
   * Sets fonts and widths and places the fields. Row 4 holds table code, specif flag and table
   * label. Row 5 holds the filter and the short label, whose right edge is aligned with the long
   * label's end. Row 6 holds the long label, which starts under the filter.
   */
  public void sizeCont() {

   l_table.setFont(fonte);
   table.setFont(fonte);
   specif_l.setFont(fonte);
   table_l.setFont(fonte);
   l_filtre.setFont(fonte);
   filtre.setFont(fonte.deriveFont(Font.BOLD));

   l_libCourt.setFont(fonte);
   libCourt.setFontEtListener(fonte.deriveFont(Font.BOLD));
   l_lib.setFont(fonte);
   lib.setFontEtListener(fonte);

   super.timestamp_02_Fonte();
   super.timestamp_03_Dimensions();
   //--------------------------------------
   //------------------------------------------------------------------
   lgDeb = 4;
   l_table.setLargeur(metrics);
   table.setLargeur(metrics);
   table_l.setLargeur(metrics);
   specif_l.setLargeur(metrics);
   table.debut = l_table.fin() + horizontalSpacing;
   specif_l.debut = table.fin() + horizontalSpacing;
   table_l.debut = specif_l.fin() + horizontalSpacing;
   setBounds(l_table);
   setBounds(table);
   setBounds(table_l);
   setBounds(specif_l);
   //-------------------
   lgDeb++;
   l_filtre.largeur = l_table.largeur;
   filtre.setLargeur(metrics);

   l_libCourt.setLargeur(metrics);
   libCourt.setLargeur(metrics);
   l_lib.setLargeur(metrics);
   lib.setLargeur(metrics);
   filtre.debut = l_filtre.fin() + horizontalSpacing;
   lib.debut = filtre.debut;

   l_libCourt.debut = filtre.fin() + horizontalSpacing;
   libCourt.debut = lib.fin() - libCourt.largeur; // alignee exacte suer laigne 2
   setBounds(l_filtre);
   setBounds(filtre);
   setBounds(l_libCourt);
   setBounds(libCourt);
   //-------------------
   lgDeb++;
   setBounds(l_lib);
   setBounds(lib);
   //-------------------
  }

  // add les composants dans l'objet panel
  protected void addPremier() {
   add(l_table);
   add(table);
   add(table_l);
   add(specif_l);
   add(l_filtre);
   add(filtre);
   add(l_libCourt);
   add(libCourt);
   add(l_lib);
   add(lib);
  }
 }

 //---------------------------------------------------------------------------
 public class IFTBn1 extends IFTBna {

  //--------------------------
  GLabelGtf l_desc;
  Cb desc;

  public IFTBn1(String mode) {
   super();

   l_desc = new GLabelGtf(labels.getTxt(17));
   l_desc.setName("l_desc");
   desc =
           new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);

   desc.setEdtr(new CbEdtr(desc, 1), true);
   desc.setName("desc");

   tbContainer =
           new GTbContainer(dtb, new ArrayList<>(), nbLignesEquivalentes16, nbLigneTotal,
                   Vue.getInstance().getConfirme(),
                   Vue.getInstance().ligneConfirme.debranche, mode);
   // The grid model's autorise_i, autorise_r, autorise_j and allowed_s flags are all switched off.
   tbContainer.granitostable.getModelGranitos().autorise_i = false;
   tbContainer.granitostable.getModelGranitos().autorise_r = false;
   tbContainer.granitostable.getModelGranitos().autorise_j = false;
   tbContainer.granitostable.getModelGranitos().allowed_s = false;
   TableColumnModel tcm = tbContainer.granitostable.getColumnModel();
   // The update user and date columns are removed from the view only; the model keeps them.
   tcm.removeColumn(tcm.getColumn(dtb.I_UTIL_MAJ));
   tcm.removeColumn(tcm.getColumn(dtb.I_DT_MAJ));
   // One empty R_IFTB is put in the filter grid above the main grid.
   Row flt = new R_IFTB(dtb);
   tbContainer.granitostablemodelfiltre.addGRow(flt); // voir si on ne prefere pas CellHead

   nrh.ajoute(3, desc);
   nrh.ajoute(4, tbContainer.granitostablefiltre);
   nrh.ajoute(5, tbContainer.granitostable);
   super.fini();
  }

  @Override
  public void sizeContenu(Contenu.PremierSize premier) {
   logger.info("sizeContenu");
   if (super.resizeInutile()) {
    return;
   }
   super.sizeCont();
   //---
   l_desc.setFont(fonte);
   desc.setFont(fonte);
   l_desc.setLargeur(metrics);
   desc.setLargeur(metrics);
   l_desc.debut = lib.fin() + horizontalSpacing;
   desc.debut = l_desc.fin() + horizontalSpacing;
   setBounds(l_desc);
   setBounds(desc);
   tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
   super.sizeContenuTable(dtb);
   // lgDeb is set to the last rows before the bounds timestamp is taken.
   lgDeb = DbManager.nbLignes21 - 2;
   super.timestamp_04_Bounds(premier);
   if (premier == Contenu.PremierSize.OUI) {
    super.addPremier();
    add(l_desc);
    add(desc);
    add(tbContainer);
   }
  }
 }
 //------------------------------------

 public class IFTBn2 extends IFTBna {

  //--------------------------
  // panel 2
  GLabelHtml l_anglais;
  GLabelHtml l_libCourtEn;
  TfAvecUpDown libCourtEn;
  GLabelHtml l_libEn;
  TfAvecUpDown libEn;
  Cb cd_trad_court_en;
  GLabelGtf cd_trad_court_en_l;
  Cb cd_trad_en;
  GLabelGtf cd_trad_en_l;

  public IFTBn2() {
   super();

   l_anglais = new GLabelHtml(labels.getTxt(20));
   l_anglais.setName("l_anglais");

   l_libCourtEn = new GLabelHtml(labels.getTxt(25));
   l_libCourtEn.setName("l_libCourtEn");

   libCourtEn = new TfAvecUpDown(20, I_Manipulator.MAJUSCULE.Non);
   libCourtEn.setName("libCourtEn");

   l_libEn = new GLabelHtml(labels.getTxt(30));
   l_libEn.setName("l_libEn");

   libEn = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Non);
   libEn.setName("libEn");

   cd_trad_court_en = new Cb<>(Listes.p900_browse("016"), Cb.MemeLargeur.Non);
   cd_trad_court_en.setEdtr(new CbEdtr(cd_trad_court_en, 1), true);
   cd_trad_court_en_l = new GLabelGtf(20);

   cd_trad_en = new Cb<>(Listes.p900_browse("016"), Cb.MemeLargeur.Non);
   cd_trad_en.setEdtr(new CbEdtr(cd_trad_en, 1), true);
   cd_trad_en_l = new GLabelGtf(20);

   // The later setName calls win, so the short-label code and its label end up named
   // cd_trad_abr_en and cd_trad_abr_en_l.
   cd_trad_court_en.setName("cd_trad_en");
   cd_trad_court_en_l.setName("cd_trad_en_l");
   cd_trad_court_en.setName("cd_trad_abr_en");
   cd_trad_court_en_l.setName("cd_trad_abr_en_l");

   cd_trad_en.setName("cd_trad_en");
   cd_trad_en_l.setName("cd_trad_en_l");
   //-----------		
   nrh.ajoute(4, libCourtEn);
   nrh.ajoute(4, cd_trad_court_en);
   nrh.ajoute(5, libEn);
   nrh.ajoute(5, cd_trad_en);
   super.fini();
  }

  @Override
  public void sizeContenu(Contenu.PremierSize premier) {
   logger.info("sizeContenu");
   if (super.resizeInutile()) {
    return;
   }
   super.sizeCont();
   //---
   l_anglais.setFont(fonte);
   l_libCourtEn.setFont(fonte);
   libCourtEn.setFont(fonte);
   l_libEn.setFont(fonte);
   libEn.setFont(fonte);
   cd_trad_court_en.setFont(fonte);
   cd_trad_en.setFont(fonte);
   cd_trad_court_en_l.setFont(fonte);
   cd_trad_en_l.setFont(fonte);

   cd_trad_court_en_l.setLargeur(metrics);
   cd_trad_court_en.setLargeur(metrics);
   cd_trad_en_l.setLargeur(metrics);
   cd_trad_en.setLargeur(metrics);

   l_anglais.setLargeur(metrics);
   l_libCourtEn.largeur = l_libCourt.largeur;
   libCourtEn.largeur = libCourt.largeur;
   l_libEn.largeur = l_lib.largeur;
   libEn.largeur = lib.largeur;
   l_libCourtEn.debut = l_libCourt.debut;
   libCourtEn.debut = libCourt.debut; // alignee exacte suer laigne 2
   l_libEn.debut = l_lib.debut;
   libEn.debut = lib.debut;

   cd_trad_court_en.debut = libCourtEn.fin() + horizontalSpacing;
   cd_trad_en.debut = cd_trad_court_en.debut;
   cd_trad_court_en_l.debut = cd_trad_court_en.fin() + horizontalSpacing;
   cd_trad_en_l.debut = cd_trad_court_en_l.debut;
   //-------------------
   lgDeb += 2;
   setBounds(l_anglais);
   setBounds(l_libCourtEn);
   setBounds(libCourtEn);
   setBounds(cd_trad_court_en);
   setBounds(cd_trad_court_en_l);
   //-------------------
   //-------------------
   lgDeb++;
   setBounds(l_libEn);
   setBounds(libEn);
   setBounds(cd_trad_en);
   setBounds(cd_trad_en_l);
   lgDeb = DbManager.nbLignes21 - 2;
   super.timestamp_04_Bounds(premier);
   //-------------------
   //-------------------
   if (premier == Contenu.PremierSize.OUI) {
    super.addPremier();
    add(l_anglais);
    add(l_libCourtEn);
    add(libCourtEn);
    add(l_libEn);
    add(libEn);
    add(cd_trad_en);
    add(cd_trad_en_l);
    add(cd_trad_court_en);
    add(cd_trad_court_en_l);
   }
  }
 }

}
