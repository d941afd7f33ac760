/*
 * Holds one read result with a list of Tbcrsval rows and an isin field, and builds the key that
 * requests rows for an ISIN. The key builder sets the ISIN and fixed date bounds. getNoIsin reads
 * the result's own isin field, and toString prints it with the row count.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

//RUBF3_F15_ILCR
public class F3_F15_Ilcr extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Ilcr()
	{
		fields.put("l" + Tbcrsval.class.getSimpleName().toLowerCase(), Object.class);
		// isin is a top-level field of the result, so it is read without going through the rows.
		fields.put("isin", Object.class);
	}
	//--------------------------------------------------------------------------
	/**
	 * Method_isin
	 * @param pIsin
	 * @param pNext_prev
	 * @return json
	 */
	static public JSONObject makeKeyFor_ILCR(String pIsin, Enms.AccesType pNext_prev)
	{
		JSONObject key = new JSONObject();
		// The ISIN is put into the key as given.
		DbManager.asMap(key).put("isin", pIsin);
		// dtdeb and dtfin are fixed literal lower and upper dates, so the range does not depend on
		// the direction; only sens changes between NEXT and PREV.
		DbManager.asMap(key).put("dtdeb", "1905-01-01");
		DbManager.asMap(key).put("dtfin", "2055-01-01");
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// Prints the ISIN and count when rows exist, a zero-count message for an empty list, and
		// "null" as text for a missing list.
		List<Timestampee> list = getListeCrsPourValeur();
		if (list != null)
		{
			if (list.size() > 0)
			{
				return (getNoIsin() + " nb TBcrsval = " + list.size());
			}
			return ("nb TBcrsval = 0");
		}
		return ("null");
	}
	//------------------------------------------------------------------------
	public String getNoIsin()
	{
		return getString(get("isin"));
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeCrsPourValeur()
	{
		return extractList(Tbcrsval.class);
	}
}
