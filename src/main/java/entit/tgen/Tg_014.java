/*
 * Wraps a parameter row whose only decoded field is an active flag: position 1 of value 1 equals
 * O, in either case.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_014  extends Tbtable_content{

    public Tg_014 ( JSONObject jso){
        super( jso );
    }

    public boolean isActive() {
        return Utils_04.substring(getValue_1(), 1, 1).equalsIgnoreCase("O");
    }
    
}
