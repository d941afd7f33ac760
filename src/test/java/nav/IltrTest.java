package nav;

import static harness.Appli.*;
import static harness.Adm.*;
import static nav.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import harness.Grille;

import org.junit.jupiter.api.Test;

/** ILTR, IFTR, MFTR, MLTR: the transaction list and record. */
class IltrTest {

	@Test
	void transactions() throws Exception {
		startIlms();
		ouvre("ILTR");
		int r = ligne("IFHP|FICHE TEXTE D'AIDE|I|A|O|IFHP|IFHP|IFHP|N|0|0|Help text record|T|");
		assertTrue(r >= 0, Grille.lignes());

		// a double-click on a code opens its record; F3 / F15 go to the next / previous code
		doubleClic(r, 1);
		assertEquals("IFTR", screen());
		assertEquals("FICHE TEXTE D'AIDE", champ("tf_14_libelle"));
		key(KeyEvent.VK_F3);
		assertEquals("IFPE", champ("tf_12_cd_tran"));
		f15();
		assertEquals("IFHP", champ("tf_12_cd_tran"));

		// MFTR refuses a blank label (ET002, the cursor stays on it), then changes it, seen in ILTR
		ouvre("MFTR");
		type("ILTR");
		ctrl();
		for (int i = 0; i < 12; i++) {
			key(KeyEvent.VK_DELETE); // "TRANSACTIONS" blanked
		}
		ctrl();
		ctrl();
		assertTrue(message().startsWith("ET002"), message());
		type("LISTE DES TRANSACTIONS");
		assertEquals("LISTE DES TRANSACTIONS", champ("tf_14_libelle"));
		confirmer();
		assertTrue(message().contains("IT005"), message());
		ouvre("ILTR");
		assertTrue(ligne("ILTR|LISTE DES TRANSACTIONS|") >= 0);

		// MLTR: a transaction still granted cannot be deleted
		ouvre("MLTR");
		key(KeyEvent.VK_ENTER);
		type("S");
		ctrl();
		assertTrue(message().contains("EF047") && message().contains("Tbacctrn"), message());
	}
}
