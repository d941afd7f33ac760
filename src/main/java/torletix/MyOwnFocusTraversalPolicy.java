/*
 * Decides keyboard focus order among a fixed list of components, walking it circularly from the
 * current one and skipping entries that are hidden, disabled, not focusable, read-only text fields
 * or areas, unfocusable combo boxes or tables without rows. A component wrapping a combo box is
 * looked up through that combo box. When a step lands on a GTb table with rows, a cell is selected
 * and the table's editor component is returned instead of the table; otherwise an editable text
 * component or combo editor gets its caret moved to the start.
 */
package torletix;

import b_table_02.GTb;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.I_Combable;

/**
 * The Class MyOwnFocusTraversalPolicy.
 */
public class MyOwnFocusTraversalPolicy extends FocusTraversalPolicy {

	/** The Constant logger. */
	static final Logger logger = LogManager.getLogger(MyOwnFocusTraversalPolicy.class.getName());
	
	/** The liste. */
	final ArrayList<JComponent> liste = new ArrayList<JComponent>();

	/**
	 * Instantiates a new my own focus traversal policy.
	 *
	 * @param listeFocusables the liste focusables
	 */
	public MyOwnFocusTraversalPolicy(ArrayList<JComponent> listeFocusables) {
		// List order is the traversal order; the references are copied, so later changes to the
		// passed list are not seen.
		liste.addAll(listeFocusables);
	}

	/**
	 * Curseur debut.
	 *
	 * @param component the component
	 */
	public static void curseurDebut(Component component) {
		if (component instanceof JComboBox) {
			JComboBox<?> jCombobox = ((JComboBox<?>) component);
			if (jCombobox.isEditable() && jCombobox.isFocusable()) {
				// Assumes an editable combo box's editor component is a JTextField.
				Component editeur = ((JComboBox<?>) component).getEditor().getEditorComponent();
				((JTextField) editeur).setCaretPosition(0);
			}
		} else if (component instanceof JTextComponent) {
			JTextComponent jTextComponent = ((JTextComponent) component);
			if (jTextComponent.isEditable()) {
				jTextComponent.setCaretPosition(0);
			}
		}
	}

	/**
	 * Checks if is eligible.
	 *
	 * @param next the next
	 * @return true, if is eligible
	 */
	public static boolean isEligible(Component next) {
		// Type-specific checks come first, then the focusable, visible and enabled checks shared
		// by every component.
		if (next instanceof JTable) {
			JTable gtn = (JTable) next;
			if (gtn.getRowCount() <= 0) {
				return false;
			}
		} else if (next instanceof JComboBox) {
			JComboBox gtn = (JComboBox) next;
			if (!gtn.isFocusable()) {
				return false;
			}
		} else if (next instanceof JTextArea) {
			JTextArea gtn = (JTextArea) next;
			if (!gtn.isEditable()) {
				return false;
			}
		} else if (next instanceof JTextField) {
			JTextField gtn = (JTextField) next;
			if (!gtn.isEditable()) {
				return false;
			}
		}

		if (!next.isFocusable()) {
			return false;
		}
		if (!next.isVisible()) {
			return false;
		}
		if (!next.isEnabled()) {
			return false;
		}

		return true;

	}

	/* (non-Javadoc)
	 * @see java.awt.FocusTraversalPolicy#getComponentAfter(java.awt.Container, java.awt.Component)
	 */
	@Override
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		Component next = suivant(aComponent);

