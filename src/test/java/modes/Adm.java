package modes;

import java.nio.file.Path;

import harness.Appli;

/** The seed of a workstation already registered to ADM (no password asked), in one base. */
public final class Adm {

	private Adm() {
	}

	/** Lays the Tbmacadrs row of this workstation for ADM in that base folder (window 1590 x 900). */
	public static void poste(Path base) throws Exception {
		poste(base, 900);
	}

	/** The same with that window height (a lower one gives a smaller font, so more columns on screen). */
	public static void poste(Path base, int hauteur) throws Exception {
		Appli.table(base, "Tbmacadrs", "[{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \""
				+ System.getProperty("os.name") + "\", \"utilisateur\": \"ADM\", \"mdp_o_n\": \"N\", \"dt_lim8\": \""
				+ java.time.LocalDate.now().plusYears(1) + "\", \"lib\": \"PC\", \"acces_ssl\": \"N\", \"typ_maj\": \"N\", \"pos_x\": \"0\", \"pos_y\": \"0\", \"width\": \"1590\", \"height\": \"" + hauteur + "\","
				+ " \"dec_sep_exc\": \".\", \"localhost_adress\": \"GXAMPP\"}]");
		// ADM starts on a plain list screen (the seed's INOR is another group's screen)
		Appli.table(base, "Tbutilisateur", "[{\"utilisateur\": \"ADM\", \"nom\": \"GRANITOS\", \"prenom\": \"ADMIN\","
				+ " \"adresse_mail1\": \"admin@granitos.fr\", \"first_tran\": \"IL41\", \"first_site\": \"001\","
				+ " \"lng\": \"FR\", \"fmt_tel\": \"F\"}]");
	}

	/** A whole Tbpays row as JSON text. */
	static String pays(String no, String a2, String a3, String nom) {
		return "{\"no_pays\": \"" + no + "\", \"alpha_2\": \"" + a2 + "\", \"alpha_3\": \"" + a3 + "\", \"lib_fr_abr\": \"" + nom
				+ "\", \"lib_fr\": \"" + nom + "\", \"indc_tel\": \"0000\", \"lib_en_abr\": \"" + nom.toLowerCase()
				+ "\", \"lib_en\": \"" + nom.toLowerCase() + "\", \"lib_en_cd_trad\": \"A\", \"lib_en_abr_cd_trad\": \"A\"}";
	}

	/** Opens a screen from "écran suivant" (typed again if the first keys were lost while the window settled). */
	public static void ouvre(String code) {
		for (int i = 0; i < 3 && !code.equals(Appli.screen()); i++) {
			Appli.ecranSuivant(code);
			Appli.ctrl();
		}
	}
}
