package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** ILEN shows the loans of a client's account at a keeper, with the remaining capital. */
class IlenTest {

	@Test
	void prets() throws Exception {
		Adm.start("ILEN");
		Adm.open("ILEN");
		key(KeyEvent.VK_F12);
		type("1"); // client, keeper, account
		key(KeyEvent.VK_TAB);
		type("CIC");
		key(KeyEvent.VK_TAB);
		type("0001234567801");
		ctrl();
		String l = Grille.lignes();
		assertTrue(l.contains("|IMMO|EUR|HYP|200'000,00|150'000,00|"), message() + l); // amount, remaining capital
	}
}
