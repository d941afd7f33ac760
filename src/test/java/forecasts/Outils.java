package forecasts;

import static harness.Appli.*;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.time.LocalDate;

import javax.swing.text.JTextComponent;

/** Helpers of the forecast tests. */
final class Outils {

	private Outils() {
	}

	/** Lays the Tbmacadrs row of this workstation for ADM, without password, valid for a year. */
	static void posteAdm(Path base) throws Exception {
		table(base, "Tbmacadrs", "[{\"adresse_mac\":\"XX-XX-XX-XX-XX-XX\",\"os_name\":\""
				+ System.getProperty("os.name") + "\",\"utilisateur\":\"ADM\",\"dt_lim8\":\"" + LocalDate.now().plusYears(1)
				+ "\",\"mdp_o_n\":\"N\",\"acces_ssl\":\"N\",\"typ_maj\":\"\",\"dec_sep_exc\":\".\",\"lib\":\"PC1\""
				+ ",\"pos_x\":\"0\",\"pos_y\":\"0\",\"width\":\"0\",\"height\":\"0\"}]");
	}

	/** Types {@code text} over the whole text of the focused field. */
	static void remplace(String text) {
		onEdt(() -> {
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			if (c instanceof JTextComponent) {
				((JTextComponent) c).selectAll();
			}
		});
		type(text);
	}

	/** F15 (Shift+F3): the previous key. */
	static void f15() throws Exception {
		Robot r = new Robot();
		r.keyPress(KeyEvent.VK_SHIFT);
		r.keyPress(KeyEvent.VK_F3);
		r.keyRelease(KeyEvent.VK_F3);
		r.keyRelease(KeyEvent.VK_SHIFT);
		settle();
	}

	/** Opens a screen by its code. */
	static void ouvre(String code) {
		ecranSuivant(code);
		ctrl();
	}
}
