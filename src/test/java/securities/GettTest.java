package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** GETT lists the latest rate of each currency; the stand-in has no rate source, so nothing new is written. */
class GettTest {

	@Test
	void taux() throws Exception {
		startAdm("GETT", "Tbtxchge", "[{\"place_fin\": \"PARIS\", \"dev\": \"USD\", \"dttx_8\": \"2026-01-06\", \"txchge\": \"0.93\"},"
				+ " {\"place_fin\": \"PARIS\", \"dev\": \"USD\", \"dttx_8\": \"2026-01-07\", \"txchge\": \"0.92\"}]");
		ctrl();
		List<String> l = grille();
		assertEquals(1, l.size(), l.toString());
		assertTrue(l.get(0).startsWith("USD|PARIS||||0,92|") && l.get(0).contains("|07.01.26|"), l.get(0));
		confirmer();
		assertTrue(message().contains("IT005"), message());
		java.nio.file.Path f = data.resolve("lappIdea/Tbtxchge.json");
		String t = java.nio.file.Files.readString(f);
		assertFalse(t.contains("\"ADM\""), t);
	}
}
