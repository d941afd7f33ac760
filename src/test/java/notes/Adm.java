package notes;

import static harness.Appli.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * What the notes tests add to harness.Adm: the start on IFSQ, opening a screen afresh, the answer on
 * the confirmation line, tab and enter, the stored rows.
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

	/** The stored rows of a table (the stand-in's file). */
	public static String stored(String table) throws Exception {
		Path f = data.resolve("lappIdea/" + table + ".json");
		return Files.exists(f) ? Files.readString(f) : "";
	}
}
