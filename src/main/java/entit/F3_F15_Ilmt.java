/*
 * Holds one read result with a list of Tbcpte_011_mvttit rows and a no_pers field, and builds the
 * keys that request movements for a client, account and ISIN. Both key builders go through
 * F3_F15_Ilme.makeKeyFor_Ilme, so they inherit its client normalisation and its entries, and they
 * add cd_isin. The getters take the account and the ISIN from the first row, and the client from
 * the result's own field.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

//RUBF3_F15_ILMT
public class F3_F15_Ilmt extends ZGrbO
{
	//------------------------------------------------------------------------
	public final static String AVEC_EXTENSION = "avec_extension";
	//------------------------------------------------------------------------
	public F3_F15_Ilmt()
	{
		// The list field is "ltbcpte_011_mvttit", and no_pers is declared as a top-level field.
		fields.put("l" + Tbcpte_011_mvttit.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("no_pers");
	}
	//--------------------------------------------------------------------------
/**
	 * Method_client
	 * @param pNoClient
	 * @param pTnrCpte
	 * @param pNoCpte
	 * @param pIsin
	 * @param pMode
	 * @param pNext_prev
	 * @return json
	 */
	static public JSONObject makeKeyFor_Ilmt(String pNoClient, String pTnrCpte, String pNoCpte, String pIsin, String pMode, Enms.AccesType pNext_prev)
	{
		// The base key comes from the full Ilme builder, with the client normalised when not blank
		// and avec_extension "O"; cd_isin is then added as given.
		JSONObject key = F3_F15_Ilme.makeKeyFor_Ilme(pNoClient, pTnrCpte, pNoCpte, pMode, pNext_prev);

		DbManager.asMap(key).put("cd_isin", pIsin);
		return key;
	}
	//--------------------------------------------------------------------------
	static public JSONObject makeKeyFor_Ilmt(String pNo_client, String pMode, Enms.AccesType pNext_prev)
	{
		// PREV gets an empty tnr_cpte and any other direction "ZZZ". The account and the ISIN are
		// passed empty. For example, ("C1", "M", NEXT) gives tnr_cpte ZZZ, an empty no_cpte, an
		// empty cd_isin and avec_extension N.
		String tnr = "ZZZ";
		if (pNext_prev.equals(Enms.AccesType.PREV))
		{
			tnr = "";
		}
		JSONObject key = makeKeyFor_Ilmt(pNo_client, tnr, "", "", pMode, pNext_prev);

		// Overwrites the "O" set by the delegated builder; the literal key is the same text as
		// AVEC_EXTENSION.
		DbManager.asMap(key).put("avec_extension", "N");
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// Prints the client and count when rows exist, a zero-count message for an empty list, and
		// "null" as text for a missing list.
		List<Timestampee> list = getListePosPourClient();
		if (list != null)
		{
			if (list.size() > 0)
			{
				return (getNoClient() + " nb mvts = " + list.size());
			}
			return ("nb mvttit = 0");
		}
		return ("null");
	}
	//------------------------------------------------------------------------
	public String getNoClient()
	{
		return getString(get("no_pers"));
	}
	//------------------------------------------------------------------------
	public String getTnrCpte()
	{
		List<Timestampee> l = getListePosPourClient();
		// There is no null check: a missing list throws NullPointerException, and an empty list
		// yields an empty string; this is the same for getCpte and getIsin.
		if (!l.isEmpty())
		{
			return getString(l.get(0).get("tnr_cpte"));
		}
		return "";
	}
	//------------------------------------------------------------------------
	public String getCpte()
	{
		List<Timestampee> l = getListePosPourClient();
		if (!l.isEmpty())
		{
			return getString(l.get(0).get("no_cpte"));
		}
		return "";
	}
	//------------------------------------------------------------------------
	public String getIsin()
	{
		List<Timestampee> l = getListePosPourClient();
		if (!l.isEmpty())
		{
			// Reads the first row's cd_isin, the same entry name that the key builder writes.
			return getString(l.get(0).get("cd_isin"));
		}
		return "";
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListePosPourClient()
	{
		return extractList(Tbcpte_011_mvttit.class);
	}
}
