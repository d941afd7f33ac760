package movements;

/** The rows the movements tests lay, so that the other groups' seeds do not shift their lists; the wait for the first field. */
final class Lignes {

	/** The security the movements are of. */
	static final String VALEURS = "[{\"cd_isin\": \"XS00DEMO0001\", \"lib\": \"DEMO INDUSTRIES SA\", \"lib_c\": \"DEMO IND\","
			+ " \"indice\": \"N\", \"genr_tit\": \"ACT\", \"url\": \"\", \"url_crs\": \"\", \"dev_quot\": \"EUR\", \"recup_getc\": \"N\"}]";

	/** Two buys of 10 at 101 and 102 and a sale of 5 at 110, fees 5 each, on the demo account. */
	static final String TITRES = "[" + titre("9010000000001", "2026-01-05", "ENT", "10", "101") + ", "
			+ titre("9010000000001", "2026-01-06", "ENT", "10", "102") + ", " + titre("9010000000001", "2026-01-07", "SOR", "-5", "110") + "]";

	/** A salary of 2500 on the 5th and a card payment of 120 on the 8th of January on the demo account. */
	static final String ESPECES = "[" + espece("2026-01-05", "2500", "SALAIRE", "SAL", "") + ", "
			+ espece("2026-01-08", "-120", "EPICERIE", "CAR", "A") + "]";

	private Lignes() {
	}

	/** Waits until the first field of the screen has the cursor: keys typed before it are lost. */
	static void curseurPret() {
		harness.Appli.waitFor(() -> {
			java.util.concurrent.atomic.AtomicBoolean r = new java.util.concurrent.atomic.AtomicBoolean();
			harness.Appli.onEdt(() -> r.set(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager()
					.getFocusOwner() instanceof javax.swing.text.JTextComponent));
			return r.get();
		}, 30);
		harness.Appli.settle();
	}

	/** Types the demo client, then account {@code numero} of type DMV (a full field passes to the next one). */
	static void compte(String numero) {
		harness.Appli.type("901");
		harness.Appli.key(java.awt.event.KeyEvent.VK_TAB);
		harness.Appli.type("dmv");
		harness.Appli.type(numero);
	}

	/** The demo client's DMV accounts of these numbers (Tbcpte_001 rows). */
	static String comptes(String... numeros) {
		StringBuilder sb = new StringBuilder();
		for (String no : numeros) {
			sb.append(sb.length() == 0 ? "[" : ", ").append("{\"tnr_cpte\": \"DMV\", \"no_cpte\": \"").append(no)
					.append("\", \"lib_crypt\": \"compte ").append(no).append("\", \"lib_abr_crypt\": \"CPTE\", \"typ_cpte\": \"DMV\",")
					.append(" \"sd\": \"0\", \"dev\": \"EUR\", \"resp_cpte\": \"ADM\", \"et_pouv\": \"\", \"bic\": \"\", \"iban\": \"\",")
					.append(" \"tel_contact\": \"\", \"dt_clo\": \"0\", \"dt_ouv_cpte\": \"20250101\"}");
		}
		return sb.append(']').toString();
	}

	/** The demo client's full power on each of these accounts (Tbcpte_000_pouvoir rows). */
	static String pouvoirs(String... numeros) {
		StringBuilder sb = new StringBuilder();
		for (String no : numeros) {
			sb.append(sb.length() == 0 ? "[" : ", ").append("{\"no_pers\": \"0000901\", \"tnr_cpte\": \"DMV\", \"no_cpte\": \"").append(no)
					.append("\", \"tx_det\": \"100\"}");
		}
		return sb.append(']').toString();
	}

	static String titre(String compte, String date, String type, String quantite, String cours) {
		return "{\"cd_isin\": \"XS00DEMO0001\", \"tnr_cpte\": \"DMV\", \"no_cpte\": \"" + compte + "\", \"dt_mvt\": \"" + date
				+ "\", \"hr_mvt\": \"1000\", \"no_seq_mvt\": \"1\", \"lib_c\": \"DEMO IND\", \"typ_mvt\": \"" + type + "\", \"qte_mvt\": \""
				+ quantite + "\", \"mnt_fra\": \"5\", \"mnt_tax\": \"0\", \"mnt_dist\": \"0\", \"crs_exec\": \"" + cours
				+ "\", \"dev_quot\": \"EUR\"}";
	}

	static String espece(String date, String montant, String court, String type, String sousType) {
		return "{\"tnr_cpte\": \"DMV\", \"no_cpte\": \"9010000000001\", \"dt_mvt\": \"" + date + "\", \"no_seq_mvt\": \"1\", \"dev\": \"EUR\","
				+ " \"mnt_mvt\": \"" + montant + "\", \"lib_abr_crypt\": \"" + court + "\", \"lib_crypt\": \"" + court.toLowerCase()
				+ "\", \"typ_mvt\": \"" + type + "\", \"typ_mvt_ss\": \"" + sousType + "\"}";
	}
}
