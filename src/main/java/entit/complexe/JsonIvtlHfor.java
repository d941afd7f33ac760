/*
 * Historical fortune request and response. The key adds a history date and a typ_cma value to the
 * common JsonIvtla key, and the response holds one Fortune object under the key fortune.
 */
package entit.complexe;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

public class JsonIvtlHfor extends JsonIvtla {

    public static final String DT_HIST = "dt_hist";


    public JsonIvtlHfor() {
        super();

        fields.put(Fortune.class.getSimpleName().toLowerCase(), Object.class);

    }

    public static JSONObject makeKey(
    String noCli,
    String devEst,
    String dtHist,
    String placeFin,
    String titresEspeces,
    String immoEtPrets,
    String prevoyanceLPP,
    String prevoyanceIndiv,
    String typCma,
    String mode) {

        JSONObject objet = JsonIvtla.makeKey(noCli, devEst, placeFin, titresEspeces, immoEtPrets, prevoyanceLPP, prevoyanceIndiv, mode);
        DbManager.asMap(objet).put(DT_HIST, dtHist);
        // typ_cma is written with a literal key here.
        DbManager.asMap(objet).put("typ_cma", typCma);

        return objet;

    }

    public Fortune getFort() {
        Object ret = get(Fortune.class.getSimpleName().toLowerCase());
        // Returns null unless the fortune entry is a JSONObject; otherwise it wraps that entry in
        // a new Fortune.
        if (ret instanceof JSONObject) {
            return new Fortune((JSONObject) ret);
        }
        return null;
    }
}
