package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static securities.Adm.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** ILME shows the cash movements of the demo client's account with the running balance. */
class IlmeTest {

	@Test
	void soldes() throws Exception {
		startAdm("ILME");
		type("901");
		key(java.awt.event.KeyEvent.VK_TAB);
		type("dmv"); // a full field passes to the next one
		type("9010000000001");
		ctrl();
		assertEquals("ILME", screen(), message());
		List<String> l = grille();
		assertEquals(2, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("DMV|9010000000001|05.01.26|1|EUR|2'500|SALAIRE|SAL||2'500|"), l.get(0));
		assertTrue(l.get(1).startsWith("DMV|9010000000001|08.01.26|1|EUR|120   -|EPICERIE|CAR|A|2'380|"), l.get(1));
	}
}
