/*
 * Holds one help paragraph, keyed by help id and sequence number, with French and English text, a
 * translation code, a margin and an alignment code. The JSON constructor copies a stored row, and
 * the value constructors set fields through private setters. getAlignement turns the stored code
 * into a Utils_04.TextAlign.
 */
package entit;

import a04_main.IComboxable;
import a04_main.Utils_04;

import org.json.simple.JSONObject;

/**
 * Table deHelp
 */

public class Tbhelp extends Timestampee implements IComboxable {

    public static final String TXT_FR = "txt_fr";
    public static final String TXT_EN = "txt_en";
    public static final String TXT_LNG_USR = "txt_lng_usr";
    public static final String TXT_EN_CD_TRAD = "txt_en_cd_trad";
    public static final String MARGE = "marge";
    public static final String ALIGNEMENT = "alignement";

    public Tbhelp() {
        fields.put(Pk.ID);
        fields.put(Pk.NO_SEQ, Integer.class);
        fields.put(TXT_FR);
        fields.put(TXT_EN);
        // txt_lng_usr has no setter, so only the JSON constructor fills it.
        fields.put(TXT_LNG_USR);
        fields.put(TXT_EN_CD_TRAD);
        fields.put(MARGE, Integer.class);
        fields.put(ALIGNEMENT);
    }

    public Tbhelp(JSONObject jso) {
        this();
        putAll(jso);
    }

    public Tbhelp(String id, int no_seq, int marge, String align,
                  String txt_fr, String txt_en, String txt_en_cd_trad) {

        this();
        setId(id);
        setNoSeq(no_seq);
        setMarge(marge);
        setAlign(align);
        setTxtFr(txt_fr);
        setTxtEn(txt_en);
        setTxtEnCdTrad(txt_en_cd_trad);
    }

    /**
     * Short form for a single paragraph: sequence 0, margin 0 and alignment J, which getAlignement
     * maps to JUSTIFY.
     */
    public Tbhelp(String id, String txt) {
        this(id, 0);
        setTxtFr(txt);
        setMarge(0);
        setAlign("J");
    }

    /**
     * setId is final because the constructors call it.
     */
    public Tbhelp(String id, int noSeq) {
        this();
        setId(id);
        setNoSeq(noSeq);
    }

    public String getId() {
        return getString(get(Pk.ID));
    }

    /* Initialisation à la création */
    final public void setId(String id) {
        put(Pk.ID, id);
    }

    public int getNoSeq() {
        return getInt(get(Pk.NO_SEQ));
    }

    private void setNoSeq(int noSeq) {
        put(Pk.NO_SEQ, noSeq);
    }

    public String getTxtEn() {
        return getString(get(TXT_EN));
    }

    private void setTxtEn(String txt) {
        put(TXT_EN, txt);
    }

    public String getTxtLngUsr() {
        return getString(get(TXT_LNG_USR));
    }

    public String getTxtEnCdTrad() {
        return getString(get(TXT_EN_CD_TRAD));
    }

    private void setTxtEnCdTrad(String txt) {
        put(TXT_EN_CD_TRAD, txt);
    }

    public String getTxtFr() {
        return getString(get(TXT_FR));
    }

    private void setTxtFr(String txt) {
        put(TXT_FR, txt);
    }

    @Override
    public String toStringForCombo() {
        return getId();
    }

    @Override
    public String toString() {
        // Joins id and sequence with no separator: id H with sequence 12 gives H12, and so does id
        // H1 with sequence 2.
        return getId() + getNoSeq();
    }

    @Override
    public String getCodeForCombo() {
        return getId();
    }

    public int getMarge() {
        return getInt(get(MARGE));
    }

    private void setMarge(int marge) {
        put(MARGE, marge);
    }

    /**
     * Only C gives CENTER; any other code, J included, gives JUSTIFY. A null code throws
     * NullPointerException, because a switch on a null String does.
     */
    public Utils_04.TextAlign getAlignement() {
        String sCode = getString(get(ALIGNEMENT));
        switch (sCode) {
            case "C":
                return Utils_04.TextAlign.CENTER;
            default:
                return Utils_04.TextAlign.JUSTIFY;
        }
    }

    private void setAlign(String align) {
        put(ALIGNEMENT, align);
    }

    public static class Pk {
        public static final String ID = "help_id";
        public static final String NO_SEQ = "no_seq";
    }
}
