// Stand-in for the program's missing server (not in the tree): the query engine (SERVER.md §1, §4,
// §6) and the registry of table-specific handlers.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Runs one {@code /queries} request. Every item goes first to the handler registered for
 * {@code "<table>:<access>"} (access = action, plus "_" + sscode when there is one, e.g.
 * "Tbtxchge:select_01", "F3_F15_Il02:select", "MailInscription:action"), else to the generic engine
 * driven by the entity metadata ({@link Meta}): select (by key, 0/1 row), select_all, next, prev,
 * insert, update, update_checkts, delete, delete_checkts. Anything else answers cret 1.
 * <p>
 * All items of a request run in one transaction of the base: the first write conflict
 * (duplicate, none, modifie, supprime) rolls everything back and comes back as cret 0 with that
 * item's ident and dbResultMsg; otherwise the changes and one Tblog row (from objetlog) are
 * committed.
 * <p>
 * To add a handler: {@code Engine.on("Tbtxchge:select_01", (c, it) -> c.out(c.where("Tbtxchge",
 * "place_fin", it.get("place_fin"), "dev", it.get("dev"))));} in a {@code register()} method
 * called from the static block below. A select handler returns a row, a list of rows or null
 * (= no row); a write handler returns null / "" (done) or the dbResultMsg of a conflict.
 */
public final class Engine {

	static final Logger logger = LogManager.getLogger(Engine.class.getName());

	static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String INC = "INC";

	/** A table-specific answer for one item. */
	@FunctionalInterface
	public interface Handler {
		Object handle(Ctx c, Item it) throws Exception;
	}

	/**
	 * Builds the {@code debranche_specifique} object of a destination transaction, from its
	 * Tbtransaction row and the Debranche request objet ({tran_dest, help_id?}; {} at the start).
	 */
	@FunctionalInterface
	public interface Hook {
		JSONObject build(Ctx c, JSONObject tbtransaction, JSONObject request) throws Exception;
	}

	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
	private static final Map<String, Hook> HOOKS = new ConcurrentHashMap<>();

	static {
		Start.register();
		Modes.register();
		Nav.register();
		Users.register();
		Reference.register();
		Tables.register();
		Persons.register();
		Accounts.register();
		Movements.register();
		Securities.register();
		Valuation.register();
		Forecasts.register();
		Geti.register();
		Notes.register();
	}

	private Engine() {
	}

	/** Registers the handler of {@code "<Table>:<access>"}, e.g. "TbsiteUsedBy:select_01". */
	public static void on(String tableAccess, Handler h) {
		HANDLERS.put(tableAccess, h);
	}

	/**
	 * Registers the debranche_specifique builder of these destination transactions, e.g.
	 * {@code Engine.hook((c, trn, req) -> Json.obj("ltbsite", c.out(c.rows("Tbsite"))), "IL05", "MSIT");}
	 */
	public static void hook(Hook h, String... destinations) {
		for (String d : destinations) {
			HOOKS.put(d, h);
		}
	}

	static Hook hookOf(String destination) {
		return HOOKS.get(destination);
	}

	/** The server's clock: this machine's, moved by {@code stub.decalage} minutes (a server whose clock is off). */
	static String now() {
		return LocalDateTime.now().plusMinutes(Long.getLong("stub.decalage", 0)).format(DT);
	}

