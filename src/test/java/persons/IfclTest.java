package persons;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class IfclTest {

	@Test
	void createClient() throws Exception {
		Adm.start("ILCL");
		Adm.open("MFCL");
		assertEquals("MFCL", screen(), message());
		ctrl();
		shot("/tmp/persons/2.png");
		System.out.println("MSG " + message());
		type("1PAUL");
		key(KeyEvent.VK_ENTER);
		type("DURAND");
		ctrl();
		shot("/tmp/persons/3.png");
		System.out.println("MSG " + message());
		ctrl();
		type("o");
		ctrl();
		shot("/tmp/persons/4.png");
		System.out.println("MSG " + message());
	}
}
