/*
 * Copies a JSON object's entries into this Debranche and exposes the Tbhelp records extracted from
 * its "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbhelp;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamHelp extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamHelp(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbhelp> getHelp() {
        // The raw List cast changes only the static type; elements are not checked here.
        return (List<Tbhelp>) (List) extractList(Tbhelp.class, "debranche_specifique");
    }
}
