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
}
