// Stand-in for the program's missing server (not in the tree): what the screens of the parameter tables and their descriptions (issue 8) ask of it.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/**
 * Handlers and debranche_specifique hooks of the parameter tables and their descriptions (issue 8).
 * <p>
 * Tbtable is the catalogue; the rows of a table live in Tbtable_content, or in the specific store
 * Tbtable_content_s when its Tbtable.specif is O (rows read from it carry specif O). Tbtable_desc
 * describes the zones of a table's rows: filtre is a prefix of the row_id the zones apply to (the
 * longest matching filtre wins; "" applies to every row).
 */
final class Tables {

	static final String TC = "Tbtable_content";
	static final String TCS = "Tbtable_content_s";
	static final String TD = "Tbtable_desc";

	private Tables() {
	}

	static void register() {
		Engine.on("Tbtable:select_01", (c, it) -> c.out(c.rows("Tbtable")));
		// maj_autr is not editable on screen: a new table may be updated unless the column says N
		Engine.on("Tbtable:insert", (c, it) -> {
			if (Json.blank(it.get("maj_autr"))) {
				Json.put(it.objet, "maj_autr", "O");
			}
			return Engine.generic(c, it);
		});
		Engine.on("TbtableUsedBy:select_01", (c, it) -> usedBy(c, it.get("table_id"), TC, TCS, TD));
		Engine.on("TbtableUsedBy:select_02", (c, it) -> usedBy(c, it.get("table_id"), TC));
		Engine.on("TbtableUsedBy:select_03", (c, it) -> usedBy(c, it.get("table_id"), TCS));
		Engine.on("Tbtable_content:select", (c, it) -> content(c, it.get("table_id"), it.get("row_id")));
		Engine.on("Tbtable_content:select_02", (c, it) -> {
			String like = java.util.regex.Pattern.quote(it.get("row_id").trim()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject r : all(c)) {
				if (Json.str(r.get("table_id")).trim().equals(it.get("table_id").trim())
						&& Json.str(r.get("row_id")).trim().matches(like)) {
					l.add(r);
				}
			}
			return l;
		});
		Engine.on("Tbtable_content:select_03", (c, it) -> all(c));
		Engine.on("Tbtable_content:select_all", (c, it) -> all(c));
		Engine.on("Tbtable_desc:select_01", (c, it) -> c.out(c.where(TD, "table_id", it.get("table_id"), "filtre",
				it.get("filtre"))));
		Engine.on("JsonIftb:select", (c, it) -> iftb(c, it, row(c, it.get("table_id"), it.get("row_id"))));
		Engine.on("JsonIftb:next", (c, it) -> iftb(c, it, nextPrev(c, it, true)));
		Engine.on("JsonIftb:prev", (c, it) -> iftb(c, it, nextPrev(c, it, false)));
		Engine.hook((c, trn, req) -> Json.obj("ltbtable", c.out(c.rows("Tbtable"))), "ILTB", "MLTB", "XLTB", "ZLTB",
				"ULTB", "ILTD", "MLTD", "XLTD", "ZLTD", "IFTD", "MFTD", "SFTD");
		Engine.hook((c, trn, req) -> Json.obj("ltbtable", c.out(c.rows("Tbtable")), "ltbtable_content", all(c)),
				"IFTB", "MFTB", "SFTB");
	}

	/** One {nomtable, table_id} per table among {@code tables} that references the table. */
	static List<JSONObject> usedBy(Ctx c, String id, String... tables) {
		List<JSONObject> l = new ArrayList<>();
		for (String t : tables) {
			if (!c.where(t, "table_id", id).isEmpty() || t.equals(TD) && !c.where(TD, "tb", id).isEmpty()) {
				l.add(Json.obj("nomtable", t, "table_id", id.trim()));
			}
		}
		return l;
	}

	static boolean specif(Ctx c, String tableId) {
		JSONObject t = c.row("Tbtable", "table_id", tableId);
		return t != null && Json.isO(t.get("specif"));
	}

	/** Every row of both stores, the specific ones marked specif O. */
	static List<JSONObject> all(Ctx c) {
		List<JSONObject> l = c.out(c.rows(TC));
		for (JSONObject r : c.rows(TCS)) {
			l.add(Json.put(c.out(r), "specif", "O"));
		}
		return l;
	}

	/** The stored row of that key in the table's store, or null. */
	static JSONObject row(Ctx c, String tableId, String rowId) {
		return c.row(specif(c, tableId) ? TCS : TC, "table_id", tableId, "row_id", rowId);
	}

	/** select by key: the common store, then the specific one. */
	static JSONObject content(Ctx c, String tableId, String rowId) {
		JSONObject r = c.row(TC, "table_id", tableId, "row_id", rowId);
		if (r != null) {
			return c.out(r);
		}
		r = c.row(TCS, "table_id", tableId, "row_id", rowId);
		return r == null ? null : Json.put(c.out(r), "specif", "O");
	}

	/**
	 * The row after (before) the sent key in row_id order, within the same table (the screen keeps
	 * the table it checked the key with).
	 */
	static JSONObject nextPrev(Ctx c, Item it, boolean next) {
		List<JSONObject> l = new ArrayList<>(c.where(specif(c, it.get("table_id")) ? TCS : TC, "table_id", it.get("table_id")));
		Meta m = c.meta(TC);
		l.sort(m.order);
		JSONObject found = null;
		for (JSONObject r : l) {
			int d = m.compareKeys(r, it.objet);
			if (next && d > 0) {
				return r;
			} else if (!next && d < 0) {
				found = r;
			}
		}
		return found;
	}

	/**
	 * {ltbtable_desc, tbtable_content}: the zones that describe the row (desc O), or one zone of 20
	 * positions per value (desc N); the content is null when the row is missing.
	 */
	static JSONObject iftb(Ctx c, Item it, JSONObject content) {
		String tableId = content == null ? it.get("table_id").trim() : Json.str(content.get("table_id")).trim();
		String rowId = content == null ? it.get("row_id").trim() : Json.str(content.get("row_id")).trim();
		List<JSONObject> desc = new ArrayList<>();
		if ("N".equalsIgnoreCase(it.get("desc").trim())) {
			for (int i = 1; i <= 5; i++) {
				desc.add(Json.obj("table_id", tableId, "filtre", "", "no_seq", String.valueOf(i), "no_ligne", String.valueOf(i),
						"colonne", String.valueOf(i), "lib_fr", "valeur " + i, "lib_en", "value " + i, "lib_en_cd_trad", "T",
						"debut", "1", "longueur", "20", "type_don", "A", "obligatoire", "N", "tb", "", "cle_haute", "",
						"defaut", ""));
			}
		} else {
			String best = null;
			for (JSONObject d : c.where(TD, "table_id", tableId)) {
				String f = Json.str(d.get("filtre")).trim();
				if (rowId.startsWith(f) && (best == null || f.length() > best.length())) {
					best = f;
				}
			}
			if (best != null) {
				desc = c.out(c.where(TD, "table_id", tableId, "filtre", best));
			}
		}
		JSONObject o = Json.obj("ltbtable_desc", desc);
		o.put("tbtable_content", content == null ? null : c.out(content));
		return o;
	}
}
