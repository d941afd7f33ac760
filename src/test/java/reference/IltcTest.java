/*
 * Adds an account keeper in MLTC below the seed's first row, confirms it, then reads the stored
 * keeper file to check the new values were written.
 */
package reference;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import modes.Adm;
import harness.Grille;

/** MLTC: an account keeper added below the seed's BNP. */
class IltcTest {

	@Test
	void teneur() throws Exception {
		start(base -> Adm.poste(base, 420));
		Adm.ouvre("MLTC");
		assertTrue(Grille.lignes().startsWith("|BNP|BNP|BNP PARIBAS|"), message() + Grille.lignes());
		key(KeyEvent.VK_DOWN);
		type("I");
		// Lets the inserted row settle before typing into it.
		settle();
		type("SOG");
		type("SOCGEN");
		IltxTest.confirmer();
		assertTrue(message().contains("IT005"), message());
		// Read from disk rather than from the grid, so the assertion checks what was saved.
		String tnr = Files.readString(data.resolve("lappIdea/Tbcpte_000_tnr.json"));
		assertTrue(tnr.contains("\"SOG\"") && tnr.contains("\"SOCGEN\""), tnr);
	}
}
