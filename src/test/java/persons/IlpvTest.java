package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * MLPV shares a client's account with a second holder: 60 and 30 give the warning IF017 (the rates
 * must total 100), 60 and 40 are written.
 */
class IlpvTest {

	@Test
	void tauxDetention() throws Exception {
		harness.Adm.startAdm("ILPV");
		Adm.open("MLPV", "1");
		key(KeyEvent.VK_DOWN); // the client's account, held at 100
		Grille.vers(5);
		taux("60");
		Grille.vers(0);
		for (int i = 0; i < 6 && !Grille.curseur().endsWith(",0"); i++) {
			key(KeyEvent.VK_LEFT);
		}
		type("I"); // a new line: the same account, a second holder
		type("CIC");
		type("0001234567801");
		type("0000002");
		type("30");
		ctrl();
		assertTrue(message().contains("IF017"), message()); // 60 + 30: below 100

		onEdt(() -> a_main.Controleur.getInstance().getCurrentContenu().tbContainer.granitostable.requestFocusInWindow());
		key(KeyEvent.VK_DOWN);
		Grille.vers(5);
		key(KeyEvent.VK_ENTER); // the second line
		Grille.vers(5);
		assertEquals("1,5", Grille.curseur());
		taux("40");
		harness.Adm.confirmer();
		assertTrue(message().contains("IT005") && !message().contains("IF01"), message());
		String pv = Adm.table("Tbcpte_000_pouvoir");
		assertTrue(pv.contains("{\"tx_det\":\"60\",\"no_pers\":\"0000001\"") && pv.contains("{\"tx_det\":\"40\",\"no_pers\":\"0000002\""), pv);
	}

	/** Replaces the rate in the cell being edited. */
	static void taux(String t) {
		for (int i = 0; i < 3; i++) {
			key(KeyEvent.VK_DELETE);
		}
		type(t);
	}
}
