package tables;

import static harness.Adm.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A new table from scratch: MLTE creates it, MFTD describes two zones of its value 1 (an overlap is
 * refused), MLTB adds a row, MFTB shows it zone by zone (a date that is not one is refused) and
 * creates a second row from a copy of its zones, ILTB lists both and IFTL shows the described
 * positions in red.
 */
class TableNeuveTest {

	@Test
	void tableDecriteRempliePuisConsultee() throws Exception {
		startAdm("MLTE");
		ctrl();
		key(KeyEvent.VK_ENTER);
		type("i");
		type("TST");
		type("2");
		key(KeyEvent.VK_TAB);
		type("TABLE DE TEST");
		confirmer();
		assertTrue(message().contains("IT005"), message());

		// zone 1: a currency at 9-11 of value 1, checked against table DEV
		ouvre("MFTD");
		type("TST");
		key(KeyEvent.VK_TAB);
		type("1");
		ctrl();
		type("1");
		key(KeyEvent.VK_TAB);
		type("DEVISE");
		key(KeyEvent.VK_TAB);
		type("1");
		type("9");
		key(KeyEvent.VK_TAB);
		type("3");
		key(KeyEvent.VK_TAB);
		type("X");
		type("O");
		type("DEV");
		confirmer();
		assertTrue(message().contains("IT007"), message());

		// zone 2: a date at 4-11 overlaps the currency, refused; at 1-8 it is accepted
		ouvre("MFTD");
		type("TST");
		key(KeyEvent.VK_TAB);
		type("2");
		ctrl();
		type("2");
		key(KeyEvent.VK_TAB);
		type("ECHEANCE");
		key(KeyEvent.VK_TAB);
		type("1");
		type("4");
		key(KeyEvent.VK_TAB);
		type("8");
		key(KeyEvent.VK_TAB);
		type("D");
		type("O");
		ctrl();
		assertTrue(message().contains("EF027"), message());
		Adm.clic("gtf_72_debut");
		key(KeyEvent.VK_END);
		key(KeyEvent.VK_BACK_SPACE);
		key(KeyEvent.VK_BACK_SPACE);
		type("1");
		confirmer();
		assertTrue(message().contains("IT007"), message());

		// a row of the new table: its code and label in MLTB
		ouvre("MLTB");
		key(KeyEvent.VK_ENTER);
		type("i");
		type("TST");
		type("A");
		key(KeyEvent.VK_TAB);
		type("PREMIERE LIGNE");
		confirmer();
		assertTrue(message().contains("IT005"), message());

		// its zones in MFTB: 32.13.26 is not a date and is refused, 31.12.26 is stored as 20261231
		ouvre("MFTB");
		type("TST");
		type("A");
		ctrl();
		assertEquals("", message());
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		type("EUR");
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		type("321326");
		ctrl();
		assertTrue(message().contains("ET001"), message());
		type("311226");
		confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(Files.readString(data.resolve("lappIdea/Tbtable_content.json")).contains("\"20261231EUR\""));

		// creation in MFTB: row A shown, "n" at the confirmation frees the key, a new key B takes a
		// copy of A's zones ("Créer ?"; the form builds no empty zones for a missing key), the date
		// changed, B created
		ouvre("ILTB"); // MFTB opened afresh (after a write it shows the key with no zones)
		ouvre("MFTB");
		type("TST");
		type("A");
		ctrl();
		ctrl();
		ctrl();
		type("n");
		ctrl();
		ParametresTest.retape("gcb_22_filtre", "B");
		ctrl();
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		type("300627");
		confirmer();
		assertTrue(message().contains("IT007"), message());
		assertTrue(Files.readString(data.resolve("lappIdea/Tbtable_content.json")).contains("\"20270630EUR\""));

		// ILTB lists the row, IFTL shows positions 1-11 of value 1 in red and 12 in green
		ouvre("ILTB");
		assertTrue(Adm.grille().contains("TST|A|PREMIERE LIGNE") && Adm.grille().contains("TST|B|"), Adm.grille());
		ouvre("IFTD");
		type("TST");
		key(KeyEvent.VK_TAB);
		type("1");
		ctrl();
		branche("L");
		assertEquals("IFTL", screen());
		assertEquals("", message());
		Object p = Adm.attribut(Adm.contexte(), "panel1");
		assertEquals(Color.RED, ((Component) Adm.attribut(p, "value_1_11_l")).getBackground());
		assertEquals(Color.GREEN, ((Component) Adm.attribut(p, "value_1_12_l")).getBackground());
	}
}
