/*
 * Fetches a new daily price line for six valeurs spread over two panels (four on panel1, two on
 * panel2), checks each against the previous line, then stores the new lines. For every row the
 * user picks a source code in a combo, and "N" skips the row. P120quickCleIsOK checks those
 * choices first. The P130cleIsOK_w steps (ids 1 to 6) then load the history files and the parsed
 * prices, and P135cleIsOK_done matches them with the last prices in the database, validates and
 * displays them. P300_traitementIsOK upserts the rows and updates the files. The static
 * OLD_DEPUIS_FIC flag decides whether the old price comes from the last line of each local file or
 * from the database, and whether those files are written back.
 */
package lantavel;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Modele;
import a_main.Vue;

import a_main_02.Cb;
import a_main_02.GLabelHtml;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import torletix.RequestFocusListener;

import entit.Tbcrsval;
import entit.Tblog;
import entit.Tbtable_content;
import entit.Tbvaleur;
import entit.ZJsonobjectEtAction;
import entit.complexe.JsonGeti;
import entit.complexe.JsonGetiParser;
import entit.complexe.debranch.param.ParamGeti;
import entit.tgen.Tg_001_GETI;
import entit.tgen.Tg_008_GETI;
import entit.tgen.Tg_009_EMPLACEMENTS;

