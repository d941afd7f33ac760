/*
 * Shows, for one client, one Fortune record per period-end date between two dates, each row
 * carrying its change from the previous row, plus totals of those changes over the visible rows.
 * P010valDefCles fills the key fields, P120quickCleIsOK validates them and sets iPas and the table
 * 008 lookups, P130cleIsOK_w reads the client in a worker and P135cleIsOK_done checks the result.
 * P400_lireDb turns the criteria into a sorted map of dates, starts one W_hfor worker per date,
 * and blocks on that map. A shared AtomicInteger tells it when the last worker has built
 * listePourCleHaute through P400b_alimListePourCleHaute. P599_tableFlt totals the visible rows,
 * P600_keyFor builds the key used to branch to IVTL, and P300_traitementIsOK exports the table to
 * Excel.
 */
package lantavel;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfDtAvecUpDown;
import a_main_02.GLabelGtf;
import a_main_02.TfAvecUpDown;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_HFOR;
import b_table_02.b_row.rows.R_HFOR;

import dalsavik.HFORidentManipulator;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ivtl;
import entit.Tbpers_001;
import entit.Tbpers_021_cli;
import entit.Tbtable_content;
import entit.Timestampee;
import entit.complexe.Fortune;
import entit.complexe.JsonIvtlHfor;
import entit.complexe.debranch.param.ParamIvtl;
import entit.tgen.Tg_001_HFOR;
import entit.tgen.Tg_DEV_devise;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JViewport;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

public class HFORcontexte extends ZContexteAdapter implements IRepetitif {

    public static final String HFOR = "HFOR";
    /**
     * Excel
     */
    public static final String XFOR = "XFOR";
    private static final Logger logger = LogManager.getLogger(HFORcontexte.class.getName());

    /**
     * Criteria panel built in the constructor; every method reads the key values from its fields,
     * so nothing here works before the constructor has finished.
     */
    final HFORn panel;

    /**
     * valeurs par défaut des champs
     */
    Tg_001_HFOR tgg;

    /**
     * Record found by the latest P401_NextPrev; P401_nextToPnl reads its client number, so it
     * depends on a prior lookup having set this field.
     */
    F3_F15_Ivtl nextSet;
    R_HFOR rowDataTotal;
    /**
     * These six running sums are reset to zero at each P599_tableFlt call and then rebuilt from
     * the rows currently visible in the table.
     */
    BigDecimal rowTotalVariationTitres;
    BigDecimal rowTotalVariationEspeces;
    BigDecimal rowTotalVariationPmvLat;
    BigDecimal rowTotalVariationPmvReal;
    BigDecimal rowTotalVariationTotale;
    BigDecimal rowTotalVariationImmo;
    /**
     * client lu par le worker de contrôle de la clé
     */
    Tbpers_021_cli client;
    /**
     * Filled by P120quickCleIsOK only for the Excel transaction type, with the user's first mail
     * address as its single entry; P300_traitementIsOK passes it on when the result is mailed.
     */
    List<String> listeAdrDest;
    /**
     * Set to null at the start of P120quickCleIsOK, then looked up in table 008 under "HFORA" plus
     * the step-type code; its label becomes the text of pas_type_l.
     */
    Tbtable_content p008_ivtl_typPas;
    Tbtable_content p008_ivtl_titres_especes;

    /**
     * Looked up under "IVTLE" plus the code, both in P120quickCleIsOK and in P401_NextPrev, which
     * overwrites it.
     */
    Tbtable_content p008_ivtl_immo_prets;

    /**
     * Set once at construction to 1 January of the year before the current one (built in year Y,
     * it gives 1 January of Y-1); it fills an empty "from" field.
     */
    private final LocalDate ldDepuisInit;
    /**
     * Step count parsed from the pas field by P120quickCleIsOK, and only when that field passes
     * its checks; P400_lireDb uses it, so the quick check must run before the read.
     */
    private int iPas;

