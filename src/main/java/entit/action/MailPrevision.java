/*
 * Tracks which of three forecast mails were sent, as counters held in the mail1, mail2 and mail3
 * fields, and supplies the key names used elsewhere for forecast data. Only the three mail fields
 * are registered in the inherited field map, so putAll keeps only those keys and drops every other
 * one, including the keys built by initKey.
 */
package entit.action;

import a_main_03.DbManager;

import entit.ZGrbO;

import org.json.simple.JSONObject;

public class MailPrevision  extends ZGrbO {
    public static final String POSTE ="poste";
    public static final String EXPEDITEUR = "expediteur";
    public final static String JOUR = "jour";
    public final static String PREV1 = "prev1";
    public final static String PREV2 = "prev2";
    public final static String PREV3 = "prev3";
    public final static String PREV4 = "prev4";
    public final static String K_TEMP = "temp";
    public final static String K_DEFIN = "defin";
    public final static String HAUSSIER_AUJOURDHUI = "haussierHaujourdhui";
    public final static String TEMP_OU_DEFINITIVE = "tempOuDefinitive";
    public final static String ENVOI_MAIL2 = "envoiMail2";
    public final static String ENVOI_MAIL3 = "envoiMail3";
    public final static String LISTE_RESULTATS = "listeResultats";
    public final static String LISTE_INSTRUCTIONS = "listeInstructions";
    public final static String MAIL1 = "mail1";
    public final static String MAIL2 = "mail2";
    public final static String MAIL3 = "mail3";

     /**
      * Each registration goes through the field map, which stores a default of 0 that the
      * overridden put turns into the string "0", so a new object reports no mail sent.
      */
     public MailPrevision( ) {
        fields.put(MAIL1, Integer.class);
        fields.put(MAIL2, Integer.class);
        fields.put(MAIL3, Integer.class);
    }

    /**
     * Returns a plain JSON object, not a MailPrevision, with each of the fifteen key constants
     * mapped to an empty string; the three mail keys are not included.
     */
    public static JSONObject initKey() {
        JSONObject ret = new JSONObject();
        DbManager.asMap(ret).put(POSTE, "");
        DbManager.asMap(ret).put(EXPEDITEUR, "");
        DbManager.asMap(ret).put(JOUR, "");
        DbManager.asMap(ret).put(PREV1, "");
        DbManager.asMap(ret).put(PREV2, "");
        DbManager.asMap(ret).put(PREV3, "");
        DbManager.asMap(ret).put(PREV4, "");
        DbManager.asMap(ret).put(K_TEMP, "");
        DbManager.asMap(ret).put(K_DEFIN, "");
        DbManager.asMap(ret).put(HAUSSIER_AUJOURDHUI, "");
        DbManager.asMap(ret).put(TEMP_OU_DEFINITIVE, "");
        DbManager.asMap(ret).put(ENVOI_MAIL2, "");
        DbManager.asMap(ret).put(ENVOI_MAIL3, "");
        DbManager.asMap(ret).put(LISTE_RESULTATS, "");
        DbManager.asMap(ret).put(LISTE_INSTRUCTIONS, "");
        return ret;
    }


    /**
     * A stored value of exactly 1 counts as sent; 0, 2 or any other number gives false, and a
     * missing value makes getInt throw NumberFormatException.
     */
    public boolean mail1Envoye() {
        return getInt(get("mail1")) == 1;
    }
    public boolean mail2Envoye() {
        return getInt(get("mail2")) == 1;
    }
    public boolean mail3Envoye() {
        return getInt(get("mail3")) == 1;
    }


    /**
     * Adds the three counters as numbers, so "1", "0" and "1" give 2; a missing counter throws as
     * in the checks above.
     */
    public int nbEmails() {
        return getInt(get("mail1")) + getInt(get("mail2")) + getInt(get("mail3"));
    }
}
