package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.awt.event.KeyEvent;
import java.util.List;

import harness.Grille;

import org.junit.jupiter.api.Test;

/**
 * MLCR takes prices typed in the grid (a negative price refused); ILCR lists them latest first and F3
 * moves to the next security that has prices; ILVL shows the last one.
 */
class IlcrTest {

	@Test
	void saisieEtCours() throws Exception {
		startAdm("MLCR", "Tbvaleur", VALEURS, "Tbcrsval", "[{\"isin\": \"XS00DEMO0002\", \"dtcrs_8\": \"2026-01-07\", \"hr_crs\": \"2359\","
				+ " \"type_crs\": \"C\", \"crs\": \"53\", \"ouv\": \"0\", \"high\": \"0\", \"low\": \"0\", \"volume\": \"0\"}]");
		ctrl();
		assertTrue(message().contains("ET002"), message()); // the ISIN is required and takes the cursor
		type("xs00demo0001");
		ctrl(); // no price yet: one blank row to type in
		String[][] prix = { { "050126", "100" }, { "060126", "101,5" }, { "070126", "102" }, { "080126", "103" }, { "090126", "-104" } };
		for (int i = 0; i < prix.length; i++) {
			if (i > 0) {
				for (int j = 0; j < 3; j++) {
					shiftTab(); // back to the action column
				}
				type("i"); // a new row below
			}
			type(prix[i][0]); // the date, the hour left to its default
			Grille.vers(4);
			type(prix[i][1]);
		}
		ctrl();
		assertTrue(message().contains("EF072 Nombre positif, 6 décimales au plus : Cours"), message());
		assertEquals("4,4", Grille.curseur()); // on the wrong price
		key(KeyEvent.VK_DELETE); // the minus sign away
		Grille.vers(6);
		type("96,9"); // its low; its high left to the price
		confirmer();
		assertTrue(message().contains("IT005"), message());
		// the hour 23:59 and type C (close) by default, open, low and high from the price
		assertEquals("2026-01-05 2359 C 100 ADM;2026-01-06 2359 C 101.5 ADM;2026-01-07 2359 C 102 ADM;2026-01-08 2359 C 103 ADM;"
				+ "2026-01-09 2359 C 104 ADM;", cours("XS00DEMO0001"));

		ouvre("ILCR"); // on the same security
		List<String> l = grille();
		assertEquals(5, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("XS00DEMO0001|09.01.26 23:59|C|104|104|96,9|104|"), l.get(0));
		assertTrue(l.get(4).startsWith("XS00DEMO0001|05.01.26 23:59|C|100|"), l.get(4));
		key(KeyEvent.VK_F3);
		l = grille();
		assertTrue(l.size() == 1 && l.get(0).startsWith("XS00DEMO0002|07.01.26 23:59|C|53|"), l.toString());
		f15();
		assertEquals(5, grille().size(), grille().toString());

		ouvre("ILVL"); // on the same security: its last price and its date
		l = grille();
		assertTrue(l.size() == 1 && l.get(0).startsWith("XS00DEMO0001|DEMO IND|ACT|action||104|") && l.get(0).contains("|09.01.26|"), l.toString());
	}
}
