/*
 * Abstract panel with a user row (a label, a user combo from Listes.L_TBUTILISATEURS and a bold
 * label), then the table container built by creContainer, and for Excel or copy transactions one
 * more line. The constructor builds the widgets. sizeContenu sets fonts, widths and positions on
 * each resize and adds the components only on the first pass.
 */
package lantavel.contextes_utils;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;
import a_main_02.GLabelHtml;

import a_main_03.DbManager;
import a_main_03.Listes;

import entit.Tbutilisateur;

import f_utils.LigneExcel;
import f_utils.LigneRecopie;

import java.awt.Font;

public abstract class PnlUtil extends Contenu {

    public final GLabelHtml lb_01_user;
    public final Cb<Tbutilisateur> cb_02_user;
    public final GLabelGtf lb_03_user_l;
    Contexte ctxt;

    public PnlUtil(Contexte pCtxt, String user) {
        ctxt = pCtxt;
        setLayout(null);
        // The line count is nbLignes21 minus 5, and one more is taken off when an Excel or copy
        // line is shown.
        nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 1;// user
        if (pCtxt.TYP_TRN_EXCEL_OU_RECOPIER()) {
            nbLignesEquivalentes16--;//excel
            if (pCtxt.TYP_TRN_EXCEL()) {
                lExcelOuRecop = new LigneExcel();
            } else {
                lExcelOuRecop = new LigneRecopie();
            }
        }
        lb_01_user = new GLabelHtml(user);
        lb_01_user.setName("lb_01_user");
        cb_02_user = new Cb<>(Listes.L_TBUTILISATEURS, Cb.MemeLargeur.Non);
        cb_02_user.setName("cb_02_user");
        cb_02_user.setEdtr(new CbEdtr(cb_02_user, 3), true);
        lb_03_user_l = new GLabelGtf(40);
        lb_03_user_l.setName("lb_03_user_l");
        // Called last, after the user widgets exist. lExcelOuRecop is set only for Excel or copy
        // transactions, and each later use checks the same condition.
        super.creContainer(pCtxt.TYP_TRN_EXCEL_OU_RECOPIER(), pCtxt.trn.getMode(), pCtxt.dtb);
    }

    @Override
    public void sizeContenu(PremierSize premier) {
        logger.info("sizeContenu");
        // Returns before any layout when resizeInutile() is true.
        if (resizeInutile()) return;
        lb_01_user.setFont(fonte);
        cb_02_user.setFont(fonte);
        lb_03_user_l.setFont(fonte.deriveFont(Font.BOLD));
        tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
        if (ctxt.TYP_TRN_EXCEL_OU_RECOPIER()) {
            lExcelOuRecop.fonte(fonte);
        }

        lgDeb = 4;
        lb_01_user.setLargeur(metrics);
        // The combo width is fixed to the width of "WWW" plus 4 pixels, not taken from its items.
        cb_02_user.largeur = metrics.stringWidth("WWW") + 4;
        lb_03_user_l.setLargeur(metrics);
        cb_02_user.debut = lb_01_user.largeur + horizontalSpacing;
        lb_03_user_l.debut = cb_02_user.fin() + horizontalSpacing;

        setBounds(lb_01_user);
        setBounds(cb_02_user);
        setBounds(lb_03_user_l);
        sizeContenuTable(ctxt.dtb);
        if (ctxt.TYP_TRN_EXCEL_OU_RECOPIER()) {
            // Advances lgDeb by the line count before the Excel or copy line is sized and placed.
            lgDeb += nbLignesEquivalentes16;
            lExcelOuRecop.largeur(horizontalSpacing, metrics);
            lExcelOuRecop.setBounds(this);
        }
        if (premier == PremierSize.OUI) {
            add(lb_01_user);
            add(cb_02_user);
            add(lb_03_user_l);
            add(tbContainer);

            if (ctxt.TYP_TRN_EXCEL_OU_RECOPIER()) {
                lExcelOuRecop.addLigExelRecopUpload(this);
            }
        }
    }

}
