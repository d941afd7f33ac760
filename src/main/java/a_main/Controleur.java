/*
 * Central controller of a Swing application: it keeps a stack of open screen contexts keyed by
 * transaction code, binds function keys on the main window, and turns key presses and table clicks
 * into processing, paging or branching to another transaction. P000_demarre loads the startup
 * record, fills systemInfos, the shared Listes and the label texts, sizes the window, binds the
 * keys and pushes the first context before starting W_0_Demarre. Branching goes through
 * a600_debranche, which calls workingStart and runs a W_1_Debranche worker; createContexte and
 * debrancheFin build and push a context, and gWorkerDebrancheFinDone remembers the focus and
 * activates the screen. P100_traitement drives the key-then-data state machine by starting batches
 * of W_4_Trt_Cle_ou_Donnees workers. The PREMIER_ flags make each key act once per press, and
 * isWorking, set by workingStart and cleared by workingStop, blocks most keys while work runs.
 */
package a_main;

import a04_main.Gfmt;
import a04_main.SuperLinked;
import a04_main.Utils_04;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfPhone;
import a_main_02.Tf;

import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.CRYPcontexte;
import lantavel.GETIcontexte;
import lantavel.GRAFcontexte;
import lantavel.HELPcontexte;
import lantavel.HFORcontexte;
import lantavel.IFFUcontexte;
import lantavel.IFHPcontexte;
import lantavel.IFPEcontexte;
import lantavel.IFSQcontexte;
import lantavel.IFTBcontexte;
import lantavel.IFTDcontexte;
import lantavel.IFTLcontexte;
import lantavel.IFTRcontexte;
import lantavel.IL01contexte;
import lantavel.IL02contexte;
import lantavel.IL03contexte;
import lantavel.IL04contexte;
import lantavel.IL05contexte;
import lantavel.IL06contexte;
import lantavel.IL41contexte;
import lantavel.ILACcontexte;
import lantavel.ILCPcontexte;
import lantavel.ILCRcontexte;
import lantavel.ILDBcontexte;
import lantavel.ILENcontexte;
import lantavel.ILFUcontexte;
import lantavel.ILHPcontexte;
import lantavel.ILLGcontexte;
import lantavel.ILMCcontexte;
import lantavel.ILMEcontexte;
import lantavel.ILMScontexte;
import lantavel.ILMTcontexte;
import lantavel.ILP1contexte;
import lantavel.ILPEcontexte;
import lantavel.ILPVcontexte;
import lantavel.ILSQcontexte;
import lantavel.ILTBcontexte;
import lantavel.ILTCcontexte;
import lantavel.ILTDcontexte;
import lantavel.ILTEcontexte;
import lantavel.ILTRcontexte;
import lantavel.ILTXcontexte;
import lantavel.ILUTcontexte;
import lantavel.ILVLcontexte;
import lantavel.ILVRcontexte;
import lantavel.INORcontexte;
import lantavel.INSCcontexte;
import lantavel.IVTLcontexte;
import lantavel.MSGScontexte;
import lantavel.MSITcontexte;
import lantavel.PERFcontexte;
import lantavel.PRE2contexte;
import lantavel.PREVcontexte;
import lantavel.SPWDcontexte;
import lantavel.ZERRXcontexte;
import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.DTb;
import b_table_02.c_vue.GTbContainer;
import b_table_02.d_utils.ActionValue;

import torletix.GranitosMouseAdapter;
import torletix.LastFocusedHelper;
import torletix.MouseFollower;

import telmevel.PaginablePane;

import quatelin.speciales.CONF_ouiNon;

import brivelio.W_0_Demarre;
import brivelio.W_1_Debranche;
import brivelio.W_41_Lire_Db;
import brivelio.W_4_Trt_Cle_ou_Donnees;

import entit.Tbdebranch;
import entit.Tbmacadrs;
import entit.Tbpers_021_cli;
import entit.Tbsite;
import entit.Tbtransaction;
import entit.complexe.debranch.Debranche;
import entit.complexe.debranch.Demarrage;
import entit.complexe.debranch.param.ParamCryp;
import entit.complexe.debranch.param.ParamErrx;
import entit.complexe.debranch.param.ParamGeti;
import entit.complexe.debranch.param.ParamGraf;
import entit.complexe.debranch.param.ParamHelp;
import entit.complexe.debranch.param.ParamIffu;
import entit.complexe.debranch.param.ParamIfhp;
import entit.complexe.debranch.param.ParamIftb;
import entit.complexe.debranch.param.ParamIl02;
import entit.complexe.debranch.param.ParamIl03;
import entit.complexe.debranch.param.ParamIl04;
import entit.complexe.debranch.param.ParamIl06;
import entit.complexe.debranch.param.ParamIlcl;
import entit.complexe.debranch.param.ParamIlcp;
import entit.complexe.debranch.param.ParamIlcr;
import entit.complexe.debranch.param.ParamIlmt;
import entit.complexe.debranch.param.ParamIlpv;
import entit.complexe.debranch.param.ParamIlsq;
import entit.complexe.debranch.param.ParamIltc;
import entit.complexe.debranch.param.ParamIltr;
import entit.complexe.debranch.param.ParamIvtl;
import entit.complexe.debranch.param.ParamMsit;
import entit.complexe.debranch.param.ParamPerf;
import entit.complexe.debranch.param.ParamPrev;

import f_utils.DebranchInfos;
import f_utils.LigneExcel;
import f_utils.LigneExcelOuRecopie;
import f_utils.LigneRecopie;
import f_utils.SystemInfo;
import f_utils.TypDebranch;

import helpers.Labels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import melvazo.ClicDebrancheListener;
import melvazo.ComposantsModel;
import melvazo.I_Tablable;

/**
 * Implements ClicDebrancheListener so that the mouse adapter singleton, which the constructor
 * hands this instance, can route table clicks to someoneClickedTable.
 */
public class Controleur implements ClicDebrancheListener {

    private final static  Logger logger = LogManager.getLogger(Controleur.class.getName());

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * controller, as double-checked locking requires.
     */
    private static volatile Controleur instance = null;

    /**
     * Tells each W_4_Trt_Cle_ou_Donnees worker which pass it runs: P100_traitement passes CLE from
     * state E1_INIT and DONNEES from state E2_KEY_OK.
     */
    public enum Controle {
        CLE,
        DONNEES
    }

    /**
     * Result of getActionInfos and carrier of the table cell that gWorkerDebrancheFinDone should
     * remember; the defaults (-1 row, null action and table) mean that no pending action was
     * found, so callers test action or table for null before using the rest.
     */
    public static class ActionInfos {
        /**
         * Final but mutable: getActionInfos fills y with the view row and x with the view index of
         * model column 0, which is the action column.
         */
        public final Point pointInView = new Point(-1, -1);
        public int rowInModel = -1;
        public String action = null;
        public GTb table = null;
        public String flt = null;
    }

    /**
     * Returned by prepare and read by repriseFocus: p1 holds the selected cell of the main table
     * and p2flt that of the filter table, and repriseFocus uses the main table whenever p1 is
     * non-null, otherwise the filter table.
     */
    public static class PrepareRet {
        Point p1 = null;
        Point p2flt;
    }

//<editor-fold defaultstate="collapsed" desc="systemInfos">
    public SystemInfo systemInfos;
//</editor-fold>

    private Controleur() {
        // Only getInstance calls this constructor; it sets this controller as
        // clicDebrancheListener of the GranitosMouseAdapter singleton, so clicks on tables can
        // reach someoneClickedTable.
        GranitosMouseAdapter gma = GranitosMouseAdapter.getInstance();
        gma.clicDebrancheListener = this;
    }

