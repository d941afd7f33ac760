package tables;

import static harness.Adm.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A specific table (SIT, spéc. O) keeps its rows in the specific store: MLTB writes there, ILTB lists
 * them with the common ones, SFTB deletes one; MLTD deletes a description.
 */
class SpecifiqueTest {

	static String fichier(String table) throws Exception {
		return Files.readString(data.resolve("lappIdea/" + table + ".json"));
	}

	@Test
	void magasinSpecifique() throws Exception {
		startAdm("MLTB");
		ctrl();
		key(KeyEvent.VK_ENTER);
		type("i");
		type("SIT");
		type("A");
		key(KeyEvent.VK_TAB);
		type("LIGNE SPECIFIQUE");
		confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(fichier("Tbtable_content_s").contains("LIGNE SPECIFIQUE"));
		assertFalse(fichier("Tbtable_content").contains("LIGNE SPECIFIQUE"));

		ouvre("ILTB");
		assertTrue(Adm.grille().contains("SIT|A|LIGNE SPECIFIQUE"), Adm.grille());

		ouvre("SFTB");
		type("SIT");
		type("A");
		ctrl();
		assertEquals("LIGNE SPECIFIQUE", Adm.champ("lib").trim());
		confirmer();
		assertFalse(fichier("Tbtable_content_s").contains("LIGNE SPECIFIQUE"), message());

		// MLTD: the first description (table 004) deleted
		ouvre("MLTD");
		key(KeyEvent.VK_ENTER);
		type("s");
		confirmer();
		assertTrue(message().contains("IT005"), message());
		assertFalse(fichier("Tbtable_desc").contains("\"table_id\":\"004\""));
	}
}
