package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import harness.Adm;
import harness.Grille;

/**
 * ULME imports a bank statement (format 1 of table 008F: CSV yyyy-mm-dd;amount;label) as new
 * movements of the account, header and total left out; a line with the amount of a stored movement
 * of the same day gets the duplicate warning (IF018, ULME only), which does not stop the writing. A
 * format missing from 008F is refused. (The FU2 substitutions are shown by modes.UploadTest.)
 */
class UlmeTest {

	@Test
	void releve() throws Exception {
		LocalDate jour = LocalDate.now().minusDays(10); // the warning looks back four months only
		String aff = jour.format(DateTimeFormatter.ofPattern("dd.MM.yy"));
		Path csv = Files.createTempFile("releve", ".csv");
		Files.writeString(csv, "date;montant;libellé\n" + jour + ";-45,5;PRELEVEMENT EDF\n" + jour.plusDays(1)
				+ ";300;CADEAU\nTotal;254,5;\n");
		Adm.startAdm("ULME", "Tbcpte_010_mvtesp", "[{\"tnr_cpte\": \"DMV\", \"no_cpte\": \"9010000000001\", \"dt_mvt\": \"" + jour
				+ "\", \"no_seq_mvt\": \"1\", \"dev\": \"EUR\", \"mnt_mvt\": \"-45.5\", \"lib_abr_crypt\": \"EDF\","
				+ " \"lib_crypt\": \"edf\", \"typ_mvt\": \"\", \"typ_mvt_ss\": \"\"}]");
		Lignes.curseurPret();
		type("901");
		key(KeyEvent.VK_TAB);
		type("dmv"); // a full field passes to the next one
		type("9010000000001");
		clic(format());
		key(KeyEvent.VK_END); // erases the format
		type("9");
		ctrl(); // no file yet: the file chooser opens
		assertTrue(message().contains("ET003 Valeur incorrecte : depuis"), message());
		type(csv.toString());
		key(KeyEvent.VK_ENTER); // the chosen file is checked at once: no format 9 in table 008F
		assertEquals("ET003 Valeur incorrecte : format (008.FULME9)\n", message());
		clic(format()); // the chooser gone, a click brings the window back
		key(KeyEvent.VK_END);
		type("1");
		ctrl();
		String l = Grille.lignes();
		// the two dated lines of the file above the stored movement; the header and the total are left out
		assertTrue(l.startsWith("|DMV|9010000000001|" + aff + "|||-45,5|PRELEVEMENT EDF||||PRELEVEMENT EDF|")
				&& l.contains("\n|DMV|9010000000001|" + jour.plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yy")) + "|||300|CADEAU||||CADEAU|")
				&& l.split("\n").length == 3, l);
		ctrl();
		assertTrue(message().contains("IF018 Doublon possible : même montant") && message().contains("le " + aff), message());
		assertTrue(Grille.lignes().startsWith("|DMV|9010000000001|" + aff + "|2|EUR|45,5 -|PRELEVEMENT EDF|||91   -|"), Grille.lignes());
		type("o");
		ctrl();
		assertTrue(message().contains("IT005"), message());
		String t = Files.readString(data.resolve("lappIdea/Tbcpte_010_mvtesp.json"));
		assertTrue(t.contains("\"lib_abr_crypt\":\"PRELEVEMENT EDF\"") && t.contains("\"mnt_mvt\":\"300\""), t);
	}

	/** The format field of the upload line. */
	static java.awt.Component format() {
		return a_main.Controleur.getInstance().getCurrentContenu().lExcelOuRecop.upload_fmt.getEdtr();
	}

	/** A click on a field of the window (as the user does to bring the window back after the file chooser). */
	static void clic(java.awt.Component c) throws Exception {
		java.awt.Point p = new java.awt.Point();
		onEdt(() -> p.setLocation(c.getLocationOnScreen()));
		java.awt.Robot r = new java.awt.Robot();
		r.mouseMove(p.x + 5, p.y + 5);
		r.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		settle();
	}
}
