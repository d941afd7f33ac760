package modes;

import static harness.Appli.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import a_main.Controleur;
import a_main.Vue;
import f_utils.LigneExcelOuRecopie;

/** What the modes tests add to harness.Adm: a country row, other workstations, the mode line's fields. */
public final class Adm {

	private Adm() {
	}

	/** A whole Tbpays row as JSON text. */
	static String pays(String no, String a2, String a3, String nom) {
		return "{\"no_pays\": \"" + no + "\", \"alpha_2\": \"" + a2 + "\", \"alpha_3\": \"" + a3 + "\", \"lib_fr_abr\": \"" + nom
				+ "\", \"lib_fr\": \"" + nom + "\", \"indc_tel\": \"0000\", \"lib_en_abr\": \"" + nom.toLowerCase()
				+ "\", \"lib_en\": \"" + nom.toLowerCase() + "\", \"lib_en_cd_trad\": \"A\", \"lib_en_abr_cd_trad\": \"A\"}";
	}

	/**
	 * ADM's workstation (harness.Adm, first screen IL41) with that window height: a lower one gives a
	 * smaller font, so more columns on screen (the reference tests use it).
	 */
	public static void poste(Path base, int hauteur) throws Exception {
		harness.Adm.poste(base, "IL41");
		remplace(base.resolve("Tbmacadrs.json"), "\"height\": \"950\"", "\"height\": \"" + hauteur + "\"");
	}

	/** Opens a screen (harness.Adm.ouvre; the reference tests call it here). */
	public static void ouvre(String code) {
		harness.Adm.ouvre(code);
	}

	/** ADM's workstation (harness.Adm) with a local address that has no row in table 009 (neither lapp nor xampp server). */
	static void posteSansServeur(Path base, String first) throws Exception {
		harness.Adm.poste(base, first);
		remplace(base.resolve("Tbmacadrs.json"), "GXAMPP", "PC");
	}

	private static void remplace(Path f, String avant, String apres) throws Exception {
		Files.writeString(f, Files.readString(f).replace(avant, apres));
	}

	/** Puts the cursor in a field of the mode line at the bottom (as a click there does), e.g. {@code l -> l.upload_fmt}. */
	public static void champ(Function<LigneExcelOuRecopie, JComponent> champ) {
		onEdt(() -> {
			JComponent c = champ.apply(Controleur.getInstance().getCurrentContenu().lExcelOuRecop);
			(c instanceof JComboBox && ((JComboBox<?>) c).isEditable() ? ((JComboBox<?>) c).getEditor().getEditorComponent() : c)
					.requestFocusInWindow();
		});
		settle();
	}

	/**
	 * Clicks on the window's top line (the message line), as a user does to take the window back once a
	 * dialog of the program (the file chooser) has closed: under Xvfb no window manager gives it back.
	 */
	public static void reprendFenetre() throws Exception {
		Point p = new Point();
		onEdt(() -> p.setLocation(Vue.getInstance().getLocationOnScreen()));
		Robot souris = new Robot();
		souris.mouseMove(p.x + 600, p.y + 12);
		souris.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		souris.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		settle();
	}
}
