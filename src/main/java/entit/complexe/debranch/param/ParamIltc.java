/*
 * Copies a JSON object's entries into this Debranche and exposes the Tbpays records extracted from
 * its "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbpays;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamIltc extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIltc(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbpays> getListePays() {
        return (List<Tbpays>) (List) extractList(Tbpays.class, "debranche_specifique");
    }
}
