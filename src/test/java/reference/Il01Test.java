package reference;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import modes.Adm;
import harness.Grille;

/**
 * ML01: a site copied from 001 ("R") is refused in a country that does not exist, then with a
 * client-number length over 7, then saved; site 001, still used, cannot be deleted.
 */
class Il01Test {

	static void tabs(int n) {
		for (int i = 0; i < n; i++) {
			key(KeyEvent.VK_TAB);
		}
	}

	@Test
	void site() throws Exception {
		start(base -> {
			Adm.poste(base, 420);
			table(base, "Tbsite", "[{\"no_site\": \"001\", \"lib_abr_fr\": \"PARIS\", \"adresse_l1\": \"1 rue de la Paix\", \"c_postal\": \"75002\","
					+ " \"ville\": \"PARIS\", \"pays\": \"250\", \"lib_fr\": \"CABINET GRANITOS PARIS\", \"tel_1\": \"0100000000\", \"tel_1_pays\": \"250\", \"tel_2_pays\": \"250\","
					+ " \"adresse_mail_1\": \"contact@granitos.fr\", \"lg_no_pers\": \"7\", \"typ_secu_cli\": \"N\", \"typ_secu_cpte\": \"N\","
					+ " \"fmt_no_tel\": \"F\", \"gest_fin\": \"O\", \"dev_loc\": \"EUR\", \"place_fin\": \"PARIS\"}]");
		});
		Adm.ouvre("ML01");
		key(KeyEvent.VK_DOWN);
		type("R"); // a copy of site 001 below it, cursor on its number
		settle();
		type("002");
		tabs(6); // to the country, the last column on screen
		type("999");
		ctrl();
		assertTrue(message().contains("ET003 Valeur incorrecte : 999"), message());
		assertTrue(Grille.lignes().contains("!|002|PARIS|"), Grille.lignes());
		type("056"); // the cursor is on the red cell
		key(KeyEvent.VK_F11); // the columns on the right
		key(KeyEvent.VK_UP); // site 002
		tabs(11); // client-number length
		type("8");
		ctrl();
		assertTrue(message().contains("EF029"), message());
		type("7");
		IltxTest.confirmer();
		assertTrue(message().contains("IT005"), message());
		String sites = Files.readString(data.resolve("lappIdea/Tbsite.json"));
		assertTrue(sites.matches("(?s).*\\{[^}]*\"no_site\":\"002\"[^}]*\"pays\":\"056\".*"), sites);

		ctrl(); // read again
		key(KeyEvent.VK_DOWN); // 001, still used by users' rights (TbsiteUsedBy)
		type("S");
		ctrl();
		waitFor(() -> !message().isEmpty(), 10);
		assertTrue(message().contains("supprimez d'abord ses références dans Tbaccsite"), message());
	}
}
