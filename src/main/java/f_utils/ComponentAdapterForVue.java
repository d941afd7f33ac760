/*
 * Resize listener for the main view. The first call runs the first-size layout of the whole view.
 * Each later call captures the focused component and, when it is a table holder with a table, that
 * table's selected point. It then records the work start time on the controller and hands the
 * three values to a background resize job.
 */
package f_utils;

import a_main.Controleur;
import a_main.Vue;

import lantavel.contextes_utils.Contenu;

import b_table_02.GTb;

import telmevel.VueRedimensioner;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.ComposantsModel;
import melvazo.I_Tablable;

final public class ComponentAdapterForVue extends ComponentAdapter {
	private static final Logger logger = LogManager.getLogger(ComponentAdapterForVue.class.getName());
	final Vue vue;
	boolean firstResized;

	public ComponentAdapterForVue() {
		vue = Vue.getInstance();
		firstResized = true;
		// Running the first-size branch here clears firstResized, so every real resize event takes
		// the later path.
		componentResized(null);
	}

	@Override
	public void componentResized(ComponentEvent e) {
		if (firstResized) {
			vue.a100_sizeAll(Contenu.PremierSize.OUI);
			firstResized = false;
			return;
		}
		Component com = ComposantsModel.actualFocused();
		GTb gtn = null;
		Point p = null;
		if (com instanceof I_Tablable) {
			gtn = ((I_Tablable) com).getTb();
			if (gtn != null) {
				p = gtn.getSelectedPointInTable();
			}
		}

		Controleur.getInstance().workingStart(System.currentTimeMillis());
		new VueRedimensioner(com, gtn, p).execute();
	}
}
