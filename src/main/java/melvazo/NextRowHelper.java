/*
 * Groups focusable components into rows as they are added, and finds the first usable component in
 * the row after or before the focused one, wrapping around at the ends. A new row starts whenever
 * ajoute gets a row index different from the previous call, so returning to an earlier index opens
 * another row instead of extending the old one. fini rotates the flat focus list to start at a
 * chosen component, then appends four fixed components through ajoute.
 */
package melvazo;

import a_main_03.DbManager;

import torletix.MyOwnFocusTraversalPolicy;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class NextRowHelper {

	public enum Sens {
		NEXT, PREV
	};

	final List<List<Component>> rows = new ArrayList<>();
	public ArrayList<JComponent> listeFocusables = new ArrayList<>();
	public int lastRow = -1;
	List<Component> ligne;

	public void ajoute(int i, JComponent component) {
		if (i != lastRow) {
			ligne = new ArrayList<Component>();
			rows.add(ligne);
		}
		ligne.add(component);
		listeFocusables.add(component);
		lastRow = i;
	}

	Component getAvantApres(Component focusOwner, Sens sens) {
		boolean sortir = false;
		Component combo = null;
		Component gt = null;
		if (focusOwner instanceof I_Combable)
			combo = ((I_Combable) focusOwner).getCb();
		if (focusOwner instanceof I_Tablable) {
			gt = ((I_Tablable) focusOwner).getTb();
		}
		// Once the focus owner, its Cb or its GTb is met, sortir stays true. If the neighbouring
		// row has no eligible component, the search moves on to the neighbour of each later row,
		// over at most two passes. An empty row list skips the loop and returns the focus owner.
		for (int l = 0; l < 2 * rows.size(); l++) {
			int i = l % rows.size();
			for (int j = 0; j < rows.get(i).size(); j++) {
				Component comp = rows.get(i).get(j);
				if (comp == focusOwner || comp == combo || comp == gt) {
					sortir = true;
				}
				if (sortir) {
					int ss = 1;
					if (sens.equals(Sens.PREV))
						ss = -1;
					// ligne voisine, en bouclant aux extremites
					int s = (i + ss + rows.size()) % rows.size();
					for (int k = 0; k < rows.get(s).size(); k++) {
						Component ret = rows.get(s).get(k);
						if (ret.isFocusable() && ret.isVisible() & ret.isEnabled()
								&& MyOwnFocusTraversalPolicy.isEligible(ret))
							return ret;
					}
				}
			}
		}
		return focusOwner;
	}

	public void fini(JComponent firstToFocus, JComponent confirme, JComponent debranche,
			JComponent ecranSuivant, JComponent cleTsu) {
		ArrayList<JComponent> ret = new ArrayList<>();
		if (!listeFocusables.isEmpty()) {
			// Rotation example: 4 components with firstToFocus at index 2 give the order 2, 3, 0,
			// 1.
			int indexToFocus = 0;
			if (firstToFocus != null)
				indexToFocus = listeFocusables.indexOf(firstToFocus);
			for (int i = 0; i < listeFocusables.size(); i++) {
				ret.add(listeFocusables.get((i + indexToFocus) % listeFocusables.size()));
			}
		}
		listeFocusables = ret;
		ajoute(DbManager.nbLignes21 - 1, confirme);
		ajoute(DbManager.nbLignes21 - 1, debranche);
		ajoute(0, ecranSuivant);
		ajoute(0, cleTsu);
	}
}
