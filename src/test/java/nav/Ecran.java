package nav;

import static harness.Appli.*;

import a_main.Controleur;
import a_main.Vue;
import b_table_02.GTb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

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
		// ILMS reads its messages as soon as it opens
		waitFor(() -> !lignes().isEmpty(), 30);
		settle();
	}

	/** Types a code in "écran suivant" and opens it. */
	static void ouvre(String code) {
		settle();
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
				for (int c = 1; c < t.getModel().getColumnCount(); c++) {
					Object v = t.getModel().getValueAt(t.convertRowIndexToModel(r), c);
					sb.append(c == 1 ? "" : "|").append(v == null ? "" : v.toString().trim());
				}
				l.add(sb.toString());
			}
		});
		return l;
	}

	/** The text of the showing component of that name (the screens name their fields). */
	static String champ(String name) {
		AtomicReference<String> r = new AtomicReference<>();
		onEdt(() -> r.set(texte(composant(Vue.getInstance(), name))));
		return r.get();
	}

	private static Component composant(Container root, String name) {
		for (Component c : root.getComponents()) {
			if (name.equals(c.getName()) && c.isShowing()) {
				return c;
			}
			if (c instanceof Container) {
				Component t = composant((Container) c, name);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static String texte(Component c) {
		if (c instanceof JTextComponent) {
			return ((JTextComponent) c).getText().trim();
		} else if (c instanceof JComboBox) {
			return String.valueOf(((JComboBox<?>) c).getEditor().getItem()).trim();
		} else if (c instanceof JLabel) {
			return ((JLabel) c).getText().trim();
		}
		return c == null ? null : c.toString();
	}

	/** Double-clicks a cell of the grid, as a user does to branch to the screen it leads to. */
	static void doubleClic(int row, int col) throws Exception {
		GTb t = grille();
		AtomicReference<Point> p = new AtomicReference<>();
		onEdt(() -> {
			Rectangle r = t.getCellRect(row, t.convertColumnIndexToView(col), true);
			Point o = t.getLocationOnScreen();
			p.set(new Point(o.x + r.x + r.width / 2, o.y + r.y + r.height / 2));
		});
		doubleClic(p.get());
	}

	/** Double-clicks the showing component of that name (a label that branches). */
	static void doubleClic(String name) throws Exception {
		AtomicReference<Point> p = new AtomicReference<>();
		onEdt(() -> {
			Component c = composant(Vue.getInstance(), name);
			Point o = c.getLocationOnScreen();
			p.set(new Point(o.x + c.getWidth() / 2, o.y + c.getHeight() / 2));
		});
		doubleClic(p.get());
	}

	private static void doubleClic(Point p) throws Exception {
		Robot robot = new Robot();
		robot.mouseMove(p.x, p.y);
		for (int i = 0; i < 2; i++) {
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		settle();
	}

	/** The index (view order) of the first grid row starting with that text. */
	static int ligne(String debut) {
		List<String> l = lignes();
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i).startsWith(debut)) {
				return i;
			}
		}
		return -1;
	}

	/** Answers yes on the confirmation line: Ctrl, Ctrl so the line takes the cursor, "o", Ctrl. */
	static void confirme() {
		ctrl();
		ctrl();
		type("o");
		ctrl();
	}

	/** Shift+F3 (F15): the previous key. */
	static void shiftF3() throws Exception {
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_SHIFT);
		robot.keyPress(KeyEvent.VK_F3);
		robot.keyRelease(KeyEvent.VK_F3);
		robot.keyRelease(KeyEvent.VK_SHIFT);
		settle();
	}

	/** Types into grid cells one key at a time: a full cell passes the cursor to the next one. */
	static void saisit(String text) {
		for (char c : text.toCharArray()) {
			type(String.valueOf(c));
		}
	}
}
