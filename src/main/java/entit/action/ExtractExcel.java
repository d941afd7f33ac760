/*
 * Builds a spreadsheet extract request: the table name is the simple name of the given class,
 * stored with recipient, description, key list and decimal separator under their own keys.
 */
package entit.action;

import a_main_03.DbManager;

import java.util.List;

import org.json.simple.JSONObject;

public class ExtractExcel extends JSONObject {

    public ExtractExcel(Class classeToGet, String email, String fName, List<JSONObject> listeCles, String decSepExc) {
        DbManager.asMap(this).put("nomtable" , classeToGet.getSimpleName());
        DbManager.asMap(this).put("mail_to", email);
        DbManager.asMap(this).put("description", fName);
        DbManager.asMap(this).put("liste_keys", listeCles);
        DbManager.asMap(this).put("dec_sep_exc", decSepExc);
    }
}
