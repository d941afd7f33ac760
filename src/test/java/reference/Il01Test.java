package reference;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import modes.Adm;
import harness.Grille;

/**
 * ML01: a site copied from 001 ("R") is refused in a country that does not exist, site 002 (LYON, of the
 * seed) with a client-number length over 7, then both are saved; site 001, still used, cannot be deleted.
 */
class Il01Test {

	static void tabs(int n) {
		for (int i = 0; i < n; i++) {
			key(KeyEvent.VK_TAB);
		}
	}

	@Test
	void site() throws Exception {
		start(base -> Adm.poste(base, 420)); // the seed's sites, 001 PARIS and 002 LYON
		Adm.ouvre("ML01");
		key(KeyEvent.VK_DOWN);
		type("R"); // a copy of site 001 below it, cursor on its number
		settle();
		type("003");
		tabs(6); // to the country, the last column on screen
		type("999");
		ctrl();
		assertTrue(message().contains("ET003 Valeur incorrecte : 999"), message());
		assertTrue(Grille.lignes().contains("!|003|PARIS|"), Grille.lignes());
		type("056"); // the cursor is on the red cell
		key(KeyEvent.VK_F11); // the columns on the right, the cursor on the first row
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_DOWN); // the last row, site 002 LYON
		tabs(11); // client-number length
		type("8");
		ctrl();
		assertTrue(message().contains("EF029"), message());
		type("6");
		IltxTest.confirmer();
		assertTrue(message().contains("IT005"), message());
		String sites = Files.readString(data.resolve("lappIdea/Tbsite.json"));
		assertTrue(sites.matches("(?s).*\\{[^}]*\"no_site\":\"003\"[^}]*\"pays\":\"056\".*"), sites);
		assertTrue(sites.matches("(?s).*\\{[^}]*\"no_site\":\"002\"[^}]*\"lg_no_pers\":\"6\".*"), sites);

		ctrl(); // read again
		key(KeyEvent.VK_DOWN); // 001, still used by users' rights (TbsiteUsedBy)
		type("S");
		ctrl();
		waitFor(() -> !message().isEmpty(), 10);
		assertTrue(message().contains("supprimez d'abord ses références dans Tbaccsite"), message());
	}
}
