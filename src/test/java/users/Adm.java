package users;

import static harness.Appli.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import a_main.Controleur;
import a_main.Vue;
import b_table_02.GTb;
import b_table_02.GTbModel;

/** Starts the client directly as ADM: this workstation is registered to ADM, no password asked. */
final class Adm {

	private Adm() {
	}

	static final String POSTE = "{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \"" + System.getProperty("os.name")
			+ "\", \"utilisateur\": \"ADM\", \"lib\": \"PC1\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2099-12-31\","
			+ " \"acces_ssl\": \"N\", \"typ_maj\": \"0\", \"dec_sep_exc\": \".\", \"ecrit_fichier\": \"O\","
			+ " \"download_file_path_model\": \"D\", \"localhost_adress\": \"L\","
			+ " \"pos_x\": \"0\", \"pos_y\": \"0\", \"width\": \"1580\", \"height\": \"980\","
			+ " \"granitos_version\": \"01.12.26\", \"os_version\": \"6.1\", \"java_version\": \"17.0.15\"}";

	/** Starts as ADM, with these extra table files laid first ({@code table, rowsJson, ...}). */
	static void startAdm(String... tables) throws Exception {
		start(base -> {
			table(base, "Tbmacadrs", "[" + POSTE + "]");
			// ADM opens ILUT first (the seed's INOR is not this group's screen); a second user DUP
			table(base, "Tbutilisateur", "[{\"utilisateur\": \"ADM\", \"nom\": \"GRANITOS\", \"prenom\": \"ADMIN\","
					+ " \"adresse_mail1\": \"admin@granitos.fr\", \"first_tran\": \"ILUT\", \"first_site\": \"001\","
					+ " \"lng\": \"FR\", \"fmt_tel\": \"F\"}, {\"utilisateur\": \"DUP\", \"nom\": \"DUPONT\", \"prenom\": \"JEAN\","
					+ " \"first_tran\": \"ILAC\", \"first_site\": \"001\", \"lng\": \"FR\", \"fmt_tel\": \"F\"}]");
			for (int i = 0; i + 1 < tables.length; i += 2) {
				table(base, tables[i], tables[i + 1]);
			}
		});
	}

	/** Opens a screen from "écran suivant". */
	static void ouvre(String code) {
		onEdt(() -> Vue.getInstance().ecrSuivt.getEdtr().requestFocusInWindow());
		waitFor(() -> {
			AtomicBoolean f = new AtomicBoolean();
			onEdt(() -> f.set(Vue.getInstance().ecrSuivt.getEdtr().isFocusOwner()));
			return f.get();
		}, 10);
		ecranSuivant(code);
		ctrl();
	}

	/** Clicks in the component of that name on the screen, as a user does, then waits for the work it started. */
	static void clique(String name) throws Exception {
		AtomicReference<Point> p = new AtomicReference<>();
		onEdt(() -> {
			Component c = named(Vue.getInstance().getContentPane(), name);
			Point o = c.getLocationOnScreen();
			p.set(new Point(o.x + c.getWidth() / 2, o.y + c.getHeight() / 2));
		});
		Robot r = new Robot();
		r.mouseMove(p.get().x, p.get().y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		settle();
	}

	private static Component named(Container root, String name) {
		for (Component c : root.getComponents()) {
			if (name.equals(c.getName()) && c.isShowing()) {
				return c;
			}
			Component f = c instanceof Container ? named((Container) c, name) : null;
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Tabs along the table's current row until the cell of that model column is selected. */
	static void tabJusqua(int colInModel) {
		for (int i = 0; i < 25 && colonne() != colInModel; i++) {
			key(KeyEvent.VK_TAB);
		}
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

	/** The rows of the screen's table, one a line, cells separated by "|". */
	static String lignes() {
		StringBuilder sb = new StringBuilder();
		onEdt(() -> {
			GTbModel m = Controleur.getInstance().getCrtCtxt().getContenu().tbContainer.granitostablemodel;
			for (int r = 0; r < m.getRowCount(); r++) {
				for (int col = 0; col < m.getColumnCount(); col++) {
					sb.append(m.getValueAt(r, col)).append('|');
				}
				sb.append('\n');
			}
		});
		return sb.toString();
	}

	static Path base() {
		return data.resolve("lappIdea");
	}
}
