package users;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static harness.Grille.lignes;
import static users.Adm.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** ML02 refuses an unknown site and grants a known one; IL02 shows a user's sites and moves to the next user by F3. */
class Il02Test {

	@Test
	void sitesDunUtilisateur() throws Exception {
		startUsers();
		ouvre("ML02");
		type("DUP");
		ctrl();
		type("009");
		ctrl();
		assertTrue(message().startsWith("ET003"), message());
		for (int i = 0; i < 3; i++) {
			key(KeyEvent.VK_DELETE);
		}
		type("001");
		ctrl();
		assertEquals("", message());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().startsWith("IT005"), message());

		ouvre("IL02");
		type("ADM");
		ctrl();
		assertTrue(lignes().contains("|001|PARIS|N|O|O|") && lignes().contains("|002|LYON|"), lignes());
		key(KeyEvent.VK_F3);
		// DUP's site, as granted above by ADM
		assertTrue(lignes().startsWith("|001|PARIS|O|N|N|") && lignes().contains("|ADM|") && !lignes().contains("LYON"), lignes());
	}
}
