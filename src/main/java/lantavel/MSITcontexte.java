/*
 * Switches the session's working site. The user picks a site code from the authorised list.
 * P120quickCleIsOK checks the code and keeps the matching row in site. P130cleIsOK_w then loads
 * the user's access row for that site (idW 1) and the site's table contents (idW 2).
 * P135cleIsOK_done rejects a missing access row and sets the confirmation text, and
 * P300_traitementIsOK applies the site to the shared view, controller, model and list state and
 * clears the context stack.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfPhone;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import torletix.RequestFocusListener;

import entit.Tbaccsite;
import entit.Tbpers_021_cli;
import entit.Tbsite;
import entit.Tbtable_content;
import entit.complexe.debranch.param.ParamMsit;

import helpers.Labels;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class MSITcontexte extends ZContexteAdapter {

    public static final String MSIT = "MSIT";
    private static final Logger logger = LogManager.getLogger(MSITcontexte.class.getName());

    final MSITn panel;

    Tbsite site = null;
    Tbaccsite accSite;
    /**
     * Starts empty and is replaced by the idW 2 query; P300_traitementIsOK publishes it to
     * Listes.L_TB_CONTENT.
     */
    List<Tbtable_content> ls = new ArrayList<>();

    public MSITcontexte(ParamMsit transaction) {
        super(transaction, 1, 2, 0);
        // The authorised site list and the labels are set before MSITn is built, because the
        // panel's combo box is filled from Listes.L_SITES_AUTR and its first caption comes from
        // labels.
        Listes.L_SITES_AUTR = transaction.getLSitesAutr();
        labels = new Labels(transaction.getListeLabels(1));
        // monosite is recomputed from the list just installed.
        controleur.systemInfos.monosite = Listes.monosite();
        panel = new MSITn();
        addContenu(panel);
        panel.gcb_12_no_site.addAncestorListener(new RequestFocusListener(true));
        panel.listeChampsCles.add(panel.gcb_12_no_site);
        panel.listeChampsLibCle.add(panel.lb_13_siteName);
    }

    /**
     * A pending cleTsu supplies the default code through Utils_04.substring(cleTsu, 1, 3) and is
     * then cleared, so it applies once. Without one, a current site of GGT proposes ZZZ and a
     * current site of ZZZ proposes GGT, each only when that code is in the authorised list; any
     * other site leaves the field unchanged.
     */
    @Override
    public void P010valDefCles() {
        if (cleTsu != null) {
            panel.gcb_12_no_site.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 3));
        } else {
            switch (controleur.systemInfos.site.getNumero()) {
                case "GGT":
                    if (Listes.p902_lecture(Listes.L_SITES_AUTR, "ZZZ") != null) {
                        panel.gcb_12_no_site.i_man_setTextOuCode("ZZZ");
                    }
                    break;
                case "ZZZ":
                    if (Listes.p902_lecture(Listes.L_SITES_AUTR, "GGT") != null) {
                        panel.gcb_12_no_site.i_man_setTextOuCode("GGT");
                    }
                    break;
            }
        }
        cleTsu = null;
    }

    /**
     * Clears the site name, then fails with ET002 on a blank code, ET012 on a code missing from
     * the authorised list, and EF054 when the code equals the site already shown in vue.site; any
     * of these failures goes through errOnField. The found row is kept in site and its name is
     * shown. When more than one context is stacked, a valid choice also shows IF024 without
     * failing.
     */
    @Override
    public boolean P120quickCleIsOK() {
        trouve = true;
        panel.lb_13_siteName.i_man_setTextOuCode("");
        String sCode = panel.gcb_12_no_site.i_man_getCurrentText();
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", panel.lb_11_no_site.i_man_getCurrentText());
            trouve = false;
        }
        if (trouve) {
            site = Listes.p902_lecture(Listes.L_SITES_AUTR, sCode);
            if (site == null) {
                messageC("ET012", sCode);
                trouve = false;
            } else {
                panel.lb_13_siteName.i_man_setAndMemoText(site.getNom());
            }
        }
        if (trouve
                && vue.site.getText().compareTo(sCode) == 0) {
            messageC("EF054");
            trouve = false;
        }
        if (!trouve) {
            errOnField(panel.gcb_12_no_site, keyOK);
        }
        if (trouve
                && controleur.getPileContextes().size() > 1) {
            messageC("IF024");
        }
        return keyOK.get();
    }

    /**
     * Both queries use the site kept by P120quickCleIsOK. An idW other than 1 or 2 does nothing,
     * and the method always returns null; the results go to accSite and ls. A failed query shows
     * ET023 and switches keyOK to false.
     */
    @Override
    public Object P130cleIsOK_w(int idW) {
        JSONObject objet2;
        switch (idW) {
            case 1:
                //1 tbaccsite
                try {
                    objet2 = Tbaccsite.getSimpleKey(
                            controleur.systemInfos.utilisateur.getCdPers(),
                            site.getNumero());
                    accSite = (Tbaccsite) Modele.getInstance().dbManager.p600_selectOne(
                            Enms.AccesType.SELECT,
                            Tbaccsite.class,
                            objet2,
                            Enms.Debug.NON,
                            Enms.DeuxFois.OUI);
                } catch (Exception e) {
                    logger.info(e);
                    messageC("ET023", e.getMessage());
                    keyOK.compareAndSet(true, false);
                }
                break;
            case 2:
                //2  tbtable_content
                try {
                    objet2 = new JSONObject();
                    // Table contents are selected by no_site alone, through the SELECT_03 access
                    // type.
                    DbManager.asMap(objet2).put("no_site", site.getNumero());
                    ls = Modele.getInstance().dbManager.p600_selectMultiple(
                            Enms.AccesType.SELECT_03,
                            Tbtable_content.class,
                            objet2,
                            Enms.Debug.NON,
                            Enms.DeuxFois.OUI);
                } catch (Exception e) {
                    logger.info(e);
                    messageC("ET023", e.getMessage());
                    keyOK.compareAndSet(true, false);
                }
                break;
        }
        return null;
    }

    /**
     * A null accSite rejects the code with ET012. On success, confirmeLibSpecific takes label 5,
     * defaulting to 'Changer de site ?', with trailing spaces removed; on failure it is set to
     * null.
     */
    @Override
    public boolean P135cleIsOK_done() {
        //1 tbaccsite
        if (accSite == null) {
            messageC("ET012", panel.gcb_12_no_site.i_man_getCurrentText());
            errOnField(panel.gcb_12_no_site, keyOK);
        }
        if (keyOK.get()) {
            confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(5, "Changer de site ?"));
        } else {
            confirmeLibSpecific = null;
        }
        return keyOK.get();
    }

    /**
     * Installs the new site in every place that holds it: the code in vue.site and in the model's
     * dbManager, the site row in systemInfos, the access row's mdConfid, and the client-number
     * length and phone format taken from the site.
     */
    @Override
    public boolean P300_traitementIsOK() {
        String sCode = panel.gcb_12_no_site.i_man_getCurrentText();
        vue.site.setText(sCode);
        controleur.systemInfos.site = site;
        controleur.systemInfos.mdConfid = accSite.getMdConfid();
        Tbpers_021_cli.lg_no_cli = site.getLgtNoClient();
        FmtTfPhone.adapte(site.getFmtNoTel());
        Modele.getInstance().dbManager.site = sCode;

        // The context stack is emptied and only this context is put back under its transaction
        // code.
        controleur.getPileContextes().clear();

        controleur.getPileContextes().put(trn.getCdTran(), this);

        specificMsgOK.msgCde = "IT015";
        // After the view is cleared except for this context, the site field is emptied and Listes
        // is reinitialised; L_TB_CONTENT is assigned last, so it ends up holding the list loaded
        // by idW 2.
        vue.removeSaufContexte();
        panel.gcb_12_no_site.i_man_textOuCodePrepare("");
        Listes.init();
        Listes.L_TB_CONTENT = ls;
        return true;
    }

    /**
     * For ILCL and MLCL the returned key carries the fixed retCleTsu value 'toto'; every other
     * transaction gets an empty RetKeyFor.
     */
    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch (sNewTrn) {
            case "ILCL":
            case "MLCL":
                ret.retCleTsu = "toto";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * An inner, non-static class, because its constructor reads the enclosing context's labels.
     */
    public class MSITn extends Contenu {

        //<editor-fold defaultstate="collapsed" desc="Variables">
        final GLabelGtf lb_11_no_site;
        final Cb<Tbsite> gcb_12_no_site;
        final GLabelGtf lb_13_siteName;
        //</editor-fold>

        public MSITn() {
            setLayout(null);
            //<editor-fold defaultstate="collapsed" desc="Data">
            lb_11_no_site = new GLabelGtf(MSITcontexte.this.labels.getTxt(1));
            lb_11_no_site.setName("lb_11_no_site");
            gcb_12_no_site = new Cb<>(Listes.L_SITES_AUTR, Cb.MemeLargeur.Non);
            gcb_12_no_site.setName("gcb_12_no_site");
            gcb_12_no_site.setEdtr(new CbEdtr(gcb_12_no_site, 3), true);
            lb_13_siteName = new GLabelGtf(40);
            lb_13_siteName.setName("lb_13_siteName");
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="FOCUS / NAV">
            nrh.ajoute(1, gcb_12_no_site);
            //</editor-fold>
            fini();
        }

        /**
         * Places the caption, the bold combo box and the site name on one line, each starting
         * horizontalSpacing after the previous one ends, with lgDeb at 8; components are added
         * only on the first sizing.
         */
        @Override
        public void sizeContenu(PremierSize premier) {
            MSITcontexte.logger.info("sizeContenu");
            if (resizeInutile()) {
                return;
            }
            //<editor-fold defaultstate="collapsed" desc="Preferred Sizes">
            lb_11_no_site.setFont(fonte);
            gcb_12_no_site.setFont(fonte.deriveFont(Font.BOLD));
            lb_13_siteName.setFont(fonte);
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="Flex Sizes">
            lb_11_no_site.setLargeur(metrics);
            gcb_12_no_site.setLargeur(metrics);
            lb_13_siteName.setLargeur(metrics);
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="Flex Sizes Without Cursor">
            gcb_12_no_site.debut = lb_11_no_site.fin() + horizontalSpacing;
            lb_13_siteName.debut = gcb_12_no_site.fin() + horizontalSpacing;
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="positionne">
            lgDeb = 8;
            setBounds(lb_11_no_site);
            setBounds(gcb_12_no_site);
            setBounds(lb_13_siteName);
            //</editor-fold>
            if (premier == Contenu.PremierSize.OUI) {
                //<editor-fold defaultstate="collapsed" desc="Add">
                add(lb_11_no_site);
                add(gcb_12_no_site);
                add(lb_13_siteName);
                //</editor-fold>
            }
        }
    }
}
