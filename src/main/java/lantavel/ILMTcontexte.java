package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Controleur;
import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfDtHrMn;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.ILigVar;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILMT;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILMT;

import dalsavik.ILMTidentManipulator;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ilmt;
import entit.Tbcpte_000_tnr;
import entit.Tbcpte_001;
import entit.Tbcpte_011_mvttit;
import entit.Tbcrsval;
import entit.Tbpers_001;
import entit.Tbpers_021_cli;
import entit.Tbtable_content;
import entit.Tbtxchge2;
import entit.Tbvaleur;
import entit.Timestampee;
import entit.complexe.JsonListeMti;
import entit.complexe.debranch.param.ParamIlmt;
import entit.tgen.Tg_001_ILMT;
import entit.tgen.Tg_DEV_devise;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;
import types.Numeric_4_decis;
import types.Numeric_6_decis;

public class ILMTcontexte extends ZContexteAdapter implements IRepetitif, ILigVar {

    /**
     * Transaction codes compared with trn.getCdTran() to switch behaviour (consolidation, MLMD
     * default filter, XLMT click target) and listed together in P600_keyFor as the targets that
     * receive a full ILMTidentManipulator key.
     */
    public static final String ILMF = "ILMF";
    public static final String MLMD = "MLMD";
    public static final String ILMT = "ILMT";
    public static final String MLMT = "MLMT";
    public static final String XLMT = "XLMT";
    public static final String ZLMT = "ZLMT";
    public static final String SLMT = "SLMT";
    /**
     * Indexes into RuptureFactory.cle: slot lu1 holds the key of the row just read and slot prec2
     * the key of the previous row; rupture() compares the two.
     */
    public static final int lu1 = 0;
    public static final int prec2 = 1;
    private static final Logger logger = LogManager.getLogger(ILMTcontexte.class.getName());
    /**
     * Built in the constructor only after dtb, labels and nbSupp are set, because the ILMTn
     * constructor reads all three.
     */
    final ILMTn panel;
    final Locale locale_frCh = new Locale("fr", "CH");
    final Tg_001_ILMT tgg;// gere les données pour texte en gris
    /**
     * Result of P401_NextPrev; set back to null when the selected record has no positions, and
     * read by P401_nextToPnl, which expects it non-null.
     */
    F3_F15_Ilmt nextSet;// Ilmt next prev
    /**
     * Keys are added with null values during the From.LOAD pass; worker 1 of
     * P222_donnees_ecran_IsOK_w checks them, and the maps are recreated at each LOAD so keys from
     * earlier checks do not linger.
     */
    Map<String, Tbcpte_001> comptesToCheck = new HashMap<>();// pour check cpte en masse
    /**
     * Keyed by ISIN, date and hour; worker 2 replaces each null value with the closest price at or
     * before that moment, or leaves null when none exists, and the AFTER pass reads the result.
     */
    Map<IsinDtHr, Tbcrsval> crsValToAjust = new HashMap<>();// pour check VP en masse
    /**
     * Keyed by currency and ISO date text; worker 3 stores the rate for each key found, and keys
     * left null make chg_quot_mest zero for the affected new rows.
     */
    Map<DevDt, BigDecimal> chgToAdjust = new HashMap<>();// pour check changes en masse
    /**
     * Reset to null at the start of worker 1, so a blank or unknown client leaves it null and
     * P135cleIsOK_done reports the client as unknown.
     */
    Tbpers_021_cli client;// sélection client recu en P130cleIsOK_w
    Tbvaleur isin;// sélection valeur recu en P130cleIsOK_w
    Tbcpte_001 cpte;// sélection compte, mémorisé en P137_cpt
    /**
     * Reset to an empty list by worker 3 before any lookup; it stays empty when avecSup() is
     * false, and P136_tnr and P137_cpt build their combo lists from it.
     */
    List<Tbcpte_001> lComptesCli;// sélection compte, liste, mémorisée en P130cleIsOK_w
    /**
     * The total row and its running sums are rebuilt from scratch on each call to P599_tableFlt.
     */
    R_ILMT rowDataTotal;
    BigDecimal rowTotalQtMvt;
    BigDecimal rowTotalMntBrt;
    BigDecimal rowTotalMntNet;
    BigDecimal rowTotalPmv;
    BigDecimal rowTotalFrais;
    BigDecimal rowTotalTax;
    BigDecimal rowTotalDistr;
    /**
     * Loaded by worker 2 and reloaded by P400_lireDb on ESC outside update mode; P400_lireDb sorts
     * it in place by movement id before filtering.
     */
    private List<Tbcpte_011_mvttit> lMvtTit;
    /**
     * One extra key line by default, zero for Excel or recopy transactions; avecSup() tests it and
     * ILMTn subtracts it from the line budget for the table.
     */
    private int nbSupp = 1;

    /**
     * Order matters here: nbSupp must be fixed before avecSup() is called for dtb and panel, and
     * the Listes static lists must be assigned before new ILMTn(), whose combo boxes are built
     * from them.
     */
    public ILMTcontexte(ParamIlmt param) {
        super(param, 1, 4, 3);
        labels = new Labels(param.getListeLabels(5));
        if (TYP_TRN_EXCEL_OU_RECOPIER()) {
            nbSupp = 0;
        }
        Listes.M_TNR_CPTE = param.getMComptesTeneur();
        Listes.M_CPTE = param.getMComptes();
        Listes.L_TBCLI = param.getListeClients();
        Listes.M_TBVALEUR = param.getListeValeurs();
        tgg = new Tg_001_ILMT(tbc_001);
        // The descriptor is told whether the extra key columns and the hour column exist, what tgg
        // reports for the movement-type column, and whether this is the MLMD transaction.
        dtb = new D_ILMT(R_ILMT.class, avecSup(), avecHeure(), labels, tgg.cacheTypeMvt(), trn.getCdTran().equals(MLMD));
        panel = new ILMTn();
        addContenu(panel);
        // Casts the table's parent to JViewport, so the table must sit inside a scroll pane; the
        // listener reacts to scrolling and resizing of the visible area.
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());

        // The client is a key field on every variant; the keeper, account, currency, CMA type and
        // ISIN fields become keys only when the extra key line exists, and the matching
        // description labels are registered alongside.
        panel.listeChampsCles.add(panel.no_cli);
        if (avecSup()) {
            panel.listeChampsCles.add(panel.tnr_cpte);
            panel.listeChampsCles.add(panel.no_cpte);
            panel.listeChampsCles.add(panel.dev_ref_o_n);
            panel.listeChampsCles.add(panel.dev_est);
            panel.listeChampsCles.add(panel.typCma);
            panel.listeChampsCles.add(panel.noIsin);
            panel.listeChampsLibCle.add(panel.noIsin_l);
            panel.listeChampsLibCle.add(panel.noIsin_dev_l);
        }
        panel.listeChampsLibCle.add(panel.no_cpte_dev_l);
        panel.listeChampsLibCle.add(panel.no_cli_l);
        panel.listeChampsLibCle.add(panel.typCma_l);
        panel.no_cli.addAncestorListener(new RequestFocusListener(true));

        // Called after listeChampsCles is filled, so the recopy setup sees the final set of key
        // fields.
        super.p000_construitRecopier(panel);

