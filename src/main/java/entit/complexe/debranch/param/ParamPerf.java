/*
 * Copies a JSON object's entries into this Debranche and reads its "debranche_specifique" entry in
 * three ways: as a nested object holding a "prev" string, as Tbvaleur records keyed by
 * getCdIsin(), and as a Tbutilisateur list.
 */
package entit.complexe.debranch.param;

import entit.Tbutilisateur;
import entit.Tbvaleur;
import entit.complexe.debranch.Debranche;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ParamPerf extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamPerf(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public String getPreafficher() {
        // A present value that is not a JSONObject throws ClassCastException here.
        JSONObject ret = (JSONObject) get("debranche_specifique");
        // Only a missing entry gives the default "H"; an object without a "prev" key gives null.
        if (ret == null) {
            return "H";
        }
        return (String) ret.get("prev");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Tbvaleur> getMListeIndices() {
        Map<String, Tbvaleur> ret = new LinkedHashMap<>();
        List<Tbvaleur> lst = (List<Tbvaleur>) (List) extractList(Tbvaleur.class, "debranche_specifique");
        for (Tbvaleur val : lst) {
            // LinkedHashMap keeps extraction order; on a repeated getCdIsin() value, the later
            // record replaces the value in the first one's position.
            ret.put(val.getCdIsin(), val);
        }
        return ret;
    }    
    
    @SuppressWarnings("unchecked")
    public List<Tbutilisateur> getListeUtilisateurs() {
        return (List<Tbutilisateur>) (List) extractList(Tbutilisateur.class, "debranche_specifique");
    }
}
