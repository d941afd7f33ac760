package nav;

import static harness.Appli.*;
import static harness.Adm.*;
import static nav.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import harness.Grille;

import org.junit.jupiter.api.Test;

/** ILDB, MLDB: the branch rules, and the bottom list they feed. */
class IldbTest {

	@Test
	void debranchements() throws Exception {
		startIlms();
		ouvre("ILDB");
		assertTrue(ligne("ILDB|B||M|MLDB|règles de débranchement - maj|") >= 0, Grille.lignes());

		// MLDB: a new bottom branch from ILMS to ILTR, then offered on ILMS
		ouvre("MLDB");
		key(KeyEvent.VK_ENTER);
		type("IILMSB");
		key(KeyEvent.VK_TAB);
		type("TILTR");
		confirmer();
		assertTrue(message().contains("IT005"), message());
		ouvre("ILMS");
		branche("T");
		assertEquals("ILTR", screen());

		// a type other than B (bottom) or H (table row) is refused
		ouvre("MLDB");
		key(KeyEvent.VK_ENTER);
		type("IILMSX");
		key(KeyEvent.VK_TAB);
		type("TILTR");
		ctrl();
		assertTrue(message().contains("ET003") && message().contains("Horizontal/Bas"), message());
	}
}
