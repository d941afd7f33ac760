/*
 * Runs the site maintenance screen: it reads every Tbsite once, shows each as an R_IL01 row in an
 * editable table, checks the user's edits and saves them as a list. Checking takes three steps in
 * order. P220_preCheckDonneesEcranIsOK walks the rows in LOAD mode only to collect the site
 * numbers marked for deletion and the country codes used. P222_donnees_ecran_IsOK_w looks those up
 * in the database. P225_donnees_ecran_IsOK_done walks the rows again in AFTER mode to run the
 * column checks. A click on certain columns is stored in colClicInModel by P599_tableClic, and
 * P600_keyFor reads it to build the key for the next screen.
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
import b_table_02.a_tableDesc.descriptor.D_IL01;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_IL01;

import brivelio.W_41_Lire_Db;

import entit.Tbpays;
import entit.Tbsite;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIltc;
import entit.tgen.Tg_015_fmtNoTel;
import entit.tgen.Tg_015_typSecuCli;
import entit.tgen.Tg_015_typSecuCpte;
import entit.usedby.TbsiteUsedBy;

import f_utils.LigneExcel;
import f_utils.LigneRecopie;
import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * Fills in the numbered P-hooks of ZContexteAdapter; fields used but not declared here (labels,
 * dtb, trn, lngUsr, keyPrev, donneesOK, indiceCol, trouve, cleTsu) are shared with that base
 * class.
 */
public class IL01contexte extends ZContexteAdapter implements IRepetitif {
    public static final String IL01 = "IL01";
    public static final String ML01 = "ML01";
    public static final String XL01 = "XL01";
    public static final String ZL01 = "ZL01";

    private static final Logger logger = LogManager.getLogger(IL01contexte.class.getName());

    /**
     * The content panel built in the constructor; every table, filter and model access in this
     * class goes through its tbContainer.
     */
    final IL01n panel;

    /**
     * Filled by the LOAD pass with one entry per row marked for deletion, then replaced in P222 by
     * whatever the SELECT_01 query returns for those site numbers; the AFTER pass flags each
     * deleted row whose number matches an entry.
     */
    List<TbsiteUsedBy> sitesToCheckBeforeDelete;
    /**
     * Keys are country codes. The LOAD pass puts them with null values, and P222 puts each Tbpays
     * found in the database against its number, so codes not found keep a null value.
     */
    Map<String, Tbpays> paysToCheck = new HashMap<String, Tbpays>();

