/*
 * Returns a one-character default code taken from the first position of the row's first value, or
 * "1" when the row is empty.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_001_CFCL extends Tbtable_content{
	String sCode;
	public Tg_001_CFCL ( JSONObject jso) {
		super(jso);
	}


	public String defaut_civilite(){
		if( isVide() ) {
			sCode="1";
		}else {
			sCode = Utils_04.substring( getValue_1(),1,1);
		}
		return sCode;
	}

}
