package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import harness.Adm;
import harness.Grille;

/** ILME shows the cash movements of an account with the running balance, each column under its header; an unknown client is refused. */
class IlmeTest {

	@Test
	void soldes() throws Exception {
		Adm.startAdm("ILME", "Tbcpte_010_mvtesp", Lignes.ESPECES);
		Lignes.curseurPret();
		type("999");
		ctrl();
		assertTrue(message().contains("ET003 Valeur incorrecte : 0000999"), message()); // no such client
		key(KeyEvent.VK_END); // the client in error has the cursor: END erases it
		Lignes.compte("9010000000001");
		ctrl();
		assertEquals("ILME", screen(), message());
		String l = Grille.lignes();
		assertTrue(l.startsWith("|DMV|9010000000001|05.01.26|1|EUR|2'500|SALAIRE|SAL||2'500|")
				&& l.contains("\n|DMV|9010000000001|08.01.26|1|EUR|120   -|EPICERIE|CAR|A|2'380|") && l.split("\n").length == 2, l);
		StringBuilder h = new StringBuilder(); // the headers, in model order as the cells above
		onEdt(() -> {
			javax.swing.table.TableModel t = a_main.Controleur.getInstance().getCurrentContenu().tbContainer.granitostable.getModel();
			for (int c = 0; c < t.getColumnCount(); c++) {
				h.append(t.getColumnName(c).trim()).append('|');
			}
		});
		assertTrue(h.toString().contains("|montant|libellé court|type|ss.t|solde|libellé|"), h.toString());
	}
}
