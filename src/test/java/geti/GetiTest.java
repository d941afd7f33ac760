package geti;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/**
 * GETI as ADM, Nikkei and Nasdaq from their quote pages (local files standing for Boursorama's): old
 * lines from the local files, new lines, the Nikkei's move over 3 % warned; storing writes the quotes
 * and appends the new lines to the local files.
 */
class GetiTest {

	static final DateTimeFormatter JJMMAAAA = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	@Test
	void cours() throws Exception {
		start(base -> {
			table(base, "Tbmacadrs", "[{\"adresse_mac\":\"XX-XX-XX-XX-XX-XX\",\"os_name\":\""
					+ System.getProperty("os.name") + "\",\"utilisateur\":\"ADM\",\"dt_lim8\":\"" + LocalDate.now().plusYears(1)
					+ "\",\"mdp_o_n\":\"N\",\"acces_ssl\":\"N\",\"typ_maj\":\"\",\"dec_sep_exc\":\".\",\"lib\":\"PC1\""
					+ ",\"pos_x\":\"0\",\"pos_y\":\"0\",\"width\":\"0\",\"height\":\"0\"}]");
			Path src = base.getParent().resolve("sources/bourso");
			Files.createDirectories(src);
			Files.writeString(src.resolve("XC0009692440.txt"), "XC0009692440 " + LocalDate.now() + " 0800 39000 39500 38800 39400 0\n");
			Files.writeString(src.resolve("XC0009694271.txt"), "XC0009694271 " + LocalDate.now() + " 0800 19000 19100 18950 19050 1200\n");
			String hier = LocalDate.now().minusDays(1).format(JJMMAAAA);
			for (String[] l : new String[][] { { "NIKKEI", "37000.00 37200.00 36800.00 37000.00 0" },
					{ "NASDAQ", "19000.00 19100.00 18900.00 19020.00 1000" } }) {
				Path f = home.resolve("granitos/" + l[0] + "/cac2010.txt");
				Files.createDirectories(f.getParent());
				Files.writeString(f, "350000 " + hier + " " + l[1] + "\n");
			}
		});
		ecranSuivant("GETI");
		ctrl();
		Thread.sleep(2000);
		settle();
		assertEquals("GETI", screen());
		String m = message();
		assertTrue(m.contains("IF004 Nikkei 225 : clôture 37000.0 -> 39400.0, écart de plus de 3 %"), m);
		assertFalse(m.contains("Nasdaq"), m);
		ctrl();
		type("o");
		ctrl();
		assertTrue(message().startsWith("IF001"), message());
		String crs = Files.readString(data.resolve("lappIdea/Tbcrsval.json"));
		assertTrue(crs.contains("\"crs\":\"39400\"") && crs.contains("\"crs\":\"19050\""), crs);
		String fic = Files.readString(home.resolve("granitos/NIKKEI/cac2010.txt"));
		assertTrue(fic.contains(LocalDate.now().format(JJMMAAAA) + "\t39000.00\t39500.00\t38800.00\t39400.00"), fic);
	}
}
