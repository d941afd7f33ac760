package tables;

import static harness.Appli.*;

import java.nio.file.Path;

/** Starts the client on a workstation already given to ADM (no password asked), plus optional tables. */
final class Adm {

	private Adm() {
	}

	/** {@code more}: pairs of table name, rows JSON laid before the start. ADM starts on {@code first}. */
	static void start(String first, String... more) throws Exception {
		harness.Appli.start((Path base) -> {
			table(base, "Tbutilisateur", "[{\"utilisateur\": \"ADM\", \"nom\": \"GRANITOS\", \"prenom\": \"ADMIN\","
					+ " \"first_tran\": \"" + first + "\", \"first_site\": \"001\", \"lng\": \"FR\", \"fmt_tel\": \"F\"}]");
			table(base, "Tbmacadrs", "[{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \"" + System.getProperty("os.name")
					+ "\", \"utilisateur\": \"ADM\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2099-12-31\", \"acces_ssl\": \"N\","
					+ " \"typ_maj\": \"N\", \"dec_sep_exc\": \".\", \"lib\": \"PC\"}]");
			for (int i = 0; i + 1 < more.length; i += 2) {
				table(base, more[i], more[i + 1]);
			}
		});
	}

	/** Opens a screen by its code. */
	static void ouvre(String code) {
		ecranSuivant(code);
		ctrl();
	}
}
