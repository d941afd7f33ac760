/*
 * Mouse listener that makes a label act as a link. Hovering sets a hand cursor. A click opens the
 * URL in the desktop browser on a SwingWorker and waits three seconds. Then, on the event thread,
 * it brings the main view forward and moves focus to the first usable of two components, or to the
 * confirm field. Both handlers return at once when browsing is not supported.
 */
package f_utils;

import a04_main.Utils_04;

import a_main.Vue;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MouseadapterForHyperlinks extends MouseAdapter {
	private static final Logger logger = LogManager.getLogger(MouseadapterForHyperlinks.class.getName());
	final JLabel label;
	final String url;
	final Component componant1;
	/**
	 * Optional second focus target, left null by the three-argument constructor.
	 */
	Component component2;

	public MouseadapterForHyperlinks(JLabel pLabel, String pUrl, Component pComponant1, Component pComponant2) {
		this(pLabel, pUrl, pComponant1);
		component2 = pComponant2;
	}

	public MouseadapterForHyperlinks(JLabel pLabel, String pUrl, Component pComponant1) {
		label = pLabel;
		url = pUrl;
		componant1 = pComponant1;
	}

	@Override
	public void mouseClicked(MouseEvent me)  {

		if (Utils_04.isNotBrowsingSupported())
			return;
		new SwingWorker<Object, Object>() {

			@Override
			protected Object doInBackground() throws Exception {
				// A malformed URL or a browse failure is only logged; the wait and the focus
				// restore still run.
				try {
					URI uri = new URI(url);
					Desktop.getDesktop().browse(uri);
				} catch (Exception ex) {
					logger.info("exception 958" + ex.getMessage());
				}
				// This pause delays done() by three seconds after the browse call.
				Thread.sleep(3000L);
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
					Vue.getInstance().toFirstPlan();

					// A target qualifies only if it is non-null, focusable and enabled, and
					// componant1 is tried before component2.
					if (componant1 != null && componant1.isFocusable() && componant1.isEnabled()) {
						componant1.requestFocusInWindow();
					} else if (component2 != null && component2.isFocusable() && component2.isEnabled()) {
						component2.requestFocusInWindow();
					} else {// deplacer le focus sur la zone Confirme
						Vue vue = Vue.getInstance();
						// The confirm field gets focus, with its caret at the start, only when
						// both it and confirmeL are visible.
						if (vue.getConfirme().isVisible()) {
							if (vue.ligneConfirme.confirmeL.isVisible()) {
								vue.getConfirme().setCaretPosition(0);
								vue.getConfirme().requestFocusInWindow();
							}
						}
					}
				} catch (Exception ex) {
					logger.info(ex);
				}
			}
		}.execute();
	}

	@Override
	public void mouseEntered(MouseEvent me) {
		if (Utils_04.isNotBrowsingSupported())
			return;
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
