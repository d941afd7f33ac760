package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** ILCR lists the prices of a security, latest first; F3 moves to the next security that has prices. */
class IlcrTest {

	@Test
	void cours() throws Exception {
		startAdm("ILCR");
		ctrl();
		assertTrue(message().contains("ET002"), message()); // the ISIN is required and takes the cursor
		type("xs00demo0001");
		ctrl();
		assertEquals("ILCR", screen(), message());
		List<String> l = grille();
		assertEquals(4, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("XS00DEMO0001|07.01.26 23:59|C|103|"), l.get(0));
		assertTrue(l.get(3).startsWith("XS00DEMO0001|30.12.25 23:59|C|100|"), l.get(3));
		key(java.awt.event.KeyEvent.VK_F3);
		l = grille();
		assertTrue(l.get(0).startsWith("XS00DEMO0002|07.01.26 23:59|C|53|"), l.toString());
	}
}
