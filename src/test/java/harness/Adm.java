package harness;

import static harness.Appli.*;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import a_main.Vue;

/** The gestures every screen test shares: starting as ADM on this workstation, opening, confirming, F15. */
public final class Adm {

	private Adm() {
	}

	/**
	 * Lays the Tbmacadrs row of this workstation for ADM (no password asked, valid till 2099) and ADM
	 * with {@code first} as first screen (the seed's INOR stalls a start under the robot).
	 */
	public static void poste(Path base, String first) throws Exception {
		table(base, "Tbmacadrs", "[{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \"" + System.getProperty("os.name")
				+ "\", \"utilisateur\": \"ADM\", \"lib\": \"PC\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2099-12-31\", \"acces_ssl\": \"N\","
				+ " \"typ_maj\": \"N\", \"dec_sep_exc\": \".\", \"localhost_adress\": \"GXAMPP\","
				+ " \"pos_x\": \"0\", \"pos_y\": \"0\", \"width\": \"1590\", \"height\": \"950\"}]");
		table(base, "Tbutilisateur", "[{\"utilisateur\": \"ADM\", \"nom\": \"GRANITOS\", \"prenom\": \"ADMIN\","
				+ " \"adresse_mail1\": \"admin@granitos.fr\", \"first_tran\": \"" + first + "\", \"first_site\": \"001\","
				+ " \"lng\": \"FR\", \"fmt_tel\": \"F\"}]");
	}

	/** Starts as ADM on {@code first}, with these tables laid first ({@code table, rowsJson, ...}). */
	public static void startAdm(String first, String... tables) throws Exception {
		start(base -> {
			poste(base, first);
			for (int i = 0; i + 1 < tables.length; i += 2) {
				table(base, tables[i], tables[i + 1]);
			}
		});
	}

	/** Opens a screen from "écran suivant" (typed again if the first keys were lost while the window settled). */
	public static void ouvre(String code) {
		for (int i = 0; i < 3 && !code.equals(screen()); i++) {
			settle();
			ecranSuivant(code.toLowerCase());
			ctrl();
		}
		// the screen puts the cursor in its first field once shown: keys typed before would be lost
		long fin = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < fin && dansEcranSuivant()) {
			flush();
		}
	}

	private static boolean dansEcranSuivant() {
		java.util.concurrent.atomic.AtomicBoolean b = new java.util.concurrent.atomic.AtomicBoolean();
		onEdt(() -> b.set(Vue.getInstance().ecrSuivt.getEdtr().isFocusOwner()));
		return b.get();
	}

	/** Ctrl checks, Ctrl again puts the cursor on the confirmation line, "o" and Ctrl write. */
	public static void confirmer() {
		ctrl();
		ctrl();
		type("o");
		ctrl();
	}

	/** F15 = Shift F3: the previous key. */
	public static void f15() {
		shift(KeyEvent.VK_F3);
	}

	/** Takes a branch of the bottom menu: its letter, then Ctrl. */
	public static void branche(String lettre) {
		onEdt(() -> Vue.getInstance().ligneConfirme.debranche.getEditor().getEditorComponent().requestFocusInWindow());
		type(lettre);
		ctrl();
	}

	/** The text of the field that has the cursor. */
	public static String champ() {
		StringBuilder sb = new StringBuilder();
		onEdt(() -> {
			java.awt.Component f = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			sb.append(f instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent) f).getText().trim() : "");
		});
		return sb.toString();
	}
}
