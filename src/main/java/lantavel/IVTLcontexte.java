/*
 * Drives a screen that lists a client's portfolio positions by line type, with two rows of key
 * fields, a filterable table and a one-row total. P010valDefCles fills the key fields from an
 * incoming fixed-width key or from table defaults. P120quickCleIsOK validates them, and
 * P130cleIsOK_w with P135cleIsOK_done look up and show the client. P400_lireDb, or P401_NextPrev
 * with P401_nextToPnl when paging, reads the positions and sets solde, which
 * P400b_alimListePourCleHaute and P599_tableFlt then use as the divisor for percentages. Label and
 * cell clicks map to other transaction codes, and P600_keyFor builds the key handed to them.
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

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_IVTL;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_IVTL;

import dalsavik.HFORidentManipulator;
import dalsavik.ILMTidentManipulator;
import dalsavik.a_AdentManipulator;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ivtl;
import entit.Tbpers_021_cli;
import entit.Tbtable_content;
import entit.Tbvaleur;
import entit.Timestampee;
import entit.complexe.JsonIvtl;
import entit.complexe.Position;
import entit.complexe.debranch.param.ParamIvtl;
import entit.tgen.Tg_001_IVTL;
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
import java.util.Date;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;

public class IVTLcontexte extends ZContexteAdapter implements IRepetitif {
    /**
     * The same three codes appear as string literals in P600_keyFor, where all three build their
     * key through IVTLidentManipulator from the current header fields.
     */
    public static final String IVTL = "IVTL";
    public static final String XVTL = "XVTL";
    public static final String XVT2 = "XVT2";
    private static final Logger logger = LogManager.getLogger(IVTLcontexte.class.getName());
    /**
     * Content panel built in the constructor; every field, the filter table, the main table and
     * the total table are reached through it.
     */
    final IVTLn panel;
    /**
     * Limit for flagging stale prices: ten days before the moment the context was built. It is
     * computed once, so it does not move while the screen stays open.
     */
    private final LocalDate dtLim10;
    /**
     * The single row of the total table, fetched again by each P599_tableFlt run through
     * getDataTotal.
     */
    R_IVTL rowDataTotal;
    /**
     * Supplies the default value for every key field left blank in the incoming key, and the
     * second and third sort levels passed into the read keys.
     */
    Tg_001_IVTL tgg;
    /**
     * Result of the last next/prev read, or null when that read found no position. P400_lireDb
     * reads afresh only when it is null or the treatment is not a next/prev one.
     */
    F3_F15_Ivtl nextSet;
    /**
     * Set by P130cleIsOK_w and read by P135cleIsOK_done; it may still hold a previous client when
     * the number is blank, but P135cleIsOK_done returns early in that case.
     */
    Tbpers_021_cli client = null;
    /**
     * Filled only for Excel transactions in P120quickCleIsOK, with the user's first mail address,
     * and handed to the export-and-send call in P300_traitementIsOK.
     */
    List<String> listeAdrDest;
    /**
     * Table 008 entry for the chosen real-estate-and-loans code. P120quickCleIsOK nulls it first
     * and sets it only when the code passes its checks; P401_NextPrev also reloads it.
     */
    Tbtable_content p008_ivtl_immo_et_prets;
    Tbtable_content p008_ivtl_titres_especes;
    /**
     * Only loaded in P401_NextPrev, to decide whether the presentation code must fall back to "1".
     */
    Tbtable_content p008_ivtl_typTri;
    /**
     * Total amount returned with the positions. It must be set before P400b_alimListePourCleHaute
     * runs, which compares it to zero, and it is the divisor of every percentage.
     */
    BigDecimal solde;
    // total des lignes détails :
    BigDecimal rowTotalMntEst;
    /**
     * Like rowTotalMntEst, these sums are reset to new Numeric_3_decis values at each
     * P599_tableFlt run and add only the rows that run counts.
     */
    BigDecimal rowTotalPmvReal;
    BigDecimal rowTotalPmvLatte;
    BigDecimal rowTotalQteTit;
    /**
     * True when solde is non-zero. P400b_alimListePourCleHaute sets it and P599_tableFlt reads it,
     * so both divide by solde only when it is safe.
     */
    boolean nonNul = false;

    /**
     * Order matters here: the client list, labels and table descriptor are set before the panel is
     * created, because the IVTLn constructor reads all three.
     */
    public IVTLcontexte(ParamIvtl param) {
        super(param, 1, 1, 0);
        // Stored in a static list, so it is shared with every other user of Listes.L_TBCLI, not
        // only this screen; the client combo of the panel is built from it.
        Listes.L_TBCLI = param.getListeClients();
        labels = new Labels(param.getListeLabels(4));
        tgg = new Tg_001_IVTL(tbc_001);

        // Must exist before IVTLn is built, since that constructor passes it to creContainer and
        // creates the filter and total rows from it.
        dtb = new D_IVTL(R_IVTL.class, labels, trn.getCdTran());
        panel = new IVTLn(trn.getMode());
        this.addContenu(panel);

        // The table must sit directly in a JViewport, as in a scroll pane, or this cast fails; the
        // listener then reacts to scrolling and resizing of the table's view.
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());
        // liste des champ permettant identifier la cle d enregistrt
        panel.listeChampsCles.add(panel.no_client);
        panel.listeChampsCles.add(panel.typ_cma);
        panel.listeChampsCles.add(panel.conso);
        panel.listeChampsCles.add(panel.tx_det);
        panel.listeChampsLibCle.add(panel.no_cli_l);
        panel.listeChampsCles.add(panel.dt_est);
        panel.listeChampsCles.add(panel.dev_ref_o_n);
        panel.listeChampsCles.add(panel.dev_est);
        panel.listeChampsCles.add(panel.titres_especes);
        panel.listeChampsCles.add(panel.immo_et_prets);
        panel.listeChampsCles.add(panel.prevoyance_lpp);
        panel.listeChampsCles.add(panel.prevoyance_indiv);
        panel.listeChampsCles.add(panel.pres);
        panel.listeChampsCles.add(panel.flt_typ_lgn);
        panel.listeChampsCles.add(panel.pmv_mest_o_n);
        panel.listeChampsLibCle.add(panel.fort_mnt);
        panel.listeChampsLibCle.add(panel.fort_mnt_dev);
        panel.no_client.addAncestorListener(new RequestFocusListener(true));
        super.p000_construitRecopier(panel);
        // Each label click opens another transaction with a key built from the current field text,
        // e.g. client "123" opens IFCL with key "123CLI".
        panel.no_cli_l.addMouseListener(new MouseAdapter() {
                                            @Override
                                            public void mouseClicked(MouseEvent me) {
                                                clicDebranche("IFCL", panel.no_client.i_man_getCurrentText() + "CLI", me, panel.no_cli_l);
                                            }
                                        }
        );
        panel.l_dev_ref.addMouseListener(new MouseAdapter() {
                                             @Override
                                             public void mouseClicked(MouseEvent me) {
                                                 clicDebranche("ILTX", panel.dev_est.i_man_getCurrentText(), me, panel.l_dev_ref);
                                             }
                                         }
        );
        // The table 008 keys here use the same prefixes (IVTLG, IVTLE, IVTLB, IVTLD) as the checks
        // in P120quickCleIsOK, so the code opened is the one validated.
        panel.l_titres_especes.addMouseListener(new MouseAdapter() {
                                                    @Override
                                                    public void mouseClicked(MouseEvent me) {
                                                        clicDebranche("IFTB", "008IVTLG" + panel.titres_especes.i_man_getCurrentText(), me, panel.l_titres_especes);
                                                    }
                                                }
        );
        panel.l_immo_et_prets.addMouseListener(new MouseAdapter() {
                                                   @Override
                                                   public void mouseClicked(MouseEvent me) {
                                                       clicDebranche("IFTB", "008IVTLE" + panel.immo_et_prets.i_man_getCurrentText(), me, panel.l_immo_et_prets);
                                                   }
                                               }
        );
        panel.l_pres.addMouseListener(new MouseAdapter() {
                                          @Override
                                          public void mouseClicked(MouseEvent me) {
                                              clicDebranche("IFTB", "008IVTLB" + panel.pres.i_man_getCurrentText(), me, panel.l_pres);
                                          }
                                      }
        );
        panel.l_flt_typ_lgn.addMouseListener(new MouseAdapter() {
                                                 @Override
                                                 public void mouseClicked(MouseEvent me) {
                                                     clicDebranche("IFTB", "008IVTLD" + panel.flt_typ_lgn.i_man_getCurrentText(), me, panel.l_flt_typ_lgn);
                                                 }
                                             }
        );
        // Today minus ten days, converted to a Joda LocalDate so it can be compared with each
        // row's price date.
        dtLim10 = DateUtils_04.toLocalDate((DateUtils_04.add_days(new Date(), -10)));
    }

    @Override
    public void P010valDefCles() {
        // In Excel or copy mode, the Excel/copy line of the panel is cleared before new defaults
        // are set.
        if (TYP_TRN_EXCEL_OU_RECOPIER()) {
            panel.lExcelOuRecop.raz();
        }

        // Splits the incoming key into its fixed-width parts; a blank part means the matching
        // field falls back to its default.
        final IVTLidentManipulator ii = new IVTLidentManipulator(cleTsu);
        ii.identToFields();

        // clef Tbpers
        if (Utils_04.isNotBlank(ii.s01_no_cli)) {
            panel.no_client.i_man_setTextOuCode(ii.s01_no_cli);
        } else {
            panel.no_client.i_man_setTextOuCode(tgg.defaut_NoCli());
        }

        // clef Tbtable_content IVTLD
        if (Utils_04.isNotBlank(ii.s02_filtre)) {
            panel.flt_typ_lgn.i_man_setTextOuCode(ii.s02_filtre);
        } else {
            panel.flt_typ_lgn.i_man_setTextOuCode(tgg.defaut_filtre());
        }

        // clef o/n
        iManip = panel.conso;
        if (Utils_04.isNotBlank(ii.s03_conso)) {
            iManip.i_man_setTextOuCode(ii.s03_conso);
        } else {
            iManip.i_man_setTextOuCode(tgg.defaut_conso());
        }
        // When both the key and the table default are blank, the flag falls back to the user's
        // "no" value.
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
        }

        // clef Tbtable_content ILMTC
        if (Utils_04.isNotBlank(ii.s05_typ_cma)) {
            panel.typ_cma.i_man_setTextOuCode(ii.s05_typ_cma);
        } else {
            panel.typ_cma.i_man_setTextOuCode(tgg.defaut_NetBrut());
        }

        // clef o/n
        iManip = panel.tx_det;
        if (Utils_04.isNotBlank(ii.s06_tx_det)) {
            iManip.i_man_setTextOuCode(ii.s06_tx_det);
        } else {
            iManip.i_man_setTextOuCode(tgg.defaut_txDet());
        }
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
        }

        // The date part of the key is 8 characters, which matches the today default in "dd.MM.yy",
        // e.g. day, month and two-digit year with two dots make 8 characters.
        if (Utils_04.isNotBlank(ii.s08_dt_est)) {
            panel.dt_est.setText(ii.s08_dt_est);
        } else {
            panel.dt_est.setText(Gfmt.editLocalDate(new LocalDate(), "dd.MM.yy"));
        }

        // Three levels: the key value, then the table default, then the user's "yes" value when
        // both are blank.
        final String sDefOn = tgg.defaut_devPerfOn();
        /* clef o/n*/
        if (Utils_04.isNotBlank(ii.s09_dev_ref_o_n)) {
            panel.dev_ref_o_n.i_man_setTextOuCode(ii.s09_dev_ref_o_n);
        } else if (Utils_04.isNotBlank(sDefOn)) {
            panel.dev_ref_o_n.i_man_setTextOuCode(sDefOn);
        } else {
            panel.dev_ref_o_n.i_man_setTextOuCode(controleur.systemInfos.onUser.o);
        }

        // Same three levels for the currency, the last one being the local currency of the site.
        final String sCode = ii.s10_dev_est;
        final String defDev = tgg.defaut_devEst();
        if (Utils_04.isNotBlank(sCode)) {
            panel.dev_est.i_man_setTextOuCode(sCode);
        } else if (Utils_04.isNotBlank(defDev)) {
            panel.dev_est.i_man_setTextOuCode(defDev);
        } else {
            panel.dev_est.i_man_setTextOuCode(controleur.systemInfos.site.getDevLoc());
        }

        if (Utils_04.isNotBlank(ii.s11_titres_especes)) {
            panel.titres_especes.i_man_setTextOuCode(ii.s11_titres_especes);
        } else {
            panel.titres_especes.i_man_setTextOuCode(tgg.defaut_titres_especes());
        }

        if (Utils_04.isNotBlank(ii.s12_immo_et_prets)) {
            panel.immo_et_prets.i_man_setTextOuCode(ii.s12_immo_et_prets);
        } else {
            panel.immo_et_prets.i_man_setTextOuCode(tgg.defaut_immo_et_prets());
        }

        if (Utils_04.isNotBlank(ii.s13_avoir_retraite_lpp)) {
            panel.prevoyance_lpp.i_man_setTextOuCode(ii.s13_avoir_retraite_lpp);
        } else {
            panel.prevoyance_lpp.i_man_setTextOuCode(tgg.defaut_avoir_retraite_lpp());
        }

        if (Utils_04.isNotBlank(ii.s14_avoir_retraite_indiv)) {
            panel.prevoyance_indiv.i_man_setTextOuCode(ii.s14_avoir_retraite_indiv);
        } else {
            panel.prevoyance_indiv.i_man_setTextOuCode(tgg.defaut_avoir_retraite_3pil());
        }

        if (Utils_04.isNotBlank(ii.s07_presentation)) {
            panel.pres.i_man_setTextOuCode(ii.s07_presentation);
        } else {
            panel.pres.i_man_setTextOuCode(tgg.defaut_Presentation());
        }

        // devise pmv-mest o/n
        final String sPmvMestOn = tgg.defaut_pmvMestOn();
        if (Utils_04.isNotBlank(ii.s04_pmv_dev_est)) {
            panel.pmv_mest_o_n.i_man_setTextOuCode(ii.s04_pmv_dev_est);
        } else if (Utils_04.isNotBlank(sPmvMestOn)) {
            panel.pmv_mest_o_n.i_man_setTextOuCode(sPmvMestOn);
        } else {
            panel.pmv_mest_o_n.i_man_setTextOuCode(controleur.systemInfos.onUser.o);
        }

        // filtre par défaut sur la colonne du montant estimé : lignes non nulles
        panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt("!=0", 4);
        panel.tbContainer.granitostablefiltre.filtre();

        // The incoming key is consumed once decoded, so cleTsu is null for later calls.
        cleTsu = null;
    }

    @Override
    public boolean P120quickCleIsOK() {

        // on remet à zéro, si jamais il y avait un échec à la deuxiéme vérif
        p008_ivtl_titres_especes = null;
        p008_ivtl_immo_et_prets = null;
        panel.no_cli_l.i_man_textOuCodePrepare("");

        // A blank client is reported but validation goes on, so all wrong fields are shown at
        // once.
        if (Utils_04.isBlank(panel.no_client.i_man_getCurrentText())) {
            messageC("ET002", panel.l_no_cli.i_man_getCurrentText());
            errOnField(panel.no_client, keyOK);
        }

        trouve = true;
        iManip = panel.flt_typ_lgn;
        // The line filter is optional: only a non-blank code is looked up in table 008 under
        // "IVTLD" plus the code.
        if (Utils_04.isNotBlank(iManip.i_man_getCurrentText())) {
            if (Listes.p901_lecture("008", "IVTLD" + iManip.i_man_getCurrentText()).isVide()) {
                messageC("ET003", panel.l_flt_typ_lgn.i_man_getCurrentText());
                iManip.i_man_prepareCouleur(Color.RED);
                if (keyOK.get()) {
                    iManip.i_man_focusPrepare();
                    keyOK.compareAndSet(true, false);
                }
            }
        }

        // clef o/n
        iManip = panel.conso;
        if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
            iManip.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
        }
        // A blank flag is first set to "no", so this check only fails on a value that is neither
        // yes nor no.
        if (!super.checkON(iManip.i_man_getCurrentText(), panel.l_conso.getText().trim())) {
            errOnField(iManip, keyOK);
        }

        // pmv o/n
        iManip = panel.pmv_mest_o_n;
        if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
            iManip.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
        }
        if (!super.checkON(iManip.i_man_getCurrentText(), panel.l_pmv_mest_o_n.getText().trim())) {
            errOnField(iManip, keyOK);
        }
        iManip = panel.typ_cma;
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(tgg.defaut_NetBrut());
        }
        // Type checked against table 008 under "ILMTC", after a blank value is replaced by the
        // table default.
        super.checkCb(iManip, null, "CMA", keyOK, "008", "ILMTC");


        // clef o/n
        iManip = panel.tx_det;
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
        }
        if (!super.checkON(iManip.i_man_getCurrentText(), panel.l_tx_det.getText().trim())) {
            errOnField(iManip, keyOK);
        }

        trouve = true;
        iManip = panel.pres;
        // Unlike the filter, the presentation is looked up even when blank, with the bare prefix
        // "IVTLB" as key.
        if (Listes.p901_lecture("008", "IVTLB" + iManip.i_man_getCurrentText()).isVide()) {
            messageC("ET003", panel.l_pres.i_man_getCurrentText());
            iManip.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                iManip.i_man_focusPrepare();
                keyOK.compareAndSet(true, false);
            }
        }

        // An empty date becomes today, so only a mistyped date fails the next check.
        if (panel.dt_est.isEmpty()) {
            panel.dt_est.setDtJour();
        }
        if (!panel.dt_est.isCorrect()) {
            messageC("ET001");
            panel.dt_est.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                panel.dt_est.i_man_focusPrepare();
            }
            keyOK.compareAndSet(true, false);
        }

        // devise clef o/n
        iManip = panel.dev_ref_o_n;
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(tgg.defaut_devPerfOn());
        }
        if (!super.checkON(iManip.i_man_getCurrentText(), panel.l_dev_ref.getText().trim())) {
            errOnField(iManip, keyOK);
        }

        // A blank currency passes here; it is checked again in P135cleIsOK_done by its code.
        trouve = true;
        iManip = panel.dev_est;
        String sCode = iManip.i_man_getCurrentText();
        if (iManip.isNotBlanc()) {
            final Tg_DEV_devise dev = new Tg_DEV_devise(Listes.p901_lecture("DEV", sCode));
            if (dev.isVide()) {
                messageC("ET003", "DEVISE");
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

        // Mandatory: a blank field first gets its default. Then checkLibOblig runs and the table
        // 008 lookup under "IVTLG". The entry is kept in p008_ivtl_titres_especes only on success.
        trouve = true;
        iManip = panel.titres_especes;
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(tgg.defaut_titres_especes());
        }
        sCode = iManip.i_man_getCurrentText();
        if (!super.checkLibOblig(sCode, "titres.espèces")) {
            trouve = false;
        }
        if (trouve) {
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

        // Same pattern as above, with the "IVTLE" prefix, and the entry is kept in
        // p008_ivtl_immo_et_prets.
        trouve = true;
        iManip = panel.immo_et_prets;
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(tgg.defaut_immo_et_prets());
        }
        sCode = iManip.i_man_getCurrentText();
        if (!super.checkLibOblig(sCode, "typ.fortune")) {
            trouve = false;
        }
        if (trouve) {
            p008_ivtl_immo_et_prets = new Tbtable_content(Listes.p901_lecture("008", "IVTLE" + sCode));
            if (p008_ivtl_immo_et_prets.isVide()) {
                messageC("ET003", panel.l_immo_et_prets.i_man_getCurrentText());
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
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(tgg.defaut_avoir_retraite_lpp());
        }
        if (!super.checkON(iManip.i_man_getCurrentText(), panel.l_prevoyance_lpp.getText().trim())) {
            errOnField(iManip, keyOK);
        }

        // clef o/n
        iManip = panel.prevoyance_indiv;
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(tgg.defaut_avoir_retraite_3pil());
        }
        if (!super.checkON(iManip.i_man_getCurrentText(), panel.l_prevoyance_indiv.getText().trim())) {
            errOnField(iManip, keyOK);
        }
        // For Excel transactions the only recipient is the current user's first mail address.
        if (TYP_TRN_EXCEL()) {
            listeAdrDest = new ArrayList<>();
            listeAdrDest.add(controleur.systemInfos.utilisateur.getAdresse_mail1());
        }

        super.p120_quickExcel(panel.no_client);
        super.p130_recopier_upload(panel);

        // Ends with true only if no check above or in the two helper calls switched keyOK to
        // false.
        return keyOK.get();

    }

    @Override
    public Object P130cleIsOK_w(int idW) {
        if (Utils_04.isBlank(panel.no_client.i_man_getCurrentText())) {
            return null;
        }
        client = super.P130cleIsOK_w_Client(panel.no_client.i_man_getCurrentText());
        return null;
    }

    @Override
    public boolean P135cleIsOK_done() {
        if (Utils_04.isBlank(panel.no_client.i_man_getCurrentText())) {
            return true;
        }
        if (client != null) {
            panel.no_cli_l.i_man_textOuCodePrepare(client.getPrenom().trim() + " " + client.getNom().trim());
            // With the flag on, e.g. a client whose reference currency is CHF while the field
            // shows EUR gets CHF in the field.
            if (Utils_04.isOFr(panel.dev_ref_o_n.i_man_getCurrentText())) {
                if (client.getDevRef().compareTo(panel.dev_est.i_man_getCurrentText()) != 0) {
                    panel.dev_est.i_man_setTextOuCode(client.getDevRef());
                }
            }
        } else {
            errOnField(panel.no_client, keyOK);
            messageC("ET003", panel.no_client.i_man_getCurrentText());
        }

        // change le MNT-EST-DEV
        final Tg_DEV_devise dev = new Tg_DEV_devise(Listes.p901_lecture("DEV", panel.dev_est.getCurrentCode()));
        if (dev.isVide()) {
            errOnField(panel.dev_est, keyOK);
            messageC("ET003", panel.dev_est.i_man_getCurrentText());
        } else {
            // Label 35 with "dev.est" replaced by the currency between spaces, then one more
            // leading space: a label "mnt dev.est" with EUR gives " mnt  EUR  ". S_04_MNT_EST is
            // static, so the new header is shared through D_IVTL.
            D_IVTL.S_04_MNT_EST = labels.getTxt(35).replace("dev.est", " " + dev.getDev() + "  ");
            D_IVTL.S_04_MNT_EST = " " + D_IVTL.S_04_MNT_EST;
            this.getContenu().tbContainer.replaceHeader(4, D_IVTL.S_04_MNT_EST);
        }
        // The client number is copied into the view's key field, whatever the checks decided.
        vue.cleTsu.i_man_setTextOuCode(panel.no_client.i_man_getCurrentText());
        return keyOK.get();
    }

    @Override
    public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {

        panel.dev_ref_o_n.i_man_setTextOuCode(controleur.systemInfos.onUser.n);

        // si jamais 1ère exé et date non valide
        LocalDate dtEst = new LocalDate();
        // An invalid date is not rejected here: today is used instead, formatted as year-month-day
        // for the key.
        if (panel.dt_est.isCorrect()) {
            dtEst = panel.dt_est.date;
        }
        final Tg_DEV_devise dev = new Tg_DEV_devise(Listes.p901_lecture("DEV", panel.dev_est.getCurrentCode()));
        if (dev.isVide()) {
            // A currency unknown in the DEV table is replaced by "EUR", a presentation unknown in
            // table 008 by "1" and a real-estate code by "B".
            panel.dev_est.i_man_setTextOuCode("EUR");
        }
        p008_ivtl_typTri = new Tbtable_content(Listes.p901_lecture("008", "IVTLB" + panel.pres.getCurrentCode()));
        if (p008_ivtl_typTri.isVide()) panel.pres.i_man_setTextOuCode("1");
        p008_ivtl_immo_et_prets = new Tbtable_content(Listes.p901_lecture("008", "IVTLE" + panel.immo_et_prets.getCurrentCode()));
        if (p008_ivtl_immo_et_prets.isVide()) {
            panel.immo_et_prets.i_man_setTextOuCode("B");
        }

        try {
            // nouvelle clefs et selection de l'enregistrt suivant
            //-----------------------------------------------------
            final JSONObject objet2 = F3_F15_Ivtl.makeKeyFor_IVTL(panel.no_client.getCurrentCode(), panel.dev_est.i_man_getCurrentText(), panel.immo_et_prets.i_man_getCurrentText(),
                    panel.titres_especes.i_man_getCurrentText(), panel.prevoyance_lpp.i_man_getCurrentText(), panel.prevoyance_indiv.i_man_getCurrentText(),
                    panel.pres.i_man_getCurrentText(), Gfmt.editLocalDate(dtEst, "yyyy-MM-dd"), controleur.systemInfos.site.getPlaceFin(), trn.getMode(),
                    panel.typ_cma.i_man_getCurrentText(), tgg.getTriNiveau2(), tgg.getTriNiveau3(),
                    panel.conso.i_man_getCurrentText(), (panel.tx_det.i_man_getCurrentText()), panel.flt_typ_lgn.i_man_getCurrentText(), acc);

            // Read through the shared database manager; any exception, including a failed cast, is
            // turned into the return value by getRet.
            nextSet = (F3_F15_Ivtl) Modele.getInstance().dbManager
                    .p600_selectOne(F3_F15_Ivtl.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);

            // solde is set before the emptiness test, so P401_nextToPnl finds it ready. A result
            // with no positions is dropped and nextSet becomes null.
            final List<Timestampee> lpc = nextSet.getListePosPourClient();
            solde = nextSet.getMntTotal();
            if (lpc != null && lpc.isEmpty() == false) {
                onTop();
            } else {
                nextSet = null;
            }
        } catch (Exception e) {
            return getRet(e, ret, logger);
        }
        // enregistrement suivant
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
        String nextK = nextSet.getNoClient();
        if (nextK != null) {
            panel.no_client.i_man_setTextOuCode(Tbpers_021_cli.formatte(nextK));
        }
        if (nextSet != null) {
            P400b_alimListePourCleHaute(nextSet.getListePosPourClient());
        }
        return true;
    }

    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        recopie = false;
        // Includes pmv_mest_o_n, which is not part of the database key but changes how rows are
        // built, so changing it alone still rebuilds the rows.
        final String newVal = panel.no_client.getCurrentCode() + panel.dt_est.i_man_getCurrentText() + panel.dev_est.getCurrentCode()
                + panel.titres_especes.i_man_getCurrentText() + panel.immo_et_prets.i_man_getCurrentText()
                + panel.prevoyance_lpp.i_man_getCurrentText() + panel.prevoyance_indiv.i_man_getCurrentText() + panel.flt_typ_lgn.i_man_getCurrentText()
                + panel.typ_cma.i_man_getCurrentText() + panel.conso.i_man_getCurrentText() + panel.tx_det.i_man_getCurrentText()
                + panel.pmv_mest_o_n.i_man_getCurrentText() + panel.pres.i_man_getCurrentText();
        if (keyPrev != null && keyPrev.equals(newVal)) { // clé inchangée : déjà lue
            ret.reloadPage = false;
            return ret;
        }
        keyPrev = newVal;
        // During a next/prev treatment with a record found, the rows come from P401_nextToPnl, so
        // nothing is read here.
        if (nextSet == null || typTrt == null || typTrt.isF3F15() == false) {
            // hors next/prev, on lit les valeurs des champs cles a l ecran
            JSONObject cleHaute = JsonIvtl.makeKey(panel.no_client.i_man_getCurrentText(), panel.dev_est.i_man_getCurrentText(),
                    panel.pres.i_man_getCurrentText(), Gfmt.editLocalDate(panel.dt_est.date, "yyyy-MM-dd"), controleur.systemInfos.site.getPlaceFin(),
                    panel.titres_especes.i_man_getCurrentText(), panel.immo_et_prets.i_man_getCurrentText(),
                    panel.prevoyance_lpp.i_man_getCurrentText(), panel.prevoyance_indiv.i_man_getCurrentText(), trn.getMode(),
                    panel.typ_cma.i_man_getCurrentText(), tgg.getTriNiveau2(), tgg.getTriNiveau3(),
                    panel.conso.i_man_getCurrentText(), panel.flt_typ_lgn.i_man_getCurrentText(), panel.tx_det.i_man_getCurrentText());
            try {
                JsonIvtl ivtlJson = (JsonIvtl) Modele.getInstance().dbManager
                        .p600_selectOne(JsonIvtl.class, cleHaute, Enms.Debug.NON, Enms.DeuxFois.OUI);
                List<Timestampee> temp = ivtlJson.getListePos();
                // solde is set before P400b_alimListePourCleHaute, which compares it to zero and
                // divides by it.
                solde = ivtlJson.getMntTotal();
                P400a_statuer(temp);
                P400b_alimListePourCleHaute(temp);
            } catch (Exception e) {
                // On failure the first key field gets focus, keyOK turns false and keyPrev is
                // cleared, so the next call reads again even with the same key.
                messageC("ET023", e.getMessage());
                logger.info(e);
                getFirstChampCle().i_man_focusPrepare();
                keyOK.compareAndSet(true, false);
                keyPrev = null;
            }
        }
        return ret;
    }

    @Override
    public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
        listePourCleHaute = new ArrayList<>();
        final Color colorTitreA = new Color(0, 230, 0);
        nonNul = solde.compareTo(BigDecimal.ZERO) != 0;
        String sFlt = panel.flt_typ_lgn.i_man_getCurrentText();
        for (int i = 0; i <= temp.size() - 1; i++) {
            final Position pos = (Position) temp.get(i);

            // The last argument asks the row to express gains and losses in the estimate currency
            // when pmv_mest_o_n is yes.
            final R_IVTL r_ivtl = new R_IVTL(pos, dtb, controleur.systemInfos.onUser.isOui(panel.pmv_mest_o_n.i_man_getCurrentText()));

            // filtre sur le type de ligne
            switch (sFlt) {
                case "1":
                    if (r_ivtl.typLgn.equalsIgnoreCase("A") == false) continue;
                    break;
                case "2":
                    if (r_ivtl.typLgn.equalsIgnoreCase("B") == false) continue;
                    break;
                case "3":
                    if (r_ivtl.typLgn.equalsIgnoreCase("C") == false) continue;
                    break;
                case "A":
                    if (!("AB".contains(r_ivtl.typLgn))) continue;
                    break;
                case "B":
                    if (!("ABC".contains(r_ivtl.typLgn))) continue;
                    break;
                case "D":
                    if (r_ivtl.typLgn.equalsIgnoreCase("D") == false) continue;
                    break;
                case "E":
                    if (r_ivtl.typLgn.equalsIgnoreCase("D") == false && r_ivtl.typLgn.equalsIgnoreCase("C") == false) continue;
                    break;
                case "F":
                    if (r_ivtl.typLgn.equalsIgnoreCase("D") == false && r_ivtl.typLgn.equalsIgnoreCase("C") == false && r_ivtl.typLgn.equalsIgnoreCase("B") == false)
                        continue;
                    break;
                default:
                    break;
            }
            // Title rows are bolded and coloured by level: A in a custom green (0, 230, 0), B in
            // pure green, C in yellow.
            if (r_ivtl.isLgnTitre_A()) {
                gras(r_ivtl, colorTitreA);
            }
            if (r_ivtl.isLgnTitre_B()) {
                gras(r_ivtl, Color.GREEN);
            }
            if (r_ivtl.isLgnTitre_C()) {
                gras(r_ivtl, Color.YELLOW);
            }
            if (r_ivtl.isLgnDetail_D()) {
                if (r_ivtl.isTitreT()) {
                    // cours datant de plus de 10 jours
                    if (r_ivtl.crsDt != null && r_ivtl.crsDt.isBefore(dtLim10)) {
                        r_ivtl.setGras(16);
                        r_ivtl.setGras(17);
                    }
                }
            }
            if (r_ivtl.i03_mnt_est_n3d.compareTo(BigDecimal.ZERO) != 0) {
                if (nonNul) {
                    // The line's percentage is its amount times 100 divided by solde, kept to one
                    // decimal with HALF_UP. For an amount of 2500 and a solde of 10000.80 the
                    // result is 25.0. A line gets no
                    // percentage when its amount is zero or when the solde is zero.
                    r_ivtl.setPct(r_ivtl.i03_mnt_est_n3d.movePointRight(2).divide(solde, 1, RoundingMode.HALF_UP), Gfmt.Signee.OUI);
                }
            }

            listePourCleHaute.add(r_ivtl);
        }
    }

    /**
     * Bolds columns 1, 3, 4, 5, 7 and 8, and colours columns 0 to 10, 12, 13, 15 to 21 and 23;
     * columns 11, 14 and 22 keep their colour.
     */
    private void gras(R_IVTL r_ivtl, Color color) {
        r_ivtl.setGras(1);
        r_ivtl.setGras(3);
        r_ivtl.setGras(4);
        r_ivtl.setGras(5);
        r_ivtl.setGras(7);
        r_ivtl.setGras(8);
        r_ivtl.setColor(0, color);
        r_ivtl.setColor(1, color);
        r_ivtl.setColor(2, color);
        r_ivtl.setColor(3, color);
        r_ivtl.setColor(4, color);
        r_ivtl.setColor(6, color);
        r_ivtl.setColor(5, color);
        r_ivtl.setColor(7, color);
        r_ivtl.setColor(8, color);
        r_ivtl.setColor(9, color);
        r_ivtl.setColor(10, color);
        r_ivtl.setColor(12, color);
        r_ivtl.setColor(13, color);
        r_ivtl.setColor(15, color);
        r_ivtl.setColor(16, color);
        r_ivtl.setColor(17, color);
        r_ivtl.setColor(18, color);
        r_ivtl.setColor(19, color);
        r_ivtl.setColor(20, color);
        r_ivtl.setColor(21, color);
        r_ivtl.setColor(23, color);
    }

    @Override
    public boolean P401_lireDbToPnl() {
        final GTbModel model = this.beforeN(recopie, true);
        if (model.getRowCount() == 0) {
            if (TYP_TRN_MISE_A_JOUR()) {
                model.addGRow(new R_IVTL(dtb));
            }
        }
        // The fraction of solde is dropped by toBigInteger before formatting, e.g. 10000.80 shows
        // as 10000 and -12.70 as -12. A non-negative amount gets a leading space to take the place
        // of the minus sign.
        final WsEdit ret = Gfmt.editQte(panel.fort_mnt.getColumns(), new BigDecimal(solde.toBigInteger().toString()), Gfmt.Signee.OUI);
        if (solde.signum() >= 0) {
            ret.s_mnt = " " + ret.s_mnt;
        }
        panel.fort_mnt.i_man_setTextOuCode(ret.s_mnt);
        panel.fort_mnt_dev.i_man_setTextOuCode(panel.dev_est.i_man_getCurrentText());
        return false;
    }

    @Override
    public boolean P300_traitementIsOK() {
        final String fnDef = "Vtil_" + panel.no_client.i_man_getCurrentText();
        final String fName = panel.lExcelOuRecop.excel_titre.i_man_getCurrentText();
        if (panel.lExcelOuRecop.mail()) {
            return super.P305_screenToExcelAndSend(panel.tbContainer.granitostable,
                    "Ventilation du portefeuille " + panel.no_client.i_man_getCurrentText(), fName, listeAdrDest, fnDef);
        } else {
            return super.P305_screenToExcelAndOpen(panel.tbContainer.granitostable, fName, fnDef);
        }
    }

    /**
     * Row 0 of the total model, the single total row added in the IVTLn constructor.
     */
    R_IVTL getDataTotal() {
        return (R_IVTL) panel.tbContainer.granitostablemodeltotal.getRow(0);
    }

    @Override
    public void P599_tableFlt() {
        if (nbLigneTotalAttend) {
            return;
        }
        rowDataTotal = getDataTotal();
        final GTb table = panel.tbContainer.granitostable;
        rowTotalMntEst = new Numeric_3_decis();
        rowTotalPmvLatte = new Numeric_3_decis();
        rowTotalPmvReal = new Numeric_3_decis();
        rowTotalQteTit = new Numeric_3_decis();
        if (table.getRowCount() > 0) {
            boolean plusieursDevises = false;
            boolean queTitres = true;
            boolean unSeulTitre = true;
            String devise = "";
            String isin = "";
            for (int rowInTable = 0; rowInTable <= table.getRowCount() - 1; rowInTable++) {
                // View rows are turned into model rows, so only rows the filter leaves visible are
                // summed.
                final int rowInModel = table.convertRowIndexToModel(rowInTable);
                final R_IVTL rowData = (R_IVTL) panel.tbContainer.granitostablemodel.getRow(rowInModel);
                boolean lTrouve = false;
                final String sCode = panel.flt_typ_lgn.i_man_getCurrentText();
                // A rows count only under filter "1", B rows only under "2", and D rows under a
                // blank filter or "D" or "E". C rows never count, so e.g. under "E" only the D
                // lines are summed.
                switch (rowData.typLgn) {
                    case "A":
                        if (sCode.equals("1")) {
                            lTrouve = true;
                        }
                        break;
                    case "B":
                        if (sCode.equals("2")) {
                            lTrouve = true;
                        }
                        break;
                    case "D":
                        if (Utils_04.isBlank(sCode)) {
                            lTrouve = true;
                            break;
                        }
                        if (sCode.equals("D") || sCode.equals("E")) {
                            lTrouve = true;
                        }
                        break;
                    default:
                        break;
                }
                if (lTrouve) {
                    // The first counted row fixes the currency; any counted row in another
                    // currency sets plusieursDevises.
                    if (Utils_04.isBlank(devise)) {
                        devise = rowData.devPos;
                    }
                    if (!devise.equals(rowData.devPos)) {
                        plusieursDevises = true;
                    }
                    rowTotalMntEst = rowTotalMntEst.add(rowData.i03_mnt_est_n3d);
                    rowTotalPmvLatte = rowTotalPmvLatte.add(rowData.i07_pmv_lat_n3d);
                    rowTotalPmvReal = rowTotalPmvReal.add(rowData.i06_pmv_rea_n3d);
                    rowTotalQteTit = rowTotalQteTit.add(rowData.i04_qte_n3d);
                }
                // queTitres and unSeulTitre are judged on every visible row, counted or not. A row
                // whose ISIN differs, ignoring case, from the first one seen clears unSeulTitre.
                if (rowData.isTitreT() == false) {
                    queTitres = false;
                }
                if (Utils_04.isBlank(isin)) {
                    isin = rowData.isin;
                } else {
                    if (isin.equalsIgnoreCase(rowData.isin) == false) {
                        unSeulTitre = false;
                    }
                }
            }
            rowDataTotal.i01_lib = (Utils_04.lPad("Total", dtb.listeColonnes.get(D_IVTL.S_01_LIB).nbChar));
            WsEdit ret = Gfmt.editQte(
                    dtb.listeColonnes.get(D_IVTL.S_04_MNT_EST).nbChar, rowTotalMntEst, Gfmt.Signee.OUI);
            rowDataTotal.i05_s_mnt_est = ret.s_mnt;

            // Same formula as the row percentages: e.g. a total of 5000 against a solde of 20000
            // gives 500000 / 20000 = 25.0. It is blank when solde is zero.
            if (nonNul) {
                rowDataTotal.setPct(rowTotalMntEst.movePointRight(2).divide(solde, 1, RoundingMode.HALF_UP), Gfmt.Signee.OUI);
            } else {
                rowDataTotal.sPctFort = "";
            }
            // With several currencies and pmv_mest_o_n set to no, the gain and loss totals are
            // left blank instead of summed.
            if (plusieursDevises && controleur.systemInfos.onUser.isNon(panel.pmv_mest_o_n)) {
                rowDataTotal.sPmvReal = "";
                rowDataTotal.sPmvLat = "";
            } else {
                ret = Gfmt.editQte(
                        dtb.listeColonnes.get(D_IVTL.S_07_PMV_REAL).nbChar, rowTotalPmvReal, Gfmt.Signee.OUI);
                rowDataTotal.sPmvReal = ret.s_mnt;

                ret = Gfmt.editQte(
                        dtb.listeColonnes.get(D_IVTL.S_08_PMV_LAT).nbChar, rowTotalPmvLatte, Gfmt.Signee.OUI);
                rowDataTotal.sPmvLat = ret.s_mnt;
            }
            // The quantity total shows only when all visible rows are securities of one ISIN. It
            // uses four decimals before removeZeroes trims the string.
            if (queTitres && unSeulTitre) {
                ret = Gfmt.editQte(dtb.listeColonnes.get(D_IVTL.S_06_QTE).nbChar, rowTotalQteTit, Gfmt.Signee.OUI, Gfmt.Deci.D_QUATRE);
                rowDataTotal.i04_s_qte = Gfmt.removeZeroes(ret.s_mnt);
            } else {
                rowDataTotal.i04_s_qte = "";
            }
        } else {
            // An empty table blanks every total cell the filled branch writes.
            rowDataTotal.i01_lib = "";
            rowDataTotal.i05_s_mnt_est = "";
            rowDataTotal.sPmvLat = "";
            rowDataTotal.sPmvReal = "";
            rowDataTotal.sPctFort = "";
            rowDataTotal.i04_s_qte = "";
        }
        panel.tbContainer.granitostableTotal.repaint();
    }

    @Override
    public String P599_tableClic(int lineInModel, int colInModel) {
        indiceCol = -1;
        switch (colInModel) {
            case 1:
                indiceCol = colInModel;
                final R_IVTL rowTran = getR(lineInModel);
                // Column 1 of a detail line opens by asset kind: ILVL for a security, ILCP for
                // cash, ILEN for real estate with a running loan, ILCP for real estate without
                // one. Any other row opens IFTB.
                if (rowTran.isLgnDetail_D()) {
                    if (rowTran.isTitreT()) {
                        return "ILVL";
                    } else if (rowTran.isEspeceE()) {
                        return "ILCP";
                    } else if (rowTran.isImmoI() && Utils_04.isNotBlank(rowTran.noPretEncours)) {
                        return "ILEN";
                    } else if (rowTran.isImmoI()) {
                        return "ILCP";
                    }
                }
                return "IFTB";
            case 3:
                indiceCol = colInModel;
                return "ILTX";

            // Account columns open ILCP only when the row has an account number in tnrNoCpte.
            case 2:
            case 23:
                indiceCol = colInModel;
                final R_IVTL rowTran2 = getR(lineInModel);
                if (Utils_04.isNotBlank(rowTran2.tnrNoCpte)) {
                    return "ILCP";
                }
                break;
            // Amount columns on detail lines open ILMF for a security, ILME for cash, and ILEN or
            // ILME for real estate, depending on a running loan.
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 18:
            case 20:
            case 21:
                indiceCol = colInModel;
                final R_IVTL rowTran1 = getR(lineInModel);
                if (rowTran1.isLgnDetail_D()) {
                    if (rowTran1.isTitreT()) {
                        return "ILMF";
                    } else if (rowTran1.isEspeceE()) {
                        return "ILME";
                    } else if (rowTran1.isImmoI()) {
                        if (Utils_04.isNotBlank(rowTran1.noPretEncours)) {
                            return "ILEN";
                        }
                        return "ILME";
                    }
                }
                break;
            case 7:
            case 8:
                indiceCol = colInModel;
                final R_IVTL rowTran3 = getR(lineInModel);
                if (rowTran3.isLgnDetail_D()) {
                    if (rowTran3.isTitreT()) {
                        return "ILMF";
                    }
                }
                break;
            case 16:
            case 17:
                indiceCol = colInModel;
                final R_IVTL rowTran4 = getR(lineInModel);
                if (rowTran4.isLgnDetail_D()) {
                    if (rowTran4.isTitreT()) {
                        return "ILCR";
                    }
                }
                break;
            case 19:
                indiceCol = colInModel;
                final R_IVTL rowTran5 = getR(lineInModel);
                if (rowTran5.isLgnDetail_D()) {
                    if (rowTran5.isTitreT()) {
                        return "ILVL";
                    }
                }
                break;
            default:
                break;

        }
        return null;
    }

    @Override
    public String P599_tableHelp(int rowInModel, int colInModel) {
        switch (colInModel) {
            case 3:
                final R_IVTL rowTran = getR(rowInModel);
                if (rowTran.isLgnTitre_B() || rowTran.isLgnTitre_C()) {
                    return "DEV-POS";
                }
                break;
            case 4:
                return "MNT-POS-DEV-EST";
            case 5:
                return "IVTL-PCT-FORT";
            // Detail lines that are also A title lines get no help in column 7.
            case 7:
                final R_IVTL rowTran4 = getR(rowInModel);
                if (rowTran4.isLgnDetail_D()) {
                    if (rowTran4.isLgnTitre_A()) {
                        break;
                    }
                    if (rowTran4.isTitreT()) {
                        return "PM-VAL-C";
                    }
                }
                break;
            case 8:
                final R_IVTL rowTran5 = getR(rowInModel);
                if (rowTran5.isTitreT() && !rowTran5.isLgnTitre_A()) {
                    return "IVTL-PMV-LAT";
                }
                break;
            case 9:
                final R_IVTL rowTran1 = getR(rowInModel);
                if (rowTran1.isLgnDetail_D()) {
                    if (rowTran1.isTitreT()) {
                        return "IVTL-VARIATION";
                    }
                }
                break;
            case 10:
                final R_IVTL rowTran2 = getR(rowInModel);
                if (rowTran2.isTitreT()) {
                    if (rowTran2.isLgnDetail_D()) {
                        if (rowTran2.isTitreT()) {
                            return "IVTL-CMA";
                        }
                    }
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, final int rowInModel) {
        final Contexte.RetKeyFor ret = new Contexte.RetKeyFor();

        R_IVTL rowTran;
        switch (sNewTrn) {
            case "ILTX": //devise
            case "MLTX":
                // indiceCol below zero means no table click is pending, as after a label click.
                // The key is then the screen currency and the financial place padded to 10, e.g.
                // "EUR" plus 10 characters gives 13. indiceCol changes only in P599_tableClic.
                if (indiceCol < 0) {
                    ret.retCleTsu = panel.dev_est.i_man_getCurrentText()
                            + Utils_04.rPad(controleur.systemInfos.site.getPlaceFin(), 10);
                    break;
                }
                if (rowInModel >= 0) {
                    rowTran = ((R_IVTL) getR(rowInModel));
                    if (Utils_04.isNotBlank(rowTran.i02_devise)) {
                        ret.retCleTsu = rowTran.i02_devise
                                + Utils_04.rPad(controleur.systemInfos.site.getPlaceFin(), 10);
                    }
                }
                break;
            case "ILMT":
            case "ILMF":
            case "MLMT":
            case "MLMD":
                // Without a row, only the client is set. With a row, it adds the ISIN, date,
                // position currency and type, and the account, or "CONSO" after eight spaces when
                // the row has no account.
                final ILMTidentManipulator ii = new ILMTidentManipulator("");
                ii.s01_no_cli = (panel.no_client.i_man_getCurrentText());
                if (rowInModel < 0) {
                    ret.retCleTsu = ii.fieldsToIdent();
                    break;
                }
                rowTran = (R_IVTL) getR(rowInModel);

                ii.s04_no_isin = (rowTran.isin);
                ii.s05_dt_est = (panel.dt_est.i_man_getCurrentText());
                ii.s06_dev_ref_o_n = (controleur.systemInfos.onUser.n);
                ii.s07_dev_est = (rowTran.devPos);
                ii.s08_typ_cma = (panel.typ_cma.i_man_getCurrentText());
                if (Utils_04.isBlank(rowTran.tnrCpte)) {
                    ii.s03_no_cpte = ("        CONSO");
                } else {
                    ii.s02_tnr_cpte = (rowTran.tnrCpte);
                    ii.s03_no_cpte = (rowTran.noCpte);
                }
                ret.retCleTsu = ii.fieldsToIdent();
                break;
            case "ILEN": // échéancier
            case "MLEN":
                ret.retCleTsu = panel.no_client.i_man_getCurrentText();
                if (rowInModel < 0) {
                    break;
                }
                rowTran = (R_IVTL) getR(rowInModel);
                // Client, then the account part, account number padded to 13, then the loan
                // number.
                ret.retCleTsu = ret.retCleTsu + rowTran.tnrCpte + Utils_04.rPad(rowTran.noCpte, 13) + rowTran.noPretEncours;
                break;
            case "HFOR": // histo des fortunes
                // ret.retCleTsu first takes the client number, then is overwritten by the full
                // encoded key; each flag is padded to its width and the currency to 3.
                final HFORidentManipulator hfm = new HFORidentManipulator("");
                hfm.s01_no_cli = (panel.no_client.i_man_getCurrentText());
                ret.retCleTsu = panel.no_client.i_man_getCurrentText();
                hfm.s02_until = (" ");
                hfm.s03_dev_ref_on = (Utils_04.rPad(panel.dev_ref_o_n.i_man_getCurrentText(), 1));
                hfm.s04_dev_est = (Utils_04.rPad(panel.dev_est.i_man_getCurrentText(), 3));
                hfm.s05_titresEspeces_on = (Utils_04.rPad(panel.titres_especes.i_man_getCurrentText(), 1));
                hfm.s06_immoPrets_on = (Utils_04.rPad(panel.immo_et_prets.i_man_getCurrentText(), 1));
                hfm.s07_prevoyanceLpp_on = (Utils_04.rPad(panel.prevoyance_lpp.i_man_getCurrentText(), 1));
                hfm.s08_prevoyanceIndiv_on = (Utils_04.rPad(panel.prevoyance_indiv.i_man_getCurrentText(), 1));
                ret.retCleTsu = hfm.fieldsToIdent();
                break;
            case "XVTL":
            case "IVTL":
            case "XVT2":
                // Copies the screen into the key this class decodes. The pmv-mest flag and
                // presentation parts stay empty, so the screen that opens takes their defaults in
                // P010valDefCles.
                final IVTLidentManipulator ivtlM = new IVTLidentManipulator("");
                ivtlM.s01_no_cli = panel.no_client.i_man_getCurrentText();
                ivtlM.s02_filtre = panel.flt_typ_lgn.i_man_getCurrentText();
                ivtlM.s03_conso = panel.conso.i_man_getCurrentText();
                ivtlM.s05_typ_cma = panel.typ_cma.i_man_getCurrentText();
                ivtlM.s06_tx_det = (panel.tx_det.i_man_getCurrentText());
                ivtlM.s08_dt_est = panel.dt_est.i_man_getCurrentText();
                ivtlM.s09_dev_ref_o_n = panel.dev_ref_o_n.i_man_getCurrentText();
                ivtlM.s10_dev_est = panel.dev_est.i_man_getCurrentText();
                ivtlM.s11_titres_especes = panel.titres_especes.i_man_getCurrentText();
                ivtlM.s12_immo_et_prets = panel.immo_et_prets.i_man_getCurrentText();
                ivtlM.s13_avoir_retraite_lpp = panel.prevoyance_lpp.i_man_getCurrentText();
                ivtlM.s14_avoir_retraite_indiv = panel.prevoyance_indiv.i_man_getCurrentText();
                ret.retCleTsu = ivtlM.fieldsToIdent();
                break;
            case "ILME":
            case "MLME":
                ret.retCleTsu = panel.no_client.i_man_getCurrentText();
                if (rowInModel < 0) {
                    break;
                }
                rowTran = (R_IVTL) getR(rowInModel);
                ret.retCleTsu = ret.retCleTsu + rowTran.tnrCpte + Utils_04.rPad(rowTran.noCpte, 13) + panel.dt_est.i_man_getCurrentText();
                break;
            case "IFTB":
                // lignes titre A ou B : clef de la tranche C selon espèces, immo ou titres
                // lignes de détail : clef du type de compte ou du genre de titre
                if (rowInModel < 0) {
                    break;
                }
                rowTran = (R_IVTL) getR(rowInModel);
                // Title lines A and B open the table 008 entry of their asset kind: IVTLCE, IVTLCI
                // or IVTLCT. Other lines open the account type ("TYC") or the security kind
                // ("GEN").
                if (rowTran.isLgnTitre_A() || rowTran.isLgnTitre_B()) {
                    if (rowTran.isEspeceE()) {
                        ret.retCleTsu = "008IVTLCE";
                    } else if (rowTran.isImmoI()) {
                        ret.retCleTsu = "008IVTLCI";
                    } else if (rowTran.isTitreT()) {
                        ret.retCleTsu = "008IVTLCT";
                    }
                    break;
                }
                if (rowTran.isEspeceE() || rowTran.isImmoI()) {
                    ret.retCleTsu = "TYC" + rowTran.genr_tit_typ_cpt;
                    break;
                }
                if (rowTran.isTitreT()) {
                    ret.retCleTsu = "GEN" + rowTran.genr_tit_typ_cpt;
                }
                break;
            case "ILVL":
            case "MLVL":
            case "GRAF": //donne le graph d'un titre
            case "ILVR":
            case "MLVR":
                if (rowInModel < 0) {
                    break;
                }
                rowTran = (R_IVTL) getR(rowInModel);
                // The ISIN is padded to the fixed key width of Tbvaleur. GRAF adds a second padded
                // ISIN and, when present, the opening date.
                ret.retCleTsu = Utils_04.rPad(rowTran.isin, Tbvaleur.k_LG_VAL);
                if (sNewTrn.equalsIgnoreCase("GRAF")) {
                    // isin de l'indice de comparaison
                    ret.retCleTsu = ret.retCleTsu + Utils_04.rPad("FR0003500008", Tbvaleur.k_LG_VAL);
                    if (Utils_04.isNotBlank(rowTran.sDtOuv)) {
                        ret.retCleTsu = ret.retCleTsu + rowTran.sDtOuv;
                    }
                }
                break;
            case "ILCR":
            case "MLCR":
                if (rowInModel < 0) {
                    break;
                }
                rowTran = getR(rowInModel);
                // ISIN and estimate date joined without padding.
                ret.retCleTsu = rowTran.isin + panel.dt_est.i_man_getCurrentText();
                break;
            case "ILCP":
                ret.retCleTsu = panel.no_client.i_man_getCurrentText();
                if (rowInModel < 0) {
                    break;
                }
                rowTran = (R_IVTL) getR(rowInModel);
                // Client, account part and account number joined without padding.
                ret.retCleTsu = ret.retCleTsu + rowTran.tnrCpte;
                ret.retCleTsu = ret.retCleTsu + rowTran.noCpte;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Takes a model index, not a view index; callers already pass model rows.
     */
    private R_IVTL getR(int rowInModel) {
        return ((R_IVTL) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
    }

    /**
     * Encodes and decodes this screen's key as a fixed-width string: client number of
     * Tbpers_021_cli.lg_no_cli characters, then thirteen parts of 1, 8 or 3 characters. The key is
     * 22 characters plus the client length.
     */
    public static class IVTLidentManipulator extends a_AdentManipulator {
        public String s01_no_cli = "";
        public String s02_filtre = "";
        public String s03_conso = ("");
        public String s04_pmv_dev_est = "";
        public String s05_typ_cma = "";
        public String s06_tx_det = "";
        public String s07_presentation = "";
        public String s08_dt_est = "";
        public String s09_dev_ref_o_n = "";
        public String s10_dev_est = "";
        public String s11_titres_especes = "";
        public String s12_immo_et_prets = "";
        public String s13_avoir_retraite_lpp = "";
        public String s14_avoir_retraite_indiv = "";

        final int l01_no_cli = Tbpers_021_cli.lg_no_cli;
        final int l02_filtre = 1;
        final int l03_conso = 1;
        final int l04_pmv_dev_est = 1;
        final int l05_typ_cma = 1;
        final int l06_tx_det = 1;
        final int l07presentation = 1;
        final int l08_dt_est = 8;
        final int l09_dev_ref_o_n = 1;
        final int l10_dev_est = 3;
        final int l11_titres_especes = 1;
        final int l12_immo_et_prets = 1;
        final int l13_avoir_retraite_lpp = 1;
        final int l14_avoir_retraite_indiv = 1;


        public IVTLidentManipulator(String pCleTsu) {
            super(pCleTsu);
        }

        @Override
        protected void identToFields() {
            // recup is called in field order, so this order and the concatenation in fieldsToIdent
            // must match part for part.
            s01_no_cli = recup(l01_no_cli);
            s02_filtre = recup(l02_filtre);
            s03_conso = recup(l03_conso);
            s04_pmv_dev_est = recup(l04_pmv_dev_est);
            s05_typ_cma = recup(l05_typ_cma);
            s06_tx_det = recup(l06_tx_det);
            s07_presentation = recup(l07presentation);
            s08_dt_est = recup(l08_dt_est);
            s09_dev_ref_o_n = recup(l09_dev_ref_o_n);
            s10_dev_est = recup(l10_dev_est);
            s11_titres_especes = recup(l11_titres_especes);
            s12_immo_et_prets = recup(l12_immo_et_prets);
            s13_avoir_retraite_lpp = recup(l13_avoir_retraite_lpp);
            s14_avoir_retraite_indiv = recup(l14_avoir_retraite_indiv);
        }

        @Override
        protected String fieldsToIdent() {
            // Each part is passed through lPad to its width, so a value that is too short or too
            // long cannot shift the parts after it.
            return Utils_04.lPad(s01_no_cli, l01_no_cli)
                    + Utils_04.lPad(s02_filtre, l02_filtre)
                    + Utils_04.lPad(s03_conso, l03_conso)
                    + Utils_04.lPad(s04_pmv_dev_est, l04_pmv_dev_est)
                    + Utils_04.lPad(s05_typ_cma, l05_typ_cma)
                    + Utils_04.lPad(s06_tx_det, l06_tx_det)
                    + Utils_04.lPad(s07_presentation, l07presentation)
                    + Utils_04.lPad(s08_dt_est, l08_dt_est)
                    + Utils_04.lPad(s09_dev_ref_o_n, l09_dev_ref_o_n)
                    + Utils_04.lPad(s10_dev_est, l10_dev_est)
                    + Utils_04.lPad(s11_titres_especes, l11_titres_especes)
                    + Utils_04.lPad(s12_immo_et_prets, l12_immo_et_prets)
                    + Utils_04.lPad(s13_avoir_retraite_lpp, l13_avoir_retraite_lpp)
                    + Utils_04.lPad(s14_avoir_retraite_indiv, l14_avoir_retraite_indiv);
        }
    }

    /**
     * Header of two field rows, a filter table, the main table and a bottom line. The constructor
     * creates the parts and sizeContenu lays them out.
     */
    public class IVTLn extends Contenu {

        final GLabelGtf l_no_cli;
        final Cb<Tbpers_021_cli> no_client;
        final GLabelGtf no_cli_l;
        final GLabelGtf l_dt_est;
        final FmtTfDtAvecUpDown dt_est;
        final GLabelGtf l_dev_ref;
        final Cb dev_ref_o_n;
        final Cb dev_est;
        final GLabelGtf fort_mnt;
        final GLabelGtf fort_mnt_dev;
        final GLabelGtf l_titres_especes;
        final Cb titres_especes;
        final GLabelGtf l_immo_et_prets;
        final Cb immo_et_prets;
        final GLabelGtf l_prevoyance_lpp;
        final Cb prevoyance_lpp;
        final GLabelGtf l_prevoyance_indiv;
        final Cb prevoyance_indiv;
        final GLabelGtf l_pres;
        final Cb pres;
        final GLabelGtf l_flt_typ_lgn;
        final Cb flt_typ_lgn;
        final GLabelGtf l_pmv_mest_o_n;
        final Cb pmv_mest_o_n;
        final GLabelGtf l_typ_cma;
        final Cb typ_cma;
        final GLabelGtf l_conso;
        final Cb conso;
        final GLabelGtf l_tx_det;
        final Cb tx_det;

        public IVTLn(String mode) {
            // One total line, matching the single total row added below.
            nbLigneTotal = 1;
            setLayout(null);

            nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 2;
            // The bottom Excel/upload/copy line may change the line count, so the adjusted count
            // is kept.
            Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
            nbLignesEquivalentes16 = ret.lign;
            lExcelOuRecop = ret.ler;

            // ligne 1
            l_no_cli = new GLabelGtf(labels.getTxt(1));
            l_no_cli.setName("l_no_cli");
            no_client = new Cb<>(Listes.L_TBCLI, Cb.MemeLargeur.Non);
            no_client.setName("NO-CLI");
            no_client.setEdtr(new CbEdtr(no_client, Tbpers_021_cli.lg_no_cli), true);
            no_cli_l = new GLabelGtf(40);
            no_cli_l.setName("no_cli_l");

            l_flt_typ_lgn = new GLabelGtf(labels.getTxt(6));
            l_flt_typ_lgn.setName("l_pres_flt");
            flt_typ_lgn = new Cb<>(Listes.p900_browse("008", "IVTLD"), Cb.MemeLargeur.Non);
            flt_typ_lgn.setName("pres_flt");
            flt_typ_lgn.setEdtr(new CbEdtr(flt_typ_lgn, 1), true);

            l_conso = new GLabelGtf("conso");
            l_conso.setName("l_conso");
            conso = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            conso.setName("IVTL-CONSO");
            conso.setEdtr(new CbEdtr(conso, 1), true);

            l_pmv_mest_o_n = new GLabelGtf(labels.getTxt(10));
            l_pmv_mest_o_n.setName("l_pmv_mest_o_n");
            l_pmv_mest_o_n.setHelpId("IVTL-PMV-MEST");
            pmv_mest_o_n = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            pmv_mest_o_n.setEdtr(new CbEdtr(pmv_mest_o_n, 1), true);
            pmv_mest_o_n.setName("pmv_mest_o_n");
            pmv_mest_o_n.setHelpId("IVTL-PMV-MEST");

            l_typ_cma = new GLabelGtf(labels.getTxt(7, "cma"));
            l_typ_cma.setName("l_cma");
            typ_cma = new Cb<>(Listes.p900_browse("008", "ILMTC"), Cb.MemeLargeur.Non);
            typ_cma.setName("IVTL-TYP-CMA");
            typ_cma.setEdtr(new CbEdtr(typ_cma, 1), true);

            l_tx_det = new GLabelGtf(labels.getTxt(9, "tx.d"));
            l_tx_det.setName("l_tx_det");
            tx_det = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            tx_det.setName("IVTL-TX-DET");
            tx_det.setEdtr(new CbEdtr(tx_det, 1), true);

            l_pres = new GLabelGtf(labels.getTxt(5));
            l_pres.setName("l_pres");
            pres = new Cb<>(Listes.p900_browse("008", "IVTLB"), Cb.MemeLargeur.Non);
            pres.setName("pres");
            pres.setEdtr(new CbEdtr(pres, 1), true);

            // ligne 2
            l_dt_est = new GLabelGtf(labels.getTxt(2));
            l_dt_est.setName("l_dt_est");
            dt_est = new FmtTfDtAvecUpDown();
            dt_est.setName("DT-EST");
            l_dev_ref = new GLabelGtf(labels.getTxt(3));
            l_dev_ref.setName("l_dev_ref");
            dev_ref_o_n = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            dev_ref_o_n.setEdtr(new CbEdtr(dev_ref_o_n, 1), true);
            dev_ref_o_n.setName("dev_ref_o_n");
            dev_est = new Cb<>(Listes.p900_browse("DEV"), Cb.MemeLargeur.Non);
            dev_est.setEdtr(new CbEdtr(dev_est, 3), true);
            dev_est.setName("dev_est");

            fort_mnt = new GLabelGtf(12);
            fort_mnt.setName("fort_n_b_l");

            fort_mnt_dev = new GLabelGtf(4);
            fort_mnt_dev.setName("fort_n_b_dev_l");

            l_titres_especes = new GLabelGtf(labels.getTxt(12));
            l_titres_especes.setName("l_titres_especes");
            l_immo_et_prets = new GLabelGtf(labels.getTxt(4));
            l_immo_et_prets.setName("l_immo_et_prets");
            l_prevoyance_lpp = new GLabelGtf(labels.getTxt(11));
            l_prevoyance_lpp.setName("l_avoir_retraite");
            l_prevoyance_indiv = new GLabelGtf(labels.getTxt(13));
            l_prevoyance_indiv.setName("l_prev_indiv");
            titres_especes = new Cb<>(Listes.p900_browse("008", "IVTLG", "value_1", 1, 1), Cb.MemeLargeur.Non);
            titres_especes.setName("titres_especes");
            titres_especes.setEdtr(new CbEdtr(titres_especes, 1), true);
            immo_et_prets = new Cb<>(Listes.p900_browse("008", "IVTLE", "value_1", 1, 1), Cb.MemeLargeur.Non);
            immo_et_prets.setName("immo_et_prets");
            immo_et_prets.setEdtr(new CbEdtr(immo_et_prets, 1), true);
            prevoyance_lpp = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            prevoyance_lpp.setName("prevoyance_lpp");

            prevoyance_lpp.setEdtr(new CbEdtr(prevoyance_lpp, 1), true);
            prevoyance_indiv = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            prevoyance_indiv.setName("prevoyance_indiv");
            prevoyance_indiv.setEdtr(new CbEdtr(prevoyance_indiv, 1), true);

            super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
            TableColumnModel tcm = tbContainer.granitostable.getColumnModel();
            // Removing from the column model only hides the user and date-of-update columns; the
            // model keeps them.
            tcm.removeColumn(tcm.getColumn(tcm.getColumnIndex(DTb.UTILISATEUR_MAJ)));
            tcm.removeColumn(tcm.getColumn(tcm.getColumnIndex(DTb.DT_MAJ)));

            // The filter row is the one P010valDefCles writes "!=0" into; the total row is the one
            // getDataTotal and P599_tableFlt fill.
            final Row flt = new R_IVTL(dtb);
            tbContainer.granitostablemodelfiltre.addGRow(flt);
            tbContainer.granitostablemodeltotal.addGRow(new R_IVTL(dtb));

            nrh.ajoute(1, no_client);
            nrh.ajoute(1, flt_typ_lgn);
            nrh.ajoute(1, conso);
            nrh.ajoute(1, pmv_mest_o_n);
            nrh.ajoute(1, typ_cma);
            nrh.ajoute(1, tx_det);
            nrh.ajoute(1, pres);

            nrh.ajoute(2, dt_est);
            nrh.ajoute(2, dev_ref_o_n);
            nrh.ajoute(2, dev_est);
            nrh.ajoute(2, titres_especes);
            nrh.ajoute(2, immo_et_prets);
            nrh.ajoute(2, prevoyance_lpp);

            nrh.ajoute(2, prevoyance_indiv);
            nrh.ajoute(3, tbContainer.granitostablefiltre);
            nrh.ajoute(4, tbContainer.granitostable);
            super.ajoute(5, mode);
            fini();
        }

        @Override
        public void sizeContenu(PremierSize premier) {
            logger.info("sizeContenu");
            // Nothing is recomputed when resizeInutile says the size did not change.
            if (resizeInutile()) {
                return;
            }
            l_no_cli.setFont(fonte);
            no_client.setFont(fonte);
            no_cli_l.setFont(fonte.deriveFont(Font.BOLD));
            l_flt_typ_lgn.setFont(fonte);
            flt_typ_lgn.setFont(fonte);
            l_conso.setFont(fonte);
            conso.setFont(fonte);
            l_pmv_mest_o_n.setFont(fonte);
            pmv_mest_o_n.setFont(fonte);
            l_typ_cma.setFont(fonte);
            typ_cma.setFont(fonte);
            l_tx_det.setFont(fonte);
            tx_det.setFont(fonte);
            l_pres.setFont(fonte);
            pres.setFont(fonte);

            l_dt_est.setFont(fonte);
            dt_est.setFont(fonte);
            l_dev_ref.setFont(fonte);
            dev_ref_o_n.setFont(fonte);
            dev_est.setFont(fonte);
            fort_mnt.setFont(fonte.deriveFont(Font.BOLD));
            fort_mnt_dev.setFont(fonte.deriveFont(Font.BOLD));
            l_titres_especes.setFont(fonte);
            titres_especes.setFont(fonte);
            l_immo_et_prets.setFont(fonte);
            immo_et_prets.setFont(fonte);
            l_prevoyance_lpp.setFont(fonte);
            prevoyance_lpp.setFont(fonte);
            l_prevoyance_indiv.setFont(fonte);
            prevoyance_indiv.setFont(fonte);

            tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
            if (TYP_TRN_EXCEL_OU_RECOPIER()) {
                lExcelOuRecop.fonte(fonte);
            }
            // ligne 1 :
            lgDeb = 4;
            l_no_cli.setLargeur(metrics);
            no_client.setLargeur(metrics);
            no_cli_l.setLargeur(metrics);
            no_client.debut = l_no_cli.largeur + horizontalSpacing;
            no_cli_l.debut = no_client.fin() + horizontalSpacing;
            l_flt_typ_lgn.setLargeur(metrics);
            flt_typ_lgn.setLargeur(metrics);
            l_conso.setLargeur(metrics);
            conso.setLargeur(metrics);
            l_pmv_mest_o_n.setLargeur(metrics);
            pmv_mest_o_n.setLargeur(metrics);
            l_typ_cma.setLargeur(metrics);
            typ_cma.setLargeur(metrics);
            l_tx_det.setLargeur(metrics);
            tx_det.setLargeur(metrics);
            l_pres.setLargeur(metrics);
            pres.setLargeur(metrics);

            l_flt_typ_lgn.debut = no_cli_l.fin() + 2 * horizontalSpacing;
            flt_typ_lgn.debut = l_flt_typ_lgn.fin() + horizontalSpacing;
            l_conso.debut = flt_typ_lgn.fin() + 2 * horizontalSpacing;
            conso.debut = l_conso.fin() + horizontalSpacing;
            l_pmv_mest_o_n.debut = conso.fin() + 2 * horizontalSpacing;
            pmv_mest_o_n.debut = l_pmv_mest_o_n.fin() + horizontalSpacing;
            l_typ_cma.debut = pmv_mest_o_n.fin() + horizontalSpacing;
            typ_cma.debut = l_typ_cma.fin() + horizontalSpacing;
            l_tx_det.debut = typ_cma.fin() + 2 * horizontalSpacing;
            tx_det.debut = l_tx_det.fin() + horizontalSpacing;
            l_pres.debut = tx_det.fin() + 2 * horizontalSpacing;
            pres.debut = l_pres.fin() + horizontalSpacing;
            setBounds(l_no_cli);
            setBounds(no_client);
            setBounds(no_cli_l);
            setBounds(l_flt_typ_lgn);
            setBounds(flt_typ_lgn);
            setBounds(l_conso);
            setBounds(conso);
            setBounds(l_pmv_mest_o_n);
            setBounds(pmv_mest_o_n);
            setBounds(l_typ_cma);
            setBounds(typ_cma);
            setBounds(l_tx_det);
            setBounds(tx_det);
            setBounds(l_pres);
            setBounds(pres);

            // ligne 2 :
            lgDeb++;
            l_dt_est.setLargeur(metrics);
            dt_est.setLargeur(metrics);
            l_dev_ref.setLargeur(metrics);
            dev_ref_o_n.setLargeur(metrics);
            dev_est.setLargeur(metrics);
            fort_mnt.setLargeur(metrics);
            fort_mnt_dev.setLargeur(metrics);
            l_titres_especes.setLargeur(metrics);
            titres_especes.setLargeur(metrics);
            l_immo_et_prets.setLargeur(metrics);
            immo_et_prets.setLargeur(metrics);
            l_prevoyance_lpp.setLargeur(metrics);
            prevoyance_lpp.setLargeur(metrics);
            l_prevoyance_indiv.setLargeur(metrics);
            prevoyance_indiv.setLargeur(metrics);
            dt_est.debut = l_dt_est.fin() + horizontalSpacing;
            // The second line's currency group starts where the client name starts, so it lines up
            // under it.
            l_dev_ref.debut = no_cli_l.debut;
            dev_ref_o_n.debut = l_dev_ref.fin() + horizontalSpacing;
            dev_est.debut = dev_ref_o_n.fin() + horizontalSpacing;
            fort_mnt.debut = dev_est.fin() + horizontalSpacing;
            fort_mnt_dev.debut = fort_mnt.fin() + horizontalSpacing;
            l_titres_especes.debut = fort_mnt_dev.fin() + 2 * horizontalSpacing;
            titres_especes.debut = l_titres_especes.fin() + horizontalSpacing;
            l_immo_et_prets.debut = titres_especes.fin() + 2 * horizontalSpacing;
            immo_et_prets.debut = l_immo_et_prets.fin() + horizontalSpacing;
            l_prevoyance_lpp.debut = immo_et_prets.fin() + 2 * horizontalSpacing;
            prevoyance_lpp.debut = l_prevoyance_lpp.fin() + horizontalSpacing;
            l_prevoyance_indiv.debut = prevoyance_lpp.fin() + 2 * horizontalSpacing;
            prevoyance_indiv.debut = l_prevoyance_indiv.fin() + horizontalSpacing;

            setBounds(l_dt_est);
            setBounds(dt_est);
            setBounds(l_dev_ref);
            setBounds(dev_ref_o_n);
            setBounds(dev_est);
            setBounds(fort_mnt);
            setBounds(fort_mnt_dev);
            setBounds(l_titres_especes);
            setBounds(titres_especes);
            setBounds(l_immo_et_prets);
            setBounds(immo_et_prets);
            setBounds(l_prevoyance_lpp);
            setBounds(prevoyance_lpp);
            setBounds(l_prevoyance_indiv);
            setBounds(prevoyance_indiv);

            //----------------table----------------------------
            sizeContenuTable(dtb);
            super.setB(TYP_TRN_EXCEL_OU_RECOPIER());

            // Components are added to the panel only on the first sizing; later calls only move
            // them.
            if (premier == PremierSize.OUI) {
                add(l_no_cli);
                add(no_client);
                add(no_cli_l);
                add(l_pmv_mest_o_n);
                add(pmv_mest_o_n);
                add(l_typ_cma);
                add(typ_cma);
                add(l_conso);
                add(conso);
                add(l_flt_typ_lgn);
                add(flt_typ_lgn);
                add(l_tx_det);
                add(tx_det);
                add(l_pres);
                add(pres);

                add(l_dt_est);
                add(dt_est);
                add(l_dev_ref);
                add(dev_ref_o_n);
                add(dev_est);
                add(fort_mnt);
                add(fort_mnt_dev);
                add(l_titres_especes);
                add(titres_especes);
                add(l_immo_et_prets);
                add(immo_et_prets);
                add(l_prevoyance_lpp);
                add(prevoyance_lpp);
                add(l_prevoyance_indiv);
                add(prevoyance_indiv);
                add(tbContainer);

                if (TYP_TRN_EXCEL_OU_RECOPIER()) {
                    lExcelOuRecop.addLigExelRecopUpload(this);
                }
            }
        }
    }
}
