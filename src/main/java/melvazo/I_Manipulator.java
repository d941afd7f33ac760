/*
 * Contract for custom text-entry components (name, help id, colors, caret, lock and focus hooks),
 * plus shared keyboard constants. The constants are parallel arrays: entry k of an action array
 * goes with entry k of its matching binding array, and both reference the same action-name string.
 * In the full set, entries 0 to 4 are End, Shift-End, Shift-Home, Left and Right, entries 5 and 6
 * are Up and Down, and entry 7 is the Insert overwrite toggle. The variant arrays are cut from
 * that full set.
 */
package melvazo;

import a_main_02.Tf;

import c_actions_02.ActionDirection.CtrlEndOfLineAction;
import c_actions_02.ActionDirection.EndOfLineAction;
import c_actions_02.ActionDirection.ShiftHomeAction;
import c_actions_02.ActionDirection.VkPrecedentActionGauche;
import c_actions_02.ActionDirection.VkPrecedentActionUp;
import c_actions_02.ActionDirection.VkSuivantActionDown;
import c_actions_02.ActionDirection.VkSuivantActionRight;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorListener;
import javax.swing.text.JTextComponent.KeyBinding;

public interface I_Manipulator {

	enum MAJUSCULE {
		Oui, Non
	}

	enum BORDER {
		Oui, Non
	}

	int blinkRate = 650; // en millisecondes