    /**
     * Double-checked locking: the outer test avoids taking the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating a controller.
     */
    public static Controleur getInstance() {
        if (instance == null) {
            synchronized (Controleur.class) {
                if (instance == null) {
                    instance = new Controleur();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when a click cannot be used, logging the reason: no table, a negative row or a
     * negative column in the hover helper. For example row 3 and column -1 logs the column and
     * returns true; only a table with row and column both at least 0 returns false. hs is read
     * only when table is non-null.
     */
    public static boolean erreur(GTb table, MouseFollower.HelperSurvolTable hs) {
        boolean trouve = true;
        if (table == null) {
            logger.info("pas de table");
        } else if (hs.rowInTable < 0) {
            logger.info("row is " + hs.rowInTable + " !!!");
        } else if (hs.colInTable < 0) {
            logger.info("col is " + hs.colInTable + " !!!");
        } else {
            trouve = false;
        }
        return trouve;
    }

    /**
     * P100_traitement sets this to 0 just before starting each batch of W_4_Trt_Cle_ou_Donnees
     * workers, so any count kept by those workers starts fresh for each key or data pass.
     */
    public final AtomicInteger joiner = new AtomicInteger();

    /**
     * Paths of temporary files; getTempFilesToBeDeleted returns this very list so callers can add
     * to it, and a900_fermeMemorise erases each entry when the application closes.
     */
    private final ArrayList<String> tempFiles = new ArrayList<>();

    /**
     * Set by workingStart and cleared by workingStop; most pressed-key actions return at once
     * while it is true, and workingStart ignores a second call so the first start time is kept.
     */
    public boolean isWorking = false;

//<editor-fold defaultstate="collapsed" desc="GETTER/SETTER">
    public List<String> getTempFilesToBeDeleted() {
        // Returns the live list, not a copy, so additions made by callers are seen at close.
        return tempFiles;
    }

    public SuperLinked<String, Contexte> getPileContextes() {
        // Returns the live stack; debrancheFin clears it through this getter, and
        // someoneClickedTable tests it for a transaction code already open.
        return pileContextes;
    }
//</editor-fold>

    /**
     * pile des contextes ouverts, indexée par code transaction; le dernier est
     * le contexte courant
     */
    private final SuperLinked<String, Contexte> pileContextes = new SuperLinked<>();

    /**
     * le keybinding pour un panel doit se définir dans son code le keybinding
     * pour un composant (champ texte, table, etc) se définit dans les
     * programmes qui le gèrent
     */
    private void P010_bindings() {

        // Every key is registered in the content pane's WHEN_IN_FOCUSED_WINDOW input map, so it
        // fires whichever component of the window has the focus. Each key gets a pressed binding
        // (last getKeyStroke argument false) and a released binding (true); the released action
        // only re-arms the key's PREMIER_ flag, which is what lets the next press act.
        Vue vue = Vue.getInstance();
        InputMap inputMapFocusWindow = ((JPanel) vue.getContentPane()).
            getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        String sActionF1 = "actionF1";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false),
            sActionF1);

        String sActionReleaseF1 = "actionReleaseF1";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true),
            sActionReleaseF1);

        String sActionF2 = "actionF2";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false),
            sActionF2);

        String sActionReleaseF2 = "actionReleaseF2";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true),
            sActionReleaseF2);

        String sActionF03 = "actionF03";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false),
            sActionF03);

        String sActionReleaseF3 = "actionReleaseF3";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, true),
            sActionReleaseF3);

        String sActionF4 = "actionF4";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false),
            sActionF4);

        String sActionReleaseF4 = "actionReleaseF4";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, true),
            sActionReleaseF4);

        String sActionF5 = "actionF5";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false),
            sActionF5);

        String sActionReleaseF5 = "actionReleaseF5";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true),
            sActionReleaseF5);

        String sActionF6 = "actionF6";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, false),
            sActionF6);

        String sActionReleaseF6 = "actionReleaseF6";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, true),
            sActionReleaseF6);

        String sActionF7 = "actionF7";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, false),
            sActionF7);

        String sActionReleaseF7 = "actionReleaseF7";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, true),
            sActionReleaseF7);

        String sActionF8 = "actionF8";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false),
            sActionF8);

        String sActionReleaseF8 = "actionReleaseF8";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, true),
            sActionReleaseF8);

        String sActionF09 = "actionF09";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, false),
            sActionF09);

        String sActionReleaseF09 = "actionReleaseF09";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, true),
            sActionReleaseF09);

        String sActionF10 = "actionF10";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, false),
            sActionF10);

        String sActionReleaseF10 = "actionReleaseF10";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, true),
            sActionReleaseF10);

        String sActionF11 = "actionF11";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0, false),
            sActionF11);

        String sActionReleaseF11 = "actionReleaseF11";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0, true),
            sActionReleaseF11);

        String sActionF12 = "actionF12";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, false),
            sActionF12);

        String sActionReleaseF12 = "actionReleaseF12";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, true),
            sActionReleaseF12);

        // Shifted keys stand for the upper function keys, each name being the key number plus 12:
        // Shift+F3 is bound as F15, Shift+F7 as F19 and Shift+F8 as F20.
        String sActionF15 = "actionF15";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,
            InputEvent.SHIFT_DOWN_MASK,
            false),
            sActionF15);

        String sActionReleaseF15 = "actionReleaseF15";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,
            InputEvent.SHIFT_DOWN_MASK,
            true),
            sActionReleaseF15);

        String sActionF19 = "actionF19";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7,
            InputEvent.SHIFT_DOWN_MASK,
            false),
            sActionF19);

        String sActionReleaseF19 = "actionReleaseF19";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7,
            InputEvent.SHIFT_DOWN_MASK,
            true),
            sActionReleaseF19);

        String sActionF20 = "actionF20";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8,
            InputEvent.SHIFT_DOWN_MASK,
            false),
            sActionF20);

        String sActionReleaseF20 = "actionReleaseF20";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8,
            InputEvent.SHIFT_DOWN_MASK,
            true),
            sActionReleaseF20);

        String sActionEscape = "actionEscape";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
            0,
            false),
            sActionEscape);

        String sActionEscapeRelease = "actionReleaseEscape";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
            0,
            true),
            sActionEscapeRelease);

        String sActionHome = "actionHome";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,
            0,
            false),
            sActionHome);

        String sActionReleaseHome = "actionReleaseHome";
        inputMapFocusWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,
            0,
            true),
            sActionReleaseHome);

        // The action map links each name put in the input map to its handler; a name that had no
        // entry here would be bound to nothing, so a new key needs both its input map and its
        // action map lines.
        ActionMap actionMap = ((JPanel) vue.getContentPane()).getActionMap();

        actionMap.put(sActionF1, new ActionPF01());
        actionMap.put(sActionReleaseF1, new ActionPF01Release());

        actionMap.put(sActionF2, new ActionPF02());
        actionMap.put(sActionReleaseF2, new ActionPF02Release());

        actionMap.put(sActionF03, new ActionPF03());
        actionMap.put(sActionReleaseF3, new ActionPF03Release());

        actionMap.put(sActionF4, new ActionPF04());
        actionMap.put(sActionReleaseF4, new ActionPF04Release());

        actionMap.put(sActionF5, new ActionPF05());
        actionMap.put(sActionReleaseF5, new ActionPF05Release());

        actionMap.put(sActionF6, new ActionPF06());
        actionMap.put(sActionReleaseF6, new ActionPF06Release());

        actionMap.put(sActionF7, new ActionPF07());
        actionMap.put(sActionReleaseF7, new ActionPF07Release());

        actionMap.put(sActionF8, new ActionPF08());
        actionMap.put(sActionReleaseF8, new ActionPF08Release());

        actionMap.put(sActionF09, new ActionPF09());
        actionMap.put(sActionReleaseF09, new ActionPF09Release());

        actionMap.put(sActionF10, new ActionPF10());
        actionMap.put(sActionReleaseF10, new ActionPF10Release());

        actionMap.put(sActionF11, new ActionPF11());
        actionMap.put(sActionReleaseF11, new ActionPF11Release());

        actionMap.put(sActionF12, new ActionPF12());
        actionMap.put(sActionReleaseF12, new ActionPF12Release());

        actionMap.put(sActionF15, new ActionPF15());
        actionMap.put(sActionReleaseF15, new ActionPF15Release());

        actionMap.put(sActionF19, new ActionPF19());
        actionMap.put(sActionReleaseF19, new ActionPF19Release());

        actionMap.put(sActionF20, new ActionPF20());
        actionMap.put(sActionReleaseF20, new ActionPF20Release());

        actionMap.put(sActionEscape, new ActionEscape());
        actionMap.put(sActionEscapeRelease, new ActionEscapeRelease());

        actionMap.put(sActionHome, new ActionHome());
        actionMap.put(sActionReleaseHome, new ActionReleaseHome());

    }

