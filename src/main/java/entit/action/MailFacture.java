/*
 * Holds a single mail address under the key mail.
 */
package entit.action;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

public class MailFacture extends JSONObject {


    public MailFacture(String mail) {
        DbManager.asMap(this).put("mail", mail);
     }
}
