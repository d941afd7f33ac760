package tables;

import static harness.Adm.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.choisitFichier;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * ULTB reads a CSV of rows (format 1 of table 008F: table;code;label;short label) for a table made in
 * MLTE: no file and an unknown format are refused, the two rows are shown after the stored ones,
 * written on confirmation and listed by ILTB.
 */
class UltbTest {

	@Test
	void lignesLuesDuFichier() throws Exception {
		Path csv = Files.createTempFile("lignes", ".csv");
		Files.writeString(csv, "TUP;A1;PREMIERE LIGNE;PREMIERE\nTUP;B2;SECONDE LIGNE;SECONDE\n");
		startAdm("MLTE");
		ctrl();
		key(KeyEvent.VK_ENTER);
		type("i");
		type("TUP");
		type("2");
		key(KeyEvent.VK_TAB);
		type("TABLE UPLOAD");
		confirmer();
		assertTrue(message().contains("IT005"), message());

		ouvre("ULTB");
		Adm.clic("UPLOAD-FMT");
		key(KeyEvent.VK_BACK_SPACE);
		type("9");
		ctrl(); // the path shown (the user's folder) is no file: refused, the file chooser opens
		assertTrue(message().contains("ET003"), message());
		choisitFichier(csv.toString());
		assertTrue(message().contains("ET003") && message().contains("008.FULTB9"), message());
		Adm.clic("UPLOAD-FMT");
		key(KeyEvent.VK_BACK_SPACE);
		type("1");
		ctrl();
		assertTrue(Adm.grille().contains("|TUP|A1|PREMIERE LIGNE|PREMIERE|") && Adm.grille().contains("|TUP|B2|SECONDE LIGNE|SECONDE|"), Adm.grille());
		confirmer();
		assertTrue(message().contains("IT005"), message());

		ouvre("ILTB");
		assertTrue(Adm.grille().contains("|TUP|A1|PREMIERE LIGNE|PREMIERE|") && Adm.grille().contains("|TUP|B2|SECONDE LIGNE|SECONDE|"), Adm.grille());
	}
}
