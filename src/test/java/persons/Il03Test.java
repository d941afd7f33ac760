package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** ML03 gives the user two clients, refusing an unknown one (ET003); IL03 lists them with their names. */
class Il03Test {

	@Test
	void deuxClients() throws Exception {
		harness.Adm.startAdm("IL03");
		Adm.open("ML03"); // ADM's clients: none, one blank line
		type("1");
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_LEFT); // action column
		type("I"); // a new line below
		type("99");
		ctrl();
		assertTrue(message().contains("ET003") && message().contains("99") && "1,1".equals(Grille.curseur()), message()); // no such client
		for (int i = 0; i < 10; i++) {
			key(KeyEvent.VK_DELETE);
		}
		type("2");
		harness.Adm.confirmer();
		assertTrue(message().contains("IT005"), message());
		String acc = Adm.table("Tbpers_000_accutil");
		assertTrue(acc.contains("\"0000001\"") && acc.contains("\"0000002\""), acc);
		Adm.open("IL03");
		waitFor(() -> Grille.lignes().contains("MOREAU"), 10);
		assertTrue(Grille.lignes().contains("DUPONT"), Grille.lignes());
	}
}
