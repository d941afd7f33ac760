/*
 * Models a person of type ENT on top of Tbpers_030_morl, adding a form_jur key. Most constructors
 * start from the no-argument form so that form_jur is registered. The full constructor instead
 * hands "ENT" and dtCre up the chain and registers form_jur itself. getSimpleKey builds lookup
 * keys through Tbpers_001 with the ENT type code.
 */
package entit;

import org.json.simple.JSONObject;

public class Tbpers_031_ent extends Tbpers_030_morl {

	public static final String FORM_JUR = "form_jur";

	public Tbpers_031_ent(JSONObject jso, String form_jur) {
			this();
			// Order matters: the puts after putAll replace any typ_pers or form_jur present in
			// jso.
			putAll(jso);
			put("typ_pers", "ENT");
	    	put(FORM_JUR, form_jur);
	}
	    
	  /**
	   * Fills only typ_pers and no_pers; form_jur and dt_cre stay empty.
	   */
	  public Tbpers_031_ent(String noPers, String dtHist) {
	      this();
	      put("typ_pers", "ENT");
	      put("no_pers", noPers);
  }

//4) constructeur    
    public Tbpers_031_ent() {
	     super();
	     fields.put(FORM_JUR);
    }
    
	public Tbpers_031_ent( final  String  no_pers
							, final String  nom_abr
							, final String  adresse_l1
							, final String  adresse_l2
							, final String  c_postal
							, final String  ville
							, final String  pays 
							
							, final String  nom
							, final String  tel_1
							, final String  tel_1_pays
							, final String  tel1_lib
							, final String  adresse_mail1
							, final String  cmtr
							, final String  intitlCrypt
							
							, final String  form_jur

				            , final String dtCre
				
							) {
		
		
		super("ENT", no_pers, nom_abr, adresse_l1, 
				adresse_l2, c_postal, ville, pays, nom, 
				tel_1, tel_1_pays, tel1_lib, adresse_mail1, cmtr, intitlCrypt, dtCre);
				
		fields.put(FORM_JUR);
		put(FORM_JUR, form_jur);
	}
	
	/**
	 * typ_pers is kept as jso carries it, not forced to ENT.
	 */
	public Tbpers_031_ent (JSONObject jso) {			
			this();
			putAll(jso);
	}

	public static JSONObject getSimpleKey(final String no_client, final String mode) {
	    return Tbpers_001.getSimpleKey("ENT",no_client, mode);
	}
	
//5) getters ******************************************************************************************
	
	public String getFormJur() {
		return getString(get(FORM_JUR));
	}

	public void setFormJur(String nom) {
		put(FORM_JUR, nom);
	}
	

}
