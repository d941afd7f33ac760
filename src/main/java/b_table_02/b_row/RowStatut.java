/*
 * Holds the four row lifecycle states, each with the one-letter abbreviation that Row.getVal shows
 * in the debug status column.
 */
package b_table_02.b_row;

public enum RowStatut {
	UPDATE("M"), EXISTE("X"), CREATION("C"), SUPPRESSION("S");
	final private String abrev;
	
	RowStatut(String abrev) {
		this.abrev = abrev;
	}
	
	public String abrev() {
		return abrev;
	}
}
