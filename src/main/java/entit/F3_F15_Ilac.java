/*
 * Holds one read result listing Tbacctrn rows, and builds the key that requests them for a user
 * and a reading direction. The instance methods read the rows through getListeAccPourUser.
 * toString and getUtilisateur share that list, and the user comes from its first row.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

//RUBF3_F15_ILAC
public class F3_F15_Ilac  extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Ilac()
	{
		// The list field is named "ltbacctrn".
		fields.put("l" + Tbacctrn.class.getSimpleName().toLowerCase(), Object.class);
	}
	/**
	 * Method_makeKeyFor_ILAC
	 * @param pUser
	 * @param pNext_prev
	 * @return json
	 */
	static public JSONObject makeKeyFor_ILAC(String pUser, Enms.AccesType pNext_prev)
	{
		JSONObject key = new JSONObject();
		DbManager.asMap(key).put("utilisateur", pUser);
		// NEXT puts "ZZ" in tran and any other direction an empty string; a null direction throws
		// NullPointerException. For example, ("U1", NEXT) gives utilisateur U1, tran ZZ and NEXT's
		// code.
		if (pNext_prev.equals(Enms.AccesType.NEXT))
		{
			DbManager.asMap(key).put("tran", "ZZ");
		}
		else
		{
			DbManager.asMap(key).put("tran", "");
		}
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// Prints the user with the count when rows exist, "nb accès = 0" for an empty list, and
		// "nada" for a null list.
		List<Timestampee> list = getListeAccPourUser();
		if (list != null)
		{
			if (list.size() > 0)
			{
				return (getUtilisateur() + " nb TBacces = " + list.size());
			}
			return ("nb acc\u00e8s = 0");
		}
		return ("nada");
	}
	//------------------------------------------------------------------------
	public String getUtilisateur()
	{
		List<Timestampee> list = getListeAccPourUser();
		// The first row is cast to Tbacctrn, and null is returned for a missing or empty list.
		if(list != null && !list.isEmpty())
		{
			return ((Tbacctrn)list.get(0)).getUtilisateur();
		}
		return null;
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeAccPourUser()
	{
		return extractList(Tbacctrn.class);
	}
}
