/*
 * Lists, checks and saves value records (Tbvaleur) in an editable table, and under the GETC or
 * GETT codes fetches new price (Tbcrsval) or rate (Tbtxchge) lists for the selected rows and turns
 * them into insert or update actions. The transaction code read in the constructor sets typTrn,
 * which steers each phase: key defaults, the database read into listePourCleHaute, the row loop
 * P220_boucleTable, the worker calls and P300_traitementIsOK. P220_boucleTable runs twice, first
 * with From.LOAD to collect selections and rows to delete, then with From.AFTER to check fields
 * and report errors. The lists valToCheckBeforeDelete, valToLoadPrices and devToLoadTaux, and the
 * counter nbSel, are filled in the LOAD pass and read afterwards by the workers and the save step,
 * so those readers depend on that pass having run. P599_tableClic stores the clicked column in
 * indiceCol, and P600_keyFor reads it to build the key handed to the target transaction.
 */
package lantavel;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.FmtTfDtAvecUpDown;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILVL;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILVL;

import dalsavik.GETCidentManipulator;
import dalsavik.ILMTidentManipulator;

import brivelio.W_41_Lire_Db;
import brivelio.W_5_ClickLink;

import entit.Tbcrsval;
import entit.Tbtxchge;
import entit.Tbvaleur;
import entit.Timestampee;
import entit.ZJsonobjectEtAction;
import entit.complexe.JsGetT;
import entit.complexe.JsGetc;
import entit.complexe.JsonListeVal;
import entit.complexe.debranch.Debranche;
import entit.tgen.Tg_001_ILVL;
import entit.tgen.Tg_GEN_GenreDeTitre;
import entit.usedby.TbvaleurUsedBy;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

/**
 * Screen context whose behaviour depends on typTrn. Most checks and actions first test isGetCours,
 * isGetTaux or isGetTouC, so each of the three behaviours shares the same lifecycle methods but
 * takes different branches inside them.
 */
public class ILVLcontexte extends ZContexteAdapter implements IRepetitif {
    /**
     * Transaction codes compared with trn.getCdTran(). Only GETC, GETT, XLVL and ZLVL change
     * typTrn; MLVL and SLVL matter only in P130cleIsOK_w and P600_keyFor.
     */
    public static final String GETC = "GETC";
    public static final String GETT = "GETT";
    public static final String ILVL = "ILVL";
    public static final String MLVL = "MLVL";
    public static final String XLVL = "XLVL";
    public static final String SLVL = "SLVL";
    public static final String ZLVL = "ZLVL";
    private static final Logger logger = LogManager.getLogger(ILVLcontexte.class.getName());
    /**
     * Built from tbc_001 and passed to the descriptor; P600_keyFor reads its client number,
     * account type and account prefix to build ILMT-family keys.
     */
    Tg_001_ILVL tgg;
    final ILVLn panel;
    final Debranche param;
    /**
     * Stays ILVL unless the constructor maps the transaction code to another type, so MLVL and
     * SLVL screens run with ILVL checks.
     */
    D_ILVL.TypTrn typTrn = D_ILVL.TypTrn.ILVL;
    /**
     * Holds the codes of rows marked for deletion after the LOAD pass; P225_donnees_ecran_IsOK
     * replaces it with the database's references, and the AFTER pass reports each reference that
     * still exists.
     */
    private List<TbvaleurUsedBy> valToCheckBeforeDelete;
    /**
     * One entry per selected row in GETC, created only when the user confirmed; P222__w fills its
     * new and old price lists, and P300_traitementIsOK compares them.
     */
    private List<CoursValeur> valToLoadPrices;
    /**
     * Same role as valToLoadPrices for GETT, keyed by currency and financial place instead of
     * value code and price URL.
     */
    private List<TauxDevise> devToLoadTaux;
    /**
     * Count of selected rows. It is reset by P220_preCheckDonneesEcranIsOK and counted only in the
     * LOAD pass, so the AFTER pass reuses the LOAD total.
     */
    private int nbSel;

    /**
     * Constructeurs
     ****************/
    public ILVLcontexte(Debranche parm, int nbMax) {
        super(parm, 1, 1, nbMax);
        // Label texts come from list 5 of the parameter; later code reads entries by index, such
        // as 1 and 2 for the date captions and 90 or 91 for the confirmation text.
        labels = new Labels(parm.getListeLabels(5));
        param = parm;
        // Maps the code to typTrn before anything is built, because the descriptor, the panel and
        // isGetTouC all read typTrn.
        if (trn.getCdTran().equals(GETC)) {
            typTrn = D_ILVL.TypTrn.GETC;
        } else if (trn.getCdTran().equals(GETT)) {
            typTrn = D_ILVL.TypTrn.GETT;
        } else if (trn.getCdTran().equals(XLVL)) {
            typTrn = D_ILVL.TypTrn.XLVL;
        } else if (trn.getCdTran().equals(ZLVL)) {
            typTrn = D_ILVL.TypTrn.ZLVL;
        }
        // Order matters: tgg feeds the descriptor, and the descriptor dtb must exist before ILVLn,
        // whose constructor passes it to creContainer.
        tgg = new Tg_001_ILVL(tbc_001);
        dtb = new D_ILVL(R_ILVL.class, labels, lngUsr, typTrn, tgg);
        panel = new ILVLn(trn.getMode());
        addContenu(panel);

        // Scroll(ableParent) = Viewport
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());

