/*
 * Drives the maintenance screens for person records in five transaction families (IFPE, IFPP,
 * IFPM, IFCL, IFCA), each with three codes that the is... helpers group. Two inner panels share
 * the person number and type as key fields. The constructor registers, for the current family,
 * which fields are keys, which are key-dependent labels and which are data. The overridden hooks
 * pass state through fields: next/previous lookups fill nextTs, the key check reads the last
 * existing number into lastPers, and the database read stores the current record in luTs. The
 * write step then builds entity objects from both panels and reuses luTs's update date and user.
 * Errors gather in the inherited keyOK and donneesOK flags.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfDt;
import a_main_02.FmtTfDtAvecUpDown;
import a_main_02.FmtTfPhone;
import a_main_02.FmtTfPhoneAvecUpDown;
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

import entit.Tblog;
import entit.Tbpays;
import entit.Tbpers_001;
import entit.Tbpers_020_phys;
import entit.Tbpers_021_cli;
import entit.Tbpers_022_cand;
import entit.Tbpers_030_morl;
import entit.Tbtable_content;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.ZJsonobjectEtAction;
import entit.action.OfclInsert;
import entit.complexe.debranch.param.ParamIlcl;
import entit.tgen.Tg_001_CFCL;
import entit.tgen.Tg_003_Civilite;
import entit.tgen.Tg_017_TypePers;

import helpers.Labels;
import helpers.QueryResult;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;

import melvazo.Generiques;
import melvazo.I_Manipulator;

/**
 * One instance serves whichever of the fifteen codes trn carries. Every family decision, in the
 * constructor as in the hooks, is read from trn.getCdTran() through the is... helpers.
 */
public class IFPEcontexte extends ZContexteAdapter {
    /**
     * Transaction codes in five families of three. Each family helper accepts the I, S and M code
     * alike, so a rule that must tell them apart, such as the blank-number rule for MFCL and MFCA,
     * switches on the code directly.
     */
    public static final String IFPE = "IFPE";
    public static final String SFPE = "SFPE";
    public static final String MFPE = "MFPE";
    public static final String IFPP = "IFPP";
    public static final String SFPP = "SFPP";
    public static final String MFPP = "MFPP";
    public static final String IFPM = "IFPM";
    public static final String SFPM = "SFPM";
    public static final String MFPM = "MFPM";
    public static final String IFCL = "IFCL";
    public static final String SFCL = "SFCL";
    public static final String MFCL = "MFCL";
    public static final String IFCA = "IFCA";
    public static final String SFCA = "SFCA";
    public static final String MFCA = "MFCA";
    private final static Logger logger = LogManager.getLogger(IFPEcontexte.class.getName());
    /**
     * First page: key fields plus short names, civility, phone, address, email and the comment
     * area; P220_preCheck1 checks it.
     */
    private final IFPEn1 panel1;
    /**
     * Second page: the same key fields plus full first name, name and intitl; P220_preCheck2
     * checks it and fills blanks from panel1 values.
     */
    private final IFPEn2 panel2;
    /**
     * Record found by the last next/previous lookup. P401_nextToPnl copies its key to both panels,
     * and P400_lireDb takes it as luTs instead of reading again for F3F15 treatments.
     */
    Tbpers_001 nextTs;
    /**
     * Record just before a key of nines for the current type, read by P130cleIsOK_w only in update
     * transactions. P400_lireDb compares the typed number with it when creating.
     */
    Tbpers_001 lastPers;
    /**
     * Record read for the current key; null means a creation. P401_lireDbToPnl fills the panels
     * from it, and P300_traitementIsOK copies its update date and user into the records it writes.
     */
    Timestampee luTs;
    /**
     * Entity class used by the next/previous and direct lookups; it starts as Tbpers_001 and the
     * constructor replaces it per family.
     */
    Class classe = Tbpers_001.class;

    public IFPEcontexte(ParamIlcl paramIlcl) {
        super(paramIlcl, 2, 1, 0);

        // The IFCA family lowers nbEcrans to 1 after the ancestor was given 2 screens; both panels
        // are still built and registered below.
        if (isIFCA()) {
            nbEcrans = 1;
        }
        labels = new Labels(paramIlcl.getListeLabels(2));
        // The panel constructors read these static lists: L_PAYS for both country combos and
        // L_TBUTILISATEURS for the responsible combo. They must therefore be assigned before
        // panel1 and panel2 are created, and they are shared by every user of Listes.
        Listes.L_PAYS = paramIlcl.getListePays();
        Listes.L_SITES_AUTR = paramIlcl.getLSitesAutr();
        Listes.L_TBUTILISATEURS = paramIlcl.getListeUtilisateurs(); //precharge

        // The IFPEn1 constructor calls site.gereSecuCli() and site.getGestFin(), so a null site is
        // rejected here, before any panel is built.
        if (controleur.systemInfos.site == null) throw new RuntimeException("Attention le site est null !");

        // pilpr supplies the default civility that P400_lireDb applies when a new physical person
        // is created.
        pilpr = new Tg_001_CFCL(tbc_001);
        panel1 = new IFPEn1(false, paramIlcl);
        panel2 = new IFPEn2(false, paramIlcl);
        addContenu(panel1);
        addContenu(panel2);

        // no_pers and typ_pers form the key on both panels. P120quickCleIsOK copies them from the
        // edited panel to the other so the two keys stay equal.
        panel1.listeChampsCles.add(panel1.no_pers);
        panel2.listeChampsCles.add(panel2.no_pers);
        panel1.listeChampsCles.add(panel1.typ_pers);
        panel2.listeChampsCles.add(panel2.typ_pers);

        //  focus sur no_pers lorsque les 2 panels sont construits
        if (TYP_TRN_INTERROGER() || cleTsu == null || Utils_04.isBlank(Utils_04.substring(cleTsu, 1, Tbpers_021_cli.lg_no_cli)) || Utils_04.substring(cleTsu, 1, Tbpers_021_cli.lg_no_cli).equals("0000000")) {
            // Focus goes to no_pers only when interrogating, when no key came in, or when the
            // number at the start of cleTsu is blank or all zeros. A caller that
            // passes a real number gets no focus request here.
            panel1.no_pers.addAncestorListener(new RequestFocusListener(true));
            panel2.no_pers.addAncestorListener(new RequestFocusListener(true));
        }
        // These key-dependent labels are filled in P401_lireDbToPnl and in the field checks;
        // resp_cli_l joins only for IFCL.
        panel1.listeChampsLibCle.add(panel1.typ_pers_l);
        panel1.listeChampsLibCle.add(panel1.civilite_l);
        if (isIFCL()) panel1.listeChampsLibCle.add(panel1.resp_cli_l);
        panel1.listeChampsLibCle.add(panel1.tel_1_indc);
        panel1.listeChampsLibCle.add(panel1.tel_1_pays_l);
        panel1.listeChampsLibCle.add(panel1.pays_l);

        // isPersonnePhysique is true for IFCA, IFCL and IFPP, so civility and birth date are
        // registered only there; IFPE and IFPM records have neither.
        if (isPersonnePhysique()) {
            panel1.listeChampsLibCle.add(panel1.dt_naiss_l);
            panel1.listeChampsDonnees.add(panel1.civilite);
            panel1.listeChampsDonnees.add(panel1.dt_naiss);
        }

        if (isIFCL()) panel1.listeChampsDonnees.add(panel1.resp_cli);
        if (isPersonnePhysique()) panel1.listeChampsDonnees.add(panel1.prenomAbr);
        panel1.listeChampsDonnees.add(panel1.nomAbr);
        if (isIFCL()) panel1.listeChampsDonnees.add(panel1.dev_ref);
        panel1.listeChampsDonnees.add(panel1.telephone);
        panel1.listeChampsDonnees.add(panel1.tel1_pays);
        panel1.listeChampsDonnees.add(panel1.tel_1_lib);
        panel1.listeChampsDonnees.add(panel1.email);
        // IFCA keeps postal code, town and country but replaces the two address lines with
        // competences, the same split the page uses when placing fields.
        if (isIFCA()) {
            panel1.listeChampsDonnees.add(panel1.c_postal);
            panel1.listeChampsDonnees.add(panel1.ville);
            panel1.listeChampsDonnees.add(panel1.pays);
            panel1.listeChampsDonnees.add(panel1.competences);
        } else {
            panel1.listeChampsDonnees.add(panel1.adresse_l1);
            panel1.listeChampsDonnees.add(panel1.adresse_l2);
            panel1.listeChampsDonnees.add(panel1.c_postal);
            panel1.listeChampsDonnees.add(panel1.ville);
            panel1.listeChampsDonnees.add(panel1.pays);
        }
        // The comment area closes the data list, and the update date and user labels close the
        // key-label list.
        panel1.listeChampsDonnees.add(panel1.gta);
        panel1.listeChampsLibCle.add(panel1.dtMaj);
        panel1.listeChampsLibCle.add(panel1.persMaj);

        // The second page has no civility or address; prenom is registered only for
        // physical-person families.
        panel2.listeChampsLibCle.add(panel2.typ_pers_l);
        if (isPersonnePhysique()) panel2.listeChampsDonnees.add(panel2.prenom);
        panel2.listeChampsDonnees.add(panel2.nom);
        panel2.listeChampsDonnees.add(panel2.intitl);
        panel2.listeChampsLibCle.add(panel2.dtMaj);
        panel2.listeChampsLibCle.add(panel2.persMaj);

        // Clients read Tbpers_021_cli, candidates Tbpers_022_cand, IFPP Tbpers_020_phys and IFPM
        // Tbpers_030_morl, while IFPE keeps the base Tbpers_001 class.
        if (isIFCL()) {
            classe = Tbpers_021_cli.class;
        } else if (isIFCA()) {
            classe = Tbpers_022_cand.class;
        } else if (isIFPP()) {
            classe = Tbpers_020_phys.class;
        } else if (isIFPM()) {
            classe = Tbpers_030_morl.class;
        }
        //	localListeners: MouseListener   Déclare des traitements à associer à des composants
         
        panel1.l_no_pers.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // Clicking the number label opens a related transaction for the same person. From
                // IFPE, a CLI or CAN type leads to IFPP. From IFPP, CLI leads to IFCL and CAN to
                // IFCA. From IFPM, IFCL or IFCA it leads back to IFPE. Any other type under IFPE
                // or IFPP leaves sCode empty, and the click does nothing.
                String sCode = "";
                if (isIFPE()) {
                    switch (panel1.typ_pers.i_man_getCurrentText()) {
                        case "CLI":
                        case "CAN": {
                            sCode = IFPP;
                            break;
                        }
                        default:
                            break;
                    }
                } else if (isIFPP()) {
                    switch (panel1.typ_pers.i_man_getCurrentText()) {
                        case "CLI": {
                            sCode = IFCL;
                            break;
                        }
                        case "CAN": {
                            sCode = IFCA;
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    sCode = IFPE;
                }

                // Each target transaction is also served by this class, and its P010valDefCles
                // reads the number first and then three characters of type.
                if (Utils_04.isNotBlank(sCode)) {
                    // The key sent is the stored-form number followed by the type.
                    clicDebranche(sCode, Tbpers_021_cli.formatteEditToSto(panel1.no_pers.i_man_getCurrentText()) + panel1.typ_pers.i_man_getCurrentText(), me, null);
                }
            }
        });

