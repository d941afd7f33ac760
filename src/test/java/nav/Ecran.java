package nav;

import static harness.Appli.*;

import a_main.Controleur;
import a_main.Vue;
import b_table_02.GTb;
import harness.Grille;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * What the nav tests add to harness.Adm: the start on ILMS, the grid's rows by their start, the
 * screens' fields by name, and double-clicks.
 */
final class Ecran {

	private Ecran() {
	}

	/**
	 * Starts as ADM on ILMS (harness.Adm), with these tables laid first ({@code table, rowsJson, ...}),
	 * and waits for the messages ILMS reads as soon as it opens.
	 */
	static void startIlms(String... tables) throws Exception {
		harness.Adm.startAdm("ILMS", tables);
		waitFor(() -> !Grille.lignes().isEmpty(), 30);
		settle();
	}

	static GTb grille() {
		AtomicReference<GTb> r = new AtomicReference<>();
		onEdt(() -> r.set(Controleur.getInstance().getCrtCtxt().getContenu().tbContainer.granitostable));
		return r.get();
	}

	/** The text of the showing component of that name (the screens name their fields). */
	static String champ(String name) {
		AtomicReference<String> r = new AtomicReference<>();
		onEdt(() -> r.set(texte(harness.Champs.named(Vue.getInstance(), name))));
		return r.get();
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
			Component c = harness.Champs.named(Vue.getInstance(), name);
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

	/** The index (view order) of the first grid row whose cells after the action column start with that text. */
	static int ligne(String debut) {
		String[] l = Grille.lignes().split("\n");
		for (int i = 0; i < l.length; i++) {
			if (l[i].replaceFirst("^!?[^|]*\\|", "").startsWith(debut)) {
				return i;
			}
		}
		return -1;
	}
}
