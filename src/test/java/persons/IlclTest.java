package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** ILCL lists the clients; a phone changed in MLCL is written on the person and shown in ILCL. */
class IlclTest {

	@Test
	void telephone() throws Exception {
		// its own persons: a client and a candidate, whatever the other groups seed
		harness.Adm.startAdm("ILCL", "Tbpers_001", "[{\"typ_pers\":\"CLI\",\"no_pers\":\"0000001\",\"nom_abr\":\"DUPONT\",\"nom\":\"DUPONT\","
				+ "\"adresse_l1\":\"3 rue des Lilas\",\"c_postal\":\"75011\",\"ville\":\"PARIS\",\"pays\":\"250\",\"tel_1\":\"0611223344\","
				+ "\"tel_1_pays\":\"250\",\"tel_1_lib\":\"mobile\",\"adresse_mail_1\":\"jean.dupont@exemple.fr\",\"intitl_crypt\":\"J.DUPONT\"},"
				+ "{\"typ_pers\":\"CAN\",\"no_pers\":\"0000001\",\"nom_abr\":\"MARTIN\",\"nom\":\"MARTIN\",\"pays\":\"250\",\"intitl_crypt\":\"C.MARTIN\"}]",
				"Tbpers_020_phys", "[{\"typ_pers\":\"CLI\",\"no_pers\":\"0000001\",\"civilite\":\"1\",\"prenom_abr\":\"JEAN\",\"prenom\":\"Jean\","
						+ "\"dt_naiss\":\"1970-05-12\"},{\"typ_pers\":\"CAN\",\"no_pers\":\"0000001\",\"civilite\":\"2\",\"prenom_abr\":\"CLAIRE\","
						+ "\"prenom\":\"Claire\",\"dt_naiss\":\"1985-02-01\"}]",
				"Tbpers_021_cli", "[{\"typ_pers\":\"CLI\",\"no_pers\":\"0000001\",\"resp_cli\":\"ADM\",\"dev_ref\":\"EUR\"}]",
				"Tbpers_022_cand", "[{\"typ_pers\":\"CAN\",\"no_pers\":\"0000001\",\"comp_1\":\"gestion\",\"comp_2\":\"\"}]");
		waitFor(() -> Grille.lignes().contains("|DUPONT|"), 10);
		assertFalse(Grille.lignes().contains("MARTIN"), Grille.lignes()); // a candidate
		Adm.open("MLCL");
		key(java.awt.event.KeyEvent.VK_DOWN); // from the filter line to the client
		Grille.vers(8); // the phone
		type("0699887766");
		harness.Adm.confirmer();
		assertTrue(message().contains("IT005"), message());
		assertTrue(Adm.table("Tbpers_001").contains("0699887766"), Adm.table("Tbpers_001"));
		Adm.open("ILCL");
		assertTrue(Grille.lignes().replace(" ", "").contains("|0699887766|"), Grille.lignes());
	}
}
