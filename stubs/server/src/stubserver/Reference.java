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
		// the rates of a pair (place_fin, dev), oldest first (ILTX shows them the other way round)
		Engine.on("Tbtxchge:select_01", (c, it) -> c.out(c.where("Tbtxchge", "place_fin", it.get("place_fin"), "dev",
				it.get("dev"))));
		Engine.on("F3_F15_Iltx:select", Reference::pairVoisine);
	}

	/** F3/F15 of ILTX: all the rates of the next (sens next) or previous pair (place_fin, dev). */
	static Object pairVoisine(Ctx c, Engine.Item it) {
		String cle = it.get("place_fin").trim() + "\u0000" + it.get("dev").trim();
		boolean next = "next".equalsIgnoreCase(it.get("sens").trim());
		String trouvee = null;
		for (JSONObject r : c.rows("Tbtxchge")) {
			String k = Json.str(r.get("place_fin")).trim() + "\u0000" + Json.str(r.get("dev")).trim();
			int cmp = k.compareTo(cle);
			if (next && cmp > 0 && (trouvee == null || k.compareTo(trouvee) < 0)
					|| !next && cmp < 0 && (trouvee == null || k.compareTo(trouvee) > 0)) {
				trouvee = k;
			}
		}
		List<JSONObject> l = new ArrayList<>();
		if (trouvee != null) {
			String[] pf = trouvee.split("\u0000", -1);
			l = c.out(c.where("Tbtxchge", "place_fin", pf[0], "dev", pf[1]));
		}
		return Json.obj("ltbtxchge", l);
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
