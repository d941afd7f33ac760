// Stand-in for the program's missing server (not in the tree): what the screens of cash and securities movements (issue 11) ask of it.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/** Handlers and debranche_specifique hooks of cash and securities movements (issue 11). */
final class Movements {

	private Movements() {
	}

	static void register() {
		Engine.on("Tbcpte_010_mvtesp:select_01", (c, it) -> especes(c, it.get("no_pers"), "", ""));
		Engine.on("Tbcpte_010_mvtesp:select_02", (c, it) -> especes(c, it.get("no_pers"), it.get("tnr_cpte"), it.get("no_cpte")));
		Engine.on("F3_F15_Ilme:select", Movements::f3f15Ilme);
		for (String a : new String[] { "insert", "update", "update_checkts", "delete", "delete_checkts" }) {
			Engine.on("Tbcpte_010_mvtesp:" + a, Movements::ecritEspece);
		}
		Engine.on("JsonListeMti:select", (c, it) -> Json.obj("ltbcpte_011_mvttit", titres(c, it.get("no_pers"),
				it.get("tnr_cpte"), it.get("no_cpte"), it.get("cd_isin"), it.get("dev_est"))));
		Engine.on("F3_F15_Ilmt:select", Movements::f3f15Ilmt);
		Engine.on("Tbtxchge2:select_02", (c, it) -> {
			JSONObject r = taux(c, it.get("place_fin"), it.get("dev"), it.get("dttx_8"));
			return r == null ? null : Json.put(r, "dt_dem", it.get("dttx_8").trim());
		});
		Engine.hook((c, trn, req) -> Json.obj("ltbpers_021_cli", c.out(c.rows("Tbpers_021_cli")), "ltbcpte_001",
				c.out(c.rows("Tbcpte_001")), "ltbcpte_000_tnr", c.out(c.rows("Tbcpte_000_tnr"))),
				"ILME", "MLME", "SLME", "XLME", "ZLME", "ULME", "ILPO", "XLPO");
		Engine.hook((c, trn, req) -> Json.obj("ltbpers_021_cli", c.out(c.rows("Tbpers_021_cli")), "ltbcpte_001",
				c.out(c.rows("Tbcpte_001")), "ltbcpte_000_tnr", c.out(c.rows("Tbcpte_000_tnr")), "ltbvaleur",
				Securities.listeVal(c, null)), "ILMT", "MLMT", "SLMT", "XLMT", "ZLMT", "ILMF", "MLMD");
	}

	/** The accounts (tnr_cpte, no_cpte) of a client, through Tbcpte_000_pouvoir, in key order. */
	static List<String[]> comptes(Ctx c, String noPers) {
		List<String[]> l = new ArrayList<>();
		for (JSONObject p : c.where("Tbcpte_000_pouvoir", "no_pers", noPers)) {
			l.add(new String[] { Json.str(p.get("tnr_cpte")).trim(), Json.str(p.get("no_cpte")).trim() });
		}
		return l;
	}

	/** Does the row belong to one of these accounts, and to the account asked when one is given (CONSO = all)? */
	static boolean dans(JSONObject r, List<String[]> comptes, String tnr, String no) {
		if ("CONSO".equalsIgnoreCase(no.trim())) {
			no = "";
		}
		String t = Json.str(r.get("tnr_cpte")).trim();
		String n = Json.str(r.get("no_cpte")).trim();
		return comptes.stream().anyMatch(k -> k[0].equals(t) && k[1].equals(n)) && (tnr.isBlank() || tnr.trim().equals(t))
				&& (no.isBlank() || no.trim().equals(n));
	}

