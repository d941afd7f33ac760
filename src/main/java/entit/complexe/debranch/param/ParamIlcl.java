/*
 * Copies a JSON object's entries into this Debranche and offers seven typed list extractions of
 * the one "debranche_specifique" entry, covering Tbpays, Tbsite, Tbutilisateur and four Tbpers
 * record classes. Every getter passes the same key and differs only in the class given to
 * extractList, so the content returned for each type depends on how extractList applies that
 * class. Each call extracts again; nothing is cached here.
 */
package entit.complexe.debranch.param;

import entit.Tbpays;
import entit.Tbpers_001;
import entit.Tbpers_020_phys;
import entit.Tbpers_021_cli;
import entit.Tbpers_022_cand;
import entit.Tbsite;
import entit.Tbutilisateur;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamIlcl extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIlcl(JSONObject jso) {
        putAll(jso);
    }

    @SuppressWarnings("unchecked")
    public List<Tbpays> getListePays() {
        return (List<Tbpays>) (List) extractList(Tbpays.class, "debranche_specifique");
    }
     
     @SuppressWarnings("unchecked")
    public List<Tbsite> getLSitesAutr() {
        // Same key as the other getters; only Tbsite.class is passed in place of another class.
        return (List<Tbsite>) (List) extractList(Tbsite.class, "debranche_specifique");
    }

    @SuppressWarnings("unchecked")
    public List<Tbutilisateur> getListeUtilisateurs() {
        return (List<Tbutilisateur>) (List) extractList(Tbutilisateur.class, "debranche_specifique");
    }

    @SuppressWarnings("unchecked")
    public List<Tbpers_001> getListePers() {
        // Tbpers_001, Tbpers_020_phys, Tbpers_021_cli and Tbpers_022_cand are separate classes,
        // and each getter requests exactly one of them.
        return (List<Tbpers_001>) (List) extractList(Tbpers_001.class, "debranche_specifique");

    }

    @SuppressWarnings("unchecked")
    public List<Tbpers_020_phys> getListePp() {
        return (List<Tbpers_020_phys>) (List) extractList(Tbpers_020_phys.class, "debranche_specifique");
    }

    @SuppressWarnings("unchecked")
    public List<Tbpers_021_cli> getListeClients() {
        return (List<Tbpers_021_cli>) (List) extractList(Tbpers_021_cli.class, "debranche_specifique");
    }

    @SuppressWarnings("unchecked")
    public List<Tbpers_022_cand> getListeCandidats() {
        return (List<Tbpers_022_cand>) (List) extractList(Tbpers_022_cand.class, "debranche_specifique");
    }

}
