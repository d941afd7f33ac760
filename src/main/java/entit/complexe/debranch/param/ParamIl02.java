/*
 * Copies a JSON object's entries into this Debranche and exposes the Tbutilisateur records
 * extracted from its "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbutilisateur;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamIl02 extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIl02(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbutilisateur> getListeUtilisateursAll() {
        return (List<Tbutilisateur>) (List) extractList(Tbutilisateur.class, "debranche_specifique");
    }

}
