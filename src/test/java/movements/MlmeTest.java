package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import harness.Adm;
import harness.Grille;

/**
 * MLME: three cash movements entered on an account that has none: a zero amount refused (EF042),
 * the next number of the day, the running balance, a long label, the rows stored; ILCP then shows the account's balance.
 */
class MlmeTest {

	@Test
	void troisMouvements() throws Exception {
		Adm.startAdm("MLME", "Tbcpte_010_mvtesp", "[]");
		Lignes.curseurPret();
		type("901");
		key(KeyEvent.VK_TAB);
		type("dmv"); // a full field passes to the next one
		type("9010000000001");
		ctrl(); // no movement yet: one blank line
		key(KeyEvent.VK_LEFT); // its action column
		type("J"); // a line below
		settle();
		type("J");
		settle();
		mouvement("050126", "2500", "SALAIRE");
		key(KeyEvent.VK_ENTER);
		mouvement("080126", "-120", "EPICERIE");
		key(KeyEvent.VK_ENTER);
		mouvement("080126", "0", "PHARMACIE");
		ctrl();
		assertTrue(message().contains("EF042 Montant nul interdit"), message());
		assertTrue(Grille.lignes().contains("\n!|DMV|9010000000001|08.01.26|1|EUR|0|PHARMACIE|"), Grille.lignes());
		key(KeyEvent.VK_END); // the amount in error has the cursor: END erases it
		type("-80,5");
		ctrl();
		// the second movement of the 8th takes number 1; the balance runs in date and number order
		assertEquals("|DMV|9010000000001|05.01.26|0|EUR|2'500|SALAIRE|||2'500||||null\n"
				+ "|DMV|9010000000001|08.01.26|0|EUR|120   -|EPICERIE|||2'380||||null\n"
				+ "|DMV|9010000000001|08.01.26|1|EUR|80,5 -|PHARMACIE|||2'299,5||||null\n", Grille.lignes());
		key(KeyEvent.VK_F11); // the columns on the right, the cursor on the first row
		Grille.vers(11); // its long label
		type("SALAIRE DE JANVIER");
		Adm.confirmer();
		assertTrue(message().contains("IT005"), message());
		String t = java.nio.file.Files.readString(data.resolve("lappIdea/Tbcpte_010_mvtesp.json"));
		assertTrue(t.contains("\"mnt_mvt\":\"-80.5\"") && t.contains("\"no_seq_mvt\":\"1\"") && t.contains("\"utilisateur_maj\":\"ADM\"")
				&& t.contains("\"lib_crypt\":\"SALAIRE DE JANVIER\""), t);
		persons.Adm.open("ILCP", "901"); // the account's balance: the sum of its movements
		assertTrue(Grille.lignes().startsWith("|DMV|9010000000001|CC DUVAL|EUR|2'299,50|"), Grille.lignes());
	}

	/** From the action column: date, the sequence number left to the screen, amount, short label. */
	static void mouvement(String date, String montant, String libelle) {
		key(KeyEvent.VK_TAB);
		type(date);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		type(montant);
		key(KeyEvent.VK_TAB);
		type(libelle);
	}
}
