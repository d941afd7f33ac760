// Stand-in for the program's missing server (not in the tree): what the screens of market forecasts (issue 14) ask of it.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

/** Handlers and debranche_specifique hooks of market forecasts (issue 14). */
final class Forecasts {

	static final String CAC = "FR0003500008";

	private Forecasts() {
	}

	static void register() {
		// PREV: the server's clock at the entry into the screen
		Engine.hook((c, trn, req) -> Json.obj("datetimeofserver", c.now), "PREV");
		// ILP1 and its modes, PERF: default forecast, indices, users
		Engine.hook((c, trn, req) -> Json.obj("prev", "H", "ltbvaleur", c.out(c.where("Tbvaleur", "genr_tit", "IND")),
				"ltbutilisateur", c.out(c.rows("Tbutilisateur"))), "ILP1", "MLP1", "SLP1", "XLP1", "ZLP1", "PERF");
		Engine.on("Tbprev:select_01", (c, it) -> c.out(range(c, it.get("utilisateur"), it.get("isin"), it.get("type_prev"),
				it.get("dtdeb"), it.get("dtfin"))));
		Engine.on("F3_F15_Ilp1:select", Forecasts::nextSet);
		Engine.on("JsonPerf:select", Forecasts::perf);
		// PRE2 and GETI: the values they fetch (PRE2 needs the CAC)
		Engine.hook((c, trn, req) -> Json.obj("ltbvaleur", c.out(c.where("Tbvaleur", "genr_tit", "IND"))), "PRE2", "GETI");
		Engine.on("Tbprev:select_02", (c, it) -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject r : c.where("Tbprev", "utilisateur", it.get("utilisateur"), "isin", it.get("isin"))) {
				if (date(r).compareTo(it.get("date8").trim()) >= 0) {
					l.add(c.out(r));
				}
			}
			return l;
		});
		Engine.on("Tbprev:select_03", (c, it) -> {
			List<JSONObject> l = c.out(range(c, it.get("utilisateur"), it.get("isin"), it.get("type_prev"), it.get("date8"),
					it.get("date8")));
			l.sort((a, b) -> Json.str(a.get("dt_maj")).compareTo(Json.str(b.get("dt_maj"))));
			return l;
		});
		Engine.on("MailPrevision:select", Forecasts::mailPrevision);
	}

	/** The forecasts of a user, an index and a type whose date8 lies between deb and fin (inclusive). */
	static List<JSONObject> range(Engine.Ctx c, String u, String isin, String type, String deb, String fin) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : c.where("Tbprev", "utilisateur", u, "isin", isin, "type_prev", type)) {
			String d = date(r);
			if (d.compareTo(deb.trim()) >= 0 && (fin == null || d.compareTo(fin.trim()) <= 0)) {
				l.add(r);
			}
		}
		return l;
	}

	/**
	 * PERF: the forecasts of the period, the closes of the underlying over the period (ltbcrsval) and
	 * the close they start from (tbcrsval: the latest close before the period, else its first close).
	 */
	static Object perf(Engine.Ctx c, Engine.Item it) {
		String isin = it.get("isin");
		String deb = it.get("dtdeb").trim();
		List<JSONObject> histo = new ArrayList<>();
		JSONObject depart = null;
		for (JSONObject r : c.where("Tbcrsval", "isin", isin, "type_crs", "C")) {
			String d = date(r, "dtcrs_8");
			if (d.compareTo(deb) < 0) {
				depart = r;
			} else if (d.compareTo(it.get("dtfin").trim()) <= 0) {
				histo.add(c.out(r));
			}
		}
		if (depart == null && !histo.isEmpty()) {
			depart = histo.remove(0);
		}
		return Json.obj("ltbprev", c.out(range(c, it.get("utilisateur"), isin, it.get("type_prev"), deb, it.get("dtfin"))),
				"ltbcrsval", histo, "tbcrsval", depart == null ? null : c.out(depart));
	}

	/**
	 * PRE2: mail 1, the forecasts of the day, to the users who get the results (listeResultats); when
	 * asked, mail 2 to the users who get the instructions (listeInstructions) and mail 3 to the
	 * addresses of table 008 PRE2S (PRE2B as blind copies; each row holds two addresses, each split
	 * over value_1+2 and value_3+4). Answers how many of each were sent.
	 */
	static Object mailPrevision(Engine.Ctx c, Engine.Item it) {
		StringBuilder corps = new StringBuilder();
		for (int i = 1; i <= 4; i++) {
			JSONObject t = c.row("Tbtable_content", "table_id", "002", "row_id", "0" + i);
			String p = it.get("prev" + i).trim();
			if (!p.isEmpty()) {
				corps.append(t == null ? "0" + i : Json.str(c.out(t).get("lib_lng_usr"))).append(" : ")
						.append("H".equals(p) ? "hausse" : "B".equals(p) ? "baisse" : p).append('\n');
			}
		}
		if (Json.isO(it.get("haussierHaujourdhui"))) {
			corps.append("prévision haussière pour aujourd'hui\n");
		}
		corps.append("\n").append(it.get("expediteur").trim()).append(", poste ").append(it.get("poste").trim()).append('\n');
		String sujet = "Prévisions du " + it.get("jour") + " de " + it.get("expediteur").trim();
		int m1 = mailUsers(c, it.objet.get("listeResultats"), sujet, corps.toString());
		int m2 = Json.isO(it.get("envoiMail2")) ? mailUsers(c, it.objet.get("listeInstructions"), sujet, corps.toString()) : 0;
		int m3 = 0;
		if (Json.isO(it.get("envoiMail3"))) {
			List<String> to = new ArrayList<>();
			List<String> bcc = new ArrayList<>();
			for (JSONObject r : c.where("Tbtable_content", "table_id", "008")) {
				String id = Json.str(r.get("row_id")).trim();
				List<String> l = id.startsWith("PRE2S") ? to : id.startsWith("PRE2B") ? bcc : null;
				for (int v = 1; l != null && v <= 3; v += 2) {
					String adr = (Json.str(r.get("value_" + v)).trim() + Json.str(r.get("value_" + (v + 1))).trim());
					if (!adr.isEmpty()) {
						l.add(adr);
					}
				}
			}
			if (!to.isEmpty() || !bcc.isEmpty()) {
				c.mail(String.join("; ", to), sujet, corps + (bcc.isEmpty() ? "" : "\ncci : " + String.join("; ", bcc) + "\n"), Map.of());
				m3 = 1;
			}
		}
		return Json.obj("mail1", String.valueOf(m1), "mail2", String.valueOf(m2), "mail3", String.valueOf(m3));
	}

	static int mailUsers(Engine.Ctx c, Object users, String sujet, String corps) {
		List<String> to = new ArrayList<>();
		if (users instanceof List) {
			for (Object u : (List<?>) users) {
				JSONObject r = c.row("Tbutilisateur", "utilisateur", Json.str(u).trim());
				if (r != null && !Json.blank(r.get("adresse_mail1"))) {
					to.add(Json.str(r.get("adresse_mail1")).trim());
				}
			}
		}
		if (to.isEmpty()) {
			return 0;
		}
		c.mail(String.join("; ", to), sujet, corps, Map.of());
		return 1;
	}

	static String date(JSONObject r) {
		return date(r, "date8");
	}

	static String date(JSONObject r, String col) {
		String d = Json.str(r.get(col)).trim();
		return d.length() > 10 ? d.substring(0, 10) : d;
	}

	static String key(JSONObject r) {
		return String.format("%-3s|%-12s|%-2s", Json.str(r.get("utilisateur")).trim(), Json.str(r.get("isin")).trim(),
				Json.str(r.get("type_prev")).trim());
	}

	/** F3/F15: the forecasts of the next (or previous) user/index/type after the sent one, as ltbprev. */
	static Object nextSet(Engine.Ctx c, Engine.Item it) {
		boolean next = !"prev".equals(it.get("sens"));
		String k = key(it.objet);
		String found = null;
		for (JSONObject r : c.rows("Tbprev")) {
			String rk = key(r);
			int cmp = rk.compareTo(k);
			if (next && cmp > 0 && (found == null || rk.compareTo(found) < 0)
					|| !next && cmp < 0 && (found == null || rk.compareTo(found) > 0)) {
				found = rk;
			}
		}
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : c.rows("Tbprev")) {
			if (key(r).equals(found)) {
				l.add(c.out(r));
			}
		}
		return Json.obj("ltbprev", l);
	}
}
