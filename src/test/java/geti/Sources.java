package geti;

import static harness.Appli.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The files GETI reads: the quote pages the stand-in serves, the old lines and the SICOVAM file of the user's folder. */
final class Sources {

	static final DateTimeFormatter JJMMAAAA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	static final LocalDate HIER = LocalDate.now().minusDays(1);

	private Sources() {
	}

	/** ADM on this workstation starts on GETI; its download folder is table 009's "1D" ({@code ~/Downloads}). */
	static void poste(Path base) throws Exception {
		harness.Adm.poste(base, "GETI");
		table(base, "Tbmacadrs", "[{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \"" + System.getProperty("os.name")
				+ "\", \"utilisateur\": \"ADM\", \"lib\": \"PC\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2099-12-31\", \"acces_ssl\": \"N\","
				+ " \"typ_maj\": \"N\", \"dec_sep_exc\": \".\", \"download_file_path_model\": \"D\","
				+ " \"pos_x\": \"0\", \"pos_y\": \"0\", \"width\": \"1590\", \"height\": \"950\"}]");
	}

	/** The Boursorama page of an index: "isin yyyy-MM-dd hhmm open high low close volume". */
	static void page(Path base, String isin, LocalDate jour, String valeurs) throws Exception {
		Path f = base.getParent().resolve("sources/bourso/" + isin + ".txt");
		Files.createDirectories(f.getParent());
		Files.writeString(f, isin + " " + jour + " 0800 " + valeurs + "\n");
	}

	/** The old line of an index in {@code ~/granitos/<index>/cac2010.txt}. */
	static void ancien(String indice, LocalDate jour, String valeurs) throws Exception {
		Path f = home.resolve("granitos/" + indice + "/cac2010.txt");
		Files.createDirectories(f.getParent());
		Files.writeString(f, "350000 " + jour.format(JJMMAAAA) + " " + valeurs + "\n");
	}

	/** The SICOVAM file of the download folder: "code dd/MM/yyyy open high low close volume" a line. */
	static void sicovam(String lignes) throws Exception {
		Path f = home.resolve("Downloads/SICOVAM_" + LocalDate.now() + ".txt");
		Files.createDirectories(f.getParent());
		Files.writeString(f, lignes);
	}
}
