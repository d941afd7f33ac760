/*
 * List of I_Manipulator items that calls setDonneeTrue on each one passed to add(e) before storing
 * it; addAll and add(index, e) are not overridden and skip that call.
 */
package f_utils;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.I_Manipulator;

public class ListeChampsDonnees extends ArrayList<I_Manipulator> {
	static final Logger logger = LogManager.getLogger(ListeChampsDonnees.class.getName());

	@Override
	public boolean add(I_Manipulator e) {
		e.setDonneeTrue();
		return super.add(e);
	}
}
