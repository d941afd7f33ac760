package tables;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A new table from scratch: MLTE creates it, MFTD describes two zones of its value 1 (an overlap is
 * refused), MLTB adds a row, MFTB shows it zone by zone (a date that is not one is refused), ILTB
 * lists it and IFTL shows the described positions in red.
 */
class TableNeuveTest {

	@Test
	void tableDecriteRempliePuisConsultee() throws Exception {
		Adm.start("MLTE");
		ctrl();
		key(KeyEvent.VK_ENTER);
		type("i");
		type("TST");
		type("2");
		key(KeyEvent.VK_TAB);
		type("TABLE DE TEST");
		Adm.confirme();
		assertTrue(message().contains("IT005"), message());

		// zone 1: a currency at 9-11 of value 1, checked against table DEV
		Adm.ouvre("MFTD");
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
		Adm.confirme();
		assertTrue(message().contains("IT007"), message());

		// zone 2: a date at 4-11 overlaps the currency, refused; at 1-8 it is accepted
		Adm.ouvre("MFTD");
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
		Adm.confirme();
		assertTrue(message().contains("IT007"), message());

		// a row of the new table: its code and label in MLTB
		Adm.ouvre("MLTB");
		key(KeyEvent.VK_ENTER);
		type("i");
		type("TST");
		type("A");
		key(KeyEvent.VK_TAB);
		type("PREMIERE LIGNE");
		Adm.confirme();
		assertTrue(message().contains("IT005"), message());

		// its zones in MFTB: 32.13.26 is not a date and is refused, 31.12.26 is stored as 20261231
		Adm.ouvre("MFTB");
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
		Adm.confirme();
		assertTrue(message().contains("IT005"), message());
		assertTrue(Files.readString(data.resolve("lappIdea/Tbtable_content.json")).contains("\"20261231EUR\""));

		// ILTB lists the row, IFTL shows positions 1-11 of value 1 in red and 12 in green
		Adm.ouvre("ILTB");
		assertTrue(Adm.grille().contains("TST|A|PREMIERE LIGNE"), Adm.grille());
		Adm.ouvre("IFTD");
		type("TST");
		key(KeyEvent.VK_TAB);
		type("1");
		ctrl();
		Adm.branche("L");
		assertEquals("IFTL", screen());
		assertEquals("", message());
		Object p = Adm.attribut(Adm.contexte(), "panel1");
		assertEquals(Color.RED, ((Component) Adm.attribut(p, "value_1_11_l")).getBackground());
		assertEquals(Color.GREEN, ((Component) Adm.attribut(p, "value_1_12_l")).getBackground());
	}
}
