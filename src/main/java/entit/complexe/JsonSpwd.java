/*
 * Exchanges password data with the server. Two builders produce the request for a password check
 * or a password change. The response carries the user record, a changed-password count, and lists
 * of sites and transactions. Callers read the user through getTbUtilisateur and use the count to
 * decide whether a new password must still be entered.
 */
package entit.complexe;

import a_main_03.DbManager;

import entit.Tblog;
import entit.Tbsite;
import entit.Tbtransaction;
import entit.Tbutilisateur;
import entit.ZGrbO;

import java.util.List;

import org.json.simple.JSONObject;

public class JsonSpwd extends ZGrbO {

    static final String MOT_DE_PASSE = "mot_de_passe";
    static final String MOT_DE_PASSE_NEW = "mot_de_passe_new";
    static final String NB_CHANGED_PWD = "nb_changed_pwd";
    /**
     * The user entry key is the lower-cased class name, tbutilisateur.
     */
    private static final String TBUTILISATEUR = Tbutilisateur.class.getSimpleName().toLowerCase();

    public JsonSpwd() {
        fields.put("nbRows", Long.class);
        fields.put(NB_CHANGED_PWD, Long.class);
        fields.put(TBUTILISATEUR, Object.class);
        fields.put("l" + Tbtransaction.class.getSimpleName().toLowerCase(), Object.class);
        fields.put("l" + Tbsite.class.getSimpleName().toLowerCase(), Object.class);
    }

    public Tbutilisateur getTbUtilisateur() {

        Object ret = get(TBUTILISATEUR);
        if (ret instanceof JSONObject) {
            return new Tbutilisateur((JSONObject) ret);
        }

        return null;
    }

    public JSONObject getKeyForCheckPwd(String utilisateur, String motDePasse, String osName) {
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put("utilisateur", utilisateur);
        DbManager.asMap(ret).put(MOT_DE_PASSE, motDePasse);
        DbManager.asMap(ret).put("os_name", osName);
        return ret;
    }

    public JSONObject getKeyForChangePwd(String utilisateur, String motDePasse, String motDePasseNew, Tblog log) {
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put("utilisateur", utilisateur);
        DbManager.asMap(ret).put(MOT_DE_PASSE, motDePasse);
        DbManager.asMap(ret).put(MOT_DE_PASSE_NEW, motDePasseNew);
        // log must not be null, since toJson is called on it to embed the log.
        DbManager.asMap(ret).put("objetlog", log.toJson());
        return ret;
    }

    /**
     * suite au changement de mdp est-il necessaire d'entrer le nouveau .
     *
     * @return
     */
    public boolean pasDePasswordChange() {
        // A missing count is treated as zero, so the result is true when the key is absent or
        // holds zero or less; for example, a count of 1 gives false.
        Object obj = get(NB_CHANGED_PWD);
        int nbRows = 0;
        if (obj != null) {
            // The stored value must be a Long; any other type raises a ClassCastException.
            nbRows = ((Long) obj).intValue();
        }
        return nbRows <= 0;
    }

    public List<Tbsite> getLSitesAutr() {
        return extractList(Tbsite.class);
    }

    /**
     *
     * un nombre reduit de transaction qui peuvent etre utiplers dans l'appli .
     *
     * @return
     */
    public List<Tbtransaction> getListeTbtransactionTop() {
        return extractList(Tbtransaction.class);
    }
}
