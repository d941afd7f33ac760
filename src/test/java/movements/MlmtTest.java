package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import harness.Adm;
import harness.Grille;

/** MLMT on CONSO shows the movements of all the client's accounts together but refuses an update (ET047). */
class MlmtTest {

	@Test
	void consoRefuse() throws Exception {
		Adm.startAdm("MLMT", "Tbvaleur", Lignes.VALEURS, "Tbcpte_001", Lignes.comptes("9010000000001", "9010000000002"),
				"Tbcpte_000_pouvoir", Lignes.pouvoirs("9010000000001", "9010000000002"),
				"Tbcpte_011_mvttit", Lignes.TITRES.replace("]", ", " + Lignes.titre("9010000000002", "2026-01-08", "ENT", "4", "105") + "]"));
		Lignes.curseurPret();
		type("901");
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB); // no keeper
		type("conso");
		ctrl();
		assertTrue(message().contains("ET002"), message()); // the ISIN is required
		type("xs00demo0001");
		ctrl();
		String l = Grille.lignes();
		// the second account's buy of 4 follows the first account's movements: 19 held
		assertTrue(l.startsWith("|DMV|9010000000001|XS00DEMO0001|05.01.26 10:00|1|ENT|DEMO IND|10|101|")
				&& l.contains("\n|DMV|9010000000002|XS00DEMO0001|08.01.26 10:00|1|ENT|DEMO IND|4|105|") && l.contains("|EUR|19|"), l);
		key(KeyEvent.VK_ENTER); // into the list
		Grille.vers(9); // the execution price of the first buy
		key(KeyEvent.VK_END); // erases the cell
		type("100");
		ctrl();
		assertTrue(message().contains("ET047 Pas de mise à jour en CONSO"), message());
		ctrl(); // again: still refused, nothing written
		assertTrue(message().contains("ET047"), message());
		Path f = data.resolve("lappIdea/Tbcpte_011_mvttit.json");
		assertFalse(Files.exists(f) && Files.readString(f).contains("\"crs_exec\":\"100\""), Files.exists(f) ? Files.readString(f) : "");
	}
}
