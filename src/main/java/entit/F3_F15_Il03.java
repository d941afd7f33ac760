/*
 * Holds one read result whose declared field is a list of Tbpers_000_accutil rows, and builds the
 * JSON key that requests it. The key is made of user, no_pers and direction entries. toString and
 * getUtilisateur both go through getListeAccPourUser, and the user comes from the first row.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

//RUBF3_F15_IL03
public class F3_F15_Il03 extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Il03()
	{
		// The declared list field is named "ltbpers_000_accutil", which is "l" plus the lowercased
		// simple class name.
		fields.put("l" + Tbpers_000_accutil.class.getSimpleName().toLowerCase(), Object.class);
	}
	/**
	 * Method_generate_Key
	 * Construction d'une cl&eacute; cliente a partir d'un utilisateur
	 * @param pUser      : utilisateur
	 * @param pNext_prev : sens de lecture
	 * @return key
	 */
	public  static JSONObject makeKeyFor_IL03(String pUser, Enms.AccesType pNext_prev)
	{
		JSONObject key = new JSONObject();
		DbManager.asMap(key).put("utilisateur", pUser);
		// NEXT sets no_pers to seven Z characters, and PREV or any other direction sets it to an
		// empty string. A null direction throws NullPointerException. For example, ("U1", PREV)
		// gives utilisateur U1, an empty no_pers and sens equal to PREV.getCode().
		if (pNext_prev.equals(Enms.AccesType.NEXT))
		{
			DbManager.asMap(key).put("no_pers", "ZZZZZZZ");
		}
		else
		{
			DbManager.asMap(key).put("no_pers", "");
		}
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// Prints the user with the row count, or a zero-count message for an empty list, or "nada"
		// when the list is null.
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
		// The first row is cast to Tbpers_000_accutil, and null is returned for a missing or empty
		// list.
		if(list != null && !list.isEmpty())
		{
			return ((Tbpers_000_accutil)list.get(0)).getUtilisateur();
		}
		return null;
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeAccPourUser()
	{
		return extractList(Tbpers_000_accutil.class);
	}
}
