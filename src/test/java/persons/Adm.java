package persons;

import harness.Appli;

/** The persons screens' own gestures, beside harness.Adm (start as ADM, open, confirm, F15). */
public final class Adm {

	private Adm() {
	}

	/** Opens a screen on an empty key: "écran suivant" and the key next to it are emptied first. */
	public static void open(String code) {
		vider();
		harness.Adm.ouvre(code);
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

	/** The stand-in's file of this table, as written so far ("" when none). */
	public static String table(String name) throws java.io.IOException {
		java.nio.file.Path f = Appli.data.resolve("lappIdea/" + name + ".json");
		return java.nio.file.Files.exists(f) ? java.nio.file.Files.readString(f) : "";
	}
}
