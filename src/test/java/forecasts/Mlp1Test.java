package forecasts;

import harness.Adm;
import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** MLP1 changes a forecast of ADM's type 01 and adds one; SLP1 then deletes the whole type. */
class Mlp1Test {

	@Test
	void miseAJourPuisSuppression() throws Exception {
		start(base -> {
			Adm.poste(base, "IL41");
			table(base, "Tbprev", "[" + Ilp1Test.prev("01", "2026-12-14", "H") + "," + Ilp1Test.prev("01", "2026-12-15", "B") + ","
					+ Ilp1Test.prev("02", "2026-12-16", "H") + "]");
		});
		Adm.ouvre("MLP1");
		assertEquals("MLP1", screen(), message());
		key(KeyEvent.VK_DOWN); // 15.12.26, action column
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		type("H"); // the full cell moves the cursor on: 14.12.26, action column
		type("I"); // a new line below
		settle();
		type("161226");
		key(KeyEvent.VK_TAB);
		type("B");
		Adm.confirmer();
		assertTrue(message().startsWith("IT005"), message());
		assertTrue(stocke("01", "2026-12-15", "H") && stocke("01", "2026-12-16", "B"), stocke());

		Adm.ouvre("SLP1");
		assertEquals(3, Grille.lignes().lines().count(), Grille.lignes());
		Adm.confirmer();
		assertTrue(message().startsWith("IT006"), message());
		assertFalse(stocke().contains("\"type_prev\":\"01\""), stocke());
		assertTrue(stocke("02", "2026-12-16", "H"), stocke());
	}

	/** The stand-in's Tbprev rows, one a line. */
	static String stocke() throws Exception {
		return Files.readString(data.resolve("lappIdea/Tbprev.json")).replaceAll("\\s", "").replace("},{", "}\n{");
	}

	/** True when a stored row has that type, date and forecast. */
	static boolean stocke(String type, String date, String hb) throws Exception {
		return stocke().lines().anyMatch(l -> l.contains("\"type_prev\":\"" + type + "\"") && l.contains("\"date8\":\"" + date + "\"")
				&& l.contains("\"prev\":\"" + hb + "\""));
	}
}
