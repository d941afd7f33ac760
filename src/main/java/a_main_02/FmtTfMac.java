/*
 * Abstract text field for MAC addresses, six two-character groups joined by separ. The separator
 * is stripped to get the raw text, and it is also what the mask-empty check looks for.
 */
package a_main_02;

/**
 * formattedTextField for MacAdress<br>
 *
 */
public abstract class FmtTfMac extends FmtTf {

	/* NE PAS TOUCHER */
	public static final String separ = "-";
	/**
	 * In a MaskFormatter, A accepts a letter or digit, so this is six pairs plus five separators,
	 * 17 characters.
	 */
	static final String formatMac = "AA" + separ + "AA" + separ + "AA" + separ + "AA" + separ + "AA" + separ + "AA";

	/***********************************************************************************************************************/
	/********************* SPECIFIQUE ****************************************/
	/***********************************************************************************************************************/

	@Override
	public String stringOnly(String txt) {
		return txt.replace(separ, "");
	}

	@Override
	public boolean isEmpty() {
		return masqueVide(getText());
	}

	@Override
	public boolean masqueVide(String s) {
		return masqueVid(s, separ);
	}
}
