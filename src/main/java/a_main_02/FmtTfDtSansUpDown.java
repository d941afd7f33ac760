package a_main_02;

import javax.swing.text.Keymap;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Container for date, without up/down key bindings
 */
public final class FmtTfDtSansUpDown extends FmtTfDt {

	final static Logger logger = LogManager.getLogger(FmtTfDtSansUpDown.class.getName());

	/**
	 * One keymap is shared by every instance of this class. It is built from the first non-null
	 * keymap offered to a field that has none, then reused. setKeymap(null) drops it, so the next
	 * call builds it again.
	 */
	private static Keymap sharedKeymap;

	/* --------------------------- */

	/**
	 * JFormattedTextField de date, de type FmtTfDt.Type.DATE8
	 */
	public FmtTfDtSansUpDown() {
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
	public FmtTfDtSansUpDown(FmtTfDt.Type ctDate) {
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
		if (ctDate == FmtTfDt.Type.DATE8) {
			// The column count is the mask length including the dots: 8 for the two-digit year, 10
			// for the four-digit year.
			super.init("**.**.**".length());// 8
		} else {
			super.init("**.**.****".length());// 10
		}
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
				// The named entry is cleared first, so addKeymap creates a fresh map whose parent
				// is k.
				removeKeymap("OverwriteMap");
				sharedKeymap = addKeymap("OverwriteMap", k);
				loadKeymap(sharedKeymap, bindingsSansUpDownJt, defaultActionsSansUpDownJt);
			}
			k = sharedKeymap;
		}
		super.setKeymap(k);
	}

}
