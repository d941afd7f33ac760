package securities;

import static harness.Appli.*;
import static harness.Adm.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** GRAF charts a security against a second one and mails the chart as a PDF. */
class GrafTest {

	@Test
	void graphiqueParMail() throws Exception {
		startAdm("GRAF");
		type("xs00demo0001"); // a full field passes to the next one
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		type("xs00demo0002");
		ctrl();
		assertEquals("", message());
		for (int i = 0; i < 5; i++) { // isin, from, to, prices or %, second isin, export
			key(KeyEvent.VK_TAB);
		}
		type("m");
		confirmer();
		assertTrue(message().contains("IT025"), message());
		try (Stream<Path> s = Files.walk(data.resolve("outbox"))) {
			List<Path> l = s.toList();
			String mail = Files.readString(l.stream().filter(p -> p.endsWith("mail.txt")).findFirst().orElseThrow());
			assertTrue(mail.contains("Subject: Perf DEMOIND"), mail);
			assertTrue(l.stream().anyMatch(p -> p.toString().endsWith(".pdf")), l.toString());
		}
	}
}
