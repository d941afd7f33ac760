package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

/** MLVR adds an analyst's recommendation; ILVR lists it and ILVL shows it against the last price. */
class IlvrTest {

	@Test
	void recommandation() throws Exception {
		startAdm("MLVR", "Tbvaleur", VALEURS, "Tbvaleur_reco", "[]");
		ctrl();
		assertTrue(message().contains("ET002"), message()); // the ISIN is required and takes the cursor
		type("xs00demo0001");
		ctrl(); // no recommendation yet: one blank row to type in
		type("150126");
		key(KeyEvent.VK_TAB);
		type("k"); // IBKR
		harness.Grille.vers(7);
		type("113,3"); // the target, without a recommendation
		ctrl();
		if (message().isEmpty()) { // the recommendation is on the page F11 left: checked at the confirmation
			type("o");
			ctrl();
		}
		assertTrue(message().contains("ET003 Valeur incorrecte : reco"), message());
		type("a"); // buy, where the cursor went
		confirmer();
		assertTrue(message().contains("IT005"), message());
		ouvre("ILVR");
		type("xs00demo0001");
		ctrl();
		List<String> l = grille();
		assertEquals(1, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("XS00DEMO0001|15.01.26|K|IBKR|A|achat|113,3|"), l.get(0));
		ouvre("ILVL"); // on the same security
		l = grille();
		// the latest IBKR recommendation against the last price: buy, (113.3 - 103) / 103 = 10 %
		assertTrue(l.size() == 1 && l.get(0).startsWith("XS00DEMO0001|DEMO IND|ACT|action||103|") && l.get(0).contains("|A  10%113,3|"), l.toString());
	}
}
