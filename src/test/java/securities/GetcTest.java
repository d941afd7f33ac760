package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** GETC reads the prices at a security's price address (a local CSV) and writes those that changed. */
class GetcTest {

	@Test
	void chargement() throws Exception {
		Path csv = Files.createTempFile("cours", ".csv");
		Files.writeString(csv, "date;close\n2026-01-06;99\n2026-01-07;103\n2026-01-08;104\n2026-02-10;120\n");
		startAdm("GETC", "Tbvaleur", "[{\"cd_isin\": \"XS00DEMO0001\", \"lib\": \"DEMO INDUSTRIES SA\", \"lib_c\": \"DEMO IND\","
				+ " \"indice\": \"N\", \"genr_tit\": \"ACT\", \"url\": \"\", \"url_crs\": \"" + csv.toUri() + "\", \"dev_quot\": \"EUR\","
				+ " \"recup_getc\": \"O\"}, {\"cd_isin\": \"XS00DEMO0002\", \"lib\": \"DEMO ENERGIE SA\", \"lib_c\": \"DEMO ENER\","
				+ " \"indice\": \"N\", \"genr_tit\": \"ACT\", \"url\": \"\", \"url_crs\": \"\", \"dev_quot\": \"EUR\", \"recup_getc\": \"N\"}]");
		type("320126");
		key(java.awt.event.KeyEvent.VK_TAB);
		type("310126");
		ctrl();
		assertTrue(message().contains("ET001 Date incorrecte"), message());
		type("010126"); // over the wrong date, which keeps the cursor
		ctrl();
		assertEquals(1, grille().size(), grille().toString()); // only the security with a price address and O
		confirmer();
		assertTrue(message().contains("IT005"), message());
		// 06.01 changed (102 -> 99), 08.01 new, 07.01 the same (untouched), 10.02 out of the range
		String s = cours("XS00DEMO0001");
		assertTrue(s.contains("2026-01-06 2359 C 99.000000 ADM;2026-01-07 2359 C 103 seed;2026-01-08 2359 C 104.000000 ADM;"), s);
		assertFalse(s.contains("2026-02-10"), s);
	}
}
