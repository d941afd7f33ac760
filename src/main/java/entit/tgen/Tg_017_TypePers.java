/*
 * Person-type row from table 017, built from JSON or looked up directly by code. Position 1 of
 * value 1 tells the kind.
 */
package entit.tgen;

import a04_main.Utils_04;

import a_main_03.Listes;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_017_TypePers  extends Tbtable_content {

    public Tg_017_TypePers ( JSONObject jso){
        super( jso );
    }
    
    public Tg_017_TypePers ( String code) {
        Tbtable_content tc = Listes.p901_lecture("017",  code);
        putAll(tc);        
    }


    public boolean isPp() { 
        // P and M are compared case-sensitively, and any other letter makes both isPp and isPm
        // false.
        return (Utils_04.substring(getValue_1(), 1, 1).equals("P"));
    }
    public boolean isPm() {
        return (Utils_04.substring(getValue_1(), 1, 1).equals("M"));
    }

}
