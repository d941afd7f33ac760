/*
 * Concrete MAC-address field whose constructor installs a MaskFormatter built on formatMac and
 * sizes the field to its 17 characters. Its setKeymap makes instances share one keymap that has no
 * up/down bindings.
 */
package a_main_02;

import javax.swing.text.Keymap;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * formattedTextField for MacAdress, without up/down key bindings<br>
 */

public final class FmtTfMacSansUpDown extends FmtTfMac {

	static final Logger logger = LogManager.getLogger(FmtTfMacSansUpDown.class.getName());

	/**
	 * Static, so every instance reuses the first keymap built; setKeymap(null) on any instance
	 * clears it for all.
	 */
	protected static Keymap sharedKeymap;

	/* ---------------------------------------- */

	public FmtTfMacSansUpDown() {
		super();
		try {
			mask = new MaskFormatter(FmtTfMac.formatMac);
		} catch (Exception e) {
			logger.info(e);
		}
		mask.install(this);
		super.init(formatMac.length());
	}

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
		// The shared keymap replaces k only while this field has no keymap yet; otherwise k is
		// installed as given.
		if (getKeymap() == null) {
			if (sharedKeymap == null) {
				removeKeymap("OverwriteMap");
				sharedKeymap = addKeymap("OverwriteMap", k);
				loadKeymap(sharedKeymap, bindingsSansUpDownJt, defaultActionsSansUpDownJt);
			}
			k = sharedKeymap;
		}
		super.setKeymap(k);
	}

}
