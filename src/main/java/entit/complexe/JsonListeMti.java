/*
 * Lists security movements for one account: the response holds rows under ltbcpte_011_mvttit, and
 * two static builders produce the request keys.
 */
package entit.complexe;

import a_main_03.DbManager;

import entit.Tbcpte_010_mvtesp;
import entit.Tbcpte_011_mvttit;
import entit.Tbpers_001;
import entit.ZGrbO;

import java.util.List;

import org.json.simple.JSONObject;

/**
 * 
 * list des mouvements titres pour un compte titres donne .
 *
 */
public class JsonListeMti extends ZGrbO {

    public JsonListeMti() {
        fields.put("l" + Tbcpte_011_mvttit.class.getSimpleName().toLowerCase(), Object.class);

    }

    public static JSONObject makeKey(String no_client, String tnrCpte, String no_cpte,String isin, String mest, String mode) {
        // Starts from the cash-movement key for the client, account type, account and mode, then
        // adds the ISIN and the estimation currency.
        JSONObject objet = Tbcpte_010_mvtesp.makeKey(no_client, tnrCpte, no_cpte, mode);
        DbManager.asMap(objet).put("cd_isin", isin);
        DbManager.asMap(objet).put("dev_est", mest);
        
        return objet;

    }

    
    static public JSONObject getSimpleKey(String noCli,String mest,
            String mode){
        // Builds a client-only key: the person type is fixed to CLI and the currency is added
        // under dev_est.
        JSONObject ret = Tbpers_001.getSimpleKey("CLI",noCli, mode);
        DbManager.asMap(ret).put("dev_est", mest);
        return ret;
    }

public List<Tbcpte_011_mvttit> getListeMvts() {
    return extractList(Tbcpte_011_mvttit.class);
}

}
