/*
 * Holds a valuation response: a list of positions under lposition and an overall total. On top of
 * the common JsonIvtla fields it adds sort, consolidation, rate-detail and filter settings. The
 * static makeKey first builds the shared key through JsonIvtla, then adds the entries specific to
 * this request, so the two key layouts stay in step.
 */
package entit.complexe;

import a_main_03.DbManager;

import entit.Timestampee;

import java.math.BigDecimal;
import java.util.List;

import org.json.simple.JSONObject;

import types.Numeric_3_decis;

/**
 * 
 * nous recevons ici formellement une liste de positions et globalement une tiree
 * d'information.
 *
 */
public class JsonIvtl extends JsonIvtla {

    public static final String DT_EST = "dt_est";
    public static final String TYP_TRI = "typ_tri";
    public static final String TYP_CMA = "typ_cma";

    public static final String TRI_NIV2 = "tri_niv2";
    public static final String TRI_NIV3 = "tri_niv3";
    public static final String CONSO = "conso";
    public static final String TX_DET = "tx_det";
    public static final String FILTRE = "filtre";

    public JsonIvtl() {
        super();

        // mnt_total is declared with the three-decimal numeric type that getMntTotal reads back as
        // a BigDecimal.
        fields.put("mnt_total", Numeric_3_decis.class);
        // The remaining settings are declared without a type argument.
        fields.put(TYP_CMA);
        fields.put(TRI_NIV2);
        fields.put(TRI_NIV3);
        fields.put(CONSO);
        fields.put(TX_DET);
        fields.put(FILTRE);
        fields.put("l" + Position.class.getSimpleName().toLowerCase(), Object.class);
    }

    public static JSONObject makeKey(
        String noCli,
        String devEst,
        String tri,
        String dtEst,

        String placeFin,
        String titresEspeces,
        String immoEtPrets,
        String prevoyanceLPP,
        String prevoyanceIndiv,
        String mode,
        String typCma,
        String tri_niv2,
        String tri_niv3,
        String conso,
        String filtre,
        String tx_det) {

        // The parent builds the client, currency, scope and mode entries; tri and dtEst are not
        // passed there and are added below under typ_tri and dt_est.
        JSONObject objet = JsonIvtla.makeKey(
            noCli,
            devEst,

            placeFin,
            titresEspeces,
            immoEtPrets,
            prevoyanceLPP,
            prevoyanceIndiv,
            mode);

        DbManager.asMap(objet).put(TYP_CMA, typCma);
        DbManager.asMap(objet).put(TRI_NIV2, tri_niv2);
        DbManager.asMap(objet).put(TRI_NIV3, tri_niv3);
        DbManager.asMap(objet).put(CONSO, conso);
        DbManager.asMap(objet).put(TX_DET, tx_det);
        DbManager.asMap(objet).put(TYP_TRI, tri);
        DbManager.asMap(objet).put(FILTRE, filtre);
        DbManager.asMap(objet).put(DT_EST, dtEst);

        return objet;

    }

    /**
     * The rows are extracted as Position but returned in a list typed as Timestampee.
     */
    public List<Timestampee> getListePos() {
        return extractList(Position.class);
    }

    public BigDecimal getMntTotal() {
        return getBd3Decis(get("mnt_total"));
    }

}
