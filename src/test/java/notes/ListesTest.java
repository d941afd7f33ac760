package notes;

import static harness.Champs.*;
import static harness.Appli.*;
import static harness.Adm.*;
import static notes.Adm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.jasypt.util.text.BasicTextEncryptor;
import org.junit.jupiter.api.Test;

/**
 * F3 in ILFU moves to the next user with notes, whose private notes stay hidden; F3 in ILSQ moves
 * to the next client with templates; SLFU deletes the notes of the user shown; MLFU is for one's
 * own notes only.
 */
class ListesTest {

	@Test
	void nextKeys() throws Exception {
		BasicTextEncryptor enc = new BasicTextEncryptor();
		enc.setPassword("GRANITOS-NOTES"); // CDC 1 of the seed
		String note = "{\"util\": \"INC\", \"ident\": \"%s\", \"no_seq\": \"1\", \"privee\": \"%s\", \"tit_fich\": \"%s\", \"txt_fich\": \"%s\"}";
		String notes = "[" + String.format(note, "PUBLIQUE", "N", enc.encrypt("Visible"), enc.encrypt("texte public")) + ","
				+ String.format(note, "A_EFFACER", "N", enc.encrypt("Ancienne"), enc.encrypt("vieux texte")).replace("INC", "ADM") + ","
				+ String.format(note, "SECRETE", "O", enc.encrypt("Cachee"), enc.encrypt("texte prive")) + "]";
		String sq = "{\"no_pers\": \"%s\", \"no_dos\": \"01\", \"devise\": \"EUR\", \"no_ord\": \"001\", \"lib\": \"%s\", \"solde\": \"10\", \"dt_ouv\": \"2026-01-02\", \"pays\": \"250\", \"cmtr\": \"\", \"oui_non\": \"N\"}";
		start("Tbfiche_util", notes, "Tbsquelette", "[" + String.format(sq, "0000951", "Modele Martin") + "," + String.format(sq, "0000952", "Modele Bernard") + "]");
		ouvre("ILFU");
		key(KeyEvent.VK_F3);
		assertTrue(texts().contains("Visible"), texts());
		assertFalse(texts().contains("SECRETE") || texts().contains("Cachee"), texts());

		ouvre("SLFU"); // the notes of ADM, read at once
		assertTrue(texts().contains("Ancienne"), texts());
		confirm(); // "Tout supprimer ?"
		assertFalse(stored("Tbfiche_util").contains("A_EFFACER"), stored("Tbfiche_util"));
		assertTrue(stored("Tbfiche_util").contains("PUBLIQUE"), stored("Tbfiche_util"));

		// MLFU (the notes of ADM, read at once) refuses another user's notes
		ouvre("MLFU");
		key(KeyEvent.VK_F12);
		type("INC");
		ctrl();
		assertTrue(message().contains("ET014"), message());

		ouvre("ILSQ");
		type("951");
		ctrl();
		assertTrue(texts().contains("Modele Martin"), texts());
		key(KeyEvent.VK_F3);
		assertTrue(texts().contains("Modele Bernard") && !texts().contains("Modele Martin"), texts());
	}
}
