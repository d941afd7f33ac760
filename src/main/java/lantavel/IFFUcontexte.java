/*
 * Drives an entry screen for per-user records keyed by a user code, a ten-character ident and a
 * sequence number, whose label and text are stored encrypted. Key handling runs through
 * P010valDefCles (defaults and a passed key), P120quickCleIsOK (checks and a refresh of the
 * sequence choices) and P130cleIsOK_w, which reads the password in row 1 of table CDC and builds
 * the jasypt encryptor. P400_lireDb, or the Next/Prev path in P401_NextPrev, reads a record and
 * decrypts it into lu or next, and P401_lireDbToPnl and P401_nextToPnl copy those records to the
 * panel. P220_preCheck1 and P225_donnees_ecran_IsOK_done check the entered data, and
 * P300_traitementIsOK rebuilds the encryptor, encrypts, and passes the old and new records to
 * P305_traitementFicheIsOK. The inner classes IFFUa and IFFUn1 build the widgets and place them on
 * fixed screen rows.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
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

import entit.Tbfiche_util;
import entit.Tbficheut_cb1;
import entit.Tblog;
import entit.Tbtable_content;
import entit.Tbutilisateur;
import entit.complexe.debranch.param.ParamIffu;

import helpers.Labels;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jasypt.util.text.BasicTextEncryptor;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

//le contexte appelant doit fournir :
//          - dans le Trn : 
//                  la liste des utilisateurs
//                  la liste des fiches privées
//          - le mode  trn.getMode()
public class IFFUcontexte extends ZContexteAdapter {

    /**
     * Transaction codes that, together with ILFU, MLFU and SLFU, make P600_keyFor pass the
     * composite key on to the next screen.
     */
    public static final String IFFU = "IFFU";
    public static final String SFFU = "SFFU";
    public static final String MFFU = "MFFU";


    private static final Logger logger = LogManager.getLogger(IFFUcontexte.class.getName());
    /**
     * Public and static, so one value is shared by every instance. P130cleIsOK_w clears it and
     * reloads it from table CDC, and a non-blank value is what turns decryption and encryption on
     * throughout this class.
     */
    public static String myEncryptionPassword;
    /**
     * Single content panel of this context; every key and data field is read from it and written
     * to it.
     */
    final IFFUn1 panel1;

    /**
     * Created only when the password is non-blank, so each use of it sits behind a check on
     * myEncryptionPassword.
     */
    BasicTextEncryptor textEncryptor;

    /**
     * Every record supplied by the caller; P120quickCleIsOK filters it by user and ident to fill
     * the sequence-number choices.
     */
    List<Tbfiche_util> lte;

    // articles pour la navigation Next Prev
    Tbfiche_util next;

    // articles en cours de travail
    Tbfiche_util lu;

    /**
     * Sequence part of the key. It is set only when P120quickCleIsOK accepts the noSeq field, and
     * it is used by the read, the navigation and the write.
     */
    private Integer nSeq = 0;
    /**
     * Result of traiteInt on the sequence field; while it is null, the positivity test in
     * P120quickCleIsOK is skipped.
     */
    private WsEdit wsEditRet;


    public IFFUcontexte(ParamIffu param_iffu) {
        super(param_iffu, 1, 1, 0);

            labels = new Labels(param_iffu.getListeLabels(1));
        // Publishes the user list in a static list; the util combo in the IFFUa constructor is
        // built from it and from labels, so both must be set before new IFFUn1().
        Listes.L_TBUTILISATEURS = param_iffu.getListeUtilisateurs();
        lte = param_iffu.getListeFiches();

        panel1 = new IFFUn1();
        this.addContenu(panel1);

        // lance les routines pour avoir le focus sur le 1er champ actif
            panel1.util.addAncestorListener(new RequestFocusListener(true));
        // ajoute les champs de saisie à viderPanel()
            panel1.listeChampsCles.add(panel1.util);
            // util, ident and noSeq form the key, the same three fields that P600_keyFor packs
            // into cleTsu.
            panel1.listeChampsCles.add(panel1.ident);
            panel1.listeChampsCles.add(panel1.noSeq);
            panel1.listeChampsDonnees.add(panel1.privee);
            panel1.listeChampsDonnees.add(panel1.libCrypt);
            panel1.listeChampsDonnees.add(panel1.txtCrypt);
    }


    @Override
    public void P010valDefCles() {
        // reprise de la clé transmise (cleTsu)
        String sCode;
        // cleTsu is read as start/length pairs matching the layout of P600_keyFor: user at 1 for
        // 3, ident at 4 for 10, sequence at 14 for 2. For "ABC" + "ID1       " + "07", util gets
        // ABC, ident gets the padded ID1 and noSeq gets 07.
        if (cleTsu != null) {
            sCode = Utils_04.substring(cleTsu, 1, 3);
            // A blank user part falls back to the logged-in user's code.
            if (Utils_04.isBlank(sCode)) {
                sCode = controleur.systemInfos.utilisateur.getCdPers();
            }
                panel1.util.i_man_setTextOuCode(sCode);

            sCode = Utils_04.substring(cleTsu, 4, 10);
                panel1.ident.i_man_setTextOuCode(sCode);

            sCode = Utils_04.substring(cleTsu, 14, 2);
            // A non-numeric sequence part is ignored and noSeq keeps its content; a numeric one is
            // left-padded to the field's column width.
            if (Utils_04.isNumeric(sCode)) {
                sCode = Utils_04.lPad(sCode, panel1.noSeq.getColumns());
                    panel1.noSeq.i_man_setTextOuCode(sCode);
            }
            cleTsu = null;  // ne plus proposer les clés la 2è fois
        }

        // valeur par defaut de util
        iManip = panel1.util;
        // Fills util with the logged-in user when it is still blank, whether or not a key was
        // passed.
        if (iManip.isBlanc()) {
            iManip.i_man_setTextOuCode(controleur.systemInfos.utilisateur.getCdPers());
        }
    }


    /**
     * Shared by P402_Prev and P402_Next, which differ only in the direction passed as acc.
     */
    @Override
    protected W_2_NextPrev.Ret P401_NextPrev(final Enms.AccesType acc, W_2_NextPrev.Ret ret) {
        try {

            // A blank noSeq navigates from sequence 0 instead of the last accepted nSeq.
            int ns = nSeq;
            iManip = panel1.noSeq;
            if (iManip.isBlanc()) {
                ns = 0;
            }

            // Reads the neighbouring record in direction acc from the current util, ident,
            // sequence and transaction mode; getRet turns any exception into the returned Ret.
            this.next = (Tbfiche_util) Modele.getInstance().dbManager.
                    p600_selectOne(  acc,
                            Tbfiche_util.class,
                            new Tbfiche_util(
                                    panel1.util.i_man_getCurrentText(),
                                    panel1.ident.i_man_getCurrentText(),
                                    ns,
                                    trn.getMode()),
                            Enms.Debug.NON, Enms.DeuxFois.OUI);
        } catch (Exception e) {
            return getRet(e, ret, logger);
        }

        // decryptage ou pas ...

        if (next != null) {
            // F3/F15 can come before any key was read on this screen, so P130cleIsOK_w builds
            // textEncryptor with the password of table CDC first.
            P130cleIsOK_w(0);
            if (Utils_04.isNotBlank(myEncryptionPassword)) {
                String src = null;
                // src stays null until the text has decrypted, so the message shows the first 20
                // characters of the value that failed: the text, or the label once the text has
                // succeeded.
                try {
                    next.setTxtCryptDecrypt(textEncryptor.decrypt(next.getTxt()));
                    src = "1";
                    next.setLibCrypt(textEncryptor.decrypt(next.getLibCrypt()));
                } catch (Exception e) {
                    logger.info(e);
                    if (src == null) {
                        messageC("ET031", " " + Utils_04.substring(next.getTxt(), 1, 20) + " ...");
                    } else {
                        messageC("ET031", " " + Utils_04.substring(next.getLibCrypt(), 1, 20) + " ...");
                    }
                }
            } else {
                // With no password, the stored text is copied unchanged into the display field and
                // the label keeps its stored value.
                next.setTxtCryptDecrypt(next.getTxt());
            }
        }

        // next stays null when the read found nothing in that direction.
        return checkExisteNextPrev(acc, ret, next);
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
        // Copies only the key of the navigated record; its data reach the panel through
        // P400_lireDb, which reuses next for F3/F15.
        if (next != null) {
            String sCode;
                sCode = next.getUtil();
                panel1.util.i_man_setTextOuCode(sCode);
                panel1.ident.setText(next.getIdent());
            // The sequence is formatted unsigned to the column width of noSeq, and the field is
            // left as it was when formatting yields null.
            sCode = Gfmt.editQte(panel1.noSeq.getColumns(), next.getNoSeqFiche(), Gfmt.Signee.NON).s_mnt;
            if (sCode != null) {
                    panel1.noSeq.i_man_setTextOuCode(sCode);
            }
        }
        return true;
    }

    @Override
    public boolean P120quickCleIsOK() {
        // trouve is reset before each check group below, so a failure in one group does not mark
        // the fields of another.
        trouve = true;

        iManip = panel1.util;
        if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
            // si pas d'utilisateur
            final String sCode = controleur.systemInfos.utilisateur.getCdPers();
            iManip.i_man_setTextOuCode(sCode);
        }

        // existe-t-il dans la liste ?
        final Tbutilisateur user = getObjectInListe("utilisateur", iManip.i_man_getCurrentText(), Listes.L_TBUTILISATEURS);
        if (user == null) {
            trouve = false;
        }

        // In an update transaction, users may only work on their own records; here the comparison
        // ignores case.
        if (trouve && TYP_TRN_MISE_A_JOUR() &&
                !controleur.systemInfos.utilisateur.getCdPers().equalsIgnoreCase(iManip.i_man_getCurrentText())) {
            messageC("ET014");
            trouve = false;
        }
        if (trouve == false) {
            errOnField(iManip, keyOK);
        }


        // vérification que l'ident est non blanc
        if (!super.checkLibOblig(panel1.ident.i_man_getCurrentText(), "ident")) {
            errOnField(panel1.ident, keyOK);
        }

        // refresh de la liste deroulante des N° SEQ de l'utilisateur et de l'ident
        trouve = true;

        // mémorisation du N° SEQ
        final String old = panel1.noSeq.i_man_getCurrentText();

        // The noSeq choices are rebuilt from lte by exact, case-sensitive matches on both user and
        // ident; an empty match gives an empty list.
        final List<Tbficheut_cb1> lstReduit2 = new ArrayList<>();
        for (final Tbfiche_util le : lte) {
            if (le.getUtil().equals(panel1.util.i_man_getCurrentText()) &&
                    le.getIdent().equals(panel1.ident.i_man_getCurrentText())) {
                lstReduit2.add(new Tbficheut_cb1(le));
            }
        }

        panel1.noSeq.setModelG(lstReduit2);
        panel1.noSeq.setEditor(new CbEdtr(panel1.noSeq, panel1.noSeq.getColumns()));

        // controle du noSequence
        // oblig et int
        trouve = true;
        iManip = panel1.noSeq;
        // Puts back the sequence text saved before the model and editor of noSeq were replaced.
        iManip.i_man_setTextOuCode(old);

        final String sCode = iManip.i_man_getCurrentText();
        // The sequence is mandatory; ET002 names the field through its label text.
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", panel1.l_no_seq.i_man_getCurrentText());
            trouve = false;
        }

        if (trouve == true) {
            wsEditRet = super.traiteInt();
        }

        // A true result from isNotBigDeciIntPositif rejects the value.
        if (trouve && wsEditRet != null && super.isNotBigDeciIntPositif(wsEditRet.mnt, "N° SEQ")) {
            trouve = false;
        }

        if (trouve == false) {
            errOnField(iManip, keyOK);
        } else {
            // Only an accepted sequence updates nSeq; on any rejection, nSeq keeps its previous
            // value. For " 7", nSeq becomes 7.
            nSeq = Integer.valueOf(sCode.trim());
        }


        // The result comes from keyOK, which errOnField receives, not from trouve.
        return keyOK.get();
    }


    @Override
    public Object P130cleIsOK_w(final int idW) {
        // Selects row 1 of table CDC; its value_1, trimmed, is the encryption password.
        final JSONObject ja = new JSONObject();
        DbManager.asMap(ja).put("table_id", "CDC");
        DbManager.asMap(ja).put("row_id", "1");

        // Both are cleared first, so a failed read leaves encryption off rather than reusing an
        // older password.
        textEncryptor = null;
        myEncryptionPassword = null;

        try {
            final Tbtable_content check = (Tbtable_content) Modele.getInstance().dbManager.
                    p600_selectOne(
                            Tbtable_content.class,
                            ja);

            // A null record or a null value_1 raises an exception here, which the catch below
            // reports like any read error.
            myEncryptionPassword = check.getValue_1().trim();
            if (Utils_04.isNotBlank(myEncryptionPassword)) {
                textEncryptor = new BasicTextEncryptor();
                textEncryptor.setPassword(myEncryptionPassword);
            }
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            // Focus returns to the first key field, and keyOK is forced to false so that the key
            // step fails.
            this.getFirstChampCle().i_man_focusPrepare();

            keyOK.compareAndSet(true, false);  // false si pas déjà false
        }

        // Always returns null; callers see the outcome through keyOK and the two encryption
        // fields.
        return null;
    }

    @Override
    public boolean P225_donnees_ecran_IsOK_done() {
        // The same ownership rule as in P120quickCleIsOK, applied again at the data step; this
        // comparison is case-sensitive.
        if (TYP_TRN_MISE_A_JOUR() &&
                !controleur.systemInfos.utilisateur.getCdPers().equals(panel1.util.i_man_getCurrentText())) {
            messageC("ET014");
            donneesOK.compareAndSet(true, false);
        }

        return donneesOK.get();
    }


    // lecture ou pas de l'enregistrement
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(final Traitement.TypTrt typTrt, final W_41_Lire_Db.Ret ret) {
        // For F3/F15 after navigation, the record already read and decrypted by P401_NextPrev is
        // reused without a new read.
        if (next != null && typTrt != null && typTrt.isF3F15()) {
            // reprise de l'article de la navigation Next Prev
            lu = next;
        } else {
            lu = new Tbfiche_util(panel1.util.i_man_getCurrentText(),
                    panel1.ident.i_man_getCurrentText(),
                    nSeq,
                    trn.getMode());
            // Decryption here uses the encryptor left by the last P130cleIsOK_w call; this method
            // does not rebuild it.
            try {
                lu = (Tbfiche_util) Modele.getInstance().dbManager.
                                p600_selectOne(
                                Tbfiche_util.class,
                                lu,
                                Enms.Debug.NON, Enms.DeuxFois.OUI);

                // A missing record is reported only outside update mode. In a deletion it also
                // fails the key step and sends focus back to util; in other modes the step goes on
                // with lu null.
                if (TYP_TRN_MISE_A_JOUR() == false && lu == null) {
                    messageC("IT016");
                    if (TYP_TRN_SUPPRESSION()) {
                        keyOK.compareAndSet(true, false);
                        panel1.util.i_man_focusPrepare();
                    }
                }

                if (lu != null) {
                // décryptage ou pas ...
                    if (Utils_04.isNotBlank(myEncryptionPassword)) {
                        lu.setTxtCryptDecrypt(textEncryptor.decrypt(lu.getTxt()));
                        lu.setLibCrypt(textEncryptor.decrypt(lu.getLibCrypt()));
                    } else {
                        lu.setTxtCryptDecrypt(lu.getTxt());
                    }
                }
            } catch (Exception e) {
                // The key step fails. lu still refers to the key-only object or to the record just
                // read, so the mode chosen below is mutation.
                logger.info(e);
                messageC("ET023", e.getMessage());
                keyOK.compareAndSet(true, false);  // false si pas déjà false
            }
        }

        // No record selects creation mode, and a found record selects mutation.
        if (lu == null) {
            setTypMajCreation();
        } else {
            setTypMajMutation();
        }

        return ret;
    }


    @Override
    public boolean P401_lireDbToPnl() {
        if (lu == null) {
            return false;
        }

        String sCode;
            sCode = lu.getPrivee();
            // privee shows the stored code converted through onToUsr for the user's language
            // lngUsr.
            panel1.privee.i_man_setAndMemoText(Utils_04.onToUsr (lngUsr, sCode));

        panel1.libCrypt.i_man_setAndMemoText(lu.getLibCrypt());
        panel1.txtCrypt.i_man_setAndMemoText(lu.getTxtCryptDecrypt());


            // The last-change date and user are display only; the record built in
            // P300_traitementIsOK does not include them.
            panel1.dtMaj.setText(panel1.FORMAT_DT_MAJ.format(lu.getDtMaj()));
            panel1.persMaj.setText(lu.getUtilisateurMaj());

        return false;
    }

    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        return super.precheckMultipleP();
    }


    @Override
    public boolean P220_preCheck1() {

        iManip = panel1.privee;
        if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
            // A blank privacy choice defaults to onUser.o before checkONn validates it.
            iManip.i_man_setTextOuCode(controleur.systemInfos.onUser.o);
        }
        super.checkONn(panel1.privee, null, panel1.l_priv.getText(), donneesOK);

        iManip = panel1.libCrypt;
        if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
            messageC("ET002", panel1.l_lib.i_man_getCurrentText());
            errOnField(iManip, donneesOK);
        }

        // test sur la longueur du texte
        iManip = panel1.txtCrypt;
        // The 5000-character limit applies to the plain text, before P300_traitementIsOK encrypts
        // it.
        if (iManip.i_man_getCurrentText().length() > 5000) {
            messageC("EF029", "xxx", String.valueOf(5000).trim(), "");
            errOnField(iManip, donneesOK);
        }

        // A text made only of spaces counts as empty.
        if (iManip.i_man_getCurrentText().trim().length() == 0) {
            messageC("ET002", "txt");
            errOnField(iManip, donneesOK);
        }

        return donneesOK.get();
    }


    @Override
    public boolean P300_traitementIsOK() {
        // The log entry uses the transaction code both as the action and as the transaction.
        final Tblog log = new Tblog();
        log.setCdAction(trn.getCdTran());
        log.setTransaction(trn.getCdTran());

        // cryptage du texte et du lib
        String myEncryptedText = panel1.txtCrypt.i_man_getCurrentText();

        String myEncryptedLib = panel1.libCrypt.i_man_getCurrentText();

        // CRYP, a branch of this screen, may have changed the key since this screen read its key,
        // so the encryptor is built again from table CDC, and nothing is written if that fails.
        P130cleIsOK_w(0);
        if (!keyOK.get()) return false;

        // Without a password, both values are written exactly as typed.
        if (Utils_04.isNotBlank(myEncryptionPassword)) {
            String src = null;
            // src shows which call failed: null means the text and "1" means the label. In both
            // cases the method returns false before any record is built.
            try {
                myEncryptedText = textEncryptor.encrypt(myEncryptedText);
                src = "1";
                myEncryptedLib = textEncryptor.encrypt(myEncryptedLib);
            } catch (Exception e) {
                logger.info(e);
                if (src == null) {
                    messageC("ET032", " " + e.getClass().getSimpleName() + " (encryptage texte)  ...");
                } else {
                    messageC("ET032", " " + e.getClass().getSimpleName() + " (encryptage lib)  ...");
                }
                return false;
            }
        }

        // The new record holds the key, the encrypted label and text, and the privacy code; P305
        // receives lu as the previous state, which is null in creation mode.
        final Tbfiche_util newRec = new Tbfiche_util(
                panel1.util.i_man_getCurrentText(),
                panel1.ident.i_man_getCurrentText(),
                nSeq,
                myEncryptedLib,
                myEncryptedText,
                panel1.privee.i_man_getCurrentText(), trn.getMode());

        return P305_traitementFicheIsOK(lu, newRec, log);
    }


    // gestion des transactions
    @Override
    public Contexte.RetKeyFor P600_keyFor(final String sNewTrn, final int rowInModel) {
        // la zone clé reprend les 3 champs du composite
        final Contexte.RetKeyFor ret = new Contexte.RetKeyFor();

        // For the six listed codes, the key is packed as user code + ident right-padded to 10 +
        // sequence text, for example "ABC" + "ID1       " + "07". Any other code returns a
        // RetKeyFor with retCleTsu left unset.
        switch (sNewTrn) {
            // transactions qui pointent sur ce contexte
            case IFFU:
            case MFFU:
            case SFFU:
            case "ILFU":
            case "MLFU":
            case "SLFU":
                // recopie des champs composite
                ret.retCleTsu = panel1.util.i_man_getCurrentText() +
                        Utils_04.rPad(panel1.ident.i_man_getCurrentText(), 10) +
                        panel1.noSeq.i_man_getCurrentText();
                break;
            default:
                break;
        }

        return ret;
    }


    /**
     * Abstract inner content that holds the first screen row: the user, ident, sequence and
     * privacy fields with their labels, placed at absolute positions.
     */
    public abstract class IFFUa extends Contenu {

        // labels non sensibilisés
        final GLabelHtml l_util;
        final GLabelHtml l_ident;
        final GLabelHtml l_no_seq;
        final GLabelHtml l_priv;

        // pseudoChamps ( ComboBox ou TextField )
        final Cb<Tbutilisateur> util;
        final TfAvecUpDown ident;
        final Cb<Tbficheut_cb1> noSeq;
        final Cb privee;



        public IFFUa() {
            // With a null layout, every child is placed by setBounds in sizeContenu.
            setLayout(null);

            l_util = new GLabelHtml(IFFUcontexte.this.labels.getTxt(1, "util"));
            l_util.setName("l_util");
            // Lists the users in Listes.L_TBUTILISATEURS at build time. Its editor is 3 wide, the
            // length P010valDefCles takes for the user part of cleTsu.
            util = new Cb<>(Listes.L_TBUTILISATEURS, Cb.MemeLargeur.Non);
            util.setName("util");
            util.setEdtr(new CbEdtr(util, 3), true);

            l_ident = new GLabelHtml(IFFUcontexte.this.labels.getTxt(5));
            l_ident.setName("l_ident");
            ident = new TfAvecUpDown(10, I_Manipulator.MAJUSCULE.Oui);
            ident.setName("ident");

            l_no_seq = new GLabelHtml(IFFUcontexte.this.labels.getTxt(10));
            l_no_seq.setName("l_no_seq");
            // Starts with no choices; P120quickCleIsOK fills it from lte once user and ident are
            // known.
            noSeq = new Cb<>(new ArrayList<>(), Cb.MemeLargeur.Non);
            noSeq.setName("noSeq");
            noSeq.setEdtr(new CbEdtr(noSeq, 2), true);

            l_priv = new GLabelHtml(IFFUcontexte.this.labels.getTxt(15, "priv."));
            l_priv.setName("l_priv");

            // The privacy choices come from list 102 in the user's language.
            privee = new Cb<>(Listes.p900_browse("102", IFFUcontexte.this.lngUsr), Cb.MemeLargeur.Non);
            privee.setName("privee");
            privee.setEdtr(new CbEdtr(privee, 1), true);


            super.timestamp_01_Create();


            // util, ident, noSeq and privee go to nrh under 1; IFFUn1 adds the label field under 2
            // and the text area under 5.
            nrh.ajoute(1, util);
            nrh.ajoute(1, ident);
            nrh.ajoute(1, noSeq);
            nrh.ajoute(1, privee);

        }

        /**
         * Sets fonts first, then widths from the font metrics, then horizontal starts, because
         * each start uses widths computed just before it.
         */
        protected void sizeCont() {
            // calcul des fontes
            l_util.setFont(fonte);
            util.setFont(fonte);
            l_ident.setFont(fonte);
            ident.setFontEtListener(fonte);
            l_no_seq.setFont(fonte);
            noSeq.setFont(fonte);
            l_priv.setFont(fonte);
            privee.setFont(fonte);

            // largeurs
            l_util.setLargeur(metrics);
                util.setLargeur(metrics);
            l_ident.setLargeur(metrics);
                ident.setLargeur(metrics);
            l_no_seq.setLargeur(metrics);
                noSeq.setLargeur(metrics);
            l_priv.setLargeur(metrics);
                privee.setLargeur(metrics);

            // positions sur la ligne 1
                util.debut = l_util.largeur + horizontalSpacing;
            l_ident.debut = util.debut + util.largeur + 2 * horizontalSpacing;
                ident.debut = l_ident.debut + l_ident.largeur + horizontalSpacing;
            l_no_seq.debut = ident.debut + ident.largeur + 2 * horizontalSpacing;
                noSeq.debut = l_no_seq.debut + horizontalSpacing + l_no_seq.largeur;
            l_priv.debut = noSeq.fin() + 4 * horizontalSpacing;
                privee.debut = l_priv.fin() + horizontalSpacing;
        }
    }


    /**
     * Concrete panel that adds the label field and the large text area below the key row. It names
     * util as the first field to focus and calls fini() only after every widget exists.
     */
    public class IFFUn1 extends IFFUa {

        // labels non sensibilisés
        final GLabelHtml l_lib;

        // pseudoChamps ( ComboBox ou TextField )
        final TfAvecUpDown libCrypt;
        final GContainerTextArea txtCrypt;


        public IFFUn1() {
            l_lib = new GLabelHtml(IFFUcontexte.this.labels.getTxt(20, "lib"));
            l_lib.setName("l_lib");
            libCrypt = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Non);
            libCrypt.setName("lib");

            txtCrypt = new GContainerTextArea(DbManager.nbLignes21 - 7, 0);
            txtCrypt.setName("gta");

            nrh.ajoute(2, libCrypt);

            nrh.ajoute(5, txtCrypt.jta);


            firstToFocus = util;

            fini();
        }


        @Override
        public void sizeContenu(final Contenu.PremierSize premier) {

            IFFUcontexte.logger.info("sizeContenu");

            if (this.resizeInutile()) {
                return;
            }

            // Sizes the key row first, because libCrypt.debut below depends on the width of l_lib.
            super.sizeCont();

            // calcul des fontes
            l_lib.setFont(fonte);
                libCrypt.setFontEtListener(fonte);
            txtCrypt.setFontEtListener(fonte);

            // The timestamp calls mark the font, dimension and bounds steps in that order.
            super.timestamp_02_Fonte();

            // dernière ligne disponible
            final int lastLine = DbManager.nbLignes21 - 1;

            // positionnement des colonnes

            l_lib.setLargeur(metrics);
                libCrypt.setLargeur(metrics);

            super.timestamp_03_Dimensions();

            libCrypt.debut = l_lib.debut + l_lib.largeur + horizontalSpacing;


            // The key row is placed with lgDeb at 5, the label row at 6 and the text area at 8.
            // Each step must stay below nbLignes21 - 1 or the method throws; with 21 rows,
            // lastLine is 20.
            lgDeb = 5;

            setBounds(l_util);
                    setBounds(util);
            setBounds(l_ident);
                    setBounds(ident);
            setBounds(l_no_seq);
                    setBounds(noSeq);
            setBounds(l_priv);
                    setBounds(privee);

            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }

            setBounds(l_lib);
                    setBounds(libCrypt);

            lgDeb += 2;

            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }

            // ligne 8
                txtCrypt.setBounds(0,
                        this.getYposInContainer(lgDeb),
                        largeurConteneur,
                        (metrics.getHeight() * txtCrypt.numberOfVisibleRows) + 4);

            lgDeb = lastLine;
            super.timestamp_04_Bounds(premier);


            // Components are added to the container only on the first sizing; later calls only
            // move and resize them.
            if (premier == Contenu.PremierSize.OUI) {
                // ajout des composants
                        this.add(l_util);
                        this.add(util);
                this.add(l_ident);
                        this.add(ident);
                this.add(l_no_seq);
                        this.add(noSeq);
                this.add(l_priv);
                        this.add(privee);
                                this.add(l_lib);
                                        this.add(libCrypt);
                                                this.add(txtCrypt);

             }

        }
    }


}
