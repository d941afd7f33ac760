package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** ULCR reads a price file (format 1 of table 008F: CSV date;close) into new rows of the price history and writes them; an empty file brings none. */
class UlcrTest {

	@Test
	void import_() throws Exception {
		Path csv = Files.createTempFile("import", ".csv");
		Files.writeString(csv, "date;close\n2026-01-08;104\n2026-01-09;105,5\n2026-01-12;106\n2026-01-13;107\n2026-01-14;108\n");
		startAdm("ULCR");
		type("xs00demo0001");
		ctrl(); // no file yet: the file chooser opens; format 1 (008F: CSV date;close) is the default
		choisitFichier(Files.createTempFile("vide", ".csv").toString());
		assertTrue(message().contains("IF014 Fichier vide"), message());
		assertEquals(4, grille().size(), grille().toString()); // only the stored prices
		key(KeyEvent.VK_F12); // the keys again
		type("xs00demo0001");
		doubleClicChemin(); // the file chooser again
		choisitFichier(csv.toString());
		List<String> l = grille();
		// the file's prices come first, as new rows, above the four stored ones
		assertEquals(9, l.size(), l.toString());
		assertTrue(l.get(0).contains("|08.01.26") && l.get(0).contains("|104|") && l.get(1).contains("|105,5|"), l.toString());
		assertTrue(l.get(5).startsWith("XS00DEMO0001|07.01.26 23:59|C|103|"), l.toString());
		confirmer();
		assertTrue(message().contains("IT005"), message());
		String s = cours("XS00DEMO0001");
		assertTrue(s.contains("2026-01-07 2359 C 103 seed;2026-01-08 2359 C 104 ADM;2026-01-09 2359 C 105.5 ADM;"
				+ "2026-01-12 2359 C 106 ADM;2026-01-13 2359 C 107 ADM;2026-01-14 2359 C 108 ADM;"), s);
		// the path and format are kept for the next upload
		String up = Files.readString(data.resolve("lappIdea/Tbupload_path.json"));
		assertTrue(up.contains("\"cd_tran\":\"ULCR\"") && up.contains("\"format\":\"1\"") && up.contains(csv.getFileName().toString()), up);
	}
}
