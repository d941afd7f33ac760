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
		String compte = "{\"tnr_cpte\": \"DMV\", \"no_cpte\": \"%s\", \"lib_crypt\": \"compte\", \"lib_abr_crypt\": \"CPTE\", \"typ_cpte\": \"DMV\","
				+ " \"sd\": \"0\", \"dev\": \"EUR\", \"resp_cpte\": \"ADM\", \"et_pouv\": \"\", \"bic\": \"\", \"iban\": \"\", \"tel_contact\": \"\","
				+ " \"dt_clo\": \"0\", \"dt_ouv_cpte\": \"20250101\"}";
		String pouvoir = "{\"no_pers\": \"0000901\", \"tnr_cpte\": \"DMV\", \"no_cpte\": \"%s\", \"tx_det\": \"100\"}";
		Adm.startAdm("ILPO", "Tbcpte_010_mvtesp", Lignes.ESPECES,
				"Tbcpte_001", "[" + String.format(compte, "9010000000001") + ", " + String.format(compte, "9010000000002") + "]",
				"Tbcpte_000_pouvoir", "[" + String.format(pouvoir, "9010000000001") + ", " + String.format(pouvoir, "9010000000002") + "]");
		Lignes.curseurPret();
		type("901");
		key(KeyEvent.VK_TAB);
		type("dmv"); // a full field passes to the next one
		type("9010000000002"); // an account with no movement, read first: an empty list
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
