package start;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import a_main.Vue;

import java.awt.event.KeyEvent;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import telmevel.PaginablePane;

class SpwdTest {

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

	@Test
	void login() throws Exception {
		start(base -> Poste.lay(base, "INC", LocalDate.now().plusYears(1), 0, 0, 0, 0));
		assertEquals("SPWD", screen());
		type("ADM");
		type("faux");
		ctrl();
		System.err.println("MSG1 " + screen() + " " + message());
		type("ADM");
		type("granitos");
		ctrl();
		shot("/tmp/start/s3.png");
		System.err.println("MSG2 " + screen() + " " + message());
		ecranSuivant("MPWD");
		ctrl();
		System.err.println("MSG3 " + screen() + " " + message());
		key(KeyEvent.VK_F1);
		System.err.println("MSG4 " + screen() + " " + texte().replace('\n', ' '));
		key(KeyEvent.VK_ESCAPE);
		System.err.println("MSG5 " + screen() + " " + message() + focus());
		ctrl();
		System.err.println("MSG5b " + screen() + " " + message() + focus());
		key(KeyEvent.VK_F2);
		System.err.println("MSG6 " + screen() + " " + texte().replace('\n', ' '));
		key(KeyEvent.VK_ESCAPE);
		System.err.println("MSG7 " + screen() + " " + message() + focus());
		type("granitos");
		key(KeyEvent.VK_ENTER);
		System.err.println("F " + focus());
		type("secret1");
		key(KeyEvent.VK_ENTER);
		System.err.println("F " + focus());
		type("secret1");
		ctrl();
		System.err.println("MSG8 " + screen() + " " + message() + focus());
		ctrl();
		System.err.println("MSG9 " + screen() + " " + message() + focus());
		type("o");
		ctrl();
		shot("/tmp/start/s7.png");
		System.err.println("MSG10 " + screen() + " " + message() + focus());
		System.err.println(java.nio.file.Files.readString(data.resolve("lappIdea/Motdepasse.json")));
	}

	static String focus() {
		AtomicReference<String> r = new AtomicReference<>("");
		onEdt(() -> {
			java.awt.Component c = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			r.set(c == null ? "null" : c.getName() + " " + c.getClass().getSimpleName() + (c instanceof JTextComponent ? " [" + ((JTextComponent) c).getText() + "] @" + ((JTextComponent) c).getCaretPosition() : ""));
		});
		return " FOCUS=" + r.get();
	}
}
