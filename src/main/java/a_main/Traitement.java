package a_main;

import a04_main.Utils_04;

import a_main_02.Cb;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import b_table_02.GTb;
import b_table_02.c_vue.GTbContainer;

import brivelio.W_2_NextPrev;
import brivelio.W_3_Flt_AltGr;

import f_utils.DebranchInfos;
import f_utils.TypDebranch;

import java.awt.Component;
import java.awt.Point;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.ComposantsModel;
import melvazo.I_Combable;
import melvazo.I_Manipulator;
import melvazo.I_Tablable;

/**
 * Traitement d'une touche de fonction (ou du clic équivalent), lancé sur l'EDT par
 * <code>new Traitement(typ).go()</code>. Les gardes (PREMIER_xx, glass pane, isWorking, pasDaide...)
 * sont faites par l'appelant.
 */
public class Traitement {

    private final static Logger logger = LogManager.getLogger(Traitement.class.getName());

    /**
     * Remis à true au lancement d'un traitement CTRL; actionAlt() le passe à false ("annule le
     * traitement en cours"). W_3_Flt_AltGr ne fait rien s'il est false : un Ctrl suivi d'un Alt
     * est un AltGr, pas une validation.
     */
    public static boolean ok = true;

    public enum TypTrt {
        CTRL,
        ESC,
        F1,
        F1_BY_CLICK,
        F2,
        F3,
        F9,
        F10,
        F11,
        F15;

        /**
         * déplacement suivant / précédent (F3 / F15)
         */
        public boolean isF3F15() {
            return this == F3 || this == F15;
        }
    }

    final TypTrt typTrt;

    public Traitement(TypTrt pTypTrt) {
        this.typTrt = pTypTrt;
    }

    public void go() {
        logger.info("go " + typTrt);
        Controleur controleur = Controleur.getInstance();
        switch (typTrt) {
            case CTRL:
                // court délai : un Alt arrivant juste après le Ctrl (AltGr) annule via ok = false
                ok = true;
                new W_3_Flt_AltGr().execute();
                break;
            case ESC:
                controleur.a600_escape();
                break;
            case F1:
                controleur.a600_debranche(new TypDebranch(TypDebranch.En.F1));
                break;
            case F1_BY_CLICK:
                controleur.a600_debranche(new TypDebranch(TypDebranch.En.F1_BY_CLICK));
                break;
            case F2:
                controleur.a600_debranche(new TypDebranch(TypDebranch.En.F2));
                break;
            case F9:
                f9_aideChamp(controleur);
                break;
            case F3:
            case F15:
                controleur.workingStart(System.currentTimeMillis());
                new W_2_NextPrev(typTrt).execute();
                break;
            case F10:
            case F11:
                f10f11_colonnes(controleur);
                break;
        }
    }

    /**
     * Aide du champ ou de la cellule qui a le focus : son help id (setHelpId, ou P599_tableHelp
     * pour une cellule de la table principale) remplace celui de l'écran. Sans help id, c'est
     * l'aide de l'écran.
     */
    private void f9_aideChamp(Controleur controleur) {
        String helpId = null;
        Component focused = ComposantsModel.actualFocused();
        GTb table = null;
        int row = -1;
        int col = -1;
        if (focused instanceof GTb) {
            table = (GTb) focused;
            row = table.getSelectedRow();
            col = table.getSelectedColumn();
        } else if ((focused instanceof I_Tablable) && (((I_Tablable) focused).getTb() != null)) {
            table = ((I_Tablable) focused).getTb();
            Point p = ((I_Tablable) focused).getPoint();
            row = p.y;
            col = p.x;
        }
        if (table != null) {
            // P599_tableHelp attend des indices du modèle de la table principale
            if (table.isTableMain() && (row >= 0) && (col >= 0)
                && (row < table.getRowCount()) && (col < table.getColumnCount())) {
                helpId = controleur.getCrtCtxt().P599_tableHelp(table.convertRowIndexToModel(row),
                    table.convertColumnIndexToModel(col));
            }
        } else {
            if (focused instanceof I_Manipulator) {
                helpId = ((I_Manipulator) focused).getHelpId();
            }
            // l'éditeur d'un Cb porte l'aide du Cb
            if (Utils_04.isBlank(helpId) && (focused instanceof I_Combable)) {
                Cb cb = ((I_Combable) focused).getCb();
                if (cb != null) {
                    helpId = cb.getHelpId();
                }
            }
        }
        if (Utils_04.isBlank(helpId)) {
            controleur.a600_debranche(new TypDebranch(TypDebranch.En.F9));
        } else {
            controleur.a600_debranche(new TypDebranch(TypDebranch.En.F9,
                new DebranchInfos("HELP", helpId, null)));
        }
    }

    /**
     * F10 / F11 : fait défiler les colonnes cachées de la table vers la gauche / la droite
     * (GTb.pf10 / pf11), puis redimensionne le contenu. Sans table : IT012 / IT013, comme F7 / F8
     * au premier / dernier écran.
     */
    private void f10f11_colonnes(Controleur controleur) {
        Vue vue = Vue.getInstance();
        Contexte ctxt = controleur.getCrtCtxt();
        GTbContainer tbc = controleur.getCurrentContenu().tbContainer;
        if (tbc == null) {
            ctxt.messageC(typTrt == TypTrt.F10 ? "IT012" : "IT013");
            ctxt.afficheMessages();
            return;
        }
        ctxt.messagesClean();
        GTb table = tbc.granitostable;
        boolean editing = table.isEditing();
        GTb.PfRet pfret;
        if (typTrt == TypTrt.F10) {
            pfret = table.pf10(vue.conteneur.getWidth(), vue.fonte);
        } else {
            pfret = table.pf11();
        }
        if (pfret.isRedimensionner()) {
            Contenu contenu = ctxt.getContenu();
            contenu.initDim();
            contenu.sizeContenu(Contenu.PremierSize.NON);
        }
        if (Utils_04.isNotBlank(pfret.getMsgCde())) {
            ctxt.messageC(pfret.getMsgCde());
        }
        ctxt.afficheMessages();
        vue.validate();
        table.repaint();
        if (editing) {
            int row = table.getPremActionEditable();
            if (row >= 0) {
                table.changeSelection(row, 0, false, false);
            }
        }
    }

}
