/*
 * Wraps a line-wrapping GJTextArea in a GScrollPane and exposes it through I_Manipulator, so it
 * can be driven like the other fields. Updates follow a prepare-then-apply order.
 * i_man_textOuCodePrepare, i_man_prepareCouleur and i_man_focusPrepare only record newText,
 * couleur and curseur, and i_man_a100_applique applies them. initText holds the reference value:
 * an editable area whose right-trimmed text differs from it is treated as changed and coloured
 * green.
 */
package b_table_02.c_vue;

import a04_main.Utils_04;

import a_main_02.GJTextArea;
import a_main_02.Tf;

import torletix.ContextMenuMouseListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.Generiques;
import melvazo.I_Manipulator;

public class GContainerTextArea extends GContainer implements I_Manipulator {
    @SuppressWarnings("unused")
    static final Logger logger = LogManager.getLogger(GContainerTextArea.class.getName());
    public final GJTextArea jta;
    public String helpId = null;
    public int largeur;
    public int debut;
    /**
     * Pending text that i_man_a100_applique writes into the area when it differs from the shown
     * text.
     */
    private String newText;
    /**
     * Reference value that toBeGreen and i_man_a100_applique compare against.
     */
    private String initText;
    /**
     * Colour waiting to be applied; null means choose from the changed state.
     */
    private Color couleur = null;
    private boolean curseur = false;

    /*********************
     * GContainerTextArea
     ******************************/
    public GContainerTextArea(int visibleRows, int length) {
        super(visibleRows);

        jta = new GJTextArea(length);

        // Works before sp exists because jta is already built.
        this.setText("");
        jta.setLineWrap(true);
        // sp must be set before super.init so init configures it.
        sp = new GScrollPane(jta);
        super.init();
        this.add(sp);

    }

    @Override
    public Color getBackground() {
        // Falls back to the panel's own background while jta is not yet assigned.
        if (jta != null) {
            return jta.getBackground();
        } else {
            return super.getBackground();
        }
    }

    /******************
     * isBlanc
     ***********************************/
    @Override
    public boolean isBlanc() {
        return Utils_04.isBlank(i_man_getCurrentText());
    }

    @Override
    public boolean isNotBlanc() {
        return !isBlanc();
    }

    /*******************
     * setDebut
     **********************************/
    @Override
    public void setDebut(int debut) {
        this.debut = debut;
    }

    /***************
     * setFont
     ****************************/
    @Override
    public void setFont(Font fonte) {
        super.setFont(fonte);
        // Same guard: while jta is unassigned only the panel's font is set.
        if (jta == null) {
            return;
        }
        jta.setFont(fonte);

    }

    /************************
     * setInitText
     *****************************/
    @Override
    public void setInitText(String init) {
        this.initText = init;

    }

    /************************
     * setText
     *****************************/
    public void setText(String text) {
        // The caret is moved back to the start, and newText is aligned so a later apply does not
        // rewrite the text.
        jta.setText(text);
        if (jta.getCaretPosition() > 0) {
            jta.setCaretPosition(0);
        }
        this.newText = text;
    }

    /********************
     * addContextMenuMouseListener
     *******************************/
    @Override
    public void addContextMenuMouseListener(Font fonte) {
        // Any existing context-menu listener is removed before one with a plain copy of the font
        // is added.
        for (final MouseListener ml : jta.getMouseListeners()) {
            if (ml instanceof ContextMenuMouseListener) {
                jta.removeMouseListener(ml);
            }
        }
        Font newF;
        if (fonte == null) {
            newF = null;
        } else {
            newF = fonte.deriveFont(Font.PLAIN);
        }
        jta.addMouseListener(new ContextMenuMouseListener(newF));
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
        return this.jta.length;
    }

    @Override
    public Color getBaseCouleurEditable() {
        return Tf.COLOR_JTF_EDITABLE;
    }

    @Override
    public void i_man_setAndMemoText(String txt) {
        // Sets reference and shown text together, so toBeGreen is false right after.
        this.initText = txt;
        this.setText(txt);

    }

    @Override
    public Color getBaseCouleurUnEditable() {
        return Tf.COLOR_JTF_UNEDITABLE;
    }

    /************************
     * setDonneeTrue
     *****************************/
    @Override
    public void setDonneeTrue() {

    }

    /******************
     * isEditable
     ***********************************/
    @Override
    public boolean isEditable() {
        return jta.isEditable();
    }

    public void setEditable(boolean setEd) {

        jta.setEditable(setEd);
    }

    @Override
    public int getCaretPosition() {
        return jta.getCaretPosition();
    }

    /*****************************
     * setCaretPosition
     *********************************/
    @Override
    public void setCaretPosition(int pos) {
        jta.setCaretPosition(pos);
    }

