/*
 * Builds and drives the application's main Swing window as a lazily created singleton. The window
 * has a three-row header (message; next-screen input with site and date; current screen with
 * help), a CardLayout container that holds each context's screen panels, a confirm and jump line
 * on the last text row, and a fixed status bar below. Layout is absolute: a100_sizeAll derives a
 * line height and a font from the content-pane height and places the components with setBounds,
 * and a110_sizeFirst runs once to build the bottom bar and register the mouse handlers.
 * activeContexte reads the current context from the Controleur singleton, refreshes the header and
 * jump list, shows that context's card and restores focus. activeContexteCurseur and
 * windowGainedFocus share the content's last-focused helper, and a global key dispatcher forwards
 * Alt, Ctrl and Shift+Ctrl state to the controller.
 */
package a_main;

import a04_main.IComboxable;
import a04_main.StringComboxable;
import a04_main.SuperLinked;
import a04_main.Utils_04;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;
import a_main_02.GLabelHtml;
import a_main_02.Tf;
import a_main_02.TfAvecUpDown;

import a_main_03.DbManager;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import b_table_02.GTb;
import b_table_02.c_vue.GTbContainer;

import torletix.GranitosMouseAdapter;
import torletix.LastFocusedHelper;
import torletix.MyOwnFocusTraversalPolicy;
import torletix.RequestFocusListener;

import entit.Tbdebranch;
import entit.Tbsite;
import entit.Tbtransaction;

import f_utils.ComponentAdapterForVue;
import f_utils.HyperLinkToolTip;
import f_utils.ListeChampsDonnees;
import f_utils.TypDebranch;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import daltatix.PerformanceInfiniteProgressPanel;

import melvazo.ComposantsModel;
import melvazo.Generiques;
import melvazo.I_Manipulator;
import melvazo.I_Tablable;

/**
 * The window registers itself as its own WindowFocusListener in getInstance, so each return of
 * focus re-runs the cursor placement in activeContexteCurseur.
 */
public class Vue extends JFrame implements WindowFocusListener {
    static final Logger logger = LogManager.getLogger(Vue.class.getName());
    /**
     * Index of the first text line used by the content container. Rows 1 to 3 hold the message,
     * next-screen and current-screen rows. The container stretches from this row to one gap above
     * row DbManager.nbLignes21.
     */
    public static final int IND_PREM_LIGNE_CONTENU_4 = 4 ;
    /**
     * These texts are shown in pf10 and pf11 and also measured in a100_sizeAll to size those
     * labels, so changing them changes the layout of the last row.
     */
    static final String PF10_TEXT = "<< F10";
    static final String PF11_TEXT = "F11 >>";
    /**
     * Font size as a fraction of the computed field height: a 23 px field gives a header font of
     * 0.73 * 23, about 16.8 points.
     */
    static final double ratioF2_073 = 0.73;
    /**
     * True while activeContexte switches cards. On first display it is reset only in the
     * SwingWorker's done(), about 100 ms after the window is shown; otherwise it is reset at once.
     */
    static boolean activingContexte;
    /**
     * Volatile so that the double-checked locking in getInstance hands out a fully built window.
     */
    private static volatile Vue instance = null;
    public final JPanel conteneur;
    public final GLabelGtf msgLine;
    public final Tf cleTsu;
    public final LigneFixeBas ligneFixeBas = new LigneFixeBas();
    public final LigneConfirme ligneConfirme = new LigneConfirme();
    public final Cb<Tbtransaction> ecrSuivt;
    public final GLabelHtml site = new GLabelHtml("xxx");
    final CardLayout cl;
    final PerformanceInfiniteProgressPanel granitosGlassPanel = new PerformanceInfiniteProgressPanel();
    final GLabelHtml ecranActuel;
    final GLabelHtml ecranActuelLib;
    final GLabelHtml lEcranActuel = new GLabelHtml("écran actuel");
    final GLabelHtml lHelp;
    final GLabelHtml dateHeure = new GLabelHtml("08:00");
    public final GLabelHtml lEcranSuivant = new GLabelHtml("écran suivant");
    /**
     * Created and added to the window only in the first-display path of activeContexte.
     */
    public ComponentAdapter componentAdapter;
    public Font fonte;
    /**
     * Raw HTML tooltip texts, kept so that tooltipDbOuVersionResize and tooltipSslResize can
     * re-apply the current font name and bottom font size after each resize.
     */
    public String texteToolTipDbOuVersionDate;
    public String sTooltipSecureOrNot;
    /**
     * Gap and field height in pixels, recomputed by a100_sizeAll. getYPosVue reads both, so both
     * must be set before any component is placed.
     */
    public double interligne, hauteurTf;
    /**
     * Width of "X" in the header font. It serves as the left and right margin and as the gap
     * between fields on a row.
     */
    public int horizontalSpacing;
    /**
     * Component that had focus just before a click on the jump line, the help label, or the
     * message line.
     */
    public Component avantClick;
    public String sAideRetour;
    public String sRetour;
    public String sAideQuitter;
    public String sConfirmer;
    public String sRecopier;
    public String sExtraire;
    public String sMettreAJour;
    public String sCreer;
    public String sSupprimer;
    public String sToutSupprimer;
    public String sDtMaj;
    public String sPersMaj;
    public String sGranitosPour;
    /**
     * These templates start out holding their own names. The getters append the closing </html>,
     * and a100_sizeAll replaces the word "site" in TOOLTIP_SITES with the site name.
     */
    String TOOLTIP_TEXT_FKEYS_SUITE = "";
    String TOOLTIP_SITES = "TOOLTIP_SITES";
    String TOOLTIP_TEXT_FKEYS = "TOOLTIP_TEXT_FKEYS";
    String TOOLTIP_STD_FKEYS = "TOOLTIP_STD_FKEYS";
    /**
     * Pixel ranges of the jump codes drawn in debrancheLib. getFullBas rebuilds them when called
     * with Oui, and the hover and click handlers of debrancheLib read them.
     */
    List<CaracLBas> listeCaracBas;
    /**
     * Content-pane size at the last a100_sizeAll. Both start at 0, so the first call always
     * proceeds; later calls at an unchanged size return at once.
     */
    int lastLargeurVue;
    int lastHauteurVue;

    //region construction Vue
    private Vue() {
        // Wait cursor while the window is built, until a hover handler or activeContexte with
        // stopWork sets another one.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Replaces the focus manager for the whole application; the overridden focusNextComponent
        // only forwards to the default behaviour.
        KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager() {
            @Override
            public void focusNextComponent(Component aComponent) {
                super.focusNextComponent(aComponent);
            }
        });
        // The dispatcher sees every key event before the focused component does.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new MyDispatcher());


        // Null layout: each child is placed by explicit setBounds in a100_sizeAll and
        // LigneFixeBas.setBounds, and nothing moves on resize until a100_sizeAll runs again.
        this.getContentPane().setLayout(null);

        listeCaracBas = new ArrayList<>();
        ligneConfirme.debrancheLib.setFocusable(false);
        lHelp = new GLabelHtml();
        lHelp.setFocusable(false);
        msgLine = new GLabelGtf();
        msgLine.setForeground(Color.RED);
        cl = new CardLayout();
        conteneur = new JPanel(cl);
        ecranActuel = new GLabelHtml();
        ecranActuelLib = new GLabelHtml();

        // The progress panel becomes the glass pane, drawn over the whole content pane when it is
        // made visible.
        this.setGlassPane(granitosGlassPanel);
        ecrSuivt = new Cb<>(new ArrayList<Tbtransaction>(), Cb.MemeLargeur.Non);
        ecrSuivt.setEdtr(new CbEdtr(ecrSuivt, 4), true);
        cleTsu = new TfAvecUpDown(15, I_Manipulator.MAJUSCULE.Oui, I_Manipulator.BORDER.Oui);
        ligneConfirme.debranche.setEdtr(new CbEdtr(ligneConfirme.debranche, 1), true);

        // ecrSuivt and lEcranSuivant share the name "C-TSU", and lEcranActuel and ecranActuel
        // share "C-TAC".
        msgLine.setName("msgLine");
        lEcranSuivant.setName("C-TSU");
        ecrSuivt.setName("C-TSU");
        cleTsu.setName("CLE-TSU");
        site.setName("SITE");
        dateHeure.setName("DT-HR");
        lEcranActuel.setName("C-TAC");
        ecranActuel.setName("C-TAC");
        ecranActuelLib.setName("L-TAC");
        lHelp.setName("lHelp");
        ligneConfirme.confirme.setName("CONFIRMATION");
        ligneConfirme.confirmeL.setName("lConfirme");
        ligneConfirme.confirmeL.setHelpId("CONFIRMATION");
        ligneConfirme.debranche.setName("C-DEBR");
        ligneConfirme.debrancheLib.setName("T-DEBR");
        ligneConfirme.pf10.setName("pf10");
        ligneConfirme.pf11.setName("pf11");
        ligneFixeBas.durationBloc.setName("durationBloc");
        ligneFixeBas.croixAttente.setName("CRX-ATTNTE");
        ligneFixeBas.tempsPasse.setName("DUREE-EXEC");
        ligneFixeBas.macAddressBloc.setName("ADRESSE-MAC");
        ligneFixeBas.ipAddressBloc.setName("ADRESSE-IP");
        ligneFixeBas.sslBloc.setName("sslBloc");
        ligneFixeBas.javaVersionBloc.setName("JAVA-VERSION");
        ligneFixeBas.databaseOuVersionBloc.setName("DTB-OR-VERSION");

