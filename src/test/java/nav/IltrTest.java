package nav;

import static harness.Appli.*;
import static nav.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IltrTest {

	@Test
	void liste() throws Exception {
		startAdm();
		shot("/tmp/nav/s0.png");
		assertEquals("ILMS", screen());
		ouvre("ILTR");
		shot("/tmp/nav/s1.png");
		assertEquals("ILTR", screen(), message());
		System.out.println(lignes().subList(0, 3));
	}
}
