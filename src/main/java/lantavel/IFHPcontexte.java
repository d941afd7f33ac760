/*
 * Drives a two-screen entry form for a record keyed by an id and a sequence number that carries a
 * margin, an alignment code, a French text, an English text and a translation code. One abstract
 * inner panel class builds the shared key, margin and alignment widgets, and the French and
 * English subclasses add their own text area and, on the English side, the translation code.
 * Before each key or data check the context copies the shared values from the screen being shown
 * into the other panel, so both screens stay in step and the checks can read the French panel
 * alone. The overridden hooks pass state through fields: the key check stores the parsed sequence
 * in noSeq, the data check stores the parsed margin in margeI, the database read stores the found
 * record in lu, and the record build combines them with the panel texts.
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

import b_table_02.c_vue.GContainerTextArea;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.Tbhelp;
import entit.Tblog;
import entit.Tbtable_content;
import entit.complexe.debranch.param.ParamIfhp;
import entit.usedby.TbhelpUsedBy;

import helpers.Labels;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

/**
 * Context class that wires the two panels into the base context and implements its numbered key,
 * data, read, navigation and key-passing hooks.
 */
public class IFHPcontexte extends ZContexteAdapter {


    /**
     * Transaction codes for which P600_keyFor packs the current id and sequence into a key for the
     * called transaction.
     */
    public static final String IFHP = "IFHP";
    public static final String SFHP = "SFHP";
    public static final String MFHP = "MFHP";
    private final static Logger logger = LogManager.getLogger(IFHPcontexte.class.getName());
 
 
    /**
     * Both panels are built over the same list of codes and are kept mirrored on their key, margin
     * and alignment fields.
     */
    private final IFHPn_fr panel_1_fr;
    private final IFHPn_en panel_2_en;

    /**
     * Record found by previous/next navigation; P400_lireDb reuses it instead of reading again
     * when the treatment type reports isF3F15.
     */
    Tbhelp next;
    /**
     * Record read for the current key; null means none was found, which makes the context switch
     * to creation and passes null as the old record to P305_traitementFicheIsOK.
     */
    Tbhelp lu;
    /**
     * Filled by P130cleIsOK_w only in suppression mode; P120 resets it to an empty list, so if the
     * query throws, P135 scans nothing rather than a stale result.
     */
    private List<TbhelpUsedBy> helpToCheckBeforeDelete;
    /**
     * Parsed values kept from the key and data checks; both stay 0 until a check succeeds and are
     * used for the read and for the new record.
     */
    private int noSeq = 0;
    private int margeI = 0;

    /**
     * Result of the base traiteInt parse of the field in iManip; a null result is treated like
     * invalid input in every check below.
     */
    private WsEdit wsEditRet = null;

    /**
     * Registers each panel's widgets in the base lists by role: id and no_seq as keys; margin,
     * alignment and text (plus the translation code on the English panel) as data; and the label
     * and last-update widgets that are filled by setText in the third list. Both id combos get a
     * RequestFocusListener so focus lands on the key field when shown.
     */
    public IFHPcontexte(ParamIfhp param) {
        super(param, 2, 1, 0);
        this.labels = new Labels(param.getListeLabels(1));

        panel_1_fr = new IFHPn_fr(param.getCodesHelps());
        panel_2_en = new IFHPn_en(param.getCodesHelps());
        addContenu(panel_1_fr);
        addContenu(panel_2_en);

        panel_1_fr.id.addAncestorListener(new RequestFocusListener(true));
        panel_1_fr.listeChampsCles.add(panel_1_fr.id);
        panel_1_fr.listeChampsCles.add(panel_1_fr.no_seq);


        panel_1_fr.listeChampsDonnees.add(panel_1_fr.marge);
        panel_1_fr.listeChampsDonnees.add(panel_1_fr.alignement);
        panel_1_fr.listeChampsDonnees.add(panel_1_fr.texte_fr);

        panel_1_fr.listeChampsLibCle.add(panel_1_fr.alignement_l);
        panel_1_fr.listeChampsLibCle.add(panel_1_fr.dtMaj);
        panel_1_fr.listeChampsLibCle.add(panel_1_fr.persMaj);

        panel_2_en.id.addAncestorListener(new RequestFocusListener(true));
        panel_2_en.listeChampsCles.add(panel_2_en.id);
        panel_2_en.listeChampsCles.add(panel_2_en.no_seq);


        panel_2_en.listeChampsDonnees.add(panel_2_en.marge);
        panel_2_en.listeChampsDonnees.add(panel_2_en.alignement);

        panel_2_en.listeChampsDonnees.add(panel_2_en.cd_trad);
        panel_2_en.listeChampsDonnees.add(panel_2_en.texte_en);

        panel_2_en.listeChampsLibCle.add(panel_2_en.alignement_l);
        panel_2_en.listeChampsLibCle.add(panel_2_en.cd_trad_l);
        panel_2_en.listeChampsLibCle.add(panel_2_en.dtMaj);
        panel_2_en.listeChampsLibCle.add(panel_2_en.persMaj);

    }

