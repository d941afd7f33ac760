// Stand-in for the program's missing server (not in the tree): what the screens of persons, clients and candidates, and a user's clients (issue 9) ask of it.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/**
 * Handlers and debranche_specifique hooks of persons, clients and candidates, and a user's clients (issue 9).
 * <p>
 * Persons are stored as class-table inheritance (SERVER.md §6): Tbpers_001 holds every person,
 * Tbpers_020_phys / Tbpers_030_morl the natural persons / legal entities, Tbpers_021_cli /
 * Tbpers_022_cand / Tbpers_031_ent the clients / candidates / companies; each level keeps its own
 * columns and the key (no_pers, typ_pers). A read of a level returns the person joined over every
 * level it has (stamps of Tbpers_001); its select_all, next and prev stay within that level, in
 * (typ_pers, no_pers) order. Writes address each level; deleting the Tbpers_001 row deletes the
 * rest of the person.
 */
final class Persons {

	/** level → parent level. */
	static final Map<String, String> PARENT = new LinkedHashMap<>();

	static {
		PARENT.put("Tbpers_001", null);
		PARENT.put("Tbpers_020_phys", "Tbpers_001");
		PARENT.put("Tbpers_030_morl", "Tbpers_001");
		PARENT.put("Tbpers_021_cli", "Tbpers_020_phys");
		PARENT.put("Tbpers_022_cand", "Tbpers_020_phys");
		PARENT.put("Tbpers_031_ent", "Tbpers_030_morl");
	}

	static final Comparator<JSONObject> ORDER = Comparator.<JSONObject, String>comparing(r -> Json.str(r.get("typ_pers")).trim())
			.thenComparing(r -> Json.str(r.get("no_pers")).trim());

	private Persons() {
	}

	static void register() {
		for (String level : PARENT.keySet()) {
			Engine.on(level + ":select", (c, it) -> {
				JSONObject p = person(c, level, it.objet);
				return p == null ? null : c.out(p);
			});
			Engine.on(level + ":select_all", (c, it) -> c.out(persons(c, level)));
			Engine.on(level + ":next", (c, it) -> step(c, level, it.objet, true));
			Engine.on(level + ":prev", (c, it) -> step(c, level, it.objet, false));
			for (String w : new String[] { "insert", "update", "update_checkts", "delete", "delete_checkts" }) {
				Engine.on(level + ":" + w, (c, it) -> write(c, level, w, it.objet));
			}
		}
		Engine.on("OfclInsert:action", Persons::ofclInsert);
		Engine.on("Tbpers_000_accutil:select_01", (c, it) -> accutil(c, it.get("utilisateur")));
		Engine.on("F3_F15_Il03:select", Persons::f3f15Il03);
		Engine.hook((c, trn, req) -> {
			JSONObject o = Json.obj("ltbpays", c.out(c.rows("Tbpays")), "ltbsite", Start.sites(c, c.user), "ltbutilisateur",
					c.out(c.rows("Tbutilisateur")));
			if (Json.str(trn.get("cd_tran")).charAt(1) == 'F') {
				for (String l : new String[] { "Tbpers_001", "Tbpers_020_phys", "Tbpers_021_cli", "Tbpers_022_cand" }) {
					Json.put(o, "l" + l.toLowerCase(), persons(c, l));
				}
			}
			return o;
		}, codes("LPE", "LPP", "LPM", "LCL", "LCA", "FPE", "FPP", "FPM", "FCL", "FCA"));
		Engine.hook((c, trn, req) -> Json.obj("ltbutilisateur", c.out(c.rows("Tbutilisateur")), "ltbpers_021_cli",
				persons(c, "Tbpers_021_cli")), codes("L03"));
	}

	/** The I, M, S, X and Z codes of these screen families (3 letters after the mode). */
	static String[] codes(String... families) {
		List<String> l = new ArrayList<>();
		for (String f : families) {
			for (String m : f.charAt(0) == 'F' ? new String[] { "I", "M", "S" } : new String[] { "I", "M", "S", "X", "Z" }) {
				l.add(m + f);
			}
		}
		return l.toArray(new String[0]);
	}

	/** The own columns of a level: its entity's columns less its parent's, plus the key. */
	static List<String> own(String level) {
		List<String> l = new ArrayList<>(Meta.entity(level).cols.keySet());
		String p = PARENT.get(level);
		if (p != null) {
			l.removeIf(k -> Meta.entity(p).cols.containsKey(k) && !Meta.entity(p).key.contains(k));
		}
		return l;
	}

	static JSONObject key(Map<?, ?> o) {
		return Json.obj("typ_pers", Json.str(o.get("typ_pers")).trim(), "no_pers", Json.str(o.get("no_pers")).trim());
	}

	/** The person of that key, joined over all its levels, when it has that level; else null. */
	static JSONObject person(Ctx c, String level, Map<?, ?> k) {
		if (c.tx.find(c.meta(level), key(k)) == null) {
			return null;
		}
		JSONObject base = c.tx.find(c.meta("Tbpers_001"), key(k));
		if (base == null) {
			return null;
		}
		JSONObject r = new JSONObject();
		for (String l : PARENT.keySet()) {
			JSONObject lr = c.tx.find(c.meta(l), key(k));
			if (lr != null) {
				r.putAll(lr);
			}
		}
		Json.put(r, "dt_maj", base.get("dt_maj"));
		Json.put(r, "utilisateur_maj", base.get("utilisateur_maj"));
		return r;
	}

