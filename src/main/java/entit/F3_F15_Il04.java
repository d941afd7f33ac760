/*
 * Holds one read result listing Tbcpte_000_accutil rows, and builds the JSON key for it from mode,
 * user, account fields and direction. The rows are read only through getListeAccPourUser. toString
 * and getUtilisateur rely on that list, and the user is taken from its first row.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

//RUBF3_F15_IL04
public class F3_F15_Il04 extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Il04()
	{
		fields.put("l" + Tbcpte_000_accutil.class.getSimpleName().toLowerCase(), Object.class);
	}
	/**
	 * Method_generate_Key
	 * Construction d'une cl&eacute; cliente a partir d'un utilisateur
	 * @param pUser      : utilisateur
	 * @param pMode      : mode de transaction
	 * @param pNext_prev : sens de lecture
	 * @return key
	 */
	public  static JSONObject makeKeyFor_IL04(String pUser, String pMode, Enms.AccesType pNext_prev)
	{
		JSONObject key = new JSONObject();
		// The key takes trn_mode as given, with no check. no_cpte is always empty whatever the
		// direction, so only tnr_cpte changes with the direction.
		DbManager.asMap(key).put("trn_mode", pMode);
		DbManager.asMap(key).put("utilisateur", pUser);
		// NEXT puts "ZZZ" in tnr_cpte and any other direction an empty string; a null direction
		// throws NullPointerException. For example, ("U1", "M", NEXT) gives trn_mode M,
		// utilisateur U1, tnr_cpte ZZZ, an empty no_cpte and NEXT's code.
		if (pNext_prev.equals(Enms.AccesType.NEXT))
		{
			DbManager.asMap(key).put("tnr_cpte", "ZZZ");
		}
		else
		{
			DbManager.asMap(key).put("tnr_cpte", "");
		}
		DbManager.asMap(key).put("no_cpte", "");
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// Prints the user and the count when rows exist, a zero-count message for an empty list,
		// and "nada" for a null list.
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
		// Returns null without rows; otherwise it returns the first row's user after casting it to
		// Tbcpte_000_accutil.
		if(list != null && !list.isEmpty())
		{
			return ((Tbcpte_000_accutil)list.get(0)).getUtilisateur();
		}
		return null;
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeAccPourUser()
	{
		return extractList(Tbcpte_000_accutil.class);
	}
}
