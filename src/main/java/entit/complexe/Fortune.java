/*
 * Carries one dated snapshot of holdings as a key/value record: a history date plus amounts for
 * securities, cash, real estate, the total and latent or realised gains. Each amount is declared
 * with the three-decimal numeric type. Callers either build it empty or fill it from a received
 * JSON object, then read each amount back as a BigDecimal through the inherited converter.
 */
package entit.complexe;

import entit.Timestampee;

import java.math.BigDecimal;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;

/**
 * population specifique utilisee en temps que dto.
 *
 */
public class Fortune extends Timestampee {

    public static final String DT_HIST = "dt_hist";

    public static final String MNT_TITRES = "mnt_titres";
    public static final String MNT_ESP = "mnt_esp";

    public static final String PMV_LATT_MEST = "pmv_latt_mest";
    /**
     * The key of this constant differs from its name: it maps to pmv_c_mest, so readers should use
     * the constant rather than rebuilding the key from the name.
     */
    public static final String PMV_REAL_MEST = "pmv_c_mest";
    public static final String MNT_BIENS_IMMO = "mnt_biens_immo";
    public static final String MNT_TOTAL = "mnt_total";

    public Fortune(JSONObject ent) {
        // The no-argument constructor runs first so that every field is declared before the JSON
        // entries are copied in.
        this();
        this.putAll(ent);
    }

    public Fortune() {
        fields.put(DT_HIST);
        fields.put(MNT_TITRES, Numeric_3_decis.class);
        fields.put(MNT_ESP, Numeric_3_decis.class);
        fields.put(MNT_BIENS_IMMO, Numeric_3_decis.class);
        fields.put(MNT_TOTAL, Numeric_3_decis.class);
        fields.put(PMV_LATT_MEST, Numeric_3_decis.class);
        fields.put(PMV_REAL_MEST, Numeric_3_decis.class);

    }

    /**
     * Reads the history date stored under dt_hist and returns it as a Joda LocalDate.
     */
    public LocalDate getDtMvt() {
        return getLocalDate(get(DT_HIST));
    }

    public BigDecimal getMntTitres() {
        return getBd3Decis(get(MNT_TITRES));
    }

    public BigDecimal getPmvReal() {
        return getBd3Decis(get(PMV_REAL_MEST));

    }

    public BigDecimal getPmvLat() {
        return getBd3Decis(get(PMV_LATT_MEST));
    }

    public BigDecimal getMntTotal() {
        return getBd3Decis(get(MNT_TOTAL));
    }

    public BigDecimal getMntEsp() {
        return getBd3Decis(get(MNT_ESP));
    }

    public BigDecimal getMntBiensImmo() {
        return getBd3Decis(get(MNT_BIENS_IMMO));
    }

}
