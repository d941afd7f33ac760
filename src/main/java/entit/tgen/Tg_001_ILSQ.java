/*
 * Returns a formatted number from positions 1–7 and a three-character code from 8–10 of the first
 * value. Either one is "" when isEmpty() is true. sCode is overwritten by each call.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbpers_021_cli;
import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_001_ILSQ extends Tbtable_content{
	String sCode;
	public Tg_001_ILSQ ( JSONObject jso) {
		super(jso);
	}


	public String defaut_no_cli(){
		if( isEmpty() ) {
			sCode = "";
		}else {
			sCode = Tbpers_021_cli.formatte( Utils_04.substring( getValue_1(), 1,7));
		}
		return sCode;
	}

	public String defaut_dev(){
		if( isEmpty() ) {
			sCode = "";
		}else {
			sCode = Utils_04.substring( getValue_1(), 8,3);
		}
		return sCode;
	}

}
