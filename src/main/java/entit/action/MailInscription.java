/*
 * Gathers registration details under named keys; os_name is read from the system property of the
 * running JVM rather than passed in by the caller.
 */
package entit.action;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

public class MailInscription extends JSONObject {


    public MailInscription(String mail, String mac, String nom, String nomPoste, String hostname) {
        DbManager.asMap(this).put("mail", mail);
        DbManager.asMap(this).put("mac", mac);
        DbManager.asMap(this).put("nom", nom);
        DbManager.asMap(this).put("nomPoste", nomPoste);
        DbManager.asMap(this).put("os_name", System.getProperty("os.name"));
        DbManager.asMap(this).put("hostname", hostname);
     }
}
