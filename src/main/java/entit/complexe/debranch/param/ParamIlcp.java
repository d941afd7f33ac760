/*
 * Copies a JSON object's entries into this Debranche and offers a Tbcpte_000_tnr map plus
 * Tbpers_021_cli, Tbsite and Tbutilisateur lists, all extracted from the single
 * "debranche_specifique" entry. The map preserves extraction order, and each call builds it anew.
 */
package entit.complexe.debranch.param;

import entit.Tbcpte_000_tnr;
import entit.Tbpers_021_cli;
import entit.Tbsite;
import entit.Tbutilisateur;
import entit.complexe.debranch.Debranche;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ParamIlcp extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIlcp(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public Map<String, Tbcpte_000_tnr> getMtnrCpte() {
        Map<String, Tbcpte_000_tnr> ret = new LinkedHashMap<>();
        // The raw List cast only changes the static type; a mistyped element fails with
        // ClassCastException when the loop reads it.
        List<Tbcpte_000_tnr> lst = (List<Tbcpte_000_tnr>) (List) extractList(Tbcpte_000_tnr.class, "debranche_specifique");
        for (Tbcpte_000_tnr dev : lst) {
            // Keyed by getNoTeneurCpte(); when values repeat, the last record is kept in the
            // position of the first.
            ret.put(dev.getNoTeneurCpte(), dev);
        }
        return ret;
    }  
    
    @SuppressWarnings("unchecked")
    public List<Tbpers_021_cli> getListeClients() {
        return (List<Tbpers_021_cli>) (List) extractList(Tbpers_021_cli.class, "debranche_specifique");
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbsite> getLSitesAutr() {
        return (List<Tbsite>) (List) extractList(Tbsite.class, "debranche_specifique");
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbutilisateur> getListeUtilisateurs() {
        return (List<Tbutilisateur>) (List) extractList(Tbutilisateur.class, "debranche_specifique");
    }
}
