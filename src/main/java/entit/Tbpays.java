/*
 * Holds one country row keyed by no_pays, with alpha_2, alpha_3, indc_tel and French and English
 * names and abbreviations, plus the English cd_trad columns. The language-dependent getters choose
 * English only for the exact code "EN" and French for any other value. The combo methods put the
 * number first.
 */
package entit;

import a04_main.IComboxable;

public class Tbpays extends Timestampee implements IComboxable {
    private static final String ALPHA_2         = "alpha_2";
    private static final String LIB_FR_ABR      = "lib_fr_abr";
    private static final String LIB_FR          = "lib_fr";
    private static final String INDC_TEL        = "indc_tel";
    private static final String ALPHA_3         = "alpha_3";   
    private static final String LIB_EN          = "lib_en";
    private static final String LIB_EN_ABR      = "lib_en_abr";
    
    private static final String LIB_EN_CD_TRAD  = "lib_en_cd_trad";
    private static final String LIB_EN_ABR_CD_TRAD  = "lib_en_abr_cd_trad";
    
    
    public static final String FRANCE = "250"; 
    

//--------------------------------------------------------------------------         
    public Tbpays(                
            String no_pays     
            ,String alpha_2     
            ,String alpha_3     
            , String lib_fr_abr 
            , String indc_tel 
            , String libFr 
            , String libEn 
            , String libEnCdTrad 
            , String libEnAbr 
            , String libEnAbrCdTrad
    ){
        this();
        setNumero(no_pays);
        setAlpha2(alpha_2);
        setAlpha3(alpha_3);
        
        setLibFrAbr(lib_fr_abr);
        setIndcTel      (indc_tel     );

        setLibFr(   libFr);
        // The English name, the English abbreviation and their cd_trad columns have no setters, so
        // they go in through put with their key constants.
        put(Tbpays.LIB_EN, libEn);
        put(Tbpays.LIB_EN_CD_TRAD, libEnCdTrad);
        put(Tbpays.LIB_EN_ABR, libEnAbr);
        put(Tbpays.LIB_EN_ABR_CD_TRAD, libEnAbrCdTrad);
    } 

    /**
     * Registers all ten columns, none of them typed.
     */
    public Tbpays() {
        fields.put("no_pays");
        fields.put(ALPHA_2);
        fields.put(LIB_FR);
        fields.put(LIB_EN);
        fields.put(LIB_FR_ABR);
        fields.put(LIB_EN_ABR);
        fields.put(LIB_EN_CD_TRAD);
        fields.put(LIB_EN_ABR_CD_TRAD);
        fields.put(INDC_TEL);
        fields.put(ALPHA_3);
    }

//------------ ACCESSEURS en zones 

    public String getNumero    () {return (getString(get(Pk.NO_PAYS )));}
    public void setNumero    (String numero    ) {put(Pk.NO_PAYS ,numero    );}
    
    public String getAlpha2() { return (getString(get(Tbpays.ALPHA_2))); }
    public void setAlpha2(String alpha2) { put(Tbpays.ALPHA_2,alpha2); }
    
    public String getAlpha3() { return (getString(get(Tbpays.ALPHA_3))); }
    public void setAlpha3(String alpha3) { put(Tbpays.ALPHA_3,alpha3); }
    
    public String getLibFrAbr() { return (getString(get(Tbpays.LIB_FR_ABR))); }
    public void setLibFrAbr( String nomAbr ) { put(Tbpays.LIB_FR_ABR,nomAbr); }
    
    public String getLibEnAbr() { return (getString(get(Tbpays.LIB_EN_ABR))); }
    
    public String getLibEnAbrCdTrad() { return (getString(get(Tbpays.LIB_EN_ABR_CD_TRAD))); }
    
    /**
     * This is a switch on a String, so only "EN" in that exact case gives the English name. "en",
     * "FR" or any other value gives the French one, and a null code makes the switch throw
     * NullPointerException.
     */
    public String getLibLngUsr(String lngUsr) { 
        String ret;
        switch (lngUsr)
        {case "EN": ret= getLibEn();break;
         default: ret = getLibFr();
        }
        return ret;
    }
    /**
     * Makes the same choice as getLibLngUsr, applied to the abbreviated names.
     */
    public String getLibAbrLngUsr(String lngUsr) { 
        String ret;
        switch (lngUsr)
        {case "EN": ret= getLibEnAbr();break;
         default: ret = getLibFrAbr();
        }
        return ret; }
    
    public String getLibFr() { return (getString(get(Tbpays.LIB_FR))); }
    public void setLibFr( String nom ) { put(Tbpays.LIB_FR,nom); }
    
    public String getLibEn() { return (getString(get(Tbpays.LIB_EN))); }
    
    public String getLibEnCdTrad() { return (getString(get(Tbpays.LIB_EN_CD_TRAD))); }
    
    public String getIndcTel() { return (getString(get(Tbpays.INDC_TEL))); }
    public void setIndcTel(String indcTel) { put(Tbpays.INDC_TEL,indcTel); }

    @Override
    public String toStringForCombo(){
        // Number, two spaces, then the French abbreviation in lower case: "123" with "ABC" gives
        // "123  abc".
        return getNumero()
                + "  " + getLibFrAbr().toLowerCase();
    }
    
    @Override
    public String toString(){
        // toString and getCodeForCombo both return the country number.
        return getNumero();
    }
    
    @Override
    public String getCodeForCombo(){
         return getNumero();
    }
    
//------------ PK -------------------------------------
    
    @SuppressWarnings({"PublicInnerClass", "PublicConstructorInNonPublicClass", "InnerClassMayBeStatic"})
    public class Pk
    {
        public static final String NO_PAYS = "no_pays";
    }  
}
