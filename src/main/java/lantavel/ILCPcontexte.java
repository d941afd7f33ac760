package lantavel;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.FmtTfDt;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;
import lantavel.contextes_utils.PnlNoCli;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILCP;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILCP;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ilcp;
import entit.Tbcpte_000_tnr;
import entit.Tbcpte_001;
import entit.Tbpers_021_cli;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIlcp;
import entit.tgen.Tg_001_ILCP;
import entit.tgen.Tg_TYC_Type_de_compte;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * Screen context for the accounts of one client: the client number is the key field, each account
 * is an R_ILCP row in the panel table, and the P-numbered hooks read, page, validate and route
 * clicks for those rows.
 */
public class ILCPcontexte extends ZContexteAdapter implements IRepetitif {
    /**
     * Transaction codes handled as account transactions in P600_keyFor, alongside the literal
     * codes listed there.
     */
    public static final String ILCP = "ILCP";
    public static final String MLCP = "MLCP";
    public static final String XLCP = "XLCP";
    public static final String ZLCP = "ZLCP";
    public static final String SLCP = "SLCP";
    private static final Logger logger = LogManager.getLogger(ILCPcontexte.class.getName());
    /**
     * Built in the constructor; it owns the client field, its label and the account table.
     */
    final ILCPn panel;
    /**
     * Result of the last next/prev read; P401_NextPrev sets it to null when no account comes back,
     * and P401_nextToPnl and P400_lireDb read it afterwards.
     */
    F3_F15_Ilcp nextSet;
    /**
     * Client found by P130cleIsOK_w, or null when the number is unknown; P135cleIsOK_done and the
     * creation message in P220_boucleTable read it.
     */
    Tbpers_021_cli client;
    /**
     * Built from tbc_001 in the constructor; supplies the default client number used in
     * P010valDefCles.
     */
    Tg_001_ILCP tgg;

    /**
     * Copies the lists carried by param into static Listes fields, which later code reads
     * (M_TNR_CPTE for account kinds, L_TBUTILISATEURS for account managers). labels and dtb must
     * exist before ILCPn is built, because its constructor reads labels and its filter row is
     * built from dtb.
     */
    public ILCPcontexte(ParamIlcp param) {
        super(param, 1, 1, 0);
        labels = new Labels(param.getListeLabels(4));
        Listes.L_SITES_AUTR = param.getLSitesAutr();
        Listes.L_TBCLI      = param.getListeClients();
        Listes.M_TNR_CPTE   = param.getMtnrCpte();
        Listes.L_TBUTILISATEURS = param.getListeUtilisateurs();
        // Checked here because the descriptor below and the validation loop call methods on the
        // site.
        if (controleur.systemInfos.site == null) throw new RuntimeException("Attention le site est null !");
        tgg = new Tg_001_ILCP(tbc_001);
        dtb = new D_ILCP(R_ILCP.class, controleur.systemInfos.site.gereSecuCpte(), labels);
        panel = new ILCPn(this, new R_ILCP(dtb));
        addContenu(panel);
        // The cast assumes the table sits directly in a scroll pane viewport; any other parent
        // throws ClassCastException.
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());

        panel.listeChampsCles.add(panel.no_cli);
        panel.listeChampsLibCle.add(panel.no_cli_l);
        // Focus goes to the client number only when no key was passed in; a passed key is applied
        // by P010valDefCles.
        if (super.cleTsu == null) {
            panel.no_cli.addAncestorListener(new RequestFocusListener(true));
        }
        /* ajout de la gestion du bouton 'recopier' */
        super.p000_construitRecopier(panel);

