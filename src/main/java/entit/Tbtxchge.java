/*
 * Holds one exchange rate, keyed by financial place, currency and rate date, as listed in Pk. The
 * rate is registered as Double and can be read either as a double or, through getBd6Decis, as a
 * BigDecimal. The logger is protected so that Tbtxchge2 can replace it with its own.
 */
package entit;

import java.math.BigDecimal;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tbtxchge extends Timestampee {

    protected Logger logger = LogManager.getLogger(Tbtxchge.class.getName());

    static final String TXCHGE = "txchge";

    public Tbtxchge() {
        fields.put("place_fin");
        fields.put("dttx_8",     LocalDate.class);
        fields.put("dev");
        fields.put(TXCHGE,       Double.class);
    }

    public Tbtxchge(JSONObject jso) {
        this();
        this.putAll(jso);
    }

    /**
     * The rate is stored as the BigDecimal passed in, while setTx stores a primitive double under
     * the same key.
     */
    public Tbtxchge(String place, String dev, BigDecimal tx, LocalDate dt) {
        this();
        this.put("place_fin",   place);
        this.put("dttx_8",      dt);
        this.put("dev",         dev);
        this.put(TXCHGE,        tx);
    }

    public double getTx() {
        return this.getDouble(get(TXCHGE));
    }

    public void setTx(double tx) {
        this.put(TXCHGE,        tx);
    }

    public BigDecimal getTxBd() {
        return this.getBd6Decis(get(TXCHGE));
    }

    public LocalDate getDt8() {
        return this.getLocalDate(get("dttx_8"));
    }
    public void setDt8(LocalDate dthist8) {
        this.put("dttx_8", dthist8);
    }

    public String getDev() {
        return this.getString(get("dev"));
    }
    public void setDev(String dev) {
        this.put("dev", dev);
    }

    public String getPlaceFin() {
        return this.getString(get("place_fin"));
    }
    public void setPlaceFin(String isin) {
        this.put("place_fin", isin);
    }

    /**
     * Reads the date column as a string and returns false only when it equals "0" after trimming;
     * any other string, including a blank one, counts as a date.
     */
    public boolean isDate() {
        String sCode = (String) this.getString(get("dttx_8"));
        return sCode.trim().compareTo("0") != 0;
    }

    public class Pk {

        public static final String PLACE_FIN  = "place_fin";
        public static final String DEV        = "dev";
        public static final String DTTX_8     = "dttx_8";
    }
}
