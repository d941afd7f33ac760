package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static securities.Adm.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** ILMT shows the securities movements of the demo client's account with quantity, average cost and realised gain. */
class IlmtTest {

	@Test
	void position() throws Exception {
		startAdm("ILMT");
		type("901");
		key(java.awt.event.KeyEvent.VK_TAB);
		type("dmv"); // a full field passes to the next one
		type("9010000000001");
		ctrl();
		assertTrue(message().contains("ET002"), message()); // the ISIN is required and takes the cursor
		type("xs00demo0001");
		ctrl();
		assertEquals("ILMT", screen(), message());
		List<String> l = grille();
		assertEquals(3, l.size(), l.toString());
		// two buys of 10 at 101 and 102 (fees 5 each): average cost 101.5 then 102
		assertTrue(l.get(0).startsWith("DMV|9010000000001|XS00DEMO0001|05.01.26|1|ENT|DEMO IND|10|101|101,5|"), l.get(0));
		assertTrue(l.get(1).startsWith("DMV|9010000000001|XS00DEMO0001|06.01.26|1|ENT|DEMO IND|10|102|102|"), l.get(1));
		// a sale of 5 at 110 (fees 5): net 545, 15 left, realised gain 545 - 5 x 102 = 35
		assertTrue(l.get(2).contains("|SOR|DEMO IND|5     -|110||") && l.get(2).contains("|545,00|EUR|15|35,00|"), l.get(2));
	}
}
