/*
 * Records one logged action: user, timestamp, transaction, action code and MAC address. The user,
 * date and transaction serve as the key, which getSimpleKey builds on a fresh Tblog. The
 * constructors fill values through final setters, and the two-value constructor sets only the
 * transaction and the action code.
 */
package entit;

import a_main_03.DbManager;

import java.sql.Timestamp;
import java.util.Date;

import org.json.simple.JSONObject;

public class Tblog extends Timestampee {

    static final String
            CD_ACTION = "cd_action";
    static final String ADRESSE_MAC = "adresse_mac" ;

    /**
     * Leaves the user, date and MAC address unset.
     */
    public Tblog(String tran, String cd_action) {
        this();
        setTransaction(tran);
        setCdAction(cd_action);
    }

    public Tblog(String util, Timestamp date, String tran, String  cd_action, String adresseMac) {
        this();
        setUtilisateur(util);
        setDate(date);
        setTransaction(tran);
        setCdAction(cd_action);
        setAdresseMac(adresseMac);
    }

    public Tblog() {
        fields.put(Pk.UTILISATEUR);
        fields.put(Pk.DT, Date.class);
        fields.put(Pk.TRANSACTION);
        fields.put(CD_ACTION);
        fields.put(ADRESSE_MAC);
    }

    /**
     * Builds the key on a new Tblog instead of a plain JSONObject, and puts the date as the string
     * sDate, not as a Date the way setDate does.
     */
    public static JSONObject getSimpleKey(String util, String sDate, String trn) {
        JSONObject ret = new Tblog();
        DbManager.asMap(ret).put(Pk.UTILISATEUR,util) ;
        DbManager.asMap(ret).put(Pk.DT,sDate) ;
        DbManager.asMap(ret).put(Pk.TRANSACTION,trn) ;
        return ret ;
    }

    public String getCdAction() {
        return getString(get(CD_ACTION));
    }

    /**
     * Setters that the constructors call are final, so a subclass cannot change what a constructor
     * writes.
     */
    public final void setCdAction(String cdAction) {
        put(CD_ACTION, cdAction);
    }

    /**
     * Reads the date back through getTs as a Timestamp, though setDate accepts any Date.
     */
    public Timestamp getDate() {
        return getTs(get(Pk.DT));
    }

    public void setDate(Date date) {
        put(Pk.DT, date);
    }

    public String getTransaction() {
        return getString(get(Pk.TRANSACTION));
    }

    final public void setTransaction(String transaction) {
        put(Pk.TRANSACTION, transaction);
    }

    public String getAdresseMac() {
        return getString(get(ADRESSE_MAC));
    }

    final public void setAdresseMac(String transaction) {
        put(ADRESSE_MAC, transaction);
    }

    public String getUtilisateur() {
        return getString(get((Pk.UTILISATEUR)));
    }

    final public void setUtilisateur(String utilisateur) {
        put(Pk.UTILISATEUR, utilisateur);
    }

    public class Pk {
        final public static String UTILISATEUR = "utilisateur";
        final public static String DT = "dt";
        final public static String TRANSACTION = "transaction";
    }

}
