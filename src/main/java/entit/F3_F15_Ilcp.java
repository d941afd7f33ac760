/*
 * Holds one read result with a list of Tbcpte_001 rows and a no_pers field, and builds the key
 * that requests the accounts of a client. The key builder normalises the client number and stamps
 * the current date. Unlike the row-based getters elsewhere, getNoClient reads the result's own
 * no_pers field. toString combines it with the row count.
 */
package entit;

import a04_main.Gfmt;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

//RUBF3_F15_ILCP
public class F3_F15_Ilcp extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Ilcp()
	{
		fields.put("l" + Tbcpte_001.class.getSimpleName().toLowerCase(), Object.class);
		// no_pers is a top-level field of the result, separate from the rows.
		fields.put("no_pers", Object.class);
	}
	//--------------------------------------------------------------------------
	/**
	 * Method_client
	 * @param pNo_client
	 * @param pMode
	 * @param pNext_prev
	 * @return json
	 */
	static public JSONObject makeKeyFor_Ilcp_Ilpv(String pNo_client, String pMode, Enms.AccesType pNext_prev)
	{
		JSONObject key = new JSONObject();
		// The client number is rewritten with Tbpers_021_cli.formatteEditToSto before it goes into
		// the key, so the key holds that converted form.
		pNo_client = Tbpers_021_cli.formatteEditToSto(pNo_client);
		DbManager.asMap(key).put("no_pers", pNo_client);
		// dt_ech is today's date from a Joda LocalDate in the JVM default zone, formatted as
		// yyyy-MM-dd. Two calls made on different days therefore give different keys.
		DbManager.asMap(key).put("dt_ech", Gfmt.editLocalDate(new LocalDate(), "yyyy-MM-dd"));
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		// Unlike the other builders, the direction does not change any key field here; only its
		// code is stored in sens.
		DbManager.asMap(key).put("trn_mode", pMode);
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		List<Timestampee> list = getListeCptePourClient();
		if (list != null)
		{
			if (list.size() > 0)
			{
				return (getNoClient() + " nb TBsquelette = " + list.size());
			}
			return ("nb TBsquelette = 0");
		}
		return ("null");
	}
	//------------------------------------------------------------------------
	public String getNoClient()
	{
		// Read from the result field no_pers rather than from the first row, so it can be set even
		// when the list is empty.
		return getString(get("no_pers"));
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeCptePourClient()
	{
		return extractList(Tbcpte_001.class);
	}
}
