package a_main_02;

import javax.swing.text.Caret;
import javax.swing.text.Keymap;

/**
 * Une JTextField dont la keymap partagée inclut les touches haut/bas.
 */
public final class TfAvecUpDown extends Tf {
	
	/**
	 * Separate from TfSansUpDown's, though both register under the name "OverwriteMap", and
	 * keymaps are looked up globally by name.
	 */
	static Keymap sharedKeymap;
	
	TfAvecUpDown() {
		super(4, MAJUSCULE.Non);
		// Builds a 4-column field without uppercase and prints a warning every time it is used.
		System.out.println("vous ne devez pas appeler ce constructeur");
	}
	
	/**
	 * Une JTextField simple.
	 * 
	 * @param columns
	 *            le nombre de columns
	 */
	public TfAvecUpDown(int columns, BORDER border) {
		super(columns, MAJUSCULE.Non, border);
	}
	
	/**
	 * Une JTextField simple.
	 * 
	 * @param columns
	 *            le nombre de columns
	 */
	public TfAvecUpDown(int columns) {
		super(columns, MAJUSCULE.Non, BORDER.Non);
	}
	
	/**
	 * Une JTextField simple.
	 * 
	 * @param columns
	 *            le nombre de columns
	 */
	public TfAvecUpDown(int columns, MAJUSCULE upper, BORDER border) {
		super(columns, upper, border);
	}
	
	/**
	 * Une JTextField simple.
	 * 
	 * @param columns
	 *            le nombre de columns
	 */
	public TfAvecUpDown(int columns, MAJUSCULE upper) {
		super(columns, upper);
	}
	
	/**
	 * Installe la keymap partagée "OverwriteMap", créée au premier appel à partir de la keymap donnée.
	 * Si la keymap donnée est null, la keymap installée et la keymap partagée sont retirées.
	 * 
	 * @param map
	 *            la keymap parente.
	 */
	@Override
	public void setKeymap(Keymap map) {
		if (map == null) {
			super.setKeymap(null);
			// Cleared so the next non-null call builds the shared map again.
			sharedKeymap = null;
			return;
		}
		// The shared map replaces the given one only when no keymap is installed yet; later calls
		// install the given map as it is.
		if (getKeymap() == null) {
			if (sharedKeymap == null) {
				removeKeymap("OverwriteMap");
				sharedKeymap = addKeymap("OverwriteMap", map);
				loadKeymap(sharedKeymap, bindingsAvecUpDown, defaultActionsAvecUpDown);
			}
			map = sharedKeymap;
		}
		super.setKeymap(map);
	}
	
	/**
	 * Mémorise le caret d'insertion sans l'installer.
	 */
	@Override
	public void setCaret(Caret caret) {
		// The caret handed in, including the one the UI installs, becomes the insert caret; it
		// shows only after selectCaret swaps it in.
		insertCaret = caret;
	}
	
	/**
	 * @return the overwriteCaret
	 */
	public Caret getOverwriteCaret() {
		return overwriteCaret;
	}
	
	/**
	 * @param caret
	 *            the overwriteCaret to set
	 */
	public void setOverwriteCaret(Caret caret) {
		overwriteCaret = caret;
	}
	
}
