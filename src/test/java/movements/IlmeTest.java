package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static securities.Adm.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** ILME shows the demo client's cash movements with the running balance. */
class IlmeTest {

	@Test
	void soldes() throws Exception {
		startAdm("ILME");
		type("901");
		ctrl();
		shot("/tmp/moves_ilme.png");
		assertEquals("ILME", screen(), message());
		List<String> l = grille();
		System.err.println("DBG " + l + " " + message());
		assertEquals(2, l.size(), l.toString());
	}
}
