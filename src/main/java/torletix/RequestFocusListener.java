package torletix;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Un champ pas encore affiché ne peut pas prendre le focus : ce listener le demande dès que le
 * composant est ajouté à une hiérarchie visible.
 */
public class RequestFocusListener implements AncestorListener {

	private final boolean removeListener;

	/**
	 * @param removeListener vrai : le listener se retire après la première demande, le focus n'est
	 *            donc demandé qu'une fois
	 */
	public RequestFocusListener(boolean removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public void ancestorAdded(AncestorEvent e) {
		JComponent component = e.getComponent();
		component.requestFocusInWindow();
		if (removeListener) {
			component.removeAncestorListener(this);
		}
	}

	@Override
	public void ancestorMoved(AncestorEvent e) {
	}

	@Override
	public void ancestorRemoved(AncestorEvent e) {
	}
}
