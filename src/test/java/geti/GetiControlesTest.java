package geti;

import static geti.Sources.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/**
 * GETI's checks of the new lines: open, high, low and close at zero on the old line's day (Nikkei), a
 * date after today and no volume (Nasdaq), a date before the old line's (CAC 40 from the SICOVAM
 * file); then the SICOVAM source refused while its old-line file is missing.
 */
class GetiControlesTest {

	@Test
	void controles() throws Exception {
		start(base -> {
			poste(base);
			page(base, "XC0009692440", LocalDate.now(), "0 0 0 0 0");
			page(base, "XC0009694271", LocalDate.now().plusDays(1), "19000 19100 18950 19050 0");
			ancien("NIKKEI", LocalDate.now(), "37000.00 37200.00 36800.00 37000.00 0");
			ancien("NASDAQ", HIER, "19000.00 19100.00 18900.00 19020.00 1000");
			ancien("CAC40", LocalDate.now(), "7480.00 7520.00 7400.00 7500.00 100000");
			sicovam("PX1 " + HIER.format(JJMMAAAA) + " 7500.00 7600.00 7450.00 7550.00 123456\n");
		});
		waitFor(() -> !message().isEmpty(), 30); // the lines are read as the screen opens
		String m = message();
		assertTrue(m.contains("IP001 Nikkei 225 : cours du même jour que le précédent"), m);
		assertTrue(m.contains("EF001 Nikkei 225 : cours d'ouverture incorrect"), m);
		assertTrue(m.contains("EF002 Nikkei 225 : plus haut incorrect"), m);
		assertTrue(m.contains("EF003 Nikkei 225 : plus bas incorrect"), m);
		assertTrue(m.contains("EF009 Nikkei 225 : cours de clôture incorrect"), m);
		assertTrue(m.contains("EF006 Nasdaq Composite : date du cours " + LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM"))), m);
		assertTrue(m.contains("IF002 Nasdaq Composite : volume nul"), m);
		assertTrue(m.contains("EF004 CAC 40 : date antérieure au dernier cours"), m);
		assertFalse(m.contains("IF002 Nikkei"), m); // no volume message for the Nikkei

		// the SICOVAM source needs the old-line file of its index
		Files.delete(home.resolve("granitos/CAC40/cac2010.txt"));
		ctrl();
		assertTrue(message().contains("ET006 Fichier illisible : " + home.resolve("granitos/CAC40/cac2010.txt")), message());
	}
}
