package securities;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** ULCR reads a price file (format 1 of table 008F: CSV date;close) into new rows of the price history. */
class UlcrTest {

	@Test
	void import_() throws Exception {
		Path csv = Files.createTempFile("import", ".csv");
		Files.writeString(csv, "date;close\n2026-01-08;104\n2026-01-09;105,5\n");
		startAdm("ULCR");
		type("xs00demo0001");
		ctrl(); // no file yet: the file chooser opens
		type(csv.toString());
		key(KeyEvent.VK_ENTER);
		ctrl();
		type("1"); // format 1 of 008F: CSV date;close
		ctrl();
		List<String> l = grille();
		// the file's prices come first, as new rows, above the stored ones
		assertEquals(6, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("|08.01.26||104|") && l.get(1).startsWith("|09.01.26||105,5|"), l.toString());
		assertTrue(l.get(2).startsWith("XS00DEMO0001|07.01.26 23:59|C|103|"), l.toString());
	}
}
