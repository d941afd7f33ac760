/*
 * Drives a table screen for editing user records (Tbutilisateur): it loads all users on the first
 * read, shows them as R_ILUT rows under a one-row filter, and validates edits before processing.
 * Validation runs in three steps that must follow each other: P220_boucleTable with LOAD gathers
 * user-plus-transaction keys, user-plus-site keys and users marked for deletion;
 * P222_donnees_ecran_IsOK_w queries the database in batches and stores what it finds in those
 * maps; P220_boucleTable with AFTER then checks each row's columns against the filled maps. The
 * maps and the deletion list are fields shared across these calls, so the AFTER pass depends on
 * what the two earlier steps left behind. Clicks on some columns choose a linked screen, and
 * P600_keyFor builds the key handed to that screen from the clicked row.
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
import b_table_02.a_tableDesc.descriptor.D_ILUT;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILUT;

import brivelio.W_41_Lire_Db;

import entit.Tbaccsite;
import entit.Tbacctrn;
import entit.Tbtable_content;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamMsit;
import entit.tgen.Tg_015_fmtNoTel;
import entit.usedby.TbutilisateurUsedBy;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * Screen context for the user table, run through the numbered P-hooks it overrides from
 * ZContexteAdapter.
 */
public class ILUTcontexte extends ZContexteAdapter implements IRepetitif {

    public static final String    ILUT         = "ILUT";
    public static final String    MLUT         = "MLUT";
    public static final String    ZLUT         = "ZLUT";
    public static final String    SLUT         = "SLUT";
    public static final String    XLUT         = "XLUT";
    private static final Logger   logger       = LogManager.getLogger(ILUTcontexte.class.getName());
    /**
     * Content panel built in the constructor; most methods reach the data table, the filter table
     * and their models through its tbContainer.
     */
    final                 ILUTn   panel;
    /**
     * Users to check before deletion. The LOAD pass fills it with the users being deleted, and
     * P222 then replaces it with the query result, so the AFTER pass only sees entries that came
     * back from the database.
     */
    private               List<TbutilisateurUsedBy> utilisateurToCheckBeforeDelete;
    /**
     * Key is the user code followed by the row's first transaction code. The LOAD pass stores null
     * values, and P222 overwrites the key with the Tbacctrn it finds. A value still null in the
     * AFTER pass means no access record was found for that pair.
     */
    private Map<String, Tbacctrn> accesToCheck     = new HashMap<>();
    /**
     * Same scheme as accesToCheck, but keyed by user code plus first site and filled with
     * Tbaccsite records.
     */
    private Map<String, Tbaccsite> accesSiteToCheck = new HashMap<>();

