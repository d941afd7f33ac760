// Stand-in for the program's missing server (not in the tree): what the screens of a client's accounts, holders, loans and a user's accounts (issue 10) ask of it.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/**
 * Handlers and debranche_specifique hooks of a client's accounts, holders, loans and a user's accounts (issue 10).
 * <p>
 * An account (Tbcpte_001) belongs to the clients that hold it (Tbcpte_000_pouvoir, with their
 * holding rates); a loan (Tbcpte_012_pret) to an account. The account rows the client writes carry
 * no client, so an account created in MLCP gets the client whose accounts this workstation last
 * listed as its holder at 100 %, to be shared out in MLPV.
 */
final class Accounts {

	/** base/mac/os → the client whose accounts that workstation last listed. */
	private static final Map<String, String> LISTED = new ConcurrentHashMap<>();

	private Accounts() {
	}

	static void register() {
		Engine.on("Tbcpte_001:select_01", (c, it) -> {
			LISTED.put(c.store.name + "/" + c.mac + "/" + c.os, it.get("no_pers").trim());
			return accounts(c, it.get("no_pers"));
		});
		Engine.on("Tbcpte_001:select_02", (c, it) -> accounts(c, it.get("no_pers")));
		Engine.on("Tbcpte_001:insert", Accounts::insertAccount);
		Engine.on("Tbcpte_001:delete_checkts", Accounts::deleteAccount);
		Engine.on("Tbcpte_001:delete", Accounts::deleteAccount);
		Engine.on("F3_F15_Ilcp:select", (c, it) -> nextClient(c, it, "ltbcpte_001", n -> accounts(c, n)));
		Engine.on("Tbcpte_000_pouvoir:select_01", (c, it) -> c.out(c.where("Tbcpte_000_pouvoir", "no_pers", it.get("no_pers"))));
		Engine.on("Tbcpte_000_pouvoir:select_02", (c, it) -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : c.where("Tbcpte_000_pouvoir", "tnr_cpte", it.get("tnr_cpte"), "no_cpte", it.get("no_cpte"))) {
				if (!Json.str(p.get("no_pers")).trim().equals(it.get("no_pers").trim())) {
					l.add(c.out(p));
				}
			}
			return l;
		});
		Engine.on("F3_F15_Ilpv:select", (c, it) -> nextClient(c, it, "ltbcpte_000_pouvoir",
				n -> c.out(c.where("Tbcpte_000_pouvoir", "no_pers", n))));
		Engine.on("Tbcpte_012_pret:select_01", (c, it) -> loans(c, it.get("no_pers"), null, it.get("dt_est")));
		Engine.on("Tbcpte_012_pret:select_02", (c, it) -> loans(c, it.get("no_pers"), it.objet, it.get("dt_est")));
		Engine.on("F3_F15_Ilpr:select", Accounts::f3f15Ilpr);
		Engine.on("Tbcpte_000_accutil:select_01", (c, it) -> accutil(c, it.get("utilisateur")));
		Engine.on("F3_F15_Il04:select", (c, it) -> {
			String u = it.get("utilisateur").trim();
			String found = null;
			for (JSONObject r : c.rows("Tbcpte_000_accutil")) {
				String x = Json.str(r.get("utilisateur")).trim();
				if ("prev".equals(it.get("sens")) ? x.compareTo(u) < 0 : x.compareTo(u) > 0 && found == null) {
					found = x;
				}
			}
			return Json.obj("ltbcpte_000_accutil", found == null ? List.of() : accutil(c, found));
		});
		Engine.hook((c, trn, req) -> Json.obj("ltbcpte_000_tnr", c.out(c.rows("Tbcpte_000_tnr")), "ltbpers_021_cli",
				c.out(Persons.persons(c, "Tbpers_021_cli")), "ltbsite", Start.sites(c, c.user), "ltbutilisateur",
				c.out(c.rows("Tbutilisateur"))), Persons.codes("LCP"));
		Engine.hook((c, trn, req) -> Json.obj("ltbpers_021_cli", c.out(Persons.persons(c, "Tbpers_021_cli")), "ltbcpte_001",
				c.out(c.rows("Tbcpte_001")), "ltbcpte_000_tnr", c.out(c.rows("Tbcpte_000_tnr"))), Persons.codes("LPV", "LEN"));
		Engine.hook((c, trn, req) -> Json.obj("ltbutilisateur", c.out(c.rows("Tbutilisateur")), "ltbcpte_001",
				c.out(c.rows("Tbcpte_001")), "ltbcpte_000_tnr", c.out(c.rows("Tbcpte_000_tnr"))), Persons.codes("L04"));
	}

	/** The accounts a client holds, each with et_pouv O. */
	static List<JSONObject> accounts(Ctx c, String noPers) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : c.where("Tbcpte_000_pouvoir", "no_pers", noPers)) {
			JSONObject a = c.row("Tbcpte_001", "tnr_cpte", p.get("tnr_cpte"), "no_cpte", p.get("no_cpte"));
			if (a != null) {
				l.add(Json.put(c.out(a), "et_pouv", "O"));
			}
		}
		return l;
	}

	static Object insertAccount(Ctx c, Item it) {
		Object r = Engine.generic(c, it);
		String cli = LISTED.get(c.store.name + "/" + c.mac + "/" + c.os);
		if (r == null && cli != null && !cli.isEmpty()
				&& c.where("Tbcpte_000_pouvoir", "tnr_cpte", it.get("tnr_cpte"), "no_cpte", it.get("no_cpte")).isEmpty()) {
			c.put("Tbcpte_000_pouvoir", Json.obj("no_pers", cli, "tnr_cpte", it.get("tnr_cpte").trim(), "no_cpte",
					it.get("no_cpte").trim(), "tx_det", "100"));
		}
		return r;
	}

	/** An account goes with its holders, loans and users' rights. */
	static Object deleteAccount(Ctx c, Item it) {
		Object r = Engine.generic(c, it);
		if (r == null) {
			for (String t : new String[] { "Tbcpte_000_pouvoir", "Tbcpte_012_pret", "Tbcpte_000_accutil" }) {
				for (JSONObject x : c.where(t, "tnr_cpte", it.get("tnr_cpte"), "no_cpte", it.get("no_cpte"))) {
					c.remove(t, x);
				}
			}
		}
		return r;
	}

	/** The next (sens next) or previous client, in number order, with a non-empty list. */
	static Object nextClient(Ctx c, Item it, String listKey, Function<String, List<JSONObject>> list) {
		String from = it.get("no_pers").trim();
		boolean prev = "prev".equals(it.get("sens"));
		TreeSet<String> clients = new TreeSet<>();
		for (JSONObject p : c.rows("Tbcpte_000_pouvoir")) {
			clients.add(Json.str(p.get("no_pers")).trim());
		}
		String n = prev ? clients.lower(from) : clients.higher(from);
		while (n != null && list.apply(n).isEmpty()) {
			n = prev ? clients.lower(n) : clients.higher(n);
		}
		return n == null ? null : Json.obj("no_pers", n, listKey, list.apply(n));
	}

	/** The loans of a client's accounts, or of the one account of {@code acc}, not yet due at dtEst. */
	static List<JSONObject> loans(Ctx c, String noPers, Map<?, ?> acc, String dtEst) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : accounts(c, noPers)) {
			if (acc != null && !(Json.str(a.get("tnr_cpte")).trim().equals(Json.str(acc.get("tnr_cpte")).trim())
					&& Json.str(a.get("no_cpte")).trim().equals(Json.str(acc.get("no_cpte")).trim()))) {
				continue;
			}
			for (JSONObject p : c.where("Tbcpte_012_pret", "tnr_cpte", a.get("tnr_cpte"), "no_cpte", a.get("no_cpte"))) {
				String ech = Json.str(p.get("dt_ech")).trim();
				if (dtEst.isBlank() || ech.isEmpty() || ech.compareTo(dtEst.trim()) >= 0) {
					l.add(Json.put(c.out(p), "no_pers", noPers.trim()));
				}
			}
		}
		return l;
	}

	/** avec_extension O: the next or previous account of the client; N: the next or previous client. */
	static Object f3f15Ilpr(Ctx c, Item it) {
		boolean prev = "prev".equals(it.get("sens"));
		if (!"O".equals(it.get("avec_extension"))) {
			return nextClient(c, it, "ltbcpte_012_pret", n -> loans(c, n, null, it.get("dt_est")));
		}
		String from = it.get("tnr_cpte").trim() + "/" + it.get("no_cpte").trim();
		JSONObject found = null;
		for (JSONObject a : accounts(c, it.get("no_pers"))) {
			String k = Json.str(a.get("tnr_cpte")).trim() + "/" + Json.str(a.get("no_cpte")).trim();
			if (prev ? k.compareTo(from) < 0 : k.compareTo(from) > 0 && found == null) {
				found = a;
			}
		}
		if (found == null) {
			return null;
		}
		return Json.obj("no_pers", it.get("no_pers").trim(), "tnr_cpte", found.get("tnr_cpte"), "no_cpte", found.get("no_cpte"),
				"ltbcpte_012_pret", loans(c, it.get("no_pers"), found, it.get("dt_est")));
	}

	/** The accounts a user may see, with the account's short label. */
	static List<JSONObject> accutil(Ctx c, String user) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject r : c.where("Tbcpte_000_accutil", "utilisateur", user)) {
			l.add(c.out(r));
		}
		return l;
	}
}
