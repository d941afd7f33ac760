package a_main_02;

import javax.swing.text.Keymap;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Container for date, with up/down key bindings
 */
public final class FmtTfDtAvecUpDown extends FmtTfDt {

	final static Logger logger = LogManager.getLogger(FmtTfDtAvecUpDown.class.getName());

	/**
	 * One keymap is shared by every instance of this class, separate from FmtTfDtSansUpDown's,
	 * although both register under the name "OverwriteMap". setKeymap(null) drops it, so the next
	 * call builds it again.
	 */
	private static Keymap sharedKeymap;

	/* --------------------------- */

	/**
	 * JFormattedTextField de date, de type FmtTfDt.Type.DATE8
	 */
	public FmtTfDtAvecUpDown() {
		this(FmtTfDt.Type.DATE8);
	}

	/**
	 * <table border=2>
	 * <tr>
	 * <td>FmtTfDt.DATE8<td>JFormattedTextField de date; l'année est en 2 digits,
	 * <tr>
	 * <td>autre<td>JFormattedTextField de date; l'année est en 4 digits,
	 * </table>
	 * 
	 * @param ctDate
	 */
	public FmtTfDtAvecUpDown(FmtTfDt.Type ctDate) {
		super();
		type = ctDate;
		try {
			if (ctDate == FmtTfDt.Type.DATE8) {
				mask = new MaskFormatter("**.**.**");
			} else {
				mask = new MaskFormatter("**.**.****");
			}
		} catch (Exception e) {
			logger.info(e);
		}
		mask.install(this);
		// The column count is the mask length including the dots: 8 or 10.
		if (ctDate == FmtTfDt.Type.DATE8) {
			super.init("**.**.**".length());// 8
		} else {
			super.init("**.**.****".length());// 10
		}
	}

	// ===================================
	/**
	 * Installe une keymap partagee, avec les actions up/down; null la reinitialise
	 */
	@Override
	public void setKeymap(Keymap k) {
		if (k == null) {
			super.setKeymap(null);
			sharedKeymap = null;
			return;
		}
		if (getKeymap() == null) {
			if (sharedKeymap == null) {
				removeKeymap("OverwriteMap");
				sharedKeymap = addKeymap("OverwriteMap", k);
				// The up/down set in its formatted-field form: the same navigation as
				// bindingsAvecUpDown, without the Insert toggle, since a mask always overwrites.
				loadKeymap(sharedKeymap, bindingsFTFAvecUpDown, defaultActionsFTFAvecUpDown);
			}
			k = sharedKeymap;
		}
		super.setKeymap(k);
	}

}
