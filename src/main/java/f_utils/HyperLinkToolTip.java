package f_utils;

import a04_main.Utils_04;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Insets;
import java.net.URI;

import javax.swing.JEditorPane;
import javax.swing.JToolTip;
import javax.swing.SwingWorker;
import javax.swing.event.HyperlinkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tooltip dont le texte HTML est montré dans un JEditorPane, pour que ses liens soient cliquables :
 * un clic ouvre le lien dans le navigateur (Desktop.browse) quand la plateforme le permet.
 */
public class HyperLinkToolTip extends JToolTip {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(HyperLinkToolTip.class.getName());

	private final JEditorPane editorPane;

	public HyperLinkToolTip() {
		setLayout(new BorderLayout());
		editorPane = new JEditorPane();
		editorPane.setContentType("text/html");
		editorPane.setEditable(false);
		editorPane.setFocusable(false);
		// Police et couleurs du tooltip quand le HTML n'en donne pas.
		editorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		editorPane.setFont(getFont());
		editorPane.setBackground(getBackground());
		editorPane.setForeground(getForeground());
		editorPane.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				browse(e.getURL() != null ? e.getURL().toString() : e.getDescription());
			}
		});
		add(editorPane, BorderLayout.CENTER);
	}

	private static void browse(final String url) {
		if (url == null || Utils_04.isNotBrowsingSupported())
			return;
		new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() {
				try {
					Desktop.getDesktop().browse(new URI(url.trim()));
				} catch (Exception ex) {
					logger.info(url + " " + ex);
				}
				return null;
			}
		}.execute();
	}

	@Override
	public void setTipText(String tipText) {
		super.setTipText(tipText);
		editorPane.setText(tipText == null ? "" : tipText);
		editorPane.setCaretPosition(0);
	}

	/** Taille du texte HTML dans le JEditorPane, plus la bordure du tooltip. */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = editorPane.getPreferredSize();
		Insets insets = getInsets();
		return new Dimension(d.width + insets.left + insets.right, d.height + insets.top + insets.bottom);
	}
}
