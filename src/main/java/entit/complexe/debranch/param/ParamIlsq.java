/*
 * Copies a JSON object's entries into this Debranche and offers Tbpers_021_cli and Tbpays
 * extractions of the same "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbpays;
import entit.Tbpers_021_cli;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamIlsq extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIlsq(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbpers_021_cli> getListeCli() {
        return (List<Tbpers_021_cli>) (List) extractList(Tbpers_021_cli.class, "debranche_specifique");
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbpays> getListePays() {
        // Same key as getListeCli; only the class passed to extractList differs.
        return (List<Tbpays>) (List) extractList(Tbpays.class, "debranche_specifique");
    }
    
    
    
}
