package users;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static users.Adm.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * ILUT lists the users; MLUT creates one whose first site and first transaction they hold, and
 * refuses a first transaction they do not hold (ET035); SLUT refuses to delete a user still named elsewhere (EF049).
 */
class IlutTest {

	@Test
	void utilisateurs() throws Exception {
		// NEW already holds site 001 and transaction ILAC (granted before in ML02 / MLAC); so does DUP
		startAdm("Tbaccsite", "[{\"utilisateur\": \"NEW\", \"site\": \"001\", \"ts_clis\": \"N\", \"ts_cptes\": \"N\", \"md_confid\": \"N\"},"
				+ " {\"utilisateur\": \"DUP\", \"site\": \"001\"},"
				+ " {\"utilisateur\": \"ADM\", \"site\": \"001\", \"ts_clis\": \"O\", \"ts_cptes\": \"O\", \"md_confid\": \"N\"}]",
				"Tbacctrn", "[{\"utilisateur\": \"NEW\", \"tran\": \"ILAC\"}, {\"utilisateur\": \"DUP\", \"tran\": \"ILAC\"}, {\"utilisateur\": \"ADM\", \"tran\": \"ILUT\"},"
						+ " {\"utilisateur\": \"ADM\", \"tran\": \"MLUT\"}, {\"utilisateur\": \"ADM\", \"tran\": \"SLUT\"}]");
		assertEquals("ILUT", screen());
		assertTrue(lignes().contains("|ADM|GRANITOS|ADMIN|001|ILUT|"), lignes());

		ouvre("MLUT");
		key(KeyEvent.VK_ENTER); // from the filter row to the first user
		type("I"); // a new row below, the cursor on its code
		type("NEW");
		type("NOUVEAU");
		key(KeyEvent.VK_TAB);
		type("JEAN");
		key(KeyEvent.VK_TAB);
		type("001");
		type("IL05");
		ctrl();
		assertTrue(message().startsWith("ET035"), message());

		for (int i = 0; i < 4; i++) {
			key(KeyEvent.VK_DELETE);
		}
		type("ILAC");
		ctrl();
		assertEquals("", message());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().startsWith("IT005"), message());
		assertTrue(Files.readString(base().resolve("Tbutilisateur.json")).contains("NOUVEAU"));

		// SLUT deletes the users shown, unless something still names them
		ouvre("SLUT");
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().contains("EF049 Utilisateur ADM encore utilisé : Tbacctrn -> supprimez d'abord"), message());
		assertTrue(Files.readString(base().resolve("Tbutilisateur.json")).contains("NOUVEAU"));
	}
}
