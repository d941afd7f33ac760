/*
 * Decodes an upload-format parameter row of the same kind as the debit/credit variant. Position 1
 * holds the file format, 2 the column separator, 3 the date code and 4 the date separator.
 * Positions 5 to 13 hold one column number each. Every getter reads its own position
 * independently, so no call order is needed.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_008F_FormatsUploadsULSQ extends Tbtable_content{

    public Tg_008F_FormatsUploadsULSQ(JSONObject jso) {
        super(jso);
    }

    public String getDateFmt() {
        // The code of the date pattern in table 008, entry "IL013" followed by it. Any code other
        // than "1" or "2", including blank, yields null, so callers must handle null.
        switch(Utils_04.substring( getValue_1(), 3, 1).trim()){
            case "1": return "1";
            case "2": return "2";
            default:  return null;
        }
    }

    public String getColSeparateur() {
        String ret = Utils_04.substring( getValue_1(), 2, 1).trim();
        // A blank separator defaults to a semicolon, the same rule as the debit/credit variant.
        if ( Utils_04.isBlank( ret ) )return ";";
        else return ret;
    }

    public String getDateSeparateur() {
        // Returned trimmed with no default, unlike the column separator.
        return Utils_04.substring( getValue_1(), 4, 1).trim(); 
    }
    
    /**
     * Each column getter converts one digit from one-based to zero-based: "9" gives 8 and blank
     * gives -1. A single digit limits columns to 1 through 9, and any non-digit character makes
     * parseInt throw NumberFormatException.
     */
    public int getColNoCli() {
        String ret = Utils_04.substring(this.getValue_1(),  5, 1).trim();
        if (Utils_04.isBlank(ret)) ret = "0";
        return Integer.parseInt(ret)-1;
    }
    public int getColNoDos() {
        String ret = Utils_04.substring(this.getValue_1(),  6, 1).trim();
        if (Utils_04.isBlank(ret)) ret = "0";
        return Integer.parseInt(ret)-1;
    }
    public int getColDevise() {
        String ret = Utils_04.substring(this.getValue_1(),  7, 1).trim();
        if (Utils_04.isBlank(ret)) ret = "0";
        return Integer.parseInt(ret)-1;
    }
    public int getColNoOrd() {
        String ret = Utils_04.substring(this.getValue_1(),  8, 1).trim();
        if (Utils_04.isBlank(ret)) ret = "0";
        return Integer.parseInt(ret)-1;
    }
    public int getColLib() {
        String ret = Utils_04.substring(this.getValue_1(),  9, 1).trim();
        if (Utils_04.isBlank(ret)) ret = "0";
        return Integer.parseInt(ret)-1;
    }
    /**
     * Positions 10 to 13 follow the same conversion as positions 5 to 9.
     */
    public int getColSolde() {
        String ret = Utils_04.substring(this.getValue_1(), 10, 1).trim();
        if (Utils_04.isBlank(ret)) ret = "0";
        return Integer.parseInt(ret)-1;
    }
    public int getColDtOuv() {
        String ret = Utils_04.substring(this.getValue_1(), 11, 1).trim();
        if (Utils_04.isBlank(ret)) ret = "0";
        return Integer.parseInt(ret)-1;
    }
    public int getColPays() {
        String ret = Utils_04.substring(this.getValue_1(), 12, 1).trim();
        if (Utils_04.isBlank(ret)) ret = "0";
        return Integer.parseInt(ret)-1;
    }
    public int getColOuiNon() {
        String ret = Utils_04.substring(this.getValue_1(), 13, 1).trim();
        if (Utils_04.isBlank(ret)) ret = "0";
        return Integer.parseInt(ret)-1;
    }

    public String getFileFmt(){ 
        // The file format code at position 1 is trimmed, with no default when blank.
        return Utils_04.substring( getValue_1(), 1, 1 ).trim(); 
    }
    
    public String getCleHteExclusionsFU2(){ 
        // Five characters of the row id from position 2, trimmed.
        return Utils_04.substring( getRowId(), 2, 5 ).trim(); 
    }


}