import helpers.Labels;
import helpers.QueryResult;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class GETIcontexte extends ZContexteAdapter {

    public static final String GETI = "GETI";
    public static final String SICOVAM = "SICOVAM";
    /**
     * Indexed as [screen][row], where the row index equals the rang of the matching
     * TraitementLigne. The static block fills only six cells, so [1][2] and [1][3] stay null.
     */
    static final String[][] T_S_FILEPATH = new String[2][4];  // 2 écrans / 4 lignes
    static final int I_ECRAN1 = 0;
    static final int I_ECRAN2 = 1;
    static final int I_NIKKEI_0 = 0;
    static final int I_NASDAQ_1 = 1;
    static final int I_CAC_2 = 2;
    static final int I_VIX_3 = 3;
    static final int I_GOLD_SILVER_0 = 0;
    static final int I_FUTCAC_1 = 1;
    private static final Logger logger = LogManager.getLogger(GETIcontexte.class.getName());
    /**
     * While true, each row's old price is read from the last line of its file in
     * P131_loadFile_and_setOldHist_from_it_KO, and P300_traitementIsOK writes the new line back to
     * that file. While false, no file is read or written, and P135cleIsOK_done takes the old price
     * from the database rows in gtjs.
     */
    private static boolean OLD_DEPUIS_FIC = true;

    static {
        // Every history file lives under the application home, in one sub-folder per valeur, and
        // each file has the same name.
        String fil = Modele.getInstance().getGranitosHome();
        T_S_FILEPATH[0][0] = fil + File.separator + "NIKKEI" + File.separator + "cac2010.txt";
        T_S_FILEPATH[0][1] = fil + File.separator + "NASDAQ" + File.separator + "cac2010.txt";
        T_S_FILEPATH[0][2] = fil + File.separator + "CAC40" + File.separator + "cac2010.txt";
        T_S_FILEPATH[0][3] = fil + File.separator + "VIX" + File.separator + "cac2010.txt";
        T_S_FILEPATH[1][0] = fil + File.separator + "GOLDSILVER" + File.separator + "cac2010.txt";
        T_S_FILEPATH[1][1] = fil + File.separator + "FUTCAC" + File.separator + "cac2010.txt";

        // Either of these two conditions switches the whole screen to reading old prices from the
        // database for the rest of the run, because the flag is static.
        if (Controleur.getInstance().systemInfos.utilisateur.getCdPers().equalsIgnoreCase("INC")) {
            OLD_DEPUIS_FIC = false;
        }
        if (Utils_04.isNFr(Controleur.getInstance().systemInfos.mac.getWriteFile()))//ce qui n'est pas en Fr
        {
            OLD_DEPUIS_FIC = false;
        }

    }

    /**
     * Entry of table 009 keyed by "1" plus the machine's download path model. P131_alimCsvBourso3
     * uses its uploads() value, appended to user.home, as the folder it scans for the SICOVAM
     * file.
     */
    private final Tg_009_EMPLACEMENTS empDFPM
            = new Tg_009_EMPLACEMENTS(Listes.p901_lecture("009", "1" + Controleur.getInstance().systemInfos.mac.getDownloadFilePathModele()));
    //variables pour les 2 panels
    private final List<GETIn> listeGeti = new ArrayList<>();
    private final GetiP1 panel1;
    private final GetiP2 panel2;
    /**
     * Day number from the table-001 settings. It feeds the fallback month ident below and the
     * dates in getMsgForDateOfFuture.
     */
    private final int lastJour;
    private final Tg_001_GETI tgg;
    private Tbvaleur val_nik;
    private Tbvaleur val_nas;
    private Tbvaleur val_vix;
    private Tbvaleur val_cac;
    private Tbvaleur val_gol;
    private Tbvaleur val_fut;
    /**
     * Month ident parsed by getMsgForDateOfFuture with the English "MMMMyy" pattern. It is also
     * part of every parsing key built in parseLastQuery.
     */
    private String sMonthOfFuture;
    /**
     * Recomputed on every P120quickCleIsOK call. It is true when at least one fetched row uses
     * source "3", and only then does P135cleIsOK_4 read the SICOVAM file.
     */
    private boolean besoinCsvBourso3;
    /**
     * Rebuilt in each P135cleIsOK_4 run, and filled by P131_alimCsvBourso3 with the latest line
     * found for each of three valeurs.
     */
    private Csv csv;
    private String filePathCsvBourso3 = "";
    /**
     * One selected source code per row, each followed by a space, in list order.
     * P300_traitementIsOK trims it and stores it in the Tblog entry.
     */
    private String cdAction = "";
    /**
     * Filled in P135cleIsOK_5 with the database's last prices for every fetched ISIN.
     * P135cleIsOK_done reads it to find the update case and, when files are not used, the old
     * price.
     */
    private JsonGeti gtjs;
    /**
     * Set by erreur1 after a failed database read. P135cleIsOK_done then paints every fetched row
     * red and refuses the key, even rows that had no error of their own.
     */
    private boolean toutRouge;

    public GETIcontexte(ParamGeti param) {
        super(param, 2, 6, 0);
        // The shared valeur map is replaced before loadValeurs runs, because loadValeurs reads the
        // valeurs from it.
        Listes.M_TBVALEUR = param.getListeVals();
        labels = new Labels(param.getListeLabels(1));

        tgg = new Tg_001_GETI(tbc_001);

        // Must run before the panels are built, since each GetiOc constructor calls getLib() on
        // its valeur. Any valeur not found has already raised a dialog in loadValeurs.
        loadValeurs();

        panel1 = new GetiP1();
        panel2 = new GetiP2();
        listeGeti.add(panel1);
        listeGeti.add(panel2);
        addContenu(panel1);
        addContenu(panel2);

        //listes choix liste date Fichier
        panel1.listeChampsLibCle.add(panel1.nikkei.li_3_oldLigne);  //0
        panel1.listeChampsLibCle.add(panel1.nikkei.li_4_newLigne);    //1

        panel1.listeChampsLibCle.add(panel1.nasdaq.li_3_oldLigne);  //2
        panel1.listeChampsLibCle.add(panel1.nasdaq.li_4_newLigne);    //3

        panel1.listeChampsLibCle.add(panel1.vixxxx.li_3_oldLigne);  //4
        panel1.listeChampsLibCle.add(panel1.vixxxx.li_4_newLigne);    //5

        panel1.listeChampsLibCle.add(panel1.cacYah.li_3_oldLigne);    //6 
        panel1.listeChampsLibCle.add(panel1.cacYah.li_4_newLigne);      //7 

        //listes choix liste date Fichier
        panel2.listeChampsLibCle.add(panel2.goldSi.li_3_oldLigne);  //0
        panel2.listeChampsLibCle.add(panel2.goldSi.li_4_newLigne);    //1

        panel2.listeChampsLibCle.add(panel2.futCac.li_3_oldLigne);  //2
        panel2.listeChampsLibCle.add(panel2.futCac.li_4_newLigne);    //3

        panel1.nikkei.cb_2_frsIndice.addAncestorListener(new RequestFocusListener(true));
        // Index order 0 to 3 here is the order P010valDefCles relies on when it writes each
        // default source.
        panel1.listeChampsCles.add(panel1.nikkei.cb_2_frsIndice);          //0  
        panel1.listeChampsCles.add(panel1.nasdaq.cb_2_frsIndice);          //1 
        panel1.listeChampsCles.add(panel1.cacYah.cb_2_frsIndice);          //2 
        panel1.listeChampsCles.add(panel1.vixxxx.cb_2_frsIndice);          //3 

        panel2.listeChampsCles.add(panel2.goldSi.cb_2_frsIndice);          //0  GoldSiver
        panel2.listeChampsCles.add(panel2.futCac.cb_2_frsIndice);          //1  Future CAC40

        // Each row's rang equals its position in getListeIter() and the index getField expects: 0
        // nikkei, 1 nasdaq, 2 cacYah, 3 vixxxx on panel1, and 0 goldSi, 1 futCac on panel2.
        // P130cleIsOK_w fetches rows with get(i), relying on this.
        panel1.getListeIter().add(new TraitementLigne(val_nik, I_NIKKEI_0,
                					panel1.nikkei.cb_2_frsIndice, panel1.nikkei.lb_1_titre, panel1.nikkei.li_3_oldLigne, panel1.nikkei.li_4_newLigne, T_S_FILEPATH[I_ECRAN1][I_NIKKEI_0]));
        panel1.getListeIter().add(new TraitementLigne(val_nas, I_NASDAQ_1,
                					panel1.nasdaq.cb_2_frsIndice, panel1.nasdaq.lb_1_titre, panel1.nasdaq.li_3_oldLigne, panel1.nasdaq.li_4_newLigne, T_S_FILEPATH[I_ECRAN1][I_NASDAQ_1]));
        panel1.getListeIter().add(new TraitementLigne(val_cac, I_CAC_2,
                					panel1.cacYah.cb_2_frsIndice, panel1.cacYah.lb_1_titre, panel1.cacYah.li_3_oldLigne, panel1.cacYah.li_4_newLigne, T_S_FILEPATH[I_ECRAN1][I_CAC_2]));
        panel1.getListeIter().add(new TraitementLigne(val_vix, I_VIX_3,
                					panel1.vixxxx.cb_2_frsIndice, panel1.vixxxx.lb_1_titre, panel1.vixxxx.li_3_oldLigne, panel1.vixxxx.li_4_newLigne, T_S_FILEPATH[I_ECRAN1][I_VIX_3]));
        panel2.getListeIter().add(new TraitementLigne(val_gol, I_GOLD_SILVER_0,
                					panel2.goldSi.cb_2_frsIndice, panel2.goldSi.lb_1_titre, panel2.goldSi.li_3_oldLigne, panel2.goldSi.li_4_newLigne, T_S_FILEPATH[I_ECRAN2][I_GOLD_SILVER_0]));
        panel2.getListeIter().add(new TraitementLigne(val_fut, I_FUTCAC_1,
                					panel2.futCac.cb_2_frsIndice, panel2.futCac.lb_1_titre, panel2.futCac.li_3_oldLigne, panel2.futCac.li_4_newLigne, T_S_FILEPATH[I_ECRAN2][I_FUTCAC_1]));

        // The titles are filled before the panels are first sized. Sizing measures fixed sample
        // strings, so the real titles can be cut if they are wider.
        for (TraitementLigne trtLigne : panel1.getListeIter()) {//pour calculer les marges :
            panel1.getField(trtLigne.rang).lb_1_titre.i_man_setTextOuCode(trtLigne.getLibValHtml());
        }
        for (TraitementLigne trtLigne : panel2.getListeIter()) {//pour calculer les marges :
            panel2.getField(trtLigne.rang).lb_1_titre.i_man_setTextOuCode(trtLigne.getLibValHtml());
        }

        lastJour = tgg.lastJour();
        sMonthOfFuture = tgg.monthOfFuture();
        // When table 001 gives no month ident, one is derived from lastJour by
        // Utils_04.getIdentOfFuture.
        if (sMonthOfFuture == null || Utils_04.isBlank(sMonthOfFuture)) {
            sMonthOfFuture = Utils_04.getIdentOfFuture(lastJour);
        }

    }

    /**
     * Tells the user whether today falls in the use window of the future month sPerName. The
     * window runs from day lastDay+1 of the previous month to day lastDay of the named month. For
     * example, with lastDay 15 it runs from the 16th of the month before to the 15th of the named
     * month. If the month cannot be parsed, or lastDay+1 is not a valid day in the previous month,
     * the exception is only logged and no message appears.
     */
    void getMsgForDateOfFuture(String msgParam, String sPerName, int lastDay) {
        try {
            Date date;
            date = new SimpleDateFormat("MMMMyy", Locale.ENGLISH).parse(sPerName);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar months count from 0 and LocalDate months from 1, hence the +1.
            LocalDate lastDayOfUse = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, lastDay);

            LocalDate s15moins = lastDayOfUse.minusMonths(1);
            LocalDate firstDayOfUse = new LocalDate(s15moins.getYear(), s15moins.getMonthOfYear(), lastDay + 1);

            LocalDate today = LocalDate.now();

            // Three outcomes: before the window gives IF011 with its first day, after it gives
            // IF012 with its last day, and inside it gives IF013 with its last day.
            if (today.isBefore(firstDayOfUse)) {
                messageC("IF011", "", "", true, "xxx", msgParam, "yyy", sPerName, "zzz", firstDayOfUse.toString("dd.MM.yy"));
            } else if (today.isAfter(lastDayOfUse)) {
                messageC("IF012", "", "", true, "xxx", msgParam, "yyy", sPerName, "zzz", lastDayOfUse.toString("dd.MM.yy"));
            } else {
                messageC("IF013", "", "", true, "xxx", msgParam, "yyy", sPerName, "zzz", lastDayOfUse.toString("dd.MM.yy"));
            }
        } catch (Exception e) {
            logger.info(e);
        }

    }

    /**
     * Indexes the loaded valeurs by ISIN code. If two valeurs share a code, the one met last wins.
     * The lookups must match exactly, including the leading spaces of the two padded codes.
     */
    private void loadValeurs() {
        Map<String, Tbvaleur> mVal = new HashMap<>();

        List<Tbvaleur> lv = new ArrayList<>(Listes.M_TBVALEUR.values());

        for (Tbvaleur val : lv) {
            mVal.put(val.getCdIsin(), val);
        }
        val_nik = mVal.get("XC0009692440");
        val_nas = mVal.get("XC0009694271");
        val_vix = mVal.get("US12497K1007");
        val_cac = mVal.get("FR0003500008");
        val_gol = mVal.get("  GOLDSILVER");
        val_fut = mVal.get("      FUTCAC");
        String fin = " : La valeur n'a pas pu être récupérée - vérifiez ILVL";
        // Each missing valeur only raises a blocking dialog with its code. Construction carries on
        // with that field left null.
        if (val_nik == null) {
            msgParam = "XC0009692440" + fin;
            vue.boiteDialogue(msgParam, 0);
        }
        if (val_cac == null) {
            msgParam = "FR0003500008" + fin;
            vue.boiteDialogue(msgParam, 0);
        }
        if (val_vix == null) {
            msgParam = "US12497K1007" + fin;
            vue.boiteDialogue(msgParam, 0);
        }
        if (val_nas == null) {
            msgParam = "XC0009694271" + fin;
            vue.boiteDialogue(msgParam, 0);
        }
        if (val_gol == null) {
            msgParam = "  GOLDSILVER" + fin;
            vue.boiteDialogue(msgParam, 0);
        }
        if (val_fut == null) {
            msgParam = "      FUTCAC" + fin;
            vue.boiteDialogue(msgParam, 0);
        }

    }

