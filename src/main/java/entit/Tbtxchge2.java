/*
 * Adds a dt_dem string column to the exchange rate. The constructor runs Tbtxchge() implicitly
 * first, so the four base columns are registered before dt_dem. It then replaces the inherited
 * logger with one named after this class.
 */
package entit;

import org.apache.logging.log4j.LogManager;
import org.json.simple.JSONObject;

public class Tbtxchge2 extends Tbtxchge {

    static final String DT_DEM = "dt_dem";

    public Tbtxchge2() {
        logger = LogManager.getLogger(Tbtxchge2.class.getName());
        fields.put(DT_DEM);
    }

    public Tbtxchge2(JSONObject jso) {
        this();
        this.putAll(jso);
    }

    public String getDtDem() {
        return this.getString(get(DT_DEM));
    }

}
