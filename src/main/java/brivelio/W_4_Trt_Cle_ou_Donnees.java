/*
 * Checks the current context's key or data fields in several parallel workers and, once the last
 * one ends, shows errors or starts the next step. Each worker's doInBackground runs the check for
 * its id, P130cleIsOK_w for the key or P222_donnees_ecran_IsOK_w for the data, and returns null
 * for id 0. In done every worker increments the shared joiner counter, and only the one that
 * reaches the expected total goes on. That worker reads the combined keyOK or donneesOK flags and
 * then launches W_41_Lire_Db after a good key, or W_42_Maj after confirmed data, or resets the
 * panel.
 */
package brivelio;

import a_main.Controleur;
import a_main.Modele;
import a_main.Traitement;
import a_main.Vue;

import lantavel.contextes_utils.Contexte;

import f_utils.DebranchInfos;
import f_utils.TypDebranch;

import java.awt.Cursor;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class W_4_Trt_Cle_ou_Donnees extends SwingWorker<Object, Void> {
    static final Logger logger = LogManager.getLogger(W_4_Trt_Cle_ou_Donnees.class.getName());

    final int id; // analysé dans doInBackGround
    final Traitement.TypTrt typTrt;
    final Controleur.Controle typeCtrl; // contrôle de la clé ou des données

    public W_4_Trt_Cle_ou_Donnees(int pid, Traitement.TypTrt typTr, Controleur.Controle typCtrl) {
        this.id = pid;
        this.typTrt = typTr;
        this.typeCtrl = typCtrl;
    }

    public boolean checkKey() {
        return typeCtrl == Controleur.Controle.CLE;
    }

    public boolean checkDonnees() {
        return typeCtrl == Controleur.Controle.DONNEES;
    }

    @Override
    protected Object doInBackground() {
        final Contexte currentContexte = Controleur.getInstance().getCrtCtxt();
        if (checkKey()) {
            // Id 0 makes no check, so it leaves keyOK untouched.
            if (id == 0) return null;
            return currentContexte.P130cleIsOK_w(id);

        }

        if (checkDonnees()) {
            // Excel and copy transactions return before any data check, whatever the id.
            if (currentContexte.TYP_TRN_EXCEL_OU_RECOPIER()) {
                //pas de controle fait avant lancement
                return null;
            } else {
                if (id == 0) return null;
                return currentContexte.P222_donnees_ecran_IsOK_w(id);
            }
        }
        // Reached only when typeCtrl is neither CLE nor DONNEES; get in done logs the exception
        // and the worker is still counted.
        logger.info("id non prévu" + id);
        throw new UnsupportedOperationException("id non prévu" + id);
    }

    @Override
    public void done() {
        try {
            get();
        } catch (Exception e) {
            logger.info(e);

        }
        // The shared counter counts finished workers; with nbKeyW key workers only the one whose
        // increment returns nbKeyW + 1 goes on, and likewise nbDW + 1 for data workers.
        int value = Controleur.getInstance().joiner.incrementAndGet();
        final Contexte currentContexte = Controleur.getInstance().getCrtCtxt();

        // on attend la fin de tous les workers lancés
        if (checkKey() && value != currentContexte.nbKeyW + 1) {
            return;
        } else if (checkDonnees() && value != currentContexte.nbDW + 1) {
            return;
        }
        final Contexte contexte = Controleur.getInstance().getCrtCtxt();

        final Vue vue = Vue.getInstance();
        boolean affErreur = false;
        // Key checks need keyOK and P135cleIsOK_done; Excel or copy data has no check and goes
        // straight to confirmation; other data needs donneesOK and P225_donnees_ecran_IsOK_done.
        if (checkKey()) {
            if (!currentContexte.keyOK.get()) {
                affErreur = true;
            } else if (!currentContexte.P135cleIsOK_done()) {
                affErreur = true;
            }
            if (!affErreur)
                if (currentContexte.trn.getCdTran().equals("SPWD")) {
                    vue.avantClick = null;
                    Controleur ct = Controleur.getInstance();
                    ct.a600_debranche(new TypDebranch(TypDebranch.En.STD, new DebranchInfos(ct.systemInfos.utilisateur.getFirstTran(), null,null)));
                    return;
                }
        } else if (currentContexte.TYP_TRN_EXCEL_OU_RECOPIER()) {
        } else {
            // ATTENTION champs non contrôlés si id=0
            if (currentContexte.donneesOK.get()) {
                if (currentContexte.P225_donnees_ecran_IsOK_done()) {
                    String messageCacheConfirmCde = contexte.P221_cache_confirm_msgCde();
                    boolean rowsCaches = contexte.P221_rowsMajCaches();
                    // Hidden rows to update take precedence and show ET046; otherwise the hidden
                    // confirmation message is shown, and the panel stops at E2_KEY_OK without
                    // updating.
                    if (rowsCaches || messageCacheConfirmCde != null) {
                        if (rowsCaches)
                            contexte.appliqueEtat_1(Contexte.EtatPnl.E2_KEY_OK, "ET046");
                        else
                            contexte.appliqueEtat_1(Contexte.EtatPnl.E2_KEY_OK, messageCacheConfirmCde);
                        contexte.A100_transmitPanel();
                        Vue.getInstance().repaint();
                        return;
                    }
                } else {
                    affErreur = true;
                }
            } else {
                affErreur = true;
            }


        }

        if (affErreur) {
            Vue.getInstance().getGlassPane().setVisible(false);
            vue.getConfirme().i_man_setTextOuCode("");

            // With hidden update rows the panel is put back to E2_KEY_OK before transmitting.
            if (contexte.P221_rowsMajCaches())
                contexte.appliqueEtat(Contexte.EtatPnl.E2_KEY_OK);
            contexte.A100_transmitPanel();
            Vue.getInstance().repaint();
        } else {
            if (checkKey()) {
                new W_41_Lire_Db(typTrt).execute();
            } else if (checkDonnees()) {
                // A confirmation other than yes returns to E2_KEY_OK without launching the update.
                if (!contexte.confirmationOui()) {
                    contexte.appliqueEtat(Contexte.EtatPnl.E2_KEY_OK);
                    contexte.A100_transmitPanel();
                    Vue.getInstance().repaint();
                    return;
                } else {
                    // The wait cursor and glass pane depend on the transaction's long update
                    // setting; W_42_Maj hides the glass pane again in its done.
                    if (Modele.getInstance().avecCurseurAttente_1_2(contexte.trn.getLong_trt_maj()))
                        vue.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    if (Modele.getInstance().avecGlassPane_2(contexte.trn.getLong_trt_maj()))
                        vue.getGlassPane().setVisible(true);

                    new W_42_Maj().execute();
                }
            }
        }
    }
}
