package a_main_02;

import a04_main.Utils_04;

import torletix.ContextMenuMouseListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import melvazo.ComposantsModel;
import melvazo.Generiques;
import melvazo.I_Manipulator;

/**
 * JLabel non editable pouvant afficher du html.<br>
 * Opaque si permanentColor est != null, sinon sans opacite<br>
 */
public class GLabelHtml extends JLabel implements I_Manipulator
{

	/* ===================================================================================
	 * STATIC/MODELE
	 * =============================== */
	/* =================================================================================== */
	static final JTextField JTF_MODELE = new JTextField();

	/* =================================================================================== */

	public static String toHtml(String text) {
		// nowrap keeps the label on one line. The text is inserted as is, so markup inside it is
		// rendered. E.g. "a b" gives <html><span style="white-space: nowrap;">a b</span></html>.
		return "<html>"
				+ "<span style=\"white-space: nowrap;\">" + text + "</span>"
				+ "</html>";
	}

	public String helpId = null;

	// ------------------------------------
	/**
	 * debut de la zone occupee par le formatte dans l'interface
	 */
	public int debut;

	public int largeur;

	/**
	 * couleur permanente, peut etre null ou d'opacite non null
	 */
	public Color permanentColor = null;

	/** texte a appliquer au prochain applique() */
	String newText;

	/**
	 * couleur courante .
	 */
	Color couleur = null;
	// ===================================

	/**
	 * JLabel non editable, monoligne, cadre vide, opaque si la couleur permanente est non null
	 */
	public GLabelHtml(Color lPermanentColor) {
		// The no-arg constructor sets opacity off first. Opacity is turned on afterwards only for
		// a non-null color; the background itself is not set here.
		this();
		permanentColor = lPermanentColor;
		if (lPermanentColor != null) {
			setOpaque(true);
		}

	}

	/**
	 * JLabel non editable, monoligne, non opaque, cadre vide, avec ce texte
	 */
	public GLabelHtml(String texte) {
		this();
		setText(texte);
	}

	/**
	 * JLabel non editable, monoligne, non opaque, cadre vide
	 */
	public GLabelHtml() {
		super();
		setFont(Utils_04.granitosFont);
		init();
	}

	@Override
	public void setInitText(String text) {

	}

	@Override
	public boolean isNotBlanc() {
		return (!isBlanc());
	}

	@Override
	public boolean isBlanc() {
		return Utils_04.isBlank(i_man_getCurrentText());
	}

	@Override
	public void setDebut(int i) {
		debut = i;
	}

	@Override
	public int i_man_largeur() {
		return largeur;
	}

	@Override
	public int i_man_debut() {
		return debut;
	}

	/* ------------------------------------------------- */

	/**
	 * Enleve le ContextMenuMouseListener existant et en ajoute un nouveau, avec la fonte
	 * en style normal (ou null)
	 */
	@Override
	public void addContextMenuMouseListener(Font fonte) {

		MouseListener[] mlist = this.getMouseListeners();
		for (MouseListener ml : mlist) {
			if (ml instanceof ContextMenuMouseListener) {
				this.removeMouseListener(ml);
			}
		}
		Font newF;
		if (fonte == null) {
			newF = null;
		} else {
			newF = fonte.deriveFont(Font.PLAIN);
		}

		addMouseListener(new ContextMenuMouseListener(newF));

	}

	public boolean peutContenirHtml(String ret) {
		// Compares the width of the html form, in the current font, with the current width, which
		// is 0 before the label is laid out.
		return (ComposantsModel.getHtmlWidth(toHtml(ret), getFont()) <= this.getWidth());
	}

	public void setHtml(String s) {
		// String concatenation turns a null s into the word "null" inside the html.
		this.setText(toHtml(s));
	}

