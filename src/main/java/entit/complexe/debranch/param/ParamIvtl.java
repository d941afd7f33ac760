/*
 * Copies a JSON object's entries into this Debranche and exposes the Tbpers_021_cli records
 * extracted from its "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbpers_021_cli;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamIvtl extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIvtl(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbpers_021_cli> getListeClients() {
        return (List<Tbpers_021_cli>) (List) extractList(Tbpers_021_cli.class, "debranche_specifique");
    }
}
