/*
 * Copies a JSON object's entries into this Debranche, then returns the first Tbtable_content that
 * extractList yields for the "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbtable_content;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamCryp extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamCryp(JSONObject jso) {
        putAll(jso);
    }

    @SuppressWarnings("unchecked")
    public Tbtable_content getCdc() {
        List<Tbtable_content> r = (List<Tbtable_content>) (List) extractList(Tbtable_content.class,
                "debranche_specifique");
        // Only element 0 is returned, and any others are ignored; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return (Tbtable_content) r.get(0);
    }

}
