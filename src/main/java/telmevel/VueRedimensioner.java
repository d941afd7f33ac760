/*
 * Waits 300 ms off the event thread, then on the event thread stops table editing in the current
 * content, redoes the sizing of the whole view, and puts focus back on the remembered component or
 * table cell.
 */
package telmevel;

import a_main.Controleur;
import a_main.Vue;

import lantavel.contextes_utils.Contenu;

import b_table_02.GTb;
import b_table_02.c_vue.GTbContainer;

import java.awt.Component;
import java.awt.Point;

/**
 * The Class VueRedimensioner.
 */
public class VueRedimensioner extends Retarder {

	final Component com;
	final GTb gtn;
	final Point p;

	/**
	 * Instantiates a new vue redimensioner.
	 *
	 * @param pCom the com
	 * @param pGtn the gtn
	 * @param pP   the p
	 */
	public VueRedimensioner(Component pCom, GTb pGtn, Point pP) {
		super(300L);
		com = pCom;
		gtn = pGtn;
		p = pP;
	}

	@Override
	protected void done() {
		try {
			get();
		} catch (Exception e) {
			logger.info(e);
		}

		// lastCreatedTime is static in Retarder and overwritten by every new worker of any
		// subclass, so only the most recent one goes on; e.g. workers made at t and t+100 ms: the
		// first sees an older start time and returns.
		if (myStartTime < lastCreatedTime) {
			return;
		}

		Contenu cont = Controleur.getInstance().getCurrentContenu();
		GTbContainer tainer = cont.tbContainer;
		if (tainer != null) {
			tainer.stopTablesEditing();
		}

		Vue.getInstance().a100_sizeAll(Contenu.PremierSize.NON);

		// The working state is stopped here only when the content has no paginable pane.
		if (cont.granitosPaginablePane == null) {
			Controleur.getInstance().workingStop();
		}

		Vue.getInstance().conteneur.requestFocusInWindow();

		if (com != null) {
			// With both a point and a table, the cell at row p.y, column p.x is selected instead
			// of focusing com.
			if (p != null && gtn != null) {
				gtn.changeSelection(p.y, p.x, false, false);
			} else {
				com.requestFocusInWindow();
			}
		}
	}
}
