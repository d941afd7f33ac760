/*
 * Copies a JSON object's entries into this Debranche and returns its Tbvaleur records, sorted by
 * ParamGraf.trie, as a map keyed by getCdIsin().
 */
package entit.complexe.debranch.param;

import entit.Tbvaleur;
import entit.complexe.debranch.Debranche;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ParamIlcr extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIlcr(JSONObject jso) {
        putAll(jso);
    }
    
     @SuppressWarnings("unchecked")
     public Map<String, Tbvaleur> getListeValeur() {
        List<Tbvaleur> lst1 = (List<Tbvaleur>) (List)extractList(Tbvaleur.class, "debranche_specifique");
        
        // Sorting before inserting makes the LinkedHashMap iterate in trie's rang/code/label
        // order. trie sorts lst1 in place, and lst refers to that same list.
        List<Tbvaleur> lst = ParamGraf.trie(lst1);
        Map<String, Tbvaleur> ret = new LinkedHashMap<>();
        for (Tbvaleur dev : lst) {
            // A repeated getCdIsin() value keeps the sorted position of its first occurrence but
            // holds the last record.
            ret.put(dev.getCdIsin(), dev);
        }
        return ret;
    }
    
}
