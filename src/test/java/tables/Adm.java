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
import java.util.concurrent.atomic.AtomicReference;

import melvazo.I_Manipulator;

/** What the parameter-table tests read on screen beyond harness.Adm: the grid, named fields, a click, the context. */
final class Adm {

	private Adm() {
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
		onEdt(() -> r.set(((I_Manipulator) harness.Champs.named(Vue.getInstance().getContentPane(), name))
				.i_man_getCurrentText()));
		return r.get();
	}

	/** Clicks into a named field, as the user does to go back to it. */
	static void clic(String name) throws Exception {
		AtomicReference<Point> p = new AtomicReference<>();
		onEdt(() -> {
			Component c = harness.Champs.named(Vue.getInstance().getContentPane(), name);
			if (c instanceof javax.swing.JComboBox) {
				c = ((javax.swing.JComboBox<?>) c).getEditor().getEditorComponent();
			}
			Point o = c.getLocationOnScreen();
			p.set(new Point(o.x + c.getWidth() / 2, o.y + c.getHeight() / 2));
		});
		Robot robot = new Robot();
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
}
