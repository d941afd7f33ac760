package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** ML04 gives the user one account, with the right to update it; IL04 lists it. */
class Il04Test {

	@Test
	void compte() throws Exception {
		harness.Adm.startAdm("IL04");
		Adm.open("ML04");
		type("CIC");
		type("0001234567801");
		type("O");
		harness.Adm.confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(Adm.table("Tbcpte_000_accutil").contains("0001234567801"));
		Adm.open("IL04");
		waitFor(() -> Grille.lignes().contains("0001234567801"), 10);
	}
}
