package modes;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Z mode on ZL41: the countries copied (upsert) to the other base, /webappxampp (OLDNETB, from table 009). */
class RecopieTest {

	@Test
	void recopie() throws Exception {
		start(base -> {
			Adm.poste(base);
			Adm.poste(base.resolveSibling("webappxampp")); // the workstation is registered there too
			table(base, "Tbpays", "[" + Adm.pays("040", "AT", "AUT", "AUTRICHE") + ", " + Adm.pays("250", "FR", "FRA", "FRANCE") + "]");
		});
		Adm.ouvre("ZL41"); // opens: destination OLDNETB (table 009: local xampp), site 001, no encryption
		ctrl(); // reads here and there
		assertEquals(2, Grille.lignes().lines().count(), Grille.lignes());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().contains("IT009"), message());
		String autre = Files.readString(data.resolve("webappxampp/Tbpays.json"));
		// 040 inserted, 250 updated over the seed's FRANCE (its indc_tel 0033 replaced)
		assertTrue(autre.contains("\"AUTRICHE\"") && !autre.contains("0033"), autre);
		assertFalse(Files.readString(data.resolve("lappIdea/Tbpays.json")).contains("BELGIQUE"));
	}
}
