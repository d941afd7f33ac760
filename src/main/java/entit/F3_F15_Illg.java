/*
 * Holds one read result listing Tblog rows, and builds the key that requests log entries for a
 * user from a date bound chosen by direction. The getters take the user and the date from the
 * first row through getListeLogPourClient. toString uses getNoClient together with the row count.
 */
package entit;

import a04_main.DateUtils_04;
import a04_main.Gfmt;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

//RUBF3_F15_ILLG
public class F3_F15_Illg extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Illg()
	{
		fields.put("l" + Tblog.class.getSimpleName().toLowerCase(), Object.class);
	}
	//--------------------------------------------------------------------------
	/**
	 * Method_client
	 * @param pNo_client
	 * @param pNext_prev
	 * @return json
	 */
	static public JSONObject makeKeyFor_ILLG(String pNo_client, Enms.AccesType pNext_prev)
	{
		JSONObject key = new JSONObject();
		// The pNo_client argument is stored under utilisateur.
		DbManager.asMap(key).put("utilisateur", pNo_client);

		String dt8;
		// NEXT starts from a fixed far-future date literal, and any other direction starts from
		// DateUtils_04.DT_VIEILLE formatted as yyyy-MM-dd. A null direction throws
		// NullPointerException here.
		if (pNext_prev.equals(Enms.AccesType.NEXT))
		{
			dt8 = "9999-01-01";
		}
		else
		{
			dt8 = Gfmt.editLocalDate(DateUtils_04.DT_VIEILLE, "yyyy-MM-dd");
		}
		// A midnight time is appended so that dt has the form yyyy-MM-dd 00:00:00 in both
		// branches.
		dt8 = dt8 + " 00:00:00";
		// transaction is always empty, so only dt varies with the direction.
		DbManager.asMap(key).put("transaction", "");
		DbManager.asMap(key).put("dt", dt8);
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		List<Timestampee> list = getListeLogPourClient();
		if (list != null)
		{
			if (list.size() > 0)
			{
				return (getNoClient() + " nb TBlog = " + list.size());
			}
			return ("nb TBlog = 0");
		}
		return ("null");
	}
	//------------------------------------------------------------------------
	public String getNoClient()
	{
		List<Timestampee> list = getListeLogPourClient();
		if(list != null && !list.isEmpty())
		{
			return ((Tblog)list.get(0)).getUtilisateur();
		}
		// "nada" is returned when the list is missing or empty.
		return "nada";
	}
	//------------------------------------------------------------------------
	public LocalDate getDt()
	{
		List<Timestampee> list = getListeLogPourClient();
		if(list != null && !list.isEmpty())
		{
			// The first row must be a Tblog, otherwise the cast throws ClassCastException.
			Tblog log0 = (Tblog)list.get(0);
			// The row's date is turned into a Joda LocalDate, which keeps the calendar day and
			// drops the time.
			LocalDate dt = new LocalDate(log0.getDate());
			return dt;
		}
		// Returns null without rows, so callers must check for it.
		return null;
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeLogPourClient()
	{
		return extractList(Tblog.class);
	}
}
