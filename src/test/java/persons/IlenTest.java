package persons;

import harness.Grille;
import static harness.Adm.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * ILEN shows the loans of a client's account at a keeper, with the remaining capital; MLEN adds a
 * loan, refusing a remaining capital above the amount (EF040); an unknown client is refused (ET003);
 * a short account is found as typed, an unknown one refused (EF030).
 */
class IlenTest {

	@Test
	void prets() throws Exception {
		startAdm("ILEN");
		ouvre("ILEN");
		compte("1", "0001234567801");
		String l = Grille.lignes();
		assertTrue(l.contains("|IMMO|EUR|HYP|200'000,00|150'000,00|"), message() + l); // amount, remaining capital

		ouvre("MLEN");
		compte("1", "0001234567801");
		key(KeyEvent.VK_DOWN); // from the filter line to the loan
		Grille.vers(0);
		type("I"); // a new line below
		type("2");
		Grille.vers(4);
		type("AUTO");
		Grille.vers(6);
		type("PRE"); // a full code moves on by itself
		Grille.vers(7);
		type("10000");
		Grille.vers(8);
		type("12000");
		key(KeyEvent.VK_F11); // the dates are on the next columns, from the first line
		key(KeyEvent.VK_DOWN);
		Grille.vers(10);
		type("010125");
		Grille.vers(11);
		type("01012030");
		confirmer();
		assertTrue(message().contains("EF040") && "1,8".equals(Grille.curseur()), message());
		for (int i = 0; i < 20; i++) {
			key(KeyEvent.VK_DELETE);
		}
		type("8000");
		confirmer();
		assertTrue(message().contains("IT005"), message());

		ouvre("ILEN");
		compte("1", "0001234567801");
		l = Grille.lignes();
		assertTrue(l.contains("|AUTO|EUR|PRE|10'000,00|8'000,00|"), message() + l);
		key(KeyEvent.VK_F12);
		type("99");
		ctrl();
		assertTrue(message().contains("ET003 Valeur incorrecte : 99"), message()); // no such client

		Adm.open("MLCP", "2"); // an account of 10 digits, stored left-padded to 13
		type("CIC");
		type("5401112223");
		key(KeyEvent.VK_TAB);
		type("LIVRET");
		Grille.vers(6);
		type("CT");
		confirmer();
		ouvre("MLEN");
		compte("2", "5401112223"); // as ILCP shows it
		assertEquals("", message());
		compte("2", "999");
		assertTrue(message().contains("EF030 Compte inconnu pour ce client : 999"), message());
	}

	/** F12, then the client, keeper CIC, the account and Ctrl. */
	static void compte(String cli, String cpt) {
		key(KeyEvent.VK_F12);
		type(cli);
		key(KeyEvent.VK_TAB);
		type("CIC");
		key(KeyEvent.VK_TAB);
		type(cpt);
		ctrl();
	}
}
