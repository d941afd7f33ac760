package users;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;
import static harness.Adm.*;
import static users.Adm.*;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import a_main.Vue;

/** MSIT: the current site is refused, the second authorised site takes the session and shows in the header. */
class MsitTest {

	@Test
	void changeDeSite() throws Exception {
		startUsers();
		ouvre("MSIT");
		assertEquals("MSIT", screen());
		type("001");
		ctrl();
		assertTrue(message().contains("EF054"), message());

		key(java.awt.event.KeyEvent.VK_BACK_SPACE);
		key(java.awt.event.KeyEvent.VK_BACK_SPACE);
		key(java.awt.event.KeyEvent.VK_BACK_SPACE);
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
