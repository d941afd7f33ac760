package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** ML04 gives the user one account, with the right to update it, refusing an unknown one (ET003); IL04 lists it. */
class Il04Test {

	@Test
	void compte() throws Exception {
		harness.Adm.startAdm("IL04");
		Adm.open("ML04");
		type("CIC");
		type("0009999999999");
		type("O");
		ctrl();
		assertTrue(message().contains("ET003") && message().contains("0009999999999"), message()); // no such account
		Grille.vers(2);
		for (int i = 0; i < 15; i++) {
			key(KeyEvent.VK_DELETE);
		}
		type("0001234567801");
		harness.Adm.confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(Adm.table("Tbcpte_000_accutil").contains("0001234567801"));
		Adm.open("IL04");
		waitFor(() -> Grille.lignes().contains("0001234567801"), 10);
	}
}
