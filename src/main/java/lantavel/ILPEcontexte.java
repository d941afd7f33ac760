/*
 * Runs a table screen for person records: client, candidate, physical person or the generic person
 * row, chosen from the transaction code. The constructor picks the entity class and builds the
 * descriptor and panel. P400_lireDb loads every record once, and P220_boucleTable fills defaults
 * and validates rows, once after loading and again after input. P300_traitementIsOK turns the rows
 * into an ordered list of insert, update and delete actions, or into an Excel export.
 * P599_tableClic and P600_keyFor work as a pair: the first picks the follow-up transaction from
 * the clicked column and stores that column in colClicInModel, and the second builds the key
 * handed to that transaction.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.FmtTfDt;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILPE;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILPE;

import brivelio.W_41_Lire_Db;

import entit.Tbpers_001;
import entit.Tbpers_020_phys;
import entit.Tbpers_021_cli;
import entit.Tbpers_022_cand;
import entit.Tbpers_030_morl;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.ZJsonobjectEtAction;
import entit.complexe.debranch.param.ParamIlcl;
import entit.tgen.Tg_003_Civilite;

import f_utils.LigneExcel;
import f_utils.LigneRecopie;
import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class ILPEcontexte extends ZContexteAdapter implements IRepetitif  {

    public static final String ILCL = "ILCL";
    public static final String MLCL = "MLCL";
    public static final String XLCL = "XLCL";
    public static final String ZLCL = "ZLCL";
    public static final String SLCL = "SLCL";
    public static final String ILCA = "ILCA";
    public static final String MLCA = "MLCA";
    public static final String XLCA = "XLCA";
    public static final String ZLCA = "ZLCA";
    public static final String SLCA = "SLCA";
    public static final String ILPP = "ILPP";
    public static final String MLPP = "MLPP";
    public static final String XLPP = "XLPP";
    public static final String ZLPP = "ZLPP";
    public static final String SLPP = "SLPP";
    public static final String ILPE = "ILPE";
    public static final String MLPE = "MLPE";
    public static final String XLPE = "XLPE";
    public static final String ZLPE = "ZLPE";
    public static final String SLPE = "SLPE";
    public static final String ILPM = "ILPM";
    public static final String MLPM = "MLPM";
    public static final String XLPM = "XLPM";
    public static final String ZLPM = "ZLPM";
    public static final String SLPM = "SLPM";

    private static final Logger logger = LogManager.getLogger(ILPEcontexte.class.getName());

    final ILPEn panel;
    /**
     * Entity class read from the database and cast in P400b_alimListePourCleHaute. It stays
     * Tbpers_001 unless the constructor matches one of the four isILxx tests.
     */
    Class classe = Tbpers_001.class;

    /**
     * The Listes statics are set before monosite() is computed from them. A null site is rejected
     * at once because the descriptor receives it and P220_boucleTable calls site.getDevLoc().
     */
    public ILPEcontexte(ParamIlcl par) {
        super(par);
        labels      = new Labels(par.getListeLabels(3));
        Listes.L_SITES_AUTR      = par.getLSitesAutr();
        Listes.L_PAYS            = par.getListePays();
        Listes.L_TBUTILISATEURS   = par.getListeUtilisateurs();
        controleur.systemInfos.monosite = Listes.monosite();
        if(controleur.systemInfos.site == null)
            throw new RuntimeException("Attention le site est null !");

        // Only the client and candidate screens set this flag, and it is passed to the descriptor.
        // On those screens the person type is fixed by the entity class.
        boolean cacheTypPers = false;
        if(isILCL()) {
            classe = Tbpers_021_cli.class;
            cacheTypPers = true;
        } else if(isILCA()) {
            classe = Tbpers_022_cand.class;
            cacheTypPers = true;
        } else if(isILPP()) {
            classe = Tbpers_020_phys.class;
        } else if(isILPM()) {
            classe = Tbpers_030_morl.class;
        }

        // The last argument is the same tail of the transaction code that the isILxx helpers test,
        // so the descriptor and this class agree on the screen variant.
        dtb         = new D_ILPE(R_ILPE.class, controleur.systemInfos.site, labels, cacheTypPers, Utils_04
                .substring(trn.getCdTran(),2));
        // Must come after dtb is assigned, because the inner ILPEn constructor reads dtb to build
        // its table and filter row.
        panel       = new ILPEn(trn.getMode());
        this.addContenu(panel);
        // The cast assumes the table's direct parent is a JViewport. Any other parent throws
        // ClassCastException. The listener reacts to scrolling, which matters because validation
        // without confirmation only covers the visible rows.
        JViewport viewport = ((JViewport)(panel.tbContainer.granitostable.getParent()));
        viewport.addChangeListener(new TableChangeListener());
        super.p000_construitRecopier(panel);
    }
    /**
     * Clears the export or copy line, then consumes a key passed in by a calling transaction. The
     * first lg_no_cli characters become the client code in column 2 of the filter row, and the
     * filter is applied. cleTsu is set to null so the prefill happens only once.
     */
    @Override public void P010valDefCles() {
        if (TYP_TRN_EXCEL_OU_RECOPIER()) {
            panel.lExcelOuRecop.raz();
        }
        if (cleTsu != null) {
            String sCodeCli = Utils_04.substring(cleTsu, 1, Tbpers_021_cli.lg_no_cli);
            if (Utils_04.isNotBlank(sCodeCli)) {
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(sCodeCli, 2); // Code
            }
            panel.tbContainer.granitostablefiltre.filtre();
            cleTsu = null;
        }
    }

    /**
     * Runs the quick Excel and copy-upload hooks before reporting keyOK, so any key error they set
     * is reflected in the result.
     */
    @Override public boolean P120quickCleIsOK() {
        super.p120_quickExcel(null);
        super.p130_recopier_upload(panel);
        return keyOK.get();
    }

    /**
     * Each helper hands the same tail of the transaction code to D_ILPE, which decides the screen
     * variant.
     */
    boolean isILCA() { return D_ILPE.isILCA(Utils_04.substring(trn.getCdTran(),2));}
    boolean isILPM() { return D_ILPE.isILPM(Utils_04.substring(trn.getCdTran(),2));}
    boolean isILPP() { return D_ILPE.isILPP(Utils_04.substring(trn.getCdTran(),2));}
    boolean isILCL() { return D_ILPE.isILCL(Utils_04.substring(trn.getCdTran(),2));}

    /**
     * Only the first call touches the database: a null keyPrev marks the first request. Later
     * calls return with reloadPage false and do not read again.
     */
    @Override public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        recopie = false;
        if(keyPrev == null) { // premiere demande
            // Any non-null value works here, because only the null test above reads keyPrev.
            keyPrev = "toto"; // création init de la clé précédente
            List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, classe, Enms.AccesType.SELECT_ALL);
            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp);
            if(TYP_TRN_RECOPIER()) { // à ajouter si pas dans actuelle
                // In copy mode the client table of the other database is always read, whatever
                // classe is. These rows feed lActuelleToBeUpserted, which P300_traitementIsOK
                // searches to choose between update and insert.
                List<Timestampee>  temp2 = P400_lecture(dbAutre, Tbpers_021_cli.class, Enms.AccesType.SELECT_ALL);
                lActuelleToBeUpserted = new ArrayList<>();
                for(int i = 0; i <= temp2.size() - 1; i++)
                    lActuelleToBeUpserted.add(new R_ILPE((Tbpers_021_cli)temp2.get(i), dtb));
            }
            return ret;
        }
        ret.reloadPage = false;
        return ret;
    }
    /**
     * Wraps each loaded entity in an R_ILPE, using the constructor that matches classe. The cast
     * is valid because P400_lireDb read the list with that same class. Both Tbpers_030_morl and
     * the default Tbpers_001 go through the base-class constructor.
     */
    @Override public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
        R_ILPE rilpe;
        listePourCleHaute = new ArrayList<>();
        for (int i=0; i<=temp.size()-1; i++) {
            if(classe.equals(Tbpers_021_cli.class))
                rilpe = new R_ILPE((Tbpers_021_cli)temp.get(i), dtb);
            else if(classe.equals(Tbpers_022_cand.class))
                rilpe = new R_ILPE((Tbpers_022_cand)temp.get(i), dtb);
            else if(classe.equals(Tbpers_020_phys.class))
                rilpe = new R_ILPE((Tbpers_020_phys)temp.get(i), dtb);
            else 
                rilpe = new R_ILPE((Tbpers_001) temp.get(i), dtb);
            listePourCleHaute.add(rilpe);
        }
    }
    /**
     * When the loaded model is empty in update mode and inserts are allowed, one blank row is
     * added so the user can type a new person. If it is still empty, message IT019 is shown. The
     * method always returns false.
     */
    @Override public boolean P401_lireDbToPnl() {
        GTbModel model = beforeN(recopie, true);
        if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR() && model.autoriseInsert()) {
            model.addGRow(new R_ILPE(dtb));
        }
        if (TYP_TRN_MISE_A_JOUR() && model.getRowCount() == 0)
            messageC("IT019");
        return false;
    }
    /**
     * With From.LOAD the loop only computes the row range and skips every per-row check, so the
     * load pass always returns true.
     */
    @Override public boolean P220_preCheckDonneesEcranIsOK() { return P220_boucleTable(Contexte.From.LOAD); }
    /**
     * Shared validation loop. The trouve and indiceCol fields are reused for each column in turn,
     * and every failing check paints the cell red and moves the cursor through table.setCursor
     * with donneesOK. Derived defaults are painted green and mark the row for update.
     */
    public boolean P220_boucleTable(Contexte.From from) {
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb table = panel.tbContainer.granitostable;
        R_ILPE rowData;
        String sCode;
        if(!from.equals(Contexte.From.LOAD)) {
            panel.tbContainer.supprimeRowsInutiles();
        }
        // Without confirmation only the rows shown in the viewport are checked. For example, with
        // rowTop 5 and a bottom row of 20, only view rows 5 to 20 are checked. With confirmation
        // every row is checked, from 0 to getRowCount()-1. A negative top index stops the loop
        // before any row.
        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        int premier = 0;
        int dernier = table.getRowCount() - 1;
        if(!confirmationOui()) {
            premier = rgrt.rowTop;
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }
        for(int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
            // The loop walks view order, so each index is converted to the model index before the
            // row is read. Sorting or filtering would otherwise pick the wrong row.
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            rowData = (R_ILPE) model.getRow(rowInModel); 
            if(!from.equals(Contexte.From.LOAD)) {
                if(resetAndContinue(rowInModel, from))
                    continue;
                // Rows being deleted, whether by the transaction type or by a row flag, are not
                // validated.
                if (TYP_TRN_SUPPRESSION() || rowData.suppression())
                    continue;
                trouve = true;
                indiceCol = 3;
                // When a name is present but the title is empty, the title is built from first
                // name and name and cut to the column's nbChar. The mandatory check below then
                // sees the derived value.
                if (Utils_04.isNotBlank(rowData.nom) && Utils_04.isBlank(rowData.intitl_crypt)) {
                    sCode = Tbpers_021_cli.makeIntitl(rowData.prenom, rowData.nom);
                    rowData.intitl_crypt = Utils_04.substring(sCode, 1, dtb.listeColonnes.get(D_ILPE.S_04_PE_INTITL_CRYPT).nbChar);
                    rowData.setGrasGreen(indiceCol); rowData.setStatutUpdate(table);
                }
                if (visibleOuConfirmationOui(indiceCol))
                    if (!checkLibOblig(rowData.intitl_crypt,D_ILPE.S_04_PE_INTITL_CRYPT.trim())) {
                        rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                indiceCol = 6;
                // The short name in column 6 is mandatory whenever the column is checked.
                if (visibleOuConfirmationOui(indiceCol) && !checkLibOblig(rowData.nom_abr,D_ILPE.S_07_PP_NOM_ABR.trim())) {
                        rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                indiceCol = 7;
                if(!dtb.listeInvisibles.contains(indiceCol))
                    if (visibleOuConfirmationOui(indiceCol) && !checkLibOblig(rowData.prenom_abr,D_ILPE.S_08_PP_PRENOM_ABR.trim())) {
                        rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                trouve = true;  indiceCol = 8;
                // The phone is checked only when filled. The e-mail address is always passed to
                // checkAdresseMail, which handles the blank case itself.
                if (Utils_04.isNotBlank(rowData.tel_1))
                    super.checkTel(table, rowData.tel_1, rowData, rowInModel);
                indiceCol = 9;
                super.checkAdresseMail(table,  rowData.adresse_mail_1, rowData, rowInModel);
                // A phone number without a country gets the default code "250". A country code
                // without a phone is error EF011. Otherwise checkPays returns the value stored
                // back into tel_1_pays.
                indiceCol = 10; // pays par défaut si tel_1 saisi
                if (Utils_04.isNotBlank(rowData.tel_1) && Utils_04.isBlank(rowData.tel_1_pays)) {
                    rowData.tel_1_pays = "250";
                    rowData.setGrasGreen(indiceCol); rowData.setStatutUpdate(table);
                }
                if (visibleOuConfirmationOui(indiceCol) && Utils_04.isNotBlank(rowData.tel_1_pays)) {
                    if(Utils_04.isBlank(rowData.tel_1)) {
                        messageC("EF011");
                        rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK); 
                    }
                    else
                        rowData.tel_1_pays = super.checkPays(table,  rowData.tel_1_pays, rowData, rowInModel);
                }
                indiceCol = 11;
                // A phone label with no phone number is the same error, EF011.
                if (Utils_04.isNotBlank(rowData.tel_1_lib) && Utils_04.isBlank(rowData.tel_1)) {
                    messageC("EF011");
                    rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                }
                indiceCol = 12;
                if(!dtb.listeInvisibles.contains(indiceCol)) {
                    if (visibleOuConfirmationOui(indiceCol)) {
                        // Looks up the civility code so its display label is filled even when the
                        // code is wrong. A blank code gives ET002 and an unknown code (isVide)
                        // gives ET003 with the value. Both failures clear trouve, which leads to
                        // the red cell.
                        Tg_003_Civilite civ = new Tg_003_Civilite(rowData.civilite);
                        rowData.civilite_l = civ.getLibLngUsr();
                        if (Utils_04.isBlank(rowData.civilite)) {
                            messageC("ET002", D_ILPE.S_13_PP_CIVILITE);
                            trouve = false;
                        }
                        else if (civ.isVide()) {
                            messageC("ET003", D_ILPE.S_13_PP_CIVILITE + " (T.003): " + rowData.civilite);
                            trouve = false;
                        }
                        if(!trouve) {
                            rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                        }
                    }
                }
                indiceCol = 14;
                if (visibleOuConfirmationOui(indiceCol) && Utils_04.isNotBlank(rowData.adresse_l2) && !checkLibOblig(rowData.adresse_l1,D_ILPE.S_15_PE_ADRESSE_L1.trim())) {
                        rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK); 
                    }
                trouve = true;  indiceCol = 16;
                if (visibleOuConfirmationOui(indiceCol))
                    if (Utils_04.isNotBlank(rowData.c_postal) && isNotStringNumeric(rowData.c_postal.trim(),D_ILPE.S_17_PE_C_POSTAL.trim())) trouve = false;
                if (!trouve) {
                    rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                }
                indiceCol = 18;
                // A blank country defaults to "250" only when the column is checked. checkPays
                // then runs on every validated row and its result replaces pays.
                if (visibleOuConfirmationOui(indiceCol)) {
                    if(Utils_04.isBlank(rowData.pays)) {
                        rowData.pays = "250";
                        rowData.setGrasGreen(indiceCol); rowData.setStatutUpdate(table);
                    }
                }

                rowData.pays = super.checkPays(table,  rowData.pays, rowData, rowInModel);
                indiceCol = 19;
                if(!dtb.listeInvisibles.contains(indiceCol))
                    if (visibleOuConfirmationOui(indiceCol) && Utils_04.isNotBlank(rowData.s_dt_naiss)) {
                        // A date that matches the empty mask with "." separators clears both date
                        // and age. Otherwise checkDate parses it, and on success the date is
                        // rewritten as dd.MM.yy and the age text loses its first "Age". For
                        // example, "Age 34" would become " 34".
                        if(!FmtTfDt.masqueVid(rowData.s_dt_naiss, ".")) {
                            Contexte.RetDate  retd = checkDate(rowData.s_dt_naiss);
                            if(!retd.ok) {
                                rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                            }
                            else {
                                rowData.s_dt_naiss = Gfmt.editLocalDate(retd.date,"dd.MM.yy");
                                rowData.s_age = IFPEcontexte.edtAge(retd.date).replaceFirst("Age","");
                            }
                        }
                        else {
                            rowData.s_dt_naiss = "";
                            rowData.s_age = "";
                        }
                    }
                indiceCol = 20;
                if(!dtb.listeInvisibles.contains(indiceCol))
                    if (visibleOuConfirmationOui(indiceCol)) {
                        // An empty first name is copied from the abbreviated first name before the
                        // mandatory check. Column 21 does the same for the name below.
                        if (Utils_04.isBlank(rowData.prenom) && Utils_04.isNotBlank(rowData.prenom_abr)) {
                            rowData.prenom = rowData.prenom_abr.trim();
                            rowData.setGrasGreen(indiceCol); rowData.setStatutUpdate(table);
                        }
                        if (!checkLibOblig(rowData.prenom,D_ILPE.S_21_PP_PRENOM.trim())) {
                            rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                        }
                    }
                indiceCol = 21;
                if (visibleOuConfirmationOui(indiceCol)) {
                    if (Utils_04.isBlank(rowData.nom) && Utils_04.isNotBlank(rowData.nom_abr)) {
                        rowData.nom = rowData.nom_abr.trim();
                        rowData.setGrasGreen(indiceCol); rowData.setStatutUpdate(table);
                    }
                    if (!checkLibOblig(rowData.nom,D_ILPE.S_22_PP_NOM.trim())) {
                        rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                indiceCol = 22;
                // An empty manager code defaults to the current user's getCdPers(). The code must
                // then be found in L_TBUTILISATEURS, or the cell turns red.
                sCode = rowData.resp_cli;
                if(visibleOuConfirmationOui(indiceCol) && !dtb.listeInvisibles.contains(indiceCol))  {
                    trouve = true;
                    if(Utils_04.isBlank(sCode)) {
                        sCode = controleur.systemInfos.utilisateur.getCdPers();
                        rowData.resp_cli = sCode;
                        rowData.setGrasGreen(indiceCol); rowData.setStatutUpdate(table);
                    }
                    Tbutilisateur user = getObjectInListe("utilisateur " + sCode.trim(), sCode, Listes.L_TBUTILISATEURS);
                    if(user == null)
                        trouve = false;
                    if(!trouve) {
                        rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                indiceCol = 23;
                if(!dtb.listeInvisibles.contains(indiceCol))
                    if(visibleOuConfirmationOui(indiceCol)) {
                        // An empty dev_ref is taken from site.getDevLoc(). It must exist in the
                        // "DEV" list read by p901_lecture, or ET003 is shown.
                        if(Utils_04.isBlank(rowData.dev_ref))
                            rowData.dev_ref = controleur.systemInfos.site.getDevLoc();
                        if(Listes.p901_lecture("DEV", rowData.dev_ref).isVide()) {
                            indiceCol = 23;
                            messageC("ET003", D_ILPE.S_24_CL_DEV_REF);
                            rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
                        }
                    }
            }
        }
        // Only the AFTER pass shows the error page and returns the accumulated donneesOK. Every
        // other pass returns true even when cells were painted red.
        if(from.equals(Contexte.From.AFTER)) {
            pagineErreur();
            return donneesOK.get();
        }
        return true;
    }
    /**
     * The second, after-input pass runs the full checks and decides whether processing may go on.
     */
    @Override public boolean P225_donnees_ecran_IsOK_done() { return P220_boucleTable(Contexte.From.AFTER); }
    /**
     * Excel mode without mail exports the screen table directly. Otherwise every row in the table
     * is visited, not only the visible ones.
     */
    @Override public boolean P300_traitementIsOK() {
        if(TYP_TRN_EXCEL() && !panel.lExcelOuRecop.mail())
            return super.P305_screenToExcelAndOpen(panel.tbContainer.granitostable, panel.lExcelOuRecop.excel_titre.i_man_getCurrentText(),"Xlpe");
        else {
            List<JSONObject> listeExcel = new ArrayList<>();
            List<ZJsonobjectEtAction> listeUpdates = new ArrayList<>();
            GTb table        = panel.tbContainer.granitostable;
            GTbModel model      = panel.tbContainer.granitostablemodel;
            for(int rowInTable=0; rowInTable<=table.getRowCount()-1; rowInTable++){
                int rowInModel = table.convertRowIndexToModel(rowInTable);
                R_ILPE rowCli = (R_ILPE)model.getRow(rowInModel);
                // A row for which existe() is true only adds its simple key to the Excel list.
                // Outside copy mode such a row produces no database action.
                if(rowCli.existe() && !TYP_TRN_SUPPRESSION()) {
                    if(TYP_TRN_EXCEL()) {
                        JSONObject tmpKey = Tbpers_021_cli.getSimpleKey(rowCli.no_pers, trn.getMode());
                        listeExcel.add(tmpKey);
                    }
                    if(!TYP_TRN_RECOPIER()) continue;
                }
                // The entity chain is built for every row: a base record, a physical person
                // wrapping it, and a client and a candidate each wrapping the physical person. The
                // branch below decides which of them are sent.
                Tbpers_001 newPers      = new Tbpers_001(rowCli.typ_pers,rowCli.no_pers,rowCli.nom_abr,rowCli.adresse_l1,rowCli.adresse_l2,rowCli.c_postal,rowCli.ville,rowCli.pays,
                        rowCli.nom,rowCli.getPhone(rowCli.tel_1),rowCli.tel_1_pays,rowCli.tel_1_lib,rowCli.adresse_mail_1,rowCli.cmtr,
                        rowCli.intitl_crypt);
                Tbpers_020_phys newPersPhys  = new Tbpers_020_phys(newPers,rowCli.civilite,rowCli.prenom_abr,rowCli.prenom,rowCli.getDtNaiss());
                Tbpers_021_cli newPersCli   = new Tbpers_021_cli(newPersPhys, rowCli.resp_cli, rowCli.dev_ref);
                Tbpers_022_cand newPersCand   = new Tbpers_022_cand(newPersPhys, rowCli.motsCle1);
                // With the copy screen's encrypt option, personal fields on the base and physical
                // objects are replaced by Utils_04.crypte results. The e-mail address goes through
                // crypteMail instead.
                if(TYP_TRN_RECOPIER() && panel.lExcelOuRecop.crypter()) {
                    newPers.setTel1_lib (Utils_04.crypte(rowCli.tel_1_lib));
                    newPers.setVille (Utils_04.crypte(rowCli.ville));
                    newPers.setNom (Utils_04.crypte(rowCli.nom));
                    newPers.setNomAbr (Utils_04.crypte(rowCli.nom_abr));
                    newPersPhys.setPrenom (Utils_04.crypte(rowCli.prenom));
                    newPersPhys.setPrenomAbr (Utils_04.crypte(rowCli.prenom_abr));
                    newPers.setAdresseMail1 (Utils_04.crypteMail(rowCli.adresse_mail_1));
                    newPers.setAdrL1 (Utils_04.crypte(rowCli.adresse_l1));
                    newPers.setcPostal (Utils_04.crypte(rowCli.c_postal));
                    newPers.setTel1 (Utils_04.crypte(rowCli.getPhone(rowCli.tel_1)));
                    newPers.setCmtr(Utils_04.crypte(rowCli.cmtr));
                    newPers.setIntitlCrypt(Utils_04.crypte(rowCli.intitl_crypt));
                }
                // One key string built from the key columns tags every action produced for this
                // row.
                String id = table.getStrKey(table.listeColCles, rowInModel);
                // Rows not created on screen carry their own update timestamp and user, which the
                // checked update and delete actions use.
                if(!rowCli.creation())
                    newPers.setTs(rowCli.dtMaj, rowCli.utilisateur_maj);

                // In copy mode the row key is searched in the rows read from the other database.
                // If found, the subtype and physical records are updated first, then the base
                // record with the target's timestamp using UPDATE_CHK_TS. If not found, the base
                // record is inserted first, then the physical record, then the subtype. Dependent
                // records are therefore written after the base record they extend.
                if(TYP_TRN_RECOPIER()) {
                    trouve = false;
                    String sRowToUpsert = rowCli.getKey(table.listeColCles);
                    for(Row rowChercheDansActuelle : lActuelleToBeUpserted) {
                        if (sRowToUpsert.equals(rowChercheDansActuelle.getKey(table.listeColCles))) {
                            // In copy mode the subtype is chosen from the screen (isILCL or
                            // isILCA), whereas the update and delete branches below choose it from
                            // the row's typ_pers.
                            if(isILCL())
                                listeUpdates.add(new ZJsonobjectEtAction(newPersCli, Enms.AccesType.UPDATE, id));
                            else if(isILCA())
                                listeUpdates.add(new ZJsonobjectEtAction(newPersCand, Enms.AccesType.UPDATE, id));
                            listeUpdates.add(new ZJsonobjectEtAction(newPersPhys, Enms.AccesType.UPDATE, id));
                            newPers.setTs(rowChercheDansActuelle.dtMaj, rowChercheDansActuelle.utilisateur_maj);
                            listeUpdates.add(new ZJsonobjectEtAction(newPers, Enms.AccesType.UPDATE_CHK_TS, id));
                            trouve = true;
                            break;
                        }
                    }
                    if(!trouve) { // Insertion
                        listeUpdates.add(new ZJsonobjectEtAction(newPers, Enms.AccesType.INSERT,id));
                        listeUpdates.add(new ZJsonobjectEtAction(newPersPhys, Enms.AccesType.INSERT,id));
                        if(isILCL()) {
                            listeUpdates.add(new ZJsonobjectEtAction(newPersCli, Enms.AccesType.INSERT, id));
                        } else if(isILCA())
                            listeUpdates.add(new ZJsonobjectEtAction(newPersCand, Enms.AccesType.INSERT, id));
                    }
                }
                else if (!TYP_TRN_SUPPRESSION() && !rowCli.suppression()){   // mise à jour
                    // Only rows flagged update() produce actions. A type other than CLI or CAN
                    // updates the base record alone, and the base update always comes last with a
                    // timestamp check.
                    if (rowCli.update()) {
                        if(newPers.getTypPers().equalsIgnoreCase("CLI"))
                            listeUpdates.add(new ZJsonobjectEtAction(newPersCli, Enms.AccesType.UPDATE,id));
                        if(newPers.getTypPers().equalsIgnoreCase("CAN"))
                            listeUpdates.add(new ZJsonobjectEtAction(newPersCand, Enms.AccesType.UPDATE,id));
                        if(newPers.getTypPers().equalsIgnoreCase("CAN") || newPers.getTypPers().equalsIgnoreCase("CLI"))
                            listeUpdates.add(new ZJsonobjectEtAction(newPersPhys, Enms.AccesType.UPDATE,id));
                        listeUpdates.add(new ZJsonobjectEtAction(newPers, Enms.AccesType.UPDATE_CHK_TS,id));
                    }
                }
                else { // suppression
                    // Reached for a delete transaction or a row marked deleted. The subtype and
                    // physical records are deleted before the base record, which is checked
                    // against its timestamp.
                    if(newPers.getTypPers().equalsIgnoreCase("CLI"))
                        listeUpdates.add(new ZJsonobjectEtAction(newPersCli, Enms.AccesType.DELETE,id));
                    if(newPers.getTypPers().equalsIgnoreCase("CAN"))
                        listeUpdates.add(new ZJsonobjectEtAction(newPersCand, Enms.AccesType.DELETE,id));
                    if(newPers.getTypPers().equalsIgnoreCase("CAN") || newPers.getTypPers().equalsIgnoreCase("CLI"))
                        listeUpdates.add(new ZJsonobjectEtAction(newPersPhys, Enms.AccesType.DELETE,id));
                    listeUpdates.add(new ZJsonobjectEtAction(newPers, Enms.AccesType.DELETE_CHECK_TS,id));
                }
            } // end for
            // In Excel mode only the collected keys are used, and the action list is ignored.
            // Otherwise the ordered action list is processed.
            if(TYP_TRN_EXCEL()) {// on traite les updates ds le else
                return P305_traitementListeIsOK_Excel(Tbpers_021_cli.class, listeExcel, panel.lExcelOuRecop.excel_titre.i_man_getCurrentText());
            }
            else {
                return P305_traitementListeIsOK(listeUpdates);
            }
        }
    }
    /**
     * Columns 1, 10, 18 and 22 open lookup transactions and remember the clicked column so
     * P600_keyFor can pick the matching field. Any other column opens the person detail: CAN rows
     * go to the candidate screens and all others to the client screens, using the M variant in
     * update mode.
     */
    @Override public String P599_tableClic(int lineInModel, int colInModel) {
        switch (colInModel) {
            case 1:
                colClicInModel = colInModel;
                return "IFTB"; // Tbtgen
            case 10:
            case 18:
                colClicInModel = colInModel;
                return "IL41";
            case 22:
                colClicInModel = colInModel;
                return "ILUT";
        }
        R_ILPE rowTran = getR(lineInModel);
        switch (rowTran.typ_pers) {
            case "CAN":
                if(TYP_TRN_MISE_A_JOUR())
                    return "MFCA";
                else
                    return "IFCA";
            default:
                if(TYP_TRN_MISE_A_JOUR())
                    return "MFCL";
                else
                    return "IFCL";
        }
    }
    @Override public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        // A negative row means the call does not come from a table row. For the listed targets,
        // the key is the client code typed in the filter row, converted to storage form.
        if(rowInModel < 0) {
            switch (sNewTrn) {
                case "MLCL":
                case "ILCL":
                case "ILPV":
                case "MLPV":
                    ret.retCleTsu = Tbpers_021_cli.formatteEditToSto(panel.tbContainer.granitostablefiltre.getValue(0, 2));
                    break;
            }
        }
        else {
            String fld;
            switch (sNewTrn) {
                case "MLCP": 
                case "IVTL":
                case "ILCP":
                case "MLEN":
                case "ILEN":
                case "MLMT":
                case "MLMD":
                case "ILMT":
                case "ILPV":
                case "MLPV":
                    R_ILPE rowTran = getR(rowInModel);
                    ret.retCleTsu =  rowTran.no_pers;
                    break;
                // The column stored by P599_tableClic decides which country is passed. Column 10
                // sends the phone country and column 18 the address country.
                case "IL41":
                    rowTran = getR(rowInModel);
                    switch(colClicInModel) {
                        case 10: ret.retCleTsu = rowTran.tel_1_pays; break;
                        case 18: ret.retCleTsu = rowTran.pays; break;
                    }
                    break;
                case "IFTB":
                    rowTran = getR(rowInModel);
                    // The key is "017" followed by the row's person type.
                    fld = "017" + rowTran.typ_pers;
                    ret.retCleTsu = fld;
                    break;
                case "ILUT":
                    rowTran = getR(rowInModel);
                    ret.retCleTsu =  rowTran.resp_cli;
                    break;
                case "MFCL":
                case "IFCL":
                case "SFCL":
                case "MFCA":
                case "IFCA":
                case "SFCA":
                case "MFPE":
                case "IFPE":
                case "SFPE":
                case "MFPP":
                case "IFPP":
                case "SFPP":
                case "MLCL":
                    // The key is the person number followed by "CLI". For example, number "123"
                    // gives "123CLI".
                    rowTran = getR(rowInModel);
                    ret.retCleTsu = rowTran.typ_pers;
                    ret.retCleTsu =  rowTran.no_pers + "CLI";
                    break;
            }
        }
        return ret;
    }
    // Accès au row derrière les rows caches
    private R_ILPE getR(int rowInModel) {
        // Callers must pass a model index: the row is read straight from the model, not through
        // the view.
        return (R_ILPE) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
    }


    /**
     * Inner panel, built from the outer constructor. It reads the outer dtb and transaction flags,
     * so dtb must already exist.
     */
    public class ILPEn extends Contenu {
        public ILPEn(String mode)  {
            setLayout(null);
            // Lines left for the table: nbLignes21 minus 4, and one fewer when the Excel or copy
            // line is shown.
            nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
            // The Excel line is built for export transactions and the copy line otherwise. Both
            // are stored in lExcelOuRecop, which later code reaches through the same field.
            if(TYP_TRN_EXCEL_OU_RECOPIER()) {
                nbLignesEquivalentes16--;
                if(TYP_TRN_EXCEL())
                    lExcelOuRecop = new LigneExcel();
                else
                    lExcelOuRecop = new LigneRecopie();
            }
            super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
            tbContainer.granitostable.getModelGranitos().autorise_j = false;
            tbContainer.granitostable.getModelGranitos().autorise_i = false;
            tbContainer.granitostable.getModelGranitos().autorise_r = false;
            tbContainer.granitostable.getModelGranitos().autorise_s_only = true;
            // A single empty row serves as the filter. P010valDefCles writes a client code into
            // its column 2, and P600_keyFor reads it back.
            Row flt = new R_ILPE(dtb);
            tbContainer.granitostablemodelfiltre.addGRow(flt);
            // The filter table goes in slot 1, the data table in slot 2, and the mode-dependent
            // part in slot 3.
            nrh.ajoute(1, tbContainer.granitostablefiltre);
            nrh.ajoute(2, tbContainer.granitostable);
            super.ajoute(3, mode);
            fini();
        }
        // sont appelés :
//        * 0. au premier affichage d'une l'application
//        * 1. au resize global de la fenêre
//        * 2. tant que affichePlus n'est pas appelé
//        * 3. un autre contenant change les bounds     
//        * 4. 1..Et la table se déplace 


        @Override public void sizeContenu(PremierSize premier) {
            logger.info("sizeContenu");
            if(resizeInutile()) return;

            tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
            if(TYP_TRN_EXCEL_OU_RECOPIER())
                lExcelOuRecop.fonte(fonte);

            lgDeb = 3; 
            sizeContenuTable(dtb);

            if(TYP_TRN_EXCEL_OU_RECOPIER()) {
                lgDeb += nbLignesEquivalentes16;
                lExcelOuRecop.largeur(horizontalSpacing, metrics);
                lExcelOuRecop.setBounds(this);
            }

            // Components are added only on the first sizing, so later resizes move them without
            // adding them twice.
            if(premier == PremierSize.OUI) {
                super.add(tbContainer);
                if(TYP_TRN_EXCEL_OU_RECOPIER())
                    lExcelOuRecop.addLigExelRecopUpload(this);
            }
        }
    } // end class         
}