    @Override
    public void P010valDefCles() {
        String sCode;
        if (cleTsu != null) {
            sCode = Utils_04.substring(cleTsu, 1, 15).trim();
            panel_1_fr.id.i_man_setTextOuCode(sCode);
            panel_2_en.id.i_man_setTextOuCode(sCode);
            sCode = Utils_04.substring(cleTsu, 16, 1);
            if (Utils_04.isBlank(sCode))
                sCode = "0";
            panel_1_fr.no_seq.i_man_setTextOuCode(sCode);
            panel_2_en.no_seq.i_man_setTextOuCode(sCode);
            cleTsu = null;
        } else {
            if (TYP_TRN_MISE_A_JOUR()) {
                panel_1_fr.no_seq.i_man_setAndMemoText("0");
                panel_2_en.no_seq.i_man_setAndMemoText("0");
                panel_1_fr.marge.i_man_setAndMemoText(" 0");
                panel_2_en.marge.i_man_setAndMemoText(" 0");
                panel_1_fr.alignement.i_man_setAndMemoText("J");
                panel_2_en.alignement.i_man_setAndMemoText("J");
            }

        }
    }

    @Override
    public boolean P120quickCleIsOK() {
        String sCode;
        helpToCheckBeforeDelete = new ArrayList<>();
        if (ecran == 2) {
            panel_1_fr.id.i_man_setTextOuCode(panel_2_en.id.i_man_getCurrentText());
            panel_1_fr.no_seq.i_man_setTextOuCode(panel_2_en.no_seq.i_man_getCurrentText());
        } else if (ecran == 1) {
            panel_2_en.id.i_man_setTextOuCode(panel_1_fr.id.i_man_getCurrentText());
            panel_2_en.no_seq.i_man_setTextOuCode(panel_1_fr.no_seq.i_man_getCurrentText());
        }
        // check Id
        trouve = true;
        iManip = panel_1_fr.id;
        if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
            messageC("ET002", panel_1_fr.l_id.i_man_getCurrentText());
            panel_1_fr.id.i_man_prepareCouleur(Color.RED);
            panel_2_en.id.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                keyOK.compareAndSet(true, false);
                panel_1_fr.id.i_man_focusPrepare();
                panel_2_en.id.i_man_focusPrepare();
            }
        }
        trouve = true;
        // iManip is pointed at the sequence field before traiteInt, which takes no argument. A
        // blank value skips the parse; a null parse or a result rejected by isNotBigDeciIntPositif
        // turns the field red on both panels, otherwise the value is kept in noSeq for the read.
        iManip = panel_1_fr.no_seq;
        sCode = iManip.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", panel_1_fr.l_no_seq.i_man_getCurrentText());
            trouve = false;
        }
        if (trouve)
            wsEditRet = super.traiteInt();
        if (trouve && wsEditRet != null && super.isNotBigDeciIntPositif(wsEditRet.mnt, "NO SEQ"))
            trouve = false;
        if (trouve && wsEditRet != null)
            noSeq = wsEditRet.mnt.intValue();
        else {
            panel_1_fr.no_seq.i_man_prepareCouleur(Color.RED);
            panel_2_en.no_seq.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                keyOK.compareAndSet(true, false);
                panel_1_fr.no_seq.i_man_focusPrepare();
                panel_2_en.no_seq.i_man_focusPrepare();
            }
        }
        return keyOK.get();

    }

    @Override
    public Object P130cleIsOK_w(int idW) {
        if (!TYP_TRN_SUPPRESSION())
            return null;

        List<JSONObject> listeToSend = new ArrayList<>();
        JSONObject temp = new JSONObject();
        DbManager.asMap(temp).put("help_id", panel_1_fr.id.i_man_getCurrentText());
        listeToSend.add(temp);

        try {
            helpToCheckBeforeDelete = Modele.getInstance().dbManager.manyFomListe(TbhelpUsedBy.class, listeToSend, Enms.AccesType.SELECT_01);
        } catch (Exception e) {
            logger.info(e);
            keyOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
        }

        return keyOK.get();
    }

    @Override
    public boolean P135cleIsOK_done() {
        iManip = panel_1_fr.id;
        if (TYP_TRN_SUPPRESSION()) {
            for (TbhelpUsedBy tbvub : helpToCheckBeforeDelete) {
                if (tbvub.getHelpID().equalsIgnoreCase(iManip.i_man_getCurrentText())) {
                    messageC("EF023", tbvub.getHelpID() + " -> supprimez d'abord ses références dans " + tbvub.getTable());
                    panel_1_fr.id.i_man_prepareCouleur(Color.RED);
                    panel_2_en.id.i_man_prepareCouleur(Color.RED);
                    if (keyOK.get()) {
                        keyOK.compareAndSet(true, false);
                        panel_1_fr.id.i_man_focusPrepare();
                        panel_2_en.id.i_man_focusPrepare();
                    }
                }
            }
        }
        return keyOK.get();

    }

    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        String sCode;
        if (ecran == 2) {
            panel_1_fr.marge.i_man_setTextOuCode(panel_2_en.marge.i_man_getCurrentText());
            panel_1_fr.alignement.i_man_setTextOuCode(panel_2_en.alignement.i_man_getCurrentText());
        } else if (ecran == 1) {
            panel_2_en.marge.i_man_setTextOuCode(panel_1_fr.marge.i_man_getCurrentText());
            panel_2_en.alignement.i_man_setTextOuCode(panel_1_fr.alignement.i_man_getCurrentText());
        }
        // marge
        trouve = true;
        iManip = panel_1_fr.marge;
        sCode = iManip.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            sCode = " 0";
            iManip.i_man_setTextOuCode(sCode);
            panel_1_fr.marge.i_man_setAndMemoText(sCode);
            panel_2_en.marge.i_man_setAndMemoText(sCode);
        }
        if (trouve)
            wsEditRet = super.traiteInt();
        if (trouve && wsEditRet != null && super.isNotBigDeciIntPositif(wsEditRet.mnt, "MARGE"))
            trouve = false;
        if (trouve && wsEditRet != null)
            margeI = wsEditRet.mnt.intValue();
        else {
            panel_1_fr.marge.i_man_prepareCouleur(Color.RED);
            panel_2_en.marge.i_man_prepareCouleur(Color.RED);
            if (donneesOK.get()) {
                donneesOK.compareAndSet(true, false);
                panel_1_fr.marge.i_man_focusPrepare();
                panel_2_en.marge.i_man_focusPrepare();
            }
        }
        // alignement

        trouve = true;
        iManip = panel_1_fr.alignement;
        sCode = iManip.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            sCode = "J";
            panel_1_fr.alignement.i_man_setAndMemoText(sCode);
            panel_2_en.alignement.i_man_setAndMemoText(sCode);
        }
        Tbtable_content align = Listes.p901_lecture("011", sCode);
        panel_1_fr.alignement_l.setText(align.getLibLngUsr());
        panel_2_en.alignement_l.setText(align.getLibLngUsr());
        if (align.isVide()) {
            messageC("ET003", panel_1_fr.l_align.i_man_getCurrentText());
            trouve = false;
        }
        if (!trouve) {
            panel_1_fr.alignement.i_man_prepareCouleur(Color.RED);
            panel_2_en.alignement.i_man_prepareCouleur(Color.RED);
            if (donneesOK.get()) {
                donneesOK.compareAndSet(true, false);
                panel_1_fr.alignement.i_man_focusPrepare();
                panel_2_en.alignement.i_man_focusPrepare();
            }
        }


        // The result comes from the base precheckMultipleP rather than from donneesOK directly.
        return super.precheckMultipleP();
    }

    @Override
    public boolean P220_preCheck1() {
        // texte de la langue à saisir
        String sCode;
        iManip = panel_1_fr.texte_fr;
        sCode = iManip.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", "texte du help");
            panel_1_fr.texte_fr.i_man_prepareCouleur(Color.RED);
            if (donneesOK.get()) {
                donneesOK.compareAndSet(true, false);
                iManip.i_man_focusPrepare();
            }
        }
        return donneesOK.get();
    }

    @Override
    public boolean P220_preCheck2() {
        String sCode;
        trouve = true;
        iManip = panel_2_en.cd_trad;
        sCode = iManip.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            sCode = "A";
            panel_2_en.cd_trad.i_man_setAndMemoText(sCode);
        }
        Tbtable_content cdTrad = Listes.p901_lecture("016", sCode);
        panel_2_en.txt_en_cd_trad_l.setText(cdTrad.getLibLngUsr());
        if (cdTrad.isVide()) {
            messageC("ET003", panel_2_en.cd_trad.i_man_getCurrentText());
            trouve = false;
        }
        if (!trouve) {
            panel_2_en.cd_trad.i_man_prepareCouleur(Color.RED);
            if (donneesOK.get()) {
                donneesOK.compareAndSet(true, false);
                panel_2_en.cd_trad.i_man_focusPrepare();
            }
        }
        // If the English text is blank and the French one is not, the French text is copied in
        // lower case, e.g. "Aide en ligne" becomes "aide en ligne"; this runs even when the
        // translation code failed.
        if (Utils_04.isBlank(panel_2_en.texte_en.i_man_getCurrentText()) && !Utils_04.isBlank(panel_1_fr.texte_fr.i_man_getCurrentText())) {
            panel_2_en.texte_en.i_man_setTextOuCode(panel_1_fr.texte_fr.i_man_getCurrentText().toLowerCase());
        }
        return donneesOK.get();

    }

    @Override
    protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret retour) {
        try {
            int num = 0;
            String sCode = panel_1_fr.no_seq.i_man_getCurrentText();
            if (Utils_04.isNumeric(sCode))
                num = Integer.parseInt(sCode.trim());
            next = (Tbhelp) Modele.getInstance().dbManager.p600_selectOne(acc, Tbhelp.class, new Tbhelp(panel_1_fr.id.i_man_getCurrentText(), num),
                    Enms.Debug.NON, Enms.DeuxFois.OUI);
        } catch (Exception e) {
            return getRet(e, retour, logger);
        }
        return checkExisteNextPrev(acc, retour, next);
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
        panel_1_fr.id.i_man_setTextOuCode(next.getId());
        panel_2_en.id.i_man_setTextOuCode(next.getId());
        String sCode = Gfmt.editQte(panel_1_fr.no_seq.getColumns(), next.getNoSeq(), Gfmt.Signee.NON).s_mnt;
        panel_1_fr.no_seq.i_man_setAndMemoText(sCode);
        panel_2_en.no_seq.i_man_setAndMemoText(sCode);
        return true;
    }

    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        if (next != null && typTrt != null && typTrt.isF3F15())
            lu = next;
        else {
            lu = new Tbhelp(panel_1_fr.id.i_man_getCurrentText(), noSeq);
            try {
                lu = (Tbhelp) Modele.getInstance().dbManager.p600_selectOne(Tbhelp.class, lu,
                        Enms.Debug.NON, Enms.DeuxFois.OUI);
                if (!TYP_TRN_MISE_A_JOUR() && lu == null) {
                    messageC("IT016");
                    if (TYP_TRN_SUPPRESSION()) {
                        keyOK.compareAndSet(true, false);
                        panel_1_fr.id.i_man_focusPrepare();
                        panel_2_en.id.i_man_focusPrepare();
                    }
                }

            } catch (Exception e) {
                logger.info(e);
                messageC("ET023", e.getMessage());
                keyOK.compareAndSet(true, false);
            }
        }
        if (lu == null)
            setTypMajCreation();
        else
            setTypMajMutation();
        return ret;
    }

    @Override
    public boolean P401_lireDbToPnl() {
        if (lu == null)
            return false;
        String sCode = Gfmt.editQte(panel_1_fr.marge.getColumns(), lu.getMarge(), Gfmt.Signee.NON).s_mnt;
        panel_1_fr.marge.i_man_setAndMemoText(sCode);
        panel_2_en.marge.i_man_setAndMemoText(sCode);
        // alignement
        panel_1_fr.alignement.i_man_setAndMemoText(lu.getAlignement().getCode());
        panel_2_en.alignement.i_man_setAndMemoText(lu.getAlignement().getCode());
        panel_1_fr.alignement_l.setText(Listes.p901_lecture("011", lu.getAlignement().getCode()).getLibLngUsr());
        panel_2_en.alignement_l.setText(panel_1_fr.alignement_l.i_man_getCurrentText());
        // cd_trad

        sCode = lu.getTxtEnCdTrad();
        // txt_en_cd_trad is the same widget as cd_trad, so this fills the translation code checked
        // by P220_preCheck2.
        panel_2_en.txt_en_cd_trad.i_man_setAndMemoText(sCode);
        panel_2_en.txt_en_cd_trad_l.i_man_setTextOuCode(Listes.p901_lecture("016", sCode).getLibLngUsr());




        // texte
        panel_1_fr.texte_fr.i_man_setAndMemoText(lu.getTxtFr());
        panel_2_en.texte_en.i_man_setAndMemoText(lu.getTxtEn());

        panel_1_fr.dtMaj.setText(panel_1_fr.FORMAT_DT_MAJ.format(lu.getDtMaj()));
        panel_1_fr.persMaj.setText(lu.getUtilisateurMaj());
        panel_2_en.dtMaj.setText(panel_1_fr.dtMaj.i_man_getCurrentText());
        panel_2_en.persMaj.setText(panel_1_fr.persMaj.i_man_getCurrentText());
        return false;

    }

    // *********************************************************************************
