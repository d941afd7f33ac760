/*
 * Client security-type row loaded from table 008 under "IL012" followed by the code. PAR_GERANT is
 * the code value "G" that callers compare against.
 */
package entit.tgen;

import a_main_03.Listes;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_015_typSecuCli  extends Tbtable_content{
    
    /* CONSTANTS        */
    public static final String PAR_GERANT     = "G";


    public Tg_015_typSecuCli ( JSONObject jso){
        super( jso );
    }

    public Tg_015_typSecuCli ( String code) {
        Tbtable_content tc     = Listes.p901_lecture("008",  "IL012" + code);
        putAll(tc);        
    }



}
