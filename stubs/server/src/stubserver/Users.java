// Stand-in for the program's missing server (not in the tree): what the screens of users, rights, workstations, the action log and the change of site (issue 6) ask of it.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/**
 * Handlers and debranche_specifique hooks of users, rights, workstations, the action log and the
 * change of site (issue 6): ILUT, IL02, IL05, ILAC, ILLG, ILMC, MSIT. What these screens grant is
 * enforced by {@link Start} (Tbacctrn, Tbaccsitetrn on the next branch; Tbmacadrs on the next start).
 */
final class Users {

	private Users() {
	}

	static void register() {
		Engine.on("TbutilisateurUsedBy:select_01", Users::usedBy);
		Engine.on("Tbaccsite:select_01", (c, it) -> sitesOf(c, it.get("utilisateur")));
		Engine.on("F3_F15_Il02:select", (c, it) -> nextPrev(c, it, "utilisateur", users(c, "Tbaccsite"),
				u -> Json.obj("ltbaccsite", sitesOf(c, u))));
		Engine.on("Tbaccsitetrn:select_01", (c, it) -> transOfSite(c, it.get("site")));
		Engine.on("F3_F15_Il05:select", (c, it) -> nextPrev(c, it, "no_site", keys(c, "Tbsite", "no_site"),
				s -> Json.obj("site", s, "ltbaccsitetrn", transOfSite(c, s))));
		Engine.on("Tbacctrn:select_01", (c, it) -> transOf(c, it.get("utilisateur")));
		Engine.on("F3_F15_Ilac:select", (c, it) -> nextPrev(c, it, "utilisateur", users(c, "Tbacctrn"),
				u -> Json.obj("ltbacctrn", transOf(c, u))));
		Engine.on("Tblog:select_01", (c, it) -> logOf(c, it.get("utilisateur"), it.get("dt")));
		Engine.on("F3_F15_Illg:select", (c, it) -> nextPrev(c, it, "utilisateur", users(c, "Tblog"),
				u -> Json.obj("ltblog", logOf(c, u, ""))));
		Engine.on("Tbmacadrs:select_01", Users::workstations);
		Engine.on("Tbtable_content:select_03", (c, it) -> contents(c, it.objetNull || Json.blank(it.get("no_site")) ? c.site
				: it.get("no_site").trim()));
		Engine.Hook users = (c, trn, req) -> Json.obj("ltbutilisateur", c.out(c.rows("Tbutilisateur")));
		Engine.Hook sites = (c, trn, req) -> Json.obj("ltbsite", Start.sites(c, c.user));
		Engine.hook(users, modes("IL02", "L02"));
		Engine.hook(users, modes("ILAC", "LAC"));
		Engine.hook(users, modes("ILLG", "LLG"));
		Engine.hook(sites, modes("IL05", "L05"));
		Engine.hook(sites, modes("ILUT", "LUT"));
		Engine.hook(sites, "MSIT");
	}

	/** The codes of a screen in its modes I, M, S, X, Z. */
	private static String[] modes(String i, String suffix) {
		return new String[] { i, "M" + suffix, "S" + suffix, "X" + suffix, "Z" + suffix };
	}

	/** The references that forbid deleting a user: one row {nomtable, utilisateur} per table that names them. */
	static Object usedBy(Ctx c, Item it) {
		String u = it.get("utilisateur").trim();
		List<JSONObject> l = new ArrayList<>();
		for (String t : new String[] { "Tbacctrn", "Tbaccsite", "Tbpers_000_accutil", "Tbcpte_000_accutil", "Tbmacadrs",
				"Tbprev" }) {
			if (!c.where(t, "utilisateur", u).isEmpty()) {
				l.add(Json.obj("nomtable", t, "utilisateur", u));
			}
		}
		if (!c.where("Tbfiche_util", "util", u).isEmpty()) {
			l.add(Json.obj("nomtable", "Tbfiche_util", "utilisateur", u));
		}
		return l;
	}

