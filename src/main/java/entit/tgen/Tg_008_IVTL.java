/*
 * Holds a list-display parameter row with no accessors of its own. Its constants "1", "N" and "B"
 * are the codes that callers compare against values read through the inherited getters.
 */
package entit.tgen;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_008_IVTL  extends Tbtable_content{
    
    /* TYPES d'AFFICHAGE des LISTES */
    public static final String B_TRI_1                          = "1";
    /* AFFICHAGE des GRANDEURS */
    public static final String A_N_FORT_NETTE                   = "N";
    public static final String A_B_FORT_BRUTE                   = "B";

    public Tg_008_IVTL ( JSONObject jso){
        super( jso );
    }
    
}
