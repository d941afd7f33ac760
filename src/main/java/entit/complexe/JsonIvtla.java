/*
 * Abstract base for the valuation holders that supplies the request-key entries they share: client
 * number, estimation currency, financial place, four asset-scope flags and the transaction mode.
 */
package entit.complexe;

import a_main_03.DbManager;

import entit.Tbpers_021_cli;
import entit.ZGrbO;

import org.json.simple.JSONObject;

/**
 * 
 * nous recevons ici formellement une liste de positions et globalement une tiree
 * d'information.
 *
 */
public abstract class JsonIvtla extends ZGrbO {

    public static final String DEV_EST = "dev_est";
    public static final String TITRES_ESPECES = "titres_especes";
    public static final String IMMO_ET_PRETS = "immo_et_prets";
    public static final String PREVOYANCE_LPP = "prevoyance_lpp";
    public static final String PREVOYANCE_INDIV = "prevoyance_indiv";

    public JsonIvtla() {
        super();
    }

    public static JSONObject makeKey(
        String noCli,
        String devEst,

        String placeFin,
        String titresEspeces,
        String immoEtPrets,
        String prevoanceLPP,
        String prevoyanceIndiv,
        String mode) {

        JSONObject objet = new JSONObject();
        // The client number is converted from its edited form to its stored form through
        // Tbpers_021_cli.formatteEditToSto before it goes into the key.
        DbManager.asMap(objet).put("no_pers", Tbpers_021_cli.formatteEditToSto(noCli));
        DbManager.asMap(objet).put(DEV_EST, devEst);
        
        // place_fin and trn_mode use literal keys, while the other entries use the constants
        // above.
        DbManager.asMap(objet).put("place_fin", placeFin);
        DbManager.asMap(objet).put(TITRES_ESPECES, titresEspeces);
        DbManager.asMap(objet).put(IMMO_ET_PRETS, immoEtPrets);
        DbManager.asMap(objet).put(PREVOYANCE_LPP, prevoanceLPP);
        DbManager.asMap(objet).put(PREVOYANCE_INDIV, prevoyanceIndiv);
        DbManager.asMap(objet).put("trn_mode", mode);

        return objet;

    }

}
