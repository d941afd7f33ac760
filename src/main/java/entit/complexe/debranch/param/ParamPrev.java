/*
 * Copies a JSON object's entries into this Debranche and reads a "datetimeofserver" value out of
 * the nested "debranche_specifique" object.
 */
package entit.complexe.debranch.param;

import entit.complexe.debranch.Debranche;

import java.util.Date;

import org.json.simple.JSONObject;

public class ParamPrev extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamPrev(JSONObject jso) {
        putAll(jso);
    }
            
    @SuppressWarnings("unchecked")
    public Date getDateEntreeTrn() {
        JSONObject ret = (JSONObject) get("debranche_specifique");
        // A missing "debranche_specifique" leaves ret null, and this line throws
        // NullPointerException; the value is converted to a Date by the inherited getDate.
        return getDate(ret.get("datetimeofserver"));
    }
 
}
