/*
 * Copies a JSON object's entries into this Debranche and offers Tbutilisateur and Tbpers_021_cli
 * extractions of the same "debranche_specifique" entry.
 */
package entit.complexe.debranch.param;

import entit.Tbpers_021_cli;
import entit.Tbutilisateur;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamIl03 extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIl03(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbutilisateur> getListeUtilisateurs() {
        return (List<Tbutilisateur>) (List) extractList(Tbutilisateur.class, "debranche_specifique");
    }
    
    @SuppressWarnings("unchecked")
    public List<Tbpers_021_cli> getListeClients() {
        // This reads the same key as getListeUtilisateurs; only the class argument given to
        // extractList differs.
        return (List<Tbpers_021_cli>) (List) extractList(Tbpers_021_cli.class, "debranche_specifique");
    }
}
