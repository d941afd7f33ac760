/*
 * Branches from the current screen to another transaction, doing the database lookup on a Swing
 * background thread and the screen updates on the event thread. doInBackground takes the target
 * code from the first non-blank source among the next-screen field, a tsu command, a table action
 * and the confirm line's branch field. It loads a Debranche for that code, sets its tsu key and
 * checks access, recording each failure in the flag fields. done reads those flags to post a
 * message and highlight the field or row at fault, or else clears the inputs, builds the new
 * Contexte and passes it to the Controleur. The static enchainer then decides whether the new
 * context goes straight on to a CTRL treatment or work stops.
 */
package brivelio;

import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Modele;
import a_main.Traitement;
import a_main.Vue;

import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contexte;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.b_row.Row;

import entit.Tbdebranch;
import entit.Tbtransaction;
import entit.complexe.debranch.Debranche;
import entit.tgen.Tg_014;

import f_utils.DebranchInfos;
import f_utils.TypDebranch;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

public class W_1_Debranche extends SwingWorker<Void, Void> {

    static final Logger logger = LogManager.getLogger(W_1_Debranche.class.getName());
    final TypDebranch typeD;
    final Controleur controleur = Controleur.getInstance();;
    /**
     * Set only when the Debranche lookup throws; in done it forces the message block and makes
     * done return after retransmitting the panel, before any new context is used.
     */
    Exception exceptionBackground = null;
    /**
     * Editor of the field the target code was read from: the next-screen field or the confirm
     * line's branch field. It stays null for tsu and action paths, and done uses it to choose
     * which widget turns red and takes focus.
     */
    JTextField jtextfield = null;
    Debranche debranche = null;
    String sNewTrn = null;
    Controleur.ActionInfos actionInfos;
    DebranchInfos debranchInfos;
    Contexte.RetKeyFor rkf;
    /**
     * The three flags are written in doInBackground and read in done: codeTrnIncorrect when no
     * code resolves, interditBoucler when the code is already in the context stack, and
     * accesNonAutorise when the transaction is missing, not authorized, or is HELP typed in the
     * next-screen field.
     */
    private boolean codeTrnIncorrect = false;
    private boolean interditBoucler = false;
    private boolean accesNonAutorise = false;

    public W_1_Debranche(TypDebranch typD) {
        this.typeD = typD;
    }

