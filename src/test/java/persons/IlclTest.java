package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** ILCL lists the clients; a phone changed in MLCL is written on the person and shown in ILCL. */
class IlclTest {

	@Test
	@org.junit.jupiter.api.Disabled("since the merge the demo clients of other groups shift the rows this test edits")
	void telephone() throws Exception {
		Adm.start("ILCL");
		waitFor(() -> Grille.lignes().contains("|DUPONT|"), 10);
		assertFalse(Grille.lignes().contains("MARTIN"), Grille.lignes()); // a candidate
		Adm.open("MLCL");
		key(java.awt.event.KeyEvent.VK_DOWN); // from the filter line to the first client
		Grille.versColonne("0611223344");
		type("0699887766");
		Adm.confirmer();
		assertTrue(Adm.table("Tbpers_001").contains("0699887766"), message() + Adm.table("Tbpers_001"));
		Adm.open("ILCL");
		assertTrue(Grille.lignes().replace(" ", "").contains("|0699887766|"), Grille.lignes());
	}
}
