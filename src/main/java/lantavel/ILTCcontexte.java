/*
 * Runs a table-editing screen whose rows wrap Tbcpte_000_tnr records, from loading through per-row
 * checks to handing a country key to linked screens. The constructor fixes labels, the shared
 * country list and the table descriptor before it builds the panel. P400_lireDb reads every record
 * on the first call only, and in copy mode it also rebuilds the rows held in the other database.
 * P220_boucleTable serves two phases: with LOAD it only walks the rows, and with AFTER it
 * validates and fills columns, then reports donneesOK. Clicks on columns 8 or 9 lead to "IL41",
 * and P600_keyFor supplies that screen's key from the row's country code.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILTC;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILTC;

import brivelio.W_41_Lire_Db;

import entit.Tbcpte_000_tnr;
import entit.Tbpays;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIltc;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ILTCcontexte extends ZContexteAdapter implements IRepetitif {

  public static final String ILTC = "ILTC";
  public static final String MLTC = "MLTC";
  public static final String XLTC = "XLTC";
  public static final String ZLTC = "ZLTC";

  private static final Logger logger = LogManager.getLogger(ILTCcontexte.class.getName());

  public ILTCcontexte(ParamIltc param) {
    super(param);
    labels = new Labels(param.getListeLabels(1));
    // Listes.L_PAYS is static, so this list is shared with any other user of it; the country
    // lookup in P220_boucleTable reads it.
    Listes.L_PAYS = param.getListePays();

    // dtb has to exist before ILTCn is built, because that constructor passes dtb to creContainer
    // and to the filter row.
    dtb = new D_ILTC(R_ILTC.class, labels);
    panel = new ILTCn(trn.getMode());

    addContenu(panel);

    // The cast assumes the table sits directly in a JViewport; any other parent throws
    // ClassCastException here.
    JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
    viewport.addChangeListener(new TableChangeListener());

    super.p000_construitRecopier(panel);

  }

  @Override
  public void P010valDefCles() {
    if (TYP_TRN_EXCEL_OU_RECOPIER()) {
      panel.lExcelOuRecop.raz();
    }
    
    // The filter row (row 0 of the filter model) receives part of the incoming key, and the filter
    // is applied. Clearing cleTsu makes this happen only on the first call after the key arrives.
    if (cleTsu != null) {// si adressé par une autre transaction
      panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 1, 3), 1);
      panel.tbContainer.granitostablefiltre.filtre();
      cleTsu = null;
    }
  }

  @Override
  public boolean P120quickCleIsOK() {
    // The result is whatever keyOK holds once both helpers have run.
    super.p120_quickExcel(null);

    super.p130_recopier_upload(panel);

    return keyOK.get();
  }

  @Override
  public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret rret) {
    // recopie is cleared on every call and then passed to beforeN in P401_lireDbToPnl.
    recopie = false;
    // keyPrev works as a read-once flag: the first call sets it to a non-null marker, and later
    // calls skip the database and only set reloadPage to false.
    if (keyPrev == null) {
      keyPrev = "toto";
      List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbcpte_000_tnr.class,
          Enms.AccesType.SELECT_ALL);

      P400a_statuer(temp);
      P400b_alimListePourCleHaute(temp);

      // reconstitue ce qui se trouve dans l'autre base
      if (TYP_TRN_RECOPIER()) {
        temp = P400_lecture(dbAutre, Tbcpte_000_tnr.class, Enms.AccesType.SELECT_ALL);
        // The list is replaced on every read, so rows from an earlier read never accumulate.
        lActuelleToBeUpserted = new ArrayList<>();
        for (int i = 0; i <= temp.size() - 1; i++) {
          lActuelleToBeUpserted.add(new R_ILTC((Tbcpte_000_tnr) temp.get(i), dtb, lngUsr));
        }
      }
    } else {
      rret.reloadPage = false;
    }
    return rret;
  }

  @Override
  public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
    // The list is rebuilt on every call; each element is cast to Tbcpte_000_tnr, so an entity of
    // another type would throw ClassCastException.
    listePourCleHaute = new ArrayList<>();
    for (int i = 0; i <= temp.size() - 1; i++) {
      listePourCleHaute.add(new R_ILTC((Tbcpte_000_tnr) temp.get(i), dtb, lngUsr));
    }
  }

  @Override
  public boolean P401_lireDbToPnl() {
    GTbModel model = beforeN(recopie, true);
    // In update mode an empty table gets one blank row, so the user has a line to type into.
    if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
      model.addGRow(new R_ILTC(dtb));
    }
    return false;
  }

  @Override
  public boolean P220_preCheckDonneesEcranIsOK() {
    return P220_boucleTable(Contexte.From.LOAD);
  }

  public boolean P220_boucleTable(Contexte.From from) {
    GTbModel model = panel.tbContainer.granitostablemodel;
    GTb table = panel.tbContainer.granitostable;

    // Unneeded rows are removed only for the validation pass, never while loading.
    if (!from.equals(Contexte.From.LOAD)) {
      panel.tbContainer.supprimeRowsInutiles();
    }

    int premier = 0;
    int dernier = table.getRowCount() - 1;

    GTb.RetGetRowTop rgrt = table.getRowAtTop();

    // Example: if 50 rows exist, confirmation is not given and rows 10 to 24 are on screen, only
    // those 15 rows are checked.
    if (!confirmationOui()) {// on est dans la table : seules les lignes visibles
      premier = rgrt.rowTop;
      dernier = table.getRowAtBottom(rgrt.rowTop);
    }

    int rowInTable;
    int rowInModel;
    // Table indexes are converted to model indexes, so sorting or filtering the view does not pick
    // the wrong row; a negative top row (premier < 0) skips the loop entirely.
    for (rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
      rowInModel = table.convertRowIndexToModel(rowInTable);
      R_ILTC rowData = (R_ILTC) model.getRow(rowInModel);

      // The LOAD pass never validates anything. A row is also skipped when resetAndContinue
      // returns true, when the screen is in deletion mode, or when the row is marked for deletion.
      if (!from.equals(Contexte.From.LOAD) && !resetAndContinue(rowInModel, from)) {
        if (!TYP_TRN_SUPPRESSION()) {
          if (!rowData.suppression()) {
            {// n° teneur compte
              // indiceCol is a shared field, set before each check so it names the column being
              // checked.
              indiceCol = 1;
              if (visibleOuConfirmationOui(indiceCol)
                  && isNotLibGenerique(rowData.i01_tnr_ccpte, 3, "n° teneur compte")) {
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
              }
            }
            {// NOM
              indiceCol = 2;
              if (visibleOuConfirmationOui(indiceCol)
                  && !checkLibOblig(rowData.i02_nom_abr, D_ILTC.S_02_NOM_ABR.trim())) {
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
              }
            }
            {// NOM_complement
              indiceCol = 3;

              // A blank full name is copied from the abbreviated name and the row is marked for
              // update. The mandatory check that follows runs whether or not the column is
              // visible.
              if ((visibleOuConfirmationOui(indiceCol)) && (Utils_04.isBlank(rowData.i03_nom))
                  && (Utils_04.isNotBlank(rowData.i02_nom_abr))) {
                rowData.i03_nom = rowData.i02_nom_abr;
                rowData.setGrasGreen(indiceCol);
                rowData.setStatutUpdate(table);
              }
              if (!checkLibOblig(rowData.i03_nom, D_ILTC.S_03_NOM.trim())) {
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
              }
            }
            {// ADR_L1
              indiceCol = 4;
              if (visibleOuConfirmationOui(indiceCol)) {
                if (Utils_04.isNotBlank(rowData.i05_adresse_l2)
                    && !checkLibOblig(rowData.i04_adresse_l1, D_ILTC.S_04_ADR_L1.trim())) {
                  rowData.setRouge(indiceCol);
                  table.setCursor(rowInModel, indiceCol, donneesOK);
                }
              }
            }

            {// CODE POSTAL
              // trouve starts true for each row, so a blank postal code passes; it becomes false
              // only when a non-blank code fails isNotStringNumeric.
              trouve = true;
              indiceCol = 6;
              if (visibleOuConfirmationOui(indiceCol)) {
                if (Utils_04.isNotBlank(rowData.i06_c_postal) && isNotStringNumeric(rowData.i06_c_postal.trim(),
                    D_ILTC.S_06_C_POSTAL.trim()))
                 {
                  trouve = false;
                }
                if (!trouve) {
                  rowData.setRouge(indiceCol);
                  table.setCursor(rowInModel, indiceCol, donneesOK);
                }
              }
            }
            {// PAYS
              indiceCol = 8;
              if (visibleOuConfirmationOui(indiceCol)) {
                if (visibleOuConfirmationOui(indiceCol) && (Utils_04.isBlank(rowData.i08_pays))) {
                  // A blank country defaults to code "250" before the lookup in the shared list.
                  rowData.i08_pays = "250";
                  rowData.setGrasGreen(indiceCol);
                  rowData.setStatutUpdate(table);
                }

                Tbpays pays = Listes.p902_lecture(Listes.L_PAYS, rowData.i08_pays);
                // An unknown code raises ET003 and marks the cell red; a known one fills
                // i09_pays_l with the abbreviated label in the user's language.
                if (pays == null) {
                  messageC("ET003", D_ILTC.S_08_PAYS);
                  rowData.setRouge(indiceCol);
                  table.setCursor(rowInModel, indiceCol, donneesOK);
                } else {
                  rowData.i09_pays_l = pays.getLibAbrLngUsr(lngUsr);
                }
                if (Utils_04.isBlank(rowData.i08_pays)) {
                  rowData.i09_pays_l = "";
                }
              }
            }
            {// 10	Téléphone_01
              indiceCol = 10;
              // The phone check runs only for a non-blank number.
              if (Utils_04.isNotBlank(rowData.i10_tel1)) {
                super.checkTel(table, rowData.i10_tel1, rowData, rowInModel);
              }
            }
            {// 11	libellé Téléphone_01
              indiceCol = 11;
              // A phone label without a phone number raises EF011.
              if (Utils_04.isNotBlank(rowData.i11_tel1_lib) && Utils_04.isBlank(rowData.i10_tel1)) {
                messageC("EF011");
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
              }
            }
            {
              // 12	Adresse_mail 1
              indiceCol = 12;
              // The mail address goes to checkAdresseMail even when blank; that helper decides
              // what is accepted.
              super.checkAdresseMail(table, rowData.i12_adresse_mail1, rowData, rowInModel);
            }
          }
        }
      }
    }
    // Only the AFTER pass moves to the erroneous page and returns the collected result; LOAD
    // always yields true.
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

  @Override
  public boolean P300_traitementIsOK() {
    return P310_traitementListeIsOk(panel, Tbcpte_000_tnr.class);
  }

  @Override
  public String P599_tableClic(int lineInModel, int colInModel) {
    // indiceCol is reset to -1 first, so it keeps a column number only after a click on column 8
    // or 9.
    indiceCol = -1;
    switch (colInModel) {
      case 8:
      case 9:
        indiceCol = colInModel;
        return "IL41";

      default:
        return null;
    }
  }

  @Override
  public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
    Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
    switch (sNewTrn) {

      // IL41 and ML41 build the same key, the country code padded to 3 characters. A negative row
      // leaves retCleTsu unset, and any other screen name returns an empty RetKeyFor.
      case "IL41": {
        if (rowInModel >= 0) {
          R_ILTC rowTran = getR(rowInModel);
          ret.retCleTsu = Utils_04.rPad(rowTran.i08_pays, 3);
        }
      }
        break;
      case "ML41": {
        if (rowInModel >= 0) {
          R_ILTC rowTran = getR(rowInModel);
          ret.retCleTsu = Utils_04.rPad(rowTran.i08_pays, 3);
        }
      }
        break;
    }
    return ret;
  }

  private R_ILTC getR(int rowInModel) {
    // rowInModel must already be a model index; no view conversion happens here.
    return (R_ILTC) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
  }

  /** Sous classe de Contenu ******************************************************************************************/

  final ILTCn panel;

  public class ILTCn extends Contenu {

    public ILTCn(String mode) {
      this.setLayout(null);

      // ------------- bas
      nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
      // The bottom area starts from DbManager.nbLignes21 minus 4 lines, and the helper returns the
      // adjusted count together with the Excel or copy line.
      Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
      nbLignesEquivalentes16 = ret.lign;
      lExcelOuRecop = ret.ler;

      // table
      super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);

      // A blank R_ILTC is the single filter row, which P010valDefCles later fills from an incoming
      // key.
      Row flt = new R_ILTC(dtb);
      tbContainer.granitostablemodelfiltre.addGRow(flt);

      // The filter table and the data table are stacked in this order, with the footer in slot 3.
      nrh.ajoute(1, tbContainer.granitostablefiltre);
      nrh.ajoute(2, tbContainer.granitostable);

      // footer
      super.ajoute(3, mode);

      fini();
    }

    @Override
    public void sizeContenu(PremierSize premier) {
      logger.info("sizeContenu");
      // Once resizeInutile reports no change, fonts and layout are left as they are.
      if (resizeInutile()) {
        return;
      }

      tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
      if (TYP_TRN_EXCEL_OU_RECOPIER()) {
        lExcelOuRecop.fonte(fonte);
      }

      lgDeb = 3;
      sizeContenuTable(dtb);

      super.setB(TYP_TRN_EXCEL_OU_RECOPIER());
      // Components are added only on the first sizing, so later resizes do not add tbContainer or
      // the Excel/copy line a second time.
      if (premier == PremierSize.OUI) {
        this.add(tbContainer);
        if (TYP_TRN_EXCEL_OU_RECOPIER()) {
          lExcelOuRecop.addLigExelRecopUpload(this);
        }
      }
    }
  }
}