	/** A refusal sent back as cret 1 with this message. */
	static final class Refus extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Refus(String msg) {
			super(msg);
		}
	}

	/** One element of listeobjets. */
	public static final class Item {
		public final String ident;
		public final String table;
		public final String action;
		public final String access;
		/** The sent objet, never null ({} when null was sent; see {@link #objetNull}). */
		public final JSONObject objet;
		public final boolean objetNull;

		Item(JSONObject j) {
			ident = Json.str(j.get("ident"));
			table = Json.str(j.get("table"));
			action = Json.str(j.get("action"));
			String ss = j.get("sscode") == null ? "" : Json.str(j.get("sscode"));
			access = ss.isEmpty() ? action : action + "_" + ss;
			objetNull = !(j.get("objet") instanceof JSONObject);
			objet = objetNull ? new JSONObject() : (JSONObject) j.get("objet");
		}

		/** A field of objet as a string ("" when missing). */
		public String get(String k) {
			return Json.str(objet.get(k));
		}

		/** A read (select, next, prev): its rows go into the reply's objet array. */
		boolean isSelect() {
			return "select".equals(action) || "next".equals(action) || "prev".equals(action);
		}
	}

	/** Runs one request and builds the reply of SERVER.md §1. */
	static JSONObject process(StubServer srv, String base, String mac, String os, JSONObject req) {
		long t0 = System.nanoTime();
		JSONObject rep = Json.obj("cret", 0, "msg", "", "dbResultMsg", "", "ident", "", "nbRows", 0,
				"requetes_nb", 0);
		Store st = srv.store(base);
		st.lock.lock();
		try {
			List<Item> items = new ArrayList<>();
			if (req.get("listeobjets") instanceof JSONArray) {
				for (Object o : (JSONArray) req.get("listeobjets")) {
					items.add(new Item((JSONObject) o));
				}
			}
			Ctx c = new Ctx(srv, st, mac, os, Json.str(req.get("site")));
			List<Object> rows = new ArrayList<>();
			String conflict = "";
			String ident = items.isEmpty() ? "" : items.get(0).ident;
			for (Item it : items) {
				Object r = run(c, it);
				if (it.isSelect()) {
					rows.addAll(asRows(r));
				} else if (r != null && !Json.blank(r)) {
					conflict = Json.str(r);
					ident = it.ident;
					break;
				}
			}
			if (conflict.isEmpty()) {
				if (items.stream().anyMatch(i -> !i.isSelect())) {
					c.log(Json.objOrNull(req.get("objetlog")));
				}
				c.tx.commit();
			}
			Json.put(rep, "objet", Json.arr(rows));
			Json.put(rep, "dbResultMsg", conflict);
			Json.put(rep, "ident", c.ident != null && conflict.isEmpty() ? c.ident : ident);
			Json.put(rep, "nbRows", items.stream().allMatch(Item::isSelect) ? rows.size() : items.size());
			Json.put(rep, "requetes_nb", items.size());
		} catch (Exception e) {
			// not the request itself: JsonSpwd carries passwords
			logger.info("requête refusée : " + e.getMessage(), e instanceof Refus ? null : e);
			Json.put(rep, "cret", 1);
			Json.put(rep, "msg", e instanceof Refus ? e.getMessage() : e.getClass().getSimpleName() + " " + e.getMessage());
			Json.put(rep, "objet", new JSONArray());
		} finally {
			st.lock.unlock();
		}
		double secs = Math.round((System.nanoTime() - t0) / 1e6) / 1000.0;
		Json.put(rep, "serverTime", secs);
		Json.put(rep, "dbTime", secs);
		return rep;
	}

	private static List<?> asRows(Object r) {
		if (r == null) {
			return List.of();
		} else if (r instanceof Collection) {
			return new ArrayList<>((Collection<?>) r);
		}
		return List.of(r);
	}

	/** Gates, then the registered handler, then the generic engine. */
	static Object run(Ctx c, Item it) throws Exception {
		String k = it.table + ":" + it.access;
		if (c.expired && !k.equals("Demarrage:select") && !k.equals("Debranche:select")) {
			throw new Refus(c.expiredMessage());
		}
		if (!it.isSelect() && c.inc() && !k.equals("MailInscription:action")
				&& !(it.table.equals("Tbmacadrs") && (k.endsWith(":insert") || k.endsWith(":update"))
						&& c.mac.equals(it.get("adresse_mac").trim()) && c.os.equals(it.get("os_name").trim()))) {
			throw new Refus("poste non inscrit ou utilisateur non identifié : " + k + " refusé");
		}
		Handler h = HANDLERS.get(k);
		return h != null ? h.handle(c, it) : generic(c, it);
	}

	/** The generic engine of SERVER.md §4 and §6 for a table with an entity class. */
	static Object generic(Ctx c, Item it) {
		Meta m = Meta.entity(it.table);
		if (m == null || it.access.equals("select") && it.objetNull) {
			throw new Refus("accès non prévu par le serveur de remplacement : " + it.table + " " + it.access);
		}
		JSONObject o = it.objet;
		JSONObject old = c.tx.find(m, o);
		switch (it.access) {
			case "select":
				return old == null ? null : c.out(old);
			case "select_all":
				return c.out(c.rows(it.table));
			case "next":
				for (JSONObject r : c.rows(it.table)) {
					if (m.compareKeys(r, o) > 0) {
						return c.out(r);
					}
				}
				return null;
			case "prev":
				JSONObject last = null;
				for (JSONObject r : c.rows(it.table)) {
					if (m.compareKeys(r, o) < 0) {
						last = r;
					}
				}
				return last == null ? null : c.out(last);
			case "insert":
				if (old != null) {
					return "duplicate";
				}
				c.tx.put(m, columns(m, o, new JSONObject()), c.user);
				return null;
			case "update":
			case "update_checkts":
				if (old == null) {
					return it.access.equals("update") ? "none" : "supprime";
				}
				if (it.access.equals("update_checkts") && !sameTs(old.get("dt_maj"), o.get("dt_maj"))) {
					return "modifie";
				}
				c.tx.put(m, columns(m, o, Json.copy(old)), c.user);
				return null;
			case "delete":
				c.tx.remove(m, o);
				return null;
			case "delete_checkts":
				if (old == null) {
					return "supprime";
				}
				if (!sameTs(old.get("dt_maj"), o.get("dt_maj"))) {
					return "modifie";
				}
				c.tx.remove(m, o);
				return null;
			default:
				throw new Refus("accès non prévu par le serveur de remplacement : " + it.table + " " + it.access);
		}
	}

	/** Copies the sent column values (as strings) over {@code into}; audit and non-column keys are skipped. */
	static JSONObject columns(Meta m, Map<?, ?> sent, JSONObject into) {
		for (Map.Entry<?, ?> e : sent.entrySet()) {
			String k = (String) e.getKey();
			Object v = e.getValue();
			if (m.cols.containsKey(k) && !k.equals("dt_maj") && !k.equals("utilisateur_maj") && v != null
					&& !(v instanceof Map) && !(v instanceof List)) {
				Json.put(into, k, Json.str(v));
			}
		}
		return into;
	}

	/** dt_maj equality at second precision ("yyyy-MM-dd HH:mm:ss", also accepts yyyy.MM.dd and a T). */
	static boolean sameTs(Object stored, Object sent) {
		return normTs(stored).equals(normTs(sent));
	}

	private static String normTs(Object v) {
		String s = Json.str(v).trim().replace('T', ' ');
		if (s.length() >= 10) {
			s = s.substring(0, 10).replace('.', '-') + s.substring(10);
		}
		return s.length() > 19 ? s.substring(0, 19) : s;
	}

	/**
	 * The caller of one request: workstation (IDENT, IDENT2), user, language, site, and the
	 * transaction of the base, with the helpers handlers use.
	 */
	public static final class Ctx {
		final StubServer srv;
		final Store store;
		final Store.Tx tx;
		public final String mac;
		public final String os;
		public final String now;
		public final String today;
		/** The Tbmacadrs row of this workstation in this base, or null. */
		public final JSONObject ws;
		/** The workstation's dt_lim8 is past (or unreadable): no user, only ERRX. */
		public final boolean expired;
		public final String user;
		public final JSONObject userRow;
		/** FR or EN, from Tbutilisateur.lng. */
		public final String lng;
		/** The request's site, or the user's first_site when the client sends "ZZZ" or "". */
		public final String site;
		/** When set, replaces the reply's ident (e.g. a number assigned by an insert). */
		public String ident;

		Ctx(StubServer srv, Store store, String mac, String os, String reqSite) {
			this.srv = srv;
			this.store = store;
			this.mac = mac;
			this.os = os;
			this.now = now();
			this.today = now.substring(0, 10);
			this.tx = store.begin(now);
			ws = row("Tbmacadrs", "adresse_mac", mac, "os_name", os);
			expired = ws != null && Start.expired(ws, today);
			// No user for an expired or unknown workstation; one that needs a password (user INC or
			// mdp_o_n O) gets its user only from a JsonSpwd login (the session of this base).
			String session = srv.session(store.name, mac, os);
			String u = expired || ws == null ? INC : session != null ? session : Start.needsLogin(ws) ? INC
					: Json.str(ws.get("utilisateur")).trim();
			JSONObject ur = row("Tbutilisateur", "utilisateur", u);
			user = ur == null ? INC : u;
			ur = ur != null ? ur : row("Tbutilisateur", "utilisateur", INC);
			userRow = ur != null ? ur : Json.obj("utilisateur", INC, "lng", "FR", "first_site", "", "first_tran", "INSC");
			lng = "EN".equalsIgnoreCase(Json.str(userRow.get("lng")).trim()) ? "EN" : "FR";
			site = Json.blank(reqSite) || "ZZZ".equals(reqSite.trim()) ? Json.str(userRow.get("first_site")).trim() : reqSite.trim();
		}

		public boolean inc() {
			return INC.equals(user);
		}

		String expiredMessage() {
			return "Poste " + mac + " (" + os + ") : date limite d'utilisation dépassée ("
					+ Json.str(ws.get("dt_lim8")) + "). Contactez l'administrateur.";
		}

		/** Metadata of a stored table (client or server-only). */
		public Meta meta(String table) {
			Meta m = Meta.stored(table);
			if (m == null) {
				throw new Refus("table inconnue : " + table);
			}
			return m;
		}

		/** All rows of a table, in key order (stored objects: copy before changing, see {@link #out}). */
		public List<JSONObject> rows(String table) {
			meta(table);
			return tx.rows(table);
		}

		/** The rows whose columns equal the given values (compared trimmed): where(t, "col", v, ...). */
		public List<JSONObject> where(String table, Object... colVals) {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject r : rows(table)) {
				boolean ok = true;
				for (int i = 0; ok && i + 1 < colVals.length; i += 2) {
					ok = Json.str(r.get((String) colVals[i])).trim().equals(Json.str(colVals[i + 1]).trim());
				}
				if (ok) {
					l.add(r);
				}
			}
			return l;
		}

		/** The first row matching, or null. */
		public JSONObject row(String table, Object... colVals) {
			List<JSONObject> l = where(table, colVals);
			return l.isEmpty() ? null : l.get(0);
		}

		/** A copy of a row for the reply, with lib_lng_usr / lib_abr_lng_usr / txt_lng_usr in the user's language. */
		public JSONObject out(Map<?, ?> row) {
			JSONObject o = Json.copy(row);
			for (String p : new String[] { "lib", "lib_abr", "txt" }) {
				if (o.containsKey(p + "_fr")) {
					String en = Json.str(o.get(p + "_en"));
					Json.put(o, p + "_lng_usr", "EN".equals(lng) && !en.isBlank() ? en : Json.str(o.get(p + "_fr")));
				}
			}
			return o;
		}

		public List<JSONObject> out(Collection<JSONObject> rows) {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject r : rows) {
				l.add(out(r));
			}
			return l;
		}

		/** Inserts or replaces (by key) the column values of {@code row}, stamped now / this user. */
		public void put(String table, Map<?, ?> row) {
			Meta m = meta(table);
			tx.put(m, columns(m, row, new JSONObject()), user);
		}

		public boolean remove(String table, Map<?, ?> keyObj) {
			return tx.remove(meta(table), keyObj);
		}

		/** Appends the Tblog row of objetlog: this user, now, IDENT (one second later if that key is taken). */
		public void log(JSONObject objetlog) {
			if (objetlog == null) {
				return;
			}
			Meta m = meta("Tblog");
			LocalDateTime t = LocalDateTime.parse(now, DT);
			JSONObject r = Json.obj("utilisateur", user, "dt", now, "transaction", Json.str(objetlog.get("transaction")),
					"cd_action", Json.str(objetlog.get("cd_action")), "adresse_mac", mac);
			while (tx.find(m, r) != null) {
				t = t.plusSeconds(1);
				Json.put(r, "dt", t.format(DT));
			}
			tx.put(m, r, user);
		}

		/** Writes a mail into the outbox instead of sending it. */
		public void mail(String to, String subject, String body, Map<String, byte[]> files) {
			srv.outbox(to, subject, body, files);
		}

		public LocalDate todayDate() {
			return LocalDate.parse(today);
		}
	}
}
