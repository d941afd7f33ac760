// Stand-in for the program's missing server (not in the tree): what the screens of portfolio valuation and fortune history (issue 13) ask of it.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/**
 * Handlers and debranche_specifique hooks of portfolio valuation and fortune history (issue 13).
 * <p>
 * The valuation of a client at dt_est, in dev_est (SERVER.md §7), one detail line (type D) per
 * position of each account the client holds (Tbcpte_000_pouvoir), weighted by the holding rate
 * when tx_det is O:
 * <ul>
 * <li>E (cash): Σ Tbcpte_010_mvtesp.mnt_mvt dated ≤ dt_est, in the account's currency;</li>
 * <li>T (securities): per ISIN (dt_ouv = its first movement), Σ qte_mvt (sales, typ_mvt V*, count negative) dated ≤ dt_est × the
 * latest Tbcrsval ≤ dt_est, in the security's quotation currency; average cost (CMA) = bought
 * amount / bought quantity (with fees and taxes when typ_cma is N), latent gain = qte × (price −
 * CMA), realised gain = Σ sold qte × (sale price − CMA);</li>
 * <li>I (loans): −cap_rest_du of the loans opened ≤ dt_est and not yet due.</li>
 * </ul>
 * Currencies are converted through Tbtxchge of the place (place_fin): txchge = units of dev for one
 * unit of the place's currency (PLF.value_1, 1 for itself; as ILMT uses them: amount × rate(dev_est)
 * / rate(dev)), latest rate ≤ dt_est; a missing rate refuses the request. titres_especes N leaves out T and E lines, immo_et_prets N the I lines.
 */
final class Valuation {

	private Valuation() {
	}

	static void register() {
		Engine.on("JsonIvtl:select", (c, it) -> {
			Val v = value(c, it, it.get("no_pers"), it.get("dt_est"));
			JSONObject o = Json.obj("mnt_total", s(v.total), "lposition", v.lines);
			for (String k : new String[] { "typ_cma", "tri_niv2", "tri_niv3", "conso", "tx_det", "filtre" }) {
				Json.put(o, k, it.get(k));
			}
			return o;
		});
		Engine.on("F3_F15_Ivtl:select", (c, it) -> {
			boolean next = "next".equals(it.get("sens"));
			String from = Notes.noPers(it.get("no_pers"));
			String best = null;
			for (JSONObject p : c.rows("Tbcpte_000_pouvoir")) {
				String n = Json.str(p.get("no_pers")).trim();
				int cmp = n.compareTo(from);
				if ((next ? cmp > 0 : cmp < 0) && (best == null || (next ? n.compareTo(best) < 0 : n.compareTo(best) > 0))) {
					best = n;
				}
			}
			if (best == null) {
				return null;
			}
			Val v = value(c, it, best, it.get("dt_est"));
			return Json.obj("no_pers", best, "mnt_total", s(v.total), "lposition", v.lines);
		});
		Engine.on("JsonIvtlHfor:select", (c, it) -> {
			Val v = value(c, it, it.get("no_pers"), it.get("dt_hist"));
			return Json.obj("fortune", Json.obj("dt_hist", it.get("dt_hist"), "mnt_titres", s(v.sum.get("T")), "mnt_esp",
					s(v.sum.get("E")), "mnt_biens_immo", s(v.sum.get("I")), "mnt_total", s(v.total), "pmv_latt_mest",
					s(v.latent), "pmv_c_mest", s(v.realised)));
		});
		Engine.hook((c, trn, req) -> Json.obj("ltbpers_021_cli", Notes.clients(c)), "IVTL", "XVTL", "XVT2", "HFOR", "XFOR");
	}

	/** The lines and sums of one valuation. */
	static final class Val {
		final List<JSONObject> lines = new ArrayList<>();
		final Map<String, BigDecimal> sum = new LinkedHashMap<>(Map.of("T", BigDecimal.ZERO, "E", BigDecimal.ZERO, "I", BigDecimal.ZERO));
		BigDecimal total = BigDecimal.ZERO;
		BigDecimal latent = BigDecimal.ZERO;
		BigDecimal realised = BigDecimal.ZERO;
	}

	static String s(BigDecimal b) {
		return b.setScale(3, RoundingMode.HALF_EVEN).toPlainString();
	}

