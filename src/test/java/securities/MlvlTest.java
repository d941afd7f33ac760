package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import harness.Grille;

import org.junit.jupiter.api.Test;

/** MLVL, without a filter, creates securities in the grid (an unknown type is refused) and refuses to delete a security that still has prices; so does SLVL. */
class MlvlTest {

	@Test
	void creationEtSuppressionRefusee() throws Exception {
		startAdm("MLVL"); // the seed's securities, indices (without a currency) among them
		ctrl();
		key(KeyEvent.VK_ENTER); // into the grid, on the first security, the CAC 40
		type("i"); // a new row below it
		type("xs00demo0003"); // a full ISIN passes to the short label
		type("DEMO TROIS");
		key(KeyEvent.VK_TAB);
		type("ACT");
		Grille.vers(0); // the action column of the next row, FUTCAC
		type("i");
		type("xs00demo0004");
		type("DEMO QUATRE");
		key(KeyEvent.VK_TAB);
		type("XXX");
		ctrl();
		assertTrue(message().contains("ET003 Valeur incorrecte : genre XXX"), message());
		assertEquals("3,3", Grille.curseur()); // the cursor on the wrong type
		type("ETF");
		confirmer();
		assertTrue(message().contains("IT005"), message());
		StringBuilder t = new StringBuilder();
		for (Object o : (org.json.simple.JSONArray) org.json.simple.JSONValue.parse(Files.readString(data.resolve("lappIdea/Tbvaleur.json")))) {
			java.util.Map<?, ?> r = (java.util.Map<?, ?>) o;
			for (String c : new String[] { "cd_isin", "lib_c", "genr_tit", "lib", "dev_quot", "indice", "recup_getc", "utilisateur_maj" }) {
				t.append(r.get(c)).append('|');
			}
			t.append(';');
		}
		// the long label, the quotation currency (the site's) and the index and download flags take their defaults
		assertTrue(t.toString().contains("XS00DEMO0003|DEMO TROIS|ACT|DEMO TROIS|EUR|N|N|ADM|;XS00DEMO0004|DEMO QUATRE|ETF|DEMO QUATRE|EUR|N|N|ADM|;"), t.toString());

		ctrl(); // the list read again
		assertEquals(12, grille().size(), grille().toString());
		key(KeyEvent.VK_ENTER); // into the grid, on the first security, which has prices
		type("s");
		confirmer();
		assertTrue(message().contains("EF053 Valeur FR0003500008 encore utilisée : Tbcrsval"), message());
		assertEquals(12, grille().size());
		String f = Files.readString(data.resolve("lappIdea/Tbvaleur.json"));
		assertTrue(f.contains("FR0003500008"), f);

		// SLVL deletes the securities shown: the one its key filters on, unused, but none while one has prices
		ecranSuivant("slvl");
		type("XS00DEMO0004");
		ctrl();
		waitFor(() -> "SLVL".equals(screen()), 10);
		confirmer();
		assertTrue(message().contains("IT006"), message());
		ecranSuivant("slvl");
		ctrl();
		waitFor(() -> grille().size() == 11, 10);
		ctrl();
		assertTrue(message().contains("EF053 Valeur XS00DEMO0001 encore utilisée : Tbcrsval"), message());
		f = Files.readString(data.resolve("lappIdea/Tbvaleur.json"));
		assertTrue(f.contains("XS00DEMO0001") && f.contains("XS00DEMO0003") && !f.contains("XS00DEMO0004"), f);
	}
}
