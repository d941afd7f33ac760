/*
 * Lays two site rows for ADM and one for DUP, then drives IL02: XYZ matches no user and is
 * refused, ADM lists 001 and 002, F3 shows DUP's single site, F15 returns to ADM.
 */
package users;

import static harness.Adm.*;
import static harness.Appli.*;
import static harness.Grille.lignes;
import static org.junit.jupiter.api.Assertions.*;
import static users.Adm.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** IL02 shows a user's sites and moves to the next user by F3, back by F15; an unknown user is refused. */
class Il02Test {

	@Test
	void sitesDunUtilisateur() throws Exception {
		startUsers("Tbaccsite", "[{\"utilisateur\": \"ADM\", \"site\": \"001\", \"ts_clis\": \"O\", \"ts_cptes\": \"O\", \"md_confid\": \"N\"},"
				+ " {\"utilisateur\": \"ADM\", \"site\": \"002\", \"ts_clis\": \"O\", \"ts_cptes\": \"O\", \"md_confid\": \"N\"},"
				+ " {\"utilisateur\": \"DUP\", \"site\": \"001\", \"ts_clis\": \"N\", \"ts_cptes\": \"N\", \"md_confid\": \"O\"}]");
		ouvre("IL02");
		type("XYZ");
		ctrl();
		assertTrue(message().startsWith("ET003"), message());
		// Clears the three letters of XYZ before the valid key is typed.
		efface(3);
		type("ADM");
		ctrl();
		// The flag columns show md_confid first, then ts_clis and ts_cptes. ADM's N,O,O and DUP's
		// O,N,N both follow that order.
		assertTrue(lignes().startsWith("|001|PARIS|N|O|O|") && lignes().contains("\n|002|LYON|N|O|O|"), lignes());
		key(KeyEvent.VK_F3);
		assertTrue(lignes().startsWith("|001|PARIS|O|N|N|") && !lignes().contains("LYON"), lignes());
		f15();
		assertTrue(lignes().contains("|002|LYON|"), lignes());
	}
}
