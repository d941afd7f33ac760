/*
 * Defers a check to the event thread: the background step only sleeps one millisecond, and done
 * acts only when Traitement.ok is true. If the next-screen field, the confirm line's branch field
 * or the current action holds text, done starts a STD Debranche through a600_debranche. Otherwise
 * it turns both fields black and starts a standard treatment with the current time as its working
 * start.
 */
package brivelio;

import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Traitement;
import a_main.Vue;

import f_utils.TypDebranch;

import java.awt.Color;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class W_3_Flt_AltGr extends SwingWorker<Void, Void> {

    static final Logger logger
            = LogManager.getLogger(W_3_Flt_AltGr.class.getName());

    public W_3_Flt_AltGr() {
        super();
    }

    @Override
    protected Void doInBackground() throws Exception {
        // court délai avant de tester Traitement.ok dans done()
        Thread.sleep(1);
        return null;
    }

    @Override
    protected void done() {
        try {
            get();
        } catch (Exception e) {
            logger.info(e);
        }
        // With Traitement.ok false, done ends here without changing colors or starting any work.
        if (Traitement.ok == false) {
            return;
        }

        Vue vue = Vue.getInstance();
        Controleur controleur = Controleur.getInstance();
        // getActionInfos must return an object here, since its action field is read directly in
        // the test below.
        Controleur.ActionInfos actionInfos = controleur.getActionInfos();

        if ((Utils_04.isNotBlank(vue.ecrSuivt.i_man_getCurrentText())
                || Utils_04.isNotBlank(vue.ligneConfirme.debranche.i_man_getCurrentText()))
                || Utils_04.isNotBlank(actionInfos.action)) {
            controleur.a600_debranche(new TypDebranch(TypDebranch.En.STD, actionInfos));
        } else {
            Vue.setCouleur(vue.ecrSuivt.getEdtr(), Color.BLACK);
            Vue.setCouleur(vue.ligneConfirme.debranche.getEdtr(), Color.BLACK);
            controleur.workingStart(System.currentTimeMillis());
            controleur.P100_traitement();
        }
    }
}
