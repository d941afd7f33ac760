package nav;

import static harness.Appli.*;

import a_main.Controleur;
import b_table_02.GTb;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Helpers of the nav tests: the administrator's workstation, and reading the grid on screen. */
final class Ecran {

	private Ecran() {
	}

	/**
	 * Starts the client on a workstation already given to ADM (no password asked), whose first
	 * screen is ILMS (the seed's INOR does not finish paging under the harness).
	 */
	static void startAdm() throws Exception {
		start(base -> {
			table(base, "Tbutilisateur", Files.readString(Path.of("stubs/server/seed/Tbutilisateur.json"))
					.replace("\"first_tran\": \"INOR\"", "\"first_tran\": \"ILMS\""));
			table(base, "Tbmacadrs", "[{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \""
				+ System.getProperty("os.name") + "\", \"utilisateur\": \"ADM\", \"lib\": \"PC\", \"dt_lim8\": \"2099-12-31\","
				+ " \"mdp_o_n\": \"N\", \"acces_ssl\": \"N\", \"typ_maj\": \"\", \"dec_sep_exc\": \".\", \"ecrit_fichier\": \"N\","
				+ " \"pos_x\": \"0\", \"pos_y\": \"0\", \"width\": \"1500\", \"height\": \"950\"}]");
		});
	}

	/** Types a code in "écran suivant" and opens it. */
	static void ouvre(String code) {
		ecranSuivant(code);
		ctrl();
	}

	static GTb grille() {
		AtomicReference<GTb> r = new AtomicReference<>();
		onEdt(() -> r.set(Controleur.getInstance().getCrtCtxt().getContenu().tbContainer.granitostable));
		return r.get();
	}

	/** The rows shown by the grid (in view order), cells trimmed and joined by "|". */
	static List<String> lignes() {
		List<String> l = new ArrayList<>();
		GTb t = grille();
		onEdt(() -> {
			for (int r = 0; r < t.getRowCount(); r++) {
				StringBuilder sb = new StringBuilder();
				for (int c = 1; c < t.getColumnCount(); c++) {
					Object v = t.getModel().getValueAt(t.convertRowIndexToModel(r), c);
					sb.append(c == 1 ? "" : "|").append(v == null ? "" : v.toString().trim());
				}
				l.add(sb.toString());
			}
		});
		return l;
	}
}
