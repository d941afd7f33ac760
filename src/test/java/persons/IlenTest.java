package persons;

import harness.Grille;
import static harness.Adm.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * ILEN shows the loans of a client's account at a keeper, with the remaining capital; MLEN adds a
 * loan, refusing a remaining capital above the amount (EF040); an unknown client is refused (ET003).
 */
class IlenTest {

	@Test
	void prets() throws Exception {
		startAdm("ILEN");
		ouvre("ILEN");
		compte();
		String l = Grille.lignes();
		assertTrue(l.contains("|IMMO|EUR|HYP|200'000,00|150'000,00|"), message() + l); // amount, remaining capital

		ouvre("MLEN");
		compte();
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
		compte();
		l = Grille.lignes();
		assertTrue(l.contains("|AUTO|EUR|PRE|10'000,00|8'000,00|"), message() + l);
		key(KeyEvent.VK_F12);
		type("99");
		ctrl();
		assertTrue(message().contains("ET003 Valeur incorrecte : 99"), message()); // no such client
	}

	/** F12, then client 1, keeper CIC, account 0001234567801 and Ctrl. */
	static void compte() {
		key(KeyEvent.VK_F12);
		type("1");
		key(KeyEvent.VK_TAB);
		type("CIC");
		key(KeyEvent.VK_TAB);
		type("0001234567801");
		ctrl();
	}
}
