/*
 * Holds one read result listing Tbprev rows, and builds the key that requests them by user, ISIN
 * and type with a date bound set by the direction. The getters share getRowFirst, which returns
 * the first row or null, and each one falls back to "nada" when that row is null.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

//RUBF3_F15_ILP1
public class F3_F15_Ilp1 extends ZGrbO
{
	//------------------------------------------------------------------------
	public F3_F15_Ilp1()
	{
		super();
		fields.put("l" + Tbprev.class.getSimpleName().toLowerCase(), Object.class);
	}
	//--------------------------------------------------------------------------
	public static JSONObject makeKeyFor_ILP1(String pUser, String pIsin, String pProcessus, Enms.AccesType pNext_prev)
	{
		JSONObject key = new JSONObject();
		DbManager.asMap(key).put("utilisateur", pUser);
		DbManager.asMap(key).put("isin", pIsin);
		DbManager.asMap(key).put("type_prev", pProcessus);
		// NEXT puts a fixed late date literal in date8 and any other direction a fixed early one;
		// a null direction throws NullPointerException. pProcessus is stored under type_prev.
		if (pNext_prev.equals(Enms.AccesType.NEXT))
		{
			DbManager.asMap(key).put("date8", "2100-01-01");
		}
		else
		{
			DbManager.asMap(key).put("date8", "1905-01-01");
		}
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//------------------------------------------------------------------------
	public String getUser()
	{
		Tbprev row = getRowFirst();
		if (row != null)
		{
			return row.getCdUtil();
		}
		return "nada";
	}
	//------------------------------------------------------------------------
	public String getIsin()
	{
		Tbprev row = getRowFirst();
		if (row != null)
		{
			return row.getIsin();
		}
		return "nada";
	}
	//------------------------------------------------------------------------
	public String getType()
	{
		Tbprev row = getRowFirst();
		if (row != null)
		{
			return row.getType();
		}
		return "nada";
	}
	//------------------------------------------------------------------------
	Tbprev getRowFirst()
	{
		// Shared by getUser, getIsin and getType, which map a null result to "nada".
		List<Timestampee> list = getListePrevPourKey();

		if(list != null && !list.isEmpty())
		{
			// The first element must be a Tbprev, otherwise the cast throws ClassCastException.
			return (Tbprev)list.get(0);
		}
		return null;
	}
	//------------------------------------------------------------------------
	public List<Timestampee> getListePrevPourKey()
	{
		return extractList(Tbprev.class);
	}
}