        // In GETC and GETT the two date fields join the key fields, so they take part in the key
        // checks along with the filter.
        if (isGetTouC()) {
            panel.listeChampsCles.add(panel.dt_deb);
            panel.listeChampsCles.add(panel.dt_fin);
        }
        // Runs last, once the panel and its container exist, because it receives the finished
        // panel.
        super.p000_construitRecopier(panel);
    }

    /**
     * P010valDefCles
     ******************/
    @Override
    public void P010valDefCles() {
        // Clears the Excel or recopy line so that values from a previous run are not kept.
        if (TYP_TRN_EXCEL_OU_RECOPIER()) {
            panel.lExcelOuRecop.raz();
        }
        // GETT defaults the range from fifteen days before today up to today, both written as
        // dd.MM.yy.
        if (isGetTaux()) {
            Date dt = DateUtils_04.add_days(new Date(), -15);
            panel.dt_deb.setText(Gfmt.editDate(dt, "dd.MM.yy"));
            panel.dt_fin.setText(Gfmt.editDate(new Date(), "dd.MM.yy"));
        }
        boolean filtrer = false;
        // A key passed in from another transaction becomes the column 1 filter of filter row 0. It
        // is then cleared so that a later call does not apply it again.
        if (cleTsu != null && !isGetCours()) {
            panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(cleTsu, 1);
            filtrer = true;
            cleTsu = null;
        } else if (isGetCours() && cleTsu != null) {
            // On est dans getc, la cleTsu est le résultat d'un getc --> on va donc setter les champs concernés
            filtrer = true;
            // In GETC the passed key is an ident; identToFields splits it into two dates and two
            // filter values. Each date is parsed and written back as dd.MM.yy, so the field gets
            // one fixed format, and the filters go to columns 1 and 20 of filter row 0.
            GETCidentManipulator ii = new GETCidentManipulator(cleTsu);
            ii.identToFields();
            panel.dt_deb.setText(Gfmt.editDate(Gfmt.stringToDate(ii.s01_dt_deb, "dd.MM.yy"), "dd.MM.yy"));
            panel.dt_fin.setText(Gfmt.editDate(Gfmt.stringToDate(ii.s02_dt_fin, "dd.MM.yy"), "dd.MM.yy"));
            panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(ii.s03_flt_isin, 1);
            panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(ii.s04_flt_en_pos, 20);
            filtrer = true;
        }
        // The filter runs once, after either branch has put its values in place.
        if (filtrer) panel.tbContainer.granitostablefiltre.filtre();
    }

    /**
     * P120quickCleIsOK avec excel ou recopier
     **********************************************/
    @Override
    public boolean P120quickCleIsOK() {
        // Each date field that fails isCorrect gets its own ET001 message and is marked through
        // errOnField with keyOK, so both dates can be flagged in one pass.
        if (isGetTouC()) {
            if (!panel.dt_deb.isCorrect()) {
                messageC("ET001");
                errOnField(panel.dt_deb, keyOK);
            }
            if (!panel.dt_fin.isCorrect()) {
                messageC("ET001");
                errOnField(panel.dt_fin, keyOK);
            }
        }
        // The Excel and recopy checks run for every type, after the date checks.
        super.p120_quickExcel(null);
        super.p130_recopier_upload(panel);
        // Reset on each call so that an old text cannot reach the confirmation. It is set only
        // when the key is valid: label 91 for GETT, 90 for GETC, and null for the other codes.
        confirmeLibSpecific = null;
        if (keyOK.get()) {
            switch (trn.getCdTran()) {
                case GETT:
                    confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(91));
                    break;
                case GETC:
                    confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(90));
                    break;
            }
        }
        return keyOK.get();
    }

    /**
     * p130cleIsOK_w
     *****************/
    @Override
    public Object P130cleIsOK_w(int idW) { // Va servir à relire Tbvaleur ordonné par cd_isin uniquement en SLVL et MLVL
        // Only MLVL and SLVL reload every Tbvaleur into Listes.M_TBVALEUR, keyed by cd_isin in the
        // order returned. LinkedHashMap keeps the first position of a duplicate code but stores
        // the last value. On failure the shared map is left as it was and ET049 is shown. The
        // method returns null in every case.
        if (trn.getCdTran().equals(MLVL) || trn.getCdTran().equals(SLVL)) {
            try {
                JsonListeVal jvl = Modele.getInstance().dbManager.p600_selectOne(JsonListeVal.class, new JSONObject());
                Map<String, Tbvaleur> ret = new LinkedHashMap<>();
                for (Tbvaleur val : jvl.getListeVals()) {
                    ret.put(val.getCdIsin(), val);
                }
                Listes.M_TBVALEUR = ret;
            } catch (Exception e) {
                logger.info(e);
                messageC("ET049", e.getMessage());
            }
        }
        return null;
    }

    /**
     * p400LireDB
     ****************/
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        recopie = false;
        // The database is read only while keyPrev is null. Any non-null marker then blocks new
        // reads, so later calls only set reloadPage to false.
        if (keyPrev == null) {
            keyPrev = "toto";
            List<Timestampee> temp = new ArrayList<>();
            JSONObject key = new JSONObject();
            // GETT reads exchange rates with SELECT_03 and an empty key; the other types read the
            // whole value list. If that read fails, temp stays empty, keyOK turns false and focus
            // goes to the first key field.
            if (isGetTaux()) {
                temp = P400_lecture(Modele.getInstance().dbManager, Tbtxchge.class, Enms.AccesType.SELECT_03, key);
            } else {
                try {
                    JsonListeVal jvl = Modele.getInstance().dbManager.p600_selectOne(JsonListeVal.class, new JSONObject());
                    temp.addAll(jvl.getListeVals());
                } catch (Exception e) {
                    logger.info(e);
                    messageC("ET023", e.getMessage());
                    getFirstChampCle().i_man_focusPrepare();
                    keyOK.compareAndSet(true, false);
                }
            }
            // Both calls run even after a failed read, so the status and the list shown are built
            // from an empty list.
            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp);
            // Recopy reads the same list from dbAutre and wraps each Tbvaleur as a row to upsert.
            // temp is replaced only after listePourCleHaute was built, so the screen still shows
            // the local data.
            if (TYP_TRN_RECOPIER()) {
                try {
                    JsonListeVal jvl = dbAutre.p600_selectOne(JsonListeVal.class, key);
                    temp = new ArrayList<>(jvl.getListeVals());
                    lActuelleToBeUpserted = new ArrayList<>();
                    for (int i = 0; i <= temp.size() - 1; i++) lActuelleToBeUpserted.add(new R_ILVL((Tbvaleur) temp.get(i), dtb, lngUsr));
                } catch (Exception e) {
                    logger.info(e);
                    messageC("ET023", e.getMessage());
                    getFirstChampCle().i_man_focusPrepare();
                    keyOK.compareAndSet(true, false);
                }
            }
        } else {
            ret.reloadPage = false;
        }
        return ret;
    }

    /**
     * P401LireDbToPnl
     ***************************/
    @Override
    public boolean P401_lireDbToPnl() {
        // When the model is empty in update mode, one blank row is added so the user has a line to
        // type into.
        GTbModel model = beforeN(recopie, true);
        if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
            // si la ligne 0 existe on n'a rien à faire
            model.addGRow(new R_ILVL(dtb));
        }
        return false;
    }

    /**
     * p220PreCheckDonneesEcranIsOK
     ********************************/
    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        // Sets the selection count to zero so that each check counts selections from scratch.
        nbSel = 0;
        return P220_boucleTable(Contexte.From.LOAD);
    }

    /**
     * P220_boucleTable - JTable rows
     *****************************************************************************/
    public boolean P220_boucleTable(Contexte.From from) {
        // LOAD only collects: it creates new lists and skips field checks for rows that are
        // created, updated or, in update mode, already exist. AFTER first removes unused rows,
        // then checks every field.
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb table = panel.tbContainer.granitostable;
        if (from.equals(Contexte.From.LOAD)) {
            valToCheckBeforeDelete = new ArrayList<>();
            // The price and rate lists are recreated only when the user confirmed, so without
            // confirmation they keep their previous contents, or null on first use.
            if (confirmationOui()) {
                valToLoadPrices = new ArrayList<>();
                devToLoadTaux = new ArrayList<>();
            }
        } else {
            panel.tbContainer.supprimeRowsInutiles();
        }
        // With confirmation the loop covers all rows; without it, only the rows visible between
        // the top and bottom of the viewport. A negative first row skips the loop.
        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        int premier = 0;
        int dernier = table.getRowCount() - 1;
        if (!confirmationOui()) {
            premier = rgrt.rowTop;
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }
        boolean deja = false;
        for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
            // Rows are addressed in the view but read from the model, since sorting or filtering
            // can make the two indexes differ.
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            R_ILVL rowData = (R_ILVL) model.getRow(rowInModel);
            if (from.equals(Contexte.From.LOAD)) {
                if (rowData.selected()) {
                    nbSel++;
                    if (confirmationOui()) {
                        valToLoadPrices.add(new CoursValeur(rowData.isinDev, rowData.url_crs));
                        devToLoadTaux.add(new TauxDevise(rowData.isinDev, rowData.lib_c_plFin));
                    }
                }
                if (rowData.suppression() || TYP_TRN_SUPPRESSION()) {
                    valToCheckBeforeDelete.add(new TbvaleurUsedBy(rowData.isinDev));
                }
                // In LOAD, these rows leave the loop before any field check. Their checks run in
                // the AFTER pass, where this block is skipped.
                if (rowData.creatOuUpdate() || (rowData.existe() && TYP_TRN_MISE_A_JOUR())) {
                    continue;
                }
            }
            if (resetAndContinue(rowInModel, from)) {
                continue;
            }
            // GETC and GETT check only the selection and never reach the field checks below. The
            // missing-selection error is given once, on the first row checked. The too-many error
            // is given on every row checked: with nbDW 3 and 5 rows selected, each visited row
            // gets EF052 and a red column 0.
            if (isGetTouC()) {
                if (!deja) {
                    deja = true;
                    if (nbSel <= 0) {
                        indiceCol = 0;
                        if (isGetCours()) {
                            messageC("EF050");
                        } else {
                            messageC("EF051");
                        }
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                if (nbSel > nbDW) {
                    // Plus de lignes sélectionnées que de chargements autorisés
                    indiceCol = 0;
                    messageC("EF052", "xxx", String.valueOf(nbDW), "");
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
                continue;
            }
            // Column 1 is mandatory. When it is filled, the code is left-padded to
            // Tbvaleur.k_LG_VAL so it matches the stored key length.
            indiceCol = 1;
            if (!checkLibOblig(rowData.isinDev, D_ILVL.S_01_ISIN_DEV)) {
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
            } else if (!isGetTouC()) {
                rowData.isinDev = Utils_04.lPad(rowData.isinDev, Tbvaleur.k_LG_VAL);
            }
            // Only in the AFTER pass, when valToCheckBeforeDelete holds the references found in
            // the database: each reference whose code matches the row, ignoring case, gives EF053
            // naming the referencing table.
            if ((rowData.suppression() || TYP_TRN_SUPPRESSION()) && !from.equals(Contexte.From.LOAD)) {
                for (TbvaleurUsedBy tbvub : valToCheckBeforeDelete) {
                    if (tbvub.getCdIsin().equalsIgnoreCase(rowData.isinDev)) {
                        messageC("EF053", "xxx", tbvub.getCdIsin(), tbvub.getTable() + " -> supprimez d'abord ses références dans " + tbvub.getTable());
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, 0, donneesOK);
                    }
                }
            }

            indiceCol = 2;
            if (visibleOuConfirmationOui(indiceCol) && !isGetTouC()) {
                // Fills the short label from the trimmed long label only when it fits. For
                // example, a lib of "  ABC " trims to length 3; if nbChar is at least 3,
                // lib_c_plFin becomes "ABC" and the cell turns bold green.
                if (Utils_04.isBlank(rowData.lib_c_plFin) && Utils_04.isNotBlank(rowData.lib) && rowData.lib.trim().length() <= dtb.getCarac(D_ILVL.S_05_LIB_C_PL_FIN).nbChar) {
                    rowData.lib_c_plFin = rowData.lib.trim();
                    rowData.setGrasGreen(indiceCol);
                    rowData.setStatutUpdate(table);
                }
                if (!checkLibOblig(rowData.lib_c_plFin, D_ILVL.S_05_LIB_C_PL_FIN)) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }

            indiceCol = 3;
            if (visibleOuConfirmationOui(indiceCol)) {
                trouve = true;
                // The genre label is filled before the checks. A blank genre gives ET002 and an
                // unknown genre gives ET003; either one marks column 3.
                Tg_GEN_GenreDeTitre genrTit = new Tg_GEN_GenreDeTitre(rowData.genr_tit);
                rowData.genr_tit_l = genrTit.getLibAbrLngUsr();
                if (Utils_04.isBlank(rowData.genr_tit)) {
                    messageC("ET002", D_ILVL.S_10_GENR_TIT);
                    trouve = false;
                } else if (genrTit.isVide()) {
                    messageC("ET003", D_ILVL.S_10_GENR_TIT + " " + rowData.genr_tit);
                    trouve = false;
                }
                if (!trouve) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }

            indiceCol = 16;
            // Reset here because the genre check above may have left trouve false.
            trouve = true;
            if (visibleOuConfirmationOui(indiceCol)) {
                // A blank quote currency takes the site's local currency, except for genre IND. It
                // must then exist in the DEV list, again except for IND.
                if (Utils_04.isBlank(rowData.dev_quot) && !rowData.genr_tit.equalsIgnoreCase("IND")) {
                    rowData.dev_quot = controleur.systemInfos.site.getDevLoc();
                    rowData.setGrasGreen(indiceCol);
                    rowData.setStatutUpdate(table);
                }
                if (Listes.p901_lecture("DEV", rowData.dev_quot).isVide() && !rowData.genr_tit.equalsIgnoreCase("IND")) {
                    messageC("ET003", D_ILVL.S_25_DEV);
                    trouve = false;
                }
                // Un indice n'accepte pas de devise de cotation
                if (trouve && Utils_04.isNotBlank(rowData.dev_quot) && !rowData.suppression() && rowData.genr_tit.equalsIgnoreCase("IND")) {
                    messageC("EF011");
                    rowData.setRouge(3);
                    trouve = false;
                }
                if (!trouve) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            indiceCol = 18;
            if (visibleOuConfirmationOui(indiceCol)) {
                // A blank value takes onUser.n as its default, and checkON then validates whatever
                // value is present.
                if (Utils_04.isBlank(rowData.indice)) {
                    rowData.indice = controleur.systemInfos.onUser.n;
                    rowData.setGrasGreen(indiceCol);
                    rowData.setStatutUpdate(table);
                }
                if (!super.checkON(rowData.indice, D_ILVL.S_35_INDICE)) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            indiceCol = 19;
            if (visibleOuConfirmationOui(indiceCol)) {
                // A blank long label copies the short label. Unlike the other defaults, this copy
                // is not shown in green and does not mark the row as updated.
                if (Utils_04.isBlank(rowData.lib) && Utils_04.isNotBlank(rowData.lib_c_plFin)) {
                    rowData.lib = rowData.lib_c_plFin;
                }
                if (!checkLibOblig(rowData.lib, D_ILVL.S_40_LIB)) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
            indiceCol = 21;
            if (visibleOuConfirmationOui(indiceCol)) {
                // Same default-then-validate rule as column 18, applied to recup_getc.
                if (Utils_04.isBlank(rowData.recup_getc)) {
                    rowData.recup_getc = controleur.systemInfos.onUser.n;
                    rowData.setGrasGreen(indiceCol);
                    rowData.setStatutUpdate(table);
                }
                if (!super.checkON(rowData.recup_getc, D_ILVL.S_70_RECUP_GETC)) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }

        }
        // Only the AFTER pass reports its result, after moving to the page with the first error;
        // the LOAD pass always returns true.
        if (from.equals(Contexte.From.AFTER)) {
            pagineErreur();
            return donneesOK.get();
        } else {
            return true;
        }
    }

    /**
     * P400bAlimListePourCleHaute -extends- ZContAdapt
     ***********************************************************************/
    @Override
    public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
        // Rebuilds the list on each call. Each element must be a Tbtxchge in GETT and a Tbvaleur
        // otherwise, or the cast fails.
        listePourCleHaute = new ArrayList<>();
        R_ILVL ri;
        for (int i = 0; i <= temp.size() - 1; i++) {
            if (isGetTaux()) {
                ri = new R_ILVL((Tbtxchge) temp.get(i), dtb);
            } else {
                ri = new R_ILVL((Tbvaleur) temp.get(i), dtb, lngUsr);
                // Elimination si getc de cours dont on n'a pas l'url ou la propriété pour le choper
                if (isGetCours()) {
                    if (Utils_04.isBlank(ri.url_crs) || !ri.recup_getc.equalsIgnoreCase("O")) {
                        continue;
                    }
                }
            }
            // GETC and GETT rows start with action X, which matches the allowed_x_only setting of
            // the table model.
            if (isGetTouC()) {
                ri.actionColumn = "X";
            }
            listePourCleHaute.add(ri);
        }
    }

    /**
     * P222donneesEcranJSONIsOK--> décomposé en fonction des cas
     ************************************************************/
    public void P225_donnees_ecran_IsOK() {
        // For GETC and GETT the first worker also fetches entry 0. For the other types it sends
        // the codes marked for deletion and replaces valToCheckBeforeDelete with the references
        // the database returns. With no codes, no call is made and the list stays empty.
        if (isGetTouC()) {
            P222__w(0);
        } else {
            List<JSONObject> listeToSend = new ArrayList<>();
            for (TbvaleurUsedBy lVal : valToCheckBeforeDelete) {
                JSONObject valeur = new JSONObject();
                DbManager.asMap(valeur).put("cd_isin", lVal.getCdIsin());
                listeToSend.add(valeur);
            }
            try {
                if (!listeToSend.isEmpty()) {
                    valToCheckBeforeDelete = Modele.getInstance().dbManager.manyFomListe(TbvaleurUsedBy.class, listeToSend, Enms.AccesType.SELECT_01);
                }
            } catch (Exception e) {
                logger.info(e);
                donneesOK.compareAndSet(true, false);
                messageC("ET023", e.getMessage());
            }
        }
    }

    /**
     * Worker 1 runs P225_donnees_ecran_IsOK. Each later worker in GETC or GETT loads entry idW-1,
     * so idW 3 fetches the third selected row, and together the workers cover one entry each.
     */
    @Override
    public Object P222_donnees_ecran_IsOK_w(int idW) {
        if (idW == 1) {
            this.P225_donnees_ecran_IsOK();
        } else {
            if (isGetTouC()) P222__w(idW - 1);
        }
        return null;
    }

    public void P222__w(int ind) {
        // Does nothing without confirmation or when ind is past the list. With two entries, ind 2
        // gives 3 > 2 and returns, so extra workers are harmless.
        if (!confirmationOui()) return;
        if (isGetCours() && ind + 1 > valToLoadPrices.size()) return;
        if (isGetTaux() && ind + 1 > devToLoadTaux.size()) return;
        try {
            JSONObject key = new JSONObject();
            // GETC sends the value code, its price URL and both dates as yyyy-MM-dd; the result
            // gives the fetched prices and those already stored. The other branch sends the
            // currency under the same isin key, with its financial place.
            if (isGetCours()) {
                DbManager.asMap(key).put("isin", valToLoadPrices.get(ind).isin);
                DbManager.asMap(key).put("url_crs", valToLoadPrices.get(ind).url_crs);
                DbManager.asMap(key).put("dtdeb", Gfmt.editLocalDate(panel.dt_deb.date, "yyyy-MM-dd"));
                DbManager.asMap(key).put("dtfin", Gfmt.editLocalDate(panel.dt_fin.date, "yyyy-MM-dd"));
                JsGetc jsGetc = Modele.getInstance().dbManager.p600_selectOne(JsGetc.class, key, Enms.Debug.NON, Enms.DeuxFois.OUI);
                valToLoadPrices.get(ind).listeCrsNew = jsGetc.getListeCrsNew();
                valToLoadPrices.get(ind).listeCrsOld = jsGetc.getListeCrsOld();
            } else {
                DbManager.asMap(key).put("isin", devToLoadTaux.get(ind).dev);
                DbManager.asMap(key).put("place_fin", devToLoadTaux.get(ind).placeFin);
                DbManager.asMap(key).put("dtdeb", Gfmt.editLocalDate(panel.dt_deb.date, "yyyy-MM-dd"));
                DbManager.asMap(key).put("dtfin", Gfmt.editLocalDate(panel.dt_fin.date, "yyyy-MM-dd"));
                JsGetT jsGetT = Modele.getInstance().dbManager.p600_selectOne(JsGetT.class, key, Enms.Debug.NON, Enms.DeuxFois.OUI);
                devToLoadTaux.get(ind).listeTxNew = jsGetT.getListeTxNew();
                devToLoadTaux.get(ind).listeTxOld = jsGetT.getListeTxOld();
            }

        } catch (Exception e) {
            logger.info(e);
            donneesOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
        }
    }

    /**
     * p225_donnees_ecran_IsOK_done
     *******************************/
    @Override
    public boolean P225_donnees_ecran_IsOK_done() {
        // Second pass of the row loop, run with From.AFTER so that the field checks and error
        // paging happen.
        return P220_boucleTable(Contexte.From.AFTER);
    }

    boolean isGetCours() {
        return typTrn.equals(D_ILVL.TypTrn.GETC);
    }

    boolean isGetTaux() {
        return typTrn.equals(D_ILVL.TypTrn.GETT);
    }

    /**
     * True for both fetch types; used wherever only the selection, not the field contents, is
     * checked.
     */
    boolean isGetTouC() {
        return typTrn.equals(D_ILVL.TypTrn.GETC) || typTrn.equals(D_ILVL.TypTrn.GETT);
    }

    /**
     * P300traitementIsOK
     *********************/
    @Override
    public boolean P300_traitementIsOK() {
        // Excel without mail writes the screen straight to a workbook; every other path builds
        // lists row by row.
        if (TYP_TRN_EXCEL() && !panel.lExcelOuRecop.mail()) {
            return super.P305_screenToExcelAndOpen(panel.tbContainer.granitostable,
                    panel.lExcelOuRecop.excel_titre.i_man_getCurrentText(), "Xlvl");
        } else {
            List<JSONObject> listeExcel = new ArrayList<>();
            List<ZJsonobjectEtAction> liste = new ArrayList<>();
            GTb table = panel.tbContainer.granitostable;
            GTbModel model = panel.tbContainer.granitostablemodel;
            int rowInModel;
            for (int rowInTable = 0; rowInTable <= table.getRowCount() - 1; rowInTable++) {
                rowInModel = table.convertRowIndexToModel(rowInTable);
                R_ILVL rowSquel = (R_ILVL) model.getRow(rowInModel);
                // Rows for which existe() is true, outside deletion mode, add a key to the Excel
                // list. Unless recopying, they are then skipped, except selected rows in GETC or
                // GETT. So other rows and all deletion-mode rows go on to build actions.
                if (rowSquel.existe() && !TYP_TRN_SUPPRESSION()) {
                    if (TYP_TRN_EXCEL()) {
                        JSONObject tmpKey = Tbvaleur.getSimpleKey(rowSquel.isinDev);
                        listeExcel.add(tmpKey);
                    }
                    if (!TYP_TRN_RECOPIER()) {
                        if (isGetTouC()) {
                            if (!rowSquel.selected()) {
                                continue;
                            }
                            Utils_04.rien();
                        } else {
                            continue;
                        }
                    }
                }
                // id de la ligne récupéré dans la table
                String id = table.getStrKey(table.listeColCles, rowInModel);
                // Each fetched price is matched with stored prices on date and hour. With no match
                // it is an INSERT. Equal prices are skipped: BigDecimal compareTo treats 12.50 and
                // 12.5 as equal. A different price becomes UPDATE_CHK_TS, carrying the stored
                // row's update date and user.
                if (isGetCours()) {
                    for (CoursValeur coursVal : valToLoadPrices) {
                        if (!coursVal.isin.equals(rowSquel.isinDev)) {
                            continue;
                        }
                        l3:
                        for (Tbcrsval crsN : coursVal.listeCrsNew) {
                            Enms.AccesType at = Enms.AccesType.INSERT;
                            LocalDate ldN = crsN.getDtcrs();
                            int hrN = crsN.getHrCrs();
                            BigDecimal valN = crsN.getCrsBd();
                            Timestampee timestampee = new Tbcrsval(crsN.getIsin(), crsN.getDtcrs(), crsN.getHrCrs(), "C", crsN.getCrsBd(), crsN.getOuvBd(), crsN.getHighBd(), crsN.getLowBd(), crsN.getVolumeBd());
                            for (Tbcrsval crsO : coursVal.listeCrsOld) {
                                if (ldN.equals(crsO.getDtcrs()) && hrN == crsO.getHrCrs()) {
                                    if (valN.compareTo(crsO.getCrsBd()) == 0) {
                                        continue l3;
                                    } else {
                                        at = Enms.AccesType.UPDATE_CHK_TS;
                                        timestampee.setDtMaj(crsO.getDtMaj());
                                        timestampee.setUtilisateurMaj(crsO.getUtilisateurMaj());
                                    }
                                }
                            }
                            ZJsonobjectEtAction ret = new ZJsonobjectEtAction(timestampee, at, id);
                            liste.add(ret);
                        }
                    }
                } else if (isGetTaux()) {
                    // Same rule for rates, matched on date and financial place. Here setTs writes
                    // the stored update stamp onto the fetched rate before it is copied into a new
                    // Tbtxchge.
                    for (TauxDevise tauxDev : devToLoadTaux) {
                        if (tauxDev.dev.equals(rowSquel.isinDev) && tauxDev.placeFin.equals(rowSquel.lib_c_plFin)) {
                            l4:
                            for (Tbtxchge txN : tauxDev.listeTxNew) {
                                Enms.AccesType at = Enms.AccesType.INSERT;
                                LocalDate ldN = txN.getDt8();
                                String plFinN = txN.getPlaceFin();
                                BigDecimal valN = txN.getTxBd();
                                for (Tbtxchge crsO : tauxDev.listeTxOld) {
                                    if (ldN.equals(crsO.getDt8()) && plFinN.equals(crsO.getPlaceFin())) {
                                        if (valN.compareTo(crsO.getTxBd()) == 0) {
                                            continue l4;
                                        } else {
                                            at = Enms.AccesType.UPDATE_CHK_TS;
                                            txN.setTs(crsO.getDtMaj(), crsO.getUtilisateurMaj() );
                                        }
                                    }
                                }
                                Timestampee timestampee = new Tbtxchge(txN);
                                ZJsonobjectEtAction ret = new ZJsonobjectEtAction(timestampee, at, id);
                                liste.add(ret);
                            }
                        }
                    }
                } else {
                    // Plain value types save one Tbvaleur per row, with trimmed labels and the
                    // indicator converted by onToSto. In recopy with encryption, both labels are
                    // replaced with encrypted values before createZ.
                    Tbvaleur timestampe = new Tbvaleur(rowSquel.isinDev, rowSquel.lib.trim(), rowSquel.lib_c_plFin.trim(),
                            Utils_04.onToSto(lngUsr, rowSquel.indice), rowSquel.dev_quot, rowSquel.genr_tit, rowSquel.url, rowSquel.url_crs, rowSquel.recup_getc);
                    if (TYP_TRN_RECOPIER() && panel.lExcelOuRecop.crypter()) {
                        timestampe.setLib(Utils_04.crypte(rowSquel.lib));
                        timestampe.setLibC(Utils_04.crypte(rowSquel.lib_c_plFin));
                    }
                    liste.add(createZ(id, rowSquel, timestampe));
                }
            }
            // The Excel path sends only the collected keys; the other paths send the action list.
            if (TYP_TRN_EXCEL()) {
                return P305_traitementListeIsOK_Excel(Tbvaleur.class, listeExcel, panel.lExcelOuRecop.excel_titre.i_man_getCurrentText());
            } else {
                return P305_traitementListeIsOK(liste);
            }
        }
    }

    /**
     * tableClic
     ************/
    @Override
    public String P599_tableClic(int lineInModel, int colInModel) {
        // Reset first so that P600_keyFor never sees the column of an earlier click. Columns that
        // return a code store their index; link columns open a URL in the background and return
        // null.
        indiceCol = -1;
        switch (colInModel) {
            case 1:
                // Column 1 leads to IFTB in GETT and to ILVL in GETC; for other types it returns
                // null.
                if (isGetTaux()) {
                    indiceCol = colInModel;
                    return "IFTB";
                } else if (isGetCours()) {
                    indiceCol = colInModel;
                    return ILVL;
                }
                break;
            case 2:
                if (isGetTaux()) {
                    indiceCol = colInModel;
                    return "IFTB";
                } else {
                    // Outside GETT, column 2 opens the row's URL without first checking that it is
                    // blank.
                    new W_5_ClickLink(getR(lineInModel).url, panel.tbContainer.granitostable, lineInModel, colInModel).execute();
                }
                break;
            case 3:
            case 4:
            case 18:
                indiceCol = colInModel;
                return "IFTB";
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                indiceCol = colInModel;
                return "MLMT";
            case 6:
            case 16:
            case 17:
                indiceCol = colInModel;
                if (isGetTaux()) {
                    return "ILTX";
                } else {
                    return "ILCR";
                }
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                indiceCol = colInModel;
                return "MLVR";
            case 19:
                if (!isGetTaux()) {
                    new W_5_ClickLink(getR(lineInModel).url, panel.tbContainer.granitostable, lineInModel, colInModel).execute();
                }
                break;
            case 22: {
                String sUrl = getR(lineInModel).url;
                if (Utils_04.isNotBlank(sUrl)) {
                    W_5_ClickLink w5 = new W_5_ClickLink(sUrl, panel.tbContainer.granitostable, lineInModel, colInModel);
                    w5.execute();
                }
                break;
            }
            // Opens the price URL only when it is not blank, as column 22 does for the main URL.
            case 23: {
                String sUrlCrs = getR(lineInModel).url_crs;
                if (Utils_04.isNotBlank(sUrlCrs)) {
                    W_5_ClickLink w5 = new W_5_ClickLink(sUrlCrs, panel.tbContainer.granitostable, lineInModel, colInModel);
                    w5.execute();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Only column 21 has a help key; every other column returns null.
     */
    @Override
    public String P599_tableHelp(int rowInModel, int colInModel) {
        switch (colInModel) {
            case 21:
                return "GETC-RECUP";
        }
        return null;
    }

    /**
     * p600_keyFor
     **************/
    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        // Builds the key that the target transaction receives. Value transactions take the row's
        // code; with no row (a negative index) they take the filter's column 1 value, right-padded
        // to k_LG_VAL.
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch (sNewTrn) {
            case ILVL:
            case MLVL:
            case ZLVL:
            case XLVL:
            case SLVL:
            case "ILCR":
            case "MLCR":
            case "SLCR":
            case "ZLCR":
            case "XLCR":
                if (rowInModel >= 0) {
                    R_ILVL rowTran = getR(rowInModel);
                    ret.retCleTsu = rowTran.isinDev;
                } else {
                    GTb tbflt = panel.tbContainer.granitostablefiltre;
                    ret.retCleTsu = Utils_04.rPad(tbflt.getValue(0, 1), Tbvaleur.k_LG_VAL);
                }
                break;
            case "ILVR":
            case "GRAF":
            case "MLVR":
                if (rowInModel >= 0) {
                    R_ILVL rowTran = getR(rowInModel);
                    ret.retCleTsu = rowTran.isinDev;
                } else {
                    GTb tbflt = panel.tbContainer.granitostablefiltre;
                    ret.retCleTsu = Utils_04.rPad(tbflt.getValue(0, 1), Tbvaleur.k_LG_VAL);
                }
                break;
            // GETC gets an ident in which only the value filter is set, the form that
            // P010valDefCles splits with identToFields.
            case GETC:
                GETCidentManipulator ii = new GETCidentManipulator("");
                if (rowInModel >= 0) {
                    R_ILVL rowTran = getR(rowInModel);
                    ii.s03_flt_isin = rowTran.isinDev;
                } else {
                    GTb tbflt = panel.tbContainer.granitostablefiltre;
                    ii.s03_flt_isin = Utils_04.rPad(tbflt.getValue(0, 1), Tbvaleur.k_LG_VAL);
                }
                ret.retCleTsu = ii.fieldsToIdent();
                break;
            // The key is the currency followed by the financial place. With no row it stays unset.
            case "ILTX":
                if (rowInModel >= 0) {
                    R_ILVL rowTran = getR(rowInModel);
                    ret.retCleTsu = rowTran.isinDev + rowTran.lib_c_plFin;
                }
                break;
            // In GETT, indiceCol 1 gives DEV plus the code and 2 gives PLF plus the place. Other
            // types use 3 or 4 for the genre and 18 for the indicator. Any other column leaves the
            // key unset.
            case "IFTB":
                if (isGetTaux()) {
                    if (rowInModel >= 0) {
                        switch (indiceCol) {
                            case 1: {
                                R_ILVL rowTran = getR(rowInModel);
                                ret.retCleTsu = "DEV" + rowTran.isinDev;
                                break;
                            }
                            case 2: {
                                R_ILVL rowTran = getR(rowInModel);
                                ret.retCleTsu = "PLF" + rowTran.lib_c_plFin;
                                break;
                            }
                        }
                    }
                    break;
                }
                if (rowInModel >= 0) {
                    switch (indiceCol) {
                        case 3:
                        case 4: {
                            R_ILVL rowTran = getR(rowInModel);
                            ret.retCleTsu = "GEN" + rowTran.genr_tit;
                            break;
                        }
                        case 18: {
                            R_ILVL rowTran = getR(rowInModel);
                            ret.retCleTsu = "102" + lngUsr + rowTran.indice;
                            break;
                        }
                    }
                }
                break;
            // The account number joins the tgg prefix and the row currency with a dash, so prefix
            // ABC and currency XYZ give ABC-XYZ. With no row, no key is built.
            case "ILMT":
            case "MLMT":
            case "MLMD":
            case "XLMT": {
                ILMTidentManipulator im = new ILMTidentManipulator("");
                if (rowInModel >= 0) {
                    R_ILVL rowTran = getR(rowInModel);
                    im.s01_no_cli = tgg.getIlmtNoCli();
                    im.s02_tnr_cpte = tgg.getIlmtTnrCpte();
                    im.s03_no_cpte = tgg.getIlmtPrefixNoCpte() + "-" + rowTran.dev_quot;
                    im.s04_no_isin = rowTran.isinDev;
                    ret.retCleTsu = im.fieldsToIdent();
                }
            }
        }
        return ret;
    }

    /**
     * Takes a model index, not a view index; callers pass model rows.
     */
    private R_ILVL getR(int rowInModel) {
        return (R_ILVL) ((GTb) panel.tbContainer.granitostable).getModelGranitos().getRow(rowInModel);
    }

    /**
     * Fetch unit for one selected value. Both lists start empty, so P300_traitementIsOK can loop
     * over them even if the fetch failed.
     */
    public static class CoursValeur {
        public String isin;
        public String url_crs;
        public List<Tbcrsval> listeCrsNew;
        public List<Tbcrsval> listeCrsOld;

        public CoursValeur(String pIsin, String pUrl_crs) {
            isin = pIsin;
            url_crs = pUrl_crs;
            listeCrsNew = new ArrayList<>();
            listeCrsOld = new ArrayList<>();
        }
    }

    /**
     * Fetch unit for one currency and place. dev receives the row's code and placeFin its short
     * label.
     */
    public static class TauxDevise {
        public String dev;
        public String placeFin;
        public List<Tbtxchge> listeTxNew;
        public List<Tbtxchge> listeTxOld;

        public TauxDevise(String pIsin, String pPlace) {
            dev = pIsin;
            placeFin = pPlace;
            listeTxNew = new ArrayList<>();
            listeTxOld = new ArrayList<>();
        }
    }

    /**
     * ContPnl
     **********/
    public class ILVLn extends Contenu {
        // In the header
        final GLabelGtf l_dt_deb;
        final GLabelGtf l_dt_fin;
        /**
         * Date range controls, shown and laid out only in GETC and GETT; P222__w reads their date
         * values and P010valDefCles sets their text.
         */
        final FmtTfDtAvecUpDown dt_deb;
        final FmtTfDtAvecUpDown dt_fin;

        /**
         * ILVLn
         **************/
        ILVLn(String mode) {
            // No layout manager: each component gets its position from setBounds in sizeContenu.
            setLayout(null);
            // The row budget starts four below nbLignes21, one lower again when the date row is
            // shown, and is then reduced by the bottom panel.
            nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
            if (isGetTouC()) {
                nbLignesEquivalentes16--;
            }
            Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
            nbLignesEquivalentes16 = ret.lign;
            lExcelOuRecop = ret.ler;

            l_dt_deb = new GLabelGtf(labels.getTxt(1));
            l_dt_deb.setName("l_dt_deb");
            l_dt_fin = new GLabelGtf(labels.getTxt(2));
            l_dt_fin.setName("l_dtfin");

            dt_deb = new FmtTfDtAvecUpDown();
            dt_deb.setName("dt_deb");
            dt_fin = new FmtTfDtAvecUpDown();
            dt_fin.setName("dt_fin");

            super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
            // Fetch screens block the i, r, j and s actions on the table and allow only x, the
            // action that P400b_alimListePourCleHaute presets.
            if (isGetTouC()) {
                tbContainer.granitostable.getModelGranitos().autorise_i = false;
                tbContainer.granitostable.getModelGranitos().autorise_r = false;
                tbContainer.granitostable.getModelGranitos().autorise_j = false;
                tbContainer.granitostable.getModelGranitos().allowed_s = false;
                tbContainer.granitostable.getModelGranitos().allowed_x_only = true;
            }
            // Filter row 0, read by P010valDefCles and P600_keyFor, is created here.
            Row flt = new R_ILVL(dtb);
            tbContainer.granitostablemodelfiltre.addGRow(flt);
            // Header rows: 1 holds the dates (fetch types only), 2 the filter, 3 the table and 4
            // the bottom panel.
            if (isGetTouC()) {
                nrh.ajoute(1, dt_deb);
                nrh.ajoute(1, dt_fin);
            }
            nrh.ajoute(2, tbContainer.granitostablefiltre);
            nrh.ajoute(3, tbContainer.granitostable);
            super.ajoute(4, mode);
            fini();
        }

        /**
         * sizeContenu
         **************/
        @Override
        public void sizeContenu(PremierSize premier) {
            logger.info("sizeContenu");
            // Skips all work when resizeInutile says no resize is needed.
            if (resizeInutile()) {
                return;
            }
            l_dt_deb.setFont(fonte);
            l_dt_fin.setFont(fonte);
            dt_deb.setFont(fonte);
            dt_fin.setFont(fonte);
            tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
            if (TYP_TRN_EXCEL_OU_RECOPIER()) {
                lExcelOuRecop.fonte(fonte);
            }
            l_dt_deb.setLargeur(metrics);
            l_dt_fin.setLargeur(metrics);
            dt_deb.setLargeur(metrics);
            dt_fin.setLargeur(metrics);

            // Chains the header left to right: each control starts where the previous one ends,
            // plus horizontalSpacing.
            dt_deb.debut = l_dt_deb.fin() + horizontalSpacing;
            l_dt_fin.debut = dt_deb.fin() + horizontalSpacing;
            dt_fin.debut = l_dt_fin.fin() + horizontalSpacing;
            // lgDeb is one higher in fetch types, the same one-row difference the constructor
            // subtracts from nbLignesEquivalentes16.
            if (isGetTouC()) {
                lgDeb = 4;
                setBounds(l_dt_deb);
                setBounds(l_dt_fin);
                setBounds(dt_deb);
                setBounds(dt_fin);
            } else {
                lgDeb = 3;
            }
            sizeContenuTable(dtb);
            setB(TYP_TRN_EXCEL_OU_RECOPIER());
            // Components are added only on the first sizing; later calls only reset fonts, widths
            // and bounds.
            if (premier == PremierSize.OUI) {
                if (isGetTouC()) {
                    add(l_dt_deb);
                    add(l_dt_fin);
                    add(dt_deb);
                    add(dt_fin);
                }
                add(tbContainer);
                if (TYP_TRN_EXCEL_OU_RECOPIER()) {
                    lExcelOuRecop.addLigExelRecopUpload(this);
                }
            }
        }
    }
}
