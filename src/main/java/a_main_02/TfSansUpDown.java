package a_main_02;

import javax.swing.text.Caret;
import javax.swing.text.Keymap;

/**
 * Une JTextField dont la keymap partagée n'inclut pas les touches haut/bas.
 */
public final class TfSansUpDown extends Tf {
	
	protected static Keymap sharedKeymap;
	
	/**
	 * Une JTextField sans annonce de keybinding pour up/down/.
	 * 
	 * @param columns
	 *            le nombre de columns
	 */
	public TfSansUpDown(int columns, MAJUSCULE upper) {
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
			sharedKeymap = null;
			return;
		}
		// Same rule as in TfAvecUpDown: the shared map is substituted only when no keymap is
		// installed yet.
		if (getKeymap() == null) {
			if (sharedKeymap == null) {
				removeKeymap("OverwriteMap");
				sharedKeymap = addKeymap("OverwriteMap", map);
				loadKeymap(sharedKeymap, bindingsSansUpDownJt, defaultActionsSansUpDownJt);
			}
			map = sharedKeymap;
		}
		super.setKeymap(map);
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
	
	/**
	 * Mémorise le caret d'insertion sans l'installer.
	 */
	@Override
	public void setCaret(Caret caret) {
		// Only records the insert caret; the displayed caret changes only through selectCaret.
		insertCaret = caret;
	}
}
