package telmevel;

import a_main.Controleur;

import javax.swing.SwingWorker;

/**
 * The Class PaginablePaneRedimensioner.
 */
public class PaginablePaneRedimensioner extends Retarder {

	/** The paginable pane. */
	final PaginablePane paginablePane;
	
	/** The largeur conteneur. */
	final int largeur;
	
	/** The hauteur conteneur. */
	final int hauteur;

	/**
	 * Instantiates a new paginable pane redimensioner.
	 *
	 * @param gpp              the gpp
	 * @param largeurConteneur the largeur conteneur
	 * @param hauteurConteneur the hauteur conteneur
	 */
	public PaginablePaneRedimensioner(PaginablePane gpp, int largeurConteneur, int hauteurConteneur) {
		super();
		paginablePane = gpp;
		this.largeur = largeurConteneur;
		this.hauteur = hauteurConteneur;
	}

	@Override
	protected void done() {
		try {
			get();
		} catch (Exception e) {
			logger.info(e);
		}
		// lastCreatedTime is shared by every Retarder. If any newer one exists, including a
		// VueRedimensioner, this resize is dropped. Workers created in the same millisecond both
		// proceed.
		if (myStartTime < lastCreatedTime) {
			return;
		}

		new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() throws Exception {

				// Pagination runs in a second worker. Its done always calls workingStop, which
				// pairs with workingStart in redimTexte.
				paginablePane.parsePages(PaginablePane.Pfk.F5, largeur, hauteur);
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (Exception e) {
					logger.info(e);
				}
				Controleur.getInstance().workingStop();
			}
		}.execute();
	}
}
