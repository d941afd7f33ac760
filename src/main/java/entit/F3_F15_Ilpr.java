/*
 * Holds one client's loan rows, stored as a list field named after Tbcpte_012_pret, together with
 * the client number in no_pers. It also builds the JSON keys used to page through these rows. The
 * account getters read their values from the first loan in the list, and toString reports how many
 * loans there are.
 */
package entit;

import a04_main.Gfmt;

import a_main_03.DbManager;
import a_main_03.Enms;

import java.util.List;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class F3_F15_Ilpr extends entit.ZGrbO {

	public F3_F15_Ilpr() {
		super();
		fields.put("l" + Tbcpte_012_pret.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("no_pers");
	}

	public static JSONObject makeKeyFor_Ilen(String no_client, String tnrCpte, String no_cpte, String mode,
			Enms.AccesType next_prev) {
		// The key starts from the one F3_F15_Ilme builds for the same arguments. The only value
		// added on top is the estimation date, which is today's date formatted as yyyy-MM-dd.
		JSONObject objet = F3_F15_Ilme.makeKeyFor_Ilme(no_client, tnrCpte, no_cpte, mode, next_prev);
		DbManager.asMap(objet).put("dt_est", Gfmt.editLocalDate(new LocalDate(), "yyyy-MM-dd"));
		return objet;
	}

	public static JSONObject makeKeyFor_Ilen(String no_client, String mode, Enms.AccesType next_prev) {
		String sCode = "ZZZ";
		// Any direction other than PREV starts the account holder code at "ZZZ", while PREV starts
		// it empty. The account number is empty in both cases, and avec_extension is then fixed to
		// "N".
		if (next_prev.equals(Enms.AccesType.PREV)) {
			sCode = "";
		}
		JSONObject objet = makeKeyFor_Ilen(no_client, sCode, "", mode, next_prev);
		DbManager.asMap(objet).put("avec_extension", "N");
		return objet;
	}

	@Override
	public String toString() {
		List<Timestampee> liste = getListePretsPourClient();
		if (liste != null) {
			if (liste.size() > 0) {
				return getNoClient() + " nb prets = " + liste.size();
			} else {
				return "nb prets = 0";
			}
		} else {
			return "null";
		}// if (liste != null)
	}

	public String getNoClient() {
		return getString(get("no_pers"));
	}

	public String getTnrCpte() {
		// The teneur and account values come from the first loan only, and an empty list yields
		// "".
		List<Timestampee> l = getListePretsPourClient();
		if (!l.isEmpty()) {
			return getString(l.get(0).get("tnr_cpte"));
		} else {
			return "";
		}// if (!l.isEmpty())
	}

	public String getCpte() {
		List<Timestampee> l = getListePretsPourClient();
		if (!l.isEmpty()) {
			return getString(l.get(0).get("no_cpte"));
		} else {
			return "";
		}// if (!l.isEmpty())
	}

	public List<Timestampee> getListePretsPourClient() {
		return extractList(Tbcpte_012_pret.class);
	}

}
