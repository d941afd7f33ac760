/*
 * Builds a JSON object from a client or a candidate record by passing the whole record to putAll
 * on DbManager.asMap of itself.
 */
package entit.action;

import a_main_03.DbManager;

import entit.Tbpers_021_cli;
import entit.Tbpers_022_cand;

import org.json.simple.JSONObject;

public class OfclInsert extends JSONObject {

    public OfclInsert(Tbpers_021_cli client) {
        DbManager.asMap(this).putAll(client);
     }

    public OfclInsert(Tbpers_022_cand candidat) {
        DbManager.asMap(this).putAll(candidat);
    }
}
