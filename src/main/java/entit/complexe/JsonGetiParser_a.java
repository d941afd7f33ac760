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

    /**
     * Set by subclass constructors; getGen reads the container under this key.
     */
    protected String nameAttribut;


    /**
     * Returns null when the container or the key inside it is absent; a value that is not a
     * JSONObject throws ClassCastException.
     */
    Tbcrsval getGen(String key) {

        JSONObject toto = (JSONObject) get(this.nameAttribut);
        if (toto == null) {
            return null;
        }

        JSONObject titi = (JSONObject) toto.get(key);
        if (titi != null) {

            return new Tbcrsval((JSONObject) titi);
        }
        return null;
    }

}
