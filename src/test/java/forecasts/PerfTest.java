package forecasts;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import a_main.Vue;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.title.TextTitle;
import org.junit.jupiter.api.Test;

/** PERF: a period that ends before it starts, then one without forecasts, are refused; the performance of ADM's up forecasts on the CAC, drawn as a chart, then its recap mailed with the chart. */
class PerfTest {

	@Test
	void performance() throws Exception {
		start(base -> {
			harness.Adm.poste(base, "IL41");
			table(base, "Tbprev", "[" + Ilp1Test.prev("01", "2026-12-14", "H") + "," + Ilp1Test.prev("01", "2026-12-15", "B") + ","
					+ Ilp1Test.prev("01", "2026-12-16", "H") + "]");
		});
		harness.Adm.ouvre("PERF");
		assertEquals("PERF", screen(), message());
		Outils.remplace("01");
		key(KeyEvent.VK_TAB);
		Outils.remplace("ADM");
		Outils.clic("dtDeb");
		Outils.remplace("101226");
		Outils.clic("dtFin");
		Outils.remplace("011226");
		ctrl();
		assertTrue(message().startsWith("EF055"), message()); // the end before the start
		Outils.clic("dtFin");
		Outils.remplace("121226");
		ctrl();
		assertTrue(message().startsWith("EF010"), message()); // no forecast from the 10th to the 12th
		Outils.clic("dtDeb");
		Outils.remplace("");
		key(KeyEvent.VK_BACK_SPACE); // erases the start: it becomes 1 January of the end's year
		Outils.clic("dtFin");
		Outils.remplace("161226");
		ctrl();
		assertEquals("", message());
		Outils.clic("dtDeb");
		assertEquals("01.01.26", harness.Adm.champ());
		Outils.remplace("011226");
		Outils.clic("dtFin");
		Outils.remplace("161226");
		ctrl();
		assertEquals("", message());
		// CAC 8010 → 8120.50: +1.38 %; ups played on the 14th (8075.50 → 8102, 27 whole points) and the
		// 16th (8088 → 8120.50, 33 points): 1.00334 × 1.00408 → +0.74 %; the down of the 15th is not played
		String titre = titre();
		assertTrue(titre.contains("Perf Admin   0.74%    Perf CAC40   1.38%"), titre);
		for (int i = 0; i < 7; i++) {
			key(KeyEvent.VK_TAB);
		}
		Outils.remplace("3"); // recap mailed with the chart
		ctrl();
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().contains("Récap perf et graphique envoyés à admin@granitos.fr"), message());
		try (Stream<Path> s = Files.walk(data.resolve("outbox"))) {
			assertTrue(s.anyMatch(p -> p.toString().endsWith(".pdf")));
		}
		try (Stream<Path> s = Files.walk(data.resolve("outbox"))) {
			String mail = Files.readString(s.filter(p -> p.endsWith("mail.txt")).findFirst().orElseThrow());
			assertTrue(mail.contains("Récap des prévisions 01"), mail);
		}
	}

	static String titre() {
		AtomicReference<String> r = new AtomicReference<>("");
		onEdt(() -> {
			ChartPanel cp = find(Vue.getInstance().getContentPane(), ChartPanel.class);
			StringBuilder sb = new StringBuilder();
			for (Object t : cp == null ? java.util.List.of() : cp.getChart().getSubtitles()) {
				if (t instanceof TextTitle) {
					sb.append(((TextTitle) t).getText());
				}
			}
			r.set(sb.toString());
		});
		return r.get();
	}
}
