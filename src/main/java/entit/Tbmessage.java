/*
 * Represents one message keyed by its msg code, with txt_fr, txt_en, txt_en_cd_trad and
 * txt_lng_usr columns. The constructors register the columns and then fill them. getSimpleKey
 * builds a separate bare JSON key holding only the code.
 */
package entit;

import a04_main.IComboxable;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

/**
 * Both IComboxable code methods return msg; the combo label adds the French text.
 */
public class Tbmessage extends Timestampee implements IComboxable{
    
    static final String TXT_FR        = "txt_fr"     ; 
    static final String TXT_EN        = "txt_en"     ; 
    static final String TXT_EN_CD_TRAD   = "txt_en_cd_trad"; 
    static final String TXT_LNG_USR   = "txt_lng_usr"; 
    
//--------------------------------------------------------------------------         
    public Tbmessage() {
        fields.put("msg");
        fields.put("txt_fr");
        fields.put("txt_en");
        fields.put("txt_en_cd_trad");
        // txt_lng_usr is registered, but the four-argument constructor leaves it unset, so only
        // the JSONObject constructor or a put fills it.
        fields.put("txt_lng_usr");
    }
    

    public Tbmessage(String  msg
             , String  txt_fr
             , String  txt_en
             , String  txt_en_cd_trad
    ){
        this();
        put("msg",msg);
        put("txt_fr",txt_fr);
        put("txt_en",txt_en);
        put("txt_en_cd_trad",txt_en_cd_trad);
    }  
    

    public Tbmessage( JSONObject jso) {          
       this();
       putAll(jso);
    }  
    
    /**
     * The key is a plain JSONObject filled through DbManager.asMap, not a Tbmessage, so it carries
     * only the msg entry.
     */
    public static JSONObject getSimpleKey(String no_key_msg
    ){
        JSONObject ret = new JSONObject(); 
        DbManager.asMap(ret).put (Tbmessage.Pk.MSG, no_key_msg );
        return ret;
    } 

//------------ ACCESSEURS en zones 

    public String getMsg() {return (getString(get(Pk.MSG    )));}
    public String getTxtEn() {return (getString(get(Tbmessage.TXT_EN    )));}
    public void setTxtEn(String lib) {put(Tbmessage.TXT_EN ,lib);}
    
    public String getTxtLngUsr() {return (getString(get(Tbmessage.TXT_LNG_USR  )));}
    
    public String getTxtEnCdTrad() {return (getString(get(Tbmessage.TXT_EN_CD_TRAD    )));}
    public void setTxtEnCdTrad(String lib) {put(Tbmessage.TXT_EN_CD_TRAD ,lib);}
    
    public String getTxtFr() {return (getString(get(Tbmessage.TXT_FR    )));}
    public void setTxtFr   (String lib) {put(Tbmessage.TXT_FR    ,lib    );}
    
    @Override
    public String toStringForCombo(){
        // Code, a space, then txt_fr: code "E01" with text "Erreur" gives "E01 Erreur".
        return getMsg() + " " + getTxtFr();
    } 
    
    @Override
    public String toString(){
        return getMsg();
    }
    
    @Override
    public String getCodeForCombo(){
         return getMsg();
    }    
    
//--------- PK -------------------------------------

    public class Pk {
        public static final String  MSG              = "msg"           ;
    }  
    
//--------------------------------------------
}
