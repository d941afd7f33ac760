/*
 * Reads a number at 1–7 formatted by Tbpers_021_cli.formatte, a code at 8–10 and a sort code at 11
 * of the first value, plus 13 characters from the second value.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbpers_021_cli;
import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_001_ILME extends Tbtable_content{
	public Tg_001_ILME ( JSONObject jso) {
		super(jso);
	}

	public String defaut_NoCli(){
		return Tbpers_021_cli.formatte( Utils_04.substring( getValue_1(), 1,7));
	}
	public String defaut_tnr_cpte(){
		return Utils_04.substring( getValue_1(), 8,3);
	}
	public String defaut_no_cpte(){
		return Utils_04.substring( getValue_2(), 1,13);
	}

	//code Tri
	public String defaut_tri(){
		// A blank sort code falls back to "A".
		String tri = Utils_04.substring( getValue_1(),11,1);
		if( Utils_04.isBlank( tri ))
			tri="A";
		return tri;
	}
}
