/*
 * Reads database rows for a panel context off the event thread, then rebuilds the Swing screen
 * from the result. The constructor takes the context stack from Controleur: the top entry is the
 * current context and, for an ESC treatment, the entry below it is the context being returned to.
 * doInBackground calls P400_lireDb on that previous context (only when the constructor set
 * backToTranReinterroger) or on the current context, each time with a fresh Ret. done then either
 * unstacks the current transaction and reactivates the previous one, or reloads and positions the
 * current panel, applies its state and transmits it.
 */
package brivelio;

import a04_main.SuperLinked;

import a_main.Controleur;
import a_main.Traitement;
import a_main.Vue;

import lantavel.contextes_utils.Contexte;

import b_table_02.GTb;
import b_table_02.c_vue.GTbContainer;

import java.awt.Cursor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.I_Manipulator;

public class W_41_Lire_Db extends SwingWorker<W_41_Lire_Db.Ret, Void> {
    static final Logger logger = LogManager.getLogger(W_41_Lire_Db.class.getName());

    final Traitement.TypTrt typTrt;
    final SuperLinked<String, Contexte> l;
    final Contexte currentContexte;

    /**
     * Context just below the current one on the stack, assigned only for ESC; doInBackground and
     * done read it only on the ESC path, so it is never read unassigned there.
     */
    Contexte adc;
    /**
     * Set when the previous context fails its quick key check; done then transmits that previous
     * panel after unstacking.
     */
    boolean erreur = false;
    /**
     * True only for ESC back to a non-upload transaction, leaving anything other than MSGS or
     * HELP, whose quick key check passes; it makes the background re-read that context's rows.
     */
    boolean backToTranReinterroger = false;

