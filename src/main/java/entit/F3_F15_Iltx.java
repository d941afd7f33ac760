/*
 * Holds exchange-rate rows (Tbtxchge) for a financial place and currency, and builds the JSON key
 * used to page through them by date. The place and currency are not stored on this object; both
 * getters read them from the first row.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

public class F3_F15_Iltx extends ZGrbO {

public F3_F15_Iltx() {
		super();
		fields.put("l" + Tbtxchge.class.getSimpleName().toLowerCase(), Object.class);
	}

	public static JSONObject makeKeyFor_ILTX(String placeFin, String devise, Enms.AccesType next_prev) {
		JSONObject objet = new JSONObject();
		DbManager.asMap(objet).put("place_fin", placeFin);
		DbManager.asMap(objet).put("dev", devise);
		// The rate date is pinned to a fixed bound for each direction: NEXT uses 2100-01-01 and
		// any other direction uses 1905-01-01. sens carries the direction code.
		if (next_prev.equals(Enms.AccesType.NEXT)) {
			DbManager.asMap(objet).put("dttx_8", "2100-01-01");
		} else {
			DbManager.asMap(objet).put("dttx_8", "1905-01-01");
		}
		DbManager.asMap(objet).put("sens", next_prev.getCode());
		return objet;
	}

	@Override
	public String toString() {
		List<Timestampee> liste = getListeTxPourPlaceDevise();
		if (liste != null) {
			if (liste.size() > 0) {
				return getPlaceFin() + " nb TBtxchge = " + liste.size();
			} else {
				return "nb TBtxchge = 0";
			}
		} else {
			return "null";
		}// if (liste != null)
	}

	public String getPlaceFin() {
		List<Timestampee> ret = getListeTxPourPlaceDevise();
		// An empty list gives "", and getDev behaves the same way.
		if (!ret.isEmpty()) {
			return ((Tbtxchge) ret.get(0)).getPlaceFin();
		} else {
			return "";
		}
	}

	public String getDev() {
		List<Timestampee> ret = getListeTxPourPlaceDevise();
		if (!ret.isEmpty()) {
			return ((Tbtxchge) ret.get(0)).getDev();
		} else {
			return "";
		}
	}

	public List<Timestampee> getListeTxPourPlaceDevise() {
		return extractList(Tbtxchge.class);
	}

}
