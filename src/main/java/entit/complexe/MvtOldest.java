/*
 * Carries one movement date under dt_mvt, read back as a Joda LocalDate, and a static builder
 * produces the request key from a person number and a mode.
 */
package entit.complexe;

import a_main_03.DbManager;

import entit.ZGrbO;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

/**
 * dto
 *
 */
public class MvtOldest extends ZGrbO {

    static final String S_DT_MVT = "dt_mvt";

    public MvtOldest() {

        fields.put(S_DT_MVT, LocalDate.class);
    }

    public static JSONObject getKeyForMvtOldest(String noPers, String mode) {
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put("no_pers", noPers);
        DbManager.asMap(ret).put("trn_mode", mode);
        return ret;
    }

    /**
     * Returns the dt_mvt value, even though the method name differs from the key.
     */
    public LocalDate getDtOuv() {
        return getLocalDate(get(S_DT_MVT));
    }

}
