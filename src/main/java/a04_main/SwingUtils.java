package a04_main;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Parcours de la hiérarchie des composants Swing.
 */
public class SwingUtils {

	private SwingUtils() {
	}

	/**
	 * Tous les descendants de container (à toute profondeur) qui sont des clazz, dans l'ordre du
	 * parcours en profondeur ; liste vide si aucun.
	 */
	public static <T extends JComponent> List<T> getDescendantsOfType(Class<T> clazz, Container container) {
		List<T> ret = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (clazz.isInstance(component)) {
				ret.add(clazz.cast(component));
			}
			if (component instanceof Container) {
				ret.addAll(getDescendantsOfType(clazz, (Container) component));
			}
		}
		return ret;
	}
}
