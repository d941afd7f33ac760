package users;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static harness.Grille.lignes;
import static users.Adm.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * IL05 shows the transactions granted on the working site and, by F3, on the next site; ML05 takes
 * ILLG away from the site (an answer other than O/N is refused, ET004), and opening ILLG is then refused (ET017).
 */
class Il05Test {

	@Test
	void transactionsDunSite() throws Exception {
		startUsers();
		ouvre("IL05");
		assertTrue(lignes().contains("|GETI|saisie des cours des indices|M|V|O|"), lignes());
		key(KeyEvent.VK_F3);
		assertTrue(lignes().startsWith("|ERRX|erreur|I|T|O|") && !lignes().contains("GETI"), lignes());

		ouvre("ML05");
		type("ILLG"); // the filter on the code
		key(KeyEvent.VK_ENTER); // the row's action column
		for (int i = 0; i < 5; i++) {
			key(KeyEvent.VK_TAB); // to "autorisée"
		}
		type("X");
		ctrl();
		assertTrue(message().startsWith("ET004"), message());
		key(KeyEvent.VK_BACK_SPACE);
		type("N");
		ctrl();
		assertEquals("", message());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().startsWith("IT005"), message());

		ouvre("ILLG");
		assertTrue(message().startsWith("ET017 Accès refusé ILLG"), message());
	}
}
