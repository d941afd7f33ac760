package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * MLCP opens two accounts for a client at a keeper (the type is required): the client holds them at
 * 100 %; in ILCP, F3 goes from the first client's accounts to these, F15 back.
 */
class IlcpTest {

	@Test
	void ouvertureCompte() throws Exception {
		harness.Adm.startAdm("ILCP");
		Adm.open("MLCP", "2");
		type("CIC");
		type("0002000000001");
		type("LIVRET");
		ctrl();
		assertTrue(message().contains("ET002") && "0,6".equals(Grille.curseur()), message()); // the type is required; the cursor goes there
		type("EP");
		for (int i = 0; i < 12 && !Grille.curseur().endsWith(",0"); i++) {
			key(KeyEvent.VK_LEFT);
		}
		type("I"); // a second account on a new line
		type("CIC");
		type("0002000000002");
		type("PEA");
		Grille.vers(6);
		type("CT");
		harness.Adm.confirmer();
		assertTrue(message().contains("IT005"), message());
		String cp = Adm.table("Tbcpte_001");
		assertTrue(cp.contains("0002000000001") && cp.contains("0002000000002"), cp);
		String pv = Adm.table("Tbcpte_000_pouvoir");
		for (String no : new String[] { "0002000000001", "0002000000002" }) {
			assertTrue(pv.matches("(?s).*\"no_pers\":\"0000002\"[^}]*" + no + ".*|(?s).*" + no + "[^}]*\"no_pers\":\"0000002\".*"), pv);
		}
		Adm.open("ILCP", "1");
		waitFor(() -> Grille.lignes().contains("0001234567801"), 10);
		key(KeyEvent.VK_F3); // the next client with accounts
		waitFor(() -> Grille.lignes().contains("0002000000002"), 10);
		assertTrue(Grille.lignes().contains("0002000000001") && !Grille.lignes().contains("0001234567801"), Grille.lignes());
		harness.Adm.f15();
		waitFor(() -> Grille.lignes().contains("0001234567801"), 10);
	}
}
