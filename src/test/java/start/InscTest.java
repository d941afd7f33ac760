package start;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** A new workstation opens INSC: an empty mail is refused, a full registration is mailed. */
class InscTest {

	@Test
	void registration() throws Exception {
		start(null);
		assertEquals("INSC", screen());
		ctrl();
		assertTrue(message().contains("ET002"), message());

		type("jean");
		key(KeyEvent.VK_TAB);
		type("exemple.fr");
		key(KeyEvent.VK_ENTER);
		type("Jean Dupont");
		key(KeyEvent.VK_ENTER);
		type("PC1");
		ctrl();
		assertEquals("", message());
		ctrl(); // the line "Mettre à jour ?" takes the cursor
		type("o");
		ctrl();
		assertTrue(message().contains("IF035"), message());

		Path outbox = data.resolve("outbox");
		try (Stream<Path> s = Files.walk(outbox)) {
			String mail = Files.readString(s.filter(p -> p.endsWith("mail.txt")).findFirst().orElseThrow());
			assertTrue(mail.contains("jean@exemple.fr"), mail);
		}
		assertTrue(Files.readString(data.resolve("lappIdea/Tbmacadrs.json")).contains("PC1"));
	}
}
