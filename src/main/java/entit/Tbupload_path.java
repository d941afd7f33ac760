/*
 * Stores, for each combination of MAC address, operating system name, user and transaction code,
 * the last file path used and its format. The four-argument constructor sets the key parts and the
 * six-argument one adds the path and format. toString shows only the path.
 */
package entit;

import org.json.simple.JSONObject;

/**
 * Table tbupload_path
 */
public class Tbupload_path extends Timestampee {

    public Tbupload_path() {
        fields.put("adresse_mac");
        fields.put("os_name");
        fields.put("utilisateur");
        fields.put("cd_tran");
        fields.put("last_fc_path");
        fields.put("format");
    }

    public Tbupload_path(String adresse_mac, String os_name, String utilisateur, String cdTran) {
        this();
        this.put("adresse_mac", adresse_mac);
        this.put("os_name",     os_name);
        this.put("utilisateur", utilisateur);
        this.put("cd_tran",     cdTran);
    }

    /**
     * Delegates to the four-argument constructor for the field list and key parts, then stores
     * lastFcPath and format.
     */
    public Tbupload_path(String adresseMac, String osName, String utilisateur, String cdTran, String lastFcPath, String format) {
        this(adresseMac, osName, utilisateur, cdTran);
        this.put("adresse_mac",  adresseMac);
        this.put("os_name",      osName);
        this.put("utilisateur",  utilisateur);
        this.put("cd_tran",      cdTran);
        this.put("last_fc_path", lastFcPath);
        this.put("format",       format);
    }

    public Tbupload_path(JSONObject jso) {
        this();
        this.putAll(jso);
    }

    public static final String LAST_FC_PATH = "last_fc_path";
    public static final String FORMAT  = "format";

    public String getLastFcPath() {
        return this.getString(get("last_fc_path"));
    }

    /**
     * final, so a subclass cannot change how the path is stored; setFormat is final for the same
     * reason.
     */
    public final void setLastFcPath(String lFcPath) {
        this.put("last_fc_path", lFcPath);
    }

    public String getFormat() {
        return this.getString(get("format"));
    }

    public final void setFormat(String lFcPath) {
        this.put("format", lFcPath);
    }

    @Override
    public String toString() {
        return this.getLastFcPath();
    }

    /**
     * clé, sur 4 champs
     */
    public class Pk {
        
        public static final String ADRESSE_MAC  = "adresse_mac";
        public static final String OS_NAME      = "os_name";
        public static final String UTILISATEUR  = "utilisateur";
        public static final String CD_TRAN      = "cd_tran";
    }
}