	/** Every person having that level, joined, in (typ_pers, no_pers) order. */
	static List<JSONObject> persons(Ctx c, String level) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : c.rows(level)) {
			JSONObject p = person(c, level, r);
			if (p != null) {
				l.add(p);
			}
		}
		l.sort(ORDER);
		return l;
	}

	static Object step(Ctx c, String level, Map<?, ?> from, boolean next) {
		JSONObject found = null;
		for (JSONObject p : persons(c, level)) {
			int cmp = ORDER.compare(p, key(from));
			if (next && cmp > 0) {
				return c.out(p);
			} else if (!next && cmp < 0) {
				found = p;
			}
		}
		return found == null ? null : c.out(found);
	}

	/** Whether a person of this type has rows at that level (Tbpers_001 for all; 017 value_1 P / M). */
	static boolean belongs(Ctx c, String level, String typ) {
		JSONObject t = c.row("Tbtable_content", "table_id", "017", "row_id", typ);
		String pm = t == null ? "" : Json.str(t.get("value_1")).trim();
		switch (level) {
			case "Tbpers_020_phys":
				return typ.equals("CLI") || typ.equals("CAN") || pm.startsWith("P");
			case "Tbpers_030_morl":
				return typ.equals("ENT") || pm.startsWith("M");
			case "Tbpers_021_cli":
				return typ.equals("CLI");
			case "Tbpers_022_cand":
				return typ.equals("CAN");
			case "Tbpers_031_ent":
				return typ.equals("ENT");
			default:
				return true;
		}
	}

	/** One level's write (SERVER.md §4 semantics on that level's row). */
	static Object write(Ctx c, String level, String access, JSONObject o) {
		Meta m = c.meta(level);
		JSONObject k = key(o);
		JSONObject old = c.tx.find(m, k);
		if (access.startsWith("update") || access.equals("delete_checkts")) {
			if (old == null) {
				return access.equals("update") ? belongs(c, level, k.get("typ_pers").toString()) ? "none" : null : "supprime";
			}
			if (access.endsWith("checkts") && !Engine.sameTs(old.get("dt_maj"), o.get("dt_maj"))) {
				return "modifie";
			}
		} else if (access.equals("insert") && old != null) {
			return "duplicate";
		}
		if (access.startsWith("delete")) {
			if (level.equals("Tbpers_001")) {
				for (String l : PARENT.keySet()) {
					c.tx.remove(c.meta(l), k);
				}
			}
			c.tx.remove(m, k);
			return null;
		}
		JSONObject r = old == null ? new JSONObject() : Json.copy(old);
		for (String col : own(level)) {
			if (o.get(col) != null && !(o.get(col) instanceof Map) && !(o.get(col) instanceof List)) {
				Json.put(r, col, Json.str(o.get(col)));
			}
		}
		r.putAll(k);
		c.tx.put(m, r, c.user);
		return null;
	}

	/**
	 * OfclInsert: creates a client (typ_pers CLI) or a candidate with its three rows; a blank
	 * number gets the last number of that type plus one. The number goes back in ident.
	 */
	static Object ofclInsert(Ctx c, Item it) {
		JSONObject o = Json.copy(it.objet);
		String typ = it.get("typ_pers").trim();
		String no = it.get("no_pers").trim();
		if (no.isEmpty()) {
			long last = 0;
			for (JSONObject p : c.where("Tbpers_001", "typ_pers", typ)) {
				try {
					last = Math.max(last, Long.parseLong(Json.str(p.get("no_pers")).trim()));
				} catch (NumberFormatException e) {
					// not a number: not counted
				}
			}
			no = String.valueOf(last + 1);
		}
		no = "0".repeat(Math.max(0, 7 - no.length())) + no;
		Json.put(o, "no_pers", no);
		Json.put(o, "typ_pers", typ);
		for (String l : new String[] { "Tbpers_001", "Tbpers_020_phys", typ.equals("CLI") ? "Tbpers_021_cli" : "Tbpers_022_cand" }) {
			Object r = write(c, l, "insert", o);
			if (r != null) {
				return r;
			}
		}
		c.ident = no;
		return null;
	}

	/** The clients a user may see, with the client's names. */
	static List<JSONObject> accutil(Ctx c, String user) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : c.where("Tbpers_000_accutil", "utilisateur", user)) {
			JSONObject r = c.out(a);
			JSONObject p = person(c, "Tbpers_021_cli", Json.obj("typ_pers", "CLI", "no_pers", a.get("no_pers")));
			if (p != null) {
				Json.put(r, "nom", p.get("nom"));
				Json.put(r, "prenom", p.get("prenom"));
			}
			l.add(r);
		}
		return l;
	}

	/** The next (or previous) user having clients, in code order, with its clients. */
	static Object f3f15Il03(Ctx c, Item it) {
		String u = it.get("utilisateur").trim();
		boolean next = !"prev".equals(it.get("sens"));
		String found = null;
		for (JSONObject r : c.rows("Tbpers_000_accutil")) {
			String x = Json.str(r.get("utilisateur")).trim();
			int cmp = x.compareTo(u);
			if (next && cmp > 0 && found == null || !next && cmp < 0) {
				found = x;
			}
		}
		return Json.obj("ltbpers_000_accutil", found == null ? List.of() : accutil(c, found));
	}
}