// Production de l'enregistrement à partir des données saisies dans l'écran
    // *********************************************************************************
    @Override
    public boolean P300_traitementIsOK() {
        // Both the log's action and transaction are set from the current transaction code. The new
        // record takes the sequence and margin parsed during the checks, alignment and French text
        // from the French panel, and English text and translation code from the English panel; lu
        // is passed as the old record, null on creation.
        Tblog log = new Tblog();
        log.setCdAction(trn.getCdTran());
        log.setTransaction(trn.getCdTran());
        Tbhelp newRec = new Tbhelp(panel_1_fr.id.i_man_getCurrentText(), noSeq, margeI,
                panel_1_fr.alignement.i_man_getCurrentText(),
                panel_1_fr.texte_fr.i_man_getCurrentText(), panel_2_en.texte_en.i_man_getCurrentText(),
                panel_2_en.txt_en_cd_trad.i_man_getCurrentText());
        return P305_traitementFicheIsOK(lu, newRec, log);

    }

    // clé transmise à la transaction appelée
    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        // For the three listed codes the key is the id right-padded to 15 followed by the sequence
        // text, e.g. "AB" and "2" give "AB" plus 13 spaces plus "2", which P010valDefCles splits
        // back; any other code gets the RetKeyFor with retCleTsu left unset.
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch (sNewTrn) {
            case IFHP, MFHP, SFHP -> ret.retCleTsu = Utils_04.rPad(panel_1_fr.id.i_man_getCurrentText(), 15) +
                    panel_1_fr.no_seq.i_man_getCurrentText();
            default -> {
            }
        }
        return ret;
    }

    /**
     * Shared widgets and layout for both panels. Subclasses must set liste_helps before calling
     * prepare, because the id combo is built from it.
     */
    public abstract class IFHPa extends Contenu {

        protected GContainerTextArea texte;
        protected Cb<Tbtable_content> cd_trad;
        protected GLabelGtf cd_trad_l;
        GLabelHtml l_id, l_no_seq, l_marge, l_align;
        GLabelGtf alignement_l;
        GLabelGtf langue_l;
        Cb<Tbhelp> id;
        TfAvecUpDown no_seq;
        TfAvecUpDown marge;
        Cb<Tbtable_content> alignement;
        List<Tbhelp> liste_helps;
        int lastLine;

        /**
         * Every widget name gets the suffix "_" plus the panel's simple class name, so the two
         * panels' widgets stay distinct, e.g. "id_IFHPn_fr" and "id_IFHPn_en". The id editor takes
         * 15 characters, the same width P600_keyFor pads the id to.
         */
        protected void prepare() {
            String sCode = "_" + getClass().getSimpleName();
            l_id = new GLabelHtml(IFHPcontexte.this.labels.getTxt(1));
            l_id.setName("l_id" + sCode);
            id = new Cb<>(liste_helps, Cb.MemeLargeur.Non);
            id.setName("id" + sCode);
            id.setEdtr(new CbEdtr(id, 15), true);

            l_no_seq = new GLabelHtml(IFHPcontexte.this.labels.getTxt(5));
            l_no_seq.setName("l_no_seq" + sCode);
            no_seq = new TfAvecUpDown(1, I_Manipulator.MAJUSCULE.Oui);
            no_seq.setName("no_seq" + sCode);

            l_marge = new GLabelHtml(IFHPcontexte.this.labels.getTxt(10));
            l_marge.setName("l_marge" + sCode);
            marge = new TfAvecUpDown(2, I_Manipulator.MAJUSCULE.Oui);
            marge.setName("marge" + sCode);

            l_align = new GLabelHtml(IFHPcontexte.this.labels.getTxt(15));
            l_align.setName("l_align" + sCode);
            alignement = new Cb<>(Listes.p900_browse("011"), Cb.MemeLargeur.Non);
            alignement.setEdtr(new CbEdtr(alignement, 1), true);
            alignement.setName("alignement" + sCode);
            alignement_l = new GLabelGtf(10);
            alignement_l.setName("alignement_l" + sCode);
            langue_l = new GLabelGtf(10);
            langue_l.setName("langue_l" + sCode);

            cd_trad = new Cb<>(Listes.p900_browse("016"), Cb.MemeLargeur.Non);
            cd_trad.setEdtr(new CbEdtr(cd_trad, 1), true);
            cd_trad.setName("cd_trad" + sCode);
            cd_trad_l = new GLabelGtf(18);
            cd_trad_l.setName("cd_trad_l" + sCode);

            texte = new GContainerTextArea(DbManager.nbLignes21 - 3, 0);
            texte.setName("texte" + sCode);
        }

        /**
         * Sets fonts first, then widths, then chains start positions along one row: each widget
         * starts at the previous one's end plus horizontalSpacing, beginning after l_id's existing
         * start. The translation code's position is always computed, but it is placed only when
         * autresLng is true; all of them go on row 4.
         */
        protected void sizeCont_1(boolean autresLng) {

            l_id.setFont(fonte);
            id.setFont(fonte);
            l_no_seq.setFont(fonte);
            no_seq.setFont(fonte);
            l_marge.setFont(fonte);
            marge.setFont(fonte);
            l_align.setFont(fonte);
            alignement.setFont(fonte);
            alignement_l.setFont(fonte);
            langue_l.setFont(fonte);
            texte.setFontEtListener(fonte);
            cd_trad.setFont(fonte);
            cd_trad_l.setFont(fonte);

            super.timestamp_02_Fonte();
            // des dimensions  -------------------------------------------------
            lastLine = (DbManager.nbLignes21 - 1);
            l_id.setLargeur(metrics);
            id.setLargeur(metrics);
            l_no_seq.setLargeur(metrics);
            no_seq.setLargeur(metrics);
            l_marge.setLargeur(metrics);
            marge.setLargeur(metrics);
            l_align.setLargeur(metrics);
            alignement.setLargeur(metrics);
            alignement_l.setLargeur(metrics);
            langue_l.setLargeur(metrics);
            cd_trad.setLargeur(metrics);
            cd_trad_l.setLargeur(metrics);

            super.timestamp_03_Dimensions();

// des positions proprement dites  ---------------------------------------------------------------------------
            id.debut = l_id.debut + horizontalSpacing + l_id.largeur;
            l_no_seq.debut = id.fin() + horizontalSpacing;
            no_seq.debut = l_no_seq.fin() + horizontalSpacing;
            l_marge.debut = no_seq.fin() + horizontalSpacing;
            marge.debut = l_marge.fin() + horizontalSpacing;
            l_align.debut = marge.fin() + horizontalSpacing;
            alignement.debut = l_align.fin() + horizontalSpacing;
            alignement_l.debut = alignement.fin() + horizontalSpacing;
            langue_l.debut = alignement_l.fin() + horizontalSpacing;
            cd_trad.debut = langue_l.fin() + horizontalSpacing;
            cd_trad_l.debut = cd_trad.fin() + horizontalSpacing;

            lgDeb = 4;
            setBounds(l_id);
            setBounds(id);
            setBounds(l_no_seq);
            setBounds(no_seq);
            setBounds(l_marge);
            setBounds(marge);
            setBounds(l_align);
            setBounds(alignement);
            setBounds(alignement_l);
            setBounds(langue_l);
            if (autresLng) {
                setBounds(cd_trad);
                setBounds(cd_trad_l);
            }
        }

        /**
         * Must follow sizeCont_1, which sets lgDeb to the key row; the text area goes one row
         * lower, spans the container width, and is as tall as its visible rows times the line
         * height plus 4. Widgets are added to the container only on the first sizing, and the
         * translation code only when autreLng is true.
         */
        protected void sizeCont_2(PremierSize premier, boolean autreLng) {
            lgDeb = lgDeb + 1;
            texte.setBounds(0, getYposInContainer(lgDeb), largeurConteneur, metrics.getHeight() * texte.numberOfVisibleRows + 4);

            lgDeb = lastLine;
            super.timestamp_04_Bounds(premier);
            if (premier == PremierSize.OUI) {
                add(l_id);
                add(id);
                add(l_no_seq);
                add(no_seq);
                add(l_marge);
                add(marge);
                add(l_align);
                add(alignement);
                add(alignement_l);
                add(langue_l);
                add(texte);
                if (autreLng) {
                    add(cd_trad);
                    add(cd_trad_l);
                }
            }
        }

        protected void ajouteL1() {
            nrh.ajoute(1, id);
            nrh.ajoute(1, no_seq);
            nrh.ajoute(1, marge);
            nrh.ajoute(1, alignement);
            firstToFocus = id;
        }
    }

    // ****************************************************************************************
    // panneau français
    // ****************************************************************************************
    public class IFHPn_fr extends IFHPa {

        /**
         * Alias of the shared text area, set at the end of the constructor once the area exists.
         */
        GContainerTextArea texte_fr;

        public IFHPn_fr(List<Tbhelp> pListe_helps) {
            super();
            setLayout(null);
            liste_helps = pListe_helps;
            prepare();
            langue_l.setText(IFHPcontexte.this.labels.getTxt(20));

            super.timestamp_01_Create();
            super.ajouteL1();
            nrh.ajoute(2, texte.jta);
            fini();

            texte_fr = texte;
        }

        /**
         * Skips work when resizeInutile reports no change; passes false so the translation code is
         * neither placed nor added on the French panel.
         */
        @Override
        public void sizeContenu(PremierSize premier) {
            logger.info("sizeContenu");
            if (resizeInutile())
                return;
            super.sizeCont_1(false);
            super.sizeCont_2(premier, false);
        }

    }

    public class IFHPn_en extends IFHPa {

        /**
         * Aliases of the shared text area and translation-code widgets, so writes through either
         * name reach the same component.
         */
        GContainerTextArea texte_en;
        Cb<Tbtable_content> txt_en_cd_trad;
        GLabelGtf txt_en_cd_trad_l;

        public IFHPn_en(List<Tbhelp> pListe_helps) {
            super();
            setLayout(null);
            liste_helps = pListe_helps;
            prepare();
            langue_l.setText(IFHPcontexte.this.labels.getTxt(25));

            super.timestamp_01_Create();
            super.ajouteL1();
            nrh.ajoute(1, cd_trad);
            nrh.ajoute(2, texte.jta);
            fini();

            texte_en = texte;
            txt_en_cd_trad = cd_trad;
            txt_en_cd_trad_l = cd_trad_l;

        }

        /**
         * Passes true so the translation code and its label are placed and, on first sizing, added
         * to this panel.
         */
        @Override
        public void sizeContenu(PremierSize premier) {
            logger.info("sizeContenu");
            if (resizeInutile())
                return;
            super.sizeCont_1(true);
            super.sizeCont_2(premier, true);
        }

    }


}
