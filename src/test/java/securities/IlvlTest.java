package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** ILVL lists the securities ordered by ISIN, each with its last price and its date. */
class IlvlTest {

	@Test
	void liste() throws Exception {
		startAdm("ILVL", "Tbvaleur", VALEURS);
		ctrl();
		assertEquals("ILVL", screen(), message());
		List<String> l = grille();
		assertEquals(2, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("XS00DEMO0001|DEMO IND|ACT|action||103|") && l.get(0).contains("|07.01.26|"), l.get(0));
		assertTrue(l.get(1).startsWith("XS00DEMO0002|DEMO ENER|ACT|action||53|"), l.get(1));
	}
}
