package reference;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import modes.Adm;
import harness.Grille;

/** MLTX: three EUR rates entered at ZURICH, then shown newest first in ILTX. */
class MltxTest {

	@Test
	void troisTaux() throws Exception {
		start(base -> Adm.poste(base, 420));
		Adm.ouvre("MLTX");
		type("EUR");
		type("ZURICH");
		ctrl(); // no rate yet: one blank line, cursor on its date
		key(KeyEvent.VK_LEFT); // its action column
		type("J"); // two more lines below
		settle();
		type("J");
		settle();
		taux("011226", "0,94");
		key(KeyEvent.VK_ENTER);
		taux("021226", "0,95");
		key(KeyEvent.VK_ENTER);
		taux("031226", "0,96");
		IltxTest.confirmer();
		assertTrue(message().contains("IT005"), message());

		Adm.ouvre("ILTX");
		type("EUR");
		type("ZURICH");
		ctrl();
		String l = Grille.lignes();
		assertTrue(l.startsWith("|03.12.26|0,96|") && l.indexOf("|02.12.26|0,95|") < l.indexOf("|01.12.26|0,94|"), l);
	}

	static void taux(String date, String taux) {
		key(KeyEvent.VK_TAB);
		type(date);
		key(KeyEvent.VK_TAB);
		type(taux);
	}
}
