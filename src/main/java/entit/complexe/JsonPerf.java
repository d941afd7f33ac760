package entit.complexe;

import a_main_03.DbManager;

import entit.Tbcrsval;
import entit.Tbprev;
import entit.ZGrbO;

import java.util.List;

import org.json.simple.JSONObject;

/**
 * dto a la fois d'entree et de retour.
 *
 */
public class JsonPerf extends ZGrbO {

    /**
     * Holds a list under ltbcrsval and a single quote under tbcrsval; the two keys differ only by
     * the leading l.
     */
    public JsonPerf() {
        fields.put("l" + Tbprev.class.getSimpleName().toLowerCase(), Object.class);
        fields.put("l" + Tbcrsval.class.getSimpleName().toLowerCase(), Object.class);
        fields.put(Tbcrsval.class.getSimpleName().toLowerCase(), Object.class);
    }

    /**
     * The same object serves as request key; type is sent under type_prev.
     */
    static public JSONObject makeKey(String utilisateur, String isin, String type, String dtDeb, String dtFin) {

        JSONObject objet = new JSONObject();
        DbManager.asMap(objet).put("utilisateur", utilisateur);
        DbManager.asMap(objet).put("isin", isin);
        DbManager.asMap(objet).put("type_prev", type);
        DbManager.asMap(objet).put("dtdeb", dtDeb);
        DbManager.asMap(objet).put("dtfin", dtFin);

        return objet;
    }

    public List<Tbprev> getListePrevs() {
        return extractList(Tbprev.class);
    }

    /**
     * Reads the list, not the single quote returned by getClotureSsJacVeillePlage.
     */
    public List<Tbcrsval> geHistoSsJacent() {
        return extractList(Tbcrsval.class);
    }

    /**
     * le cours du
     * jour si l'on est sur le plage d'ouverture ou le cours de la clotire de la veille dans le
     * cas contraire
     *
     * @return
     */
    public Tbcrsval getClotureSsJacVeillePlage() {
        // Returns null when the entry is absent or not a JSONObject.
        Object crsval = get(Tbcrsval.class.getSimpleName().toLowerCase());
        if (crsval instanceof JSONObject) {

            return new Tbcrsval((JSONObject) crsval);
        }
        return null;
    }
}
