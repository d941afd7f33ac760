package valuation;

import static harness.Champs.*;
import static harness.Adm.*;
import static harness.Appli.*;
import static valuation.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import harness.Grille;

/** Fortune of client 951 (see IvtlTest) month by month from 1.9.26 to 30.11.26: the IVTL totals at those dates. */
class HforTest {

	@Test
	void history() throws Exception {
		startAdm("HFOR"); // step 1 month: the defaults of table 001
		type("951");
		field("depuis");
		type("010926");
		tab();
		type("301126");
		ctrl();
		String t = texts();
		assertTrue(t.contains("|depuis|01.09.26|jusqu'au|30.11.26|dev.réf|"), t); // the header, each label before its field
		// 30.9: 5'000 + 100 × 52 − 15'000 + 3'000 USD / 1.2; 31.10: 7'000 + 5'500 − 15'000 + (2'000 + 1'100) / 1.25;
		// 30.11: as IVTL at that date
		assertTrue(t.contains("|30.09.26|    5'200|"), t);
		assertTrue(t.contains("|   -2'300|"), t);
		assertTrue(t.contains("|31.10.26|    6'380|"), t);
		assertTrue(t.contains("|      -20|"), t);
		assertTrue(t.contains("|30.11.26|    6'150|"), t);
		assertTrue(t.contains("|     -600|"), t);
		// the start, base of the first variations, then one row per month
		String l = Grille.lignes();
		assertTrue(l.lines().count() == 4 && l.contains("|01.09.26|0|"), l);
	}
}