//<editor-fold defaultstate="collapsed" desc="class ActionFx">
    // drapeaux anti-répétition : une touche n'agit qu'une fois tant
    // qu'elle n'a pas été relâchée
    private boolean PREMIER_SHIFT_CTRL = true;
    /**
     * PREMIER_CTRL, PREMIER_ALT and PREMIER_SHIFT_CTRL have no bound release action; they are
     * re-armed only by actionCtrlReleased, actionAltRelease and actionShiftCtrlRelease.
     */
    private boolean PREMIER_CTRL = true;
    private boolean PREMIER_ALT = true;
    private boolean PREMIER_F04 = true;
    private boolean PREMIER_F05 = true;
    private boolean PREMIER_F06 = true;
    private boolean PREMIER_F07 = true;
    private boolean PREMIER_F08 = true;
    private boolean PREMIER_F19 = true;
    private boolean PREMIER_F20 = true;
    private boolean PREMIER_F02 = true;
    private boolean PREMIER_F03 = true;
    private boolean PREMIER_F01 = true;
    private boolean PREMIER_F10 = true;
    private boolean PREMIER_F09 = true;
    private boolean PREMIER_F11 = true;
    private boolean PREMIER_F12 = true;
    private boolean PREMIER_F15 = true;
    private boolean PREMIER_ESCAPE = true;
    private boolean PREMIER_HOME = true;

    /**
     * Records the start time in Modele and, when controlLabelCurseur is true, paints the wait mark
     * black; if work is already running it returns at once so the first start time and the wait
     * mark are left as they are.
     */
    private void workingStart(long start, boolean controlLabelCurseur) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        Modele.setStart(start);
        if (controlLabelCurseur) {
            Vue.getInstance().getCroixAttente().setForeground(Color.BLACK);
        }

    }

    /**
     * Public form that always shows the wait mark.
     */
    public void workingStart(long start) {
        workingStart(start, true);
    }

    /**
     * Ends a working period: elapsed is now minus the start kept by workingStart, for example a
     * start at 1000 ms and a stop at 3500 ms gives 2500 ms shown through
     * Utils_04.getFormatedElapse. The wait mark is hidden by giving it its own background colour,
     * isWorking is cleared, and the cursor is restored according to the zone under the mouse.
     */
    public void workingStop() {
        Vue vue = Vue.getInstance();
        long elapsed = (System.currentTimeMillis() - Modele.getStart());
        vue.getCroixAttente().setForeground(Vue.getInstance().getCroixAttente().getBackground());
        vue.getTempsPasse().setText(Utils_04.getFormatedElapse(
            elapsed, true));
        // getMousePosition returns null when the pointer is not over that component, so the chain
        // below picks the first zone under the pointer: the branch label, the F10 label, the F11
        // label, the message line, the help label (cursor left untouched), or else the default
        // cursor.
        Point pointDebrancheLib
            = vue.ligneConfirme.debrancheLib.getMousePosition();
        Point pointF10Lib
            = vue.ligneConfirme.pf10.getMousePosition();
        Point pointF11Lib
            = vue.ligneConfirme.pf11.getMousePosition();
        isWorking = false;
        if (pointDebrancheLib != null) {
            vue.curseurDebrLib(pointDebrancheLib.x, vue.ligneConfirme.debrancheLib);
        } else if (pointF10Lib != null) {
            vue.curseurDebrLib(pointF10Lib.x, vue.ligneConfirme.pf10);
        } else if (pointF11Lib != null) {
            vue.curseurDebrLib(pointF11Lib.x, vue.ligneConfirme.pf11);
        } else if (vue.msgLine.getMousePosition() != null) {
            vue.curseurMsgLine();
        } else if (vue.lHelp.getMousePosition() != null) {
        } else {
            // Replaces the wait cursor that a600_debranche or waitCurseur may have set.
            vue.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }

    /**
     * Home moves the focus to ecrSuivt with the caret at its start; unlike most keys it does not
     * check isWorking. Like every pressed action here, it does nothing while the glass pane is
     * visible.
     */
    class ActionHome
        extends AbstractAction {

        final Vue vue = Vue.getInstance();

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            if ((PREMIER_HOME) && (!vue.getGlassPane().isVisible())) {
                // The flag is lowered before acting so the repeated press events of a held key do
                // nothing until ActionReleaseHome re-arms it.
                PREMIER_HOME = false;
                vue.ecrSuivt.requestFocusInWindow();
                vue.ecrSuivt.getEdtr().setCaretPosition(0);
            }
        }
    }

    class ActionReleaseHome
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_HOME = true;
        }
    }

    /**
     * F1 starts a Traitement of type F1. The isWorking test comes before the flag is lowered, so a
     * press that arrives during work is not used up and a repeat after the work ends can still
     * act.
     */
    class ActionPF01
        extends AbstractAction {

        final Vue vue = Vue.getInstance();

        @Override
        public void actionPerformed(ActionEvent e) {
            if ((PREMIER_F01) && (!vue.getGlassPane().isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_F01 = false;
                // The flag is already lowered here, so in a context flagged pasDaide the press is
                // used up without any processing.
                if (getCrtCtxt().pasDaide) {
                    return;
                }
                new Traitement(Traitement.TypTrt.F1).go();
            }
        }
    }

    /**
     * F2 starts a Traitement of type F2 unless the context has pasDeMessages; it has no isWorking
     * test, so it can run while other work is in progress.
     */
    class ActionPF02
        extends AbstractAction {

        final Vue vue = Vue.getInstance();

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if ((PREMIER_F02) && (!vue.getGlassPane().isVisible())) {

                PREMIER_F02 = false;

                if (getCrtCtxt().pasDeMessages) {
                    return;
                }

                new Traitement(Traitement.TypTrt.F2).go();

            }

        }
    }

    /**
     * F3 starts a Traitement of type F3, with the same isWorking and flag order as F1;
     * pasDactionF3F15 is shared with F15 and with the Ctrl key.
     */
    class ActionPF03
        extends AbstractAction {

        final Vue vue = Vue.getInstance();

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if ((PREMIER_F03) && (!vue.getGlassPane().isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_F03 = false;

                if (getCrtCtxt().pasDactionF3F15) {
                    return;
                }

                new Traitement(Traitement.TypTrt.F3).go();

            }

        }
    }

    /**
     * Enter handling: when the focused component exposes a table through I_Tablable, the table
     * moves to its next row; otherwise the focus goes to the next component on the next line, and
     * nothing happens when there is none or it is the component already focused.
     */
    void trtEnter() {
        GTb table = null;
        Component actuel = ComposantsModel.actualFocused();
        if (actuel instanceof I_Tablable) {
            I_Tablable tablable = (I_Tablable) actuel;
            table = tablable.getTb();

        }
        if (table == null) {
            Component nextToFocus
                = ComposantsModel.findNextFocus(ComposantsModel.Dir.NEXT_LINE);
            if (nextToFocus == null) {
            } else if (actuel == nextToFocus) {
            } else {
                nextToFocus.requestFocusInWindow();
            }
        } else {
            table.bouge(GTb.Direction.NEXT_ROW);
        }

    }

    /**
     * Escape starts a Traitement of type ESC; a600_escape later re-arms both this key and F4.
     */
    class ActionEscape
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            if ((PREMIER_ESCAPE) && (!Vue.getInstance().getGlassPane().
                isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_ESCAPE = false;
                new Traitement(Traitement.TypTrt.ESC).go();

            }

        }
    }

    /**
     * F4 starts the same ESC processing as Escape but has its own flag, so holding one key does
     * not block the other.
     */
    class ActionPF04
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            if ((PREMIER_F04) && (!Vue.getInstance().getGlassPane().isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_F04 = false;
                new Traitement(Traitement.TypTrt.ESC).go();
            }

        }
    }

    /**
     * F5 goes to the start. With a table: messages are cleared, editing stops, row 0 is put on
     * top, message IT001 is shown and, if a cell was being edited, the first editable action cell
     * is selected again. With a PaginablePane it calls goTop; otherwise, on a multi-screen
     * context, it branches back to screen 1 without showing the wait mark.
     */
    class ActionPF05
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if ((PREMIER_F05) && (!Vue.getInstance().getGlassPane().isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_F05 = false;

                if (getCrtCtxt().getContenu().tbContainer != null) {

                    getCrtCtxt().messagesClean();
                    GTb table
                        = getCrtCtxt().getContenu().tbContainer.granitostable;
                    // An empty table returns after the messages were cleared, so no message is
                    // shown.
                    if (table.getRowCount() <= 0) {
                        return;
                    }
                    boolean editing = false;
                    // Editing is stopped before the top row changes, and editing remembers that it
                    // was on so the selection can be restored afterwards in column 0.
                    if (table.isEditing()) {
                        editing = true;
                        table.getCellEditor().stopCellEditing();
                    }

                    table.setRowOnTop(0);

                    getCrtCtxt().messageC("IT001");
                    getCrtCtxt().afficheMessages();
                    table.repaint();
                    if (editing) {
                        table.changeSelection(table.getPremActionEditable(), 0,
                            false, false);
                    }
                } else if (getCurrentContenu().getGranitosScrollPane() != null) {
                    PaginablePane gsp = getCurrentContenu().
                        getGranitosScrollPane();
                    gsp.goTop();
                } else {
                    // Screen 1 is the first screen, so there is nowhere to go when already on it.
                    if (getCrtCtxt().ecran != 1) {
                        a600_debranche(new TypDebranch(TypDebranch.En.F5), false);
                    }
                }
            }

        }
    }

    /**
     * F6 mirrors F5 towards the end: the last row goes on top with message IT002, a PaginablePane
     * calls goBot, and otherwise it branches to screen nbEcrans unless already on it.
     */
    class ActionPF06
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if ((PREMIER_F06) && (!Vue.getInstance().getGlassPane().isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_F06 = false;

                if (getCurrentContenu().tbContainer != null) {
                    getCrtCtxt().messagesClean();
                    GTb table
                        = getCurrentContenu().tbContainer.granitostable;
                    if (table.getRowCount() <= 0) {
                        return;
                    }
                    boolean editing = false;
                    if (table.isEditing()) {
                        editing = true;
                        table.getCellEditor().stopCellEditing();

                    }
                    table.setRowOnTop(table.getIndexOfLastRow());
                    getCrtCtxt().messageC("IT002");

                    getCrtCtxt().afficheMessages();

                    table.repaint();
                    if (editing) {
                        table.changeSelection(table.getPremActionEditable(), 0,
                            false, false);
                    }
                } else if (getCurrentContenu().getGranitosScrollPane() != null) {
                    PaginablePane gsp = getCurrentContenu().
                        getGranitosScrollPane();
                    gsp.goBot();

                } else {
                    if (getCrtCtxt().ecran != getCrtCtxt().nbEcrans) {
                        a600_debranche(new TypDebranch(TypDebranch.En.F6), false);
                    }

                }
            }
        }
    }

    /**
     * F7 pages backwards. It first re-arms F8 so alternating the two keys never waits for a
     * release. avecCont is true when any of screens 1 to nbEcrans-1 has a table container; it
     * decides whether F7 may branch to the previous screen when the current screen has neither a
     * table nor a PaginablePane.
     */
    class ActionPF07
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            PREMIER_F08 = true;
            if ((PREMIER_F07) && (!Vue.getInstance().getGlassPane().isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_F07 = false;
                Contexte ctxt = getCrtCtxt();
                boolean avecCont = false;
                for (int i = 1; i < ctxt.nbEcrans; i++) {
                    if (ctxt.getContenu(i).tbContainer != null) {
                        avecCont = true;
                    }

                }
                if (getCurrentContenu().tbContainer != null) {
                    ctxt.messagesClean();
                    GTb table
                        = getCurrentContenu().tbContainer.granitostable;
                    if (table.getRowCount() <= 0) {
                        return;
                    }
                    // indFirst is the row now on top; 0 means already at the start, which only
                    // shows IT001.
                    int indFirst = table.getRowAtTop().rowTop;
                    if (indFirst > 0) {
                        boolean editing = false;
                        if (table.isEditing()) {
                            editing = true;
                            table.getCellEditor().stopCellEditing();
                        }
                        // The new top is the start of the page before the one holding indFirst: if
                        // pageOfIndex returns 2 and numberOfVisibleRows is 20, rows from 20 go on
                        // top; a page of 0 puts row 0 on top.
                        int pageOfIndFirst
                            = ctxt.getContenu().pageOfIndex(indFirst);
                        int newRowOnTop;
                        if (pageOfIndFirst > 0) {
                            newRowOnTop
                                = table.numberOfVisibleRows * (pageOfIndFirst - 1);
                        } else {
                            newRowOnTop = 0;
                        }
                        table.setRowOnTop(newRowOnTop);
                        table.repaint();
                        if (editing) {
                            table.changeSelection(table.getPremActionEditable(), 0,
                                false, false);
                        }
                        // IT001 is also shown when this move reached the first row.
                        if (table.getRowAtTop().rowTop == 0) {
                            ctxt.messageC("IT001");
                        }

                    } else {
                        ctxt.messageC("IT001");
                    }
                    ctxt.afficheMessages();
                } else if (getCurrentContenu().getGranitosScrollPane() != null) {
                    PaginablePane gsp = getCurrentContenu().
                        getGranitosScrollPane();
                    gsp.goF07();
                } else {
                    // Without table or PaginablePane, F7 goes to the previous screen only when
                    // past screen 1 and no screen checked above has a table; otherwise message
                    // IT012 is shown.
                    if (
                        (ctxt.ecran > 1) && (!avecCont)) {
                        a600_debranche(new TypDebranch(TypDebranch.En.F7), false);
                    } else {
                        ctxt.messageC("IT012");
                        ctxt.afficheMessages();

                    }
                }
                // The handler re-arms itself when done, so a new press acts without waiting for
                // the release; the empty-table return above skips this and leaves the flag down
                // until the release or an F8 press.
                PREMIER_F07 = true;
            }
        }
    }

    /**
     * F8 pages forwards, re-arming F7 first. rowBas is the last visible row; when it is before the
     * last row, the row after it goes on top, for example rows 0 to 19 visible out of 50 gives row
     * 20 on top.
     */
    class ActionPF08
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            PREMIER_F07 = true;
            if ((PREMIER_F08) && (!Vue.getInstance().getGlassPane().isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_F08 = false;
                Contexte ctxt = getCrtCtxt();

                if (getCurrentContenu().tbContainer != null) {
                    ctxt.messagesClean();
                    GTb table
                        = getCurrentContenu().tbContainer.granitostable;
                    if (table.getRowCount() <= 0) {
                        return;
                    }

                    int rowBas = table.getRowAtBottom(table.
                        getRowAtTop().rowTop);
                    int rowTop;
                    if (rowBas < table.getIndexOfLastRow()) {
                        boolean editing = false;
                        if (table.isEditing()) {
                            editing = true;
                            table.getCellEditor().stopCellEditing();

                        }
                        rowTop = rowBas + 1;
                        table.setRowOnTop(rowTop);
                        table.repaint();
                        if (editing) {
                            // Reselection uses the first editable action cell from the new top row
                            // onwards, not from row 0 as F5 and F6 do.
                            table.changeSelection(table.getPremActionEditable(
                                rowTop),
                                0,
                                false,
                                false);
                        }
                        // IT002 is shown when the new page reaches the last row, or at once when
                        // the page already did.
                        if (table.getRowAtBottom(table.getRowAtTop().rowTop)
                            == table.getIndexOfLastRow()) {
                            ctxt.messageC("IT002");
                        }
                    } else {
                        ctxt.messageC("IT002");
                    }
                    ctxt.afficheMessages();
                } else if (getCurrentContenu().getGranitosScrollPane() != null) {
                    PaginablePane gsp = getCurrentContenu().
                        getGranitosScrollPane();
                    gsp.goF08();
                } else {
                    // Without table or PaginablePane, F8 goes to the next screen unless already on
                    // the last one, where it shows IT013.
                    if (ctxt.ecran != ctxt.nbEcrans) {
                        a600_debranche(new TypDebranch(TypDebranch.En.F8), false);
                    } else {
                        ctxt.messageC("IT013");
                        ctxt.afficheMessages();

                    }
                }
                PREMIER_F08 = true;
            }
        }
    }

    /**
     * F9 starts a Traitement of type F9 and, like F1, is used up without effect in a context
     * flagged pasDaide.
     */
    class ActionPF09
        extends AbstractAction {

        final Vue vue = Vue.getInstance();

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            if ((PREMIER_F09) && (!vue.getGlassPane().isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_F09 = false;
                if (getCrtCtxt().pasDaide) {
                    return;
                }
                new Traitement(Traitement.TypTrt.F9).go();
            }
        }

    }

    /**
     * F10 has no isWorking test: past screen 1 it branches with the F7 type to the previous
     * screen, and on screen 1 it starts a Traitement of type F10.
     */
    class ActionPF10
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            if (
                (PREMIER_F10) && (!Vue.getInstance().getGlassPane().isVisible())) {

                PREMIER_F10 = false;
                Contexte ctxt = getCrtCtxt();

                if (ctxt.ecran > 1) {
                    a600_debranche(new TypDebranch(TypDebranch.En.F7), false);
                } else {
                    new Traitement(Traitement.TypTrt.F10).go();
                }
            }
        }
    }

    /**
     * F11 shows IT013 without a table container, starts a Traitement of type F11 when the table's
     * afficheF11 returns true, and otherwise branches to the next screen when there are several
     * screens and this is not the last, else shows IT004.
     */
    class ActionPF11
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            if (
                (PREMIER_F11) && (!Vue.getInstance().getGlassPane().isVisible())) {

                PREMIER_F11 = false;
                GTbContainer tbc = getCurrentContenu().tbContainer;
                Contexte ctxt = getCrtCtxt();

                if (tbc == null) {
                    ctxt.messageC("IT013");
                    ctxt.afficheMessages();
                } else if (tbc.granitostable.afficheF11()) {
                    new Traitement(Traitement.TypTrt.F11).go();
                } else {
                    if ((ctxt.nbEcrans > 1)
                        && (ctxt.ecran != ctxt.nbEcrans)) {
                        a600_debranche(new TypDebranch(TypDebranch.En.F8), false);
                    } else {
                        ctxt.messageC("IT004");
                        ctxt.afficheMessages();
                    }
                }
            }
        }
    }

    /**
     * F12 resets the screen: editing stops in both tables, any LigneExcelOuRecopie is reset, the
     * context is cleared back to default keys and state E1_INIT, and the three cockpit input
     * fields are emptied and painted black. Past screen 1 it ends with a W_1_Debranche of type F5;
     * on screen 1 it transmits the panel at once.
     */
    class ActionPF12
        extends AbstractAction {

        final Vue vue = Vue.getInstance();

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            if ((PREMIER_F12) && (!vue.getGlassPane().isVisible())) {
                PREMIER_F12 = false;
                Contenu contenu = getCurrentContenu();
                if (contenu.tbContainer != null) {
                    GTb gt = contenu.tbContainer.granitostable;
                    if (gt != null) {

                        gt.stopEditing();
                        // (-1, -1) clears the remembered cell, the same empty marker as in
                        // ActionInfos.
                        gt.focusInModel = new Point(-1, -1);
                    }
                    gt = contenu.tbContainer.granitostablefiltre;
                    if (gt != null) {
                        gt.stopEditing();
                    }
                }

                LigneExcelOuRecopie le = contenu.lExcelOuRecop;
                if (le != null) {
                    le.raz();
                }

                // Work is flagged as running with its start time, but the wait mark stays hidden.
                workingStart(System.currentTimeMillis(), false);
                Contexte ctxt = getCrtCtxt();
                ctxt.A010effaceTout();
                ctxt.P010valDefCles();
                // keyPrev is cleared so the next key check does not compare with the key entered
                // before the reset.
                ctxt.keyPrev = null;
                if (contenu.tbContainer != null) {

                    // The loop body is empty: each pf10 call, given the container width and font,
                    // does the resizing, and the loop repeats it while the result reports
                    // isRedimensionner.
                    while (contenu.tbContainer.granitostable.
                        pf10(vue.conteneur.
                            getWidth(), vue.fonte
                        ).isRedimensionner()) {
                    }

                    // After the table is resized, the content dimensions are recomputed and the
                    // content sized again with PremierSize.NON.
                    ctxt.getContenu().initDim();
                    ctxt.getContenu().sizeContenu(Contenu.PremierSize.NON);

                }
                ctxt.appliqueEtat(Contexte.EtatPnl.E1_INIT);
                vue.ecrSuivt.i_man_setTextOuCode("");
                vue.cleTsu.i_man_setTextOuCode("");
                vue.ligneConfirme.debranche.i_man_setTextOuCode("");

                Vue.setCouleur(vue.ecrSuivt.getEdtr(), Color.BLACK);
                Vue.setCouleur(vue.ligneConfirme.debranche.getEdtr(),
                    Color.BLACK);
                ctxt.messagesClean();

                if (ctxt.ecran > 1) {
                    new W_1_Debranche(new TypDebranch(TypDebranch.En.F5)).execute();
                } else {
                    ctxt.A100_transmitPanel();
                    vue.repaint();
                }

            }
        }
    }

    /**
     * Shift+F3 starts a Traitement of type F15, blocked by isWorking and by the same
     * pasDactionF3F15 flag as F3.
     */
    class ActionPF15
        extends AbstractAction {

        final Vue vue = Vue.getInstance();

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if ((PREMIER_F15) && (!vue.getGlassPane().isVisible())) {
                if (isWorking) {
                    return;
                }
                PREMIER_F15 = false;

                if (getCrtCtxt().pasDactionF3F15) {
                    return;
                }

                new Traitement(Traitement.TypTrt.F15).go();
            }

        }
    }

    /**
     * Shift+F7 makes the selected row the bottom of the page: for example with row 30 selected and
     * 20 visible rows, row 11 goes on top and rows 11 to 30 show. It does nothing with no table
     * container or no rows, and shows IT001 when row 0 ends up or already was on top.
     */
    class ActionPF19
        extends AbstractAction {

        final Vue vue = Vue.getInstance();

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if ((PREMIER_F19) && (!vue.getGlassPane().isVisible())) {
                PREMIER_F19 = false;
                if (getCurrentContenu().tbContainer == null) {
                    return;
                }
                getCrtCtxt().messagesClean();
                GTb table
                    = getCurrentContenu().tbContainer.granitostable;
                if (table.getRowCount() <= 0) {
                    return;
                }

                int rowTop = table.getRowAtTop().rowTop;

                if (rowTop > 0) {
                    if (table.isEditing()) {

                        table.getCellEditor().stopCellEditing();
                    }
                    table.setRowOnTop(table.getSelectedRow()
                        - table.numberOfVisibleRows + 1);

                    int i = table.getSelectedRow();
                    int j = table.getSelectedColumn();
                    table.repaint();
                    // The selected cell is read before the repaint and selected again so it stays
                    // current after the scroll.
                    table.changeSelection(i, j, false, false);
                    if (table.getRowAtTop().rowTop == 0) {
                        getCrtCtxt().messageC("IT001");
                        getCrtCtxt().afficheMessages();
                    }

                } else {
                    getCrtCtxt().messageC("IT001");
                    getCrtCtxt().afficheMessages();
                }
            }

        }
    }

    /**
     * Shift+F8 makes the selected row the top of the page, for example row 30 selected puts rows
     * from 30 on screen, unless the last row is already visible, in which case only IT002 is
     * shown.
     */
    class ActionPF20
        extends AbstractAction {

        final Vue vue = Vue.getInstance();

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if ((PREMIER_F20) && (!vue.getGlassPane().isVisible())) {
                PREMIER_F20 = false;
                if (getCurrentContenu().tbContainer == null) {
                    return;
                }
                getCrtCtxt().messagesClean();
                GTb table
                    = getCurrentContenu().tbContainer.granitostable;
                if (table.getRowCount() <= 0) {
                    return;
                }

                // rowTop here holds the bottom visible row returned by getRowAtBottom, which is
                // compared with the last row index.
                int rowTop = table.getRowAtBottom(table.
                    getRowAtTop().rowTop);

                if (rowTop < table.getIndexOfLastRow()) {
                    if (table.isEditing()) {

                        table.getCellEditor().stopCellEditing();
                    }
                    table.setRowOnTop(table.getSelectedRow());

                    int i = table.getSelectedRow();
                    int j = table.getSelectedColumn();
                    table.repaint();
                    table.changeSelection(i, j, false, false);

                    if (table.getRowAtBottom(table.getRowAtTop().rowTop)
                        == table.getIndexOfLastRow()) {
                        getCrtCtxt().messageC("IT002");
                        getCrtCtxt().afficheMessages();
                    }
                } else {
                    getCrtCtxt().messageC("IT002");
                    getCrtCtxt().afficheMessages();
                }
            }

        }
    }

    //    <editor-fold defaultstate="collapsed" desc="class Releasex">
    class ActionPF01Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Each release action only re-arms its key's flag; the following ones do the same for
            // their own keys.
            PREMIER_F01 = true;
        }
    }

    class ActionPF02Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F02 = true;
        }
    }

    class ActionPF03Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F03 = true;
        }
    }

    class ActionPF04Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F04 = true;
        }
    }

    class ActionPF05Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F05 = true;

        }
    }

    class ActionPF06Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F06 = true;

        }
    }

    class ActionPF07Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // F7 and F8 are also re-armed by each other's press and at the end of their own
            // handler, so this release only matters after an early return.
            PREMIER_F07 = true;
        }
    }

    class ActionPF08Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F08 = true;
        }
    }

    class ActionPF09Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F09 = true;
        }
    }

    class ActionPF10Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F10 = true;
        }
    }

    class ActionPF11Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F11 = true;
        }
    }

    class ActionPF12Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F12 = true;
        }
    }

    class ActionPF15Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F15 = true;
        }
    }

    class ActionPF19Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F19 = true;
        }
    }

    class ActionPF20Release
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_F20 = true;
        }
    }

    class ActionEscapeRelease
        extends AbstractAction {

        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            PREMIER_ESCAPE = true;
        }
    }
