package notes;

import static harness.Appli.*;
import static harness.Adm.*;
import static notes.Adm.*;
import static org.junit.jupiter.api.Assertions.*;

import org.jasypt.util.text.BasicTextEncryptor;
import org.junit.jupiter.api.Test;

/**
 * CRYP with a note that the current key does not open (left on an earlier key): the change is refused,
 * and the key and the notes stay as they were.
 */
class CleTest {

	@Test
	void noteIllisible() throws Exception {
		BasicTextEncryptor autre = new BasicTextEncryptor();
		autre.setPassword("AUTRE");
		start("Tbfiche_util", "[{\"util\": \"ADM\", \"ident\": \"ANCIENNE\", \"no_seq\": \"1\", \"tit_fich\": \"" + autre.encrypt("Titre")
				+ "\", \"txt_fich\": \"" + autre.encrypt("texte") + "\", \"privee\": \"N\"}]");
		String notes = stored("Tbfiche_util");
		ouvre("CRYP");
		type("GRANITOS");
		tab();
		type("NOUVELLE");
		ctrl();
		ctrl(); // the notes are read with the current key, to be written with the new one
		assertTrue(message().contains("ET023") && message().contains("decryptage"), message());
		ctrl();
		type("o");
		ctrl();
		assertFalse(stored("Tbtable_content").contains("NOUVELLE"), message() + stored("Tbtable_content"));
		assertEquals(notes, stored("Tbfiche_util"));
	}
}
