/*
 * Holds one screen label, keyed by transaction code, version and index, with a length and French,
 * English and user-language texts. makeCleHaute builds a key on transaction and version, and
 * getSimpleKey adds the index to that key. Versions and indexes are stored as strings by the
 * constructor and the key builders, but as an int by setVersion.
 */
package entit;

import a_main_03.DbManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class Tblabel_ecran extends Timestampee {

    static final String LG = "lg";
    static final String TXT_FR = "txt_fr";
    static final String TXT_EN = "txt_en";
    static final String TXT_LNG_USR = "txt_lng_usr";
    private static final Logger logger = LogManager.getLogger(Tblabel_ecran.class.getName());

    public Tblabel_ecran() {
        fields.put(Pk.CD_TRAN);
        fields.put(Pk.VERS, Integer.class);
        fields.put(Pk.IND, Integer.class);
        fields.put(LG, Integer.class);
        fields.put(TXT_FR);
        fields.put(TXT_EN);
        fields.put(TXT_LNG_USR);
    }

    public Tblabel_ecran(JSONObject jso) {
        this();
        putAll(jso);
    }

    /**
     * vers and ind are stored as decimal strings and lg as an int, although all three are
     * registered as Integer; the getters read them back through getInt, and txt_lng_usr is left
     * unset.
     */
    public Tblabel_ecran(String cd_tran, int vers, int ind, int lg, String txt_fr, String txt_ang) {
        this();
        put(Pk.CD_TRAN, cd_tran);
        put(Pk.VERS, String.valueOf(vers));
        put(Pk.IND, String.valueOf(ind));
        put(LG, lg);
        put(TXT_FR, txt_fr);
        put(TXT_EN, txt_ang);
    }

    /**
     * Extends the makeCleHaute key with ind: ("T", 2, 5) gives cd_tran T, vers "2" and ind "5".
     */
    public static JSONObject getSimpleKey(String cdTran, int vers, int ind) {
        JSONObject ret = makeCleHaute(cdTran, vers);
        DbManager.asMap(ret).put(Pk.IND, String.valueOf(ind));
        return ret;
    }

    /**
     * Key on transaction and version only, which getSimpleKey uses as its base; the version goes
     * in as a string, as in the constructor.
     */
    public static JSONObject makeCleHaute(String cdTran, int version) {
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put(Pk.CD_TRAN, cdTran);
        DbManager.asMap(ret).put(Pk.VERS, String.valueOf(version));
        return ret;
    }

    public int getVers() {
        return getInt(get(Pk.VERS));
    }

    public int getInd() {
        return getInt(get(Pk.IND));
    }

    public int getLg() {
        return getInt(get(LG));
    }

    public String getCdTran() {
        return getString(get(Pk.CD_TRAN));
    }

    public String getTxtFr() {
        return getString(get(TXT_FR));
    }

    public String getTxtEn() {
        return getString(get(TXT_EN));
    }

    public String getTxtLngUsr() {
        return getString(get(TXT_LNG_USR));
    }

    public void setTransaction(String trn) {
        put(Pk.CD_TRAN, trn);
    }

    /**
     * Puts the int itself, whereas the constructor and the key builders put String.valueOf(vers).
     */
    public void setVersion(int vers) {
        put(Pk.VERS, vers);
    }

    public class Pk {
        public static final String CD_TRAN = "cd_tran";
        public static final String VERS = "vers";
        public static final String IND = "ind";
    }
}
