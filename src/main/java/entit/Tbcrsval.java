/*
 * Represents one quote row of a security. Its key columns are ISIN, date, hour and quote type, and
 * its values are open, high, low, close, volume and the quotation currency. The no-argument
 * constructor registers the columns, and each other constructor calls it before filling values
 * from a JSON object or from explicit numbers. Static builders return JSON lookup keys for a date
 * range or for a single start date. init parses a text line and getSlinePourFic writes one in the
 * same field order. getStrLinePourEcran formats a fixed-width display line and may need the
 * security set through setTbvaleur.
 */
package entit;

import a04_main.Gfmt;

import a_main_03.DbManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

/**
 * Table Cours De Valeurs
 */

public class Tbcrsval extends Timestampee {

    /**
     * Codes stored under Pk.TYPE_CRS to tell kinds of quote rows apart.
     */
    public static final String TYPE_CLOTURE_C = "C";
    public static final String TYPE_LAST_L = "L";
    public static final String CRS = "crs";
    public static final String OUV = "ouv";
    public static final String HIGH = "high";
    public static final String LOW = "low";
    public static final String VOLUME = "volume";
    public static final String CRS_DEB  = "crs_deb"     ;
    public static final String CRS_DEB_DT  = "crs_deb_dt"     ;
    public static final String CRS_DEB_HR  = "crs_deb_hr";
    private static final Logger logger = LogManager.getLogger(Tbcrsval.class.getName());

    /**
     * Registers every column, giving the type for the non-string ones; the other constructors call
     * this first so the column list exists before any put.
     */
    public Tbcrsval() {
        fields.put(Pk.ISIN);
        fields.put(Pk.DTCRS_8, LocalDate.class);
        fields.put(Pk.HRCRS_8, Integer.class);
        fields.put(Pk.TYPE_CRS);
        fields.put(CRS, Double.class);
        fields.put(HIGH, Double.class);
        fields.put(LOW, Double.class);
        fields.put(OUV, Double.class);
        fields.put(VOLUME, Long.class);
        fields.put("dev_quot");
    }

    /**
     * Builds a row by copying every entry of the JSON object after the columns are registered.
     */
    public Tbcrsval(JSONObject jso) {
        this();
        putAll(jso);
    }

    /**
     * dev_quot is not set here; the getters convert what put stores back to double, long or
     * BigDecimal.
     */
    public Tbcrsval(String isin, LocalDate dt,
                    int hr, String type,
                    BigDecimal crs, BigDecimal ouv, BigDecimal high,
                    BigDecimal low, BigDecimal vol) {
        this();
        put(Pk.ISIN, isin);
        put(Pk.DTCRS_8, dt);
        put(Pk.HRCRS_8, hr);
        put(Pk.TYPE_CRS, type);
        put(CRS, crs);
        put(OUV, ouv);
        put(HIGH, high);
        put(LOW, low);
        put(VOLUME, vol);

    }

    /**
     * Key for a date range of one security: isin plus dtdeb and dtfin, with the date strings
     * passed through unchanged.
     */
    public static JSONObject makeKeyHistCrs(String isin, String dtDeb, String dtFin) {
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put(Pk.ISIN, isin);
        DbManager.asMap(ret).put("dtdeb", dtDeb);
        DbManager.asMap(ret).put("dtfin", dtFin);
        return ret;
    }

    /**
     * Produces the same three entries as makeKeyHistCrs.
     */
    public static JSONObject makeKeyHistIndByIsinPlageDates(String isin, String dtDeb, String dtFin) {
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put(Pk.ISIN, isin);
        DbManager.asMap(ret).put("dtdeb", dtDeb);
        DbManager.asMap(ret).put("dtfin", dtFin);
        return ret;
    }

    /**
     * Same range key, plus type_crs set to frs to narrow it to one quote type.
     */
    public static JSONObject makeKeyHistIndByIsinFrsPlageDates(String isin, String dtDeb, String dtFin, String frs) {
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put(Pk.ISIN, isin);
        DbManager.asMap(ret).put("dtdeb", dtDeb);
        DbManager.asMap(ret).put("dtfin", dtFin);
        DbManager.asMap(ret).put(Pk.TYPE_CRS, frs);
        return ret;
    }

