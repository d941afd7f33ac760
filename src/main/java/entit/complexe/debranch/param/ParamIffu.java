/*
 * Copies a JSON object's entries into this Debranche and offers two typed extractions,
 * Tbutilisateur and Tbfiche_util, of the same "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbfiche_util;
import entit.Tbutilisateur;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamIffu extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIffu(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbutilisateur> getListeUtilisateurs() {
        return (List<Tbutilisateur>) (List) extractList(Tbutilisateur.class, "debranche_specifique");
    }

    @SuppressWarnings("unchecked")
    public List<Tbfiche_util> getListeFiches() {
        // This reads the same key as getListeUtilisateurs; only the class argument differs, so
        // which records come back depends on how extractList uses that class.
        return (List<Tbfiche_util>) (List) extractList(Tbfiche_util.class, "debranche_specifique");
    }    

    
    
}
