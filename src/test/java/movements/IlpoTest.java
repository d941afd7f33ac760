package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import harness.Adm;
import harness.Grille;

/** ILPO totals the client's cash movements by month, type and sub-type, income and expenses; an account without movements gives an empty list; an unknown sort is refused. */
class IlpoTest {

	@Test
	void fluxParMois() throws Exception {
		Adm.startAdm("ILPO", "Tbcpte_010_mvtesp", Lignes.ESPECES, "Tbcpte_001", Lignes.comptes("9010000000001", "9010000000002"),
				"Tbcpte_000_pouvoir", Lignes.pouvoirs("9010000000001", "9010000000002"));
		Lignes.curseurPret();
		Lignes.compte("9010000000002"); // an account with no movement, read first: an empty list
		ctrl();
		assertTrue(message().startsWith("IT016"), message()); // no data
		assertEquals("", Grille.lignes());
		harness.Champs.field("no_cpte");
		type("9010000000001"); // a full field passes to the next one
		type("x"); // a sort that is not in table 008 (ILMEA*)
		ctrl();
		assertTrue(message().contains("ET003 Valeur incorrecte : tri"), message());
		key(KeyEvent.VK_END); // the sort has the cursor: END erases it, the default sort is taken
		ctrl();
		assertEquals("ILPO", screen(), message());
		String l = Grille.lignes();
		assertTrue(l.contains("|2026-01|SAL|---|salaire|2'500,00|") && l.contains("|2026-01|CAR|A|alimentation||120,00|")
				&& l.contains("|2026-01|||Tot. 2026-01|2'500,00|120,00|"), l);
	}
}
