/*
 * Response holder for the market indicator: one list entry of Tbcrsval rows, plus a static builder
 * for the request key naming a start date and two ISIN/price-type pairs.
 */
package entit.complexe;

import a_main_03.DbManager;

import entit.Tbcrsval;
import entit.ZGrbO;

import java.util.List;

import org.json.simple.JSONObject;

/**
 * 
 * DTO pour la reponse de l'indicateur boursier
 */
public class JsonGeti extends ZGrbO {

    public JsonGeti() {
        // The key is l followed by the lower-cased simple class name, giving ltbcrsval, so
        // renaming Tbcrsval changes the expected JSON key.
        fields.put("l" + Tbcrsval.class.getSimpleName().toLowerCase(), Object.class);
    }

    static public JSONObject makeKey(String dtdeb, String isin1, String frs1, String isin2, String frs2) {

        JSONObject jso = new JSONObject();
        DbManager.asMap(jso).put("dtdeb", dtdeb);
        DbManager.asMap(jso).put("isin1", isin1);
        DbManager.asMap(jso).put("type_crs1", frs1);
        DbManager.asMap(jso).put("isin2", isin2);
        DbManager.asMap(jso).put("type_crs2", frs2);

        return jso;
    }

    public List<Tbcrsval> getLtbhistind() {
        return extractList(Tbcrsval.class);
    }

}
