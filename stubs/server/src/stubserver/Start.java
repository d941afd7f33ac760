// Stand-in for the program's missing server (not in the tree): identity, start and navigation
// (SERVER.md §2, §3): Demarrage, Debranche, JsonSpwd, INSC, closing, DateTimeOfServer.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/**
 * The caller is only known by its workstation (IDENT, IDENT2) → Tbmacadrs → Tbutilisateur, or by
 * the user of a successful JsonSpwd login on that workstation (kept in memory per base until the
 * next Demarrage: each start of the client signs in again).
 * <ul>
 * <li>dt_lim8 past or unreadable: ERRX with a message, whatever else holds, and every other
 * request of that workstation is refused (see {@link Engine#run});</li>
 * <li>unknown workstation: user INC, INSC;</li>
 * <li>user INC, or mdp_o_n O, and no login yet: SPWD;</li>
 * <li>else the user and the user's first_tran, or ERRX with a message when it is blank or not granted.</li>
 * </ul>
 * A transaction is granted when Tbacctrn(user, tran) exists with autr other than N and, when the
 * user has a site, Tbaccsitetrn(site, tran) has autr O.
 */
final class Start {

	/** cd_tran of the cockpit labels (Tblabel_ecran indexes 1-38) in the seed. */
	static final String COCKPIT = "CKPT";

	private Start() {
	}

	static void register() {
		Engine.on("Demarrage:select", Start::demarrage);
		Engine.on("Debranche:select", (c, it) -> debranche(c, it.get("tran_dest").trim(), it.objet, false));
		Engine.on("DateTimeOfServer:select", (c, it) -> Json.obj("datetimeofserver", c.now));
		Engine.on("JsonSpwd:select_01", Start::login);
		Engine.on("JsonSpwd:select_02", Start::changePassword);
		Engine.on("Tbmacadrs:insert", Start::macWrite);
		Engine.on("Tbmacadrs:update", Start::macWrite);
		Engine.on("Tbmacadrs:update_01", Start::closing);
		Engine.on("Tbupload_path:update_01", Start::uploadPath);
		Engine.on("MailInscription:action", Start::mailInscription);
		Engine.hook(Start::help, "HELP");
		Engine.hook((c, trn, req) -> Json.obj("message", c.expired ? c.expiredMessage()
				: !premier(c) ? "Premier écran '" + Json.str(c.userRow.get("first_tran")).trim() + "' non autorisé pour l'utilisateur "
						+ c.user + " sur le site " + c.site + ". Contactez l'administrateur."
				: "Accès impossible depuis ce poste. Contactez l'administrateur."), "ERRX");
	}

	/**
	 * HELP: the Tbhelp rows of the asked help_id (the screen's, or the field's for F9), in no_seq
	 * order; none: one row whose txt_lng_usr is "UNFOUND", so the screen says there is no help.
	 */
	static JSONObject help(Ctx c, JSONObject trn, JSONObject req) {
		String id = Json.str(req.get("help_id")).trim();
		List<JSONObject> l = c.out(c.where("Tbhelp", "help_id", id));
		return Json.obj("ltbhelp", l.isEmpty() ? List.of(Json.obj("help_id", id, "no_seq", "0", "marge", "0",
				"alignement", "J", "txt_lng_usr", "UNFOUND")) : l);
	}

	/** dt_lim8 before today, or not a date: the workstation may not be used. */
	static boolean expired(Map<?, ?> ws, String today) {
		String d = Json.str(ws.get("dt_lim8")).trim().replace('.', '-');
		try {
			return LocalDate.parse(d.length() > 10 ? d.substring(0, 10) : d).isBefore(LocalDate.parse(today));
		} catch (RuntimeException e) {
			return true;
		}
	}

	static boolean needsLogin(Map<?, ?> ws) {
		String u = Json.str(ws.get("utilisateur")).trim();
		return u.isEmpty() || Engine.INC.equalsIgnoreCase(u) || Json.isO(ws.get("mdp_o_n"));
	}

	static boolean granted(Ctx c, String user, String site, String tran) {
		JSONObject a = c.row("Tbacctrn", "utilisateur", user, "tran", tran);
		if (a == null || "N".equalsIgnoreCase(Json.str(a.get("autr")).trim())) {
			return false;
		}
		JSONObject s = Json.blank(site) ? null : c.row("Tbaccsitetrn", "site", site, "cd_tran", tran);
		return Json.blank(site) || s != null && Json.isO(s.get("autr"));
	}

	/** The transactions the user may open on that site, with lib_lng_usr, in code order. */
	static List<JSONObject> transactions(Ctx c, String user, String site) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : c.where("Tbacctrn", "utilisateur", user)) {
			String tran = Json.str(a.get("tran")).trim();
			JSONObject t = c.row("Tbtransaction", "cd_tran", tran);
			if (t != null && granted(c, user, site, tran)) {
				l.add(c.out(t));
			}
		}
		return l;
	}

	/** The sites of the user (Tbaccsite ⋈ Tbsite). */
	static List<JSONObject> sites(Ctx c, String user) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : c.where("Tbaccsite", "utilisateur", user)) {
			JSONObject s = c.row("Tbsite", "no_site", a.get("site"));
			if (s != null) {
				l.add(c.out(s));
			}
		}
		return l;
	}

	/** The user's first screen is given and granted. */
	static boolean premier(Ctx c) {
		String first = Json.str(c.userRow.get("first_tran")).trim();
		return !first.isEmpty() && granted(c, c.user, c.site, first);
	}

	static Object demarrage(Ctx c, Item it) throws Exception {
		if (c.srv.session(c.store.name, c.mac, c.os) != null) {
			// a new start of the client ends the sign-in of its last run: SPWD again
			c.srv.logout(c.store.name, c.mac, c.os);
			c = new Ctx(c.srv, c.store, c.mac, c.os, "");
		}
		String first;
		JSONObject urow = c.userRow;
		if (c.expired) {
			first = "ERRX";
		} else if (c.ws == null) {
			first = "INSC";
		} else if (c.inc()) {
			first = "SPWD";
			// The workstation's own user, if any, pre-fills the SPWD user field; it gets no right
			// before the login.
			JSONObject own = c.row("Tbutilisateur", "utilisateur", Json.str(c.ws.get("utilisateur")).trim());
			urow = own != null ? own : urow;
		} else {
			first = premier(c) ? Json.str(urow.get("first_tran")).trim() : "ERRX";
		}
		JSONObject d = debranche(c, first, new JSONObject(), true);
		if (c.ws != null) {
			// as stored: its utilisateur INC makes the client open at its default size
			Json.put(d, "tbmacadrs", c.out(c.ws));
		}
		Json.put(d, "tbutilisateur", c.out(urow));
		JSONObject acc = c.row("Tbaccsite", "utilisateur", c.user, "site", c.site);
		Json.put(d, "md_confid", acc == null || Json.blank(acc.get("md_confid")) ? "N" : Json.str(acc.get("md_confid")));
		Json.put(d, "ltbtransaction", c.expired ? List.of() : transactions(c, c.user, c.site));
		Json.put(d, "ltbsite", sites(c, c.user));
		List<JSONObject> tc = c.out(c.rows("Tbtable_content"));
		for (JSONObject r : c.rows("Tbtable_content_s")) {
			if (r.get("no_site") == null || Json.str(r.get("no_site")).trim().equals(c.site)) {
				tc.add(Json.put(c.out(r), "specif", "O"));
			}
		}
		Json.put(d, "ltbtable_content", tc);
		Json.put(d, "ltbmessage", c.out(c.rows("Tbmessage")));
		Json.put(d, "cockpit", Json.obj("ltblabel_ecran", c.out(c.where("Tblabel_ecran", "cd_tran", COCKPIT))));
		Json.put(d, "dateDerVersion", "2000-01-01 00:00:00");
		Json.put(d, "maj_mineure", "N");
		Json.put(d, "histoEnt", "Serveur de remplacement - ");
		Json.put(d, "histoVar1", "version du XXX");
		Json.put(d, "histoVar2", "nouvelle version disponible");
		Json.put(d, "histoVar3", "mise à jour terminée");
		Json.put(d, "histoVar4", "mise à jour impossible");
		return d;
	}

	/**
	 * The Debranche object of a destination (SERVER.md §3). {@code start}: the first screen chosen
	 * by Demarrage, whose content is sent whatever the rights say.
	 */
	static JSONObject debranche(Ctx c, String dest, JSONObject request, boolean start) throws Exception {
		JSONObject d = new JSONObject();
		JSONObject trn = c.row("Tbtransaction", "cd_tran", dest);
		if (trn == null && start) {
			trn = Json.obj("cd_tran", dest, "mode", "I", "lib_fr", dest, "lib_en", dest, "module", "", "il06_id", dest);
		}
		boolean ok = trn != null && (c.expired ? dest.equals("ERRX") : granted(c, c.user, c.site, dest));
		Json.put(d, "tbtransaction", trn == null ? null : c.out(trn));
		Json.put(d, "autorisation", ok ? "O" : "N");
		if (!ok && !start) {
			return d;
		}
		List<JSONObject> deb = new ArrayList<>();
		for (JSONObject r : c.where("Tbdebranch", "tran_src", dest)) {
			JSONObject to = c.row("Tbtransaction", "cd_tran", r.get("tran_dest"));
			if (to != null && !c.expired && granted(c, c.user, c.site, Json.str(r.get("tran_dest")).trim())) {
				JSONObject o = c.out(r);
				Json.put(o, "lib_dest", c.out(to).get("lib_lng_usr"));
				Json.put(o, "lib_src", c.out(trn).get("lib_lng_usr"));
				deb.add(o);
			}
		}
		Json.put(d, "ltbdebranch", deb);
		String il06 = Json.blank(trn.get("il06_id")) ? dest : Json.str(trn.get("il06_id")).trim();
		Json.put(d, "ltblabel_ecran", c.out(c.where("Tblabel_ecran", "cd_tran", il06)));
		JSONObject vdef = c.row("Tbtable_content", "table_id", "001", "row_id", dest);
		if (vdef != null) {
			Json.put(d, "vdefaut", c.out(vdef));
		}
		Json.put(d, "ltbupload_path", c.out(c.where("Tbupload_path", "adresse_mac", c.mac, "os_name", c.os,
				"utilisateur", c.user, "cd_tran", dest)));
		Engine.Hook h = Engine.hookOf(dest);
		Json.put(d, "debranche_specifique", h == null ? new JSONObject() : h.build(c, c.out(trn), request));
		return d;
	}

	/** select_01 {utilisateur, mot_de_passe}: on success this workstation's session user. */
	static Object login(Ctx c, Item it) {
		String u = it.get("utilisateur").trim();
		JSONObject ur = c.row("Tbutilisateur", "utilisateur", u);
		JSONObject pw = c.row("Motdepasse", "utilisateur", u);
		if (c.expired || c.ws == null || ur == null || Engine.INC.equalsIgnoreCase(u) || pw == null
				|| !Json.str(pw.get("mot_de_passe")).equals(it.get("mot_de_passe"))) {
			return Json.obj("nbRows", 0L);
		}
		c.srv.login(c.store.name, c.mac, c.os, u);
		String site = Json.str(ur.get("first_site")).trim();
		return Json.obj("tbutilisateur", c.out(ur), "ltbtransaction", transactions(c, u, site), "ltbsite",
				sites(c, u), "nbRows", 1L);
	}

	/** select_02 {utilisateur, mot_de_passe, mot_de_passe_new, objetlog}: nb_changed_pwd 1 or 0. */
	static Object changePassword(Ctx c, Item it) {
		String u = it.get("utilisateur").trim();
		String neu = it.get("mot_de_passe_new");
		JSONObject pw = c.row("Motdepasse", "utilisateur", u);
		long n = 0;
		if (!c.inc() && u.equals(c.user) && pw != null && Json.str(pw.get("mot_de_passe")).equals(it.get("mot_de_passe"))
				&& !neu.isEmpty() && !neu.equals(it.get("mot_de_passe"))) {
			c.put("Motdepasse", Json.obj("utilisateur", u, "mot_de_passe", neu));
			c.log(Json.objOrNull(it.objet.get("objetlog")));
			n = 1;
		}
		return Json.obj("nb_changed_pwd", n, "nbRows", n);
	}

	/** INSC writes its own row through the generic engine; an unidentified caller cannot set the user or dt_lim8. */
	static Object macWrite(Ctx c, Item it) {
		if (c.inc()) {
			JSONObject old = c.row("Tbmacadrs", "adresse_mac", c.mac, "os_name", c.os);
			Json.put(it.objet, "utilisateur", old == null ? Engine.INC : old.get("utilisateur"));
			if (old != null) {
				Json.put(it.objet, "dt_lim8", old.get("dt_lim8"));
			}
		}
		return Engine.generic(c, it);
	}

	/** Closing: only the geometry and the versions of the caller's workstation change. */
	static Object closing(Ctx c, Item it) {
		if (!c.mac.equals(it.get("adresse_mac").trim()) || !c.os.equals(it.get("os_name").trim())) {
			throw new Engine.Refus("update_01 : autre poste que l'appelant");
		}
		JSONObject old = c.row("Tbmacadrs", "adresse_mac", c.mac, "os_name", c.os);
		if (old == null) {
			return "none";
		}
		JSONObject r = Json.copy(old);
		for (String k : new String[] { "pos_x", "pos_y", "width", "height", "java_version", "os_version",
				"granitos_version" }) {
			if (it.objet.get(k) != null) {
				Json.put(r, k, Json.str(it.objet.get(k)));
			}
		}
		c.put("Tbmacadrs", r);
		return null;
	}

	/** Upsert of the last upload path of (mac, os, user, tran). */
	static Object uploadPath(Ctx c, Item it) {
		JSONObject r = Json.obj("adresse_mac", it.get("adresse_mac"), "os_name", it.get("os_name"), "utilisateur",
				it.get("utilisateur"), "cd_tran", it.get("cd_tran"));
		JSONObject old = c.tx.find(c.meta("Tbupload_path"), r);
		r = old == null ? r : Json.copy(old);
		Json.put(r, "last_fc_path", it.get("last_fc_path"));
		Json.put(r, "format", it.get("format"));
		c.put("Tbupload_path", r);
		return null;
	}

	/** The registration mail goes to the administrators (users granted ILMC), into the outbox. */
	static Object mailInscription(Ctx c, Item it) {
		StringBuilder to = new StringBuilder();
		for (JSONObject a : c.where("Tbacctrn", "tran", "ILMC")) {
			JSONObject u = c.row("Tbutilisateur", "utilisateur", a.get("utilisateur"));
			if (u != null && !Json.blank(u.get("adresse_mail1"))) {
				to.append(to.length() == 0 ? "" : "; ").append(Json.str(u.get("adresse_mail1")).trim());
			}
		}
		String body = "Demande d'inscription d'un poste\n\nmail : " + it.get("mail") + "\nnom : " + it.get("nom")
				+ "\nnom du poste : " + it.get("nomPoste") + "\nadresse mac : " + it.get("mac") + "\nsystème : "
				+ it.get("os_name") + "\nhostname : " + it.get("hostname") + "\nIDENT / IDENT2 : " + c.mac + " / " + c.os
				+ "\n";
		c.mail(to.length() == 0 ? "admin@localhost" : to.toString(), "Inscription du poste " + it.get("nomPoste"), body,
				Map.of());
		return null;
	}
}
