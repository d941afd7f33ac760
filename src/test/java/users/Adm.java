package users;

import static harness.Appli.*;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import a_main.Controleur;
import b_table_02.GTb;

/**
 * What the users tests add to {@link harness.Adm}: ADM opening on ILUT beside a second user DUP,
 * this workstation's full row for the workstation list, and the gestures of these screens.
 */
final class Adm {

	private Adm() {
	}

	static final String POSTE = "{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \"" + System.getProperty("os.name")
			+ "\", \"utilisateur\": \"ADM\", \"lib\": \"PC1\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2099-12-31\","
			+ " \"acces_ssl\": \"N\", \"typ_maj\": \"0\", \"dec_sep_exc\": \".\", \"ecrit_fichier\": \"O\","
			+ " \"download_file_path_model\": \"D\", \"localhost_adress\": \"L\","
			+ " \"pos_x\": \"0\", \"pos_y\": \"0\", \"width\": \"1580\", \"height\": \"980\","
			+ " \"granitos_version\": \"01.12.26\", \"os_version\": \"6.1\", \"java_version\": \"17.0.15\"}";

	/** ADM (first screen ILUT: the seed's INOR is not this group's screen) and a second user DUP. */
	static final String UTILISATEURS = "[{\"utilisateur\": \"ADM\", \"nom\": \"GRANITOS\", \"prenom\": \"ADMIN\","
			+ " \"adresse_mail1\": \"admin@granitos.fr\", \"first_tran\": \"ILUT\", \"first_site\": \"001\","
			+ " \"lng\": \"FR\", \"fmt_tel\": \"F\"}, {\"utilisateur\": \"DUP\", \"nom\": \"DUPONT\", \"prenom\": \"JEAN\","
			+ " \"first_tran\": \"ILAC\", \"first_site\": \"001\", \"lng\": \"FR\", \"fmt_tel\": \"F\"}]";

	/** Starts as ADM on ILUT with DUP beside, and these extra table files laid first ({@code table, rowsJson, ...}). */
	static void startUsers(String... tables) throws Exception {
		String[] t = new String[tables.length + 2];
		t[0] = "Tbutilisateur";
		t[1] = UTILISATEURS;
		System.arraycopy(tables, 0, t, 2, tables.length);
		harness.Adm.startAdm("ILUT", t);
	}

	/** Tabs along the table's current row until the cell of that model column is selected. */
	static void tabJusqua(int colInModel) {
		for (int i = 0; i < 25 && colonne() != colInModel; i++) {
			key(KeyEvent.VK_TAB);
		}
	}

	/** F11 until the column of this (model) index is on screen (a key sent while the screen is laid out may be lost). */
	static void f11Jusqua(int colInModel) {
		for (int i = 0; i < 4 && !affichee(colInModel); i++) {
			key(KeyEvent.VK_F11);
		}
	}

	private static boolean affichee(int colInModel) {
		AtomicBoolean b = new AtomicBoolean();
		onEdt(() -> b.set(Controleur.getInstance().getCrtCtxt().getContenu().tbContainer.granitostable
				.convertColumnIndexToView(colInModel) >= 0));
		return b.get();
	}

	private static int colonne() {
		AtomicReference<Integer> c = new AtomicReference<>();
		onEdt(() -> {
			GTb t = Controleur.getInstance().getCrtCtxt().getContenu().tbContainer.granitostable;
			c.set(t.getSelectedColumn() < 0 ? -1 : t.convertColumnIndexToModel(t.getSelectedColumn()));
		});
		return c.get();
	}

	/** Empties the focused field of n characters, wherever its caret stands. */
	static void efface(int n) {
		for (int i = 0; i < n; i++) {
			key(KeyEvent.VK_DELETE);
			key(KeyEvent.VK_BACK_SPACE);
		}
	}

	static Path base() {
		return data.resolve("lappIdea");
	}
}
