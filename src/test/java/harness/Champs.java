package harness;

import static harness.Appli.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/** The texts of the screen on top, and a component of it by name. */
public final class Champs {

	private Champs() {
	}

	/** The text of every text field and of the table rows of the screen on top, for "contains" checks. */
	public static String texts() {
		StringBuilder sb = new StringBuilder();
		onEdt(() -> {
			lantavel.contextes_utils.Contenu co = a_main.Controleur.getInstance().getCrtCtxt().getContenu();
			collect(co, sb);
			if (co.tbContainer != null) {
				b_table_02.GTbModel t = co.tbContainer.granitostablemodel;
				for (int r = 0; r < t.getRowCount(); r++) {
					for (int k = 0; k < t.getColumnCount(); k++) {
						sb.append(t.getValueAt(r, k)).append('|');
					}
					sb.append('\n');
				}
			}
		});
		return sb.toString();
	}

	private static void collect(Container c, StringBuilder sb) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTextComponent) {
				sb.append(((JTextComponent) x).getText()).append('|');
			} else if (x instanceof JTable) {
				javax.swing.table.TableModel t = ((JTable) x).getModel();
				for (int r = 0; r < t.getRowCount(); r++) {
					for (int k = 0; k < t.getColumnCount(); k++) {
						sb.append(t.getValueAt(r, k)).append('|');
					}
					sb.append('\n');
				}
			}
			if (x instanceof Container) {
				collect((Container) x, sb);
			}
		}
	}

	/** Puts the cursor at the start of the named field of the screen on top (as a click there would), ready to type over. */
	public static void field(String name) {
		onEdt(() -> {
			Component x = named(a_main.Controleur.getInstance().getCrtCtxt().getContenu(), name);
			JTextComponent t = x instanceof JTextComponent ? (JTextComponent) x : find((Container) x, JTextComponent.class);
			t.requestFocusInWindow();
			t.setCaretPosition(0);
		});
		settle();
	}

	/** The first component of that name shown under {@code root}, or null. */
	public static Component named(Container root, String name) {
		for (Component x : root.getComponents()) {
			if (name.equals(x.getName()) && x.isShowing()) {
				return x;
			}
			Component in = x instanceof Container ? named((Container) x, name) : null;
			if (in != null) {
				return in;
			}
		}
		return null;
	}
}
