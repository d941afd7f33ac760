package notes;

import static harness.Champs.*;
import static harness.Appli.*;
import static harness.Adm.*;
import static notes.Adm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * Notes written in MFFU are stored encrypted, read back in IFFU (F3 / F15 to the next / previous one, F3 also
 * on a screen just opened) and ILFU; CRYP refuses a wrong current key, then re-encrypts every note with a new
 * one; a note begun in MFFU while CRYP changes the key is written with the new key.
 */
class NotesTest {

	/** From the key line of MFFU: ident, sequence 1, then private N, title and text, confirmed. */
	static void note(String ident, String titre, String texte) {
		cle(ident);
		type("N"); // one-letter field: the cursor moves on by itself
		type(titre);
		enter();
		type(texte);
		confirmer();
		assertTrue(message().contains("IT007"), message());
	}

	/** From the key line of IFFU or MFFU: ident and sequence 1, read with Ctrl. */
	static void cle(String ident) {
		tab();
		type(ident);
		tab();
		type("1");
		ctrl();
	}

	@Test
	void notes() throws Exception {
		start();
		ouvre("MFFU");
		note("ACHATS", "Courses", "pain et lait");
		open("MFFU");
		note("VACANCES", "Ete", "partir en juillet");
		String stored = stored("Tbfiche_util");
		assertTrue(stored.contains("VACANCES"), stored);
		assertFalse(stored.contains("juillet") || stored.contains("Courses"), stored);

		ouvre("IFFU");
		cle("ACHATS");
		assertTrue(texts().contains("pain et lait"), texts());
		key(KeyEvent.VK_F3);
		assertTrue(texts().contains("partir en juillet"), texts());
		f15();
		assertTrue(texts().contains("pain et lait"), texts());
		open("IFFU");
		key(KeyEvent.VK_F3); // at once, from the first note
		assertTrue(texts().contains("Courses") && texts().contains("pain et lait"), texts());

		ouvre("ILFU");
		assertTrue(texts().contains("Courses") && texts().contains("Ete"), texts());

		ouvre("CRYP");
		type("WRONG");
		tab();
		type("NOUVELLE");
		ctrl();
		assertTrue(message().contains("EF018"), message());
		type("GRANITOS");
		ctrl();
		confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(stored("Tbtable_content").contains("NOUVELLE"));
		assertNotEquals(stored, stored("Tbfiche_util"));

		ouvre("IFFU");
		cle("VACANCES");
		assertTrue(texts().contains("partir en juillet"), texts());

		// a note begun in MFFU while CRYP, branched to from there, changes the key: it is written with the new key
		open("MFFU");
		cle("RETOUR");
		branche("C");
		type("NOUVELLE");
		tab();
		type("TROISIEME");
		ctrl();
		confirmer();
		assertTrue(message().contains("IT005"), message());
		key(KeyEvent.VK_ESCAPE);
		assertEquals("MFFU", screen());
		type("N");
		type("Retour");
		enter();
		type("rentrer en aout");
		confirmer();
		assertTrue(message().contains("IT007"), message());
		open("IFFU");
		cle("RETOUR");
		assertTrue(texts().contains("rentrer en aout"), message() + texts());
	}
}
