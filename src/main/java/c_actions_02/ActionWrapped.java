package c_actions_02;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Enveloppe l'action liée à une touche d'un composant. Le constructeur cherche la liaison de
 * keyStroke (WHEN_FOCUSED, puis WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, puis
 * WHEN_IN_FOCUSED_WINDOW), garde l'action d'origine et s'installe à sa place dans l'InputMap et
 * l'ActionMap du composant : l'objet reste vivant par l'ActionMap, l'appelant n'a pas à le garder.
 * La sous-classe décide dans actionPerformed et appelle {@link #invokeOriginalAction(ActionEvent)}
 * pour le comportement normal.
 */
public abstract class ActionWrapped extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private static final int[] CONDITIONS = { JComponent.WHEN_FOCUSED,
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, JComponent.WHEN_IN_FOCUSED_WINDOW };

	/** action d'origine de la touche, null si la touche n'avait pas de liaison */
	private final Action originalAction;

	public ActionWrapped(JComponent component, KeyStroke keyStroke) {
		int condition = JComponent.WHEN_FOCUSED;
		Object originalKey = null;
		for (int c : CONDITIONS) {
			InputMap im = component.getInputMap(c);
			Object key = im.get(keyStroke);
			if (key != null) {
				condition = c;
				originalKey = key;
				break;
			}
		}
		ActionMap am = component.getActionMap();
		originalAction = originalKey == null ? null : am.get(originalKey);

		// Clé propre à la touche : les autres touches liées à la même action d'origine ne
		// changent pas.
		String wrappedKey = "wrapped " + keyStroke;
		component.getInputMap(condition).put(keyStroke, wrappedKey);
		am.put(wrappedKey, this);
	}

	/** Exécute l'action d'origine de la touche, si elle existe et est active. */
	protected void invokeOriginalAction(ActionEvent e) {
		if (originalAction != null && originalAction.isEnabled()) {
			originalAction.actionPerformed(e);
		}
	}
}