//	########################################################################
//====================================Indispensables pour une table=============================================================================
//	########################################################################
    @Override
    public void P010valDefCles() {
        // Writes each row's default source code from table 001 into its combo. The list indexes
        // follow the order built in the constructor, where index 2 on panel1 is cacYah and index 3
        // is vixxxx.
        panel1.listeChampsCles.get(0).i_man_setTextOuCode(tgg.defaut_0_Nikkei());
        panel1.listeChampsCles.get(1).i_man_setTextOuCode(tgg.defaut_1_Nasdaq());
        panel1.listeChampsCles.get(2).i_man_setTextOuCode(tgg.defaut_2_Cac());
        panel1.listeChampsCles.get(3).i_man_setTextOuCode(tgg.defaut_3_Vix());
        panel2.listeChampsCles.get(0).i_man_setTextOuCode(tgg.defaut_0_Gold());
        panel2.listeChampsCles.get(1).i_man_setTextOuCode(tgg.defaut_1_futcac());
    }

    /**
     * Quick check before any file or database work. It resets the per-row state, reads table 008
     * for each chosen source, and checks that the source is allowed on that screen and row. For
     * source "3" it also checks that the history file opens. Finally it limits the number of
     * workers needed. Every failing row turns red, the first failing row of each panel takes the
     * focus, and keyOK is cleared.
     */
    @Override
    public boolean P120quickCleIsOK() {
        //ces initialisations sont indispensables ici et pas seulement dans la méthode specific avant le traitement.
        toutRouge = false;
        boolean panelok;
        boolean auMoinsUn = false;
        boolean besoinYahooLast = false;
        besoinCsvBourso3 = false;
        cdAction = "";
        String sCode;
        // Incremented at the top of each panel, so it is 1 for panel1 and 2 for panel2. This is
        // the screen number isAutorise expects next to the 1-based row number rang+1.
        int iEcran = 0;
        int nbWorkers = 0;

        for (GETIn panel : listeGeti) {
            panelok = true;
            iEcran++;
            for (TraitementLigne occTrt : panel.getListeIter()) {
                occTrt.erreur = false;
                occTrt.onMetAJour = false;
                // Both display lines are blanked on each check, so figures from an earlier run
                // never stay beside a new selection.
                panel.getField(occTrt.rang).li_4_newLigne.i_man_textOuCodePrepare("");
                panel.getField(occTrt.rang).li_3_oldLigne.i_man_textOuCodePrepare("");

                // peut etre N si pas de recuperation  
                cdAction = cdAction + occTrt.cb_lastVeilleNot.getCurrentCode() + " ";
                if (occTrt.nePasRecuperer()) {
                    //si - n - alors pas de tg008  
                    continue;
                }
                auMoinsUn = true;
                sCode = occTrt.getSrcCours().getRowId();
                // Table-008 entry for the chosen source, keyed by "GETII" plus the source code.
                // Rows set to "N" skip this and keep whatever tg008 they had before.
                occTrt.tg008 = new Tg_008_GETI(Listes.p901_lecture("008", "GETII" + sCode));
                // Source "3" only marks that the SICOVAM file must be read, while sources "2" and
                // "4" each add one worker to the count checked below.
                switch (sCode) {
                    case "3":
                        besoinCsvBourso3 = true;
                        break;
                    case "2":
                    case "4":
                        nbWorkers++;
                        break;
                    default:
                        break;
                }

                // Reuses the inherited trouve field as this row's pass flag. It is set to true on
                // each row and cleared by any failing check.
                trouve = true;
                if (!occTrt.tg008.isAutorise(iEcran, occTrt.rang + 1)) { //interdit
                    messageC("ET005", occTrt.getLibVal() + " -> " + occTrt.getSrcCours().getLibLngUsr());
                    trouve = false;
                }
                // Only the futCac row, when its table-008 entry parses the bourso source, shows
                // the month-window message. The message is informative and does not block.
                if (panel == panel2 && occTrt.rang == I_FUTCAC_1) {
                    if (occTrt.tg008.isParsingBourso()) {
                        getMsgForDateOfFuture(occTrt.getLibVal() + " :", sMonthOfFuture, lastJour);
                    }
                }
                //on ouvre le fichier tout de suite pour voir s'il y a une exception
                if (trouve && occTrt.getSrcCours().getRowId().equals("3")) {
                    try {
                        if (OLD_DEPUIS_FIC) {
                            BufferedReader buff;
                            buff = new BufferedReader(new FileReader(occTrt.getFilepath()));
                            buff.close();
                        }
                    } catch (Exception ioe) {
                        logger.info(ioe);
                        messageC("ET006", "fff", occTrt.getFilepath() + ": " + ioe, "");
                        trouve = false;
                    }
                }
                if (!trouve) {
                    // Only the first failing row of each panel takes the focus, but every failing
                    // row is painted red.
                    if (panelok) {
                        panelok = false;
                        occTrt.cb_lastVeilleNot.i_man_focusPrepare();
                    }
                    occTrt.cb_lastVeilleNot.i_man_prepareCouleur(Color.RED);
                    keyOK.compareAndSet(true, false);
                }
            }
        }
        if (!keyOK.get()) {
            return false;
        }

        // At least one row must be fetched, otherwise EF007 is shown and the focus returns to the
        // first combo.
        if (!auMoinsUn) {
            messageC("EF007", "");
            keyOK.compareAndSet(true, false);
            panel1.nikkei.cb_2_frsIndice.requestFocusInWindow();
            return false;
        }
        // One worker is always added on top of the counted ones. For example, six rows all using
        // source "2" or "4" give 6+1 = 7, which exceeds 6 and is refused with ET025.
        nbWorkers++;
        if (besoinYahooLast) {
            nbWorkers++;
        }
        if (nbWorkers > 6) {
            messageC("ET025", " : max = 6");
            keyOK.compareAndSet(true, false);
            panel1.nikkei.cb_2_frsIndice.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * One step per id. Ids 1 to 3 load the file of the nikkei, nasdaq or cacYah row and then read
     * its parsed price, id 4 does the same for vixxxx plus the SICOVAM file, id 5 loads both
     * panel2 files and the database prices, and id 6 reads the parsed price of futCac. A file
     * error ends that step early. Results are kept in the rows and fields, so the return value is
     * always null.
     */
    @Override
    public Object P130cleIsOK_w(int id) {
        switch (id) {
            case 1:  //Nikkei
                if (P131_loadFile_and_setOldHist_from_it_KO(panel1.getListeIter().get(0))) {
                    return null;
                }
                parseLastQuery(panel1.getListeIter().get(0), "P130cleIsOK1() ");
                break;

            case 2: //nas
                if (P131_loadFile_and_setOldHist_from_it_KO(panel1.getListeIter().get(1))) {
                    return null;
                }
                parseLastQuery(panel1.getListeIter().get(1), "P130cleIsOK2() ");
                break;

            case 3:  //Cac
                if (P131_loadFile_and_setOldHist_from_it_KO(panel1.getListeIter().get(2))) {
                    return null;
                }
                parseLastQuery(panel1.getListeIter().get(2), "P130cleIsOK3() ");
                break;

            case 4:  //Vix et fichier Bourso
                P135cleIsOK_4();
                break;

            case 5:  //fichiers Gold/Silver et fut CAC, derniers cours en base
                P135cleIsOK_5();
                break;

            case 6:
                parseLastQuery(panel2.getListeIter().get(1), "P130cleIsOK6() ");
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Logs the error and shows ET023 with the step name. If at least one row is to be fetched, it
     * sets toutRouge so that P135cleIsOK_done rejects them all.
     */
    private void erreur1(Exception ex, String s) {
        logger.info(ex);
        messageC("ET023", s + ex.getMessage());
        for (GETIn panel : listeGeti) {
            for (TraitementLigne occTrt : panel.getListeIter()) {
                if (occTrt.nePasRecuperer()) {
                    continue;
                }
                //en cas d'erreur, on rend rouge tous ceux qui sont à récupérer
                toutRouge = true;
            }
        }
    }

    private void parseLastQuery(TraitementLigne occTrt, String s) {
        // Nothing is read for a skipped row, for a row whose source was never checked by
        // P120quickCleIsOK, or for a source that table 008 does not mark as parsed.
        if (occTrt.nePasRecuperer()) {
            return;
        }
        if (occTrt.tg008 == null) {
            return;
        }
        if (!occTrt.tg008.isParsing()) {
            return;
        }

        try {
            // The key combines the future month ident, the row's ISIN and the parsing site from
            // table 008.
            final JSONObject ident = JsonGetiParser.makeKey(sMonthOfFuture, occTrt.getTbvaleur().getCdIsin(), occTrt.tg008.parsingSite());

            // Sources "6" and "7" add a last_veille entry to the key: the lowercased enum name of
            // LAST for "6" and of VEILLE for "7". Other sources leave the key unchanged.
            switch (occTrt.getSrcCours().getRowId()) {
                case "6":
                    DbManager.asMap(ident).put("last_veille", Enms.LastVeille.LAST.name().toLowerCase());
                    break;
                case "7":
                    DbManager.asMap(ident).put("last_veille", Enms.LastVeille.VEILLE.name().toLowerCase());
                    break;
                default:
                    break;
            }

            final JsonGetiParser boursoLast = (JsonGetiParser) Modele.getInstance().dbManager.p600_selectOne(JsonGetiParser.class, ident, Enms.Debug.NON, Enms.DeuxFois.OUI);
            // When nothing is found, the row keeps its current new price. That price is the
            // constructor's placeholder, or the value left by a previous run.
            if (boursoLast != null) {
                occTrt.setCrsVal(boursoLast.getHistNew());
            }

        } catch (Exception ex) {
            erreur1(ex, s);
        }

    }

    //	#############################################################################################################################
    void P135cleIsOK_4() {
        if (P131_loadFile_and_setOldHist_from_it_KO(panel1.getListeIter().get(3))) {
            return;
        }
        csv = new Csv();
        filePathCsvBourso3 = "";

        parseLastQuery(panel1.getListeIter().get(3), "P130cleIsOK4() ");
        if (besoinCsvBourso3) {

            // A failure while reading the download folder or the file clears keyOK and leaves
            // every source-"3" row with its earlier new price.
            if (!P131_alimCsvBourso3()) {
                keyOK.compareAndSet(true, false);
                return;
            }

            for (GETIn panel : listeGeti) {
                if (panel != panel1) {
                    continue;
                }
                for (TraitementLigne occTrt : panel.getListeIter()) {
                    if (!occTrt.getSrcCours().getRowId().equals("3")) {
                        continue;
                    }
                    // Ranks 0, 1 and 2 take the nikkei, nasdaq and cacYah lines. A vixxxx row set
                    // to "3" falls into default and gets nothing from the file. A null csv entry
                    // becomes a null new price, which P135cleIsOK_done reports with ET022.
                    switch (occTrt.rang) {
                        case 0: //	Nikkei
                            occTrt.setCrsVal(csv.csvN225);
                            break;
                        case 1: // Nasdaq
                            occTrt.setCrsVal(csv.csvNasdaq);
                            break;
                        case 2: // CAC
                            occTrt.setCrsVal(csv.csvCac);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

    }

    /**
     * Builds one query holding two entries per fetched row, in list order: isinN with type_crsN
     * "C", then the same ISIN with "L". For example, if only nikkei and cacYah are fetched, the
     * query holds isin0/C and isin1/L for nikkei, then isin2/C and isin3/L for cacYah. The whole
     * set is then read in a single select.
     */
    void P135cleIsOK_5() {
        // fichiers Gold/Silver et fut CAC, puis derniers cours en base de toutes les lignes à récupérer
        if (P131_loadFile_and_setOldHist_from_it_KO(panel2.getListeIter().get(0))) {
            return;
        }
        if (P131_loadFile_and_setOldHist_from_it_KO(panel2.getListeIter().get(1))) {
            return;
        }
        int i = 0;
        JSONObject s1 = null;
        for (GETIn panel : listeGeti) {
            for (TraitementLigne occTrt : panel.getListeIter()) {
                if (occTrt.nePasRecuperer()) {
                    continue;
                }
                if (s1 == null) {
                    s1 = new JsonGeti();
                }
                // The ISIN comes from the old price, which the TraitementLigne constructor sets to
                // the valeur's code.
                String sCode = occTrt.getOldTbhistind().getIsin();
                DbManager.asMap(s1).put("isin" + i, sCode);
                DbManager.asMap(s1).put("type_crs" + i, "C");
                i++;
                DbManager.asMap(s1).put("isin" + i, sCode);
                DbManager.asMap(s1).put("type_crs" + i, "L");
                i++;
            } //fin de for occTrt:
        } //fin de for panel  et donc tous les occTrt sont parcourus
        try {
            // A fixed dtdeb value is sent with every query. If the select fails, erreur1 turns
            // every fetched row red.
            DbManager.asMap(s1).put("dtdeb", "2050-01-07");
            gtjs = (JsonGeti) Modele.getInstance().dbManager.p600_selectOne(JsonGeti.class, s1, Enms.Debug.NON, Enms.DeuxFois.OUI);
        } catch (Exception ex) {
            erreur1(ex, "P130cleIsOK5() ");
        }

    }


    //	#############################################################################################################################
    //		 Utile que pour les sources de type fichier                   
    private boolean P131_alimCsvBourso3() {
        String fil = System.getProperty("user.home") + empDFPM.uploads();
        File downloadsFolder = new File(fil);
        if (!downloadsFolder.exists()) {
            messageC("ET007", fil);
            return false;
        }
        filePathCsvBourso3 = Utils_04.getLastFileContaining(downloadsFolder, SICOVAM, ".txt");

        List<String> lignes = new ArrayList<>();
        try {
            if (Utils_04.isNotBlank(filePathCsvBourso3)) {
                lignes = Utils_04.fileToListe(filePathCsvBourso3);
            }
        } catch (Exception e) {
            logger.info(e);
            messageC("ET008", filePathCsvBourso3);
            return false;
        }

        // Each holder starts with DT_VIEILLE as its date, so the first real line found for that
        // valeur is later and replaces it.
        csv.csvCac = createInd(val_cac);
        csv.csvN225 = createInd(val_nik);
        csv.csvNasdaq = createInd(val_nas);

        for (String s : lignes) {
            // The first token of each line selects the valeur: PX1 for val_cac, COMP for val_nas
            // and NK225 for val_nik. Other codes and blank lines are ignored.
            Scanner scanner = new Scanner(s);
            if (!scanner.hasNext()) {
                continue;
            }
            String sCode = scanner.next();
            Tbcrsval histTemp = new Tbcrsval();
            histTemp.setTypeCrs("C");
            try {
                switch (sCode) {
                    case "PX1":
                        histTemp.init(s, true);
                        histTemp.setTbvaleur(val_cac);
                        // A strictly later date is needed to replace the held line. When two lines
                        // share a date, the one met first is kept.
                        if (histTemp.getDtcrs().isAfter(csv.csvCac.getDtcrs())) {
                            csv.csvCac = histTemp;
                        }
                        break;
                    case "COMP":
                        histTemp.init(s, true);
                        histTemp.setTbvaleur(val_nas);
                        if (histTemp.getDtcrs().isAfter(csv.csvNasdaq.getDtcrs())) {
                            csv.csvNasdaq = histTemp;
                        }
                        break;
                    case "NK225":
                        histTemp.init(s, true);
                        histTemp.setTbvaleur(val_nik);
                        if (histTemp.getDtcrs().isAfter(csv.csvN225.getDtcrs())) {
                            csv.csvN225 = histTemp;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                logger.info(e);
                messageC("ET023", e.getMessage());
                return false;
            }
        }
        //cas où rien n'a été trouvé : la date est restée à vieille
        if (csv.csvCac.getDtcrs().equals(DateUtils_04.DT_VIEILLE)) {
            csv.csvCac = null;
        }
        if (csv.csvNasdaq.getDtcrs().equals(DateUtils_04.DT_VIEILLE)) {
            csv.csvNasdaq = null;
        }
        if (csv.csvN225.getDtcrs().equals(DateUtils_04.DT_VIEILLE)) {
            csv.csvN225 = null;
        }

        return true;
    }

    /**
     * Placeholder closing price (type "C") dated DT_VIEILLE and tied to the given valeur. It is
     * the starting point for the date comparison in P131_alimCsvBourso3.
     */
    private Tbcrsval createInd(Tbvaleur val) {
        Tbcrsval ret = new Tbcrsval();
        ret.setTbvaleur(val);
        ret.setDthist8(new LocalDate(DateUtils_04.DT_VIEILLE));
        ret.setTypeCrs("C");
        return ret;
    }


    //	###########################################################################################################
    /**
     * charge le fichier de la ligne et renseigne l'ancien cours à partir de sa dernière ligne
     *
     * @param typTrt
     * @return true en cas d'erreur
     */
    private boolean P131_loadFile_and_setOldHist_from_it_KO(TraitementLigne typTrt) {
        // A skipped row counts as no error. The file is read only when old prices come from files.
        // Otherwise the method returns false and leaves the old price to P135cleIsOK_done.
        if (typTrt.nePasRecuperer()) {
            return false;
        }

        try {
            if (OLD_DEPUIS_FIC) {
                typTrt.setFichier(Utils_04.fileToListe(typTrt.getFilepath()));
                Tbcrsval oldTbhistind = typTrt.getOldTbhistind();
                // An empty file makes get(size()-1) throw, and the row takes the error path below,
                // just like a missing file or a bad last line.
                oldTbhistind.init(typTrt.getFichier().get(typTrt.getFichier().size() - 1), true);
            }
        } catch (Exception e) {
            logger.info(e);
            // The row's rang is passed with the message, and the row is flagged so that
            // P135cleIsOK_done skips it.
            messageC("ET023", e + " " + typTrt.filepath, String.valueOf(typTrt.rang), false, "", "", "", "", "", "");
            typTrt.erreur = true;
            keyOK.compareAndSet(true, false);
            return true;
        }
        return false;

    }

    /**
     * Runs after the worker steps. It first sets keyOK back to true, then decides again for every
     * fetched row without an error flag. It matches the row against gtjs, reports a missing new
     * price, shows both lines, and runs isOk and warnings. Any row that fails, or every row when
     * toutRouge is set, turns red. The confirm label is set only when everything passed.
     */
    @Override
    public boolean P135cleIsOK_done() {
        keyOK.compareAndSet(false, true);
        for (GETIn panel : listeGeti) {
            boolean panelok = true;
            for (TraitementLigne occTrt : panel.getListeIter()) {
                if (occTrt.nePasRecuperer()) {
                    continue;
                }
                if (occTrt.erreur) {
                    continue;
                }
                // gtjs holds a "C" and an "L" row for each ISIN. When old prices come from the
                // database, each matching row in turn becomes the old price until isMaj finds one
                // with the same date and type as the new price. That ends the search and marks the
                // row as an update.
                if (gtjs != null && gtjs.getLtbhistind() != null && !gtjs.getLtbhistind().isEmpty()) {
                    for (Tbcrsval lastInDb : gtjs.getLtbhistind()) {
                        if (lastInDb.getIsin().equalsIgnoreCase(occTrt.getTbvaleur().getCdIsin())) {
                            if (!OLD_DEPUIS_FIC) {
                                lastInDb.setTbvaleur(occTrt.getTbvaleur());
                                occTrt.setOldTbhistind(lastInDb);
                            }
                            if (occTrt.isMaj(lastInDb)) {
                                break;
                            }
                        } //end if lastInDb.getIsin()
                    } //end for lastInDb
                }
                String sCode;
                // Text added to ET022 when the new price is missing. It names the SICOVAM file for
                // source "3", and has set wordings for source "4" and for the other sources.
                switch (occTrt.getSrcCours().getRowId()) {
                    case "3":
                        sCode = "Vérifiez le fichier " + filePathCsvBourso3;
                        break;
                    case "4":   //yahoo
                        sCode = "yahoo parse null";
                        break;
                    default: {
                        sCode = "last null";

                    }
                }
                if (occTrt.getNewTbhistind() == null) {
                    occTrt.erreur = true;
                    messageC("ET022", "", panel.getName() + occTrt.rang, false, "xxx", occTrt.getLibVal(), "yyy", sCode, "", "");
                }
            } //fin de for occTrt:

            // Second pass over the same rows. Any row without an error flag got a non-null new
            // price in the first pass, so both lines can be shown. The time part is shown only for
            // source "2".
            for (TraitementLigne occTrt : panel.getListeIter()) {
                if (occTrt.nePasRecuperer()) {
                    continue;
                }
                if (!occTrt.erreur) {
                    boolean affTime = occTrt.getSrcCours().getRowId().equalsIgnoreCase("2");
                    occTrt.newLigne.i_man_textOuCodePrepare(occTrt.getNewTbhistind().getStrLinePourEcran(affTime));
                    occTrt.oldligne.i_man_textOuCodePrepare(occTrt.getOldTbhistind().getStrLinePourEcran(affTime));

                    // Hard failures from isOk flag the row. Only a row that passes is checked for
                    // large variations, and those give warnings only.
                    if (!isOk(occTrt.getNewTbhistind(), occTrt.getOldTbhistind(), false, panel.getName() + occTrt.rang)) {
                        occTrt.erreur = true;
                    } else {
                        warnings(occTrt.getNewTbhistind(), occTrt.getOldTbhistind(), panel.getName() + occTrt.rang);
                    }
                }
                if (occTrt.erreur || toutRouge) {
                    if (panelok) {
                        occTrt.cb_lastVeilleNot.i_man_focusPrepare();
                        panelok = false;
                    }
                    occTrt.cb_lastVeilleNot.i_man_prepareCouleur(Color.RED);
                    keyOK.compareAndSet(true, false);
                }
            }
        } // fin de for panel
        // Label text 1, right-trimmed, becomes the confirm text. A null value means there is
        // nothing to confirm.
        if (keyOK.get()) {
            confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(1));
        } else {
            confirmeLibSpecific = null;
        }
        return keyOK.get();
    }

//	########################################################################
//====================================Indispensables spéciaux  pour une table =============================================================================
//	########################################################################

    @Override
    public boolean P300_traitementIsOK() {
        // The log entry carries the transaction code and the space-separated source codes
        // collected in P120quickCleIsOK.
        Tblog log = new Tblog(trn.getCdTran(), cdAction.trim());
        specificMsgOK.msgCde = "IF001";
        List<ZJsonobjectEtAction> liste = new ArrayList<>();
        for (GETIn panel : listeGeti) {
            for (TraitementLigne occTrt : panel.getListeIter()) {
                // A row marked by isMaj as already in the database is sent as UPDATE, and every
                // other fetched row as INSERT. All rows go in one upsert call with the same log.
                if (occTrt.recuperer()) {
                    if (occTrt.onMetAJour) {
                        liste.add(new ZJsonobjectEtAction(occTrt.getNewTbhistind(), Enms.AccesType.UPDATE, occTrt.getLibVal()));
                    } else {
                        liste.add(new ZJsonobjectEtAction(occTrt.getNewTbhistind(), Enms.AccesType.INSERT, occTrt.getLibVal()));
                    }
                }
            }
        }
        QueryResult err;

        try {
            err = Modele.getInstance().dbManager.p600_upsertFromListe(liste, log);
            // On a duplicate, not-found, modified or deleted result, the row whose label equals
            // err.ident is painted red. setEcran gets the 1-based panel number before the error is
            // shown, and nothing is written to the files.
            if (err.duplicate() || err.notFound() || err.modifie() || err.supprime()) {
                int noPnl = 0;
                recherche:
                for (GETIn panel : listeGeti) {
                    for (TraitementLigne occTrt : panel.getListeIter()) {
                        if (occTrt.getLibVal().compareTo(err.ident) == 0) {
                            occTrt.cb_lastVeilleNot.i_man_focusPrepare();
                            occTrt.cb_lastVeilleNot.i_man_prepareCouleur(Color.RED);
                            setEcran(noPnl + 1);
                            break recherche;
                        }
                    }
                    noPnl++;
                }
                P300afficheMsgErr(err);
                return false;
            }
        } catch (Exception ex) {
            logger.info(ex);
            messageC("ET009", ex.getMessage());
            return false;
        }

        // trouve becomes the method's result. It turns false if any file write fails, but the
        // remaining rows are still written.
        trouve = true;
        for (GETIn panel : listeGeti) {
            for (TraitementLigne occTrt : panel.getListeIter()) {
                // Volume changes in this block happen after the upsert has returned, so they reach
                // the file line and not the stored database row. They only run when old prices
                // come from files.
                if (OLD_DEPUIS_FIC) {
                    if (!occTrt.nePasRecuperer()) {
                        if (panel == panel1 && occTrt.rang == I_VIX_3) {
                            for (TraitementLigne tmpOccTrt : panel.getListeIter()) {
                                if (tmpOccTrt.rang == I_NASDAQ_1)//on va chercher le volume du nasdaq
                                {
                                    occTrt.getNewTbhistind().setVolume(tmpOccTrt.getNewTbhistind().getVol());
                                    break;
                                }
                            }
                        }
                        else if (panel == panel1 && (occTrt.rang == I_NIKKEI_0 || occTrt.rang == I_CAC_2) && occTrt.getNewTbhistind().getVol() == 0) {
                            if (occTrt.getOldTbhistind().getVol() != 0) {
                                occTrt.getNewTbhistind().setVolume(occTrt.getOldTbhistind().getVol());
                            } else {
                                if (occTrt.rang == I_NIKKEI_0) {
                                    occTrt.getNewTbhistind().setVolume(100000L);
                                } else {
                                    occTrt.getNewTbhistind().setVolume(5200L);
                                }
                            }
                        }
                        try {
                            // On the same day as the last file line, that line is replaced in the
                            // loaded list and the whole list is written again. The flag passed is
                            // false for the first line and true for each later one. On a new day,
                            // one line is written with true.
                            if (DateUtils_04.isMemeJour(occTrt.getOldTbhistind().getDtcrs(), occTrt.getNewTbhistind().getDtcrs())) {
                                //même jour : on remplace la dernière ligne et on réécrit le fichier
                                occTrt.getFichier().set(occTrt.getFichier().size() - 1, occTrt.getNewTbhistind().getSlinePourFic());
                                boolean premier = true;
                                for (String ligne : occTrt.getFichier()) {
                                    Utils_04.ecritLigneFichier(occTrt.getFilepath(), ligne, !premier);
                                    premier = false;
                                }

                            } else {
                                Utils_04.ecritLigneFichier(occTrt.getFilepath(), occTrt.getNewTbhistind().getSlinePourFic(), true);
                            }
                        } catch (Exception e) {
                            logger.info(e);
                            trouve = false;
                            messageC("ET010", occTrt.getLibVal() + ": " + e.getMessage());
                        }
                    }
                }
            }
        }
        return trouve;
    }

    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        // Only the ILCR transaction gets a key: the ISIN kept in val_cac. Any other transaction
        // gets an empty result.
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch (sNewTrn) {
            case "ILCR":
                ret.retCleTsu = "FR0003500008";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Returns false on any hard error and shows one message per failed check, tagged with order so
     * the message can be tied to its row. A null price date stops at once with EF005. The same day
     * as the old line only gives IP001. With crsDateOnly, only the open price and the date order
     * are checked. A zero volume gives IF002 (except for the ISINs of val_vix and val_nik) and
     * never fails the check.
     */
    public boolean isOk(Tbcrsval histNew, Tbcrsval histOld, boolean crsDateOnly, String order) {
        LocalDate DT_JOUR = new LocalDate();
        boolean PANELOK;
        PANELOK = true;
        msgParam = histNew.getValeur().getLib();
        if (crsDateOnly) {
            msgParam = histNew.getValeur().getLib() + "(OUV.)";
        }
        if (histNew.getDtcrs() == null) {
            controleur.getCrtCtxt().messageC("EF005", "", order, false, "xxx", msgParam, "", "", "", "");
            return false;
        }
        // Same-day data is allowed, since P300_traitementIsOK then replaces the last line. This
        // message only tells the user.
        if (DateUtils_04.isMemeJour(histOld.getDtcrs(), histNew.getDtcrs())) {
            messageC("IP001", "", order, false, "xxx", msgParam, "", "", "", "");
        }

        if (histNew.getOuv() <= 0) {
            controleur.getCrtCtxt().messageC("EF001", "", order, false, "xxx", msgParam, "", "", "", "");
            PANELOK = false;
        }
        if (histNew.getDtcrs().isBefore(histOld.getDtcrs())) {
            controleur.getCrtCtxt().messageC("EF004", "", order, false, "xxx", msgParam, "", "", "", "");
            PANELOK = false;
        }
        if (crsDateOnly) {
            return PANELOK;
        }
        if (histNew.getHigh() <= 0) {
            controleur.getCrtCtxt().messageC("EF002", "", order, false, "xxx", msgParam, "", "", "", "");
            PANELOK = false;
        }
        if (histNew.getLow() <= 0) {
            controleur.getCrtCtxt().messageC("EF003", "", order, false, "xxx", msgParam, "", "", "", "");
            PANELOK = false;
        }
        if (histNew.getCrs() <= 0) {
            controleur.getCrtCtxt().messageC("EF009", "", order, false, "xxx", msgParam, "", "", "", "");
            PANELOK = false;
        }
        if (histNew.getVol() <= 0) {
            String sCode = histNew.getIsin();
            // pas de message de volume pour le vix et le nikkei
            if (!sCode.equals(val_vix.getCdIsin())) {
                if (!sCode.equals(val_nik.getCdIsin())) {
                    sCode = sCode.replace("xxx", msgParam);
                    controleur.getCrtCtxt().messageC("IF002", "", order, false, "xxx", msgParam, "", "", "", "");
                }
            }
            //PANELOK ne devient pas false
        }
        // Compares against today's date, so a price dated later than today fails with EF006, which
        // shows both dates as dd/MM.
        if (DT_JOUR.isBefore(histNew.getDtcrs())) {//la date du cours ne doit pas être après aujourd'hui
            controleur.getCrtCtxt().messageC("EF006", "", order, false, "xxx", msgParam, "yyy", Gfmt.editLocalDate(histNew.getDtcrs(), "dd/MM"), "zz", Gfmt.editLocalDate(DT_JOUR, "dd/MM"));
            PANELOK = false;
        }
        return PANELOK;
    }

    /**
     * Shows a warning for each of open, high, low and close when its variation between old and new
     * goes above 3.0. For example, a variation of 4.2 on the close gives IF004 with both values.
     * The val_vix row never gets these warnings. High, low and close are skipped when the old
     * value is zero, but open is not.
     */
    private void warnings(Tbcrsval histNew, Tbcrsval histOld, String order) {
        msgParam = histNew.getValeur().getLib();
        double variation = Utils_04.getAbsVariationPc(histOld.getOuv(), histNew.getOuv());
        double ecartTolere = 3.0;
        
        if (variation > ecartTolere) {
            if (histNew.getIsin().compareTo(val_vix.getCdIsin()) != 0) {
                controleur.getCrtCtxt().messageC("IF003", "", order, false, "xxx", msgParam, "yyy", String.valueOf(histOld.getOuv()), "zzz", String.valueOf(histNew.getOuv()));
            }
        }

        variation = Utils_04.getAbsVariationPc(histOld.getHigh(), histNew.getHigh());
        ecartTolere = 3.0;
        if (variation > ecartTolere && histOld.getHigh() != 0) {
            if (histNew.getIsin().compareTo(val_vix.getCdIsin()) != 0) {
                messageC("IF005", "", order, false, "xxx", msgParam, "yyy", String.valueOf(histOld.getHigh()), "zzz", String.valueOf(histNew.getHigh()));
            }
        }
        variation = Utils_04.getAbsVariationPc(histOld.getLow(), histNew.getLow());
        ecartTolere = 3.0;
        if (variation > ecartTolere && histOld.getLow() != 0) {
            if (histNew.getIsin().compareTo(val_vix.getCdIsin()) != 0) {
                controleur.getCrtCtxt().messageC("IF006", "", order, false, "xxx", msgParam, "yyy", String.valueOf(histOld.getLow()), "zzz", String.valueOf(histNew.getLow()));
            }
        }

        variation = Utils_04.getAbsVariationPc(histOld.getCrs(), histNew.getCrs());
        ecartTolere = 3.0;
        if (variation > ecartTolere && histOld.getCrs() != 0) {
            if (histNew.getIsin().compareTo(val_vix.getCdIsin()) != 0) {
                controleur.getCrtCtxt().messageC("IF004", "", order, false, "xxx", msgParam, "yyy", String.valueOf(histOld.getCrs()), "zzz", String.valueOf(histNew.getCrs()));
            }
        }
    }

//	########################################################################
//====================================classes internes=============================================================================
//	########################################################################

    abstract class GETIn extends Contenu {

        /**
         * The rows of this panel, in the order of their rang. Every loop over rows in the outer
         * class walks this list.
         */
        private final List<TraitementLigne> listeIter = new ArrayList<>();
        Font f2;
        Font fontDemi;
        double hauteurTf;
        int largeurLibTitre;
        int debFournisseur;
        int largeurFournisseur;

        /**
         * Returns true when the container size has not changed, so the caller skips layout.
         * Otherwise it measures column widths from the current font. The title column is as wide
         * as a fixed sample string, and the combo starts one spacing after it. The combo width is
         * also taken from a sample string, then cut so it ends at the panel's right edge, and
         * never goes below 0.
         */
        boolean notResizer() {
            largeurConteneur = vue.conteneur.getWidth();
            hauteurConteneur = vue.conteneur.getHeight();
            if (memesDimensionsContainer()) {
                return true;
            }
            hauteurTf = vue.hauteurTf;
            f2 = Vue.getInstance().fonte;
            fontDemi = f2;
            metrics = getFontMetrics(f2);
            horizontalSpacing = vue.horizontalSpacing;
            largeurLibTitre = metrics.stringWidth("Gold/Silver  ");
            debFournisseur = largeurLibTitre + horizontalSpacing;
            largeurFournisseur = metrics.stringWidth("   1 yahoo veille (historical)");

            if (debFournisseur + largeurFournisseur > getWidth()) {
                largeurFournisseur = getWidth() - debFournisseur;
            }
            if (largeurFournisseur <= 0) {
                largeurFournisseur = 0;
            }
            return false;
        }

        public List<TraitementLigne> getListeIter() {
            return listeIter;
        }

        @Override
        public String toString() {
            return getName();
        }

        abstract GetiOc getField(int rowInModel);

    }

    /**
     * Latest line found in the SICOVAM file for each of three valeurs, or null when none was
     * found.
     */
    static class Csv {

        public Tbcrsval csvCac;
        public Tbcrsval csvN225;
        public Tbcrsval csvNasdaq;
    }

    /**
     * State of one row between the check steps and the write step. It holds the combo and labels
     * of the row, its history file and loaded lines, its old and new prices, and the erreur and
     * onMetAJour flags. P120quickCleIsOK resets both flags on each check.
     */
    public static class TraitementLigne {

        public final Cb<Tbtable_content> cb_lastVeilleNot;
        final int rang;
        final String filepath;
        final GLabelHtml titre;
        final GLabelHtml oldligne;
        final GLabelHtml newLigne;
        final Tbvaleur tbvaleur;
        public Tg_008_GETI tg008;
        boolean erreur;
        boolean onMetAJour;
        Tbcrsval newTbhistind;
        Tbcrsval oldTbhistind;
        List<String> fichierEnListe;

        public TraitementLigne(Tbvaleur pValeur, int rng, Cb<Tbtable_content> cbLvn, GLabelHtml tit,
                GLabelHtml oldLigne, GLabelHtml newLign, String filep) {
            tbvaleur = pValeur;
            onMetAJour = false;
            erreur = false;
            cb_lastVeilleNot = cbLvn;
            titre = tit;
            oldligne = oldLigne;
            newLigne = newLign;
            rang = rng;
            fichierEnListe = null;   //chargé plus tard depuis le fichier
            // The old and new prices start as placeholders with the row's ISIN, valeur and a fixed
            // date, so the getters are never null before a source has filled them.
            LocalDate bidon = new LocalDate("2014-12-01");
            newTbhistind = new Tbcrsval();
            newTbhistind.setIsin(pValeur.getCdIsin());
            newTbhistind.setDthist8(bidon);

            oldTbhistind = new Tbcrsval();
            oldTbhistind.setIsin(pValeur.getCdIsin());
            oldTbhistind.setDthist8(bidon);

            newTbhistind.setTbvaleur(pValeur);
            oldTbhistind.setTbvaleur(pValeur);
            filepath = filep;

        }

        @Override
        public String toString() {
            return rang + " " + getLibVal() + " " + getSrcCours().getLibLngUsr() + erreur;
        }

        public Tbtable_content getSrcCours() {
            // The selected table row's id is the source code that every step switches on ("N",
            // "2", "3", "4", "6", "7").
            return cb_lastVeilleNot.getSelected();
        }

        public List<String> getFichier() {
            return fichierEnListe;
        }

        public void setFichier(List<String> leFichier) {
            fichierEnListe = leFichier;
        }

        public boolean recuperer() {
            return !nePasRecuperer();
        }

        public boolean nePasRecuperer() {//cd N pour Non requis
            return getSrcCours().getRowId().equals("N");
        }

        public Tbcrsval getNewTbhistind() {
            return newTbhistind;
        }

        public void setNewTbhistind(Tbcrsval newTbh) {
            this.newTbhistind = newTbh;
        }

        public Tbcrsval getOldTbhistind() {
            return oldTbhistind;
        }

        public void setOldTbhistind(Tbcrsval oldTbh) {
            this.oldTbhistind = oldTbh;
        }

        public String getLibVal() {
            return tbvaleur.getLibC();
        }

        /**
         * Bold HTML title whose first character is uppercased and the rest lowercased.
         */
        public String getLibValHtml() {
            String libVal = getLibVal();
            return "<html><strong>" + Utils_04.substring(libVal, 1, 1).toUpperCase() + Utils_04.substring(libVal, 2).toLowerCase() + "</strong></html>";
        }

        public String getFilepath() {
            return filepath;
        }

        public Tbvaleur getTbvaleur() {
            return tbvaleur;
        }

        /**
         * The row's valeur is attached first, so later calls to getValeur() on the new price work
         * whatever the source was. A source that found nothing gives null, kept as the new price.
         */
        private void setCrsVal(Tbcrsval nouveau) {
            if (nouveau != null) {
                nouveau.setTbvaleur(getTbvaleur());
            }
            setNewTbhistind(nouveau);
        }

        /**
         * teste si le nouveau cours a la même date et le même type que celui en base
         *
         * @param actual
         * @return true si c'est une mise à jour
         */
        public boolean isMaj(Tbcrsval actual) {
            // A null new price is never an update. A match also sets onMetAJour, which
            // P300_traitementIsOK reads to choose UPDATE over INSERT. Nothing here clears the
            // flag.
            Tbcrsval nouveau = getNewTbhistind();

            if (nouveau != null && nouveau.getDtcrs().equals(actual.getDtcrs()) && nouveau.getTypeCrs().equals(actual.getTypeCrs())) {
                onMetAJour = true;
                return true;
            }
            return false;
        }

    }

    public class GetiP1 extends GETIn {

        public final GetiOc nikkei;
        public final GetiOc nasdaq;
        public final GetiOc vixxxx;
        public final GetiOc cacYah;
        private final Logger loggerGetiP1 = LogManager.getLogger(GetiP1.class.getName());

        public GetiP1() {
            super();
            setName("GetiP1");
            setLayout(null);

            // The declaration order differs from the getField order: cacYah is rank 2 and vixxxx
            // rank 3.
            nikkei = new GetiOc(val_nik);    // 0
            nasdaq = new GetiOc(val_nas);    // 1
            cacYah = new GetiOc(val_cac);    // 2
            vixxxx = new GetiOc(val_vix);    // 3
            nrh.ajoute(1, nikkei.cb_2_frsIndice);
            nrh.ajoute(2, nasdaq.cb_2_frsIndice);
            nrh.ajoute(3, cacYah.cb_2_frsIndice);
            nrh.ajoute(4, vixxxx.cb_2_frsIndice);
            firstToFocus = nikkei.cb_2_frsIndice;
            fini();
        }

        /**
         * Positions the four rows, in getField order, each time the container size changes. The
         * components are added to the panel only on the first sizing, and later calls only move
         * and resize them.
         */
        @Override
        public void sizeContenu(Contenu.PremierSize premier) {
            loggerGetiP1.info("sizeContenu");
            if (notResizer()) {
                return;
            }
            int offset = vue.conteneur.getY();
            for (int i = 0; i < 4; i++) {
                GetiOc getioc = getField(i);
                getioc.change(f2, fontDemi, i, offset, largeurLibTitre, hauteurTf, debFournisseur, largeurFournisseur, getWidth());
                if (premier == Contenu.PremierSize.OUI) {
                    add(getioc.lb_1_titre);
                    add(getioc.cb_2_frsIndice);
                    add(getioc.li_3_oldLigne);
                    add(getioc.li_4_newLigne);
                }
            }
        }

        @Override
        public GetiOc getField(int rowInModel) {
            switch (rowInModel) {
                case 0:
                    return nikkei;
                case 1:
                    return nasdaq;
                case 2:
                    return cacYah;
                case 3:
                    return vixxxx;
                default:
                    // Only ranks 0 to 3 exist, and any other index is a programming error.
                    throw new IllegalArgumentException(rowInModel + " non prévu dans GETI getOccModel");
            }
        }

    }

    public class GetiP2 extends GETIn {

        final GetiOc goldSi;
        final GetiOc futCac;
        private final Logger loggerGeti2 = LogManager.getLogger(GetiP2.class.getName());

        public GetiP2() {
            super();
            setName("GetiP2");
            setLayout(null);

            goldSi = new GetiOc(val_gol);
            futCac = new GetiOc(val_fut);

            nrh.ajoute(1, goldSi.cb_2_frsIndice);
            nrh.ajoute(2, futCac.cb_2_frsIndice);

            firstToFocus = goldSi.cb_2_frsIndice;
            fini();
        }

        /**
         * Same layout as GetiP1, but for two rows.
         */
        @Override
        public void sizeContenu(Contenu.PremierSize premier) {
            loggerGeti2.info("sizeContenu");
            if (notResizer()) {
                return;
            }
            int offset = vue.conteneur.getY();
            for (int i = 0; i < 2; i++) {
                GetiOc getioc = getField(i);
                getioc.change(f2, fontDemi, i, offset, largeurLibTitre, hauteurTf, debFournisseur, largeurFournisseur, getWidth());
                if (premier == Contenu.PremierSize.OUI) {
                    add(getioc.lb_1_titre);
                    add(getioc.cb_2_frsIndice);
                    add(getioc.li_3_oldLigne);
                    add(getioc.li_4_newLigne);
                }
            }
        }

        @Override
        public GetiOc getField(int rowInModel) {
            switch (rowInModel) {
                case 0:
                    return goldSi;
                case 1:
                    return futCac;
                default:
                    throw new IllegalArgumentException(rowInModel + " non prévu dans GETI getOccModel");
            }
        }

    }

    /**
     * The widgets of one row: title, source combo, old line and new line. Clicking the title opens
     * a web page chosen from the source and ISIN.
     */
    class GetiOc {

        final Cb<Tbtable_content> cb_2_frsIndice;
        final GLabelHtml lb_1_titre = new GLabelHtml();
        final GLabelHtml li_3_oldLigne = new GLabelHtml();
        final GLabelHtml li_4_newLigne = new GLabelHtml();

        /**
         * Construit les composants d'affichage d'une valeur.
         *
         * @param valeur la valeur affichée
         */
        public GetiOc(Tbvaleur valeur) {
            // The combo lists the table-008 entries under "GETII", and their ids are the source
            // codes used throughout the outer class.
            cb_2_frsIndice = new Cb<>(Listes.p900_browse(Listes.L_TB_CONTENT, "008", "GETII"));
            cb_2_frsIndice.setName("cbFournisseur " + valeur.getLib());
            cb_2_frsIndice.setHelpId("GETI-SRC");
            lb_1_titre.setName("LTitre " + valeur.getLib());
            lb_1_titre.setHelpId("GETI-INDICE");
            li_3_oldLigne.setName("oldLigne " + valeur.getLib());
            li_3_oldLigne.setHelpId("GETI-OLD");
            li_4_newLigne.setName("newLigne " + valeur.getLib());
            li_4_newLigne.setHelpId("GETI-NEW");

            // Clicking the title opens, in the desktop browser, the page for the selected source
            // and this valeur's ISIN. Some combinations have no page and return without doing
            // anything.
            lb_1_titre.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent me) {
                    if (Utils_04.isNotBrowsingSupported()) {
                        return;
                    }
                    boolean isYahoo = false;
                    String sCode = "";

                    // Source "4" uses one templated address for every valeur. Sources "2" and "3"
                    // each pick an address by ISIN. Sources "6" and "7" apply only to the FUTCAC
                    // code.
                    switch (cb_2_frsIndice.getCurrentCode()) {
                        case "4":
                            sCode = "http://finance.yahoo.com/q/hp?s=%s+Historical+Prices";
                            isYahoo = true;
                            break;

                        case "2":
                            switch (valeur.getCdIsin()) {
                                case "      FUTCAC":
                                    sCode = "http://www.boursorama.com/bourse/indices/futures.phtml";
                                    break;
                                case "XC0009692440":
                                    sCode = "http://www.boursorama.com/cours.phtml?symbole=1xN225";
                                    break;
                                case "XC0009694271":
                                    sCode = "http://www.boursorama.com/cours.phtml?symbole=%24COMPX";
                                    break;
                                case "FR0003500008":
                                    sCode = "http://www.boursorama.com/cours.phtml?symbole=1rPCAC";
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "3":
                            switch (valeur.getCdIsin()) {
                                case "FR0003500008":
                                    sCode = "http://www.boursorama.com/cours.phtml?symbole=1rPCAC&vue=sem";
                                    break;
                                case "XC0009694271":
                                    sCode = "http://www.boursorama.com/cours.phtml?symbole=$COMPX&vue=sem";
                                    break;
                                case "XC0009692440":
                                    sCode = "http://www.boursorama.com/cours.phtml?symbole=1xN225&vue=sem";
                                    break;
                                default:
                                    return;
                            }
                            break;

                        case "6":
                        case "7":
                            if ("      FUTCAC".equals(valeur.getCdIsin())) {
                                sCode = "https://derivatives.euronext.com/en/products/index-futures/FCE-DPAR/settlement-prices?";
                                boolean veiller = false;
                                Date now = new Date();
                                // Source "7" always adds the previous weekday as the trade date.
                                // Source "6" adds it only when today falls on a weekend.
                                if (cb_2_frsIndice.getCurrentCode().equals("6")) {
                                    veiller = DateUtils_04.isWeekEnd(now);
                                } else {
                                    veiller = true;
                                }
                                if (veiller) {
                                    Date hier = DateUtils_04.add_sauteWeekEnds(now, -1);
                                    sCode += "tradeDate=" + Gfmt.editDate(hier, "MM-dd-yyyy");
                                }
                            } else {
                                return;
                            }
                            break;
                        default:
                            return;
                    }   //  permet de utiliser dans finale de SwingWorker
                    // Final copies are needed because the anonymous SwingWorker below reads them.
                    final boolean finalIsYahoo = isYahoo;
                    final String finalSCode = sCode;
                    // The browser is opened off the event thread, followed by a fixed 2000 ms
                    // pause. done() then runs on the event thread, brings the window to the front,
                    // and gives the focus back to the combo or, failing that, to the visible
                    // confirm field.
                    new SwingWorker<Object, Object>() {

                        @Override
                        protected Object doInBackground() throws Exception {

                            try {
                                URI uri = new URI(finalSCode);
                                Desktop.getDesktop().browse(uri);
                            } catch (Exception ex) {
                                logger.info("exception 1335" + ex.getMessage());
                            }

                            Thread.sleep(2000L);
                            return null;
                        }

                        @Override
                        protected void done() {
                            try {
                                get();
                                Vue.getInstance().toFirstPlan();
                                if (cb_2_frsIndice.isFocusable() && cb_2_frsIndice.isEnabled()) {
                                    cb_2_frsIndice.requestFocusInWindow();
                                } else if (vue.getConfirme().isVisible() && vue.ligneConfirme.confirmeL.isVisible()) {
                                    vue.getConfirme().setCaretPosition(0);
                                    vue.getConfirme().requestFocusInWindow();
                                }
                            } catch (Exception ex) {
                                logger.info(ex);
                            }
                        }
                    }.execute();
                }

                @Override
                public void mouseEntered(final MouseEvent me) {
                    if (Utils_04.isNotBrowsingSupported()) {
                        return;
                    } else if ("N".equals(cb_2_frsIndice.getCurrentCode())) {
                        lb_1_titre.setCursor(Cursor.getDefaultCursor());
                    } else {
                        lb_1_titre.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    }
                }
            });    //fin mouseAdapter     
        }

        @Override
        public String toString() {
            return "contexte";
        }

        /**
         * Each row takes four vertical slots starting at 4*i+5. The title and combo sit on the
         * first slot, and the old and new lines on the next two. For example, row i=1 uses slots
         * 9, 10 and 11. The lines are shifted down by 0.35*hauteurTf and are 2/3 of hauteurTf
         * tall: with hauteurTf 30 that is 10 and 20 pixels. The container's Y offset is subtracted
         * from every slot.
         */
        void change(Font f2, Font fontDemi, int i, int offset, int largeurLibTitre, double hauteurTf, int debFournisseur, int largeurFournisseur, int largeurLigne
        ) {
            lb_1_titre.setFont(f2);
            cb_2_frsIndice.setFont(f2);
            li_3_oldLigne.setFont(fontDemi);
            li_4_newLigne.setFont(fontDemi);
            int ligneOffsetV = 4 * i + 5;
            int ecartComboLignes = (int) (0.35 * hauteurTf);
            lb_1_titre.setBounds(0, vue.getYPosVue(ligneOffsetV) - offset, largeurLibTitre, (int) hauteurTf);
            cb_2_frsIndice.setBounds(debFournisseur, vue.getYPosVue(ligneOffsetV) - offset, largeurFournisseur, (int) hauteurTf);
            li_3_oldLigne.setBounds(0, vue.getYPosVue(ligneOffsetV + 1) - offset + ecartComboLignes, largeurLigne, (int) (hauteurTf * 2 / 3));
            li_4_newLigne.setBounds(0, vue.getYPosVue(ligneOffsetV + 2) - offset + ecartComboLignes, largeurLigne, (int) (hauteurTf * 2 / 3));
        }

    }

}
