package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;

/** GETT lists the latest rate of each currency and writes the new rates of the last 15 days read from the rate site (a local file); ILTX lists them. */
class GettTest {

	@Test
	void taux() throws Exception {
		startAdm("GETT", "Tbtxchge", "[{\"place_fin\": \"PARIS\", \"dev\": \"USD\", \"dttx_8\": \"2026-01-06\", \"txchge\": \"0.93\"},"
				+ " {\"place_fin\": \"PARIS\", \"dev\": \"USD\", \"dttx_8\": \"2026-01-07\", \"txchge\": \"0.92\"}]");
		LocalDate j = LocalDate.now();
		Path f = Files.createDirectories(data.resolve("sources/taux")).resolve("PARIS_USD.csv");
		Files.writeString(f, j.minusDays(30) + ";0.95\n" + j.minusDays(3) + ";0.91\n" + j.minusDays(2) + ";0.9\n");
		ctrl();
		List<String> l = grille();
		assertEquals(1, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("USD|PARIS||||0,92|") && l.get(0).contains("|07.01.26|"), l.get(0));
		confirmer();
		assertTrue(message().contains("IT005"), message());
		ouvre("ILTX");
		type("USD");
		type("PARIS");
		ctrl();
		DateTimeFormatter d = DateTimeFormatter.ofPattern("dd.MM.yy");
		String t = harness.Grille.lignes(); // newest first; the rate of 30 days ago is out of the range
		assertTrue(t.startsWith("|" + d.format(j.minusDays(2)) + "|0,9|") && t.contains("\n|" + d.format(j.minusDays(3)) + "|0,91|")
				&& !t.contains("0,95"), t);
	}
}
