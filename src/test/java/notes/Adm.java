package notes;

import static harness.Appli.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * What the notes (and valuation) tests add to harness.Adm: the start on IFSQ, opening a screen
 * afresh, the answer on the confirmation line, tab and enter, the texts of the screen, a field by
 * name, the stored rows.
 */
public final class Adm {

	private Adm() {
	}

	/** Starts as ADM on IFSQ (harness.Adm), with these tables laid first ({@code table, rowsJson, ...}). */
	public static void start(String... tables) throws Exception {
		harness.Adm.startAdm("IFSQ", tables);
	}

	/** Opens a screen by its code, afresh even when it is the one shown (harness.Adm.ouvre leaves that one as it is). */
	public static void open(String code) {
		ecranSuivant(code);
		ctrl();
	}

	/** Answers "o" on the confirmation line (Ctrl moves there, then Ctrl confirms). */
	public static void confirm() {
		ctrl();
		type("o");
		ctrl();
	}

	public static void tab() {
		key(KeyEvent.VK_TAB);
	}

	public static void enter() {
		key(KeyEvent.VK_ENTER);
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

	/** The stored rows of a table (the stand-in's file). */
	public static String stored(String table) throws Exception {
		Path f = data.resolve("lappIdea/" + table + ".json");
		return Files.exists(f) ? Files.readString(f) : "";
	}
}
