package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static securities.Adm.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** ILPO totals the demo client's cash movements by month, income and expenses. */
class IlpoTest {

	@Test
	void fluxParMois() throws Exception {
		startAdm("ILPO");
		type("901");
		key(java.awt.event.KeyEvent.VK_TAB);
		type("dmv"); // a full field passes to the next one
		type("9010000000001");
		ctrl();
		assertEquals("ILPO", screen(), message());
		List<String> l = grille();
		assertTrue(l.contains("2026-01|||Total ->|2'500,00|120,00|||||"), l.toString());
	}
}
