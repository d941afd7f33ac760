/*
 * Models a person record keyed by typ_pers and no_pers, with columns such as nom_abr, adresse_l1,
 * adresse_l2, c_postal, ville, pays, nom, tel_1, adresse_mail_1, cmtr and intitl_crypt. A number
 * has two forms: a stored form built by formatteEditToSto and used in getSimpleKey, and a display
 * form built by formatte and used by toString and the combo methods. The constructors register all
 * fifteen columns through the no-argument one, then fill them with put. Tbpers_020_phys extends
 * this class with four more columns.
 */
package entit;

import a04_main.IComboxable;
import a04_main.Utils_04;

import a_main_03.DbManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class Tbpers_001 extends Timestampee implements IComboxable {
    private static final Logger logger = LogManager.getLogger(Tbpers_001.class.getName());
    
    public static final String NOM_ABR     = "nom_abr";
    public static final String ADRESSE_L1  = "adresse_l1";
    public static final String ADRESSE_L2  = "adresse_l2";
    public static final String C_POSTAL    = "c_postal";
    public static final String VILLE       = "ville";
    public static final String PAYS        = "pays";
    public static final String NOM         = "nom";
    public static final String TEL_1       = "tel_1";
    public static final String TEL_1_PAYS  = "tel_1_pays";
    public static final String TEL_1_LIB  = "tel_1_lib";
    public static final String ADRESSE_MAIL_1       = "adresse_mail_1";
    public static final String CMTR        = "cmtr";
    public static final String INTITL_CRYPT   = "intitl_crypt";
    
    /**
     * Fixed stored width of a person number, used both for padding in formatteEditToSto and for
     * the start position in formatte.
     */
    public static final int K_LG_NO_PERS = 7;

    public static final String K_CAN = "CAN";
    public static final String K_CLI = "CLI";
    public static final String K_ENT = "ENT";

    /**
     * This value is public, static and not final, so changing it shifts the result of formatte for
     * every caller at once.
     */
    public static int lg_no_cli = 7;
      
//--------------------------------------------------------------------------         
    
    public Tbpers_001(){
        fields.put("typ_pers");
        fields.put("no_pers");
        fields.put("nom_abr");
        fields.put("adresse_l1");
        fields.put("adresse_l2");
        fields.put("c_postal");
        fields.put("ville");
        fields.put("pays");
        fields.put("nom");
        fields.put("tel_1");
        fields.put("tel_1_pays");
        fields.put("tel_1_lib");
        fields.put("adresse_mail_1");
        fields.put("cmtr");
        fields.put("intitl_crypt");
        
    }
    
    /**
     * Key-only record holding typ_pers and no_pers exactly as given, with no formatteEditToSto
     * step.
     */
    public Tbpers_001(
            String typPers
            ,String no_cli 
    ){
        this();
        put("typ_pers",typPers);
        put("no_pers",no_cli );
    } 
    
    /**
     * Every value is stored under its column name as given. tel1_lib fills tel_1_lib and
     * adresse_mail1 fills adresse_mail_1.
     */
    public Tbpers_001(
            String typPers
            ,String no_pers            
            , String  nom_abr     
            , String  adresse_l1      
            , String  adresse_l2 
            , String  c_postal  
            , String  ville   
            , String  pays     
            , String  nom 

            , String  tel_1     
            , String  tel_1_pays     
            , String  tel1_lib     
            
            , String  adresse_mail1 
            
            ,String cmtr    
            ,String intitlCrypt
        ){
        this();
        put("typ_pers",typPers);        
        put("no_pers",no_pers);
        
        put("nom_abr",nom_abr);
        put("adresse_l1",adresse_l1);
        put("adresse_l2",adresse_l2);
        put("c_postal",c_postal);
        put("ville",ville);
        put("pays",pays);
        put("nom",nom); 
        
        put("tel_1",tel_1);     
        put("tel_1_pays",tel_1_pays);
        put("tel_1_lib",tel1_lib);
        put("adresse_mail_1",adresse_mail1);
        
        put("cmtr",cmtr);

        put("intitl_crypt",intitlCrypt);

    } 
    
    /**
     * Registers the columns, then copies every entry of the given object.
     */
    public Tbpers_001( JSONObject jso) {          
        this();
        putAll(jso); 
    }  
    
    /**
     * The start position passed to Utils_04.substring is K_LG_NO_PERS - lg_no_cli + 1. With
     * lg_no_cli at 7 it is 1; if lg_no_cli were set to 5 it would be 3.
     */
    public static String formatte(String s_01_no_cli){
         return Utils_04.substring(s_01_no_cli, Tbpers_001.K_LG_NO_PERS 
                - Tbpers_001.lg_no_cli + 1);        
    }
    
    public static String formatteEditToSto(String s_01_no_cli){
        // Blank input becomes Utils_04.rPad of an empty string to width K_LG_NO_PERS and is not
        // left as given.
        if (Utils_04.isBlank(s_01_no_cli)){
            return Utils_04.rPad("", Tbpers_001.K_LG_NO_PERS); 
        } else {
            // Other input is trimmed first, so " 42 " reaches Utils_04.lPad as "42", with width 7
            // and fill "0".
            return Utils_04.lPad(s_01_no_cli.trim(), Tbpers_001.K_LG_NO_PERS, "0");
        }
    } 
    
    /**
     * The number goes through formatteEditToSto so the key matches the stored form. trn_mode is an
     * extra entry that is not one of the registered columns.
     */
    public static JSONObject getSimpleKey(String typPers, String no_client, String mode) { 
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put(Pk.TYP_PERS,  typPers);
        DbManager.asMap(ret).put(Pk.NO_PERS, Tbpers_001.formatteEditToSto(no_client));
        DbManager.asMap(ret).put("trn_mode",mode);
        return ret;      
    }
    
    /**
     * Joins Utils_04.substring(prenom, 1, 1), a dot and the trimmed nom. A null nom makes trim
     * throw NullPointerException.
     */
    public static String makeIntitl(String prenom, String nom) {
        return Utils_04.substring(prenom, 1, 1) + "." + nom.trim();
    }

//------------ ACCESSEURS en zones 
    
    public String getNumero    () {return (getString(get(Pk.NO_PERS)));}
    public void setNumero (String client) {put(Pk.NO_PERS, client );}
    
    public String getCmtr    () {return (getString(get(Tbpers_001.CMTR  )));}
    public void setCmtr      (String client)    {put(Tbpers_001.CMTR, client );}
    
    public String getTypPers    () {return (getString(get(Pk.TYP_PERS  )));}
    public void setIntitlCrypt    (String client) {put(Tbpers_001.INTITL_CRYPT , client );}
    
    public String getNomAbr() { return (getString(get(Tbpers_001.NOM_ABR    ))); }
    public void setNomAbr( String  prenomAbr    ) {put(Tbpers_001.NOM_ABR, prenomAbr );}
    
    public String getTel1_pays() { return (getString(get(Tbpers_001.TEL_1_PAYS    ))); }
    public void setTel1_pays( String  prenomAbr    ) {put(Tbpers_001.TEL_1_PAYS, prenomAbr );}
   
    public String getTel1_lib() { return (getString(get(Tbpers_001.TEL_1_LIB    ))); }
    public void setTel1_lib( String  prenomAbr    ) {put(Tbpers_001.TEL_1_LIB, prenomAbr );}
    
    public String getAdresseMail1() { return (getString(get(Tbpers_001.ADRESSE_MAIL_1    ))); }
    public void setAdresseMail1( String  prenomAbr    ) {put(Tbpers_001.ADRESSE_MAIL_1, prenomAbr );}
    
    public String getTel1() { return (getString(get(Tbpers_001.TEL_1    ))); }
    public void setTel1( String  prenomAbr    ) {put(Tbpers_001.TEL_1, prenomAbr );}

    public String getAdrL1() { return (getString(get(Tbpers_001.ADRESSE_L1    ))); }
    public void setAdrL1( String  prenomAbr    ) {put(Tbpers_001.ADRESSE_L1, prenomAbr );}

    public String getAdrL2() { return (getString(get(Tbpers_001.ADRESSE_L2    ))); }
    public void setAdrL2( String  prenomAbr    ) {put(Tbpers_001.ADRESSE_L2, prenomAbr );}

    public String getCpostal() { return (getString(get(Tbpers_001.C_POSTAL    ))); }
    public void setcPostal( String  prenomAbr    ) {put(Tbpers_001.C_POSTAL, prenomAbr );}

    public String getVille() { return (getString(get(Tbpers_001.VILLE    ))); }
    public void setVille( String  prenomAbr    ) {put(Tbpers_001.VILLE, prenomAbr );}

    public String getPays() { return (getString(get(Tbpers_001.PAYS    ))); }
    public void setPays( String  pays ) {put(Tbpers_001.PAYS, pays);}

    public String getNom() { return (getString(get(Tbpers_001.NOM    ))); }
    public void setNom( String  nom) {put(Tbpers_001.NOM, nom );}
    
    public String getIntitl() {return (getString(get(Tbpers_001.INTITL_CRYPT )));}
    
    @Override
    public String toStringForCombo(){
        // Label: typ_pers, the display form of the number and nom, separated by single spaces.
        return  getTypPers()
                + " " + formatte(getNumero())
                + " " + getNom()
           ;
    } 
    
    @Override
    public String toString(){
        // toString and getCodeForCombo return the display form from formatte, not the raw stored
        // number.
        String sCode = getNumero();
        return formatte(sCode);
    }
    
    @Override
    public String getCodeForCombo(){
         String sCode = getNumero();
         return formatte(sCode);
    }

//----------------
    
    public static class Pk {
        /**
         * Pk is a static nested class here, so Tbpers_001.Pk constants and any Pk instance need no
         * outer Tbpers_001.
         */
        public static final String NO_PERS = "no_pers";
        public static final String TYP_PERS = "typ_pers";
    }
    
//--------------------------------------------

}
