/*
 * Runs the current context's update treatment off the event thread and then resets the screen on
 * the event thread. doInBackground resets specificMsgOK and stores the result of
 * P300_traitementIsOK in trtOk. On success done clears the messages, data and key labels, resets
 * the Excel or copy section, returns to screen 1 or stops the working state, sets E1_INIT and
 * shows a success message. On failure it clears the confirmation field, returns to E2_KEY_OK and
 * repaginates when the view shows another page.
 */
package brivelio;

import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Vue;

import lantavel.contextes_utils.Contexte;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class W_42_Maj extends SwingWorker<Void, Void> {
    static final Logger logger = LogManager.getLogger(W_42_Maj.class.getName());
    final Vue vue;
    /**
     * Written in doInBackground and read in done; if P300_traitementIsOK throws, it keeps its
     * default false and done takes the failure branch.
     */
    boolean trtOk;

    public W_42_Maj() {
        this.vue = Vue.getInstance();
    }

    @Override
    protected Void doInBackground() {
        Controleur.getInstance().getCrtCtxt().specificMsgOK.init();
        trtOk = Controleur.getInstance().getCrtCtxt().P300_traitementIsOK();
        return null;
    }

    @Override
    public void done() {
        // get is called only so that a background exception is logged; the result itself is
        // unused.
        try {
            get();
        } catch (Exception e) {
            logger.info(e);
        }

        vue.getGlassPane().setVisible(false);
        Contexte contexte = Controleur.getInstance().getCrtCtxt();
        if (trtOk) {
            boolean wasExcel = false;
            contexte.messagesClean();
            contexte.keyPrev = null;
            contexte.A010effaceDonnees(false);
            contexte.A010effaceLibCle();
            // wasExcel is read from the mail field before raz is called on the Excel or copy
            // section, so the message choice below still sees the mail choice.
            if (contexte.TYP_TRN_EXCEL_OU_RECOPIER()) {
                if (contexte.TYP_TRN_EXCEL()) {
                    if (Utils_04.isOFr(contexte.getContenu().lExcelOuRecop.excel_mailOn.i_man_getCurrentText())) {
                        wasExcel = true;
                    }
                }
                contexte.getContenu().lExcelOuRecop.raz();
            }

            // From screen 2 or later the panel goes back to screen 1 with keys unprotected; from
            // screen 1 only the working state is stopped.
            if (contexte.ecran > 1) {
                contexte.setEcran(1);
                contexte.protegeCle(false);
                vue.activeContexte(Vue.Event.pagine);
            } else
                Controleur.getInstance().workingStop();

            contexte.appliqueEtat(Contexte.EtatPnl.E1_INIT);
            // A message code already put in specificMsgOK by the treatment wins; otherwise it is
            // chosen by type, for example an Excel export with mail gives IT008 and one without
            // gives IT020.
            if (contexte.specificMsgOK.msgCde == null) {
                if (contexte.TYP_TRN_SUPPRESSION())
                    contexte.specificMsgOK.msgCde = "IT006";
                else if (contexte.TYP_MAJ_CREATION())
                    contexte.specificMsgOK.msgCde = "IT007";
                else if (contexte.TYP_TRN_EXCEL()) {
                    if (wasExcel) {
                        contexte.specificMsgOK.msgCde = "IT008";
                    } else {
                        contexte.specificMsgOK.msgCde = "IT020";
                    }
                } else if (contexte.TYP_TRN_RECOPIER())
                    contexte.specificMsgOK.msgCde = "IT009";
                else contexte.specificMsgOK.msgCde = "IT005";
            }
            contexte.messageC(contexte.specificMsgOK.msgCde, contexte.specificMsgOK.msParm, "",true,
                contexte.specificMsgOK.n1srch,
                contexte.specificMsgOK.n1replace,
                contexte.specificMsgOK.n2srch,
                contexte.specificMsgOK.n2replace,
                contexte.specificMsgOK.n3srch,
                contexte.specificMsgOK.n3replace);
        } else {
            vue.getConfirme().i_man_setTextOuCode("");
            contexte.appliqueEtat(Contexte.EtatPnl.E2_KEY_OK);
            // Repaginates only when the page shown differs from the context's screen, so the user
            // lands on the panel being corrected.
            if (vue.getActualPage() != contexte.ecran)
                vue.activeContexte(Vue.Event.pagine);
        }

        contexte.A100_transmitPanel();
        vue.repaint();
    }
}
