/*
 * Returns the seven characters at the start of the first value, passed through
 * Tbpers_021_cli.formatte.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbpers_021_cli;
import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_001_ILCP extends Tbtable_content{
	public Tg_001_ILCP ( JSONObject jso) {
		super(jso);
	}


	public String defaut_NoCli(){
		return Tbpers_021_cli.formatte( Utils_04.substring( getValue_1(), 1,7));
	}

}
