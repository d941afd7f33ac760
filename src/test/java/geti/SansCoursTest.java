package geti;

import static geti.Sources.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** GETI with no Nikkei page and a SICOVAM file without the CAC line: those two rows get ET022, the Nasdaq is still stored. */
class SansCoursTest {

	@Test
	void sourceSansCours() throws Exception {
		start(base -> {
			poste(base);
			page(base, "XC0009694271", LocalDate.now(), "19000 19100 18950 19050 1200");
			ancien("NIKKEI", HIER, "37000.00 37200.00 36800.00 37000.00 0");
			ancien("NASDAQ", HIER, "19000.00 19100.00 18900.00 19020.00 1000");
			ancien("CAC40", HIER, "7480.00 7520.00 7400.00 7500.00 100000");
			sicovam("COMP " + LocalDate.now().format(JJMMAAAA) + " 1 1 1 1 1\n");
		});
		assertEquals("GETI", screen());
		waitFor(() -> message().contains("CAC40"), 30); // the lines are read as the screen opens
		String m = message();
		assertTrue(m.contains("ET022 NIKKEI : cours non récupéré") && m.contains("ET022 CAC40 : cours non récupéré"), m);
		assertFalse(m.contains("ET023") || m.contains("NASDAQ"), m);
		type("N"); // the cursor is on the first red row's source: "ne pas récupérer"
		ctrl();
		assertTrue(message().startsWith("ET022 CAC40") && !message().contains("NIKKEI"), message());
		type("N"); // the cursor went to the CAC's source
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().startsWith("IF001"), message());
		String crs = Files.readString(data.resolve("lappIdea/Tbcrsval.json"));
		assertTrue(crs.contains("\"crs\":\"19050\""), crs);
	}
}
