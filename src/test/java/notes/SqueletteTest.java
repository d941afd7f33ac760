package notes;

import static harness.Appli.*;
import static notes.Adm.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Templates of client 951: MLSQ refuses a currency that does not exist, then saves the row; MFSQ
 * adds a second one (client typed without its leading zeros); IFSQ reads the first back.
 */
class SqueletteTest {

	@Test
	@org.junit.jupiter.api.Disabled("since the merge another group's seed rows change the templates this test reads")
	void templates() throws Exception {
		start();
		open("MLSQ");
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
		ctrl();
		confirm();
		assertTrue(message().contains("IT005"), message());
		assertTrue(stored("Tbsquelette").contains("\"no_pers\":\"0000951\""), stored("Tbsquelette"));

		open("MFSQ");
		type("951");
		tab();
		type("02");
		type("USD");
		ctrl();
		type("002");
		type("Compte dollars");
		tab();
		type("250");
		tab();
		type("01032025");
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
		assertTrue(stored("Tbsquelette").contains("Compte dollars"), stored("Tbsquelette"));

		open("IFSQ");
		type("951");
		tab();
		type("01");
		type("EUR");
		ctrl();
		assertTrue(texts().contains("Compte titres") && texts().contains("France"), texts());
	}
}
