/*
 * Loads a table "005" row for a code and reads a column length from the first two characters of
 * its first value.
 */
package entit.tgen;

import a04_main.Utils_04;

import a_main_03.Listes;

import entit.Tbtable_content;

public class Tg_005_ColonneTgen extends Tbtable_content {
	public Tg_005_ColonneTgen( String code ) {
		Tbtable_content tc = Listes.p901_lecture("005", code);
		this.putAll(tc);
	}

	public int getLength(){
		String sCode = Utils_04.substring(getValue_1(),1,2);
		// A non-numeric field such as "ab" falls back to "00" and yields 0; "12" yields 12.
		if( !Utils_04.isNumeric(sCode))
			sCode="00";
		return Integer.parseInt( sCode);
	}
}
