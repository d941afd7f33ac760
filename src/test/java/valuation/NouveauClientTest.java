package valuation;

import static harness.Champs.*;
import static harness.Adm.*;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static valuation.Ecran.*;

import java.awt.event.KeyEvent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import harness.Grille;

/**
 * A new client made through the screens, then valued by IVTL at today: MFCL the client, MLCP two
 * EUR accounts (held at 100 % by their client), MLME a deposit on each (10'000 and 6'700, 30 days
 * ago), MLCR prices of two securities (VALO UN 50 then 55, VALO DEUX 100 then 90), MLMT a buy of
 * 100 VALO UN and one of 20 VALO DEUX at the price of their day, MLEN a loan of 10'000 with 4'000
 * still due. Only the two securities are laid as rows (the securities' master is not this group's
 * screen).
 */
class NouveauClientTest {

	static final String VALEURS = "[{\"cd_isin\": \"XS00VALO0001\", \"lib\": \"VALO UN SA\", \"lib_c\": \"VALO UN\", \"indice\": \"N\", \"genr_tit\": \"ACT\","
			+ " \"url\": \"\", \"url_crs\": \"\", \"dev_quot\": \"EUR\", \"recup_getc\": \"N\"},"
			+ " {\"cd_isin\": \"XS00VALO0002\", \"lib\": \"VALO DEUX SA\", \"lib_c\": \"VALO DEUX\", \"indice\": \"N\", \"genr_tit\": \"ACT\","
			+ " \"url\": \"\", \"url_crs\": \"\", \"dev_quot\": \"EUR\", \"recup_getc\": \"N\"}]";

	@Test
	void valorisation() throws Exception {
		startAdm("MFCL", "Tbvaleur", VALEURS);
		ouvre("MFCL");
		ctrl(); // blank number: a creation, the civility gets its default
		waitFor(() -> "1".equals(champ()), 10);
		key(KeyEvent.VK_ENTER);
		type("JEAN");
		key(KeyEvent.VK_ENTER);
		type("VALEUR");
		confirmer();
		assertTrue(message().contains("IT007"), message());
		String no = champ(); // the number the stand-in gave, on 7 digits: a full field passes to the next one

		ouvre("MLCP");
		key(KeyEvent.VK_F12);
		type(no);
		ctrl(); // no account yet: the cursor waits on an empty row
		compte("0009500000001", "TITRES");
		ctrl(); // the account written, read again: a new row after it
		key(KeyEvent.VK_DOWN);
		for (int i = 0; i < 8 && !Grille.curseur().endsWith(",0"); i++) {
			key(KeyEvent.VK_LEFT);
		}
		type("I");
		compte("0009500000002", "EPARGN");

		especes(no, "0009500000001", "10000");
		especes(no, "0009500000002", "6700");

		ouvre("MLCR");
		cours("XS00VALO0001", "50", "55");
		cours("XS00VALO0002", "100", "90");

		achat(no, "0009500000001", "XS00VALO0001", 30, "100");
		achat(no, "0009500000002", "XS00VALO0002", 15, "20");

		ouvre("MLEN");
		type(no);
		type("CIC");
		type("0009500000001");
		ctrl(); // no loan yet: the cursor waits on the number of an empty row
		type("1");
		tab();
		type("CREDIT");
		tab();
		tab(); // the account's currency
		type("HYP");
		type("10000");
		tab();
		type("4000"); // still due
		Grille.vers(9);
		type("2");
		Grille.vers(10);
		type(jour(30));
		tab();
		type(LocalDate.now().plusYears(5).format(DateTimeFormatter.ofPattern("ddMMyyyy")));
		confirmer();
		assertTrue(message().contains("IT005"), message());

		ouvre("IVTL");
		type(no);
		ctrl(); // at today
		String l = Grille.lignes();
		// 10'000 + 100 × 55 − 4'000 + 6'700 + 20 × 90 = 20'000; gains 100 × (55 − 50) and 20 × (90 − 100)
		assertTrue(l.contains("|TITRES|CIC.0009500000001|EUR|10'000|50,0|"), message() + l);
		assertTrue(l.contains("|VALO UN|CIC.0009500000001|EUR|5'500|27,5|100||500|"), l);
		assertTrue(l.contains("|CREDIT|CIC.0009500000001|EUR|4'000-|20,0-|"), l);
		assertTrue(l.contains("|EPARGN|CIC.0009500000002|EUR|6'700|33,5|"), l);
		assertTrue(l.contains("|VALO DEUX|CIC.0009500000002|EUR|1'800|9,0|20||200-|"), l);
		assertTrue(total().replace(" ", "").contains("Total|||20'000|100,0||0|300|"), total());
	}

	/** ddMMyy of so many days ago. */
	static String jour(int avant) {
		return LocalDate.now().minusDays(avant).format(DateTimeFormatter.ofPattern("ddMMyy"));
	}

	/** MLCP: an account at CIC typed on the row that has the cursor, in the site's currency, written. */
	static void compte(String compte, String libelle) {
		type("CIC");
		type(compte);
		type(libelle);
		Grille.vers(6);
		type("EP");
		confirmer();
		assertTrue(message().contains("IT005"), message());
	}

	/** MLME: a deposit on that account of the client, 30 days ago. */
	static void especes(String no, String compte, String montant) {
		ouvre("MLME");
		type(no);
		type("CIC");
		type(compte);
		ctrl(); // no movement yet: the cursor waits on the date of an empty row
		type(jour(30));
		tab();
		tab(); // the sequence number is given
		type(montant);
		tab();
		type("VERSEMENT");
		confirmer();
		assertTrue(message().contains("IT005"), message());
	}

	/** MLCR: the closing prices of that security 30 and 3 days ago. */
	static void cours(String isin, String cours1, String cours2) {
		type(isin);
		ctrl(); // no price yet: the cursor waits on the date of an empty row
		type(jour(30));
		tab();
		type("C"); // the closing price; a full field passes to the next one
		type(cours1);
		for (int i = 0; i < 8 && !Grille.curseur().endsWith(",0"); i++) {
			key(KeyEvent.VK_LEFT);
		}
		type("I"); // a second row
		type(jour(3));
		tab();
		type("C");
		type(cours2);
		confirmer();
		assertTrue(message().contains("IT005"), message());
	}

	/** MLMT: a buy of that quantity on that account, so many days ago, at the price of that day (the execution price left blank). */
	static void achat(String no, String compte, String isin, int jours, String qte) {
		ouvre("MLMT");
		type(no);
		type("CIC");
		type(compte);
		field("noIsin");
		type(isin);
		ctrl(); // an empty row, the cursor on its date
		type(jour(jours));
		Grille.vers(8);
		type(qte);
		confirmer();
		assertTrue(message().contains("IT005"), message());
	}
}
