package nav;

import static harness.Appli.*;
import static harness.Adm.*;
import static nav.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** ILHP, IFHP, MFHP, SFHP and HELP: the help texts. */
class IlhpTest {

	@Test
	void aides() throws Exception {
		startIlms();
		ouvre("ILHP");
		assertTrue(ligne("ILTR|0|T|") >= 0);
		assertEquals(-1, ligne("ILTR|1|"));

		// MFHP adds a second text to the help of ILMS, seen with F1 on ILMS
		ouvre("MFHP");
		type("ILMS");
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_BACK_SPACE);
		type("1");
		ctrl();
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_ENTER);
		type("Second paragraphe");
		confirmer();
		assertTrue(message().contains("IT007"), message());
		ouvre("ILMS");
		key(KeyEvent.VK_F1);
		assertEquals("HELP", screen());
		assertTrue(champ("granitosPaginablePane").contains("Second paragraphe"));

		// SFHP: a help text still named by a transaction cannot be deleted
		key(KeyEvent.VK_ESCAPE);
		ouvre("SFHP");
		type("ILTR");
		key(KeyEvent.VK_TAB);
		type("0");
		ctrl();
		assertTrue(message().contains("EF023") && message().contains("Tbtransaction"), message());
	}
}
