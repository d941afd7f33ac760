/*
 * Holds one branching rule from a source transaction to a destination transaction, with a type, a
 * filter, a branching code and the source and destination labels. Rows come from a JSON object or
 * from the five-value constructor, and makeKeyGetDebrFromTranSrc builds a lookup key by source
 * transaction and user.
 */
package entit;

import org.json.simple.JSONObject;

public class Tbdebranch extends Timestampee {

    public static final String TRAN_DEST = "tran_dest"  ;
    private static final String LIBELLE_SRC = "lib_src"  ;
    private static final String LIBELLE_DEST = "lib_dest"  ;

    public Tbdebranch(JSONObject jsonObject) {
        this();
        putAll(jsonObject);
    }

    /**
     * lib_src and lib_dest are registered here, but of the shown constructors only the JSON one
     * can fill them.
     */
    public Tbdebranch() {
        fields.put("tran_src") ;
        fields.put("type_deb"    );
        fields.put("flt") ;
        fields.put("cd_debranch")  ;
        fields.put(TRAN_DEST) ;
        fields.put(LIBELLE_SRC) ;
        fields.put(LIBELLE_DEST) ;
    }
    public Tbdebranch(String tran_src, String type_deb, String flt, String cd_debranch, String tran_dest ) {
        this() ;
        put("tran_src",tran_src) ;
        put("type_deb",type_deb) ;
        put("flt",flt) ;
        put("cd_debranch", cd_debranch) ;
        put(TRAN_DEST,tran_dest) ;
    }
    /**
     * Puts entries directly on the JSONObject, not through DbManager.asMap as the other key
     * builders do; utilisateur is not one of the registered columns.
     */
    public static JSONObject makeKeyGetDebrFromTranSrc(String tran, String user) {
        JSONObject key = new JSONObject();
        key.put(Pk.TRAN_SRC, tran) ;
        key.put("utilisateur", user) ;
        return key;
    }

    public String getTrnSrc() {
        return getString(get(Pk.TRAN_SRC));
    }
    public String getTranDest() {
        return getString(get(TRAN_DEST));
    }

    public String getLibSrc() {
        return getString(get(LIBELLE_SRC));
    }

    public String getLibDest() {
        return getString(get(LIBELLE_DEST));
    }

    public String getCdDebranch() {
        return getString(get(Pk.CD_DEBRANCH));
    }
    public String getTypDebr() {
        return getString(get(Pk.TYPE_DEB));
    }
    public String getFltDebr() {
        return getString(get(Pk.FLT));
    }

    /**
     * These key strings are also written as literals in the constructors above, so renaming one
     * here means changing both places.
     */
    public class Pk {
        public static final String TRAN_SRC = "tran_src";
        public static final String TYPE_DEB = "type_deb";
        public static final String FLT = "flt";
        public static final String CD_DEBRANCH = "cd_debranch";
    }
}
