package reference;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import modes.Adm;
import harness.Grille;

/** ILTX: the rates of a currency at a place, newest first; F3 moves to the next pair. */
class IltxTest {

	@Test
	void tauxEtPaireSuivante() throws Exception {
		start(base -> Adm.poste(base, 420));
		Adm.ouvre("ILTX");
		type("CHF");
		type("PARIS");
		ctrl();
		assertTrue(Grille.lignes().startsWith("|01.12.26|0,95|"), message() + Grille.lignes());
		key(KeyEvent.VK_F3); // PARIS / USD, newest first
		String usd = Grille.lignes();
		assertTrue(usd.indexOf("|03.12.26|1,1|") < usd.indexOf("|02.12.26|1,09|")
				&& usd.indexOf("|02.12.26|1,09|") < usd.indexOf("|01.12.26|1,08|") && usd.startsWith("|03"), usd);
		key(KeyEvent.VK_F3); // no pair after
		assertTrue(message().contains("IT024"), message());
	}

	/** Ctrl checks, Ctrl again puts the cursor on the confirmation line, "o" and Ctrl. */
	static void confirmer() {
		ctrl();
		assertEquals("", message());
		ctrl();
		type("o");
		ctrl();
	}
}
