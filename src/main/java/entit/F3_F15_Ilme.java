/*
 * Holds one read result with a list of Tbcpte_010_mvtesp rows, a no_pers field and an embedded
 * tbcpte_001 object, and builds the keys that request them. The long key builder takes client,
 * account and mode. The short one fills the account from the direction and turns avec_extension
 * off. setListe writes the rows that the getters read back through getListeMvtEPourClient.
 * getTbcpte wraps the embedded object in a Tbcpte_001.
 */
package entit;

import a04_main.Utils_04;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

//RUBF3_F15_ILME
public class F3_F15_Ilme extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Ilme()
	{
		fields.put("l" + Tbcpte_010_mvtesp.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("no_pers");
		// The account is stored under "tbcpte_001" without the "l" prefix, since it is a single
		// object rather than a list.
		fields.put(Tbcpte_001.class.getSimpleName().toLowerCase(), Object.class);
	}
	//--------------------------------------------------------------------------
/**
	 * Method_client
	 * @param pNo_client
	 * @param pTnrCpte
	 * @param pNoCpte
	 * @param pMode
	 * @param pNext_prev
	 * @return json
	 */
	static public JSONObject makeKeyFor_Ilme(String pNo_client, String pTnrCpte, String pNoCpte, String pMode, Enms.AccesType pNext_prev)
	{

		// The client number is normalised only when it is not blank, so a blank or null value goes
		// into no_pers unchanged.
		if (Utils_04.isNotBlank(pNo_client))
		{
			pNo_client = Tbpers_021_cli.formatteEditToSto(pNo_client);
		}
		JSONObject key = new JSONObject();
		DbManager.asMap(key).put("no_pers", pNo_client);
		DbManager.asMap(key).put("tnr_cpte", pTnrCpte);
		DbManager.asMap(key).put("no_cpte", pNoCpte);
		DbManager.asMap(key).put("trn_mode", pMode);
		// The full key always asks for avec_extension "O"; the short overload replaces this value
		// afterwards.
		DbManager.asMap(key).put("avec_extension", "O");
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	static public JSONObject makeKeyFor_Ilme(String pNo_client, String pMode, Enms.AccesType pNext_prev)
	{
		// Any direction other than PREV, NEXT included, gets "ZZZ" for tnr_cpte, while PREV gets
		// an empty string. no_cpte is passed empty. For example, ("C1", "M", PREV) gives an empty
		// tnr_cpte, an empty no_cpte and avec_extension N.
		String tnr = "ZZZ";
		if (pNext_prev.equals(Enms.AccesType.PREV))
		{
			tnr = "";
		}
		JSONObject key = makeKeyFor_Ilme(pNo_client, tnr, "", pMode, pNext_prev);

		// This runs after the delegated call, so it overwrites that call's "O".
		DbManager.asMap(key).put("avec_extension", "N");
		return key;
	}
	//------------------------------------------------------------------------
	public void setListe(List<Timestampee> pList)
	{
		// The given rows are copied into a new JSONArray stored under "ltbcpte_010_mvtesp", which
		// replaces the previous list; a null argument throws NullPointerException.
		JSONArray jsonListe = new JSONArray();
		jsonListe.addAll(pList);
		put("l" + Tbcpte_010_mvtesp.class.getSimpleName().toLowerCase(), jsonListe);
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		List<Timestampee> list = getListeMvtEPourClient();
		if (list != null)
		{
			if (list.size() > 0)
			{
				return (getNoClient() + " nb mvtesp = " + list.size());
			}
			return ("nb mvtesp = 0");
		}
		return ("null");
	}
	//------------------------------------------------------------------------
	public String getNoClient()
	{
		// Read from the result's own no_pers field, not from the rows.
		return getString(get("no_pers"));
	}
	//------------------------------------------------------------------------
	public String getPremierTnrCpte()
	{
		List<Timestampee> l = getListeMvtEPourClient();
		// There is no null check: a missing list throws NullPointerException here, and an empty
		// list returns an empty string.
		if (!l.isEmpty())
		{
			return getString(l.get(0).get("tnr_cpte"));
		}
		return "";
	}
	//------------------------------------------------------------------------
	public String getPremierCpte()
	{
		List<Timestampee> l = getListeMvtEPourClient();
		// Same rule as getPremierTnrCpte, but for the first row's no_cpte.
		if (!l.isEmpty())
		{
			return getString(l.get(0).get("no_cpte"));
		}
		return "";
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeMvtEPourClient()
	{
		return extractList(Tbcpte_010_mvtesp.class);
	}
	//------------------------------------------------------------------------
	public Tbcpte_001 getTbcpte()
	{
		Object ret = this.get(Tbcpte_001.class.getSimpleName().toLowerCase());
		// A new Tbcpte_001 is returned only when the stored value is a JSONObject; anything else,
		// absence included, gives null.
		if(ret instanceof JSONObject)
		{
			return new Tbcpte_001((JSONObject)ret);
		}
		return null;
	}
}
