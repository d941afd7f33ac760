/*
 * Loads a table "004" row for a code; the static checks accept codes contained in "AE" or in "E".
 */
package entit.tgen;

import a04_main.Utils_04;

import a_main_03.Listes;

import entit.Tbtable_content;

public class Tg_004_TypeMaj extends Tbtable_content {

	public Tg_004_TypeMaj( String code ) {
		Tbtable_content tc = Listes.p901_lecture("004", code);
		this.putAll(tc);
	}

	public static boolean majAuto( String code ){ 
		// The test is substring containment, so "AE" itself also passes, while "B" gives false.
		return ("AE".contains(code)) && Utils_04.isNotBlank(code);
	}
	
	public static boolean majExit( String typeMaj ){ 
		return ("E".contains(typeMaj)) && Utils_04.isNotBlank(typeMaj);
	}

}
