package users;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static harness.Grille.lignes;
import static users.Adm.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** ILLG refuses an unknown user (ET003) and shows the administrator's own update of the day; SLLG deletes the shown log, which logs itself. */
class IllgTest {

	@Test
	void journal() throws Exception {
		startUsers("Tbacctrn", "[{\"utilisateur\": \"ADM\", \"tran\": \"ILUT\"}, {\"utilisateur\": \"ADM\", \"tran\": \"SLAC\"},"
				+ " {\"utilisateur\": \"ADM\", \"tran\": \"ILLG\"}, {\"utilisateur\": \"ADM\", \"tran\": \"SLLG\"}, {\"utilisateur\": \"DUP\", \"tran\": \"IL02\"}]");
		ouvre("SLAC"); // takes DUP's transactions away
		key(KeyEvent.VK_F12);
		efface(3);
		type("DUP");
		confirmer();
		assertTrue(message().startsWith("IT006"), message());

		ouvre("ILLG");
		type("XYZ");
		ctrl();
		assertTrue(message().matches("ET003 .*XYZ\n"), message());
		efface(3);
		type("ADM");
		ctrl();
		assertTrue(lignes().matches("\\|\\d\\d\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d\\|SLAC\\|SLAC\\|XX-XX-XX-XX-XX-XX\\|.*\\|ADM\\|null\n"), lignes());

		ouvre("SLLG");
		type("ADM");
		confirmer();
		assertTrue(message().startsWith("IT006"), message());
		ouvre("ILLG");
		type("ADM");
		ctrl();
		assertTrue(lignes().matches("\\|[^|]*\\|SLLG\\|SLLG\\|[^\n]*\n"), lignes());
	}
}
