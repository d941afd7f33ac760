/*
 * Copies a JSON object's entries into this Debranche and gives four views of its
 * "debranche_specifique" entry: a Tbpers_021_cli list and three insertion-ordered maps keyed by
 * account fields or getCdIsin(). Each map method extracts the list again and builds a fresh
 * LinkedHashMap, so changing a returned map does not change later calls.
 */
package entit.complexe.debranch.param;

import entit.Tbcpte_000_tnr;
import entit.Tbcpte_001;
import entit.Tbpers_021_cli;
import entit.Tbvaleur;
import entit.complexe.debranch.Debranche;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ParamIlmt extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIlmt(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbpers_021_cli> getListeClients() {
        return (List<Tbpers_021_cli>) (List) extractList(Tbpers_021_cli.class, "debranche_specifique");
    }
    
    @SuppressWarnings("unchecked")
    public Map<String, Tbcpte_001> getMComptes() {
        Map<String, Tbcpte_001> ret = new LinkedHashMap<>();
        // Raw List, so each element is cast explicitly in the loop; an element of another type
        // throws ClassCastException.
        List ls = extractList(Tbcpte_001.class, "debranche_specifique");

        for (Object cpt1 : ls) {
            Tbcpte_001 cpt = (Tbcpte_001) cpt1;
            // getNoTeneurCpte() is a String, as its use as a map key below shows, so +
            // concatenates: "12" + "345" gives "12345". A later record with an equal combined key
            // replaces the value and keeps the first position.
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
            // The key is getNoTeneurCpte() alone, so only one record per value is kept, namely the
            // last one seen.
            ret.put(cpt.getNoTeneurCpte(), cpt);
        }
        return ret;
    }
    
    
    @SuppressWarnings("unchecked")
     public Map<String, Tbvaleur> getListeValeurs() {
        Map<String, Tbvaleur> ret = new LinkedHashMap<>();
        // Unlike ParamIlcr.getListeValeur, no sort is applied, so the map keeps the order the
        // records were extracted in.
        List<Tbvaleur> lst = (List<Tbvaleur>) (List)extractList(Tbvaleur.class, "debranche_specifique");
        
        for (Tbvaleur dev : lst) {
            // For a repeated getCdIsin() value, the last record wins and stays in the first one's
            // position.
            ret.put(dev.getCdIsin(), dev);
        }
        return ret;
    }
    
}
