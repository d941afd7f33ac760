package notes;

import static harness.Champs.*;
import static harness.Appli.*;
import static harness.Adm.*;
import static notes.Adm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * Notes written in MFFU are stored encrypted, read back in IFFU (F3 / F15 to the next / previous one) and ILFU;
 * CRYP refuses a wrong current key, then re-encrypts every note with a new one.
 */
class NotesTest {

	/** From the key line of MFFU: ident, sequence 1, then private N, title and text, confirmed. */
	static void note(String ident, String titre, String texte) {
		tab();
		type(ident);
		tab();
		type("1");
		ctrl();
		type("N"); // one-letter field: the cursor moves on by itself
		type(titre);
		enter();
		type(texte);
		confirmer();
		assertTrue(message().contains("IT007"), message());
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
		tab();
		type("ACHATS");
		tab();
		type("1");
		ctrl();
		assertTrue(texts().contains("pain et lait"), texts());
		key(KeyEvent.VK_F3);
		assertTrue(texts().contains("partir en juillet"), texts());
		f15();
		assertTrue(texts().contains("pain et lait"), texts());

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
		tab();
		type("VACANCES");
		tab();
		type("1");
		ctrl();
		assertTrue(texts().contains("partir en juillet"), texts());
	}
}