    public W_41_Lire_Db(Traitement.TypTrt pTypTrt) {
        l = Controleur.getInstance().getPileContextes();
        currentContexte = l.getDernierValue();

        typTrt = pTypTrt;
        if (typTrt == Traitement.TypTrt.ESC) {
            adc = l.getAvantDernierValue();
            if (!adc.TYP_TRN_MISE_A_JOUR_UPLOAD()) {
                // Leaving MSGS or HELP keeps both flags false, so the underlying context is
                // neither re-read nor flagged in error.
                switch (currentContexte.trn.getCdTran()) {
                    case "MSGS":
                    case "HELP":
                        break;
                    default:
                        // A new AtomicBoolean set to true replaces the previous context's key flag
                        // before P120quickCleIsOK runs, and the wait cursor is shown only when
                        // that check passes.
                        adc.keyOK = new AtomicBoolean(true);
                        if (adc.P120quickCleIsOK()) {
                            Vue.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            backToTranReinterroger = true;
                        } else {
                            erreur = true;
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected Ret doInBackground() {
        // Set on the current context before any read; the flag of whichever context is reloaded is
        // cleared in done right after P401_lireDbToPnl fills its panel.
        currentContexte.nbLigneTotalAttend = true;

        if (typTrt == Traitement.TypTrt.ESC) {
            if (backToTranReinterroger) {
                adc.keyPrev = null;
                Ret ret = adc.P400_lireDb(typTrt, new Ret());
                return ret;
            }
            // ESC with no re-read returns a default Ret; done ignores ret on the ESC path.
            return new Ret();
        } else {
            Ret ret = currentContexte.P400_lireDb(typTrt, new Ret());
            return ret;
        }
    }

    @Override
    public void done() {
        Ret ret = null;
        try {
            // get rethrows any failure from doInBackground; ret then stays null, so the reloadPage
            // checks further down are skipped.
            ret = get();
        } catch (Exception e) {
            logger.info(e);

            if (typTrt == Traitement.TypTrt.ESC) {
                adc.messageC("ET023", e.getMessage());
            } else {
                // Clearing keyOK sends the non-ESC path into the early return below, which only
                // hides the glass pane and transmits the panel with the ET023 message.
                currentContexte.keyOK.compareAndSet(true, false);
                currentContexte.messageC("ET023", e.getMessage());
            }
        }

        if (typTrt == Traitement.TypTrt.ESC) {
            logger.info("80");
            if (backToTranReinterroger) {
                adc.P401_lireDbToPnl();
                adc.nbLigneTotalAttend = false;
                adc.P599_tableFlt();
                adc.getContenu().recalcPages();
            }
            logger.info("89");
            // The ESC path unstacks even after a failed read: the current transaction is removed
            // by its code before the view reactivates with the depile event and drops the other
            // contexts.
            l.remove(currentContexte.trn.getCdTran());
            Vue vue = Vue.getInstance();
            logger.info("92");
            vue.activeContexte(Vue.Event.depile);
            logger.info("94");
            vue.removeSaufContexte();
            logger.info("96");
            if (erreur) {
                adc.A100_transmitPanel();
            }
        } else {

            // A rejected key, whether from the read failing or set by P400_lireDb, skips reload
            // and focus handling entirely.
            if (!currentContexte.keyOK.get()) {
                Vue.getInstance().getGlassPane().setVisible(false);
                currentContexte.A100_transmitPanel();
                Vue.getInstance().validate();

                return;
            }

            // table stays null when the panel has no table container; every later table step
            // checks this.
            GTb table = null;
            GTbContainer cont = currentContexte.getContenu().tbContainer;
            if (cont != null) {
                table = cont.granitostable;
            }

            // P401_lireDbToPnl reports whether the load landed on the last page; if so the table
            // scrolls to its last row and shows IT002, otherwise it scrolls to row 0.
            if (ret != null && ret.reloadPage) {
                boolean ontoLastPage = currentContexte.P401_lireDbToPnl();
                currentContexte.nbLigneTotalAttend = false;
                currentContexte.P599_tableFlt();
                if (table != null) {
                    if (ontoLastPage) {
                        table.setRowOnTop(table.getIndexOfLastRow());
                        currentContexte.messageC("IT002");
                    } else {
                        table.setRowOnTop(0);
                    }

                }
                currentContexte.getContenu().recalcPages();
            }

            // Upload, Excel and copy transactions always aim focus at the table; an interrogation
            // does so only when its first key field is the view's ecrSuivt.
            boolean onTable = false;
            if (currentContexte.TYP_TRN_MISE_A_JOUR_UPLOAD() || currentContexte.TYP_TRN_EXCEL_OU_RECOPIER()) {
                onTable = true;
            } else if (currentContexte.TYP_TRN_INTERROGER()) {
                if (currentContexte.getFirstChampCle() == Vue.getInstance().ecrSuivt)
                    onTable = true;
            }
            boolean deja = false;
            if (onTable) {
                if (table != null) {

                    // Focus goes straight into the table only if it has rows, the context has no
                    // data field and the first model row is a creation row, using the first view
                    // column of the row at top, or row 0 after a reload; otherwise cont.surFlt
                    // handles it.
                    if (table.getRowCount() > 0 && currentContexte.getFirstChampDonnee() == null) {
                        int indexAction = table.convertColumnIndexToView(0);
                        if (table.getModelGranitos().getRow(0).creation()) {
                            int rowTop = table.getRowAtTop().rowTop;
                            if (ret != null) {
                                if (ret.reloadPage) {
                                    rowTop = 0;
                                }
                            }
                            table.requestFocusInWindow();
                            table.bouge(rowTop, indexAction, GTb.Direction.AVANT, GTb.MemeSiProtected.NON);
                            deja = true;
                        }
                    }
                    if (!deja) {
                        cont.surFlt();
                        deja = true;
                    }
                }

            }

            // F3 and F15 never ask appliqueEtat_2 to place the cursor for update-type
            // transactions.
            boolean f3f15 = typTrt == Traitement.TypTrt.F3 || typTrt == Traitement.TypTrt.F15;
            if (currentContexte.TYP_TRN_INTERROGER()) {
                currentContexte.appliqueEtat_2(Contexte.EtatPnl.E1_INIT, !deja);
            } else if (currentContexte.TYP_TRN_SUPPRESSION()) {
                currentContexte.appliqueEtat(Contexte.EtatPnl.E2_KEY_OK);
            } else if (currentContexte.TYP_TRN_MISE_A_JOUR_UPLOAD() || currentContexte.TYP_TRN_EXCEL_OU_RECOPIER()) {
                I_Manipulator iman = currentContexte.getFirstChampDonnee();
                // Examples: F3 with a table gives false; any key with no table and no data field
                // gives true; with no table but a data field, that field prepares focus itself
                // below.
                boolean etCurseur = !f3f15 && !(table == null) && !deja;
                if (table == null && iman == null) etCurseur = true;
                currentContexte.appliqueEtat_2(Contexte.EtatPnl.E2_KEY_OK, etCurseur);
                if (table == null && iman != null)
                    iman.i_man_focusPrepare();
            }

            Vue vue = Vue.getInstance();
            vue.getGlassPane().setVisible(false);
            currentContexte.A100_transmitPanel();
            vue.validate();
        }
    }

    /**
     * Result passed from doInBackground to done; each new Ret starts with reloadPage true, and
     * done reloads and repositions the panel only while it stays true.
     */
    public static class Ret {
        public boolean reloadPage;

        public Ret() {
            this.reloadPage = true;
        }
    }
}
