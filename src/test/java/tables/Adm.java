package tables;

import static harness.Appli.*;

import a_main.Controleur;
import a_main.Vue;
import b_table_02.GTb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import melvazo.I_Manipulator;

/** Starts the client on a workstation already given to ADM (no password asked), and small user gestures. */
final class Adm {

	static Robot robot;

	private Adm() {
	}

	/** ADM starts on {@code first}; {@code more}: pairs of table name, rows JSON laid before the start. */
	static void start(String first, String... more) throws Exception {
		harness.Appli.start((Path base) -> {
			table(base, "Tbutilisateur", "[{\"utilisateur\": \"ADM\", \"nom\": \"GRANITOS\", \"prenom\": \"ADMIN\","
					+ " \"first_tran\": \"" + first + "\", \"first_site\": \"001\", \"lng\": \"FR\", \"fmt_tel\": \"F\"}]");
			table(base, "Tbmacadrs", "[{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \"" + System.getProperty("os.name")
					+ "\", \"utilisateur\": \"ADM\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2099-12-31\", \"acces_ssl\": \"N\","
					+ " \"typ_maj\": \"N\", \"dec_sep_exc\": \".\", \"lib\": \"PC\", \"pos_x\": \"0\", \"pos_y\": \"0\", \"width\": \"1000\", \"height\": \"900\"}]");
			for (int i = 0; i + 1 < more.length; i += 2) {
				table(base, more[i], more[i + 1]);
			}
		});
		robot = new Robot();
	}

	/** Opens a screen by its code. */
	static void ouvre(String code) {
		ecranSuivant(code);
		ctrl();
	}

	/** Validates then answers "o" to the confirmation line. */
	static void confirme() {
		ctrl();
		ctrl();
		type("o");
		ctrl();
	}

	/** Takes a branch of the bottom menu: its letter, then Ctrl. */
	static void branche(String lettre) {
		onEdt(() -> Vue.getInstance().ligneConfirme.debranche.getEditor().getEditorComponent().requestFocusInWindow());
		type(lettre);
		ctrl();
	}

	/** F15 = Shift F3. */
	static void f15() {
		robot.keyPress(KeyEvent.VK_SHIFT);
		key(KeyEvent.VK_F3);
		robot.keyRelease(KeyEvent.VK_SHIFT);
		settle();
	}

	/** Every cell of the screen's grid (not its filter line), a row a line, cells separated by "|". */
	static String grille() {
		StringBuilder sb = new StringBuilder();
		onEdt(() -> {
			java.util.List<GTb> l = new java.util.ArrayList<>();
			tous(Vue.getInstance().getContentPane(), l);
			GTb t = l.stream().max(java.util.Comparator.comparingInt(x -> x.getModel().getRowCount())).orElse(null);
			for (int r = 0; t != null && r < t.getModel().getRowCount(); r++) {
				for (int c = 0; c < t.getModel().getColumnCount(); c++) {
					sb.append(t.getModel().getValueAt(r, c)).append('|');
				}
				sb.append('\n');
			}
		});
		return sb.toString();
	}

	/** The text of a named field of the screen. */
	static String champ(String name) {
		AtomicReference<String> r = new AtomicReference<>();
		onEdt(() -> r.set(((I_Manipulator) trouve(Vue.getInstance().getContentPane(), Component.class, name))
				.i_man_getCurrentText()));
		return r.get();
	}

	/** Clicks into a named field, as the user does to go back to it. */
	static void clic(String name) {
		AtomicReference<Point> p = new AtomicReference<>();
		onEdt(() -> {
			Component c = trouve(Vue.getInstance().getContentPane(), Component.class, name);
			if (c instanceof javax.swing.JComboBox) {
				c = ((javax.swing.JComboBox<?>) c).getEditor().getEditorComponent();
			}
			Point o = c.getLocationOnScreen();
			p.set(new Point(o.x + c.getWidth() / 2, o.y + c.getHeight() / 2));
		});
		robot.mouseMove(p.get().x, p.get().y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		settle();
	}

	/** A field of the screen's context (package-private panels), by reflection. */
	static Object attribut(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// plus haut
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Object contexte() {
		return Controleur.getInstance().getCrtCtxt();
	}

	static void tous(Container root, java.util.List<GTb> l) {
		for (Component c : root.getComponents()) {
			if (c instanceof GTb && c.isShowing()) {
				l.add((GTb) c);
			} else if (c instanceof Container) {
				tous((Container) c, l);
			}
		}
	}

	static <T> T trouve(Container root, Class<T> type, String name) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && c.isShowing() && (name == null || name.equals(c.getName()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T t = trouve((Container) c, type, name);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
