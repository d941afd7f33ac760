package users;

import static harness.Adm.*;
import static harness.Appli.*;
import static harness.Grille.lignes;
import static org.junit.jupiter.api.Assertions.*;
import static users.Adm.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * As the administrator, through the screens alone. ML02 and MLAC take only an existing user, and
 * MLUT checks that a user holds their first site and first transaction, except on site ZZZ, where
 * it only notes what is missing (EF022, IF023) and writes the row: so MLUT creates NEW on site ZZZ
 * (not without a first name, ET002), ML02 grants a site (an unknown one is refused, ET003), MLAC two
 * transactions, then MLUT gives NEW its first site and first transaction, refusing a site (ET012)
 * and a transaction (ET035) NEW does not hold. SLUT refuses to delete a user still named elsewhere
 * (EF049).
 */
class IlutTest {

	@Test
	void utilisateurs() throws Exception {
		startAdm("ILUT");
		assertTrue(lignes().contains("|ADM|GRANITOS|ADMIN|001|ILUT|"), lignes());

		ouvre("MLUT");
		key(KeyEvent.VK_ENTER); // from the filter row to the first user
		type("I"); // a new row below, the cursor on its code
		type("NEW");
		type("NOUVEAU");
		key(KeyEvent.VK_TAB);
		ctrl(); // the first name left blank
		assertTrue(message().startsWith("ET002 Zone obligatoire : PRENOM"), message());
		type("JEAN"); // the cursor is on the red first name
		key(KeyEvent.VK_TAB);
		type("ZZZ");
		type("ILAC");
		ctrl();
		assertEquals("EF022 NEW n'a pas accès au site ZZZ\nIF023 NEW n'a pas accès à sa transaction de départ ILAC\n", message());
		confirmer();
		assertTrue(message().startsWith("IT005"), message());

		ouvre("ML02");
		type("NEW");
		ctrl();
		type("009");
		ctrl();
		assertTrue(message().startsWith("ET003"), message());
		efface(3);
		type("001");
		confirmer();
		assertTrue(message().startsWith("IT005"), message());

		ouvre("MLAC"); // opens on ADM's own transactions
		key(KeyEvent.VK_F12); // back to the key
		efface(3);
		type("NEW");
		ctrl();
		type("ILAC"); // the full cell moves the cursor on, to the confirmation line
		key(KeyEvent.VK_UP); // back to the row's action column
		type("I"); // a second row
		type("IL02");
		ctrl();
		assertEquals("|ILAC|transactions d'un utilisateur||||||null\n|IL02|sites d'un utilisateur||||||null\n", lignes());
		confirmer();
		assertTrue(message().startsWith("IT005"), message());

		ouvre("MLUT");
		type("NEW"); // the filter on the code
		key(KeyEvent.VK_ENTER);
		tabJusqua(4); // "site"
		type("002");
		type("IL05");
		ctrl();
		assertEquals("ET012 Site non autorisé : 002\nET035 Transaction de départ non autorisée pour cet utilisateur\n", message());
		efface(3); // the cursor is on the site
		type("001");
		type("IL02");
		ctrl();
		assertEquals("", message());
		confirmer();
		assertTrue(message().startsWith("IT005"), message());

		// SLUT deletes the users shown, unless something still names them
		ouvre("SLUT");
		assertTrue(lignes().contains("|NEW|NOUVEAU|JEAN|001|IL02|"), lignes());
		confirmer();
		assertTrue(message().contains("EF049 Utilisateur ADM encore utilisé : Tbacctrn -> supprimez d'abord"), message());
		assertTrue(Files.readString(base().resolve("Tbutilisateur.json")).contains("NOUVEAU"));
	}
}