    /**
     * The order matters: labels must exist before the descriptor D_ILUT is built, and the
     * descriptor must exist before ILUTn, whose constructor reads dtb.
     */
    public ILUTcontexte(ParamMsit tr) {
        super(tr, 1, 0, 1);
        // Writes the authorised site list into a static field of Listes, so every other user of
        // Listes.L_SITES_AUTR sees this screen's value from here on.
        Listes.L_SITES_AUTR = tr.getLSitesAutr();
        labels = new Labels(tr.getListeLabels(2));
        dtb    = new D_ILUT(R_ILUT.class, labels);
        panel  = new ILUTn(tr.getTransaction().getMode());
        addContenu(panel);
        // The cast assumes the data table sits directly inside a scroll pane viewport; any other
        // parent would throw a ClassCastException here.
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());
        // Runs last because it receives the fully built panel.
        super.p000_construitRecopier(panel);
    }

    /**
     * Pre-fills the filter row's key column. A pending cleTsu passed from another screen takes
     * priority and is cleared after use, so it applies only once; otherwise the current key
     * tbc_001 is used, if it is not empty.
     */
    @Override public void P010valDefCles() {
        if (TYP_TRN_EXCEL_OU_RECOPIER()) {
            // Clears the Excel or recopy list before the filter is applied.
            panel.lExcelOuRecop.raz();
        }
        if (cleTsu != null) {
            // Only the leading part of the key extracted by Utils_04.substring goes into filter
            // column 1, and filtre() then applies it to the data table.
            panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 1, 3), 1);
            panel.tbContainer.granitostablefiltre.filtre();
            cleTsu = null;
        } else if (!tbc_001.isVide()) {
            panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(tbc_001.getValue_1(), 1, 3), 1);
            panel.tbContainer.granitostablefiltre.filtre();
        }
    }

    /**
     * Runs the quick Excel import and the recopy upload, then reports keyOK, which the superclass
     * methods are expected to have set.
     */
    @Override public boolean P120quickCleIsOK() {
        super.p120_quickExcel(null);
        super.p130_recopier_upload(panel);
        return keyOK.get();
    }

    /**
     * Builds a fresh list rather than appending, so earlier rows are dropped. Each entry must be a
     * Tbutilisateur, or the cast throws.
     */
    @Override public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
        listePourCleHaute = new ArrayList<>();
        for (int i = 0; i <= temp.size() - 1; i++) {
            listePourCleHaute.add(new R_ILUT((Tbutilisateur) temp.get(i), dtb));
        }
    }

    /**
     * Reads only on the first call, while keyPrev is still null. Any non-null value then stops
     * later calls from reading again and makes them return with reloadPage turned off.
     */
    @Override public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        recopie = false;
        if (keyPrev == null) {
            keyPrev = "toto";
            // Reads every user from the main database, records their status, and builds the row
            // list used as the upper key list.
            List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbutilisateur.class, Enms.AccesType.SELECT_ALL);
            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp);
            // lecture pour recopie
            if (TYP_TRN_RECOPIER()) {
                // In recopy mode the same full read is done on dbAutre, and every row becomes a
                // candidate for upsert into the target.
                temp = P400_lecture(dbAutre, Tbutilisateur.class, Enms.AccesType.SELECT_ALL);
                lActuelleToBeUpserted = new ArrayList<>();
                for (int i = 0; i <= temp.size() - 1; i++) {
                    lActuelleToBeUpserted.add(new R_ILUT((Tbutilisateur) temp.get(i), dtb));
                }
            }
        } else {
            ret.reloadPage = false;
        }
        return ret;
    }

    /**
     * Fills the table model through beforeN. In update mode an empty result gets one blank row so
     * the user has a line to type into. Always returns false.
     */
    @Override public boolean P401_lireDbToPnl() {
        GTbModel model = beforeN(recopie, true);
        if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
            model.addGRow(new R_ILUT(dtb));
        }
        return false;
    }

    /**
     * First validation step: the LOAD pass only gathers keys and always returns true.
     */
    @Override public boolean P220_preCheckDonneesEcranIsOK() {
        return P220_boucleTable(Contexte.From.LOAD);
    }

    /**
     * Shared loop for the LOAD and AFTER passes. LOAD resets the maps and the deletion list before
     * filling them. AFTER first removes unneeded rows and then runs the column checks, reading the
     * data that P222 stored. Any failing check marks the cell red and moves the cursor through
     * setCursor, which also receives donneesOK.
     */
    public boolean P220_boucleTable(Contexte.From from) {
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb      table = panel.tbContainer.granitostable;
        if (from.equals(Contexte.From.LOAD)) {
            accesToCheck           = new HashMap<>();
            accesSiteToCheck      = new HashMap<>();
            utilisateurToCheckBeforeDelete = new ArrayList<>();
        } else {
            panel.tbContainer.supprimeRowsInutiles();
        }
        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        int          premier = 0, dernier = table.getRowCount() - 1;
        // Without confirmation, only the rows visible between the top and bottom of the viewport
        // are checked; with confirmation, every row is checked.
        if (!confirmationOui()) {
            premier = rgrt.rowTop;
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }
        // la boucle pour voir si tous les enregistrements sont corrects
        for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
            final int  rowInModel = table.convertRowIndexToModel(rowInTable);
            final R_ILUT rowUtil  = (R_ILUT) model.getRow(rowInModel);
            if (from.equals(Contexte.From.LOAD)) {
                // Access keys are collected for new or changed rows, and for existing rows in
                // update mode. A duplicate user and code pair lands on the same map key, so it is
                // queried only once.
                if (rowUtil.creatOuUpdate() || (rowUtil.existe() && TYP_TRN_MISE_A_JOUR())) {
                    accesToCheck.put(rowUtil.utilisateur + rowUtil.firstTran, null);
                    accesSiteToCheck.put(rowUtil.utilisateur + rowUtil.firstSite, null);
                }
                // Rows marked for deletion, or every row in a delete transaction, are queued for
                // the usage check.
                if (rowUtil.suppression() || TYP_TRN_SUPPRESSION()) {
                    utilisateurToCheckBeforeDelete.add(new TbutilisateurUsedBy(rowUtil.utilisateur));
                }
            } else {
                // resetAndContinue decides whether this row's checks are skipped.
                if (!resetAndContinue(rowInModel, from)) {
                    indiceCol = 1;
                    // l'utilisateur est-il compatible avec la table LIB
                    if (isNotLibGenerique(rowUtil.utilisateur, 3, "UTILISATEUR")) {
                        rowUtil.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                    // After P222, the list holds the usage records found in the database. Each
                    // record for this user (case-insensitive match) adds an error naming the
                    // referencing table and puts the cursor on column 0.
                    if (rowUtil.suppression() || TYP_TRN_SUPPRESSION()) {
                        for (TbutilisateurUsedBy tbvub : utilisateurToCheckBeforeDelete) {
                            if (tbvub.getUtilisateur().equalsIgnoreCase(rowUtil.utilisateur)) {
                                messageC("EF049", "xxx", tbvub.getUtilisateur(), tbvub.getTable() + " -> supprimez d'abord ses références dans " + tbvub.getTable());
                                rowUtil.setRouge(indiceCol);
                                table.setCursor(rowInModel, 0, donneesOK);
                            }
                        }
                    }
                    indiceCol = 2;
                    // Columns 2 to 9 are checked only when visible or when confirmation is on, as
                    // visibleOuConfirmationOui decides.
                    if (visibleOuConfirmationOui(indiceCol)) {
                        if (!checkLibOblig(rowUtil.nom, "NOM")) {
                            rowUtil.setRouge(indiceCol);
                            table.setCursor(rowInModel, indiceCol, donneesOK);
                        }
                    }
                    indiceCol = 3;
                    if (visibleOuConfirmationOui(indiceCol)) {
                        if (!checkLibOblig(rowUtil.prenom, "PRENOM")) {
                            rowUtil.setRouge(indiceCol);
                            table.setCursor(rowInModel, indiceCol, donneesOK);
                        }
                    }
                    indiceCol = 4;
                    if (visibleOuConfirmationOui(indiceCol)) {
                        // Column 4: only rows that are not being deleted need an access record for
                        // their first site. A null map value means P222 found none.
                        if (!rowUtil.suppression() && !TYP_TRN_SUPPRESSION() && accesSiteToCheck.get(rowUtil.utilisateur + rowUtil.firstSite) == null) {
                            rowUtil.setRouge(indiceCol);
                            // For the site ZZZ a different message is raised and the cursor is
                            // left where it is.
                            if (rowUtil.firstSite.equals("ZZZ")) {
                                messageC("EF022", "", "", true, "xxx", rowUtil.utilisateur, "yyy", rowUtil.firstSite, "", "");
                            } else {
                                messageC("ET012", rowUtil.firstSite);
                                table.setCursor(rowInModel, indiceCol, donneesOK);
                            }
                        }
                    }
                    indiceCol = 5;
                    if (visibleOuConfirmationOui(indiceCol)) {
                        // Column 5: same test as column 4, applied to the first transaction
                        // through accesToCheck.
                        if (!rowUtil.suppression() && !TYP_TRN_SUPPRESSION() && accesToCheck.get(rowUtil.utilisateur + rowUtil.firstTran) == null) {
                            rowUtil.setRouge(indiceCol);
                            if (rowUtil.firstSite.equals("ZZZ")) {
                                messageC("IF023", "", "", true, "xxx", rowUtil.utilisateur, "yyy", rowUtil.firstTran, "", "");
                            } else {
                                messageC("ET035");
                                table.setCursor(rowInModel, indiceCol, donneesOK);
                            }
                        }
                    }
                    indiceCol = 6;
                    if (visibleOuConfirmationOui(indiceCol)) {
                        // Columns 6 and 7: an email address is optional, so only a non-blank value
                        // is checked for format.
                        if (Utils_04.isNotBlank(rowUtil.adresse_mail1) && super.isNotEmail(rowUtil.adresse_mail1)) {
                            rowUtil.setRouge(indiceCol);
                            table.setCursor(rowInModel, indiceCol, donneesOK);
                        }
                    }
                    indiceCol = 7;
                    if (visibleOuConfirmationOui(indiceCol)) {
                        if (Utils_04.isNotBlank(rowUtil.adresse_mail2) && super.isNotEmail(rowUtil.adresse_mail2)) {
                            rowUtil.setRouge(indiceCol);
                            table.setCursor(rowInModel, indiceCol, donneesOK);
                        }
                    }
                    indiceCol = 8;
                    if (visibleOuConfirmationOui(indiceCol)) {
                        trouve = true;
                        // A blank language is replaced by FR. The cell is shown in bold green, and
                        // the row is marked for update so the default gets saved.
                        if (Utils_04.isBlank(rowUtil.lng)) {
                            rowUtil.lng = "FR";
                            rowUtil.setGrasGreen(indiceCol);
                            rowUtil.setStatutUpdate(table);
                        }
                        // The language must exist in table LNG under the key U plus the code, for
                        // example FR looks up UFR. An empty result raises ET003.
                        Tbtable_content tc = Listes.p901_lecture("LNG", "U" + rowUtil.lng);
                        if (Utils_04.isBlank(rowUtil.lng)) {
                            trouve = false;
                            messageC("ET002", D_ILUT.s_35_LNG);
                        } else {
                            if (tc.isVide()) {
                                messageC("ET003", D_ILUT.s_35_LNG + " (T.LNG.U) " + rowUtil.lng);
                                trouve = false;
                            }
                        }
                        if (!trouve) {
                            rowUtil.setRouge(indiceCol);
                            table.setCursor(rowInModel, indiceCol, donneesOK);
                        }
                    }
                    indiceCol = 9;
                    if (visibleOuConfirmationOui(indiceCol)) {
                        trouve = true;
                        String sCode = rowUtil.fmtTel;
                        // Column 9: a phone format code is optional, but a non-blank one must
                        // exist in Tg_015_fmtNoTel.
                        if (Utils_04.isNotBlank(sCode)) {
                            Tg_015_fmtNoTel tm = new Tg_015_fmtNoTel(sCode);
                            if (tm.isVide()) {
                                messageC("ET003", D_ILUT.s_40_FMT_TEL + " " + sCode + " (015.1)");
                                trouve = false;
                            }
                            if (!trouve) {
                                rowUtil.setRouge(indiceCol);
                                table.setCursor(rowInModel, indiceCol, donneesOK);
                            }
                        }
                    }
                }
            }
        }
        // Only the AFTER pass reports results: it paginates the errors and returns the accumulated
        // donneesOK flag.
        if (from.equals(Contexte.From.AFTER)) {
            pagineErreur();
            return donneesOK.get();
        } else {
            return true;
        }
    }

    /**
     * Second validation step, run between the two loop passes. It sends three batched queries
     * (deletion usage, transaction access, site access) and stores their results in the shared
     * fields. A failed query logs the error, sets donneesOK to false and shows ET023, but the
     * remaining queries still run. Always returns null.
     */
    @Override public Object P222_donnees_ecran_IsOK_w(int idW) {
        List<JSONObject> listeOfUsersToSend = new ArrayList<>();
        for (TbutilisateurUsedBy tran : utilisateurToCheckBeforeDelete) {
            JSONObject valeur = new JSONObject();
            DbManager.asMap(valeur).put("utilisateur", tran.getUtilisateur());
            listeOfUsersToSend.add(valeur);
        }
        try {
            if (!listeOfUsersToSend.isEmpty()) {
                // The query runs only when at least one user is queued. On success the queued
                // users are replaced by the usage records returned.
                utilisateurToCheckBeforeDelete = Modele.getInstance().dbManager.manyFomListe(
                        TbutilisateurUsedBy.class,
                        listeOfUsersToSend,
                        Enms.AccesType.SELECT_01);
            }
        } catch (Exception e) {
            logger.info(e);
            donneesOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
        }
        List<JSONObject> listeOfTranToSend     = new ArrayList<>();
        List<Tbacctrn>   transactionsSaisiesRecup = new ArrayList<>();
        // Each key is split back into user and transaction by fixed positions, so it relies on the
        // user code having the width these offsets assume.
        for (String sTran : accesToCheck.keySet()) {
            JSONObject temp = new JSONObject();
            DbManager.asMap(temp).put("utilisateur", Utils_04.substring(sTran, 1, 3));
            DbManager.asMap(temp).put("tran", Utils_04.substring(sTran, 4, 4));
            listeOfTranToSend.add(temp);
        }
        try {
            if (!listeOfTranToSend.isEmpty()) {
                transactionsSaisiesRecup = Modele.getInstance().dbManager.manyFomListe(Tbacctrn.class, listeOfTranToSend);
            }
        } catch (Exception e) {
            logger.info(e);
            donneesOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
        }
        // Found records overwrite their keys with non-null values. Keys with no match stay null,
        // which the AFTER pass reports as an error.
        for (Tbacctrn dev : transactionsSaisiesRecup) {
            accesToCheck.put(dev.getUtilisateur() + dev.getTran(), dev);
        }
        List<JSONObject> listeOfSiteToSend   = new ArrayList<>();
        List<Tbaccsite>  sitesSaisiesRecup = new ArrayList<>();
        // Same fixed-position split for the site keys, with a three-character site part.
        for (String sTran : accesSiteToCheck.keySet()) {
            JSONObject temp = new JSONObject();
            DbManager.asMap(temp).put("utilisateur", Utils_04.substring(sTran, 1, 3));
            DbManager.asMap(temp).put("site", Utils_04.substring(sTran, 4, 3));
            listeOfSiteToSend.add(temp);
        }
        try {
            if (!listeOfSiteToSend.isEmpty()) {
                sitesSaisiesRecup = Modele.getInstance().dbManager.manyFomListe(Tbaccsite.class, listeOfSiteToSend);
            }
        } catch (Exception e) {
            logger.info(e);
            donneesOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
        }
        for (Tbaccsite accSites : sitesSaisiesRecup) {
            accesSiteToCheck.put(accSites.getUtilisateur() + accSites.getSite(), accSites);
        }

        return null;
    }

    /**
     * Third validation step: the AFTER pass checks every column and returns the final verdict.
     */
    @Override public boolean P225_donnees_ecran_IsOK_done() {
        return P220_boucleTable(Contexte.From.AFTER);
    }

    /**
     * Processing is handed to the generic list routine for Tbutilisateur rows.
     */
    @Override public boolean P300_traitementIsOK() {
        return P310_traitementListeIsOk(panel, Tbutilisateur.class);
    }


    /**
     * Maps a clicked model column to the linked screen code: columns 1 to 3 open ILLG, and column
     * 9 opens IFTB. The column is saved in colClicInModel for P600_keyFor; any other column resets
     * it to -1 and returns null.
     */
    @Override public String P599_tableClic(int lineInModel, int colInModel) {
        colClicInModel = -1;
        switch (colInModel) {
            case(1) -> {
                colClicInModel = colInModel;
                return "ILLG";
            }
            case(2) -> {
                colClicInModel = colInModel;
                return "ILLG";
            }
            case(3) -> {
                colClicInModel = colInModel;
                return "ILLG";
            }
            case(9) -> {
                colClicInModel = colInModel;
                return "IFTB";
            }
        }
        return null;
    }

    /**
     * Builds the key passed to the next screen. A negative row means the call came from the
     * filter, so the key is read from the filter's column 1 editor.
     */
    @Override public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        if (rowInModel < 0) {
            GTb gtf = panel.tbContainer.granitostablefiltre;
            ret.retCleTsu = (String) gtf.getCellEditor(0, gtf.convertColumnIndexToView(1)).getCellEditorValue();
        } else {
            switch (sNewTrn) {
                // For these screens the key is the row's user code.
                case "ILLG", "ILMC", "MLMC", "ILAC", "MLAC", "MLUT", "ILUT" -> {
                    R_ILUT rowTran = getR(rowInModel);
                    ret.retCleTsu = rowTran.utilisateur;
                }
                case "IFTB", "MFTB" -> {
                    R_ILUT rowTran = getR(rowInModel);
                    // For the phone format screens, only a click on column 9 gives a key: a fixed
                    // prefix followed by the row's format code. Otherwise retCleTsu is left unset.
                    switch (colClicInModel) {
                        case(9) -> ret.retCleTsu = "008IL011" + rowTran.fmtTel;
                    }
                }
                default -> {}
            }
        }
        return ret;
    }

    /**
     * Fetches the model row, not the view row; callers must pass a model index.
     */
    private R_ILUT getR(int rowInModel) {
        return (R_ILUT) ((R_ILUT) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
    }


    /**
     * Panel of this screen: an optional Excel or recopy strip at the bottom, a one-row filter
     * table, and the data table.
     */
    public class ILUTn extends Contenu {
        public ILUTn(String mode) {
            setLayout(null);          // gestionnaire de mise en page
            // Starts from the global line count less four. The bottom strip can reduce this
            // further, and the returned count is kept.
            nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
            Contexte.PnlBasRet ret = ILUTcontexte.this.P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
            nbLignesEquivalentes16 = ret.lign;
            lExcelOuRecop          = ret.ler;

            // Builds the filter and data tables from the outer screen's descriptor, so dtb must
            // already be set.
            super.creContainer(ILUTcontexte.this.TYP_TRN_EXCEL_OU_RECOPIER(), mode, ILUTcontexte.this.dtb);
            Row flt = new R_ILUT(ILUTcontexte.this.dtb);
            tbContainer.granitostablemodelfiltre.addGRow(flt);
            // Places the filter table in slot 1 and the data table in slot 2, then adds slot 3 for
            // the mode and finishes the layout.
            nrh.ajoute(1, tbContainer.granitostablefiltre);
            nrh.ajoute(2, tbContainer.granitostable);
            super.ajoute(3, mode);
            fini();
        }

        /**
         * Sizes the content from the descriptor, taking into account whether the Excel or recopy
         * strip is present.
         */
        @Override public void sizeContenu(Contenu.PremierSize premier) {
            super.sizeContenuContainerSansAutre(ILUTcontexte.this.dtb, premier, ILUTcontexte.this.TYP_TRN_EXCEL_OU_RECOPIER());
        }
    }
}