    /**
     * The order of steps matters: Listes.L_TBCLI, labels and dtb are set before the panel is
     * created, because the HFORn constructor builds the client combo from Listes.L_TBCLI, takes
     * its label texts from labels and creates its table container from dtb.
     */
    public HFORcontexte(ParamIvtl param) {
        super(param, 1, 1, 0);
        /**
         *   necessaire pour Cb
         */
        Listes.L_TBCLI = param.getListeClients();
        labels = new Labels(param.getListeLabels(5));
        tgg = new Tg_001_HFOR(tbc_001);
        dtb = new D_HFOR(R_HFOR.class, labels);
        ldDepuisInit = new LocalDate(LocalDate.now().getYear() - 1, 1, 1);
        panel = new HFORn(trn.getMode());
        addContenu(panel);
        // The cast holds only while the table's direct parent is a scroll-pane viewport; the
        // listener is then notified whenever the visible part of the table changes.
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());
        /**
         * cle unique et libellé associé
         */
        panel.listeChampsCles.add(panel.no_client);
        panel.listeChampsLibCle.add(panel.no_cli_l);
        panel.listeChampsCles.add(panel.depuis);
        panel.listeChampsCles.add(panel.until);
        panel.listeChampsCles.add(panel.dev_ref_o_n);
        panel.listeChampsCles.add(panel.dev_est);
        panel.listeChampsCles.add(panel.titresEspeces_on);
        panel.listeChampsCles.add(panel.immo_prets);
        panel.listeChampsCles.add(panel.prevoyance_lpp);
        panel.listeChampsCles.add(panel.prevoyance_indiv);
        panel.listeChampsCles.add(panel.pas);
        panel.listeChampsCles.add(panel.pas_type);
        panel.listeChampsLibCle.add(panel.pas_type_l);
        panel.no_client.addAncestorListener(new RequestFocusListener(true));
        p000_construitRecopier(panel);
        /** débrancheur */
        panel.no_cli_l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // Clicking the client name label branches to the IFCL transaction, using a key
                // formed by appending "CLI" to the client text, for example "123" gives "123CLI".
                clicDebranche("IFCL", panel.no_client.i_man_getCurrentText() + "CLI", me, panel.no_cli_l);
            }
        });
        panel.l_dev_ref.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // Clicking the currency label branches to ILTX with the estimation currency text
                // as the key.
                clicDebranche("ILTX", panel.dev_est.i_man_getCurrentText(), me, panel.l_dev_ref);
            }
        });
    }

    /**
     * Valeurs par défaut des champs clés
     * ******************************************************************
     */
    @Override
    public void P010valDefCles() {
        // Precedence per field: a pending key in cleTsu comes first, then a value already typed,
        // then the defaults from tgg or from the system settings. pas and pas_type are the
        // exception and are reset to their defaults on every call.
        if (TYP_TRN_EXCEL_OU_RECOPIER()) {
            panel.lExcelOuRecop.raz();
        }
        if (cleTsu != null) {
            // cleTsu carries the key handed over by another transaction; HFORidentManipulator
            // splits it into its parts. It has no "from" date part, so depuis falls back to
            // ldDepuisInit below.
            HFORidentManipulator hfm = new HFORidentManipulator(cleTsu);
            hfm.identToFields();
            panel.no_client.i_man_setTextOuCode(hfm.s01_no_cli);
            panel.until.i_man_setTextOuCode(hfm.s02_until);
            panel.dev_ref_o_n.i_man_setTextOuCode(hfm.s03_dev_ref_on);
            panel.dev_est.i_man_setTextOuCode(hfm.s04_dev_est);
            panel.titresEspeces_on.i_man_setTextOuCode(hfm.s05_titresEspeces_on);
            panel.immo_prets.i_man_setTextOuCode(hfm.s06_immoPrets_on);
            panel.prevoyance_lpp.i_man_setTextOuCode(hfm.s07_prevoyanceLpp_on);
            panel.prevoyance_indiv.i_man_setTextOuCode(hfm.s08_prevoyanceIndiv_on);
            // Consumed once, so a later call keeps what the user has typed instead of reapplying
            // the handed-over key.
            cleTsu = null;
        }
        // The date fields are tested with isEmpty, the combos with isBlanc, matching the checks
        // each field type offers.
        if (panel.depuis.isEmpty()) {
            panel.depuis.setText(Gfmt.editLocalDate(ldDepuisInit, "dd.MM.yy"));
        }
        if (panel.until.isEmpty()) {
            panel.until.setText(Gfmt.editLocalDate(new LocalDate(), "dd.MM.yy"));
        }
        // The default currency flag and the default estimation currency come from the user and
        // site settings in controleur.systemInfos, not from tgg.
        if (panel.dev_ref_o_n.isBlanc()) {
            panel.dev_ref_o_n.i_man_setTextOuCode(controleur.systemInfos.onUser.o);
        }
        if (panel.dev_est.isBlanc()) {
            panel.dev_est.i_man_setTextOuCode(controleur.systemInfos.site.getDevLoc());
        }
        if (panel.titresEspeces_on.isBlanc()) {
            panel.titresEspeces_on.i_man_setTextOuCode(tgg.defautTitresEspeces());
        }
        if (panel.immo_prets.isBlanc()) {
            panel.immo_prets.i_man_setTextOuCode(tgg.defautImmoEtPrets());
        }
        if (panel.prevoyance_lpp.isBlanc()) {
            panel.prevoyance_lpp.i_man_setTextOuCode(tgg.defautPrevoyanceLPP());
        }
        if (panel.prevoyance_indiv.isBlanc()) {
            panel.prevoyance_indiv.i_man_setTextOuCode(tgg.defautPrevoyanceIndiv());
        }
        panel.pas.i_man_setTextOuCode(tgg.defaut_Pas());
        panel.pas_type.i_man_setTextOuCode(tgg.defaut_PasType());
        String sCode = tgg.defaut_NoCli();
        iManip = panel.no_client;
        // The default client applies only when the field is blank and tgg actually has one; the
        // code is formatted by Tbpers_001.formatte before it is shown.
        if (Utils_04.isBlank(iManip.i_man_getCurrentText()) && Utils_04.isNotBlank(sCode)) {
            iManip.i_man_setTextOuCode(Tbpers_001.formatte(sCode));
        }
    }

    /**
     * Validation des champs clés
     * ****************************************************************************************************
     */
    @Override
    public boolean P120quickCleIsOK() {
        // Clearing the lookups first means a failed check never leaves a value behind from an
        // earlier validation.
        p008_ivtl_typPas = null;
        p008_ivtl_titres_especes = null;
        // The client name label is emptied here; P135cleIsOK_done fills it once the worker has
        // read the client.
        panel.no_cli_l.i_man_textOuCodePrepare("");
        // A blank client is flagged but checking goes on, so every wrong field gets coloured in
        // one pass. Because focus is only requested while keyOK is still true, and keyOK is then
        // cleared, focus lands on the first failing field.
        if (Utils_04.isBlank(panel.no_client.i_man_getCurrentText())) {
            messageC("ET002", panel.l_no_cli.i_man_getCurrentText());
            errOnField(panel.no_client, keyOK);
        }
        boolean b = true;
        // An empty date is re-defaulted before it is checked, so an empty date never counts as an
        // error.
        if (panel.depuis.isEmpty()) {
            panel.depuis.setText(Gfmt.editLocalDate(ldDepuisInit, "dd.MM.yy"));
        }
        if (!panel.depuis.isCorrect()) {
            messageC("ET001");
            panel.depuis.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                panel.depuis.i_man_focusPrepare();
            }
            keyOK.compareAndSet(true, false);
            b = false;
        }
        if (panel.until.isEmpty()) {
            panel.until.setText(Gfmt.editLocalDate(new LocalDate(), "dd.MM.yy"));
        }
        if (!panel.until.isCorrect()) {
            messageC("ET001");
            panel.until.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                panel.until.i_man_focusPrepare();
            }
            keyOK.compareAndSet(true, false);
            b = false;
        }
        // b stays true only when both dates are correct, so the order comparison runs only on two
        // valid dates. For example, a "from" later than "until" turns both fields red and puts the
        // focus on until.
        if (b) {
            if (panel.depuis.date.isAfter(panel.until.date)) {
                messageC("EF020", "xxx", panel.until.i_man_getCurrentText(), "");
                panel.depuis.i_man_prepareCouleur(Color.RED);
                panel.until.i_man_prepareCouleur(Color.RED);
                if (keyOK.get()) {
                    panel.until.i_man_focusPrepare();
                }
                keyOK.compareAndSet(true, false);
            }
        }
        iManip = panel.dev_ref_o_n;
        if (!checkON(iManip.i_man_getCurrentText(), panel.l_dev_ref.getText().trim())) {
            errOnField(iManip, keyOK);
        }
        // trouve is reused as a per-field flag and reset to true before each group; a failure
        // either in checkLibOblig or in the list lookup colours the field and can clear keyOK.
        trouve = true;
        iManip = panel.dev_est;
        String sCode = iManip.i_man_getCurrentText();
        if (!checkLibOblig(sCode, "devise d'estimation")) {
            trouve = false;
        }
        if (trouve) {
            // The code is looked up in the DEV list; an empty result means the currency is not
            // known.
            Tg_DEV_devise dev = new Tg_DEV_devise(Listes.p901_lecture("DEV", sCode));
            if (dev.isVide()) {
                messageC("ET003", panel.l_dev_ref.i_man_getCurrentText());
                trouve = false;
            }
        }
        if (!trouve) {
            iManip.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                iManip.i_man_focusPrepare();
                keyOK.compareAndSet(true, false);
            }
        }
        trouve = true;
        iManip = panel.titresEspeces_on;
        sCode = iManip.i_man_getCurrentText();
        if (!checkLibOblig(sCode, "titres espèces")) {
            trouve = false;
        }
        if (trouve) {
            // The lookup key is "IVTLG" followed by the code, for example code "B" gives "IVTLGB";
            // HFORn builds this combo from the same prefix.
            p008_ivtl_titres_especes = new Tbtable_content(Listes.p901_lecture("008", "IVTLG" + sCode));
            if (p008_ivtl_titres_especes.isVide()) {
                messageC("ET003", panel.l_titres_especes.i_man_getCurrentText());
                trouve = false;
            }
        }
        if (!trouve) {
            iManip.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                iManip.i_man_focusPrepare();
                keyOK.compareAndSet(true, false);
            }
        }
        trouve = true;
        iManip = panel.immo_prets;
        sCode = iManip.i_man_getCurrentText();
        if (!checkLibOblig(sCode, "immo.et prêts")) {
            trouve = false;
        }
        if (trouve) {
            p008_ivtl_immo_prets = new Tbtable_content(Listes.p901_lecture("008", "IVTLE" + sCode));
            if (p008_ivtl_immo_prets.isVide()) {
                messageC("ET003", panel.l_immo_prets.i_man_getCurrentText());
                trouve = false;
            }
        }
        if (!trouve) {
            iManip.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                iManip.i_man_focusPrepare();
                keyOK.compareAndSet(true, false);
            }
        }
        iManip = panel.prevoyance_lpp;
        if (!super.checkON(iManip.i_man_getCurrentText(), panel.l_prevoyance_lpp.getText().trim())) {
            errOnField(iManip, keyOK);
        }
        iManip = panel.prevoyance_indiv;
        if (!super.checkON(iManip.i_man_getCurrentText(), panel.l_prevoyance_indiv.getText().trim())) {
            errOnField(iManip, keyOK);
        }
        trouve = true;
        iManip = panel.pas;
        sCode = iManip.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", panel.l_pas.i_man_getCurrentText());
            trouve = false;
        }
        WsEdit wsEditRet = null;
        if (trouve) {
            // traiteInt parses the step; a null result falls through to the error branch below,
            // just as a rejected value does.
            wsEditRet = traiteInt();
        }
        if (trouve && wsEditRet != null) {
            // A true result from isNotBigDeciIntPositif means the step is rejected.
            if (isNotBigDeciIntPositif(wsEditRet.mnt, "Pas")) {
                trouve = false;
            }
        }
        if (trouve && wsEditRet != null) {
            // iPas changes only on success; on failure it keeps its value from the previous check.
            iPas = wsEditRet.mnt.intValue();
        } else {
            iManip.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                keyOK.compareAndSet(true, false);
                iManip.i_man_focusPrepare();
            }
        }
        trouve = true;
        iManip = panel.pas_type;
        sCode = iManip.i_man_getCurrentText();
        // The label is emptied before the lookup so that an unknown code shows no stale text.
        panel.pas_type_l.i_man_setTextOuCode("");
        if (!checkLibOblig(sCode, "typ.type pas")) {
            trouve = false;
        }
        if (trouve) {
            p008_ivtl_typPas = new Tbtable_content(Listes.p901_lecture("008", "HFORA" + sCode));
            if (p008_ivtl_typPas.isVide()) {
                messageC("ET003", panel.l_pas.i_man_getCurrentText());
                trouve = false;
            }
        }
        if (trouve) {
            panel.pas_type_l.i_man_setTextOuCode(p008_ivtl_typPas.getLibAbrLngUsr());
        }
        if (trouve && "D".equalsIgnoreCase(panel.pas_type.i_man_getCurrentText())) {
            // A daily step limits the range to 30 days: from day 1 to day 40 is 39 days, which
            // exceeds 30, so the "from" field and the step type are marked red.
            if (Days.daysBetween(panel.depuis.date, panel.until.date).getDays() > 30) {
                messageC("EF022", "xxx", "30", "");
                trouve = false;
                panel.depuis.i_man_prepareCouleur(Color.RED);
            }
        }
        if (!trouve) {
            iManip.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                iManip.i_man_focusPrepare();
                keyOK.compareAndSet(true, false);
            }
        }
        // For the Excel transaction type the address list holds only the current user's first mail
        // address.
        if (TYP_TRN_EXCEL()) {
            listeAdrDest = new ArrayList<>();
            listeAdrDest.add(controleur.systemInfos.utilisateur.getAdresse_mail1());
        }
        p120_quickExcel(panel.no_client);
        p130_recopier_upload(panel);
        return keyOK.get();
    }

    /**
     * branche un worker à créer dans le while
     * ********************************************************************************************************************
     */
    @Override
    public Object P130cleIsOK_w(int idW) {
        // Only worker id 1 does anything: it reads the client for the current text into client.
        // The method returns null for every id, and a blank client skips the read, which leaves
        // client from the previous run; P135cleIsOK_done returns early in that case, so the old
        // value is not used.
        if (idW == 1) {
            if (Utils_04.isBlank(panel.no_client.i_man_getCurrentText())) {
                return null;
            }
            client = P130cleIsOK_w_Client(panel.no_client.i_man_getCurrentText());
        }
        return null;
    }

    /**
     * Contrôle à effectuer immédiatement après le while de CleIsOK
     * ****************************************************************************************************************
     */
    @Override
    public boolean P135cleIsOK_done() {
        // Runs after the worker. A blank client is accepted here because P120quickCleIsOK has
        // already reported it.
        if (Utils_04.isBlank(panel.no_client.i_man_getCurrentText())) {
            return true;
        }
        if (client != null) {
            // The client name label is built as the trimmed first name, a space, then the trimmed
            // last name.
            panel.no_cli_l.i_man_textOuCodePrepare(client.getPrenom().trim() + " " + client.getNom().trim());

            // When the reference-currency flag passes Utils_04.isOFr, the estimation currency is
            // replaced by the client's reference currency whenever the two differ (a non-zero
            // compareTo).
            if (Utils_04.isOFr(panel.dev_ref_o_n.i_man_getCurrentText())) {

                if (client.getDevRef().compareTo(panel.dev_est.i_man_getCurrentText()) != 0) {
                    panel.dev_est.i_man_setTextOuCode(client.getDevRef());
                }
            }
        } else {
            errOnField(panel.no_client, keyOK);
            messageC("ET003", panel.no_client.i_man_getCurrentText());
        }
        // The currency is checked again because the block above may just have replaced it with the
        // client's currency.
        Tg_DEV_devise dev = new Tg_DEV_devise(Listes.p901_lecture("DEV", panel.dev_est.getCurrentCode()));
        if (dev.isVide()) {
            errOnField(panel.dev_est, keyOK);
            messageC("ET003", panel.dev_est.i_man_getCurrentText());
        }
        return keyOK.get();
    }

    /**
     * Recherche l'ivtl suivant ou précédent à partir des critères saisis
     * ****************************************************************************************************
     */
    @Override
    public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
        // Forces the currency flag to the user's "no" value and replaces unknown or blank criteria
        // with the fixed fallbacks "EUR", "B", "I" and "N", so the key is always complete. It then
        // selects the single F3_F15_Ivtl record next to that key in the direction acc. An
        // exception is turned into the return value through getRet, and checkExisteNextPrev
        // decides whether a record was found.
        panel.dev_ref_o_n.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
        // A fixed far-future estimation date goes into the key, formatted as yyyy-MM-dd.
        LocalDate dtEst = new LocalDate("9999-01-01");
        Tg_DEV_devise dev = new Tg_DEV_devise(Listes.p901_lecture("DEV", panel.dev_est.getCurrentCode()));
        if (dev.isVide()) {
            panel.dev_est.i_man_setTextOuCode("EUR");
        }

        // These lookups overwrite the values that P120quickCleIsOK set, and the fallback code is
        // written to the field when a lookup comes back empty.
        p008_ivtl_titres_especes = new Tbtable_content(Listes.p901_lecture("008", "IVTLG" + panel.titresEspeces_on.getCurrentCode()));
        if (p008_ivtl_titres_especes.isVide()) {
            panel.titresEspeces_on.i_man_setTextOuCode("B");
        }

        p008_ivtl_immo_prets = new Tbtable_content(Listes.p901_lecture("008", "IVTLE" + panel.immo_prets.getCurrentCode()));
        if (p008_ivtl_immo_prets.isVide()) {
            panel.immo_prets.i_man_setTextOuCode("I");
        }
        if (panel.prevoyance_lpp.isBlanc()) {
            panel.prevoyance_lpp.i_man_setTextOuCode("N");
        }
        if (panel.prevoyance_indiv.isBlanc()) {
            panel.prevoyance_indiv.i_man_setTextOuCode("N");
        }
        try {
            JSONObject objet2 = F3_F15_Ivtl.makeKeyFor_IVTL(
                    panel.no_client.getCurrentCode(),
                    panel.dev_est.i_man_getCurrentText(),
                    panel.immo_prets.i_man_getCurrentText(),
                    panel.titresEspeces_on.i_man_getCurrentText(),
                    panel.prevoyance_lpp.i_man_getCurrentText(),
                    panel.prevoyance_indiv.i_man_getCurrentText(),
                    "1",
                    Gfmt.editLocalDate(dtEst, "yyyy-MM-dd"),
                    controleur.systemInfos.site.getPlaceFin(),
                    trn.getMode(),
                    "B", "P", "P", "N", "N", "",
                    acc);

            nextSet = (F3_F15_Ivtl) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ivtl.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
        } catch (Exception e) {
            return getRet(e, ret, logger);
        }
        return checkExisteNextPrev(acc, ret, nextSet);
    }

    /**
     * Delegates to P401_NextPrev with the PREV direction.
     */
    @Override
    public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
        return P401_NextPrev(Enms.AccesType.PREV, ret);
    }

    /**
     * Delegates to P401_NextPrev with the NEXT direction.
     */
    @Override
    public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
        return P401_NextPrev(Enms.AccesType.NEXT, ret);
    }

    /**
     * Copies only the client number of the record found into the client field, formatted by
     * Tbpers_001.formatte; the other criteria stay as they are. A null number leaves the field
     * unchanged, and the method always returns true.
     */
    @Override
    public boolean P401_nextToPnl() {
        String nextK = nextSet.getNoClient();
        if (nextK != null) {
            panel.no_client.i_man_setTextOuCode(Tbpers_001.formatte(nextK));
        }
        return true;
    }

    /**
     * lire bd : une fortune par fin de période, lues en parallèle
     */
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        // All criteria are concatenated into one string. When it equals keyPrev nothing is read
        // again and the page is not reloaded; otherwise keyPrev is updated before the new read
        // starts.
        recopie = false;
        String newVal = panel.no_client.getCurrentCode()
                + panel.depuis.i_man_getCurrentText()
                + panel.until.i_man_getCurrentText()
                + panel.dev_est.getCurrentCode()
                + panel.titresEspeces_on.i_man_getCurrentText()
                + panel.immo_prets.i_man_getCurrentText()
                + panel.prevoyance_lpp.i_man_getCurrentText()
                + panel.prevoyance_indiv.i_man_getCurrentText()
                + panel.pas.i_man_getCurrentText()
                + panel.pas_type.i_man_getCurrentText();
        if (newVal.equals(keyPrev)) {
            ret.reloadPage = false;
            return ret;
        }
        keyPrev = newVal;
        LocalDate ld = panel.depuis.date;
        // The TreeMap keeps the dates sorted and without duplicates. All keys are put before any
        // worker starts, so the map size stays fixed while the workers only replace the null
        // values.
        Map<LocalDate, Fortune> synMap = Collections.synchronizedMap(new TreeMap<LocalDate, Fortune>());
        synMap.put(ld, null);
        // For M and Y the start date is first moved to the end of its own period. Example with M
        // and iPas 1, from 15 January to 10 April: the map gets 15 January, then 31 January, the
        // end of February and 31 March. The next end, 30 April, is not before 10 April, so the
        // loop stops, and 10 April is added last, giving five dates.
        if (!"D".equalsIgnoreCase(panel.pas_type.i_man_getCurrentText())) {
            ld = nextEndPer(ld, 1);
        }
        while (ld.isBefore(panel.until.date)) {
            synMap.put(ld, null);
            if ("D".equalsIgnoreCase(panel.pas_type.i_man_getCurrentText())) {
                ld = nextEndPer(ld, iPas);
            } else {
                // ld is already the last day of a period, and nextEndPer first moves back to the
                // start of that period, so adding iPas+1 periods lands exactly iPas periods later.
                // With D, the first loop pass puts the start date again, which the map absorbs.
                ld = nextEndPer(ld, iPas + 1);
            }
        }
        synMap.put(panel.until.date, null);
        // Counts finished workers; the last one raises it one step past the map size to signal
        // that the list is ready.
        AtomicInteger ai = new AtomicInteger();
        for (Map.Entry<LocalDate, Fortune> entry : synMap.entrySet()) {
            JSONObject cleHaute = JsonIvtlHfor.makeKey(
                    panel.no_client.i_man_getCurrentText(),
                    panel.dev_est.i_man_getCurrentText(),
                    Gfmt.editLocalDate(entry.getKey(), "yyyy-MM-dd"),
                    controleur.systemInfos.site.getPlaceFin(),
                    panel.titresEspeces_on.i_man_getCurrentText(),
                    panel.immo_prets.i_man_getCurrentText(),
                    panel.prevoyance_lpp.i_man_getCurrentText(),
                    panel.prevoyance_indiv.i_man_getCurrentText(),
                    "N",
                    trn.getMode()
            );
            // Each worker gets the shared map, the counter, its own date and a key built for that
            // date.
            new W_hfor(ai, synMap, entry.getKey(), cleHaute, dtb, this).execute();
        }
        try {
            // attend que le dernier worker notifie la fin des lectures
            synchronized (synMap) {
                long attente;
                // The longest wait is 60 seconds for LOCAL_IDEA and 30 seconds for any other
                // database. If the wait ends that way, the method returns even though the list may
                // not be built yet.
                if (Modele.getInstance().dbManager.getDbEnum() == Enms.DbEnum.LOCAL_IDEA) {
                    attente = 60000L;
                } else {
                    attente = 30000L;
                }
                // The last worker raises ai above the map size once the list is built.
                long fin = System.currentTimeMillis() + attente;
                while (ai.get() <= synMap.size() && System.currentTimeMillis() < fin) {
                    // The wait is kept at 1 ms or more because Object.wait(0) would wait with no
                    // time limit; the loop also guards against wake-ups that come before the
                    // counter has passed the map size.
                    synMap.wait(Math.max(1L, fin - System.currentTimeMillis()));
                }
            }
        } catch (InterruptedException e) {
            // An interruption is logged and reported, and ret is still returned.
            logger.info(e);
            messageC("ET023", e.getMessage());
        }
        return ret;
    }

    /**
     * Returns the end of the period reached after i periods from start: with M, 15 March and i=1
     * gives 1 March + 1 month - 1 day = 31 March; with Y and i=1, any day gives 31 December of the
     * same year. D uses DateUtils_04.add_sauteWeekEnds, and any other step type returns null.
     */
    LocalDate nextEndPer(LocalDate start, int i) {
        switch (panel.pas_type.i_man_getCurrentText()) {
            case "D":
                return DateUtils_04.add_sauteWeekEnds(start, i);
            case "M":
                return start.withDayOfMonth(1).plusMonths(i).minusDays(1);
            case "Y":
                return start.withDayOfYear(1).plusYears(i).minusDays(1);
        }
        return null;
    }

    /**
     * Row 0 is the single row that the HFORn constructor adds to the totals model.
     */
    R_HFOR getDataTotal() {
        return (R_HFOR) panel.tbContainer.granitostablemodeltotal.getRow(0);
    }

    /**
     * temp arrives in date order because done() reads the TreeMap in key order. The first row has
     * no variation; each later row gets its changes from delta against a Fortune built from the
     * previous position.
     */
    @Override
    public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
        /**
         * fabrique la liste triée de toutes les lignes à afficher, avec les variations par rapport à la ligne précédente
         */
        listePourCleHaute = new ArrayList<>();
        Fortune prec = null;
        for (int i = 0; i <= temp.size() - 1; i++) {
            Fortune pos = (Fortune) temp.get(i);
            R_HFOR row = new R_HFOR(pos, dtb);
            if (prec != null) {
                row.delta(pos, prec, dtb);
            }
            listePourCleHaute.add(row);
            prec = new Fortune(pos);
        }
    }

    /**
     * transfère la liste de clé haute vers la table du pnl
     * *********************************************************************************************************************
     */
    @Override
    public boolean P401_lireDbToPnl() {
        // When beforeN leaves the model empty, an update transaction gets one blank R_HFOR row.
        // The method always returns false.
        GTbModel model = beforeN(recopie, false);

        if (model.getRowCount() == 0) {
            if (TYP_TRN_MISE_A_JOUR()) {
                model.addGRow(new R_HFOR(dtb));
            }
        }
        return false;
    }

    /**
     * Traitement principal, export Excel
     * ************************************************************************
     */
    @Override
    public boolean P300_traitementIsOK() {
        // The default file name is "Xfor_" followed by the client text, and the title comes from
        // the Excel line of the panel. When the mail option is chosen the table is sent to
        // listeAdrDest with a subject naming the client; otherwise the file is opened.
        String fnDef = "Xfor_" + panel.no_client.i_man_getCurrentText();
        String fName = panel.lExcelOuRecop.excel_titre.i_man_getCurrentText();
        if(panel.lExcelOuRecop.mail()){
            return P305_screenToExcelAndSend(panel.tbContainer.granitostable,"Historique des fortunes du portefeuille "+ panel.no_client.i_man_getCurrentText(), fName,listeAdrDest,fnDef);
        }
        return P305_screenToExcelAndOpen(panel.tbContainer.granitostable,fName,fnDef);
     }

    /**
     * Totaux des variations sur les lignes affichées de la table
     */
    @Override
    public void P599_tableFlt() {
        // Does nothing while nbLigneTotalAttend is set.
        if (nbLigneTotalAttend) {
            return;
        }
        rowTotalVariationTitres = BigDecimal.ZERO;
        rowTotalVariationPmvLat = BigDecimal.ZERO;
        rowTotalVariationPmvReal = BigDecimal.ZERO;

        rowTotalVariationEspeces = BigDecimal.ZERO;
        rowTotalVariationTotale = BigDecimal.ZERO;
        rowTotalVariationImmo = BigDecimal.ZERO;
        rowDataTotal = getDataTotal();
        GTb table = panel.tbContainer.granitostable;
        if (table.getRowCount() > 0) {
            for (int rowInTable = 0; rowInTable <= table.getRowCount() - 1; rowInTable++) {
                // Rows are walked in view order and mapped back to the model, so sorting and
                // filtering decide which rows count. Only the rows left visible by the filter are
                // added up.
                int rowInModel = table.convertRowIndexToModel(rowInTable);
                R_HFOR row = (R_HFOR) panel.tbContainer.granitostablemodel.getRow(rowInModel);
                rowTotalVariationTitres = rowTotalVariationTitres.add(row.getMntVarTitBd(dtb));
                rowTotalVariationPmvLat = rowTotalVariationPmvLat.add(row.getMntVarTitPmvLatBd(dtb));
                rowTotalVariationPmvReal = rowTotalVariationPmvReal.add(row.getMntVarTitPmvRealBd(dtb));
                rowTotalVariationEspeces = rowTotalVariationEspeces.add(row.getMntVarEspBd(dtb));
                rowTotalVariationImmo = rowTotalVariationImmo.add(row.getMntImmoVarBd(dtb));
                rowTotalVariationTotale = rowTotalVariationTotale.add(row.getMntVarTotalBd(dtb));
            }
            // Each total is formatted as a signed quantity to the width of its own column, and the
            // titles cell holds "Total" padded to that column's width.
            rowDataTotal.s02_titres = Utils_04.lPad("Total", dtb.listeColonnes.get(D_HFOR.S_02_TITRES).nbChar);
            WsEdit ret;
            ret = Gfmt.editQte(dtb.listeColonnes.get(D_HFOR.S_02_TITRES_D).nbChar, rowTotalVariationTitres, Gfmt.Signee.OUI);
            rowDataTotal.s02_titres_d = ret.s_mnt;
            ret = Gfmt.editQte(dtb.listeColonnes.get(D_HFOR.S_02_TITRES_PMV_L_D).nbChar, rowTotalVariationPmvLat, Gfmt.Signee.OUI);
            rowDataTotal.s02_titres_pmv_latt_v = ret.s_mnt;
            ret = Gfmt.editQte(dtb.listeColonnes.get(D_HFOR.S_02_TITRES_PMV_R_D).nbChar, rowTotalVariationPmvReal, Gfmt.Signee.OUI);
            rowDataTotal.s02_titres_pmv_real_v = ret.s_mnt;
            ret = Gfmt.editQte(dtb.listeColonnes.get(D_HFOR.S_03_ESPECES_D).nbChar, rowTotalVariationEspeces, Gfmt.Signee.OUI);
            rowDataTotal.s03_especes_d = ret.s_mnt;
            ret = Gfmt.editQte(dtb.listeColonnes.get(D_HFOR.S_04_BIENS_IMMOS_D).nbChar, rowTotalVariationImmo, Gfmt.Signee.OUI);
            rowDataTotal.s04_biens_immo_d = ret.s_mnt;
            ret = Gfmt.editQte(dtb.listeColonnes.get(D_HFOR.S_05_TOTAL_D).nbChar, rowTotalVariationTotale, Gfmt.Signee.OUI);
            rowDataTotal.s05_total_d = ret.s_mnt;
        } else {
            // With no visible row, every total cell is emptied rather than showing zeros.
            rowDataTotal.s02_titres = "";
            rowDataTotal.s02_titres_d = "";
            rowDataTotal.s02_titres_pmv_latt_v = "";
            rowDataTotal.s02_titres_pmv_real_v = "";
            rowDataTotal.s03_especes_d = "";
            rowDataTotal.s04_biens_immo_d = "";
            rowDataTotal.s05_total_d = "";
        }
        panel.tbContainer.granitostableTotal.repaint();
    }

    /**
     * Définition du traitement au clic dans la table
     * ***********************************************************************
     */
    @Override
    public String P599_tableClic(int lineInModel, int colInModel) {
        // Only the column is kept; every click branches to IVTL, whichever row was clicked.
        indiceCol = colInModel;
        return "IVTL";
    }

    /**
     * Valeur de la clé unique de la ligne sélectionnée
     * ******************************************************************************************
     */
    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        // For IVTL the key combines the panel criteria with the date of the chosen row. A negative
        // row index means row 0, and an empty table leaves the date unset. Any other transaction
        // name gets an empty RetKeyFor.
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        if (sNewTrn.equals("IVTL")) {
            IVTLcontexte.IVTLidentManipulator ivtlM = new IVTLcontexte.IVTLidentManipulator("");
            ivtlM.s01_no_cli = panel.no_client.i_man_getCurrentText();
            R_HFOR rowTran;
            if (rowInModel < 0) {
                rowTran = getR(0);
            } else {
                rowTran = getR(rowInModel);
            }
            if (rowTran != null) {
                ivtlM.s08_dt_est = rowTran.s01_date;
            }
            ivtlM.s09_dev_ref_o_n = panel.dev_ref_o_n.i_man_getCurrentText();
            ivtlM.s10_dev_est = panel.dev_est.i_man_getCurrentText();
            ivtlM.s11_titres_especes = panel.titresEspeces_on.i_man_getCurrentText();
            ivtlM.s12_immo_et_prets = panel.immo_prets.i_man_getCurrentText();
            ivtlM.s13_avoir_retraite_lpp = panel.prevoyance_lpp.i_man_getCurrentText();
            ivtlM.s14_avoir_retraite_indiv = panel.prevoyance_indiv.i_man_getCurrentText();
            ret.retCleTsu = ivtlM.fieldsToIdent();
        }
        return ret;
    }

    /**
     * Returns null when the model has no rows; otherwise the row at the given model index, cast to
     * R_HFOR.
     */
    private R_HFOR getR(int rowInModel) {
        GTbModel gtbM = panel.tbContainer.granitostable.getModelGranitos();
        if (gtbM.getRowCount() <= 0) {
            return null;
        }
        return (R_HFOR) gtbM.getRow(rowInModel);
    }
