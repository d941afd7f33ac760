/*
 * Drives a Swing screen that lists and checks recommendation rows (Tbvaleur_reco wrapped as
 * R_ILVR) for one security picked in the key combo cb_02_no_isin. P120 pads and checks the key.
 * P130 then loads the security in worker step 1 and the table-content list in step 2, and P135
 * shows the security's label. P400 reads the rows into listePourCleHaute and P401 hands them to
 * the table model. P220_boucleTable validates and reformats rows, first on LOAD and again AFTER
 * entry, and P600_keyFor builds the key handed to another transaction. The field isin is shared
 * state: it feeds the label link, the price given to every row and the indicator column.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;
import lantavel.contextes_utils.PnlIsin;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILVR;
import b_table_02.b_row.rows.R_ILVL;
import b_table_02.b_row.rows.R_ILVR;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;
import brivelio.W_5_ClickLink;

import entit.F3_F15_Ilvr;
import entit.Tbtable_content;
import entit.Tbvaleur;
import entit.Tbvaleur_reco;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIlcr;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import types.Numeric_6_decis;

public class ILVRcontexte extends ZContexteAdapter implements IRepetitif {

  /**
   * Transaction codes compared with trn.getCdTran() and with the target code in P600_keyFor; XLVR
   * and ZLVR are the ones where a blank key is accepted.
   */
  public static final String XLVR = "XLVR";
  public static final String ILVR = "ILVR";
  public static final String MLVR = "MLVR";
  public static final String SLVR = "SLVR";
  public static final String ZLVR = "ZLVR";
  private static final Logger logger = LogManager.getLogger(ILVRcontexte.class.getName());

  final PnlIsin panel;
  /**
   * Result of the last next/prev read; it stays null when the neighbour has no recommendations,
   * and P400_lireDb uses it to decide whether to read the main database.
   */
  F3_F15_Ilvr nextSet;
  /**
   * Security loaded by P130 step 1; it is null when the key is blank or unknown, and every use
   * checks for that.
   */
  Tbvaleur isin;

  // -------------------------------------------------------------------------------------
  public ILVRcontexte(ParamIlcr param) {
    super(param, 1, 2, 0);
    labels = new Labels(param.getListeLabels(1));
    // The parameter's value list is stored in the static Listes.M_TBVALEUR, so it is shared with
    // any other reader of that field.
    Listes.M_TBVALEUR =  param.getListeValeur() ;
    
    // isXZlvr() reads trn, so the super constructor must already have set it; the descriptor gets
    // false for XLVR and ZLVR.
    dtb = new D_ILVR(R_ILVR.class, labels, !isXZlvr(), super.TYP_TRN_MISE_A_JOUR());

    panel = new PnlIsin(this, new R_ILVR(dtb), true, labels.getTxt(1));
    this.addContenu(panel);

    // The cast assumes the table sits directly inside a JViewport (a scroll pane), whose scroll
    // changes reach TableChangeListener.
    JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
    viewport.addChangeListener(new TableChangeListener());

    panel.listeChampsCles.add(panel.cb_02_no_isin);
    panel.listeChampsLibCle.add(panel.lb_05_no_isin_l);

    // Focus goes to the key combo only when no incoming key was passed; with one, P010valDefCles
    // fills the combo instead.
    if (cleTsu == null) {
      panel.cb_02_no_isin.addAncestorListener(new RequestFocusListener(true));
    }

    p000_construitRecopier(panel);

    panel.lb_01_isin.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent me) {
        clicDebranche(ILVR, panel.cb_02_no_isin.i_man_getCurrentText(), me, panel.lb_01_isin);
      }
    });
    // Opens a link for the loaded security; nothing happens before P130 has set isin.
    panel.lb_05_no_isin_l.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent me) {
        if (isin == null) {
          return;
        }
        String sUrlcrs = isin.getUrlCrs();
        String sUrlInfo = isin.getUrl();
        //différence car on ne récupère pas nécessairement via le Crs de Yahoo
        String sUrl = sUrlcrs;
        // The info URL replaces the price URL only when it is not blank and the price URL is blank
        // or contains both "yahoo" and "download".
        if (Utils_04.isNotBlank(sUrlInfo)
                && (Utils_04.isBlank(sUrlcrs) || sUrlcrs.contains("yahoo") && sUrlcrs.contains("download"))) {
          //on reforme en Url Info
          sUrl = sUrlInfo;

        }
        // Example: price URL blank and info URL "x" gives "x"; when both URLs are blank there is
        // nothing to open.
        if (Utils_04.isBlank(sUrl)) {
          return;
        }
        new W_5_ClickLink(sUrl, panel.lb_05_no_isin_l).execute();
      }
    });
  }

  /**
   * True only for XLVR and ZLVR, which let P120 and P135 accept a blank key.
   */
  private boolean isXZlvr() {
    switch (trn.getCdTran()) {
      case XLVR:
      case ZLVR:
        return true;
      default:
        return false;
    }
  }

  @Override
  public void P010valDefCles() {
    if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
      panel.lExcelOuRecop.raz();
    }
    if (cleTsu != null) {
      // The incoming key is split: its head, cut to the editor's column count, becomes the ISIN
      // text, and a second segment read from position Tbvaleur.k_LG_VAL + 1 becomes a "<=" filter
      // on column 2.
      panel.cb_02_no_isin.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, panel.cb_02_no_isin.getEdtr().getColumns()));
      String sCode = Utils_04.substring(cleTsu, Tbvaleur.k_LG_VAL + 1, 8);
      if (Utils_04.isNotBlank(sCode)) {
        panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt("<=" + sCode,
                2);
        panel.tbContainer.granitostablefiltre.filtre();
      }
      // Cleared after use so the incoming key applies once; later calls fall back to tbc_001's
      // first value.
      cleTsu = null;
    } else if (!tbc_001.isVide()) {
      panel.cb_02_no_isin.i_man_setTextOuCode(Utils_04.substring(tbc_001.getValue_1(), 1, panel.cb_02_no_isin.getEdtr().getColumns()));
    }
  }

  @Override
  public boolean P120quickCleIsOK() {
    trouve = true;
    // The entry is left-padded to Tbvaleur.k_LG_VAL before any check, so all later lookups use the
    // padded text.
    panel.cb_02_no_isin.i_man_setTextOuCode(Utils_04.lPad(panel.cb_02_no_isin.i_man_getCurrentText(),
            Tbvaleur.k_LG_VAL));
    panel.lb_05_no_isin_l.i_man_textOuCodePrepare("");

    if (!isXZlvr() && Utils_04.isBlank(panel.cb_02_no_isin.getCurrentCode())) {
      messageC("ET002", "code isin");
      trouve = false;
    }

    if (!trouve) {
      errOnField(panel.cb_02_no_isin, keyOK);
    }
    // The Excel and recopy/upload checks run even after a key error; the combined result is read
    // from keyOK.
    p120_quickExcel(panel.cb_02_no_isin);
    super.p130_recopier_upload(panel);
    return keyOK.get();
  }

  // -------------------------------------------------------------------------------------
  @Override
  public Object P130cleIsOK_w(final int idW) {
    // idW picks the worker step. Step 1 loads the security, and step 2 loads the whole
    // table-content list into the static Listes.L_TB_CONTENT.
    switch (idW) {
      case 1:
        // Reset first so that a blank key leaves null instead of the previous security.
        isin = null;
        if (panel.cb_02_no_isin.isNotBlanc()) {
          isin = super.P130cleIsOK_w_Valeur(panel.cb_02_no_isin.i_man_getCurrentText());
        }
        break;
      case 2:
        try {
          List<Tbtable_content> ltb_content = Modele.getInstance().dbManager.p600_selectMultiple(Enms.AccesType.SELECT_03, Tbtable_content.class,
                  null, Enms.Debug.NON, Enms.DeuxFois.OUI);
          Listes.L_TB_CONTENT = ltb_content;
        } catch (Exception e) {
          logger.info(e);
          messageC("ET023", e.getMessage());
          // compareAndSet only moves keyOK from true to false, so an earlier failure is never
          // undone here.
          keyOK.compareAndSet(true, false);
        }
        break;
    }
    return null;
  }

  @Override
  public boolean P135cleIsOK_done() {
    // A blank key in XLVR or ZLVR skips the lookup and the label.
    if (isXZlvr() && panel.cb_02_no_isin.isBlanc()) {
      return keyOK.get();
    }
    trouve = true;
    String sCode = panel.cb_02_no_isin.i_man_getCurrentText().trim();

    if (isin == null) {
      messageC("ET003", sCode);
      trouve = false;
    } else {
      // Label is the name plus the quote currency, e.g. "Acme" and "EUR" give "Acme (EUR)"; with
      // no currency it is the name alone.
      sCode = isin.getDevQuot();
      if (Utils_04.isNotBlank(sCode)) {
        sCode = isin.getLib() + " (" + sCode + ")";
      } else {
        sCode = isin.getLib();
      }
      panel.lb_05_no_isin_l.i_man_textOuCodePrepare(sCode);
    }

    if (!trouve) {
      errOnField(panel.cb_02_no_isin, keyOK);
    }

    // The view's key field is updated even when the security was not found.
    vue.cleTsu.i_man_setTextOuCode(panel.cb_02_no_isin.i_man_getCurrentText());

    return keyOK.get();
  }

  @Override
  protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
  try {
    // The key combines the current code with the direction; a neighbour is kept only if it carries
    // recommendations, and checkExisteNextPrev then decides the outcome.
    JSONObject objet2 = F3_F15_Ilvr.makeKeyFor_ILVR(panel.cb_02_no_isin.getCurrentCode(), acc);
    nextSet = (F3_F15_Ilvr) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ilvr.class,
            objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
    if (nextSet.getListeRecosPourValeur() != null && !nextSet.getListeRecosPourValeur().isEmpty()) {
      super.onTop();
    } else {
      nextSet = null;
    }
  } catch (Exception e) {
    return getRet(e, ret,logger);
  }
  return checkExisteNextPrev(acc, ret, nextSet);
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
    String nextK = nextSet.getNoIsin();
    if (nextK != null) {
      panel.cb_02_no_isin.i_man_setTextOuCode(nextK);
    }
    if (nextSet != null) {
      // The neighbour's recommendations replace listePourCleHaute, which lets P400_lireDb skip its
      // own read.
      P400b_alimListePourCleHaute(nextSet.getListeRecosPourValeur());
    }
    return true;
  }

  @Override
  public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
    recopie = false;
    String newVal = panel.cb_02_no_isin.getCurrentCode();
    // Same key as the last read: the page is not reloaded. keyPrev is updated before reading, so a
    // failed read is not retried for the same key.
    if (keyPrev != null && keyPrev.equals(newVal)) {
      ret.reloadPage = false;
      return ret;
    }
    keyPrev = newVal;
    // The range from 1990-01-01 to 9999-01-01 takes the whole history of this ISIN.
    JSONObject lu = Tbvaleur_reco.makeKeyHistIndByIsinPlageDates(panel.cb_02_no_isin.i_man_getCurrentText(),
            "1990-01-01", "9999-01-01");
    List<Timestampee> temp;
    // The main read is skipped only when a next/prev set exists and the treatment is F3F15, since
    // P401_nextToPnl has already filled the list.
    if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {
      temp = P400_lecture(Modele.getInstance().dbManager, Tbvaleur_reco.class, Enms.AccesType.SELECT_02, lu);

      P400a_statuer(temp);
      P400b_alimListePourCleHaute(temp);
    }
    // For recopy, the same key is also read from dbAutre, and those rows go to
    // lActuelleToBeUpserted rather than to the display list.
    if (TYP_TRN_RECOPIER()) {
      temp = P400_lecture(dbAutre, Tbvaleur_reco.class, Enms.AccesType.SELECT_02, lu);
      lActuelleToBeUpserted = new ArrayList<>();
      for (int i = 0; i <= temp.size() - 1; i++) {
        // The price comes from isin, not from the row, so every row gets the same value, or zero
        // without a price.
        Numeric_6_decis crsIsin;
        if (isin != null && isin.getCrsBd() != null) {
          crsIsin = new Numeric_6_decis(isin.getCrsBd().toPlainString());
        }  else {
          crsIsin = Numeric_6_decis.ZERO;
        }
        lActuelleToBeUpserted.add(new R_ILVR((Tbvaleur_reco) temp.get(i),
                crsIsin, dtb));
      }
    }
    return ret;
  }

  @Override
  public void P400b_alimListePourCleHaute(final List<Timestampee> temp) {
    // The list is rebuilt, not appended to, and each entry must be a Tbvaleur_reco for the cast to
    // hold.
    listePourCleHaute = new ArrayList<>();

    for (int i = 0; i <= temp.size() - 1; i++) {
      Numeric_6_decis crsIsin;
      if (isin != null && isin.getCrsBd()!=null) {
        crsIsin = new Numeric_6_decis(isin.getCrsBd().toPlainString());
      }  else {
        crsIsin = Numeric_6_decis.ZERO;
      }
      R_ILVR rowData = new R_ILVR((Tbvaleur_reco) temp.get(i),
              crsIsin, dtb);
      listePourCleHaute.add(rowData);
    }
  }

  @Override
  public boolean P401_lireDbToPnl() {
    // In update mode an empty model gets one blank row so the user can enter a first line.
    GTbModel model = beforeN(recopie, false);
    if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
      model.addGRow(new R_ILVR(dtb));
    }
    return false;
  }
  // -------------------------------------------------------------------------------------

  @Override
  public boolean P220_preCheckDonneesEcranIsOK() {
    return P220_boucleTable(Contexte.From.LOAD);
  }

  /**
   * LOAD checks rows as loaded and always returns true. Any other source first removes unused
   * rows, and AFTER ends with pagineErreur and the donneesOK result.
   */
  public boolean P220_boucleTable(Contexte.From from) {
    GTbModel model = panel.tbContainer.granitostablemodel;
    GTb table = panel.tbContainer.granitostable;
    if (!from.equals(Contexte.From.LOAD)) {
      panel.tbContainer.supprimeRowsInutiles();

    }

    R_ILVR rowData;
    Contexte.RetDate retd;
    GTb.RetGetRowTop rgrt = table.getRowAtTop();
    int premier = 0;
    int dernier = table.getRowCount() - 1;
    // Without confirmation, only the rows between the visible top and bottom are checked; premier
    // >= 0 stops the loop when getRowAtTop gives no row.
    if (!confirmationOui()) {
      premier = rgrt.rowTop;
      dernier = table.getRowAtBottom(rgrt.rowTop);
    }
    for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
      // The view index is converted because sorting or filtering can make it differ from the model
      // index.
      int rowInModel = table.convertRowIndexToModel(rowInTable);
      rowData = (R_ILVR) model.getRow(rowInModel);

      // On LOAD, rows already being created or updated and the row under edit are left for the
      // AFTER pass.
      if (from.equals(Contexte.From.LOAD)
              && (rowData.creatOuUpdate() || table.isEditingRow(rowInTable))) {
        continue;
      }

      if (resetAndContinue(rowInModel, from)) {
        continue;
      }

      if (TYP_TRN_SUPPRESSION()) {
        continue;
      }

      if (rowData.suppression()) {
        continue;
      }

      // New or ISIN-less rows take the screen's key, so all rows belong to the current security.
      if (Utils_04.isBlank(rowData.s_isin) || rowData.creation()) {
        rowData.s_isin = panel.cb_02_no_isin.i_man_getCurrentText();
      }

      trouve = true;
      indiceCol = 2;
      // A valid date is rewritten as dd.MM.yy; an invalid one turns column 2 red and moves the
      // cursor there.
      retd = checkDate(rowData.s_date);
      if (retd.ok) {
        rowData.s_date = Gfmt.editLocalDate(retd.date, "dd.MM.yy");
      } else {
        trouve = false;
      }
      if (!trouve) {
        rowData.setRouge(indiceCol);
        table.setCursor(rowInModel, indiceCol, donneesOK);
      }

      trouve = true;
      indiceCol = 3;
      // The issuer code must exist in content table 008 under "ILVR0" plus the code, and its short
      // label fills the label column.
      Tbtable_content tc_remtr
              = Listes.p901_lecture("008", "ILVR0" + rowData.s_reco_emtr);
      if (tc_remtr.isVide()) {
        messageC("ET003", D_ILVR.S_03_RECO_EMTR);
        trouve = false;
      }
      if (!trouve) {
        rowData.setRouge(indiceCol);
        table.setCursor(rowInModel, indiceCol, donneesOK);
      } else {
        rowData.s_reco_emtr_l = tc_remtr.getLibAbrLngUsr();
      }

      indiceCol = 5;
      if (visibleOuConfirmationOui(indiceCol)) {
        Tbtable_content rec
                = Listes.p901_lecture("008", "ILVR1" + rowData.s_reco);
        if (rec.isVide()) {
          // A missing recommendation is an error unless the issuer code is "P", compared without
          // case.
          if (!rowData.s_reco_emtr.equalsIgnoreCase("P")) {
            messageC("ET003", D_ILVR.S_05_RECO);
            rowData.setRouge(indiceCol);
            table.setCursor(rowInModel, indiceCol, donneesOK);
          }
        } else {
          rowData.s_reco_l = rec.getLibAbrLngUsr();
        }
        if (Utils_04.isBlank(rowData.s_reco)) {
          rowData.s_reco_l = "";
        }
      }
      Contexte.CheckBoucleTableRet chk;
      indiceCol = 7;
      if (visibleOuConfirmationOui(indiceCol)) {
        // A blank objective becomes "0", shown bold, and the row is marked as updated.
        if (Utils_04.isBlank(rowData.s_objectif)) {
          rowData.s_objectif = "0";
          rowData.setGras(indiceCol);
          rowData.setStatutUpdate(table);
        }

        // The objective must be a positive number with up to six decimals; if it passes, it is
        // stored and reformatted without trailing zeros.
        chk = super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciNumberPositifNbDeci6,
                table, rowData, indiceCol, rowInModel, rowData.s_objectif, D_ILVR.S_07_OBJECTIF,
                "Objectif");
        if (chk.lTrouve) {
          rowData.objectif_9 = new Numeric_6_decis(chk.wsEdit.mnt.toPlainString());
          rowData.s_objectif = Gfmt.removeZeroes(Gfmt.editQte(
                  dtb.listeColonnes.get(D_ILVR.S_07_OBJECTIF).nbChar,
                  rowData.objectif_9, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);

        }
        // cours nul ou valeur absente : on compare à zéro
        Numeric_6_decis crs;
        if (isin != null && isin.getCrsBd() != null) {
          crs = new Numeric_6_decis(isin.getCrsBd().toPlainString());
        } else {
          crs = Numeric_6_decis.ZERO;
        }
        // The indicator is computed from the recommendation, the security's price (zero if absent)
        // and the objective.
        rowData.s_indicateur = R_ILVL.getReco(rowData.s_reco,
                crs, rowData.objectif_9);
      }

    }
    if (from.equals(Contexte.From.AFTER)) {
      pagineErreur();
      return donneesOK.get();
    }
    return true;
  }

  @Override
  public boolean P225_donnees_ecran_IsOK_done() {
    return P220_boucleTable(Contexte.From.AFTER);
  }

  // -------------------------------------------------------------------------------------
  @Override
  public boolean P300_traitementIsOK() {
    // Saving goes through the generic list processing with Tbvaleur_reco as the entity.
    return P310_traitementListeIsOk(panel, Tbvaleur_reco.class);
  }

  @Override
  public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
    Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
    R_ILVR rowTran;
    switch (sNewTrn) {
      case MLVR:
      case ILVR:
      case SLVR:
      case ZLVR:
      case "ILVL":
      case "MLVL":
      case "XLVL":
      case "ZLVL":
      case "SLVL":
      case "GRAF":
      case "GETC":
        // These transactions all receive the current ISIN text as their key.
        ret.retCleTsu = panel.cb_02_no_isin.i_man_getCurrentText();
        break;
      case "IFTB":
      case "MFTB":
        if (rowInModel < 0) {
          break;
        }
        rowTran = getR(rowInModel);
        switch (colClicInModel) {
          case 3:
            // A click on column 3 passes "008ILVR0" plus the issuer code, the same key used for
            // the lookup in P220_boucleTable; other columns and negative rows leave the key unset.
            ret.retCleTsu = "008ILVR0" + rowTran.s_reco_emtr;
            break;
          default:
        }
        break;
    }
    return ret;
  }

  private R_ILVR getR(int rowInModel) {
    return (R_ILVR) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
  }
}
