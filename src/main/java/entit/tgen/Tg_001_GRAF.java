/*
 * Reads a value number of length Tbvaleur.k_LG_VAL from the start of the first value, and a
 * yyyyMMdd start date from positions 13–20.
 */
package entit.tgen;

import a04_main.Gfmt;
import a04_main.Utils_04;

import entit.Tbtable_content;
import entit.Tbvaleur;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tg_001_GRAF extends Tbtable_content{
	public Tg_001_GRAF ( JSONObject jso) {
		super(jso);
	}

	public String defaut_NoVal(){
		return Utils_04.substring( getValue_1(),1,Tbvaleur.k_LG_VAL);
	}
	public LocalDate defaut_Ddeb(){
		String sCode = Utils_04.substring(getValue_1(),13,8);
		// A blank date field is replaced by 20200201, so a blank field still yields a date.
		if( Utils_04.isBlank( sCode ))
			sCode="20200201";
		return Gfmt.stringToLocalDate( sCode,"yyyyMMdd");
	}

}
