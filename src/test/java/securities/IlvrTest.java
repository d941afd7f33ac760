package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

/** MLVR adds an analyst's recommendation; ILVR lists it. */
class IlvrTest {

	@Test
	void recommandation() throws Exception {
		startAdm("MLVR");
		ctrl();
		assertTrue(message().contains("ET002"), message()); // the ISIN is required and takes the cursor
		type("xs00demo0001");
		ctrl(); // no recommendation yet: one blank row to type in
		type("150126");
		key(KeyEvent.VK_TAB);
		type("k"); // IBKR
		type("a"); // buy
		confirmer();
		assertTrue(message().contains("IT005"), message());
		ouvre("ILVR");
		type("xs00demo0001");
		ctrl();
		List<String> l = grille();
		assertEquals(1, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("XS00DEMO0001|15.01.26|K|IBKR|A|achat|"), l.get(0));
	}
}
