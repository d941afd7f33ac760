// Stand-in for the program's missing server (not in the tree): what the screens of encrypted user notes, the change of their key and the template screens (issue 16) ask of it.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/**
 * Handlers and debranche_specifique hooks of encrypted user notes, the change of their key and the
 * template screens (issue 16).
 * <ul>
 * <li>Tbfiche_util (ILFU, IFFU, CRYP): the client encrypts title and text (jasypt, password = CDC
 * row 1); the server stores them as they come and never decrypts them. Another user's private
 * note (privee O) is never read back, except by select_all, which CRYP needs to re-encrypt every
 * note.</li>
 * <li>Tbsquelette (ILSQ, IFSQ): the rows of one client.</li>
 * </ul>
 */
final class Notes {

	private Notes() {
	}

	static void register() {
		Engine.on("Tbtable_content:select_02", (c, it) -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject r : c.rows("Tbtable_content")) {
				if (Json.str(r.get("table_id")).trim().equals(it.get("table_id").trim())
						&& like(Json.str(r.get("row_id")).trim(), it.get("row_id").trim())) {
					l.add(c.out(r));
				}
			}
			return l;
		});
		Engine.on("Tbfiche_util:select_01", Notes::notesOf);
		Engine.on("Tbfiche_util:select_02", Notes::notesOf);
		Engine.on("Tbfiche_util:select", (c, it) -> visible(c, Engine.generic(c, it)));
		Engine.on("Tbfiche_util:next", (c, it) -> step(c, it, true));
		Engine.on("Tbfiche_util:prev", (c, it) -> step(c, it, false));
		Engine.on("F3_F15_Ilfu:select", (c, it) -> {
			String u = nextKey(c, "Tbfiche_util", "util", it.get("util"), "next".equals(it.get("sens")), r -> visible(c, r) != null);
			return u == null ? null : Json.obj("ltbfiche_util", visibleNotes(c, u));
		});
		Engine.on("Tbsquelette:select_01", (c, it) -> squelettes(c, noPers(it.get("no_pers"))));
		for (String a : new String[] { "select", "next", "prev" }) {
			Engine.on("Tbsquelette:" + a, (c, it) -> solde(Engine.generic(c, padded(it))));
		}
		for (String a : new String[] { "insert", "update", "update_checkts", "delete", "delete_checkts" }) {
			Engine.on("Tbsquelette:" + a, (c, it) -> Engine.generic(c, padded(it)));
		}
		Engine.on("F3_F15_Ilsq:select", (c, it) -> {
			String p = nextKey(c, "Tbsquelette", "no_pers", noPers(it.get("no_pers")), "next".equals(it.get("sens")), r -> true);
			return p == null ? null : Json.obj("ltbsquelette", squelettes(c, p));
		});

		Engine.hook((c, trn, req) -> Json.obj("ltbutilisateur", c.out(c.rows("Tbutilisateur"))), "ILFU", "MLFU",
				"SLFU", "XLFU", "ZLFU");
		Engine.hook((c, trn, req) -> Json.obj("ltbutilisateur", c.out(c.rows("Tbutilisateur")), "ltbfiche_util",
				visibleNotes(c, null)), "IFFU", "MFFU", "SFFU");
		Engine.hook((c, trn, req) -> Json.obj("ltbtable_content", c.out(c.where("Tbtable_content", "table_id", "CDC",
				"row_id", "1"))), "CRYP");
		Engine.hook((c, trn, req) -> Json.obj("ltbpers_021_cli", clients(c), "ltbpays", c.out(c.rows("Tbpays"))),
				"ILSQ", "MLSQ", "SLSQ", "XLSQ", "ZLSQ", "ULSQ");
		Engine.hook((c, trn, req) -> Json.obj("ltbpays", c.out(c.rows("Tbpays"))), "IFSQ", "MFSQ", "SFSQ");
	}

	/** SQL LIKE with % and _ (case-insensitive). */
	static boolean like(String s, String pattern) {
		StringBuilder re = new StringBuilder();
		for (char ch : pattern.toCharArray()) {
			re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
		}
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(s).matches();
	}

	/** The row, unless it is another user's private note. */
	static Object visible(Ctx c, Object row) {
		if (!(row instanceof JSONObject)) {
			return row;
		}
		JSONObject r = (JSONObject) row;
		return Json.isO(r.get("privee")) && !Json.str(r.get("util")).trim().equals(c.user) ? null : r;
	}

	/** The visible notes of a user (all users when null). */
	static List<JSONObject> visibleNotes(Ctx c, String util) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : util == null ? c.rows("Tbfiche_util") : c.where("Tbfiche_util", "util", util)) {
			if (visible(c, r) != null) {
				l.add(c.out(r));
			}
		}
		return l;
	}

	/** select_01/02 {util, txt_flt?}: the user's visible notes, whose text is LIKE txt_flt when sent. */
	static Object notesOf(Ctx c, Item it) {
		String flt = it.get("txt_flt").trim();
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : visibleNotes(c, it.get("util").trim())) {
			if (flt.isEmpty() || like(Json.str(r.get("txt_fich")), flt)) {
				l.add(r);
			}
		}
		return l;
	}

	/** next / prev note in key order, skipping the notes the caller may not see. */
	static Object step(Ctx c, Item it, boolean next) {
		Meta m = c.meta("Tbfiche_util");
		JSONObject found = null;
		for (JSONObject r : c.rows("Tbfiche_util")) {
			int cmp = m.compareKeys(r, it.objet);
			if (visible(c, r) != null && (next ? cmp > 0 : cmp < 0)) {
				found = r;
				if (next) {
					break;
				}
			}
		}
		return found == null ? null : c.out(found);
	}

	/** The value of {@code col} after (or before) {@code from} among the rows that pass {@code ok}. */
	static String nextKey(Ctx c, String table, String col, String from, boolean next, java.util.function.Predicate<JSONObject> ok) {
		String best = null;
		for (JSONObject r : c.rows(table)) {
			String v = Json.str(r.get(col)).trim();
			int cmp = v.compareTo(from.trim());
			if (ok.test(r) && (next ? cmp > 0 : cmp < 0)
					&& (best == null || (next ? v.compareTo(best) < 0 : v.compareTo(best) > 0))) {
				best = v;
			}
		}
		return best;
	}

	/** no_pers as stored: 7 characters, zero-padded on the left (IFSQ sends it as typed, ILSQ padded). */
	static String noPers(String s) {
		String t = s.trim();
		return t.matches("[0-9]{1,6}") ? "0".repeat(7 - t.length()) + t : t;
	}

	static Item padded(Item it) {
		Json.put(it.objet, "no_pers", noPers(it.get("no_pers")));
		return it;
	}

	static List<JSONObject> squelettes(Ctx c, String noPers) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : c.where("Tbsquelette", "no_pers", noPers)) {
			l.add(solde(c.out(r)));
		}
		return l;
	}

	/** solde is a Numeric_3 the client reads without default: always present. */
	static JSONObject solde(Object row) {
		JSONObject r = (JSONObject) row;
		if (r != null && Json.blank(r.get("solde"))) {
			Json.put(r, "solde", "0");
		}
		return r;
	}

	/** The clients (Tbpers_021_cli) with their person columns (Tbpers_001, Tbpers_020_phys) filled in. */
	static List<JSONObject> clients(Ctx c) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : c.rows("Tbpers_021_cli")) {
			l.add(client(c, r));
		}
		return l;
	}

	static JSONObject client(Ctx c, JSONObject cli) {
		JSONObject o = new JSONObject();
		for (String t : new String[] { "Tbpers_001", "Tbpers_020_phys" }) {
			JSONObject p = c.row(t, "no_pers", cli.get("no_pers"), "typ_pers", cli.get("typ_pers"));
			if (p != null) {
				o.putAll(p);
			}
		}
		for (Object k : cli.keySet()) {
			if (!Json.blank(cli.get(k)) || o.get(k) == null) {
				Json.put(o, (String) k, cli.get(k));
			}
		}
		return c.out(o);
	}
}
