/*
 * Reacts to every change event by taking the current context from the Controleur singleton and
 * asking its content to recompute its pages; the event itself is not read.
 */
package f_utils;

import a_main.Controleur;

import lantavel.contextes_utils.Contexte;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TableChangeListener implements ChangeListener {

    final static Logger logger = LogManager.getLogger(TableChangeListener.class.getName()); 

    @Override
    public void stateChanged(ChangeEvent e){
        Contexte contexte = Controleur.getInstance().getCrtCtxt();

        contexte.getContenu().recalcPages();
    }

}
