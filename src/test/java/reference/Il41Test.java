package reference;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import modes.Adm;
import harness.Grille;

/** ML41: "S" on a country still used by a site (and an account keeper) is refused (TbpaysUsedBy). */
class Il41Test {

	@Test
	void suppressionGardee() throws Exception {
		start(base -> Adm.poste(base, 420));
		Adm.ouvre("ML41");
		key(KeyEvent.VK_DOWN); // 056 BELGIQUE
		key(KeyEvent.VK_ENTER); // 250 FRANCE, the country of site 001
		type("S");
		ctrl();
		waitFor(() -> !message().isEmpty(), 10);
		assertTrue(message().contains("250") && message().contains("supprimez d'abord ses références dans Tbsite"), message());
		assertTrue(Grille.lignes().contains("!S|250|FR|"), Grille.lignes());
	}
}
