package users;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static users.Adm.*;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import a_main.Vue;

/** MSIT: a site not authorised (ET012) and the current site (EF054) are refused, the second authorised site takes the session and shows in the header. */
class MsitTest {

	@Test
	void changeDeSite() throws Exception {
		startUsers();
		ouvre("MSIT");
		assertEquals("MSIT", screen());
		type("009");
		ctrl();
		assertTrue(message().startsWith("ET012 Site non autorisé : 009"), message());
		efface(3);
		type("001");
		ctrl();
		assertTrue(message().contains("EF054"), message());
		efface(3);
		type("002");
		ctrl();
		assertEquals("", message());
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().startsWith("IT015 Site chang"), message());
		AtomicReference<String> site = new AtomicReference<>();
		onEdt(() -> site.set(Vue.getInstance().site.getText()));
		assertTrue(site.get().contains("002"), site.get());
	}
}
