package a_main_02;

import a04_main.IComboxable;
import a04_main.Utils_04;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import melvazo.I_Manipulator;

/**
 * Editeur d'un Cb editable : un Tf (sans haut/bas, que le Cb gere lui-meme) ou l'on tape le code.
 * <p>
 * L'item de l'editeur est le String tape, ou l'IComboxable choisi tant que le texte reste son code
 * (voir {@link Cb#getCurrentCode()}).
 *
 * @param <U>
 *            le type des elements du Cb
 */
public class CbEdtr<U extends IComboxable> implements ComboBoxEditor {

	/**
	 * Keymap des editeurs de la colonne action d'une table, partagee : la navigation sans haut/bas
	 * et sans le basculement insertion/remplacement, la touche Insert n'ayant rien a faire dans un
	 * code action d'un caractere (R, I, J, S).
	 */
	private static Keymap keymapColAction;

	private final Tf tf;

	/** Le dernier item recu par setItem. */
	private Object item;

	/**
	 * @param cb
	 *            le Cb edite
	 * @param columns
	 *            longueur du code en caracteres
	 */
	public CbEdtr(Cb<?> cb, int columns) {
		this(cb, columns, false);
	}

	/**
	 * @param cb
	 *            le Cb edite, dans une table ou non
	 * @param largeur
	 *            longueur du code en caracteres
	 * @param isAction
	 *            editeur de la colonne action d'une table : le document transforme les codes
	 *            action tapes en operations sur les lignes (GPlainDocument)
	 */
	public CbEdtr(Cb<?> cb, int largeur, boolean isAction) {
		tf = new TfSansUpDown(largeur, I_Manipulator.MAJUSCULE.Oui);
		tf.isAction = isAction;
		tf.setCb(cb);
		// The editor carries the combo's cell, so the document, Enter and the context menu see the
		// table, and the mouse helper sees the cell.
		if (cb.table != null) {
			tf.setTb(cb.table, cb.ligne, cb.col);
		}
		tf.setBorder(getStdBorder(1));
		if (isAction) {
			installeKeymapColAction(tf);
		} else {
			// Cb has no context menu of its own: it is on the editor, and ContextMenuMouseListener
			// skips it while the combo is locked. An action combo has its menu on the arrow button
			// (GCellEditor).
			tf.addContextMenuMouseListener(tf.getFont());
		}
		// An editor makes its combo editable. Cb.setEdtr and Cb.setEditor read the new editor back
		// through Cb.getEdtr(), which answers null while the combo is not editable yet.
		if (!cb.isEditable()) {
			cb.setEditable(true);
		}
	}

	/**
	 * The action keymap keeps the parent of the keymap the field already has, so only the bindings
	 * loaded here differ from an ordinary editor.
	 */
	private static void installeKeymapColAction(Tf champ) {
		if (keymapColAction == null) {
			Keymap actuelle = champ.getKeymap();
			Keymap parent = actuelle == null ? null : actuelle.getResolveParent();
			if (parent == null) {
				parent = actuelle == null ? JTextComponent.getKeymap(JTextComponent.DEFAULT_KEYMAP) : actuelle;
			}
			// Unnamed, so it does not replace the "OverwriteMap" shared by the fields.
			keymapColAction = JTextComponent.addKeymap(null, parent);
			JTextComponent.loadKeymap(keymapColAction, I_Manipulator.bindingsColActionSansUpDownJtAcIJ,
					I_Manipulator.defaultActionsColActionSansUpDownJtAcIJ);
		}
		champ.setKeymap(keymapColAction);
	}

	/**
	 * Bordure standard de l'editeur : vide, avec un retrait a gauche.
	 *
	 * @param leftInset
	 *            retrait gauche en pixels
	 */
	public static Border getStdBorder(int leftInset) {
		return BorderFactory.createEmptyBorder(0, leftInset, 0, 0);
	}

	/**
	 * @return le Tf de saisie
	 */
	@Override
	public Component getEditorComponent() {
		return tf;
	}

	/**
	 * Affiche le code de l'item (IComboxable), son texte sinon ; null vide le champ.
	 */
	@Override
	public void setItem(Object anObject) {
		item = anObject;
		String texte;
		if (anObject == null) {
			texte = "";
		} else if (anObject instanceof IComboxable) {
			texte = ((IComboxable) anObject).getCodeForCombo();
			if (texte == null) {
				texte = "";
			}
		} else {
			texte = anObject.toString();
		}
		if (!texte.equals(tf.getText())) {
			// Showing an item is not typing: the action column's document must not turn a shown
			// code into a row operation (the combo selects its first item as soon as it is added).
			boolean action = tf.isAction;
			tf.isAction = false;
			try {
				tf.setText(texte);
			} finally {
				tf.isAction = action;
			}
		}
	}

	/**
	 * @return l'IComboxable choisi tant que le texte est son code (casse et blancs de fin ignores,
	 *         comme dans Cb), sinon le texte tape
	 */
	@Override
	public Object getItem() {
		String texte = tf.getText();
		if (item instanceof IComboxable) {
			String code = ((IComboxable) item).getCodeForCombo();
			if (code != null && Utils_04.rTrim(code).equalsIgnoreCase(Utils_04.rTrim(texte))) {
				return item;
			}
		}
		return texte;
	}

	@Override
	public void selectAll() {
		tf.selectAll();
		tf.requestFocus();
	}

	@Override
	public void addActionListener(ActionListener l) {
		tf.addActionListener(l);
	}

	@Override
	public void removeActionListener(ActionListener l) {
		tf.removeActionListener(l);
	}
}