    /**
     * The single date goes under dtdeb and there is no dtfin entry, so the key carries a start
     * bound only.
     */
    public static JSONObject makeKeyFirstBeforeDtHist(String isin, String dt, String frs) {
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put(Pk.ISIN, isin);
        DbManager.asMap(ret).put("dtdeb", dt);
        DbManager.asMap(ret).put(Pk.TYPE_CRS, frs);
        return ret;
    }

    /**
     * Reads the closing value through getBigDeci, while getCrsBd reads the same column through
     * getBd6Decis.
     */
    public BigDecimal getFermBD() {
        return getBigDeci(get(CRS));
    }

    public double getCrs() {
        return getDouble(get(CRS));
    }

    public void setCrs(double ouv) {
        put(CRS, ouv);
    }

    public BigDecimal getCrsBd() {
        return getBd6Decis(get(CRS));
    }

    public double getOuv() {
        return getDouble(get(OUV));
    }

    public void setOuv(double ouv) {
        put(OUV, ouv);
    }

    public BigDecimal getOuvBd() {
        return getBd6Decis(get(OUV));
    }

    public double getLow() {
        return getDouble(get(LOW));
    }

    public void setLow(double ouv) {
        put(LOW, ouv);
    }

    public BigDecimal getLowBd() {
        return getBd6Decis(get(LOW));
    }

    public double getHigh() {
        return getDouble(get(HIGH));
    }

    public void setHigh(double ouv) {
        put(HIGH, ouv);
    }

    public BigDecimal getHighBd() {
        return getBd6Decis(get(HIGH));
    }

    public long getVol() {
        return getLong(get(VOLUME));
    }

    /**
     * Fills the date, the four prices and the volume from a whitespace-separated line in the order
     * date dd/MM/yyyy, open, high, low, close, volume. Tabs count as separators, so a line from
     * getSlinePourFic parses back. ISIN, hour and type are not touched and must be set elsewhere.
     */
    public void init(String ligne, boolean commence35000) throws Exception {
        Scanner scanner = new Scanner(ligne);
        String dataErreur = "";
        // dataErreur is updated before each parse so the failure message names the field and the
        // token being read.
        try {
            // Skips the leading 350000 marker that getSlinePourFic writes; callers pass true for
            // lines in that format.
            if (commence35000) scanner.next(); //ignore '350000'
            String code = scanner.next();
            dataErreur = "date historique " + code;
            setDthist8(Gfmt.stringToLocalDate(code, "dd/MM/yyyy"));
            code = scanner.next();
            dataErreur = "ouverture " + code;
            setOuv(Double.parseDouble(code));
            code = scanner.next();
            dataErreur = "plus haut " + code;
            setHigh(Double.parseDouble(code));
            code = scanner.next();
            dataErreur = "plus bas " + code;
            setLow(Double.parseDouble(code));
            code = scanner.next();
            dataErreur = "clôture " + code;
            setCrs(Double.parseDouble(code));
            code = scanner.next();
            dataErreur = "volume " + code;
            setVolume(Long.parseLong(code));
        } catch (Exception e) {
            logger.error(e);
            throw new Exception("L177 - err.scan en read file : " + dataErreur + " " + e.getClass().getSimpleName() + " " + e.getCause());
        }
    }

    public void setVolume(long volume) {
        put("volume", volume);
    }

    /**
     * Writes the tab-separated line that init(line, true) reads back: marker 350000, date
     * dd/MM/yyyy, then open, high, low and close with two decimals in US format, so the separator
     * is a dot, then the volume. A price of 12.3 is written 12.30, and any digits beyond two
     * decimals are lost on a round trip.
     */
    public String getSlinePourFic() {
        String sTab = "\t";
        return "350000" + sTab + Gfmt.editLocalDate(getDtcrs(), "dd/MM/yyyy") + sTab + String.format(Locale.US, "%.2f", getOuv()) + sTab
                + String.format(Locale.US, "%.2f", getHigh()) + sTab
                + String.format(Locale.US, "%.2f", getLow()) + sTab
                + String.format(Locale.US, "%.2f", getCrs()) + sTab
                + String.format(Locale.US, "%d", getVol());
    }