        // Clicking the database/version block asks the current context for a jump with the codes
        // IFTB and PGEVERSION. Entering the block shows a hand cursor and leaving it restores the
        // default cursor, even while the controller is working.
        ligneFixeBas.databaseOuVersionBloc.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                Controleur controleur = Controleur.getInstance();
                Contexte ctxt = controleur.getCrtCtxt();
                ctxt.clicDebranche("IFTB", "PGEVERSION", null, null);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });


    }

    public static boolean isActivingContexte() {
        return activingContexte;
    }

    /**
     * Each deprecated overload forwards to Generiques.largeur. The JTextField overload passes its
     * column count and the JLabel overload passes its text length as the character count.
     */
    @Deprecated
    public static int largeur(int len, FontMetrics fontMetrics, JComponent jComponent) {
        return Generiques.largeur(len, fontMetrics, jComponent);
    }

    @Deprecated
    public static int largeur(FontMetrics fontMetrics, JTextField jTextField) {
        return Generiques.largeur(jTextField.getColumns(), fontMetrics, jTextField);
    }

    @Deprecated
    public static int largeur(FontMetrics fontMetrics, JLabel jLabel) {
        return Generiques.largeur(jLabel.getText().length(), fontMetrics, jLabel);
    }

    /**
     * Lazy singleton with double-checked locking. The focus listener is registered exactly once,
     * right after the single construction, inside the lock.
     */
    public static Vue getInstance() {
        if (instance == null) {
            synchronized (Vue.class) {
                if (instance == null) {
                    instance = new Vue();
                    instance.addWindowFocusListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Only an exact Color.RED gives a red background; any other colour gives
     * Tf.COLOR_JTF_UNEDITABLE.
     */
    public static void setCouleur(Component jtf, Color tc) {
        if (tc.equals(Color.RED)) {
            jtf.setBackground(Color.RED);
        } else {
            jtf.setBackground(Tf.COLOR_JTF_UNEDITABLE);
        }
    }

    /**
     * Runs the script through a javax.script engine named AppleScript. Where no such engine is
     * installed the lookup returns null and the method does nothing, and evaluation errors are
     * only logged.
     */
    private static void AppleScript(String script) {
        ScriptEngineManager mgr = new ScriptEngineManager();
        ScriptEngine engine = mgr.getEngineByName("AppleScript");
        if (engine == null) {
            return;
        }
        try {
            engine.eval(script);
        } catch (Exception e) {
            logger.info(e);
        }
    }

    String getToolTipTextStdFkeys() {
        return TOOLTIP_STD_FKEYS + "</html>";
    }

    public String getToolTipTextFkeys() {
        return TOOLTIP_TEXT_FKEYS + "</html>";
    }

    /**
     * The tables variant appends TOOLTIP_TEXT_FKEYS_SUITE, which is empty by default, instead of
     * the closing tag.
     */
    public String getToolTipTextFkeysTables() {
        return TOOLTIP_TEXT_FKEYS + TOOLTIP_TEXT_FKEYS_SUITE;

    }

    /**
     * Shows a modal message with no parent window. typeMessage is a JOptionPane message type; only
     * 1 (INFORMATION_MESSAGE) gets the title Info, and any other value gets ERREUR. The label uses
     * the frame font with an added 10/10/10/20 margin.
     */
    public void boiteDialogue(String infoMessage, int typeMessage) {
        JLabel label = new JLabel(infoMessage);
        label.setFont(getFont());
        Border border = label.getBorder();
        Border margin = new EmptyBorder(10, 10, 10, 20);
        label.setBorder(new CompoundBorder(border, margin));

        String title = "ERREUR";
        if (typeMessage == 1) {
            title = "Info";
        }
        JOptionPane.showMessageDialog(null, label, title, typeMessage);

    }


    //endregion construction Vue

    //region curseur

    /**
     * Curseur main quand la souris survole un code de débranchement ou une touche F10/F11.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    void curseurDebrLib(double x, GLabelHtml glabel) {
        // A blank label offers nothing to click, so the cursor goes back to default; if the
        // controller is busy, the current cursor is left unchanged.
        if (Utils_04.isBlank(glabel.getText())) {
            if (!Controleur.getInstance().isWorking) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            return;
        }
        boolean dessus = false;
        // Only the jump list has hit ranges; pf10 and pf11 count as one target across their whole
        // width. Example: with ranges [0,42] and [50,110], x = 46 falls in the gap between two
        // entries and gives the default cursor.
        if (glabel == ligneConfirme.debrancheLib) {
            for (CaracLBas carac : listeCaracBas) {
                if ((x >= carac.debut) && (x <= carac.fin)) {
                    dessus = true;
                    break;
                }
            }
        } else {
            dessus = true;
        }
        // The busy state takes priority over hovering, so the wait cursor stays while the
        // controller works.
        if (Controleur.getInstance().isWorking) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else if (dessus) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * A hand cursor appears when the message mentions F2, matching the click handler that starts
     * an F2 jump.
     */
    public void curseurMsgLine() {
        if (Controleur.getInstance().isWorking) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else if (msgLine.getText().contains("F2")) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    //endregion

    //region gestion ligne titre
    private void rafraichitLigneTitre() {
        logger.info("328");
        // Fills the current-screen row from the current context's transaction: the code in bold,
        // the long label beside it, and the help text chosen below.
        Contexte contexte = Controleur.getInstance().getCrtCtxt();
        logger.info("330");
        ecranActuelLib.setHtml(contexte.trn.getLibelleLngUsr());
        logger.info("342");
        ecranActuel.setHtml("<strong>" + contexte.trn.getCdTran() + "</strong>");
        logger.info("345");
        // INSC, and any transaction that allows jumps, show the quit help when it is the only
        // context on the stack and the back help otherwise. Spaces become &nbsp; so the HTML keeps
        // them.
        if ("INSC".equalsIgnoreCase(contexte.trn.getCdTran()) || !contexte.pasDeDebranchement) {
            logger.info("348");
            if (Controleur.getInstance().getPileContextes().size() == 1) {
                logger.info("350");
                lHelp.setText(GLabelHtml.toHtml(sAideQuitter.replaceAll(" ", "&nbsp;")));
            } else {
                logger.info("353");
                lHelp.setText(GLabelHtml.toHtml(sAideRetour.replaceAll(" ", "&nbsp;")));
            }
            logger.info("356");
        } else {
            logger.info("358");
            lHelp.setText(GLabelHtml.toHtml(sRetour.replaceAll(" ", "&nbsp;")));
        }
    }

    //endregion gestion ligne titre

    //region gestion Barre Basse

    String getFullBas(Vue.AvecMajListeCaracBas avecMaj) {

        // Builds "<strong>code</strong> destination" followed by two spaces for each jump of the
        // current context, in map order. With Oui it also records each entry's range: from the
        // previous entry's end including its gap, to the end of this entry's trimmed text. Both
        // ends are offset by the label's left inset, except the first start, which is 0. Example:
        // text up to "A X" measures 40 px and "A X  " measures 48 px, inset 2: entry A spans 0 to
        // 42 and the next entry starts at 50.
        String ret = "";
        if (avecMaj == Vue.AvecMajListeCaracBas.Oui) {
            listeCaracBas = new ArrayList<>();
        }

        int xDebSequence = 0;
        int inset = ligneConfirme.debrancheLib.getInsets().left;

        for (Map.Entry<String, Tbdebranch> entry : Controleur.getInstance().getCrtCtxt().listeBas.entrySet()) {
            ret += "<strong>" + entry.getKey() + "</strong> " + entry.getValue().getTranDest() + "  ";
            if (avecMaj == Vue.AvecMajListeCaracBas.Oui) {
                // Measuring the trimmed text ends the range before the two gap spaces, so a click
                // in the gap between entries finds no code.
                int xFinSequence = inset + ComposantsModel.getHtmlWidth(GLabelHtml.toHtml(ret.trim()), fonte);
                listeCaracBas.add(new Vue.CaracLBas(entry.getKey(), xDebSequence, xFinSequence));
                // The next start is measured on the untrimmed text, so it begins after the gap.
                xDebSequence = inset + ComposantsModel.getHtmlWidth(GLabelHtml.toHtml(ret), fonte);
            }
        }
        return ret;
    }

    //endregion gestion Barre Basse

    //region sizes
    public void tooltipDbOuVersionResize() {
        // Re-applies the current font name and bottom font size to the stored HTML. Callers in
        // a100_sizeAll check that the stored text is not null first.
        String texteToolTip = texteToolTipDbOuVersionDate;
        texteToolTip = Utils_04.replaceFontName(texteToolTip, Utils_04.granitosFont.getName());
        texteToolTip = Utils_04.replaceFontSize(texteToolTip, Utils_04.granitosFontBottom.getSize());
        ligneFixeBas.databaseOuVersionBloc.setToolTipText(texteToolTip);
    }

    public void tooltipSslResize() {
        String texteToolTip = sTooltipSecureOrNot;
        texteToolTip = Utils_04.replaceFontName(texteToolTip, Utils_04.granitosFont.getName());
        texteToolTip = Utils_04.replaceFontSize(texteToolTip, Utils_04.granitosFontBottom.getSize());
        ligneFixeBas.sslBloc.setToolTipText(texteToolTip);
    }

    void a110_sizeFirst() {
        // Called only when a100_sizeAll gets PremierSize.OUI. Each call adds another set of
        // listeners, so it must run once per window. The bottom bar is sized first because
        // a100_sizeAll needs its height right after.
        ligneFixeBas.sizeFirst();

        // Hovering over the jump list updates the cursor by comparing the x position with
        // listeCaracBas.
        ligneConfirme.debrancheLib.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent me) {
                curseurDebrLib(me.getX(), ligneConfirme.debrancheLib);
            }

        });
        ligneConfirme.debrancheLib.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent me) {
                if (!Controleur.getInstance().isWorking) {
                    Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

            @SuppressWarnings("SuspiciousMethodCalls")
            @Override
            public void mouseClicked(MouseEvent me) {
                if (Utils_04.isBlank(ligneConfirme.debrancheLib.getText())) {
                    return;
                }
                // Finds the code whose range holds the click x, puts it in the jump combo, and
                // starts a CLIC_DEB_LINE jump. A click on a gap or on a blank label does nothing.
                String debrancheCode = "";
                for (Vue.CaracLBas carac : listeCaracBas) {
                    if ((me.getX() >= carac.debut) && (me.getX() <= carac.fin)) {
                        debrancheCode = carac.code;
                        break;
                    }
                }
                if (Utils_04.isBlank(debrancheCode)) {
                    return;
                }
                ligneConfirme.debranche.i_man_setTextOuCode(debrancheCode);

                // The focus owner is saved in avantClick before the jump starts.
                avantClick = ComposantsModel.actualFocused();
                Controleur.getInstance().a600_debranche(new TypDebranch(TypDebranch.En.CLIC_DEB_LINE));
            }

        });
        ligneConfirme.pf10.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent me) {
                curseurDebrLib(me.getX(), ligneConfirme.pf10);
            }

        });
        ligneConfirme.pf10.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent me) {
                if (!Controleur.getInstance().isWorking) {
                    Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

            @Override
            public void mouseClicked(MouseEvent me) {
                // F10 and F11 clicks run the same Traitement as the keys, but only while the label
                // shows its text; pf10_Blanc and pf11_Blanc clear the text and so disable the
                // click.
                if (Utils_04.isBlank(ligneConfirme.pf10.getText())) {
                    return;
                }
                new Traitement(Traitement.TypTrt.F10).go();
            }
        });
        ligneConfirme.pf11.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent me) {
                curseurDebrLib(me.getX(), ligneConfirme.pf11);
            }

        });
        ligneConfirme.pf11.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent me) {
                if (!Controleur.getInstance().isWorking) {
                    Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

            @Override
            public void mouseClicked(MouseEvent me) {
                if (Utils_04.isBlank(ligneConfirme.pf11.getText())) {
                    return;
                }
                new Traitement(Traitement.TypTrt.F11).go();
            }
        });

        site.addMouseListener(new MouseAdapter() {
            // The controller is captured once, when the listener is created.
            final Controleur controleur = Controleur.getInstance();

            @Override
            public void mouseClicked(MouseEvent e) {
                if (controleur.systemInfos.monosite) {
                    return;
                }
                // A single-site installation ignores clicks and hover on the site. Otherwise a
                // click requests an MSIT jump. When exactly two sites are authorised, the code of
                // the site that differs from the current one is passed; in any other case the code
                // is empty. Example: sites 01 and 02 with 01 current passes 02.
                String sCode = "";
                if (Listes.L_SITES_AUTR.size() == 2) {
                    for (Tbsite tbsite : Listes.L_SITES_AUTR) {
                        if (!tbsite.getNumero().equalsIgnoreCase(controleur.systemInfos.site.getNumero())) {
                            sCode = tbsite.getNumero();
                        }
                    }
                }
                Contexte ctxt = Controleur.getInstance().getCrtCtxt();
                ctxt.clicDebranche("MSIT", sCode, null, null);
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                if (controleur.systemInfos.monosite) {
                    return;
                }
                Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (controleur.systemInfos.monosite) {
                    return;
                }
                if (!Controleur.getInstance().isWorking) {
                    Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

        });

        ecranActuel.addMouseListener(new MouseAdapter() {
            // Clicks on the current-screen code act only while the next-screen combo is visible
            // and editable; they then request an IFTR jump with the current transaction code.
            boolean pasPossible() {
                return !ecrSuivt.isVisible() || !ecrSuivt.isEditable();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (pasPossible()) {
                    return;
                }
                Contexte ctxt = Controleur.getInstance().getCrtCtxt();
                ctxt.clicDebranche("IFTR", ctxt.trn.getCdTran(), null, null);
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                if (pasPossible()) {
                    return;
                }
                Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (pasPossible()) {
                    return;
                }
                if (!Controleur.getInstance().isWorking) {
                    Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        lHelp.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // finF1 is the pixel width of "F1 Aide " in the header font. A click to the right
                // of it acts as Escape when the help text mentions F4. A click at or to the left
                // of it opens help when the text mentions F1. Example: finF1 = 60 and a click at x
                // = 80 on "F1 Aide F4 quitter" gives ESC.
                int finF1 = ComposantsModel.getHtmlWidth(GLabelHtml.toHtml("F1 Aide "), fonte);
                if (lHelp.getText().contains("F4") && (me.getX() > finF1)) {
                    avantClick = ComposantsModel.actualFocused();
                    new Traitement(Traitement.TypTrt.ESC).go();
                } else if (lHelp.getText().contains("F1") && (me.getX() <= finF1)) {
                    avantClick = ComposantsModel.actualFocused();
                    new Traitement(Traitement.TypTrt.F1_BY_CLICK).go();
                }
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!Controleur.getInstance().isWorking) {
                    Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

        });

        // Stores the component that lost focus to the message line in avantClick, ignoring focus
        // moves that stay within msgLine.
        msgLine.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (e.getOppositeComponent() != msgLine) {
                    avantClick = e.getOppositeComponent();
                }
            }

        });

        msgLine.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // Only left clicks on the message line count.
                if (me.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                if (msgLine.getText().contains("F2")) {
                    Controleur ctl = Controleur.getInstance();
                    ctl.a600_debranche(new TypDebranch(TypDebranch.En.F2_BY_CLICK));
                }
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                curseurMsgLine();
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!Controleur.getInstance().isWorking) {
                    Vue.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

        });

    }


    /**
     * Lays out the header, the content container and the confirm line from the current
     * content-pane size, then resizes the current content. With OUI it also builds the bottom bar,
     * registers the listeners and adds the components to the content pane, so the first call must
     * pass OUI. It is meant for the event-dispatch thread; off that thread it logs a warning 25
     * times and carries on.
     */
    public void a100_sizeAll(Contenu.PremierSize premier) {

        logger.info("         sizeAll");

        if (!SwingUtilities.isEventDispatchThread()) {
            for (int i = 0; i < 25; i++) {
                logger.info("Not in EDT !!!");
            }
        }

        if (lastHauteurVue > 0 && lastLargeurVue > 0 && lastLargeurVue == this.getWidth() && lastHauteurVue == this.getHeight()) {
            return;
        }

        this.lastLargeurVue = this.getWidth();
        this.lastHauteurVue = this.getHeight();

        if (premier == Contenu.PremierSize.OUI) {
            a110_sizeFirst();
        }

        // The header and content area is the content-pane height minus the bottom-bar height
        // computed in sizeFirst.
        int newHauteurPanelHaut = this.getContentPane().getHeight() - ligneFixeBas.hauteurBas;


        //region hauteurs
        interligne = 2;
        // interligne must be set before getHligne, which subtracts one gap per line plus one.
        // Example: with 20 lines and 502 px, (502 − 2·21) / 20 = 23 px per line, which gives a
        // font of 0.73·23 ≈ 16.8 and rows starting at y = 2, 27 and 52.
        hauteurTf = getHligne(newHauteurPanelHaut);
        fonte = Utils_04.granitosFont.deriveFont((float) (ratioF2_073 * hauteurTf));
        FontMetrics metricsHaut = this.getFontMetrics(fonte);
        horizontalSpacing = metricsHaut.stringWidth("X");
        //endregion hauteurs

        //region largeurs
        int newWidthPanelHaut = this.getContentPane().getWidth();

        // The left and right margins each equal horizontalSpacing.
        int taquetInitInContentPane = horizontalSpacing;
        int taquetFinInContentPane = newWidthPanelHaut - taquetInitInContentPane;

        // The bottom bar sits right below the header area, at y = newHauteurPanelHaut, across the
        // full width.
        ligneFixeBas.setBounds(newWidthPanelHaut, newHauteurPanelHaut);

        msgLine.setFont(fonte.deriveFont(Font.BOLD));

        ecranActuel.setFont(fonte);
        ecranActuelLib.setFont(fonte);
        lHelp.setFont(fonte);
        lHelp.setToolTipText(ComposantsModel.getTextPourTooltip(getToolTipTextStdFkeys(), fonte));
        lEcranSuivant.setFont(fonte);
        ecrSuivt.setFont(fonte);
        cleTsu.setFont(fonte);
        cleTsu.addContextMenuMouseListener(fonte);
        dateHeure.setFont(fonte);
        site.setFont(fonte);


        Controleur controleur = Controleur.getInstance();
        // A missing site, or a site without a name, shows an information dialog instead of setting
        // the site tooltip; sizing continues either way.
        if (controleur.systemInfos.site == null || controleur.systemInfos.site.getNom() == null) {
            Vue.this.boiteDialogue("<html>Il manque le site " + controleur.systemInfos.site + "</html>", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // String.replace substitutes every literal "site" in the template with the trimmed
            // site name.
            String texteSites = TOOLTIP_SITES.replace("site", controleur.systemInfos.site.getNom().trim());
            String texteToolTip = ComposantsModel.getTextPourTooltip(texteSites, fonte);
            site.setToolTipText(texteToolTip);
        }

        lEcranActuel.setFont(fonte);
        //
        ligneConfirme.confirme.setFont(fonte);
        ligneConfirme.confirmeL.setFont(fonte.deriveFont(Font.BOLD));
        ligneConfirme.debranche.setFont(fonte);
        ligneConfirme.debrancheLib.setFont(fonte);
        ligneConfirme.pf10.setFont(fonte);
        ligneConfirme.pf11.setFont(fonte);
        ligneConfirme.pageSur.setFont(fonte);
        msgLine.addContextMenuMouseListener(fonte);

        // Row 2 fills from left to right with the label, the next-screen combo and the key field;
        // the date is right-aligned at the right margin, with the site just to its left. Row 3
        // puts the current-screen code under the combo and gives its label whatever space lies
        // between it and the help.
        lEcranSuivant.largeur = metricsHaut.stringWidth(lEcranSuivant.getText());
        cleTsu.setLargeur(metricsHaut);
        site.setLargeur(metricsHaut);
        ecrSuivt.setLargeur(metricsHaut);
        ecrSuivt.debut = taquetInitInContentPane + lEcranSuivant.largeur + horizontalSpacing;
        cleTsu.debut = ecrSuivt.fin() + horizontalSpacing;
        dateHeure.setLargeur(metricsHaut);
        dateHeure.debut = taquetFinInContentPane - dateHeure.largeur;
        site.debut = dateHeure.debut - horizontalSpacing - site.largeur;
        ecranActuel.largeur = ecrSuivt.largeur;
        lHelp.largeur = metricsHaut.stringWidth("F1 Aide  F4 quitter");
        ecranActuelLib.debut = ecrSuivt.fin() + horizontalSpacing;
        lHelp.debut = taquetFinInContentPane - lHelp.largeur;
        // If the help would start at or before the label, it is moved to the label's start and
        // stretched to the right margin. Example: right margin 990 and help width 150 give a start
        // of 840; a label starting at 300 then gets 840 − 10 − 300 = 530 px.
        if (lHelp.debut <= ecranActuelLib.debut) {
            lHelp.debut = ecranActuelLib.debut;
            lHelp.largeur = taquetFinInContentPane - lHelp.debut;
        }

        ecranActuelLib.largeur = lHelp.debut - horizontalSpacing - ecranActuelLib.debut;
        //endregion largeurs

        //region ligne conteneur
        int largeurConteneur = taquetFinInContentPane - taquetInitInContentPane;
        // The container runs from row 4 down to one gap above the last row, which holds the
        // confirm line.
        int hauteurConteneur = (int) (this.getYPosVue(DbManager.nbLignes21) - interligne - this.getYPosVue(IND_PREM_LIGNE_CONTENU_4));

        // Confirm-line widths: the confirm field for 4 characters, its label for a fixed sample
        // text, the jump combo for its editor plus 1 px, and the F10, F11 and page labels for
        // their texts or for the longest sample "999/999 9999 lignes".
        ligneConfirme.largeurConfirme = Generiques.largeur(4, metricsHaut, ligneConfirme.confirme);
        ligneConfirme.largeurlConfirme = metricsHaut.stringWidth("mettre à jour les cours ?   ");

        ligneConfirme.largeurDebranche = Generiques.largeur(metricsHaut, ligneConfirme.debranche.getEdtr()) + 1;

        ligneConfirme.largeurF10 = metricsHaut.stringWidth(PF10_TEXT);
        ligneConfirme.largeurF11 = metricsHaut.stringWidth(PF11_TEXT);
        ligneConfirme.largeurPageSur = metricsHaut.stringWidth("999/999 9999 lignes");

        ligneConfirme.colDeblibConfirme = taquetInitInContentPane + ligneConfirme.largeurConfirme + horizontalSpacing;
        ligneConfirme.debDebranche = ligneConfirme.colDeblibConfirme + ligneConfirme.largeurlConfirme + 2 * horizontalSpacing;
        ligneConfirme.debDebrancheLib = ligneConfirme.debDebranche + ligneConfirme.largeurDebranche + horizontalSpacing;
        // The right side is laid out from the margin leftwards: page label, then F11, then F10
        // half a gap before F11. F10 is clamped so it never starts before the jump list, whose
        // width is whatever remains between them. Example: margin 990, page 160, F11 50, F10 50,
        // gap 10 gives page at 830, F11 at 770 and F10 at 715.
        ligneConfirme.debPageSur = taquetFinInContentPane - ligneConfirme.largeurPageSur;
        ligneConfirme.debF11 = ligneConfirme.debPageSur - ligneConfirme.largeurF11 - horizontalSpacing;
        ligneConfirme.debF10 = ligneConfirme.debF11 - horizontalSpacing / 2 - ligneConfirme.largeurF10;

        if (ligneConfirme.debF10 <= ligneConfirme.debDebrancheLib) {
            ligneConfirme.debF10 = ligneConfirme.debDebrancheLib;
        }

        msgLine.setBounds(taquetInitInContentPane, getYPosVue(1), taquetFinInContentPane - taquetInitInContentPane, (int) hauteurTf);
        lEcranSuivant.setBounds(taquetInitInContentPane, getYPosVue(2), lEcranSuivant.largeur, (int) hauteurTf);
        ecrSuivt.setBounds(ecrSuivt.debut, getYPosVue(2), ecrSuivt.largeur, (int) hauteurTf);
        cleTsu.setBounds(cleTsu.debut, getYPosVue(2), cleTsu.largeur, (int) hauteurTf + 2);
        site.setBounds(site.debut, getYPosVue(2), site.largeur, (int) hauteurTf);
        dateHeure.setBounds(dateHeure.debut, getYPosVue(2), dateHeure.largeur, (int) hauteurTf);
        lEcranActuel.setBounds(taquetInitInContentPane, getYPosVue(3), lEcranSuivant.largeur, (int) hauteurTf);
        // The code starts at the combo's start plus its left inset, so its text lines up with the
        // combo text.
        ecranActuel.setBounds(ecrSuivt.debut + ecrSuivt.getInsets().left, getYPosVue(3), ecranActuel.largeur, (int) hauteurTf);
        ecranActuelLib.setBounds(ecranActuelLib.debut, getYPosVue(3), ecranActuelLib.largeur, (int) hauteurTf);
        lHelp.setBounds(lHelp.debut, getYPosVue(3), lHelp.largeur, (int) hauteurTf);
        conteneur.setBounds(taquetInitInContentPane, getYPosVue(IND_PREM_LIGNE_CONTENU_4), largeurConteneur, hauteurConteneur);
        int largeurDebrancheL = ligneConfirme.debF10 - ligneConfirme.debDebrancheLib;
        ligneConfirme.setBounds(taquetInitInContentPane, largeurDebrancheL);

        //endregion ligne conteneur


        if (premier == Contenu.PremierSize.OUI) {

            // Components are added only on the first call; later calls only move and resize them.
            this.getContentPane().add(ligneFixeBas.durationBloc);
            this.getContentPane().add(ligneFixeBas.macAddressBloc);
            this.getContentPane().add(ligneFixeBas.ipAddressBloc);
            this.getContentPane().add(ligneFixeBas.databaseOuVersionBloc);
            this.getContentPane().add(ligneFixeBas.sslBloc);
            this.getContentPane().add(ligneFixeBas.javaVersionBloc);
            this.getContentPane().add(ligneFixeBas.dtlimBloc);
            this.getContentPane().add(msgLine);
            this.getContentPane().add(lEcranSuivant);
            this.getContentPane().add(ecrSuivt);
            this.getContentPane().add(cleTsu);
            this.getContentPane().add(site);
            this.getContentPane().add(dateHeure);
            this.getContentPane().add(lEcranActuel);
            this.getContentPane().add(ecranActuel);
            this.getContentPane().add(ecranActuelLib);
            this.getContentPane().add(lHelp);
            this.getContentPane().add(conteneur);

            this.getContentPane().add(ligneConfirme.confirme);
            this.getContentPane().add(ligneConfirme.confirmeL);
            this.getContentPane().add(ligneConfirme.debranche);
            this.getContentPane().add(ligneConfirme.debrancheLib);
            this.getContentPane().add(ligneConfirme.pf10);
            this.getContentPane().add(ligneConfirme.pf11);
            this.getContentPane().add(ligneConfirme.pageSur);

        }


        logger.info("761 -" );

        // The content is resized after the header so it uses the new fonte and line height.
        // getFullBas then rebuilds the hit ranges in the new font before the jump-list text is
        // set.
        Controleur.getInstance().getCrtCtxt().getContenu().sizeContenu(premier);
        logger.info("764 -" );
        this.getFullBas(Vue.AvecMajListeCaracBas.Oui);

        rafraichitLigneTitre();
        ligneConfirme.debrancheLib.setText(metDesPointsToListeBas());

        // On a resize the first message is shown again and the stored tooltips get the new font.
        // On the first call the page label is set instead, when the content has several screens
        // and no table.
        if (premier == Contenu.PremierSize.NON) {
            msgLine.setText(Controleur.getInstance().getCrtCtxt().gmessages.getPremierMessage());
        }

        if (premier == Contenu.PremierSize.NON) {
            if (texteToolTipDbOuVersionDate != null) {
                this.tooltipDbOuVersionResize();
            }
            if (this.sTooltipSecureOrNot != null) {
                this.tooltipSslResize();
            }
        } else {
            Contexte contexte = Controleur.getInstance().getCrtCtxt();
            if (contexte.getContenu().tbContainer == null && contexte.nbEcrans > 1) {
                Vue.getInstance().setPageSur(contexte.ecran, contexte.nbEcrans, -1, this.getToolTipTextFkeys());
            }
        }

        // The page-label tooltip variant depends on whether the current content holds a table.
        if (!Utils_04.isBlank(ligneConfirme.pageSur.getText())) {
            String txt;
            if (Controleur.getInstance().getCurrentContenu().tbContainer != null) {
                txt = this.getToolTipTextFkeysTables();
            } else {
                txt = this.getToolTipTextFkeys();
            }
            ligneConfirme.pageSur.setToolTipText(ComposantsModel.getTextPourTooltip(txt, fonte));
        }
    }

    String metDesPointsToListeBas() {
        // Returns the whole jump list when it fits in debrancheLib. Otherwise rebuilds it entry by
        // entry, trying six forms per entry from shortest to longest and keeping the longest one
        // that fits. Once a form of an entry does not fit, the list stops after that entry's last
        // fitting form, ending in " ..". Every ".." in the text built so far is stripped before
        // the next entry is appended.
        String ret = getFullBas(AvecMajListeCaracBas.Non).trim();
        logger.info("878");
        if (ligneConfirme.debrancheLib.peutContenirHtml(ret)) {
            return GLabelHtml.toHtml(ret);
        } else {
            logger.info("881");
            ret = "";
            String newS = "";
            String regex = "\\.\\.";
            for (Map.Entry<String, Tbdebranch> entry : Controleur.getInstance().getCrtCtxt().listeBas.entrySet()) {
                logger.info("888");
                String ssPts = ret.replaceAll(regex, "");
                // This default applies when not even the bare code fits: the list then ends with
                // just "..".
                newS = "..";
                // la ligne est pleine : on garde le code tronqué et on s'arrête
                boolean plein = false;
                for (int i = 0; i <= 5; i++) {
                    logger.info("898");
                    String essai = getStringForOneCode(entry.getValue(), i);
                    if (ligneConfirme.debrancheLib.peutContenirHtml(ssPts + essai)) {
                        newS = essai;
                    } else {
                        logger.info("901");
                        plein = true;
                        break;
                    }
                }
                if (plein) {
                    break;
                }
                ret = ssPts + newS;
            }
            String ssPts = ret.replaceAll(regex, "");
            logger.info("909");
            ret = GLabelHtml.toHtml(ssPts + newS);
            logger.info("911");
        }

        return ret;
    }

    /**
     * Form len for one jump: 0 is the bold code, 1 adds a space, 2 to 4 add
     * Utils_04.substring(dest, 1, n) with n = len − 1, and 5 adds the full destination. Each form
     * ends in " ..". A len outside 0 to 5 gives only " ..". Example: code A, destination XYZW and
     * len 5 give "<strong>A</strong> XYZW ..".
     */
    private String getStringForOneCode(Tbdebranch entry, int len) {
        String ret = "";
        switch (len) {
            case 0:
                ret = "<strong>" + entry.getCdDebranch() + "</strong>";
                break;
            case 1:
                ret = "<strong>" + entry.getCdDebranch() + "</strong> ";
                break;
            case 2:
                ret = "<strong>" + entry.getCdDebranch() + "</strong> " + Utils_04.substring(entry.getTranDest(), 1, 1);
                break;
            case 3:
                ret = "<strong>" + entry.getCdDebranch() + "</strong> " + Utils_04.substring(entry.getTranDest(), 1, 2);
                break;
            case 4:
                ret = "<strong>" + entry.getCdDebranch() + "</strong> " + Utils_04.substring(entry.getTranDest(), 1, 3);
                break;
            case 5:
                ret = "<strong>" + entry.getCdDebranch() + "</strong> " + entry.getTranDest();
                break;
        }
        return ret + " ..";
    }

    /**
     * Oui makes getFullBas rebuild listeCaracBas; Non only builds the text, as
     * metDesPointsToListeBas needs.
     */
    enum AvecMajListeCaracBas {Oui, Non}

    ;



    /**
     * Runs the full activation on the event-dispatch thread with stopWork true, so the
     * controller's working state ends when it finishes.
     */
    public void activeContexte(Event empileDepile) {
        Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
            public void run() {
                Vue.this.activeContexte(empileDepile, true);
            }
        });
    }

    /**
     * Shows the Controleur's current context after a push (empile), a pop (depile) or a page
     * change (pagine). It refreshes the header and jump line, the page label, the confirm line,
     * the focus policy and the card, then restores focus. Must run on the event-dispatch thread.
     * With stopWork the cursor may be reset and workingStop is called at the end.
     */
    public void activeContexte(Event empileDepile, boolean stopWork) {


        // Turning the shared ToolTipManager off and on again hides any tooltip left over from the
        // previous screen.
        ToolTipManager.sharedInstance().setEnabled(false);
        ToolTipManager.sharedInstance().setEnabled(true);

        Controleur controleur = Controleur.getInstance();
        Contexte contexte = controleur.getCrtCtxt();
        Tbtransaction oTac = contexte.trn;
        Contenu panelNext = contexte.getContenu();

        GTbContainer contain = null;
        if (contexte.getContenu().tbContainer != null) {
            contain = contexte.getContenu().tbContainer;
        }

        logger.info("");
        logger.info("=== ACTIVE CONTEXTE " + contexte.trn.getCdTran() + " PAGE " + contexte.ecran + " ===");
        logger.info("");

        // The site number and the current date-time, in the pattern dd.MM.yy HH:mm, are refreshed
        // on each activation.
        Date dateNow = new Date();
        SimpleDateFormat OUTPUT_HHHMM = new SimpleDateFormat("dd.MM.yy HH':'mm");
        site.setText(controleur.systemInfos.site.getNumero());
        dateHeure.setText(OUTPUT_HHHMM.format(dateNow));
        // fonte is null until the first a100_sizeAll, which then fills the header itself. Paging
        // keeps the same header, so only the other events rebuild the title, the jump text, the
        // jump combo and the hit ranges.
        if (fonte != null) {
            if (empileDepile == Event.pagine) {
                logger.info("pagine");
            } else {
                logger.info("926");
                rafraichitLigneTitre();
                logger.info("927");
                ligneConfirme.debrancheLib.setText(metDesPointsToListeBas());
                logger.info("928");
                rafraichitCbDebranche(contexte.listeBas);
                logger.info("930");
                getFullBas(AvecMajListeCaracBas.Oui);
            }
        }

        // The labels may have changed under the pointer, so the cursor is recomputed for whichever
        // one it is over; getMousePosition returns null when the pointer is outside a component.
        Point pointDebrLib = ligneConfirme.debrancheLib.getMousePosition();
        Point pointF10 = ligneConfirme.pf10.getMousePosition();
        Point pointF11 = ligneConfirme.pf11.getMousePosition();
        logger.info("936");
        if (pointDebrLib != null) {
            curseurDebrLib(pointDebrLib.x, ligneConfirme.debrancheLib);
        } else if (pointF10 != null) {
            curseurDebrLib(pointF10.x, ligneConfirme.pf10);
        } else if (pointF11 != null) {
            curseurDebrLib(pointF11.x, ligneConfirme.pf11);
        } else if (lHelp.getMousePosition() != null) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else if (stopWork) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        logger.info("953");

        // Multi-screen forms without a table show page/total. Otherwise a pop blanks F10 and F11
        // and lets the content recompute its pages, and the other events blank the page label.
        if (contexte.nbEcrans > 1 && fonte != null && contexte.getContenu().tbContainer == null) {
            Vue.getInstance().setPageSur(contexte.ecran, contexte.nbEcrans, -1, this.getToolTipTextFkeys());
        } else {
            if (empileDepile == Event.depile) {
                this.pf10_Blanc();
                this.pf11_Blanc();
                contexte.getContenu().recalcPages();
            } else {
                this.pageSurBlanc();
            }
        }

        logger.info("962");

        msgLine.setText(contexte.gmessages.getPremierMessage());

        // Contexts that allow no jump hide the next-screen fields and the jump combo; focus then
        // goes to the container, except for INSC.
        if (!contexte.pasDeDebranchement) {
            lEcranSuivant.setVisible(true);
            ecrSuivt.setVisible(true);
            cleTsu.setVisible(true);
            ligneConfirme.debranche.setVisible(true);
        } else {
            if (!"INSC".equalsIgnoreCase(oTac.getCdTran())) {
                conteneur.requestFocusInWindow();
            }
            ecrSuivt.setVisible(false);
            cleTsu.setVisible(false);
            lEcranSuivant.setVisible(false);
            ligneConfirme.debranche.setVisible(false);
        }

        // On a push, each screen panel 1..nbEcrans becomes a card named after the transaction code
        // plus its index. Example: code ABCD with 2 screens gives cards ABCD1 and ABCD2.
        if (empileDepile == Event.empile) {
            for (int i = 1; i <= contexte.nbEcrans; i++) {
                contexte.getContenu(i).setName(contexte.trn.getCdTran() + i);
                conteneur.add(contexte.getContenu(i), contexte.getContenu(i).getName());
            }
        }

        // The confirm prompt is shown only in state E2_KEY_OK, and focus moves to it only when
        // existeModifs(true) reports changes.
        if (contexte.etat.equals(Contexte.EtatPnl.E2_KEY_OK)) {
            if (contexte.existeModifs(true)) {
                setVisibleConfirme(true);
            } else {
                this.setVisibleConfirme(true, false);
            }
        } else {
            setVisibleConfirme(false);
        }

        // Tab order comes from the content's focusable list, and the same policy object is shared
        // with GranitosMouseAdapter.
        MyOwnFocusTraversalPolicy policy = new MyOwnFocusTraversalPolicy(contexte.getContenu().nrh.listeFocusables);
        setFocusTraversalPolicy(policy);

        GranitosMouseAdapter.getInstance().myOwnFocusTraversalPolicy = policy;

        boolean surTbl = false;
        boolean depileEtRien = false;
        // Pop and page restore the cursor through activeContexteCurseur, where true means nothing
        // was found to focus. On a push, when the first key field is the next-screen combo, the
        // combo takes focus now, or the table takes it at the end.
        if (empileDepile == Event.depile || empileDepile == Event.pagine) {
            depileEtRien = this.activeContexteCurseur(empileDepile);
        } else if (empileDepile == Event.empile) {
            if (contexte.getFirstChampCle() == ecrSuivt) {
                if (contain == null) {
                    ecrSuivt.requestFocusInWindow();
                } else {
                    // le focus sur la table est donné en fin de méthode
                    surTbl = true;
                }
            }
        }

        activingContexte = true;

        // First display: pack and show, then wait 100 ms off the event thread. done() runs back on
        // the event thread: it adds the resize listener, shows the card, hides the wait cross by
        // painting it in its background colour when stopWork is set, and gives focus to the first
        // key field or the table filter.
        if (!isVisible()) {
            Vue.getInstance().pack();
            Vue.getInstance().setVisible(true);

            final Contexte finalContexte = contexte;
            final boolean finalSurTbl = surTbl;
            final GTbContainer finalContain = contain;
            new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    Thread.sleep(100);
                    return null;
                }

                @Override
                protected void done() {
                    try {
                        get();
                    } catch (Exception e) {
                        logger.info(e);
                    }

                    Vue vue = Vue.getInstance();
                    componentAdapter = new ComponentAdapterForVue();
                    vue.addComponentListener(componentAdapter);

                    cl.show(conteneur, finalContexte.getName());

                    if (stopWork) {
                        vue.getCroixAttente().setForeground(Vue.getInstance().getCroixAttente().getBackground());
                    }

                    vue.validate();
                    vue.repaint();

                    Vue.activingContexte = false;

                    I_Manipulator im = finalContexte.getFirstChampCle();
                    if (im != null) {
                        if (finalSurTbl) {
                            finalContain.surFlt();
                        } else {
                            im.requestFocusInWindow();
                        }
                    }

                }
            }.execute();
        } else {
            // Window already visible: recompute the content dimensions, size it as a first sizing,
            // show the card and clear the flag at once.
            panelNext.initDim();
            logger.info("- 1072");
            panelNext.sizeContenu(Contenu.PremierSize.OUI);
            logger.info("- 1074");
            cl.show(conteneur, contexte.getName());
            logger.info("- 1076");
            activingContexte = false;
        }

        // The mouse follower now tracks the new content's table and nrh.
        GranitosMouseAdapter.getInstance().mouseFollower.setTbContainer(contexte.getContenu().tbContainer);
        GranitosMouseAdapter.getInstance().mouseFollower.nrh = contexte.getContenu().nrh;
        switch (empileDepile) {
            case depile:
                // After a pop, reselect the last focused table cell. A row past the table's end
                // falls back to the model's last row, and an empty model puts focus in the filter
                // instead. Example: saved row 12 in a table now holding 8 rows selects row 7. The
                // helper is reset afterwards.
                LastFocusedHelper lf = contexte.getContenu().lastfocusedHelper;
                Component lastFocused = lf.component;
                if (lastFocused == null) {
                    // No saved component and nothing found to focus: the table filter gets focus
                    // when the content has a table.
                    if (depileEtRien) {
                        if (contain != null) {
                            contain.surFlt();
                        }
                    }
                    break;
                }
                if (lastFocused instanceof GTb) {
                    GTb table = (GTb) lastFocused;
                    int row = lf.pointInTable.y;
                    int col = lf.pointInTable.x;
                    if (row >= 0 && col >= 0) {
                        if (row + 1 > table.getRowCount()) {
                            row = table.getModelGranitos().getRowCount() - 1;
                        }
                        if (row >= 0) {
                            logger.info("invoke changeSel to refocus the cell");
                            table.changeSelection(row, col, false, false);
                        } else if (contain != null) {
                            contain.surFlt();
                        }
                    }
                    lf.init();
                }
                break;
            case empile:
                // Focus for the table, deferred from the push case above.
                if (surTbl) {
                    contain.surFlt();
                }
                break;
        }

        if (stopWork) {
            controleur.workingStop();
        }
    }

    /**
     * Rebuilds the jump combo from the map, using the code as key and the destination plus its
     * lower-cased label as text, then clears the selection.
     */
    public void rafraichitCbDebranche(Map<String, Tbdebranch> listeBas) {
        ligneConfirme.debranche.removeAllItems();
        for (Map.Entry<String, Tbdebranch> entry : listeBas.entrySet()) {
            StringComboxable sc = new StringComboxable(entry.getKey(), entry.getValue().getTranDest() + " " + entry.getValue().getLibDest().toLowerCase());
            ligneConfirme.debranche.addItem(sc);
        }
        ligneConfirme.debranche.i_man_setTextOuCode("");
    }


    /**
     * On the event thread, removes the first hidden Contenu card whose name part from
     * Utils_04.substring(name, 1, 4) is no longer a key of the context stack. At most one card is
     * removed per call.
     */
    public void removeSaufContexte() {
        Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
            public void run() {
                SuperLinked pileContextes = Controleur.getInstance().getPileContextes();
                for (Component component : conteneur.getComponents()) {
                    if (!component.isShowing()) {
                        if (component instanceof Contenu) {
                            String name = Utils_04.substring(component.getName(), 1, 4);
                            if (!pileContextes.containsKey(name)) {
                                logger.info("remove avant");
                                conteneur.remove(component);
                                logger.info("remove apres");
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    public void pf10_Blanc() {
        ligneConfirme.pf10.setText("");
    }

    public void pf10_affiche() {
        ligneConfirme.pf10.setText(PF10_TEXT);
    }

    public void pf11_Blanc() {
        ligneConfirme.pf11.setText("");
    }

    public void pf11_affiche() {
        ligneConfirme.pf11.setText(PF11_TEXT);
    }

    public void pageSurBlanc() {
        ligneConfirme.pageSur.setText("");
        ligneConfirme.pageSur.setToolTipText(null);
    }

    /**
     * Reads the page number before "/" in the page label. Blank text, or text without a slash such
     * as a rows-only label, gives 1. Example: "  2/  5" gives 2.
     */
    public int getActualPage() {
        if (Utils_04.isBlank(ligneConfirme.pageSur.getText())) {
            return 1;
        }
        int pos = ligneConfirme.pageSur.getText().indexOf("/");
        if (pos == -1) {
            return 1;
        }
        String deb = ligneConfirme.pageSur.getText().substring(0, pos).trim();
        return Integer.parseInt(deb);
    }

    /***
     * current page starts with 1
     */
    public synchronized void setPageSur(int page, int total, int nbRows, String toolTipText) {
        //limités à 3 digits pour prendre peu de place dans la ligne PF10 - PF11
        if (total > 999) {
            total = 999;
        }
        if (page > 999) {
            page = 999;
        }
        if (nbRows > 9999) {
            nbRows = 9999;
        }

        // A single page shows only the row count, or nothing when nbRows is 0 or below. Otherwise,
        // page 0 with rows gives a rows-only label without tooltip, rows ≥ 0 gives "page/total
        // rows lignes", and −1 gives page/total padded to the same width. Example: page 2, total
        // 5, nbRows −1 gives "  2/  5" followed by spaces; a total of 1200 shows as 999.
        if (total == 1 && page == 1) {
            if (nbRows > 0) {
                ligneConfirme.pageSur.setText(String.format("        %4d lignes", nbRows));
            } else {
                ligneConfirme.pageSur.setText("");
            }
            return;
        }

        boolean trouve = true;
        String ret;
        if (nbRows >= 0 && page == 0) {
            ret = String.format("        %4d lignes", nbRows);
            trouve = false;
        } else if (nbRows >= 0) {
            ret = String.format("%3d/%3d %4d lignes", page, total, nbRows);
        } else { //nbRows=-1
            ret = String.format("%3d/%3d            ", page, total);
        }

        ligneConfirme.pageSur.setText(ret);
        // The tooltip is set only for page labels, only once fonte exists, and only when text is
        // given; otherwise the previous tooltip stays.
        if (trouve) {
            if (fonte != null) {
                if (Utils_04.isNotBlank(toolTipText)) {
                    ligneConfirme.pageSur.setToolTipText(ComposantsModel.getTextPourTooltip(toolTipText, fonte));
                }
            }
        }
    }

    public void setVisibleConfirme(boolean visible) {
        // Showing through this overload also moves focus to the confirm field.
        setVisibleConfirme(visible, true);

    }

    /**
     * The label text is chosen in this order: the context-specific text; deletion, using the
     * "delete all" text when the content has a table unless the code is SFTB; creation; upload;
     * the TYP_TRN_EXCEL and TYP_TRN_RECOPIER texts; and the update text by default. With etCurseur
     * the controller's editing is stopped, the current text trimmed and focus moved to the confirm
     * field. Hiding also clears its value.
     */
    public void setVisibleConfirme(boolean visible, boolean etCurseur) {
        if (visible) {
            Controleur controleur = Controleur.getInstance();
            Contexte ctxt = controleur.getCrtCtxt();

            if (ctxt.confirmeLibSpecific != null) {
                ligneConfirme.confirmeL.setText(ctxt.confirmeLibSpecific);
            } else if (ctxt.TYP_TRN_SUPPRESSION()) {
                if (ctxt.getContenu().tbContainer != null && !ctxt.trn.getCdTran().equals("SFTB")) {
                    ligneConfirme.confirmeL.setText(sToutSupprimer);
                } else {
                    ligneConfirme.confirmeL.setText(sSupprimer);
                }
            } else if (ctxt.TYP_TRN_MISE_A_JOUR() && ctxt.TYP_MAJ_CREATION()) {
                ligneConfirme.confirmeL.setText(sCreer);
            } else if (ctxt.TYP_TRN_UPLOAD()) {
                ligneConfirme.confirmeL.setText("uploader ?");
            } else if (ctxt.TYP_TRN_EXCEL()) {
                ligneConfirme.confirmeL.setText(sExtraire);
            } else if (ctxt.TYP_TRN_RECOPIER()) {
                ligneConfirme.confirmeL.setText(sRecopier);
            } else {
                ligneConfirme.confirmeL.setText(sMettreAJour);
            }
            this.getConfirme().setVisible(true);
            ligneConfirme.confirmeL.setVisible(true);
            if (etCurseur) {
                controleur.stopEdcont();
                String nt = ligneConfirme.confirme.i_man_getCurrentText();
                if (nt != null) {
                    ligneConfirme.confirme.i_man_setTextOuCode(nt.trim());
                }
                ligneConfirme.confirme.requestFocusInWindow();
            }
        } else {
            ligneConfirme.confirme.setVisible(false);
            ligneConfirme.confirmeL.setVisible(false);
            this.getConfirme().i_man_setTextOuCode("");
        }
    }

    public Cb getConfirme() {
        return ligneConfirme.confirme;
    }

    GLabelHtml getDtLim() {
        return ligneFixeBas.dtlimBloc;
    }

    /**
     * On return to the window, the component the mouse follower reports as hovered, if any,
     * replaces the saved focus target. For a table, or an I_Tablable holding one, the hovered row
     * and column are saved too. activeContexteCurseur then restores focus. The cast requires any
     * JTable reported there to be a GTb.
     */
    @Override
    public void windowGainedFocus(WindowEvent e) {

        LastFocusedHelper lfh = Controleur.getInstance().getCrtCtxt().getContenu().lastfocusedHelper;
        if (lfh == null) {
            logger.info("pas de lastFocused");
            return;
        }

        Component lastFocusedComponent = lfh.component;

        if (lastFocusedComponent == null) {
            return;
        }
        logger.info("last focused was " + lastFocusedComponent.getName());

        Component enSurvol = GranitosMouseAdapter.getInstance().mouseFollower.helperSurvol.component;
        if (enSurvol == null) {
            activeContexteCurseur(Event.priseFocus);
            return;
        }
        GTb table = null;
        if (enSurvol instanceof JTable) {
            table = (GTb) enSurvol;
        } else if (enSurvol instanceof I_Tablable && ((I_Tablable) enSurvol).getTb() != null) {
            table = ((I_Tablable) enSurvol).getTb();
        } else {
            lfh.component = enSurvol;
        }
        if (table != null) {
            lfh.component = table;
            int row = GranitosMouseAdapter.getInstance().mouseFollower.helperSurvol.rowInTable;
            int col = GranitosMouseAdapter.getInstance().mouseFollower.helperSurvol.colInTable;
            lfh.pointInTable.y = row;
            lfh.pointInTable.x = col;
        }
        activeContexteCurseur(Event.priseFocus);

    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        // Hides any tooltip still open when the window loses focus.
        ToolTipManager.sharedInstance().setEnabled(false);
        ToolTipManager.sharedInstance().setEnabled(true);
        logger.info("windowLostFocus ");
    }

    /**
     * Picks the component to refocus for pop, page and window-focus events and registers a
     * RequestFocusListener on it; any other event throws AssertionError. Returns true only for a
     * pop with no usable target.
     */
    boolean activeContexteCurseur(Vue.Event event) {
        boolean depileEtRien = false;
        JComponent toBeFocused;
        Contexte contexte = Controleur.getInstance().getCrtCtxt();

        // Hidden window: the saved target is forgotten and nothing is focused.
        if (!isVisible()) {
            contexte.getContenu().lastfocusedHelper.component = null;
            return false;
        }

        switch (event) {
            case depile:

            // depile falls through and shares this path.
            case pagine:
            case priseFocus:
                toBeFocused = null;
                boolean jtcAutorise;
                LastFocusedHelper lf = contexte.getContenu().lastfocusedHelper;
                Component lastFocusedComponent = lf.component;

                // A saved text component is reused only while it is editable; a null or non-text
                // component counts as allowed.
                if (lastFocusedComponent instanceof JTextComponent) {
                    jtcAutorise = ((JTextComponent) lastFocusedComponent).isEditable();
                } else {
                    jtcAutorise = true;
                }
                // A known table cell is restored by the caller, so nothing is focused here.
                if ((lastFocusedComponent instanceof GTb || lastFocusedComponent instanceof GTbContainer) && lf.pointInTable.y >= 0 && lf.pointInTable.x >= 0) {
                    // cellule de table connue : rien à refocaliser ici
                    break;
                } else if (lastFocusedComponent instanceof JComponent && jtcAutorise
                        && !(event == Event.depile && ComposantsModel.actualFocused() == ecrSuivt)
                        && !(event == Event.depile && ComposantsModel.actualFocused() == cleTsu)
                ) {
                    // The saved component gets focus unless a pop happens while the next-screen
                    // combo or the key field already holds focus.
                    toBeFocused = (JComponent) lastFocusedComponent;
                    toBeFocused.addAncestorListener(new RequestFocusListener(true));
                    lf.init();
                } else {
                    // The fallback is the content's first focus target. If the policy finds it
                    // ineligible, the first data field is used instead when it is editable.
                    toBeFocused = contexte.getContenu().firstToFocus;
                    if (toBeFocused != null && !(toBeFocused instanceof JTable)) {
                        boolean trouve = false;
                        if (!MyOwnFocusTraversalPolicy.isEligible(toBeFocused)) {
                            ListeChampsDonnees lcf = contexte.getContenu().listeChampsDonnees;
                            if (!lcf.isEmpty()) {
                                I_Manipulator im = lcf.get(0);
                                if (im.isEditable()) {
                                    trouve = true;
                                    im.addAncestorListener(new RequestFocusListener(true));
                                }
                            }
                        }
                        if (!trouve) {
                            toBeFocused.addAncestorListener(new RequestFocusListener(true));
                        }
                    } else if (event == Event.depile) {
                        // No target, or a table target, after a pop: the caller then puts focus on
                        // the table filter.
                        depileEtRien = true;
                    }
                    lf.init();
                }
                // The caret is moved to the start of the text.
                if (toBeFocused instanceof JTextComponent) {
                    ((JTextComponent) toBeFocused).setCaretPosition(0);
                }
                break;
            default:

                throw new AssertionError("granitos déconne");

        }
        return depileEtRien;
    }

    GLabelHtml getCroixAttente() {
        return ligneFixeBas.croixAttente;
    }

    public JLabel getSsl() {
        return ligneFixeBas.sslBloc;
    }

    GLabelHtml getTempsPasse() {
        return ligneFixeBas.tempsPasse;
    }

    /**
     * Height per line: the frame height minus (n + 1) gaps, divided by n lines, with n =
     * DbManager.nbLignes21.
     */
    double getHligne(int actualHframe) {
        return ((double) actualHframe - (interligne) * (DbManager.nbLignes21 + 1)) / (double) (DbManager.nbLignes21);
    }

    /**
     * Top y of a 1-based line: (ligne − 1)·(hauteurTf + interligne) + interligne, truncated to
     * int.
     */
    public int getYPosVue(int ligne) {
        double ret = (ligne - 1) * (hauteurTf + interligne) + interligne;
        return (int) ret;
    }

    public void toFirstPlan() {
        // Later, on the event thread, raises and repaints the window, then asks AppleScript to
        // activate the application where that engine exists.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                Vue.getInstance().toFront();
                Vue.getInstance().repaint();
                AppleScript("tell me to activate");
            }
        });
    }

    public void setTitle() {
        Controleur controleur = Controleur.getInstance();
        // Title parts: the prefix text, the user code, the first name, the upper-cased piece of
        // the name from Utils_04.substring(name, 1, 1), then the mac entry's label.
        super.setTitle(sGranitosPour + " " + controleur.systemInfos.utilisateur.getCdPers() + " " + controleur.systemInfos.utilisateur.getPrenomMef() + " " + Utils_04.substring(controleur.systemInfos.utilisateur.getNomClair(), 1, 1).toUpperCase() + ". - " + controleur.systemInfos.mac.getLib());
    }


    /**
     * empile and depile are the push and pop cases and pagine the paging case of activeContexte;
     * priseFocus comes from windowGainedFocus. activeContexteCurseur accepts only the last three.
     */
    public enum Event {empile, depile, priseFocus, pagine}

    ;

    /**
     * A jump code with its inclusive pixel range [debut, fin], measured from the left edge of
     * debrancheLib.
     */
    static class CaracLBas {
        final String code;
        final int debut;
        final int fin;

        public CaracLBas(String cde, int deb, int pFin) {
            code = cde;
            debut = deb;
            fin = pFin;
        }

        @Override
        public String toString() {
            return "code=" + code + ", debut=" + debut + ", fin=" + fin + '}';
        }
    }

    /**
     * Components of the last row and the positions a100_sizeAll computes for them; setBounds
     * places all of them on row DbManager.nbLignes21.
     */
    public class LigneConfirme {
        public final GLabelHtml confirmeL = new GLabelHtml("confirmer ?");
        public final Cb<IComboxable> debranche = new Cb<>(new ArrayList<IComboxable>(), Cb.MemeLargeur.Non);
        public final GLabelHtml debrancheLib = new GLabelHtml();
        public final GLabelHtml pf10 = new GLabelHtml();
        public final GLabelHtml pf11 = new GLabelHtml();
        public final GLabelHtml pageSur = new GLabelHtml();
        public Cb confirme = new Cb<>(new ArrayList<IComboxable>(), Cb.MemeLargeur.Non);
        int largeurConfirme;
        int largeurlConfirme;
        int largeurDebranche;
        int largeurF10;
        int largeurF11;
        int largeurPageSur;
        int colDeblibConfirme;
        int debDebranche;
        int debDebrancheLib;
        int debPageSur;
        int debF11;
        int debF10;

        private void setBounds(int taquetInitInContentPane, int largeurDebrancheL) {
            confirme.setBounds(taquetInitInContentPane, getYPosVue(DbManager.nbLignes21), largeurConfirme, (int) hauteurTf);
            confirmeL.setBounds(colDeblibConfirme, getYPosVue(DbManager.nbLignes21), largeurlConfirme, (int) hauteurTf);
            debranche.setBounds(debDebranche, getYPosVue(DbManager.nbLignes21), largeurDebranche, (int) hauteurTf);
            debrancheLib.setBounds(debDebrancheLib, getYPosVue(DbManager.nbLignes21), largeurDebrancheL, (int) hauteurTf);
            pf10.setBounds(debF10, getYPosVue(DbManager.nbLignes21), largeurF10, (int) hauteurTf);
            pf11.setBounds(debF11, getYPosVue(DbManager.nbLignes21), largeurF11, (int) hauteurTf);
            pageSur.setBounds(debPageSur, getYPosVue(DbManager.nbLignes21), largeurPageSur, (int) hauteurTf);
        }
    }

    public class LigneFixeBas {
        /**
         * Fixed width in pixels of the SSL block; the other block widths come from sizeFirst.
         */
        static final int largeur5e = 22;
        public final GLabelHtml macAddressBloc;
        public final GLabelHtml ipAddressBloc;
        /**
         * These initial texts size the blocks in sizeFirst before any real values are shown.
         */
        public final GLabelHtml javaVersionBloc = new GLabelHtml("1.7.0_79B");
        public final GLabelHtml dtlimBloc = new GLabelHtml("22/22/22");
        public final GLabelHtml databaseOuVersionBloc;
        final GLabelHtml croixAttente;
        final GLabelHtml tempsPasse;
        final GLabelHtml sslBloc = new GLabelHtml();
        final JPanel durationBloc = new JPanel(null);
        int hauteurBas;
        int largeur1e;
        int largeur2e;
        int largeur3e;
        int largeur4e;
        int largeur6e;

        public LigneFixeBas() {
            macAddressBloc = new GLabelHtml("AA-BB-CC-DD-EE-FF");
            ipAddressBloc = new GLabelHtml("192.168.333.333");
            // This block shows its tooltip through HyperLinkToolTip instead of the default
            // JToolTip.
            databaseOuVersionBloc = new GLabelHtml() {
                @Override
                public JToolTip createToolTip() { // give our own tooltip
                    JToolTip tip = new HyperLinkToolTip();
                    tip.setComponent(this);
                    return tip;
                }
            };

            croixAttente = new GLabelHtml(" X");
            tempsPasse = new GLabelHtml(" 00:00");
        }

        /**
         * Seven blocks sit side by side on the bar; dtlimBloc takes whatever width remains up to
         * newWidthPanelHaut.
         */
        private void setBounds(int newWidthPanelHaut, int newHauteurPanelHaut) {
            durationBloc.setBounds(0, newHauteurPanelHaut, largeur1e, hauteurBas);
            databaseOuVersionBloc.setBounds(largeur1e, newHauteurPanelHaut, largeur2e, hauteurBas);
            macAddressBloc.setBounds(largeur1e + largeur2e, newHauteurPanelHaut, largeur3e, hauteurBas);
            ipAddressBloc.setBounds(largeur1e + largeur2e + largeur3e, newHauteurPanelHaut, largeur4e, hauteurBas);
            sslBloc.setBounds(+largeur1e + largeur2e + largeur3e + largeur4e, newHauteurPanelHaut, largeur5e, hauteurBas);
            javaVersionBloc.setBounds(largeur1e + largeur2e + largeur3e + largeur4e + largeur5e, newHauteurPanelHaut, largeur6e, hauteurBas);
            int fin6e = largeur1e + largeur2e + largeur3e + largeur4e + largeur5e + largeur6e;
            dtlimBloc.setBounds(fin6e, newHauteurPanelHaut, newWidthPanelHaut - fin6e, hauteurBas);
        }

        private void sizeFirst() {
            //region durationBloc
            Vue vue = Vue.getInstance();

            Vue.this.ligneFixeBas.sslBloc.setName("TYP-CNX");

            // The IP text is set before measuring, so largeur4e fits the real address.
            Vue.this.ligneFixeBas.ipAddressBloc.setText(Controleur.getInstance().systemInfos.ipAddress);
            // cadre factice pour mesurer l'épaisseur de la bordure
            JFrame bidonFrame = new JFrame();
            // Packing makes the border insets readable; the frame is disposed right after and is
            // never shown.
            bidonFrame.setBounds(vue.getBounds());

            JPanel bidonPanel = new JPanel();
            Border bevelBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED);
            bidonPanel.setBorder(bevelBorder);
            bidonPanel.setBounds(0, 0, 50, 50);

            bidonFrame.add(bidonPanel);
            bidonFrame.pack();
            int thicknessBevelBorder = bidonPanel.getInsets().top;
            bidonFrame.dispose();

            Font basFont = Utils_04.granitosFontBottom.deriveFont(Font.PLAIN);
            Font basFontBold = Utils_04.granitosFontBottom.deriveFont(Font.BOLD);

            FontMetrics metricsBas = Vue.this.getFontMetrics(basFont);

            durationBloc.setBorder(bevelBorder);
            croixAttente.setFont(basFontBold);
            tempsPasse.setFont(basFont);

            // The bar's text height comes from the bold bar font size. Example: 12 pt gives 12.63,
            // truncated to 12, and with a 2 px border the bar is 16 px high.
            int hTfBas = (int) (basFontBold.getSize2D() / 0.95);
            hauteurBas = hTfBas + 2 * thicknessBevelBorder;

            //region largeurs
            int largeurCroixAttente = Generiques.largeur(metricsBas, croixAttente);
            int largeurTempsPasse = Generiques.largeur(metricsBas, tempsPasse);
            croixAttente.setBounds(0, thicknessBevelBorder, largeurCroixAttente, hTfBas);
            tempsPasse.setBounds(largeurCroixAttente, thicknessBevelBorder, largeurTempsPasse, hTfBas);
            durationBloc.add(croixAttente);
            croixAttente.setBackground(durationBloc.getBackground());
            croixAttente.setForeground(Color.black);
            durationBloc.add(tempsPasse);
            // First block width: the left border, the wait cross and the elapsed time.
            largeur1e = thicknessBevelBorder + largeurCroixAttente + largeurTempsPasse;
            //endregion largeurs

            //endregion durationBloc

            macAddressBloc.setBorder(bevelBorder);
            ipAddressBloc.setBorder(bevelBorder);
            dtlimBloc.setBorder(bevelBorder);
            databaseOuVersionBloc.setBorder(bevelBorder);
            javaVersionBloc.setBorder(bevelBorder);
            sslBloc.setBorder(bevelBorder);

            databaseOuVersionBloc.setFont(basFont);
            macAddressBloc.setFont(basFont);
            ipAddressBloc.setFont(basFont);
            javaVersionBloc.setFont(basFont);
            dtlimBloc.setFont(basFont);

            databaseOuVersionBloc.setHorizontalAlignment(JLabel.CENTER);
            macAddressBloc.setHorizontalAlignment(JLabel.CENTER);
            ipAddressBloc.setHorizontalAlignment(JLabel.CENTER);
            sslBloc.setHorizontalAlignment(JLabel.CENTER);
            javaVersionBloc.setHorizontalAlignment(JLabel.CENTER);
            dtlimBloc.setHorizontalAlignment(JLabel.RIGHT);

            // The database/version block is sized for 9 characters; the other blocks for their
            // current texts.
            largeur2e = Generiques.largeur(9, metricsBas, databaseOuVersionBloc);
            largeur3e = Generiques.largeur(metricsBas, macAddressBloc);
            largeur4e = Generiques.largeur(metricsBas, ipAddressBloc);
            largeur6e = Generiques.largeur(metricsBas, javaVersionBloc);
        }
    }

    /**
     * Global key hook: Alt, Ctrl and Shift+Ctrl presses, and their releases, are passed on to the
     * controller.
     */
    private static class MyDispatcher implements KeyEventDispatcher {

        /**
         * Set by any key press with Shift down, and cleared when Shift or Ctrl is released.
         */
        boolean shifted = false;

        @Override
        public boolean dispatchKeyEvent(KeyEvent e) {

            if (e.getID() == KeyEvent.KEY_PRESSED) {

                if (e.isShiftDown()) {
                    shifted = true;
                }
                // AltGr is tested first, so an AltGr press never reaches the Alt or Ctrl branches.
                if (e.isAltGraphDown()) {
                    // AltGr : rien à faire
                } else if (e.isAltDown()) {
                    Controleur.getInstance().actionAlt();
                } else if (e.isControlDown() && !shifted) {
                    Controleur.getInstance().actionCtrl();
                } else if (e.isControlDown() && shifted) {
                    Controleur.getInstance().actionShiftCtrl();
                }
            }
            if (e.getID() == KeyEvent.KEY_RELEASED) {

                if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                    shifted = false;
                    Controleur.getInstance().actionShiftCtrlRelease();
                }

                if (e.getKeyCode() == KeyEvent.VK_ALT_GRAPH) {
                    Controleur.getInstance().actionAltRelease();
                } else if (e.getKeyCode() == KeyEvent.VK_ALT) {
                    Controleur.getInstance().actionAltRelease();
                } else if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
                    // Releasing Ctrl ends both the Ctrl state and the Shift+Ctrl state.
                    shifted = false;
                    Controleur.getInstance().actionCtrlReleased();
                    Controleur.getInstance().actionShiftCtrlRelease();
                }
            }

            // Returning false lets the event continue to the focused component.
            return false;

        }
    }


}
