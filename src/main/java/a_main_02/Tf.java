/*
 * Base Swing text field that adds an overwrite/insert typing mode shared by every field, Enter-key
 * navigation, and a two-phase update cycle. The prepare calls (i_man_textOuCodePrepare,
 * i_man_prepareCouleur, i_man_focusPrepare) only store a pending text, colour or focus request,
 * i_man_a100_applique then applies them, and i_man_a010_setField_EtatInit resets them to the
 * field's current state. initText holds the reference text, and an editable data field outside a
 * table is painted green once its text differs from it. setTb links the field to a table cell,
 * storing the row and column in pointOfEditor.
 */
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
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.FancyCaret;
import melvazo.GPlainDocument;
import melvazo.Generiques;
import melvazo.I_Combable;
import melvazo.I_Manipulator;
import melvazo.I_Tablable;

public abstract class Tf extends JTextField implements I_Manipulator, I_Tablable, I_Combable {
	
	/**
	 * Both colours are read once from a throwaway JTextField, before and after setEditable(false),
	 * so they match the look and feel installed when the class loads.
	 */
	public final static Color COLOR_JTF_EDITABLE;
	public final static Color COLOR_JTF_UNEDITABLE;
	static {
		JTextField JTF_MODELE = new JTextField();
		COLOR_JTF_EDITABLE = JTF_MODELE.getBackground();
		JTF_MODELE.setEditable(false);
		COLOR_JTF_UNEDITABLE = JTF_MODELE.getBackground();
	}
	
	static final Logger logger = LogManager.getLogger(Tf.class.getName());
	/**
	 * Static, so one mode applies to every Tf; ToggleOverwriteAction flips it, and fields start in
	 * overwrite mode.
	 */
	private static boolean overwriting = true;
	public final Point pointOfEditor = new Point();
	
