package a_main_02;

import javax.swing.text.Keymap;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Container for phone numbers, formated according to phoneFmt, with up/down key bindings.<br>
 * If the format (3char 2char ...) is to be changed, use static adapte(String
 * fmt) BEFORE instantiation
 */
public final class FmtTfPhoneAvecUpDown extends FmtTfPhone {

	static final Logger logger = LogManager.getLogger(FmtTfPhoneAvecUpDown.class.getName());

	/**
	 * Separate from FmtTfPhoneSansUpDown's map, although both register under the name
	 * "OverwriteMap".
	 */
	static Keymap sharedKeymap;

	/* --------------------------- */
	public FmtTfPhoneAvecUpDown() {
		super();
		try {
			// MASK_PHONE is read at construction, so the mask follows the last adapte call made
			// before this field was built.
			mask = new MaskFormatter(MASK_PHONE);
		} catch (Exception e) {
			logger.info(e.getMessage());
		}
		mask.install(this);
		// The column count follows the chosen mask: 13 for "S", 14 for "F".
		super.init(MASK_PHONE.length());
	}

	// ===================================
	/**
	 * Installe une keymap partagee, avec les actions up/down; null la reinitialise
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
				removeKeymap("OverwriteMap");
				sharedKeymap = addKeymap("OverwriteMap", k);
				// Unlike the Sans classes, the shared map here is loaded with the up/down bindings
				// and actions.
				loadKeymap(sharedKeymap, bindingsAvecUpDown, defaultActionsAvecUpDown);
			}
			k = sharedKeymap;
		}
		super.setKeymap(k);
	}

}
