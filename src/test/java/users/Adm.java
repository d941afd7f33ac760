package users;

import static harness.Appli.*;

import java.nio.file.Path;

/** Starts the client directly as ADM: this workstation is registered to ADM, no password asked. */
final class Adm {

	private Adm() {
	}

	static final String POSTE = "{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \"" + System.getProperty("os.name")
			+ "\", \"utilisateur\": \"ADM\", \"lib\": \"PC1\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2099-12-31\","
			+ " \"acces_ssl\": \"N\", \"typ_maj\": \"0\", \"dec_sep_exc\": \".\", \"ecrit_fichier\": \"O\","
			+ " \"download_file_path_model\": \"D\", \"localhost_adress\": \"L\"}";

	/** Starts as ADM, with these extra table files laid first ({@code table, rowsJson, ...}). */
	static void startAdm(String... tables) throws Exception {
		start(base -> {
			table(base, "Tbmacadrs", "[" + POSTE + "]");
			// ADM opens ILUT first (the seed's INOR is not this group's screen)
			table(base, "Tbutilisateur", "[{\"utilisateur\": \"ADM\", \"nom\": \"GRANITOS\", \"prenom\": \"ADMIN\","
					+ " \"adresse_mail1\": \"admin@granitos.example\", \"first_tran\": \"ILUT\", \"first_site\": \"001\","
					+ " \"lng\": \"FR\", \"fmt_tel\": \"F\"}]");
			for (int i = 0; i + 1 < tables.length; i += 2) {
				table(base, tables[i], tables[i + 1]);
			}
		});
	}

	/** Opens a screen from "écran suivant". */
	static void ouvre(String code) {
		ecranSuivant(code);
		ctrl();
	}

	static Path base() {
		return data.resolve("lappIdea");
	}
}
