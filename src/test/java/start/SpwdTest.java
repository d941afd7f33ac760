package start;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** SPWD, MPWD, "écran suivant", F1 (HELP), F2 (MSGS) and ESC, from the start of a registered workstation. */
class SpwdTest {

	/**
	 * A registered workstation (user INC) opens SPWD: a wrong password is refused, ADM's opens INOR;
	 * MPWD typed in "écran suivant"; F1 shows its help, F2 its messages, ESC comes back; the
	 * password is changed.
	 */
	@Test
	void login() throws Exception {
		start(base -> Outils.poste(base, "INC", LocalDate.now().plusYears(1), 0, 0, 0, 0));
		assertEquals("SPWD", screen());
		type("ADM"); // the 3-letter field is full: the cursor goes on to the password
		type("faux");
		ctrl();
		assertEquals("SPWD", screen());
		assertTrue(message().contains("ET039"), message());

		type("ADM");
		type("granitos");
		ctrl();
		assertEquals("INOR", screen());

		ecranSuivant("MPWD");
		ctrl();
		assertEquals("MPWD", screen());
		key(KeyEvent.VK_F1);
		assertEquals("HELP", screen());
		assertTrue(Outils.texte().contains("Identification : saisissez votre code utilisateur"), Outils.texte());
		key(KeyEvent.VK_ESCAPE);
		assertEquals("MPWD", screen());

		ctrl(); // no password
		assertTrue(message().contains("ET017"), message());
		key(KeyEvent.VK_F2);
		assertEquals("MSGS", screen());
		assertTrue(Outils.texte().contains("ET017 Accès refusé"), Outils.texte());
		key(KeyEvent.VK_ESCAPE);
		assertEquals("MPWD", screen());

		type("granitos"); // the cursor is on the password in error
		key(KeyEvent.VK_ENTER);
		type("secret1");
		key(KeyEvent.VK_ENTER);
		type("secret1");
		ctrl();
		ctrl(); // the line "Mettre à jour ?" takes the cursor
		type("o");
		ctrl();
		assertTrue(message().contains("IT026"), message());
		assertTrue(Files.readString(data.resolve("lappIdea/Motdepasse.json")).contains("\"secret1\""));
	}
}
