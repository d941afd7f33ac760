/*
 * Decodes two one-character flags of value 1, position 1 for the type and position 2 for the
 * sub-type. Each flag is read two ways: as mandatory and as displayed.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_015  extends Tbtable_content {

    public Tg_015 ( JSONObject jso){
        super( jso );
    }

    public boolean ilmeObligType() {
        String sCode = Utils_04.substring(getValue_1(),  1, 1) ;
        // The mandatory checks accept only an uppercase O; anything else, including blank or
        // lowercase, is false.
        switch (sCode) {
            case "O"    : return true;
            default : return false;
        }
    }

    public boolean ilmeObligSsType() {
        String sCode = Utils_04.substring(getValue_1(),  2, 1) ;
        switch (sCode) {
            case "O"    : return true;
            default : return false;
        }
    }

    public boolean ilmeAffType() {
        String sCode = Utils_04.substring(getValue_1(),  1, 1) ;
        // The display checks also accept "1", so a flag of 1 shows the field without making it
        // mandatory.
        switch (sCode) {
            case "O"    : 
            case  "1"   : return true;
            default : return false;
        }
    }

    public boolean ilmeAffSsType() {
        String sCode = Utils_04.substring(getValue_1(),  2, 1) ;
        switch (sCode) {
            case "O"    : 
            case  "1"   : return true;
            default : return false;
        }
    }

}