//<editor-fold defaultstate="collapsed" desc=" .    w_hfor">

    public static class W_hfor extends SwingWorker<Exception, Void> {

        /**
         * Reads one record per date in the background. mp is the synchronized map shared with
         * P400_lireDb and with every other worker, and P400_lireDb waits on it.
         */
        final Map<LocalDate, Fortune> mp;
        AtomicInteger ai;
        JSONObject cleHaute;
        LocalDate dtHist;
        DTb dtb;
        Exception ex;
        HFORcontexte ctxt;

        /**
         * ai is shared by all workers of one read; dtHist is the map key this worker fills in.
         */
        public W_hfor(AtomicInteger pAi, Map<LocalDate, Fortune> pMp, LocalDate pDtHist, JSONObject pCleHaute, DTb pDtb, HFORcontexte pCtxt) {
            ctxt = pCtxt;
            ai = pAi;
            dtHist = pDtHist;
            mp = pMp;
            dtb = pDtb;
            cleHaute = pCleHaute;
        }

        /**
         * Stores the Fortune of the record found under dtHist. A null result raises an exception
         * at getFort, which is caught and returned like any other failure, so the date keeps the
         * null put by P400_lireDb.
         */
        @Override
        protected Exception doInBackground() {
            try {
                JsonIvtlHfor fortune = (JsonIvtlHfor) Modele.getInstance().dbManager.p600_selectOne(JsonIvtlHfor.class, cleHaute, Enms.Debug.NON, Enms.DeuxFois.OUI);
                mp.put(dtHist, fortune.getFort());
            } catch (Exception e) {
                logger.info("w_hfor" + e);
                return e;
            }
            return null;
        }

        /**
         * Reports any failure, then counts itself. With five dates, the workers finishing first to
         * fourth see 1 to 4, which is below 5, and return. The fifth sees 5, builds the list in
         * date order (including null for a failed date), then raises the counter to 6, which ends
         * the wait in P400_lireDb.
         */
        @Override
        protected void done() {
            try {
                ex = get();
                if (ex != null) {
                    ctxt.messageC("ET023", ex.getMessage());
                }
            } catch (Exception e) {
                logger.info("w_hfor" + e);
                ctxt.messageC("ET023", e.getMessage());
            }
            if (ai.incrementAndGet() < mp.size()) {
                return;
            }
            // Only the worker that brings the counter up to the map size reaches this point, so
            // the list is built once per read.
            List<Timestampee> lFortunes = new ArrayList<>();
            for (Map.Entry<LocalDate, Fortune> entry : mp.entrySet()) {
                lFortunes.add(entry.getValue());
            }
            ctxt.P400a_statuer(lFortunes);
            ctxt.listePourCleHaute = new ArrayList<>();
            ctxt.P400b_alimListePourCleHaute(lFortunes);
            /**
             * réveille P400_lireDb qui attend sur la map
             */
            synchronized (mp) {
                // ai goes one above the map size to mark the list as built.
                ai.incrementAndGet();
                mp.notify();
            }
        }
    }