		// A filtered table is entered at row 0, column 1; any other at row
		// getPremActionEditable(), column 0.
		if (next instanceof GTb) {
			GTb gtn = (GTb) next;
			if (gtn.getRowCount() > 0) {

				int iCol;
				final int toEdit;
				iCol = 0;
				if (gtn.isTableFiltre()) {
					iCol++;
					toEdit = 0;
				} else {
					toEdit = gtn.getPremActionEditable();
				}
				gtn.changeSelection(toEdit, iCol, false, false);
				return gtn.gEditor.component;
			}
		}
		curseurDebut(next);
		return next;
	}

	/**
	 * Suivant.
	 *
	 * @param aComponent the a component
	 * @return the component
	 */
	public Component suivant(Component aComponent) {
		Component next = null;
		aComponent = get(aComponent);

		// Visits the size-1 other entries after the current one, wrapping with modulo; e.g. size 4
		// and current at index 3 gives 0, 1, 2. If the component is not in the list, indexOf is -1
		// and the walk starts at index 0.
		for (int i = 1; i < liste.size(); i++) {
			int idx = (liste.indexOf(aComponent) + i) % liste.size();
			if (liste.get(idx).isVisible()) {
				next = liste.get(idx);
				if (isEligible(next)) {
					return next;
				}
			}
		}
		// Reached when nothing is eligible: gives the last visible entry checked, or null if none
		// was visible.
		return next;
	}

	/* (non-Javadoc)
	 * @see java.awt.FocusTraversalPolicy#getComponentBefore(java.awt.Container, java.awt.Component)
	 */
	@Override
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		Component next = precedent(focusCycleRoot, aComponent);

		if (next instanceof GTb) {
			GTb gtn = (GTb) next;

			if (gtn.getRowCount() > 0) {
				logger.info("invoke changeSel");
				int iCol;
				final int lastActionEditable;
				iCol = 0;
				if (gtn.isTableFiltre()) {
					iCol++;
					lastActionEditable = 0;
				} else {
					// Backward traversal enters an unfiltered table at row getLastActionEditable()
					// rather than at its first editable row.
					lastActionEditable = gtn.getLastActionEditable();
				}
				gtn.changeSelection(lastActionEditable, iCol, false, false);
				return gtn.gEditor.component;
			}
		}

		curseurDebut(next);
		return next;

	}

	/**
	 * Precedent.
	 *
	 * @param focusCycleRoot the focus cycle root
	 * @param aComponent     the a component
	 * @return the component
	 */
	public Component precedent(Container focusCycleRoot, Component aComponent) {
		Component prev = null;

		for (int i = 1; i < liste.size(); i++) {
			aComponent = get(aComponent);
			// One wrap suffices because i stays below the size; e.g. size 4 and current at index 0
			// gives 3, 2, 1.
			int idx = liste.indexOf(aComponent) - i;

			// wrap around to the end of the list
			if (idx < 0) {
				idx += liste.size();
			}

			if (liste.get(idx).isVisible()) {
				prev = liste.get(idx);
				if (isEligible(prev)) {
					return prev;
				}
			}
		}
		return prev;
	}

	/**
	 * Gets the.
	 *
	 * @param aComponent the a component
	 * @return the component
	 */
	private Component get(Component aComponent) {
		// Maps a combo wrapper to its combo box so indexOf searches for the combo box; a null
		// combo leaves the component as is.
		if (aComponent instanceof I_Combable) {
			JComboBox cb = ((I_Combable) aComponent).getCb();
			if (cb != null) {
				aComponent = cb;
			}
		}
		return aComponent;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * java.awt.FocusTraversalPolicy#getDefaultComponent(java.awt.Container)
	 */
	@Override
	public Component getDefaultComponent(Container focusCycleRoot) {
		// An empty list makes this throw, as in getLastComponent and getFirstComponent.
		return liste.get(0);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * java.awt.FocusTraversalPolicy#getLastComponent(java.awt.Container)
	 */
	@Override
	public Component getLastComponent(Container focusCycleRoot) {
		return liste.get(liste.size() - 1);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * java.awt.FocusTraversalPolicy#getFirstComponent(java.awt.Container)
	 */
	@Override
	public Component getFirstComponent(Container focusCycleRoot) {
		Component next = liste.get(0);
		curseurDebut(next);
		return next;
	}

}
