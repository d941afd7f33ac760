package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import harness.Adm;
import harness.Grille;

/** MLMT on CONSO (all the client's accounts) shows the movements but refuses an update (ET047). */
class MlmtTest {

	@Test
	void consoRefuse() throws Exception {
		Adm.startAdm("MLMT");
		type("901");
		key(KeyEvent.VK_TAB);
		key(KeyEvent.VK_TAB); // no keeper
		type("conso");
		ctrl();
		System.out.println("MSG " + message() + Grille.lignes() + " champ " + Adm.champ());
		shot("/tmp/mv2/m1.png");
		type("xs00demo0001");
		ctrl();
		System.out.println("MSG " + message() + Grille.lignes() + " champ " + Adm.champ() + " cur " + Grille.curseur());
		key(KeyEvent.VK_ENTER); // into the list
		System.out.println("CUR1 " + Grille.curseur() + " champ " + Adm.champ());
		Grille.vers(9);
		System.out.println("CUR2 " + Grille.curseur() + " champ " + Adm.champ());
		key(KeyEvent.VK_END);
		for (int i = 0; i < 3; i++) {
			key(KeyEvent.VK_BACK_SPACE);
		}
		type("100");
		System.out.println("CUR3 " + Grille.curseur() + " champ " + Adm.champ());
		ctrl();
		System.out.println("MSG " + message() + Grille.lignes() + " champ " + Adm.champ() + " cur " + Grille.curseur());
		shot("/tmp/mv2/m3.png");
	}
}
