package modes;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** X mode on XL41: the countries to an .xlsx in the user's folder, then (mail O) mailed by the server. */
class ExcelTest {

	@Test
	void extraction() throws Exception {
		harness.Adm.startAdm("IL41", "Tbpays", "[" + Adm.pays("056", "BE", "BEL", "BELGIQUE") + ", " + Adm.pays("250", "FR", "FRA", "FRANCE") + ", "
				+ Adm.pays("756", "CH", "CHE", "SUISSE") + "]");
		harness.Adm.ouvre("XL41"); // opens and reads
		ctrl(); // "Extraire ?"
		type("o");
		ctrl();
		// the file is written, then the machine (Xvfb) cannot open it: the code's own message
		assertTrue(message().contains("ET023"), message());
		String fichier = texte(seul(home.resolve("granitos"), ".xlsx"));
		assertTrue(fichier.contains("BELGIQUE") && fichier.contains("756"), fichier);

		key(KeyEvent.VK_F12); // back to the title
		key(KeyEvent.VK_TAB);
		type("O"); // mail
		ctrl();
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().contains("IT008"), message());
		Path mail = seul(data.resolve("outbox"), "mail.txt");
		assertTrue(Files.readString(mail).contains("To: admin@granitos.fr"), Files.readString(mail));
		String joint = texte(seul(mail.getParent(), ".xlsx"));
		assertTrue(joint.contains("SUISSE") && joint.contains("FRANCE"), joint);
	}

	static Path seul(Path dir, String fin) throws Exception {
		try (Stream<Path> s = Files.walk(dir)) {
			List<Path> l = s.filter(p -> p.toString().endsWith(fin)).toList();
			assertEquals(1, l.size(), l.toString());
			return l.get(0);
		}
	}

	/** The first sheet, one line per row, cells joined by "|". */
	static String texte(Path xlsx) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (InputStream in = Files.newInputStream(xlsx); XSSFWorkbook wb = new XSSFWorkbook(in)) {
			DataFormatter f = new DataFormatter();
			for (Row r : wb.getSheetAt(0)) {
				r.forEach(c -> sb.append(f.formatCellValue(c)).append('|'));
				sb.append('\n');
			}
		}
		return sb.toString();
	}
}
