package start;

import harness.Appli;

import java.nio.file.Path;
import java.time.LocalDate;

/** The Tbmacadrs row of the test's own workstation, laid before the start. */
final class Poste {

	private Poste() {
	}

	/** This workstation, for {@code user}, valid until {@code dtLim8}, at the given geometry (0: none). */
	static void lay(Path base, String user, LocalDate dtLim8, int x, int y, int w, int h) throws Exception {
		Appli.table(base, "Tbmacadrs", "[{\"adresse_mac\":\"XX-XX-XX-XX-XX-XX\",\"os_name\":\""
				+ System.getProperty("os.name") + "\",\"utilisateur\":\"" + user + "\",\"dt_lim8\":\"" + dtLim8
				+ "\",\"mdp_o_n\":\"N\",\"acces_ssl\":\"N\",\"typ_maj\":\"\",\"dec_sep_exc\":\".\",\"lib\":\"PC1\""
				+ ",\"pos_x\":\"" + x + "\",\"pos_y\":\"" + y + "\",\"width\":\"" + w + "\",\"height\":\"" + h + "\"}]");
	}
}
