package geti;

import static geti.Sources.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * GETI as ADM, Nikkei and Nasdaq from their quote pages (local files standing for Boursorama's), the
 * CAC 40 from the SICOVAM file of the download folder: old lines from the local files, new lines, the
 * Nikkei's move over 3 % warned; storing writes the quotes (the CAC's shown by ILCR) and appends the
 * new lines to the local files.
 */
class GetiTest {

	@Test
	void cours() throws Exception {
		start(base -> {
			poste(base);
			page(base, "XC0009692440", LocalDate.now(), "39000 39500 38800 39400 0");
			page(base, "XC0009694271", LocalDate.now(), "19000 19100 18950 19050 1200");
			ancien("NIKKEI", HIER, "37000.00 37200.00 36800.00 37000.00 0");
			ancien("NASDAQ", HIER, "19000.00 19100.00 18900.00 19020.00 1000");
			ancien("CAC40", HIER, "7480.00 7520.00 7400.00 7500.00 100000");
			sicovam("COMP " + HIER.format(JJMMAAAA) + " 1 1 1 1 1\nPX1 " + LocalDate.now().format(JJMMAAAA)
					+ " 7500.00 7600.00 7450.00 7550.00 123456\n");
		});
		assertEquals("GETI", screen());
		waitFor(() -> !message().isEmpty(), 30); // the lines are read as the screen opens
		String m = message();
		assertTrue(m.contains("IF004 Nikkei 225 : clôture 37000.0 -> 39400.0, écart de plus de 3 %"), m);
		assertFalse(m.contains("Nasdaq") || m.contains("CAC"), m);
		ctrl();
		StringBuilder conf = new StringBuilder();
		onEdt(() -> conf.append(a_main.Vue.getInstance().ligneConfirme.confirmeL.getText()));
		assertTrue(conf.toString().contains("Enregistrer les cours ?"), conf.toString());
		type("o");
		ctrl();
		assertTrue(message().startsWith("IF001"), message());
		String crs = Files.readString(data.resolve("lappIdea/Tbcrsval.json"));
		assertTrue(crs.contains("\"crs\":\"39400\"") && crs.contains("\"crs\":\"19050\""), crs);
		String fic = Files.readString(home.resolve("granitos/NIKKEI/cac2010.txt"));
		assertTrue(fic.contains(LocalDate.now().format(JJMMAAAA) + "\t39000.00\t39500.00\t38800.00\t39400.00"), fic);
		fic = Files.readString(home.resolve("granitos/CAC40/cac2010.txt"));
		assertTrue(fic.contains(LocalDate.now().format(JJMMAAAA) + "\t7500.00\t7600.00\t7450.00\t7550.00\t123456"), fic);

		harness.Adm.branche("C");
		assertEquals("ILCR", screen(), message());
		String jour = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yy"));
		assertTrue(harness.Grille.lignes().contains("|FR0003500008|" + jour + " 00:00|C|7'550|7'500|7'450|7'600|123'456|"), harness.Grille.lignes());
	}
}
