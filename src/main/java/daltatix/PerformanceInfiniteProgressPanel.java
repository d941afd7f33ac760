package daltatix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Glass pane affiché pendant un traitement : quand il est visible, il voile la fenêtre d'un blanc
 * translucide (qui apparaît progressivement), fait tourner une roue de barres au centre et
 * absorbe les événements souris. setVisible démarre et arrête l'animation (javax.swing.Timer),
 * dont les étapes suivent {@link InfiniteProgressAdapter}.
 */
public class PerformanceInfiniteProgressPanel extends JComponent implements InfiniteProgressAdapter {

	private static final long serialVersionUID = 1L;

	private static final int NB_BARRES = 12;
	private static final int DELAI_MS = 80;
	/** nombre de pas du timer pendant lesquels le voile s'opacifie */
	private static final int PAS_RAMP_UP = 6;
	private static final int ALPHA_VOILE = 110;
	private static final Color COULEUR_BARRE = new Color(60, 60, 60);

	private final Timer timer;
	private int pas;
	private boolean rampUp;
	private double fraction;

	public PerformanceInfiniteProgressPanel() {
		setOpaque(false);
		// Des listeners vides suffisent : les clics et mouvements ne vont plus aux composants
		// situés dessous.
		MouseAdapter absorbe = new MouseAdapter() {
		};
		addMouseListener(absorbe);
		addMouseMotionListener(absorbe);
		addMouseWheelListener(absorbe);
		timer = new Timer(DELAI_MS, e -> avance());
		super.setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		boolean avant = isVisible();
		super.setVisible(visible);
		if (visible && !avant) {
			animationStarting();
		} else if (!visible && avant) {
			animationStopping();
		}
	}

	@Override
	public void removeNotify() {
		timer.stop();
		super.removeNotify();
	}

	private void avance() {
		pas++;
		if (rampUp && pas >= PAS_RAMP_UP) {
			rampUpEnded();
		}
		paintSubComponents((pas % NB_BARRES) / (double) NB_BARRES);
	}

	@Override
	public void animationStarting() {
		pas = 0;
		fraction = 0;
		rampUp = true;
		timer.start();
	}

	@Override
	public void animationStopping() {
		timer.stop();
	}

	/** Fin de l'apparition progressive : le voile garde désormais son opacité finale. */
	@Override
	public void rampUpEnded() {
		rampUp = false;
	}

	/** Fixe la position de la roue (fraction d'un tour) et la fait redessiner. */
	@Override
	public void paintSubComponents(double progressFraction) {
		fraction = progressFraction;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int alphaVoile = rampUp ? ALPHA_VOILE * pas / PAS_RAMP_UP : ALPHA_VOILE;
			g2.setColor(new Color(255, 255, 255, alphaVoile));
			g2.fillRect(0, 0, w, h);

			int rayon = Math.max(12, Math.min(40, Math.min(w, h) / 12));
			g2.translate(w / 2, h / 2);
			g2.setStroke(new BasicStroke(Math.max(2f, rayon / 5f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			int tete = (int) Math.round(fraction * NB_BARRES) % NB_BARRES;
			for (int i = 0; i < NB_BARRES; i++) {
				// La barre de tête est la plus foncée, les suivantes pâlissent.
				int retard = (tete - i + NB_BARRES) % NB_BARRES;
				int alpha = 255 - retard * (200 / NB_BARRES);
				if (rampUp) {
					alpha = alpha * pas / PAS_RAMP_UP;
				}
				g2.setColor(new Color(COULEUR_BARRE.getRed(), COULEUR_BARRE.getGreen(), COULEUR_BARRE.getBlue(), alpha));
				double angle = 2 * Math.PI * i / NB_BARRES;
				double cos = Math.cos(angle);
				double sin = Math.sin(angle);
				g2.drawLine((int) Math.round(cos * rayon / 2), (int) Math.round(sin * rayon / 2),
						(int) Math.round(cos * rayon), (int) Math.round(sin * rayon));
			}
		} finally {
			g2.dispose();
		}
	}
}
