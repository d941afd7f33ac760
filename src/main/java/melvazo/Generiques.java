/*
 * Static helpers that lock and unlock Swing input components, set field backgrounds, and compute a
 * field's pixel width from font metrics. Locking a combo stashes its mouse listeners, and those of
 * its arrow button, on the Cb; unlocking puts them back from there. The combo's focusable flag
 * records whether it is currently locked. Text areas and text fields only have their editable flag
 * toggled. The width helpers measure a string padded with 'W' to a column count or a label's text
 * length, then add the component insets.
 */
package melvazo;

import a04_main.Utils_04;

import a_main_02.Cb;
import a_main_02.GJTextArea;
import a_main_02.GLabelGtf;
import a_main_02.Tf;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class Generiques {

	/**
	 * Makes the component read-only. Only a Cb, a GJTextArea or a JTextField is accepted; see
	 * setEditab.
	 */
	public static <T> void bloquer(T param) {
		setEditab(param, false);
	}

	/**
	 * Reverse of bloquer: restores editability and, for a Cb, reinstalls the mouse listeners
	 * stashed when it was locked.
	 */
	public static <T> void debloquer(T param) {
		setEditab(param, true);
	}

	/**
	 * A combo is locked by removing the mouse listeners from the combo and its arrow button and
	 * keeping them on the Cb so unlocking can put them back, so a combo must be a Cb. Any other
	 * type is cast to JTextField.
	 */
	private static <T> void setEditab(T composant, boolean editer) {
		if (composant instanceof JComboBox) {
			Cb combo = (Cb) composant;

			// Listeners are read before the early return below, so the locking branch stashes
			// exactly what is installed at this moment.
			MouseListener[] actualsMl = combo.getMouseListeners();
			// The arrow button may be absent; then the button listener array stays empty and
			// nothing is stashed or restored for it.
			JButton boutonFleche = ComposantsModel.getButtonSubComponent(combo);
			MouseListener[] actualsButtonMl = new MouseListener[0];
			if (boutonFleche != null) {
				actualsButtonMl = boutonFleche.getMouseListeners();
			}
			// Focusability serves as the lock flag. When it already matches the request, only the
			// editor state is refreshed, so a second bloquer does not overwrite the stash with the
			// now empty listener arrays.
			if (combo.isFocusable() == editer) {
				colorCbEditable(combo, editer);
				return;
			}
			if (editer) {
				// combo, on remet les listeners sauves
				if (actualsMl == null || actualsMl.length == 0) {
					if (combo.storedMouseListeners != null
							&& combo.storedMouseListeners.length > 0) {
						for (MouseListener listener : combo.storedMouseListeners) {
							combo.addMouseListener(listener);
						}
						combo.storedMouseListeners = new MouseListener[0];
					}
				}
				if (actualsButtonMl == null || actualsButtonMl.length == 0) {
					// bouton fleche
					if (boutonFleche != null && combo.storeButtonListener != null
							&& combo.storeButtonListener.length > 0) {
						for (MouseListener listener : combo.storeButtonListener) {
							boutonFleche.addMouseListener(listener);
						}
						combo.storeButtonListener = new MouseListener[0];
					}
				}
			} else {
				// The current listeners are saved on the Cb before all of them are removed, so
				// that debloquer can reinstall the same objects.
				combo.storedMouseListeners = actualsMl;
				for (MouseListener listener : combo.getMouseListeners()) {
					combo.removeMouseListener(listener);
				}
				combo.storeButtonListener = actualsButtonMl;
				if (boutonFleche != null) {
					for (MouseListener listener : boutonFleche.getMouseListeners()) {
						boutonFleche.removeMouseListener(listener);
					}
				}
			}

			// This is set after the listener handling, because the check above reads it on the
			// next call to decide whether any work is needed.
			combo.setFocusable(editer);
			colorCbEditable(combo, editer);
		} else if (composant instanceof GJTextArea) {
			GJTextArea gta = (GJTextArea) composant;
			gta.setEditable(editer);
			if (editer) {
				gta.setBackground(Tf.COLOR_JTF_UNEDITABLE);
			} else {
				gta.setBackground(Tf.COLOR_JTF_UNEDITABLE);
			}
		} else {
			((JTextField) composant).setEditable(editer);
		}
	}

	/**
	 * Only an editable combo has an editor component to lock; a non-editable combo is left
	 * untouched here.
	 */
	static void colorCbEditable(JComboBox combo, boolean editer) {
		if (combo.isEditable()) {
			Component editeur = combo.getEditor().getEditorComponent();
			if (editeur instanceof JTextComponent) {
				((JTextField) editeur).setEditable(editer);
				editeur.setFocusable(editer);
				if (editer) {
					editeur.setBackground(Tf.COLOR_JTF_UNEDITABLE);
				} else {
					editeur.setBackground(Tf.COLOR_JTF_UNEDITABLE);
				}
			}
		}
	}

	public static <T extends JComponent> void setFieldError(T param) {
		param.setBackground(Color.red);
	}

	public static <T extends JComponent> void setFieldCouleurInit(T param, Color c) {
		param.setBackground(c);
	}

	/**
	 * Pixel width for len characters: the rPad result is measured, then the left inset is added
	 * twice and the right inset once. For example, a text width of 60 with insets of 2 and 2 gives
	 * 60 + 4 + 2 = 66; a GLabelGtf gets 2 more, so 68.
	 */
	public static int largeur(int len, FontMetrics fontMetrics, JComponent jComponent) {
		String texte;
		texte = Utils_04.rPad("", len, "W");
		int ret = fontMetrics.stringWidth(texte) + 2 * jComponent.getInsets().left
				+ jComponent.getInsets().right;
		if (jComponent instanceof GLabelGtf) {
			return 2 + ret;
		}
		return ret;
	}

	/**
	 * Uses the field's column count as the character count.
	 */
	public static int largeur(FontMetrics fontMetrics, JTextField jTextField) {
		return largeur(jTextField.getColumns(), fontMetrics, jTextField);
	}

	/**
	 * Uses the label's current text length, so the width reflects the text set at the time of the
	 * call.
	 */
	public static int largeur(FontMetrics fontMetrics, JLabel jLabel) {
		return largeur(jLabel.getText().length(), fontMetrics, jLabel);
	}
}
