package melvazo;

import java.awt.Graphics;

/**
 * Curseur en bloc du mode remplacement (Tf), aussi posé sur GJTextArea et les champs du
 * GFileChooser. Le dessin et la zone à repeindre sont ceux d'{@link OverwriteCaret}.
 */
public class FancyCaret extends OverwriteCaret {

	private static final long serialVersionUID = 1L;

	public FancyCaret() {
		super();
	}

	/**
	 * Dessine sur une copie du Graphics : en bloc plein (Linux), OverwriteCaret.paint dessine
	 * directement sur g puis le libère, ce qui empêcherait le composant de peindre la suite
	 * (bordure, enfants) avec ce même Graphics.
	 */
	@Override
	public void paint(Graphics g) {
		Graphics copie = g.create();
		try {
			super.paint(copie);
		} finally {
			copie.dispose();
		}
	}
}