//</editor-fold>

    void actionShiftCtrl() {
        // Shift+Ctrl, once per press, outside work and with the glass pane hidden, prints a trace
        // to standard output and does nothing else.
        Vue vue = Vue.getInstance();
        if ((PREMIER_SHIFT_CTRL) && !vue.getGlassPane().isVisible()) {
            if (isWorking) {
                return;
            }
            PREMIER_SHIFT_CTRL = false;
            System.out.println("shiftControl");

        }

    }

    /**
     * annule le traitement en cours
     */
    void actionAlt() {
        // Sets the shared Traitement.ok flag to false. Unlike most keys it has no isWorking test,
        // so it also acts while processing runs; the first log line is written on every call, even
        // when the flag or glass pane blocks the action.
        Vue vue = Vue.getInstance();
        logger.info("alt controleur");
        if ((PREMIER_ALT) && (!vue.getGlassPane().isVisible())) {
            PREMIER_ALT = false;
            logger.info("on annule");
            Traitement.ok = false;

        }

    }

    /**
     * Ctrl starts a Traitement of type CTRL under the same isWorking and pasDactionF3F15 tests as
     * F3.
     */
    void actionCtrl() {
        Vue vue = Vue.getInstance();
        if ((PREMIER_CTRL) && (!vue.getGlassPane().isVisible())) {
            if (isWorking) {
                return;
            }
            PREMIER_CTRL = false;
            if (getCrtCtxt().pasDactionF3F15) {
                return;
            }
            new Traitement(Traitement.TypTrt.CTRL).go();
        }

    }

    void actionCtrlReleased() {
        PREMIER_CTRL = true;
    }

    void actionAltRelease() {
        PREMIER_ALT = true;
    }

    void actionShiftCtrlRelease() {
        PREMIER_SHIFT_CTRL = true;
    }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="adapters">

