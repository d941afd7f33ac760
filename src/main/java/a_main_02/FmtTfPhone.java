package a_main_02;

/**
 * Container for phone numbers, formated according to phoneFmt.<br>
 * If the format (3char 2char ...) is to be changed, use static adapte(String
 * fmt) BEFORE instantiation
 */
public abstract class FmtTfPhone extends FmtTf {

	/************************** Specifique ***********************************/
	/* NE PAS TOUCHER */

	public static final String PHONE_SEPAR = " ";

	/**
	 * 14 characters: five groups of two.
	 */
	static final String K_MASK_PHONE_FR = "** ** ** ** **";
	/**
	 * 13 characters: groups of 3, 3, 2 and 2.
	 */
	static final String K_MASK_PHONE_CH = "*** *** ** **";

	/**
	 * Subclass constructors read this value, so adapte must run before a field is built. Fields
	 * already built keep their mask.
	 */
	public static String MASK_PHONE = K_MASK_PHONE_CH;
	public static String phoneFmt = "S"; // 3 3 2 2

	/** calibre ce formattedTextField pour l'applicatif */
	public static void adapte(String fmt) {
		phoneFmt = fmt;
		// Any code other than "F" or "S" still changes phoneFmt but leaves MASK_PHONE as it was.
		switch (fmt) {
		case "F":
			MASK_PHONE = K_MASK_PHONE_FR;
			break;
		case "S":
			MASK_PHONE = K_MASK_PHONE_CH;
			break;
		default:
			break;
		}
	}

	/***********************************************************************************************************************/
	/********************* SPECIFIQUE ****************************************/
	/***********************************************************************************************************************/

	@Override
	public boolean isEmpty() {
		return masqueVide(getText());
	}

	@Override
	public boolean masqueVide(String s) {
		return masqueVid(s, PHONE_SEPAR);
	}

	@Override
	public String stringOnly(String txt) {
		// A null text gives an empty string instead of an exception.
		if (txt == null)
			{
			return "";
			}
		return txt.replace(PHONE_SEPAR, "");
	}

}