	/**
	 * Each name is passed to its action's getInstance in defaultActionsFull and is also the target
	 * of the matching KeyBinding in bindingsFull; a keystroke reaches its action through this
	 * shared string.
	 */
	String sEndOfLineAction = "endOfLine";
	String sShiftEndOfLineAction = "shiftEndOfLine";
	String sShiftHomeAction = "shiftHomeAction";
	String sVkLeftAction = "vkLeftAction";
	String sVkRightAction = "vkRightAction";
	String sVkUpAction = "vkUpAction";
	String sVkDownAction = "vkDownAction";
	String sKeymapName = "OverwriteMap";
	String sToggleOverwriteAction = "toggle-overwrite";
	/**
	 * Order matters: every derived array below selects entries by index, so inserting or
	 * reordering here changes which keys each variant keeps.
	 */
	Action[] defaultActionsFull = new Action[] { EndOfLineAction.getInstance(sEndOfLineAction),
			CtrlEndOfLineAction.getInstance(sShiftEndOfLineAction),
			ShiftHomeAction.getInstance(sShiftHomeAction),
			VkPrecedentActionGauche.getInstance(sVkLeftAction),
			VkSuivantActionRight.getInstance(sVkRightAction),
			VkPrecedentActionUp.getInstance(sVkUpAction),
			VkSuivantActionDown.getInstance(sVkDownAction),
			Tf.ToggleOverwriteAction.getInstance(sToggleOverwriteAction) };
	/**
	 * Plain keys use modifier 0; only End and Home carry SHIFT_DOWN_MASK, for the two selection
	 * bindings.
	 */
	KeyBinding[] bindingsFull = new KeyBinding[] {
			new KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), sEndOfLineAction),

			new KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_DOWN_MASK),
					sShiftEndOfLineAction),
			new KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK),
					sShiftHomeAction),

			new KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), sVkLeftAction),
			new KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), sVkRightAction),
			new KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), sVkUpAction),
			new KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), sVkDownAction),
			new KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), sToggleOverwriteAction) };
	/**
	 * Indices 0 to 6: all navigation keys including Up and Down, without the Insert toggle.
	 */
	Action[] defaultActionsFTFAvecUpDown = Arrays.copyOf(defaultActionsFull, 7);
	KeyBinding[] bindingsFTFAvecUpDown = Arrays.copyOf(bindingsFull, 7);
	/**
	 * The same seven entries plus the toggle at index 7, matching the content of
	 * defaultActionsFull but held in a separate array.
	 */
	Action[] defaultActionsAvecUpDown = new Action[] { defaultActionsFTFAvecUpDown[0],
			defaultActionsFTFAvecUpDown[1], defaultActionsFTFAvecUpDown[2],
			defaultActionsFTFAvecUpDown[3], defaultActionsFTFAvecUpDown[4],
			defaultActionsFTFAvecUpDown[5], defaultActionsFTFAvecUpDown[6], defaultActionsFull[7] };
	KeyBinding[] bindingsAvecUpDown = new KeyBinding[] { bindingsFTFAvecUpDown[0],
			bindingsFTFAvecUpDown[1], bindingsFTFAvecUpDown[2], bindingsFTFAvecUpDown[3],
			bindingsFTFAvecUpDown[4], bindingsFTFAvecUpDown[5], bindingsFTFAvecUpDown[6],
			bindingsFull[7] };
	/**
	 * Indices 0 to 4 only: End, Shift-End, Shift-Home, Left and Right, with Up and Down left out.
	 */
	Action[] defaultActionsFTFSansUpDownJt = Arrays.copyOf(defaultActionsFull, 5);
	/**
	 * Those five plus the toggle, which sits at index 5 here rather than 7; the paired binding
	 * array below places Insert at the same index 5.
	 */
	Action[] defaultActionsSansUpDownJt = new Action[] { defaultActionsFTFSansUpDownJt[0],
			defaultActionsFTFSansUpDownJt[1], defaultActionsFTFSansUpDownJt[2],
			defaultActionsFTFSansUpDownJt[3], defaultActionsFTFSansUpDownJt[4],
			defaultActionsFull[7] };
	KeyBinding[] bindingsFTFSansUpDownJt = Arrays.copyOf(bindingsFull, 5);
	/**
	 * Built directly from bindingsFull, with the same content as bindingsFTFSansUpDownJt followed
	 * by the Insert binding.
	 */
	KeyBinding[] bindingsSansUpDownJt = new KeyBinding[] { bindingsFull[0], bindingsFull[1],
			bindingsFull[2], bindingsFull[3], bindingsFull[4], bindingsFull[7] };
	/**
	 * The same five navigation entries again, in a separate array with no overwrite toggle.
	 */
	Action[] defaultActionsColActionSansUpDownJtAcIJ = new Action[] { defaultActionsFull[0],
			defaultActionsFull[1], defaultActionsFull[2], defaultActionsFull[3],
			defaultActionsFull[4] };
	KeyBinding[] bindingsColActionSansUpDownJtAcIJ = new KeyBinding[] { bindingsFull[0],
			bindingsFull[1], bindingsFull[2], bindingsFull[3], bindingsFull[4] };

	/**
	 * Many of these signatures match Component, JComponent, JTextComponent or JTextField methods
	 * (getName, setBounds, getColumns, getCaretPosition, addAncestorListener and others), so a
	 * text-field subclass can satisfy them through inherited methods.
	 */
	String getName();

	void setName(String jtfName);

	String getHelpId();

	void setHelpId(String help_id);

	boolean requestFocusInWindow();

	int getColumns();

	Color getBaseCouleurEditable();

	void i_man_setAndMemoText(String texte);

	Color getBaseCouleurUnEditable();

	boolean isFocusOwner();

	void setDonneeTrue();

	boolean isEditable();

	int getCaretPosition();

	void setCaretPosition(int i);

	void i_man_texteEfface();

	int i_man_largeur();

	int fin();

	int i_man_debut();

	void i_man_textOuCodePrepare(String couleur);

	void i_man_setTextOuCode(String couleur);

	String i_man_getCurrentText();

	void i_man_prepareCouleur(Color orange);

	void i_man_a010_setField_EtatInit();

	void i_man_bloquerToutDeSuite();

	void i_man_bloquerToutDeSuiteDebloque();

	void i_man_focusPrepare();

	void i_man_focusToutDeSuite();

	void i_man_a100_applique();

	void setBounds(int x, int y, int width, int height);

	Color getBackground();

	void setBackground(Color Color);

	void setLargeur(FontMetrics fontMetrics);

	void setFont(Font feuille9);

	void setInitText(String code);

	void addContextMenuMouseListener(final Font fTool);

	void setDebut(int caretPosition);

	void addAncestorListener(AncestorListener ancestorListener);

	boolean isBlanc();

	boolean isNotBlanc();

	boolean isVisible();

	boolean toBeGreen();
}
