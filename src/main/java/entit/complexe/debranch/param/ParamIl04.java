/*
 * Copies a JSON object's entries into this Debranche and gives three views of its
 * "debranche_specifique" entry: a Tbutilisateur list, and two insertion-ordered maps built from
 * Tbcpte_001 and Tbcpte_000_tnr records. Each call re-extracts and builds a new map.
 */
package entit.complexe.debranch.param;

import entit.Tbcpte_000_tnr;
import entit.Tbcpte_001;
import entit.Tbutilisateur;
import entit.complexe.debranch.Debranche;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ParamIl04 extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIl04(JSONObject jso) {
        putAll(jso);
    }

    @SuppressWarnings("unchecked")
    public List<Tbutilisateur> getListeUtilisateursAll() {
        return (List<Tbutilisateur>) (List) extractList(Tbutilisateur.class, "debranche_specifique");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Tbcpte_001> getMComptes() {
        Map<String, Tbcpte_001> ret = new LinkedHashMap<>();
        // Raw List, so each element is cast to Tbcpte_001 in the loop; an element of another type
        // throws ClassCastException.
        List ls = extractList(Tbcpte_001.class, "debranche_specifique");

        for (Object cpt1 : ls) {
            Tbcpte_001 cpt = (Tbcpte_001) cpt1;
            // getNoTeneurCpte() is a String, as its use as a map key below shows, so +
            // concatenates: "12" and "345" give the key "12345". A later record with the same
            // combined key replaces the earlier value and keeps the first position.
            ret.put(cpt.getNoTeneurCpte() + cpt.getNoCpte(), cpt);
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Tbcpte_000_tnr> getMComptesTeneur() {
        Map<String, Tbcpte_000_tnr> ret = new LinkedHashMap<>();
        List ls = extractList(Tbcpte_000_tnr.class, "debranche_specifique");

        for (Object cpt1 : ls) {
            Tbcpte_000_tnr cpt = (Tbcpte_000_tnr) cpt1;
            // Keyed by getNoTeneurCpte() alone, so only the last record for each value is kept.
            ret.put(cpt.getNoTeneurCpte(), cpt);
        }
        return ret;
    }
}
