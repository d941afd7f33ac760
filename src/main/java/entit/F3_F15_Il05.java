package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

//RUBF3_F15_IL05
public class F3_F15_Il05 extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Il05()
	{
		// "site" is declared with the single-argument put, unlike the list field "ltbaccsitetrn".
		fields.put("site");
		fields.put("l" + Tbaccsitetrn.class.getSimpleName().toLowerCase(), Object.class);
	}
	/**
	 * Method_generate_Key
	 * Construction d'une cl&eacute; a partir d'un num&eacute;ro de site
	 * @param pNoSite    : num&eacute;ro de site
	 * @param pNext_prev : sens de lecture
	 * @return key
	 */
	public  static JSONObject makeKeyFor_IL05(String pNoSite, Enms.AccesType pNext_prev)
	{
		JSONObject key = new JSONObject();
		DbManager.asMap(key).put("no_site", pNoSite);
		// No direction-dependent bound here: the key holds only no_site and the direction code.
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	public String getSite()
	{
		return getString(get("site"));
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeAccPourSite()
	{
		return extractList(Tbaccsitetrn.class);
	}
}
