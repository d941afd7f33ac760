package persons;

import harness.Grille;
import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** At the default window (the workstation has no size), a value as long as its column shows in full: ILCP on both pages, ILTX. */
class ColonnesTest {

	@Test
	void valeursEntieres() throws Exception {
		harness.Adm.startAdm("ILCP", "Tbmacadrs", "[{\"adresse_mac\": \"XX-XX-XX-XX-XX-XX\", \"os_name\": \"" + System.getProperty("os.name")
				+ "\", \"utilisateur\": \"ADM\", \"lib\": \"PC\", \"mdp_o_n\": \"N\", \"dt_lim8\": \"2099-12-31\", \"acces_ssl\": \"N\","
				+ " \"typ_maj\": \"N\", \"dec_sep_exc\": \".\", \"localhost_adress\": \"GXAMPP\", \"width\": \"0\", \"height\": \"0\"}]");
		Adm.open("ILCP", "1");
		waitFor(() -> Grille.lignes().contains("0001234567801"), 10);
		assertEquals("", Grille.coupees());
		key(KeyEvent.VK_F11); // the columns on the right
		assertEquals("", Grille.coupees());
		Adm.open("ILTX");
		type("USD");
		type("PARIS");
		ctrl();
		assertTrue(Grille.lignes().startsWith("|03.12.26|1,1|"), message() + Grille.lignes());
		assertEquals("", Grille.coupees());
	}
}
