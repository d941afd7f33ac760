package entit.complexe.debranch.param;

import entit.Tblabel_ecran;
import entit.complexe.debranch.Debranche;

import java.util.List;

import org.json.simple.JSONObject;

public class ParamIl06 extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamIl06(JSONObject jso) {
        putAll(jso);
    }
    
    @SuppressWarnings("unchecked")
    public List<Tblabel_ecran> getListeLabelsEcrans() {
        // Extracts Tblabel_ecran rows from the shared "debranche_specifique" entry.
        return (List<Tblabel_ecran>) (List) extractList(Tblabel_ecran.class, "debranche_specifique");
    }

}