    /**
     * Order matters: labels must exist before D_IL01 is built from them, and dtb must exist before
     * IL01n, whose constructor builds the table from dtb. The copy setup runs last because it
     * needs the panel.
     */
    public IL01contexte(ParamIltc param) {
        super(param, 1, 0, 1);
        labels = new Labels(param.getListeLabels(1));
        Listes.L_PAYS = param.getListePays();
        dtb = new D_IL01(R_IL01.class, labels, lngUsr);
        panel = new IL01n(trn.getMode());
        addContenu(panel);
        // The cast only holds while the table sits inside a scroll pane's viewport; anywhere else
        // it throws ClassCastException.
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());
        super.p000_construitRecopier(panel);
    }

    @Override
    public void P010valDefCles() {
        // In Excel or copy mode the extra input line is reset first. A key left in cleTsu is then
        // written to column 1 of the filter row, and the filter is applied. The key is cleared
        // afterwards so it is used only once.
        if (TYP_TRN_EXCEL_OU_RECOPIER()) panel.lExcelOuRecop.raz();
        if (cleTsu != null) {
            panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(cleTsu, 1);
            panel.tbContainer.granitostablefiltre.filtre();
            cleTsu = null;
        }
    }

    @Override
    public boolean P120quickCleIsOK() {
        // Both calls run before the result is read, and they may change keyOK, which is what this
        // method returns.
        super.p120_quickExcel(null);
        super.p130_recopier_upload(panel);
        return keyOK.get();
    }

    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        // Reads from the database only on the first call. While keyPrev is null it is set to a
        // non-null marker, so every later call skips the reads and just sets reloadPage to false.
        recopie = false;
        if (keyPrev == null) {
            keyPrev = "toto";
            List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbsite.class, Enms.AccesType.SELECT_ALL);
            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp);
            // In copy mode all sites are also read from the second database dbAutre. Each is
            // wrapped as a row in lActuelleToBeUpserted; an empty result gives an empty list.
            if (TYP_TRN_RECOPIER()) {
                temp = P400_lecture(dbAutre, Tbsite.class, Enms.AccesType.SELECT_ALL);
                lActuelleToBeUpserted = new ArrayList<>();
                for (int i = 0; i <= temp.size() - 1; i++) {
                    lActuelleToBeUpserted.add(new R_IL01((Tbsite) temp.get(i), dtb, lngUsr));
                }
            }
        } else {
            ret.reloadPage = false;
        }
        return ret;
    }

    @Override
    public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
        // The list is rebuilt rather than appended to, so calling this again does not duplicate
        // rows.
        listePourCleHaute = new ArrayList<>();
        for (int i = 0; i <= temp.size() - 1; i++) {
            listePourCleHaute.add(new R_IL01((Tbsite) temp.get(i), dtb, lngUsr));
        }
    }

    @Override
    public boolean P401_lireDbToPnl() {
        GTbModel model = beforeN(recopie, true);
        // Quand le choix de controleur est MISE A JOUR et que la liste est vide, on ajoute une ligne.
        if ((model.getRowCount() == 0) && TYP_TRN_MISE_A_JOUR()) {
            model.addGRow(new R_IL01(dtb));
        }
        return false;
    }

    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        return P220_boucleTable(Contexte.From.LOAD);
    }

    /**
     * In LOAD mode it resets both collections, only gathers data and returns true, so that pass
     * never blocks. In AFTER mode it first drops unneeded rows and then checks each column. Each
     * failure turns the cell red and moves the cursor through donneesOK, which is returned once
     * pagineErreur has run.
     */
    public boolean P220_boucleTable(Contexte.From from) {
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb table = panel.tbContainer.granitostable;
        if (from.equals(Contexte.From.LOAD)) {
            paysToCheck = new HashMap<>();
            sitesToCheckBeforeDelete = new ArrayList<>();
        } else {
            panel.tbContainer.supprimeRowsInutiles();
        }
        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        int premier = 0;
        int dernier = table.getRowCount() - 1;
        // Without confirmation only the rows on screen are checked: if rows 10 to 24 are visible,
        // just those 15 are checked. The premier >= 0 test skips the loop when getRowAtTop gives a
        // negative row.
        if (!confirmationOui()) {
            premier = rgrt.rowTop;
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }
        for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
            // The view may be sorted or filtered, so the view index is turned into a model index;
            // getRow and setCursor both take model indexes.
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            R_IL01 rowData = (R_IL01) model.getRow(rowInModel);
            if (from.equals(Contexte.From.LOAD)) {
                if (rowData.suppression()) {
                    sitesToCheckBeforeDelete.add(new TbsiteUsedBy(rowData.no_site));
                }
                // Countries are gathered for rows being created or updated, and for every existing
                // row in update mode. Each row gives three codes, and the map keys merge any
                // repeats across rows.
                if ((rowData.creatOuUpdate()) || (rowData.existe() && TYP_TRN_MISE_A_JOUR())) {
                    paysToCheck.put(rowData.pays, null);
                    paysToCheck.put(rowData.tel1_pays, null);
                    paysToCheck.put(rowData.tel2_pays, null);
                }
                continue;
            } else {
                // A row for which resetAndContinue returns true gets none of the column checks
                // below.
                if (resetAndContinue(rowInModel, from)) continue;
            }
            indiceCol = 1; //---    N°SITE
            if (isNotLibGenerique(rowData.no_site, 3, "N° site")) {
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
            }
            if (rowData.suppression()) {
                // After P222 this list holds the query result. Each entry with the same site
                // number, ignoring case, raises ET033 naming the table that refers to the site;
                // indiceCol is still 1 here, so the site number cell turns red.
                for (TbsiteUsedBy tbvub : sitesToCheckBeforeDelete) {
                    if (tbvub.getNoSite().equalsIgnoreCase(rowData.no_site)) {
                        messageC("ET033", "xxx", tbvub.getNoSite(), tbvub.getTable() + " -> supprimez d'abord ses références dans " + tbvub.getTable());
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, 0, donneesOK);
                    }
                }
            }
            indiceCol = 2; //---    NOM ABR
            if (visibleOuConfirmationOui(indiceCol)) {
                if (!checkLibOblig(rowData.nom_abr, "Nom abrégé")) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            indiceCol = 4; //---    ADRESSE L1
            if (visibleOuConfirmationOui(indiceCol)) {
                if (!checkLibOblig(rowData.adresse_l1, D_IL01.S_04_ADRESSE_L1.trim())) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            // The postal code must be filled in and numeric. The numeric test runs only if the
            // first check passed, so a blank code gives one message. A hidden column leaves trouve
            // true and is not flagged.
            trouve = true;
            indiceCol = 6; //---    C POSTAL
            if (visibleOuConfirmationOui(indiceCol)) {
                if (!checkLibOblig(rowData.c_postal, D_IL01.S_06_C_POSTAL.trim())) trouve = false;
                if (trouve && isNotStringNumeric(rowData.c_postal.trim(), D_IL01.S_06_C_POSTAL.trim())) trouve = false;
            }
            if (!trouve) {
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
            }
            indiceCol = 7; //---    VILLE
            if (visibleOuConfirmationOui(indiceCol)) {
                if (!checkLibOblig(rowData.ville, D_IL01.S_07_VILLE.trim())) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            indiceCol = 8; //---    PAYS
            // The value checkPays returns replaces the stored code, as for both phone countries
            // below.
            rowData.pays = super.checkPays(table, rowData.pays, rowData, rowInModel);
            indiceCol = 9; //---    nom
            if (visibleOuConfirmationOui(indiceCol)) {
                // A blank full name takes the trimmed abbreviated name. It is shown in green bold,
                // and the row is set to update so the value gets saved. The mandatory check still
                // fails when both names are blank.
                if (Utils_04.isBlank(rowData.nom) && Utils_04.isNotBlank(rowData.nom_abr)) {
                    rowData.nom = rowData.nom_abr.trim();
                    rowData.setGrasGreen(indiceCol);
                    rowData.setStatutUpdate(table);
                }
                if (!checkLibOblig(rowData.nom, D_IL01.S_09_NOM.trim())) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            trouve = true;
            indiceCol = 11; //---    S_TEL1
            super.checkTel(table, rowData.s_tel1, rowData, rowInModel);
            indiceCol = 12; //---    TEL1_PAYS
            rowData.tel1_pays = super.checkPays(table, rowData.tel1_pays, rowData, rowInModel);
            trouve = true;
            indiceCol = 14; //---    S_TEL2
            super.checkTel(table, rowData.s_tel2, rowData, rowInModel);
            indiceCol = 15; //---    TEL2_PAYS
            rowData.tel2_pays = super.checkPays(table, rowData.tel2_pays, rowData, rowInModel);
            indiceCol = 17; //---    MAIL
            super.checkAdresseMail(table, rowData.adresse_mail_1, rowData, rowInModel);
            indiceCol = 18; //---    LG N°CLI
            if (visibleOuConfirmationOui(indiceCol)) {
                // The client number length must be a positive, non-zero whole number. On success
                // the edited text and its int are stored. A value over 7 is then rejected with
                // EF029: "9" gives lg_no_cli_9 = 9 and a red cell, while "5" passes.
                Contexte.CheckBoucleTableRet chk = super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositifNonNul, table, rowData, indiceCol, rowInModel,
                        rowData.lg_no_cli, D_IL01.S_15_LG_NO_CLI, "LONGUEUR NO.CLI");
                if (chk.lTrouve) {
                    rowData.lg_no_cli = chk.wsEdit.s_mnt;
                    rowData.lg_no_cli_9 = chk.wsEdit.mnt.intValue();
                }
                if (chk.lTrouve && rowData.lg_no_cli_9 > 7) {
                    messageC("EF029", "xxx", String.valueOf(7).trim(), "");
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            indiceCol = 19; //---    FMT N°TEL
            if (visibleOuConfirmationOui(indiceCol)) {
                trouve = true;
                // The phone format is mandatory: blank gives ET002, and a code that the
                // Tg_015_fmtNoTel lookup finds empty gives ET003.
                String sCode = rowData.fmt_no_tel;
                Tg_015_fmtNoTel tm = new Tg_015_fmtNoTel(sCode);
                if (Utils_04.isBlank(sCode)) {
                    trouve = false;
                    messageC("ET002", D_IL01.S_16_FMT_NO_TEL);
                } else if (tm.isVide()) {
                    messageC("ET003", D_IL01.S_16_FMT_NO_TEL + " (T.015.1) " + sCode);
                    trouve = false;
                }
                if (!trouve) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            indiceCol = 20; //---    TYPSECUCLI
            String sCode = rowData.typ_secu_cli;
            if (this.visibleOuConfirmationOui(indiceCol)) {
                // The client security type is optional; only a non-blank code is looked up, and an
                // unknown one gives ET003.
                if (Utils_04.isNotBlank(sCode)) {
                    trouve = true;
                    Tg_015_typSecuCli tm = new Tg_015_typSecuCli(sCode);
                    if (tm.isVide()) {
                        messageC("ET003", D_IL01.S_17_TYP_SECU_CLI + " (T.015.2) " + sCode);
                        trouve = false;
                    }
                    if (!trouve) {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
            }
            indiceCol = 21; //---    TYPSECUCPTE
            sCode = rowData.typ_secu_cpte;
            if (this.visibleOuConfirmationOui(indiceCol)) {
                // Same optional lookup for the account security type; its message carries the same
                // T.015.2 tag as the client type.
                if (Utils_04.isNotBlank(sCode)) {
                    trouve = true;
                    Tg_015_typSecuCpte tm = new Tg_015_typSecuCpte(sCode);
                    if (tm.isVide()) {
                        messageC("ET003", D_IL01.S_18_TYP_SECU_CPTE + " (T.015.2) " + sCode);
                        trouve = false;
                    }
                    if (!trouve) {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
            }
            indiceCol = 22; //---    GEST_FIN
            if (visibleOuConfirmationOui(indiceCol)) {
                // A blank manager defaults to the current user's onUser.n value, shown in green
                // bold, before checkON validates it.
                if (Utils_04.isBlank(rowData.gest_fin)) {
                    rowData.gest_fin = controleur.systemInfos.onUser.n;
                    rowData.setGrasGreen(indiceCol);
                }
                if (!super.checkON(rowData.gest_fin, D_IL01.S_19_GEST_FIN.trim())) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            indiceCol = 23; //---    DEV_LOC
            if (visibleOuConfirmationOui(indiceCol)) {
                // The local currency code must be found in the "DEV" list.
                if (Listes.p901_lecture("DEV", rowData.dev_loc).isVide()) {
                    indiceCol = 23;
                    messageC("ET003", D_IL01.S_20_DEV_LOC);
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            indiceCol = 24; //---    PLACE_FIN
            if (visibleOuConfirmationOui(indiceCol)) {
                // The financial place is checked against the "PLF" list only when the manager
                // equals onUser.o, ignoring case.
                if ((rowData.gest_fin.equalsIgnoreCase(controleur.systemInfos.onUser.o))
                        && (Listes.p901_lecture("PLF", rowData.place_fin).isVide())) {
                    indiceCol = 24;
                    messageC("ET003", D_IL01.S_21_PLACE_FIN);
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
        } // fin boucle table
        if (from.equals(Contexte.From.AFTER)) {
            pagineErreur();
            return donneesOK.get();
        } else {
            return true;
        }
    }

    @Override
    public Object P222_donnees_ecran_IsOK_w(int idW) {
        //---sitesToDelete-----------------------------------------------------------------------
        List<JSONObject> listeOfSitesToSend = new ArrayList<>();
        // Each site number marked for deletion becomes one JSON object with key no_site, and the
        // objects are sent in one query.
        for (TbsiteUsedBy tran : sitesToCheckBeforeDelete) {
            JSONObject valeur = new JSONObject();
            DbManager.asMap(valeur).put("no_site", tran.getNoSite());
            listeOfSitesToSend.add(valeur);
        }
        try {
            // With nothing to delete no query runs, and the list stays empty. On failure donneesOK
            // is set to false and ET023 is shown, but the country lookup below still runs.
            if (!listeOfSitesToSend.isEmpty()) {
                sitesToCheckBeforeDelete = Modele.getInstance().dbManager.manyFomListe(TbsiteUsedBy.class, listeOfSitesToSend, Enms.AccesType.SELECT_01);
            }
        } catch (Exception e) {
            logger.info(e);
            donneesOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
            logger.info(e);
        }
        //------pays--------------------------------------------------------------------------------
        List<JSONObject> listeToSend = new ArrayList<>();
        List<Tbpays> paysSaisisRecup = new ArrayList<>();
        // One JSON object with key no_pays per distinct code collected in the LOAD pass.
        for (Iterator<String> iterator = paysToCheck.keySet().iterator(); iterator.hasNext(); ) {
            JSONObject temp = new JSONObject();
            DbManager.asMap(temp).put("no_pays", iterator.next());
            listeToSend.add(temp);
        }
        try {
            if (!listeToSend.isEmpty()) {
                paysSaisisRecup = Modele.getInstance().dbManager.manyFomListe(Tbpays.class, listeToSend);
            }
        } catch (Exception e) {
            logger.info(e);
            donneesOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
            logger.info(e);
        }
        // Only the countries that were found get a value; if the query failed or found nothing,
        // every entry stays null.
        for (Tbpays dev : paysSaisisRecup) {
            paysToCheck.put(dev.getNumero(), dev);
        }
        return null;
    }

    @Override
    public boolean P225_donnees_ecran_IsOK_done() {
        return P220_boucleTable(Contexte.From.AFTER);
    }

    @Override
    public boolean P300_traitementIsOK() {
        // Saving is delegated to the shared list routine with Tbsite as the entity class.
        return P310_traitementListeIsOk(panel, Tbsite.class);
    }

    @Override
    public String P599_tableClic(int lineInModel, int colInModel) {
        // The clicked column is remembered for P600_keyFor. Country columns 8, 12 and 15 lead to
        // IL41, and columns 19, 20, 21, 23 and 24 lead to IFTB. Any other column gives null and
        // leaves the stored column at -1.
        colClicInModel = -1;
        switch (colInModel) {
            case 8:
                colClicInModel = colInModel;
                return "IL41";
            case 12:
                colClicInModel = colInModel;
                return "IL41";
            case 15:
                colClicInModel = colInModel;
                return "IL41";
            case 19:
                colClicInModel = colInModel;
                return "IFTB";
            case 20:
                colClicInModel = colInModel;
                return "IFTB";
            case 21:
                colClicInModel = colInModel;
                return "IFTB";
            case 23:
                colClicInModel = colInModel;
                return "IFTB";
            case 24:
                colClicInModel = colInModel;
                return "IFTB";
        }
        return null;
    }

    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        // The key comes from the clicked row and the column saved by P599_tableClic. A negative
        // row or an unmatched column leaves retCleTsu unset.
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch (sNewTrn) {
            case "IL41":
                if (rowInModel < 0) break;
                R_IL01 rowTran = getR(rowInModel);
                switch (colClicInModel) {
                    case 8:
                        // For IL41 the key is the bare country code of the clicked column.
                        ret.retCleTsu = rowTran.pays;
                        break;
                    case 12:
                        ret.retCleTsu = rowTran.tel1_pays;
                        break;
                    case 15:
                        ret.retCleTsu = rowTran.tel2_pays;
                        break;
                }
                break;
            case "IFTB":
            case "MFTB":
                if (rowInModel < 0) break;
                rowTran = getR(rowInModel);
                switch (colClicInModel) {
                    case 19:
                        // For IFTB and MFTB the key is a prefix plus the code. DEV and PLF match
                        // the lists used in validation, and both security types share one prefix:
                        // dev_loc "EUR" on column 23 gives "DEVEUR".
                        ret.retCleTsu = "008IL011" + rowTran.fmt_no_tel;
                        break;
                    case 20:
                        ret.retCleTsu = "008IL012" + rowTran.typ_secu_cli;
                        break;
                    case 21:
                        ret.retCleTsu = "008IL012" + rowTran.typ_secu_cpte;
                        break;
                    case 23:
                        ret.retCleTsu = "DEV" + rowTran.dev_loc;
                        break;
                    case 24:
                        ret.retCleTsu = "PLF" + rowTran.place_fin;
                        break;
                }
                break;
        }
        return ret;
    }

    /**
     * Takes a model index, not a view index, and casts the row to R_IL01.
     */
    private R_IL01 getR(int rowInModel) {
        return (R_IL01) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
    }

    /**
     * An inner class, so it reads the outer dtb and the mode tests. The null layout means
     * sizeContenu places its parts by hand.
     */
    public class IL01n extends Contenu {
        public IL01n(String mode) {
            super();
            this.setLayout(null);
            // The table height is four lines less than nbLignes21. Excel and copy modes take one
            // more line for their extra input line.
            nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
            if (TYP_TRN_EXCEL_OU_RECOPIER()) {
                nbLignesEquivalentes16--;
                if (TYP_TRN_EXCEL())
                    lExcelOuRecop = new LigneExcel();
                else
                    lExcelOuRecop = new LigneRecopie();
            }
            super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
            // The filter table gets one empty row; P010valDefCles writes a passed key into its
            // column 1.
            Row flt = new R_IL01(dtb);
            this.tbContainer.granitostablemodelfiltre.addGRow(flt);
            nrh.ajoute(1, tbContainer.granitostablefiltre);
            nrh.ajoute(2, tbContainer.granitostable);
            super.ajoute(3, mode);
            super.fini();
        }

        @Override
        public void sizeContenu(PremierSize premier) {
            logger.info("sizeContenu");
            // Returns early when resizeInutile says nothing needs redoing.
            if (resizeInutile()) return;
            tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
            if (TYP_TRN_EXCEL_OU_RECOPIER()) lExcelOuRecop.fonte(fonte);
            final int lg_deb = 3;
            lgDeb = lg_deb;
            sizeContenuTable(dtb);
            if (TYP_TRN_EXCEL_OU_RECOPIER()) {
                lgDeb = lg_deb + nbLignesEquivalentes16;
                lExcelOuRecop.largeur(horizontalSpacing, metrics);
                lExcelOuRecop.setBounds(this);
            }
            // Components are added only on the first sizing, so later resizes don't add them
            // again.
            if (premier == PremierSize.OUI) {
                add(tbContainer);
                if (TYP_TRN_EXCEL_OU_RECOPIER())
                    lExcelOuRecop.addLigExelRecopUpload(this);
            }
        }
    }
}
