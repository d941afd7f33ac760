package nav;

import static harness.Appli.*;
import static nav.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** IL06, ML06: the screen labels, by transaction and version. */
class Il06Test {

	@Test
	@org.junit.jupiter.api.Disabled("since the merge other groups' label sets change the order this test walks")
	void libelles() throws Exception {
		startAdm();
		ouvre("IL06");
		type("ILHP");
		ctrl(); // the versions of ILHP fill the version list, which takes the cursor
		type("1");
		ctrl();
		assertEquals(6, lignes().size(), message());
		assertTrue(lignes().get(0).contains("|1|FR|16|identifiant aide|"), lignes().get(0));
		shiftF3();
		assertEquals("ILFU", champ("cb_02_transaction"));
		// the transaction label opens that transaction's record
		doubleClic("lb_01_cd_tran");
		assertEquals("IFTR", screen());
		assertEquals("RÈGLES DE DÉBRANCHEMENT", champ("tf_14_libelle"));

		// ML06 changes the French label of the first column of ILHP, seen on ILHP
		ouvre("ML06");
		type("ILHP");
		ctrl();
		type("1");
		ctrl();
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		type("code aide       "); // the cell is in overwrite mode
		confirme();
		assertTrue(message().contains("IT005"), message());
		ouvre("ILHP");
		assertEquals("code aide", grille().getColumnName(1).trim());
	}
}