	/** The cash movements of a client's accounts (of one account when given), with the account's type. */
	static List<JSONObject> especes(Ctx c, String noPers, String tnr, String no) {
		List<String[]> comptes = comptes(c, noPers);
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject m : c.rows("Tbcpte_010_mvtesp")) {
			if (dans(m, comptes, tnr, no)) {
				JSONObject o = c.out(m);
				JSONObject cpte = c.row("Tbcpte_001", "tnr_cpte", m.get("tnr_cpte"), "no_cpte", m.get("no_cpte"));
				Json.put(o, "typ_cpte", cpte == null ? "" : Json.str(cpte.get("typ_cpte")));
				l.add(o);
			}
		}
		return l;
	}

	/** A cash movement written: the balance (sd) of its account becomes the sum of the account's movements. */
	static Object ecritEspece(Ctx c, Item it) {
		Object r = Engine.generic(c, it);
		JSONObject cpte = c.row("Tbcpte_001", "tnr_cpte", it.get("tnr_cpte"), "no_cpte", it.get("no_cpte"));
		if (r == null && cpte != null) {
			BigDecimal sd = BigDecimal.ZERO;
			for (JSONObject m : c.where("Tbcpte_010_mvtesp", "tnr_cpte", it.get("tnr_cpte"), "no_cpte", it.get("no_cpte"))) {
				sd = sd.add(Securities.num(m.get("mnt_mvt")));
			}
			c.put("Tbcpte_001", Json.put(Json.copy(cpte), "sd", Securities.str(sd)));
		}
		return r;
	}

	/**
	 * The groups (no_pers, tnr_cpte, no_cpte) that have rows in a movements table, sorted; with
	 * parAccount false, one group per client (tnr_cpte, no_cpte blank).
	 */
	static TreeMap<String, String[]> groupes(Ctx c, String table, boolean parCompte) {
		TreeMap<String, String[]> g = new TreeMap<>();
		for (JSONObject p : c.rows("Tbcpte_000_pouvoir")) {
			String[] k = { Json.str(p.get("no_pers")).trim(), parCompte ? Json.str(p.get("tnr_cpte")).trim() : "",
					parCompte ? Json.str(p.get("no_cpte")).trim() : "" };
			if (!c.where(table, "tnr_cpte", p.get("tnr_cpte"), "no_cpte", p.get("no_cpte")).isEmpty()) {
				g.put(k[0] + "\u0000" + k[1] + "\u0000" + k[2], k);
			}
		}
		return g;
	}

	/** The next (or previous) group after the key sent; the far sentinels ("ZZZ", "") fall out of the order. */
	static String[] voisin(Ctx c, Item it, String table) {
		boolean parCompte = Json.isO(it.get("avec_extension"));
		TreeMap<String, String[]> g = groupes(c, table, parCompte);
		String cle = it.get("no_pers").trim() + "\u0000" + it.get("tnr_cpte").trim() + "\u0000" + it.get("no_cpte").trim();
		var e = "prev".equalsIgnoreCase(it.get("sens").trim()) ? g.lowerEntry(cle) : g.higherEntry(cle);
		return e == null ? null : e.getValue();
	}

	static Object f3f15Ilme(Ctx c, Item it) {
		String[] k = voisin(c, it, "Tbcpte_010_mvtesp");
		if (k == null) {
			return null;
		}
		JSONObject o = Json.obj("no_pers", k[0], "ltbcpte_010_mvtesp", especes(c, k[0], k[1], k[2]));
		JSONObject cpte = k[1].isEmpty() ? null : c.row("Tbcpte_001", "tnr_cpte", k[1], "no_cpte", k[2]);
		if (cpte != null) {
			Json.put(o, "tbcpte_001", c.out(cpte));
		}
		return o;
	}

	static Object f3f15Ilmt(Ctx c, Item it) {
		String[] k = voisin(c, it, "Tbcpte_011_mvttit");
		return k == null ? null : Json.obj("no_pers", k[0], "ltbcpte_011_mvttit", titres(c, k[0], k[1], k[2], "", it.get("dev_est")));
	}

	/**
	 * The securities movements of a client's accounts (one account, one ISIN when given), each with
	 * the security's label and currency, its price at the movement and its latest price, and the
	 * rates of its currency and of the valuation currency at the movement date.
	 */
	static List<JSONObject> titres(Ctx c, String noPers, String tnr, String no, String isin, String devEst) {
		List<String[]> comptes = comptes(c, noPers);
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject m : c.rows("Tbcpte_011_mvttit")) {
			String i = Json.str(m.get("cd_isin")).trim();
			if (!dans(m, comptes, tnr, no) || !isin.isBlank() && !isin.trim().equals(i)) {
				continue;
			}
			JSONObject o = c.out(m);
			JSONObject v = c.row("Tbvaleur", "cd_isin", i);
			String dev = v == null ? "" : Json.str(v.get("dev_quot")).trim();
			Json.put(o, "lib_c", v == null ? "" : Json.str(v.get("lib_c")));
			Json.put(o, "dev_quot", dev);
			String dt = Json.str(m.get("dt_mvt")).trim();
			JSONObject q = Securities.latest(c, i, dt, Json.str(m.get("hr_mvt")));
			JSONObject last = Securities.latest(c, i, "", "");
			Json.put(o, "crs", q == null ? "0" : Json.str(q.get("crs")));
			Json.put(o, "crs_last", last == null ? "0" : Json.str(last.get("crs")));
			Json.put(o, "dtcrs_8", last == null ? "0" : Json.str(last.get("dtcrs_8")));
			Json.put(o, "hr_crs", last == null ? "0" : Json.str(last.get("hr_crs")));
			JSONObject tq = taux(c, "PARIS", dev, dt);
			JSONObject te = taux(c, "PARIS", devEst.isBlank() ? dev : devEst.trim(), dt);
			Json.put(o, "chg_quot", tq == null ? "0" : Json.str(tq.get("txchge")));
			Json.put(o, "chg_mest", te == null ? "0" : Json.str(te.get("txchge")));
			l.add(o);
		}
		l.sort(Comparator.comparing((JSONObject r) -> Json.str(r.get("cd_isin")).trim())
				.thenComparing(r -> Json.str(r.get("dt_mvt"))).thenComparing(r -> Securities.num(r.get("hr_mvt")))
				.thenComparing(r -> Securities.num(r.get("no_seq_mvt"))));
		return l;
	}

	/**
	 * The latest rate of a currency at a financial place at or before a date; the place's own
	 * currency (Tbtable_content PLF value_1) is at 1.
	 */
	static JSONObject taux(Ctx c, String place, String dev, String dt) {
		JSONObject plf = c.row("Tbtable_content", "table_id", "PLF", "row_id", place);
		if (plf != null && Json.str(plf.get("value_1")).trim().equals(dev.trim()) && !dev.isBlank()) {
			return Json.obj("place_fin", place.trim(), "dev", dev.trim(), "dttx_8", dt.trim(), "txchge", "1");
		}
		JSONObject best = null;
		for (JSONObject r : c.where("Tbtxchge", "place_fin", place, "dev", dev)) {
			String d = Json.str(r.get("dttx_8")).trim();
			if ((dt.isBlank() || d.compareTo(dt.trim()) <= 0)
					&& (best == null || d.compareTo(Json.str(best.get("dttx_8")).trim()) > 0)) {
				best = r;
			}
		}
		return best == null ? null : c.out(best);
	}
}
