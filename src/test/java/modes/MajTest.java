package modes;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** M mode on ML41: two countries added and one changed in one update; a key another user took meanwhile is refused. */
class MajTest {

	@Test
	void ajoutModificationEtDoublon() throws Exception {
		harness.Adm.startAdm("IL41", "Tbpays", "[" + Adm.pays("056", "BE", "BEL", "BELGIQUE") + ", " + Adm.pays("250", "FR", "FRA", "FRANCE") + ", "
				+ Adm.pays("756", "CH", "CHE", "SUISSE") + ", " + Adm.pays("840", "US", "USA", "ETATS-UNIS") + "]");
		harness.Adm.ouvre("ML41");
		assertTrue(Grille.lignes().contains("|056|BE|BELGIQUE|"), screen() + message() + Grille.lignes());
		key(KeyEvent.VK_DOWN); // BELGIQUE, action column
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB);
		type("ROYAUME DE BELGIQUE");
		key(KeyEvent.VK_ENTER); // FRANCE
		ligne("I", "040", "AT", "AUTRICHE", "0043", "AUT"); // the full last field moves on to SUISSE
		key(KeyEvent.VK_ENTER); // ETATS-UNIS
		ligne("I", "380", "IT", "ITALIE", "0039", "ITA");
		harness.Adm.confirmer();
		assertTrue(message().contains("IT005"), message());
		String pays = Files.readString(data.resolve("lappIdea/Tbpays.json"));
		assertTrue(pays.contains("\"AUTRICHE\"") && pays.contains("\"ITALIE\"") && pays.contains("ROYAUME DE BELGIQUE"), pays);

		ctrl(); // read again
		key(KeyEvent.VK_DOWN);
		AutrePoste.muter("insert", "Tbpays", "{\"no_pays\":\"724\",\"alpha_2\":\"ES\",\"alpha_3\":\"ESP\",\"lib_fr_abr\":\"ESPAGNE\"}");
		ligne("I", "724", "ES", "ESPAGNE", "0034", "ESP");
		harness.Adm.confirmer();
		assertTrue(message().contains("ET027"), message());
		assertTrue(Grille.lignes().contains("!|724|ES|ESPAGNE|"), Grille.lignes());
		assertFalse(Files.readString(data.resolve("lappIdea/Tbpays.json")).contains("0034"));
	}

	/** "I" in the action column opens a new line below, where the fields are typed (full fields move on by themselves). */
	static void ligne(String action, String noPays, String a2, String nom, String indc, String a3) {
		type(action);
		settle();
		type(noPays);
		type(a2);
		type(nom);
		key(KeyEvent.VK_TAB);
		type(indc);
		type(a3);
	}
}
