/*
 * Holds a container object under ltbcrsval and returns the one Tbcrsval record stored inside it.
 * Static builders produce the request key from a month value, a code, a site and a choice between
 * the last value and the previous day's value.
 */
package entit.complexe;

import a_main_03.DbManager;
import a_main_03.Enms;

import entit.Tbcrsval;

import org.json.simple.JSONObject;

/**
 * DTO pour l'indicateur.
 * 
 *
 */
public class JsonGetiParser extends JsonGetiParser_a {

    static public final String BF_IDENT = "bf_ident";
    static public final String LAST_VEILLE = "last_veille";
    static public final String SITE = "site";
    static public final String BOURSO = "bourso";
    static public final String EURONEXT = "euronext";
    static public final String CD_ISIN = "cd_isin";

    static public final String YAHOO = "yahoo";

    public JsonGetiParser() {
        // nameAttribut must be set before getGen runs, because the base class reads the container
        // under that name, here ltbcrsval.
        nameAttribut = "l" + Tbcrsval.class.getSimpleName().toLowerCase();
        fields.put(nameAttribut, Object.class);
    }

    static public JSONObject makeKey(String sMonthOfFuture, String mnemoYahoo, String site) {
        // The short form uses Enms.LastVeille.LAST when no choice is given.
        return makeKey(sMonthOfFuture, mnemoYahoo, site, Enms.LastVeille.LAST);
    }

    static public JSONObject makeKey(String sMonthOfFuture, String mnemoYahoo, String site, Enms.LastVeille lv) {
        JSONObject objet = new JSONObject();
        DbManager.asMap(objet).put(JsonGetiParser.BF_IDENT, sMonthOfFuture);
        DbManager.asMap(objet).put(JsonGetiParser.CD_ISIN, mnemoYahoo);
        DbManager.asMap(objet).put(JsonGetiParser.SITE, site);
        // The enum constant is stored lower-cased, so LAST is sent as last.
        DbManager.asMap(objet).put(JsonGetiParser.LAST_VEILLE, lv.name().toLowerCase());

        return objet;
    }

    public Tbcrsval getHistNew() {

        // Looks up the tbcrsval entry inside the ltbcrsval container.
        return getGen(Tbcrsval.class.getSimpleName().toLowerCase());

    }

}
