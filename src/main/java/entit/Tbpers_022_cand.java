/*
 * Models a person of type CAN with two extra keys, comp_1 and comp_2, which the no-argument
 * constructor registers and the JSON constructors call first; getSimpleKey delegates to Tbpers_001
 * with the CAN type code.
 */
package entit;

import org.json.simple.JSONObject;

public class Tbpers_022_cand extends Tbpers_020_phys {

	// Spécifique CAN
	public static final String COMP_1 = "comp_1";
	public static final String COMP_2 = "comp_2";
	
	public Tbpers_022_cand(JSONObject jso) {
			this();
			putAll(jso);
	}
	
	/**
	 * Values from jso are loaded first, then typ_pers and comp_1 are overwritten; comp_2 stays as
	 * jso gave it.
	 */
	public Tbpers_022_cand(JSONObject jso, String comp1) {
			this();
			putAll(jso);
			put("typ_pers", "CAN");
			put(COMP_1, comp1);
	}
	
    public Tbpers_022_cand() {
	     super();
	     fields.put(COMP_1);
	     fields.put(COMP_2);
    }
    
    public static JSONObject getSimpleKey(final String no_cand, final String mode) {
        return Tbpers_001.getSimpleKey("CAN",no_cand, mode);
    }

//	5) getters ******************************************************************************************
	 
	// Spécifique CAN
	public String getComp1 (){
		return getString(this.get(COMP_1));
	}
	
	public void setComp1 (String comp1){
		put(COMP_1, comp1);
	}
	
	public String getComp2 (){
		return getString(this.get(COMP_2));
	}
	
	public void setComp2 (String comp2){
		put(COMP_2, comp2);
	} 
	
//	6) to String pour Combo ******************************************************************************************
	
	public String toStringForCombo() {
			return formatte(getNumero()) + " " + getNom() + ", " + getPrenom();
	}
	
}
