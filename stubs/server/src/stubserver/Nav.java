// Stand-in for the program's missing server (not in the tree): what the screens of transactions, branches, screen labels, messages and help texts (issue 5) ask of it.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/**
 * Handlers and debranche_specifique hooks of transactions, branches, screen labels, messages and
 * help texts (issue 5). Plain reads and writes (Tbtransaction, Tbmessage, Tbhelp, Tblabel_ecran,
 * Tbdebranch) go to the generic engine.
 */
final class Nav {

	private Nav() {
	}

	static void register() {
		// ILDB: every branch rule with the labels of its source and destination
		Engine.on("Tbdebranch:select_03", (c, it) -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject r : c.rows("Tbdebranch")) {
				l.add(Json.put(Json.put(c.out(r), "lib_src", lib(c, r.get("tran_src"))), "lib_dest", lib(c, r.get("tran_dest"))));
			}
			return l;
		});
		// IL06: the labels of one transaction and version (01), or all of them (03, ZL06/XL06)
		Engine.on("Tblabel_ecran:select_01", (c, it) -> c.out(c.where("Tblabel_ecran", "cd_tran", it.get("cd_tran"),
				"vers", it.get("vers"))));
		Engine.on("Tblabel_ecran:select_03", (c, it) -> c.out(c.rows("Tblabel_ecran")));
		Engine.on("F3_F15_Il06:select", Nav::f3f15Il06);
		// ILHP in I mode: one row per help text (its first sequence)
		Engine.on("Tbhelp:select_01", (c, it) -> c.out(helps(c)));
		Engine.on("TbhelpUsedBy:select_01", (c, it) -> {
			String id = it.get("help_id").trim();
			return c.where("Tbtransaction", "help_id", id).isEmpty() ? null
					: Json.obj("nomtable", "Tbtransaction", "help_id", id);
		});
		Engine.on("TbtransactionUsedBy:select_01", Nav::transactionUsedBy);

		Engine.hook((c, trn, req) -> Json.obj("ltbhelp", c.out(helps(c))), "ILTR", "MLTR", "XLTR", "ZLTR", "IFHP",
				"MFHP", "SFHP");
		Engine.hook((c, trn, req) -> Json.obj("ltblabel_ecran", c.out(labelSets(c))), "IL06", "ML06", "SL06", "XL06",
				"ZL06");
	}

	private static String lib(Ctx c, Object cdTran) {
		JSONObject t = c.row("Tbtransaction", "cd_tran", cdTran);
		return t == null ? "" : Json.str(c.out(t).get("lib_lng_usr"));
	}

	/** The first row of each help id. */
	private static List<JSONObject> helps(Ctx c) {
		Map<String, JSONObject> m = new LinkedHashMap<>();
		for (JSONObject r : c.rows("Tbhelp")) {
			m.putIfAbsent(Json.str(r.get("help_id")).trim(), r);
		}
		return new ArrayList<>(m.values());
	}

	/** The first label of each (transaction, version): the combos of IL06. */
	private static List<JSONObject> labelSets(Ctx c) {
		Map<String, JSONObject> m = new LinkedHashMap<>();
		for (JSONObject r : c.rows("Tblabel_ecran")) {
			m.putIfAbsent(Json.str(r.get("cd_tran")).trim() + "/" + Json.str(r.get("vers")).trim(), r);
		}
		return new ArrayList<>(m.values());
	}

	/** The labels of the (transaction, version) after or before {cd_tran, vers, ind: 999/0}; an empty list at the end. */
	static Object f3f15Il06(Ctx c, Item it) {
		Meta m = c.meta("Tblabel_ecran");
		boolean next = "next".equals(it.get("sens").trim());
		JSONObject found = null;
		for (JSONObject r : c.rows("Tblabel_ecran")) {
			int cmp = m.compareKeys(r, it.objet);
			if (next && cmp > 0) {
				found = r;
				break;
			} else if (!next && cmp < 0) {
				found = r;
			}
		}
		return Json.obj("ltblabel_ecran", found == null ? List.of()
				: c.out(c.where("Tblabel_ecran", "cd_tran", found.get("cd_tran"), "vers", found.get("vers"))));
	}

	/** The tables that still name a transaction about to be deleted, one row each. */
	static Object transactionUsedBy(Ctx c, Item it) {
		String t = it.get("cd_tran").trim();
		List<JSONObject> l = new ArrayList<>();
		Object[][] refs = { { "Tbacctrn", "tran" }, { "Tbaccsitetrn", "cd_tran" }, { "Tbdebranch", "tran_src" },
				{ "Tbdebranch", "tran_dest" }, { "Tblabel_ecran", "cd_tran" }, { "Tbutilisateur", "first_tran" } };
		for (Object[] ref : refs) {
			String table = (String) ref[0];
			if (!c.where(table, ref[1], t).isEmpty() && l.stream().noneMatch(r -> table.equals(r.get("nomtable")))) {
				l.add(Json.obj("nomtable", table, "cd_tran", t));
			}
		}
		return l;
	}
}
