package nav;

import static harness.Appli.*;
import static harness.Adm.*;
import static nav.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import harness.Grille;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** IL06, ML06: the screen labels, by transaction and version. */
class Il06Test {

	@Test
	void libelles() throws Exception {
		// only this group's labels (ILTR, IFTR, ILDB, ILMS, ILHP, IFHP): other groups' sets would change the one F15 finds before ILHP
		startIlms("Tblabel_ecran", Files.readString(Path.of("stubs/server/seed/Tblabel_ecran.nav.json")));
		ouvre("IL06");
		type("ILHP");
		ctrl(); // the versions of ILHP fill the version list, which takes the cursor
		type("1");
		ctrl();
		String[] l = Grille.lignes().split("\n");
		assertEquals(6, l.length, Grille.lignes() + message());
		assertTrue(l[0].contains("|1|FR|16|identifiant aide|"), l[0]);
		f15();
		assertEquals("ILDB", champ("cb_02_transaction"));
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
		confirmer();
		assertTrue(message().contains("IT005"), message());
		ouvre("ILHP");
		assertEquals("code aide", grille().getColumnName(1).trim());

		// a version below 1 is refused
		ouvre("IL06");
		type("ILHP");
		ctrl();
		type("0");
		ctrl();
		assertTrue(message().contains("EF026"), message());
	}
}
