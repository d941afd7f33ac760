package securities;

import static harness.Appli.*;

import java.util.ArrayList;
import java.util.List;

import a_main.Controleur;
import b_table_02.GTb;

/** Starts the client directly as ADM (a workstation row of its own) and reads the grid on screen. */
public final class Adm {

	/** The two demo securities of the seed, laid alone so that other groups' securities stay out of the lists. */
	public static final String VALEURS = "[{\"cd_isin\": \"XS00DEMO0001\", \"lib\": \"DEMO INDUSTRIES SA\", \"lib_c\": \"DEMO IND\","
			+ " \"indice\": \"N\", \"genr_tit\": \"ACT\", \"url\": \"\", \"url_crs\": \"\", \"dev_quot\": \"EUR\", \"recup_getc\": \"N\"},"
			+ " {\"cd_isin\": \"XS00DEMO0002\", \"lib\": \"DEMO ENERGIE SA\", \"lib_c\": \"DEMO ENER\", \"indice\": \"N\","
			+ " \"genr_tit\": \"ACT\", \"url\": \"\", \"url_crs\": \"\", \"dev_quot\": \"EUR\", \"recup_getc\": \"N\"}]";

	private Adm() {
	}

	/**
	 * Lays the ADM workstation row and ADM with {@code first} as first screen (the seeded INOR stalls
	 * a start under the robot), then the given tables (name, rows JSON, ...), and starts.
	 */
	public static void startAdm(String first, String... tables) throws Exception {
		start(base -> {
			table(base, "Tbutilisateur", "[{\"utilisateur\": \"ADM\", \"nom\": \"GRANITOS\", \"prenom\": \"ADMIN\","
					+ " \"adresse_mail1\": \"admin@granitos.example\", \"first_tran\": \"" + first + "\", \"first_site\": \"001\","
					+ " \"lng\": \"FR\", \"fmt_tel\": \"F\"}, {\"utilisateur\": \"INC\", \"first_tran\": \"INSC\", \"first_site\": \"001\", \"lng\": \"FR\"}]");
			table(base, "Tbmacadrs", "[{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \"" + System.getProperty("os.name")
					+ "\", \"utilisateur\": \"ADM\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2099-12-31\", \"acces_ssl\": \"N\","
					+ " \"typ_maj\": \"N\", \"dec_sep_exc\": \".\", \"lib\": \"PC\"}]");
			for (int i = 0; i + 1 < tables.length; i += 2) {
				table(base, tables[i], tables[i + 1]);
			}
		});
	}

	/** Opens a screen by its code (in lower case the combo does not complete it into another code). */
	public static void ouvre(String code) {
		for (int i = 0; i < 3 && !code.equals(screen()); i++) {
			ecranSuivant(code.toLowerCase());
			ctrl();
		}
	}

	/** Ctrl checks, Ctrl again puts the cursor on the confirmation line, "o" and Ctrl write. */
	public static void confirmer() {
		ctrl();
		ctrl();
		type("o");
		ctrl();
	}

	/** The rows shown by the grid (in view order), cells trimmed and joined by "|". */
	public static List<String> grille() {
		List<String> l = new ArrayList<>();
		onEdt(() -> {
			GTb t = Controleur.getInstance().getCrtCtxt().getContenu().tbContainer.granitostable;
			for (int r = 0; r < t.getRowCount(); r++) {
				StringBuilder sb = new StringBuilder();
				for (int c = 1; c < t.getModel().getColumnCount(); c++) {
					Object v = t.getModel().getValueAt(t.convertRowIndexToModel(r), c);
					sb.append(c == 1 ? "" : "|").append(v == null ? "" : v.toString().trim());
				}
				l.add(sb.toString());
			}
		});
		return l;
	}
}
