package valuation;

import static harness.Champs.*;
import static harness.Adm.*;
import static harness.Appli.*;
import static valuation.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * Client 951 (seed): account A in EUR (cash 7'000, 100 DEMO EUROPE bought at 50, a loan of
 * 15'000 still due) held at 100 %, account B in USD (cash 2'000, 10 DEMO AMERICA bought at 100)
 * held at 50 %; one EUR is worth 1.25 USD from 1.10.26, 1.6 from 1.11.26. Valued at 30.11.26, the
 * last prices and rates of the seed (later rates may come from other seeds).
 */
class IvtlTest {

	@Test
	void valuation() throws Exception {
		startAdm("IVTL");
		type("951");
		field("DT-EST");
		type("301126");
		ctrl();
		// 7'000 + 100 × 54 − 15'000 + (2'000 + 10 × 120) USD / 1.6
		assertTrue(total().contains(" 600-"), total());
		assertTrue(texts().contains("|DEMO EUROPE SA|VNB.9510000000001|EUR|     5'400 |"), texts());
		assertTrue(texts().contains("|DEMO AMERICA INC|VNB.9510000000002|USD|       750 |"), texts());

		field("IVTL-TX-DET"); // with the holding rates, account B counts for half
		type("O");
		ctrl();
		assertTrue(total().contains("1'600-"), total());

		field("IVTL-TX-DET");
		type("N");
		field("DT-EST"); // 15.10.26: prices of 30.9 and 1.10, rate 1.25; the deposit of 10.10 is in
		type("151026");
		ctrl();
		assertTrue(total().contains(" 400-"), total());

		field("dev_est"); // the same in USD: 7'000 × 1.25
		type("USD");
		ctrl();
		assertTrue(texts().contains("|compte titres EUR|VNB.9510000000001|EUR|     8'750 |"), texts());

		key(KeyEvent.VK_F3); // next client: 952, joint holder of account B only
		assertTrue(texts().contains("compte joint USD") && !texts().contains("compte titres EUR"), texts());

		field("NO-CLI");
		type("999");
		ctrl();
		assertTrue(message().contains("ET003"), message());
	}
}
