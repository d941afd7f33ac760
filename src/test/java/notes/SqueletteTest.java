package notes;

import static harness.Champs.*;
import static harness.Appli.*;
import static harness.Adm.*;
import static notes.Adm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Templates of client 951: MLSQ refuses a currency that does not exist, then saves the row, and a
 * second one; MFSQ adds a third with its opening date (client typed without its leading zeros);
 * IFSQ refuses a client that does not exist, then reads one template back; ULSQ reads a fourth from a
 * file and saves it.
 */
class SqueletteTest {

	@Test
	void templates() throws Exception {
		// the client, its country and no template yet: this test's own rows
		start("Tbpers_001", "[{\"typ_pers\": \"CLI\", \"no_pers\": \"0000951\", \"nom_abr\": \"MARTIN\", \"nom\": \"MARTIN\", \"pays\": \"250\"}]",
				"Tbpers_021_cli", "[{\"typ_pers\": \"CLI\", \"no_pers\": \"0000951\", \"resp_cli\": \"ADM\", \"dev_ref\": \"EUR\"}]",
				"Tbpays", "[{\"no_pays\": \"250\", \"alpha_2\": \"FR\", \"alpha_3\": \"FRA\", \"lib_fr\": \"France\", \"lib_en\": \"France\","
						+ " \"lib_fr_abr\": \"France\", \"lib_en_abr\": \"France\", \"indc_tel\": \"33\"}]",
				"Tbsquelette", "[]");
		ouvre("MLSQ");
		type("951");
		ctrl();
		type("01"); // full cells move on by themselves
		type("XXX");
		type("001");
		type("Compte titres");
		tab();
		type("1500");
		tab();
		type("010225");
		ctrl();
		assertTrue(message().contains("ET003") && message().contains("XXX"), message());
		type("EUR"); // the cursor is on the refused cell
		confirmer();
		assertTrue(message().contains("IT005"), message());
		// the second one: the key read again, "I" in the action column of the row read back
		ctrl();
		key(KeyEvent.VK_ENTER);
		type("I");
		type("02");
		type("USD");
		type("002");
		type("Compte dollars");
		tab();
		type("250");
		tab();
		type("010325");
		confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(stored("Tbsquelette").contains("Compte titres") && stored("Tbsquelette").contains("Compte dollars"), stored("Tbsquelette"));

		ouvre("MFSQ");
		type("951");
		tab();
		type("03");
		type("CHF");
		ctrl();
		type("003");
		type("Compte francs");
		tab();
		type("250");
		tab();
		type("01042025");
		enter();
		type("250");
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().contains("ET004"), message()); // yes/no, on the second screen, left blank
		type("N");
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().contains("IT007"), message());
		assertTrue(stored("Tbsquelette").contains("Compte francs") && stored("Tbsquelette").contains("2025-04-01"), stored("Tbsquelette"));

		ouvre("IFSQ");
		type("952");
		tab();
		type("02");
		type("USD");
		ctrl();
		assertTrue(message().contains("ET003") && message().contains("client"), message()); // no such client
		type("951"); // the cursor is back on the client
		ctrl();
		assertTrue(texts().contains("Compte dollars") && texts().contains("France"), texts());

		// ULSQ: a file of templates read with format 1 of table 008F (client;file;currency;order;label;balance;opening dd/mm/yy;country;y/n)
		Path csv = Files.createTempFile("squelettes", ".csv");
		Files.writeString(csv, "951;04;EUR;004;Compte epargne;100;01/05/25;250;O\n");
		ouvre("ULSQ");
		type("951");
		modes.Adm.champ(l -> l.upload_fmt);
		type("1");
		ctrl(); // no file yet: the file chooser opens
		type(csv.toString());
		key(KeyEvent.VK_ENTER); // chosen: read at once, below the stored templates
		assertTrue(harness.Grille.lignes().contains("\n|951|04|EUR|004|Compte epargne|100|01.05.25|250||O|"), harness.Grille.lignes());
		modes.Adm.reprendFenetre();
		confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(stored("Tbsquelette").contains("Compte epargne"), stored("Tbsquelette"));
	}
}
