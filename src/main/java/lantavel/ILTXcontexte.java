/*
 * Runs the exchange-rate screen, keyed by a currency and a financial place, whose table lists
 * dated rates for that pair. The constructor builds the ILTXn panel and its listeners. The key
 * hooks prefill and check the two combos; P400_lireDb and P401_NextPrev load rates into
 * listePourCleHaute, and P220_boucleTable validates each row's date and rate before
 * P300_traitementIsOK writes them. The fields devise, placeFin and nextSet are shared state: the
 * key check fills the first two, and later steps read them, so the framework's call order must be
 * kept.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILTX;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILTX;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Iltx;
import entit.Tbtable_content;
import entit.Tbtxchge;
import entit.Timestampee;
import entit.complexe.debranch.Debranche;
import entit.tgen.Tg_DEV_devise;
import entit.tgen.Tg_PLF_PlaceFinanciere;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import types.Numeric_6_decis;

/**
 * contexte
 * +..............................................................................
 * +....		CONTEXTE Taux de change
 * +..............................................................................
 * + CONTENU
 * +--------------------------------------------------------------------------
 * +		Zone .commande table .modele de la table .Descripteurs
 * +
 */
public class ILTXcontexte extends ZContexteAdapter implements IRepetitif{
    final ILTXn panel;
    public static final String ILTX="ILTX";
    public static final String MLTX="MLTX";
    public static final String XLTX="XLTX";
    public static final String ZLTX="ZLTX";
    public static final String SLTX="SLTX";
    private static final Logger logger = LogManager.getLogger(ILTXcontexte.class.getName());
    /**
     * Record found by the last next/previous lookup; null when that lookup found no rates, and
     * P400_lireDb reads the database again only in that case or for a non-F3F15 treatment.
     */
    F3_F15_Iltx nextSet;
    /**
     * Set by P120quickCleIsOK when the currency code is found; P400a_statuer compares its row id
     * with the site's local currency.
     */
    Tg_DEV_devise devise = null;
    /**
     * Set by P120quickCleIsOK; P135cleIsOK_done reads its reference currency, so the key check
     * must run first.
     */
    Tg_PLF_PlaceFinanciere placeFin = null;

    public ILTXcontexte(Debranche param) {
        super(param);
        labels= new Labels( param.getListeLabels(1));
        dtb=new D_ILTX(R_ILTX.class,labels);

        panel=new ILTXn( trn.getMode() );

        addContenu(panel);

        // The table's parent is cast to JViewport, so the table must already sit in a scroll pane
        // when the panel is built.
        JViewport viewport = (JViewport)panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());
        // Currency and financial place are the key fields; P400a_statuer checks this list to tell
        // a missing key from an empty result.
        panel.listeChampsCles.add(panel.dev);
        panel.listeChampsCles.add(panel.placeFin);
        panel.listeChampsLibCle.add(panel.lb_devRef_l);

        // Focus goes to the currency combo only when no key was passed in; with a key,
        // P010valDefCles fills the fields instead.
        if(cleTsu==null) {
            panel.dev.addAncestorListener(new RequestFocusListener(true));
        }

        super.p000_construitRecopier(panel);

