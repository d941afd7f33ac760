/*
 * Stores one user card: user code, identifier and sequence number as key, plus a title, a text and
 * a private flag. Rows come from a JSON object or from the value constructors, which chain through
 * the four-value one. A decrypted copy of the text can sit beside the stored text through its own
 * getter and setter. In lists the card shows its user code, and Tbficheut_cb1 replaces that view
 * for combo boxes.
 */
package entit;

import a04_main.IComboxable;

import org.json.simple.JSONObject;

public class Tbfiche_util extends Timestampee implements IComboxable {

    /**
     * TXT_CRYPT_DECRYPT is not among the registered columns; only setTxtCryptDecrypt and
     * getTxtCryptDecrypt use it.
     */
    static final String LIB_CRYPT = "tit_fich";
    static final String TXT_CRYPT = "txt_fich";
    static final String TXT_CRYPT_DECRYPT = "txt_fich_decryp";
    static final String PRIVEE = "privee";

    public Tbfiche_util(JSONObject util) {
        this();
        putAll(util);
    }

    public Tbfiche_util() {
        fields.put(Pk.UTIL);
        fields.put(Pk.IDENT);
        fields.put(Pk.NO_SEQ, Integer.class);
        fields.put(LIB_CRYPT);
        fields.put(TXT_CRYPT);
        fields.put(PRIVEE);
    }

    /**
     * Chains to the four-value constructor, then sets the title, the text and the private flag.
     */
    public Tbfiche_util(String util, String ident,
                        int no_seq,
                        String libCrypt,
                        String txtCrypt, String privee, String mode) {
        this(util, ident, no_seq, mode);
        put(LIB_CRYPT, libCrypt);
        put(TXT_CRYPT, txtCrypt);
        put(PRIVEE, privee);
    }

    /**
     * no_seq is stored as its decimal string although it is registered as Integer, and
     * getNoSeqFiche reads it back through getInt; mode is not a registered column.
     */
    public Tbfiche_util(String utilisateur,
                        String ident, int nSeq, String mode ) {
        this();
        put(Pk.UTIL, utilisateur);
        put(Pk.IDENT, ident);
        put(Pk.NO_SEQ, String.valueOf(nSeq));
        put("mode", mode);
    }

    public String getUtil() {
        return getString(get(Pk.UTIL));
    }

    public String getPrivee() {
        return getString(get(PRIVEE));
    }

    public String getLibCrypt() {
        return getString(get(LIB_CRYPT));
    }

    public void setLibCrypt(String lib) {
        put(LIB_CRYPT, lib);
    }

    public String getTxt() {
        return getString(get(TXT_CRYPT));
    }

    public void setTxt(String txtCrypt) {
        put(TXT_CRYPT, txtCrypt);
    }

    public String getTxtCryptDecrypt() {
        return getString(get(TXT_CRYPT_DECRYPT));
    }

    public void setTxtCryptDecrypt(String lib) {
        put(TXT_CRYPT_DECRYPT, lib);
    }

    public int getNoSeqFiche() {
        return getInt(get(Pk.NO_SEQ));
    }

    /**
     * toString and both combo methods return the user code alone, so several cards of one user
     * look the same in a list.
     */
    @Override
    public String toString() {
        return getUtil();
    }

    @Override
    public String toStringForCombo() {
        return getUtil();
    }

    @Override
    public String getCodeForCombo() {
        return getUtil();
    }

    public String getIdent() {
        return getString(get(Pk.IDENT));
    }

    public class Pk {
        public static final String UTIL = "util";
        public static final String TXT_FLT = "txt_flt";
        static final String IDENT = "ident";
        static final String NO_SEQ = "no_seq";
    }
}
