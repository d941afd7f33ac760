/*
 * Cuts the first value into fixed fields: a seven-character number at 1–7, a two-character step at
 * 8–9, a step type at 10 and four single-character flags at 11–14. No defaults are applied, so
 * callers get the raw characters, blanks included.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_001_HFOR extends Tbtable_content{
	public Tg_001_HFOR ( JSONObject jso) {
		super(jso);
	}

	public String defaut_Pas(){
		return Utils_04.substring( getValue_1(),8,2);
	}
	public String defaut_PasType(){
		return Utils_04.substring( getValue_1(),10,1);
	}
	public String defaut_NoCli(){
		return Utils_04.substring( getValue_1(),1,7);
	}
	public String defautTitresEspeces(){
		return Utils_04.substring( getValue_1(),11,1);
	}
	public String defautImmoEtPrets(){
		return Utils_04.substring( getValue_1(),12,1);
	}
	public String defautPrevoyanceLPP(){
		return Utils_04.substring( getValue_1(),13,1);
	}
	public String defautPrevoyanceIndiv(){
		return Utils_04.substring( getValue_1(),14,1);
	}


}
