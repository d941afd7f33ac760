// Stand-in for the program's missing server (not in the tree): what the screens of sites, countries, account keepers and exchange rates (issue 7) ask of it.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;

/** Handlers and debranche_specifique hooks of sites, countries, account keepers and exchange rates (issue 7). */
final class Reference {

	private Reference() {
	}

	static void register() {
		// delete guards (SERVER.md §8): one row {nomtable, key} per table still using the key
		Engine.on("TbpaysUsedBy:select_01", (c, it) -> usedBy(c, "no_pays", it.get("no_pays"), "Tbsite", "pays",
				"Tbsite", "tel_1_pays", "Tbsite", "tel_2_pays", "Tbpers_001", "pays", "Tbpers_001", "tel_1_pays",
				"Tbcpte_000_tnr", "pays", "Tbsquelette", "pays"));
		Engine.on("TbsiteUsedBy:select_01", (c, it) -> usedBy(c, "no_site", it.get("no_site"), "Tbaccsite", "site",
				"Tbaccsitetrn", "site", "Tbutilisateur", "first_site"));
		Engine.hook((c, trn, req) -> Json.obj("ltbpays", c.out(c.rows("Tbpays"))), "IL01", "ML01", "XL01", "ZL01",
				"ILTC", "MLTC", "XLTC", "ZLTC");
	}

	/** The tables (pairs table, column) where {@code val} is found, as rows {nomtable, keyCol: val}. */
	static List<JSONObject> usedBy(Ctx c, String keyCol, String val, String... tableCols) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i + 1 < tableCols.length; i += 2) {
			String t = tableCols[i];
			boolean dejaVu = l.stream().anyMatch(r -> t.equals(r.get("nomtable")));
			if (!dejaVu && !Json.blank(val) && !c.where(t, tableCols[i + 1], val).isEmpty()) {
				l.add(Json.obj("nomtable", t, keyCol, val.trim()));
			}
		}
		return l;
	}
}
