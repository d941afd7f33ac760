package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static securities.Adm.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** MLME adds a cash movement to the demo account: next number of the day, running balance, stored. */
class MlmeTest {

	@Test
	void ajout() throws Exception {
		startAdm("MLME");
		type("901");
		key(KeyEvent.VK_TAB);
		type("dmv"); // a full field passes to the next one
		type("9010000000001");
		ctrl();
		key(KeyEvent.VK_ENTER); // into the grid
		type("i"); // a new row
		settle();
		type("080126");
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB); // the sequence number is given
		type("-120");
		key(KeyEvent.VK_TAB);
		type("EPICERIE");
		ctrl();
		// the new movement takes the next number of the day and the running balance goes on
		assertTrue(grille().contains("DMV|9010000000001|08.01.26|2|EUR|120   -|EPICERIE|||2'260|||"), grille().toString());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().contains("IT005"), message());
		String t = java.nio.file.Files.readString(data.resolve("lappIdea/Tbcpte_010_mvtesp.json"));
		assertTrue(t.contains("\"no_seq_mvt\":\"2\"") && t.contains("\"utilisateur_maj\":\"ADM\""), t);
	}
}
