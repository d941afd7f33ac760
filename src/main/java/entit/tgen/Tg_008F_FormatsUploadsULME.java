/*
 * Reads an upload-format parameter row and decodes single characters of its first value. These
 * characters give the file format, the column separator, the date code and date separator, and the
 * column positions of date, label, debit, credit and combined amount. Each getter reads its own
 * fixed position, so the getters can be called in any order.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_008F_FormatsUploadsULME extends Tbtable_content {

    public Tg_008F_FormatsUploadsULME( JSONObject jso ) {
        super( jso );
    }
    
    public String getFileFmt() {
        return Utils_04.substring( getValue_1(), 1, 1).trim();
    }
    
    public String getDateFmt() {
        String ret = Utils_04.substring( getValue_1(), 3, 1).trim();
        // A blank date code falls back to "1".
        if ( Utils_04.isBlank( ret )) ret = "1";
        return ret;
    }
    
    public String getColSeparateur( ) {
        String ret = Utils_04.substring( getValue_1(), 2, 1).trim();
        // A blank separator position defaults to a semicolon.
        if ( Utils_04.isBlank( ret )) return ";";
        else return ret;
    }
    
    public String getDateSeparateur() {
        return Utils_04.substring( getValue_1(), 4, 1).trim();
    }
    
    /**
     * Five characters of the row id starting at position 2, trimmed.
     */
    public String getCleHteExclusionsFU2() {
        return Utils_04.substring( getRowId(), 2, 5 ).trim();
    }
    
    /**
     * Turns a one-digit, one-based column number into a zero-based index: "3" gives 2 and blank
     * gives -1. A non-digit character makes parseInt throw NumberFormatException.
     */
    public int getColDate() {
        String ret = Utils_04.substring( getValue_1(), 5, 1).trim();
        if ( Utils_04.isBlank( ret )) ret = "0";
        return Integer.parseInt( ret )-1;
    }
    
    public int getColMntDebit() {
        String ret = Utils_04.substring( getValue_1(), 7, 1).trim();
        if ( Utils_04.isBlank( ret )) ret = "0";
        return Integer.parseInt( ret )-1;
    }

    public int getColLib() {
        String ret = Utils_04.substring( getValue_1(), 6, 1).trim();
        if ( Utils_04.isBlank( ret )) ret = "0";
        return Integer.parseInt( ret )-1;
    }
    
    public int getColMntCredit() {
        String ret = Utils_04.substring( getValue_1(), 8, 1).trim();
        if ( Utils_04.isBlank( ret )) ret = "0";
        return Integer.parseInt( ret )-1;
    }
    
    public int getColMntDebitCredit() {
        String ret = Utils_04.substring( getValue_1(), 9, 1).trim();
        if ( Utils_04.isBlank( ret )) ret = "0";
        return Integer.parseInt( ret )-1;
    }
    
}
