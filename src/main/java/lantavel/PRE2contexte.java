/*
 * Drives a forecast screen: the user picks a start date and two mail switches, a forecast text
 * file is parsed into fileMap, and that map is merged with the forecasts stored in the database
 * for the current user and the fixed ISIN key. The merged rows are marked for creation, update or
 * deletion, checked, written, and a mail request is then built from keyMp. The methods share state
 * through fields, so their order matters: P120 fills fileMap before P400 reads it, P130 fills temp
 * before P135 inspects it, and P222 fetches the server time that P225 compares. trouve and
 * auMoins1 carry results between the helper checks.
 */
package lantavel;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Modele;
import a_main.Traitement;
import a_main.Vue;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfDt;
import a_main_02.FmtTfDtAvecUpDown;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_PRE2;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_PRE2;
import b_table_02.c_vue.GTbContainer;

import torletix.RequestFocusListener;

import brivelio.W_41_Lire_Db;

import entit.Tblog;
import entit.Tbprev;
import entit.Tbtable_content;
import entit.Tbvaleur;
import entit.Timestampee;
import entit.ZJsonobjectEtAction;
import entit.action.MailPrevision;
import entit.complexe.DateTimeOfServer;
import entit.complexe.debranch.param.ParamGeti;
import entit.tgen.Tg_001_PRE2;
import entit.tgen.Tg_002_Typeprev;

import f_utils.SystemInfo;
import f_utils.TableChangeListener;

import helpers.Labels;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

/**
 * The three hour limits and the sender check are computed once, in the constructor, so they keep
 * the date of the day the context was built.
 */
public class PRE2contexte extends ZContexteAdapter {
    /**
     * Appended to the ET037 message when the instructions list is empty, so the message names this
     * screen.
     */
    public static final String PRE2 = "PRE2";
    /**
     * Resolved under the home directory from Modele in P120; each line must hold a yyyyMMdd date,
     * a two-character type and a one-character forecast, separated by whitespace.
     */
    public static final String  PREV_PATH = "prev_v11.txt";
    private static final Logger logger = LogManager.getLogger(PRE2contexte .class.getName());

    /**
     * Filters every database read and becomes the owner of each Tbprev built from the file or
     * written in P300.
     */
    final String user;
    final PRE2n panel;

    /**
     * Indexed by getCdIsin; every later lookup uses the key "FR0003500008", and its getCdIsin
     * value goes into the queries and the written rows.
     */
    private final Map<String, Tbvaleur> valeurs = new HashMap<>();
    private final Tg_001_PRE2 tgpre2;
    /**
     * Read from table "008" under "PRE2S" and "PRE2B"; each entry holds two addresses, each split
     * over two value columns, which checkB joins and validates.
     */
    private final List<Tbtable_content> l3Adresses, l3AdressesBcc;
    /**
     * Largest allowed gap, in whole minutes, between server and local clocks; a gap equal to it
     * still passes in P225.
     */
    private final int ecartMinutes;

    /**
     * Overwritten by P130 with the type-02 rows for the next business day and by P400 with the
     * rows for the chosen date, so P135 must run before P400 replaces it.
     */
    List<Timestampee> temp;
    /**
     * Rebuilt on each P120 call and keyed by getKey, so a second line with the same date and type
     * is rejected with IF028.
     */
    private Map<String, Tbprev> fileMap;
    private DateTimeOfServer dateTimeOfServer;
    /**
     * Today's limits built from the configured hours; they stay null if the constructor's parse
     * fails.
     */
    private Date dtMaxPrevTmp = null, dtMinPrev = null;
    /**
     * Reset in P135, where the temp or defin choice is stored, and then filled in P300 before it
     * is passed as the key of the MailPrevision query.
     */
    private JSONObject keyMp = MailPrevision.initKey();
    /**
     * avec is true only when the current user matches one of the two configured mail senders; it
     * decides whether the mail fields are shown and checked.
     */
    private boolean auMoins1 = false, avec = false;

    public PRE2contexte(ParamGeti debranche) {
        super(debranche,1,1,1);
        
        // Sets the shared Listes.M_TBVALEUR before it is copied into valeurs further down, so the
        // other screens see this screen's values list.
        Listes.M_TBVALEUR = debranche.getListeVals();
        labels = new Labels(debranche.getListeLabels(1));
        dtb = new D_PRE2(R_PRE2.class, labels);
        tgpre2 = new Tg_001_PRE2(tbc_001);
        ecartMinutes = tgpre2.getEcartMinutes();

        user = Controleur.getInstance().systemInfos.utilisateur.getCdPers();
        // The sender check runs once here, so a change to the configured senders applies only to a
        // newly built context.
        if (user.equals(tgpre2.getUser_1_Envoi_Mail()) || user.equals(tgpre2.getUser_2_Envoi_Mail())) {
            avec = true;
        }

        // The panel needs avec to decide whether the mail fields are added, so avec must be set
        // before this call.
        panel = new PRE2n(trn.getMode(),avec);
        addContenu(panel);

        // The cast assumes the table sits directly in a viewport, as it does inside a scroll pane;
        // the listener reacts to scrolling of the table.
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());

        // These three fields form the key row that P120 and P135 validate.
        panel.listeChampsCles.add(panel.a_partir_de);
        panel.listeChampsCles.add(panel.envoiMail2);
        panel.listeChampsCles.add(panel.envoiMail3);
        panel.a_partir_de.addAncestorListener(new RequestFocusListener(true));

