package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** MLCP opens an account for a client at a keeper: the client holds it at 100 %; in ILCP, F3 goes from the first client's accounts to these. */
class IlcpTest {

	@Test
	void ouvertureCompte() throws Exception {
		Adm.start("ILCP");
		Adm.open("MLCP", "2");
		type("CIC");
		type("0002000000001");
		type("LIVRET");
		Adm.confirmer();
		assertTrue(message().contains("ET002"), message()); // the type is required; the cursor goes there
		type("EP");
		Adm.confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(Adm.table("Tbcpte_001").contains("0002000000001"));
		String pv = Adm.table("Tbcpte_000_pouvoir");
		assertTrue(pv.matches("(?s).*\"no_pers\":\"0000002\"[^}]*0002000000001.*|(?s).*0002000000001[^}]*\"no_pers\":\"0000002\".*"), pv);
		Adm.open("ILCP", "1");
		waitFor(() -> Grille.lignes().contains("0001234567801"), 10);
		key(KeyEvent.VK_F3); // the next client with accounts
		waitFor(() -> Grille.lignes().contains("0002000000001"), 10);
		assertFalse(Grille.lignes().contains("0001234567801"), Grille.lignes());
	}
}
