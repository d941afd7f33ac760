package modes;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** S mode on SL41: "Tout supprimer ?" deletes every country displayed, unless one is still used (ET034). */
class SupprTest {

	@Test
	void suppression() throws Exception {
		harness.Adm.startAdm("IL41", "Tbpays", "[" + Adm.pays("040", "AT", "AUT", "AUTRICHE") + ", " + Adm.pays("250", "FR", "FRA", "FRANCE")
				+ ", " + Adm.pays("380", "IT", "ITA", "ITALIE") + "]");
		ecranSuivant("sl41");
		type("380"); // the key beside the code: the list filtered on 380, used nowhere
		ctrl();
		waitFor(() -> "SL41".equals(screen()), 10);
		assertEquals(1, Grille.lignes().lines().count(), Grille.lignes());
		harness.Adm.confirmer();
		assertTrue(message().contains("IT006"), message());
		ecranSuivant("sl41");
		ctrl();
		waitFor(() -> Grille.lignes().lines().count() == 2, 10);
		ctrl(); // 250 is the country of site 001
		assertTrue(message().contains("ET034 Pays 250 encore utilisé : Tbsite"), message());
		String pays = Files.readString(data.resolve("lappIdea/Tbpays.json"));
		assertTrue(pays.contains("\"040\"") && pays.contains("\"250\"") && !pays.contains("\"380\""), pays);
	}
}
