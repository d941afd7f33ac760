/*
 * Moves the current context one page forward or back on a background thread: F3 calls P402_Next
 * and any other treatment calls P402_Prev, each filling a fresh Ret. done shows an exception as
 * ET023, and a Ret with isOk false as its message. Otherwise, if P401_nextToPnl allows it, done
 * resets the context to E1_INIT and runs the same treatment again.
 */
package brivelio;

import a_main.Controleur;
import a_main.Traitement;
import a_main.Vue;

import lantavel.contextes_utils.Contexte;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class W_2_NextPrev extends SwingWorker<W_2_NextPrev.Ret, Void> {

    static final Logger logger = LogManager.getLogger(W_2_NextPrev.class.getName());

    final Traitement.TypTrt traitement;

    public W_2_NextPrev(Traitement.TypTrt pTrt) {
        super();
        this.traitement = pTrt;
    }

    @Override
    protected W_2_NextPrev.Ret doInBackground() {
        if (this.traitement == Traitement.TypTrt.F3) {
            return Controleur.getInstance().getCrtCtxt().P402_Next(new W_2_NextPrev.Ret());
        } else {
            return Controleur.getInstance().getCrtCtxt().P402_Prev(new W_2_NextPrev.Ret());
        }
    }

    @Override
    protected void done() {

        Controleur controleur = Controleur.getInstance();

        W_2_NextPrev.Ret ret = null;
        boolean exception = false;
        try {
            ret = get();
        } catch (Exception e) {
            logger.info(e);
            controleur.getCrtCtxt().messageC("ET023", e.getMessage());
            exception = true;
        }
        if (exception) {
            controleur.getCrtCtxt().A100_transmitPanel();
            return;
        }

        // An exception from get() returns above, so ret is non-null here; a failed step replaces
        // any earlier messages with the one built from ret.
        if (ret.isOk == false) {
            controleur.getCrtCtxt().messagesClean();
            controleur.getCrtCtxt().messageC(ret);
            controleur.getCrtCtxt().A100_transmitPanel();
        } else if (controleur.getCrtCtxt().P401_nextToPnl()) {
            // l etat repasse à INIT avant de relancer le traitement
            controleur.getCrtCtxt().etat = Contexte.EtatPnl.E1_INIT;
            Vue.getInstance().ecrSuivt.getParent().requestFocus();
            controleur.stopEdcont();
            controleur.P100_traitement(traitement);
        }
    }

    /**
     * Result of one paging step, starting as a success with an empty message code and parameter
     * for P402_Next or P402_Prev to fill.
     */
    public class Ret {

        public String msgCde = "";
        public String msgParm = "";
        public boolean isOk = true;
    }

}
