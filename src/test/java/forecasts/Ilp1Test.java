package forecasts;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import a_main.Controleur;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** ILP1: a user's forecasts for the CAC and a type (defaults of table 001); F3 moves to the next type, F15 back. */
class Ilp1Test {

	@Test
	void previsions() throws Exception {
		start(base -> {
			harness.Adm.poste(base, "IL41");
			table(base, "Tbprev", "[" + prev("01", "2026-12-14", "H") + "," + prev("01", "2026-12-15", "B") + ","
					+ prev("02", "2026-12-16", "H") + "]");
		});
		harness.Adm.ouvre("ILP1");
		assertEquals("ILP1", screen(), message());
		assertEquals("", message());
		assertEquals("15.12.26 B|14.12.26 H|", lignes());
		key(KeyEvent.VK_F3);
		assertEquals("16.12.26 H|", lignes());
		key(KeyEvent.VK_F3); // no type after 02
		assertEquals("16.12.26 H|", lignes());
		harness.Adm.f15();
		assertEquals("15.12.26 B|14.12.26 H|", lignes());
	}

	static String prev(String type, String date, String hb) {
		return "{\"utilisateur\":\"ADM\",\"isin\":\"FR0003500008\",\"type_prev\":\"" + type + "\",\"date8\":\"" + date
				+ "\",\"prev\":\"" + hb + "\",\"dt_maj\":\"2026-12-01 10:00:00\",\"utilisateur_maj\":\"ADM\"}";
	}

	/** The date and forecast of each non-empty line of the grid. */
	static String lignes() {
		AtomicReference<String> r = new AtomicReference<>();
		onEdt(() -> {
			JTable t = Controleur.getInstance().getCurrentContenu().tbContainer.granitostable;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < t.getRowCount(); i++) {
				String d = String.valueOf(t.getValueAt(i, 1)).trim();
				if (!d.isEmpty() && !d.equals("null")) {
					sb.append(d).append(' ').append(String.valueOf(t.getValueAt(i, 2)).trim()).append('|');
				}
			}
			r.set(sb.toString());
		});
		return r.get();
	}
}
