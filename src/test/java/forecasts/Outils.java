package forecasts;

import static harness.Appli.*;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.text.JTextComponent;

/** Helpers of the forecast tests. */
public final class Outils {

	private Outils() {
	}

	/** Puts the cursor in a named field of the screen's panel, as a click there does. */
	static void clic(String champ) {
		onEdt(() -> {
			try {
				Object ctx = a_main.Controleur.getInstance().getCrtCtxt();
				java.lang.reflect.Field p = ctx.getClass().getDeclaredField("panel");
				p.setAccessible(true);
				Object panel = p.get(ctx);
				java.lang.reflect.Field f = panel.getClass().getDeclaredField(champ);
				f.setAccessible(true);
				((Component) f.get(panel)).requestFocusInWindow();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		settle();
	}

	/** Types {@code text} over the whole text of the focused field. */
	public static void remplace(String text) {
		onEdt(() -> {
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			if (c instanceof JTextComponent) {
				((JTextComponent) c).selectAll();
			}
		});
		type(text);
	}
}
