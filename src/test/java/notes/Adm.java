package notes;

import static harness.Appli.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/** Starts the client as ADM directly (a Tbmacadrs row for this workstation) and small steps shared by the tests. */
public final class Adm {

	private Adm() {
	}

	/** Lays the workstation row of ADM (dt_lim8 next year), then starts the stand-in and the client. */
	public static void start() throws Exception {
		startWith(null);
	}

	/** The same, with more tables laid in the data folder first. */
	public static void startWith(harness.Appli.Seed more) throws Exception {
		// first screen IFSQ rather than INOR (INOR's opening can lock up the window; not this group's screen)
		String users = Files.readString(Path.of("stubs/server/seed/Tbutilisateur.json")).replace("\"INOR\"", "\"IFSQ\"");
		harness.Appli.start(base -> {
			table(base, "Tbutilisateur", users);
			table(base, "Tbmacadrs", "[{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \""
				+ System.getProperty("os.name") + "\", \"utilisateur\": \"ADM\", \"mdp_o_n\": \"N\", \"dt_lim8\": \""
				+ LocalDate.now().plusYears(1) + "\", \"acces_ssl\": \"N\", \"typ_maj\": \"N\", \"lib\": \"test\", \"dec_sep_exc\": \".\", \"ecrit_fichier\": \"O\"}]");
			reference(base);
			if (more != null) {
				more.lay(base);
			}
		});
	}

	/**
	 * The country, currencies and CMA types these screens use (France; USD, CHF; 008 ILMTC*) belong to
	 * other groups' seeds: laid here only when the seed lacks them, so that this group's tests also
	 * run on their own.
	 */
	static void reference(Path base) throws Exception {
		Path seed = Path.of("stubs/server/seed");
		StringBuilder content = new StringBuilder();
		try (var files = Files.list(seed)) {
			for (Path f : (Iterable<Path>) files.filter(f -> f.getFileName().toString().matches("Tbtable_content(\\.[^.]+)?\\.json")).sorted()::iterator) {
				String t = Files.readString(f).trim();
				content.append(content.length() == 0 ? "" : ",").append(t, 1, t.length() - 1);
			}
		}
		for (String[] r : new String[][] { { "DEV", "USD" }, { "DEV", "CHF" }, { "008", "ILMTCB" }, { "008", "ILMTCN" } }) {
			if (!content.toString().matches("(?s).*\"table_id\": *\"" + r[0] + "\", *\"row_id\": *\"" + r[1] + "\".*")) {
				String v = r[1].substring(r[1].length() - 1);
				content.append(",{\"table_id\": \"").append(r[0]).append("\", \"row_id\": \"").append(r[1]).append("\", \"lib_fr\": \"")
						.append(r[1]).append("\", \"lib_abr_fr\": \"").append(r[1]).append("\", \"lib_en\": \"").append(r[1])
						.append("\", \"lib_abr_en\": \"").append(r[1]).append("\", \"value_1\": \"").append(v).append("\", \"specif\": \"N\"}");
			}
		}
		table(base, "Tbtable_content", "[" + content + "]");
		try (var files = Files.list(seed)) {
			if (files.noneMatch(f -> f.getFileName().toString().startsWith("Tbpays"))) {
				table(base, "Tbpays", "[{\"no_pays\": \"250\", \"alpha_2\": \"FR\", \"alpha_3\": \"FRA\", \"lib_fr\": \"France\", \"lib_en\": \"France\", "
						+ "\"lib_fr_abr\": \"France\", \"lib_en_abr\": \"France\", \"indc_tel\": \"33\"}]");
			}
		}
	}

	/** Opens a screen by its code. */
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
