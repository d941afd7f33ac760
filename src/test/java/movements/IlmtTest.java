package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import harness.Adm;
import harness.Grille;

/** ILMT shows the securities movements of an account with quantity, average cost and realised gain; an unknown account is refused. */
class IlmtTest {

	@Test
	void position() throws Exception {
		Adm.startAdm("ILMT", "Tbvaleur", Lignes.VALEURS, "Tbcpte_011_mvttit", Lignes.TITRES);
		Lignes.curseurPret();
		Lignes.compte("9010000000009");
		ctrl();
		// not an account of this client; the ISIN is required
		assertTrue(message().contains("EF030 Compte inconnu pour ce client : 9010000000009") && message().contains("ET002"), message());
		key(KeyEvent.VK_END); // the account, first field in error, has the cursor: END erases it
		type("9010000000001");
		ctrl();
		assertTrue(message().startsWith("ET002"), message()); // the ISIN, still blank, takes the cursor
		type("xs00demo0001");
		ctrl();
		assertEquals("ILMT", screen(), message());
		String[] l = Grille.lignes().split("\n");
		assertEquals(3, l.length, Grille.lignes());
		// two buys of 10 at 101 and 102 (fees 5 each): average cost 101.5 then 102
		assertTrue(l[0].startsWith("|DMV|9010000000001|XS00DEMO0001|05.01.26|1|ENT|DEMO IND|10|101|101,5|"), l[0]);
		assertTrue(l[1].startsWith("|DMV|9010000000001|XS00DEMO0001|06.01.26|1|ENT|DEMO IND|10|102|102|"), l[1]);
		// a sale of 5 at 110 (fees 5): net 545, 15 left, realised gain 545 - 5 x 102 = 35
		assertTrue(l[2].contains("|SOR|DEMO IND|5     -|110||") && l[2].contains("|545,00|EUR|15|35,00|"), l[2]);
	}
}
