/*
 * Holds the Tbvaleur_reco rows for one security, kept with its own isin field. It also builds the
 * JSON key that requests these rows in a given direction.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

public class F3_F15_Ilvr extends ZGrbO {

	public F3_F15_Ilvr() {
		super();
		fields.put("l" + Tbvaleur_reco.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("isin", Object.class);
	}

	public static JSONObject makeKeyFor_ILVR(String isin, Enms.AccesType next_prev) {
		JSONObject objet = new JSONObject();
		DbManager.asMap(objet).put("isin", isin);
		// The date window is the same for both directions, from 1905-01-01 to 2055-01-01. Only
		// sens changes with next_prev.
		DbManager.asMap(objet).put("dtdeb", "1905-01-01");
		DbManager.asMap(objet).put("dtfin", "2055-01-01");
		DbManager.asMap(objet).put("sens", next_prev.getCode());
		return objet;
	}

	@Override
	public String toString() {
		List<Timestampee> liste = getListeRecosPourValeur();
		if (liste != null) {
			if (liste.size() > 0) {
				return getNoIsin() + " nb TBvaleur_reco = " + liste.size();
			} else {
				return "nb TBvaleur_reco = 0";
			}
		} else {
			return "null";
		}// if (liste != null)
	}

	public String getNoIsin() {
		// The identifier comes from this object's own isin field, not from the first row of the
		// list.
		return getString(get("isin"));
	}

	public List<Timestampee> getListeRecosPourValeur() {
		return extractList(Tbvaleur_reco.class);
	}

}
