/*
 * Holds one transaction definition keyed by cd_tran. It carries labels in French, English and the
 * user's language, two processing lengths, a parameter name and flag, and help and module
 * references. Static builders create the lookup keys for authorisation rows by source transaction,
 * branch code and user. Through IComboxable, a transaction appears in a combo as its code followed
 * by its lower-cased user-language label.
 */
package entit;

import a04_main.IComboxable;

import org.json.simple.JSONObject;

public class Tbtransaction extends Timestampee implements IComboxable {

    public static final String MODE                 = "mode";
    public static final String LIB_FR               = "lib_fr";
    public static final String LIB_EN               = "lib_en";
    public static final String LONG_TRT             = "long_trt";
    public static final String LONG_MAJ             = "long_maj";
    public static final String DEBR_SPECIF_P_NAME   = "debr_specif_p_name";
    public static final String PARAM_001_O_N        = "param_001_o_n";
    public static final String HELP_ID              = "help_id";
    public static final String IL06_ID              = "il06_id";
    public static final String LIB_EN_CD_TRAD       = "lib_en_cd_trad";
    public static final String MD_CONF_AUTR         = "md_conf_autr";
    public static final String MODULE               = "module";
    public static final String LIB_LNG_USR          = "lib_lng_usr";

    /**
     * Static and public, so one value is shared by every caller; nothing in this class assigns it.
     */
    public static Tbtransaction F2Trn;

    public Tbtransaction(JSONObject jso) {
        this();
        // putAll runs after this(), so entries from jso are added on top of the registered field
        // list.
        this.putAll(jso);
    }

    public Tbtransaction() {
        fields.put("cd_tran");
        fields.put(LIB_FR);
        fields.put(LIB_EN);
        fields.put(LIB_EN_CD_TRAD);
        fields.put("mode");
        fields.put("long_trt");
        fields.put("long_maj");
        fields.put("debr_specif_p_name");
        fields.put("param_001_o_n");
        fields.put("help_id");
        fields.put("il06_id");
        fields.put("module");
        fields.put(LIB_LNG_USR);
        fields.put("md_conf_autr");
    }

    public Tbtransaction(String cd_tran) {
        this.put("cd_tran", cd_tran);
    }

    /**
     * Argument names differ from the keys they fill: param_name goes to debr_specif_p_name and
     * param_001 to param_001_o_n. lib_lng_usr is not among the arguments and is set only through
     * setLibLngUsr or putAll.
     */
    public Tbtransaction(String cd_tran, String libelle_fr, String libelle_en, String libEnCdTrad, String mode, String long_trt, String long_maj,
            String param_name, String param_001, String helpId, String il06Id, String module, String mdConfAutr) {
        this.put("cd_tran",             cd_tran);
        this.put("mode",                mode);
        this.put(LIB_FR,                libelle_fr);
        this.put(LIB_EN,                libelle_en);
        this.put(LIB_EN_CD_TRAD,        libEnCdTrad);
        this.put("long_trt",            long_trt);
        this.put("long_maj",            long_maj);
        this.put("debr_specif_p_name",  param_name);
        this.put("param_001_o_n",       param_001);
        this.put("help_id",             helpId);
        this.put("il06_id",             il06Id);
        this.put("module",              module);
        this.put("md_conf_autr",        mdConfAutr);
    }

    /**
     * Three-part key on tran_src, cd_debranch and utilisateur, put straight into the JSONObject
     * rather than through DbManager.asMap as the Tbtable_* key builders do.
     */
    public static JSONObject makKeyTrnAutorisFromCdDebranch(String src, String cdDebranch, String user) {
        JSONObject key =  new JSONObject();
        key.put("tran_src",     src);
        key.put("cd_debranch",  cdDebranch);
        key.put("utilisateur",  user);
        return key;
    }

    /**
     * Narrower form of the key above, holding the user alone.
     */
    public static JSONObject makeKeyTrnAutorisForUser(String user) {
        JSONObject key =  new JSONObject();
        key.put("utilisateur", user);
        return key;
    }

    public String getCdTran() {
        return (String) this.getString(get("cd_tran"));
    }

    public String getMode() {
        return (String) this.getString(get("mode"));
    }

    public void setMode(String mode) {
        this.put("mode", mode);
    }

    public void setLibLngUsr(String libLngUsr) {
        this.put(LIB_LNG_USR, libLngUsr);
    }

    public String getModule() {
        return (String) this.getString(get("module"));
    }

    public String getLibEnCdTrad() {
        return (String) this.getString(get(LIB_EN_CD_TRAD));
    }

    public String getHelpId() {
        return (String) this.getString(get("help_id"));
    }

    public String getLibelleFr() {
        return (String) this.getString(get(LIB_FR));
    }

    public String getMdConfAutr() {
        return (String) this.getString(get("md_conf_autr"));
    }

    public String getLibelleEn() {
        return (String) this.getString(get(LIB_EN));
    }

    public String getLibelleLngUsr() {
        return (String) this.getString(get(LIB_LNG_USR));
    }

    /**
     * Reads long_maj, while getLong_trt_key reads long_trt; keep this pairing intact when
     * renaming.
     */
    public String getLong_trt_maj() {
        return (String) this.getString(get("long_maj"));
    }

    public String getLong_trt_key() {
        return (String) this.getString(get("long_trt"));
    }

    public String getParamName() {
        return (String) this.getString(get("debr_specif_p_name"));
    }

    public String getParam_001_O_N() {
        return (String) this.getString(get("param_001_o_n"));
    }

    @Override
    public String toString() {
        // Uses the French label, whereas the combo text uses the user-language label.
        return getCdTran() + " " + getLibelleFr();
    }

    @Override
    public String toStringForCombo() {
        // lib_lng_usr is filled only by setLibLngUsr or putAll; it is lower-cased here and
        // separated from the code by two spaces.
        return getCdTran() + "  " + getLibelleLngUsr().toLowerCase();
    }

    @Override
    public String getCodeForCombo() {
        return getCdTran();
    }

    public String getIl06Id() {
        return (String) this.getString(get(IL06_ID));
    }

    /**
     * Name of the single key column.
     */
    public class Pk {

        public static final String CD_TRAN = "cd_tran";
    }
}
