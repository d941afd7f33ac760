/*
 * Shared base that pulls one Tbcrsval record out of a nested JSON container whose key each
 * subclass sets in nameAttribut.
 */
package entit.complexe;

import entit.Tbcrsval;
import entit.ZGrbO;

import org.json.simple.JSONObject;

/**
 * 
 * base commune de {@link JsonGetiParser}
 * 
 *
 */
public abstract class JsonGetiParser_a extends ZGrbO {

    protected String nameAttribut;


    Tbcrsval getGen(String key) {

        JSONObject conteneur = (JSONObject) get(this.nameAttribut);
        // A missing container or a missing entry both return null instead of failing.
        if (conteneur == null) {
            return null;
        }

        JSONObject crsval = (JSONObject) conteneur.get(key);
        if (crsval != null) {

            return new Tbcrsval(crsval);
        }
        return null;
    }

}
