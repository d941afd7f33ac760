/*
 * Holds one read result whose declared field is a list of Tbaccsite rows, and builds the JSON key
 * that asks for such a result. The static key builder fills the user, site and direction entries.
 * The instance methods all read the rows through getListeAccPourUser. toString and getUtilisateur
 * both depend on that list, and the user is taken from its first row.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

//RUBF3_F15_IL02
public class F3_F15_Il02 extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Il02()
	{
		// The field name is "l" followed by the lowercased simple class name, which gives
		// "ltbaccsite"; extractList(Tbaccsite.class) reads the rows from the result.
		fields.put("l" + Tbaccsite.class.getSimpleName().toLowerCase(), Object.class);
	}
	/**
	 * Method_generate_Key
	 * Construction d'une cl&eacute; cliente a partir d'un utilisateur
	 * @param pUser      : utilisateur
	 * @param pNext_prev : sens de lecture
	 * @return key
	 */
	public  static JSONObject makeKeyFor_IL02(String pUser, Enms.AccesType pNext_prev)
	{
		JSONObject key = new JSONObject();
		DbManager.asMap(key).put("utilisateur", pUser);
		// A null direction throws NullPointerException here. NEXT puts "ZZZ" in site, and any
		// other direction puts an empty string. For example, ("U1", NEXT) gives utilisateur U1,
		// site ZZZ and sens equal to NEXT.getCode().
		if (pNext_prev.equals(Enms.AccesType.NEXT))
		{
			DbManager.asMap(key).put("site", "ZZZ");
		}
		else
		{
			DbManager.asMap(key).put("site", "");
		}
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// There are three outcomes: the user with the row count when rows exist, a zero-count
		// message for an empty list, and "nada" when the list is null.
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
		// Returns null when the list is missing or empty. Otherwise it returns the first row's
		// user, and the cast throws ClassCastException if that element is not a Tbaccsite.
		if(list != null && !list.isEmpty())
		{
			return ((Tbaccsite)list.get(0)).getUtilisateur();
		}
		return null;
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeAccPourUser()
	{
		return extractList(Tbaccsite.class);
	}
}
