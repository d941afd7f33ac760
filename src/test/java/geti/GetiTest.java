package geti;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class GetiTest {

	@Test
	void cours() throws Exception {
		start(base -> {
			table(base, "Tbmacadrs", "[{\"adresse_mac\":\"XX-XX-XX-XX-XX-XX\",\"os_name\":\""
					+ System.getProperty("os.name") + "\",\"utilisateur\":\"ADM\",\"dt_lim8\":\"" + LocalDate.now().plusYears(1)
					+ "\",\"mdp_o_n\":\"N\",\"acces_ssl\":\"N\",\"typ_maj\":\"\",\"dec_sep_exc\":\".\",\"lib\":\"PC1\""
					+ ",\"pos_x\":\"0\",\"pos_y\":\"0\",\"width\":\"0\",\"height\":\"0\"}]");
			java.nio.file.Path src = base.getParent().resolve("sources/bourso");
			java.nio.file.Files.createDirectories(src);
			java.nio.file.Files.writeString(src.resolve("XC0009692440.txt"), "XC0009692440 " + LocalDate.now() + " 0800 39000 39500 38800 39400 0\n");
			java.nio.file.Files.writeString(src.resolve("XC0009694271.txt"), "XC0009694271 " + LocalDate.now() + " 0800 19000 19100 19200 19050 0\n");
			String hier = java.time.LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			for (String[] l : new String[][] { { "NIKKEI", "37000.00 37200.00 36800.00 37000.00 0" }, { "NASDAQ", "19000.00 19100.00 18900.00 19020.00 0" } }) {
				java.nio.file.Path f = home.resolve("granitos/" + l[0] + "/cac2010.txt");
				java.nio.file.Files.createDirectories(f.getParent());
				java.nio.file.Files.writeString(f, "350000 " + hier + " " + l[1] + "\n");
			}
		});
		ecranSuivant("GETI");
		ctrl();
		Thread.sleep(3000);
		settle();
		shot("target/geti0.png");
		System.out.println("DLG " + (dialog() == null ? "" : closeDialog()));
		System.out.println("MSG0 " + screen() + " " + message());
		ctrl();
		System.out.println("MSG1 " + message());
		shot("target/geti1.png");
	}
}
