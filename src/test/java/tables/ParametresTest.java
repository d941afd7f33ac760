package tables;

import static harness.Adm.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The parameter rows the program reads: IFTB pages through them (F3/F15) and says when a row is
 * missing; a place whose currency is not in table DEV is refused until MLTB adds that currency;
 * MLTE refuses to delete a table that still has rows; ILTE and ILTD list the catalogue and the
 * descriptions.
 */
class ParametresTest {

	/** Goes back to a key field and replaces its text. */
	static void retape(String champ, String texte) throws Exception {
		Adm.clic(champ);
		key(KeyEvent.VK_END);
		for (int i = 0; i < 10; i++) {
			key(KeyEvent.VK_BACK_SPACE);
		}
		type(texte);
	}

	@Test
	void lignesDesTablesDuProgramme() throws Exception {
		startAdm("IFTB");
		type("005");
		type("1");
		ctrl();
		assertTrue(Adm.grille().contains("|20|"), Adm.grille());
		key(KeyEvent.VK_F3);
		assertEquals("2", Adm.champ("gcb_22_filtre").trim());
		f15();
		assertEquals("1", Adm.champ("gcb_22_filtre").trim());
		retape("gcb_22_filtre", "9");
		ctrl();
		assertTrue(message().contains("IT016"), message());

		// MFTB: PARIS quoted in JPY is refused, then accepted once MLTB adds JPY to table DEV
		ouvre("MFTB");
		type("PLF");
		type("PARIS");
		ctrl();
		devise("JPY");
		ctrl();
		assertTrue(message().contains("ET003"), message());

		ouvre("MLTB");
		key(KeyEvent.VK_ENTER);
		type("i");
		type("DEV");
		type("JPY");
		key(KeyEvent.VK_TAB);
		type("YEN");
		confirmer();
		assertTrue(message().contains("IT005"), message());

		ouvre("MFTB");
		type("PLF");
		type("PARIS");
		ctrl();
		devise("JPY");
		confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(Files.readString(data.resolve("lappIdea/Tbtable_content.json")).contains("\"value_1\":\"JPY\""));

		// MLTB: a row of a table that does not exist is refused
		ouvre("MLTB");
		key(KeyEvent.VK_ENTER);
		type("i");
		type("ZZZ");
		type("A1");
		ctrl();
		assertTrue(message().contains("ET003"), message());

		// a table that still has rows cannot be deleted
		ouvre("MLTE");
		key(KeyEvent.VK_ENTER);
		type("s");
		ctrl();
		assertTrue(message().contains("EF046") && message().contains("Tbtable_content"), message());

		ouvre("ILTE");
		assertTrue(Adm.grille().contains("DEVISES"), Adm.grille());
		ouvre("ILTD");
		assertTrue(Adm.grille().contains("devise de référence"), Adm.grille());
	}

	/** Types the currency of the row of PLF shown (its second zone). */
	static void devise(String dev) {
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_ENTER);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		type(dev);
	}
}