//<editor-fold defaultstate="collapsed" desc="ferme et initialize">
    private void a900_fermeMemorise() {

        // Ends the application. On macOS .DS_Store files are erased first, a user whose code
        // contains INC exits without saving anything, and an invisible window also exits at once.
        // Otherwise the window bounds, MAC address, OS name and version, Java version text and
        // build date are packed into a JSON record, the window is hidden, temporary files are
        // erased and the record is upserted before exiting.
        if (Utils_04.runningOnMacOs()) {
            Utils_04.eraseDsStore();
            //• MacOS crée des fichiers .DS_Store dans tous les dossiers
        }
        if (systemInfos.utilisateur.getCdPers().contains("INC")) {
            System.exit(0);
        }
        Vue vue = Vue.getInstance();

        if (!vue.isVisible()) {

            System.exit(0);
        }

        // The component listener is removed first so that hiding the window below does not reach
        // it.
        vue.removeComponentListener(vue.componentAdapter);

        vue.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The bounds are read before setVisible(false).
        Rectangle rect = vue.getBounds();

        JSONObject MM
            = Tbmacadrs.makeKeyForClosing(
                systemInfos.mac.getAdresse_mac(),
                systemInfos.osName,
                (int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(),
                (int) rect.getHeight(),
                Vue.getInstance().ligneFixeBas.javaVersionBloc.getText().trim(),
                systemInfos.osVersion,
                systemInfos.sBuildDate
            );

        vue.setVisible(false);

        try {
            // Erasing files and saving share one try, so an exception while erasing skips the
            // upsert; any exception is only logged.
            for (String sFile : tempFiles) {
                Utils_04.eraseFile(sFile);
            }
            Modele.getInstance().dbManager.p600_upsertFromOne(MM,
                Enms.AccesType.UPDATE_01,
                Enms.Debug.NON);
        } catch (Exception e) {
            logger.info(e);
        } finally {
            // The exit is in finally, so the application ends whether or not the save succeeded.
            System.exit(0);
        }

    }
// </editor-fold>

    public void P000_demarre() {

        // Startup sequence: the Demarrage record is read in one call and copied into systemInfos
        // and the static Listes; any exception in that part shows its message with advice to check
        // internet access and exits. The rest sizes the window, sets label and tooltip texts,
        // checks the limit date and home directory, binds the keys and the close handler, pushes
        // the first context and starts W_0_Demarre.
        Modele modele = Modele.getInstance();
        Vue vue = Vue.getInstance();

        Demarrage demarrage = null;

        try {
            demarrage = (Demarrage) modele.dbManager.p600_selectOne(Demarrage.class, null,
                Enms.Debug.NON,
                Enms.DeuxFois.OUI);
            systemInfos.mac = demarrage.getTbmacadress();
            // A startup record without a user ends the application before anything else is set up.
            if (demarrage.getTbUtilisateur() == null) {
                vue.boiteDialogue(
                    "<html>Impossible d'identifier l'utilisateur</html>", 0);
                System.exit(0);
            }
            systemInfos.setUtilisateur(demarrage.getTbUtilisateur());
            systemInfos.mdConfid = demarrage.getMdConfid();
            // Shared static lists used by the rest of the program; the content list is sorted a
            // few lines below and the transaction list before it is given to ecrSuivt.
            Listes.L_TBTRAN_AUTR = demarrage.getListeTbtransactionTop();
            Listes.L_SITES_AUTR = demarrage.getLSitesAutr();
            Listes.L_TB_CONTENT = demarrage.getLTgenContent();
            Listes.M_MSGS = demarrage.getListeMessages();

            // The confirmation control on ligneConfirme is rebuilt from the user's oui and non
            // values, given its own editor and the help id CONFIRMATION.
            vue.ligneConfirme.confirme = new Cb<>(new CONF_ouiNon(systemInfos.onUser.oui, systemInfos.onUser.non),
                Cb.MemeLargeur.Non);
            vue.ligneConfirme.confirme.setEdtr(new CbEdtr(
                vue.ligneConfirme.confirme, 4),
                true);
            vue.ligneConfirme.confirme.setHelpId("CONFIRMATION");

            // The site is the user's first site looked up among the authorised sites; when it is
            // not found, dbManager.site, the client-number length and the phone format keep their
            // previous values.
            Tbsite site = Listes.p902_lecture(Listes.L_SITES_AUTR,
                demarrage.
                    getTbUtilisateur().getFirstSite());
            systemInfos.site = site;
            if (site != null) {
                modele.dbManager.site = site.getNumero();
                Tbpers_021_cli.lg_no_cli = site.getLgtNoClient();
                // The user's own phone format wins when it is not blank; otherwise the site's
                // format is used.
                String sCode = demarrage.getTbUtilisateur().getFmtTel();
                if (Utils_04.isNotBlank(sCode)) {
                    FmtTfPhone.adapte(sCode);
                } else {
                    FmtTfPhone.adapte(site.getFmtNoTel());
                }
            }

            // Computed only after L_SITES_AUTR has been filled above.
            systemInfos.monosite = Listes.monosite();
            Collections.sort(Listes.L_TB_CONTENT);

            // For the INC user the stored MAC record is replaced by a new one holding only the
            // local MAC address and an empty label.
            if (systemInfos.utilisateur.getCdPers().equalsIgnoreCase("INC")) {
                systemInfos.mac = new Tbmacadrs();
                systemInfos.mac.setAdresse_mac(systemInfos.macAddress);
                systemInfos.mac.setLib("");
            }

            // The secure web mode is chosen only when all three hold: the user is not INC, the MAC
            // record's acces_ssl contains O, and the database mode is currently WEB.
            if ((!systemInfos.utilisateur.getCdPers().equalsIgnoreCase(
                "INC")) && systemInfos.mac.getAcces_ssl().contains("O")
                && modele.dbManager.getDbEnum().equals(
                Enms.DbEnum.WEB)) {
                logger.info("on passe en mode     ssl");
                modele.dbManager.setDbEnum(Enms.DbEnum.WEB_SECU);

            } else {
                logger.info("on est   en mode non ssl");

            }
        } catch (Exception ex) {
            logger.info(ex, ex);

            vue.boiteDialogue("<html>"
                + ex.getMessage()
                + "<br>Verifiez votre accès internet.</html>"
                , 0);

            System.exit(0);
        }

        Rectangle rect;
        // With no stored width or height, or a MAC record whose person is inc in any case, the
        // window opens at 300,0 with size 500x400; otherwise the stored position and size are
        // restored, for example 100,50 at 1024x768.
        if ((systemInfos.mac.getWidth() == 0) || (systemInfos.mac.getHeight() == 0)
            || (systemInfos.mac.getPersonne().equalsIgnoreCase("inc"))) {
            rect = new Rectangle(300, 0, 500, 400);
            vue.setBounds(rect);
            vue.setPreferredSize(new Dimension(500, 400));
        } else {
            rect = new Rectangle(systemInfos.mac.getPos_x(), systemInfos.mac.
                getPos_y(),
                systemInfos.mac.getWidth(), systemInfos.mac.getHeight());
            vue.setBounds(rect);
            vue.setPreferredSize(new Dimension(systemInfos.mac.getWidth(),
                systemInfos.mac.getHeight()));
        }

        // Second user check, after the startup try block.
        if (systemInfos.utilisateur == null) {
            vue.boiteDialogue(
                "<html>Impossible d'identifier l'utilisateur</html>", 0);
            System.exit(0);
        }

        // Transactions are sorted by transaction code before being given to ecrSuivt, so its list
        // is in code order.
        Listes.L_TBTRAN_AUTR.sort(new Comparator<Tbtransaction>() {
            @Override
            public int compare(Tbtransaction o1, Tbtransaction o2) {
                return o1.getCdTran().compareTo(o2.getCdTran());
            }
        });

        vue.ecrSuivt.setModelG(Listes.L_TBTRAN_AUTR);
        vue.ecrSuivt.i_man_setTextOuCode("");
        // Each getTxt call pairs a label number with a French default text, which shows what each
        // numbered slot holds.
        Labels lb = new Labels(demarrage.getLabelsCockpit());
        vue.lEcranSuivant.setText(lb.getTxt(1, "écran suivant"));
        vue.lEcranActuel.setText(lb.getTxt(2, "écran actuel"));
        vue.sAideQuitter = lb.getTxt(3, "F1 Aide  F4 quitter");
        vue.sRetour = lb.getTxt(38, "         F4 retour");

        vue.sAideRetour = lb.getTxt(4, "F1 Aide  F4 retour");
        vue.sConfirmer = lb.getTxt(5, "Confirmer ?");
        vue.sRecopier = lb.getTxt(6, "Recopier ?");
        vue.sExtraire = lb.getTxt(7, "Extraire ?");
        vue.sMettreAJour = lb.getTxt(8, "Mettre à jour ?");
        vue.sCreer = lb.getTxt(9, "Créer ?");
        vue.sSupprimer = lb.getTxt(10, "Supprimer ?");
        vue.sToutSupprimer = lb.getTxt(11, "Tout supprimer ?");
        vue.sDtMaj = lb.getTxt(12, "dt.maj");
        vue.sPersMaj = lb.getTxt(13, "pers.maj");
        vue.sGranitosPour = lb.getTxt(14, "Granitos pour");
        DTb.DT_MAJ = lb.getTxt(15, "  dt.maj");
        DTb.UTILISATEUR_MAJ = lb.getTxt(16, "util.maj");

        // The tooltip and popup texts are HTML in Arial 14 px; each label text goes through
        // Utils_04.rTrim before being concatenated.
        vue.TOOLTIP_SITES
            = "<html><span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\">"
                + "site</span></html>";

        // Only S_POPUP_ACTION_DEB opens the html element and only S_POPUP_SUPPR and S_POPUP_SEL
        // close it, so a complete popup starts with DEB and ends with one of those two, with MIL
        // between them as needed.
        GTb.S_POPUP_ACTION_DEB
            = "<html><p style=\"text-align: center;\"><span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\"><strong>"
                + Utils_04.rTrim(lb.getTxt(24, "colonne 'action'")) + "</strong></span></p>";
        GTb.S_POPUP_ACTION_MIL
            = "<span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\">"
                + Utils_04.rTrim(lb.getTxt(25, "I pour ins&eacute;rer 1 ligne,")) + Utils_04.rTrim(lb.getTxt(26, " J pour plusieurs lignes,"))
                + "</span>"
                + "<br><span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\">"
                + Utils_04.rTrim(lb.getTxt(27, "R pour r&eacute;p&eacute;ter 1 ligne,"))
                + "</span>";
        GTb.S_POPUP_SUPPR
            = "<span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\">"
                + Utils_04.rTrim(lb.getTxt(28, " S pour supprimer 1 ligne."))
                + "</span>"
                + "</html>";
        GTb.S_POPUP_SEL
            = "<span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\">"
                + Utils_04.rTrim(lb.getTxt(32, " X pour s&eacute;lectionner 1 ligne."))
                + "</span>"
                + "</html>";
        // TOOLTIP_TEXT_FKEYS opens the html element without closing it and
        // TOOLTIP_TEXT_FKEYS_SUITE closes it, so the second text is meant to follow the first;
        // TOOLTIP_STD_FKEYS also opens html and ends on a line break.
        vue.TOOLTIP_TEXT_FKEYS
            = "<html>"
                + "<span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\"><b>F7</b>"
                + Utils_04.rTrim(lb.getTxt(17, " page pr&eacute;c&eacute;dente, ")) + "<b>F8</b>"
                + Utils_04.rTrim(lb.getTxt(18, " suivante"))
                + "</span>"
                + "<br>"
                + "<span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\"><b>F5</b>"
                + Utils_04.rTrim(lb.getTxt(19, " d&eacute;but, ")) + " <b>F6</b>"
                + Utils_04.rTrim(lb.getTxt(20, " fin")) + "</span>";
        vue.TOOLTIP_STD_FKEYS
            = "<html>"
                + "<span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\"><b>F12</b>"
                + Utils_04.rTrim(lb.getTxt(29, " initialiser")) + "</span>"
                + "<br>"

                + "<span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\"><b>F4</b>"
                + Utils_04.rTrim(lb.getTxt(30, " ou ")) + " <b>ESC</b>"
                + Utils_04.rTrim(lb.getTxt(31, " &eacute;cran pr&eacute;c&eacute;dent"))
                + "</span><br>"
                + "<span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\"><b>F9</b>"
                + Utils_04.rTrim(lb.getTxt(37, " aide champ"))
                + "</span><br>";

        vue.TOOLTIP_TEXT_FKEYS_SUITE
            = "<br><span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\"><b>ENTER</b>"
                + Utils_04.rTrim(lb.getTxt(21, " ligne suivante")) + "</span>"
                + "<br>"
                + "<span style=\"font-family: arial,helvetica,sans-serif; font-size: 14px;\"><b>F19</b>"
                + Utils_04.rTrim(lb.getTxt(22, " curseur en bas, ")) + " <b>F20</b>"
                + Utils_04.rTrim(lb.getTxt(23, " curseur en haut")) + "</span>"
                + "</html>";

        // Static label texts read by LigneExcel and LigneRecopie.
        LigneExcel.s_nomF = lb.getTxt(33, "nom.f");
        LigneExcel.s_mail = lb.getTxt(34, "mail");

        LigneRecopie.s_recopier = lb.getTxt(35, "recopier (upsert) vers");
        LigneRecopie.s_cryptage = lb.getTxt(36, "cryptage");

        vue.setTitle();

        // The footer shows the local MAC address and the running Java version; a900_fermeMemorise
        // later reads that version text back for the closing record.
        vue.ligneFixeBas.macAddressBloc.setText(systemInfos.macAddress);
        vue.ligneFixeBas.javaVersionBloc.setText(
            System.getProperty(
                "java.version"));

        // A MAC record without a limit date ends the application; otherwise the date is shown in
        // dd.MM.yy form followed by a space.
        if (systemInfos.mac.getDt_lim8() == null) {
            vue.boiteDialogue("<html>Erreur read date limite</html>", 0);
            System.exit(0);
        }
        vue.getDtLim().setText(Gfmt.editLocalDate(systemInfos.mac.getDt_lim8(), "dd.MM.yy") + " ");

// <editor-fold defaultstate="collapsed" desc="création répertoire maison/granitos">
        String path = modele.getGranitosHome();
        // The home directory is created with mkdirs when missing; if creation fails the
        // application exits with a request to create it, except when the startup transaction is
        // ERRX, which carries on without it.
        if (!Utils_04.directoryExists(path)) {
            File repertoire = new File(path);
            boolean repertoireCree = repertoire.mkdirs();
            if (
                !repertoireCree) {
                if (demarrage.getTransaction().getCdTran().compareTo("ERRX") != 0) {
                    vue.boiteDialogue(
                        "<html>Veuillez créer le répertoire " + path + "/<html>", 1);
                    System.exit(0);
                }
            }
        }
//</editor-fold>

        P010_bindings();

        // Closing the window always goes through a900_fermeMemorise, which saves the window data
        // and exits.
        vue.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent event) {
                a900_fermeMemorise();
            }
        });

        // The first context comes from the startup transaction; debrancheFin pushes it and filters
        // the branch list, then the default key values are set.
        List<Tbdebranch> listeBas = demarrage.getListeTbdebranch();
        Contexte ctxt = createContexte(demarrage);
        debrancheFin(listeBas, ctxt);
        getCrtCtxt().P010valDefCles();

        // enchainer is passed negated to activeContexte and unchanged to W_0_Demarre.
        boolean enchainer = W_1_Debranche.enchainer(demarrage.getTransaction(),
            getCrtCtxt());
        vue.activeContexte(Vue.Event.empile,
            !enchainer);

        new W_0_Demarre(demarrage, enchainer
        ).execute();

    }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="debranchement">
    void a600_escape() {
        // Escape and F4 are re-armed before working starts. With a single context on the stack
        // there is no screen to go back to, so the application closes; otherwise a W_41_Lire_Db
        // worker of type ESC runs.
        PREMIER_ESCAPE = true;
        PREMIER_F04 = true;
        workingStart(System.currentTimeMillis());
        if (pileContextes.size() == 1) {
            a900_fermeMemorise();
            return;
        }
        new W_41_Lire_Db(Traitement.TypTrt.ESC).execute();
    }

    /**
     * Public form that always shows the wait mark.
     */
    public void a600_debranche(TypDebranch typd) {
        a600_debranche(typd, true);
    }

    private void a600_debranche(TypDebranch typd, boolean avecCroix) {
        // Only STD, F1, F9 and F1_BY_CLICK branches get the wait cursor; paging types such as F5
        // to F8 keep the current cursor. The wait state starts before the worker so keys are
        // blocked while it runs.
        switch (typd.etat) {
            case STD:
            case F1:
            case F9:
            case F1_BY_CLICK:
                Vue.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                break;
            default:
                break;
        }
        workingStart(System.currentTimeMillis(), avecCroix);
        new W_1_Debranche(typd).execute();
    }

    /**
     * empile le nouveau contexte et ne garde, dans la liste du bas, que les
     * débranchements vers des transactions pas encore empilées
     */
    public void debrancheFin(List<Tbdebranch> listBas, Contexte nextCtxt) {
        // When the current context is SPWD and the next one is neither HELP nor MSGS, the whole
        // stack is cleared first, so the new context becomes the only one.
        Contexte ct = getCrtCtxt();
        if ((ct != null) && ct.trn.getCdTran().equals("SPWD")
            && (!nextCtxt.trn.getCdTran().equals("HELP"))
            && (!nextCtxt.trn.getCdTran().equals("MSGS"))) {
            getPileContextes().clear();
        }
        // The new context is put last, so getCrtCtxt returns it from here on.
        pileContextes.put(nextCtxt.trn.getCdTran(), nextCtxt);
        getCrtCtxt().appliqueEtat(Contexte.EtatPnl.E1_INIT);
        GTbContainer cont = getCrtCtxt().getContenu().tbContainer;
        if (cont != null) {
            // listeHoriz is rebuilt from scratch with the H-type entries whose destination is not
            // on the stack, keyed by branch code followed by filter.
            cont.granitostable.listeHoriz = new LinkedHashMap<>();
            for (Tbdebranch tbdebranch : listBas) {
                if (tbdebranch.getTypDebr().equals("H")
                    && (!pileContextes.containsKey(tbdebranch.getTranDest()))) {
                    cont.granitostable.listeHoriz.put(tbdebranch.getCdDebranch()
                        + tbdebranch.getFltDebr(), tbdebranch);
                }
            }
        }
        // The caller's list is changed in place through the iterator, which avoids
        // ConcurrentModificationException. Only B-type entries whose destination is not on the
        // stack remain: with entries (H, dest A), (B, dest already stacked) and (B, dest HELP not
        // stacked), only the HELP entry is kept.
        Iterator<Tbdebranch> it = listBas.iterator();
        while (it.hasNext()) {
            Tbdebranch tbdebranch = it.next();
            if (!tbdebranch.getTypDebr().equals("B")) {
                it.remove();
                continue;
            }
            if (pileContextes.containsKey(tbdebranch.getTranDest())) {
                it.remove();
            }
        }
        getCrtCtxt().setListeBas(listBas);
        // Other contexts' components are removed and the branch combo is filled from the list just
        // set on the new context.
        Vue.getInstance().removeSaufContexte();
        Vue.getInstance().rafraichitCbDebranche(nextCtxt.listeBas);
    }

    /**
     * Maps the transaction code to a context class and its parameter type. Several codes share one
     * class, for example ILP1, SLP1, ZLP1, XLP1 and MLP1 all build an ILP1contexte, and the
     * parameter class does not always follow the context name: PRE2 uses ParamGeti and HFOR uses
     * ParamIvtl. nextCtxt stays null only in the default branch, which exits.
     */
    public Contexte createContexte(Debranche debranche) {
        Contexte nextCtxt = null;
        String sNextTrn = debranche.getTransaction().getCdTran();
        switch (sNextTrn) {
            case "GETI":
                nextCtxt = new GETIcontexte(new ParamGeti(debranche));
                break;
            case "PRE2":
                nextCtxt = new PRE2contexte(new ParamGeti(debranche));
                break;
            case "PERF":
                nextCtxt = new PERFcontexte(new ParamPerf(debranche));
                break;
            case "GRAF":
                nextCtxt = new GRAFcontexte(new ParamGraf(debranche));
                break;
            case "ILP1":
            case "SLP1":
            case "ZLP1":
            case "XLP1":
            case "MLP1":
                nextCtxt = new ILP1contexte(new ParamPerf(debranche));
                break;
            case "ILCP":
            case "SLCP":
            case "XLCP":
            case "MLCP":
            case "ZLCP":
                nextCtxt = new ILCPcontexte(new ParamIlcp(debranche));
                break;
            case "IVTL":
            case "XVTL":
            case "XVT2":
                nextCtxt = new IVTLcontexte(new ParamIvtl(debranche));
                break;
            case "HFOR":
            case "XFOR":
                nextCtxt = new HFORcontexte(new ParamIvtl(debranche));
                break;
            case "ILPV":
            case "SLPV":
            case "XLPV":
            case "MLPV":
            case "ZLPV":
                nextCtxt = new ILPVcontexte(new ParamIlpv(debranche));
                break;
            case "ILEN":
            case "SLEN":
            case "XLEN":
            case "MLEN":
            case "ZLEN":
                nextCtxt = new ILENcontexte(new ParamIlpv(debranche));
                break;
            case "ILMT":
            case "SLMT":
            case "XLMT":
            case "MLMT":
            case "ZLMT":
            case "ILMF":
            case "MLMD":
                nextCtxt = new ILMTcontexte(new ParamIlmt(debranche));
                break;
            case "ILME":
            case "SLME":
            case "ULME":
            case "XLME":
            case "MLME":
            case "ZLME":
            case "ILPO":
            case "XLPO":
                nextCtxt = new ILMEcontexte(new ParamIlpv(debranche));
                break;
            case "PREV":
                nextCtxt = new PREVcontexte(new ParamPrev(debranche));
                break;
            case "ILTX":
            case "MLTX":
            case "XLTX":
            case "ZLTX":
            case "SLTX":
                nextCtxt = new ILTXcontexte(debranche);
                break;
            case "ILCR":
            case "MLCR":
            case "XLCR":
            case "ULCR":
            case "ZLCR":
            case "SLCR":
                nextCtxt = new ILCRcontexte(new ParamIlcr(debranche));
                break;
            case "GETC":
            case "GETT":
            case "ILVL":
            case "MLVL":
            case "XLVL":
            case "SLVL":
            case "ZLVL":
                nextCtxt = new ILVLcontexte(debranche, 50);
                break;
            case "ILVR":
            case "MLVR":
            case "XLVR":
            case "SLVR":
            case "ZLVR":
                nextCtxt = new ILVRcontexte(new ParamIlcr(debranche));
                break;
            case "ILTC":
            case "XLTC":
            case "ZLTC":
            case "MLTC":
                nextCtxt = new ILTCcontexte(new ParamIltc(debranche));
                break;
            case "MSGS":
                nextCtxt = new MSGScontexte(debranche);
                break;
            case "HELP":
                nextCtxt = new HELPcontexte(new ParamHelp(debranche));
                break;
            case "ERRX":
                nextCtxt = new ZERRXcontexte(new ParamErrx(debranche));
                break;
            case "SLPE":
            case "MLPE":
            case "ZLPE":
            case "XLPE":
            case "ILPE":
            case "XLPP":
            case "ILPP":
            case "ZLPP":
            case "MLPP":
            case "SLPP":
            case "ILCL":
            case "SLCL":
            case "MLCL":
            case "ZLCL":
            case "XLCL":
            case "XLCA":
            case "ILCA":
            case "MLCA":
            case "ZLCA":
            case "SLCA":
            case "XLPM":
            case "ILPM":
            case "ZLPM":
            case "MLPM":
            case "SLPM":
                // The largest group: 25 codes all build an ILPEcontexte from a ParamIlcl.
                nextCtxt = new ILPEcontexte(new ParamIlcl(debranche));
                break;
            case "MSIT":
                nextCtxt = new MSITcontexte(new ParamMsit(debranche));
                break;
            case "IFCL":
            case "SFCL":
            case "MFCL":
            case "IFCA":
            case "SFCA":
            case "MFCA":
            case "IFPE":
            case "SFPE":
            case "MFPE":
            case "IFPP":
            case "SFPP":
            case "MFPP":
            case "IFPM":
            case "SFPM":
            case "MFPM":
                nextCtxt = new IFPEcontexte(new ParamIlcl(debranche));
                break;
            case "INSC":
                nextCtxt = new INSCcontexte(debranche);
                break;
            case "SL41":
            case "XL41":
            case "ZL41":
            case "IL41":
            case "ML41":
                nextCtxt = new IL41contexte(debranche);
                break;
            case "IL06":
            case "XL06":
            case "ML06":
            case "SL06":
            case "ZL06":
                nextCtxt = new IL06contexte(new ParamIl06(debranche));
                break;
            case "ILMS":
            case "XLMS":
            case "MLMS":
            case "SLMS":
            case "ZLMS":
                nextCtxt = new ILMScontexte(debranche);
                break;
            case "IFTB":
            case "SFTB":
            case "MFTB":
                nextCtxt = new IFTBcontexte(new ParamIftb(debranche));
                break;
            case "ILTE":
            case "MLTE":
            case "ZLTE":
                nextCtxt = new ILTEcontexte(debranche);
                break;
            case "ILTB":
            case "ULTB":
            case "MLTB":
            case "ZLTB":
            case "XLTB":
                nextCtxt = new ILTBcontexte(new ParamIftb(debranche));
                break;
            case "ILTD":
            case "XLTD":
            case "ZLTD":
            case "MLTD":
                nextCtxt = new ILTDcontexte(new ParamIftb(debranche));
                break;
            case "IFTD":
            case "SFTD":
            case "MFTD":
                nextCtxt = new IFTDcontexte(new ParamIftb(debranche));
                break;
            case "IFTL":
                nextCtxt = new IFTLcontexte(debranche);
                break;
            case "IFTR":
            case "SFTR":
            case "MFTR":
                nextCtxt = new IFTRcontexte(debranche);
                break;
            case "ILTR":
            case "MLTR":
            case "ZLTR":
            case "XLTR":
                nextCtxt = new ILTRcontexte(new ParamIltr(debranche));
                break;
            case "ILDB":
            case "MLDB":
            case "ZLDB":
            case "SLDB":
            case "XLDB":
                nextCtxt = new ILDBcontexte(debranche);
                break;
            case "ILAC":
            case "SLAC":
            case "XLAC":
            case "ZLAC":
            case "MLAC":
                nextCtxt = new ILACcontexte(new ParamIl02(debranche));
                break;
            case "ILUT":
            case "MLUT":
            case "ZLUT":
            case "SLUT":
            case "XLUT":
                nextCtxt = new ILUTcontexte(new ParamMsit(debranche));
                break;
            case "IFFU":
            case "MFFU":
            case "SFFU":
                nextCtxt = new IFFUcontexte(new ParamIffu(debranche));
                break;
            case "ILFU":
            case "XLFU":
            case "ZLFU":
            case "MLFU":
            case "SLFU":
                nextCtxt = new ILFUcontexte(new ParamIffu(debranche));
                break;
            case "ILMC":
            case "MLMC":
                nextCtxt = new ILMCcontexte(debranche);
                break;
            case "IL01":
            case "ML01":
            case "ZL01":
            case "XL01":
                nextCtxt = new IL01contexte(new ParamIltc(debranche));
                break;
            case "IL02":
            case "ZL02":
            case "XL02":
            case "SL02":
            case "ML02":
                nextCtxt = new IL02contexte(new ParamIl02(debranche));
                break;
            case "IL03":
            case "ZL03":
            case "XL03":
            case "SL03":
            case "ML03":
                nextCtxt = new IL03contexte(new ParamIl03(debranche));
                break;
            case "IL04":
            case "ZL04":
            case "XL04":
            case "SL04":
            case "ML04":
                nextCtxt = new IL04contexte(new ParamIl04(debranche));
                break;
            case "IL05":
            case "ZL05":
            case "XL05":
            case "SL05":
            case "ML05":
                nextCtxt = new IL05contexte(new ParamMsit(debranche));
                break;
            case "CRYP":
                nextCtxt = new CRYPcontexte(new ParamCryp(debranche));
                break;
            case "IFHP":
            case "SFHP":
            case "MFHP":
                nextCtxt = new IFHPcontexte(new ParamIfhp(debranche));
                break;
            case "ILHP":
            case "ZLHP":
            case "MLHP":
                nextCtxt = new ILHPcontexte(debranche);
                break;
            case "INOR":
                nextCtxt = new INORcontexte(debranche);
                break;
            case "SPWD":
            case "MPWD":
                nextCtxt = new SPWDcontexte(debranche);
                break;
            case "ILLG":
            case "SLLG":
            case "XLLG":
            case "ZLLG":
            case "MLLG":
                nextCtxt = new ILLGcontexte(new ParamIl02(debranche));
                break;
            case "IFSQ":
            case "SFSQ":
            case "MFSQ":
                nextCtxt = new IFSQcontexte(new ParamIltc(debranche));
                break;
            case "ILSQ":
            case "ULSQ":
            case "SLSQ":
            case "XLSQ":
            case "ZLSQ":
            case "MLSQ":
                nextCtxt = new ILSQcontexte(new ParamIlsq(debranche));
                break;
            // An unknown code is logged, shown in a dialog and ends the application, so a new
            // transaction needs its case added here.
            default: {
                String exception = "L871 - débranchement non prévu : " + sNextTrn;
                logger.error(exception);
                Vue.getInstance().boiteDialogue("<html><br>" + exception + "</html>", 0);
                System.exit(0);
                break;
            }
        }
        return nextCtxt;
    }

    /**
     * Finishes a branch or page change. Click-triggered branches take the component focused before
     * the click, since the click itself moved the focus. Except when paging, editing stops and
     * default keys are reset. The focus is then remembered in the context being left (or the
     * current one when paging) before the screen is switched.
     */
    public void gWorkerDebrancheFinDone(TypDebranch typD, boolean workingStop) {
        Vue vue = Vue.getInstance();
        logger.info("Fin done empile ou pagine");
        Component focusOwner = ComposantsModel.actualFocused();
        switch (typD.etat) {
            case F1_BY_CLICK:
            case CLIC_DEB_LINE:
            case F2_BY_CLICK:
                focusOwner = vue.avantClick;
                break;
            default:
                break;
        }
        // Paging keeps the current edit and key values, since it stays in the same context.
        if (typD.isNotPagine()) {
            GTbContainer cont = getCurrentContenu().tbContainer;
            if (cont != null) {
                cont.stopTablesEditing();
            }
            getCrtCtxt().P010valDefCles();
        }
        // With no previous context there is nothing to remember a focus for.
        if (getPrecedentContexte() != null) {
            Contexte contexteToMemo;
            if (typD.isPagine()) {
                contexteToMemo = getCrtCtxt();
            } else {
                contexteToMemo = getPrecedentContexte();
            }
            I_Tablable itablable = null;
            if (focusOwner instanceof I_Tablable) {
                itablable = (I_Tablable) focusOwner;
            }
            // The first three cases remember a table cell; otherwise the focused component itself
            // is stored, except the cockpit fields ecrSuivt, cleTsu, the branch field and their
            // editors.
            if (focusOwner instanceof JTable) {
                gWorkerDebrancheFinDoneMemoFocusTable(contexteToMemo, typD.actionInfos);
            } else if ((itablable != null) && (itablable.getTb() != null)) {
                gWorkerDebrancheFinDoneMemoFocusTable(contexteToMemo, typD.actionInfos);
            } else if ((typD.actionInfos != null) && (typD.actionInfos.table != null)) {
                gWorkerDebrancheFinDoneMemoFocusTable(contexteToMemo, typD.actionInfos);
            } else if ((focusOwner != vue.ecrSuivt) && (focusOwner != vue.ecrSuivt.getEdtr())
                && (focusOwner != vue.cleTsu)
                && (focusOwner != vue.ligneConfirme.debranche)
                && (focusOwner != vue.ligneConfirme.debranche.getEdtr())) {
                contexteToMemo.getContenu().lastfocusedHelper.component = focusOwner;
            }
        }
        // The screen switch is handed to Utils_04.invokeInDispatchThreadIfNeeded so the Swing
        // components are touched from the event dispatch thread.
        Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                switch (typD.etat) {
                    case F5:
                        getCrtCtxt().setEcran(1);
                        logger.info("active");
                        vue.activeContexte(Vue.Event.pagine);
                        break;
                    case F6:
                        getCrtCtxt().setEcran(getCrtCtxt().nbEcrans);
                        logger.info("active");
                        vue.activeContexte(Vue.Event.pagine);
                        break;
                    case F7:
                        // F7 lowers the screen number by one and F8 raises it, for example screen
                        // 3 becomes 2 or 4; the key handlers check ecran against 1 and nbEcrans
                        // before branching.
                        getCrtCtxt().setEcran(getCrtCtxt().ecran - 1);
                        logger.info("active");
                        vue.activeContexte(Vue.Event.pagine);
                        break;
                    case F8:
                        getCrtCtxt().setEcran(getCrtCtxt().ecran + 1);
                        logger.info("active");
                        vue.activeContexte(Vue.Event.pagine);
                        break;
                    default:
                        logger.info("active");
                        // Any other type is a push of a new context; workingStop is passed on to
                        // activeContexte and the caret of debranchInfos.jt, when present, returns
                        // to the start.
                        vue.activeContexte(Vue.Event.empile, workingStop);
                        if ((typD.debranchInfos != null) && (typD.debranchInfos.jt != null)) {
                            typD.debranchInfos.jt.setCaretPosition(0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * mémorise la cellule de table à refocaliser au retour dans le contexte
     */
    private void gWorkerDebrancheFinDoneMemoFocusTable(Contexte contexte, ActionInfos actionInfos) {
        // Requires the context's content to have a table container. With a pending action, its
        // model row is converted to a view row in column 0. Otherwise the selected cell is used;
        // failing that, the cell of a Tf focused before the click (marking the filter table when
        // that table is filtered), or the top row when the table has rows. Nothing is stored while
        // row or column stays negative.
        GTb table = contexte.getContenu().tbContainer.granitostable;
        boolean isTableFlt = false;
        int row;
        int col;
        if ((actionInfos != null) && (actionInfos.action != null)) {
            logger.info("avt c onvertRowIndexToView" + actionInfos.rowInModel);
            row = table.convertRowIndexToView(actionInfos.rowInModel);
            logger.info("apr c onvertRowIndexToView");
            col = 0;
        } else {
            row = table.getSelectedRow();
            col = table.getSelectedColumn();
            if ((row < 0) || (col < 0)) {
                Vue vue = Vue.getInstance();
                Component comp = vue.avantClick;
                Tf gtf = null;
                if (comp instanceof Tf) {
                    gtf = (Tf) comp;
                }
                if ((gtf != null) && (gtf.getTb() != null)) {
                    row = gtf.pointOfEditor.y;
                    col = gtf.pointOfEditor.x;
                    if (gtf.getTb().isTableFiltre()) {
                        isTableFlt = true;
                    }
                } else if (table.getRowCount() > 0) {
                    row = table.getRowAtTop().rowTop;
                    col = 0;
                }
            }
        }
        if ((row >= 0) && (col >= 0)) {
            LastFocusedHelper lfh = contexte.getContenu().lastfocusedHelper;
            lfh.pointInTable.y = row;
            lfh.pointInTable.x = col;
            if (isTableFlt) {
                lfh.component = contexte.getContenu().tbContainer.granitostablefiltre;
            } else {
                lfh.component = table;
            }
            logger.info("memorise " + row + " " + col);
        }
    }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="traitement">
    public void P100_traitement() {
        // Runs processing with no Traitement type.
        P100_traitement(null);
    }

    /**
     * Two-state machine. In E1_INIT the key is checked: a failed quick check only redisplays the
     * panel, otherwise nbKeyW + 1 key workers start, numbered 0 to nbKeyW inclusive, so nbKeyW = 2
     * starts three. In E2_KEY_OK the confirmation is checked and then the data workers start; any
     * other state does nothing.
     */
    public void P100_traitement(Traitement.TypTrt typTrt) {
        Vue vue = Vue.getInstance();
        Contexte contexte = getCrtCtxt();
        logger.info("P100_traitement() état " + contexte.etat);
        switch (contexte.etat) {
            case E1_INIT:
                contexte.keyOK = new AtomicBoolean(true);
                contexte.A010_cle_etat_init();
                contexte.A010_donnees_etat_init();
                contexte.messagesClean();
                // The quick key check runs on the UI thread before any worker, so a bad key costs
                // no background work.
                if (!contexte.P120quickCleIsOK()) {
                    contexte.A100_transmitPanel();
                    vue.repaint();
                    break;
                }
                waitCurseur(contexte.trn.getLong_trt_key(), vue);
                joiner.set(0);
                for (int i = 0; i <= contexte.nbKeyW; i++) {
                    new W_4_Trt_Cle_ou_Donnees(i, typTrt, Controle.CLE).execute();
                }
                break;
            case E2_KEY_OK: {
                // Without a valid confirmation the context stays in E2_KEY_OK and the panel is
                // shown again.
                if (!contexte.P229confirmIsOk()) {
                    contexte.appliqueEtat(Contexte.EtatPnl.E2_KEY_OK);
                    contexte.A100_transmitPanel();
                    vue.repaint();
                    break;
                }
                // Answering no returns to key entry: state E1_INIT, data cleared and keyPrev
                // reset.
                if (contexte.confirmationNon()) {
                    contexte.appliqueEtat(Contexte.EtatPnl.E1_INIT);
                    contexte.A010_donnees_etat_init();
                    contexte.keyPrev = null;
                    contexte.messagesClean();
                    contexte.A100_transmitPanel();
                    vue.repaint();
                    break;
                }
                contexte.donneesOK = new AtomicBoolean(true);
                contexte.A010_donnees_etat_init();
                contexte.messagesClean();
                GTbContainer tbc = contexte.getContenu().tbContainer;
                // For Excel or copy transactions the table refresh and the screen pre-check are
                // skipped and the data workers start directly.
                if (!contexte.TYP_TRN_EXCEL_OU_RECOPIER()) {
                    if (tbc != null) {
                        tbc.granitostable.stopEditing();
                        tbc.granitostable.revalidate();
                        tbc.granitostable.repaint();
                        tbc.granitostableTotal.revalidate();
                        tbc.granitostableTotal.repaint();
                    }
                    if (!contexte.P220_preCheckDonneesEcranIsOK()) {
                        vue.getConfirme().i_man_setTextOuCode("");
                        // After a failed pre-check the confirmation is emptied and, when another
                        // page is showing, the context's own screen is shown again so its errors
                        // are visible.
                        if (vue.getActualPage() != contexte.ecran) {
                            logger.info("active");
                            vue.activeContexte(Vue.Event.pagine);
                        }
                        contexte.A100_transmitPanel();
                        vue.repaint();
                        break;
                    }
                }
                joiner.set(0);
                // The loop is inclusive, so nbDW + 1 data workers start.
                for (int i = 0; i <= contexte.nbDW; i++) {
                    new W_4_Trt_Cle_ou_Donnees(i, typTrt, Controle.DONNEES).execute();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The wait cursor is set only when Modele asks for it for this transaction's code and it is
     * not already the wait cursor.
     */
    private void waitCurseur(String code, Vue vue) {
        if (Modele.getInstance().avecCurseurAttente_1_2(code)
            && (vue.getCursor() != Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))) {
            vue.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public Contexte getPrecedentContexte() {
        // The second-to-last context on the stack, the one that a return goes back to.
        return pileContextes.getAvantDernierValue();
    }

    public Contenu getCurrentContenu() {
        // The content of the last context, the one on screen.
        return pileContextes.getDernierValue().getContenu();
    }

    public Contexte getCrtCtxt() {
        return pileContextes.getDernierValue();
    }

    /**
     * cherche, parmi les lignes visibles, la première saisie de la colonne
     * action qui n'est pas une action de mise à jour autorisée
     */
    public ActionInfos getActionInfos() {
        // Walks the visible rows from top to bottom and returns the first non-blank action that is
        // not an allowed update action. Outside upload update mode every non-blank action is
        // returned. When nothing is found the default ActionInfos, with a null action, comes back.
        ActionInfos ret = new ActionInfos();
        if (getCurrentContenu().tbContainer != null) {
            GTb table = getCurrentContenu().tbContainer.granitostable;
            GTbModel model = table.getModelGranitos();
            GTb.RetGetRowTop rgr = table.getRowAtTop();
            int premier = rgr.rowTop;
            int dernier = table.getRowAtBottom(rgr.rowTop);
            int actionColInView = table.convertColumnIndexToView(0);
            // The premier >= 0 test stops the loop when there is no top row, as in an empty table.
            for (int rowInView = premier; (rowInView <= dernier) && (premier >= 0); rowInView++) {
                if (rowInView < 0) {
                    logger.info("avt c onvertRowIndexToModel " + rowInView);
                }
                int rowInModel = table.convertRowIndexToModel(rowInView);
                // A value still being typed in the action cell is written to the model first, so
                // the scan sees it.
                if ((table.getEditingColumn() == actionColInView)
                    && (table.getEditingRow() == rowInView)) {
                    String valeurEditee = (String) table.getCellEditor(rowInView, actionColInView)
                        .getCellEditorValue();
                    model.setValueAt(valeurEditee, rowInModel, 0);
                }
                // Actions are compared upper-cased: in upload update mode an s with allowed_s true
                // is skipped as a deletion, while a d is returned as D with its row and filter.
                String wCode = model.getRow(rowInModel).getActionValue().toUpperCase();
                if (Utils_04.isNotBlank(wCode)) {
                    boolean trouve = false;
                    if (table.getModelGranitos().modeMiseAJourUpload()) {
                        if (wCode.equalsIgnoreCase(ActionValue.REPEAT.abrev)) {
                            if (model.autorise_r) {
                                trouve = true;
                            }
                        } else if (wCode.equalsIgnoreCase(ActionValue.INSERT_I.abrev)) {
                            if (model.autorise_i && !table.isFiltree()) {
                                trouve = true;
                            }
                        } else if (wCode.equalsIgnoreCase(ActionValue.INSERT_J.abrev)) {
                            if (model.autorise_j && !table.isFiltree()) {
                                trouve = true;
                            }
                        } else if (model.getRow(rowInModel).selected()) {
                            if (model.allowed_x_only) {
                                trouve = true;
                            }
                        } else if (wCode.equalsIgnoreCase(ActionValue.SUPPRESSION.abrev)
                            && model.allowed_s) {
                            trouve = true;
                        }
                    }
                    if (!trouve) {
                        ret.action = wCode;
                        ret.flt = table.getModelGranitos().getRow(rowInModel).fltDebranch;
                        ret.rowInModel = rowInModel;
                        ret.pointInView.y = rowInView;
                        // x is the view position of model column 0, the action column, whatever
                        // the user's column order.
                        ret.pointInView.x = table.convertColumnIndexToView(0);
                        ret.table = table;
                        return ret;
                    }
                }
            }
        }
        return ret;
    }

    public void repriseFocus(PrepareRet prpR, GTb granitostable, GTb granitostableFlt) {
        // With a main-table point the focus goes to its row in column 0; otherwise the filter
        // table gets cell (0, 1).
        if (prpR.p1 != null) {
            granitostable.requestFocusInWindow();
            granitostable.changeSelection(prpR.p1.y, 0, false, false);
        } else {
            granitostableFlt.requestFocusInWindow();
            granitostableFlt.changeSelection(0, 1, false, false);
        }
    }

    public PrepareRet prepare(GTb granitostable, GTb granitostableFlt) {
        PrepareRet ret = new PrepareRet();
        // The focused table decides which point is kept; when the focus is outside any table, p1
        // is column 0 of the top row.
        Component actuel = ComposantsModel.actualFocused();
        if (actuel instanceof I_Tablable) {
            GTb tableFocused = ((I_Tablable) actuel).getTb();
            if (tableFocused == granitostableFlt) {
                ret.p2flt = granitostableFlt.getSelectedPointInTable();
            } else if (tableFocused == granitostable) {
                // A selection above the visible area is moved to the top row: selected row 3 with
                // row 10 on top gives row 10.
                ret.p1 = granitostable.getSelectedPointInTable();
                int rat = granitostable.getRowAtTop().rowTop;
                if (ret.p1.y < rat) {
                    ret.p1.y = rat;
                }
            }
        } else {
            ret.p1 = new Point(0, granitostable.getRowAtTop().rowTop);
        }
        return ret;
    }

    @Override
    public void someoneClickedTable() {
        // Uses the table and hover cell tracked by the mouse adapter's follower. A click in the
        // update-user column branches with that row's utilisateur_maj as key; any other cell asks
        // P599_tableClic for the target transaction and P600_keyFor for the key. A null target
        // ignores the click.
        MouseFollower mf = GranitosMouseAdapter.getInstance().mouseFollower;
        GTb table = mf.table;
        MouseFollower.HelperSurvolTable hs = mf.helperSurvol;
        if (erreur(table, hs)) {
            return;
        }
        String ut = null;
        String tsu = getCrtCtxt().clicUtilMaj(getCrtCtxt().dtb.I_UTIL_MAJ,
            table.convertColumnIndexToModel(hs.colInTable));
        if (tsu != null) {
            ut = table.getModelGranitos().getRow(
                table.convertRowIndexToModel(hs.rowInTable)).utilisateur_maj;
        } else {
            tsu = getCrtCtxt().P599_tableClic(table.convertRowIndexToModel(hs.rowInTable),
                table.convertColumnIndexToModel(hs.colInTable));
        }
        if (tsu == null) {
            return;
        }
        // A transaction already on the stack cannot be opened twice, because the stack is keyed by
        // transaction code; message ET024 is shown instead.
        if (getPileContextes().containsKey(tsu)) {
            Contexte ctxt = getCrtCtxt();
            ctxt.messageC("ET024", "xxx", tsu, "");
            ctxt.A100_transmitPanel();
            return;
        }
        if (hs.rowInTable < 0) {
            logger.info("avt c onvertRowIndexToModel " + hs.rowInTable);
        }
        Contexte.RetKeyFor rkf = new Contexte.RetKeyFor();
        if (ut != null) {
            rkf.retCleTsu = ut;
        } else {
            rkf = getCrtCtxt().P600_keyFor(tsu, table.convertRowIndexToModel(hs.rowInTable));
        }
        // The branch is a standard one with the target code and its key, so a600_debranche shows
        // the wait cursor and mark.
        a600_debranche(new TypDebranch(TypDebranch.En.STD,
            new DebranchInfos(tsu, rkf.retCleTsu, null)));
    }

    public void stopEdcont() {
        // Stops editing in the current content's tables, when it has a table container.
        Contenu cont = getCrtCtxt().getContenu();
        GTbContainer tainer = cont.tbContainer;
        if (tainer != null) {
            tainer.stopTablesEditing();
        }
    }
//</editor-fold>

}