        panel1.resp_cli_l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // Clicking the responsible label opens ILUT keyed by the responsible user code
                // currently in the combo.
                clicDebranche("ILUT", panel1.resp_cli.i_man_getCurrentText(), me, panel1.resp_cli_l);
            }
        }
        );
    }

    /**
     * Age shown beside the birth date: the current year minus the birth year plus one, ignoring
     * month and day. It is formatted with the fr-CH locale as "Age" and a number padded to three
     * places. A birth year 30 years back gives "Age 31", whether or not the birthday has passed
     * this year.
     */
    @SuppressWarnings("deprecation")
    static public String edtAge(LocalDate naiss) {
        Locale locale_frCh = new Locale("fr", "CH");
        int age = new LocalDate().getYear() - naiss.getYear() + 1;
        return String.format(locale_frCh, "Age%3d", age);
    }
    Tg_001_CFCL pilpr;
    Tg_017_TypePers typPers;

    /**
     * Each family test switches on the current transaction code and accepts the I, S and M codes
     * of its family. Any other code, such as ILCL, makes all five tests false.
     */
    boolean isIFCA() {
        switch (trn.getCdTran()) {
            case IFCA:
            case MFCA:
            case SFCA:
                return true;
            default:
                return false;
        }

    }

    /**
     * IFPE keeps the base Tbpers_001 class for lookups, and its number label leads to IFPP for CLI
     * and CAN types.
     */
    boolean isIFPE() {
        switch (trn.getCdTran()) {
            case IFPE:
            case MFPE:
            case SFPE:
                return true;
            default:
                return false;
        }
    }

    /**
     * IFPM lookups use Tbpers_030_morl, and in update transactions P120quickCleIsOK rejects types
     * whose isPm() is false.
     */
    boolean isIFPM() {
        switch (trn.getCdTran()) {
            case IFPM:
            case MFPM:
            case SFPM:
                return true;
            default:
                return false;
        }
    }

    /**
     * IFPP counts as a physical-person family, reads Tbpers_020_phys, and in update transactions
     * accepts only types whose isPp() holds.
     */
    boolean isIFPP() {
        switch (trn.getCdTran()) {
            case IFPP:
            case MFPP:
            case SFPP:
                return true;
            default:
                return false;
        }
    }

    /**
     * IFCL reads Tbpers_021_cli, forces the type to CLI, and is the only family that registers the
     * responsible and currency fields.
     */
    boolean isIFCL() {
        switch (trn.getCdTran()) {
            case IFCL:
            case MFCL:
            case SFCL:
                return true;
            default:
                return false;
        }
    }

    //  procedures héritées de la classe ancêtre qui nécessitent une surcharge pour personnaliser le processus: Elles sont appelées au point du processus

    @Override
    public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
        // Builds the search key from the type and number. A numeric entry such as "42" becomes
        // "0000042", and anything else, blank included, becomes an empty number. A numeric entry
        // too large for int makes parseInt throw, which lands in the catch and is turned into ret
        // by getRet. The record found, possibly null, is kept in nextTs.
        try {
            iManip = panel1.no_pers;
            String sCode = iManip.i_man_getCurrentText();
            if (Utils_04.isNumeric(sCode)) {
                int numero = Integer.parseInt(sCode.trim());
                sCode = String.format("%07d", numero);
            } else {
                sCode = "";
            }
            nextTs = (Tbpers_001) Modele.getInstance().dbManager.p600_selectOne(acc, classe, new Tbpers_001(panel1.typ_pers.i_man_getCurrentText(), sCode), Enms.Debug.NON, Enms.DeuxFois.OUI);
        } catch (Exception e) {
            return getRet(e, ret, logger);
        }
        return checkExisteNextPrev(acc, ret, nextTs);
    }

    @Override
    public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
        // Both directions share P401_NextPrev; only the access type differs.
        return P401_NextPrev(Enms.AccesType.PREV, ret);
    }

    @Override
    public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
        return P401_NextPrev(Enms.AccesType.NEXT, ret);
    }

    @Override
    public boolean P401_nextToPnl() {
        // Copies only the key of the next/previous record into both panels: the type as stored and
        // the number formatted by Tbpers_021_cli.formatte. The remaining fields come later from
        // P400_lireDb, which reuses nextTs.
        Tbpers_001 tp = new Tbpers_001(nextTs);
        String sCode;
        sCode = tp.getTypPers();
        panel1.typ_pers.i_man_setTextOuCode(sCode);
        panel2.typ_pers.i_man_setTextOuCode(sCode);
        sCode = Tbpers_021_cli.formatte(tp.getNumero());
        panel1.no_pers.i_man_setTextOuCode(sCode);
        panel2.no_pers.i_man_setTextOuCode(sCode);
        return true;
    }

    @Override
    public void P010valDefCles() {
        // When a calling transaction passed cleTsu, the number sits in its first lg_no_cli
        // characters and the three-character type follows (positions count from 1). Both panels
        // get the split values, and cleTsu is cleared so the key is applied only once.
        if (cleTsu != null) {
            //  décodage de cleTsu : no_pers puis typ_pers
            String sCode;
            sCode = Utils_04.substring(cleTsu, 1, Tbpers_021_cli.lg_no_cli);
            panel1.no_pers.i_man_setTextOuCode(sCode);
            panel2.no_pers.i_man_setTextOuCode(sCode);
            sCode = Utils_04.substring(cleTsu, Tbpers_021_cli.lg_no_cli + 1, 3);
            panel1.typ_pers.i_man_setTextOuCode(sCode);
            panel2.typ_pers.i_man_setTextOuCode(sCode);
            cleTsu = null;
        }
        // IFCL and IFCA then force their type to CLI or CAN, overriding any type decoded from
        // cleTsu.
        if (isIFCL()) {
            panel1.typ_pers.i_man_setTextOuCode("CLI");
            panel2.typ_pers.i_man_setTextOuCode("CLI");
        } else if (isIFCA()) {
            panel1.typ_pers.i_man_setTextOuCode("CAN");
            panel2.typ_pers.i_man_setTextOuCode("CAN");
        }
    }

    @Override
    public boolean P120quickCleIsOK() {
        // ecran names the page being edited. Its key is copied to the other page first, so the
        // checks below and both pages see the same values.
        if (ecran == 1) {
            panel2.no_pers.i_man_setTextOuCode(panel1.no_pers.i_man_getCurrentText());
            panel2.typ_pers.i_man_setTextOuCode(panel1.typ_pers.i_man_getCurrentText());
        } else if (ecran == 2) {
            panel1.no_pers.i_man_setTextOuCode(panel2.no_pers.i_man_getCurrentText());
            panel1.typ_pers.i_man_setTextOuCode(panel2.typ_pers.i_man_getCurrentText());
        }
        trouve = true;
        iManip = panel1.no_pers;
        String sCode = iManip.i_man_getCurrentText().trim();
        // A blank number passes only for MFCL and MFCA; every other code reports ET002 with the
        // number label's text.
        if (Utils_04.isBlank(sCode)) {
            switch (trn.getCdTran()) {
                case MFCL:
                case MFCA:
                    break;
                default:
                    messageC("ET002", panel1.l_no_pers.i_man_getCurrentText());
                    trouve = false;
            }
        }
        // A filled number must be a positive integer, so an entry such as "12a" reports EF024.
        // Either failure turns both number fields red through noCliErr.
        if (trouve && Utils_04.isNotBlank(sCode)) {
            if (!Utils_04.isIntegerPositif(sCode.trim())) {
                messageC("EF024", panel1.l_no_pers.i_man_getCurrentText());
                trouve = false;
            }
        }
        if (!trouve) {
            noCliErr();
        }
        /*
         * panel commun à tous les écrans. on peut donc controler le panel1
         */
        trouve = true;

        // trouve was reset just above because the number result has already been applied. A blank
        // type is filled with CLI or CAN for IFCL or IFCA through the dispatch-thread helper,
        // since it changes a screen component.
        iManip = panel1.typ_pers;
        sCode = iManip.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            if (isIFCL()) {
                Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        panel1.typ_pers.i_man_setTextOuCode("CLI");
                    }
                }
                );
            } else if (isIFCA()) {
                Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        panel1.typ_pers.i_man_setTextOuCode("CAN");
                    }
                }
                );
            }
        }
        // The type is read again after that default. Tg_017_TypePers turns the code into its short
        // label for both pages, and when the converter reports it empty, ET003 marks the type
        // field.
        sCode = iManip.i_man_getCurrentText();
        typPers = new Tg_017_TypePers(sCode); //  convertisseur  stockage <--> libellés
        panel1.typ_pers_l.setText(typPers.getLibAbrLngUsr());
        panel2.typ_pers_l.setText(typPers.getLibAbrLngUsr());
        if (typPers.isVide()) {
            messageC("ET003", panel1.l_typ_pers.i_man_getCurrentText());
            trouve = false;
        }
        if (!trouve) {
            errOnField(iManip, keyOK);
        }
        // Checked only while keyOK still holds and only in update transactions. IFPP then accepts
        // only types where isPp() holds and IFPM only those where isPm() holds; a mismatch reports
        // EF025 and flags the number fields, not the type field.
        if (keyOK.get() && TYP_TRN_MISE_A_JOUR()) {
            if (
                    isIFPP() && !typPers.isPp()
                    ||
                    isIFPM() && !typPers.isPm()
                    ) {
                messageC("EF025", sCode);
                noCliErr();
            }
        }
        return keyOK.get(); //formule standard
    }

    @Override
    public boolean P135cleIsOK_done()
    {
        // Once the key is accepted, the view's key field gets the panel1 number as typed, and
        // keyOK is returned unchanged.
        vue.cleTsu.i_man_setTextOuCode(panel1.no_pers.i_man_getCurrentText());
        return keyOK.get();
    }

    @Override
    public Object P130cleIsOK_w(int idW) //lire dernier pers, pour contrôle de création
    {
        // lastPers is cleared on each call so a value from an earlier key cannot feed the creation
        // check in P400_lireDb. Transactions other than updates stop here with null.
        lastPers = null;
        if (!TYP_TRN_MISE_A_JOUR()) {
            return null;
        }
        // Searches backwards from a number of nines, padded to seven characters, with the current
        // type. The record found may carry another type, which P400_lireDb checks before using its
        // number.
        try {
            //  le dernier : pour controler la création
            lastPers = (Tbpers_001) Modele.getInstance().dbManager.p600_selectOne(Enms.AccesType.PREV, Tbpers_001.class, new Tbpers_001(panel1.typ_pers.i_man_getCurrentText(), Utils_04.rPad("", 7, "9")), Enms.Debug.NON, Enms.DeuxFois.OUI);

        }catch(Exception e){
            // A read failure is logged and shown as ET023 with the exception message, and it
            // clears keyOK only if keyOK was still true.
            logger.info(e);
            messageC("ET023", e.getMessage());
            keyOK.compareAndSet(true,false);
        }
        return lastPers;
    }

    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        // A fresh read is skipped only when nextTs holds a record and the treatment is an F3F15
        // one; nextTs then becomes luTs directly. Every other case, including a null typTrt, reads
        // by the typed key.
        if (nextTs == null || typTrt == null || !typTrt.isF3F15()) {
            // The typed number is converted to its stored form for the search key, the same
            // conversion P300_traitementIsOK uses when writing.
            luTs = new Tbpers_001(panel1.typ_pers.i_man_getCurrentText(), Tbpers_021_cli.formatteEditToSto(panel1.no_pers.i_man_getCurrentText()));
            try {
                luTs = (Timestampee) Modele.getInstance().dbManager.p600_selectOne(classe, luTs, Enms.Debug.NON, Enms.DeuxFois.OUI);
                // Outside update transactions a missing record ends the read with IT016 and red
                // number fields. In update transactions it means a creation, handled below.
                if (!TYP_TRN_MISE_A_JOUR() && luTs == null) {
                    messageC("IT016");
                    noCliErr();
                    return ret;
                }
            } catch (Exception e) {
                logger.info(e);
                messageC("ET023", e.getMessage());
                keyOK.compareAndSet(true,false);
            }
        } else {
            luTs = nextTs;
        }

        // No record means a creation. For physical-person families a blank civility then gets
        // pilpr's default code, with its label taken from table 003. An existing record switches
        // to mutation.
        if (luTs == null) {
            setTypMajCreation();
            if (isPersonnePhysique() && Utils_04.isBlank(panel1.civilite.i_man_getCurrentText())) {
                String sCode = pilpr.defaut_civilite();
                panel1.civilite.i_man_setTextOuCode(sCode);
                panel1.civilite_l.i_man_setTextOuCode(Listes.p901_lecture("003", sCode).getLibLngUsr());
            }
        } else {
            setTypMajMutation();
        }
