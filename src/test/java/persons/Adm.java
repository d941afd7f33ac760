package persons;

import harness.Appli;

/** Starts the client directly as ADM: the workstation row of the stand-in's base names ADM, no password. */
public final class Adm {

	private Adm() {
	}

	/** Starts on {@code first}, ADM's first transaction for this run. */
	public static void start(String first) throws Exception {
		Appli.start(base -> {
			// ADM's seeded first screen INOR stalls the start under a robot
			Appli.table(base, "Tbutilisateur", "[{\"utilisateur\":\"ADM\",\"nom\":\"GRANITOS\",\"prenom\":\"ADMIN\","
					+ "\"first_tran\":\"" + first + "\",\"first_site\":\"001\",\"lng\":\"FR\",\"fmt_tel\":\"F\"},"
					+ "{\"utilisateur\":\"INC\",\"first_tran\":\"INSC\",\"first_site\":\"001\",\"lng\":\"FR\"}]");
			Appli.table(base, "Tbmacadrs", "[{\"adresse_mac\":\"XX-XX-XX-XX-XX-XX\",\"os_name\":\""
				+ System.getProperty("os.name") + "\",\"utilisateur\":\"ADM\",\"mdp_o_n\":\"N\",\"dt_lim8\":\"2099-12-31\","
				+ "\"acces_ssl\":\"N\",\"typ_maj\":\"N\",\"dec_sep_exc\":\".\",\"lib\":\"PC\"}]");
		});
	}

	/** Opens a screen by its code, as typed in "écran suivant". */
	public static void open(String code) {
		for (int i = 0; i < 3 && !code.equals(Appli.screen()); i++) { // the first screen may still be loading
			vider();
			Appli.ecranSuivant(code.toLowerCase()); // in lower case the combo does not complete it into another code
			Appli.ctrl();
		}
	}

	/** Opens a screen, then F12 puts the cursor on its first key, where {@code cle} is typed and read. */
	public static void open(String code, String cle) {
		open(code);
		Appli.key(java.awt.event.KeyEvent.VK_F12);
		Appli.type(cle);
		Appli.ctrl();
	}

	/** Empties "écran suivant" and the key next to it, as a user does before typing a code, once the screen is idle. */
	static void vider() {
		Appli.settle();
		Appli.onEdt(() -> {
			a_main.Vue.getInstance().ecrSuivt.getEdtr().setText("");
			a_main.Vue.getInstance().cleTsu.i_man_setTextOuCode("");
		});
	}

	/** The key shown in the header ("clé"), where forms copy the key they read. */
	public static String cle() {
		StringBuilder sb = new StringBuilder();
		Appli.onEdt(() -> sb.append(a_main.Vue.getInstance().cleTsu.i_man_getCurrentText().trim()));
		return sb.toString();
	}

	/** The text of the field that has the cursor. */
	public static String champ() {
		return harness.Adm.champ();
	}

	/** Ctrl checks, Ctrl again puts the cursor on the confirmation line, "o" and Ctrl write. */
	public static void confirmer() {
		Appli.ctrl();
		Appli.ctrl();
		Appli.type("o");
		Appli.ctrl();
	}

	/** The last number of a person type in the stand-in's base (0 when none). */
	public static int dernier(String typ) throws java.io.IOException {
		int n = 0;
		for (Object o : (org.json.simple.JSONArray) org.json.simple.JSONValue.parse(table("Tbpers_001"))) {
			java.util.Map<?, ?> r = (java.util.Map<?, ?>) o;
			if (typ.equals(r.get("typ_pers"))) {
				n = Math.max(n, Integer.parseInt(String.valueOf(r.get("no_pers")).trim()));
			}
		}
		return n;
	}

	public static String table(String name) throws java.io.IOException {
		java.nio.file.Path f = Appli.data.resolve("lappIdea/" + name + ".json");
		return java.nio.file.Files.exists(f) ? java.nio.file.Files.readString(f) : "";
	}
}