    /**
     * Keeps the security for getStrLinePourEcran and copies its ISIN into the key column so the
     * two agree.
     */
    public void setTbvaleur(Tbvaleur val) {
        this.valeur = val;
        setIsin(val.getCdIsin());
    }

    Tbvaleur valeur;

    public Tbvaleur getValeur() {
        return valeur;
    }

    /**
     * Turns the stored date into a java.util.Date through getLocalDateWithTime, so
     * SimpleDateFormat can format it in getStrLinePourEcran.
     */
    public Date getDthist8withTime() {
        return getLocalDateWithTime(get(Pk.DTCRS_8));
    }

    /**
     * Builds one screen line: an 11-character date, then open, high, low and close each edited to
     * 8 characters by Gfmt.editPuissance, then the volume edited to 9 characters.
     */
    public String getStrLinePourEcran(boolean withTime) {
        String sdate;
        if (withTime) {
            SimpleDateFormat dd_MM_HH_MM = new SimpleDateFormat("dd/MM HH':'mm");
            // Replacing " 00:00" with six spaces hides a midnight time and keeps the date 11
            // characters wide, the same as the other branch.
            sdate = dd_MM_HH_MM.format(getDthist8withTime()).replace(" 00:00", "      ");
        } else {
            sdate = Gfmt.editLocalDate(getDtcrs(), "dd/MM      ");
        }
        // getValeur() is called only when the volume is 0, so a zero-volume row needs setTbvaleur
        // first; for this one ISIN the volume column is left out.
        if (getVol() == 0 && getValeur().getCdIsin().equalsIgnoreCase("US12497K1007")) {
            return String.format("  %5s %8s%8s%8s%8s", sdate,
                    Gfmt.editPuissance(getOuv(), 8),
                    Gfmt.editPuissance(getHigh(), 8),
                    Gfmt.editPuissance(getLow(), 8),
                    Gfmt.editPuissance(getCrs(), 8));
        }
        return String.format("  %5s %8s%8s%8s%8s %9s", sdate,
                Gfmt.editPuissance(getOuv(), 8),
                Gfmt.editPuissance(getHigh(), 8),
                Gfmt.editPuissance(getLow(), 8),
                Gfmt.editPuissance(getCrs(), 8),
                Gfmt.editPuissance(getVol(), 9));
    }

    /**
     * Reads the volume through getBd3Decis, while the price getters use getBd6Decis.
     */
    public BigDecimal getVolumeBd() {
        return getBd3Decis(get(VOLUME));
    }

    public LocalDate getDtcrs() {
        return getLocalDate(get(Pk.DTCRS_8));
    }

    public int getHrCrs() {
        return getInt(get(Pk.HRCRS_8));
    }

    public void setDthist8(LocalDate dthist8) {
        put(Pk.DTCRS_8, dthist8);
    }

    public String getDev() {
        return getString(get("dev_quot"));
    }

    public String getIsin() {
        return getString(get(Pk.ISIN));
    }

    public void setIsin(String isin) {
        put(Pk.ISIN, isin);
    }

    public String getTypeCrs() {
        return getString(get(Pk.TYPE_CRS));
    }

    public void setTypeCrs(String frs) {
        put(Pk.TYPE_CRS, frs);
    }

    /**
     * Names of the four key columns; the static key builders use ISIN and TYPE_CRS, plus dtdeb and
     * dtfin entries in place of the date column.
     */
    public class Pk {
        public static final String ISIN = "isin";
        public static final String DTCRS_8 = "dtcrs_8";
        public static final String HRCRS_8 = "hr_crs";
        public static final String TYPE_CRS = "type_crs";
    }

}
