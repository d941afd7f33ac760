package persons;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** MFCL creates a client numbered by the stand-in, refuses a number past the last one plus one, F3 moves on; MFCA creates a candidate, SFCA deletes it. */
class IfclTest {

	@Test
	void clientEtCandidat() throws Exception {
		Adm.start("ILCL");
		Adm.open("MFCL");
		ctrl(); // blank number: a creation
		type("1PAUL"); // civility, then the short first name
		key(KeyEvent.VK_ENTER);
		type("DURAND");
		Adm.confirmer();
		assertTrue(message().contains("IT007"), message());
		assertEquals("0000002", Adm.champ()); // the number the stand-in gave
		assertTrue(Adm.table("Tbpers_021_cli").contains("\"0000002\""));
		assertTrue(Adm.table("Tbpers_020_phys").contains("\"PAUL\""));

		key(KeyEvent.VK_F12);
		type("9");
		ctrl();
		assertTrue(message().contains("EF032") && message().contains("3"), message());

		key(KeyEvent.VK_F12);
		type("1");
		ctrl();
		assertEquals("1", Adm.cle(), message());
		key(KeyEvent.VK_F3);
		assertEquals("0000002", Adm.cle(), message());

		Adm.open("MFCA");
		ctrl();
		type("2CLAIRE");
		key(KeyEvent.VK_ENTER);
		type("LEROY");
		Adm.confirmer();
		assertTrue(message().contains("IT007"), message());
		assertEquals("0000002", Adm.champ());
		assertTrue(Adm.table("Tbpers_022_cand").contains("\"0000002\""));

		Adm.open("SFCA");
		type("2");
		ctrl(); // read, then the cursor waits on "supprimer la personne ?"
		type("o");
		ctrl();
		shot("/tmp/persons/sfca.png");
		assertFalse(Adm.table("Tbpers_022_cand").contains("\"0000002\""), message());
		assertFalse(Adm.table("Tbpers_001").contains("LEROY"), message());
	}
}
