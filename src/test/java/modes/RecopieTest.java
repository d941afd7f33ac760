package modes;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Z mode: on ZL41 the countries copied (upsert) to the other base, /webappxampp (OLDNETB), once the copy
 * to the same base and site is refused; on ZLTC the account keepers copied anonymised ("cryptage").
 */
class RecopieTest {

	@Test
	void recopie() throws Exception {
		start(base -> {
			// a workstation with no local server of its own (table 009): LOCAL_IDEA and OLDNETB offered
			Adm.posteSansServeur(base, "IL41");
			Adm.posteSansServeur(base.resolveSibling("webappxampp"), "IL41"); // registered there too
			table(base, "Tbpays", "[" + Adm.pays("040", "AT", "AUT", "AUTRICHE") + ", " + Adm.pays("250", "FR", "FRA", "FRANCE") + "]");
			table(base, "Tbcpte_000_tnr", "[{\"tnr_cpte\": \"ZZC\", \"nom\": \"BANQUE MARTIN 12\", \"nom_abr\": \"BQ MARTIN\", \"ville\": \"Paris\", \"pays\": \"250\"}]");
		});
		harness.Adm.ouvre("ZL41"); // opens: destination LOCAL_IDEA (the first offered), site 001, no encryption
		ctrl();
		assertTrue(message().contains("EF076"), message());
		Adm.champ(l -> l.recop_envDest);
		type("o"); // OLDNETB, the item starting with that letter
		ctrl(); // reads here and there
		assertEquals(2, Grille.lignes().lines().count(), message() + Grille.lignes());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().contains("IT009"), message());
		String autre = Files.readString(data.resolve("webappxampp/Tbpays.json"));
		// 040 inserted, 250 updated over the seed's FRANCE (its indc_tel 0033 replaced)
		assertTrue(autre.contains("\"AUTRICHE\"") && !autre.contains("0033"), autre);
		assertFalse(Files.readString(data.resolve("lappIdea/Tbpays.json")).contains("BELGIQUE"));

		harness.Adm.ouvre("ZLTC");
		Adm.champ(l -> l.recop_envDest);
		type("o"); // OLDNETB
		Adm.champ(l -> l.recop_cryptage);
		type("o"); // anonymised: digits to 1, letters to A
		ctrl();
		assertEquals(1, Grille.lignes().lines().count(), message() + Grille.lignes());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().contains("IT009"), message());
		String teneurs = Files.readString(data.resolve("webappxampp/Tbcpte_000_tnr.json"));
		assertTrue(teneurs.contains("\"AAAAAA AAAAAA 11\"") && teneurs.contains("\"AA AAAAAA\"") && !teneurs.contains("MARTIN"), teneurs);
	}
}
