/*
 * Loads a storage-location row from table 009, either from JSON or by looking up filter plus code,
 * and turns its values into a relative path.
 */
package entit.tgen;

import a04_main.Utils_04;

import a_main_03.Listes;

import entit.Tbtable_content;

import java.io.File;

import org.json.simple.JSONObject;

public class Tg_009_EMPLACEMENTS  extends Tbtable_content{

    public Tg_009_EMPLACEMENTS ( JSONObject jso){
        super( jso );
    }

    public Tg_009_EMPLACEMENTS ( String filtre, String code) {
        // The lookup key is filtre followed by code, and putAll takes over the found row's
        // content.
        Tbtable_content tc = Listes.p901_lecture("009",  filtre + code );
        putAll(tc);        
    }

    public String uploads( ) {
        // Builds separator plus value 1, and appends separator plus value 2 only when value 2 is
        // not blank. On Unix, "up" and "x" give "/up/x".
        String v2 = getValue_2();
        String sCode = File.separator + getValue_1();
        if (Utils_04.isNotBlank(v2)) sCode += File.separator + v2;
        return sCode;
    }

    public boolean isLapp() {
        // The kind is the letter at row id position 2, matched case-sensitively against L or G.
        return Utils_04.substring(getRowId(), 2, 1).equals("L");
    }

    public boolean isGXampp() {
        return Utils_04.substring(getRowId(), 2, 1).equals("G");
    }

}