// le libellé de confirmation de la touche valid
        if (TYP_MAJ_CREATION()) {
            // Confirmation text for the validate key: label 76 for a candidate creation, 75 for
            // any other creation, 80 for a deletion, and none otherwise.
            if (isIFCA()) {
                confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(76));
            } else {
                confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(75));
            }
        } else if (TYP_TRN_SUPPRESSION()) {
            confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(80));
        } else {
            confirmeLibSpecific = null;
        }

        // A new number may not skip ahead: it must be at most one above lastPers when lastPers has
        // the same type. With lastPers numbered 0000041, typing 45 gives 45 > 42, so EF032
        // proposes 42 and the number fields turn red; 42 or lower passes. With no lastPers, or one
        // of another type, lastNo stays 0 and only numbers up to 1 pass. A non-numeric entry
        // leaves noCli at 0 and is not rejected here.
        trouve = true;
        String sCode = panel1.no_pers.i_man_getCurrentText().trim();
        if (Utils_04.isNotBlank(sCode)) {
            if (trouve && TYP_MAJ_CREATION()) {
                int noCli = 0;
                if (Utils_04.isNumeric(sCode)) {
                    noCli = Integer.parseInt(sCode);
                }
                int lastNo = 0;
                if (lastPers != null) {
                    if (lastPers.getTypPers().equalsIgnoreCase(panel1.typ_pers.i_man_getCurrentText())) {
                        lastNo = Integer.parseInt(lastPers.getNumero());
                    }
                }
                if (noCli > (1 + lastNo)) {
                    sCode = Integer.toString(lastNo + 1).trim();
                    messageC("EF032", " " + sCode); //  nouveau client "sCode" acceptable
                    trouve = false;
                }
            }
        }
        if (!trouve) {
            noCliErr();
        }
        return ret;
    }

    /**
     * Marks a number error on both pages. Focus is prepared only while keyOK is still true, so the
     * first error keeps the focus and later errors do not take it. keyOK is then cleared.
     */
    private void noCliErr() {
        panel1.no_pers.i_man_prepareCouleur(Color.RED);
        panel2.no_pers.i_man_prepareCouleur(Color.RED);
        if (keyOK.get()) {
            panel1.no_pers.i_man_focusPrepare();
            panel2.no_pers.i_man_focusPrepare();
        }
        keyOK.compareAndSet(true,false);
    }

    @Override
    public boolean P401_lireDbToPnl() { // cadrage DB --> pnl
        // With no record, as for a creation, the panels are left untouched. Otherwise luTs is
        // viewed as a Tbpers_001 and, per family, as a physical, client or candidate record built
        // from the same object.
        if (luTs == null) {
            return false;
        }
//  Affichage des données correspondant à l'existant
        Tbpers_001 pers = new Tbpers_001(luTs);
        // The type is shown on both pages, and panel2's label copies panel1's so the two pages
        // match.
        panel1.typ_pers.i_man_setAndMemoText(pers.getTypPers());
        panel1.typ_pers_l.setText(Listes.p901_lecture("017", pers.getTypPers()).getLibAbrLngUsr());
        panel2.typ_pers.i_man_setAndMemoText(panel1.typ_pers.i_man_getCurrentText());
        panel2.typ_pers_l.i_man_setAndMemoText(panel1.typ_pers_l.i_man_getCurrentText());
        if (isPersonnePhysique()) {
            Tbpers_020_phys persPhys = new Tbpers_020_phys(luTs);
            panel1.prenomAbr.i_man_setAndMemoText(persPhys.getPrenomAbr());
            panel1.civilite.i_man_setAndMemoText(persPhys.getCivilite());
            panel1.civilite_l.setText(new Tg_003_Civilite(persPhys.getCivilite()).getLibLngUsr());
            LocalDate dn = persPhys.getDtNaiss();
            // A stored birth date is shown as dd.MM.yy with the age beside it; a missing one
            // clears both so values from a previous record do not remain.
            if (dn != null) {
                String sCode = Gfmt.editLocalDate(dn, "dd.MM.yy");
                panel1.dt_naiss.i_man_setAndMemoText(sCode);
                panel1.dt_naiss_l.i_man_setAndMemoText(edtAge(dn));
            } else {
                panel1.dt_naiss.i_man_setAndMemoText("");
                panel1.dt_naiss_l.i_man_setAndMemoText("");
            }
            panel2.prenom.i_man_setAndMemoText(persPhys.getPrenom());
        }

        // For clients the responsible code is shown as stored, and its label gets the user's full
        // name from L_TBUTILISATEURS. A blank code, or a code not in that list, leaves the label
        // empty.
        if (isIFCL()) { //  info liée au client
            Tbpers_021_cli persCli = new Tbpers_021_cli(luTs);
            String sCode = persCli.getRespCli();
            panel1.resp_cli.i_man_setAndMemoText(sCode);
            if (Utils_04.isNotBlank(sCode)) {
                Tbutilisateur user = getObjectInListe("utilisateur", persCli.getRespCli(), Listes.L_TBUTILISATEURS);
                if (user == null) {
                    sCode = "";
                } else {
                    sCode = user.getPrenomNom();
                }
            } else {
                sCode = "";
            }
            panel1.resp_cli_l.i_man_textOuCodePrepare(sCode);
            panel1.dev_ref.i_man_setAndMemoText(persCli.getDevRef());
        }
        // For candidates the competences field takes comp1 of the candidate record.
        if (isIFCA()) { //  info liée au candidat
            Tbpers_022_cand persCand = new Tbpers_022_cand(luTs);
            String sCode = persCand.getComp1();
            panel1.competences.i_man_setAndMemoText(sCode);
        }

        panel1.nomAbr.i_man_setAndMemoText(pers.getNomAbr());
        panel2.nom.i_man_setAndMemoText(pers.getNom());
        panel2.intitl.i_man_setAndMemoText(pers.getIntitl());
        panel1.adresse_l1.i_man_setAndMemoText(pers.getAdrL1());
        panel1.adresse_l2.i_man_setAndMemoText(pers.getAdrL2());
        panel1.c_postal.i_man_setAndMemoText(pers.getCpostal());
        panel1.ville.i_man_setAndMemoText(pers.getVille());
        panel1.pays.i_man_setAndMemoText(pers.getPays());

        // The country label comes from L_PAYS in the user's language. An unknown, non-blank code
        // shows ET003, but the fill goes on with an empty label.
        String sCode = pers.getPays();
        Tbpays lPays = Listes.p902_lecture(Listes.L_PAYS, sCode);
        String l = "";
        if (lPays != null) {
            l = lPays.getLibAbrLngUsr(lngUsr);
        } else if (Utils_04.isNotBlank(sCode)) {
            messageC("ET003", sCode);
        }
        panel1.pays_l.i_man_setAndMemoText(l);

        panel1.telephone.i_man_setAndMemoText(pers.getTel1());
        // The phone country gives both the label and the dialling prefix. When the code is not in
        // L_PAYS both stay empty, and a non-blank code is reported as ET003 with the text TEL
        // PAYS.
        sCode = pers.getTel1_pays();
        panel1.tel1_pays.i_man_setAndMemoText(sCode);
        lPays = Listes.p902_lecture(Listes.L_PAYS, sCode);
        l = "";
        String m = "";
        if (lPays != null) {
            l = lPays.getLibAbrLngUsr(lngUsr);
            m = lPays.getIndcTel();
        } else if (Utils_04.isNotBlank(sCode)) {
            messageC("ET003", "TEL PAYS");
        }
        panel1.tel_1_pays_l.i_man_setAndMemoText(l);
        panel1.tel_1_indc.i_man_setAndMemoText(m);

        panel1.tel_1_lib.i_man_setAndMemoText(pers.getTel1_lib());
        panel1.email.i_man_setAndMemoText(pers.getAdresseMail1());
        panel1.gta.i_man_setAndMemoText(pers.getCmtr());
        // The update date and user are shown on both pages, with the date formatted by panel1's
        // FORMAT_DT_MAJ.
        sCode = panel1.FORMAT_DT_MAJ.format(luTs.getDtMaj());
        panel1.dtMaj.setText(sCode);
        panel2.dtMaj.setText(sCode);
        panel1.persMaj.setText(luTs.getUtilisateurMaj());
        panel2.persMaj.setText(luTs.getUtilisateurMaj());
        return false;
    }

    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        return super.precheckMultipleP();
    }

    @Override
    public boolean P220_preCheck1() {
        // A creation outside IFCL and IFCA is refused before any field check. If donneesOK is
        // already false, whether from that refusal or from earlier, this page is not checked.
        isCreationAutorisee();
        if (!donneesOK.get()) {
            return false;
        }

		//  civilite
        if (isPersonnePhysique()) {

            // A blank civility becomes code 1 through the dispatch-thread helper. The code is then
            // read again and converted by Tg_003_Civilite, whose label is shown, and an empty
            // result marks the field with ET003.
            trouve = true;
            iManip = panel1.civilite;
            String sCode = iManip.i_man_getCurrentText();
            if (Utils_04.isBlank(sCode)) {
                Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        panel1.civilite.i_man_setTextOuCode("1");
                    }
                }
                );
            }

            sCode = iManip.i_man_getCurrentText();
            Tbtable_content civil = new Tg_003_Civilite(sCode);  //  convertisseur  stockage <--> libellés
            panel1.civilite_l.setText(civil.getLibLngUsr());
            if (civil.isVide()) {
                messageC("ET003", panel1.l_civilite.i_man_getCurrentText());
                trouve = false;
            }
            if (!trouve) {
                errOnField(iManip, donneesOK);
            }
        }

        //  dt_naiss
        if (isPersonnePhysique() && !panel1.dt_naiss.isEmpty()) {
            // Only a filled birth date is checked. The age label is cleared first so a rejected
            // date leaves no stale age. An accepted date is rewritten as dd.MM.yy and its age is
            // shown.
            iManip = panel1.dt_naiss;
            Contexte.RetDate retd = checkDate(iManip.i_man_getCurrentText());
            panel1.dt_naiss_l.i_man_setTextOuCode("");
            if (!retd.ok) {
                errOnField(iManip, donneesOK);
            } else { //  forme externe dd.MM.yy
                iManip.i_man_setTextOuCode(Gfmt.editLocalDate(retd.date, "dd.MM.yy"));
                panel1.dt_naiss_l.i_man_setTextOuCode(edtAge(retd.date));
            }
        }
        //  prenomabr
        if (isPersonnePhysique() && !checkLibOblig(panel1.prenomAbr.getText(), "prénom abrégé")) {
            errOnField(panel1.prenomAbr, donneesOK);
        }

        // For clients a blank responsible is filled before checking. With client security on the
        // site it becomes the current user's person code; otherwise it takes the first three
        // characters of value_1 in the table-001 entry for MFCL.
        if (isIFCL()) {
            iManip = panel1.resp_cli;
            String sCode = iManip.i_man_getCurrentText();
            trouve = true;
            if (Utils_04.isBlank(sCode)) {
                if (controleur.systemInfos.site.gereSecuCli()) {
                    sCode = controleur.systemInfos.utilisateur.getCdPers();
                } else {
                    Tbtable_content tc = new Tbtable_content(Listes.p901_lecture("001", MFCL));
                    sCode = Utils_04.substring(tc.getValue_1(), 1, 3);
                }
                iManip.i_man_setTextOuCode(sCode);
            }
            Tbutilisateur user = null;
            if (Utils_04.isNotBlank(sCode)) {
                user = getObjectInListe("utilisateur " + sCode.trim(), sCode, Listes.L_TBUTILISATEURS);
            }
            // A code missing from L_TBUTILISATEURS is an error only when the site manages client
            // security. Without it the code is kept, and the name label is left as it was.
            if (user == null) {
                if (controleur.systemInfos.site.gereSecuCli()) {
                    messageC("ET002", panel1.l_resp_cli.i_man_getCurrentText() + " 001." + MFCL);
                    trouve = false;
                }
            } else {
                panel1.resp_cli_l.i_man_textOuCodePrepare(user.getPrenomNom());
            }

            if (!trouve) {
                errOnField(iManip, donneesOK);
                panel1.resp_cli_l.i_man_textOuCodePrepare("");
            }
        }

        //  nomAbr
        if (!checkLibOblig(panel1.nomAbr.getText(), "nom abrégé")) {
            errOnField(panel1.nomAbr, donneesOK);
        }

        // The client's reference currency defaults to the site's local currency and must be an
        // entry of the DEV table; otherwise ET003 reports it with the field's label.
        if (isIFCL()) {
            iManip = panel1.dev_ref;
            if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
                iManip.i_man_setTextOuCode(controleur.systemInfos.site.getDevLoc());
            }

            if (Listes.p901_lecture("DEV", iManip.i_man_getCurrentText()).isVide()) {
                messageC("ET003", panel1.l_dev_ref.i_man_getCurrentText());
                errOnField(iManip, donneesOK);
            }
        }

        //  telephone
        if (Utils_04.isBlank(panel1.telephone.i_man_getCurrentText())) {
            // Without a phone number, a phone label or a phone country is refused with EF011.
            if (Utils_04.isNotBlank(panel1.tel_1_lib.getText())) {
                messageC("EF011", ": tel.lib");
                errOnField(panel1.tel_1_lib, donneesOK);
            }
            if (Utils_04.isNotBlank(panel1.tel1_pays.i_man_getCurrentText())) {
                messageC("EF011", ": tel.pays");
                errOnField(panel1.tel1_pays, donneesOK);
            }
        }
        //  tel1_pays
        String sCode = panel1.tel1_pays.getCurrentCode();
        // The prefix and country labels are cleared and rebuilt below from the code. When a number
        // is given without a country, the site's phone country is put in through the
        // dispatch-thread helper.
        panel1.tel_1_pays_l.setText("");
        panel1.tel_1_indc.setText("");
        if (Utils_04.isBlank(sCode) && Utils_04.isNotBlank(panel1.telephone.getText())) {
            Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
                @Override
                public void run() {
                    panel1.tel1_pays.i_man_setTextOuCode(controleur.systemInfos.site.getTel1_pays());
                }
            }
            );
        }
        // The code is read again after that default. An unknown code reports ET003 and leaves
        // trouve false, and the postal-code check below also reads that flag.
        sCode = panel1.tel1_pays.getCurrentCode();
        trouve = true;
        if (Utils_04.isNotBlank(sCode)) {
            Tbpays lPays = Listes.p902_lecture(Listes.L_PAYS, sCode);
            if (lPays == null) {
                messageC("ET003", "TEL.PAYS");
                trouve = false;
            } else {
                panel1.tel_1_indc.setText(lPays.getIndcTel());
                panel1.tel_1_pays_l.setText(lPays.getLibAbrLngUsr(lngUsr));
            }
        }
        if (!trouve) {
            errOnField(panel1.tel1_pays, donneesOK);
        }

        //  c_postal
        iManip = panel1.c_postal;
        // The postal code is tested for digits only when the phone country passed; with a failed
        // phone country it is not checked in this pass.
        sCode = iManip.i_man_getCurrentText();
        String sMessageParam = "code postal";
        if (trouve && Utils_04.isNotBlank(sCode) && isNotStringNumeric(sCode, sMessageParam)) {
            errOnField(iManip, donneesOK);
        }

        //  ville
        iManip = panel1.ville;
        sCode = iManip.i_man_getCurrentText();
        sMessageParam = "ville";
        // The town is required only when a postal code is filled.
        if (Utils_04.isNotBlank(panel1.c_postal.getText())) {
            if (!checkLibOblig(sCode, sMessageParam)) {
                errOnField(iManip, donneesOK);
            }
        }

        //  pays
        iManip = panel1.pays;
        sCode = iManip.i_man_getCurrentText();
        panel1.pays_l.setText("");
        trouve = true;
        // A blank country takes the site country. The code must then exist in L_PAYS, and its
        // label in the user's language is shown.
        if (Utils_04.isBlank(sCode)) {
            sCode = controleur.systemInfos.site.getPays();
            iManip.i_man_setTextOuCode(sCode);
        }
        Tbpays lPays;
        lPays = Listes.p902_lecture(Listes.L_PAYS, sCode);
        if (lPays == null) {
            messageC("ET003", "PAYS");
            trouve = false;
        } else {
            panel1.pays_l.setText(lPays.getLibAbrLngUsr(lngUsr));
        }
        if (!trouve) {
            errOnField(iManip, donneesOK);
        }

        //  email
        sCode = panel1.email.i_man_getCurrentText();
        // A blank email is accepted; only a filled one is validated.
        if (Utils_04.isNotBlank(sCode) && super.isNotEmail(sCode)) {
            //  messageC -> dans isNot
            errOnField(panel1.email, donneesOK);
        }
        // Every failing field of this page is passed to errOnField together with donneesOK, and
        // that flag is the result.
        return donneesOK.get(); //formule standard

    }

    /**
     * Refuses a creation in every family except IFCL and IFCA: it reports EF033 naming the current
     * code, turns the number fields red and clears donneesOK. Focus goes to the first-name fields
     * only for physical-person families, which here can only be IFPP.
     */
    private void isCreationAutorisee() {
        //  vérification d'autorisation de création
        if (TYP_MAJ_CREATION() &&
                !(this.isIFCL() || this.isIFCA())
                ) {
            messageC("EF033", "xxx", trn.getCdTran(), "");
            panel1.no_pers.i_man_prepareCouleur(Color.RED);
            panel2.no_pers.i_man_prepareCouleur(Color.RED);
            if (isPersonnePhysique()) {
                panel1.prenomAbr.i_man_focusPrepare();
                panel2.prenom.i_man_focusPrepare();
            }
            donneesOK.compareAndSet(true,false);
        }
    }

    @Override
    public boolean P220_preCheck2() {
        // The second page applies the same creation refusal and the same early stop as the first.
        isCreationAutorisee();
        if (!donneesOK.get()) {
            return false;
        }

        if (isPersonnePhysique()) {
            //  prenom
            String sCode = panel1.prenomAbr.getText();
            // The full first name, and the name below, default to the short forms typed on panel1
            // when left blank, and must then be filled.
            if (Utils_04.isBlank(panel2.prenom.getText()) && !Utils_04.isBlank(sCode)) {
                panel2.prenom.setText(sCode);
            }
            if (!checkLibOblig(panel2.prenom.getText(), "prénom")) {
                errOnField(panel2.prenom, donneesOK);
            }
        }
        //  nom
        String sCode = panel1.nomAbr.getText();
        if (Utils_04.isBlank(panel2.nom.getText()) && !Utils_04.isBlank(sCode)) {
            panel2.nom.setText(sCode);
        }
        if (!checkLibOblig(panel2.nom.getText(), "nom")) {
            errOnField(panel2.nom, donneesOK);
        }

        //  intitl;
        sCode = Tbpers_021_cli.makeIntitl(panel2.prenom.getText(), panel2.nom.getText());

        // intitl is built from first name and name only when blank, and cut to the field's column
        // count by Utils_04.substring, which counts from 1; a longer built text loses its end.
        if (Utils_04.isBlank(panel2.intitl.getText()) && !Utils_04.isBlank(sCode)) {
            panel2.intitl.setText(Utils_04.substring(sCode, 1, panel2.intitl.getColumns()));
        }
        // The required-field message uses the text of the intitl label itself.
        if (!checkLibOblig(panel2.intitl.getText(), panel2.l_intitl.i_man_getCurrentText())) {
            errOnField(panel2.intitl, donneesOK);
        }

        return donneesOK.get();
    }

    @Override
    public boolean P225_donnees_ecran_IsOK_done() {
        //formule standard
        return donneesOK.get();
    }

    @Override
    public boolean P300_traitementIsOK() {
        // The log entry carries the transaction code both as action and as transaction.
        Tblog log = new Tblog();
        log.setCdAction(trn.getCdTran());
        log.setTransaction(trn.getCdTran());
        // The base record takes fields from both pages: the stored-form number, short and full
        // name, address, phone with spaces removed, phone country and label, email, comment and
        // intitl.
        Tbpers_001 newPers = new Tbpers_001(panel1.typ_pers.i_man_getCurrentText(),
                Tbpers_021_cli.formatteEditToSto(panel1.no_pers.i_man_getCurrentText()),
                panel1.nomAbr.getText(),
                panel1.adresse_l1.getText(),
                panel1.adresse_l2.getText(),
                panel1.c_postal.getText(),
                panel1.ville.getText(),
                panel1.pays.i_man_getCurrentText(),
                panel2.nom.getText(),
                panel1.telephone.i_man_getCurrentText().replace(" ", ""),
                panel1.tel1_pays.i_man_getCurrentText(),
                panel1.tel_1_lib.i_man_getCurrentText(),
                panel1.email.i_man_getCurrentText(),
                panel1.gta.i_man_getCurrentText(),
                panel2.intitl.i_man_getCurrentText()
        );
        // The physical, client and candidate records wrap this base record and are built for every
        // family, and each write below picks only those its family needs. The birth date comes
        // from the parsed date of dt_naiss, not from its text.
        Tbpers_020_phys newPersPhys = new Tbpers_020_phys(newPers,
                panel1.civilite.i_man_getCurrentText(),
                panel1.prenomAbr.getText(),
                panel2.prenom.getText(),
                panel1.dt_naiss.date
        );
        Tbpers_021_cli newPersCli = new Tbpers_021_cli(newPersPhys,
                panel1.resp_cli.i_man_getCurrentText(),
                panel1.dev_ref.i_man_getCurrentText());
        Tbpers_022_cand newPersCand = new Tbpers_022_cand(newPersPhys,
                panel1.competences.i_man_getCurrentText());

        // A creation inserts one object through OfclInsert: the client record for IFCL and the
        // candidate record otherwise, which after isCreationAutorisee can only be IFCA.
        if (TYP_MAJ_CREATION()) {
            OfclInsert ofc;
            if (isIFCL()) {
                ofc = new OfclInsert(newPersCli);
            } else {
                ofc = new OfclInsert(newPersCand);
            }
            QueryResult qr;
            try {
                // The insert and its log entry go through a single call.
                qr = Modele.getInstance().dbManager.p600_upsertFromOneAndLog(
                        new ZJsonobjectEtAction(ofc, Enms.AccesType.ACTION),
                        log,
                        Enms.Debug.NON
                );

                // A result flagged duplicate, notFound, modifie or supprime is a failure: its
                // message is shown, and the read and new values are logged.
                if (qr.duplicate() || qr.notFound() || qr.modifie() || qr.supprime()) {
                    P300afficheMsgErr(qr);
                    logger.info("lu  : " + luTs);
                    logger.info("new : " + ofc);
                    return false;
                }
            } catch (Exception e) {
                // An exception puts its message in specificMsgOK.msgCde, followed by " ... " and
                // the cause's message when there is a cause, and is also shown as ET023.
                logger.info(e);
                specificMsgOK.msgCde = e.getMessage();
                if (e.getCause() != null) {
                    specificMsgOK.msgCde += " ... " + e.getCause().getMessage();
                }
                messageC("ET023", e.getMessage());
                return false;
            }
            // After a creation the number field shows the identifier returned in qr.ident,
            // formatted for display, which can differ from the number typed.
            panel1.no_pers.i_man_textOuCodePrepare(Tbpers_021_cli.formatte(qr.ident.trim()));
            return true;
        } else {
            // Update and deletion send a list of actions. Each record gets luTs's update date and
            // user, and the base row goes last with an action whose name carries the timestamp
            // check.
            List<ZJsonobjectEtAction> listeUpdates = new ArrayList<>();
            if (isIFCL()) {
                newPersCli.setTs(luTs.getDtMaj(), luTs.getUtilisateurMaj());
            } else if (isIFCA()) {
                newPersCand.setTs(luTs.getDtMaj(), luTs.getUtilisateurMaj());
            }
            newPers.setTs(luTs.getDtMaj(), luTs.getUtilisateurMaj());
            // Deletion order: client or candidate row first, then the physical-person row, then
            // the base row. IFPE, IFPP and IFPM add only the last two.
            if (TYP_TRN_SUPPRESSION()) {
                if (isIFCL()) {
                    listeUpdates.add(new ZJsonobjectEtAction(newPersCli, Enms.AccesType.DELETE));
                } else if (isIFCA()) {
                    listeUpdates.add(new ZJsonobjectEtAction(newPersCand, Enms.AccesType.DELETE));
                }
                listeUpdates.add(new ZJsonobjectEtAction(newPersPhys, Enms.AccesType.DELETE));
                listeUpdates.add(new ZJsonobjectEtAction(newPers, Enms.AccesType.DELETE_CHECK_TS));
                
            } else if (TYP_MAJ_MUTATION()) {
                // Mutation follows the same order with UPDATE actions and UPDATE_CHK_TS for the
                // base row.
                if (isIFCL()) {
                    listeUpdates.add(new ZJsonobjectEtAction(newPersCli, Enms.AccesType.UPDATE));
                } else if (isIFCA()) {
                    listeUpdates.add(new ZJsonobjectEtAction(newPersCand, Enms.AccesType.UPDATE));
                }
                listeUpdates.add(new ZJsonobjectEtAction(newPersPhys, Enms.AccesType.UPDATE));
                listeUpdates.add(new ZJsonobjectEtAction(newPers, Enms.AccesType.UPDATE_CHK_TS));
            }
            return P305_traitementListeIsOK(listeUpdates, log);
        }
    }

    @Override

    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        // Builds the key handed to another transaction. Any code not listed leaves retCleTsu as
        // the new RetKeyFor holds it.
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch (sNewTrn) {
            // The ILCL, MLCL and SLCL codes get the number alone, in stored form.
            case "ILCL":
            case "MLCL":
            case "SLCL": {
                String sCode = panel1.no_pers.i_man_getCurrentText();
                ret.retCleTsu = Tbpers_021_cli.formatteEditToSto(sCode);
                break;
            }
            // The fifteen person codes get the number as typed followed by the type, which
            // P010valDefCles splits again on arrival.
            case MFCL:
            case SFCL:
            case IFCL:
            case MFPP:
            case SFPP:
            case IFPP:
            case MFCA:
            case SFCA:
            case IFCA:
            case MFPE:
            case SFPE:
            case IFPE: {
                ret.retCleTsu = panel1.no_pers.i_man_getCurrentText();
                ret.retCleTsu += panel1.typ_pers.i_man_getCurrentText();
                break;
            }
        }

        return ret;
    }

    /**
     * IFPE and IFPM are the families without civility, birth date or first name.
     */
    private boolean isPersonnePhysique() {
        return isIFCA() || isIFCL() || isIFPP();
    }

    /**
     * Base of both pages: it holds, sizes and places the key fields and their labels. As an inner
     * class it reads the outer instance's family tests and labels, so it can only be built after
     * the constructor has set labels.
     */
    abstract class IFPEna extends Contenu {

        final GLabelHtml l_no_pers;
        final GLabelHtml l_typ_pers;
        final GLabelGtf typ_pers_l;
        final Cb no_pers;
        final Cb<Tbtable_content> typ_pers;
        final boolean avecDtHeure;

        @SuppressWarnings("unchecked")
        public IFPEna(boolean heure, ParamIlcl pilcl) {
            setLayout(null);
            avecDtHeure = heure;
            // The number label text depends on the family: label 3 for IFPE, IFPP and IFPM, label
            // 2 for IFCA, and label 1 for IFCL.
            if (isIFPE() || isIFPP() || isIFPM()) {
                l_no_pers = new GLabelHtml(labels.getTxt(3));
            } else if (isIFCA()) {
                l_no_pers = new GLabelHtml(labels.getTxt(2));
            } else {
                l_no_pers = new GLabelHtml(labels.getTxt(1));
            }

            l_no_pers.setName("l_no_cli");
            // The number combo lists clients, candidates, physical persons or all persons from
            // paramIlcl, by family, and its editor is built with lg_no_cli.
            if (isIFCL()) {
                no_pers = new Cb(pilcl.getListeClients(), Cb.MemeLargeur.Non);
            } else if (isIFCA()) {
                no_pers = new Cb(pilcl.getListeCandidats(), Cb.MemeLargeur.Non);
            } else if (isIFPP()) {
                no_pers = new Cb(pilcl.getListePp(), Cb.MemeLargeur.Non);
            } else {
                no_pers = new Cb(pilcl.getListePers(), Cb.MemeLargeur.Non);
            }
            no_pers.setName("no_pers");
            no_pers.setEdtr(new CbEdtr(no_pers, Tbpers_021_cli.lg_no_cli), true);

            l_typ_pers = new GLabelHtml("typ.p");
            l_typ_pers.setName("l_typ_pers");

            // The type combo lists table 017 entries with a three-character editor, the same
            // length P010valDefCles reads from cleTsu.
            typ_pers = new Cb(Listes.p900_browse("017"), Cb.MemeLargeur.Non);
            typ_pers.setName("typ_pers");
            typ_pers.setEdtr(new CbEdtr(typ_pers, 3), true);

            typ_pers_l = new GLabelGtf(10);
            typ_pers_l.setName("typ_pers_l");

            // Timestamp labels go through three Contenu steps: creation here, font in sizeCont,
            // then dimensions and bounds during sizing.
            super.timestamp_01_Create();
        }

        /**
         * Sets the fonts and widths of the key row; each field starts after the previous one's end
         * plus horizontalSpacing.
         */
        public void sizeCont() {
            l_no_pers.setFont(fonte);
            no_pers.setFont(fonte);
            typ_pers.setFont(fonte);
            l_typ_pers.setFont(fonte);
            typ_pers_l.setFont(fonte);
//  timestamp
            super.timestamp_02_Fonte();
            //--------------------------------------------------------------------
            l_no_pers.setLargeur(metrics);
            no_pers.setLargeur(metrics);
            // Type widths are measured only where the type fields are shown. For IFCL and IFCA
            // their starts are still chained, but addCle never adds them.
            if (isIFPE() || isIFPP() || isIFPM()) {
                l_typ_pers.setLargeur(metrics);
                typ_pers.setLargeur(metrics);
                typ_pers_l.setLargeur(metrics);
            }
            no_pers.debut = l_no_pers.fin() + horizontalSpacing;
            l_typ_pers.debut = no_pers.fin() + horizontalSpacing;
            typ_pers.debut = l_typ_pers.fin() + horizontalSpacing;
            typ_pers_l.debut = typ_pers.fin() + horizontalSpacing;
//  timestamp
            super.timestamp_03_Dimensions();
        }

        /**
         * The type fields appear only for IFPE, IFPP and IFPM; IFCL and IFCA have their type fixed
         * by P010valDefCles.
         */
        protected void addCle() {
            add(l_no_pers);
            add(no_pers);
            if (isIFPE() || isIFPP() || isIFPM()) {
                add(l_typ_pers);
                add(typ_pers);
                add(typ_pers_l);
            }
        }

        /**
         * Bounds are set for all five key fields, whatever the family.
         */
        protected void setBoundsCle() {
            setBounds(l_no_pers);
            setBounds(no_pers);
            setBounds(l_typ_pers);
            setBounds(typ_pers);
            setBounds(typ_pers_l);
        }
    }

    /**
     * First page: short names, civility, birth date, responsible, currency, phone, email, address
     * or competences, and a comment area.
     */
    public class IFPEn1 extends IFPEna {

        final GLabelHtml l_civilite;
        final GLabelHtml l_prenom_abr;
        final GLabelHtml l_dt_naiss;
        final GLabelHtml l_resp_cli;
        final GLabelHtml l_nom_abr;
        final GLabelHtml l_dev_ref;
        final GLabelHtml l_adresse_l1;
        final GLabelHtml l_adresse_l2;
        final GLabelHtml l_cpostal;
        final GLabelHtml l_tel_1;
        final GLabelHtml l_adresse_mail_1;
        final GLabelGtf civilite_l;
        final GLabelGtf dt_naiss_l;
        final GLabelGtf resp_cli_l;
        final GLabelGtf pays_l;
        final GLabelGtf tel_1_indc;
        final GLabelGtf tel_1_pays_l;
        final TfAvecUpDown prenomAbr;
        final FmtTfDt dt_naiss;
        final TfAvecUpDown nomAbr;
        final TfAvecUpDown adresse_l1;
        final TfAvecUpDown adresse_l2;
        final TfAvecUpDown c_postal;
        final TfAvecUpDown ville;
        final TfAvecUpDown tel_1_lib;
        final TfAvecUpDown email;
        final Cb<Tbtable_content> civilite;
        final Cb<Tbtable_content> dev_ref;
        final Cb<Tbutilisateur> resp_cli;
        final Cb<Tbpays> pays;
        final Cb<Tbpays> tel1_pays;
        final FmtTfPhone telephone;
        final GContainerTextArea gta;
        /**
         * l_comp and competences are the only non-final fields. They are built for every family
         * but placed and added only for IFCA.
         */
        GLabelHtml l_comp;
        TfAvecUpDown competences;

        @SuppressWarnings("unchecked")
        public IFPEn1(boolean heure, ParamIlcl pilcl) {
            // Every field is built for every family; only the nrh registration and the adding in
            // sizeContenu depend on the family.
            super(heure, pilcl);
            l_civilite = new GLabelHtml(labels.getTxt(10));
            l_civilite.setName("l_civilite");

            civilite = new Cb(Listes.p900_browse("003"), Cb.MemeLargeur.Non);
            civilite.setName("civilite");
            civilite.setEdtr(new CbEdtr(civilite, 1), true);

            civilite_l = new GLabelGtf(15);
            civilite_l.setName("civilite_l");

            l_prenom_abr = new GLabelHtml(labels.getTxt(15));
            l_prenom_abr.setName("l_prenom_abr");
            prenomAbr = new TfAvecUpDown(20, I_Manipulator.MAJUSCULE.Oui);
            prenomAbr.setName("prenomAbr");

            //  dt_naiss
            l_dt_naiss = new GLabelHtml("dt.naiss");
            l_dt_naiss.setName("l_dt_naiss");
            dt_naiss = new FmtTfDtAvecUpDown();
            dt_naiss.setName("dt_naiss");
            dt_naiss_l = new GLabelGtf(7);
            dt_naiss_l.setName("dt_naiss_l");

            //  competences
            l_comp = new GLabelHtml(labels.getTxt(42));
            l_comp.setName("l_comp");
            competences = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Oui);
            competences.setName("competences");

            l_resp_cli = new GLabelHtml(labels.getTxt(20));
            l_resp_cli.setName("IFCL-RESP-CLI");
            resp_cli = new Cb(Listes.L_TBUTILISATEURS, Cb.MemeLargeur.Non);
            resp_cli.setName("IFCL-RESP-CLI");
            resp_cli.setEdtr(new CbEdtr(resp_cli, 3), true);
            resp_cli_l = new GLabelGtf(20);
            resp_cli_l.setHelpId("IFCL-RESP-CLI");
            resp_cli_l.setName("resp_cpte_l");

            l_nom_abr = new GLabelHtml(labels.getTxt(25));
            l_nom_abr.setName("l_nom_abr");
            nomAbr = new TfAvecUpDown(20, I_Manipulator.MAJUSCULE.Oui);
            nomAbr.setName("nomAbr");

            l_dev_ref = new GLabelHtml(labels.getTxt(30));
            l_dev_ref.setName("l_dev_ref");
            dev_ref = new Cb(Listes.p900_browse("DEV"), Cb.MemeLargeur.Non);
            dev_ref.setName("dev_ref");
            dev_ref.setEdtr(new CbEdtr(dev_ref, 3), true);

            l_adresse_l1 = new GLabelHtml(labels.getTxt(45));
            l_adresse_l1.setName("l_adresse_l1");
            adresse_l1 = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Oui);
            adresse_l1.setName("adresse_l1");
            l_adresse_l2 = new GLabelHtml(labels.getTxt(50));
            l_adresse_l2.setName("l_adresse_l2");
            adresse_l2 = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Oui);
            adresse_l2.setName("adresse_l2");
            l_cpostal = new GLabelHtml(labels.getTxt(55));
            l_cpostal.setName("l_cpostal");
            c_postal = new TfAvecUpDown(5, I_Manipulator.MAJUSCULE.Oui);
            c_postal.setName("c_postal");
            ville = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Oui);
            ville.setName("ville");
            pays = new Cb(Listes.L_PAYS, Cb.MemeLargeur.Non);
            pays.setName("pays");
            pays.setEdtr(new CbEdtr(pays, 3), true);
            pays_l = new GLabelGtf(20);
            pays_l.setName("pays_l");
            l_tel_1 = new GLabelHtml(labels.getTxt(35));
            l_tel_1.setName("l_tel_1");
            telephone = new FmtTfPhoneAvecUpDown();
            telephone.setName("telephone");
            tel1_pays = new Cb(Listes.L_PAYS, Cb.MemeLargeur.Non);
            tel1_pays.setName("tel1_pays");
            tel1_pays.setEdtr(new CbEdtr(tel1_pays, 3), true);
            tel_1_indc = new GLabelGtf(4);
            tel_1_indc.setName("tel_1_indc");
            tel_1_pays_l = new GLabelGtf(20);
            tel_1_pays_l.setName("tel_1_pays_l");
            tel_1_lib = new TfAvecUpDown(20);
            tel_1_lib.setName("tel_1_lib");

            l_adresse_mail_1 = new GLabelHtml(labels.getTxt(40));
            l_adresse_mail_1.setName("adresse_mail_1");
            email = new TfAvecUpDown(40);
            email.setName("email");
            // The comment area's row count follows DbManager.nbLignes21 as 7 + nbLignes21 - 20, so
            // 25 lines give 12 rows.
            gta = new GContainerTextArea(7 + DbManager.nbLignes21 - 20, 0);
            gta.setName("gta");

            // The numbers given to nrh.ajoute follow the row order used in sizeContenu. Row 1
            // holds the key, civility and, for IFCA only, the birth date. Then come 2 first name
            // and responsible, 3 name and currency, 4 phone, 5 email, 6 to 8 the address or IFCA's
            // postal row and competences, and 9 the comment.
            nrh.ajoute(1, no_pers);
            if (isIFPE() || isIFPP() || isIFPM()) {
                nrh.ajoute(1, typ_pers);
            }
            if (isPersonnePhysique()) {
                nrh.ajoute(1, civilite);
                if (isIFCA()) {
                    nrh.ajoute(1, dt_naiss);
                }
                nrh.ajoute(2, prenomAbr);
            }

            // The responsible combo is registered only for clients on sites that manage client
            // security. The currency is registered only for clients when the site's getGestFin
            // value passes isOFr. sizeContenu adds both under the same conditions.
            if (controleur.systemInfos.site.gereSecuCli() && isIFCL()) {
                nrh.ajoute(2, resp_cli);
            }
            nrh.ajoute(3, nomAbr);
            if (Utils_04.isOFr(controleur.systemInfos.site.getGestFin()) && isIFCL()) {
                nrh.ajoute(3, dev_ref);
            }
            nrh.ajoute(4, telephone);
            nrh.ajoute(4, tel_1_lib);
            nrh.ajoute(4, tel1_pays);

            nrh.ajoute(5, email);
            if (isIFCA()) {
                nrh.ajoute(6, c_postal);
                nrh.ajoute(6, ville);
                nrh.ajoute(6, pays);
                nrh.ajoute(7, competences);
            } else {
                nrh.ajoute(6, adresse_l1);
                nrh.ajoute(7, adresse_l2);
                nrh.ajoute(8, c_postal);
                nrh.ajoute(8, ville);
                nrh.ajoute(8, pays);
            }
            nrh.ajoute(9, gta.jta);
            fini();
        }

        /**
         * Returns at once when resizeInutile says so. Otherwise fonts, widths and positions are
         * recomputed, and components are added only on the first sizing.
         */
        @Override
        public void sizeContenu(Contenu.PremierSize premier) {
            logger.info("sizeContenu");
            if (resizeInutile()) {
                return;
            }

            sizeCont();

            l_civilite.setFont(fonte);
            civilite.setFont(fonte);
            civilite_l.setFont(fonte);
            dt_naiss_l.setFont(fonte);
            l_prenom_abr.setFont(fonte);
            // The short first name, the short name and the competences label are bold.
            prenomAbr.setFontEtListener(fonte.deriveFont(Font.BOLD));
            l_dt_naiss.setFont(fonte);
            dt_naiss.setFontEtListener(fonte);

            l_resp_cli.setFont(fonte);
            resp_cli.setFont(fonte);
            resp_cli_l.setFont(fonte);
            l_nom_abr.setFont(fonte);
            nomAbr.setFontEtListener(fonte.deriveFont(Font.BOLD));
            l_dev_ref.setFont(fonte);
            dev_ref.setFont(fonte);
            l_comp.setFont(fonte.deriveFont(Font.BOLD));
            competences.setFontEtListener(fonte);
            l_adresse_l1.setFont(fonte);
            adresse_l1.setFontEtListener(fonte);
            l_adresse_l2.setFont(fonte);
            adresse_l2.setFontEtListener(fonte);
            l_cpostal.setFont(fonte);
            c_postal.setFontEtListener(fonte);
            ville.setFontEtListener(fonte);
            pays.setFont(fonte);
            pays_l.setFont(fonte);
            l_tel_1.setFont(fonte);
            telephone.setFontEtListener(fonte);
            tel1_pays.setFont(fonte);
            tel_1_indc.setFont(fonte);
            tel_1_pays_l.setFont(fonte);
            tel_1_lib.setFontEtListener(fonte);
            l_adresse_mail_1.setFont(fonte);
            email.setFontEtListener(fonte);
            gta.setFontEtListener(fonte);
            // Rows start at 5 for the key row, and each new row is checked against lastLine. This
            // page reaches row 12 before the comment area, so nbLignes21 must be at least 14; with
            // 13, lastLine is 12 and the postal-code row throws.
            int lastLine = DbManager.nbLignes21 - 1;

            //--------------------------------------------------------------------
            if (isPersonnePhysique()) {
                l_civilite.setLargeur(metrics);
                civilite.setLargeur(metrics);
                civilite_l.setLargeur(metrics);
                l_prenom_abr.setLargeur(metrics);
                // The first name starts right after its own label, not on the key-row chain.
                prenomAbr.debut = l_prenom_abr.fin() + horizontalSpacing;
                prenomAbr.setLargeur(metrics);
                l_dt_naiss.setLargeur(metrics);
                dt_naiss.setLargeur(metrics);
                dt_naiss_l.setLargeur(metrics);
            }

            if (isIFCL()) {
                l_resp_cli.setLargeur(metrics);
                resp_cli.setLargeur(metrics);
                resp_cli_l.setLargeur(metrics);
                // The responsible sits on the first-name row, right after the short first name.
                l_resp_cli.debut = prenomAbr.fin() + horizontalSpacing;
                resp_cli.debut = l_resp_cli.fin() + horizontalSpacing;
                resp_cli_l.debut = resp_cli.fin() + horizontalSpacing;
            }
            l_nom_abr.setLargeur(metrics);
            nomAbr.setLargeur(metrics);

            if (isIFCL()) {
                l_dev_ref.setLargeur(metrics);
                dev_ref.setLargeur(metrics);
            }
            nomAbr.debut = l_nom_abr.fin() + horizontalSpacing;

// aligner la devise sur le resp
            l_dev_ref.debut = l_resp_cli.debut;
            dev_ref.debut = l_dev_ref.fin() + horizontalSpacing;
            //--------------------------------------------------------------------
            l_civilite.debut = typ_pers_l.fin() + 2 * horizontalSpacing;
            civilite.debut = l_civilite.fin() + horizontalSpacing;
            civilite_l.debut = civilite.fin() + horizontalSpacing;
            l_dt_naiss.debut = civilite_l.fin() + horizontalSpacing;
            dt_naiss.debut = l_dt_naiss.fin() + horizontalSpacing;
            dt_naiss_l.debut = dt_naiss.fin() + 2 * horizontalSpacing;
            //--------------------------------------------------------------------
            l_tel_1.setLargeur(metrics);
            tel_1_indc.setLargeur(metrics);
            telephone.setLargeur(metrics);

            tel_1_lib.setLargeur(metrics);

            tel1_pays.setLargeur(metrics);
            tel_1_pays_l.setLargeur(metrics);
            //--------------------------------------------------------------------
            email.setLargeur(metrics);
            l_comp.setLargeur(metrics);
            competences.setLargeur(metrics);
            l_adresse_l1.setLargeur(metrics);
            adresse_l1.setLargeur(metrics);
            adresse_l2.setLargeur(metrics);
            c_postal.setLargeur(metrics);
            ville.setLargeur(metrics);
            pays.setLargeur(metrics);
            pays_l.setLargeur(metrics);
            //--------------------------------------------------------------------
            telephone.debut = Generiques.largeur(metrics, l_adresse_l1) + horizontalSpacing;
            tel_1_indc.debut = telephone.debut - horizontalSpacing / 2 - tel_1_indc.largeur;
            tel_1_lib.debut = telephone.fin() + horizontalSpacing;

            // The email label is widened to the first address label's width so email lines up with
            // that column.
            l_adresse_mail_1.largeur = Generiques.largeur(metrics, l_adresse_l1);
            email.debut = l_adresse_mail_1.fin() + horizontalSpacing;

//--------------------
            adresse_l1.debut = l_adresse_l1.fin() + horizontalSpacing;
            // aligner l'adr 2 sur l'adr 1
            l_adresse_l2.largeur = l_adresse_l1.largeur;
            adresse_l2.debut = l_adresse_l2.fin() + horizontalSpacing;
            // Competences reuse the address label width, but their start is the label width plus
            // spacing rather than the label's end.
            l_comp.largeur = l_adresse_l1.largeur;
            competences.debut = l_comp.largeur + horizontalSpacing;
            //----
            l_cpostal.largeur = l_adresse_l2.largeur;
            // The postal code label takes the same width, and postal code, town and country then
            // follow on one row.
            c_postal.debut = l_cpostal.fin() + horizontalSpacing;

            ville.debut = c_postal.fin() + horizontalSpacing;
            pays.debut = ville.fin() + horizontalSpacing;

            // The phone country lines up with the address country.
            tel1_pays.debut = pays.debut;
            tel_1_pays_l.debut = tel1_pays.fin() + horizontalSpacing;
            pays_l.debut = pays.fin() + horizontalSpacing;
            // The key row is row 5 on both pages.
            lgDeb = 5;

            super.setBoundsCle();
            setBounds(l_civilite);
            setBounds(civilite);
            setBounds(civilite_l);
            setBounds(l_dt_naiss);
            setBounds(dt_naiss);
            setBounds(dt_naiss_l);
            //----------------------
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_prenom_abr);
            setBounds(prenomAbr);
            setBounds(l_resp_cli);
            setBounds(resp_cli);
            setBounds(resp_cli_l);
