package a_main_02;

import a04_main.IComboxable;
import a04_main.Utils_04;

import b_table_02.GTb;

import c_actions_02.ActionDirection;
import c_actions_02.ActionEnter;
import c_actions_02.ActionTab_Up_Down;

import torletix.MyOwnFocusTraversalPolicy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.ComposantsModel;
import melvazo.Generiques;
import melvazo.I_Manipulator;
import melvazo.I_TablableInterro;

/**
 * Composant Combo avec quelques ajouts :
 * un genre de substitution d enumeration
 * on peut recuperer le code en plus du toString Composant Combo
 * <p>
 * Une sorte de substitution d enumeration, on peut recuperer le code en plus du toString
 */

public class Cb<U extends IComboxable> extends JComboBox implements I_Manipulator, I_TablableInterro {

    private static final Logger logger = LogManager.getLogger(Cb.class.getName());

    /**
     * Si Non, la largeur s adapte a la largeur preferee du combo
     */
    private final MemeLargeur memeLargeur;

    private static final Border defaultBorder = BorderFactory.createLineBorder(Color.GRAY, 1);

    private static final Border redBorder = BorderFactory.createLineBorder(Color.RED, 2);

    /**
     * Texte le plus long, pour dimensionner le champ
     */
    private String textMax = "";
    public String helpId = null;

    public MouseListener[] storedMouseListeners;

    public MouseListener[] storeButtonListener;

    /**
     * Largeur et debut du champ
     */
    public int largeur, debut;

    /**
     * La table contenant ce champ, null si hors table
     */
    public GTb table;

    /**
     * Pour mettre en surbrillance
     */
    public Color couleur;

    /**
     * la ligne,colonne = le contexte de cette cellule
     */
    int ligne, col;

    /**
     * Est ce un champ donne = tous sauf les textes caches
     */
    boolean isDonnee;

    private String initText;

    private boolean autoComplete;

    private JList popupJList;

    private JScrollBar popupScrollBar;

    private String newCode;

    private boolean curseur;

    /**
     * Quand est en cours de layout (validate) alors ne pas toucher a la largeur
     * qui
     * a ete calculee suivant la largeur de la fenetre
     */
    private boolean layingOut = false;

    /**
     * Computes textMax, the text used for the preferred width: the longest item text plus trailing
     * blanks, or textMin "X" characters when that is longer. For example, a single item "ab" with
     * textMin 8 gives "XXXXXXXX".
     */
    public Cb(List<U> liste, int textMin, MemeLargeur lMemeLargeur) {
        this(lMemeLargeur);
        // We need to obtain the maximum text length value of our combobox.
        // In other words: find the longest item in the list:

        U element;
        for (IComboxable comboxable : liste) {
            element = (U) comboxable;
            if ((element.toStringForCombo() + "   ").length() > textMax.length()) {
                textMax = element.toStringForCombo() + "   ";
            }
        }
        // si on impose x caracteres min
        StringBuilder tf50 = new StringBuilder();
        for (int i = 0; i < textMin; i++) {
            tf50.append("X");
        }
        // si la larguer la plus grande est plus petite que le ombre
        // de caractere rentre en argument
        if (textMax.length() < tf50.toString().length()) {
            textMax = tf50.toString();
        }

        // The model is built from an array snapshot of liste, so later changes to liste are not
        // seen by the combo.
        setModel(new DefaultComboBoxModel<>(liste.toArray()));
    }

    public Cb(List<U> liste) {
        this(liste, 0, MemeLargeur.Oui);
    }

    public Cb(List<U> liste, int textMin) {
        this(liste, textMin, MemeLargeur.Oui);
    }

    public Cb(List<U> liste, MemeLargeur lMemeLargeur) {
        this(liste, 0, lMemeLargeur);
    }

    public Cb() {
        this(MemeLargeur.Oui);
    }

    public Cb(MemeLargeur lMemeLargeur) {
        this(lMemeLargeur, null, -1, -1);
    }

