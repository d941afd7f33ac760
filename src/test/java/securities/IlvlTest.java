package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** ILVL lists the securities ordered by ISIN, each with its last price and its date and the latest recommendation of each analyst. */
class IlvlTest {

	@Test
	void liste() throws Exception {
		startAdm("ILVL", "Tbvaleur", VALEURS, "Tbvaleur_reco", "[{\"isin\": \"XS00DEMO0001\", \"dtreco_8\": \"2026-01-02\", \"reco_emtr\": \"K\","
				+ " \"reco\": \"V\", \"objectif\": \"90\"}, {\"isin\": \"XS00DEMO0001\", \"dtreco_8\": \"2026-01-10\","
				+ " \"reco_emtr\": \"K\", \"reco\": \"A\", \"objectif\": \"120\"}]");
		ctrl();
		assertEquals("ILVL", screen(), message());
		List<String> l = grille();
		assertEquals(2, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("XS00DEMO0001|DEMO IND|ACT|"), l.get(0));
		assertTrue(l.get(0).contains("|103|") && l.get(0).contains("07.01.26"), l.get(0));
		// the latest IBKR recommendation, buy with a target of 120: (120 - 103) / 103 = 17 %
		assertTrue(l.get(0).contains("|A  17%  120|"), l.get(0));
		assertTrue(l.get(1).contains("|53|"), l.get(1));
	}
}
