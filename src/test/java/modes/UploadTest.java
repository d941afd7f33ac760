package modes;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

import a_main.Controleur;
import harness.Grille;

/**
 * U mode on ULME: a two-line bank statement read with format 7 of table 008F (CSV dd/mm/yy;amount;label),
 * the long labels shortened by the FU2 substitutions of ULME7 for ADM, the rows written on confirmation,
 * and the path and format remembered for the next time (Tbupload_path); then format 8, an .xls sheet with
 * empty cells.
 */
class UploadTest {

	@Test
	void releve() throws Exception {
		Path csv = Files.createTempFile("releve", ".csv");
		Files.writeString(csv, "08/01/26;-45.20;CARTE 0801 BOULANGERIE DU COIN\n09/01/26;1500;VIREMENT SALAIRE JANVIER SA MARTIN\n");
		harness.Adm.startAdm("ULME", "Tbpers_001", "[" + client("") + "]", "Tbpers_021_cli", "[" + client(", \"civilite\": \"M\", \"prenom\": \"Luc\", \"resp_cli\": \"ADM\", \"dev_ref\": \"EUR\"") + "]",
				"Tbcpte_000_tnr", "[{\"tnr_cpte\": \"UPL\", \"nom\": \"BANQUE UPLOAD\", \"nom_abr\": \"BQ UPLOAD\", \"ville\": \"Paris\", \"pays\": \"250\"}]",
				"Tbcpte_001", "[{\"tnr_cpte\": \"UPL\", \"no_cpte\": \"9040000000001\", \"lib_crypt\": \"compte courant Martin\", \"lib_abr_crypt\": \"CC MARTIN\","
						+ " \"typ_cpte\": \"CC\", \"sd\": \"0\", \"dev\": \"EUR\", \"resp_cpte\": \"ADM\", \"dt_clo\": \"0\", \"dt_ouv_cpte\": \"20250101\"}]",
				"Tbcpte_000_pouvoir", "[{\"no_pers\": \"0000904\", \"tnr_cpte\": \"UPL\", \"no_cpte\": \"9040000000001\", \"tx_det\": \"100\"}]",
				"Tbcpte_010_mvtesp", "[{\"tnr_cpte\": \"UPL\", \"no_cpte\": \"9040000000001\", \"dt_mvt\": \"2026-01-02\", \"no_seq_mvt\": \"1\", \"dev\": \"EUR\","
						+ " \"mnt_mvt\": \"300\", \"lib_abr_crypt\": \"REPORT\", \"lib_crypt\": \"report\", \"typ_mvt\": \"\", \"typ_mvt_ss\": \"\"}]");
		compte();
		Adm.champ(l -> l.upload_fmt);
		type("7");
		ctrl(); // the path shown (the user's folder) is no file: the file chooser opens there
		assertTrue(message().contains("ET003"), message());
		type(csv.toString());
		key(KeyEvent.VK_ENTER); // chosen: read at once
		String lignes = Grille.lignes();
		assertTrue(lignes.contains("|08.01.26|||-45.20|PAIN||||CARTE 0801 BOULANGERIE DU COIN|"), lignes);
		assertTrue(lignes.contains("|09.01.26|||1500|SALAIRE||||SALAIRE DU MOIS|"), lignes);
		Adm.reprendFenetre();
		harness.Adm.confirmer();
		assertTrue(message().contains("IT005"), message());
		String mvts = Files.readString(data.resolve("lappIdea/Tbcpte_010_mvtesp.json"));
		assertTrue(mvts.contains("\"lib_abr_crypt\":\"PAIN\"") && mvts.contains("\"mnt_mvt\":\"-45.2\"") && mvts.contains("\"lib_crypt\":\"SALAIRE DU MOIS\""), mvts);

		harness.Adm.ouvre("IL41");
		harness.Adm.ouvre("ULME"); // the last path and format come back
		StringBuilder ligne = new StringBuilder();
		onEdt(() -> {
			f_utils.LigneExcelOuRecopie l = Controleur.getInstance().getCurrentContenu().lExcelOuRecop;
			ligne.append(l.upload_depuis_f.i_man_getCurrentText().trim()).append('|').append(l.upload_fmt.i_man_getCurrentText());
		});
		assertEquals(csv + "|7", ligne.toString());

		// format 8, an .xls sheet (date, debit, credit, label): a cell left empty keeps its column
		Path xls = Files.createTempFile("releve", ".xls");
		try (HSSFWorkbook classeur = new HSSFWorkbook(); OutputStream out = Files.newOutputStream(xls)) {
			Sheet feuille = classeur.createSheet();
			Row debit = feuille.createRow(0);
			debit.createCell(0).setCellValue("2026-01-12");
			debit.createCell(1).setCellValue(45.5);
			debit.createCell(3).setCellValue("FACTURE EDF");
			Row credit = feuille.createRow(1);
			credit.createCell(0).setCellValue("2026-01-13");
			credit.createCell(2).setCellValue(300);
			credit.createCell(3).setCellValue("CADEAU");
			classeur.write(out);
		}
		compte();
		Adm.champ(l -> l.upload_depuis_f);
		forecasts.Outils.remplace(xls.toString());
		Adm.champ(l -> l.upload_fmt);
		key(KeyEvent.VK_END); // erases the format
		type("8");
		ctrl();
		lignes = Grille.lignes();
		assertTrue(lignes.contains("|12.01.26|||45.5-|FACTURE EDF|") && lignes.contains("|13.01.26|||300.0|CADEAU|"), message() + lignes);
	}

	/** Types the client 904 and his account UPL 9040000000001 (a full field passes to the next one). */
	static void compte() {
		type("904");
		key(KeyEvent.VK_TAB);
		type("upl");
		type("9040000000001");
	}

	static String client(String plus) {
		return "{\"typ_pers\": \"CLI\", \"no_pers\": \"0000904\", \"nom_abr\": \"MARTIN\", \"nom\": \"MARTIN\", \"adresse_l1\": \"1 rue Haute\", \"c_postal\": \"75001\","
				+ " \"ville\": \"Paris\", \"pays\": \"250\", \"intitl_crypt\": \"\"" + plus + "}";
	}
}
