package users;

import static harness.Adm.*;
import static harness.Appli.*;
import static harness.Grille.lignes;
import static org.junit.jupiter.api.Assertions.*;
import static users.Adm.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * ILAC shows the administrator's own transactions, DUP's after F3, each with the site's grant (O/N), none
 * after the last user (IT024), and the administrator's again by F15; MLAC refuses a transaction that does not exist (ET003).
 */
class IlacTest {

	@Test
	void transactionsDunUtilisateur() throws Exception {
		startUsers("Tbacctrn", "[{\"utilisateur\": \"ADM\", \"tran\": \"ILUT\"}, {\"utilisateur\": \"ADM\", \"tran\": \"ILAC\"}, {\"utilisateur\": \"ADM\", \"tran\": \"MLAC\"},"
				+ " {\"utilisateur\": \"DUP\", \"tran\": \"IL02\"}]", "Tbaccsitetrn", "[{\"site\": \"001\", \"cd_tran\": \"ILUT\", \"autr\": \"O\"},"
				+ " {\"site\": \"001\", \"cd_tran\": \"ILAC\", \"autr\": \"O\"}, {\"site\": \"001\", \"cd_tran\": \"MLAC\", \"autr\": \"O\"}]");
		ouvre("ILAC");
		assertTrue(lignes().contains("|ILAC|transactions d'un utilisateur|I|A|O|"), lignes()); // granted on site 001
		key(KeyEvent.VK_F3);
		assertTrue(lignes().startsWith("|IL02|sites d'un utilisateur|I|A|N|") && !lignes().contains("ILAC"), lignes());
		key(KeyEvent.VK_F3);
		assertTrue(message().startsWith("IT024"), message());
		f15();
		assertTrue(lignes().contains("|MLAC|"), lignes());

		ouvre("MLAC");
		key(KeyEvent.VK_F12); // back to the key
		efface(3);
		type("DUP");
		ctrl();
		key(KeyEvent.VK_ENTER); // from the filter row to DUP's first transaction
		type("I"); // a new row below
		type("IL99");
		ctrl();
		assertTrue(message().matches("ET003 Valeur incorrecte : trn +IL99\n"), message());
	}
}