    /**
     * Creation d un Cb, dans une table ou non (lTbl null)
     *
     * @param lMemeLargeur
     * @param lTbl
     * @param lLig
     * @param lCol
     */
    public Cb(final MemeLargeur lMemeLargeur, final GTb lTbl, int lLig, int lCol) {

        super();

        this.memeLargeur = lMemeLargeur;

        this.table = lTbl;
        this.ligne = lLig;
        this.col = lCol;

        // supprimer le bouton a &gt; sans enlever la souris
        setUI(new BasicComboBoxUI() {
            @Override
            protected JButton createArrowButton() {
                return new JButton() {
                    @Override
                    public int getWidth() {
                        return 0;
                    }
                };
            }
        });

        // Rendu sans gras, avec un blanc devant
        setRenderer(new BasicComboBoxRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list,
                                                          Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {

                super.getListCellRendererComponent(list, value, index,
                        isSelected, cellHasFocus);

                if (value instanceof IComboxable) {

                    // un blanc devant
                    setText(" " + ((IComboxable) value).toStringForCombo());
                }

                setFont(getFont().deriveFont(Font.PLAIN));

                return this;
            }
        });

        // Gestion de l autocompletion
        // le listener pour recuperer les objets cachés comme l adjustement
        addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // Clearing popupJList stops select() from scrolling a list that is no longer
                // shown.
                popupJList = null;
            }

            // The popup list and its scroll bar are taken from accessible child 0 so select() can
            // scroll the open list. The scroll bar gets a preferred width of 0: it is hidden but
            // can still be moved by setValue.
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

                Cb comboBox = (Cb) e.getSource();

                Object child = comboBox.getAccessibleContext()
                        .getAccessibleChild(0);
                if (child instanceof BasicComboPopup) {
                    popupJList = ((BasicComboPopup) child).getList();
                }
                Object popup = comboBox.getUI().getAccessibleChild(comboBox, 0);
                Component c = ((Container) popup).getComponent(0);
                if (c instanceof JScrollPane) {
                    JScrollPane popupScrollpane = (JScrollPane) c;
                    popupScrollBar = popupScrollpane.getVerticalScrollBar();
                    Dimension scrollBarDim = new Dimension(0,
                            popupScrollBar.getPreferredSize().height);
                    popupScrollBar.setPreferredSize(scrollBarDim);
                }

                // Autocompletion runs only when it was enabled through setEdtr.
                if (!autoComplete) {
                    return;
                }

                // si rien de saisi, pas de selection
                if (Utils_04.isBlank(comboBox.getCurrentCode())) {
                    // This clear is queued before the select below, so a blank field opens the
                    // popup with nothing highlighted.
                    Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {

                        @Override
                        public void run() {

                            comboBox.setSelectedIndex(-1);
                        }
                    });
                }
                Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {

                    @Override
                    public void run() {
                        select(getEdtr());
                    }
                });
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                popupJList = null;
            }
        });

        // fin autocompletion
        setMaximumRowCount(16);

        setBorder(defaultBorder);

        InputMap inputMapWhenFocused = getInputMap(JComponent.WHEN_FOCUSED);
        InputMap inputMapWhenAncestorOfFocusedComponent = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Binding the arrows in both maps makes them work when focus is in the editor field, which
        // is a child of the combo, as well as on the combo itself.
        String sActionFlecheGauche = "sActionFlecheGauche";
        inputMapWhenFocused.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false), sActionFlecheGauche);
        inputMapWhenAncestorOfFocusedComponent.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false), sActionFlecheGauche);
        getActionMap().put(sActionFlecheGauche, ActionDirection.FlecheGaucheAbstractAction.getInstance());

        String sActionFlecheDroite = "sActionFlecheDroite";
        inputMapWhenFocused.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false), sActionFlecheDroite);
        inputMapWhenAncestorOfFocusedComponent.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false), sActionFlecheDroite);
        getActionMap().put(sActionFlecheDroite, ActionDirection.FlecheDroiteAbstractAction.getInstance());

        // "enter" dans toute la fenetre
        inputMapWhenFocused.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "enter");
        inputMapWhenAncestorOfFocusedComponent.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "enter");
        // Uses lTbl as it was at construction, not the table field, so assigning table later does
        // not change where Enter moves.
        getActionMap().put("enter", new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                if (lTbl == null) {
                    ActionEnter.nextLine();
                } else {
                    lTbl.bouge(GTb.Direction.NEXT_ROW);
                }
            }
        });
        // desactiver page haut, page bas et debut

        InputMap inputMap = getInputMap(JComponent.WHEN_FOCUSED);
        // "none" has no entry in the action map, so this mapping hides the combo's default binding
        // and the key does nothing.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false),
                "none");
        inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false),
                "none");

        inputMap = getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false),
                "none");
        inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false),
                "none");

        inputMap = getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "none");
        inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "none");

        // pas de F4 dans l editeur
        ((JTextField) getEditor().getEditorComponent()).getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false), "none");
        ((JTextField) getEditor().getEditorComponent()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false), "none");

        // monte baisse
        new ActionTab_Up_Down(this, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        new ActionTab_Up_Down(this, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
    }

    /**
     * Creation d un Cb avec sa liste, dans une table ou non (lTbl null)
     *
     * @param liste
     * @param lTbl
     * @param lLig
     * @param lCol
     * @param lMemeLargeur
     */
    public Cb(List<U> liste, final GTb lTbl, int lLig, int lCol, MemeLargeur lMemeLargeur) {

        this(lMemeLargeur, lTbl, lLig, lCol);

        setModel(new DefaultComboBoxModel(liste.toArray()));
    }

    public void setInitText(String text) {
        this.initText = text;
    }

    // //////////////////////////////////////////////
    // Implementation interface
    // //////////////////////////////////////////////

    @Override
    public void i_man_setAndMemoText(String txt) {
        // initText is the reference text for change() and toBeGreen(), so it must be stored before
        // the text is applied.
        initText = txt;
        i_man_setTextOuCode(txt);
    }

    public boolean isNotBlanc() {
        return !isBlanc();
    }

    public boolean isBlanc() {
        return Utils_04.isBlank(getCurrentCode());
    }

    @Override
    public int i_man_largeur() {
        return largeur;
    }

    @Override
    public int fin() {
        return debut + largeur;
    }

    @Override
    public int i_man_debut() {
        return debut;
    }

    // //////////////////////////////////////////////
    // Fin de implementation interface
    // //////////////////////////////////////////////

    /**
     * Largeur du texte le plus long
     */
    public int getPreferredWidth(FontMetrics metrics) {
        return metrics.stringWidth(this.textMax);
    }

    @Override
    public void doLayout() {
        // While super.doLayout() runs, getSize() returns the real size. The finally block resets
        // the flag even when the layout throws.
        try {
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /**
     * permet d'avoir le MEME AFFICHAGE suivant l'utilisation de autres classes derivees
     */
    @Override
    public Dimension getSize() {

        // With MemeLargeur.Non and outside layout, the reported width is at least the preferred
        // width plus one "W". For example, a preferred width of 120 and a "W" of 11 give at least
        // 131.
        Dimension dim = super.getSize();
        int toAd = getFontMetrics(getFont()).stringWidth("W");

        if (!layingOut && memeLargeur == MemeLargeur.Non) {
            dim.width = Math.max(dim.width, getPreferredSize().width + toAd);
        }

        return dim;
    }

    /**
     * The prefix is the text before the caret, or the whole text when the caret is at 0. It is
     * matched case-sensitively with startsWith against the codes, and the first match wins. If
     * reading the text fails, the prefix stays "" and nothing is selected.
     */
    private void select(Tf inputField) {

        int caretPos = inputField.getCaretPosition();
        String prefixe = "";
        try {

            prefixe = inputField.getText(0, caretPos);
            // curseur en zero : on prend tout le texte
            if (caretPos == 0) {
                prefixe = inputField.getText();
            }

        } catch (Exception e) {
            logger.info(e);
        }
        if (Utils_04.isBlank(prefixe)) {
            return;
        }

        String element;
        for (int i = 0; i < this.getItemCount(); i++) {

            element = getCodeAt(i);
            if ((element != null) && element.startsWith(prefixe)) {

                // popup fermee : pas de focus suivant pendant la selection
                if (!this.isPopupVisible()) {
                    // While the popup is closed, selecting an item must not move focus to the next
                    // field. The flag is cleared again once the match is applied.
                    inputField.nichtFocusNext = true;
                }

                this.setSelectedIndex(i);

                // faire defiler la liste jusqu a l element
                if (popupJList != null) {

                    Rectangle cellBounds = popupJList.getCellBounds(i, i);
                    // Scrolls so that the matched cell starts at the top of the visible list.
                    popupScrollBar.setValue(cellBounds.y);
                }

                inputField.setText(element);

                // Selects the completed part so that further typing replaces it. For example, with
                // "AB" typed (caret 2) and code "ABCD", the text becomes "ABCD" with characters 2
                // to 4 selected. When the caret is at the column limit, the whole field is
                // selected instead.
                if (caretPos + 1 > inputField.getColumns()) {
                    inputField.setCaretPosition(inputField.getColumns());
                    inputField.moveCaretPosition(0);
                } else {
                    inputField.setCaretPosition(element.length());
                    inputField.moveCaretPosition(caretPos);
                }
                inputField.nichtFocusNext = false;
                return;
            }
            // This runs for every item that does not match, so a one-column field always ends with
            // its caret at 0.
            if (inputField.getColumns() == 1) {
                inputField.setCaretPosition(0);
            }
        }
    }

    /**
     * The key listener is added only when autoComplete is already true, which is why setEdtr sets
     * the flag before calling this. Each such call adds another listener.
     */
    public void setEditor(ComboBoxEditor lEdtr) {
        super.setEditor(lEdtr);
        if (lEdtr == null) {
            return;
        }
        if (!autoComplete) {
            return;
        }
        final Tf inputField = getEdtr();

        inputField.addKeyListener(new KeyAdapter() {

            boolean pressed = false;

            public void keyTyped(KeyEvent ev) {
                // pressed is set only by keyTyped, so keys that produce no character, such as
                // arrows, never start a selection.
                pressed = true;
            }

            /**
             * on utilise release, quand on l utilise directement c un peu
             * casse-gueule pour le caretPosition
             */
            public void keyReleased(KeyEvent ev) {

                char key = ev.getKeyChar();
                if (pressed) {
                    pressed = false;
                    // seulement alphanumerique ou espace
                    if (Character.isLetterOrDigit(key)
                            || Character.isSpaceChar(key)) {

                        Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {

                            public void run() {
                                select(inputField);
                            }
                        });
                    }
                }
                pressed = false;
            }
        });
    }

    public void setModelG(List<U> aModel) {
        super.setModel(new DefaultComboBoxModel<>(aModel.toArray()));
    }

    public U getSelected() {
        return (U) getSelectedItem();
    }

    /**
     * renvoit l objet dont le code correspond au code saisi
     *
     * @return
     */
    public U getSaisi() {
        // on teste, si saisi, d apres le code
        String sCode = getCurrentCode();
        for (int i = 0; i < getModel().getSize(); i++) {
            if (sCode.equalsIgnoreCase(getCodeAt(i))) {
                return (U) getModel().getElementAt(i);
            }
        }
        return null;
    }

    /**
     * Le code courant si editable, sinon le toString de la selection
     */
    @Override
    public String i_man_getCurrentText() {

        // When not editable and nothing is selected, this returns null.
        if (isEditable()) {
            return getCurrentCode();
        } else {
            Object selection = getSelectedItem();
            if (selection != null) {
                return selection.toString();
            } else {
                return null;
            }
        }
    }

    @Override
    public void i_man_textOuCodePrepare(String code) {
        newCode = code;
    }

    public boolean contientPas(String code) {

        return getIndexOfCode(code) == -1;
    }

    /**
     * Code = IComboxable.getCodeForCombo(), sans tenir compte de la casse
     *
     * @param code
     * @return l index, -1 si absent
     */
    public int getIndexOfCode(String code) {
        // code must not be null. Codes are compared ignoring case, and the first match wins.
        int ret = -1;

        for (int i = 0; i < getModel().getSize(); i++) {

            if (code.equalsIgnoreCase(getCodeAt(i))) {
                return i;
            }
        }

        return ret;
    }

    /**
     *
     * @param i
     * @return le code de celle et null si inexistant
     */
    public String getCodeAt(int i) {

        // Returns null past the end of the model. Every item must implement IComboxable, or the
        // cast fails.
        if (i > getModel().getSize() - 1) {
            return null;
        }
        return ((IComboxable) getModel().getElementAt(i)).getCodeForCombo();
    }

    /**
     * ca remplace un select
     */
    @Override
    public void i_man_setTextOuCode(String code) {
        // A null code is treated as "". When editable, the text is put in the editor without being
        // matched against the items.
        if (code == null) {
            code = "";
        }
        if (isEditable()) {
            (getEdtr()).setText(code);
            return;
        }
        for (int i = 0; i < getModel().getSize(); i++) {
            if (code.equalsIgnoreCase(getCodeAt(i))) {
                setSelectedIndex(i);
                return;
            }
        }

        // An unknown code falls back to the first item. An empty model leaves the selection
        // unchanged.
        if (getModel().getSize() > 0) {
            setSelectedIndex(0);
        }
    }

    @Override
    public Color getBackground() {
        // When editable, the visible colour is the editor's, so that colour is reported.
        if (isEditable()) {
            Tf ret = (Tf) (getEditor().getEditorComponent());
            if (ret != null) {
                return ret.getBackground();
            }
        }
        return super.getBackground();
    }

    @Override
    public void setBackground(Color background) {
        // background must not be null. Only RED is remembered in couleur, so getEdtr() and
        // i_man_a100_applique() can apply it again. Any other colour clears it.
        if (background.equals(Color.RED)) {
            couleur = Color.RED;
        } else {
            couleur = null;
        }
        if (getEdtr() == null) {
            super.setBackground(background);
        } else {
            (getEdtr()).setBackground(background);
        }
    }

    /**
     * This has a side effect: outside a table, every call recolours the editor. couleur wins, then
     * GREEN when the value changed, otherwise the uneditable colour. The editor component must be
     * a Tf. Returns null when not editable.
     */
    public Tf getEdtr() {
        if (isEditable()) {
            Tf ret = (Tf) (getEditor().getEditorComponent());
            if (table == null) {
                if (couleur != null) {
                    ret.setBackground(couleur);
                } else if (change()) {
                    ret.setBackground(Color.GREEN);
                } else {
                    ret.setBackground(Tf.COLOR_JTF_UNEDITABLE);
                }
            }
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Rend le Cb editable avec cet editeur
     *
     * @param lEdtr
     * @param lAutoC autocompletion
     */
    public void setEdtr(ComboBoxEditor lEdtr, boolean lAutoC) {

        // Order matters here: setEditor reads autoComplete, and i_man_setTextOuCode needs the
        // combo to be editable to clear the editor.
        autoComplete = lAutoC;
        setEditor(lEdtr);
        setEditable(true);
        i_man_setTextOuCode("");
    }

    /**
     * @return le code de l element saisi ou selectionne
     */
    public String getCurrentCode() {

        Object valeur;

        // The editor item is a String while the user types, and an IComboxable once an item is
        // picked.
        if (isEditable()) {
            valeur = (getEditor()).getItem();
        } else {

            valeur = getSelectedItem();
        }

        if (valeur instanceof IComboxable) {

            return ((IComboxable) valeur).getCodeForCombo();

        } else if (valeur instanceof String) {

            return valeur.toString();

        } else if (valeur == null) {

            return "";

        } else {

            // Any other value gives a marker text rather than null.
            String ret = getName() + " not icomboxable";
            System.out.println(ret);
            return ret;
        }
    }

    @Override
    public void i_man_prepareCouleur(Color pCouleur) {
        couleur = pCouleur;
    }

    @Override
    public void i_man_a010_setField_EtatInit() {
        if (isPopupVisible()) {
            hidePopup();
        }

        couleur = null;
        curseur = false;
        newCode = null;
    }

    @Override
    public void i_man_bloquerToutDeSuite() {
        Generiques.bloquer(this);
    }

    @Override
    public void i_man_bloquerToutDeSuiteDebloque() {
        Generiques.debloquer(this);
    }

    @Override
    public void i_man_focusPrepare() {
        curseur = true;
    }

    @Override
    public void i_man_focusToutDeSuite() {

        MyOwnFocusTraversalPolicy.curseurDebut(this);

        // Focus is requested only when the editor does not already hold it.
        Component comp = ComposantsModel.actualFocused();
        if ((comp == null) || (comp != getEdtr())) {
            this.requestFocusInWindow();
        }
    }

    @Override
    public boolean toBeGreen() {
        // Never green inside a table, or for a field that is not editable, not focusable or not
        // data.
        if (!isEditable() || !isFocusable() || (getTb() != null) || !isDonnee) {
            return false;
        }

        // pas vert si toujours vide
        String txt = this.getCurrentCode();
        // Green means the current code differs from initText, unless both are blank. For example,
        // initText "A" with an empty field is green, while "" with "" is not.
        if ((!Utils_04.isBlank(initText)) || (!Utils_04.isBlank(txt))) {
            return !txt.equals(initText);
        }

        return false;
    }

    @Override
    public void i_man_a100_applique() {

        // The prepared code is applied only when it differs from the current code, ignoring case.
        // This avoids reselecting the same item.
        if ((newCode != null) && !newCode.equalsIgnoreCase(this.getCurrentCode())) {
            i_man_setTextOuCode(newCode);
        }
        if (curseur) {
            MyOwnFocusTraversalPolicy.curseurDebut(this);
            this.requestFocusInWindow();
        }

        // Red goes to the editor's background when editable, and to a thick border otherwise,
        // because a non-editable combo has no editor to colour.
        if ((couleur != null) && couleur.equals(Color.RED)) {
            if (isEditable()) {
                getEditor().getEditorComponent()
                        .setBackground(Color.RED);
            } else {
                setBorder(redBorder);
            }
        } else {

            // Soit on utilise UNEDITABLE des Tf si le champ n est plus editable
            // soit EDITABLE si on vient de le cocher
            boolean trouve = false;
            if (isEditable() && (getTb() == null)) {
                trouve = change();
            }
            Color newC;

            if (isEditable() && isFocusable()) {
                if (trouve) {
                    newC = Color.GREEN;
                } else {
                    newC = Tf.COLOR_JTF_UNEDITABLE;
                }
            } else {
                newC = Tf.COLOR_JTF_UNEDITABLE;
            }
            Generiques.setFieldCouleurInit(this, newC);
            // The border is reset only when it is the red border set above. Any other border is
            // kept.
            if (getBorder() == redBorder) {
                setBorder(defaultBorder);
            }
        }
    }

    /**
     * Ne doit pas etre VERT si le champ a TOUJOURS été vide
     *
     * @return
     */
    boolean change() {

        // This follows the same rule as toBeGreen() without the editable and table checks: a field
        // that was always empty never counts as changed.
        if (isDonnee) {
            String txt = this.getCurrentCode();
            if (!Utils_04.isBlank(initText) || !Utils_04.isBlank(txt)) {
                return !txt.equals(initText);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getHelpId() {
        return helpId;
    }

    @Override
    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    @Override
    public int getColumns() {
        Tf gtf = getEdtr();
        if (gtf != null) {
            return gtf.getColumns();
        }
        return 0;
    }

    @Override
    public Color getBaseCouleurEditable() {
        return null;
    }

    @Override
    public Color getBaseCouleurUnEditable() {

        return null;
    }

    @Override
    public void setDonneeTrue() {

        isDonnee = true;
    }

    @Override
    public int getCaretPosition() {

        // Always 0 for a combo. The caret of the editor is not reported.
        return 0;
    }

    @Override
    public void setCaretPosition(int pos) {

        Tf gtf = getEdtr();
        if (gtf != null) {
            gtf.setCaretPosition(pos);
        }
    }

    /**
     * Enlève le texte volontairement sans y toucher dans la procedure d'effacement générique
     */
    @Override
    public void i_man_texteEfface() {
        if (isEditable) {
            Component editeur = getEditor().getEditorComponent();
            if (editeur instanceof JTextComponent) {
                JTextComponent champTexte = (JTextComponent) editeur;
                champTexte.setText("");
            }
        }

        // Resetting initText to "" means an emptied field does not count as changed.
        initText = "";
        newCode = null;
    }

    // //////////////////////////////////////////////
    // Table interro, ces methodes ne sont
    // utilisees que quand gtb n est pas null
    // //////////////////////////////////////////////
    @Override
    public GTb getTb() {

        return table;
    }

    /**
     * @return le point de la cellule
     */
    @Override
    public Point getPoint() {

        // x is the column and y is the row.
        return new Point(col, ligne);
    }

    /**
     * recoit la largeur maximal possible
     */
    @Override
    public void setLargeur(FontMetrics metrics) {

        if ( getEdtr() != null) {
            // The 2 pixels are added as margin. Without an editor, the width comes from textMax.
            largeur = Generiques.largeur(metrics, getEdtr()) + 2;
        } else {
            largeur = getPreferredWidth(metrics);
        }
    }

    /**
     * Pas de menu contextuel pour un Cb
     */
    @Override
    public void addContextMenuMouseListener(Font fonte) {

    }

    @Override
    public void setDebut(int i) {
        debut = i;
    }

    /**
     * @param len
     * @param fontMetrics
     */
    public void setLargeur(int len, FontMetrics fontMetrics) {
        largeur = Generiques.largeur(len, fontMetrics, getEdtr()) + 2;
    }

    public enum MemeLargeur {Oui, Non}

    ;
}
