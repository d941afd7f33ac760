package a_main_02;

import javax.swing.text.Keymap;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Container for phone numbers, formated according to phoneFmt, without up/down key bindings.<br>
 * If the format (3char 2char ...) is to be changed, use static adapte(String
 * fmt) BEFORE instantiation
 */
public final class FmtTfPhoneSansUpDown extends FmtTfPhone {

	static final Logger logger = LogManager.getLogger(FmtTfPhoneSansUpDown.class.getName());

	/**
	 * Shared by all instances of this class. It is built once and cleared by setKeymap(null).
	 */
	protected static Keymap sharedKeymap;

	/* --------------------------- */
	public FmtTfPhoneSansUpDown() {
		super();
		try {
			// MASK_PHONE is read here, so adapte must have run before this field is built.
			mask = new MaskFormatter(MASK_PHONE);
		} catch (Exception e) {
			logger.info(e.getMessage());
		}
		mask.install(this);
		// The column count follows the mask: 13 for "S", 14 for "F".
		super.init(MASK_PHONE.length());
	}

	// ===================================
	/**
	 * Installe une keymap partagee, sans les actions up/down; null la reinitialise
	 */
	@Override
	public void setKeymap(Keymap k) {
		if (k==null)
			{
			super.setKeymap(null);
			sharedKeymap = null;
			return;
			}
		if (getKeymap() == null) {
			if (sharedKeymap == null) {
				// Every field class registers its map as "OverwriteMap". Removing the entry drops
				// only the registry name; other classes keep their own static reference.
				removeKeymap("OverwriteMap");
				sharedKeymap = addKeymap("OverwriteMap", k);
				loadKeymap(sharedKeymap, bindingsSansUpDownJt, defaultActionsSansUpDownJt);
			}
			k = sharedKeymap;
		}
		super.setKeymap(k);
	}

}
