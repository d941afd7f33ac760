package users;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static harness.Grille.lignes;
import static users.Adm.*;

import java.awt.event.KeyEvent;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * ILMC lists the workstations; MLMC refuses an unknown user (ET003), gives a registered one a user, which its next start opens as,
 * then an expiry date in the past, which stops its next start on ERRX.
 */
class IlmcTest {

	/** A workstation as INSC registers it (INSCcontexte: download folder model 1, local server 0). */
	static final String PC2 = "{\"adresse_mac\": \"AA-BB-CC-DD-EE-FF\", \"os_name\": \"Windows 11\", \"utilisateur\": \"INC\","
			+ " \"lib\": \"PC2\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2045-01-01\", \"acces_ssl\": \"N\", \"typ_maj\": \"0\", \"dec_sep_exc\": \".\","
			+ " \"ecrit_fichier\": \"N\", \"download_file_path_model\": \"1\", \"localhost_adress\": \"0\","
			+ " \"granitos_version\": \"01.12.26\", \"os_version\": \"10\", \"java_version\": \"17.0.15\"}";

	@Test
	void postes() throws Exception {
		startUsers("Tbmacadrs", "[" + POSTE + ", " + PC2 + "]", "Tbacctrn", "[{\"utilisateur\": \"ADM\", \"tran\": \"ILUT\"},"
				+ " {\"utilisateur\": \"ADM\", \"tran\": \"ILMC\"}, {\"utilisateur\": \"ADM\", \"tran\": \"MLMC\"}, {\"utilisateur\": \"DUP\", \"tran\": \"ILAC\"}]");
		ouvre("ILMC");
		assertTrue(lignes().startsWith("|AA-BB-CC-DD-EE-FF|Windows 11|PC2|N|INC|"), lignes());
		assertTrue(demarrePC2().contains("\"first_tran\":\"INSC\""), "not registered to a user yet");

		ouvre("MLMC");
		key(KeyEvent.VK_ENTER); // PC2's action column
		tabJusqua(5); // "util."
		type("XYZ");
		ctrl();
		assertTrue(message().startsWith("ET003"), message());
		efface(3);
		type("DUP");
		confirmer();
		assertTrue(message().startsWith("IT005"), message());
		String rep = demarrePC2();
		assertTrue(rep.contains("\"utilisateur\":\"DUP\"") && rep.contains("\"cd_tran\":\"ILAC\""), rep);

		ecranSuivant("MLMC"); // the same screen again, read anew
		ctrl();
		f11Jusqua(9); // the columns up to "date limite"
		key(KeyEvent.VK_ENTER);
		tabJusqua(9); // "date limite"
		for (char c : "010120".toCharArray()) {
			type(String.valueOf(c)); // the first key opens the cell's editor
		}
		key(KeyEvent.VK_TAB); // leaves the cell with its new date
		assertTrue(lignes().startsWith("|AA-BB-CC-DD-EE-FF|Windows 11|PC2|N|DUP|JEAN DUPONT|01.12.26|10|01.01.20|"), lignes());
		confirmer();
		assertTrue(message().startsWith("IT005"), message());
		rep = demarrePC2();
		assertTrue(rep.contains("\"cd_tran\":\"ERRX\"") && rep.contains("date limite d'utilisation dépassée"), rep);
	}

	/** What PC2's client receives when it starts (Demarrage). */
	static String demarrePC2() throws Exception {
		HttpRequest r = HttpRequest.newBuilder(URI.create("http://localhost:8080/lappIdea/services/webservices/01_services.php/queries"))
				.header("IDENT", "AA-BB-CC-DD-EE-FF").header("IDENT2", "Windows 11").POST(HttpRequest.BodyPublishers.ofString(
						"{\"typeOfQuery\":\"muter\",\"site\":\"ZZZ\",\"listeobjets\":[{\"ident\":\"\",\"action\":\"select\",\"objet\":null,\"table\":\"Demarrage\"}]}"))
				.build();
		return HttpClient.newHttpClient().send(r, HttpResponse.BodyHandlers.ofString()).body().replace("\\/", "/");
	}
}
