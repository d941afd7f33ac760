package start;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** A workstation whose dt_lim8 is past starts on ERRX with the server's message, and goes nowhere else. */
class ErrxTest {

	@Test
	void expire() throws Exception {
		start(base -> Outils.poste(base, "ADM", LocalDate.now().minusDays(1), 0, 0, 0, 0));
		assertEquals("ERRX", screen());
		assertTrue(Outils.texte().contains("date limite d'utilisation dépassée"), Outils.texte());
		key(KeyEvent.VK_F1);
		ecranSuivant("INOR");
		ctrl();
		assertEquals("ERRX", screen());
	}
}
