package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** MLVL refuses to delete a security that still has prices. */
class MlvlTest {

	@Test
	void suppressionRefusee() throws Exception {
		startAdm("MLVL", "Tbvaleur", VALEURS);
		ctrl();
		key(KeyEvent.VK_ENTER); // into the grid, on the first security
		type("s");
		confirmer();
		assertTrue(message().contains("EF053 Valeur XS00DEMO0001 encore utilisée : Tbcrsval"), message());
		assertEquals(2, grille().size());
		String f = java.nio.file.Files.readString(data.resolve("lappIdea/Tbvaleur.json"));
		assertTrue(f.contains("XS00DEMO0001"), f);
	}
}
