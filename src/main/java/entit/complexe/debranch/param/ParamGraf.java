/*
 * Extracts Tbvaleur records from "debranche_specifique" and returns them sorted by the static trie
 * comparator. ParamIlcr also calls trie, so a change to its ordering affects both classes.
 */
package entit.complexe.debranch.param;

import a04_main.Utils_04;

import entit.Tbvaleur;
import entit.complexe.debranch.Debranche;

import java.util.Comparator;
import java.util.List;

import org.json.simple.JSONObject;

public class ParamGraf extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamGraf(JSONObject jso) {
        putAll(jso);
    }

    /**
     * Sorts lv in place and returns the same list object: by getRang() ascending, then by
     * Utils_04.substring(getCdIsin(), 1, 2), then by getLibC() ignoring case. For example, rangs 1
     * and 2 are decided by rang alone, and only equal rangs move on to the code slice.
     */
    public static List<Tbvaleur> trie(List<Tbvaleur> lv) {
        lv.sort(new Comparator<Tbvaleur>() {
            @Override
            public int compare(Tbvaleur o1, Tbvaleur o2) {
                Integer r1 = o1.getRang();
                Integer r2 = o2.getRang();
                // equals is used rather than ==, because two Integer objects with the same value
                // can be different instances; a null getRang() on o1 throws NullPointerException.
                if (!r1.equals(r2)) {
                    return r1.compareTo(r2);
                }
                String l1 = Utils_04.substring(o1.getCdIsin(), 1, 2);
                String l2 = Utils_04.substring(o2.getCdIsin(), 1, 2);
                // Slices that are equal ignoring case are ordered by label; otherwise compareTo
                // orders them case-sensitively.
                if (l1.equalsIgnoreCase(l2)) {
                    return o1.getLibC().compareToIgnoreCase(o2.getLibC());
                }
                return (l1.compareTo(l2));
            }
        }
        );
        return lv;
    }

    @SuppressWarnings("unchecked")
    public List<Tbvaleur> getMListeValeursEtIndices() {
        // No copy is made: the list that extractList returns is itself sorted and handed back.
        List<Tbvaleur> lv = extractList(Tbvaleur.class, "debranche_specifique");
        return trie(lv);
    }
    
    
}
