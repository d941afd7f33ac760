/*
 * Copies a JSON object's entries into this Debranche and gives a Tbpers_021_cli list plus two
 * insertion-ordered maps built from Tbcpte_001 and Tbcpte_000_tnr records in its
 * "debranche_specifique" entry. Each map is rebuilt on every call.
 */
package entit.complexe.debranch.param;

import entit.Tbcpte_000_tnr;
import entit.Tbcpte_001;
import entit.Tbpers_021_cli;
import entit.complexe.debranch.Debranche;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ParamIlpv extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIlpv(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbpers_021_cli> getListeClients() {
        return (List<Tbpers_021_cli>) (List) extractList(Tbpers_021_cli.class, "debranche_specifique");
    }
    
    @SuppressWarnings("unchecked")
    public Map<String, Tbcpte_001> getMComptes() {
        Map<String, Tbcpte_001> ret = new LinkedHashMap<>();

        // This list is typed, so the for-each loop casts each element implicitly; a mistyped
        // element throws ClassCastException at that point.
        List<Tbcpte_001> ls = extractList(Tbcpte_001.class, "debranche_specifique");

        for (Tbcpte_001 cpt1 : ls) {
            // getNoTeneurCpte() is a String (see getMComptesTeneur), so this concatenates, e.g.
            // "12" + "345" gives "12345"; on an equal key the later record replaces the value.
            ret.put(cpt1.getNoTeneurCpte() + cpt1.getNoCpte(), cpt1);
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Tbcpte_000_tnr> getMComptesTeneur() {
        Map<String, Tbcpte_000_tnr> ret = new LinkedHashMap<>();
        List ls = extractList(Tbcpte_000_tnr.class, "debranche_specifique");

        for (Object cpt1 : ls) {
            Tbcpte_000_tnr cpt = (Tbcpte_000_tnr) cpt1;
            // Keyed by getNoTeneurCpte() alone, so only the last record for each value remains.
            ret.put(cpt.getNoTeneurCpte(), cpt);
        }
        return ret;
    }

    
    
}