        // Copies the values first and then indexes them by ISIN; if two values share an ISIN, the
        // later one in iteration order replaces the earlier.
        List<Tbvaleur> lv = new ArrayList<>(Listes.M_TBVALEUR.values());
        for(Tbvaleur val : lv) {
            valeurs.put(val.getCdIsin(), val);
        }

        l3Adresses = Listes.p900_browse("008", "PRE2S");
        l3AdressesBcc = Listes.p900_browse("008", "PRE2B");
        // Holds the name of the limit being computed, so the ET023 message says which of the two
        // hour settings failed.
        String sCode = "";

        try {
            sCode = "dtMaxPrevTmp";
            // The configured hour string, prefixed with a space, is combined with today's date by
            // getDtHrLimite to give today's limit instant.
            dtMaxPrevTmp = DateUtils_04.getDtHrLimite(new Date(), " " + tgpre2.getHrMaxPrevTemp());
            sCode = "dtMinPrev";
            dtMinPrev = DateUtils_04.getDtHrLimite(new Date(), " " + tgpre2.getHrMinPrev());
        }
        catch (Exception e) {
            logger.info(e);
            messageC("ET023", sCode.trim() +" "+e.getMessage());
        }
    }


    /**
     * Inner, non-static panel: it reads the outer labels, dtb and lngUsr, and lays out a key row,
     * a filter row and the forecast table.
     */
    public class PRE2n extends Contenu {

        final GLabelGtf l_a_partir_de, l_envoi_mail2, l_envoi_mail3;
        final FmtTfDt a_partir_de;
        final Cb envoiMail2, envoiMail3;

        /**
         * Copy of the outer avec; sizeContenu uses it to decide whether the mail labels and combos
         * are added.
         */
        private final boolean avecI;

        public PRE2n(String mode, boolean ave) {
            avecI = ave;
            setLayout(null);

        	// Five lines are held back from the table height; for example, a nbLignes21 of 30
        	// leaves 25 equivalent lines.
        	nbLignesEquivalentes16 = DbManager.nbLignes21  - /*nb lignes prises par prem écran*/ 4 -1;

            l_a_partir_de = new GLabelGtf(labels.getTxt(1));
            a_partir_de = new FmtTfDtAvecUpDown();
            l_envoi_mail2 = new GLabelGtf(labels.getTxt(5));
            // The combo lists come from table "102" for the user's language; P120 checks the
            // chosen text against the same table with lngUsr as prefix.
            envoiMail2 = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            envoiMail2.setEdtr(new CbEdtr(envoiMail2,1),true);

            l_envoi_mail3 = new GLabelGtf(labels.getTxt(10));
            envoiMail3 = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
            envoiMail3.setEdtr(new CbEdtr(envoiMail3,1),true);

            l_a_partir_de.setName("lb_01_pour_le");
            a_partir_de.setName("gtfd_02_pour_le");
            l_envoi_mail2.setName("lb_03_envoi_mail");
            envoiMail2.setName("envoiMail2");
            
            tbContainer = new GTbContainer(dtb, new ArrayList<>(), nbLignesEquivalentes16, nbLigneTotal,Vue.getInstance().getConfirme(),Vue.getInstance().ligneConfirme.debranche,mode);
            // The j, i and r flags are cleared and s_only is set on the table model, which
            // restricts what the table accepts.
            tbContainer.granitostable.getModelGranitos().autorise_j = false;
            tbContainer.granitostable.getModelGranitos().autorise_i = false;
            tbContainer.granitostable.getModelGranitos().autorise_r = false;
            tbContainer.granitostable.getModelGranitos().autorise_s_only = true;
            // The filter table gets a single empty R_PRE2 row built from the outer descriptor.
            Row flt = new R_PRE2(PRE2contexte.this.dtb);
            tbContainer.granitostablemodelfiltre.addGRow(flt);

            // nrh puts the key fields on row 1, the filter table on row 2 and the data table on
            // row 3.
            nrh.ajoute(1, a_partir_de);
            nrh.ajoute(1, envoiMail2);
            nrh.ajoute(1, envoiMail3);

            nrh.ajoute(2, tbContainer.granitostablefiltre);
            nrh.ajoute(3, tbContainer.granitostable);

            firstToFocus = a_partir_de;
            fini();
        }

        @Override
        public void sizeContenu(PremierSize premier) {
            logger.info("sizeContenu");
            // Nothing is resized when resizeInutile reports it is not needed.
            if (resizeInutile()) return;
            l_a_partir_de.setFont(fonte);
            a_partir_de.setFont(fonte);
            l_envoi_mail2.setFont(fonte);
            envoiMail2.setFont(fonte);
            l_envoi_mail3.setFont(fonte);
            envoiMail3.setFont(fonte);
            tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
            lgDeb = 4;
            l_a_partir_de.setLargeur(metrics);
            a_partir_de.setLargeur(metrics);
            l_envoi_mail2.setLargeur(metrics);
            envoiMail2.setLargeur(metrics);
            l_envoi_mail3.setLargeur(metrics);
            envoiMail3.setLargeur(metrics);

            // Each start position follows the end of the previous component; with a label width of
            // 80 and a spacing of 5, the date field starts at 85 and the next label starts three
            // spacings after the date field ends.
            a_partir_de.debut = l_a_partir_de.largeur + horizontalSpacing;
            l_envoi_mail2.debut = a_partir_de.fin() + 3 * horizontalSpacing;
            envoiMail2.debut = l_envoi_mail2.fin() + horizontalSpacing;
            l_envoi_mail3.debut = envoiMail2.fin() + 3 * horizontalSpacing;
            envoiMail3.debut = l_envoi_mail3.fin() + horizontalSpacing;
            setBounds(l_a_partir_de);
            setBounds(a_partir_de);
            setBounds(l_envoi_mail2);
            setBounds(envoiMail2);
            setBounds(l_envoi_mail3);
            setBounds(envoiMail3);

            sizeContenuTable(dtb);

            // Components are added only on the first sizing; the mail fields are always positioned
            // but are added only when avecI is true.
            if (premier.equals(PremierSize.OUI)) {
                add(l_a_partir_de);
                add(a_partir_de);
                if (avecI) {
                    add(l_envoi_mail2);
                    add(envoiMail2);
                    add(l_envoi_mail3);
                    add(envoiMail3);
                }
                add(tbContainer);
            }
        }
    }
    /**
     * Date par défaut.
     */
    @Override
    public void P010valDefCles() {
        // A key passed in through cleTsu takes precedence and is cleared after use, so it applies
        // to one defaulting only.
        if (cleTsu != null) {
            panel.a_partir_de.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 8));
            cleTsu = null;
        } else {
            // A weekend date is moved forward with add_sauteWeekEnds by one step.
            Date aPartir = new Date();
            if(DateUtils_04.isWeekEnd(aPartir)) {
            	aPartir = DateUtils_04.add_sauteWeekEnds(aPartir, 1);
            }
            // Formatted as dd.MM.yy, with any slashes turned into dots, so the field always
            // receives dot separators.
            panel.a_partir_de.i_man_setTextOuCode(Gfmt.editDate(aPartir, "dd.MM.yy").replace("/", "."));
        }
        panel.a_partir_de.setCaretPosition(0);
        
        // For a sender, each mail combo defaults to onUser.o only when the time is after
        // dtMinPrev, today is not a weekend and the configured default is not isNFr; otherwise it
        // defaults to onUser.n.
        if (avec) {
            Date heute = new Date();
		    String sCode = tgpre2.defaultEnvoiMail2();
		    if (heute.after(dtMinPrev) && ! DateUtils_04.isWeekEnd(heute) && ! Utils_04.isNFr(sCode))
		        panel.envoiMail2.i_man_setTextOuCode(controleur.systemInfos.onUser.o);
		    else
		        panel.envoiMail2.i_man_setTextOuCode(controleur.systemInfos.onUser.n);

		    sCode = tgpre2.defaultEnvoiMail3();
		    if (heute.after(dtMinPrev) && ! DateUtils_04.isWeekEnd(heute) && ! Utils_04.isNFr(sCode))
		        panel.envoiMail3.i_man_setTextOuCode(controleur.systemInfos.onUser.o);
		    else
		        panel.envoiMail3.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
        } else {
            panel.envoiMail2.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
            panel.envoiMail3.i_man_setTextOuCode(controleur.systemInfos.onUser.n);
        }
    }

    /**
     * Contrôle des champs clés puis lecture du fichier des prévisions prev_v11.txt.
     */
    @Override
    public boolean P120quickCleIsOK() {
        // A date error is reported through errOnField on keyOK; trouve is reset by the mail
        // blocks, so the final result comes from keyOK alone.
        trouve = true;
        if (!panel.a_partir_de.isCorrect()) {
            messageC("ET001");
            trouve = false;
        }
        if(trouve && DateUtils_04.isWeekEnd(panel.a_partir_de.date)) {
			messageC("EF056");
			trouve = false;
		}
        if (!trouve)
            errOnField(panel.a_partir_de, keyOK);

        // bloc envoi mail2
        if (avec) {
            trouve = true;
            iManip = panel.envoiMail2;
            // The check key is the user's language followed by the combo text; no entry in table
            // "102" gives EF057.
            String sCode = lngUsr + iManip.i_man_getCurrentText();
            Tbtable_content tc = Listes.p901_lecture("102", sCode);
            if (tc.isVide()) {
                messageC("EF057");
                trouve = false;
            }
            // When isOFr holds for the mail2 choice, the instructions list must not be empty,
            // otherwise ET037 is posted.
            if (trouve)
                if (Utils_04.isOFr(iManip.i_man_getCurrentText()))
                    if (tgpre2.getListeDonnerInstructions().isEmpty()) {
                        messageC("ET037", "001 " + PRE2);
                        trouve = false;
                    }

            // A mail2 error returns at once, so neither mail3 nor the file is checked.
            if (!trouve) {
                errOnField(iManip, keyOK);
                return false;
            }

            // bloc envoi mail3
            trouve = true;
            iManip = panel.envoiMail3;
            sCode = lngUsr + iManip.i_man_getCurrentText();
            tc = Listes.p901_lecture("102", sCode);
            if (tc.isVide()) {
                messageC("EF057");
                trouve = false;
            }
            // auMoins1 is cleared before the address checks; the BCC list is checked only if the
            // main list is all valid yet holds no address.
            auMoins1 = false;
            if (trouve && Utils_04.isOFr(iManip.i_man_getCurrentText())) {
                trouve = checkB(l3Adresses);
                if(trouve && !auMoins1)
                    trouve = checkB(l3AdressesBcc);
            }
            // When isOFr holds and no address at all was found, EF058 is posted even though every
            // address that was present passed.
            if (Utils_04.isOFr(iManip.i_man_getCurrentText()) && ! auMoins1) {
                messageC("EF058");
                trouve = false;
            }
            if (!trouve) {
                errOnField(iManip, keyOK);
                return false;
            }
        }//avec

        // The pattern becomes yyyyMMdd, and non-lenient parsing rejects impossible values such as
        // month 13 instead of rolling them over.
        SimpleDateFormat INPUT_DATE_JJMMAA = new SimpleDateFormat("yyyy-MM-dd".replace("-", ""));
        INPUT_DATE_JJMMAA.setLenient(false);

        String fil = Modele.getInstance().getGranitosHome();
        String fp = fil + File.separator+PREV_PATH;
        try {
            final List<String> lFile = Utils_04.fileToListe(fp);
            // Lines sort as strings, so with the date first they run in date order; among
            // duplicates, the line that sorts first is the one kept.
            Collections.sort(lFile);
            // An empty file posts EF059 and marks the date field, and the loop then leaves fileMap
            // empty.
            if (lFile.isEmpty()){
                messageC("EF059",fp);
                errOnField(panel.a_partir_de, keyOK);
            }
            fileMap = new HashMap<>();

            // d3 starts as today and becomes the target date of the last counted 01 or 04 line; it
            // dates the synthesised 02 entry.
            LocalDate now = new LocalDate();
            LocalDate d3 = new LocalDate();
            int nb01 = 0, nb04 = 0;

            traiterLigne:
            for (final String ligne : lFile) {
                final Scanner scanner = new Scanner(ligne);
                final Tbprev tmpPrev = new Tbprev();

                //default values
                tmpPrev.setCdUtil(user);

                Date date;
                // A line with fewer than three tokens makes Scanner.next throw
                // NoSuchElementException. That lands in the outer catch, which posts ET023
                // and clears keyOK. fileMap keeps the lines already read.
                String code = scanner.next();
                try {
                    date = INPUT_DATE_JJMMAA.parse(code);
                } catch (Exception e) {
                    logger.info(e);
                    messageC("ET023", e.getMessage());
                    messageC("ET038", "xxx", fp, "");
                    // compareAndSet flips keyOK only while it is true; breaking out stops reading,
                    // and entries already stored stay in fileMap.
                    keyOK.compareAndSet(true,false);
                    break traiterLigne;
                }
                // Weekend lines (IF025) and lines not dated today (IF026) are skipped, and reading
                // continues.
                if(DateUtils_04.isWeekEnd(date)) {
                	messageC("IF025","xxx",ligne,"");
                	continue;
                }
                if(!DateUtils_04.isMemeJour(new LocalDate(date),now)) {
                	messageC("IF026","xxx",ligne,ligne);
                	continue;
                }

                code = scanner.next();
                // A type that is not two characters long stops the whole read with ET003.
                if (code.length() != 2){
                    messageC("ET003", "STRATEGIE dans " + fp);
                    keyOK.compareAndSet(true,false);
                    break traiterLigne;
                }
                else {
                    tmpPrev.setType(code);
                    // The type's limit hour comes from table "002"; a blank hour stops the read,
                    // because no deadline can be computed.
                    Tg_002_Typeprev tbtp = new Tg_002_Typeprev(Listes.p901_lecture("002", code));
                    final String hrLim = tbtp.getHrLim();
                    if (Utils_04.isBlank(hrLim)){
                        messageC("ET003", code + " " + "STRATEGIE dans " + fp);
                        keyOK.compareAndSet(true,false);
                        break traiterLigne;
                    }
                    else {
                        // A line whose type deadline has passed today is skipped with IF027.
                        final Date dtLim = DateUtils_04.getDtHrLimite(new Date(), " " + hrLim);
                        if(!new Date().before(dtLim)){
                        	messageC("IF027","xxx",ligne,"");
                        	continue;
                        }
                    
                        // The target date is the line date plus getJrPlus steps through
                        // add_sauteWeekEnds; targets before the chosen start date are dropped
                        // silently.
                        Date dtPour = DateUtils_04.add_sauteWeekEnds(date , tbtp.getJrPlus());                    
                        tmpPrev.setDate8(new LocalDate(dtPour));
                        if(tmpPrev.getDate8().isBefore(panel.a_partir_de.date)) {
                            continue;
                        }
                        code = scanner.next();
                        // The forecast must be one character; anything else stops the read with
                        // EF060.
                        if (code.length() == 1){
                            tmpPrev.setPrev(code);
                            code = getKey(tmpPrev);
                            if (fileMap.get(code) != null) {
                            	messageC("IF028","xxx",ligne,"");
                            	continue;
                            }
                            	
                            // Only 01 lines with isBaisse and 04 lines with isHausse are counted,
                            // and each counted line moves d3 to its target date.
                            switch (tmpPrev.getType()) {
                                case "01":
                                    if (tmpPrev.isBaisse()) {
                                        nb01++;
                                        d3 = tmpPrev.getDate8();
                                    }
                                    break;
                                case "04":
                                    if (tmpPrev.isHausse()) {
                                        nb04++;
                                        d3 = tmpPrev.getDate8();
                                    }
                                    break;
                            }
                            fileMap.put(code, tmpPrev);

                        }
                        else {
                            messageC("EF060", fp);
                            keyOK.compareAndSet(true,false);
                            break traiterLigne;
                        }
                    }
                }
            }
            // When crePrev02 holds, a type-02 entry is synthesised: B when nb01 is 1 and nb04 is
            // 0, H when nb01 is 0 and nb04 is 1, none otherwise. Because put replaces, it
            // overrides any 02 line from the file with the same key.
            if(tgpre2.crePrev02()){
                Tbprev tmpPrev = new Tbprev();
                tmpPrev.setCdUtil(user);
                tmpPrev.setDate8(d3);
                tmpPrev.setType("02");
                if (nb01 == 1 && nb04 == 0) {
                    tmpPrev.setPrev("B");
                    fileMap.put(getKey(tmpPrev), tmpPrev);
                }
                else if (nb01 == 0 && nb04 == 1) {
                    tmpPrev.setPrev("H");
                    fileMap.put(getKey(tmpPrev), tmpPrev);
                }
            }
        }
        catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            keyOK.compareAndSet(true,false);
        }
        return keyOK.get();
    }

    // vérifie les adresses mail des lignes de paramètres, chaque adresse étant en deux parties
    private boolean checkB(List<Tbtable_content> ladresses) {
        // The &= does not short-circuit, so every address is checked and each invalid one gets its
        // own EF061; an empty list returns true.
        boolean toutesValides = true;
        for (Tbtable_content adresse : ladresses) {
            // Each entry yields two addresses: value 1 joined to value 2, and value 3 joined to
            // value 4, each part trimmed first.
            String sCode = adresse.getValue_1().trim() + adresse.getValue_2().trim();
            toutesValides &= check2(sCode, adresse);
            sCode = adresse.getValue_3().trim() + adresse.getValue_4().trim();
            toutesValides &= check2(sCode, adresse);
        }
        trouve = toutesValides;
        return trouve;
    }

    // une adresse vide est ignorée, une adresse valide compte pour auMoins1
    private boolean check2(String code, Tbtable_content adresse) {
        // A blank address is ignored, a valid one sets auMoins1, and an invalid one is reported
        // with the row id of its entry.
        trouve = true;
        if (Utils_04.isNotBlank(code)) {
            if (Utils_04.isEmailAddress(code)) {
                auMoins1 = true;
            } else {
                trouve = false;
                messageInva(code, adresse.getRowId());
            }
        }
        return trouve;
    }

    private void messageInva(String code, String rowId) {
        messageC("EF061", code + " " + rowId);
    }

    // clé : date de la prévision suivie du type
    private String getKey(Tbprev tmpPrev) {
        // The key is the target date followed by the type, for example "<yyyy-MM-dd>01", which is
        // twelve characters.
        return Gfmt.editLocalDate(tmpPrev.getDate8(), "yyyy-MM-dd") + tmpPrev.getType();
    }

    @Override
    public Object P130cleIsOK_w(int idW) {
        // Asks for the user's type-02 rows for the ISIN on the next business day after today; P135
        // reads the result from temp.
        JSONObject lu = new JSONObject();
        DbManager.asMap(lu).put("utilisateur", user);
        DbManager.asMap(lu).put("isin", valeurs.get("FR0003500008").getCdIsin());
        DbManager.asMap(lu).put("date8", Gfmt.editLocalDate(DateUtils_04.add_sauteWeekEnds(new LocalDate(), 1),"yyyy-MM-dd"));
        DbManager.asMap(lu).put("type_prev", "02");

        try {
            temp = Modele.getInstance().dbManager.p600_selectMultiple(Enms.AccesType.SELECT_03, Tbprev.class, lu, Enms.DeuxFois.OUI);
        }
        catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            keyOK.compareAndSet(true, false);
        }
        // The result goes through temp and keyOK, so nothing is returned.
        return null;
}

    @Override
    public boolean P135cleIsOK_done() {
        Date maintenant = new Date();
        // tempOuDefinitive is "temp" up to dtMaxPrevTmp and "defin" from dtMinPrev on; between the
        // two, the key is left unset.
        keyMp = MailPrevision.initKey();
        if (!maintenant.after(dtMaxPrevTmp)) {
            DbManager.asMap(keyMp).put("tempOuDefinitive", "temp");
        }
        else if(!maintenant.before(dtMinPrev)) {
            DbManager.asMap(keyMp).put("tempOuDefinitive", "defin");
        }

        trouve = true;
        iManip = panel.envoiMail2;
        String sCode = iManip.i_man_getCurrentText();
        // For mail2, sending is refused on a weekend (EF062) and before the final period (EF016).
        if (avec && Utils_04.isOFr(sCode) && DateUtils_04.isWeekEnd(maintenant)) {
            messageC("EF062");
            trouve = false;
        }
        if (trouve && avec && Utils_04.isOFr(sCode) && ! keyMp.get("tempOuDefinitive").equals("defin")){
            messageC("EF016", "", "", false, "xxx", tgpre2.getHrMinPrev(), "", "", "","");
            trouve = false;
        }
        // In the final period, if ctrlEnvoiMail holds and the first row from P130 was last updated
        // after dtMaxPrevTmp, EF015 refuses mail2; the first row is taken in the order the query
        // returns them.
        if (trouve && avec && Utils_04.isOFr(sCode) && keyMp.get("tempOuDefinitive").equals("defin")){
            if (temp != null && ! temp.isEmpty()) {
                Tbprev prev = (Tbprev)temp.get(0);
                Date premierePrev = new Date(prev.getDtMaj().getTime());
                if (tgpre2.ctrlEnvoiMail() && premierePrev.after(dtMaxPrevTmp)) {
                    trouve = false;
                    messageC("EF015", "", "", false, "xxx", tgpre2.getHrMaxPrevTemp(), "", "", "","");
                }
            }
        }
        if (!trouve)
            errOnField(iManip, keyOK);

        // bloc envoi mail3
        trouve = true;
        iManip = panel.envoiMail3;
        sCode = iManip.i_man_getCurrentText();
        if (avec && Utils_04.isOFr(sCode) && DateUtils_04.isWeekEnd(maintenant)) {
            messageC("EF062");
            trouve = false;
        }
        if (trouve && avec && Utils_04.isOFr(sCode) && ! keyMp.get("tempOuDefinitive").equals("defin")){
            messageC("EF014", "", "", false, "xxx", tgpre2.getHrMinPrev(), "", "", "","");
            trouve = false;
        }
        if (!trouve)
            errOnField(iManip, keyOK);
        return keyOK.get();
    }

    /**
     * lecture des prevision pour a_partir_de et user
    */
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        // When the date text matches the last one read, the page is not reloaded; keyPrev is
        // stored before the read and cleared again when the read finds nothing.
        recopie = false;
        String newVal = panel.a_partir_de.getText();
        if (keyPrev != null && keyPrev.equals(newVal)) {
            ret.reloadPage = false;
            return ret;
        }
        //sinon
        keyPrev = newVal;

        JSONObject lu = new JSONObject();
        DbManager.asMap(lu).put("date8", Gfmt.editLocalDate(panel.a_partir_de.date,"yyyy-MM-dd"));
        DbManager.asMap(lu).put("utilisateur", user);
        DbManager.asMap(lu).put("isin", valeurs.get("FR0003500008").getCdIsin());

        try {
            // Builds the merged row list from the database rows for the chosen date, user and
            // ISIN, then adds the file entries that have no database row.
            temp = Modele.getInstance().dbManager.p600_selectMultiple(Enms.AccesType.SELECT_02, Tbprev.class, lu, Enms.DeuxFois.OUI);

            listePourCleHaute = new ArrayList<>();
            Date now = new Date();
            for(int i = 0; i <= temp.size() - 1; i++) {
            	Tbprev lue = (Tbprev)temp.get(i);
                R_PRE2 rtbp = new R_PRE2(lue, dtb);
                
                Tg_002_Typeprev tbtpInMap = new Tg_002_Typeprev(Listes.p901_lecture("002", rtbp.type));
                // An unknown type returns at once, leaving listePourCleHaute with only the rows
                // built so far.
                if (tbtpInMap.isVide()) {
                    messageC("ET003", D_PRE2.S_02_TYPE + " " + rtbp.type);
                    return ret;
                }
                final String hrLim = tbtpInMap.getHrLim();
                final Date dtHrLim = DateUtils_04.getDtHrLimite(now, " " + hrLim);
                Date dtDepart;
                // A row is compared with the file only when its date matches today's target for
                // its type. For example, with getJrPlus of 1 and the time before the limit hour,
                // the target is one business day after today; after the limit, the start moves one
                // business day first.
                if(now.before(dtHrLim)) {
                	dtDepart = now;
                } else {
                	dtDepart = DateUtils_04.add_sauteWeekEnds(now, 1);
                }

                Date dtPour = DateUtils_04.add_sauteWeekEnds(dtDepart, tbtpInMap.getJrPlus());
                if (DateUtils_04.isMemeJour(new LocalDate(dtPour),rtbp.getDt())) {
                    String key = getKey( lue);
                    Tbprev inF = fileMap.get(key);
                    // A matching database row missing from fileMap is marked for deletion; one
                    // whose forecast differs, ignoring case, is marked for update, its column 3 is
                    // shown in green bold, and it takes the file's forecast.
                    if (inF == null) {
                        rtbp.setStatut(RowStatut.SUPPRESSION);
                    }
                    else if (! inF.getCdPrev().equalsIgnoreCase(lue.getCdPrev())) {
                        rtbp.setStatut(RowStatut.UPDATE);
                        rtbp.setGrasGreen(3);
                        rtbp.prevision = inF.getCdPrev();
                    }
                }
                listePourCleHaute.add(rtbp);
            }//les rows du model

            // toutes les previ dans le file et pas dtb
            SortedSet<String> keys = new TreeSet<>(fileMap.keySet());
            
            for (String key : keys) {
                trouve = false;
                for(int i = 0; i <= temp.size() - 1; i++) {
                	Tbprev lue = (Tbprev)temp.get(i);
                    String key2 = getKey(lue);
                    if (key.equalsIgnoreCase(key2)){
                        trouve = true;
                        break;
                    }
                }
                if (!trouve){
                    R_PRE2 row = new R_PRE2(fileMap.get(key), dtb);
                    row.setStatut(RowStatut.CREATION);
                    listePourCleHaute.add(row);
                }
            }

            // listePourCleHaute is tested once it is filled, so this reflects the result of
            // the current read.
            if (!TYP_TRN_MISE_A_JOUR() && listePourCleHaute.isEmpty()) {
                    messageC("IT016");
                keyPrev = null;
            }
        }
        catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            keyOK.compareAndSet(true,false);
        }
        return ret;
    }

    @Override
    public boolean P401_lireDbToPnl() {
        // Hands the read rows to the panel through beforeN, with recopie cleared above.
        beforeN(recopie, true);
        return false;
    }

    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        // With LOAD, the loop skips every row, so this pre-check always returns true.
        return P220_boucleTable(Contexte.From.LOAD);
    }

    public boolean P220_boucleTable(Contexte.From from) {
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb table = panel.tbContainer.granitostable;
        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        // On confirmation every row is checked; otherwise only the rows currently visible, from
        // the top row to the bottom row.
        int premier = 0, dernier = table.getRowCount() - 1;
        if (!confirmationOui()) {
            premier = rgrt.rowTop;
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }

        Date now = new Date();
        // premier >= 0 skips the loop when getRowAtTop gives a negative row.
        for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            R_PRE2 rowData = (R_PRE2) model.getRow(rowInModel);

            if (from.equals(Contexte.From.LOAD) || resetAndContinue(rowInModel, from)) {
                continue;
            }

            // In a deletion transaction, rows not marked for deletion get no checks; a marked
            // row's error is shown on column 0.
            if (TYP_TRN_SUPPRESSION() || rowData.suppression()) {
                if (rowData.suppression()) {
                    indiceCol = 0;
                    Tg_002_Typeprev tbtpInMap = new Tg_002_Typeprev(Listes.p901_lecture("002", rowData.type));
                    if (tbtpInMap.isVide()) {
                        messageC("ET003", D_PRE2.S_02_TYPE + " " + rowData.type);
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    } else {
                        final String hrLim = tbtpInMap.getHrLim();

                        Date dtHrLim;
                        try {
                            dtHrLim = DateUtils_04.getDtHrLimite(now, " " + hrLim);
                        }
                        catch (Exception e) {
                            logger.info(e);
                            messageC("ET023", e.getMessage());
                            rowData.setRouge(indiceCol);
                            table.setCursor(rowInModel, indiceCol, donneesOK);
                            continue;
                        }
                        
                        Date dtDepart;
	                    // The deadline is computed as in P400; a row dated before the target is
	                    // too late to delete (EF063), and otherwise IF029 confirms the deletion.
	                    if(now.before(dtHrLim)) {
	                    	dtDepart = now;
	                    } else {
	                    	dtDepart = DateUtils_04.add_sauteWeekEnds(now, 1);
	                    }

                        final LocalDate dtPour = new LocalDate(DateUtils_04.add_sauteWeekEnds(dtDepart, tbtpInMap.getJrPlus()));
                        if (rowData.getDt().isBefore(dtPour)) {
                            messageC("EF063");
                            rowData.setRouge(indiceCol);
                            table.setCursor(rowInModel, indiceCol, donneesOK);
                        } else {
                            messageC("IF029", rowData.s_date + " " + rowData.type + " " + rowData.prevision);
                        }
                    }
                }
            } else {
                indiceCol = 1;
                // Columns 1 to 3 are checked only when shown in the view, or when the whole table
                // is being confirmed.
                if (table.convertColumnIndexToView(indiceCol) >= 0 || confirmationOui()) {
                    final Contexte.RetDate retd = checkDate(rowData.s_date);
                    if (!retd.ok) {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    } else {
                        // A valid date is rewritten as dd.MM.yy, so the row always holds one
                        // format.
                        rowData.s_date = Gfmt.editLocalDate(retd.date, "dd.MM.yy");
                    }
                }
                indiceCol = 2;
                if (table.convertColumnIndexToView(indiceCol) >= 0 || confirmationOui()) {
                	Tg_002_Typeprev tgt = new Tg_002_Typeprev(rowData.type);
                    if (tgt.isVide()) {
                        trouve = false;
                        messageC("ET003");
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                indiceCol = 3;
                if (table.convertColumnIndexToView(indiceCol) >= 0 || confirmationOui()) {
                    // The forecast must be found in list "010"; otherwise the column is marked
                    // red.
                    Object fooT = getObjectInListe("prévision", rowData.prevision,  Listes.p900_browse("010"));
                    if (fooT == null) {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
            }
        }
        // Only the AFTER pass pages to the first error and returns donneesOK.
        if (from.equals(Contexte.From.AFTER)) {
            pagineErreur();
            return donneesOK.get();
        }
        else
            return true;
    }

    @Override
    public Object P222_donnees_ecran_IsOK_w(int idW) {
        try {
            // The server time is fetched here because P225 compares it with the local clock.
            dateTimeOfServer = (DateTimeOfServer)Modele.getInstance().dbManager.p600_selectOne(DateTimeOfServer.class,null, Enms.Debug.NON, Enms.DeuxFois.OUI);
        }
        catch(Exception e) {
            logger.info(e);
            donneesOK.compareAndSet(true,false);
            messageC("ET023", e.getMessage());
        }
        return null;
    }// P222

    @Override
    public boolean P225_donnees_ecran_IsOK_done() {
        long diff = Math.abs(dateTimeOfServer.getServerDate().getTime() - new Date().getTime());
        // The gap between server and local clocks is converted to whole minutes. For example, a
        // gap of 3,900,000 ms is 65 minutes and yields 65, while a gap of 3
        // minutes yields 3.
        long diffMinutes = diff / (60 * 1000);
        // A gap exactly equal to ecartMinutes is accepted; one minute more gives EF064 and stops
        // before the table check.
        if (diffMinutes > ecartMinutes) {
            messageC("EF064");
            if(donneesOK.get()) donneesOK.compareAndSet(true, false);
            return false;
        }
        return P220_boucleTable(Contexte.From.AFTER);
    }

    @Override
    public boolean P300_traitementIsOK() {
        List<ZJsonobjectEtAction> listeUpdates = new ArrayList<>();
        GTb table = panel.tbContainer.granitostable;
        GTbModel model = panel.tbContainer.granitostablemodel;

        LocalDate aujourdHui = new LocalDate();
        SystemInfo si = Controleur.getInstance().systemInfos;
        // Default mail fields: haussierHaujourdhui starts at "N", and jour is the next business
        // day after today, until a later row replaces it.
        DbManager.asMap(keyMp).put("expediteur", si.utilisateur.getPrenomMef());
        DbManager.asMap(keyMp).put("poste", si.mac.getLib());
        DbManager.asMap(keyMp).put("listeResultats", tgpre2.getListeDonnerResultats());
        DbManager.asMap(keyMp).put("listeInstructions", tgpre2.getListeDonnerInstructions());
        DbManager.asMap(keyMp).put("haussierHaujourdhui", "N");
        DbManager.asMap(keyMp).put("jour", Gfmt.editLocalDate(DateUtils_04.add_sauteWeekEnds(aujourdHui,1), "yyyy-MM-dd"));

        for (int rowInTable = 0; rowInTable <= table.getRowCount() - 1; rowInTable++) {
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            R_PRE2 rowPrev = (R_PRE2) model.getRow(rowInModel);
            // Each non-deleted row dated after today overwrites jour and stores its forecast under
            // the prev key for its type, so for jour the last such row in view order wins.
            if (!rowPrev.suppression() && rowPrev.getDt().isAfter(aujourdHui) ) {
                DbManager.asMap(keyMp).put("jour", Gfmt.editLocalDate(rowPrev.getDt(), "yyyy-MM-dd"));
            	String strCle = "";
                switch (rowPrev.type) {
	                case "01": strCle = "prev1";
	                    break;
	                case "02": strCle = "prev2";
	                    break;
	                case "03": strCle = "prev3";
	                    break;
	                case "04": strCle = "prev4";
	                    break;
                }
                DbManager.asMap(keyMp).put(strCle,rowPrev.prevision);
            }
            // A row for which existe() holds sets haussierHaujourdhui to "O" when it is today's
            // type-04 H forecast, and is written only in a deletion transaction.
            if (rowPrev.existe()) {
                if (rowPrev.getDt().equals(aujourdHui) && rowPrev.type.equalsIgnoreCase("04") && rowPrev.prevision.equalsIgnoreCase("H")) {
                    DbManager.asMap(keyMp).put("haussierHaujourdhui", "O");
                }
                if (!TYP_TRN_SUPPRESSION()) continue;
            }
            // The record holds the user, the ISIN from the fixed key, the type, the date and the
            // forecast; createZ pairs it with the row's key and status.
            Timestampee timestampee = new Tbprev(user, valeurs.get("FR0003500008").getCdIsin(),
            										rowPrev.type, rowPrev.getDt(), rowPrev.prevision);
            String id = table.getStrKey(table.listeColCles, rowInModel);
            listeUpdates.add(createZ(id, rowPrev, timestampee));
        }// for (int rowInTable = 0;

        Tblog log = new Tblog();
        // The log action records both mail codes, so each write shows which mails were chosen.
        log.setCdAction("mail 2 " + panel.envoiMail2.getCurrentCode() + " 3 " + panel.envoiMail3.getCurrentCode());
        log.setTransaction(trn.getCdTran());
        boolean majOk = P305_traitementListeIsOK(listeUpdates,log);

        // A failed write ends here, so no mail is requested.
        if (!majOk) {
            return false;
        }
        
        logger.info("Envoi mail...");
        // The mail flags are added only when isOFr holds for the chosen code.
        if (Utils_04.isOFr(panel.envoiMail2.getCurrentCode()))
            DbManager.asMap(keyMp).put("envoiMail2","O");
        if (Utils_04.isOFr(panel.envoiMail3.getCurrentCode()))
            DbManager.asMap(keyMp).put("envoiMail3","O");
        try {
            MailPrevision mp = (MailPrevision)Modele.getInstance().dbManager.p600_selectOne(MailPrevision.class,keyMp, Enms.Debug.NON, Enms.DeuxFois.NON);
            
            final int nbMails = mp.nbEmails();
            // No mails gives IF033; otherwise IF034 with "xxx" replaced by the count.
            if(nbMails == 0) {
            	specificMsgOK.msgCde = "IF033";
            } else {
            	specificMsgOK.msgCde = "IF034";
            	specificMsgOK.n1srch = "xxx";
            	specificMsgOK.n1replace = String.valueOf(nbMails).trim();
            }
        }
        catch (Exception e) {
        	logger.info(e);
            specificMsgOK.msgCde = "ET023";
            specificMsgOK.msParm = e.getMessage();
            // The cause's message is appended when there is one, to give the mail failure more
            // detail.
            if(e.getCause() != null) {
            	specificMsgOK.msParm = specificMsgOK.msParm +" ... "+e.getCause().getMessage();
            }
        }
        // Returns true even when the mail request fails, because the data was already written; the
        // failure is reported through specificMsgOK.
        return true;
    }// P300
}
