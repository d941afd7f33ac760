package persons;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** MFCL creates a client numbered by the stand-in, refuses a number past the last one plus one, F3 and F15 move between clients; MFCA creates a candidate with the birth date typed, SFCA deletes it. */
class IfclTest {

	@Test
	void clientEtCandidat() throws Exception {
		harness.Adm.startAdm("ILCL");
		String cli = String.format("%07d", Adm.dernier("CLI") + 1);
		String can = String.format("%07d", Adm.dernier("CAN") + 1);
		Adm.open("MFCL");
		ctrl(); // blank number: a creation, the civility gets its default 1
		waitFor(() -> "1".equals(harness.Adm.champ()), 10);
		key(KeyEvent.VK_ENTER); // civility kept, the short first name
		type("PAUL");
		key(KeyEvent.VK_ENTER);
		type("DURAND");
		harness.Adm.confirmer();
		assertTrue(message().contains("IT007"), message());
		assertEquals(cli, harness.Adm.champ()); // the number the stand-in gave
		assertTrue(Adm.table("Tbpers_021_cli").contains("\"" + cli + "\""));
		assertTrue(Adm.table("Tbpers_020_phys").contains("\"PAUL\""));

		key(KeyEvent.VK_F12);
		type(String.valueOf(Integer.parseInt(cli) + 2)); // the last one is cli
		ctrl();
		assertTrue(message().contains("EF032") && message().contains(String.valueOf(Integer.parseInt(cli) + 1)), message());

		key(KeyEvent.VK_F12);
		type("1");
		ctrl();
		assertEquals("1", Adm.cle(), message());
		key(KeyEvent.VK_F3);
		assertEquals("0000002", Adm.cle(), message());
		harness.Adm.f15();
		assertEquals("0000001", Adm.cle(), message());

		Adm.open("MFCA");
		ctrl();
		waitFor(() -> "1".equals(harness.Adm.champ()), 10);
		key(KeyEvent.VK_ENTER);
		type("CLAIRE");
		key(KeyEvent.VK_ENTER);
		type("LEROY");
		harness.Champs.field("dt_naiss");
		type("140385");
		harness.Adm.confirmer();
		assertTrue(message().contains("IT007"), message());
		assertEquals(can, harness.Adm.champ());
		assertTrue(Adm.table("Tbpers_022_cand").contains("\"" + can + "\""));
		assertTrue(Adm.table("Tbpers_020_phys").contains("1985-03-14"), Adm.table("Tbpers_020_phys")); // the birth date typed

		Adm.open("SFCA");
		type(String.valueOf(Integer.parseInt(can)));
		ctrl(); // read, then the cursor waits on "supprimer la personne ?"
		type("o");
		ctrl();
		assertFalse(Adm.table("Tbpers_022_cand").contains("\"" + can + "\""), message());
		assertFalse(Adm.table("Tbpers_001").contains("LEROY"), message());
	}
}
