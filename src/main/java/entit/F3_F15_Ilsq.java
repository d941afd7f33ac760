/*
 * Holds the Tbsquelette rows of one client and builds the directional JSON key used to fetch them.
 * The client number shown is not stored on this object; it is read from the first row.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.json.simple.JSONObject;

public class F3_F15_Ilsq extends ZGrbO {

	public F3_F15_Ilsq() {
		super();
		fields.put("l" + Tbsquelette.class.getSimpleName().toLowerCase(), Object.class);
	}

	public static JSONObject makeKeyFor_ILSQ(String no_client, Enms.AccesType next_prev) {
		JSONObject objet = new JSONObject();
		DbManager.asMap(objet).put("no_pers", no_client);
		// NEXT fills the dossier and currency with "ZZ" and "ZZZ", while any other direction
		// leaves both empty. In both cases sens records the code of the direction.
		if (next_prev.equals(Enms.AccesType.NEXT)) {
			DbManager.asMap(objet).put("no_dos", "ZZ");
			DbManager.asMap(objet).put("devise", "ZZZ");
		} else {
			DbManager.asMap(objet).put("no_dos", "");
			DbManager.asMap(objet).put("devise", "");
		}
		DbManager.asMap(objet).put("sens", next_prev.getCode());
		return objet;
	}

	@Override
	public String toString() {
		List<Timestampee> liste = getListeSquelPourClient();
		if (liste != null) {
			if (!liste.isEmpty()) {
				return getNoClient() + " nb TBsquelette = " + liste.size();
			} else {
				return "nb TBsquelette = 0";
			}
		} else {
			return "null";
		}// if (liste != null)
	}

	public String getNoClient() {
		List<Timestampee> liste = getListeSquelPourClient();
		// A null or empty list gives "nada". Otherwise the first row's client number is passed
		// through Tbpers_001.formatte.
		if (liste != null && !liste.isEmpty()) {
			String ret = ((Tbsquelette) liste.get(0)).getNoClient();
			return Tbpers_001.formatte(ret);
		} else {
			return "nada";
		}
	}

	public List<Timestampee> getListeSquelPourClient() {
		return extractList(Tbsquelette.class);
	}

}