//----------------------
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_nom_abr);
            setBounds(nomAbr);
            setBounds(l_dev_ref);
            setBounds(dev_ref);
//----------------------
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_tel_1);
            setBounds(tel_1_indc);
            setBounds(telephone);
            setBounds(tel_1_lib);
            setBounds(tel1_pays);
            setBounds(tel_1_pays_l);
//----------------------
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_adresse_mail_1);
            setBounds(email);
//--------------------
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_adresse_l1);
            setBounds(adresse_l1);
            // For IFCA, postal code, town and country move up to the first address row, and
            // competences take the third address row below.
            if (isIFCA()) {
                setBounds(l_cpostal);
                setBounds(c_postal);
                setBounds(ville);
                setBounds(pays);
                setBounds(pays_l);
            }
//--------------------
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_adresse_l2);
            setBounds(adresse_l2);
//--------------------
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            if (isIFCA()) {
                setBounds(l_comp);
                setBounds(competences);
            } else {
                setBounds(l_cpostal);
                setBounds(c_postal);
                setBounds(ville);
                setBounds(pays);
                setBounds(pays_l);
            }
            // The comment area starts two rows lower, spans from the left edge to the end of the
            // country label, and is as tall as its visible rows times the font height.
            lgDeb += 2;
            gta.setBounds(0, getYposInContainer(lgDeb), pays_l.fin(), metrics.getHeight() * gta.numberOfVisibleRows);
            // lgDeb is set to lastLine before the timestamp bounds are set.
            lgDeb = lastLine;

            super.timestamp_04_Bounds(premier);
            // Components are added only on the first sizing, under the same family conditions as
            // the nrh registration. The postal code, town, country, phone and email fields are
            // added for every family.
            if (premier == Contenu.PremierSize.OUI) {
                addCle();
                if (isPersonnePhysique()) {
                    add(l_civilite);
                    add(civilite);
                    add(civilite_l);
                    if (isIFCA()) {
                        add(l_dt_naiss);
                        add(dt_naiss);
                        add(dt_naiss_l);
                    }
                    add(l_prenom_abr);
                    add(prenomAbr);
                }
                if (controleur.systemInfos.site.gereSecuCli() && isIFCL()) {
                    add(l_resp_cli);
                    add(resp_cli);
                    add(resp_cli_l);
                }
                add(l_nom_abr);
                add(nomAbr);
                if (Utils_04.isOFr(controleur.systemInfos.site.getGestFin()) && isIFCL()) {
                    add(l_dev_ref);
                    add(dev_ref);
                }
                if (isIFCA()) {
                    add(l_comp);
                    add(competences);
                } else {
                    add(l_adresse_l1);
                    add(adresse_l1);
                    add(l_adresse_l2);
                    add(adresse_l2);
                }
                add(l_cpostal);
                add(c_postal);
                add(ville);
                add(pays);
                add(pays_l);

                add(l_tel_1);
                add(telephone);
                add(tel1_pays);
                add(tel_1_indc);
                add(tel_1_lib);
                add(tel_1_pays_l);
                add(l_adresse_mail_1);
                add(email);
                add(gta);
            }
        }
    }

    /**
     * Second page: full first name for physical-person families only, full name and intitl, under
     * the shared key row.
     */
    public class IFPEn2 extends IFPEna {

        final GLabelHtml l_prenom;
        final GLabelHtml l_nom;
        final GLabelHtml l_intitl;
        final TfAvecUpDown prenom;
        final TfAvecUpDown nom;
        final TfAvecUpDown intitl;

        @SuppressWarnings("unchecked")
        public IFPEn2(boolean heure, ParamIlcl pilcl) {
            super(heure, pilcl);

            l_nom = new GLabelHtml(labels.getTxt(65));
            l_nom.setName("l_nom");
            nom = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Oui);
            nom.setName("nom");

            l_intitl = new GLabelHtml(labels.getTxt(70));
            l_intitl.setName("l_intitl");
            intitl = new TfAvecUpDown(20, I_Manipulator.MAJUSCULE.Oui);
            intitl.setName("intitl");

            l_prenom = new GLabelHtml(labels.getTxt(60));
            l_prenom.setName("l_prenom");
            prenom = new TfAvecUpDown(40, I_Manipulator.MAJUSCULE.Oui);
            prenom.setName("prenom");

            // Registered in the order sizeContenu places them: key, first name, name, intitl.
            nrh.ajoute(1, no_pers);
            if (isIFPE() || isIFPP() || isIFPM()) {
                nrh.ajoute(1, typ_pers);
            }
            if (isPersonnePhysique()) {
                nrh.ajoute(2, prenom);
            }
            nrh.ajoute(3, nom);
            nrh.ajoute(4, intitl);
            fini();
        }

        /**
         * Rows 6 to 8 follow the key row, so this page needs nbLignes21 of at least 10; with 9,
         * lastLine is 8 and the intitl row throws.
         */
        @Override
        public void sizeContenu(Contenu.PremierSize premier) {
            logger.info("sizeContenu");
            if (resizeInutile()) {
                return;
            }

            sizeCont();

            l_prenom.setFont(fonte);
            prenom.setFontEtListener(fonte.deriveFont(Font.BOLD));
            l_nom.setFont(fonte);
            nom.setFontEtListener(fonte.deriveFont(Font.BOLD));
            l_intitl.setFont(fonte);
            intitl.setFontEtListener(fonte.deriveFont(Font.BOLD));

            int lastLine = DbManager.nbLignes21 - 1;

            if (isPersonnePhysique()) {
                l_prenom.setLargeur(metrics);
                prenom.setLargeur(metrics);
            }
            l_intitl.setLargeur(metrics);
            intitl.setLargeur(metrics);
            prenom.debut = l_prenom.fin() + horizontalSpacing;

            l_nom.setLargeur(metrics);
            nom.setLargeur(metrics);
            nom.debut = l_nom.fin() + horizontalSpacing;
            // intitl lines up with nom.
            intitl.debut = nom.debut;
            lgDeb = 5;
            super.setBoundsCle();
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_prenom);
            setBounds(prenom);
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_nom);
            setBounds(nom);
            lgDeb++;
            if (lgDeb >= lastLine) {
                throw new UnsupportedOperationException("trop de lignes");
            }
            setBounds(l_intitl);
            setBounds(intitl);

            lgDeb = lastLine;

            super.timestamp_04_Bounds(premier);
            // Added once, on the first sizing; the first name is added only for physical-person
            // families.
            if (premier == Contenu.PremierSize.OUI) {
                super.addCle();
                if (isPersonnePhysique()) {
                    add(l_prenom);
                    add(prenom);
                }
                add(l_nom);
                add(nom);
                add(l_intitl);
                add(intitl);
            }
        }
    }
}
