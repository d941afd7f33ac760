package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

/**
 * Reads an upload format of parameter rows from value 1: 1 file format, 2 column separator.
 */
public class Tg_008F_FormatsUploadsULTB extends Tbtable_content {

    public Tg_008F_FormatsUploadsULTB( JSONObject jso ) {
        super( jso );
    }

    public String getFileFmt() {
        return Utils_04.substring( getValue_1(), 1, 1).trim();
    }

    public String getColSeparateur( ) {
        String ret = Utils_04.substring( getValue_1(), 2, 1).trim();
        // A blank separator defaults to ";".
        if ( Utils_04.isBlank( ret )) return ";";
        else return ret;
    }
}
