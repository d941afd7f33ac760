package users;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static harness.Grille.lignes;
import static users.Adm.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** MLAC grants a transaction to another user; ILAC shows it after F3 from the administrator's own list. */
class IlacTest {

	@Test
	void transactionsDunUtilisateur() throws Exception {
		startUsers();
		ouvre("MLAC"); // opens on ADM's own transactions
		key(KeyEvent.VK_F12); // back to the key
		efface(3);
		type("DUP");
		ctrl();
		assertEquals("||||||||null\n", lignes());
		type("IL02");
		ctrl();
		assertTrue(lignes().startsWith("|IL02|sites d'un utilisateur|"), lignes());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().startsWith("IT005"), message());

		ouvre("ILAC");
		assertTrue(lignes().contains("|ILAC|transactions d'un utilisateur|I|A|"), lignes());
		key(KeyEvent.VK_F3);
		assertTrue(lignes().startsWith("|IL02|sites d'un utilisateur|I|A||") && lignes().endsWith("|ADM|null\n"), lignes());
		key(KeyEvent.VK_F3);
		assertTrue(message().startsWith("IT024"), message());
	}
}
