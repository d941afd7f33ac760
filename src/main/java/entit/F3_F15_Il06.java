/*
 * Holds one read result listing Tblabel_ecran rows, and builds the key that requests them by
 * transaction code and version. The key builder turns the version into text and sets an ind bound
 * from the direction. The getters read the first row through getListeLabels, and they use
 * fallbacks ("nada", -1) when no row exists. toString uses getCdTran together with the row count.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

//RUBF3_F15_IL06
public class F3_F15_Il06 extends ZGrbO
{
	//--------------------------------------------------------------------------
	public F3_F15_Il06()
	{
		fields.put("l" + Tblabel_ecran.class.getSimpleName().toLowerCase(), Object.class);
	}
	/**
	 * Method_generate_Key
	 * Construction d'une cl&eacute; a partir d'un code transaction et d'une version
	 * @param pNo_client : code transaction
	 * @param pVers      : version
	 * @param pNext_prev : sens de lecture
	 * @return key
	 */
	public  static JSONObject makeKeyFor_IL06(String pNo_client, int pVers, Enms.AccesType pNext_prev)
	{
		// The pNo_client parameter is stored under cd_tran, so callers pass the transaction code
		// in it.
		JSONObject key = new JSONObject();
		DbManager.asMap(key).put("cd_tran", pNo_client);
		// The version is stored as text, so 3 becomes "3".
		DbManager.asMap(key).put("vers", String.valueOf(pVers));

		// NEXT puts "999" in ind and any other direction puts "0". A null direction throws
		// NullPointerException. For example, ("TR", 2, NEXT) gives cd_tran TR, vers "2", ind "999"
		// and NEXT's code.
		if (pNext_prev.equals(Enms.AccesType.NEXT))
		{
			DbManager.asMap(key).put("ind", "999");
		}
		else
		{
			DbManager.asMap(key).put("ind", "0");
		}
		DbManager.asMap(key).put("sens", pNext_prev.getCode());
		return key;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		List<Timestampee> list = getListeLabels();
		if (list != null)
		{
			if (list.size() > 0)
			{
				return (getCdTran() + " nb tblabel_ecran = " + list.size());
			}
			return ("nb tblabel_ecran = 0");
		}
		// The literal string "null" is returned for a missing list, not a null reference.
		return ("null");
	}
	//------------------------------------------------------------------------
	public String getCdTran()
	{
		List<Timestampee> list = getListeLabels();
		if(list != null && !list.isEmpty())
		{
			return ((Tblabel_ecran)list.get(0)).getCdTran();
		}
		// The fallback here is "nada", while getVersion falls back to -1.
		return "nada";
	}
	//------------------------------------------------------------------------
	public int getVersion()
	{
		List<Timestampee> list = getListeLabels();
		if(list != null && !list.isEmpty())
		{
			return ((Tblabel_ecran)list.get(0)).getVers();
		}
		// -1 marks that there is no row, since a version read from a row is returned unchanged.
		return -1;
	}
	//--------------------------------------------------------------------------
	public List<Timestampee> getListeLabels()
	{
		return extractList(Tblabel_ecran.class);
	}
}
