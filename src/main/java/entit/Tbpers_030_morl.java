/*
 * Extends Tbpers_001 with a dt_cre key. Both the no-argument and the full constructor register it,
 * since the full one calls super directly instead of this(). The JSON constructor copies the
 * entries of jso after that registration.
 */
package entit;

import org.json.simple.JSONObject;

public class Tbpers_030_morl extends Tbpers_001 {

	public static final String DT_CRE = "dt_cre";

public Tbpers_030_morl(){
	super();
	fields.put(DT_CRE);
}

public Tbpers_030_morl( final String typPers
	
	, final String  no_pers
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

    , final String dtCre
	) {
	
	super(typPers, no_pers, nom_abr, adresse_l1, 
			adresse_l2, c_postal, ville, pays, nom, 
			tel_1, tel_1_pays, tel1_lib, adresse_mail1, cmtr, intitlCrypt);
	fields.put(DT_CRE);
	
	// dtCre is stored as a plain String; the key is registered without a LocalDate type.
	put(DT_CRE, dtCre);
}


public Tbpers_030_morl (JSONObject jso) {			
		this();
		putAll(jso);
}

//5) getters ******************************************************************************************
  public String getDtCre() {
		return getString(get(DT_CRE));
	}

  public void setDtCre(String prenomAbr) {
		put(DT_CRE, prenomAbr);
	}

}
