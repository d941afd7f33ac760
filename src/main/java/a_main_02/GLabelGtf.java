package a_main_02;

import a04_main.Utils_04;

import torletix.ContextMenuMouseListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import melvazo.Generiques;
import melvazo.I_Manipulator;

/**
 * JTextField non editable servant de label.<br>
 * Opaque et colorie si permanentColor est != null, sinon sans opacite<br>
 */
public class GLabelGtf extends JTextField implements I_Manipulator {

	/* ===================================================================================
	 * STATIC/MODELE
	 * =============================== */
	static final JTextField JTF_MODELE = new JTextField();

	/* =================================================================================== */

	public String helpId = null;

	// ------------------------------------
	/**
	 * debut de la zone occupee par le formatte dans l'interface
	 */
	public int debut;
	/**
	 * Width in the layout, set by setLargeur; fin() returns debut + largeur.
	 */
	public int largeur;

	/**
	 * couleur permanente, peut etre null ou d'opacite non null
	 */
	public Color permanentColor = null;

	/** != null si un texte a ete prepare pour le prochain applique(). */
	public String newText;
	/**
	 * couleur courante .
	 */
	Color couleur = null;

	// ===================================

	/**
	 * JTextField non editable, monoligne, translucide et non bordure<br>
	 */
	public GLabelGtf() {
		super();
		setFont(Utils_04.granitosFont);
		init();
	}

	/**
	 * JTextField non editable, monoligne, nombre de colonnes
	 * defini a partir de &quot;texte&quot;<br>
	 */
	public GLabelGtf(String texte) {
		// texte must be non-null. Its length sets the column count, e.g. "Total" gives 5 columns.
		this(texte.length());
		setText(texte);
	}

	/** Sans couleur permanente, no opacity */
	public GLabelGtf(int len) {
		this(len, null);
	}

	/** peut avoir une permanentColor. */
	public GLabelGtf(int len, Color lPermanentColor) {
		super(len);
		permanentColor = lPermanentColor;
		// na aucun listener
		setFont(Utils_04.granitosFont);
		init();
	}

	/* ---------------------------------------------------------------------------- */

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

	/**
	 * The context menu listener gets the plain-style version of this font.
	 */
	public void setFontEtListener(Font fonte) {
		setFont(fonte);
		addContextMenuMouseListener(fonte);
	}

	@Override
	public void setDebut(int i) {
		debut = i;
	}

	@Override
	public void setText(String text) {
		// Null is ignored, and equal text is not set again, so no document change fires when
		// nothing differs.
		if ((text != null) && (!(text.equals(getText())))) {
			super.setText(text);
		}
	}

	/* -------------------------------------------------------------------------------------- */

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

	/* ------------------------------------------------- */

	/**
	 * Enleve le ContextMenuMouseListener existant et en ajoute un nouveau, avec la fonte
	 * en style normal (ou null)
	 */
	@Override
	public void addContextMenuMouseListener(Font fonte) {

		// Removing first keeps at most one ContextMenuMouseListener, however often this is called.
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
			// Only the style is reset to plain; family and size are kept.
			newF = fonte.deriveFont(Font.PLAIN);
		}

		addMouseListener(new ContextMenuMouseListener(newF));

	}

	/**
	 * Drops one character at a time until the text plus ".." fits the inner width. Text that
	 * already fits comes back unchanged; if nothing fits, ".." alone is returned.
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

	/** Couleur au prochain applique(). */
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
		// Prepared text is applied only when it differs. It is kept afterwards, so a later call
		// applies it again if the text has changed in between.
		if ((newText != null) && (newText.compareTo(getText()) != 0)) {
			setText(newText);
		}
		// A null color leaves the current foreground as it is.
		if (couleur != null) {
			setForeground(couleur);
		}
	}

	/* ------------------------------------------------------------- */
	/***************************************************
	 * FIN
	 ***************************************************/

	private void init() {
		// Opacity follows permanentColor: painted with it when set, transparent otherwise.
		if (permanentColor != null) {
			setOpaque(true);
			setBackground(permanentColor);
		} else {
			setOpaque(false);
		}
		setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 0));
		super.setEditable(false);
		setFocusable(true);

	}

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
		// Goes through setText, so null leaves the text unchanged.
		setText(text);
	}

	/***************************************************
	 * FIN
	 ***************************************************/
	/*************************************************************
	 * BEGIN MY SPECIFICS
	 **************************************************************/
	@Override
	public String getHelpId() {
		return helpId;
	}

	@Override
	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	@Override
	public Color getBaseCouleurEditable() {
		return null;
	}

	@Override
	public void i_man_setAndMemoText(String txt) {
		// Goes through setText, so null or equal text changes nothing.
		setText(txt);
	}

	@Override
	public Color getBaseCouleurUnEditable() {
		// The uneditable base color is the default JTextField foreground.
		return JTF_MODELE.getForeground();
	}

	@Override
	public void setDonneeTrue() {
	}

	/** Efface le texte et le texte prepare */
	@Override
	public void i_man_texteEfface() {
		// Clearing newText keeps the next applique() from restoring the old prepared text.
		setText("");
		newText = null;
	}

	@Override
	public void setLargeur(FontMetrics metrics) {
		largeur = Generiques.largeur(metrics, this);
	}

}