//</editor-fold>

    /**
     * panel des critères de sélection
     * **********************************
     */
    public class HFORn extends Contenu {

        /**
         * Criteria panel: the constructor creates the fields and the table and registers them in
         * nrh rows 1 to 4; sizeContenu sets fonts and positions and adds the components only on
         * the first sizing.
         */
        final GLabelGtf l_no_cli;
        final Cb<Tbpers_021_cli> no_client;
        final GLabelGtf no_cli_l;
        final GLabelGtf l_depuis;
        final FmtTfDtAvecUpDown depuis;
        final GLabelGtf l_jusquA;
        final FmtTfDtAvecUpDown until;
        final GLabelGtf l_pas;
        final TfAvecUpDown pas;
        final Cb pas_type;
        final GLabelGtf pas_type_l;
        final GLabelGtf l_dev_ref;
        final Cb dev_ref_o_n;
        final GLabelGtf l_titres_especes;
        final GLabelGtf l_immo_prets;
        final GLabelGtf l_prevoyance_lpp;
        final GLabelGtf l_prevoyance_indiv;
        final Cb titresEspeces_on;
        final Cb immo_prets;
        final Cb prevoyance_lpp;
        final Cb prevoyance_indiv;
        final Cb dev_est;

        /**
         * The returned line count replaces the initial one, and the Excel or copy line is kept in
         * lExcelOuRecop, before the table container is created.
         */
        public HFORn(String mode) {
            super();
            nbLigneTotal = 1;
            setLayout(null);
            //la table prend tt l'écran restant 
            nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 2;
            Contexte.PnlBasRet ret = HFORcontexte.this.P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
            nbLignesEquivalentes16 = ret.lign;
            lExcelOuRecop = ret.ler;
            /*             * cle          */
            l_no_cli = new GLabelGtf(labels.getTxt(1));
            l_no_cli.setName("l_no_cli");
            // Uses the client list that the outer constructor has placed in Listes.L_TBCLI.
            no_client = new Cb<>(Listes.L_TBCLI, Cb.MemeLargeur.Non);
            no_client.setName("no_client");
            no_client.setEdtr(new CbEdtr(no_client, Tbpers_001.lg_no_cli), true);
            no_cli_l = new GLabelGtf(40);
            no_cli_l.setName("no_cli_l");
            l_depuis = new GLabelGtf(labels.getTxt(3));
            l_depuis.setName("l_depuis");
            depuis = new FmtTfDtAvecUpDown();
            depuis.setName("depuis");
            l_jusquA = new GLabelGtf(labels.getTxt(5));
            l_jusquA.setName("l_depuis");
            until = new FmtTfDtAvecUpDown();
            until.setName("depuis");
            l_dev_ref = new GLabelGtf(labels.getTxt(10));
            l_dev_ref.setName("l_dev_ref");
            l_titres_especes = new GLabelGtf(labels.getTxt(15));
            l_titres_especes.setName("l_titres_especes");
            l_immo_prets = new GLabelGtf(labels.getTxt(17));
            l_immo_prets.setName("l_2_immo_prets");
            l_prevoyance_lpp = new GLabelGtf(labels.getTxt(18));
            l_prevoyance_lpp.setName("l_prevoyance_lpp");
            l_prevoyance_indiv = new GLabelGtf(labels.getTxt(19));
            l_prevoyance_indiv.setName("l_prevoyance_indiv");
            l_pas = new GLabelGtf(labels.getTxt(20));
            l_pas.setName("l_pas");
            // The step field takes two characters and is forced to upper case.
            pas = new TfAvecUpDown(2, I_Manipulator.MAJUSCULE.Oui);
            pas.setName("pas");
            // Step types come from the "HFORA" entries of table 008, the same prefix that
            // P120quickCleIsOK validates.
            pas_type = new Cb<>(Listes.p900_browse("008", "HFORA"), Cb.MemeLargeur.Non);
            pas_type.setName("pas_type");
            pas_type.setEdtr(new CbEdtr(pas_type, 1), true);
            pas_type_l = new GLabelGtf(10);
            pas_type_l.setName("pas_type_l");
            // List "102" in the user's language feeds this field and both pension fields, all
            // three checked with checkON.
            dev_ref_o_n = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            dev_ref_o_n.setEdtr(new CbEdtr(dev_ref_o_n, 1), true);
            dev_ref_o_n.setName("dev_ref_o_n");
            dev_est = new Cb<>(Listes.p900_browse("DEV"), Cb.MemeLargeur.Non);
            dev_est.setEdtr(new CbEdtr(dev_est, 3), true);
            dev_est.setName("dev_est");
            titresEspeces_on = new Cb<>(Listes.p900_browse("008", "IVTLG", "value_1", 1, 1), Cb.MemeLargeur.Non);
            titresEspeces_on.setName("titresEspeces");
            titresEspeces_on.setEdtr(new CbEdtr(titresEspeces_on, 1), true);
            immo_prets = new Cb<>(Listes.p900_browse("008", "IVTLE", "value_1", 1, 1), Cb.MemeLargeur.Non);
            immo_prets.setName("immo_prets");
            immo_prets.setEdtr(new CbEdtr(immo_prets, 1), true);
            prevoyance_lpp = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            prevoyance_lpp.setName("prevoyance_lpp");
            prevoyance_lpp.setEdtr(new CbEdtr(prevoyance_lpp, 1), true);
            prevoyance_indiv = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            prevoyance_indiv.setName("prevoyance_indiv");
            prevoyance_indiv.setEdtr(new CbEdtr(prevoyance_indiv, 1), true);

            // creContainer creates tbContainer, so the column and row changes below must come
            // after it.
            creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
            TableColumnModel tcm = tbContainer.granitostable.getColumnModel();
            /** les colonnes utilisateur et date de mise à jour ne sont pas affichées */
            tcm.removeColumn(tcm.getColumn(dtb.I_UTIL_MAJ));
            tcm.removeColumn(tcm.getColumn(dtb.I_DT_MAJ));
            tbContainer.granitostablemodelfiltre.addGRow(new R_HFOR(dtb));
            // This single total row is the one getDataTotal reads and P599_tableFlt fills.
            tbContainer.granitostablemodeltotal.addGRow(new R_HFOR(dtb));

            nrh.ajoute(1, no_client);
            nrh.ajoute(2, depuis);
            nrh.ajoute(2, until);
            nrh.ajoute(2, dev_ref_o_n);
            nrh.ajoute(2, dev_est);
            nrh.ajoute(2, titresEspeces_on);
            nrh.ajoute(2, immo_prets);
            nrh.ajoute(2, prevoyance_lpp);
            nrh.ajoute(2, prevoyance_indiv);
            nrh.ajoute(2, pas);
            nrh.ajoute(2, pas_type);
            nrh.ajoute(3, tbContainer.granitostablefiltre);
            nrh.ajoute(4, tbContainer.granitostable);
            ajoute(5, mode);
            fini();
        }

        /**
         * Returns early when resizeInutile says nothing changed. Otherwise it sets fonts, then
         * positions: row 4 holds the client line and row 5 all the other criteria.
         */
        @Override
        public void sizeContenu(PremierSize premier) {
            logger.info("sizeContenu");
            if (resizeInutile()) {
                return;
            }
            l_no_cli.setFont(fonte);
            no_client.setFont(fonte);
            no_cli_l.setFont(fonte.deriveFont(Font.BOLD));
            l_depuis.setFont(fonte);
            depuis.setFont(fonte);
            l_jusquA.setFont(fonte);
            until.setFont(fonte);
            l_dev_ref.setFont(fonte);
            dev_ref_o_n.setFont(fonte);
            l_titres_especes.setFont(fonte);
            titresEspeces_on.setFont(fonte);
            l_immo_prets.setFont(fonte);
            immo_prets.setFont(fonte);
            l_prevoyance_lpp.setFont(fonte);
            prevoyance_lpp.setFont(fonte);
            l_prevoyance_indiv.setFont(fonte);
            prevoyance_indiv.setFont(fonte);
            dev_est.setFont(fonte);
            l_pas.setFont(fonte);
            pas.setFont(fonte);
            pas_type.setFont(fonte);
            pas_type_l.setFont(fonte);
            tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
            if (TYP_TRN_EXCEL_OU_RECOPIER()) {
                lExcelOuRecop.fonte(fonte);
            }
            // ligne
            lgDeb = 4;
            l_no_cli.setLargeur(metrics);
            no_client.setLargeur(metrics);
            no_cli_l.setLargeur(metrics);
            // Each field starts where the previous one ends plus the spacing, so a change of width
            // moves everything to its right.
            no_client.debut = l_no_cli.largeur + horizontalSpacing;
            no_cli_l.debut = no_client.fin() + horizontalSpacing;
            setBounds(l_no_cli);
            setBounds(no_client);
            setBounds(no_cli_l);
            // ligne
            lgDeb++;
            l_depuis.setLargeur(metrics);
            depuis.setLargeur(metrics);
            l_jusquA.setLargeur(metrics);
            until.setLargeur(metrics);
            l_dev_ref.setLargeur(metrics);
            dev_ref_o_n.setLargeur(metrics);
            dev_est.setLargeur(metrics);
            l_titres_especes.setLargeur(metrics);
            titresEspeces_on.setLargeur(metrics);
            l_immo_prets.setLargeur(metrics);
            immo_prets.setLargeur(metrics);
            l_prevoyance_lpp.setLargeur(metrics);
            prevoyance_lpp.setLargeur(metrics);
            l_prevoyance_indiv.setLargeur(metrics);
            prevoyance_indiv.setLargeur(metrics);
            l_pas.setLargeur(metrics);
            pas.setLargeur(metrics);
            pas_type.setLargeur(metrics);
            pas_type_l.setLargeur(metrics);
            depuis.debut = l_depuis.fin() + horizontalSpacing;
            // Double spacing separates the groups of criteria on the line.
            l_jusquA.debut = depuis.fin() + 2 * horizontalSpacing;
            until.debut = l_jusquA.fin() + horizontalSpacing;
            l_dev_ref.debut = until.fin() + horizontalSpacing;
            dev_ref_o_n.debut = l_dev_ref.fin() + horizontalSpacing;
            dev_est.debut = dev_ref_o_n.fin() + horizontalSpacing;
            l_titres_especes.debut = dev_est.fin() + 2 * horizontalSpacing;
            titresEspeces_on.debut = l_titres_especes.fin() + horizontalSpacing;
            l_immo_prets.debut = titresEspeces_on.fin() + 2 * horizontalSpacing;
            immo_prets.debut = l_immo_prets.fin() + horizontalSpacing;
            l_prevoyance_lpp.debut = immo_prets.fin() + 2 * horizontalSpacing;
            prevoyance_lpp.debut = l_prevoyance_lpp.fin() + horizontalSpacing;
            l_prevoyance_indiv.debut = prevoyance_lpp.fin() + 2 * horizontalSpacing;
            prevoyance_indiv.debut = l_prevoyance_indiv.fin() + horizontalSpacing;
            l_pas.debut = prevoyance_indiv.fin() + 2 * horizontalSpacing;
            pas.debut = l_pas.fin() + horizontalSpacing;
            pas_type.debut = pas.fin() + horizontalSpacing;
            pas_type_l.debut = pas_type.fin() + horizontalSpacing;
            setBounds(l_depuis);
            setBounds(depuis);
            setBounds(l_jusquA);
            setBounds(until);
            setBounds(l_dev_ref);
            setBounds(dev_ref_o_n);
            setBounds(dev_est);
            setBounds(l_titres_especes);
            setBounds(l_immo_prets);
            setBounds(l_prevoyance_lpp);
            setBounds(l_prevoyance_indiv);
            setBounds(titresEspeces_on);
            setBounds(immo_prets);
            setBounds(prevoyance_lpp);
            setBounds(prevoyance_indiv);
            setBounds(l_pas);
            setBounds(pas);
            setBounds(pas_type);
            setBounds(pas_type_l);
            sizeContenuTable(dtb);
            setB(TYP_TRN_EXCEL_OU_RECOPIER());
            //  ajoutes
            if (premier == PremierSize.OUI) {
                add(l_no_cli);
                add(no_client);
                add(no_cli_l);
                add(l_depuis);
                add(depuis);
                add(l_jusquA);
                add(until);
                add(l_dev_ref);
                add(dev_ref_o_n);
                add(dev_est);
                add(l_titres_especes);
                add(titresEspeces_on);
                add(l_immo_prets);
                add(immo_prets);
                add(l_prevoyance_lpp);
                add(prevoyance_lpp);
                add(l_prevoyance_indiv);
                add(prevoyance_indiv);
                add(l_pas);
                add(pas);
                add(pas_type);
                add(pas_type_l);
                add(tbContainer);
                if (TYP_TRN_EXCEL_OU_RECOPIER()) {
                    lExcelOuRecop.addLigExelRecopUpload(this);
                }
            }
        }
    }
}