        panel.lb_placeFin.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // Each label click branches to IFTB with a three-letter table prefix plus the
                // current code, e.g. "PLF" + "PARIS" gives "PLFPARIS".
                clicDebranche("IFTB","PLF"+panel.placeFin.i_man_getCurrentText(),me,panel.lb_placeFin);
            }
        });
        panel.lb_devRef_l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // Uses the text shown in the reference-currency label, which P135cleIsOK_done
                // fills.
                clicDebranche("IFTB","DEV"+panel.lb_devRef_l.i_man_getCurrentText(),me,panel.lb_devRef_l);
            }
        });
        panel.lb_dev.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                clicDebranche("IFTB","DEV"+panel.dev.i_man_getCurrentText(),me,panel.lb_dev);
            }
        });
    }

    public class ILTXn extends Contenu {
        final GLabelGtf lb_placeFin;
        final Cb<Tbtable_content> placeFin;
        final GLabelGtf lb_devRef;
        final GLabelGtf lb_devRef_l;
        final GLabelGtf lb_dev;
        final Cb<Tbtable_content> dev;

        /**
         * Placement is manual (null layout): widgets are created here and only sized and added in
         * sizeContenu.
         */
        public ILTXn( String mode) {

            setLayout(null);

            // Rows left for the table after five are reserved; the bottom Excel/copy panel may
            // then change this count and supplies lExcelOuRecop.
            nbLignesEquivalentes16 = DbManager.nbLignes21-4-1;

            Contexte.PnlBasRet ret = ILTXcontexte.this.P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16 );
            nbLignesEquivalentes16=ret.lign;
            lExcelOuRecop=ret.ler;

            lb_dev=new GLabelGtf(labels.getTxt(1));
            lb_dev.setName("lb_05_dev");
            dev = new Cb<>(Listes.p900_browse("DEV"), Cb.MemeLargeur.Non);
            dev.setName("cb_06_dev");
            // The editor widths, 3 for the currency and 10 for the place, also set the key layout
            // used by P010valDefCles and P600_keyFor.
            dev.setEdtr(new CbEdtr(dev,3),true);

            lb_placeFin=new GLabelGtf(labels.getTxt(5));
            lb_placeFin.setName("lb_01_placeFin");
            placeFin = new Cb<>(Listes.p900_browse("PLF"), Cb.MemeLargeur.Non);
            placeFin.setName("cb_02_placeFin");
            placeFin.setEdtr(new CbEdtr(placeFin,10),true);

            lb_devRef=new GLabelGtf(labels.getTxt(10));
            lb_devRef.setName("lb_03_devRef");
            lb_devRef_l=new GLabelGtf(3);
            lb_devRef_l.setName("lb_04_devRef_l");

            super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(),mode,dtb);
            // A blank R_ILTX row fills the filter model.
            Row flt=new R_ILTX(dtb);
            tbContainer.granitostablemodelfiltre.addGRow(flt);

            // Both combos go on row 1, the filter table on row 2 and the data table on row 3.
            nrh.ajoute(1, dev);
            nrh.ajoute(1, placeFin);
            nrh.ajoute(2, tbContainer.granitostablefiltre);
            nrh.ajoute(3, tbContainer.granitostable);
            super.ajoute(4, mode);
            fini();
        }
        @Override
        public void sizeContenu(Contenu.PremierSize premier) {
            logger.info("sizeContenu");
            // Stops early when resizeInutile() reports nothing to redo.
            if(resizeInutile())return;
            lb_dev.setFont(fonte);  dev.setFont(fonte);
            lb_placeFin.setFont(fonte);  placeFin.setFont(fonte);
            lb_devRef.setFont(fonte);
            lb_devRef_l.setFont(fonte);
            tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);

            if(TYP_TRN_EXCEL_OU_RECOPIER())lExcelOuRecop.fonte(fonte);

            lgDeb=4;

            lb_dev.setLargeur(metrics);  dev.setLargeur(metrics);
            lb_placeFin.setLargeur(metrics);  placeFin.setLargeur(metrics);
            lb_devRef.setLargeur(metrics);
            lb_devRef_l.setLargeur(metrics);

            // Each widget starts where the previous one ends plus a gap, e.g. lb_dev ending at 100
            // with a spacing of 5 puts dev at 105; the place label gets four gaps and the
            // reference-currency label two.
            dev.debut=lb_dev.fin()+horizontalSpacing;
            lb_placeFin.debut=dev.fin()+4*horizontalSpacing;
            placeFin.debut=lb_placeFin.fin()+horizontalSpacing;
            lb_devRef.debut=placeFin.fin()+2*horizontalSpacing;
            lb_devRef_l.debut=lb_devRef.fin()+horizontalSpacing;

            setBounds(lb_dev); setBounds(dev);
            setBounds(lb_placeFin);  setBounds(placeFin);
            setBounds(lb_devRef);
            setBounds(lb_devRef_l);

            sizeContenuTable(dtb);
            super.setB(TYP_TRN_EXCEL_OU_RECOPIER());

            // Components are added only on the first sizing; later calls just move and refont
            // them.
            if(premier== Contenu.PremierSize.OUI) {
                add(lb_placeFin);add(placeFin);
                add(lb_devRef); add(lb_devRef_l);
                add(lb_dev);add(dev);
                add(tbContainer);
                if(TYP_TRN_EXCEL_OU_RECOPIER())lExcelOuRecop.addLigExelRecopUpload(this);
            }

        }
    }
    @Override
    public void P010valDefCles() {
        // Clears the Excel/copy line before new key values are set.
        if (TYP_TRN_EXCEL_OU_RECOPIER()) panel.lExcelOuRecop.raz();

        if (cleTsu!=null) {
            // The incoming key holds the 3-character currency followed by the place, padded to the
            // place editor's width, as P600_keyFor builds it; the place is read from position 4.
            int i=panel.placeFin.getEdtr().getColumns();//cleTsu (DEV 3 + Place FIN 10)
            panel.dev.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, panel.dev.getEdtr().getColumns()));
            iManip=panel.placeFin; iManip.i_man_setTextOuCode( Utils_04.substring(cleTsu, 4, i));
            // A blank place in the key falls back to "PARIS".
            if(Utils_04.isBlank(iManip.i_man_getCurrentText()))iManip.i_man_setTextOuCode("PARIS");
            // Clearing the key makes it apply once; later passes take the site's place.
            cleTsu=null;
        } else {
            String sCode=controleur.systemInfos.site.getPlaceFin();
            panel.placeFin.i_man_setTextOuCode(sCode);
        }
    }
    @Override
    public boolean P120quickCleIsOK() {
        // Clears the reference-currency label so a failed check leaves no stale value.
        panel.lb_devRef_l.i_man_textOuCodePrepare("");
        String sCode;
        iManip=panel.placeFin;
        sCode=iManip.i_man_getCurrentText();
        // trouve is reset before each field so that the place and the currency are judged on their
        // own; a blank code gives ET002, an unknown one ET003.
        trouve = true;
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", panel.lb_placeFin.i_man_getCurrentText());
            trouve = false;
        } else {
            placeFin = new Tg_PLF_PlaceFinanciere(sCode);
            if (placeFin.isVide()) {
                messageC("ET003", panel.lb_placeFin.i_man_getCurrentText() + " " + sCode);
                trouve = false;
            }
        }
        if(!trouve)errOnField(iManip, keyOK);

        iManip=panel.dev;
        sCode=iManip.i_man_getCurrentText();
        trouve = true;
        if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
            messageC("ET002",panel.lb_dev.i_man_getCurrentText());
            trouve = false;
        } else {
            devise = new Tg_DEV_devise(sCode);
            if (devise.isVide()) {
                messageC("ET003", panel.lb_dev.i_man_getCurrentText()+" "+sCode);
                trouve = false;
            }
        }
        if(!trouve)errOnField(iManip, keyOK);
        else {
            // Sets the rate column title from label 20, putting the chosen currency code in place
            // of "XXX" and the site's local currency in place of "EUR"; this runs only when the
            // currency is valid.
            D_ILTX.S_02_TX_CHGE = labels.getTxt(20)
                    .replace("XXX",panel.dev.getCurrentCode())
                    .replace("EUR",controleur.systemInfos.site.getDevLoc());
            getContenu().tbContainer.replaceHeader(2, D_ILTX.S_02_TX_CHGE);
        }
        super.p120_quickExcel(panel.placeFin);
        super.p130_recopier_upload(panel);
        // The result is keyOK, not trouve, so an error from either field counts.
        return keyOK.get();
    }
    @Override
    public boolean P135cleIsOK_done() {
        // Runs after a successful key check, so placeFin has been looked up; it shows the place's
        // reference currency for rates.
        panel.lb_devRef_l.i_man_textOuCodePrepare(placeFin.getDevRefTxChge());
        return keyOK.get();
    }
    @Override
    public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc,W_2_NextPrev.Ret ret) {
        try {
            // Builds a lookup from the current place, currency and direction, and keeps the record
            // in nextSet for P401_nextToPnl.
            JSONObject objet = F3_F15_Iltx.makeKeyFor_ILTX(panel.placeFin.getCurrentCode(), panel.dev.getCurrentCode(), acc);
            nextSet=(F3_F15_Iltx)Modele.getInstance().dbManager.p600_selectOne(F3_F15_Iltx.class, objet, Enms.Debug.NON, Enms.DeuxFois.OUI);
            List<Timestampee> lpc  = nextSet.getListeTxPourPlaceDevise();
            // A record with no rates counts as not found, which nextSet set to null tells
            // checkExisteNextPrev.
            if(lpc==null||lpc.isEmpty()) nextSet=null;
            else super.onTop();
        } catch (Exception e) {
            // Any failure in the lookup is turned into the returned status by getRet and logged.
            return getRet(e, ret,logger);
        }
        return checkExisteNextPrev(acc,ret,nextSet);
    }
    @Override
    public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
        return  P401_NextPrev(Enms.AccesType.PREV,  ret);
    }
    @Override
    public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
        return  P401_NextPrev(Enms.AccesType.NEXT,  ret);
    }
    @Override
    public boolean P401_nextToPnl() {
        String nextK;

        // Copies the key found by the next/previous lookup into the combos; null parts leave the
        // combo unchanged.
        nextK=nextSet.getPlaceFin(); //champs clé
        if(nextK!=null) {
            panel.placeFin.i_man_setTextOuCode(nextK);
        }

        nextK=nextSet.getDev();
        if(nextK!=null) {
            panel.dev.i_man_setTextOuCode(nextK);
        }

        // Fills the rate list from the record already read, so P400_lireDb need not read again.
        if(nextSet!=null) P400b_alimListePourCleHaute(nextSet.getListeTxPourPlaceDevise());//table(taux de change)
        return true;
    }
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {

        recopie=false;
        String newVal = panel.placeFin.getCurrentCode() + panel.dev.getCurrentCode();
        // The place and currency codes are joined into one key; if it matches the last one read,
        // the page is not reloaded.
        if (keyPrev!=null&&keyPrev.equals(newVal)) {
            ret.reloadPage=false;
            return ret;
        }
        keyPrev=newVal;

        JSONObject cleHaute = new JSONObject();
        DbManager.asMap(cleHaute).put("place_fin", panel.placeFin.i_man_getCurrentText());
        DbManager.asMap(cleHaute).put("dev", panel.dev.i_man_getCurrentText());

        // The database is read only when no next/previous record is held or the treatment is not
        // F3F15; otherwise the list comes from P401_nextToPnl.
        if (nextSet==null||typTrt==null||!typTrt.isF3F15()) {
            List<Timestampee> temp=P400_lecture(Modele.getInstance().dbManager ,Tbtxchge.class, Enms.AccesType.SELECT_01,cleHaute);//taux de change

            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp);//table(taux de change)
        }
        // In copy mode, rates for the same key are also read from the other database and turned
        // into rows kept in lActuelleToBeUpserted.
        if(TYP_TRN_RECOPIER()) {
            List<Timestampee> temp=P400_lecture(dbAutre,Tbtxchge.class, Enms.AccesType.SELECT_01,cleHaute );
            lActuelleToBeUpserted=new ArrayList<>();
            for (int i = 0; i <= temp.size() - 1; i++) {
                lActuelleToBeUpserted.add(new R_ILTX( (Tbtxchge )temp.get(i),dtb) );
            }// fin for i
        }
        return ret;
    }
    @Override
    public void P400a_statuer(List<Timestampee> lpcH) {
        // Messages about an empty result are skipped in Excel/copy mode.
        if(!TYP_TRN_EXCEL_OU_RECOPIER()) {
            if (lpcH.isEmpty()) {
                if (getContenu().listeChampsCles.isEmpty()) messageC("IT019");
                else if (devise.getRowId().equals(controleur.systemInfos.site.getDevLoc())) {
                    String sCode = devise.getRowId();
                    messageC("EF021", "", "", true, "xxx", sCode, "yyy", sCode, "", "");
                } else
                    messageC("IT016");
                // Resetting keyPrev makes the next read for the same key go to the database again
                // instead of being skipped.
                keyPrev=null;
            }
        }
    }
    @Override
    public  void P400b_alimListePourCleHaute(List<Timestampee> temp) {
        listePourCleHaute=new ArrayList<>();
        for (int i = 0; i <= temp.size() - 1; i++) {
            listePourCleHaute.add(new R_ILTX( (Tbtxchge)temp.get(i),dtb) );
        }
    }

    @Override
    public boolean P401_lireDbToPnl() {
        GTbModel model = beforeN(recopie,false);
        // In update mode an empty table gets one blank row to type into.
        if (model.getRowCount()==0 && TYP_TRN_MISE_A_JOUR()) {
            model.addGRow(new R_ILTX(dtb));
        }
        return false;
    }
    //______________________________________________________________________________________________ ECRAN =>table
    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        return P220_boucleTable(Contexte.From.LOAD);
    }
    /**
     * Checks table rows in two passes: LOAD only prepares rows not yet touched, AFTER checks all
     * rows and reports errors.
     */
    public boolean P220_boucleTable(Contexte.From from) {
        GTbModel model=panel.tbContainer.granitostablemodel;
        GTb table=panel.tbContainer.granitostable;

        if(!from.equals(Contexte.From.LOAD))panel.tbContainer.supprimeRowsInutiles();
        GTb.RetGetRowTop rgrt=table.getRowAtTop();
        int premier=0; int dernier=table.getRowCount()-1;
        // Without confirmation only the visible rows, from the top row down to the bottom one, are
        // checked; with it, the whole table is.
        if(!confirmationOui()){
            premier=rgrt.rowTop; dernier=table.getRowAtBottom(rgrt.rowTop);
        }
        // The premier >= 0 test skips the loop when no top row was found.
        for (int rowInTable=premier; rowInTable<=dernier&&premier>=0; rowInTable++) {
            int rowInModel=table.convertRowIndexToModel(rowInTable);
            R_ILTX rowData = (R_ILTX) model.getRow(rowInModel);
            // During LOAD, rows already created or updated, and existing rows in update mode, are
            // left alone.
            if (from.equals(Contexte.From.LOAD)&&(rowData.creatOuUpdate()|| rowData.existe()&&TYP_TRN_MISE_A_JOUR())) continue;
            if (resetAndContinue(rowInModel, from) ||TYP_TRN_SUPPRESSION() || rowData.suppression()) continue;
            // New rows take their place and currency from the combos, unless the combo text is
            // blank.
            if (rowData.creation()) {
                String sCode = panel.placeFin.i_man_getCurrentText();
                if (Utils_04.isNotBlank(sCode)) rowData.placeFin =  sCode;
                sCode = panel.dev.i_man_getCurrentText(); if (Utils_04.isNotBlank(sCode)) rowData.dev =  sCode;
            }
            indiceCol=1;
            Contexte.RetDate retd = checkDate(rowData.s_date);
            if(!retd.ok) {
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
            }
            else {
                // A valid date is rewritten in dd.MM.yy form.
                rowData.s_date=Gfmt.editLocalDate(retd.date,"dd.MM.yy");
            }

            indiceCol=2;
            if(visibleOuConfirmationOui(indiceCol)) {
                trouve = true;
                // The rate must be a positive number with at most six decimals; the label "Taux"
                // and the column title are passed on for the message.
                Contexte.CheckBoucleTableRet chk=super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciNumberPositifNbDeci6,table,rowData,indiceCol,rowInModel,rowData.s_tx,D_ILTX.S_02_TX_CHGE,"Taux",4);
                if(chk.lTrouve) {
                    // The screen shows the rate with four decimals and trailing zeros removed,
                    // e.g. 1.25000 gives 1.25, while tx_6dec keeps the six-decimal value.
                    rowData.s_tx =Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILTX.S_02_TX_CHGE).nbChar, chk.wsEdit.mnt, Gfmt.Signee.NON, Gfmt.Deci.D_QUATRE).s_mnt);
                    rowData.tx_6dec=new Numeric_6_decis(chk.wsEdit.mnt.toPlainString());
                } else{
                    trouve = false;
                }
                // A zero or negative rate is refused with EF048 even when the number check passed.
                if (trouve && rowData.tx_6dec.compareTo(BigDecimal.ZERO) <= 0) {
                    messageC("EF048"); //Le taux doit être supérieur à zéro
                    trouve = false;
                }
                if (!trouve) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
        }
        // Only the AFTER pass pages to the first error and returns the real result; LOAD always
        // returns true.
        if(from.equals(Contexte.From.AFTER)) {
            pagineErreur();
            return donneesOK.get();
        }
        return true;
    }
    @Override
    public boolean P225_donnees_ecran_IsOK_done() {
        return P220_boucleTable(Contexte.From.AFTER);
    }
    //______________________________________________________________________________________________ table=>Db
    @Override
    public boolean P300_traitementIsOK() {
        return P310_traitementListeIsOk(panel, Tbtxchge.class);
    }
    //______________________________________________________________________________________________
    @Override
    public String P599_tableClic(int lineInModel, int colInModel) {
        // Setting the column to -1 ignores clicks in the table, and no transaction is opened.
        indiceCol=-1;// interdit clic dans table
        return null;
    }
    //______________________________________________________________________________________________
    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        Contexte.RetKeyFor ret=new Contexte.RetKeyFor();
        // Only ILTX and MLTX get a key; for other transactions the returned key stays as RetKeyFor
        // was created.
        switch (sNewTrn) {
            case ILTX :
            case MLTX : {
                // Currency padded to 3, then place padded to the place editor's width, e.g. "USD"
                // and "LONDON" with 10 columns give "USDLONDON    ".
                ret.retCleTsu = Utils_04.rPad(panel.dev.i_man_getCurrentText(), 3);
                ret.retCleTsu += Utils_04.rPad(panel.placeFin.i_man_getCurrentText(), panel.placeFin.getEdtr().getColumns());
                break;
            }
        }
        return ret;
    }
}
