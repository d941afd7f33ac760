/*
 * Drives a two-panel screen that creates, changes and browses Tbtable_desc rows. Each row is keyed
 * by a table code, a filter and a sequence number, and describes a zone: column, start, length,
 * data type, mandatory flag, linked table, parent key and default. The key widgets exist on both
 * panels and are kept in step, while the second panel carries the English label and its
 * translation code. Navigation stores the neighbouring row in next, P400_lireDb puts the row for
 * the current key in lu, either reused from next or read from the database, and P401_lireDbToPnl
 * copies lu into the widgets. P300 reads debut9 and longueur9, which only P220_preCheck1 assigns,
 * and P225 reads listeEnBase, which only P222 assigns, so each of those must run before its
 * reader.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;
import a_main_02.GLabelHtml;
import a_main_02.TfAvecUpDown;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.Tblog;
import entit.Tbtable;
import entit.Tbtable_content;
import entit.Tbtable_desc;
import entit.complexe.debranch.param.ParamIftb;
import entit.tgen.Tg_005_ColonneTgen;

import helpers.Labels;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

public class IFTDcontexte extends ZContexteAdapter {
    /**
     * Transaction codes handled by this context; P600_keyFor groups them with ILTD, XLTD and MLTD
     * as the codes that receive the full three-part key.
     */
    public static final String IFTD = "IFTD";
    public static final String SFTD = "SFTD";
    public static final String MFTD = "MFTD";
    private final static Logger logger = LogManager.getLogger(IFTDcontexte.class.getName());
    /**
     * First panel: the key plus every French data field; every check, read and save takes the key
     * values from this panel's widgets.
     */
    final IFTDn1 panel1;
    /**
     * Second panel: the same key widgets mirrored, plus the English label and its translation
     * code.
     */
    final IFTDn2 panel2;
    /**
     * next holds the row last found by P401_NextPrev and is reused by P400_lireDb when
     * typTrt.isF3F15() is true; lu holds the row loaded for the current key and is null when no
     * stored row exists, which P400_lireDb turns into creation mode.
     */
    Tbtable_desc next, lu;
    /**
     * Rows sharing the current table code and filter, loaded by P222 and scanned by P225; while it
     * is null, P225 has nothing to compare and passes.
     */
    private List<Tbtable_desc> listeEnBase = null;
    /**
     * Result of the last traiteInt() call, shared by several checks; each read of it is guarded by
     * trouve, so it is only read after a fresh traiteInt() in the same check.
     */
    private WsEdit wsEditRet = null;
    /**
     * Zone length kept by P220_preCheck1 and written into the saved record by P300; it is only
     * replaced when the typed length passes all its checks.
     */
    private int longueur9;
    /**
     * Zone start kept by P220_preCheck1 for the size check and for P300; a rejected start leaves
     * the previous value in place.
     */
    private int debut9;

    /**
     * Builds both panels, registers their key, data and label widgets in the panel lists, and
     * wires the click that branches to IFTB.
     */
    public IFTDcontexte(ParamIftb param) {
        super(param, 2, 0, 1);

        // Labels must exist before the panels, because the IFTDa, IFTDn1 and IFTDn2 constructors
        // read labels.getTxt().
        labels = new Labels(param.getListeLabels(1));
        // Publishes the general table list before any panel is built: IFTDa fills its table_id
        // combo and IFTDn1 its tb combo from Listes.L_TGEN, and the key and tb checks look codes
        // up in it.
        Listes.L_TGEN = param.getLTgen();
        // The panels are inner classes, so they read this instance's labels; that is why they are
        // built here, after the labels.
        panel1 = new IFTDn1(); // a instancier ds constructeur
        panel2 = new IFTDn2();
        addContenu(panel1);
        addContenu(panel2);

        // Each panel's table code combo gets a RequestFocusListener; the same combo is named
        // firstToFocus in both panel constructors.
        panel1.table_id.addAncestorListener(new RequestFocusListener(true));
        panel2.table_id.addAncestorListener(new RequestFocusListener(true));
        // ----------------------------------cles

        panel1.listeChampsCles.add(panel1.table_id);
        // Filter and sequence complete the key, in the same order as the Tbtable_desc constructors
        // and the key P600_keyFor builds.
        panel1.listeChampsCles.add(panel1.filtre);
        panel1.listeChampsCles.add(panel1.no_seq);

        // Data fields of panel1; when no stored row exists for the key, P400_lireDb gives every
        // member of this list the same initial text.
        panel1.listeChampsDonnees.add(panel1.no_ligne);
        panel1.listeChampsDonnees.add(panel1.colonne);
        panel1.listeChampsDonnees.add(panel1.libFr);
        panel1.listeChampsDonnees.add(panel1.debut);
        panel1.listeChampsDonnees.add(panel1.longueur);
        panel1.listeChampsDonnees.add(panel1.type_don);
        panel1.listeChampsDonnees.add(panel1.obligatoire);
        panel1.listeChampsDonnees.add(panel1.tb);
        panel1.listeChampsDonnees.add(panel1.cleHte);
        panel1.listeChampsDonnees.add(panel1.defaut);

        // Description labels filled from lookups, not typed by the user.
        panel1.listeChampsLibCle.add(panel1.table_id_l);
        panel1.listeChampsLibCle.add(panel1.colonne_l);
        panel1.listeChampsLibCle.add(panel1.type_don_l);
        panel1.listeChampsLibCle.add(panel1.obligatoire_l);
        panel1.listeChampsLibCle.add(panel1.tb_l);

        panel1.listeChampsLibCle.add(panel1.dtMaj);
        // The update date and user join the label list: they are shown from lu but never edited.
        panel1.listeChampsLibCle.add(panel1.persMaj);
        // ----------------------------------CTXT EN
        panel2.listeChampsCles.add(panel2.table_id);
        panel2.listeChampsCles.add(panel2.filtre);
        panel2.listeChampsCles.add(panel2.no_seq);

        // English label and translation code are the second panel's data fields; the description
        // of the code goes in the label list.
        panel2.listeChampsDonnees.add(panel2.lib_en);
        panel2.listeChampsDonnees.add(panel2.lib_en_cd_trad);
        panel2.listeChampsLibCle.add(panel2.lib_en_cd_trad_l);
        //--------------------------------------------------
        // clic sur le libelle de la cle haute : debranchement vers IFTB
        panel1.l_cleHte.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // Branches to IFTB with the linked table code directly followed by the parent key,
                // e.g. tb "T01" and cleHte "ABC" give "T01ABC"; the mouse event and a null last
                // argument are passed on to clicDebranche.
                clicDebranche("IFTB", panel1.tb.i_man_getCurrentText() + panel1.cleHte.i_man_getCurrentText(),
                        me, null);
            }
        });

    }

    // =========================================================================
    // DEBUT BANDE CONSTRUITE
    // =========================================================================
    @Override
    public void P010valDefCles() {
        // Only acts when cleTsu holds a key; it is cleared at the end so the same key is not
        // applied a second time.
        if (cleTsu != null) {
            // Offsets 1, 4 and 14 with widths 3, 10 and 2 match the layout P600_keyFor produces:
            // table code padded to 3, filter padded to 10, then the sequence number.
            String wCode = Utils_04.substring(cleTsu, 1, 3);
            // Each key part goes to both panels so they agree whichever panel is shown.
            panel1.table_id.i_man_setTextOuCode(wCode);
            panel2.table_id.i_man_setTextOuCode(wCode);
            wCode = Utils_04.substring(cleTsu, 4, 10);
            panel1.filtre.i_man_setTextOuCode(wCode);
            panel2.filtre.i_man_setTextOuCode(wCode);
            wCode = Utils_04.substring(cleTsu, 14, 2);
            panel1.no_seq.i_man_setTextOuCode(wCode);
            panel2.no_seq.i_man_setTextOuCode(wCode);
            cleTsu = null;
        }
    }

    @Override
    public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
        try {
            // Reads the row before or after the current key, as acc says; the three key texts are
            // trimmed before the probe row is built.
            next = (Tbtable_desc) Modele.getInstance().dbManager.p600_selectOne(acc, Tbtable_desc.class,
                    new Tbtable_desc(panel1.table_id.i_man_getCurrentText().trim(), panel1.filtre.getText().trim(),
                            panel1.no_seq.getText().trim()),
                    Enms.Debug.NON, Enms.DeuxFois.OUI);
        } catch (Exception e) {
            // A database error becomes the return value through getRet; next keeps its earlier
            // value because the assignment never completes.
            return getRet(e, ret, logger);
        }
        // checkExisteNextPrev decides from next whether a neighbour was found; a null next is
        // passed to it unchanged.
        return checkExisteNextPrev(acc, ret, next);
    }

    @Override
    public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
        // Prev and Next share P401_NextPrev and differ only in the access type.
        return P401_NextPrev(Enms.AccesType.PREV, ret);
    }

    @Override
    public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
        return P401_NextPrev(Enms.AccesType.NEXT, ret);
    }

    @Override
    public boolean P401_nextToPnl() {
        // With no neighbour the panels keep the current key; the method returns true in both
        // cases.
        if (next != null) {
            String wCode = next.getTableId();
            panel1.table_id.i_man_setTextOuCode(wCode);
            panel2.table_id.i_man_setTextOuCode(wCode);
            wCode = next.getFiltre();
            panel1.filtre.setText(wCode);
            panel2.filtre.setText(wCode);
            // The sequence number is edited to the widget's column count without a sign, and the
            // same text goes to both panels.
            String sCode = Gfmt.editQte(panel1.no_seq.getColumns(), next.getNoSeq(), Gfmt.Signee.NON).s_mnt;
            panel1.no_seq.setText(sCode);
            panel2.no_seq.setText(sCode);
        }
        return true;
    }

    // =========================================================================
    // FIN BANDE CONSTRUITE
    // =========================================================================

    // ----- 02 no_ligne,colonne,lib,debut,longueur,type_don,obligatoire,tb,cleHaute

    /**
     * Controles 01 des cles gauches "ecrans g"
     *
     * @return boolean (controles OK ? oui non)
     */
    @Override
    public boolean P120quickCleIsOK() {
        // The checks below and every later read and save take the key only from panel1, so when
        // screen 2 is active its key values are copied across first.
        if (ecran == 2) {// on reporte les valeurs de l'ecran anglais dans l'ecran francais
            panel1.table_id.i_man_setTextOuCode(panel2.table_id.i_man_getCurrentText());
            panel1.filtre.i_man_setTextOuCode(panel2.filtre.i_man_getCurrentText());
            panel1.no_seq.i_man_setTextOuCode(panel2.no_seq.i_man_getCurrentText());
        }

        // ---------------- prem niveau : ---------------
        trouve = true;
        // Level 1: the table code must be non-blank and present in Listes.L_TGEN; tbt is kept for
        // the filter length check of level 2.
        iManip = panel1.table_id;
        String sCode = iManip.i_man_getCurrentText();
        Tbtable tbt = null;

        if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
            messageC("ET002", panel1.l_table_id_filtre.i_man_getCurrentText());
            trouve = false;
        } else {
            // The lookup result also fills the description label on both panels, or clears it when
            // the code is unknown.
            tbt = Listes.p902_lecture(Listes.L_TGEN, sCode);
            if (tbt == null) {
                trouve = false;
                panel1.table_id_l.setText("");
                panel2.table_id_l.setText("");
                messageC("ET003", panel1.l_table_id_filtre.i_man_getCurrentText() + " " + sCode);
            } else if (tbt.isSpecif()) {
                // A table flagged isSpecif is shown with an "(S) " prefix, others with four
                // spaces, so the descriptions start in the same place.
                panel1.table_id_l.setText("(S) " + tbt.getLibLngUsr());
                panel2.table_id_l.setText("(S) " + tbt.getLibLngUsr());
            } else {
                panel1.table_id_l.setText("    " + tbt.getLibLngUsr());
                panel2.table_id_l.setText("    " + tbt.getLibLngUsr());
            }
        }

        // Each level ends the same way: on error both panels' copies of the field turn red, and
        // only the first failing level takes focus, because keyOK is switched from true to false
        // just once.
        if (!trouve) {
            panel1.table_id.i_man_prepareCouleur(Color.RED);
            panel2.table_id.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                keyOK.compareAndSet(true, false);
                panel1.table_id.i_man_focusPrepare();
                panel2.table_id.i_man_focusPrepare();
            }
        }
        // ---------------- niveau 2 : ---------------
        trouve = true;
        iManip = panel1.filtre;
        sCode = iManip.i_man_getCurrentText();
        // The filter may not be longer than the table's key length: with a key length of 6,
        // "ABCDEFG" (7 characters) is refused. If no table was found (tbt null), this check is
        // skipped.
        if (tbt != null && sCode.length() > tbt.getKeyLength()) {
            messageC(
                    "EF029", "xxx", String.valueOf(tbt.getKeyLength()).trim(), "");
            trouve = false;
        }
        if (!trouve) {
            panel1.filtre.i_man_prepareCouleur(Color.RED);
            panel2.filtre.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                keyOK.compareAndSet(true, false);
                panel1.filtre.i_man_focusPrepare();
                panel2.filtre.i_man_focusPrepare();
            }
        }

        // ---------------- niveau 3 : ---------------
        trouve = true;
        // Level 3: the sequence must be non-blank, pass traiteInt and isNotBigDeciIntPositif, and
        // be at least 1.
        iManip = panel1.no_seq;
        sCode = iManip.i_man_getCurrentText();
        // ISOBLANK
        if (Utils_04.isBlank(sCode)) {
            messageC(
                    "ET002", panel1.l_no_seq.i_man_getCurrentText());
            trouve = false;
        }

        // controles standard 2 : numeriques ou montants
        if (trouve) {
            wsEditRet = super.traiteInt(); // Gfmt, GtfManip...
        }
        // ISBIGDECI
        if (trouve && wsEditRet != null) {
            // If traiteInt returns null, both numeric checks are skipped and trouve keeps its
            // value.
            if (super.isNotBigDeciIntPositif(wsEditRet.mnt, "NO SEQ")) {
                trouve = false;
            }
        }
        if (trouve && wsEditRet != null) {
            // Values below 1 are refused here: 0 gives EF026, while 1 passes.
            if (wsEditRet.mnt.compareTo(BigDecimal.ONE) < 0) {
                messageC("EF026", " entier >= 1");
                trouve = false;
            }
        }
        if (!trouve) {
            panel1.no_seq.i_man_prepareCouleur(Color.RED);
            panel2.no_seq.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                keyOK.compareAndSet(true, false);
                panel1.no_seq.i_man_focusPrepare();
                panel2.no_seq.i_man_focusPrepare();
            }
        }
        // The result is keyOK itself, which may already be false on entry; the three levels only
        // ever switch it from true to false.
        return keyOK.get();
    }

    /**
     * Decides between creation and mutation by finding the stored row for the key, and leaves it
     * in lu for P401_lireDbToPnl and P300.
     */
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        //Pr maj, dont recreer, et next , on rend direct next
        if (next != null && typTrt != null && (typTrt.isF3F15())) {
            // The row already found by navigation is reused without a second read.
            lu = next;

        } else {
            // Otherwise a probe row is built from the untrimmed key texts, and the select replaces
            // lu with the stored row or with null.
            lu = new Tbtable_desc(panel1.table_id.i_man_getCurrentText(), panel1.filtre.getText(),
                    panel1.no_seq.getText());
            try {
                lu = (Tbtable_desc) Modele.getInstance().dbManager.p600_selectOne(Tbtable_desc.class, lu, Enms.Debug.NON,
                        Enms.DeuxFois.OUI);
                // A missing row is only reported when TYP_TRN_MISE_A_JOUR() is false; creation
                // mode is set below in every case where lu is null.
                if (!TYP_TRN_MISE_A_JOUR() && lu == null) {
                    messageC("IT016");
                }
            } catch (Exception e) {
                logger.info(e);
                messageC("ET023", e.getMessage());
                keyOK.compareAndSet(true, false);
            }
        }

        // No stored row: creation mode, and every panel1 data field gets the same fixed initial
        // text through setInitText.
        if (lu == null) {
            setTypMajCreation();
            for (I_Manipulator ma : panel1.listeChampsDonnees) {
                ma.setInitText("tOt0");
            }
        } else {
            // A row was read or reused from next: mutation mode.
            setTypMajMutation();
        }
        return ret;
    }

    @Override
    public boolean P401_lireDbToPnl() {
        // Nothing is shown when no row was read; the widgets keep the text set in creation mode.
        if (lu == null) return false;

        // Numeric columns are edited with Gfmt.editQte to the widget's column count without a
        // sign, as no_seq is in P401_nextToPnl.
        String sCode = Gfmt.editQte(panel1.no_ligne.getColumns(), lu.getNoLigne(), Gfmt.Signee.NON).s_mnt;
        panel1.no_ligne.i_man_setAndMemoText(sCode);

        // exemple colonne combo avec comparaison a tbcontent
        sCode = lu.getColonne();
        panel1.colonne.i_man_setAndMemoText(sCode);
        // The column's short French description comes from content list "005", the same list the
        // colonne combo is built from; an unknown code leaves the label empty.
        Tbtable_content tc = Listes.p901_lecture(Listes.L_TB_CONTENT, "005", sCode);
        if (tc != null) {
            panel1.colonne_l.i_man_setAndMemoText(tc.getLibAbrFr());
        } else {
            panel1.colonne_l.i_man_setAndMemoText("");
        }
        // *****************************************************
        panel1.libFr.i_man_setAndMemoText(lu.getLibFr());

        sCode = Gfmt.editQte(panel1.debut.getColumns(), lu.getDebut(), Gfmt.Signee.NON).s_mnt;
        panel1.debut.i_man_setAndMemoText(sCode);
        // ****************************************************

        sCode = Gfmt.editQte(panel1.longueur.getColumns(), lu.getLongueur(), Gfmt.Signee.NON).s_mnt;
        panel1.longueur.i_man_setAndMemoText(sCode);

        sCode = lu.getTypeDon();
        panel1.type_don.i_man_setAndMemoText(sCode);
        // Same pattern for the data type, with content list "006".
        tc = Listes.p901_lecture(Listes.L_TB_CONTENT, "006", sCode);
        if (tc != null) {
            panel1.type_don_l.i_man_setAndMemoText(tc.getLibAbrFr());
        } else {
            panel1.type_don_l.i_man_setAndMemoText("");
        }
        // //////////////////////////////////////
        sCode = lu.getObligatoire();// Obligatoire 1-4 combo YN puis use rcode et
        // fixe les libelles ON OFF yes no
        panel1.obligatoire.i_man_setAndMemoText(Utils_04.onToUsr(lngUsr, sCode));
        // The stored flag is converted for the user's language before display, and its label is
        // derived from the displayed value rather than from the stored one.
        panel1.obligatoire_l.setText(Utils_04.onToLib(lngUsr, panel1.obligatoire.i_man_getCurrentText()));
        // ////////////////////////////////////////
        // Table beanbase tb1-40
        sCode = lu.getTb();
        panel1.tb.i_man_setAndMemoText(sCode);
        // The linked table label is cleared first, so a blank or unknown code leaves no text from
        // the previous row.
        panel1.tb_l.i_man_setAndMemoText("");
        if (Utils_04.isNotBlank(sCode)) {
            Tbtable tb = Listes.p902_lecture(Listes.L_TGEN, sCode);
            if (tb != null) {
                panel1.tb_l.i_man_setAndMemoText(tb.getLibLngUsr());
            }
        }
        // //////////////////////////////////////////////////////////

        sCode = lu.getCleHaute();
        panel1.cleHte.i_man_setAndMemoText(sCode);

        sCode = lu.getDefaut();
        panel1.defaut.i_man_setAndMemoText(sCode);
        // ENGLISH
        sCode = lu.getLibEn();
        panel2.lib_en.i_man_setAndMemoText(sCode);

        sCode = lu.getLibEnCdTrad();
        panel2.lib_en_cd_trad.i_man_setAndMemoText(sCode);
        // Translation codes come from content list "016"; an unknown non-blank code is reported
        // with ET003, while a blank one only clears the label.
        Tbtable_content ctrad = Listes.p901_lecture(Listes.L_TB_CONTENT, "016", sCode);
        if (ctrad == null) {
            if (Utils_04.isNotBlank(sCode)) {
                messageC("ET003", "CD.TRAD " + sCode);
            }
            panel2.lib_en_cd_trad_l.i_man_setAndMemoText("");
        } else {
            panel2.lib_en_cd_trad_l.i_man_setAndMemoText(ctrad.getLibAbrLngUsr());
        }

        // MAJ
        sCode = panel1.FORMAT_DT_MAJ.format(lu.getDtMaj());
        // The update stamp is shown on both panels through setText, outside the data field lists.
        panel1.dtMaj.setText(sCode);
        panel2.dtMaj.setText(sCode);
        sCode = lu.getUtilisateurMaj();
        panel1.persMaj.setText(sCode);
        panel2.persMaj.setText(sCode);

        // The data reaches the caller only through the widgets; the method returns false whether
        // or not a row was shown.
        return false;
    }

    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        // Delegates to precheckMultipleP in the base class.
        return super.precheckMultipleP();
    }

    /**
     * prechecks 1 des donnees de l'ecran : ici pannel 1
     */
    @Override
    public boolean P220_preCheck1() {
        //  Num sequence de 1-2
        trouve = true;
        // no_ligne goes through the same chain as no_seq in P120quickCleIsOK (non-blank,
        // traiteInt, positive, at least 1), but failures go to errOnField with donneesOK.
        iManip = panel1.no_ligne;
        String sCode = iManip.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", panel1.l_no_ligne.i_man_getCurrentText());
            trouve = false;
        }
        // ISBIGDECI
        if (trouve) { wsEditRet = super.traiteInt();
        }
        if (trouve && wsEditRet != null) {
            if (super.isNotBigDeciIntPositif(wsEditRet.mnt, "NO SEQ")) {
                trouve = false;
            }
        }
        if (trouve && wsEditRet != null) {
            if (wsEditRet.mnt.compareTo(BigDecimal.ONE) < 0) {
                messageC("EF026", " >= 1");
                trouve = false;
            }
        }

        if (!trouve) { errOnField(iManip, donneesOK); }
        //  lib fr 1-40
        iManip = panel1.libFr;
        // The French label only needs to be non-blank.
        if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
            messageC("ET002");
            errOnField(iManip, donneesOK);
        }

        // Colonne longueur 1-2 item de table 005
        iManip = panel1.colonne;
        sCode = iManip.i_man_getCurrentText();
        // The label is cleared, then set from a Tg_005_ColonneTgen built on the typed code before
        // the blank and isVide checks run.
        panel1.colonne_l.i_man_setTextOuCode("");
        trouve = true;
        // tg also supplies getLength(), which the size check uses to make sure start plus length
        // fits in the column.
        Tg_005_ColonneTgen tg = new Tg_005_ColonneTgen(sCode);
        panel1.colonne_l.i_man_setTextOuCode(tg.getLibAbrFr());
        // ISOBLANK
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", panel1.l_colonne.i_man_getCurrentText());
            trouve = false;
        } else if (tg.isVide()) {
            messageC("ET003", panel1.l_colonne.i_man_getCurrentText() + " " + sCode);
            trouve = false;
        }
        if (!trouve) { errOnField(iManip, donneesOK); }
        //     Debut Longueur  1-2 numerique

        trouve = true;
        // Start position: non-blank, numeric, positive and at least 1; when it passes, it is kept
        // in debut9.
        iManip = panel1.debut;
        sCode = iManip.i_man_getCurrentText();
        // ISOBLANK
        if (Utils_04.isBlank(sCode)) {
            messageC(
                    "ET002", "DEBUT");
            trouve = false;
        }
        // ISBIGINTDECI
        if (trouve) {
            wsEditRet = super.traiteInt(); // Gfmt, GtfManip...
        }
        if (trouve && wsEditRet != null) {
            if (super.isNotBigDeciIntPositif(wsEditRet.mnt, "DEBUT")) {
                trouve = false;
            }
        }
        if (trouve && wsEditRet != null) {
            if (wsEditRet.mnt.compareTo(BigDecimal.ONE) < 0) {
                messageC("EF026", " >= 1");
                trouve = false;
            }
        }
        // debut9 is only replaced when the start passes, so after a rejected start the size check
        // below still uses the previous debut9.
        if (!trouve) {
            errOnField(iManip, donneesOK);
        } else {
            //debut numerique >= 1
            if (wsEditRet != null) { debut9 = wsEditRet.mnt.intValue();
            }
        }
        // LONGUEUR
        trouve = true;
        // Length goes through the same chain; when it passes, it is kept in longueur9.
        iManip = panel1.longueur;
        sCode = iManip.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", " LONGUEUR");
            trouve = false;
        }
        // ISBIGINTDECI
        if (trouve) { wsEditRet = super.traiteInt(); // Gfmt, GtfManip
        }
        if (trouve && wsEditRet != null) {
            if (super.isNotBigDeciIntPositif(wsEditRet.mnt, "LONGUEUR")) {
                trouve = false;
            }
        }
        if (trouve && wsEditRet != null) {
            if (wsEditRet.mnt.compareTo(BigDecimal.ONE) < 0) {
                messageC("EF026", " >= 1");
                trouve = false;
            }
        }
        if (trouve && wsEditRet != null) {
            longueur9 = wsEditRet.mnt.intValue();
        }
        // longueurOK records that longueur9 holds the length typed now; the date and default
        // checks rely on it, because the size check below can still change trouve.
        boolean longueurOK = trouve && wsEditRet != null;

        // controle taille : la zone doit tenir dans la colonne
        if (trouve && ((debut9 + longueur9) - 1 > tg.getLength())) {
            // Worked example: start 5 and length 4 end at 5 + 4 - 1 = 8, which is accepted for a
            // column of length 8 and refused with EF036 for length 7.
            messageC("EF036");
            trouve = false;
        }
        // A failed length or size check is charged to longueur, not to debut.
        if (!trouve) { errOnField(iManip, donneesOK); }

        //Type Donnees 1-1 (D,M,N,L,A,F)
        iManip = panel1.type_don;
        sCode = iManip.i_man_getCurrentText();
        panel1.type_don_l.i_man_setTextOuCode("");
        trouve = true;
        // ISOBLANK
        if (Utils_04.isBlank(sCode)) {
            messageC(
                    "ET002", panel1.l_type_don.i_man_getCurrentText());
            trouve = false;
        }
        if (trouve) {
            // The type must exist in content list "006"; its short French description fills the
            // label.
            Tbtable_content tc = Listes.p901_lecture(Listes.L_TB_CONTENT, "006", sCode);
            if (tc == null) {
                messageC("ET003", panel1.l_type_don.i_man_getCurrentText() + " " + sCode);
                trouve = false;
            } else {
                panel1.type_don_l.i_man_setTextOuCode(tc.getLibAbrFr());
            }
        }

        // Type date : controle longueur (8)
        if (trouve && longueurOK && sCode.equals("D") && (longueur9 != (8))) {
            // Type "D" needs a length of exactly 8: a length of 6 gives ET003 with the column
            // label and the length text, longueur turns red, and the error is charged to type_don.
            // The check is skipped when the length itself failed.
            messageC(
                    "ET003", panel1.l_colonne.i_man_getCurrentText() + " " + panel1.longueur.i_man_getCurrentText().trim());
            panel1.longueur.i_man_prepareCouleur(Color.RED);
            trouve = false;
        }
        if (!trouve) { errOnField(iManip, donneesOK); }

        //Obligatoire 1-1 Table oblig YN
        iManip = panel1.obligatoire;
        // checkON validates the flag against the field's label text; the label beside it is
        // refreshed from the typed value even when the check fails.
        if (!super.checkON(iManip.i_man_getCurrentText(), panel1.l_obligatoire.getText().trim())) {
            errOnField(iManip, donneesOK);
        }
        //populate libelle
        panel1.obligatoire_l.setText(Utils_04.onToLib(lngUsr, iManip.i_man_getCurrentText()));

        //tb 1-4 Item de table table : contenues dans Tbtable
        iManip = panel1.tb;
        // The linked table is optional; when given, it must exist in L_TGEN, and its description
        // fills tb_l.
        sCode = iManip.i_man_getCurrentText();
        panel1.tb_l.i_man_setTextOuCode("");
        trouve = true;
        if (Utils_04.isNotBlank(sCode)) {
            Tbtable tb = Listes.p902_lecture(Listes.L_TGEN, sCode);
            if (tb == null) {
                messageC(
                        "ET003", panel1.l_tb.i_man_getCurrentText() + " " + sCode);
                trouve = false;
            } else {
                panel1.tb_l.i_man_setTextOuCode(tb.getLibLngUsr());
            }
        }
        if (!trouve) { errOnField(iManip, donneesOK); }
        //cleHaute 1-9 : necessite une table
        iManip = panel1.cleHte;
        sCode = iManip.i_man_getCurrentText();
        trouve = true;
        // A parent key is only allowed together with a linked table: cleHte "ABC" with a blank tb
        // gives EF011, tb turns red, and the error is charged to cleHte.
        if (Utils_04.isNotBlank(sCode) && Utils_04.isBlank(panel1.tb.i_man_getCurrentText())) {
            panel1.tb.i_man_prepareCouleur(Color.RED);
            messageC("EF011");
            trouve = false;
        }
        if (!trouve) { errOnField(iManip, donneesOK); }
        //defaut 1-20
        iManip = panel1.defaut;
        sCode = iManip.i_man_getCurrentText();
        trouve = true;
        // Once trimmed, the default may not be longer than the zone: with length 3, "ABCD" gives
        // EF037 and longueur turns red; without a valid length, this check is skipped.
        if (longueurOK && Utils_04.isNotBlank(sCode) && sCode.trim().length() > (longueur9)) {
            panel1.longueur.i_man_prepareCouleur(Color.RED);
            messageC("EF037");
            trouve = false;
        }

        if (!trouve) { errOnField(iManip, donneesOK); }

        // Returns donneesOK, the flag passed to errOnField at each failure above.
        return donneesOK.get();
    }

    /**
     * controle 2 de donnees de lecran pnl 2
     * tous precheck doivent tourner puis P222 puis P225
     */
    @Override
    public boolean P220_preCheck2() {

        // A blank English label defaults to the French label, right-trimmed and lower-cased, e.g.
        // "Code Pays  " becomes "code pays".
        if (Utils_04.isBlank(panel2.lib_en.i_man_getCurrentText())) {
            String sCode = Utils_04.rTrim(panel1.libFr.getText());
            panel2.lib_en.setText(sCode.toLowerCase());
        }
        // A blank translation code defaults to "A", which then goes through the same list "016"
        // lookup as a typed code.
        if (Utils_04.isBlank(panel2.lib_en_cd_trad.i_man_getCurrentText())) {
            panel2.lib_en_cd_trad.i_man_setTextOuCode("A");
        }
        String sCode = panel2.lib_en_cd_trad.i_man_getCurrentText();
        Tbtable_content l_cd_trad = Listes.p901_lecture(Listes.L_TB_CONTENT, "016", sCode);
        // An unknown code is an error only when it is non-blank; in either case its label is
        // emptied.
        if (l_cd_trad == null) {
            if (Utils_04.isNotBlank(sCode)) {
                messageC("ET003", panel2.lib_en_cd_trad.i_man_getCurrentText() + " " + sCode);
                errOnField(panel2.lib_en_cd_trad, donneesOK);
            }
            panel2.lib_en_cd_trad_l.i_man_setAndMemoText("");
        } else {
            panel2.lib_en_cd_trad_l.i_man_setAndMemoText(l_cd_trad.getLibAbrLngUsr());
        }
        return donneesOK.get();
    }

    /**
     * Lecture en base des descriptions de meme table et meme filtre
     */
    @Override
    public Object P222_donnees_ecran_IsOK_w(int idW) {
        // Selects on table code and filter only (SELECT_01), so the list holds every stored
        // sequence of that table and filter, the one being edited included.
        JSONObject keySelect01 = Tbtable_desc.keyForSelect01(panel1.table_id.i_man_getCurrentText(),
                panel1.filtre.getText());
        try {
            listeEnBase = Modele.getInstance().dbManager
                    .p600_selectMultiple(Enms.AccesType.SELECT_01, Tbtable_desc.class, keySelect01, Enms.DeuxFois.OUI);
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            // A failed read clears donneesOK so the request stops; listeEnBase is not reassigned.
            donneesOK.compareAndSet(true, false);//arret requete
        }
        // Always returns null; the list reaches P225 through listeEnBase.
        return null;
    }

    /**
     * controles inter-dependence des champs de saisie 1 et 2 doivent prealablement
     * etre controles OK sinon alert uniquement
     *
     */
    @Override
    public boolean P225_donnees_ecran_IsOK_done() {
        // Without a loaded list there is nothing to compare, so the check passes.
        if (listeEnBase == null) {
            return true;
        }
        // The typed start and length give the range the zone covers, e.g. start 5 and length 4
        // give 5..8.
        int idDebut = Integer.parseInt(panel1.debut.i_man_getCurrentText().trim());
        int idFin = (idDebut + Integer.parseInt(panel1.longueur.i_man_getCurrentText().trim())) - 1;
        for (Tbtable_desc td : listeEnBase) {
            // The stored row with the typed sequence number is the record itself and is skipped.
            if (td.getNoSeq() == (Integer.parseInt(panel1.no_seq.i_man_getCurrentText().trim()))) {
                continue;
            }
            // Two ranges overlap when each starts no later than the other ends: typed 5..8 against
            // a stored 8..10 in the same column share position 8 and give EF027, while a stored
            // 9..10 would not.
            int fin = (td.getDebut() + td.getLongueur()) - 1;
            if (td.getColonne().equals(panel1.colonne.i_man_getCurrentText().trim())) {
                if ((idFin >= td.getDebut() && idDebut <= fin)) {
                    messageC(
                            "EF027", "n.seq " + td.getNoSeq() + " " + td.getLibFr());
                    panel1.debut.i_man_prepareCouleur(Color.RED);
                    // errOnField is only called while donneesOK is still true, so only the first
                    // failure charges a field; every conflict still gets its own message, and
                    // debut turns red each time.
                    if (donneesOK.get()) {
                        errOnField(panel1.longueur, donneesOK);
                    }
                }
            }
            // Line numbers must be unique within the table and filter, whatever the column:
            // another sequence already on the typed no_ligne gives EF028.
            if (td.getNoLigne() == (Integer.parseInt(panel1.no_ligne.i_man_getCurrentText().trim()))) {
                messageC(
                        "EF028", td.getNoSeq() + " " + td.getLibFr());
                if (donneesOK.get()) {
                    errOnField(panel1.no_ligne, donneesOK);
                }
            }
        }
        return donneesOK.get();
    }

    /**
     * Traitement 3 :
     * enregistrement en base
     */
    @Override
    public boolean P300_traitementIsOK() {// oui log
        // The log entry carries the current transaction code as both action and transaction.
        Tblog log = new Tblog();

        log.setCdAction(trn.getCdTran());
        log.setTransaction(trn.getCdTran());

        // The new record combines widget texts, sequence and line numbers reparsed with
        // Gfmt.stringToQte, and the debut9 and longueur9 kept by P220_preCheck1; the mandatory
        // flag is converted with onToSto before storage.
        Tbtable_desc newRec =
                new Tbtable_desc(panel1.table_id.i_man_getCurrentText(), panel1.filtre.getText(), Gfmt
                        .stringToQte(panel1.no_seq.getText(), panel1.no_seq.getColumns(), Gfmt.Signee.NON).mnt.intValue(), Gfmt
                        .stringToQte(panel1.no_ligne.getText(), panel1.no_ligne.getColumns(), Gfmt.Signee.NON).mnt.intValue(),
                        panel1.colonne.i_man_getCurrentText(), panel1.libFr.getText(), panel2.lib_en.getText(),
                        panel2.lib_en_cd_trad.i_man_getCurrentText(), debut9, longueur9,
                        panel1.type_don.i_man_getCurrentText(), Utils_04.onToSto(lngUsr, panel1.obligatoire.getCurrentCode()),
                        panel1.tb.getCurrentCode(), panel1.cleHte.i_man_getCurrentText(), panel1.defaut.i_man_getCurrentText());
        // P305_traitementFicheIsOK receives the old row lu (null on creation), the new record and
        // the log.
        return P305_traitementFicheIsOK(lu, newRec, log);
    }

    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        // Builds the key handed to another transaction: the detail codes get the table code padded
        // to 3, the filter padded to 10 and the sequence (e.g. 3 + 10 + 1 = 14 characters for
        // sequence "3"); IFTL gets only the first two parts; any other code leaves retk as
        // created.
        Contexte.RetKeyFor retk = new Contexte.RetKeyFor();
        switch (sNewTrn) {
            case "ILTD":
            case "XLTD":
            case "MLTD":
            case IFTD:
            case MFTD:
            case SFTD:
                retk.retCleTsu =
                        Utils_04.rPad(panel1.table_id.getCurrentCode(), 3) + Utils_04.rPad(panel1.filtre.i_man_getCurrentText(), 10) + panel1.no_seq.i_man_getCurrentText();
                break;
            case "IFTL":
                retk.retCleTsu =
                        Utils_04.rPad(panel1.table_id.getCurrentCode(), 3) + Utils_04.rPad(panel1.filtre.i_man_getCurrentText(), 10);
                break;
            default:
        }
        return retk;
    }

    /**
     * Key part shared by both panels: table code combo with its description, filter, and sequence
     * field, each with its label, sized and placed the same way on either panel.
     */
    public abstract class IFTDa extends Contenu {
        protected int lastLine;
        GLabelHtml l_table_id_filtre;
        Cb<Tbtable> table_id;
        TfAvecUpDown filtre;
        GLabelGtf table_id_l;
        GLabelHtml l_no_seq;
        TfAvecUpDown no_seq;

        /**
         * Creates the key widgets and registers them through nrh.ajoute with levels 1 and 2;
         * subclasses add their own widgets after calling super().
         */
        public IFTDa() {
            super();
            setLayout(null);
            // ---------------- prem niveau : ---------------
            l_table_id_filtre = new GLabelHtml(labels.getTxt(1));
            l_table_id_filtre.setName("l_table_id_filtre");
            // The combo lists Listes.L_TGEN, which is why the outer constructor sets that list
            // before building any panel.
            table_id = new Cb<>(Listes.L_TGEN, Cb.MemeLargeur.Non);
            table_id.setEdtr(new CbEdtr(table_id, 3), true);
            table_id.setName("table_id");
            table_id_l = new GLabelGtf(40);
            table_id_l.setName("table_id_l");
            // ---------------- 2  ---------------
            filtre = new TfAvecUpDown(10, I_Manipulator.MAJUSCULE.Oui);
            filtre.setName("filtre");
            // ---------------- 3 ---------------
            l_no_seq = new GLabelHtml(labels.getTxt(5));
            l_no_seq.setName("l_no_seq");
            no_seq = new TfAvecUpDown(2, I_Manipulator.MAJUSCULE.Oui);
            no_seq.setName("no_seq");
            // -------------------------- remplissage
            // ---------------- prem niveau : ---------------
            nrh.ajoute(1, table_id);
            // ---------------- 2 ---------------
            nrh.ajoute(1, filtre);
            // ---------------- 3 ---------------
            nrh.ajoute(2, no_seq);
        }

        /**
         * Applies the font, derives widths from the font metrics, and chains the key widgets left
         * to right; both subclasses call it at the start of sizeContenu.
         */
        protected void sizeCont() {
            l_table_id_filtre.setFont(fonte);
            table_id.setFont(fonte);
            table_id_l.setFont(fonte);
            filtre.setFontEtListener(fonte);
            l_no_seq.setFont(fonte);
            no_seq.setFontEtListener(fonte);
            // ---------------- 4 ---------------
            super.timestamp_02_Fonte(); // initialise metrics fonte...

            //---------------- debut std
            lgDeb = 4;
            // lgDeb restarts at 4 on every sizing, and lastLine is one less than
            // DbManager.nbLignes21; each row a subclass places must stay below lastLine.
            lastLine = DbManager.nbLignes21 - 1;
            l_table_id_filtre.setLargeur(metrics);
            table_id.setLargeur(metrics);
            filtre.setLargeur(metrics);
            table_id_l.setLargeur(metrics);
            // ---------------- l.2
            l_no_seq.largeur = l_table_id_filtre.largeur;
            no_seq.setLargeur(metrics);
            // Each widget starts one horizontalSpacing after the end of the previous one on its
            // line.
            table_id.debut = l_table_id_filtre.fin() + horizontalSpacing;
            filtre.debut = table_id.fin() + horizontalSpacing;
            table_id_l.debut = filtre.fin() + horizontalSpacing;
            // ---------------- l.3
            no_seq.debut = l_no_seq.fin() + horizontalSpacing;

        }

    }

    /**
     * French panel: the shared key part plus nine rows describing the zone.
     */
    public class IFTDn1 extends IFTDa {

        final GLabelHtml l_no_ligne;
        final TfAvecUpDown no_ligne;
        final TfAvecUpDown libFr;
        // ----------------------------------------- 2---
        final GLabelHtml l_colonne;
        final Cb<Tbtable_content> colonne;
        final GLabelGtf colonne_l;
        final TfAvecUpDown debut, longueur;
        // ----------------------------------------- 3---
        final GLabelHtml l_type_don;
        final Cb<Tbtable_content> type_don;
        final GLabelGtf type_don_l;
        // ----------------------------------------- 4----
        final GLabelHtml l_obligatoire;
        final Cb obligatoire;
        final GLabelGtf obligatoire_l;
        // ---------------------------------------- 5----
        final GLabelHtml l_tb;
        final Cb tb;
        final GLabelGtf tb_l;
        // ----------------------------------------- 6----
        final GLabelHtml l_cleHte;
        final TfAvecUpDown cleHte;
        // ----------------------------------------- 7----
        final GLabelHtml l_defaut;
        final TfAvecUpDown defaut;

        /**
         * Creates every data widget before timestamp_01_Create, then registers them with levels 3
         * to 9 and calls fini().
         */
        public IFTDn1() {
            super();
            // ---------------------2
            l_no_ligne = new GLabelHtml(labels.getTxt(10));
            l_no_ligne.setName("lb_41_no_ligne");
            no_ligne = new TfAvecUpDown(2, I_Manipulator.MAJUSCULE.Oui);
            no_ligne.setName("gtf_42_no_ligne");
            // *********************************************************************************
            l_colonne = new GLabelHtml(labels.getTxt(15));
            l_colonne.setName("lb_51_colonne");
            // Column choices come from content list "005", the same list used to show colonne_l.
            colonne = new Cb<>(Listes.p900_browse(Listes.L_TB_CONTENT, "005"), Cb.MemeLargeur.Non);
            colonne.setEdtr(new CbEdtr(colonne, 1), true);
            colonne.setName("gcb_12_table_id");
            colonne_l = new GLabelGtf(10);
            colonne_l.setName("lb_53_colonne_l");

            // --------------- 2
            libFr = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Non);
            libFr.setName("gtf_62_lib");
            // ---------------------2
            debut = new TfAvecUpDown(2, I_Manipulator.MAJUSCULE.Oui);
            debut.setName("gtf_72_debut");
            // ---------------- 3
            longueur = new TfAvecUpDown(2, I_Manipulator.MAJUSCULE.Oui);
            longueur.setName("gtf_73_longueur");
            // ************************************************************************************
            l_type_don = new GLabelHtml(labels.getTxt(20));
            l_type_don.setName("lb_81_type_don");
            type_don = new Cb<>(Listes.p900_browse(Listes.L_TB_CONTENT, "006"), Cb.MemeLargeur.Non);
            type_don.setEdtr(new CbEdtr(type_don, 1), false);
            type_don.setName("gcb_82_type_don");
            type_don_l = new GLabelGtf(20);
            type_don_l.setName("lb_83_type_don_l");

            // ------------------------------- 4
            l_obligatoire = new GLabelHtml(labels.getTxt(25));
            l_obligatoire.setName("lb_61_obligatoire");
            // Mandatory flag choices come from list "102" in the user's language.
            obligatoire = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            obligatoire.setEdtr(new CbEdtr(obligatoire, 1), false);
            obligatoire.setName("gcb_61_obligatoire");
            obligatoire_l = new GLabelGtf(3);
            obligatoire_l.setName("lb_63_obligatoire_l");
            // -------------------------------- 5
            l_tb = new GLabelHtml(labels.getTxt(30));
            l_tb.setName("lb_71_tb");
            tb = new Cb<>(Listes.L_TGEN, Cb.MemeLargeur.Non);
            tb.setEdtr(new CbEdtr(tb, 3), true);
            tb.setName("gcb_72_tb");
            tb_l = new GLabelGtf(40);
            tb_l.setName("lb_73_tb_l");
            // ----------------------------6
            l_cleHte = new GLabelHtml(labels.getTxt(35));
            l_cleHte.setName("lb_81_cleHte");
            cleHte = new TfAvecUpDown(9, I_Manipulator.MAJUSCULE.Oui);
            cleHte.setName("gtf_82_cleHte");
            // ---------------------------- 7
            l_defaut = new GLabelHtml(labels.getTxt(40));
            l_defaut.setName("lb_91_defaut");
            defaut = new TfAvecUpDown(20, I_Manipulator.MAJUSCULE.Oui);
            defaut.setName("gtf_92_defaut");
            // --------------------------- fin
            super.timestamp_01_Create();
            nrh.ajoute(3, no_ligne);
            nrh.ajoute(3, libFr);
            // ----------------------------- 2
            nrh.ajoute(4, colonne);
            nrh.ajoute(4, debut);
            nrh.ajoute(4, longueur);
            // ----------------------------- 3
            nrh.ajoute(5, type_don);
            // ----------------------------- 4
            nrh.ajoute(6, obligatoire);
            // ----------------------------- 5
            nrh.ajoute(7, tb);
            // ----------------------------- 6
            nrh.ajoute(8, cleHte);
            // ------------------------------ 7
            nrh.ajoute(9, defaut);
            // Focus starts on the inherited table code combo.
            firstToFocus = table_id;
            fini();
        }

        /**
         * Lays the widgets out row by row, with lgDeb as the current row: the key takes the first
         * two rows, a blank row precedes the data, and a second blank row precedes the linked
         * table row.
         */
        @Override
        public void sizeContenu(Contenu.PremierSize premier) {
            logger.info("sizeContenu");
            //---------------- debut std
            if (super.resizeInutile()) { return; }
            // Does nothing when resizeInutile() says so; otherwise the key part is sized first,
            // which also resets lgDeb to 4.
            super.sizeCont();

            l_no_ligne.setFont(fonte);
            no_ligne.setFontEtListener(fonte);
            // The French label is the only field shown in bold.
            libFr.setFontEtListener(fonte.deriveFont(Font.BOLD));
            // ------------------------------------------------- 2---
            l_colonne.setFont(fonte);
            colonne.setFont(fonte);
            colonne_l.setFont(fonte);
            // ---------------------------------------------------
            debut.setFontEtListener(fonte);
            longueur.setFontEtListener(fonte);
            // ----------------------- 3---
            l_type_don.setFont(fonte);
            type_don.setFont(fonte);
            type_don_l.setFont(fonte);
            // ---------------------------------------- 4----
            l_obligatoire.setFont(fonte);
            obligatoire.setFont(fonte);
            obligatoire_l.setFont(fonte);
            // --------------------------------------------5---
            l_tb.setFont(fonte);
            tb.setFont(fonte);
            tb_l.setFont(fonte);
            // --------------------------------------------6---
            l_cleHte.setFont(fonte);
            cleHte.setFont(fonte);
            // --------------------------------------7----
            l_defaut.setFont(fonte);
            defaut.setFont(fonte);
            // -----------------------------------------------//set largeur
            l_no_ligne.setLargeur(metrics);
            no_ligne.setLargeur(metrics);
            libFr.setLargeur(metrics);
            // --------------------------------------2---
            l_colonne.largeur = l_no_ligne.largeur;
            colonne.setLargeur(metrics);
            colonne_l.setLargeur(metrics);
            // --------------------------------------
            debut.setLargeur(metrics);
            // --------------------------------------3---
            longueur.setLargeur(metrics);
            // --------------------------------------
            l_type_don.largeur = l_no_ligne.largeur;
            type_don.setLargeur(metrics);
            type_don_l.setLargeur(metrics);
            // --------------------------------------- 4---
            l_obligatoire.largeur = l_no_ligne.largeur;
            obligatoire.setLargeur(metrics);
            obligatoire_l.setLargeur(metrics);
            // -----------------------------------------5---
            l_tb.largeur = l_no_ligne.largeur;
            tb.setLargeur(metrics);
            tb_l.setLargeur(metrics);
            // -----------------------------------------6---
            l_cleHte.largeur = l_no_ligne.largeur;
            cleHte.setLargeur(metrics);
            // -------------------------------------------7---
            l_defaut.largeur = l_no_ligne.largeur;
            defaut.setLargeur(metrics);
            // ---------------------------------------------
            super.timestamp_03_Dimensions();
            //----------------------------------------------------calcul debut
            no_ligne.debut = l_no_ligne.fin() + horizontalSpacing;
            libFr.debut = no_ligne.fin() + horizontalSpacing;
            // --------------------------------------2---
            colonne.debut = l_colonne.fin() + horizontalSpacing;
            // colonne_l and type_don_l start where libFr starts (after no_ligne), not after their
            // own combos.
            colonne_l.debut = no_ligne.fin() + horizontalSpacing;
            // debut and longueur follow colonne_l, with gaps of two and four spacings.
            debut.debut = colonne_l.fin() + (2 * horizontalSpacing);
            longueur.debut = debut.fin() + (4 * horizontalSpacing);
            // --------------------------------------------------3---
            type_don.debut = l_type_don.fin() + horizontalSpacing;
            type_don_l.debut = no_ligne.fin() + horizontalSpacing;
            // ---------------------------------------4---
            obligatoire.debut = l_obligatoire.fin() + horizontalSpacing;
            // obligatoire_l aligns with type_don_l.
            obligatoire_l.debut = type_don_l.debut;
            // ----------------------------------------5---
            tb.debut = l_tb.fin() + horizontalSpacing;
            tb_l.debut = tb.fin() + horizontalSpacing;
            // ----------------------------------------6
            cleHte.debut = l_cleHte.fin() + horizontalSpacing;
            // ----------------------------------------7
            defaut.debut = l_defaut.fin() + horizontalSpacing;
            // --------------------------------------------------remplissage
            //--------------------------niveau1-----------------------------
            lgDeb += 1;
            // Starting from 4, the rows used are 5, 6, 8, 9, 10, 11, 13, 14 and 15, so lastLine
            // must exceed 15, otherwise an UnsupportedOperationException is thrown.
            if (lgDeb >= lastLine) { throw new UnsupportedOperationException("trop de lignes"); }
            setBounds(l_table_id_filtre);
            setBounds(table_id);
            setBounds(filtre);
            setBounds(table_id_l);
            // --------------------------niveau 2-----------------------------
            lgDeb += 1;
            if (lgDeb >= lastLine) { throw new UnsupportedOperationException("trop de lignes");}
            setBounds(l_no_seq);
            setBounds(no_seq);
            //--------------------------niveau 3-----------------------------
            lgDeb += 2; // saut d'une ligne vide
            if (lgDeb >= lastLine) { throw new UnsupportedOperationException("trop de lignes"); }
            setBounds(l_no_ligne);
            setBounds(no_ligne);
            setBounds(libFr);
            //--------------------------niveau 4-----------------------------
            lgDeb += 1;
            if (lgDeb >= lastLine) { throw new UnsupportedOperationException("trop de lignes"); }

            setBounds(l_colonne);
            setBounds(colonne);
            setBounds(colonne_l);
            setBounds(debut);
            setBounds(longueur);

            //--------------------------niveau 5-----------------------------
            lgDeb += 1;
            if (lgDeb >= lastLine) { throw new UnsupportedOperationException("trop de lignes"); }
            setBounds(l_type_don);
            setBounds(type_don);
            setBounds(type_don_l);
            //--------------------------niveau 6-----------------------------
            lgDeb += 1;
            if (lgDeb >= lastLine) { throw new UnsupportedOperationException("trop de lignes"); }
            setBounds(l_obligatoire);
            setBounds(obligatoire);
            setBounds(obligatoire_l);
            //--------------------------niveau 7-----------------------------
            lgDeb += 2;
            if (lgDeb >= lastLine) { throw new UnsupportedOperationException("trop de lignes"); }
            setBounds(l_tb);
            setBounds(tb);
            setBounds(tb_l);
            //--------------------------niveau 8-----------------------------
            lgDeb += 1;
            if (lgDeb >= lastLine) { throw new UnsupportedOperationException("trop de lignes"); }
            setBounds(l_cleHte);
            setBounds(cleHte);
            //---------------------------niveau 9------------------------------
            lgDeb += 1;
            if (lgDeb >= lastLine) { throw new UnsupportedOperationException("trop de lignes"); }
            setBounds(l_defaut);
            setBounds(defaut);
            // ------------------------------------------finalisation
            lgDeb = lastLine;
            super.timestamp_04_Bounds(premier);

            // Adding only when premier is OUI keeps later resizes from adding the widgets a second
            // time; they are only moved then.
            if (premier == PremierSize.OUI) {// ordre tabulation
                add(l_table_id_filtre);        // niveau 1
                add(table_id);
                add(table_id_l);
                add(filtre);
                add(l_no_seq);             // niveau 2
                add(no_seq);
                add(l_no_ligne);           // niveau 3
                add(no_ligne);
                add(libFr);
                add(l_colonne);            // niveau 4
                add(colonne);
                add(colonne_l);
                add(debut);
                add(longueur);
                add(l_type_don);           // niveau 5
                add(type_don);
                add(type_don_l);
                add(l_obligatoire);        // niveau 6
                add(obligatoire);
                add(obligatoire_l);
                add(l_tb);                 // niveau 7
                add(tb);
                add(tb_l);
                add(l_cleHte);             // niveau 8
                add(cleHte);
                add(l_defaut);             // niveau 9
                add(defaut);
            }
        }
    }

    /**
     * English panel: the same key part plus one row holding the English label, its translation
     * code and the code's description.
     */
    public class IFTDn2 extends IFTDa {
        final GLabelHtml l_anglais;
        final GLabelHtml l_lib_en;
        final TfAvecUpDown lib_en;
        Cb lib_en_cd_trad;
        GLabelGtf lib_en_cd_trad_l;

        public IFTDn2() {
            super();
            // ---------------- GL Anglais : ---------------
            l_anglais = new GLabelHtml(labels.getTxt(50));
            l_anglais.setName("l_anglais");
            // ---------------- GTF LIB_EN    : ---------------
            l_lib_en = new GLabelHtml(labels.getTxt(55));
            l_lib_en.setName("l_lib_en");
            lib_en = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Non);
            lib_en.setName("lib_en");
            // Translation codes come from list "016", the list also used to check them in
            // P220_preCheck2 and to show them in P401_lireDbToPnl.
            lib_en_cd_trad = new Cb<>(Listes.p900_browse("016"), Cb.MemeLargeur.Non);
            lib_en_cd_trad.setEdtr(new CbEdtr(lib_en_cd_trad, 1), true);
            lib_en_cd_trad_l = new GLabelGtf(20);
            //---------------
            lib_en_cd_trad.setName("cd_trad_en");
            lib_en_cd_trad_l.setName("cd_trad_en_l");
            // ---------------- fin : ---------------
            super.timestamp_01_Create();
            nrh.ajoute(3, lib_en);
            nrh.ajoute(3, lib_en_cd_trad);
            firstToFocus = table_id;
            super.fini();
        }

        /**
         * Same layout rules as IFTDn1, but with three rows: starting from 4, it uses rows 5, 6 and
         * 8, so lastLine must exceed 8.
         */
        @Override
        public void sizeContenu(Contenu.PremierSize premier) {
            logger.info("sizeContenu");
            if (super.resizeInutile()) {           return;       }//---------------- debut std
            super.sizeCont();
            // ---------------- GL Anglais : ---------------
            l_anglais.setFont(fonte);
            l_lib_en.setFont(fonte);
            lib_en.setFontEtListener(fonte);
            lib_en_cd_trad.setFont(fonte);
            lib_en_cd_trad_l.setFont(fonte);
            // ---------------- set largeurs
            l_anglais.setLargeur(metrics);
            l_lib_en.setLargeur(metrics);
            lib_en.setLargeur(metrics);
            lib_en_cd_trad.setLargeur(metrics);
            lib_en_cd_trad_l.setLargeur(metrics);
            // ----------------------------------------------------calcul debut
            l_lib_en.debut = l_anglais.fin();
            lib_en.debut = l_lib_en.fin() + horizontalSpacing;
            lib_en_cd_trad.debut = lib_en.fin() + horizontalSpacing;
            lib_en_cd_trad_l.debut = lib_en_cd_trad.fin() + horizontalSpacing;
            //-------------------------------------------------- remplissage
            //--------------------------niveau1-----------------------------
            lgDeb += 1;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_table_id_filtre);
            setBounds(table_id);
            setBounds(filtre);
            setBounds(table_id_l);
            // --------------------------niveau 2-----------------------------
            lgDeb += 1;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_no_seq);
            setBounds(no_seq);
            //--------------------------- niveau 3 saut d'une ligne vide--------
            lgDeb += 2;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_anglais);
            setBounds(l_lib_en);
            setBounds(lib_en);
            setBounds(lib_en_cd_trad);
            setBounds(lib_en_cd_trad_l);//tout niveau 3
            // lgDeb is left at lastLine; the next sizing resets it through sizeCont.
            lgDeb = lastLine;
            super.timestamp_04_Bounds(premier);
            // ---------------- ordre tabulation
            if (premier == Contenu.PremierSize.OUI) {
                add(l_table_id_filtre);
                add(table_id);
                add(table_id_l);
                add(filtre);
                add(l_no_seq);
                add(no_seq);
                add(l_anglais);
                add(l_lib_en);
                add(lib_en);
                add(lib_en_cd_trad);
                add(lib_en_cd_trad_l);

            }
        }

    }

}
