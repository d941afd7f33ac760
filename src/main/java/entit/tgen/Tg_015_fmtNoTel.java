/*
 * Formats phone numbers. The static helper editPhoneNumber splits a digit string into
 * space-separated groups chosen by format code. The code constructor loads a row from table 008
 * under "IL011" plus the code.
 */
package entit.tgen;

import a04_main.Utils_04;

import a_main_03.Listes;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

/**
 * Gère les formats de No de téléphone 
 * 
 */
public class Tg_015_fmtNoTel  extends Tbtable_content {
    
    /* CONSTANTS        */
    public static final String K_FMT_F = "F";
    public static final String K_FMT_S = "S";
    
    
    public Tg_015_fmtNoTel ( JSONObject jso){
        super( jso );
    }
    
    public Tg_015_fmtNoTel ( String code) {
        Tbtable_content tc = Listes.p901_lecture("008",  "IL011" + code);
        putAll(tc);        
    }

    public static String editPhoneNumber(String number, String fmt) {
        String ret;
        // fmt must not be null, because switching on a null String throws NullPointerException.
        switch (fmt) {
            case "S": 
                // Format S takes positions 1-3, 4-6, 7-8 and 9-10, so "0123456789" becomes "012
                // 345 67 89".
                ret = String.format("%s %s %s %s",
                           Utils_04.substring(number, 1, 3), Utils_04.substring(number,  4, 3), 
                           Utils_04.substring(number, 7, 2), Utils_04.substring(number,  9, 2));
                break;
            default: 
                // Any other code, F included, takes pairs from positions 1, 3, 5, 7 and 9, so
                // "0123456789" becomes "01 23 45 67 89". The final trim drops spaces left at
                // either end.
                ret = String.format("%s %s %s %s %s",
                            Utils_04.substring(number, 1, 2), Utils_04.substring(number, 3, 2), 
                            Utils_04.substring(number, 5, 2), Utils_04.substring(number, 7, 2),
                            Utils_04.substring(number, 9, 2));
            break;
        }
        return ret.trim();
     }
    
    public String format() {
        getValue_2();
        return "XXX";
    }
        
}