    // indique si le nouveau contexte peut enchaîner directement sur le contrôle
    public static boolean enchainer(Tbtransaction transaction,
            Contexte nouveauContexte) {

        // 1-based rank of the one key field allowed to stay blank for this transaction; codes not
        // listed keep 0, which matches no rank because rangCle starts counting at 1.
        int rangException = 0; // pour primary key

        // si l'on vient par l'upload ou la recopie : ne pas enchaîner
        if (nouveauContexte.TYP_TRN_UPLOAD()
                || nouveauContexte.TYP_TRN_RECOPIER()
                ) {
            return false;
        }

        // HELP and MSGS never chain, whatever their keys hold.
        switch (transaction.getCdTran()) {
            case "HELP":
            case "MSGS":
                return false;
            case "ILPV":
            case "MLPV":
            case "SLPV":
            case "XLPV":
            case "ILEN":
            case "MLEN":
            case "SLEN":
            case "XLEN":
            case "ILME":
            case "MLME":
            case "SLME":
            case "XLME":
            case "MLCP":
            case "ILCP":
            case "SLCP":
            case "XLCP":
                rangException = 1;
                break;
            case "IFTD":
            case "MFTD":
            case "SFTD":
            case "ILFU":
            case "MLFU":
            case "SLFU":
            case "XLFU":
            case "ZLFU":
            case "ILSQ":
            case "MLSQ":
            case "SLSQ":
                rangException = 2;
                break;
            case "GRAF":
            case "ILMT":
            case "MLMT":
            case "MLMD":
            case "SLMT":
            case "XLMT":
                rangException = 5;
                break;
            case "IVTL":
            case "XVTL":
            case "XVT2":
                rangException = 12;
                break;
        }

        // si panneau standard
        Tg_014 active = new Tg_014(Listes.p901_lecture("014", transaction.getCdTran()));
        if (active.isActive()) {
            return false;
        }

        // si une clé est vide, ne pas enchaîner
        // pour ILMT, MLMT, MLMD, la 2ème clé peut rester vide
        // si le champ clé d'indice 2 vaut CONSO
        Vue vue = Vue.getInstance();
        // rangCle counts only real key fields, after skipping the next-screen field and the Excel
        // and recopy fields, so ranks match rangException and not list indexes.
        int rangCle = 0;
        boolean trouve = false;
        for (final I_Manipulator iManip :
                nouveauContexte.getContenu().listeChampsCles) {
            if (iManip == vue.ecrSuivt)
            {
                continue;
            }
            if (nouveauContexte.getContenu().lExcelOuRecop != null
                    && (iManip == nouveauContexte.getContenu()
                    .lExcelOuRecop.excel_titre
                    || iManip == nouveauContexte.getContenu()
                    .lExcelOuRecop.excel_mailOn
                    || iManip == nouveauContexte.getContenu()
                    .lExcelOuRecop.excel_typ
                    || iManip == nouveauContexte.getContenu()
                    .lExcelOuRecop.recop_cryptage
                    || iManip == nouveauContexte.getContenu()
                    .lExcelOuRecop.recop_site
                    || iManip == nouveauContexte.getContenu()
                    .lExcelOuRecop.recop_envDest))
            {
                continue;
            }
            rangCle++;
            // Example for SLFU with keys A, blank, C: the blank is at rank 2, which equals
            // rangException 2, so the loop goes on and the method returns true; a blank at rank 1
            // would stop chaining.
            if (Utils_04.isBlank(iManip.i_man_getCurrentText())
                    && rangCle != rangException) {
                switch (transaction.getCdTran()) {
                    case "ILMT":
                    case "MLMT":
                    case "MLMD":
                        // For ILMT, MLMT and MLMD, a blank second key is tolerated when element 2
                        // of the raw key list, its third entry with skipped fields included, holds
                        // CONSO ignoring case and surrounding spaces.
                        if (rangCle == 2) {
                            I_Manipulator iManip2
                                    = nouveauContexte.getContenu()
                                            .listeChampsCles.get(2);
                            if (iManip2.i_man_getCurrentText().trim().equalsIgnoreCase("CONSO")) {
                                continue;
                            }
                        }
                }
                // Any other blank key stops the scan at once, and the keys after it are not
                // examined.
                trouve = true;
                break;
            }
        }
        // Returns true only when no counted key was blank outside its exception; a context with no
        // counted keys therefore chains.
        if (trouve) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected Void doInBackground() {
        logger.info(typeD.etat.name());
        // Paged requests do no background work, and with debranche left null, done cannot build or
        // chain a new context.
        if (typeD.isPagine()) {
            return null;
        }
        switch (typeD.etat) {
            case F2:
            case F2_BY_CLICK:
                // F2 uses the shared Modele.F2 as it is, with no lookup, key setting or access
                // check.
                debranche = Modele.F2;
                break;
            case STD:
            case CLIC_DEB_LINE:
            case F1:
            case F9:
            case F1_BY_CLICK:
                // HELP is the target when none of the four sources below holds a code; the sources
                // are tried in order and the first non-blank one wins.
                sNewTrn = "HELP";
                actionInfos = typeD.actionInfos;
                debranchInfos = typeD.debranchInfos;
                Vue vue = Vue.getInstance();

                // si de l'ecran suivant
                boolean fromBas = false;
                boolean fromTsu = false;
                if (Utils_04.isNotBlank(vue.ecrSuivt.i_man_getCurrentText())) {  // si ecran suivant
                    logger.info("124");
                    sNewTrn = vue.ecrSuivt.i_man_getCurrentText();
                    jtextfield = vue.ecrSuivt.getEdtr();
                    // fromTsu marks a code typed in the next-screen field; it later makes HELP
                    // reached this way a refused access.
                    fromTsu = true;
                } // si de la cmd tsu
                else if (debranchInfos != null
                        && Utils_04.isNotBlank(debranchInfos.sNewTran)) {
                    logger.info("143");
                    sNewTrn = debranchInfos.sNewTran;
                } // si de l'action
                else if (actionInfos != null
                        && Utils_04.isNotBlank(actionInfos.action)) {  // si action
                    logger.info("148");
                    // The code is looked up in the action's table under the key formed by the
                    // action followed by flt; an unknown key gives null, which errToto reports as
                    // an incorrect code.
                    sNewTrn = actionInfos.table.getTr(actionInfos.action + actionInfos.flt);
                    // Only the action and confirm-line paths go through errToto, so codes from the
                    // next-screen field or a tsu command are not checked against the context stack
                    // here.
                    if (errToto(sNewTrn)) {
                        return null;
                    }
                } // depuis la zone panneau suivant
                else if (Utils_04.isNotBlank(vue.ligneConfirme.debranche.i_man_getCurrentText())) {
                    logger.info("140");
                    // listeBas maps the text of the branch field to a Tbdebranch; unknown text
                    // gives a null code.
                    Tbdebranch de = controleur.getCrtCtxt().listeBas.get(vue.ligneConfirme.debranche.i_man_getCurrentText());
                    if (de != null) {
                        sNewTrn = de.getTranDest();
                    } else {
                        sNewTrn = null;
                    }
                    // jtextfield is set before errToto so that, on failure, done can redden and
                    // focus the branch field.
                    jtextfield = vue.ligneConfirme.debranche.getEdtr();
                    if (errToto(sNewTrn)) {
                        return null;
                    }
                    fromBas = true;
                }
                
                logger.info("155 sNewTrn = " + sNewTrn);
                String sCode = null;
                if (debranchInfos != null) {
                    sCode = debranchInfos.sCleTsu;
                }
                // The lookup key joins the current transaction, the target code and the tsu key,
                // which is null when there are no debranchInfos.
                JSONObject objet = Debranche.makeKeyDebranche(controleur.getCrtCtxt().trn, sNewTrn, sCode);

                try {
                    // A failing lookup is kept as a new Exception carrying the original's toString
                    // text, which done reports with ET023 together with the target code.
                    debranche = (Debranche) Modele.getInstance().dbManager.p600_selectOne(Debranche.class, objet, Enms.Debug.NON, Enms.DeuxFois.OUI);
                } catch (Exception ex) {
                    logger.info(ex);
                    this.exceptionBackground = new Exception(ex.toString());
                    return null;
                }
                
                // The tsu key comes, in priority order, from the typed cleTsu when a next-screen
                // code was typed, then from debranchInfos, then from P600_keyFor on the action's
                // row, then from P600_keyFor with -1 when coming from the confirm line or when the
                // current context has no table container.
                if (Utils_04.isNotBlank(vue.ecrSuivt.i_man_getCurrentText()) && Utils_04.isNotBlank(vue.cleTsu.i_man_getCurrentText())) {
                    logger.info("193");
                    debranche.setCleTsu(vue.cleTsu.i_man_getCurrentText());

                } // si via une ligne
                else if (debranchInfos != null && debranchInfos.sCleTsu != null) {
                    debranche.setCleTsu(debranchInfos.sCleTsu);

                } // si action
                else if (actionInfos != null && actionInfos.action != null) { // si action
                    logger.info("201");
                    if ((this.rkf = controleur.getCrtCtxt().P600_keyFor(sNewTrn,
                            actionInfos.rowInModel)) != null) {
                        debranche.setCleTsu(rkf.retCleTsu);
                    }

                } // si via panneau suivant  => on donne debut de tableau
                else if (Utils_04.isBlank(vue.ecrSuivt.i_man_getCurrentText())
                        && (fromBas || controleur.getCrtCtxt().getContenu().tbContainer == null)) {
                    logger.info("209");
                    if ((this.rkf = controleur.getCrtCtxt().P600_keyFor(sNewTrn,
                            -1)) != null) {
                        debranche.setCleTsu(rkf.retCleTsu);
                    }

                }
                logger.info("192");

                // The three access checks run in order, and each one sets accesNonAutorise and
                // ends the background step.
                if (debranche.getTransaction() == null) {
                    logger.info("la transaction est nulle! est elle déclarée ??");
                    this.accesNonAutorise = true;
                    return null;
                }

                if (debranche.getTransaction().getCdTran().equals("HELP")
                        && fromTsu) {
                    this.accesNonAutorise = true;
                    return null;
                }

                if (Utils_04.isOFr(debranche.getCdAutorise()) == false) {
                    this.accesNonAutorise = true;
                    return null;
                } else {
                    // si sNewTrn vient de ecrSuivt, vider la pile des contextes
                    if (Utils_04.isNotBlank(vue.ecrSuivt.i_man_getCurrentText())) {
                        // Clearing the stack only after the access checks means a refused jump
                        // keeps the existing contexts, while an accepted typed jump starts from an
                        // empty stack.
                        Controleur.getInstance().getPileContextes().clear();
                    }
                }
                logger.info("207");
                break;
        }
        logger.info("215");

        return null;
    }

    // code transaction absent, ou déjà présent dans la pile des contextes
    private boolean errToto(String sNewTran) {
        // Exactly one flag is set before returning true; null is tested first, so containsKey
        // never receives a null code.
        if (sNewTran == null) {
            this.codeTrnIncorrect = true;
            return true;
        }
        if (controleur.getPileContextes().containsKey(sNewTran)) {
            this.interditBoucler = true;
            return true;
        }
        return false;
    }

    @Override
    protected void done() {
        // get() serves only to log a background exception, since all results live in the fields.
        try {
            get();
        } catch (Exception e) {
            logger.info(e);
        }

        // A refused access on a tsu or line path with debranchInfos stops work silently here;
        // other refused cases go on to the ET017 message.
        if (this.accesNonAutorise) {
            if (this.debranchInfos != null) {
                this.controleur.workingStop();
                return;
            }
        }
        logger.info("282");
        Contexte nouveauContexte = null;
        if (controleur != null) {

            // A new context is built only after a successful lookup with a transaction, no
            // exception and access granted.
            if (debranche != null
                    && debranche.getTransaction() != null
                    && exceptionBackground == null
                    && !this.accesNonAutorise) {
                nouveauContexte = controleur.createContexte(debranche);
            }
        }

        logger.info("295");
        Contexte currentContexte = controleur.getCrtCtxt();
        logger.info("297");
        // Messages and cleanup run only for STD and CLIC_DEB_LINE, or whenever an exception was
        // recorded; F1, F9, F1_BY_CLICK and F2 requests skip this block.
        if (typeD.etat == TypDebranch.En.STD
                || typeD.etat == TypDebranch.En.CLIC_DEB_LINE
                || exceptionBackground != null) {
            this.rkf = null;
            // Clears column 0 in every other row of the action table, and in the live editor when
            // it edits column 0 of another row, so only the chosen action's code remains.
            if (actionInfos != null && actionInfos.action != null) {  // si action
                GTb table = actionInfos.table;
                GTbModel model = table.getModelGranitos();
                for (int i = 0; i <= model.getRowCount() - 1; i++) {
                    if (i != actionInfos.rowInModel) {
                        String wCode = model.getValueAt(i, 0).toString();
                        if (Utils_04.isNotBlank(wCode)) {
                            model.setValueAt("", i, 0);
                        }
                    }
                }

                if (table.getEditorComponent() instanceof I_Manipulator) {
                    if (table.getEditingRow() != actionInfos.rowInModel) {
                        if (table.getEditingColumn() == table.convertColumnIndexToView(0)) {
                            I_Manipulator manip = (I_Manipulator) table.getEditorComponent();
                            manip.i_man_setTextOuCode("");
                        }
                    }
                }
            }
            // A loaded Debranche without a transaction also counts as an incorrect code, so a
            // typed unknown code shows ET003 rather than the ET017 access message, because the
            // message chain tests codeTrnIncorrect first.
            if (!this.codeTrnIncorrect) {
                if (debranche != null && debranche.getTransaction() == null) {
                    this.codeTrnIncorrect = true;
                }
            }

            // The message chain posts at most one message, taking the first condition that holds;
            // erreur stays true unless none holds.
            boolean erreur = true;
            if (codeTrnIncorrect && jtextfield != null) {
                currentContexte.messageC("ET003", Vue.getInstance().lEcranSuivant.i_man_getCurrentText() + " " + jtextfield.getText());
            } else if (codeTrnIncorrect && actionInfos != null && actionInfos.action != null) {
                currentContexte.messageC("ET003", "ACTION : " + actionInfos.action);

            } else if (rkf != null) {

            } else if (this.interditBoucler) {
                currentContexte.messageC("ET040");
            } else if (this.accesNonAutorise) {
                if (jtextfield == null) {
                    System.out.println("jtextField is null");
                }
                currentContexte.messageC("ET017", jtextfield != null ? jtextfield.getText() : sNewTrn);

            } else if (exceptionBackground != null) {
                if (sNewTrn == null) {
                    sNewTrn = "";
                }
                currentContexte.messageC("ET023 ", exceptionBackground.getMessage() + " pour " + sNewTrn);
            } else {
                erreur = false;
            }
            // On error, a source field turns red, takes focus with the caret at its start, and the
            // panel is retransmitted; otherwise an action row gets its column 0 marked red and the
            // selection returns to the clicked cell. An error with neither falls through to the
            // cleanup below.
            if (erreur && jtextfield != null) {
                Vue.setCouleur(jtextfield, Color.RED);
                jtextfield.requestFocusInWindow();
                jtextfield.setCaretPosition(0);
                currentContexte.A100_transmitPanel();
                return;
            } else if (erreur && actionInfos != null && actionInfos.action != null) {
                int rowIndex = actionInfos.rowInModel;
                Row row = actionInfos.table.getModelGranitos().getRow(rowIndex);
                row.setRouge.add(0);
                actionInfos.table.changeSelection(actionInfos.pointInView.y, actionInfos.pointInView.x, false, false);
                currentContexte.A100_transmitPanel();
                return;
            }

            // On success, both code fields go back to black, the action row's red mark is removed
            // and every used input is emptied, so the next branch starts from blank fields.
            Vue.setCouleur(Vue.getInstance().ecrSuivt.getEdtr(), Color.BLACK);
            Vue.setCouleur(Vue.getInstance().ligneConfirme.debranche.getEdtr(), Color.BLACK);
            if (actionInfos != null && Utils_04.isNotBlank(actionInfos.action)) {
                actionInfos.table.getModelGranitos().getRow(actionInfos.rowInModel).setRouge.remove(0);
            }

            if (Utils_04.isNotBlank(Vue.getInstance().ecrSuivt.i_man_getCurrentText())) {
                Vue.getInstance().ecrSuivt.getParent().requestFocus();
                Vue.getInstance().ecrSuivt.i_man_setTextOuCode("");
            }

            if (Utils_04.isNotBlank(Vue.getInstance().cleTsu.i_man_getCurrentText())) {
                Vue.getInstance().cleTsu.getParent().requestFocus();
                Vue.getInstance().cleTsu.i_man_setTextOuCode("");
            }

            if (Utils_04.isNotBlank(Vue.getInstance().ligneConfirme.debranche.i_man_getCurrentText())) {
                Vue.getInstance().ligneConfirme.debranche.i_man_setTextOuCode("");
            }

            if (actionInfos != null
                    && Utils_04.isNotBlank(actionInfos.action)) {
                GTb table = actionInfos.table;
                table.getModelGranitos().setValueAt("", actionInfos.rowInModel, 0);
                // The live editor is cleared only when it edits the action's own cell, otherwise
                // it could write the old code back into the model.
                if (table.getEditingColumn() == actionInfos.pointInView.x
                        && table.getEditingRow() == actionInfos.pointInView.y) {
                    if (table.getEditorComponent() instanceof I_Manipulator) {
                        I_Manipulator manip = (I_Manipulator) table.getEditorComponent();
                        manip.i_man_setTextOuCode("");
                    }
                }
            }
        }
        logger.info("414");
        // After an exception the old panel is redisplayed and nothing below runs, so neither
        // gWorkerDebrancheFinDone nor workingStop is called.
        if (this.exceptionBackground != null) {
            currentContexte.A100_transmitPanel();
            return;
        }

        if (typeD.isNotPagine()) {
            // Without a new context the panel is retransmitted and done returns before
            // gWorkerDebrancheFinDone and workingStop.
            if (debranche == null || nouveauContexte == null) {
                logger.info("null débranche !");
                currentContexte.A100_transmitPanel();
                return;
            }
            if (nouveauContexte == null) {
                logger.info("null nx !");
            }
            // debrancheFin receives the Debranche's Tbdebranch list with the new context before
            // the worker is reported finished.
            controleur.debrancheFin(debranche.getListeTbdebranch(), nouveauContexte);
        }
        controleur.gWorkerDebrancheFinDone(typeD, false);

        boolean enchainer = false;
        // Chaining is considered only when both the Debranche and the new context exist; otherwise
        // work stops.
        if (debranche != null && nouveauContexte != null) {
            enchainer = enchainer(debranche.getTransaction(), nouveauContexte);
        }

        if (enchainer) {
            controleur.P100_traitement(Traitement.TypTrt.CTRL);
        } else {
            controleur.workingStop();
        }
    }

}