        // A click on the client name branches to IFCL, passing the client number followed by
        // "CLI".
        panel.no_cli_l.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent me) {
                clicDebranche("IFCL", panel.no_cli.i_man_getCurrentText() + "CLI", me, panel.no_cli_l);
            }
        });
    }

    /**
     * A passed key is split by position: the client number over lg_no_cli characters, then 3
     * characters of account kind, then 13 characters of account number. This is the layout
     * P600_keyFor builds. The kind and number go into the filter row, and cleTsu is cleared so the
     * key is applied once.
     */
    @Override public void P010valDefCles() {
        if (TYP_TRN_EXCEL_OU_RECOPIER()) panel.lExcelOuRecop.raz();
        if (cleTsu != null) {
            panel.no_cli.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, Tbpers_021_cli.lg_no_cli));
            panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, Tbpers_021_cli.lg_no_cli + 1, 3), 1);
            panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, Tbpers_021_cli.lg_no_cli + 4, 13), 2);
            cleTsu = null;
        }
        // The filter is applied after the filter row has been filled, so the table shows only
        // matching accounts.
        panel.tbContainer.granitostablefiltre.filtre();

        // valeur par défaut
        String sCode = tgg.defaut_NoCli();
        iManip = panel.no_cli;
        // The default client is applied only when the field is still blank and tgg gives a
        // non-blank default, so a key from cleTsu is never overwritten.
        if (Utils_04.isBlank(iManip.i_man_getCurrentText()) && Utils_04.isNotBlank(sCode)) iManip.i_man_setTextOuCode(sCode);
    }

    /**
     * Clears the client name label, then runs the Excel and copy-upload steps on the key field;
     * the result is whatever keyOK holds afterwards.
     */
    @Override public boolean P120quickCleIsOK() {
        trouve = true;
        panel.no_cli_l.i_man_textOuCodePrepare("");
        if (!trouve) errOnField(panel.no_cli, keyOK);

        super.p120_quickExcel(panel.no_cli);
        super.p130_recopier_upload(panel);

        return keyOK.get();
    }

    /**
     * A blank client number skips the lookup. Otherwise the result is stored in client, and
     * P135cleIsOK_done uses it. The return value is null in every case.
     */
    @Override public Object P130cleIsOK_w(int idW) {
        if (Utils_04.isBlank(panel.no_cli.i_man_getCurrentText())) return null;// on ne teste pas l'existence du client
        client = super.P130cleIsOK_w_Client(panel.no_cli.i_man_getCurrentText());
        // client est null si pas trouvé

        return null;
    }

    /**
     * A blank number is accepted. A found client shows "first last" with both parts trimmed in the
     * label. An unknown one marks the field and raises ET003 with the field label and the typed
     * number.
     */
    @Override public boolean P135cleIsOK_done() {
        if (Utils_04.isBlank(panel.no_cli.i_man_getCurrentText())) return true;
        // si client = null, pas trouvé
        if (client != null) {
            panel.no_cli_l.i_man_textOuCodePrepare(client.getPrenom().trim() + " " + client.getNom().trim());
        } else {
            // erreur sur le client
            errOnField(panel.no_cli, keyOK);
            messageC("ET003", panel.l_no_cli.i_man_getCurrentText() + " " + panel.no_cli.i_man_getCurrentText());
        }

        return keyOK.get();
    }

    // préparer le nextset (next ou prev) d'après le no client sur l'écran
    @Override public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
        try {
            JSONObject objet2 = F3_F15_Ilcp.makeKeyFor_Ilcp_Ilpv(Tbpers_021_cli.formatteEditToSto(panel.no_cli.getCurrentCode()),
                    trn.getMode(), acc);
            nextSet = (F3_F15_Ilcp) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ilcp.class,
                    objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
            // si nextSet vide
            List<Timestampee> lpc = nextSet.getListeCptePourClient();
            if (lpc == null || lpc.isEmpty()) {
                nextSet = null;
            } else {
                super.onTop();
            }
        } catch(Exception e) {
            return getRet(e, ret, logger);
        }
        // si nextSet null (fin de liste)
        return  checkExisteNextPrev(acc, ret, nextSet);

    }

    // préparer le nextset (prev) d'après le no client sur l'écran
    @Override public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
        // Delegates to P401_NextPrev with PREV.
        return P401_NextPrev(Enms.AccesType.PREV, ret);
    }

    // préparer le nextset (next) d'après le no client sur l'écran
    @Override public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
        // Delegates to P401_NextPrev with NEXT.
        return P401_NextPrev(Enms.AccesType.NEXT, ret);
    }

    // les données associées au nextset sont reçues à l'écran,
    // charger la table correspondante
    @Override public boolean P401_nextToPnl() {

        // alimenter l'écran en données principales
        String nextK = ((F3_F15_Ilcp) nextSet).getNoClient();

        // alimentation de la clé pour le prochain next/prev
        if (nextK != null) panel.no_cli.i_man_setTextOuCode(Tbpers_021_cli.formatte(nextK));
        // Rows of the client found by next/prev are built the same way as after a database read,
        // so P401_lireDbToPnl can display them.
        if (nextSet != null) {
            P400b_alimListePourCleHaute(((F3_F15_Ilcp) nextSet).getListeCptePourClient());
        };

        return true;
    }

    /**
     * Returns without reloading when the client code equals the one from the previous read. For
     * example, reading the same number twice sets reloadPage to false the second time.
     */
    @Override public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        this.recopie = false;
        String newVal = panel.no_cli.getCurrentCode();
        if (this.keyPrev != null && this.keyPrev.equals(newVal)) {
            ret.reloadPage = false;
            return ret;// keypanel pas modifiée
        }
        // keypanel modifiée
        this.keyPrev = newVal;

        List<Timestampee> temp;
        JSONObject cleHaute = new JSONObject();
        // The client number is stored in storage format, so it matches the database column rather
        // than the edited text.
        DbManager.asMap(cleHaute).put("no_pers", Tbpers_021_cli.formatteEditToSto(panel.no_cli.i_man_getCurrentText()));
        DbManager.asMap(cleHaute).put("trn_mode", this.trn.getMode());
        // Read by client number unless the call comes from an F3/F15 paging step with nextSet
        // already loaded; in that case P401_nextToPnl has already filled listePourCleHaute.
        if (  nextSet == null ||
              typTrt == null ||
              !typTrt.isF3F15() ) {
            // en entrée normale : lecture par no client
            temp = P400_lecture(Modele.getInstance().dbManager, Tbcpte_001.class, Enms.AccesType.SELECT_01, cleHaute);
            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp);
        }

        // When copying, the same client's accounts are read from dbAutre with SELECT_02 and
        // wrapped as rows to be upserted into the current database.
        if (TYP_TRN_RECOPIER()) {
            // préparer la liste à recopier avec les no_cpte du client source de la copie
            temp = P400_lecture(dbAutre, Tbcpte_001.class, Enms.AccesType.SELECT_02, cleHaute);
            lActuelleToBeUpserted = new ArrayList<>();
            for (int i = 0; i <= temp.size() - 1; i++) {
                lActuelleToBeUpserted.add(new R_ILCP((Tbcpte_001) temp.get(i), dtb, lngUsr));
            }
        }
        return ret;
    }

    /**
     * Rebuilds the list on each call. Every element is cast to Tbcpte_001, so any other
     * Timestampee type throws ClassCastException.
     */
    @Override public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
        listePourCleHaute = new ArrayList<>();
        for (int i = 0; i <= temp.size() - 1; i++) {
            listePourCleHaute.add(new R_ILCP((Tbcpte_001) temp.get(i), dtb, lngUsr));
        }
    }

    /**
     * In update mode an empty table gets one blank row, so the first account can be typed in.
     */
    @Override public boolean P401_lireDbToPnl() {
        GTbModel model = beforeN(recopie, true);

        // table vide en mise à jour : ajouter une ligne vierge
        if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
            model.addGRow(new R_ILCP(dtb));
        }

        return false;
    }

    /**
     * With From.LOAD every row reaches the continue in the loop, so no row checks run and the
     * result is true.
     */
    @Override public boolean P220_preCheckDonneesEcranIsOK() {
        return P220_boucleTable(From.LOAD);
    }

    /**
     * Runs the field checks for each account row and marks faulty cells red. indiceCol and the
     * donneesOK flag collect the results, and they are read once the loop ends.
     */
    public boolean P220_boucleTable(Contexte.From from) {
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb table = panel.tbContainer.granitostable;

        // Except on load, unused rows are removed before the row range is computed.
        if (!from.equals(From.LOAD))
            panel.tbContainer.supprimeRowsInutiles();

        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        // With confirmation every row is checked; otherwise only the rows from the top visible one
        // to the bottom visible one.
        int premier = 0, dernier = table.getRowCount() - 1;
        if (!super.confirmationOui()) {
            premier = rgrt.rowTop;
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }

        for (int rowInTable = premier; rowInTable <= dernier; rowInTable++) {
            // A negative start index stops the loop before any row is read.
            if (premier < 0) break;

            // View indexes are converted to model indexes, because sorting or filtering can
            // reorder the rows.
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            R_ILCP rowData = (R_ILCP) model.getRow(rowInModel);

            // Outside load, a row is checked only when resetAndContinue returns false, and it is
            // skipped in a delete transaction or when it is marked for deletion.
            if (!from.equals(From.LOAD) && !super.resetAndContinue(rowInModel, from)) {
                if (super.TYP_TRN_SUPPRESSION()) continue;
                if (rowData.suppression()) continue;
            } else if (true) continue;

            // les différents contrôles, qui ne sont pas fatals :
            if (rowData.creation() && client != null) {
                messageC("IF015", "", "", false, 
                        "xxx", rowData.i01_tnr_cpte + "." + Utils_04.rPad(rowData.i02_no_cpte, 13), 
                        "yyy", Tbpers_021_cli.formatte(client.getNumero()), 
                        "zzz", "MLPV");
            }

            // contrôles après maj éventuelle
            Tbcpte_000_tnr ten = Listes.M_TNR_CPTE.get(rowData.i01_tnr_cpte);
            // The account kind must be a key of the map loaded in the constructor; otherwise
            // column 1 turns red with EF023.
            if (ten == null) {
                indiceCol = 1;
                messageC("EF023", D_ILCP.S_01_TNR_CPTE);
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
            }

            indiceCol = 2;
            // cadrage du numéro de compte sur 13 caractères
            if (Utils_04.isNotBlank(rowData.i02_no_cpte)) {
                rowData.i02_no_cpte = Utils_04.lPad(rowData.i02_no_cpte, 13);
            }
            if (!super.checkLibOblig(rowData.i02_no_cpte, "N\u00b0 compte")) {
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
            }

            indiceCol = 3;
            // The abbreviated name is required only when the column is visible or confirmation is
            // on.
            if (   super.visibleOuConfirmationOui(indiceCol)
                && !super.checkLibOblig(rowData.i03_nom_abr, 
                        D_ILCP.S_03_LIB_ABR.trim())) {
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
            }

            indiceCol = 4;
            if (super.visibleOuConfirmationOui(indiceCol)) {
                // A blank currency takes the site's local currency before it is looked up in the
                // DEV table.
                if (Utils_04.isBlank(rowData.i04_dev)) {
                    rowData.i04_dev = controleur.systemInfos.site.getDevLoc();
                }
                if (Listes.p901_lecture("DEV", rowData.i04_dev).isVide()) {
                    indiceCol = 4;
                    messageC("ET003", D_ILCP.S_04_DEV);
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }

            indiceCol = 6;
            if (super.visibleOuConfirmationOui(indiceCol)) {
                trouve = true;
                // The label is looked up before the blank check. A blank type raises ET002 and an
                // unknown one raises ET003.
                Tg_TYC_Type_de_compte civ = new Tg_TYC_Type_de_compte(rowData.i06_typ_cpte);
                rowData.i07_typ_cpte_l = civ.getLibAbrLngUsr();
                if (Utils_04.isBlank(rowData.i06_typ_cpte)) {
                    messageC("ET002", D_ILCP.S_06_TYP_CPTE);
                    trouve = false;
                } else {
                    if (civ.isVide()) {
                        messageC("ET003", D_ILCP.S_06_TYP_CPTE + " T.TYC " + rowData.i06_typ_cpte);
                        trouve = false;
                    }
                }
                if (!trouve) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }

            indiceCol = 8;
            if (super.visibleOuConfirmationOui(indiceCol)) {
                // A blank full name is copied from the abbreviated name before the required check.
                if (Utils_04.isNotBlank(rowData.i03_nom_abr) && Utils_04.isBlank(rowData.i08_nom))
                    rowData.i08_nom = rowData.i03_nom_abr;

                if (!super.checkLibOblig(rowData.i08_nom, 
                        D_ILCP.S_08_LIB.trim())) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }

            indiceCol = 9;
            if (super.visibleOuConfirmationOui(indiceCol)) {
                if (!FmtTfDt.masqueVid(rowData.i09_dt_ouv_cpte, ".")) {

                    // Reset to 0 before parsing, so an invalid date leaves no earlier value for
                    // the closing-date comparison.
                    rowData.dtOuvCpte = 0;
                    RetDate retd = super.checkDate(rowData.i09_dt_ouv_cpte);
                    if (!retd.ok) {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    } else {
                        // A valid date is kept both as dd.MM.yyyy text and as the integer used in
                        // comparisons.
                        rowData.i09_dt_ouv_cpte = Gfmt.editLocalDate(retd.date, "dd.MM.yyyy");
                        rowData.dtOuvCpte = DateUtils_04.localDateToInt(retd.date);
                    }
                }
            }

            indiceCol = 10;
            // Reset on every pass, so a hidden or empty closing date never triggers the order
            // check.
            rowData.dtClo = 0;
            if (super.visibleOuConfirmationOui(indiceCol)) {
                if (!FmtTfDt.masqueVid(rowData.i10_dt_clo, ".")) {
                    RetDate retd = super.checkDate(rowData.i10_dt_clo);
                    if (!retd.ok) {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    } else {
                        rowData.i10_dt_clo = Gfmt.editLocalDate(retd.date, "dd.MM.yyyy");
                        rowData.dtClo = DateUtils_04.localDateToInt(retd.date);
                    }
                }
            }
            // la date de clôture ne peut précéder la date d'ouverture
            boolean ctrlDtClo = rowData.dtClo > 0 & rowData.dtClo < rowData.dtOuvCpte;
            if (ctrlDtClo) {
                messageC("EF020", rowData.i10_dt_clo);
                rowData.setRouge(indiceCol);
                rowData.setRouge(9);
                table.setCursor(rowInModel, indiceCol, donneesOK);
            }

            indiceCol = 11;
            if (super.visibleOuConfirmationOui(indiceCol)) {
                // The BIC is checked only when it is filled in.
                if (Utils_04.isNotBlank(rowData.i11_bic) && !Utils_04.isBic(rowData.i11_bic.trim())) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }

            trouve = true;
            indiceCol = 13;
            // The phone format check and its error marking are handled by checkTel.
            if (Utils_04.isNotBlank(rowData.i13_tel_contact)) {
                super.checkTel(table, rowData.i13_tel_contact, rowData, rowInModel);
            }

            // controles sécurité actifs
            indiceCol = 14;
            String sCode = rowData.i14_resp_cpte;
            // Checked only when the site manages account security. A blank account manager becomes
            // the current user's personal code, is shown bold green, and the row is marked for
            // update.
            if (super.visibleOuConfirmationOui(indiceCol) && controleur.systemInfos.site.gereSecuCpte()) {
                trouve = true;

                if (Utils_04.isBlank(sCode)) {
                    sCode = controleur.systemInfos.utilisateur.getCdPers();
                    rowData.i14_resp_cpte = sCode;
                    rowData.setGrasGreen(indiceCol);
                    rowData.setStatutUpdate(table);
                }

                // The manager must exist in the user list loaded in the constructor; otherwise
                // column 14 turns red.
                Tbutilisateur user = getObjectInListe("utilisateur " + sCode.trim(), sCode, Listes.L_TBUTILISATEURS);
                if (user == null) {
                    trouve = false;
                }
                if (!trouve) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }

        }
        // Only the after-entry pass pages to the first error and returns the accumulated
        // donneesOK.
        if (from.equals(Contexte.From.AFTER)) {
            pagineErreur();
            return super.donneesOK.get();
        }
        return true;
    }

    /**
     * Post-entry check: the full loop with From.AFTER.
     */
    @Override public boolean P225_donnees_ecran_IsOK_done() {
        return P220_boucleTable(From.AFTER);
    }

    /**
     * Update is delegated to the shared list handler for Tbcpte_001.
     */
    @Override public boolean P300_traitementIsOK() {
        return P310_traitementListeIsOk(panel, Tbcpte_001.class);
    }

    // retourne la transaction associée au clic de la cellule
    @Override public String P599_tableClic(int lineInModel, int colInModel) {
        indiceCol = -1;
        switch (colInModel) {
        case 2:
            indiceCol = colInModel;
            return "ILPV";
        case 14:
            indiceCol = colInModel;
            return "ILUT";
        case 5:
            indiceCol = colInModel;
            return "ILME";
        case 1:
            indiceCol = colInModel;
            return "ILTC";
        case 4:
        case 6:
        case 7:
            indiceCol = colInModel;
            return "IFTB";
        default:
            return null;
        }
    }

    /**
     * Builds the key passed to the called transaction. Account transactions get the client number,
     * 3 characters of kind and 13 of number, which is the layout P010valDefCles parses. Without a
     * selected row, the kind and number come from the filter row.
     */
    @Override public RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        // clé à transmettre à la transaction appelée
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch (sNewTrn) {
        case MLCP:
        case ILCP:
        case SLCP:
        case XLCP:
        case ZLCP:
        case "MLPV":
        case "ILPV":
        case "SLPV":
        case "XLPV":
        case "ZLPV":
        case "ILEN":
        case "MLEN":
        case "MLMT":
        case "MLMD":
        case "ILMT":
        case "MLME":
        case "ILME":
        {
            String sCode = panel.no_cli.i_man_getCurrentText();
            // A blank client is replaced by lg_no_cli spaces, so the kind and number keep their
            // offsets.
            if (Utils_04.isBlank(sCode)) {
                sCode = Utils_04.rPad("", Tbpers_021_cli.lg_no_cli);
            }
            if (rowInModel < 0) {
                GTb gtf = panel.tbContainer.granitostablefiltre;
                ret.retCleTsu = sCode + Utils_04.rPad(gtf.getValue(0, 1), 3) + Utils_04.rPad(gtf.getValue(0, 2), 13);
                break;
            }

            R_ILCP rowTran = getR(rowInModel);
            ret.retCleTsu = sCode + Utils_04.rPad(rowTran.i01_tnr_cpte, 3) + Utils_04.rPad(rowTran.i02_no_cpte, 13);
            break;
        }
        case "ILTC":
        case "MLTC":
        case "XLTC":
        case "ZLTC":
        {
            if (rowInModel < 0) {
                break;
            }
            R_ILCP rowTran = getR(rowInModel);
            ret.retCleTsu = Utils_04.rPad(rowTran.i01_tnr_cpte, 3);
            break;
        }
        case "IFTB":// sans ligne sélectionnée : table des types de compte
        case "MFTB":
        {
        	// Without a row the key opens the account type table. Column 4 gives "DEV" plus the
        	// currency; any other column gives "TYC" plus the type padded to 3.
        	if (rowInModel < 0) {
        		ret.retCleTsu = "TYC";
        		break;
        	}
            R_ILCP rowTran = getR(rowInModel);
            if (this.indiceCol == 4) {
                ret.retCleTsu = "DEV" + rowTran.i04_dev;
            } else {
                ret.retCleTsu = "TYC" + Utils_04.rPad(rowTran.i06_typ_cpte,3);
            }
            break;
        }
        case "ILUT":// responsable du compte
        {
            // Without a row no key is set; otherwise the key is the account manager code.
            if (rowInModel < 0) {
                break;
            }
            R_ILCP rowTran = getR(rowInModel);
            ret.retCleTsu =  rowTran.i14_resp_cpte;
            break;
        }
        default:
            break;
        }
        return ret;
    }
    /**
     * Reads the row through the table's own model by model index.
     */
    private R_ILCP getR(int rowInModel) {
        return (R_ILCP) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
    }

    /**
     * Panel holding the client number field (added by addNoCli) with the account table; its
     * caption comes from the outer context's labels.
     */
    public class ILCPn extends PnlNoCli {

        ILCPn(Contexte ctxt, Row flt) {
            super(ctxt, flt, 0, labels.getTxt(1, "client"), null);
            super.addNoCli();
        }

    }
}
