/*
 * Copies the table "003" entries that Listes.p901_lecture returns for a code into this row.
 */
package entit.tgen;

import a_main_03.Listes;

import entit.Tbtable_content;

public class Tg_003_Civilite extends Tbtable_content {

	public Tg_003_Civilite( String code ) {
		Tbtable_content tc = Listes.p901_lecture("003", code);
		this.putAll(tc);
	}

}