	public String helpId = null;
	/**
	 * @return the overwriting
	 */
	private static boolean isOverwriting() {
		return overwriting;
	}
	/**
	 * @param overwrit
	 *            set la valeur pour overwriting.
	 */
	private static void setOverwriting(boolean overwrit) {
		overwriting = overwrit;
	}
	@Override
	public String getHelpId() {
		return helpId;
	}
	@Override
	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}
	
	
	public boolean isAction;
	/**
	 * largeur comes from setLargeur and debut from setDebut; fin() returns their sum, e.g. debut
	 * 10 and largeur 40 give 50.
	 */
	public int largeur, debut;
	public boolean nichtFocusNext = false;
	/** caret utilisé en mode remplacement */
	protected Caret overwriteCaret;
	/** caret utilisé en mode insertion */
	protected Caret insertCaret;
	Cb granitoscombo = null;
	private String newText;
	private String initText;
	/**
	 * Set only by setDonneeTrue and never cleared here; it gates the green highlight in toBeGreen
	 * and i_man_a100_applique.
	 */
	private boolean isDonnee = false;
	private Color couleur = null;
	private boolean curseur = false;
	private GTb granitostable = null;
	
	Tf(int columns, MAJUSCULE upper) {
		this(columns, upper, BORDER.Non);
	}
	
	Tf(int columns, MAJUSCULE upper, BORDER border) {
		super(null, null, columns);
		this.setDocument(new GPlainDocument(columns, upper, this));
		this.setBackground(COLOR_JTF_UNEDITABLE);
		this.setDragEnabled(true);
		this.setFont(Utils_04.granitosFont);
		this.addMouseListener(GranitosMouseAdapter.getInstance());
		this.overwriteCaret = new FancyCaret();
		// Calls super because the subclasses override setCaret so that it only stores the insert
		// caret without installing it.
		super.setCaret(overwriting ? overwriteCaret : insertCaret); // super : setCaret est redéfini dans les sous-classes.
		this.getCaret().setBlinkRate(650);
		if (border.equals(BORDER.Non)) {
			this.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		}
		
		this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "enter");
		// Mapping these keys to "none", which has no entry in this field's action map, hides the
		// default bindings they would otherwise have in this field.
		this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "none");
		this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "none");
		this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false), "none");
		
		AbstractAction enter = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Outside a table Enter moves on through ActionEnter.nextLine; inside one set by
				// setTb, it moves the table to the next row.
				if (granitostable == null)
					ActionEnter.nextLine();
				else {
					granitostable.bouge(GTb.Direction.NEXT_ROW);
				}
			}
		};
		this.getActionMap().put("enter", enter);
		
	}
	
	@Override
	public void setInitText(String text) {
		initText = text;
	}
	
	@Override
	public boolean isNotBlanc() {
		return !isBlanc();
	}
	
	@Override
	public boolean isBlanc() {
		return Utils_04.isBlank(i_man_getCurrentText());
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
	public Point getPoint() {
		return pointOfEditor;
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
	public void addContextMenuMouseListener(Font fonte) {
		// Any earlier context-menu listener is removed first, so repeated calls leave exactly one.
		for (MouseListener ml : this.getMouseListeners()) {
			if (ml instanceof ContextMenuMouseListener)
				this.removeMouseListener(ml);
		}
		Font newF;
		// A null font is passed on as null; otherwise a plain-style copy of the given font is
		// used.
		if (fonte == null)
			newF = null;
		else
			newF = fonte.deriveFont(Font.PLAIN);
		this.addMouseListener(new ContextMenuMouseListener(newF));
	}
	
	@Override
	public int fin() {
		return debut + largeur;
	}
	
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
	public Cb getCb() {
		return granitoscombo;
	}
	
	@Override
	public void setCb(Cb cb) {
		granitoscombo = cb;
	}
	@Override
	public Color getBaseCouleurEditable() {
		return COLOR_JTF_EDITABLE;
	}
	@Override
	public Color getBaseCouleurUnEditable() {
		return COLOR_JTF_UNEDITABLE;
	}
	public static class ToggleOverwriteAction extends TextAction {
		private static volatile ToggleOverwriteAction instance = null;
		
		/**
		 * Crée une instance de ToggleOverwriteAction, ne devrait être appelé que par ToggleOverwriteAction.
		 * 
		 * @param toggleOverwriteAction
		 */
		private ToggleOverwriteAction(String toggleOverwriteAction) {
			super(toggleOverwriteAction);
		}
		
		/**
		 * @param toggleOverwriteAction
		 *            le nom de l'action.
		 * @return une instance de ToggleOverwriteAction.
		 */
		public static ToggleOverwriteAction getInstance(String toggleOverwriteAction) {
			// Double-checked lazy singleton on a volatile field; only the name given to the first
			// call is used, and later names are ignored.
			if (instance == null) {
				synchronized (ToggleOverwriteAction.class) {
					if (instance == null) {
						instance = new ToggleOverwriteAction(toggleOverwriteAction);
					}
				}
			}
			return instance;
		}
		
		/**
		 * @param evt
		 *            ActionEvent of the action
		 */
		@Override
		public void actionPerformed(ActionEvent evt) {
			// The static mode changes for every field, but only the focused Tf swaps its caret
			// now; other fields swap on their next focus gain through processFocusEvent.
			setOverwriting(!isOverwriting());
			JTextComponent target = getFocusedComponent();
			if (target instanceof Tf) {
				Tf field = (Tf) target;
				field.selectCaret();
				field.getCaret().setBlinkRate(650);
			}
		}
		
	}
	
	@Override
	public void replaceSelection(String content) {
		
		Document doc = getDocument();
		// In overwrite mode with no selection, up to content.length() characters after the caret
		// are deleted before the insert. Example: text "ABCDE", caret 3, typing "XYZ":
		// overwriteLength = 5 - 3 = 2, which stays at 2 because 2 < 3, so "DE" is removed and the
		// result is "ABCXYZ". If the removal fails, it is logged and the insert still happens.
		if (doc != null && content != null && overwriting) {
			if (getSelectionStart() == getSelectionEnd()) {
				int insertPosition = getCaretPosition();
				int overwriteLength = doc.getLength() - insertPosition;
				int length = content.length();
				if (overwriteLength > length) {
					overwriteLength = length;
				}
				try {
					doc.remove(insertPosition, overwriteLength);
				} catch (Exception e) {
					logger.info((Object) e);
				}
			}
		}
		
		super.replaceSelection(content);
	}
	
	@Override
	public void processFocusEvent(FocusEvent evt) {
		if (evt.getID() == FocusEvent.FOCUS_GAINED) {
			selectCaret();
		}
		super.processFocusEvent(evt);
	}
	
	/**
	 * Choisit un objet Caret selon le mode d'édition, le mode choisi est soit overwriting ou
	 * insertion.
	 */
	private void selectCaret() {
		// The swap happens only when the wanted caret differs. setDot(mark) followed by
		// moveDot(dot) carries the old selection and caret position over to the new caret.
		Caret newCaret = overwriting ? overwriteCaret : insertCaret;
		if (newCaret != getCaret()) {
			Caret caret = getCaret();
			int mark = caret.getMark();
			int dot = caret.getDot();
			caret.setVisible(false);
			super.setCaret(newCaret);
			newCaret.setDot(mark);
			newCaret.moveDot(dot);
			newCaret.setVisible(true);
		}
	}
	
	@Override
	public void i_man_prepareCouleur(Color pCouleur) {
		couleur = pCouleur;
	}
	
	/**
	 * @return le string en cours affiché dans le JTextField.
	 */
	@Override
	public String i_man_getCurrentText() {
		return this.getText();
	}
	
	@Override
	public void i_man_a010_setField_EtatInit() {
		// Clears the pending colour and focus request and sets newText to the displayed text, so
		// applique changes nothing until something new is prepared.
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
		// If the mouse follower tracks a table and this field is not one of its cell editors, the
		// table's editing is stopped before focus moves here.
		GTb gtb = GranitosMouseAdapter.getInstance().mouseFollower.table;
		if (gtb != null) {
			if (this.getTb() == null) {
				gtb.stopEditing();
			}
		}
		this.setCaretPosition(0); // on positionne le curseur goDeb.
		this.requestFocusInWindow();
	}
	
	@Override
	public boolean toBeGreen() {
		// Trailing spaces are ignored here, so "AB " and "AB" count as equal, and a null newText
		// yields false.
		return isEditable() && isDonnee && this.getTb() == null && newText != null
				&& Utils_04.rTrim(this.getText()).compareTo(Utils_04.rTrim(initText)) != 0;
	}
	
	@Override
	public void i_man_a100_applique() {

		// The pending text is applied only when it differs from the displayed text.
		if (newText != null) {
			if (this.getText().compareTo(newText) != 0) {
				i_man_setTextOuCode(newText);
			}
		}
		// Honours a focus request made through i_man_focusPrepare.
		if (curseur) { // Go debut.
			this.setCaretPosition(0); // on positionne le curseur goDeb.
			this.requestFocusInWindow();
		}
		if (couleur != null) {
			// couleur spéciale fournie via prepareCouleur.
			this.setBackground(couleur);
		} else {
			if (this.isEditable()) {
				
				boolean trouve = false;
				// Green needs an exact difference from initText, unless both are blank; e.g.
				// initText null and text "" are both blank, so the field is not green, while "AB "
				// against "AB" is green.
				if (this.getTb() == null && isDonnee) {
					String txt = this.getText();
					boolean blcktxt = Utils_04.isBlank(initText);
					boolean blctxt = Utils_04.isBlank(txt);
					if (!blcktxt || !blctxt) {
						if (!txt.equals(initText)) {
							trouve = true;
						}
					}
				}
				if (trouve)
					Generiques.setFieldCouleurInit(this, Color.GREEN);
				else
					Generiques.setFieldCouleurInit(this, COLOR_JTF_UNEDITABLE);
				
			} else {
				Generiques.setFieldCouleurInit(this, COLOR_JTF_UNEDITABLE);
			}
		}
	}
	
	@Override
	public void i_man_textOuCodePrepare(String text) {
		newText = text;
	}
	
	/**
	 * Remplace le texte s'il a changé, remet le curseur au début et mémorise le nouveau texte.
	 */
	@Override
	public void setText(String txt) {
		
		// A null txt leaves the display unchanged but is still stored in newText; the caret always
		// ends at position 0.
		if (txt != null) {
			if (!txt.equals(this.getText()))
				super.setText(txt);
		}
		if (this.getCaretPosition() > 0)
			this.setCaretPosition(0);
		newText = txt;
	}
	
	@Override
	public void i_man_setTextOuCode(String nouveauTxt) {
		// nouveauTxt must not be null, since compareTo is called with it.
		if (this.getText().compareTo(nouveauTxt) != 0) {
			setText(nouveauTxt);
			this.setCaretPosition(0);
		}
	}
	
	@Override
	public void i_man_texteEfface() {
		// memInit
		i_man_setAndMemoText("");
	}
	
	@Override
	public void i_man_setAndMemoText(String txt) {
		// initText is set first, so the new text becomes the reference and the field no longer
		// counts as changed.
		initText = txt;
		setText(txt);
	}
	
	public void setFontEtListener(final Font fonte) {
		this.setFont(fonte);
		addContextMenuMouseListener(fonte);
	}
	
	@Override
	public void setLargeur(FontMetrics metrics) {
		// The width is computed by Generiques.largeur from the given metrics and this field, and
		// is used by i_man_largeur and fin().
		largeur = Generiques.largeur(metrics, this);
	}


}
