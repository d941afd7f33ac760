/*
 * Copies a JSON object's entries into this Debranche and indexes the Tbvaleur records extracted
 * from "debranche_specifique" by their getCdIsin() value.
 */
package entit.complexe.debranch.param;

import entit.Tbvaleur;
import entit.complexe.debranch.Debranche;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ParamGeti extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamGeti(JSONObject jso) {
        putAll(jso);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Tbvaleur> getListeVals() {
        Map<String, Tbvaleur> ret = new LinkedHashMap<>();

        List<Tbvaleur> lst = (List<Tbvaleur>) (List) extractList(Tbvaleur.class, "debranche_specifique");
        for (Tbvaleur val : lst) {
            // LinkedHashMap keeps first-insertion order; a repeated getCdIsin() value replaces the
            // earlier record's value but keeps that record's original position.
            ret.put(val.getCdIsin(), val);
        }
        return ret;
    }
}
