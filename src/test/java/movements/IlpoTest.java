package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import harness.Adm;
import harness.Grille;

/** ILPO totals the client's cash movements by month, type and sub-type, income and expenses; an unknown sort is refused. */
class IlpoTest {

	@Test
	void fluxParMois() throws Exception {
		Adm.startAdm("ILPO", "Tbcpte_010_mvtesp", Lignes.ESPECES);
		Lignes.curseurPret();
		type("901");
		key(KeyEvent.VK_TAB);
		type("dmv"); // a full field passes to the next one
		type("9010000000001");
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
