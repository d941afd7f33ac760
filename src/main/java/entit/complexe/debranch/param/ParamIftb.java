/*
 * Copies a JSON object's entries into this Debranche and offers Tbtable and Tbtable_content
 * extractions of the same "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbtable;
import entit.Tbtable_content;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamIftb extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIftb(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbtable> getLTgen() {
        return (List<Tbtable>) (List) extractList(Tbtable.class, "debranche_specifique");
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbtable_content> getLTgenContent() {
        // This uses the same key as getLTgen; only the class passed to extractList distinguishes
        // the two results.
        return (List<Tbtable_content>) (List) extractList(Tbtable_content.class, "debranche_specifique");
    }
    
}
