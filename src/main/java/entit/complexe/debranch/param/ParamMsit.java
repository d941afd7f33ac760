/*
 * Copies a JSON object's entries into this Debranche and exposes the Tbsite records extracted from
 * its "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbsite;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamMsit extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamMsit(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbsite> getLSitesAutr() {
        return (List<Tbsite>) (List) extractList(Tbsite.class, "debranche_specifique");
    }
    
}
