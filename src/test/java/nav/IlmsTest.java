package nav;

import static harness.Appli.*;
import static harness.Adm.*;
import static nav.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import harness.Grille;

import org.junit.jupiter.api.Test;

/** ILMS, MLMS: the message texts, one FR and one EN row each. */
class IlmsTest {

	@Test
	void messages() throws Exception {
		startIlms();
		assertEquals("ILMS", screen());
		assertTrue(ligne("ET002|FR|Zone obligatoire :|") >= 0);
		assertTrue(ligne("ET002|EN|Required field:|T|") >= 0);

		// MLMS: "I" inserts a FR and an EN row; a blank EN text takes the FR one in lower case
		ouvre("MLMS");
		key(KeyEvent.VK_ENTER);
		type("IEF099");
		type("Message d'essai");
		confirmer();
		assertTrue(message().contains("IT005"), message());
		ouvre("ILMS");
		assertTrue(ligne("EF099|FR|Message d'essai|") >= 0);
		assertTrue(ligne("EF099|EN|message d'essai|A|") >= 0, Grille.lignes());
	}
}
