/*
 * Reads a formatted number, a code and two flags from the first value, 13 characters from the
 * second value and a value number from the third.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbpers_021_cli;
import entit.Tbtable_content;
import entit.Tbvaleur;

import org.json.simple.JSONObject;

public class Tg_001_ILMT extends Tbtable_content{
	public Tg_001_ILMT ( JSONObject jso) {
		super(jso);
	}

	public String defaut_NoCli(){
		return Tbpers_021_cli.formatte( Utils_04.substring( getValue_1(), 1,7));
	}
	public String defaut_TnrCpte(){
		return Utils_04.substring( getValue_1(), 8,3);
	}
	public String defaut_NoCpte(){
		return Utils_04.substring( getValue_2(), 1,13);
	}
	public String defaut_NoVal(){
		return Utils_04.substring( getValue_3(), 1,Tbvaleur.k_LG_VAL);
	}
	public boolean cacheTypeMvt(){
		// Only "O" or "o" at position 11 gives true; a blank or any other character gives false.
		return Utils_04.substring(getValue_1(),11,1).equalsIgnoreCase("O");
	}
	public String defaut_typCma(){
		String sCode =  Utils_04.substring(getValue_1(),12,1);
		// A blank position 12 falls back to "N".
		if( Utils_04.isBlank( sCode  ))
			sCode="N";
		return sCode;
	}
}
