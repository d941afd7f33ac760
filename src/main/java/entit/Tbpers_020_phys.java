/*
 * Extends the person record with civilite, prenom_abr, prenom and dt_naiss. Each constructor
 * registers both the fifteen base columns and these four before filling them. The combo label adds
 * prenom after nom.
 */
package entit;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tbpers_020_phys extends Tbpers_001 {
  
    public static final String CIVILITE = "civilite";   
    public static final String PRENOM_ABR     = "prenom_abr";
    public static final String PRENOM = "prenom";
    public static final String DT_NAISS = "dt_naiss";
    

    /**
     * Starts from an existing person JSON and then adds the four columns. They are put after
     * putAll, so they replace any values with the same keys in pers.
     */
    public Tbpers_020_phys( JSONObject pers, 
            String civil   
            , String prenom_abr    
            , String  prenom  
            , LocalDate dtNaiss 
    ){  
        this();
        putAll(pers);
        put(CIVILITE, civil);
        put (PRENOM_ABR, prenom_abr);
        put(PRENOM, prenom);
        put(DT_NAISS, dtNaiss);
    } 
    
      
        
    /**
     * The implicit super() call registers the fifteen base columns first. These four follow, with
     * dt_naiss typed LocalDate.
     */
    public Tbpers_020_phys() {
        fields.put("civilite");
        fields.put("prenom_abr");
        fields.put("prenom");
        fields.put("dt_naiss", LocalDate.class);
    }
        
    public Tbpers_020_phys(String typPers
            , String no_cli

            , String civil   
            , String prenom_abr    
            , LocalDate dtNaiss

            , String nom_abr     
            , String adresse_l1      
            , String adresse_l2 
            , String  c_postal  
            , String  ville   
            , String  pays     
            , String  prenom     
            , String  nom  
            , String  tel_1     
            , String  tel_1_pays     
            , String  tel1_lib     
            , String  adresse_mail1 
            
            ,String cmtr    
            ,String intitlCrypt)
    {
        // prenom sits among the base arguments in the parameter list but is not passed to the base
        // constructor; it is stored below with the other three.
        super(typPers               , no_cli
            , nom_abr                  
            , adresse_l1                , adresse_l2 
            , c_postal                  , ville  
            , pays                      , nom      
            , tel_1                     , tel_1_pays
            , tel1_lib                  , adresse_mail1    
            , cmtr                      , intitlCrypt
            );
        
        // A constructor cannot call both super(...) and this(), so after the base constructor the
        // four columns are registered here by hand.
        fields.put("prenom_abr");
        fields.put("prenom");
        fields.put("civilite");
        fields.put("dt_naiss", LocalDate.class);
        
        put(Tbpers_020_phys.PRENOM_ABR, prenom_abr);
        put(Tbpers_020_phys.DT_NAISS,dtNaiss);
        put(Tbpers_020_phys.PRENOM,prenom);
        put(Tbpers_020_phys.CIVILITE,civil);
     }  

    public Tbpers_020_phys( JSONObject jso) {          
        this();
        putAll(jso); 
    } 
 
//------------ ACCESSEURS en zones 

    public String getPrenomAbr() { return (getString(get(Tbpers_020_phys.PRENOM_ABR))); }   
    public void setPrenomAbr( String  prenomAbr    ) {put(Tbpers_020_phys.PRENOM_ABR, prenomAbr );}
    
    public String getCivilite() { return (getString(get(Tbpers_020_phys.CIVILITE))); }   
    public void setCivilite( String  civilite    ) {put(Tbpers_020_phys.CIVILITE, civilite );}
    
    
    
    public String getPrenom() { return (getString(get(Tbpers_020_phys.PRENOM))); }
    public void setPrenom( String  prenom    ) {put(Tbpers_020_phys.PRENOM, prenom );}
        
    public LocalDate getDtNaiss() {return (getLocalDate(get(Tbpers_020_phys.DT_NAISS)));}
    
    @Override
    public String toStringForCombo(){
        // The base label gains ", " and then prenom, giving typ_pers, the display number, nom, a
        // comma, then prenom.
        return  getTypPers()
                + " " + formatte(getNumero())
                + " " + getNom() 
                + ", " + getPrenom()
           ;
    }
    
}
