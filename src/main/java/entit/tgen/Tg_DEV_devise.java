/*
 * Currency row from table DEV, built from JSON or looked up by code, with EUR provided as a ready
 * code constant.
 */
package entit.tgen;

import a04_main.Utils_04;

import a_main_03.Listes;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_DEV_devise  extends Tbtable_content{

    // CONSTANTS
    public static final String EUR="EUR" ;  

    
    public Tg_DEV_devise ( JSONObject jso){
        super( jso );
    }

    public Tg_DEV_devise ( String code) {
        Tbtable_content tc = Listes.p901_lecture("DEV",code);
        putAll(tc);                
    
    }
        
    public String getDev(){
        // The currency code is the first three characters of the row id, not trimmed.
        return Utils_04.substring(getRowId(), 1, 3 ); 
    }
           
}
