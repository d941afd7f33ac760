package forecasts;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/**
 * PRE2 refuses mail 2 when the next working day's type 02 forecast was saved after the temporary
 * limit (EF015), and a sheet whose workstation clock differs from the server's (EF064).
 */
class Pre2RefusTest {

	@Test
	void refus() throws Exception {
		System.setProperty("stub.decalage", "62"); // the server's clock is an hour and 2 minutes ahead (table 001 PRE2: 5 allowed)
		LocalDate suivant = LocalDate.now().plusDays(1);
		while (suivant.getDayOfWeek() == DayOfWeek.SATURDAY || suivant.getDayOfWeek() == DayOfWeek.SUNDAY) {
			suivant = suivant.plusDays(1);
		}
		String dtMaj = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		String date8 = suivant.toString();
		start(base -> {
			harness.Adm.poste(base, "IL41");
			table(base, "Tbprev", "[{\"utilisateur\":\"ADM\",\"isin\":\"FR0003500008\",\"type_prev\":\"02\",\"date8\":\"" + date8
					+ "\",\"prev\":\"H\",\"dt_maj\":\"" + dtMaj + "\",\"utilisateur_maj\":\"ADM\"}]");
			Path f = home.resolve("granitos/prev_v11.txt");
			Files.createDirectories(f.getParent());
			Files.writeString(f, LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + " 01 H\n");
		});
		harness.Adm.ouvre("PRE2"); // mails 2 and 3 "O" by default
		assertEquals("PRE2", screen(), message());
		ctrl();
		assertTrue(message().startsWith("EF015"), message());
		Outils.clic("envoiMail2");
		Outils.remplace("N");
		ctrl();
		assertEquals("", message());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().startsWith("EF064"), message());
		assertFalse(Files.readString(data.resolve("lappIdea/Tbprev.json")).contains("\"type_prev\":\"01\""));
	}
}
