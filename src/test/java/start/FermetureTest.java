package start;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import a_main.Vue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import org.junit.jupiter.api.Test;

/** The window opens where the workstation's row says (as saved at the last closing); closing saves its new place there. */
class FermetureTest {

	static Rectangle bounds() {
		AtomicReference<Rectangle> r = new AtomicReference<>();
		onEdt(() -> r.set(Vue.getInstance().getBounds()));
		return r.get();
	}

	@Test
	@SuppressWarnings("removal")
	void geometrie() throws Exception {
		start(base -> Outils.poste(base, "ADM", LocalDate.now().plusYears(1), 120, 60, 900, 640));
		assertEquals("INOR", screen());
		assertEquals(new Rectangle(120, 60, 900, 640), bounds());

		onEdt(() -> Vue.getInstance().setBounds(200, 90, 820, 560));
		settle();
		// posted as by the window manager (Appli.closeWindow dispatches it inside invokeAndWait,
		// where the trapped System.exit comes back as an exception)
		trapExit();
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(Vue.getInstance(), WindowEvent.WINDOW_CLOSING));
		waitFor(() -> exitStatus != null, 30);
		assertEquals(0, exitStatus);
		System.setSecurityManager(null); // or surefire's own System.exit is trapped and the JVM lingers
		JSONObject row = (JSONObject) ((JSONArray) JSONValue.parse(Files.readString(data.resolve("lappIdea/Tbmacadrs.json")))).get(0);
		assertEquals(List.of("200", "90", "820", "560", "ADM", "PC1"), Stream.of("pos_x", "pos_y", "width", "height",
				"utilisateur", "lib").map(row::get).collect(Collectors.toList()));
	}
}
