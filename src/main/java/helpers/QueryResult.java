/*
 * Turns the JSON reply of a server request into final fields: return code, messages, identifier,
 * row and request counts, timings and a payload object. Only cret is required; every other entry
 * falls back to an empty string or zero when absent. The boolean helpers then classify the outcome
 * by matching dbResultMsg against fixed tokens.
 */
package helpers;

import org.json.simple.JSONObject;

public class QueryResult {

    public static final String OBJET = "objet";
    public static final String NB_ROWS = "nbRows";
    public static final String SERVER_TIME = "serverTime";
    public static final String DB_TIME = "dbTime";
    public static final String REQUETES_NB = "requetes_nb";


    static final String CRET = "cret";
    static final String MSG = "msg";
    static final String IDENT = "ident";
    static final String DBRESULTMSG = "dbResultMsg";
    static final String DUPLICATE = "duplicate";
    static final String MODIFIE = "modifie";
    static final String SUPPRIME = "supprime";
    static final String NONE = "none";

    public final int cret;
    public final String msg;
    public final String ident;
    public final String dbResultMsg;
    public final int nbRows;
    public final Object objet;
    public final double serverTime;
    public final double dbTime;
    public final int requetesNb;

    /**
     * json-simple parses whole numbers as Long and fractional ones as Double, hence the Long casts
     * narrowed with intValue. A reply without cret makes the first line call intValue on null and
     * throw NullPointerException, so no object is built.
     */
    public QueryResult(JSONObject jsonRetour) {


        // cret
        this.cret = ((Long) jsonRetour.get(CRET)).intValue();

        //objet
        this.objet = jsonRetour.get(OBJET);

        //msg
        Object obj = jsonRetour.get(MSG);
        if (obj != null) {
            this.msg = (String) obj;
        } else {
            this.msg = "";
        }

        //nbRows
        obj = jsonRetour.get(NB_ROWS);
        if (obj != null) {
            this.nbRows = ((Long) obj).intValue();
        } else {
            this.nbRows = 0;
        }

        //serverTime
        obj = jsonRetour.get(SERVER_TIME);
        // Timings may arrive as either type: 3 parses as Long and is stored as 3.0, while 3.5
        // stays a Double.
        if (obj != null) {
            if (obj instanceof Long) {
                this.serverTime = ((Long) obj);
        } else {
                this.serverTime = ((Double) obj);
            }
        } else {
            this.serverTime = 0.0;
        }

        //dbTime
        obj = jsonRetour.get(DB_TIME);
        if (obj != null) {
            if (obj instanceof Long) {
                this.dbTime = ((Long) obj);
            } else {
                this.dbTime = ((Double) obj);
        }
        } else {
            this.dbTime = 0.0;
        }

        //ident
        obj = jsonRetour.get(IDENT);
        if (obj != null) {
            this.ident = (String) obj;
        } else {
            this.ident = "";
        }

        //requetesNb
        obj = jsonRetour.get(REQUETES_NB);
        if (obj != null) {
            this.requetesNb = ((Long) obj).intValue();
        } else {
            this.requetesNb = 0;
        }

        //dbResultMsg
        obj = jsonRetour.get(DBRESULTMSG);
        if (obj != null) {
            this.dbResultMsg = (String) obj;
        } else {
            this.dbResultMsg = "";
    }

    }

    /**
     * Shows only the return code, messages, identifier and row count; timings, request count and
     * the payload are left out.
     */
    @Override
    public String toString() {
        return "Erreur{" +
                "cret=" + cret +
                ", msg=" + msg +
                ", ident=" + ident +
                ", dbResultMsg=" + dbResultMsg +
                ", nbRows=" + nbRows +
                '}';
    }

    /**
     * At most one of the four checks is true, since each compares dbResultMsg to a different
     * token; when the reply lacked dbResultMsg it is empty and all four return false.
     */
    public boolean duplicate() {
        return this.dbResultMsg.compareTo(QueryResult.DUPLICATE) == 0;
    }

    public boolean supprime(){
        return this.dbResultMsg.compareTo(QueryResult.SUPPRIME) == 0;
    }

    public boolean modifie() {
        return this.dbResultMsg.compareTo(QueryResult.MODIFIE) == 0;
    }

    public boolean notFound() {
        return this.dbResultMsg.compareTo(QueryResult.NONE) == 0;
    }

}
