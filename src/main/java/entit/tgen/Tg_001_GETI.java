/*
 * Slices the first value of a table row into fixed fields: six single-character flags at positions
 * 1 to 6, a two-character day at 7–8 and a five-character month code at 9–13. Each getter reads
 * one field.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_001_GETI extends Tbtable_content{
	public Tg_001_GETI ( JSONObject jso) {
		super(jso);
	}

	
	public String defaut_0_Nikkei(){
		return Utils_04.substring( getValue_1(),1,1);
	}
	public String defaut_1_Nasdaq(){
		return Utils_04.substring( getValue_1(),2,1);
	}
	public String defaut_2_Cac(){
		return Utils_04.substring( getValue_1(),3,1);
	}
	public String defaut_3_Vix(){
		return Utils_04.substring( getValue_1(),4,1);
	}
	public String defaut_0_Gold(){
		return Utils_04.substring( getValue_1(),5,1);
	}
	public String defaut_1_futcac(){
		return Utils_04.substring( getValue_1(),6,1);
	}
	public int lastJour(){
		// A non-numeric field such as "x1" leaves ret at 0, and the next step turns that into 14;
		// "05" gives 5.
		final String sCode=Utils_04.substring( getValue_1(),7,2).trim();
		int ret=0;
		if( Utils_04.isNumeric(sCode) ) {
			ret = Integer.parseInt(sCode);
		}
		// 14 by default when absent or zero
		if( ret == 0 ) {
			ret = 14;
		}
		return ret;
	}
	public String monthOfFuture(){
		return Utils_04.substring( getValue_1(),9,5).trim();
	}

}
