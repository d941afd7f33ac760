/*
 * Links a utilisateur to a person number; the two columns form the key, and nom and prenom are
 * read-only extras. The inner Pk builds the same key as a bare JSON object.
 */
package entit;

import a_main_03.DbManager;

import org.json.simple.JSONObject;
 
public class Tbpers_000_accutil  extends Timestampee {

//------------------------------------------------------------------------------
    
    public Tbpers_000_accutil(String user,             String tran) { //zones de la clef
        // The second argument is stored as no_pers through setNoCli, and the first as utilisateur.
        this();
        setNoCli(tran);
        setUtilisateur(user);
    }  


//------------------------------------------------------------------------------
    public Tbpers_000_accutil() {
        fields.put("utilisateur");
        fields.put("no_pers");
        fields.put("nom");
        fields.put("prenom");
        }

    /**
     * Joins the two with a comma and a space: ("X", "Y") gives "X, Y".
     */
    public static String getNomPrenom(String nom, String prenom) {return (nom + ", " + prenom);}

//-------------- ACCESSEURS en zones -----------------------
    
    public String getUtilisateur() {return (getString(get(Pk.UTILISATEUR )));}
    public final void setUtilisateur(String pers) {put(Pk.UTILISATEUR,pers);}

    public String getNoCli() {return (getString(get(Pk.NO_PERS)));}
    public final void setNoCli(String tran) {put(Pk.NO_PERS,tran);}

    public String getNomCli() {return (getString(get("nom") ));}  
    
    public String getPrenomCli() {return (getString(get("prenom") ));}

//------------ PK -------------------------------------      
    
    public class Pk{  
        public static final String UTILISATEUR = "utilisateur";
        public static final String  NO_PERS   ="no_pers" ; 
        
        /**
         * This is an instance method of a non-static inner class, so calling it needs a Pk created
         * from an existing Tbpers_000_accutil. The number is stored as given, without the
         * formatteEditToSto step that Tbpers_001.getSimpleKey applies.
         */
        public JSONObject getSimpleKey(String utilisateur, String no_cli
        ){
            JSONObject ret = new JSONObject(); 
            DbManager.asMap(ret).put (Tbpers_000_accutil.Pk.UTILISATEUR, utilisateur );  
            DbManager.asMap(ret).put (Tbpers_000_accutil.Pk.NO_PERS, no_cli );  
            return ret;
        }
    }  


//------------------------------------------------------------------------------

}
