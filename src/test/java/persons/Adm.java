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
			Appli.ecranSuivant(code.toLowerCase()); // in lower case the combo does not complete it into another code
			Appli.ctrl();
		}
	}

	/** The key shown in the header ("clé"), where forms copy the key they read. */
	public static String cle() {
		StringBuilder sb = new StringBuilder();
		Appli.onEdt(() -> sb.append(a_main.Vue.getInstance().cleTsu.i_man_getCurrentText().trim()));
		return sb.toString();
	}

	/** The text of the field that has the cursor. */
	public static String champ() {
		StringBuilder sb = new StringBuilder();
		Appli.onEdt(() -> {
			java.awt.Component f = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			sb.append(f instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent) f).getText().trim() : "");
		});
		return sb.toString();
	}

	/** Ctrl checks, Ctrl again puts the cursor on the confirmation line, "o" and Ctrl write. */
	public static void confirmer() {
		Appli.ctrl();
		Appli.ctrl();
		Appli.type("o");
		Appli.ctrl();
	}

	public static String table(String name) throws java.io.IOException {
		java.nio.file.Path f = Appli.data.resolve("lappIdea/" + name + ".json");
		return java.nio.file.Files.exists(f) ? java.nio.file.Files.readString(f) : "";
	}
}
