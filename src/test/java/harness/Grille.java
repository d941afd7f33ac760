package harness;

import static harness.Appli.onEdt;

import a_main.Controleur;
import b_table_02.GTb;

/** What the list screen on top shows: its rows in view order, one a line, cells joined by "|". */
public final class Grille {

	private Grille() {
	}

	/** The cell being edited in the list, "row,col" in view (model column), or "" when none. */
	public static String curseur() {
		StringBuilder sb = new StringBuilder();
		onEdt(() -> {
			GTb t = Controleur.getInstance().getCurrentContenu().tbContainer.granitostable;
			if (t.isEditing()) {
				sb.append(t.getEditingRow()).append(',').append(t.convertColumnIndexToModel(t.getEditingColumn()));
			}
		});
		return sb.toString();
	}

	/** The rows, "!" before a row with a red cell. */
	public static String lignes() {
		StringBuilder sb = new StringBuilder();
		onEdt(() -> {
			GTb t = Controleur.getInstance().getCurrentContenu().tbContainer.granitostable;
			for (int r = 0; r < t.getRowCount(); r++) {
				int m = t.convertRowIndexToModel(r);
				sb.append(t.getModelGranitos().getRow(m).setRouge.isEmpty() ? "" : "!");
				for (int c = 0; c < t.getModel().getColumnCount(); c++) {
					sb.append(c == 0 ? "" : "|").append(String.valueOf(t.getModel().getValueAt(m, c)).trim());
				}
				sb.append('\n');
			}
		});
		return sb.toString();
	}

	/** The cells in view whose text is wider than their cell leaves it, so it shows cut with "...": "row,col:text;". */
	public static String coupees() {
		StringBuilder sb = new StringBuilder();
		onEdt(() -> {
			GTb t = Controleur.getInstance().getCurrentContenu().tbContainer.granitostable;
			for (int r = 0; r < t.getRowCount(); r++) {
				for (int c = 0; c < t.getColumnCount(); c++) {
					if (t.prepareRenderer(t.getCellRenderer(r, c), r, c) instanceof javax.swing.JLabel l) {
						java.awt.Insets i = l.getInsets();
						if (l.getFontMetrics(l.getFont()).stringWidth(l.getText()) + i.left + i.right > t.getCellRect(r, c, false).width) {
							sb.append(r).append(',').append(c).append(':').append(l.getText()).append(';');
						}
					}
				}
			}
		});
		return sb.toString();
	}

	/** Tabs along the row up to the cell showing this value (blanks ignored), F11 bringing the hidden columns in. */
	public static void versColonne(String valeur) {
		for (int i = 0; i < 40 && !Adm.champ().replace(" ", "").equals(valeur); i++) {
			harness.Appli.key(i == 4 ? java.awt.event.KeyEvent.VK_F11 : java.awt.event.KeyEvent.VK_TAB);
		}
	}

	/** Tabs along the row up to the cell of this (model) column, F11 bringing it in where the screen is too narrow. */
	public static void vers(int col) {
		for (int i = 0; i < 20 && !curseur().endsWith("," + col); i++) {
			harness.Appli.key(aDroite(col) ? java.awt.event.KeyEvent.VK_F11 : java.awt.event.KeyEvent.VK_TAB);
		}
	}

	/** True when the (model) column is hidden on the right of the list. */
	static boolean aDroite(int col) {
		boolean[] r = new boolean[1];
		onEdt(() -> {
			GTb t = Controleur.getInstance().getCurrentContenu().tbContainer.granitostable;
			r[0] = t.listeApres.containsKey(t.getModel().getColumnName(col));
		});
		return r[0];
	}
}
