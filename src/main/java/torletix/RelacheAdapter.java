/*
 * Moves input forward once a field is full: on each key release, when the source's caret has
 * reached the configured length, a source with a table moves that table forward and one without a
 * table passes keyboard focus on.
 */
package torletix;

import b_table_02.GTb;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.ComposantsModel;
import melvazo.I_Manipulator;
import melvazo.I_Tablable;

/**
 * The Class RelacheAdapter.
 */
public class RelacheAdapter extends KeyAdapter {

	/** The Constant logger. */
	static final Logger logger = LogManager.getLogger(RelacheAdapter.class.getName());

	/** The length. */
	final int length;

	/**
	 * Initialise une nouvelle relache adapter.
	 *
	 * @param length the length
	 */
	public RelacheAdapter(int length) {
		this.length = length;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		// The source must implement I_Manipulator, else this cast throws ClassCastException.
		I_Manipulator manipulateur = ((I_Manipulator) e.getSource());
		if (manipulateur.getCaretPosition() >= length) {

			// Sources that are not I_Tablable never advance, even when full.
			if (e.getSource() instanceof I_Tablable) {
				GTb table = ((I_Tablable) e.getSource()).getTb();
				if (table != null) {
					table.bouge(GTb.Direction.AVANT);
				} else {
					// Focus moves only when the next focus target differs from the component
					// focused now.
					if (ComposantsModel.actualFocused() != ComposantsModel.findNextFocus(ComposantsModel.Dir.NEXT)) {
						ComposantsModel.getManager().focusNextComponent();
					}
				}
			}
		}
	}
}