	static BigDecimal num(Object v) {
		String t = Json.str(v).trim();
		try {
			return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static String date(Object v) {
		String t = Json.str(v).trim().replace('.', '-');
		return t.length() > 10 ? t.substring(0, 10) : t;
	}

	/** Units of dev for one unit of the place's currency at that date. */
	static BigDecimal rate(Ctx c, String place, String placeDev, String dev, String dt) {
		if (dev.isEmpty() || dev.equals(placeDev)) {
			return BigDecimal.ONE;
		}
		JSONObject best = null;
		for (JSONObject r : c.where("Tbtxchge", "place_fin", place, "dev", dev)) {
			if (date(r.get("dttx_8")).compareTo(dt) <= 0 && (best == null || date(r.get("dttx_8")).compareTo(date(best.get("dttx_8"))) > 0)) {
				best = r;
			}
		}
		if (best == null || num(best.get("txchge")).signum() == 0) {
			throw new Engine.Refus("pas de taux de change " + dev + " à " + place + " au " + dt);
		}
		return num(best.get("txchge"));
	}

	static Val value(Ctx c, Item it, String noPers, String dtEst) {
		String no = Notes.noPers(noPers);
		String dt = date(dtEst).isEmpty() ? c.today : date(dtEst);
		String place = it.get("place_fin").trim().isEmpty() ? "PARIS" : it.get("place_fin").trim();
		JSONObject plf = c.row("Tbtable_content", "table_id", "PLF", "row_id", place);
		String placeDev = plf == null ? "EUR" : Json.str(plf.get("value_1")).trim();
		String devEst = it.get("dev_est").trim().isEmpty() ? placeDev : it.get("dev_est").trim();
		BigDecimal toEst = rate(c, place, placeDev, devEst, dt);
		boolean withTE = !"N".equalsIgnoreCase(it.get("titres_especes").trim());
		boolean withI = !"N".equalsIgnoreCase(it.get("immo_et_prets").trim());
		boolean net = "N".equalsIgnoreCase(it.get("typ_cma").trim());
		Val v = new Val();
		for (JSONObject p : c.where("Tbcpte_000_pouvoir", "no_pers", no)) {
			JSONObject acc = c.row("Tbcpte_001", "tnr_cpte", p.get("tnr_cpte"), "no_cpte", p.get("no_cpte"));
			if (acc == null) {
				continue;
			}
			long ouv = num(acc.get("dt_ouv_cpte")).longValue();
			if (ouv != 0 && ouv > Long.parseLong(dt.replace("-", ""))) {
				continue;
			}
			BigDecimal tx = Json.isO(it.get("tx_det")) ? num(p.get("tx_det")).movePointLeft(2) : BigDecimal.ONE;
			String accDev = Json.str(acc.get("dev")).trim();
			Object[] key = { "tnr_cpte", acc.get("tnr_cpte"), "no_cpte", acc.get("no_cpte") };
			if (withTE) {
				cash(c, v, acc, key, accDev, dt, tx, place, placeDev, toEst);
				securities(c, v, acc, key, accDev, dt, tx, place, placeDev, toEst, net);
			}
			if (withI) {
				for (JSONObject l : c.where("Tbcpte_012_pret", key)) {
					String ech = date(l.get("dt_ech"));
					if (date(l.get("dt_ouv")).compareTo(dt) > 0 || !ech.isEmpty() && !ech.equals("0") && ech.compareTo(dt) < 0) {
						continue;
					}
					String dev = Json.str(l.get("dev")).trim().isEmpty() ? accDev : Json.str(l.get("dev")).trim();
					BigDecimal amt = num(l.get("cap_rest_du")).negate().multiply(tx);
					JSONObject pos = line(acc, "I", Json.str(l.get("lib_abr_crypt")).isBlank() ? Json.str(l.get("lib_crypt")) : Json.str(l.get("lib_abr_crypt")), dev);
					Json.put(pos, "no_pret", Json.str(l.get("no_pret")));
					Json.put(pos, "n3_genr_tit_typ_cpt", Json.str(l.get("typ_enc")));
					Json.put(pos, "dt_ouv", date(l.get("dt_ouv")));
					add(v, pos, amt.multiply(toEst).divide(rate(c, place, placeDev, dev, dt), 6, RoundingMode.HALF_EVEN));
				}
			}
		}
		return v;
	}

	static void cash(Ctx c, Val v, JSONObject acc, Object[] key, String accDev, String dt, BigDecimal tx, String place,
			String placeDev, BigDecimal toEst) {
		BigDecimal sum = BigDecimal.ZERO;
		String last = "";
		boolean any = false;
		for (JSONObject m : c.where("Tbcpte_010_mvtesp", key)) {
			String d = date(m.get("dt_mvt"));
			if (d.compareTo(dt) <= 0) {
				sum = sum.add(num(m.get("mnt_mvt")));
				last = d.compareTo(last) > 0 ? d : last;
				any = true;
			}
		}
		if (!any) {
			return;
		}
		JSONObject pos = line(acc, "E", Json.str(acc.get("lib_abr_crypt")).isBlank() ? Json.str(acc.get("lib_crypt")) : Json.str(acc.get("lib_abr_crypt")), accDev);
		Json.put(pos, "dt_der_mvt", last);
		add(v, pos, sum.multiply(tx).multiply(toEst).divide(rate(c, place, placeDev, accDev, dt), 6, RoundingMode.HALF_EVEN));
	}

	static void securities(Ctx c, Val v, JSONObject acc, Object[] key, String accDev, String dt, BigDecimal tx, String place,
			String placeDev, BigDecimal toEst, boolean net) {
		Map<String, List<JSONObject>> byIsin = new LinkedHashMap<>();
		for (JSONObject m : c.where("Tbcpte_011_mvttit", key)) {
			if (date(m.get("dt_mvt")).compareTo(dt) <= 0) {
				byIsin.computeIfAbsent(Json.str(m.get("cd_isin")).trim(), k -> new ArrayList<>()).add(m);
			}
		}
		for (Map.Entry<String, List<JSONObject>> e : byIsin.entrySet()) {
			BigDecimal qte = BigDecimal.ZERO, boughtQ = BigDecimal.ZERO, boughtA = BigDecimal.ZERO, fra = BigDecimal.ZERO,
					tax = BigDecimal.ZERO;
			String last = "", first = "9";
			for (JSONObject m : e.getValue()) {
				BigDecimal q = num(m.get("qte_mvt")).abs();
				boolean sale = Json.str(m.get("typ_mvt")).trim().toUpperCase().startsWith("V") || num(m.get("qte_mvt")).signum() < 0;
				fra = fra.add(num(m.get("mnt_fra")));
				tax = tax.add(num(m.get("mnt_tax")));
				if (!sale) {
					boughtQ = boughtQ.add(q);
					boughtA = boughtA.add(q.multiply(num(m.get("crs_exec"))));
					if (net) {
						boughtA = boughtA.add(num(m.get("mnt_fra"))).add(num(m.get("mnt_tax")));
					}
				}
				qte = sale ? qte.subtract(q) : qte.add(q);
				String d = date(m.get("dt_mvt"));
				last = d.compareTo(last) > 0 ? d : last;
				first = d.compareTo(first) < 0 ? d : first;
			}
			BigDecimal cma = boughtQ.signum() == 0 ? BigDecimal.ZERO : boughtA.divide(boughtQ, 6, RoundingMode.HALF_EVEN);
			BigDecimal realised = BigDecimal.ZERO;
			for (JSONObject m : e.getValue()) {
				if (Json.str(m.get("typ_mvt")).trim().toUpperCase().startsWith("V") || num(m.get("qte_mvt")).signum() < 0) {
					realised = realised.add(num(m.get("qte_mvt")).abs().multiply(num(m.get("crs_exec")).subtract(cma)));
				}
			}
			JSONObject val = null;
			for (JSONObject r : c.rows("Tbvaleur")) {
				if (Json.str(r.get("cd_isin")).trim().equals(e.getKey())) {
					val = r;
				}
			}
			JSONObject crs = null;
			for (JSONObject r : c.rows("Tbcrsval")) {
				String d = date(r.get("dtcrs_8"));
				if (Json.str(r.get("isin")).trim().equals(e.getKey()) && d.compareTo(dt) <= 0 && (crs == null
						|| (d + Json.str(r.get("hr_crs"))).compareTo(date(crs.get("dtcrs_8")) + Json.str(crs.get("hr_crs"))) > 0)) {
					crs = r;
				}
			}
			String dev = val == null || Json.blank(val.get("dev_quot")) ? accDev : Json.str(val.get("dev_quot")).trim();
			BigDecimal price = crs == null ? cma : num(crs.get("crs"));
			BigDecimal fx = toEst.divide(rate(c, place, placeDev, dev, dt), 9, RoundingMode.HALF_EVEN);
			String lib = val == null ? e.getKey() : Json.blank(val.get("lib_c")) ? Json.str(val.get("lib")) : Json.str(val.get("lib_c"));
			JSONObject pos = line(acc, "T", lib, dev);
			BigDecimal latent = qte.multiply(price.subtract(cma)).multiply(tx);
			Json.put(pos, "cd_isin", e.getKey());
			Json.put(pos, "n3_genr_tit_typ_cpt", val == null ? "" : Json.str(val.get("genr_tit")));
			Json.put(pos, "qte", qte.multiply(tx).setScale(6, RoundingMode.HALF_EVEN).toPlainString());
			Json.put(pos, "crs", s(price));
			Json.put(pos, "cma", s(cma));
			Json.put(pos, "dtcrs_8", crs == null ? "0" : date(crs.get("dtcrs_8")));
			Json.put(pos, "n4_abs_crs", crs == null ? "O" : "N");
			Json.put(pos, "dt_der_mvt", last);
			Json.put(pos, "dt_ouv", first); // the position's opening: the client compares it with the last movement and the price date
			Json.put(pos, "pmv_latt", s(latent));
			Json.put(pos, "pmv_latt_mest", s(latent.multiply(fx)));
			Json.put(pos, "pmv_c", s(realised.multiply(tx)));
			Json.put(pos, "pmv_c_mest", s(realised.multiply(tx).multiply(fx)));
			Json.put(pos, "mnt_fra", s(fra.multiply(tx)));
			Json.put(pos, "mnt_fra_mest", s(fra.multiply(tx).multiply(fx)));
			Json.put(pos, "mnt_tax", s(tax.multiply(tx)));
			Json.put(pos, "mnt_tax_mest", s(tax.multiply(tx).multiply(fx)));
			v.latent = v.latent.add(latent.multiply(fx));
			v.realised = v.realised.add(realised.multiply(tx).multiply(fx));
			add(v, pos, qte.multiply(price).multiply(tx).multiply(fx));
		}
	}

	/** A detail line with every numeric field at 0 and the account's columns. */
	static JSONObject line(JSONObject acc, String tei, String lib, String dev) {
		JSONObject p = Json.obj("b_lib", lib.trim(), "a_b_dev_pos", dev, "n1_t_e_i", tei + lib.trim(), "a_d_typ_lgn_a_b_c_d", "D",
				"tnr_cpte", Json.str(acc.get("tnr_cpte")), "no_cpte", Json.str(acc.get("no_cpte")), "typ_cpte",
				Json.str(acc.get("typ_cpte")), "cd_isin", "", "no_pret", "", "n3_genr_tit_typ_cpt", Json.str(acc.get("typ_cpte")),
				"n4_abs_crs", "", "dtcrs_8", "0", "dt_ouv", "0", "dt_der_mvt", "0");
		for (String k : new String[] { "b_mnt_est", "pmv_latt", "pmv_latt_mest", "pmv_c", "pmv_c_mest", "mnt_fra", "mnt_fra_mest",
				"mnt_tax", "mnt_tax_mest", "crs", "cma" }) {
			Json.put(p, k, "0.000");
		}
		Json.put(p, "qte", "0.000000");
		long ouv = num(acc.get("dt_ouv_cpte")).longValue();
		long clo = num(acc.get("dt_clo")).longValue();
		Json.put(p, "dt_ouv", ouv == 0 ? "0" : ymd(ouv));
		Json.put(p, "dt_clo_cpte", clo == 0 ? "0" : ymd(clo));
		return p;
	}

	static String ymd(long d) {
		String t = String.valueOf(d);
		return t.length() == 8 ? t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6) : "0";
	}

	static void add(Val v, JSONObject pos, BigDecimal mntEst) {
		Json.put(pos, "b_mnt_est", s(mntEst));
		String t = Json.str(pos.get("n1_t_e_i")).substring(0, 1);
		v.sum.put(t, v.sum.get(t).add(mntEst));
		v.total = v.total.add(mntEst);
		v.lines.add(pos);
	}
}