    /******************************
     * i_man_texteEfface
     **********************************/
    @Override
    public void i_man_texteEfface() {
        // Clears both the shown text and the reference value.
        i_man_setAndMemoText("");

    }

    @Override
    public int i_man_largeur() {
        return this.largeur;
    }

    /******************************
     * i_man_debut
     *********************************/
    @Override
    public int i_man_debut() {
        return this.debut;
    }

    @Override
    public int fin() {
        // End position as start plus width; debut 5 and largeur 10 give 15.
        return this.debut + this.largeur;
    }


    /*************************************
     * i_man_textOuCodePrepare
     ********************************/
    @Override
    public void i_man_textOuCodePrepare(String text) {
        this.newText = text;

    }

    /*************
     * i_man_setTextOuCode
     ************************************/
    @Override
    public void i_man_setTextOuCode(String text) {
        // Text and caret are changed only when the new text differs from the current one.
        if (jta.getText().compareTo(text) != 0) {
            jta.setText(text);
            jta.setCaretPosition(0);
            this.newText = text;
        }
    }

    /******************
     * i_man_getCurrentText
     ***********************************/
    @Override
    public String i_man_getCurrentText() {
        return jta.getText();
    }

    /*********
     * i_man_prepareCouleur
     ************************************/
    @Override
    public void i_man_prepareCouleur(Color pCouleur) {
        this.couleur = pCouleur;
    }

    /**********
     * i_man_a010_setField_EtatInit
     **********/
    @Override
    public void i_man_a010_setField_EtatInit() {
        // Drops any pending colour and focus, and makes the current text the pending text so the
        // next apply leaves it as is.
        couleur = null;
        curseur = false;
        this.newText = jta.getText();
    }

    /*******************
     * i_man_bloquerToutDeSuite
     **********************************/
    @Override
    public void i_man_bloquerToutDeSuite() {
        Generiques.bloquer(jta);

    }

    /*******************
     * i_man_bloquerToutDeSuiteDebloque
     **********************************/
    @Override
    public void i_man_bloquerToutDeSuiteDebloque() {
        Generiques.debloquer(jta);
    }

    @Override
    public void i_man_focusPrepare() {
        this.curseur = true;

    }

    @Override
    public void i_man_focusToutDeSuite() {
        jta.setCaretPosition(0);
        // Focus goes to jta, as in i_man_a100_applique.
        jta.requestFocusInWindow();
    }


    /*****************************
     * toBeGreen
     *********************************/
    @Override
    public boolean toBeGreen() {
        // True only when editable and the text differs from initText. Both blank counts as equal,
        // as do texts equal after right-trim: "AB  " against "AB" is false, "AC" against "AB" is
        // true.
        if (jta.isEditable()) {
            boolean trouve = false;
            final String txt = jta.getText();
            if ((Utils_04.isBlank(initText) && Utils_04.isBlank(txt))
                    || (Utils_04.rTrim(txt).equals(Utils_04.rTrim(initText)))) {
                // rien
            } else {
                trouve = true;
            }
            return trouve;
        }
        return false;
    }

    /*****************
     * i_man_a100_applique ****************************/
    @Override
    public void i_man_a100_applique() {

        // Pending text is applied only if it differs from what is shown.
        if ((newText != null) && (jta.getText().compareTo(newText) != 0)) {
            i_man_setTextOuCode(newText);
        }

        if (curseur) {
            jta.setCaretPosition(0);
            jta.requestFocusInWindow();
        }
        // An explicit pending colour wins and is not cleared here; it stays until
        // i_man_a010_setField_EtatInit resets it.
        if (couleur != null) {
            jta.setBackground(couleur);
        } else {

            if (jta.isEditable()) {
                boolean trouve = false;
                final String txt = jta.getText();
                if ((Utils_04.isBlank(initText) && Utils_04.isBlank(txt))
                        || (Utils_04.rTrim(txt).equals(Utils_04.rTrim(initText)))) {
                    // rien
                } else {
                    trouve = true;
                }
                if (trouve) {
                    Generiques.setFieldCouleurInit(jta, Color.GREEN);
                } else {
                    Generiques.setFieldCouleurInit(jta, Tf.COLOR_JTF_UNEDITABLE);
                }
            } else {
                // Non-editable areas always get the uneditable colour.
                Generiques.setFieldCouleurInit(jta, Tf.COLOR_JTF_UNEDITABLE);
            }
        }
    }

    @Override
    public void setLargeur(FontMetrics metrics) {

    }

    /******************
     * setFontEtListener ***********************************/

    public void setFontEtListener(Font fonte) {
        // Sets the font first, so the context menu gets the same font.
        setFont(fonte);
        addContextMenuMouseListener(fonte);
    }

}
