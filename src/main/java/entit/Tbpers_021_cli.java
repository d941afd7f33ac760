/*
 * Models a person of type CLI as a keyed record. Most constructors first run the no-argument form,
 * which registers resp_cli and dev_ref on top of the keys inherited from Tbpers_020_phys, and then
 * fill values with put or putAll. The full-argument constructor instead passes "CLI" to the parent
 * and registers the two keys itself. getSimpleKey builds lookup keys through Tbpers_001 with the
 * same "CLI" type code.
 */
package entit;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tbpers_021_cli extends Tbpers_020_phys {

    // Spécifique CLI
	public static final String RESP_CLI                 = "resp_cli";
	public static final String DEV_REF                  = "dev_ref";
    
//  3) méthodes   
    public Tbpers_021_cli(JSONObject jso, String resp_cli, String devRef ) {

        this();
        // putAll runs before the explicit puts, so any typ_pers, resp_cli or dev_ref carried by
        // jso is replaced by the fixed type and the arguments.
        putAll(jso);
        put("typ_pers", "CLI");
        put(RESP_CLI, resp_cli);
        put(DEV_REF, devRef);
    }
    
    /**
     * Fills only typ_pers and no_pers; the CLI keys stay registered but empty.
     */
    public Tbpers_021_cli(String noPers, String dtHist) {
        this();
        put("typ_pers", "CLI");
        put("no_pers", noPers);
}

//4) constructeur    
    public Tbpers_021_cli() {
	     super();
	     fields.put(RESP_CLI);
	     fields.put(DEV_REF);
    }
    
	public Tbpers_021_cli(String no_cli, String civilite, String prenom_abr, LocalDate dtNaiss, String nom_abr
			, String adresse_l1, String adresse_l2, String c_postal, String ville, String pays
			
			, String prenom, String nom
			, String tel_1, String tel_1_pays, String tel1_lib
			, String adresse_mail1, String cmtr, String intitl
			
			, String resp_cli, String devRef) {
		
		super("CLI", no_cli, civilite, prenom_abr, dtNaiss, nom_abr
				, adresse_l1, adresse_l2, c_postal, ville, pays
				
				, prenom, nom
				, tel_1, tel_1_pays, tel1_lib
				, adresse_mail1, cmtr, intitl);
		// This constructor does not go through this(), so the CLI keys have to be registered here
		// before their values are stored.
		fields.put(RESP_CLI);
		fields.put(DEV_REF);
    	put(RESP_CLI, resp_cli);
    	put(DEV_REF, devRef);
	}
	
	/**
	 * Unlike the three-argument JSON form, typ_pers is kept as jso gives it rather than forced to
	 * CLI.
	 */
	public Tbpers_021_cli(JSONObject jso) {
			this();
			putAll(jso);
		}
	    
	public static JSONObject getSimpleKey(String no_client, String mode) {
	    return Tbpers_001.getSimpleKey("CLI",no_client, mode);
	}



//5) getters ******************************************************************************************	

   // Spécifique CLI
	public String getRespCli() {
		return getString(get(RESP_CLI));
	}

	public void setRespCli(String nom) {
		put(RESP_CLI, nom);
	}

	public String getDevRef() {
		return getString(get(DEV_REF));
	}

	public void setDevRef(String monPerf) {
		put(DEV_REF, monPerf);
	}
	
//6) to String pour Combo ******************************************************************************************
   
   public String toStringForCombo() {
			return formatte(getNumero()) + " " + getNom() + ", " + getPrenom();
	}


}