	/**
	 * Drops one character at a time until the text plus ".." fits the inner width. Text that fits
	 * is returned unchanged; if nothing fits, ".." alone is returned.
	 */
	private String metDesPoints(String i) {
		String reto = i;
		String points = "..";
		double largeurdispo = this.getWidth() - this.getInsets().left - this.getInsets().right;
		FontMetrics metrics = this.getFontMetrics(this.getFont());
		if (metrics.stringWidth(reto) > largeurdispo) {
			String newRet = reto + points;
			while ((metrics.stringWidth(newRet) > largeurdispo) && (reto.length() >= 1)) {
				reto = reto.substring(0, reto.length() - 1);
				newRet = reto + points;
			}

			reto = newRet;
		}
		return reto;
	}

	/***************************************************
	 * DEBUT
	 ***************************************************/

	/** Signifie cette couleur au prochain applique(). */
	@Override
	public void i_man_prepareCouleur(Color pCouleur) {
		couleur = pCouleur;
	}

	@Override
	public String i_man_getCurrentText() {
		return getText();
	}

	@Override
	public void i_man_a010_setField_EtatInit() {
		// Defaults to the background of a plain JTextField unless permanentColor is set.
		Color newC = JTF_MODELE.getBackground();
		if (permanentColor != null) {
			newC = permanentColor;
		}
		Generiques.setFieldCouleurInit(this, newC);
		// Clearing both prepared values means the next applique() changes nothing until new values
		// are prepared.
		couleur = null;
		newText = null;
	}

	@Override
	public void i_man_bloquerToutDeSuite() {
	}

	@Override
	public void i_man_bloquerToutDeSuiteDebloque() {
	}

	@Override
	public void i_man_focusPrepare() {
	}

	@Override
	public void i_man_focusToutDeSuite() {
	}

	@Override
	public boolean toBeGreen() {
		return false;
	}

	@Override
	public void i_man_a100_applique() {
		// Prepared text is applied only when it differs from the shown text, and it is kept after
		// applying.
		if ((newText != null) && (newText.compareTo(getText()) != 0)) {
			setText(newText);
		}
	}

	/* ------------------------------------------------------------- */
	/***************************************************
	 * FIN
	 ***************************************************/

	private void init() {
		// Always transparent here; the color constructor turns opacity back on after this call.
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
		setFocusable(true);

	}

	// ===================================

	/***************************************************
	 * DEBUT
	 ***************************************************/
	/** Signifie cette textuelle au prochain applique(). */
	@Override
	public void i_man_textOuCodePrepare(String text) {
		newText = text;
	}

	/** Signifie cette textuelle immediatement. */
	@Override
	public void i_man_setTextOuCode(String text) {
		setText(text);
	}

	/***************************************************
	 * FIN
	 ***************************************************/
	@Override
	public String getHelpId() {
		return helpId;
	}

	@Override
	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	/*************************************************************
	 * BEGIN MY SPECIFICS
	 **************************************************************/
	@Override
	public int getColumns() {
		// A label has no columns, so this always reports 0.
		return 0;
	}

	@Override
	public Color getBaseCouleurEditable() {
		return null;
	}

	@Override
	public void i_man_setAndMemoText(String txt) {
	}

	/** Efface le texte et le texte prepare */
	@Override
	public void i_man_texteEfface() {
		// Clearing newText keeps the next applique() from restoring the old prepared text.
		setText("");
		newText = null;
	}

	@Override
	public Color getBaseCouleurUnEditable() {
		// No uneditable base color, unlike GLabelGtf, which returns the default text field
		// foreground.
		return null;
	}

	@Override
	public void setDonneeTrue() {
	}

	/** false. */
	@Override
	public boolean isEditable() {
		// Callers going through the shared interface always see this label as read-only.
		return false;
	}

	/** 0. */
	@Override
	public int getCaretPosition() {
		// A label has no caret: the position is always 0, and setCaretPosition is ignored.
		return 0;
	}

	/*************************************************************
	 * FIN MY SPECIFICS
	 **************************************************************/

	/** Sans effet */
	@Override
	public void setCaretPosition(int pos) {
	}

	@Override
	public int fin() {
		return debut + largeur;
	}

	@Override
	public void setLargeur(FontMetrics metrics) {
		largeur = Generiques.largeur(metrics, this);
	}

	public void setLargeur(int len, FontMetrics fontMetrics) {
		largeur = Generiques.largeur(len, fontMetrics, this);
	}

}
