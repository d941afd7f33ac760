package a_main_02;

import a04_main.Utils_04;

import b_table_02.GTb;

import c_actions_02.ActionEnter;

import torletix.ContextMenuMouseListener;
import torletix.GranitosMouseAdapter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.text.MaskFormatter;

import melvazo.FancyCaret;
import melvazo.Generiques;
import melvazo.I_Combable;
import melvazo.I_Manipulator;
import melvazo.I_Tablable;

/**
 * Champ a masque de saisie (date, date+heure, telephone, adresse MAC) : le pendant de {@link Tf}
 * pour un JFormattedTextField.
 * <p>
 * Les sous-classes concretes creent le MaskFormatter, l'installent ({@code mask.install(this)}) puis
 * appellent {@link #init(int)} avec la longueur totale du masque. Le masque ne sert que de filtre de
 * saisie : aucun formatter n'est pose comme formatter du champ, le texte est la valeur (pas de
 * commit/revert a la perte du focus). Un masque ecrit toujours en mode remplacement, d'ou le curseur
 * bloc permanent et l'absence du basculement insertion/remplacement de Tf.
 */
public abstract class FmtTf extends JFormattedTextField implements I_Manipulator, I_Tablable, I_Combable {

	/**
	 * Masque de saisie, cree et installe par la sous-classe concrete avant l'appel a init.
	 */
	protected MaskFormatter mask;

	public String helpId = null;

	public int largeur, debut;

	/** Ligne (y) et colonne (x) de la cellule editee, pour un champ editeur de table. */
	private final Point pointOfEditor = new Point();
	private Cb granitoscombo = null;
	private GTb granitostable = null;
	private String newText;
	private String initText;
	private boolean isDonnee = false;
	private Color couleur = null;
	private boolean curseur = false;

