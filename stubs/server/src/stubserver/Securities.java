// Stand-in for the program's missing server (not in the tree): what the screens of securities, their prices and recommendations, the price downloads and the chart (issue 12) ask of it.
package stubserver;

import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/** Handlers and debranche_specifique hooks of securities, their prices and recommendations, the price downloads and the chart (issue 12). */
final class Securities {

	/** Tbvaleur_reco.reco_emtr (table 008 ILVR0x) → the JsonListeVal columns of its latest recommendation. */
	static final Map<String, String[]> EMETTEURS = Map.of("I", new String[] { "reco_investir", "obj_investir" },
			"H", new String[] { "reco_hsbc", "obj_hsbc" }, "K", new String[] { "reco_ibkr", "obj_ibkr" },
			"A", new String[] { "reco_autr", "obj_autr" }, "P", new String[] { "", "obj_grb" });

	private Securities() {
	}

	static void register() {
		Engine.on("JsonListeVal:select", (c, it) -> Json.obj("ltbvaleur", listeVal(c, it)));
		Engine.on("TbvaleurUsedBy:select_01", Securities::usedBy);
		Engine.on("Tbcrsval:select_01", (c, it) -> c.out(quotes(c, it.get("isin"), it.get("dtdeb"), it.get("dtfin"), "")));
		Engine.on("Tbcrsval:select_04", (c, it) -> c.out(quotes(c, it.get("isin"), it.get("dtdeb"), it.get("dtfin"), it.get("type_crs"))));
		Engine.on("Tbcrsval:select_02", (c, it) -> {
			JSONObject q = latest(c, it.get("isin"), it.get("dtcrs_8"), it.get("hr_crs"));
			return q == null ? null : c.out(q);
		});
		Engine.on("Tbvaleur_reco:select_02", (c, it) -> c.out(recos(c, it.get("isin"), it.get("dtdeb"), it.get("dtfin"))));
		Engine.on("F3_F15_Ilcr:select", (c, it) -> f3f15(c, it, "Tbcrsval", "ltbcrsval",
				isin -> quotes(c, isin, it.get("dtdeb"), it.get("dtfin"), "")));
		Engine.on("F3_F15_Ilvr:select", (c, it) -> f3f15(c, it, "Tbvaleur_reco", "ltbvaleur_reco",
				isin -> recos(c, isin, it.get("dtdeb"), it.get("dtfin"))));
		Engine.on("Tbvaleur:next", (c, it) -> enrichi(c, (JSONObject) Engine.generic(c, it), it));
		Engine.on("Tbvaleur:prev", (c, it) -> enrichi(c, (JSONObject) Engine.generic(c, it), it));
		Engine.on("Tbtxchge:select_03", Securities::derniersTaux);
		Engine.on("JsGetc:select", Securities::getc);
		Engine.on("JsGetT:select", Securities::gett);
		Engine.hook((c, trn, req) -> Json.obj("ltbvaleur", listeVal(c, null)), "GRAF", "ILCR", "MLCR", "SLCR", "XLCR",
				"ZLCR", "ULCR", "ILVR", "MLVR", "SLVR", "XLVR", "ZLVR");
	}

	/** Date and time of a quote as one comparable string "yyyy-MM-dd hhmm". */
	static String moment(Map<?, ?> q) {
		return Json.str(q.get("dtcrs_8")).trim() + String.format(" %04d", num(q.get("hr_crs")).intValue());
	}

