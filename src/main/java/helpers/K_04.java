/*
 * Language codes and yes/no words for French and English; the short no code is N in both, matching
 * the n field that SystemInfo.OuiNon never changes.
 */
package helpers;

public class K_04 {

    public static final String LG_FR = "FR";
    public static final String LG_EN = "EN";

    public static final String O_FR = "O";
    public static final String N_FR = "N";
    public static final String O_EN = "Y";
    public static final String N_EN = "N";

    public static final String OUI_FR = "OUI";
    public static final String NON_FR = "NON";
    public static final String OUI_EN = "YES";
    public static final String NON_EN = "NO";

}