	/** A user's sites, with the site's short name. */
	static List<JSONObject> sitesOf(Ctx c, String user) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : c.where("Tbaccsite", "utilisateur", user)) {
			JSONObject s = c.row("Tbsite", "no_site", a.get("site"));
			l.add(Json.put(c.out(a), "lib_abr_fr", s == null ? "" : Json.str(s.get("lib_abr_fr"))));
		}
		return l;
	}

	/**
	 * Every transaction with the site's grant when it has one, else with site null (LEFT JOIN
	 * Tbtransaction → Tbaccsitetrn); the client offers those rows for creation in ML05.
	 */
	static List<JSONObject> transOfSite(Ctx c, String site) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject t : c.rows("Tbtransaction")) {
			JSONObject a = c.row("Tbaccsitetrn", "site", site, "cd_tran", t.get("cd_tran"));
			JSONObject r = a == null ? Json.obj("cd_tran", t.get("cd_tran"), "site", null, "autr", "") : c.out(a);
			l.add(withTran(c, r, t));
		}
		return l;
	}

	/** A user's transactions with their label, mode and module, and whether the site grants them (as Demarrage's autorisation). */
	static List<JSONObject> transOf(Ctx c, String user) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : c.where("Tbacctrn", "utilisateur", user)) {
			JSONObject r = Json.put(c.out(a), "autr", Start.granted(c, user, c.site, Json.str(a.get("tran")).trim()) ? "O" : "N");
			JSONObject t = c.row("Tbtransaction", "cd_tran", a.get("tran"));
			l.add(t == null ? r : withTran(c, r, t));
		}
		return l;
	}

	private static JSONObject withTran(Ctx c, JSONObject r, JSONObject t) {
		JSONObject o = c.out(t);
		for (String k : new String[] { "lib_fr", "lib_lng_usr", "mode", "module" }) {
			Json.put(r, k, Json.str(o.get(k)));
		}
		return r;
	}

	/** A user's log rows since a date (yyyy-MM-dd, or blank for all). */
	static List<JSONObject> logOf(Ctx c, String user, String since) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : c.where("Tblog", "utilisateur", user)) {
			if (Json.str(r.get("dt")).compareTo(since.trim()) >= 0) {
				l.add(c.out(r));
			}
		}
		return l;
	}

	/** Every workstation, with the names of its user. */
	static Object workstations(Ctx c, Item it) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject w : c.rows("Tbmacadrs")) {
			JSONObject u = c.row("Tbutilisateur", "utilisateur", w.get("utilisateur"));
			JSONObject r = c.out(w);
			Json.put(r, "nom", u == null ? "" : Json.str(u.get("nom")));
			Json.put(r, "prenom", u == null ? "" : Json.str(u.get("prenom")));
			l.add(r);
		}
		return l;
	}

	/** The parameter rows seen on a site: the common ones and the site's specific ones. */
	static List<JSONObject> contents(Ctx c, String site) {
		List<JSONObject> tc = c.out(c.rows("Tbtable_content"));
		for (JSONObject r : c.rows("Tbtable_content_s")) {
			if (r.get("no_site") == null || Json.str(r.get("no_site")).trim().equals(site)) {
				tc.add(Json.put(c.out(r), "specif", "O"));
			}
		}
		return tc;
	}

	/** The users that have rows in that table (and exist). */
	private static TreeSet<String> users(Ctx c, String table) {
		TreeSet<String> s = keys(c, table, "utilisateur");
		s.retainAll(keys(c, "Tbutilisateur", "utilisateur"));
		return s;
	}

	private static TreeSet<String> keys(Ctx c, String table, String col) {
		TreeSet<String> s = new TreeSet<>();
		for (JSONObject r : c.rows(table)) {
			s.add(Json.str(r.get(col)).trim());
		}
		return s;
	}

	/** F3 / F15: the group of the next (or previous) key after the sent one; {} at either end. */
	static Object nextPrev(Ctx c, Item it, String keyCol, TreeSet<String> keys, Function<String, JSONObject> group) {
		String k = it.get(keyCol).trim();
		String n = it.get("sens").trim().toLowerCase().startsWith("p") ? keys.lower(k) : keys.higher(k);
		return n == null ? new JSONObject() : group.apply(n);
	}
}
