/*
 * Shared string constants. Most are lower-case names used as keys; HAUSSE and BAISSE instead hold
 * the one-letter codes H and B. Keeping them here lets every user of a key spell it the same way.
 */
package helpers;

public class K {

    public static final String DATETIMEOFSERVER = "datetimeofserver";
    public static final String DTDEB = "dtdeb";
    public static final String DTFIN = "dtfin";
    public static final String DATEDERVERSION = "dateDerVersion";
    public static final String DEBRANCHE_SPECIFIQUE = "debranche_specifique";
    public static final String NOM_TABLE = "nomtable";
    public static final String MAIL_TO = "mail_to";
    public static final String DESCRIPTION = "description";
    public static final String LISTE_KEY = "liste_keys";
    public static final String SENS = "sens";

    public static final String HAUSSE = "H";

    public static final String BAISSE = "B";


}
