package start;

import static harness.Appli.*;

import a_main.Vue;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.text.JTextComponent;

import telmevel.PaginablePane;

/** Helpers of the start tests. */
final class Outils {

	private Outils() {
	}

	/** Lays the Tbmacadrs row of this workstation, for {@code user}, valid until {@code dtLim8}, at the given geometry (0: none). */
	static void poste(Path base, String user, LocalDate dtLim8, int x, int y, int w, int h) throws Exception {
		table(base, "Tbmacadrs", "[{\"adresse_mac\":\"XX-XX-XX-XX-XX-XX\",\"os_name\":\""
				+ System.getProperty("os.name") + "\",\"utilisateur\":\"" + user + "\",\"dt_lim8\":\"" + dtLim8
				+ "\",\"mdp_o_n\":\"N\",\"acces_ssl\":\"N\",\"typ_maj\":\"\",\"dec_sep_exc\":\".\",\"lib\":\"PC1\""
				+ ",\"pos_x\":\"" + x + "\",\"pos_y\":\"" + y + "\",\"width\":\"" + w + "\",\"height\":\"" + h + "\"}]");
	}

	/** The text of the screen's paginated pane (HELP, MSGS, ERRX). */
	static String texte() {
		AtomicReference<String> r = new AtomicReference<>("");
		onEdt(() -> {
			JTextComponent p = find(Vue.getInstance().getContentPane(), PaginablePane.class);
			try {
				r.set(p == null ? "" : p.getDocument().getText(0, p.getDocument().getLength()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return r.get();
	}
}