	protected FmtTf() {
		super();
		// Same look as a Tf: uneditable background to start with, granitos font, 2 px left inset.
		this.setBackground(Tf.COLOR_JTF_UNEDITABLE);
		this.setDragEnabled(true);
		this.setFont(Utils_04.granitosFont);
		this.addMouseListener(GranitosMouseAdapter.getInstance());
		this.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		// No formatter is set on the field, so there is nothing to commit or revert: the text
		// typed stays as it is when focus leaves.
		this.setFocusLostBehavior(JFormattedTextField.PERSIST);
		// The mask always overwrites, so the block caret of the overwrite mode stays for good.
		this.setCaret(new FancyCaret());
		this.getCaret().setBlinkRate(blinkRate);

		// As in Tf: Enter is ours (next line, or next row in a table), and the field's own
		// handling of Escape (reset-field-edit), Home and F4 is switched off.
		this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "enter");
		this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "none");
		this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "none");
		this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false), "none");
		AbstractAction enter = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (granitostable == null)
					ActionEnter.nextLine();
				else {
					granitostable.bouge(GTb.Direction.NEXT_ROW);
				}
			}
		};
		this.getActionMap().put("enter", enter);
	}

	/**
	 * A appeler une fois le masque installe.
	 *
	 * @param columns
	 *            longueur totale du masque, separateurs compris (8 pour "**.**.**")
	 */
	protected void init(int columns) {
		this.setColumns(columns);
		if (this.getCaretPosition() > 0)
			this.setCaretPosition(0);
	}

	// /////////////////////////////////////////////////////////////////
	// MASQUE
	// /////////////////////////////////////////////////////////////////

	/**
	 * Une valeur reduite a son masque de saisie est vide : sans les separateurs il ne reste que des
	 * blancs (le caractere de remplissage du MaskFormatter). Exemple : "  .  .  " avec "." est vide.
	 * null est vide.
	 *
	 * @param s
	 *            la valeur
	 * @param separ
	 *            le separateur du masque
	 */
	public static boolean masqueVid(String s, String separ) {
		if (s == null) {
			return true;
		}
		if (separ != null && !separ.isEmpty()) {
			s = s.replace(separ, "");
		}
		return Utils_04.isBlank(s);
	}

	/**
	 * Comme {@link #masqueVid(String, String)} avec plusieurs separateurs, par exemple "." et ":"
	 * pour "  .  .     :  ".
	 */
	public static boolean masqueVid(String s, List<String> separs) {
		if (s == null) {
			return true;
		}
		if (separs != null) {
			for (String separ : separs) {
				if (separ != null && !separ.isEmpty()) {
					s = s.replace(separ, "");
				}
			}
		}
		return Utils_04.isBlank(s);
	}

	/**
	 * @return le texte sans les separateurs du masque
	 */
	public abstract String stringOnly(String texte);

	/**
	 * @return vrai si le texte du champ est reduit a son masque
	 */
	public abstract boolean isEmpty();

	/**
	 * @return vrai si s est reduit au masque de ce champ
	 */
	public abstract boolean masqueVide(String s);

	/**
	 * Texte change par rapport au texte memorise ; deux masques vides ne sont pas un changement, et
	 * les blancs de fin sont ignores.
	 */
	private boolean change() {
		String txt = this.getText();
		if (masqueVide(txt) && masqueVide(initText)) {
			return false;
		}
		return Utils_04.rTrim(txt).compareTo(Utils_04.rTrim(initText)) != 0;
	}

	// /////////////////////////////////////////////////////////////////
	// I_Manipulator
	// /////////////////////////////////////////////////////////////////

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
		return Tf.COLOR_JTF_EDITABLE;
	}

	@Override
	public Color getBaseCouleurUnEditable() {
		return Tf.COLOR_JTF_UNEDITABLE;
	}

	@Override
	public void setInitText(String text) {
		initText = text;
	}

	/**
	 * Blanc = reduit au masque, les separateurs ne comptent pas.
	 */
	@Override
	public boolean isBlanc() {
		return isEmpty();
	}

	@Override
	public boolean isNotBlanc() {
		return !isBlanc();
	}

	@Override
	public void setDebut(int i) {
		this.debut = i;
	}

	@Override
	public void setDonneeTrue() {
		isDonnee = true;
	}

	@Override
	public int i_man_largeur() {
		return largeur;
	}

	@Override
	public int i_man_debut() {
		return debut;
	}

	@Override
	public int fin() {
		return debut + largeur;
	}

	@Override
	public void addContextMenuMouseListener(Font fonte) {
		// Any earlier context menu is removed first, so repeated calls do not stack menus.
		for (MouseListener ml : this.getMouseListeners()) {
			if (ml instanceof ContextMenuMouseListener)
				this.removeMouseListener(ml);
		}
		Font newF;
		if (fonte == null)
			newF = null;
		else
			newF = fonte.deriveFont(Font.PLAIN);
		this.addMouseListener(new ContextMenuMouseListener(newF));
	}

	public void setFontEtListener(final Font fonte) {
		this.setFont(fonte);
		addContextMenuMouseListener(fonte);
	}

	@Override
	public void setLargeur(FontMetrics metrics) {
		largeur = Generiques.largeur(metrics, this);
	}

	@Override
	public void i_man_prepareCouleur(Color pCouleur) {
		couleur = pCouleur;
	}

	@Override
	public String i_man_getCurrentText() {
		return this.getText();
	}

	@Override
	public void i_man_a010_setField_EtatInit() {
		couleur = null;
		curseur = false;
		newText = this.getText();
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
		// A table being edited elsewhere is stopped before a field outside any table takes focus.
		GTb gtb = GranitosMouseAdapter.getInstance().mouseFollower.table;
		if (gtb != null) {
			if (this.getTb() == null) {
				gtb.stopEditing();
			}
		}
		this.setCaretPosition(0);
		this.requestFocusInWindow();
	}

	@Override
	public boolean toBeGreen() {
		return isEditable() && isDonnee && this.getTb() == null && newText != null && change();
	}

	@Override
	public void i_man_a100_applique() {
		// Same order as Tf: text, then caret, then background.
		if (newText != null) {
			if (this.getText().compareTo(newText) != 0) {
				i_man_setTextOuCode(newText);
			}
		}
		if (curseur) {
			this.setCaretPosition(0);
			this.requestFocusInWindow();
		}
		if (couleur != null) {
			this.setBackground(couleur);
		} else if (this.isEditable() && this.getTb() == null && isDonnee && change()) {
			Generiques.setFieldCouleurInit(this, Color.GREEN);
		} else {
			Generiques.setFieldCouleurInit(this, Tf.COLOR_JTF_UNEDITABLE);
		}
	}

	@Override
	public void i_man_textOuCodePrepare(String text) {
		newText = text;
	}

	/**
	 * Remplace le texte s'il a change, remet le curseur au debut et memorise le texte affiche. Le
	 * masque filtre le texte : "" redonne le masque vide.
	 */
	@Override
	public void setText(String txt) {
		if (txt != null) {
			if (!txt.equals(this.getText()))
				super.setText(txt);
		}
		if (this.getCaretPosition() > 0)
			this.setCaretPosition(0);
		// The text as the mask shows it is memorised, so applying it again changes nothing. A null
		// text turns the text step of i_man_a100_applique and toBeGreen off, as in Tf.
		newText = txt == null ? null : this.getText();
	}

	@Override
	public void i_man_setTextOuCode(String nouveauTxt) {
		if (nouveauTxt == null) {
			nouveauTxt = "";
		}
		// "" and the empty mask are the same value for a masked field.
		if (masqueVide(nouveauTxt) && masqueVide(this.getText())) {
			return;
		}
		if (this.getText().compareTo(nouveauTxt) != 0) {
			setText(nouveauTxt);
			this.setCaretPosition(0);
		}
	}

	@Override
	public void i_man_texteEfface() {
		i_man_setAndMemoText("");
	}

	@Override
	public void i_man_setAndMemoText(String txt) {
		// initText first, so the new value is the baseline and does not count as changed.
		initText = txt;
		setText(txt);
	}

	// /////////////////////////////////////////////////////////////////
	// I_Tablable, I_Combable
	// /////////////////////////////////////////////////////////////////

	@Override
	public GTb getTb() {
		return granitostable; // null hors table
	}

	@Override
	public void setTb(GTb table, int row, int col) {
		granitostable = table;
		this.pointOfEditor.y = row;
		this.pointOfEditor.x = col;
	}

	@Override
	public Point getPoint() {
		return pointOfEditor;
	}

	@Override
	public Cb getCb() {
		return granitoscombo;
	}

	@Override
	public void setCb(Cb cb) {
		granitoscombo = cb;
	}
}