        // Each label click hands a target code and a key text to clicDebranche; for IFCL the key
        // is the client text plus "CLI", the same form P600_keyFor builds for IFCL.
        panel.no_cli_l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                clicDebranche("IFCL", panel.no_cli.i_man_getCurrentText() + "CLI", me, panel.no_cli_l);
            }
        });
        panel.l_no_cli.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // getCs() builds the composite client, keeper, account and ISIN key at click time,
                // so it reflects whatever the fields hold at that moment.
                clicDebranche("ILCP", getCs(), me, panel.l_no_cli);
            }
        });

        panel.no_cpte_dev_l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                clicDebranche("ILTX", panel.no_cpte_dev_l.i_man_getCurrentText(), me, panel.no_cpte_dev_l);
            }
        });

        // The ISIN labels are placed on screen only when the extra key line exists, so their
        // listeners are attached only in that case.
        if (avecSup()) {
            panel.l_noIsin.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent me) {
                    clicDebranche("ILVL", panel.noIsin.i_man_getCurrentText(), me, panel.l_noIsin);
                }
            });
            panel.noIsin_l.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent me) {
                    clicDebranche("ILVL", panel.noIsin.i_man_getCurrentText(), me, panel.noIsin_l);
                }
            });

            panel.noIsin_dev_l.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent me) {
                    clicDebranche("ILTX", panel.noIsin_dev_l.i_man_getCurrentText(), me, panel.noIsin_dev_l);
                }
            });
        }
    }

    /**
     * Set by P120quickCleIsOK and read by P135 to P138, P221_cache_confirm_msgCde, P400_lireDb and
     * RuptureFactory; true means the account field holds CONSO with a blank keeper.
     */
    private boolean isConso = false;

    @Override
    public boolean avecSup() {
        return nbSupp > 0;
    }

    /**
     * True when Utils_04.substring(code, 4) gives "F", or for any transaction that is not an
     * interrogation; it decides whether an hour column is shown and whether new rows get 23:59 as
     * a default time.
     */
    boolean avecHeure() {
        return Utils_04.substring(trn.getCdTran(), 4).equals("F") || !TYP_TRN_INTERROGER();
    }

    /**
     * Returns a message code to show before confirming: ET047 for a consolidated selection, ET048
     * when the chosen display currency differs, ignoring case, from the ISIN's quote currency, and
     * null otherwise; it reads isin as set by worker 4.
     */
    @Override
    public String P221_cache_confirm_msgCde() {
        if (isConso) {
            return "ET047";
        }
        if (avecSup()) {
            if (panel.dev_est.i_man_getCurrentText().compareToIgnoreCase(isin.getDevQuot()) != 0) {
                return "ET048";
            }
        }
        return null;
    }

    /**
     * Fills key fields before the user types: a pending TSU key is applied first, then each field
     * still blank receives its default, so values carried by the TSU key are never overwritten by
     * defaults.
     */
    @Override
    public void P010valDefCles() {
        if (TYP_TRN_EXCEL_OU_RECOPIER()) {
            panel.lExcelOuRecop.raz();
        }
        // Decodes the TSU key into fields; with the extra key line they go to the key combos,
        // otherwise keeper, account and ISIN go to filter row cells 1 to 3 and the filter is
        // applied only if at least one cell was written.
        if (cleTsu != null) {//<= clé TSU
            ILMTidentManipulator ii = new ILMTidentManipulator(cleTsu);
            ii.identToFields();
            panel.no_cli.i_man_setTextOuCode(ii.s01_no_cli);
            boolean filtrer = false;
            if (avecSup()) {
                panel.tnr_cpte.i_man_setTextOuCode(ii.s02_tnr_cpte);
                panel.no_cpte.i_man_setTextOuCode(ii.s03_no_cpte);
                panel.noIsin.i_man_setTextOuCode(ii.s04_no_isin);
                panel.dev_ref_o_n.i_man_setTextOuCode(ii.s06_dev_ref_o_n);
                panel.dev_est.i_man_setTextOuCode(ii.s07_dev_est);
                panel.typCma.i_man_setTextOuCode(ii.s08_typ_cma);
            } else {
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(ii.s02_tnr_cpte, 1);
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(ii.s03_no_cpte, 2);
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(ii.s04_no_isin, 3);
                filtrer = true;
            }
            if (Utils_04.isNotBlank(ii.s05_dt_est)) {
                // The date is written with a "<=" prefix into filter cell 4; P600_keyFor later
                // reads that cell from its first digit, so the two stay in step.
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt("<=" + ii.s05_dt_est, 4);
                filtrer = true;
            }
            if (Utils_04.isNotBlank(ii.s09_typ_mvt)) {
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(ii.s09_typ_mvt, 6);
                filtrer = true;
            } else if (trn.getCdTran().equals(MLMD)) {
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt("DIS", 6);
                filtrer = true;
            }
            if (panel.typCma.isBlanc()) {
                panel.typCma.i_man_setTextOuCode("B");
            }
            if (filtrer) {
                panel.tbContainer.granitostablefiltre.filtre();
            }
            // Clearing cleTsu makes the key apply once; a later call falls through to the plain
            // defaults.
            cleTsu = null;
        }
        if (panel.no_cli.isBlanc()) {
            String sCode = tgg.defaut_NoCli();
            if (Utils_04.isNotBlank(sCode)) {
                panel.no_cli.i_man_setTextOuCode(sCode);
            }
        }
        if (avecSup()) {
            // The keeper default is skipped when the account already reads CONSO, because
            // P120quickCleIsOK only treats the selection as consolidated when the keeper is blank.
            if (panel.tnr_cpte.isBlanc() && !panel.no_cpte.getCurrentCode().trim().equalsIgnoreCase("CONSO")) {
                String sCode = tgg.defaut_TnrCpte();
                if (Utils_04.isNotBlank(sCode)) {
                    panel.tnr_cpte.i_man_setTextOuCode(sCode);
                }
            }
            if (panel.no_cpte.isBlanc()) {
                String sCode = tgg.defaut_NoCpte();
                if (Utils_04.isNotBlank(sCode)) {
                    panel.no_cpte.i_man_setTextOuCode(sCode);
                }
            }
            if (panel.typCma.isBlanc()) {
                String sCode = tgg.defaut_typCma();
                panel.typCma.i_man_setTextOuCode(sCode);
            }
            // A blank yes/no field defaults to onUser.n here; the display currency then defaults
            // to the site's local currency only when that field reads as no, and P135cleIsOK_done
            // may replace it with the client's currency when it reads as yes.
            if (panel.dev_ref_o_n.isBlanc()) {
                panel.dev_ref_o_n.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
            }
            if (panel.dev_est.isBlanc() && controleur.systemInfos.onUser.isNon(panel.dev_ref_o_n)) {
                panel.dev_est.i_man_setTextOuCode(controleur.systemInfos.site.getDevLoc());
            }
            if (panel.noIsin.isBlanc()) {
                String sCode = tgg.defaut_NoVal();
                if (Utils_04.isNotBlank(sCode)) {
                    panel.noIsin.i_man_setTextOuCode(sCode);
                }
            }
        }
    }

    /**
     * Quick, list-free checks of the key fields: description labels are cleared, isConso is
     * computed, client and account are padded, CMA type and currency choice defaulted and checked;
     * each failure goes through errOnField, and the result is keyOK.
     */
    @Override
    public boolean P120quickCleIsOK() {
        panel.no_cli_l.i_man_textOuCodePrepare("");
        panel.no_cpte_dev_l.i_man_textOuCodePrepare("");
        panel.noIsin_dev_l.i_man_textOuCodePrepare("");
        panel.noIsin_l.i_man_textOuCodePrepare("");
        // Example: with ILMT, a blank keeper and account text " conso " the trimmed,
        // case-insensitive comparison matches and isConso becomes true; any other transaction code
        // gives false.
        isConso = (trn.getCdTran().equals(MLMT) || trn.getCdTran().equals(ILMF) || trn.getCdTran().equals(MLMD) || trn.getCdTran().equals(ILMT)) && Utils_04.isBlank(panel.tnr_cpte.getCurrentCode()) && panel.no_cpte.getCurrentCode().trim().equalsIgnoreCase("CONSO");
        iManip = panel.no_cli;
        if (iManip.isBlanc()) {
            messageC("ET002", panel.l_no_cli.i_man_getCurrentText());
            errOnField(panel.no_cli, keyOK);
        } else {
            // The client number is trimmed and left-padded with zeros to Tbpers_001.lg_no_cli, so
            // if that length were 6, "42" would become "000042" and match the padded list entries.
            panel.no_cli.i_man_setTextOuCode(Utils_04.lPad(panel.no_cli.i_man_getCurrentText().trim(), Tbpers_001.lg_no_cli, "0"));
        }
        String sCode = panel.no_cpte.i_man_getCurrentText();
        if (Utils_04.isNotBlank(sCode)) {
            // The account is trimmed and left-padded to 13 characters, the same width P137_cpt's
            // editor and getCs use.
            panel.no_cpte.i_man_setTextOuCode(Utils_04.lPad(sCode.trim(), 13));
        }
        if (panel.typCma.isBlanc()) {
            panel.typCma.i_man_setTextOuCode("B");
        }
        super.checkCb(panel.typCma, panel.typCma_l, "CMA", keyOK, "008", "ILMTC");
        // Unlike P010valDefCles, a still-blank yes/no field here defaults to onUser.o before
        // checkON validates it.
        if (panel.dev_ref_o_n.isBlanc()) {
            panel.dev_ref_o_n.i_man_setTextOuCode(controleur.systemInfos.onUser.o);
        }
        if (!super.checkON(panel.dev_ref_o_n.i_man_getCurrentText(), panel.l_dev_ref.getText().trim())) {
            errOnField(panel.dev_ref_o_n, keyOK);
        }
        super.p120_quickExcel(panel.no_cli);
        // Recopier et upload => super
        super.p130_recopier_upload(panel);
        return keyOK.get();
    }

    /**
     * Background lookups numbered 1 to 4, each resetting its target first so a failed or skipped
     * lookup leaves no stale value; P135cleIsOK_done reads the results afterwards. Cases 3 and 4
     * stop early without the extra key line, leaving an empty account list and a null isin.
     */
    @Override
    public Object P130cleIsOK_w(int idW) {
        switch (idW) {
            case 1:
                client = null;
                String noCliClient = panel.no_cli.i_man_getCurrentText();
                if (Utils_04.isNotBlank(noCliClient)) {
                    client = super.P130cleIsOK_w_Client(noCliClient);
                }
                break;
            case 2:
                lMvtTit = new ArrayList<>();
                String groupNumber = panel.no_cli.i_man_getCurrentText();
                if (Utils_04.isNotBlank(groupNumber)) {
                    // The movement list depends on both the client and the display currency, so
                    // changing either requires this worker to run again.
                    lMvtTit = super.P130cleIsOK_w_ListeMTit(groupNumber, panel.dev_est.i_man_getCurrentText());
                }
                break;
            case 3:
                lComptesCli = new ArrayList<>();
                cpte = null;
                if (!avecSup()) {
                    return null;
                }
                String noCliComptes = panel.no_cli.i_man_getCurrentText();
                if (Utils_04.isNotBlank(noCliComptes)) {
                    lComptesCli = super.P130cleIsOK_w_CompteCliListe(panel.no_cli.i_man_getCurrentText());
                }
                break;
            case 4:
                isin = null;
                if (!avecSup()) {
                    return null;
                }
                String w2Isin = panel.noIsin.i_man_getCurrentText();
                if (Utils_04.isNotBlank(w2Isin)) {
                    isin = super.P130cleIsOK_w_Valeur(w2Isin);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Finishes the key check with the worker results. Without the extra key line a blank client is
     * accepted at once; otherwise the client label is filled, the display currency may follow the
     * client's reference currency, and keeper, account and ISIN are checked in that order.
     */
    @Override
    public boolean P135cleIsOK_done() {
        if (!avecSup()) {
            if (panel.no_cli.isBlanc()) {
                return true;
            }
        }
        iManip = panel.no_cli;
        if (iManip.isNotBlanc()) {
            if (client != null) {
                panel.no_cli_l.i_man_textOuCodePrepare(client.getIntitl());
                // When the yes/no field reads as yes, the display currency is forced to the
                // client's reference currency, overriding what was typed.
                if (avecSup() && controleur.systemInfos.onUser.isOui(panel.dev_ref_o_n.i_man_getCurrentText())) {
                    if (!client.getDevRef().equalsIgnoreCase(panel.dev_est.i_man_getCurrentText())) {
                        panel.dev_est.i_man_setTextOuCode(client.getDevRef());
                    }
                }
            } else {
                errOnField(iManip, keyOK);
                messageC("ET003", panel.l_no_cli.i_man_getCurrentText());
            }
        }
        if (avecSup()) {
            iManip = panel.dev_est;
            String sCode = iManip.i_man_getCurrentText();
            // The display currency must exist in the DEV list; an empty lookup result reports
            // ET003 and marks the field in error.
            Tg_DEV_devise dev = new Tg_DEV_devise(Listes.p901_lecture("DEV", sCode));
            if (dev.isVide()) {
                messageC("ET003", panel.l_dev_ref.i_man_getCurrentText());
                errOnField(iManip, keyOK);
            }
            // P137_cpt filters on the keeper chosen by P136_tnr, and P138_val reads both the
            // account fields and cpte, so this order is required.
            P136_tnr();
            P137_cpt();
            P138_val();
            if (cpte != null) {
                panel.no_cli_l.i_man_textOuCodePrepare(client.getIntitl() + " - " + cpte.getLibAbr().trim());
            }
        }
        // The client text becomes the screen's TSU key even when an earlier check failed.
        vue.cleTsu.i_man_setTextOuCode(panel.no_cli.i_man_getCurrentText());
        if (keyOK.get()){
            // (pour la MàJ seulement) message d'avertissement si MD dev_cpte <> dev_toutes les quotations de l'isin 
            if(avecSup() && TYP_TRN_MISE_A_JOUR()){
                if (panel.dev_est.i_man_getCurrentText().compareToIgnoreCase(isin.getDevQuot()) != 0) {
                    messageC("ET048", "");
                }
            }
        }
        return keyOK.get();
    }

    /**
     * Rebuilds the keeper combo from the client's accounts. Outside update mode a keeper is kept
     * only if at least one loaded movement uses it; the HashMap keyed by keeper code removes
     * duplicates. Blank or unknown keepers are errors unless the selection is consolidated.
     */
    private void P136_tnr() {
        iManip = panel.tnr_cpte;
        // garder le choix de l'utilisateur
        String sCode = iManip.i_man_getCurrentText();
        // Collection : à partir de la liste des comptes du Client
        // ajouter le TC from Listes.M_TNR_CPTE
        Map<String, Tbcpte_000_tnr> mTnrCpte = new HashMap<>();
        for (Tbcpte_001 cc : lComptesCli) {
            String tnrCpt = cc.getNoTeneurCpte();
            if (!TYP_TRN_MISE_A_JOUR()) {
                trouve = false;
                for (Tbcpte_011_mvttit mt : lMvtTit) {
                    if (mt.getTnrCpte().equals(tnrCpt)) {
                        trouve = true;
                        break;
                    }
                }
                if (!trouve) {
                    continue;
                }
            }
            Tbcpte_000_tnr newTnr = new Tbcpte_000_tnr(tnrCpt);
            // The keeper name comes from Listes.M_TNR_CPTE, so each keeper of a client account is
            // expected to be present in that map.
            newTnr.setNom(Listes.M_TNR_CPTE.get(tnrCpt).getNom());
            mTnrCpte.put(tnrCpt, newTnr);
        }
        // setModelG replaces the list, which resets the displayed text; the editor is renewed and
        // the saved user text put back afterwards.
        panel.tnr_cpte.setModelG(new ArrayList<>(mTnrCpte.values()));
        panel.tnr_cpte.setEditor(new CbEdtr(panel.tnr_cpte, 3));
        //et retrouve le choix de l'utilisateur
        iManip.i_man_setTextOuCode(sCode);
        if (iManip.isBlanc() && !isConso) {
            messageC("ET002", "TNR.CPTE");
            errOnField(iManip, keyOK);
            return;
        }
        sCode = iManip.i_man_getCurrentText();
        if (Listes.M_TNR_CPTE.get(sCode) == null && !isConso) {
            messageC("EF021");
            errOnField(iManip, keyOK);
        }
    }

    /**
     * Rebuilds the account combo from the client's accounts, limited to the typed keeper when one
     * is given and, outside update mode, to accounts with at least one movement; entries are keyed
     * by keeper plus account so the same account number under two keepers stays distinct.
     */
    private void P137_cpt() {
        iManip = panel.no_cpte;
        // garder le choix de l'utilisateur
        String sCode = iManip.i_man_getCurrentText();
        // Collection : à partir de la liste des comptes du Client
        Map<String, Tbcpte_001> mCpte = new HashMap<>();
        String sTnr = panel.tnr_cpte.i_man_getCurrentText();
        for (Tbcpte_001 tc : lComptesCli) {
            String nTnr = tc.getNoTeneurCpte();
            String nCpt = tc.getNoCpte();
            if (Utils_04.isNotBlank(sTnr) && (sTnr.compareTo(nTnr) != 0)) {
                continue;
            }
            if (!TYP_TRN_MISE_A_JOUR()) {
                trouve = false;
                for (Tbcpte_011_mvttit mt : lMvtTit) {
                    if (mt.getTnrCpte().equals(nTnr) && mt.getNoCpte().equals(nCpt)) {
                        trouve = true;
                        break;
                    }
                }
                if (!trouve) {
                    continue;
                }
            }
            //mettre dans la TM un nouveau Tbcpte_001
            Tbcpte_001 newCpte = new Tbcpte_001(nTnr, nCpt);
            // The full record from Listes.M_CPTE is preferred, and a bare record holding only
            // keeper and account numbers is used when the map lacks it.
            Tbcpte_001 fromMap = Listes.M_CPTE.get(nTnr + nCpt);
            if (fromMap != null) {
                mCpte.put(nTnr + nCpt, fromMap);
            } else {
                mCpte.put(nTnr + nCpt, newCpte);
            }
        }
        panel.no_cpte.setModelG(new ArrayList<>(mCpte.values()));
        panel.no_cpte.setEditor(new CbEdtr(panel.no_cpte, 13));
        //et retrouve le choix de l'utilisateur
        iManip.i_man_setTextOuCode(sCode);

        // A blank account is reported even for a consolidated selection, since that selection
        // requires the text CONSO to be present.
        if (iManip.isBlanc()) {
            messageC("ET002", "N°CPTE");
            errOnField(iManip, keyOK);
            return;
        }
        // Finds the selected account in lComptesCli by exact keeper and account text;
        // consolidation clears cpte, and after an earlier error the search is skipped so cpte
        // keeps the null set by worker 3.
        cpte: {
            if (isConso) {
                cpte = null;
                break cpte;
            }
            if (!keyOK.get()) {
                break cpte;
            }
            String tnrC = panel.tnr_cpte.i_man_getCurrentText();
            String cpt = panel.no_cpte.i_man_getCurrentText();
            for (Tbcpte_001 cp : lComptesCli) {
                if (cp.getNoTeneurCpte().equals(tnrC) && cp.getNoCpte().equals(cpt)) {
                    cpte = cp;
                    break cpte;
                }
            }
        }
        // Consolidation clears the account currency label, an account missing for this client
        // marks both account and keeper red with EF030, and a match shows the account's currency.
        if (isConso) {
            panel.no_cpte_dev_l.i_man_textOuCodePrepare("");
        } else if (cpte == null) {
            errOnField(panel.no_cpte, keyOK);
            panel.tnr_cpte.i_man_prepareCouleur(Color.RED);
            messageC("EF030", sCode);
        } else {
            panel.no_cpte_dev_l.i_man_textOuCodePrepare(cpte.getDev());
        }
    }

    private void P138_val() {
        iManip = panel.noIsin;
        // Outside update mode the ISIN combo is limited to values the client has movements in, for
        // the typed keeper and account when given; in update mode the full list built by ILMTn
        // stays.
        if (!TYP_TRN_MISE_A_JOUR()) {
            // garder le choix de l'utilisateur
            String sCode = iManip.i_man_getCurrentText();
            // Collection : à partir des mouvements du Client
            String tnr = panel.tnr_cpte.i_man_getCurrentText();
            String cpt = panel.no_cpte.i_man_getCurrentText();
            // The TreeSet sorts on Utils_04.substring(ISIN, 1, 2) plus the short label, and two
            // values giving the same sort text count as one entry in the combo.
            SortedSet<Tbvaleur> valTriees = new TreeSet<>(new Comparator<Tbvaleur>() {
                @Override
                public int compare(Tbvaleur o1, Tbvaleur o2) {
                    return (Utils_04.substring(o1.getCdIsin(), 1, 2) + o1.getLibC()).compareTo(Utils_04.substring(o2.getCdIsin(), 1, 2) + o2.getLibC());
                }
            });
            for (Tbcpte_011_mvttit mvt : lMvtTit) {
                if ((Utils_04.isNotBlank(tnr) && (tnr.compareTo(mvt.getTnrCpte()) != 0)) || (Utils_04.isNotBlank(cpt) && (cpt.compareTo(mvt.getNoCpte()) != 0))) {
                    continue;
                }
                String sIsin = mvt.getCdIsin();
                Tbvaleur newVal = Listes.M_TBVALEUR.get(sIsin);
                valTriees.add(newVal);
            }
            panel.noIsin.setModelG(new ArrayList<>(valTriees));
            panel.noIsin.setEditor(new CbEdtr(panel.noIsin, 12));
            iManip.i_man_setTextOuCode(sCode);
        }
        if (iManip.isBlanc()) {
            messageC("ET002");
            errOnField(iManip, keyOK);
            return;
        }
        // When both the ISIN and the account are known and their currencies differ, both currency
        // labels turn red and bold; otherwise they get back their base colour and plain font,
        // which sizeContenu then keeps.
        if (isin != null) {
            if (cpte != null && !isin.getDevQuot().equals(cpte.getDev())) {
                panel.no_cpte_dev_l.i_man_prepareCouleur(Color.red);
                panel.no_cpte_dev_l.setFont(getContenu().fonte.deriveFont(Font.BOLD));
                panel.noIsin_dev_l.i_man_prepareCouleur(Color.red);
                panel.noIsin_dev_l.setFont(getContenu().fonte.deriveFont(Font.BOLD));
            } else {
                panel.no_cpte_dev_l.i_man_prepareCouleur(panel.no_cpte_dev_l.getBaseCouleurUnEditable());
                panel.no_cpte_dev_l.setFont(getContenu().fonte.deriveFont(Font.PLAIN));
                panel.noIsin_dev_l.i_man_prepareCouleur(panel.noIsin_dev_l.getBaseCouleurUnEditable());
                panel.noIsin_dev_l.setFont(getContenu().fonte.deriveFont(Font.PLAIN));
            }
            panel.noIsin_dev_l.i_man_textOuCodePrepare(isin.getDevQuot());
            panel.noIsin_l.i_man_textOuCodePrepare(isin_l_edit(isin));
        } else {
            String sCode = iManip.i_man_getCurrentText();
            errOnField(panel.noIsin, keyOK);
            messageC("ET003", sCode);

        }
    }
    /**
     * Builds the ISIN label without the performance and result parts used by
     * P400b_alimListePourCleHaute.
     */
    private String isin_l_edit(Tbvaleur isin) {
        return isin_l_edit(isin, null, null);
    }

    /**
     * Label text: optional result prefix, label, last price and its date, and, when a start price
     * exists, that price and date followed by the period performance from Utils_04.perfH with two
     * decimals and a percent sign. Example: a price held as 12.500 prints as 12.5, since
     * stripTrailingZeros and toPlainString drop the trailing zeros.
     */
    private String isin_l_edit(Tbvaleur isin, String sPerfTwr, String sPmv) {
        if (sPmv == null) {
            sPmv = "";
        }
        String sCode = sPmv + isin.getLib().trim() + "   " + isin.getCrsBd().stripTrailingZeros().toPlainString() + " (" + Gfmt.editLocalDate(isin.getDtcrs(), "dd.MM.yy") + ")";
        if (isin.isDateCrsDeb()) {
            sCode += "  " + isin.getCrsDebBd().stripTrailingZeros().toPlainString() + " (" + Gfmt.editLocalDate(isin.getDtcrsDeb(), "dd.MM.yy") + ")  ";
            BigDecimal perfPeriode = Utils_04.perfH(isin.getCrsDebBd(), isin.getCrsBd());
            // With a perf_twr text present the label shows it first, then " / " and the period
            // performance.
            if (sPerfTwr != null) {
                sCode += sPerfTwr;
                sCode += " / " + String.format(locale_frCh, "%6.2f", perfPeriode).trim();
            } else {
                sCode += String.format(locale_frCh, "%6.2f", perfPeriode).trim();
            }
            sCode += "%";
        }
        return sCode;
    }

    /**
     * Fetches the neighbouring client (or client, keeper, account and ISIN with the extra key
     * line) in the direction given by acc; a record with no positions is treated as no neighbour,
     * and any exception becomes the returned Ret through getRet.
     */
    @Override
    public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
        try {
            JSONObject objet2;
            if (avecSup()) {
                objet2 = F3_F15_Ilmt.makeKeyFor_Ilmt(
                        panel.no_cli.getCurrentCode(),
                        panel.tnr_cpte.getCurrentCode(),
                        panel.no_cpte.getCurrentCode(),
                        panel.noIsin.getCurrentCode(),
                        trn.getMode(), acc);
            } else {
                objet2 = F3_F15_Ilmt.makeKeyFor_Ilmt(
                        panel.no_cli.getCurrentCode(),
                        trn.getMode(), acc);
            }
            nextSet = (F3_F15_Ilmt) Modele.getInstance().dbManager
                    .p600_selectOne(F3_F15_Ilmt.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
            List<Timestampee> lpc = nextSet.getListePosPourClient();
            if (lpc != null && !lpc.isEmpty()) {
                super.onTop();
            } else {
                nextSet = null;
            }
        } catch (Exception e) {
            return getRet(e, ret, logger);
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

    /**
     * Copies the neighbour found by P401_NextPrev into the key fields, skipping null parts so
     * fields it lacks keep their current text; the client number passes through
     * Tbpers_021_cli.formatte.
     */
    @Override
    public boolean P401_nextToPnl() {
        String nextK = nextSet.getNoClient();
        if (nextK != null) {
            panel.no_cli.i_man_setTextOuCode(Tbpers_021_cli.formatte(nextK));
        }
        if (avecSup()) {
            nextK = nextSet.getTnrCpte();
            if (nextK != null) {
                panel.tnr_cpte.i_man_setTextOuCode(nextK);
            }
            nextK = nextSet.getCpte();
            if (nextK != null) {
                panel.no_cpte.i_man_setTextOuCode(nextK);
            }
            nextK = nextSet.getIsin();
            if (nextK != null) {
                panel.noIsin.i_man_setTextOuCode(nextK);
            }
        }
        return true;
    }

    /**
     * Loads the table rows for the current keys. The seven key codes are concatenated and compared
     * with keyPrev; an unchanged key returns without reload, except for interrogation with the
     * extra key line, which reloads each time.
     */
    @SuppressWarnings("unchecked")
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        recopie = false;
        String newVal = panel.no_cli.getCurrentCode() + panel.tnr_cpte.getCurrentCode() + panel.no_cpte.getCurrentCode()
                + panel.noIsin.getCurrentCode() + panel.typCma.getCurrentCode()
                + panel.dev_ref_o_n.getCurrentCode() + panel.dev_est.getCurrentCode();
        if ((keyPrev != null) && keyPrev.equals(newVal) && !(avecSup() && TYP_TRN_INTERROGER())) {
            ret.reloadPage = false;
            return ret;
        }
        keyPrev = newVal;
        JSONObject cleHaute = JsonListeMti.makeKey(
                panel.no_cli.i_man_getCurrentText(),
                panel.tnr_cpte.i_man_getCurrentText(),
                panel.no_cpte.i_man_getCurrentText(),
                panel.noIsin.i_man_getCurrentText(),
                panel.dev_ref_o_n.i_man_getCurrentText(),
                trn.getMode());
        /* lire le contenu de la table */
        List<Timestampee> temp = new ArrayList<>();
        String tnr = panel.tnr_cpte.getCurrentCode();
        String noCpte = panel.no_cpte.getCurrentCode();
        String cdIsin = panel.noIsin.getCurrentCode();
        // Outside update mode, an ESC reload fetches the movements again for the current client
        // and display currency instead of reusing worker 2's list.
        if (!TYP_TRN_MISE_A_JOUR()) {
            if ((typTrt != null) && typTrt.equals(Traitement.TypTrt.ESC)) {
                lMvtTit = super.P130cleIsOK_w_ListeMTit(panel.no_cli.i_man_getCurrentText(), panel.dev_est.i_man_getCurrentText());
            }
        }
        // Sorted in place by movement id, so RuptureFactory receives each group's movements in id
        // order and its running balance and costs follow that order.
        lMvtTit.sort((Tbcpte_011_mvttit o1, Tbcpte_011_mvttit o2) -> o1.getIdMvt().compareTo(o2.getIdMvt()));
        for (Tbcpte_011_mvttit mt : lMvtTit) {
            // A movement is dropped when a given keeper, account or ISIN differs; the account test
            // is skipped for a consolidated selection, so all accounts of the keeper are kept.
            if ((Utils_04.isNotBlank(tnr) && !mt.getTnrCpte().equals(tnr)) || (Utils_04.isNotBlank(noCpte) && !isConso && !mt.getNoCpte().equals(noCpte)) || (Utils_04.isNotBlank(cdIsin) && !mt.getCdIsin().equals(cdIsin))) {
                continue;
            }
            temp.add(mt);
        }
        super.P400a_statuer(temp);
        P400b_alimListePourCleHaute(temp);
        // For recopy the rows to save come from another database read with cleHaute; on failure
        // the message is shown, focus goes to the first key field and keyOK is cleared, leaving an
        // empty list to upsert.
        if (TYP_TRN_RECOPIER()) {
            List<Tbcpte_011_mvttit> temp2 = new ArrayList<>();
            try {
                JsonListeMti listeMtiJson = (JsonListeMti) dbAutre
                        .p600_selectOne(Enms.AccesType.SELECT, JsonListeMti.class, cleHaute);
                temp2 = listeMtiJson.getListeMvts();
            } catch (Exception e) {
                logger.info(e);
                messageC("ET023", e.getMessage());
                getFirstChampCle().i_man_focusPrepare();
                keyOK.compareAndSet(true, false);
            }
            lActuelleToBeUpserted = new ArrayList<>();
            for (int i = 0; i <= temp2.size() - 1; i++) {
                lActuelleToBeUpserted.add(new R_ILMT(temp2.get(i), dtb, avecSup(), panel.dev_est.i_man_getCurrentText()));//Objet R (affichable et enregistrable en table)
            }
        }
        return ret;
    }

    /**
     * Turns each filtered movement into a row and feeds it through RuptureFactory, which writes
     * the running figures into the row; after the loop resPosAct describes the last group
     * processed, which the ISIN label summary then uses.
     */
    @Override
    public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
        listePourCleHaute = new ArrayList<>();
        RuptureFactory rf = new RuptureFactory();
        for (int i = 0; i <= temp.size() - 1; i++) {
            R_ILMT rIlpt = new R_ILMT((Tbcpte_011_mvttit) temp.get(i), dtb, avecSup(), panel.dev_est.i_man_getCurrentText());
            rf.algoRupt(rIlpt);//calcul des pmv, rendements...
            listePourCleHaute.add(rIlpt);
        }
        // The summary needs a running perf_twr, a non-zero start price and a known ISIN; the
        // return since the last movement is (current price minus crsDebPer) divided by crsDebPer
        // at 3 decimals, negated for a short position.
        if ((rf.resPosAct.perf_twr != null) && (rf.resPosAct.crsDebPer != null) && rf.resPosAct.crsDebPer.compareTo(BigDecimal.ZERO) != 0 && isin != null) {
            BigDecimal rdt_since_der_mvt = (isin.getCrsBd().subtract(rf.resPosAct.crsDebPer)).divide(rf.resPosAct.crsDebPer, 3, RoundingMode.HALF_EVEN);
            if (rf.resPosAct.courte()) {
                rdt_since_der_mvt = rdt_since_der_mvt.negate();
            }
            // Example: crsDebPer 50 and current price 55 give 0.100; with perf_twr 1.200 the
            // result is 1.200 × 1.100 − 1 = 0.320, shifted two places to 32.000 and shown with two
            // decimals plus "%".
            BigDecimal perfTwr = rf.resPosAct.perf_twr.multiply(rdt_since_der_mvt.add(BigDecimal.ONE)).subtract(BigDecimal.ONE).movePointRight(2);
            String sPerfTWR = String.format(locale_frCh, "%6.2f", perfTwr).trim() + "%";

            BigDecimal pubn = rf.resPosAct.pu_net;
            if (panel.typCma.i_man_getCurrentText().equals("B")) {
                pubn = rf.resPosAct.pu_brt;
            }
            // Result on the open position: (current price − unit cost) × balance, rounded to a
            // whole number, gross cost when CMA type is B and net otherwise. Example: price 55,
            // cost 50, balance 10 gives 50; it is negated for a short position.
            BigDecimal pmv = isin.getCrsBd().subtract(pubn).multiply(rf.resPosAct.sd).setScale(0, RoundingMode.HALF_EVEN);
            if (rf.resPosAct.courte()) {
                pmv = pmv.negate();
            }
            WsEdit ret = Gfmt.editQte(6, pmv, Gfmt.Signee.OUI);
            if (pmv.compareTo(BigDecimal.ZERO) > 0) {
                // For a positive result a trailing blank in the edited text is replaced by "+", so
                // a gain shows an explicit sign.
                if (!ret.s_mnt.isEmpty() && ret.s_mnt.charAt(ret.s_mnt.length() - 1) == ' ') {
                    ret.s_mnt = ret.s_mnt.substring(0, ret.s_mnt.length() - 1) + "+";
                }
            }
            panel.noIsin_l.i_man_textOuCodePrepare(isin_l_edit(isin, sPerfTWR, ret.s_mnt + "  "));
        }
        if (avecSup()) {
            // Position value = balance × current price rounded to 3 decimals, then cut to its
            // integer part by toBigInteger. Example: 10.5 × 12.34 = 129.570 shows as 129, placed
            // in front of the label text.
            BigDecimal val = rf.resPosAct.sd.multiply(isin.getCrsBd()).setScale(3, RoundingMode.HALF_EVEN);
            String sCode = Gfmt.editQte(8, new BigDecimal(val.toBigInteger().toString()), Gfmt.Signee.OUI).s_mnt + " " + panel.noIsin_l.newText;
            panel.noIsin_l.i_man_textOuCodePrepare(sCode);
        }
        // Sends the closing sentinel row so RuptureFactory ends its last group.
        rf.ruptFin();
    }

    /**
     * Shows the loaded rows; in update mode an empty result gets one blank row with the keeper
     * prefilled so entry can start.
     */
    @Override
    public boolean P401_lireDbToPnl() {
        // rows
        GTbModel model = beforeN(recopie, true);
        if (model.getRowCount() == 0) {
            if (TYP_TRN_MISE_A_JOUR()) {
                R_ILMT rilmt = new R_ILMT(dtb);
                rilmt.s01_tnr_cpte = panel.tnr_cpte.i_man_getCurrentText();
                model.addGRow(rilmt);
            }
        }
        return false;
    }

    /**
     * The pre-check only runs the collecting pass; the checking pass runs later in
     * P225_donnees_ecran_IsOK_done, once the workers have filled the maps.
     */
    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        return P220_boucleTable(Contexte.From.LOAD);
    }

    /**
     * Boucle sur les lignes de la table.
     * <p>From.LOAD : collecte des comptes, cours et changes à vérifier en masse.
     * <p>From.AFTER : contrôle des lignes et calcul des montants à partir des valeurs lues.
     */
    public boolean P220_boucleTable(Contexte.From from) {
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb table = panel.tbContainer.granitostable;
        // LOAD starts with fresh maps; AFTER first drops unused rows so they are neither checked
        // nor counted.
        if (from.equals(Contexte.From.LOAD)) {
            comptesToCheck = new HashMap<>();
            crsValToAjust = new HashMap<>();
            chgToAdjust = new HashMap<>();
        } else {
            panel.tbContainer.supprimeRowsInutiles();
        }
        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        int premier = 0;
        int dernier = table.getRowCount() - 1;
        // Without confirmation only the rows visible between top and bottom are processed; the
        // premier >= 0 test stops the loop when no top row is reported.
        if (!confirmationOui()) {
            premier = rgrt.rowTop;
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }
        for (int rowInTable = premier; (rowInTable <= dernier) && (premier >= 0); rowInTable++) {
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            R_ILMT rowData = (R_ILMT) model.getRow(rowInModel);
            if (from.equals(Contexte.From.LOAD)) {
                // Only rows being created or updated, or any existing row in update mode,
                // contribute keys. The account key is keeper plus account padded to 13, the form
                // P222_donnees_ecran_IsOK_cpte receives.
                if (rowData.creatOuUpdate() || (rowData.existe() && TYP_TRN_MISE_A_JOUR())) {
                    if (Utils_04.isNotBlank(rowData.s01_tnr_cpte)) {
                        comptesToCheck.put(rowData.s01_tnr_cpte + Utils_04.lPad(rowData.s05_no_cpte, 13), null);
                    }
                    if (Utils_04.isBlank(rowData.s10_cd_isin)) {
                        // A row without ISIN takes the screen's ISIN when the extra key line
                        // exists, so its price lookup can be queued.
                        if (avecSup()) {
                            rowData.s10_cd_isin = isin.getCdIsin();
                        }
                    }
                    if (Utils_04.isNotBlank(rowData.s10_cd_isin)) {
                        if (rowData.creation()) {
                            // New rows without an hour column get 2359 as their hour; with the
                            // column, a date entered without a time gets its hour filled by
                            // fillHeure.
                            if (!avecHeure()) {
                                rowData.mvtHeure = 2359;
                            } else {//complète la colonne heure si vide
                                if (FmtTfDtHrMn.heureVide(rowData.s15_dt_mvt) && FmtTfDtHrMn.dateHeureNonVide(rowData.s15_dt_mvt)) {
                                    rowData.fillHeure();
                                }

                            }
                        }
                        Contexte.RetDate retd = checkDate(FmtTfDtHrMn.justDate(rowData.s15_dt_mvt), false);
                        Contexte.RetHeure reth = checkHeure(FmtTfDtHrMn.justTime(rowData.s15_dt_mvt));
                        if (retd.ok && reth.ok) {
                            // A price key is queued only when both date and hour parse; otherwise
                            // no price is looked up and the AFTER pass finds none.
                            crsValToAjust.put(new IsinDtHr(rowData.s10_cd_isin, retd.date, reth.toInt()), null);
                        }
                        if (rowData.creation()) {
                            if (retd.ok) {
                                // New rows queue two rates for their date: the quote currency (the
                                // screen ISIN's with the extra key line, else the row's own) and
                                // the display currency, both needed for chg_quot_mest.
                                chgToAdjust.put(new DevDt(avecSup() ? isin.getDevQuot() : rowData.s10_dev, retd.date.toString()), null);
                                chgToAdjust.put(new DevDt(panel.dev_est.i_man_getCurrentText(), retd.date.toString()), null);
                            }
                        }
                    }
                }
            } else {
                // Rows reset by resetAndContinue, and deletions, skip all checks and amount
                // calculations.
                if (resetAndContinue(rowInModel, from)) {
                    continue;
                }
                if (TYP_TRN_SUPPRESSION() || rowData.suppression()) {
                    continue;
                }
                //on prend le tnr_cpte, le compte et la valeur saisis si création
                if (rowData.creation()) {
                    // New rows take keeper, account and ISIN from the screen fields when those are
                    // filled, overriding what the row held.
                    String sCode = panel.tnr_cpte.i_man_getCurrentText();
                    if (Utils_04.isNotBlank(sCode)) {//aspiré  à l'écran
                        rowData.s01_tnr_cpte = sCode;
                    }
                    sCode = panel.no_cpte.i_man_getCurrentText();
                    if (Utils_04.isNotBlank(sCode)) {//aspiré  à l'écran
                        rowData.s05_no_cpte = sCode;
                    }
                    sCode = panel.noIsin.i_man_getCurrentText();
                    if (Utils_04.isNotBlank(sCode)) {//aspiré  à l'écran
                        rowData.s10_cd_isin = sCode;
                    }
                }
                // cours de valeur lu en table
                trouve = true;
                // The price is looked up with the same ISIN, date and hour key built in the LOAD
                // pass; a valid moment without a price gives EF044 and marks the ISIN column (4
                // with the extra key line, else 3) red.
                Tbcrsval crsVal = null;
                Contexte.RetDate retd = checkDate(FmtTfDtHrMn.justDate(rowData.s15_dt_mvt), false);
                Contexte.RetHeure reth = checkHeure(FmtTfDtHrMn.justTime(rowData.s15_dt_mvt));
                if (retd.ok && reth.ok) {
                    IsinDtHr cleCrs = new IsinDtHr(rowData.s10_cd_isin, retd.date, reth.toInt());
                    crsVal = crsValToAjust.get(cleCrs);
                    if (trouve && crsVal == null) {
                        messageC("EF044");//cours introuvable pour la table Crs-Val
                        trouve = false;
                    }
                }
                // Label and currency come from the screen's ISIN for every row; the row's price is
                // set only when a price was found, otherwise IT010 is shown.
                rowData.s25_lib_c = isin.getLibC();
                rowData.s10_dev = isin.getDevQuot();
                if (crsVal != null) {
                    rowData.crs_6dec = new Numeric_6_decis(crsVal.getCrsBd().toPlainString());
                } else {
                    messageC("IT010 ", rowData.s15_dt_mvt + " : " + rowData.s10_cd_isin + " " + rowData.s25_lib_c);
                }
                if (!trouve) {
                    if (avecSup()) {
                        indiceCol = 4;
                    } else {
                        indiceCol = 3;
                    }
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
                indiceCol = 4;
                trouve = true;
                // The first 8 characters are re-read as a date and rewritten as dd.MM.yy plus the
                // time; without an hour column the time is dropped, and an unreadable date marks
                // column 4 red.
                retd = checkDate(Utils_04.substring(rowData.s15_dt_mvt, 1, 8));
                if (retd.ok) {
                    String sCode = " " + FmtTfDtHrMn.justTime(rowData.s15_dt_mvt);
                    if (avecHeure()) {
                        if (rowData.creation() && Utils_04.isBlank(sCode)) {
                            sCode = " 23:59";
                        }
                    } else {
                        sCode = "";
                    }
                    rowData.s15_dt_mvt = Gfmt.editLocalDate(retd.date, "dd.MM.yy") + sCode;
                } else {
                    trouve = false;
                }
                // New rows get chg_quot_mest = display rate / quote rate, rounded to 6 decimals.
                // Example: 1.080000 / 0.950000 = 1.136842. A missing quote or display rate gives zero, which
                // later makes the amounts converted back to the quote currency zero as well. An
                // invalid date gives 1.
                if (rowData.creation()) {
                    if (trouve) {
                        rowData.chg_quot = chgToAdjust.get(new DevDt(rowData.s10_dev, retd.date.toString()));
                        rowData.chg_mest = chgToAdjust.get(new DevDt(panel.dev_est.i_man_getCurrentText(), retd.date.toString()));

                        if (rowData.chg_quot == null || rowData.chg_mest == null) {
                            rowData.chg_quot_mest = BigDecimal.ZERO;
                        } else {
                            rowData.chg_quot_mest = (rowData.chg_mest.divide(rowData.chg_quot, 6, RoundingMode.HALF_EVEN));
                        }
                    } else {
                        rowData.chg_quot_mest = BigDecimal.ONE;
                    }
                }
                // With an hour column the time part must parse; failure gives ET011 and marks
                // column 4, success stores it in mvtHeure for sorting in affApres.
                if (trouve) {
                    if (avecHeure()) {
                        Contexte.RetHeure rh = checkHeure(FmtTfDtHrMn.justTime(rowData.s15_dt_mvt));
                        if (!rh.ok) {
                            trouve = false;
                            messageC("ET011");
                        } else {
                            rowData.mvtHeure = rh.toInt();
                        }
                    }
                }
                if (!trouve) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
                if (rowData.creation()) {
                    // A new row without sequence number gets one more than the highest numeric
                    // sequence among non-deleted rows with the same keeper, account and date-time
                    // text. Example: existing 1 and 3 give 4; no match gives 0; the row's own
                    // blank entry is not an integer and is ignored.
                    if (Utils_04.isBlank(rowData.s17_no_seq_mvt)) {
                        int max = -1;
                        for (Row ril : model.listeGRowsInModel) {
                            R_ILMT rilme = (R_ILMT) ril;
                            if (rilme.suppression()) {
                                continue;
                            }
                            if (rilme.s01_tnr_cpte.equals(rowData.s01_tnr_cpte) && rilme.s05_no_cpte.equals(rowData.s05_no_cpte) && rilme.s15_dt_mvt.equals(rowData.s15_dt_mvt)) {
                                if (Utils_04.isInteger(rilme.s17_no_seq_mvt.trim())) {
                                    int cur = Integer.parseInt(rilme.s17_no_seq_mvt.trim());
                                    if (cur > max) {
                                        max = cur;
                                    }
                                }
                            }
                        }
                        rowData.s17_no_seq_mvt = String.valueOf(max + 1);
                    }
                }
                // Minus signs become blanks and the number is left-padded to the column width
                // before the numeric check on column 5.
                rowData.s17_no_seq_mvt = rowData.s17_no_seq_mvt.replace('-', ' ');
                rowData.s17_no_seq_mvt = Utils_04.lPad(rowData.s17_no_seq_mvt, dtb.listeColonnes.get(D_ILMT.S_20_N_SEQ_MVT).nbChar);
                if (isNotStringNumeric(rowData.s17_no_seq_mvt, "n° seq")) {
                    indiceCol = 5;
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }

                trouve = true;
                indiceCol = 6;
                // A blank movement type becomes ENT; the type must exist in the TYM list under "T"
                // plus the code, and OEN or OSO types are coloured orange.
                if (visibleOuConfirmationOui(indiceCol)) {
                    if (Utils_04.isBlank(rowData.s18_typ_mvt)) {
                        rowData.s18_typ_mvt = "ENT";
                    }
                    if (Listes.p901_lecture("TYM", "T" + rowData.s18_typ_mvt).isVide()) {
                        messageC("ET003", D_ILMT.S_25_TYP_MVT + " " + rowData.s18_typ_mvt);
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                        trouve = false;
                    }
                    if (trouve) {
                        switch (rowData.s18_typ_mvt) {
                            case "OEN":
                            case "OSO":
                                rowData.setColor(6, Color.ORANGE);
                                break;
                            default:
                        }
                    }
                }
                indiceCol = 9;
                if (visibleOuConfirmationOui(indiceCol)) {
                    // A blank execution price is filled from the looked-up price when that price
                    // is non-zero, the row is not a disOuFrais row and has a type; the cell turns
                    // bold green and the row is marked as updated.
                    if (Utils_04.isBlank(rowData.s32_crs_exec) && (rowData.crs_6dec.compareTo(BigDecimal.ZERO) != 0 && !rowData.disOuFrais() && !Utils_04.isBlank(rowData.s18_typ_mvt))) {
                        rowData.s32_crs_exec = Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILMT.S_40_CRS_EXEC).nbChar, rowData.crs_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);
                        rowData.setGrasGreen(indiceCol);
                        rowData.setStatutUpdate(table);
                    }
                    // For disOuFrais rows any execution price is rejected with EF011; for others
                    // it must be a positive number with up to 6 decimals and is stored back in
                    // edited form.
                    if (!rowData.disOuFrais()) {// <> DIST,FRA
                        Contexte.CheckBoucleTableRet chk = super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciNumberPositifNbDeci6, table, rowData, indiceCol, rowInModel,
                                rowData.s32_crs_exec, D_ILMT.S_40_CRS_EXEC, "Crs.exec", 6);
                        if (chk.lTrouve) {
                            rowData.crs_exec_6dec = new Numeric_6_decis(chk.wsEdit.mnt.toPlainString());
                            rowData.s32_crs_exec = Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILMT.S_40_CRS_EXEC).nbChar, rowData.crs_exec_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);
                        }
                    } else if (Utils_04.isNotBlank(rowData.s32_crs_exec)) {
                        messageC("EF011", ": " + D_ILMT.S_40_CRS_EXEC.trim());
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                indiceCol = 8;
                if (visibleOuConfirmationOui(indiceCol)) {
                    trouve = true;
                    // The numeric quantity is cleared first, so a rejected or blank entry counts
                    // as zero in the amounts below.
                    rowData.i30_qte_n4d = new Numeric_4_decis();// mise à zéro
                    // A blank quantity on an ordinary row sets fees to 0 and is reported as
                    // missing; on disOuFrais rows a blank quantity is allowed.
                    if (Utils_04.isBlank(rowData.s30_qte_mvt)) {
                        if (!rowData.disOuFrais()) {// <> DIST,FRA
                            rowData.s75_mnt_fra = "0";
                        }
                    }
                    if (Utils_04.isBlank(rowData.s30_qte_mvt)) {
                        if (!rowData.disOuFrais()) {// <> DIST,FRA
                            messageC("ET002", D_ILMT.S_35_QTE_MVT);
                            trouve = false;
                        }
                    } else {
                        WsEdit ret = Gfmt.stringToQte(rowData.s30_qte_mvt, table.dtb.listeColonnes.get(D_ILMT.S_35_QTE_MVT).nbChar);// 4 décimales
                        if (ret.erreur) {
                            messageC(ret);
                            trouve = false;
                        } else {
                            // A zero quantity is blanked on disOuFrais rows; elsewhere it is kept,
                            // and on created or updated rows it is flagged orange with IF037
                            // without counting as an error.
                            if ((ret.mnt.compareTo(BigDecimal.ZERO) == 0) && rowData.disOuFrais()) {
                                rowData.s30_qte_mvt = "";
                            } else {
                                rowData.s30_qte_mvt = Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILMT.S_35_QTE_MVT).nbChar, ret.mnt, Gfmt.Signee.OUI, Gfmt.Deci.D_QUATRE).s_mnt);
                                rowData.i30_qte_n4d = new Numeric_4_decis(ret.mnt.toPlainString());
                                if ((ret.mnt.compareTo(BigDecimal.ZERO) == 0) && rowData.creatOuUpdate()) {
                                    messageC("IF037", ": " + D_ILMT.S_35_QTE_MVT);// on souligne ici en ORANGE
                                    rowData.setColor(8, Color.ORANGE);
                                }
                            }
                        }
                    }
                    // Surligner en rouge
                    if (!trouve) {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                indiceCol = 21;
                if (visibleOuConfirmationOui(indiceCol)) {
                    // Blank fees default to the gross amount without minus sign on FRA rows and to
                    // 0 otherwise, before the text is parsed.
                    if (Utils_04.isBlank(rowData.s75_mnt_fra)) {
                        if (rowData.s18_typ_mvt.equalsIgnoreCase("FRA")) {
                            rowData.s75_mnt_fra = rowData.s35_mnt_brt.replace("-", "").trim();
                        } else {
                            rowData.s75_mnt_fra = "0";
                        }
                    }
                    WsEdit ret = Gfmt.stringToMnt(rowData.s75_mnt_fra, table.dtb.listeColonnes.get(D_ILMT.S_85_MNT_FRA).nbChar);
                    if (ret.erreur) {
                        messageC(ret);
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    } else {
                        rowData.s75_mnt_fra = ret.s_mnt;
                        rowData.i75_frais_n3d_mest = new Numeric_3_decis(ret.mnt.toPlainString());
                        // The typed fee is in the display currency; the position-currency fee
                        // divides it by chg_quot_mest at 3 decimals. Example: 10.000 / 1.136842
                        // gives 8.796; a zero rate gives zero.
                        if (rowData.chg_quot_mest.compareTo(BigDecimal.ZERO) == 0) {
                            rowData.i75_frais_n3d = BigDecimal.ZERO;
                        } else {
                            rowData.i75_frais_n3d = (rowData.i75_frais_n3d_mest.divide(rowData.chg_quot_mest, 3, RoundingMode.HALF_EVEN));
                        }
                    }
                }
                indiceCol = 22;
                if (visibleOuConfirmationOui(indiceCol)) {
                    // Tax follows the same rule as fees: blank becomes 0, the typed amount is in
                    // the display currency and is divided by chg_quot_mest, zero when that rate is
                    // zero.
                    if (Utils_04.isBlank(rowData.s80_mnt_tax)) {
                        rowData.s80_mnt_tax = "0";
                    }
                    WsEdit ret = Gfmt.stringToMnt(rowData.s80_mnt_tax, table.dtb.listeColonnes.get(D_ILMT.S_90_MNT_TAX).nbChar);
                    if (ret.erreur) {
                        messageC(ret);
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    } else {
                        rowData.s80_mnt_tax = ret.s_mnt;
                        rowData.i80_mnt_tax_n3d_mest = new Numeric_3_decis(ret.mnt.toPlainString());
                        if (rowData.chg_quot_mest.compareTo(BigDecimal.ZERO) == 0) {
                            rowData.i80_mnt_tax_n3d = BigDecimal.ZERO;
                        } else {
                            rowData.i80_mnt_tax_n3d = (rowData.i80_mnt_tax_n3d_mest.divide(rowData.chg_quot_mest, 3, RoundingMode.HALF_EVEN));
                        }
                    }
                }
                // Distributions default to 0 and convert like fees; a zero distribution on a
                // created or updated disOuFrais row is an error (EF042), since such a row carries
                // only an amount.
                indiceCol = 20;
                trouve = true;
                if (visibleOuConfirmationOui(indiceCol)) {
                    if (Utils_04.isBlank(rowData.s85_mnt_dist)) {
                        rowData.s85_mnt_dist = "0";
                    }
                    WsEdit ret = Gfmt.stringToMnt(rowData.s85_mnt_dist, table.dtb.listeColonnes.get(D_ILMT.S_95_MNT_DIST).nbChar);
                    if (ret.erreur) {
                        messageC(ret);
                        trouve = false;
                    } else {
                        rowData.s85_mnt_dist = ret.s_mnt;
                        rowData.i85_mnt_dist_brt_n3d_mest = new Numeric_3_decis(ret.mnt.toPlainString());
                        if (rowData.chg_quot_mest.compareTo(BigDecimal.ZERO) == 0) {
                            rowData.i85_mnt_dist_brt_n3d = BigDecimal.ZERO;
                        } else {
                            rowData.i85_mnt_dist_brt_n3d = (rowData.i85_mnt_dist_brt_n3d_mest.divide(rowData.chg_quot_mest, 3, RoundingMode.HALF_EVEN));
                        }
                    }
                    if ((ret.mnt.compareTo(BigDecimal.ZERO) == 0) && rowData.creatOuUpdate()) {
                        if (rowData.disOuFrais()) {
                            messageC("EF042");// montant à zéro
                            trouve = false;
                        }
                    }
                    if (!trouve) {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                // With a price found, the position-currency gross is −(quantity × execution price)
                // at 3 decimals plus the distribution, and the display-currency gross is that
                // times chg_quot_mest. Example: 10 × 12.5 gives −125.000, times 1.136842 gives
                // −142.105.
                if (crsVal != null) {
                    rowData.i35_mnt_brt_mpos = ((rowData.i30_qte_n4d.multiply(rowData.crs_exec_6dec)).setScale(3, RoundingMode.HALF_EVEN)).negate().add(rowData.i85_mnt_dist_brt_n3d);
                    rowData.i35_mnt_brt_mest = (rowData.i35_mnt_brt_mpos.multiply(rowData.chg_quot_mest)).setScale(3, RoundingMode.HALF_EVEN);
                    rowData.s35_mnt_brt = Gfmt.editMnt(table.dtb.listeColonnes.get(D_ILMT.S_50_MNT_BRT).nbChar, rowData.i35_mnt_brt_mest).s_mnt;
                }
                // Net = gross − tax − fees, computed separately in each currency from the values
                // above; without a price the gross values already on the row are used.
                rowData.i36_mnt_net_mpos = ((rowData.i35_mnt_brt_mpos.subtract(rowData.i80_mnt_tax_n3d)).subtract(rowData.i75_frais_n3d));
                rowData.i36_mnt_net_mest = ((rowData.i35_mnt_brt_mest.subtract(rowData.i80_mnt_tax_n3d_mest)).subtract(rowData.i75_frais_n3d_mest));
                rowData.s36_mnt_net = Gfmt.editMnt(table.dtb.listeColonnes.get(D_ILMT.S_55_MNT_NET).nbChar, rowData.i36_mnt_net_mest).s_mnt;
            }
        }
        // Totals are refreshed only when the AFTER pass found no error; LOAD always reports
        // success, while AFTER reports donneesOK after paging to the first error.
        if (from.equals(Contexte.From.AFTER) && donneesOK.get()) {
            P599_tableFlt();
        }
        if (from.equals(Contexte.From.AFTER)) {
            pagineErreur();
            return donneesOK.get();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object P222_donnees_ecran_IsOK_w(int idW) {
        List<JSONObject> listeToSend;
        switch (idW) {
            case 1:
                super.P222_donnees_ecran_IsOK_cpte(comptesToCheck);
                break;

            case 2:
                listeToSend = new ArrayList<>();
                List<Tbcrsval> lCrsRecup = new ArrayList<>();
                // One request per key carries ISIN, date as yyyy-MM-dd and hour; all are sent in a
                // single SELECT_02 call, skipped when nothing was collected.
                for (IsinDtHr keySet : crsValToAjust.keySet()) {
                    JSONObject temp = new JSONObject();
                    DbManager.asMap(temp).put("isin", keySet.isin);
                    DbManager.asMap(temp).put("dtcrs_8", Gfmt.editLocalDate(keySet.date, "yyyy-MM-dd"));
                    DbManager.asMap(temp).put("hr_crs", keySet.heure);
                    listeToSend.add(temp);
                }
                try {
                    if (!listeToSend.isEmpty()) {
                        lCrsRecup = Modele.getInstance().dbManager
                                .manyFomListe(Tbcrsval.class, listeToSend, Enms.AccesType.SELECT_02);
                    }
                    // For each key the closest price at or before the requested moment is kept:
                    // same-ISIN prices later in date, or on the same date with a later hour, are
                    // dropped, and among the rest the latest date then hour wins. Example: asking
                    // for day D at 1400 with D 0930, D 1500 and D−1 1700 picks D 0930; no
                    // candidate leaves null.
                    for (Map.Entry<IsinDtHr, Tbcrsval> entryCrsInput : crsValToAjust.entrySet()) {
                        Tbcrsval closestInf = null;
                        for (Tbcrsval crsRecup : lCrsRecup) {
                            if (!entryCrsInput.getKey().isin.equals(crsRecup.getIsin())) {
                                continue;
                            }
                            // cours postérieur à la date/heure demandée
                            if (((crsRecup.getDtcrs().compareTo(entryCrsInput.getKey().date) == 0)
                                    && (crsRecup.getHrCrs() > entryCrsInput.getKey().heure))
                                    || crsRecup.getDtcrs().isAfter(entryCrsInput.getKey().date)) {
                                continue;
                            }
                            if (closestInf == null) {
                                closestInf = crsRecup;
                                continue;
                            }
                            if (crsRecup.getDtcrs().equals(closestInf.getDtcrs())
                                    && (crsRecup.getHrCrs() > closestInf.getHrCrs())) {
                                closestInf = crsRecup;
                                continue;
                            }
                            if (crsRecup.getDtcrs().isAfter(closestInf.getDtcrs())) {
                                closestInf = crsRecup;
                            }
                        }
                        // put on a key already present only replaces its value, so updating the
                        // map while iterating its entrySet is permitted for HashMap.
                        crsValToAjust.put(entryCrsInput.getKey(), closestInf);
                    }
                } catch (Exception e) {
                    logger.info(e);
                    donneesOK.compareAndSet(true, false);
                    messageC("ET023", e.getMessage());
                }
                break;
            case 3:
                listeToSend = new ArrayList<>();
                List<Tbtxchge2> lCrsRecup3 = new ArrayList<>();
                // One request per currency and date with a fixed place_fin value; each returned
                // rate is stored under its currency and getDtDem text, which must match the
                // LocalDate.toString text used as key for the AFTER pass to find it.
                for (DevDt keySet : chgToAdjust.keySet()) {
                    JSONObject temp3 = new JSONObject();
                    DbManager.asMap(temp3).put("place_fin", "PARIS");
                    DbManager.asMap(temp3).put("dev", keySet.devise);
                    DbManager.asMap(temp3).put("dttx_8", keySet.date);
                    listeToSend.add(temp3);
                }
                try {
                    if (!listeToSend.isEmpty()) {
                        lCrsRecup3 = Modele.getInstance().dbManager
                                .manyFomListe(Tbtxchge2.class, listeToSend, Enms.AccesType.SELECT_02);
                    }
                    for (Tbtxchge2 crsRecup : lCrsRecup3) {
                        chgToAdjust.put(new DevDt(crsRecup.getDev(), crsRecup.getDtDem()), crsRecup.getTxBd());
                    }
                } catch (Exception e) {
                    logger.info(e);
                    donneesOK.compareAndSet(true, false);
                    messageC("ET023", e.getMessage());
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Runs the checking pass and, only when it succeeds, recomputes the running figures over all
     * rows.
     */
    @Override
    public boolean P225_donnees_ecran_IsOK_done() {
        boolean ret = P220_boucleTable(Contexte.From.AFTER);
        if (ret) {
            affApres();
        }
        return ret;
    }

    /**
     * Recomputes running figures over every non-deleted row, sorted by date, then hour, then
     * sequence, so balances follow the order in which movements occurred rather than the display
     * order; only done with the extra key line.
     */
    private void affApres() {
        if (!avecSup()) {
            return;
        }
        List<Row> rowsTries = new ArrayList<>(panel.tbContainer.granitostablemodel.listeGRowsInModel);
        rowsTries.sort(new Comparator<Row>() {
            @Override
            public int compare(Row o1, Row o2) {
                R_ILMT r1 = (R_ILMT) o1;
                R_ILMT r2 = (R_ILMT) o2;
                if (r1.getDtMvt().isEqual(r2.getDtMvt()) && r1.mvtHeure.equals(r2.mvtHeure)) {
                    return r1.getNoSeqMvt().compareTo(r2.getNoSeqMvt());
                } else if (r1.getDtMvt().isEqual(r2.getDtMvt())) {
                    return r1.mvtHeure.compareTo(r2.mvtHeure);
                } else {
                    return r1.getDtMvt().compareTo(r2.getDtMvt());
                }
            }
        });
        RuptureFactory rf = new RuptureFactory();
        for (int i = 0; i <= rowsTries.size() - 1; i++) {
            R_ILMT rIlmt = (R_ILMT) rowsTries.get(i);
            if (rIlmt.suppression()) {
                continue;
            }
            rf.algoRupt(rIlmt);
        }
        if (avecSup()) {
            // The label again starts with the position value as an integer, followed by the text
            // Utils_04.substringSansTrim keeps from position 10 of the current label.
            BigDecimal val = rf.resPosAct.sd.multiply(isin.getCrsBd()).setScale(3, RoundingMode.HALF_EVEN);
            String sCode = Gfmt.editQte(8, new BigDecimal(val.toBigInteger().toString()), Gfmt.Signee.OUI).s_mnt + " " + Utils_04.substringSansTrim(panel.noIsin_l.newText, 10);
            panel.noIsin_l.i_man_textOuCodePrepare(sCode);
        }
        rf.ruptFin();
    }

    @Override
    public boolean P300_traitementIsOK() {
        return P310_traitementListeIsOk(panel, Tbcpte_011_mvttit.class);
    }

    /**
     * Maps model columns to help identifiers; columns not listed get no help.
     */
    @Override
    public String P599_tableHelp(int rowInModel, int colInModel) {
        switch (colInModel) {
            case 9:
                return "CRS-EXEC";
            case 10:
                return "IVTL-CMA";
            case 13:
                return "ILMT-MNT-BRT";
            case 17:
                return "ILMT-PMV";
            case 20:
                return "ILMT-MNT-DIST";
            case 21:
                return "ILMT-MNT-FRAI";
            case 22:
                return "ILMT-MNT-TAX";
            default:
                return null;
        }
    }

    /**
     * Sums the rows shown in the table (after filtering), skipping deletions, into the single
     * total row; while nbLigneTotalAttend is set nothing is recomputed.
     */
    @Override
    public void P599_tableFlt() {
        if (nbLigneTotalAttend) {
            return;
        }
        rowDataTotal = getDataTotal();
        GTb table = panel.tbContainer.granitostable;
        rowTotalQtMvt = new Numeric_3_decis();
        rowTotalMntBrt = new Numeric_3_decis();
        rowTotalMntNet = new Numeric_3_decis();
        rowTotalPmv = new Numeric_3_decis();
        rowTotalFrais = new Numeric_3_decis();
        rowTotalTax = new Numeric_3_decis();
        rowTotalDistr = new Numeric_3_decis();
        if (table.getRowCount() > 0) {
            boolean plusieursDevises = false;
            String devise = "";
            for (int rowInTable = 0; rowInTable <= table.getRowCount() - 1; rowInTable++) {
                int rowInModel = table.convertRowIndexToModel(rowInTable);
                R_ILMT rowData = (R_ILMT) panel.tbContainer.granitostablemodel.getRow(rowInModel);
                if (rowData.suppression()) {
                    continue;
                }
                // The first non-blank row currency becomes the reference; the first row with
                // another currency stops the sums and the total row shows blanks, since amounts in
                // different currencies cannot be added.
                if (Utils_04.isBlank(devise)) {
                    devise = rowData.s10_dev;
                }
                if (!devise.equals(rowData.s10_dev)) {
                    plusieursDevises = true;
                    break;
                }
                rowTotalQtMvt = rowTotalQtMvt.add(rowData.i30_qte_n4d);
                rowTotalMntBrt = rowTotalMntBrt.add(rowData.i35_mnt_brt_mest);
                rowTotalMntNet = rowTotalMntNet.add(rowData.i36_mnt_net_mest);
                rowTotalPmv = rowTotalPmv.add(rowData.i13_pmvOp_n3d_mest);
                rowTotalFrais = rowTotalFrais.add(rowData.i75_frais_n3d_mest);
                rowTotalDistr = rowTotalDistr.add(rowData.i85_mnt_dist_brt_n3d_mest);
                rowTotalTax = rowTotalTax.add(rowData.i80_mnt_tax_n3d_mest);
            }
            if (plusieursDevises) {
                rowDataTotal.s30_qte_mvt = "";
                rowDataTotal.s55_pmvEdit = "";
                rowDataTotal.s35_mnt_brt = "";
                rowDataTotal.s36_mnt_net = "";
                rowDataTotal.s75_mnt_fra = "";
                rowDataTotal.s85_mnt_dist = "";
                rowDataTotal.s80_mnt_tax = "";
            } else {
                WsEdit ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILMT.S_50_MNT_BRT).nbChar, rowTotalMntBrt);
                rowDataTotal.s35_mnt_brt = Gfmt.removeZeroes(ret.s_mnt);
                ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILMT.S_55_MNT_NET).nbChar, rowTotalMntNet);
                rowDataTotal.s36_mnt_net = Gfmt.removeZeroes(ret.s_mnt);
                ret = Gfmt.editQte(dtb.listeColonnes.get(D_ILMT.S_35_QTE_MVT).nbChar, rowTotalQtMvt, Gfmt.Signee.OUI, Gfmt.Deci.D_QUATRE);
                rowDataTotal.s30_qte_mvt = Gfmt.removeZeroes(ret.s_mnt);
                ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILMT.S_70_PM_VAL).nbChar, rowTotalPmv);
                rowDataTotal.s55_pmvEdit = Gfmt.removeZeroes(ret.s_mnt);
                ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILMT.S_85_MNT_FRA).nbChar, rowTotalFrais);
                rowDataTotal.s75_mnt_fra = Gfmt.removeZeroes(ret.s_mnt);
                ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILMT.S_90_MNT_TAX).nbChar, rowTotalTax);
                rowDataTotal.s80_mnt_tax = Gfmt.removeZeroes(ret.s_mnt);
                ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILMT.S_95_MNT_DIST).nbChar, rowTotalDistr);
                rowDataTotal.s85_mnt_dist = Gfmt.removeZeroes(ret.s_mnt);
            }
            rowDataTotal.s18_typ_mvt = "Tot";
        } else {
            rowDataTotal.s30_qte_mvt = "";
            rowDataTotal.s55_pmvEdit = "";
            rowDataTotal.s35_mnt_brt = "";
            rowDataTotal.s36_mnt_net = "";
            rowDataTotal.s75_mnt_fra = "";
            rowDataTotal.s80_mnt_tax = "";
            rowDataTotal.s85_mnt_dist = "";
        }
        panel.tbContainer.granitostableTotal.repaint();
    }

    /**
     * Row 0 of the total model, added once by the ILMTn constructor.
     */
    R_ILMT getDataTotal() {
        return (R_ILMT) panel.tbContainer.granitostablemodeltotal.getRow(0);
    }

    /**
     * Returns the screen to open for a clicked column; columns 6 and 15 also record the column in
     * colClicInModel so P600_keyFor knows which table key to build, and every other click resets
     * it to -1.
     */
    @Override
    public String P599_tableClic(int lineInModel, int colInModel) {
        colClicInModel = -1;
        switch (colInModel) {
            case 1:
                return "ILTC";
            case 2:
                return "ILCP";
            case 3:
            case 7:
                return "ILVL";
            case 6:
                colClicInModel = colInModel;
                return trn.getCdTran().equals(XLMT) ? "MLMT" : "IFTB";
            case 9:
                return "ILCR";
            case 15:
                colClicInModel = colInModel;
                return "IFTB";
            default:
                return null;
        }
    }

    /**
     * Génère une cleTsu.
     */
    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        // Without a row index (rowInModel < 0) the key comes from the screen fields or the filter
        // row; otherwise from the clicked row, which getR reads from the table model.
        R_ILMT rowTran = null;//pour zoom depuis une ligne (rowData)
        if (rowInModel >= 0) {
            rowTran = getR(rowInModel);
        }
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch (sNewTrn) {
            case MLMT:
            case MLMD:
            case ILMT:
            case SLMT:
            case XLMT:
            case ZLMT:
            case ILMF:
                ILMTidentManipulator ii = new ILMTidentManipulator("");
                ii.s01_no_cli = panel.no_cli.i_man_getCurrentText();
                // Filter cell 4 is read from its first digit onward, so an operator such as the
                // "<=" written by P010valDefCles is left out; a cell without digits leaves
                // s05_dt_est unset.
                String sCode = (String) panel.tbContainer.granitostablemodelfiltre.getRow(0).getValueAt(4);
                for (int i = 0; i < sCode.length(); i++) {
                    if (Character.isDigit(sCode.charAt(i))) {
                        ii.s05_dt_est = Utils_04.substring(sCode, i + 1);
                        break;
                    }
                }
                if (avecSup()) {//filtre avancé
                    ii.s02_tnr_cpte = panel.tnr_cpte.i_man_getCurrentText();
                    ii.s03_no_cpte = panel.no_cpte.i_man_getCurrentText();
                    ii.s04_no_isin = panel.noIsin.i_man_getCurrentText();
                    ii.s06_dev_ref_o_n = panel.dev_ref_o_n.i_man_getCurrentText();
                    ii.s07_dev_est = panel.dev_est.i_man_getCurrentText();
                    ii.s08_typ_cma = panel.typCma.i_man_getCurrentText();
                } else if (rowInModel < 0) {//filtre simple et pas zoom depuis une ligne
                    GTb gtf = panel.tbContainer.granitostablefiltre;//filtre
                    ii.s02_tnr_cpte = gtf.getValue(0, 1);
                    ii.s03_no_cpte = gtf.getValue(0, 2);
                } else {   	//filtre simple pris à partir d'une row
                    ii.s02_tnr_cpte = rowTran.s01_tnr_cpte;
                    ii.s03_no_cpte = rowTran.s05_no_cpte;
                    ii.s04_no_isin = rowTran.s10_cd_isin;
                    switch (trn.getCdTran()) {
                        // From XLMT the row currency is used when present; the yes/no choice is
                        // carried over only when that currency equals the screen's display
                        // currency, otherwise it is set to onUser.n.
                        case XLMT:
                            if (Utils_04.isNotBlank(rowTran.s10_dev)) {
                                ii.s07_dev_est = rowTran.s10_dev;
                            } else {
                                ii.s07_dev_est = panel.dev_est.i_man_getCurrentText();
                            }
                            if (ii.s07_dev_est.equalsIgnoreCase(panel.dev_est.i_man_getCurrentText())) {
                                ii.s06_dev_ref_o_n = panel.dev_ref_o_n.i_man_getCurrentText();
                            } else {
                                ii.s06_dev_ref_o_n = Controleur.getInstance().systemInfos.onUser.n;
                            }
                            break;
                        default:
                            ii.s07_dev_est = panel.dev_est.i_man_getCurrentText();
                            ii.s06_dev_ref_o_n = panel.dev_ref_o_n.i_man_getCurrentText();
                            break;
                    }
                }
                ret.retCleTsu = ii.fieldsToIdent();
                break;
            case "ILCP":
            case "MLCP":
            case "SLCP":
            case "XLCP":
            case "ZLCP":
            case "ILME":
            case "MLME":
            case "SLME":
            case "XLME":
            case "ZLME":
                // Account-level targets get client plus keeper plus account; for CONSO the keeper
                // and account come from the filter row or the clicked row, right-padded to 3 and
                // 13.
                ret.retCleTsu = panel.no_cli.i_man_getCurrentText();
                if (!(panel.no_cpte.i_man_getCurrentText().trim().equalsIgnoreCase("CONSO"))) {
                    ret.retCleTsu += panel.tnr_cpte.i_man_getCurrentText() + panel.no_cpte.i_man_getCurrentText();
                } else {
                    if (rowInModel < 0) {
                        GTb gtf = panel.tbContainer.granitostablefiltre;//filtre
                        ret.retCleTsu = panel.no_cli.i_man_getCurrentText() + Utils_04.rPad(gtf.getValue(0, 1), 3) + Utils_04.rPad(gtf.getValue(0, 2), 13);
                    } else {
                        ret.retCleTsu = panel.no_cli.i_man_getCurrentText();
                        ret.retCleTsu += Utils_04.rPad(rowTran.s01_tnr_cpte, 3) + Utils_04.rPad(rowTran.s05_no_cpte, 13);
                    }
                }
                break;
            case "IFCL":
                ret.retCleTsu = panel.no_cli.i_man_getCurrentText() + "CLI";
                break;
            case "ILTC":
            case "MLTC":
            case "XLTC":
            case "ZLTC":
                // Keeper-level targets need a clicked row; without one the key stays unset.
                if (rowInModel < 0) {
                    break;
                }
                ret.retCleTsu = rowTran.s01_tnr_cpte;
                break;
            case "ILVR":
            case "ILVL":
            case "GRAF":
                if (rowInModel < 0) {
                    if (panel.noIsin.isNotBlanc()) {
                        ret.retCleTsu = panel.noIsin.i_man_getCurrentText();
                    }
                } else {
                    ret.retCleTsu = rowTran.s10_cd_isin;
                }
                break;
            // From the header the ISIN alone is sent; from a row the ISIN is followed by the row's
            // date-time text.
            case "ILCR":
            case "MLCR":
                if (rowInModel < 0) {
                    if (!panel.noIsin.isBlanc()) {
                        ret.retCleTsu = panel.noIsin.i_man_getCurrentText();
                    }
                } else {
                    ret.retCleTsu = rowTran.s10_cd_isin + rowTran.s15_dt_mvt;
                }
                break;
            case "IFTB":
            case "MFTB":
                if (rowInModel < 0) {
                    break;
                }
                // The column stored by P599_tableClic chooses the table entry: movement type for
                // column 6, currency for column 15.
                switch (colClicInModel) {
                    case 6:
                        ret.retCleTsu = "TYMT" + rowTran.s18_typ_mvt;
                        return ret;
                    case 15:
                        ret.retCleTsu = "DEV" + rowTran.s10_dev;
                        return ret;
                    default:
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Client, keeper right-padded to 3, account left-padded to 13 and ISIN, read from the fields
     * at call time.
     */
    private String getCs() {
        return panel.no_cli.i_man_getCurrentText() + Utils_04.rPad(panel.tnr_cpte.i_man_getCurrentText(), 3) + Utils_04.lPad(panel.no_cpte.i_man_getCurrentText(), 13) + panel.noIsin.i_man_getCurrentText();
    }

    /**
     * Extraction et cast d'une ligne du TableModel
     */
    private R_ILMT getR(int rowInModel) {
        return (R_ILMT) ((R_ILMT) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
    }

    /**
     * Stock intermédiaire
     */
    public static class IsinDtHr {

        /**
         * All three parts take part in equals and hashCode, so the LOAD pass, worker 2 and the
         * AFTER pass must build keys from the same ISIN, date and hour values to meet.
         */
        final LocalDate date;//clé
        final String isin;//clé
        final int heure;//clé

        public IsinDtHr(String lIsin, LocalDate dt, int hr) {
            isin = lIsin;
            date = dt;
            heure = hr;
        }

        @Override
        public int hashCode() {
            return Objects.hash(date, isin, heure);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof IsinDtHr)) {
                return false;
            }
            IsinDtHr newo = (IsinDtHr) o;
            return date.equals(newo.date) && isin.equals(newo.isin) && heure == newo.heure;
        }
    }

    /**
     * Stock intermédiaire
     */
    public static class DevDt {

        /**
         * The date is held as text, so every lookup must use the same text form for equal dates.
         */
        final String date;//clé
        final String devise;//clé

        public DevDt(String lDevise, String dt) {
            devise = lDevise;
            date = dt;
        }

        @Override
        public int hashCode() {
            return Objects.hash(date, devise);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DevDt)) {
                return false;
            }
            DevDt newo = (DevDt) o;
            return date.equals(newo.date) && devise.equals(newo.devise);
        }
    }

    /**
     * Inner class, so it reads the enclosing context's nbSupp, dtb, labels and trn; it creates the
     * key widgets, the filter, data and total tables, and places them by row.
     */
    public class ILMTn extends Contenu {

        public final GLabelGtf l_no_cli;
        public final Cb<Tbpers_021_cli> no_cli;
        public final GLabelGtf no_cpte_dev_l;
        public final GLabelGtf no_cli_l;
        public final GLabelGtf l_dev_ref;
        public final Cb dev_ref_o_n;
        public final Cb dev_est;
        public final GLabelGtf l_typCma;
        public final Cb<Tbtable_content> typCma;
        public final GLabelGtf typCma_l;
        public final GLabelGtf l_noIsin;
        public final GLabelGtf noIsin_dev_l;
        public final GLabelGtf noIsin_l;
        public final Cb<Tbvaleur> noIsin;
        public final Cb<Tbcpte_000_tnr> tnr_cpte;
        public final Cb<Tbcpte_001> no_cpte;

        public ILMTn() {
            nbLigneTotal = 1;
            setLayout(null);
            // The table gets the lines the key area and bottom bar do not take; the extra key line
            // costs one line and upload gives one back.
            nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 1 - nbSupp; //tout ce qui n'est pas tableau
            if (TYP_TRN_UPLOAD()) {
                nbLignesEquivalentes16++;
            }
            Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
            nbLignesEquivalentes16 = ret.lign;
            lExcelOuRecop = ret.ler;
            l_no_cli = new GLabelGtf(labels.getTxt(1));
            l_no_cli.setName("l_no_cli");
            no_cli = new Cb<>(Listes.L_TBCLI, Cb.MemeLargeur.Non);
            no_cli.setName("NO-CLI");
            no_cli.setEdtr(new CbEdtr(no_cli, Tbpers_021_cli.lg_no_cli), true);
            tnr_cpte = new Cb<>(new ArrayList<>(Listes.M_TNR_CPTE.values()), Cb.MemeLargeur.Non);
            tnr_cpte.setName("tnr_cpte");
            tnr_cpte.setEdtr(new CbEdtr(tnr_cpte, 3), true);
            no_cpte = new Cb<>(new ArrayList<>(Listes.M_CPTE.values()), Cb.MemeLargeur.Non);
            no_cpte.setName("no_cpte");
            no_cpte.setEdtr(new CbEdtr(no_cpte, 13), true);
            no_cpte_dev_l = new GLabelGtf(3);
            no_cpte_dev_l.setName("no_cpte_dev_l");
            no_cpte_dev_l.setHelpId("DEV-CPTE");
            no_cli_l = new GLabelGtf(40);
            no_cli_l.setName("no_cli_l");
            l_dev_ref = new GLabelGtf(labels.getTxt(7));
            l_dev_ref.setName("l_dev_ref");
            dev_ref_o_n = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            dev_ref_o_n.setEdtr(new CbEdtr(dev_ref_o_n, 1), true);
            dev_ref_o_n.setName("dev_ref_o_n");
            dev_est = new Cb<>(Listes.p900_browse("DEV"), Cb.MemeLargeur.Non);
            dev_est.setEdtr(new CbEdtr(dev_est, 3), true);
            dev_est.setName("dev_est");
            l_typCma = new GLabelGtf(labels.getTxt(3));
            l_typCma.setName("l_cma");
            typCma = new Cb<>(Listes.p900_browse("008", "ILMTC"), Cb.MemeLargeur.Non);
            typCma.setName("IVTL-TYP-CMA");
            typCma.setEdtr(new CbEdtr(typCma, 1), true);
            typCma_l = new GLabelGtf(5);
            typCma_l.setName("cma_l");
            l_noIsin = new GLabelGtf(labels.getTxt(5));
            l_noIsin.setName("l_isin");
            noIsin = new Cb<>(new ArrayList<>(Listes.M_TBVALEUR.values()), Cb.MemeLargeur.Non);
            noIsin.setName("noIsin");
            noIsin.setEdtr(new CbEdtr(noIsin, 12), true);
            noIsin_dev_l = new GLabelGtf(3);
            noIsin_dev_l.setName("isin_dev_l");
            noIsin_l = new GLabelGtf(110);
            noIsin_l.setName("isin_l");
            noIsin_l.setHelpId("ILMT-PERF-L");
            super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD(), trn.getMode(), dtb);
            // The filter row and the total row are added once here; P010valDefCles writes into
            // filter row 0 and getDataTotal reads total row 0.
            tbContainer.granitostablemodelfiltre.addGRow(new R_ILMT(dtb));
            if (nbLigneTotal > 0) {
                tbContainer.granitostablemodeltotal.addGRow(new R_ILMT(dtb));
            }
            // Row 1 holds the client and, with the extra key line, the other key fields; row 2
            // holds the ISIN; the filter and the data table follow below the last used row.
            nrh.ajoute(1, no_cli);
            if (avecSup()) {
                nrh.ajoute(1, tnr_cpte);
                nrh.ajoute(1, no_cpte);
                nrh.ajoute(1, dev_ref_o_n);
                nrh.ajoute(1, dev_est);
                nrh.ajoute(1, typCma);
                nrh.ajoute(2, noIsin);
            }
            nrh.ajoute(nrh.lastRow + 1, tbContainer.granitostablefiltre);
            nrh.ajoute(nrh.lastRow + 1, tbContainer.granitostable);
            super.ajoute(nrh.lastRow + 1, trn.getMode());
            fini();
        }

        /**
         * Recomputes fonts, widths and positions on each resize, left to right, each widget
         * starting after the previous one plus spacing; widgets are added to the panel only on the
         * first sizing.
         */
        @Override
        public void sizeContenu(Contenu.PremierSize premier) {
            logger.info("sizeContenu");
            if (resizeInutile()) {
                return;
            }
            l_no_cli.setFont(fonte);
            no_cli.setFont(fonte);
            tnr_cpte.setFont(fonte);
            no_cpte.setFont(fonte);
            // The currency labels keep bold when P138_val made them bold, so a resize does not
            // drop the mismatch highlight.
            if (no_cpte_dev_l.getFont().isBold()) {
                no_cpte_dev_l.setFont(fonte.deriveFont(Font.BOLD));
            } else {
                no_cpte_dev_l.setFont(fonte);
            }
            no_cli_l.setFont(fonte.deriveFont(Font.BOLD));
            l_dev_ref.setFont(fonte);
            dev_ref_o_n.setFont(fonte);
            dev_est.setFont(fonte);
            l_typCma.setFont(fonte);
            typCma.setFont(fonte);
            typCma_l.setFont(fonte);
            l_noIsin.setFont(fonte);
            noIsin.setFont(fonte);
            noIsin_l.setFont(fonte.deriveFont(Font.BOLD));
            if (noIsin_dev_l.getFont().isBold()) {
                noIsin_dev_l.setFont(fonte.deriveFont(Font.BOLD));
            } else {
                noIsin_dev_l.setFont(fonte);
            }
            tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
            if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
                lExcelOuRecop.fonte(fonte);
            }
            lgDeb = 4;
            l_no_cli.setLargeur(metrics);
            no_cli.setLargeur(metrics);
            tnr_cpte.setLargeur(metrics);
            no_cpte.setLargeur(metrics);
            no_cpte_dev_l.setLargeur(metrics);
            no_cli_l.setLargeur(metrics);
            l_dev_ref.setLargeur(metrics);
            dev_ref_o_n.setLargeur(metrics);
            dev_est.setLargeur(metrics);
            l_typCma.setLargeur(metrics);
            typCma.setLargeur(metrics);
            typCma_l.setLargeur(metrics);

            no_cli.debut = l_no_cli.largeur + horizontalSpacing;
            no_cli_l.debut = no_cli.fin() + horizontalSpacing;
            tnr_cpte.debut = no_cli.fin() + horizontalSpacing;
            no_cpte.debut = tnr_cpte.fin() + horizontalSpacing;
            // The client description follows the account currency label with the extra key line
            // and directly follows the client field otherwise, overriding the position set just
            // above.
            if (avecSup()) {
                no_cpte_dev_l.debut = no_cpte.fin() + horizontalSpacing;
                no_cli_l.debut = no_cpte_dev_l.fin() + horizontalSpacing;
            } else {
                no_cli_l.debut = no_cli.fin() + horizontalSpacing;
            }
            l_dev_ref.debut = no_cli_l.fin() + horizontalSpacing;
            dev_ref_o_n.debut = l_dev_ref.fin() + horizontalSpacing;
            dev_est.debut = dev_ref_o_n.fin() + horizontalSpacing;
            l_typCma.debut = dev_est.fin() + 2 * horizontalSpacing;
            typCma.debut = l_typCma.fin() + horizontalSpacing;
            typCma_l.debut = typCma.fin() + horizontalSpacing;
            setBounds(l_no_cli);
            setBounds(no_cli);
            if (avecSup()) {
                setBounds(tnr_cpte);
                setBounds(no_cpte);
            }
            setBounds(no_cpte_dev_l);
            setBounds(no_cli_l);
            if (avecSup()) {
                setBounds(l_dev_ref);
                setBounds(dev_ref_o_n);
                setBounds(dev_est);
                setBounds(l_typCma);
                setBounds(typCma);
                setBounds(typCma_l);
            }

            l_noIsin.setLargeur(metrics);
            noIsin.setLargeur(metrics);
            noIsin_l.setLargeur(metrics);
            noIsin_dev_l.setLargeur(metrics);
            if (avecSup()) {
                lgDeb++;
                l_noIsin.setLargeur(metrics);
                noIsin.setLargeur(metrics);
                noIsin_dev_l.setLargeur(metrics);
                noIsin_l.setLargeur(metrics);
                noIsin.debut = l_noIsin.fin() + horizontalSpacing;
                noIsin_dev_l.debut = noIsin.fin() + horizontalSpacing;
                noIsin_l.debut = noIsin_dev_l.fin() + horizontalSpacing;
                setBounds(l_noIsin);
                setBounds(noIsin);
                setBounds(noIsin_dev_l);
                setBounds(noIsin_l);
            }

            sizeContenuTable(dtb);
            super.setB(TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD());
            if (premier == Contenu.PremierSize.OUI) {
                add(l_no_cli);
                add(no_cli);
                add(no_cli_l);
                add(no_cpte_dev_l);
                add(no_cli_l);
                if (avecSup()) {
                    add(l_dev_ref);
                    add(dev_ref_o_n);
                    add(dev_est);
                    add(l_typCma);
                    add(typCma);
                    add(typCma_l);
                    add(tnr_cpte);
                    add(no_cpte);
                    add(l_noIsin);
                    add(noIsin);
                    add(noIsin_dev_l);
                    add(noIsin_l);
                }
                add(tbContainer);
                if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
                    lExcelOuRecop.addLigExelRecopUpload(this);
                }
            }
        }
    }

    /**
     * Control-break pass over rows arriving in keeper, account and ISIN order: each group of key
     * values accumulates its own balance, costs and results, written into each row as it passes.
     */
    class RuptureFactory {

        /**
         * Sentinel keeper value used by ruptFin; a key holding it forces a break and skips detail
         * processing.
         */
        static final String K_HIGH = "$$$";
        public final Cle[] cle
                = {
                    new Cle(),
                    new Cle()
                };
        public ResPosAct resPosAct = new ResPosAct();
        boolean premier = true;
        ResPosOrgn resPosOrgn = new ResPosOrgn();

        /**
         * Feeds a row whose keeper is the sentinel so the last group is closed and the
         * accumulators reset.
         */
        public void ruptFin() {
            R_ILMT r = new R_ILMT();
            r.s01_tnr_cpte = K_HIGH;
            algoRupt(r);
        }

        /**
         * Records the current key, compares it with the previous one and resets the accumulators
         * on a break; a consolidated selection blanks keeper and account so groups form by ISIN
         * alone.
         */
        public void algoRupt(R_ILMT rIlmt) {
            //si conso on écrit une ligne par valeur
            if (isConso && !rIlmt.s01_tnr_cpte.equals(K_HIGH)) {
                cle[lu1].tnrCpte = "";//pour ne pas faire rupture au niveau du compte
                cle[lu1].noCpte = "";//pour ne pas faire rupture au niveau du compte
            } else {
                cle[lu1].tnrCpte = rIlmt.s01_tnr_cpte;
                cle[lu1].noCpte = rIlmt.s05_no_cpte;
            }
            cle[lu1].noIsin = rIlmt.s10_cd_isin;

            // The first row copies its key into the previous slot so it does not count as a break.
            if (premier) {
                lueToPrec();
                premier = false;
            }
            if (rupture()) {
                resPosAct = new ResPosAct();
                resPosOrgn = new ResPosOrgn();
                lueToPrec();
            } else {
                // Within a group, once the balance is back to zero after at least one movement,
                // the position accumulators restart on the next row while resPosOrgn keeps its
                // totals, so a reopened position gets a fresh cost.
                if ((resPosAct.nbMvt > 0) && (resPosAct.sd.compareTo(BigDecimal.ZERO) == 0)) {
                    resPosAct = new ResPosAct();
                    lueToPrec();
                }
            }
            if (cle[lu1].isNotHigh()) {
                algoRuptDetail(rIlmt);
            }
        }

        /**
         * Adds one row to the current position: type fixed by the first movement, fees and taxes
         * summed by movement type, balance and cost updated, then per-row comparison, result and
         * performance figures.
         */
        private void algoRuptDetail(R_ILMT rIlmt) {
            resPosAct.nbMvt++;
            if (resPosAct.nbMvt == 1) {
                // The sign of the first quantity sets the position type: positive gives LONG, zero
                // or negative gives SHORT.
                resPosAct.setTypPos(rIlmt.i30_qte_n4d);
            }
            switch (rIlmt.s18_typ_mvt) {
                case "ENT":
                case "OEN":
                    resPosAct.cMntFraiAch = resPosAct.cMntFraiAch.add(rIlmt.i75_frais_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntTaxAch = resPosAct.cMntTaxAch.add(rIlmt.i80_mnt_tax_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntFraiAch_mest = resPosAct.cMntFraiAch_mest.add(rIlmt.i75_frais_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntTaxAch_mest = resPosAct.cMntTaxAch_mest.add(rIlmt.i80_mnt_tax_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    break;
                case "SOR":
                case "OSO":
                    resPosAct.cMntFraiVte = resPosAct.cMntFraiVte.add(rIlmt.i75_frais_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntTaxVte = resPosAct.cMntTaxVte.add(rIlmt.i80_mnt_tax_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntFraiVte_mest = resPosAct.cMntFraiVte_mest.add(rIlmt.i75_frais_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntTaxVte_mest = resPosAct.cMntTaxVte_mest.add(rIlmt.i80_mnt_tax_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    break;
                case "DIS":
                    resPosOrgn.cDividendesBrt = resPosOrgn.cDividendesBrt.add(rIlmt.i85_mnt_dist_brt_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cDividendesBrt = resPosAct.cDividendesBrt.add(rIlmt.i85_mnt_dist_brt_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosOrgn.cDividendesBrt_mest = resPosOrgn.cDividendesBrt_mest.add(rIlmt.i85_mnt_dist_brt_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cDividendesBrt_mest = resPosAct.cDividendesBrt_mest.add(rIlmt.i85_mnt_dist_brt_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntFraiDvde = resPosAct.cMntFraiDvde.add(rIlmt.i75_frais_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntTaxDvde = resPosAct.cMntTaxDvde.add(rIlmt.i80_mnt_tax_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosOrgn.cMntFraiDvde = resPosOrgn.cMntFraiDvde.add(rIlmt.i75_frais_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosOrgn.cMntTaxDvde = resPosOrgn.cMntTaxDvde.add(rIlmt.i80_mnt_tax_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntFraiDvde_mest = resPosAct.cMntFraiDvde_mest.add(rIlmt.i75_frais_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    resPosAct.cMntTaxDvde_mest = resPosAct.cMntTaxDvde_mest.add(rIlmt.i80_mnt_tax_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    resPosOrgn.cMntFraiDvde_mest = resPosOrgn.cMntFraiDvde_mest.add(rIlmt.i75_frais_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    resPosOrgn.cMntTaxDvde_mest = resPosOrgn.cMntTaxDvde_mest.add(rIlmt.i80_mnt_tax_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    break;
                case "FRA":
                    resPosOrgn.cFraisGest = resPosOrgn.cFraisGest.add(rIlmt.i75_frais_n3d).setScale(3, RoundingMode.HALF_EVEN);
                    resPosOrgn.cFraisGest_mest = resPosOrgn.cFraisGest_mest.add(rIlmt.i75_frais_n3d_mest).setScale(3, RoundingMode.HALF_EVEN);
                    break;
                default:
                    break;
            }
            // Running balance shown on the row. Example: quantities +10, +5, −15 give 10, 15 and
            // 0; the following row then starts a fresh position.
            resPosAct.sd = resPosAct.sd.add(rIlmt.i30_qte_n4d);// cumul des quantités
            rIlmt.s40_sd = Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILMT.S_65_SD).nbChar, resPosAct.sd, Gfmt.Signee.OUI, Gfmt.Deci.D_QUATRE).s_mnt);
            // Only movements in the position's direction add to quantity and gross cost (buys for
            // a long, sells for a short), so reducing movements leave the unit cost unchanged.
            if ((rIlmt.i30_qte_n4d.signum() > 0) && resPosAct.longue()) {
                resPosAct.cQteTotAch = resPosAct.cQteTotAch.add(rIlmt.i30_qte_n4d);
                resPosAct.cta_brt = resPosAct.cta_brt.add(rIlmt.i35_mnt_brt_mpos.abs());
                resPosAct.cta_brt_mest = resPosAct.cta_brt_mest.add(rIlmt.i35_mnt_brt_mest.abs());

            } else if ((rIlmt.i30_qte_n4d.signum() < 0) && resPosAct.courte()) {
                resPosAct.cQteTotVte = resPosAct.cQteTotVte.add(rIlmt.i30_qte_n4d.abs());// VENTES, cumuler les QTES
                resPosAct.ctv_brt = resPosAct.ctv_brt.add(rIlmt.i35_mnt_brt_mpos.abs());
                resPosAct.ctv_brt_mest = resPosAct.ctv_brt_mest.add(rIlmt.i35_mnt_brt_mest.abs());

            }
            // The unit cost is read before setPUBrt and setPUNet run, so the comparison uses the
            // cost prior to this row. Example: cost 50 and execution 55 give (55 − 50) / 50 =
            // 0.10000, stored as 10.00000.
            BigDecimal puPrec;
            if (panel.typCma.i_man_getCurrentText().equals("B")) {
                puPrec = resPosAct.pu_brt;
            } else {
                puPrec = resPosAct.pu_net;
            }
            if (puPrec.compareTo(BigDecimal.ZERO) != 0) {
                if ((rIlmt.crs_exec_6dec.compareTo(BigDecimal.ZERO) != 0)
                        && (rIlmt.s18_typ_mvt.equalsIgnoreCase("ACS")
                        || rIlmt.s18_typ_mvt.equalsIgnoreCase("VTS")
                        || rIlmt.s18_typ_mvt.equalsIgnoreCase("ENT")
                        || rIlmt.s18_typ_mvt.equalsIgnoreCase("OEN")
                        || rIlmt.s18_typ_mvt.equalsIgnoreCase("OSO")
                        || rIlmt.s18_typ_mvt.equalsIgnoreCase("SOR"))) {
                    rIlmt.setCrsSurPu(rIlmt.crs_exec_6dec.subtract(puPrec).divide(puPrec, 5, RoundingMode.HALF_EVEN).movePointRight(2), Gfmt.Signee.OUI);
                }
            }
            // Only OEN and OSO rows with a non-zero execution price and a non-zero last price get
            // the deviation from that last price, computed the same way.
            if ((rIlmt.crs_last_6dec != null) && (rIlmt.crs_last_6dec.signum() != 0)) {
                if ((rIlmt.crs_exec_6dec.signum() != 0)
                        && (rIlmt.s18_typ_mvt.equalsIgnoreCase("OEN")
                        || rIlmt.s18_typ_mvt.equalsIgnoreCase("OSO"))) {
                    rIlmt.setCrsSurLast(rIlmt.crs_exec_6dec.subtract(rIlmt.crs_last_6dec).divide(rIlmt.crs_last_6dec, 5, RoundingMode.HALF_EVEN).movePointRight(2), Gfmt.Signee.OUI);
                }
            }
            resPosAct.setPUBrt();// Prix de revient brut
            resPosAct.setPUNet();// Prix de revient net
            // With a non-zero balance, ENT, VTS and OEN rows show the current unit cost (gross for
            // type B, net otherwise) and other rows a blank; with a zero balance the cell is left
            // as it was.
            if (resPosAct.sd.compareTo(BigDecimal.ZERO) != 0) {
                BigDecimal pu;
                if (panel.typCma.i_man_getCurrentText().equals("B")) {
                    pu = resPosAct.pu_brt;
                } else {
                    pu = resPosAct.pu_net;
                }
                if (rIlmt.s18_typ_mvt.equalsIgnoreCase("ENT")
                        || rIlmt.s18_typ_mvt.equalsIgnoreCase("VTS")
                        || rIlmt.s18_typ_mvt.equalsIgnoreCase("OEN")) {
                    rIlmt.s50_cma = Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILMT.S_45_CMA).nbChar, pu, Gfmt.Signee.NON, Gfmt.Deci.D_QUATRE).s_mnt);
                } else {
                    rIlmt.s50_cma = "";
                }
            }
            switch (rIlmt.s18_typ_mvt) {
                case "OEN":
                case "OSO":
                    rIlmt.setColor(6, Color.ORANGE);
                    break;
                default:
                    break;
            }
            // R_ILMT computes gross and net operation results from the current costs; both are
            // summed into resPosOrgn, and the CMA type chooses which one the row shows, with N
            // selecting net and anything else gross.
            rIlmt.setPMV_op_brt(resPosAct.pu_brt, resPosAct.typPos);
            rIlmt.setPMV_op_net(resPosAct.pu_net, resPosAct.typPos);
            resPosOrgn.cPmvOpBrt = resPosOrgn.cPmvOpBrt.add(rIlmt.i13_pmvOp_brt_n3d);
            resPosOrgn.cPmvOpNet = resPosOrgn.cPmvOpNet.add(rIlmt.i13_pmvOp_net_n3d);
            resPosOrgn.cPmvOpBrt_mest = resPosOrgn.cPmvOpBrt_mest.add(rIlmt.i13_pmvOp_brt_n3d_mest);
            resPosOrgn.cPmvOpNet_mest = resPosOrgn.cPmvOpNet_mest.add(rIlmt.i13_pmvOp_net_n3d_mest);
            if (panel.typCma.i_man_getCurrentText().equalsIgnoreCase("N")) {
                rIlmt.i13_pmvOp_n3d = rIlmt.i13_pmvOp_net_n3d;
                rIlmt.i13_pmvOp_n3d_mest = rIlmt.i13_pmvOp_net_n3d_mest;
                rIlmt.setPMV_op_latt(resPosAct.sd, resPosAct.pu_net, resPosAct.typPos);
            } else {
                rIlmt.i13_pmvOp_n3d = rIlmt.i13_pmvOp_brt_n3d;
                rIlmt.i13_pmvOp_n3d_mest = rIlmt.i13_pmvOp_brt_n3d_mest;
                rIlmt.setPMV_op_latt(resPosAct.sd, resPosAct.pu_brt, resPosAct.typPos);

            }
            // Result texts are written only when non-zero, so a zero result leaves the cell text
            // untouched.
            if (rIlmt.i13_pmvOp_n3d_mest.compareTo(BigDecimal.ZERO) != 0) {
                rIlmt.s55_pmvEdit = Gfmt.editMnt(dtb.listeColonnes.get(D_ILMT.S_70_PM_VAL).nbChar, rIlmt.i13_pmvOp_n3d_mest).s_mnt;
            }
            if (rIlmt.i13_pmvLatt_n3d_mest.compareTo(BigDecimal.ZERO) != 0) {
                rIlmt.s57_pmvLattEdit = Gfmt.editMnt(dtb.listeColonnes.get(D_ILMT.S_75_PM_VAL_LATT).nbChar, rIlmt.i13_pmvLatt_n3d_mest).s_mnt;
            }
            // performance TWR cumulée, hors distributions
            if ((resPosAct.nbMvt > 1)
                    && (resPosAct.crsDebPer.compareTo(BigDecimal.ZERO) != 0)
                    && !rIlmt.s18_typ_mvt.equalsIgnoreCase("DIS")) {
                // From the second movement on, each non-DIS row compounds perf_twr by its price
                // change since crsDebPer. Example: crsDebPer 50 and price 55 give 0.100; perf_twr
                // 1 becomes 1.100 and the row shows 10.0.
                BigDecimal rdt_der_per = (rIlmt.crs_6dec.subtract(resPosAct.crsDebPer)).divide(resPosAct.crsDebPer, 3, RoundingMode.HALF_EVEN);
                if (resPosAct.courte()) {
                    rdt_der_per = rdt_der_per.negate();
                }
                resPosAct.perf_twr = (resPosAct.perf_twr.multiply(rdt_der_per.add(BigDecimal.ONE)));
                rIlmt.perf_twr = (resPosAct.perf_twr.subtract(BigDecimal.ONE)).movePointRight(2);
                rIlmt.setPct(rIlmt.perf_twr, Gfmt.Signee.OUI);
            }
            // DIS rows neither compound nor move crsDebPer, so the next price change is measured
            // from the last non-distribution row.
            if (!rIlmt.s18_typ_mvt.equalsIgnoreCase("DIS")) {
                resPosAct.crsDebPer = rIlmt.crs_6dec;
            }
        }

        void lueToPrec() {
            cle[prec2].tnrCpte = cle[lu1].tnrCpte;
            cle[prec2].noCpte = cle[lu1].noCpte;
            cle[prec2].noIsin = cle[lu1].noIsin;
        }

        /**
         * A break occurs when any of account, keeper or ISIN differs between the read key and the
         * previous key.
         */
        boolean rupture() {
            return (cle[prec2].noCpte.compareTo(cle[lu1].noCpte) != 0) || (cle[prec2].tnrCpte.compareTo(cle[lu1].tnrCpte) != 0) || (cle[prec2].noIsin.compareTo(cle[lu1].noIsin) != 0);
        }

        class Cle {

            public String noIsin;
            public String tnrCpte;
            public String noCpte;

            public boolean isNotHigh() {
                return tnrCpte.compareTo(K_HIGH) != 0;
            }

        }

        /**
         * Totals for the whole group; recreated only on a key break, not when the position returns
         * to zero.
         */
        class ResPosOrgn {

            public BigDecimal cPmvOpBrt = BigDecimal.ZERO;
            public BigDecimal cPmvOpNet = BigDecimal.ZERO;
            public BigDecimal cDividendesBrt = BigDecimal.ZERO;
            public BigDecimal cFraisGest = BigDecimal.ZERO;
            BigDecimal cMntTaxDvde = BigDecimal.ZERO;
            BigDecimal cMntFraiDvde = BigDecimal.ZERO;
            public BigDecimal cPmvOpBrt_mest = BigDecimal.ZERO;
            public BigDecimal cPmvOpNet_mest = BigDecimal.ZERO;
            public BigDecimal cDividendesBrt_mest = BigDecimal.ZERO;
            public BigDecimal cFraisGest_mest = BigDecimal.ZERO;
            BigDecimal cMntTaxDvde_mest = BigDecimal.ZERO;
            BigDecimal cMntFraiDvde_mest = BigDecimal.ZERO;
        }

        /**
         * State of the open position; perf_twr starts at 1 as a multiplying factor and crsDebPer
         * at 0, meaning no earlier price to measure from.
         */
        class ResPosAct {

            R_ILMT.Typ_pos typPos;
            BigDecimal perf_twr = BigDecimal.ONE;
            BigDecimal crsDebPer = BigDecimal.ZERO;
            BigDecimal sd = BigDecimal.ZERO;
            BigDecimal cQteTotAch = BigDecimal.ZERO;
            BigDecimal cta_brt = BigDecimal.ZERO;//pour PUbrut
            BigDecimal cta_brt_mest = BigDecimal.ZERO;//pour PUbrut
            BigDecimal cQteTotVte = BigDecimal.ZERO;
            BigDecimal ctv_brt = BigDecimal.ZERO;//pour PUbrut
            BigDecimal ctv_brt_mest = BigDecimal.ZERO;//pour PUbrut
            BigDecimal cDividendesBrt = BigDecimal.ZERO;
            BigDecimal cDividendesBrt_mest = BigDecimal.ZERO;
            BigDecimal cMntTaxAch = BigDecimal.ZERO;//Courant par valeur.
            BigDecimal cMntTaxAch_mest = BigDecimal.ZERO;//Courant par valeur.
            BigDecimal cMntTaxVte = BigDecimal.ZERO;//Courant par valeur.
            BigDecimal cMntTaxVte_mest = BigDecimal.ZERO;//Courant par valeur.
            BigDecimal cMntFraiAch = BigDecimal.ZERO;//Courant par valeur.
            BigDecimal cMntFraiAch_mest = BigDecimal.ZERO;//Courant par valeur.
            BigDecimal cMntFraiVte = BigDecimal.ZERO;//Courant par valeur.
            BigDecimal cMntFraiVte_mest = BigDecimal.ZERO;//Courant par valeur.
            BigDecimal cMntTaxDvde = BigDecimal.ZERO;
            BigDecimal cMntTaxDvde_mest = BigDecimal.ZERO;
            BigDecimal cMntFraiDvde = BigDecimal.ZERO;
            BigDecimal cMntFraiDvde_mest = BigDecimal.ZERO;
            BigDecimal pu_brt = BigDecimal.ZERO;
            BigDecimal pu_net = BigDecimal.ZERO;
            int nbMvt = 0;

            public boolean longue() {
                return typPos == R_ILMT.Typ_pos.LONG;
            }

            public boolean courte() {
                return typPos == R_ILMT.Typ_pos.SHORT;
            }

            public void setTypPos(BigDecimal i30_qte_n4d) {
                if (i30_qte_n4d.signum() > 0) {
                    typPos = R_ILMT.Typ_pos.LONG;
                } else {
                    typPos = R_ILMT.Typ_pos.SHORT;
                }
            }

            /**
             * Gross unit cost = gross cost / quantity in the position's direction at 3 decimals,
             * left unchanged while that quantity is zero. Example: buying 10 for 125 then 5 for 70
             * gives 195 / 15 = 13.000.
             */
            public void setPUBrt() {
                if (longue()) {
                    if (cQteTotAch.compareTo(BigDecimal.ZERO) != 0) {
                        pu_brt = cta_brt.abs().divide(cQteTotAch, 3, RoundingMode.HALF_EVEN);
                    }
                } else {
                    if (cQteTotVte.compareTo(BigDecimal.ZERO) != 0) {
                        pu_brt = ctv_brt.abs().divide(cQteTotVte, 3, RoundingMode.HALF_EVEN);
                    }
                }
            }

            /**
             * Net unit cost adds the fees and taxes summed for the same direction. Example: 195 of
             * gross with fees 3 and taxes 0 over 15 gives 198 / 15 = 13.200.
             */
            public void setPUNet() {
                if (longue()) {
                    if (cQteTotAch.compareTo(BigDecimal.ZERO) != 0) {
                        pu_net = (cta_brt.abs().add(cMntFraiAch).add(cMntTaxAch)).divide(cQteTotAch, 3, RoundingMode.HALF_EVEN);
                    }
                } else {
                    if (cQteTotVte.compareTo(BigDecimal.ZERO) != 0) {
                        pu_net = (ctv_brt.abs().add(cMntFraiVte).add(cMntTaxVte)).divide(cQteTotVte, 3, RoundingMode.HALF_EVEN);
                    }
                }
            }
        }
    }
}
