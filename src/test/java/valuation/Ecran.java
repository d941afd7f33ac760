package valuation;

import static harness.Appli.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/** What the valuation tests read on screen and where they put the cursor (starting and opening: harness.Adm). */
final class Ecran {

	private Ecran() {
	}

	static void tab() {
		key(KeyEvent.VK_TAB);
	}

	/** The total row of the valuation on screen (its cells joined by "|"). */
	static String total() {
		String t = texts();
		int i = t.indexOf("Total|");
		return i < 0 ? t : t.substring(i, t.indexOf('\n', i));
	}

	/** The text of every text field and of the table rows of the screen on top, for "contains" checks. */
	static String texts() {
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
	static void field(String name) {
		onEdt(() -> {
			Component x = named(a_main.Controleur.getInstance().getCrtCtxt().getContenu(), name);
			JTextComponent t = x instanceof JTextComponent ? (JTextComponent) x : find((Container) x, JTextComponent.class);
			t.requestFocusInWindow();
			t.setCaretPosition(0);
		});
		settle();
	}

	private static Component named(Container c, String name) {
		for (Component x : c.getComponents()) {
			if (name.equals(x.getName())) {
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
