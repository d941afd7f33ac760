/*
 * Returns four fields from the first value. Each has a hard-coded fallback that is used only when
 * isEmpty() reports the row empty, so a blank field in a non-empty row comes back blank. sCode is
 * shared scratch storage that every getter overwrites.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_001_ILP1 extends Tbtable_content{
	String sCode;
	public Tg_001_ILP1 ( JSONObject jso) {
		super(jso);
	}

	public String defaut_user(){
		if( isEmpty() ) {
			sCode = "GRO";
		}else {
			sCode = Utils_04.substring( getValue_1(), 1,3);
		}
		return sCode;
	}
	
	public String defaut_isin(){
		if( isEmpty() ) {
			sCode = "FR0003500008";
		}else {
			sCode = Utils_04.substring( getValue_1(), 4,12);
		}
		return sCode;
	}
	
	public String defaut_typePrev(){
		if( isEmpty() ) {
			sCode = "01";
		}else {
			sCode = Utils_04.substring( getValue_1(), 16,2);
		}
		return sCode;
	}
	
	public String defaut_OperateurDate(){
		if( isEmpty() ) {
			sCode = ">=";
		}else {
			// Only this field is trimmed, so an operator stored as "= " comes back as "=".
			sCode = Utils_04.substring( getValue_1(), 18,2).trim();
		}
		return sCode;
	}

}
