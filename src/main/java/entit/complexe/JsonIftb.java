/*
 * Table-content indicator holder: a list of table descriptions under ltbtable_desc and one content
 * object under tbtable_content, both filled with empty values when the object is built. Static
 * builders produce the request key from the table, row, description and a specif flag, and one of
 * them also adds an access type.
 */
package entit.complexe;

import a_main_03.DbManager;
import a_main_03.Enms;

import entit.Tbtable_content;
import entit.Tbtable_desc;
import entit.ZGrbO;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 
 * 
 * 
 * dto pour l'indicateur de contenu de table
 */
public class JsonIftb extends ZGrbO {

    public JsonIftb() {

        fields.put("l" + Tbtable_desc.class.getSimpleName().toLowerCase(), Object.class);
        fields.put(Tbtable_content.class.getSimpleName().toLowerCase(), Object.class);

        // Seeding an empty array and an empty object means readers get empty results rather than
        // missing keys until a response is loaded.
        put("l" + Tbtable_desc.class.getSimpleName().toLowerCase(), new JSONArray());
        put(Tbtable_content.class.getSimpleName().toLowerCase(), new JSONObject());
    }

    public static JSONObject makeKey(Enms.AccesType at, String tableId, String rowId, String desc) {
        // This variant always sends specif as N and stores the code of at under the key given by
        // the ACTION code.
        JSONObject ret = makeKey(tableId, rowId, desc, "N");
        DbManager.asMap(ret).put(Enms.AccesType.ACTION.getCode(), at.getCode());
        return ret;
    }

    public static JSONObject makeKey(String tableId, String rowId, String desc, String specif) {

        JSONObject objet = new JSONObject();
        DbManager.asMap(objet).put("table_id", tableId);
        DbManager.asMap(objet).put("row_id", rowId);
        DbManager.asMap(objet).put("desc", desc);
        DbManager.asMap(objet).put("specif", specif);

        return objet;

    }

    public List<Tbtable_desc> getListeTableDesc() {
        return extractList(Tbtable_desc.class);
    }

    public Tbtable_content getTableContent() {

        Object tableContent = get(Tbtable_content.class.getSimpleName().toLowerCase());
        // Returns null unless the stored value is a JSONObject.
        if (tableContent instanceof JSONObject) {

            return new Tbtable_content((JSONObject) tableContent);
        }

        return null;
    }

}
