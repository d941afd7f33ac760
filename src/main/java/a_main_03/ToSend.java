/*
 * Serializes a query into its own JSON map for sending. The constructor stores the query type name
 * and site, and the protected constructors attach the objects to send. init then writes one entry
 * per object under "listeobjets" and, if a log was set beforehand, its JSON under "objetlog".
 */
package a_main_03;

import a04_main.Utils_04;

import entit.Tblog;
import entit.ZJsonobjectEtAction;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ToSend extends JSONObject {

    Tblog log;
    public static final String OBJET_LOG = "objetlog";

    Class classeToGet;
    List<ZJsonobjectEtAction> listeIn;

    /**
     * Kept as the enum so getType can return it; the map holds only its name.
     */
    private final Enms.Type typeOfQuery;

    public ToSend(Enms.Type type, String site) {
        typeOfQuery = type;
        DbManager.asMap(this).put("typeOfQuery", type.name());
        DbManager.asMap(this).put("site", site);
    }

    /**
     * For manyFomListe, classeToGet names the table for every entry in the list.
     */
    protected ToSend(Class pClasseToGet, String site, List<ZJsonobjectEtAction> listeToSend) {
        this(Enms.Type.manyFomListe, site);
        listeIn = listeToSend;
        classeToGet = pClasseToGet;
    }

    protected ToSend(List<ZJsonobjectEtAction> listeToSend, String site) {
        this(Enms.Type.muter, site);
        listeIn = listeToSend;
    }

    /**
     * The single object is wrapped in a one-element list so getListeToSend treats it like the list
     * case.
     */
    protected ToSend(Class pClasseToGet, String site, ZJsonobjectEtAction jsonObjetEtAction) {
        this(Enms.Type.muter, site);
        this.listeIn = new ArrayList<>();
        this.listeIn.add(jsonObjetEtAction);
        this.classeToGet = pClasseToGet;
    }

    /**
     * Call setLog before this: addLog copies the log only now, so a later setLog does not reach
     * the map. Iterates listeIn, which only the protected constructors set.
     */
    public void init() {
        DbManager.asMap(this).put("listeobjets", getListeToSend());
        addLog();
    }

    @SuppressWarnings("unchecked")
    private JSONArray getListeToSend() {
        JSONArray arrayOfJsonEtAction = new JSONArray();
        String className;
        for (ZJsonobjectEtAction objet : listeIn) {
            // A given classeToGet overrides each object's own runtime class name in "table".
            if (classeToGet != null) {
                className = classeToGet.getSimpleName();
            } else {
                className = objet.jsonobject.getClass().getSimpleName();
            }
            JSONObject jsonDetail = new JSONObject();
            DbManager.asMap(jsonDetail).put("ident", objet.ident);
            DbManager.asMap(jsonDetail).put("action", objet.accesType.getCode());
            // The "sscode" key is written only when the access type has a sub-code.
            if (objet.accesType.getSsCode() != null) {
                DbManager.asMap(jsonDetail).put("sscode", objet.accesType.getSsCode());
            }
            DbManager.asMap(jsonDetail).put("objet", objet.jsonobject);
            DbManager.asMap(jsonDetail).put("table", className);
            arrayOfJsonEtAction.add(jsonDetail);
        }
        return arrayOfJsonEtAction;
    }

    public String getInfos() {
        // Starts as the runtime class name plus the type name, e.g. "ToSend muter"; when
        // classeToGet is set, its name follows, padded by rPad to 15.
        String sCode = this.getClass().getSimpleName() + " " + getType().name();
        if (classeToGet != null) {
            sCode += " " + Utils_04.rPad(classeToGet.getSimpleName(), 15);
        }
        return sCode;
    }

    @SuppressWarnings("unchecked")
    protected void addLog() {
        if (log != null) {
            DbManager.asMap(this).put(OBJET_LOG, log.toJson());
        }
    }

    public Tblog getLog() {
        return log;
    }

    public void setLog(Tblog pLog) {
        this.log = pLog;
    }

    public Enms.Type getType() {
        return typeOfQuery;
    }

    @SuppressWarnings("unchecked")
    public void debug() {
        // Adds the flag "debugaffiche" = "O" to the sent map.
        DbManager.asMap(this).put("debugaffiche", "O");
    }
}