	static BigDecimal num(Object v) {
		try {
			return new BigDecimal(Json.str(v).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static String str(BigDecimal b) {
		b = b.stripTrailingZeros();
		return (b.scale() < 0 ? b.setScale(0) : b).toPlainString();
	}

	/** The quotes of an ISIN dated in [dtdeb, dtfin] (bounds optional), of one type when given, in key order. */
	static List<JSONObject> quotes(Ctx c, String isin, String dtdeb, String dtfin, String type) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject q : c.where("Tbcrsval", "isin", isin)) {
			String d = Json.str(q.get("dtcrs_8")).trim();
			if ((dtdeb.isBlank() || d.compareTo(dtdeb.trim()) >= 0) && (dtfin.isBlank() || d.compareTo(dtfin.trim()) <= 0)
					&& (type.isBlank() || type.trim().equals(Json.str(q.get("type_crs")).trim()))) {
				l.add(q);
			}
		}
		return l;
	}

	/** The latest quote of an ISIN at or before (dt, hr); no limit when dt is blank. */
	static JSONObject latest(Ctx c, String isin, String dt, String hr) {
		String lim = dt.isBlank() ? "9999" : dt.trim() + String.format(" %04d", num(hr.isBlank() ? "2359" : hr).intValue());
		return quotes(c, isin, "", "", "").stream().filter(q -> moment(q).compareTo(lim) <= 0)
				.max(Comparator.comparing(Securities::moment)).orElse(null);
	}

	static List<JSONObject> recos(Ctx c, String isin, String dtdeb, String dtfin) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : c.where("Tbvaleur_reco", "isin", isin)) {
			String d = Json.str(r.get("dtreco_8")).trim();
			if ((dtdeb.isBlank() || d.compareTo(dtdeb.trim()) >= 0) && (dtfin.isBlank() || d.compareTo(dtfin.trim()) <= 0)) {
				l.add(r);
			}
		}
		return l;
	}

	/**
	 * JsonListeVal: every security ordered by cd_isin ({}), or the one asked ({cd_isin, hr_crs,
	 * dtcrs_8}), each with its latest quote at or before that moment, its start-of-year quote,
	 * the quantity held, the open orders and the latest recommendation of each issuer.
	 */
	static List<JSONObject> listeVal(Ctx c, Item it) {
		String isin = it == null ? "" : it.get("cd_isin").trim();
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject v : c.rows("Tbvaleur")) {
			if (isin.isEmpty() || isin.equals(Json.str(v.get("cd_isin")).trim())) {
				l.add(enrichi(c, v, it));
			}
		}
		l.sort(Comparator.comparing(v -> Json.str(v.get("cd_isin")).trim()));
		return l;
	}

	/** A security for the client: its row, with every numeric field present (SERVER.md §7). */
	static JSONObject enrichi(Ctx c, JSONObject v, Item it) {
		if (v == null) {
			return null;
		}
		JSONObject o = c.out(v);
		String isin = Json.str(v.get("cd_isin")).trim();
		JSONObject q = latest(c, isin, it == null ? "" : it.get("dtcrs_8"), it == null ? "" : it.get("hr_crs"));
		Json.put(o, "crs", q == null ? "0" : Json.str(q.get("crs")));
		Json.put(o, "type_crs", q == null ? "" : Json.str(q.get("type_crs")));
		Json.put(o, "dtcrs_8", q == null ? "0" : Json.str(q.get("dtcrs_8")));
		Json.put(o, "hr_crs", q == null ? "0" : Json.str(q.get("hr_crs")));
		// the start price: the last quote of the year before the latest quote's year
		JSONObject deb = q == null ? null : latest(c, isin, (Integer.parseInt(moment(q).substring(0, 4)) - 1) + "-12-31", "2359");
		Json.put(o, "crs_deb", deb == null ? "0" : Json.str(deb.get("crs")));
		Json.put(o, "crs_deb_dt", deb == null ? "0" : Json.str(deb.get("dtcrs_8")));
		Json.put(o, "crs_deb_hr", deb == null ? "0" : Json.str(deb.get("hr_crs")));
		BigDecimal somme = BigDecimal.ZERO;
		BigDecimal oen = BigDecimal.ZERO;
		BigDecimal oso = BigDecimal.ZERO;
		BigDecimal maxOen = BigDecimal.ZERO;
		BigDecimal minOso = BigDecimal.ZERO;
		for (JSONObject m : c.where("Tbcpte_011_mvttit", "cd_isin", isin)) {
			BigDecimal qte = num(m.get("qte_mvt"));
			BigDecimal px = num(m.get("crs_exec"));
			switch (Json.str(m.get("typ_mvt")).trim()) {
				case "OEN":
					oen = oen.add(qte.abs().multiply(px));
					maxOen = maxOen.max(px);
					break;
				case "OSO":
					oso = oso.add(qte.abs().multiply(px));
					minOso = minOso.signum() == 0 ? px : minOso.min(px);
					break;
				default:
					somme = somme.add(qte);
			}
		}
		Json.put(o, "somme", str(somme));
		Json.put(o, "mnt_oen", str(oen));
		Json.put(o, "mnt_oso", str(oso));
		Json.put(o, "max_crs_oen", str(maxOen));
		Json.put(o, "min_crs_oso", str(minOso));
		Map<String, JSONObject> derniere = new LinkedHashMap<>();
		for (JSONObject r : c.where("Tbvaleur_reco", "isin", isin)) {
			String e = Json.str(r.get("reco_emtr")).trim();
			if (!derniere.containsKey(e) || Json.str(r.get("dtreco_8")).compareTo(Json.str(derniere.get(e).get("dtreco_8"))) >= 0) {
				derniere.put(e, r);
			}
		}
		for (Map.Entry<String, String[]> e : EMETTEURS.entrySet()) {
			JSONObject r = derniere.get(e.getKey());
			if (!e.getValue()[0].isEmpty()) {
				Json.put(o, e.getValue()[0], r == null ? "" : Json.str(r.get("reco")));
			}
			Json.put(o, e.getValue()[1], r == null ? "0" : str(num(r.get("objectif"))));
		}
		return o;
	}

	/** TbvaleurUsedBy select_01: one row per table that still refers to the security. */
	static Object usedBy(Ctx c, Item it) {
		String isin = it.get("cd_isin").trim();
		List<JSONObject> l = new ArrayList<>();
		String[][] refs = { { "Tbcrsval", "isin" }, { "Tbcpte_011_mvttit", "cd_isin" }, { "Tbvaleur_reco", "isin" },
				{ "Tbprev", "isin" } };
		for (String[] r : refs) {
			if (!c.where(r[0], r[1], isin).isEmpty()) {
				l.add(Json.obj("nomtable", r[0], "cd_isin", it.get("cd_isin")));
			}
		}
		return l;
	}

	interface Lignes {
		List<JSONObject> of(String isin);
	}

	/** F3/F15: the next or previous ISIN (sens) having rows in the table, with those rows. */
	static Object f3f15(Ctx c, Item it, String table, String liste, Lignes lignes) {
		String cur = it.get("isin").trim();
		boolean next = !"prev".equalsIgnoreCase(it.get("sens").trim());
		String found = null;
		for (JSONObject r : c.rows(table)) {
			String i = Json.str(r.get("isin")).trim();
			if (lignes.of(i).isEmpty() || (next ? i.compareTo(cur) <= 0 : i.compareTo(cur) >= 0)) {
				continue;
			}
			if (found == null || (next ? i.compareTo(found) < 0 : i.compareTo(found) > 0)) {
				found = i;
			}
		}
		return found == null ? null : Json.obj("isin", found, liste, c.out(lignes.of(found)));
	}

	/** Tbtxchge select_03: the latest rate of each (place_fin, dev). */
	static Object derniersTaux(Ctx c, Item it) {
		Map<String, JSONObject> m = new LinkedHashMap<>();
		for (JSONObject r : c.rows("Tbtxchge")) {
			m.put(Json.str(r.get("place_fin")).trim() + "/" + Json.str(r.get("dev")).trim(), r);
		}
		return c.out(m.values());
	}

	/**
	 * JsGetc: old = the stored quotes of the range; new = the closes read from the security's price
	 * address when it is a local file (CSV lines "yyyy-MM-dd;close[;open;high;low;volume]", ',' also
	 * accepted). The stand-in has no internet: any other address brings nothing new.
	 */
	static Object getc(Ctx c, Item it) throws Exception {
		String isin = it.get("isin").trim();
		String deb = it.get("dtdeb").trim();
		String fin = it.get("dtfin").trim();
		List<JSONObject> nouveaux = new ArrayList<>();
		for (String[] f : csv(it.get("url_crs").trim())) {
			if (f[0].compareTo(deb) >= 0 && f[0].compareTo(fin) <= 0 && f.length > 1) {
				JSONObject q = Json.obj("isin", isin, "dtcrs_8", f[0], "hr_crs", "2359", "type_crs", "C", "crs", f[1]);
				String[] autres = { "ouv", "high", "low", "volume" };
				for (int i = 0; i < autres.length; i++) {
					Json.put(q, autres[i], f.length > i + 2 ? f[i + 2] : "0");
				}
				nouveaux.add(q);
			}
		}
		return Json.obj("old", Json.obj("ltbcrsval", c.out(quotes(c, isin, deb, fin, ""))), "new",
				Json.obj("ltbcrsval", nouveaux));
	}

	static List<String[]> csv(String adresse) {
		List<String[]> l = new ArrayList<>();
		try {
			Path p = adresse.startsWith("file:") ? Path.of(URI.create(adresse)) : Path.of(adresse);
			if (adresse.isEmpty() || !p.isAbsolute() || !Files.isRegularFile(p)) {
				return l;
			}
			for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s*[;,]\\s*");
				if (f[0].matches("\\d{4}-\\d{2}-\\d{2}")) {
					l.add(f);
				}
			}
		} catch (Exception e) {
			Engine.logger.info("adresse des cours illisible : " + adresse);
		}
		return l;
	}

	/**
	 * JsGetT: old = the stored rates of the range; new = the rates of the range read from the local
	 * file standing for the rate site, {@code <data>/sources/taux/<place_fin>_<dev>.csv} (lines
	 * "yyyy-MM-dd;rate", as GETC's). The stand-in has no internet: without that file nothing is new.
	 */
	static Object gett(Ctx c, Item it) {
		String deb = it.get("dtdeb").trim();
		String fin = it.get("dtfin").trim();
		List<JSONObject> old = new ArrayList<>();
		for (JSONObject r : c.where("Tbtxchge", "dev", it.get("isin"), "place_fin", it.get("place_fin"))) {
			String d = Json.str(r.get("dttx_8")).trim();
			if (d.compareTo(deb) >= 0 && d.compareTo(fin) <= 0) {
				old.add(c.out(r));
			}
		}
		List<JSONObject> nouveaux = new ArrayList<>();
		Path f = c.srv.dataDir().toAbsolutePath().resolve("sources").resolve("taux")
				.resolve(it.get("place_fin").trim() + "_" + it.get("isin").trim() + ".csv");
		for (String[] t : csv(f.toString())) {
			if (t[0].compareTo(deb) >= 0 && t[0].compareTo(fin) <= 0 && t.length > 1) {
				nouveaux.add(Json.obj("place_fin", it.get("place_fin").trim(), "dev", it.get("isin").trim(), "dttx_8", t[0], "txchge", t[1]));
			}
		}
		return Json.obj("old", Json.obj("ltbtxchge", old), "new", Json.obj("ltbtxchge", nouveaux));
	}
}
