package valuation;

import static harness.Appli.*;
import static harness.Champs.texts;

import java.awt.event.KeyEvent;

/** The valuation total on screen (starting and opening: harness.Adm; texts and fields: harness.Champs). */
final class Ecran {

	private Ecran() {
	}

	static void tab() {
		key(KeyEvent.VK_TAB);
	}

	/** The total row of the valuation on screen (its cells joined by "|"). */
	static String total() {
		String t = texts();
		int i = t.indexOf("Total|");
		return i < 0 ? t : t.substring(i, t.indexOf('\n', i));
	}
}
