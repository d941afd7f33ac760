/*
 * Copies a JSON object's entries into this Debranche and reads a "message" value out of the nested
 * "debranche_specifique" object.
 */
package entit.complexe.debranch.param;

import entit.complexe.debranch.Debranche;

import org.json.simple.JSONObject;

public class ParamErrx extends Debranche {

    @SuppressWarnings("unchecked")
    public ParamErrx(JSONObject jso) {
        putAll(jso);
    }

    @SuppressWarnings("unchecked")
    public String getMsg() {
        Object ret = get("debranche_specifique");
        // A missing entry, or a value that is not a JSONObject, gives null instead of a message.
        if (ret instanceof JSONObject) {
            JSONObject jso = (JSONObject) ret;
            return getString(jso.get("message"));
        }
        return null;
    }

}
