/*
 * Starts on a workstation row laid with a known geometry and checks that the main window takes
 * exactly those bounds. It then moves the window on the Swing thread, closes it, and reads the
 * first row of the saved Tbmacadrs JSON.
 */
package start;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import a_main.Vue;

import java.awt.Rectangle;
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

	/**
	 * Reads the window's bounds inside onEdt and hands them out through an AtomicReference, since
	 * the lambda cannot assign a local.
	 */
	static Rectangle bounds() {
		AtomicReference<Rectangle> r = new AtomicReference<>();
		onEdt(() -> r.set(Vue.getInstance().getBounds()));
		return r.get();
	}

	@Test
	void geometrie() throws Exception {
		start(base -> Outils.poste(base, "ADM", LocalDate.now().plusYears(1), 120, 60, 900, 640));
		assertEquals("INOR", screen());
		assertEquals(new Rectangle(120, 60, 900, 640), bounds());

		onEdt(() -> Vue.getInstance().setBounds(200, 90, 820, 560));
		settle();
		closeWindow();
		// The close must end the program with status 0 before the saved file is checked.
		assertEquals(0, exitStatus);
		JSONObject row = (JSONObject) ((JSONArray) JSONValue.parse(Files.readString(data.resolve("lappIdea/Tbmacadrs.json")))).get(0);
		// Geometry is stored as strings; user ADM and label PC1 from Outils.poste must survive the
		// save.
		assertEquals(List.of("200", "90", "820", "560", "ADM", "PC1"), Stream.of("pos_x", "pos_y", "width", "height",
				"utilisateur", "lib").map(row::get).collect(Collectors.toList()));
	}
}
