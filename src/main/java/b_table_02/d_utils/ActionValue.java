/*
 * Four row action kinds, each with a one-letter abbreviation; all() returns one fixed lowercase
 * letter string.
 */
package b_table_02.d_utils;

public enum ActionValue {
	REPEAT("R"),INSERT_I("I"),INSERT_J("J"),SUPPRESSION("S");
	
	public final String abrev;

	private ActionValue(String abrev){
		this.abrev=abrev;
	}

	public static String all(){
		return "rjis";
	}
}
