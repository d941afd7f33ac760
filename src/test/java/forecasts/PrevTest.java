package forecasts;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** PREV: a forecast is stored, the same one again is refused, one past its type's cut-off hour is refused. */
class PrevTest {

	@Test
	void prevision() throws Exception {
		start(base -> harness.Adm.poste(base, "IL41"));
		harness.Adm.ouvre("PREV"); // type 01 (cut-off 23:59), today → next business day, "baisse": on the confirm line
		assertEquals("PREV", screen(), message());
		type("o");
		ctrl();
		assertTrue(message().startsWith("IF032"), message());
		String prev = Files.readString(data.resolve("lappIdea/Tbprev.json"));
		assertTrue(prev.contains("\"prev\":\"B\"") && prev.contains("\"type_prev\":\"01\""), prev);
		assertTrue(Files.readString(data.resolve("lappIdea/Tblog.json")).contains("PREV"));

		ctrl(); // the same forecast again
		assertTrue(message().startsWith("EF012"), message());

		key(KeyEvent.VK_UP);
		key(KeyEvent.VK_UP);
		Outils.remplace("03"); // cut-off 00:00 of the day before the target date: already past
		ctrl();
		assertTrue(message().contains("EF013"), message());
		assertEquals(prev, Files.readString(data.resolve("lappIdea/Tbprev.json")));
	}
}
