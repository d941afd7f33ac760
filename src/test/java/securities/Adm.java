package securities;

import static harness.Appli.*;

import java.util.ArrayList;
import java.util.List;

import a_main.Controleur;
import b_table_02.GTb;

/** What the securities tests share beyond harness.Adm: their two securities, the grid and the stored prices as they read them, the file chooser, Shift Tab. */
public final class Adm {

	/** The two demo securities of the seed, laid alone so that other groups' securities stay out of the lists. */
	public static final String VALEURS = "[{\"cd_isin\": \"XS00DEMO0001\", \"lib\": \"DEMO INDUSTRIES SA\", \"lib_c\": \"DEMO IND\","
			+ " \"indice\": \"N\", \"genr_tit\": \"ACT\", \"url\": \"\", \"url_crs\": \"\", \"dev_quot\": \"EUR\", \"recup_getc\": \"N\"},"
			+ " {\"cd_isin\": \"XS00DEMO0002\", \"lib\": \"DEMO ENERGIE SA\", \"lib_c\": \"DEMO ENER\", \"indice\": \"N\","
			+ " \"genr_tit\": \"ACT\", \"url\": \"\", \"url_crs\": \"\", \"dev_quot\": \"EUR\", \"recup_getc\": \"N\"}]";

	private Adm() {
	}

	/**
	 * Types a path into the file chooser once it shows, then Enter (the chooser starts the reading
	 * itself), and clicks an empty spot of the main window as a user does to come back to it: under
	 * Xvfb no window manager gives it the focus back.
	 */
	public static void choisitFichier(String path) throws Exception {
		waitFor(() -> {
			boolean[] b = { false };
			onEdt(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					b[0] |= w.isShowing() && w instanceof javax.swing.JDialog && find((javax.swing.JDialog) w, javax.swing.JFileChooser.class) != null;
				}
			});
			return b[0];
		}, 30);
		settle();
		type(path);
		key(java.awt.event.KeyEvent.VK_ENTER);
		java.awt.Point p = new java.awt.Point();
		onEdt(() -> {
			java.awt.Rectangle b = a_main.Vue.getInstance().getBounds();
			p.setLocation(b.x + b.width - 20, b.y + b.height / 2);
		});
		clic(p, 1);
	}

	/** Double-clicks the upload path field (it opens the file chooser). */
	public static void doubleClicChemin() throws Exception {
		java.awt.Point p = new java.awt.Point();
		onEdt(() -> {
			java.awt.Component c = Controleur.getInstance().getCrtCtxt().getContenu().lExcelOuRecop.upload_depuis_f;
			java.awt.Point o = c.getLocationOnScreen();
			p.setLocation(o.x + 10, o.y + c.getHeight() / 2);
		});
		clic(p, 2);
	}

	static void clic(java.awt.Point p, int fois) throws Exception {
		java.awt.Robot r = new java.awt.Robot();
		r.mouseMove(p.x, p.y);
		for (int i = 0; i < fois; i++) {
			r.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			r.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		}
		settle();
	}

	/** Shift Tab: back one cell in the grid. */
	public static void shiftTab() throws Exception {
		shift(java.awt.event.KeyEvent.VK_TAB);
	}

	/** The stored prices of an ISIN, "date hour type price user;" each, in date order. */
	public static String cours(String isin) throws Exception {
		List<String> l = new ArrayList<>();
		for (Object o : (org.json.simple.JSONArray) org.json.simple.JSONValue.parse(java.nio.file.Files.readString(data.resolve("lappIdea/Tbcrsval.json")))) {
			java.util.Map<?, ?> r = (java.util.Map<?, ?>) o;
			if (isin.equals(r.get("isin"))) {
				l.add(r.get("dtcrs_8") + " " + r.get("hr_crs") + " " + r.get("type_crs") + " " + r.get("crs") + " " + r.get("utilisateur_maj") + ";");
			}
		}
		java.util.Collections.sort(l);
		return String.join("", l);
	}

	/** The rows shown by the grid (in view order), cells trimmed and joined by "|". */
	public static List<String> grille() {
		List<String> l = new ArrayList<>();
		onEdt(() -> {
			GTb t = Controleur.getInstance().getCrtCtxt().getContenu().tbContainer.granitostable;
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
}
