/*
 * Registers the current workstation. A form collects an email split into a name part and a domain
 * part, the user's name and a computer name. On submit it writes a mail-registration action, then
 * updates or inserts the machine row keyed by MAC address and OS name. P130cleIsOK_w looks that
 * row up and leaves it in macStock, and P300_traitementIsOK reads macStock to choose between
 * update and insert. P120quickCleIsOK validates the four fields, and the nested INSCn panel owns
 * the widgets and lays them out row by row.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Modele;
import a_main.Vue;

import a_main_02.GLabelHtml;
import a_main_02.TfAvecUpDown;

import a_main_03.Enms;

import lantavel.contextes_utils.Contenu;

import torletix.RequestFocusListener;

import entit.Tbmacadrs;
import entit.action.MailInscription;
import entit.complexe.debranch.Debranche;

import helpers.QueryResult;

import java.awt.Color;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

public class INSCcontexte extends ZContexteAdapter {

    public static final String INSC = "INSC";
    private static final Logger logger = LogManager.getLogger(INSCcontexte.class.getName());

    final INSCn panel1;
    /**
     * Machine row built for insertion when no stored row exists; it is only assigned in
     * P300_traitementIsOK.
     */
    Tbmacadrs mac;
    /**
     * Stored machine row found by P130cleIsOK_w, or null when no row matches; it decides between
     * update and insert in P300_traitementIsOK.
     */
    Tbmacadrs macStock;

    public INSCcontexte(Debranche transaction) {
        super(transaction, 1, 1, 0);
        pasDeDebranchement = true;
        panel1 = new INSCn();
        addContenu(panel1);
        // mailNom gets the focus listener, and the data fields are registered in display order:
        // email name, email domain, person's name, computer name.
        panel1.mailNom.addAncestorListener(new RequestFocusListener(true));
        panel1.listeChampsDonnees.add(panel1.mailNom);
        panel1.listeChampsDonnees.add(panel1.mailDomaine);
        panel1.listeChampsDonnees.add(panel1.nomPrenom);
        panel1.listeChampsDonnees.add(panel1.nomOrdi);
    }

    /**
     * Ignores idW and looks up the machine row by this machine's MAC address and OS name; the
     * result goes to macStock and is returned, so null means no row. On an exception it shows
     * ET023 with the exception text, switches keyOK from true to false and returns null, leaving
     * macStock unchanged.
     */
    @Override
    public Object P130cleIsOK_w(int idW) {
        JSONObject js = new Tbmacadrs(Controleur.getInstance().systemInfos.macAddress,
                Controleur.getInstance().systemInfos.osName);
        try {
            macStock = (Tbmacadrs) Modele.getInstance().dbManager
                    .p600_selectOne(Tbmacadrs.class, js, Enms.Debug.NON, Enms.DeuxFois.OUI);
        } catch (Exception ex) {
            logger.info(ex);
            messageC("ET023", ex.getMessage());
            keyOK.compareAndSet(true, false);
            return null;
        }
        return macStock;
    }

    /**
     * Sets the success message to IF035, then writes two records: a MailInscription action built
     * from the form, and the machine row. Only the result of the machine-row write is checked: a
     * duplicate, not-found, modified or deleted outcome shows that error and returns false. An
     * exception is logged and its message replaces the success code, and the method still returns
     * true.
     */
    @Override
    public boolean P300_traitementIsOK() {
        specificMsgOK.msgCde = "IF035";
        QueryResult err;
        // The address is the trimmed name part, then '@', then the trimmed domain part; the
        // person's and computer names are passed untrimmed, with the MAC address and host name
        // from systemInfos.
        MailInscription ts = new MailInscription(panel1.mailNom.getText().trim() + '@'
                + panel1.mailDomaine.getText().trim(),
                Controleur.getInstance().systemInfos.macAddress,
                panel1.nomPrenom.getText(),
                panel1.nomOrdi.getText(),
                Controleur.getInstance().systemInfos.hostName);
        try {
            Modele.getInstance().dbManager.p600_upsertFromOne(ts, Enms.AccesType.ACTION);
            // An existing row keeps its other values; only lib takes the computer name typed in
            // the form, and the row is written as an UPDATE.
            if (macStock != null) {
                macStock.setLib(panel1.nomOrdi.getText());
                err = Modele.getInstance().dbManager.p600_upsertFromOne(macStock, Enms.AccesType.UPDATE, Enms.Debug.NON);
            } else {
                // With no stored row, a new one is built from system information (MAC, OS name and
                // version, build date), the Java version shown in the bottom bar, the computer
                // name and a date 19 years after today, plus fixed values for the remaining
                // columns, and is inserted.
                mac = new Tbmacadrs(
                        Controleur.getInstance().systemInfos.macAddress,
                        Controleur.getInstance().systemInfos.osName,
                        "INC",
                        panel1.nomOrdi.getText(),
                        Controleur.getInstance().systemInfos.osVersion,
                        Controleur.getInstance().systemInfos.sBuildDate,
                        Vue.getInstance().ligneFixeBas.javaVersionBloc.getText(),
                        LocalDate.now().plusYears(19),
                        "N",
                        "N",
                        0,
                        0,
                        0,
                        0,
                        "0",
                        "1",
                        ".",
                        "0",
                        "N");
                err = Modele.getInstance().dbManager.p600_upsertFromOne(mac, Enms.AccesType.INSERT);
            }
            if (err.duplicate() || err.notFound() || err.modifie() || err.supprime()) {
                P300afficheMsgErr(err);
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.info(e);
            specificMsgOK.msgCde = e.getMessage();
            return true;
        }
    }

    @Override
    public void P010valDefCles() {
        panel1.nomPrenom.i_man_setTextOuCode("");
        panel1.mailNom.i_man_setTextOuCode("");
        panel1.mailDomaine.i_man_setTextOuCode("");
        panel1.nomOrdi.i_man_setTextOuCode("");
    }

    /**
     * Checks each field in turn and keeps going after a failure, so every faulty field turns red
     * with its own message. keyOK switches from true to false at the first failure, so only the
     * first faulty field in check order is prepared for focus. The method returns keyOK, so a
     * failure recorded before it runs also makes it return false.
     */
    @Override
    public boolean P120quickCleIsOK() {
        // trouve first tracks whether both email parts are non-blank, so the format check below
        // runs only when both exist.
        trouve = true;
        String toto = panel1.mailNom.getText();
        if (Utils_04.isBlank(toto)) {
            messageC("ET002",
                    panel1.lb_email.i_man_getCurrentText());
            panel1.mailNom.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                panel1.mailNom.i_man_focusPrepare();
            }
            keyOK.compareAndSet(true, false);
            trouve = false;
        }
        toto = panel1.mailDomaine.getText();
        if (Utils_04.isBlank(toto)) {
            messageC("ET002", "MAIL DOMAIN");
            panel1.mailDomaine.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                panel1.mailDomaine.i_man_focusPrepare();
            }
            keyOK.compareAndSet(true, false);
            trouve = false;
        }
        // The format check joins the trimmed parts with '@'; a failure marks both parts red.
        toto = panel1.mailNom.i_man_getCurrentText().trim()
                + '@' + panel1.mailDomaine.i_man_getCurrentText().trim();
        if (trouve && !Utils_04.isEmailAddress(toto)) {
            messageC("ET003", panel1.lb_email.i_man_getCurrentText());
            panel1.mailNom.i_man_prepareCouleur(Color.RED);
            panel1.mailDomaine.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                panel1.mailNom.i_man_focusPrepare();
            }
            keyOK.compareAndSet(true, false);
        }
        if (Utils_04.isBlank(panel1.nomPrenom.getText())) {
            messageC("ET002",
                    panel1.lb_nom.i_man_getCurrentText());
            panel1.nomPrenom.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                panel1.nomPrenom.i_man_focusPrepare();
            }
            keyOK.compareAndSet(true, false);
        }
        // trouve is reset and reused for the computer name, which fails when blank or longer than
        // 20 characters after trimming; a 21-character name gives ET021.
        trouve = true;
        String sCode = panel1.nomOrdi.getText();
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", panel1.lb_nomOrdi.i_man_getCurrentText());
            trouve = false;
        }
        if (sCode.trim().length() > 20) {
            messageC("ET021", "xxx", "20", "");
            trouve = false;
        }
        if (!trouve) {
            panel1.nomOrdi.i_man_prepareCouleur(Color.RED);
            if (keyOK.get()) {
                panel1.nomOrdi.i_man_focusPrepare();
            }
            keyOK.compareAndSet(true, false);
        }
        return keyOK.get();
    }

    private static class INSCn extends Contenu {

        final GLabelHtml lb_veuillezEnregistrer;
        final GLabelHtml lb_lactivationSera;
        final GLabelHtml lb_nom;
        final GLabelHtml lb_email;
        final GLabelHtml lb_at;
        final GLabelHtml lb_nomOrdi;
        final TfAvecUpDown nomPrenom;
        final TfAvecUpDown mailNom;
        final TfAvecUpDown mailDomaine;
        final TfAvecUpDown nomOrdi;

        public INSCn() {
            setLayout(null);
            lb_veuillezEnregistrer = new GLabelHtml(
                    "Veuillez enregistrer ce poste de travail.");
            lb_lactivationSera = new GLabelHtml(
                    "L'activation sera effectuée sous 24h.");
            lb_nom = new GLabelHtml("nom, prénom");
            lb_email = new GLabelHtml("email");
            lb_at = new GLabelHtml("@");
            lb_nomOrdi = new GLabelHtml("nom de l'ordi");
            lb_nom.setName("labelNom");
            lb_email.setName("lb_email");
            lb_at.setName("lb_at");
            lb_nomOrdi.setName("labelNomPoste");
            lb_veuillezEnregistrer.setName("l_veuillezEnregistrer");
            lb_lactivationSera.setName("l_lactivationSera");
            nomPrenom = new TfAvecUpDown(30, I_Manipulator.BORDER.Oui);
            mailNom = new TfAvecUpDown(30, I_Manipulator.BORDER.Oui);
            mailDomaine = new TfAvecUpDown(20, I_Manipulator.BORDER.Oui);
            nomOrdi = new TfAvecUpDown(30, I_Manipulator.BORDER.Oui);
            nomPrenom.setName("nomPrenom");
            mailNom.setName("mailNom");
            mailDomaine.setName("mailDomaine");
            nomOrdi.setName("nomPoste");
            nrh.ajoute(1, mailNom);
            nrh.ajoute(1, mailDomaine);
            nrh.ajoute(2, nomPrenom);
            nrh.ajoute(3, nomOrdi);
            fini();
        }

        /**
         * Recomputes fonts and geometry on each resize that resizeInutile does not skip. At each
         * setBounds, lgDeb is 6 and 7 for the two header lines, then 9 for the email row, 10 for
         * the name row and 11 for the computer-name row, because one extra increment between 7 and
         * 9 places nothing.
         */
        @Override
        public void sizeContenu(PremierSize premier) {
            if (resizeInutile()) {
                return;
            }
            lb_veuillezEnregistrer.setFont(fonte);
            lb_lactivationSera.setFont(fonte);
            lb_email.setFont(fonte);
            lb_at.setFont(fonte);
            mailNom.setFont(fonte);
            mailDomaine.setFont(fonte);
            lb_nom.setFont(fonte);
            nomPrenom.setFont(fonte);
            lb_nomOrdi.setFont(fonte);
            nomOrdi.setFont(fonte);

            mailNom.addContextMenuMouseListener(fonte);
            mailDomaine.addContextMenuMouseListener(fonte);
            nomPrenom.addContextMenuMouseListener(fonte);
            nomOrdi.addContextMenuMouseListener(fonte);

            lgDeb = 6;
            lb_veuillezEnregistrer.setLargeur(metrics);
            // The header width is capped at the panel width, and the second header line reuses
            // that width.
            if (lb_veuillezEnregistrer.largeur > getWidth()) {
                lb_veuillezEnregistrer.largeur = getWidth();//sera tronqué par sa géométrie
            }
            lb_lactivationSera.largeur = lb_veuillezEnregistrer.largeur;
            setBounds(lb_veuillezEnregistrer);
            lgDeb++;
            setBounds(lb_lactivationSera);
            lgDeb++;

            // The computer-name caption's width, capped at the panel width, is given to all three
            // captions.
            lb_nomOrdi.setLargeur(metrics);
            if (lb_nomOrdi.largeur > getWidth()) {
                lb_nomOrdi.largeur = getWidth();
            }
            lb_email.largeur = lb_nomOrdi.largeur;
            lb_nom.largeur = lb_nomOrdi.largeur;

            int debutSaisie = lb_nomOrdi.fin() + horizontalSpacing;

            // With a panel 300 wide, debutSaisie 110 and a preferred width of 250, the field
            // shrinks to 190; if debutSaisie already exceeds the width, the result is negative and
            // is clamped to 0.
            nomPrenom.setLargeur(metrics);
            if (debutSaisie + nomPrenom.largeur > getWidth()) {
                //shrink
                nomPrenom.largeur = getWidth() - debutSaisie;
            }
            //protection
            if (nomPrenom.largeur < 0) {
                nomPrenom.largeur = 0;
            }

            // The email name and computer name fields copy this width, while the domain field and
            // the '@' label keep their own preferred widths.
            mailNom.largeur = nomPrenom.largeur;
            mailDomaine.setLargeur(metrics);

            lb_at.setLargeur(metrics);

            nomOrdi.largeur = nomPrenom.largeur;

            // Input fields start at the caption width plus horizontalSpacing; on the email row,
            // '@' and the domain part then follow mailNom in sequence.
            mailNom.debut = lb_nomOrdi.largeur + horizontalSpacing;
            lb_at.debut = mailNom.fin() + horizontalSpacing;
            mailDomaine.debut = lb_at.fin() + horizontalSpacing;
            nomPrenom.debut = mailNom.debut;
            nomOrdi.debut = mailNom.debut;

            lgDeb++;
            setBounds(lb_email);
            setBounds(mailNom);
            setBounds(lb_at);
            setBounds(mailDomaine);
            lgDeb++;
            setBounds(lb_nom);
            setBounds(nomPrenom);
            lgDeb++;
            setBounds(lb_nomOrdi);
            setBounds(nomOrdi);
            // Components are added only on the first sizing; later calls only recompute their
            // bounds.
            if (premier == Contenu.PremierSize.OUI) {
                add(lb_nom);
                add(lb_email);
                add(lb_at);
                add(lb_nomOrdi);
                add(lb_veuillezEnregistrer);
                add(lb_lactivationSera);
                add(nomPrenom);
                add(mailNom);
                add(mailDomaine);
                add(nomOrdi);
            }
        }
    }
}
