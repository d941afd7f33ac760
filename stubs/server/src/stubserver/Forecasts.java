// Stand-in for the program's missing server (not in the tree): what the screens of market forecasts (issue 14) ask of it.
package stubserver;

import java.util.ArrayList;
import java.util.List;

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
