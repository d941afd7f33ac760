package modes;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** S mode on SL41: "Tout supprimer ?" deletes every country displayed. */
class SupprTest {

	@Test
	void suppression() throws Exception {
		harness.Adm.startAdm("IL41", "Tbpays", "[" + Adm.pays("040", "AT", "AUT", "AUTRICHE") + ", " + Adm.pays("380", "IT", "ITA", "ITALIE") + "]");
		harness.Adm.ouvre("SL41");
		assertEquals(2, Grille.lignes().lines().count(), Grille.lignes());
		harness.Adm.confirmer();
		assertTrue(message().contains("IT006"), message());
		String pays = Files.readString(data.resolve("lappIdea/Tbpays.json"));
		assertFalse(pays.contains("040") || pays.contains("380"), pays);
	}
}
