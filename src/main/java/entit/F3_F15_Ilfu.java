/*
 * Holds one read result listing Tbfiche_util rows, and builds the key that requests them for a
 * user and a mode. setListe writes rows back into the same field that getListeFichePourUtil reads
 * through extractList. getUtil and toString take their values from that list.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

//RUBF3_F15_ILFU
public class F3_F15_Ilfu extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Ilfu()
	{
		fields.put("l" + Tbfiche_util.class.getSimpleName().toLowerCase(), Object.class);
	}
	/**
	 * Method_makeKeyFor_ilfu
	 * @param pClient
	 * @param pNext_prev
	 * @param pMode
	 * @return json
	 */
	static public JSONObject makeKeyFor_ILFU(String pClient, Enms.AccesType pNext_prev, String pMode)
	{
		// The argument order is client, direction, mode, which differs from the other builders.
		// The key gets util, trn_mode and sens, and the direction only sets sens.
		JSONObject key = new JSONObject();
		DbManager.asMap(key).put("util", pClient);
		DbManager.asMap(key).put("trn_mode", pMode);
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		List<Timestampee> list = getListeFichePourUtil();
		if (list != null)
		{
			if (list.size() > 0)
			{
				return (getUtil() + " nb Tbfiches_util = " + list.size());
			}
			return ("nb Fiches = 0");
		}
		return ("null");
	}
	//------------------------------------------------------------------------
	public String getUtil()
	{
		// The first row is cast to Tbfiche_util; "nada" is returned when the list is missing or
		// empty.
		List<Timestampee> list = getListeFichePourUtil();
		if(list != null && !list.isEmpty())
		{
			return ((Tbfiche_util)list.get(0)).getUtil();
		}
		return "nada";
	}
	//--------------------------------------------------------------------------
	public void setListe(List<Timestampee> pList)
	{
		// Copies the given rows into a new JSONArray and stores it under "ltbfiche_util",
		// replacing any earlier list. A null argument throws NullPointerException in addAll, and
		// an empty list stores an empty array.
		JSONArray jsonListe = new JSONArray();
		jsonListe.addAll(pList);
		put("l" + Tbfiche_util.class.getSimpleName().toLowerCase(), jsonListe);
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeFichePourUtil()
	{
		return extractList(Tbfiche_util.class);
	}
}
