/*
 * Writes today's forecast line into prev_v11.txt, opens PRE2 as ADM and confirms the sheet. It
 * then checks that the type 01 "H" row is stored in Tbprev.json, and that the joined mail.txt
 * files of the outbox name the recipient and the close forecast.
 */
package forecasts;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** PRE2: the day's sheet from prev_v11.txt, stored, and its mail into the outbox. */
class Pre2Test {

	@Test
	void feuille() throws Exception {
		start(base -> {
			harness.Adm.poste(base, "IL41");
			Path f = home.resolve("granitos/prev_v11.txt");
			Files.createDirectories(f.getParent());
			// The fresh folder is already in home here, because start sets it before laying the
			// seed. The line is today's date as yyyyMMdd, then "01 H".
			Files.writeString(f, LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + " 01 H\n");
		});
		harness.Adm.ouvre("PRE2"); // from today, mails 2 and 3 "O": the file's line is on the sheet, to be stored
		assertEquals("PRE2", screen(), message());
		assertEquals("", message());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().startsWith("IF034 3"), message());
		String prev = Files.readString(data.resolve("lappIdea/Tbprev.json"));
		assertTrue(prev.contains("\"type_prev\":\"01\"") && prev.contains("\"prev\":\"H\""), prev);
		StringBuilder mails = new StringBuilder();
		try (Stream<Path> s = Files.walk(data.resolve("outbox"))) {
			// Every mail.txt is joined, so each check below passes whichever mail holds its text.
			for (Path p : s.filter(p -> p.endsWith("mail.txt")).toList()) {
				mails.append(Files.readString(p));
			}
		}
		assertTrue(mails.toString().contains("previsions@granitos.test"), mails.toString());
		assertTrue(mails.toString().contains("prévision à la clôture (limite 23h59) : hausse"), mails.toString());
	}
}
