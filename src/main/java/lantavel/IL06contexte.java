/*
 * Runs a screen that maintains screen labels (Tblabel_ecran) for one transaction code and version,
 * and shows each stored label as two table rows: a FR row followed directly by its EN row.
 * P120quickCleIsOK checks the key. P400_lireDb reads the labels, or reuses what F3/F15 navigation
 * loaded through P401_NextPrev and P401_nextToPnl. P220_boucleTable normalises and checks the
 * rows, and P300_traitementIsOK turns each FR/EN pair into one record to send, or collects keys
 * for Excel. For XL06 and ZL06 the key fields are hidden, version is 0 and reading uses SELECT_03;
 * the IL06n combos and table are the state every step reads.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Enms;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_IL06;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_IL06;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Il06;
import entit.Tblabel_ecran;
import entit.Tblabel_ecran_cb1;
import entit.Tblabel_ecran_cb2;
import entit.Timestampee;
import entit.ZJsonobjectEtAction;
import entit.complexe.debranch.param.ParamIl06;

import f_utils.TableChangeListener;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class IL06contexte extends ZContexteAdapter implements IRepetitif
{
    /**
     * Transaction codes tested here: XL06 and ZL06 select the mode without key fields, and IL06,
     * ML06 and ZL06 are the targets for which P600_keyFor passes the current key.
     */
    public final static String IL06 = "IL06";
    public final static String ML06 = "ML06";
    public final static String XL06 = "XL06";
    public final static String ZL06 = "ZL06"; 
    public final static String SL06 = "SL06";
    private final static Logger logger = LogManager.getLogger(IL06contexte.class.getName());
    final IL06n panel;
    /**
     * Record found by the last next/prev step; it is set to null when nothing with labels was
     * found, and P400_lireDb only skips its own read when this is not null.
     */
    F3_F15_Il06 nextSet;
    WsEdit wsEditRet;
    /**
     * Version validated by P120quickCleIsOK, or 0 without key fields; it keys every read and is
     * copied into created rows.
     */
    int version;
    /**
     * Label list supplied by the parameter; it is the source for both the transaction combo and
     * the version combo.
     */
    List<Tblabel_ecran> lte;
    public IL06contexte(ParamIl06 param) {   
        super (param);
        // The descriptor receives avecFields() so that its columns follow the same mode as the
        // panel.
        dtb = new D_IL06 (R_IL06.class, avecFields() ); 
        lte = param.getListeLabelsEcrans();
        // lte must already be set here, because the IL06n constructor builds the transaction combo
        // from it.
        panel = new IL06n(trn.getMode());
        addContenu(panel);
        // The cast assumes the panel put the table inside a scroll pane, whose viewport then
        // reports scrolling to TableChangeListener.
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());
        if(avecFields()) {   
            panel.listeChampsCles.add(panel.transaction); 
            panel.listeChampsCles.add(panel.no_ver); 
            // A passed cleTsu whose length equals the transaction width will fill the transaction
            // combo, so focus goes to the version; any other case focuses the transaction.
            if (cleTsu==null) panel.transaction.addAncestorListener(new RequestFocusListener(true)) ;  
            else if (cleTsu.length()==panel.transaction.getColumns()) panel.no_ver.addAncestorListener(new RequestFocusListener(true)) ;  
            else panel.transaction.addAncestorListener(new RequestFocusListener(true));  
        }
        //préparation transaction
        super.p000_construitRecopier(panel) ;
        // debrancher la transaction si zone sélectionnée
        panel.l_cd_tran.addMouseListener ( new MouseAdapter(){@Override public void mouseClicked (MouseEvent me) {clicDebranche("IFTR", panel.transaction.i_man_getCurrentText(), me, panel.l_cd_tran);} });
    }
    private boolean sansFields() {return !avecFields();}
    /**
     * Only XL06 and ZL06 run without the transaction and version fields.
     */
    private boolean avecFields() {switch (trn.getCdTran()) { case ZL06: case XL06: return false; default: return true; } }
    @Override public void P010valDefCles() {
        if (TYP_TRN_EXCEL_OU_RECOPIER()) panel.lExcelOuRecop.raz();
        // cleTsu has the shape P600_keyFor builds (transaction text followed by the trimmed
        // version). It is split into the two combos, the version part is used only when numeric
        // and is left-padded to the combo width, and it is then cleared so it applies once.
        if (avecFields()&&cleTsu!=null) { 
            panel.transaction.i_man_setTextOuCode( Utils_04.substring(cleTsu,1,4)) ;
            String sCode = Utils_04.substring(cleTsu,5,2) ;
            if (Utils_04.isNumeric(sCode)) {sCode = Utils_04.lPad(sCode, panel.no_ver.getColumns()) ; panel.no_ver.i_man_setTextOuCode(sCode) ;}
            cleTsu = null; 
        }
    }
    @Override public boolean P120quickCleIsOK() {
        // A blank transaction is flagged through keyOK, but the method continues, so the version
        // step below still runs.
        if (avecFields()&&Utils_04.isBlank(panel.transaction.i_man_getCurrentText())) {messageC("ET002", panel.l_cd_tran.i_man_getCurrentText()) ; errOnField(panel.transaction, keyOK);}
        String sCode = panel.transaction.i_man_getCurrentText();
        String old = panel.no_ver.i_man_getCurrentText();
        if (avecFields()) {
           // The version combo is rebuilt on every call from the lte entries of the typed
           // transaction, and the previous text is put back so a version already typed survives
           // the rebuild.
           List<Tblabel_ecran_cb2> lstReduit2 = new ArrayList<>();
           for (Tblabel_ecran le : lte) {if (le.getCdTran().equals(sCode)) lstReduit2.add(new Tblabel_ecran_cb2(le));}
           panel.no_ver.setModelG(lstReduit2); panel.no_ver.setEditor(new CbEdtr(panel.no_ver, panel.no_ver.getColumns()));
           trouve = true; iManip = panel.no_ver; iManip.i_man_setTextOuCode(old);
           sCode = iManip.i_man_getCurrentText();
           if (Utils_04.isBlank(sCode)) {messageC("ET002", panel.l_no_ver.i_man_getCurrentText()); trouve = false ;}
           // The version text is parsed, then it must be a positive integer and at least 1. For
           // example, " 3" gives version 3, and "0" fails with EF026.
           if (trouve) wsEditRet = super.traiteInt();
           if (trouve && wsEditRet!=null && super.isNotBigDeciIntPositif(wsEditRet.mnt, "N° VER") ) trouve = false;
           if (trouve && wsEditRet!=null && wsEditRet.mnt.compareTo(BigDecimal.ONE)<0) {messageC("EF026", " >= 1"); trouve = false ;} 
           if(!trouve) errOnField(iManip, keyOK); else version = Integer.parseInt(sCode.trim()); 
        } else version = 0 ;
        // The Excel part gets no key field when the screen has none.
        super.p120_quickExcel(avecFields()?panel.transaction:null) ; 
        super.p130_recopier_upload(panel) ; 
        return keyOK.get();
    }      
    @Override public boolean P135cleIsOK_done() {return keyOK.get();}
    @Override public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) { // l expression retourn nextSet utilisé dans P401_nextToPnl
         // The key combines the transaction code, the current version and the direction. A record
         // without labels is treated as not found, so checkExisteNextPrev reports that no
         // neighbour exists, and exceptions are turned into the return value by getRet.
         try {JSONObject objet2 = F3_F15_Il06.makeKeyFor_IL06(panel.transaction.getCurrentCode(), version, acc);
           nextSet = (F3_F15_Il06) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Il06.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
           List<Timestampee> lpc = nextSet.getListeLabels();
           if (lpc == null || lpc.isEmpty()) nextSet = null; else super.onTop();
         } catch (Exception e) {return getRet(e, ret, logger);}
        return checkExisteNextPrev(acc, ret, nextSet);
    }
    @Override public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) { 
        // Without key fields there is no key to step through, so the inherited behaviour applies.
        if (avecFields()) return P401_NextPrev( Enms.AccesType.PREV, ret); else return super.P402_Prev(ret);
    }
    @Override public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret){
        if (avecFields()) return P401_NextPrev( Enms.AccesType.NEXT, ret); else return super.P402_Next(ret);
    }
    @Override public boolean P401_nextToPnl() {
        // Copies the navigated key into the combos, with the version formatted unsigned to the
        // combo width. It then loads the record's labels into listePourCleHaute, which lets
        // P400_lireDb skip its read.
        String sCode = nextSet.getCdTran() ;   if (sCode != null) panel.transaction.i_man_setTextOuCode(sCode) ;
        sCode = Gfmt.editQte(panel.no_ver.getColumns(), nextSet.getVersion(), Gfmt.Signee.NON).s_mnt; 
        if (sCode != null) panel.no_ver.i_man_setTextOuCode(sCode) ;
        if (nextSet != null) P400b_alimListePourCleHaute(nextSet.getListeLabels()); 
        return true;
    } 
    // selon la transaction, la table des labels écran est lue
    @Override public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {  //appel P400b_alimListePourCleHaute
        recopie = false;
        String newVal = panel.transaction.getCurrentCode()+panel.no_ver.getCurrentCode()  ;  
        // Transaction code plus version code identify the loaded set; when both are unchanged the
        // page is not reloaded.
        if( keyPrev!= null &&  keyPrev.equals(newVal)) {ret.reloadPage = false; return ret;} // relecture inutile
        keyPrev = newVal ;  
        JSONObject cleHaute = Tblabel_ecran.makeCleHaute(panel.transaction.i_man_getCurrentText(), version);
        Enms.AccesType at = Enms.AccesType.SELECT_01;
        if (sansFields())  at = Enms.AccesType.SELECT_03;
        // After an F3/F15 step, P401_nextToPnl has already filled listePourCleHaute from nextSet,
        // so the database is read only in the other cases.
        if(nextSet == null || typTrt==null || !typTrt.isF3F15()) {
            List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tblabel_ecran.class, at, cleHaute );
            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp); // alimente listePourCleHaute
        } 
        // In copy mode the same key is also read from dbAutre, and each record there becomes the
        // FR and EN rows to be upserted.
        if (TYP_TRN_RECOPIER()) {
                List<Timestampee> temp = P400_lecture(dbAutre, Tblabel_ecran.class, at, cleHaute );
                lActuelleToBeUpserted = new ArrayList<>();
                // 2 rows par enreg lu
                for(int i=0 ; i<=temp.size()-1 ; i++) {lActuelleToBeUpserted.add(new R_IL06((Tblabel_ecran) temp.get(i),dtb,"FR"))
                                                      ;lActuelleToBeUpserted.add(new R_IL06((Tblabel_ecran) temp.get(i),dtb,"EN"))
                                                     ;}
        }
        return ret;
    }    
    @Override public void P400b_alimListePourCleHaute( List<Timestampee> temp){  
        // Rows are added FR then EN for each record. P220_boucleTable and P300_traitementIsOK rely
        // on this order when they take the EN row at model index plus one.
        listePourCleHaute = new ArrayList<>();
        // 2 rows par enreg lu
        for(int i=0 ; i<=temp.size()-1 ; i++) {listePourCleHaute.add(new R_IL06((Tblabel_ecran) temp.get(i),dtb,"FR"))
                                              ;listePourCleHaute.add(new R_IL06((Tblabel_ecran) temp.get(i),dtb,"EN"))
                                              ;}
    }
    @Override public boolean P401_lireDbToPnl(){  // ajout eventuel des 2 lignes obligatoires
        GTbModel model = beforeN(recopie, true);
        // An empty table in update mode gets a starting pair with index " 1". The EN row is
        // protected and shown green in column 0, so it follows its FR row.
        if (model.getRowCount()==0 && TYP_TRN_MISE_A_JOUR()) {
            R_IL06 ril06 = new R_IL06(dtb) ; ril06.i03_ind = " 1"; ril06.i04_lng="FR"; model.addGRow(ril06) ;
            ril06 = new R_IL06(dtb) ; ril06.i03_ind = " 1"; ril06.i04_lng="EN"; ril06.protegeAction=true; ril06.setColor( 0, Color.GREEN); model.addGRow(ril06) ;
        }
        return false;
    }
    @Override public boolean P220_preCheckDonneesEcranIsOK(){    return P220_boucleTable(Contexte.From.LOAD);}
    // controle la conformité des champs de la table
    public boolean P220_boucleTable(Contexte.From from) {
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb table = panel.tbContainer.granitostable;
        // Outside the load pass, unused rows are removed before checking.
        if (!from.equals(Contexte.From.LOAD)) panel.tbContainer.supprimeRowsInutiles(); 
        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        int premier=0; int dernier = table.getRowCount()-1 ;
        // Without confirmation only the rows visible in the viewport are checked; with
        // confirmation every row is checked.
        if (!confirmationOui()) {premier = rgrt.rowTop; dernier = table.getRowAtBottom(rgrt.rowTop);} // que les lignes visibles sans confirmation
        String frInd = ""; String frTxt=""; String frLg=""; boolean frSuppression = false;
        // A negative top row skips the loop entirely.
        for (int rowInTable = premier ; rowInTable<=dernier && premier>=0 ; rowInTable++) {  //rowlue vers rowModel
            int rowInModel = table.convertRowIndexToModel(rowInTable); 
            R_IL06 rowData = (R_IL06) model.getRow(rowInModel);
            R_IL06 rowDataNext ;
            // rowDataNext is null for the last model row, so no value is pushed past the end.
            if (rowInModel+1<model.getRowCount()) rowDataNext=(R_IL06) model.getRow(rowInModel+1); else rowDataNext=null;
            if (from.equals(Contexte.From.LOAD)&&rowData.creatOuUpdate()) { // recopie l'indice FR sur l'autre langue
               if (rowData.i04_lng.equals("FR")) { 
                  frInd = rowData.i03_ind ; 
                  // On load the FR index is copied onto the EN row. When the FR row is the last
                  // one in range, the EN row after it will not be visited, so it is updated and
                  // marked here.
                  if (rowInTable==dernier && rowDataNext!=null && !rowDataNext.i03_ind.trim().equals( frInd.trim() ) ) {
                    rowDataNext.i03_ind = frInd; rowDataNext.setGrasGreen(indiceCol) ; rowDataNext.setStatutUpdate(table) ;}
               } else if (Utils_04.isNotBlank(frInd)) {
                           if (!rowData.i03_ind.trim().equals( frInd.trim() )) {rowData.i03_ind = frInd; rowData.setGrasGreen(indiceCol); rowData.setStatutUpdate(table) ;} ; } 
            } 
            // controle obligatoire (hors supp et rowInchangée)
            if ((!from.equals(Contexte.From.LOAD)
                || ( (!rowData.creatOuUpdate())
                    &&(!rowData.existe()||!TYP_TRN_MISE_A_JOUR())
                   ))&&!resetAndContinue(rowInModel, from)) { 
                // la suppression de la ligne FR vaut pour la ligne suivante
                if (rowData.i04_lng.equals("FR")) frSuppression = rowData.suppression(); 
                // The checks run on every pass other than load, or on load only for unchanged rows
                // that are new or not in update mode, unless resetAndContinue returns true.
                // Deleting a FR row also skips the EN row after it, through frSuppression.
                if (TYP_TRN_SUPPRESSION() || rowData.suppression() || frSuppression) {/* toutes les zones sont ignorées*/}
                else {
                    if (rowData.creation()) {
                        // New rows take their transaction and version from the key combos, so the
                        // record built later carries the screen key.
                        String sCode = panel.transaction.i_man_getCurrentText(); 
                        if (Utils_04.isNotBlank(sCode)) rowData.i01_trn = sCode ; 
                        sCode = panel.no_ver.i_man_getCurrentText(); 
                        if (Utils_04.isNotBlank(sCode)) {rowData.i02_vers = sCode ; rowData.i02_vers_9 =version;} 
                    }
                    indiceCol = 3; // colonne de l'indice
                    trouve = true; 
                    // controle de saisie de l'indice obligatoire
                    Contexte.CheckBoucleTableRet chk = super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositifNonNul, table, rowData, indiceCol, rowInModel, rowData.i03_ind, D_IL06.S_03_IND, "Indice");
                    if (chk.lTrouve) {rowData.i03_ind = chk.wsEdit.s_mnt; rowData.i03_ind_9 = chk.wsEdit.mnt.intValue();}
                    indiceCol = 5;
                    boolean lgOk = false;
                    if (visibleOuConfirmationOui(indiceCol)) {
                      if (rowData.i04_lng.equals("FR")) {  // longueur remplie auto avec celle du txt si absente, puis recopiée sur l'autre langue
                              // A missing FR length defaults to the length of the right-trimmed
                              // text. For example, "Client  " gives 6, edited to the column width;
                              // the FR length is then pushed to the EN row.
                              if (Utils_04.isBlank(rowData.i05_lg) && Utils_04.isNotBlank(rowData.i06_txt) ) {rowData.i05_lg = Gfmt.editQte( table.dtb.listeColonnes.get(D_IL06.S_05_LG).nbChar , Utils_04.rTrim(rowData.i06_txt).length(), Gfmt.Signee.NON).s_mnt;}               
                              frLg = rowData.i05_lg;
                              if (rowInTable==dernier && rowDataNext!=null && !rowDataNext.i05_lg.trim().equals( frLg.trim() ) ) {
                                rowDataNext.i05_lg = frLg; rowDataNext.setGrasGreen(indiceCol) ; rowDataNext.setStatutUpdate(table) ;}
                      } else if (Utils_04.isNotBlank(frLg)) rowData.i05_lg = frLg;
                      chk = super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositifNonNul, table, rowData, indiceCol, rowInModel, rowData.i05_lg, D_IL06.S_05_LG, "LONGUEUR");
                      // lgOk allows the text to be cut only when the length passed its check.
                      if (chk.lTrouve) {lgOk = true; rowData.i05_lg = chk.wsEdit.s_mnt; rowData.i05_lg_9 = chk.wsEdit.mnt.intValue();}
                    }
                    indiceCol = 6;
                    if (visibleOuConfirmationOui(indiceCol)) { 
                        // The text is cut to the validated length, so any FR text copied to EN
                        // below has already been cut.
                        if (lgOk) rowData.i06_txt = Utils_04.substring(rowData.i06_txt, 1, rowData.i05_lg_9); // coupage
                        // An EN text left blank receives the lower-cased FR text, either when the
                        // EN row is visited or pushed ahead when the FR row ends the range.
                        if (rowData.i04_lng.equals("FR")) {frTxt = rowData.i06_txt; // recopie en anglais s'il n'y a pas de texte en anglais
                          if (rowInTable==dernier && rowDataNext!=null && Utils_04.isBlank( rowDataNext.i06_txt) && Utils_04.isNotBlank( frTxt.trim() )  ) {
                              rowDataNext.i06_txt = frTxt.toLowerCase(); rowDataNext.setGrasGreen(indiceCol) ; rowDataNext.setStatutUpdate(table) ; }
                        } else if (Utils_04.isBlank( rowData.i06_txt ) && Utils_04.isNotBlank( frTxt )) {rowData.i06_txt = frTxt.toLowerCase(); }
                        if (!checkLibOblig(rowData.i06_txt, D_IL06.S_06_TXT.trim())) {rowData.setRouge(indiceCol); table.setCursor( rowInModel, indiceCol, donneesOK);}
                        // For transaction codes that pass the "L" test, a text equal to the text
                        // under another index in the same language is reported with that other
                        // index.
                        if ( Utils_04.substring(panel.transaction.getCurrentCode(), 2, 1).equals("L") ) {for (int rowInModel2=0; rowInModel2<=model.getRowCount()-1; rowInModel2++) {
                            // Only rows shown at or above the current row are compared, so each
                            // duplicate pair is reported once, on the lower row.
                            int rt = table.convertRowIndexToView(rowInModel2); if (rt> rowInTable) continue;
                            R_IL06 r06m = (R_IL06)model.getRow(rowInModel2) ;  
                            if (r06m.suppression()) continue;
                            if (!r06m.i04_lng.equals(rowData.i04_lng) || r06m.i03_ind.equals(rowData.i03_ind) ) continue;
                            if (r06m.i06_txt.equals(rowData.i06_txt)) {messageC("ET013", r06m.i03_ind); rowData.setRouge(indiceCol); table.setCursor( rowInModel, indiceCol, donneesOK);}
                        }} // message si même libellé sous un autre indice
                    }
                }
            }
        } 
        // Only the final pass reports errors and pages to them; the load pass always returns true
        // after normalising.
        if (from.equals(Contexte.From.AFTER)) {pagineErreur(); return donneesOK.get();}
        return true ; 
    } 
    @Override public boolean P225_donnees_ecran_IsOK_done() {return P220_boucleTable(Contexte.From.AFTER);}    
    @Override public boolean P300_traitementIsOK(){
        if (TYP_TRN_EXCEL() && !panel.lExcelOuRecop.mail()) {
            // The default file name joins transaction and version; for example, transaction "IL06"
            // and version " 2" give "Xl06_IL06.2".
            String fnDef = "Xl06_"+panel.transaction.i_man_getCurrentText()+"."+panel.no_ver.i_man_getCurrentText().trim();
            return super.P305_screenToExcelAndOpen(panel.tbContainer.granitostable, panel.lExcelOuRecop.excel_titre.i_man_getCurrentText(), fnDef);
        } else { if (panel.tbContainer.granitostable.isTriee()) {messageC("ET015"); return false;}
                 Row flt = panel.tbContainer.granitostablemodelfiltre.getRow(0);
                 String sCode = (String)flt.getValueAt(4)+flt.getValueAt(6)+flt.getValueAt(dtb.I_DT_MAJ)+flt.getValueAt(dtb.I_UTIL_MAJ);
                 if (Utils_04.isNotBlank(sCode)) {messageC("ET019"); return false;}
                 List<JSONObject> listeExcel = new ArrayList<>();
                 List<ZJsonobjectEtAction> listeUpdates = new ArrayList<>(); // a chaque row FR est associée la ligne EN
                 GTb table = panel.tbContainer.granitostable; GTbModel model = panel.tbContainer.granitostablemodel; 
                 for (int rowInTable = 0; rowInTable<=  table.getRowCount()-1; rowInTable++) {
                    int rowInModel = table.convertRowIndexToModel(rowInTable); //rowlue vers rowModel
                    R_IL06 rowSquel = (R_IL06)model.getRow(rowInModel);
                    if (rowSquel.i04_lng.equals("FR")) {
                        // The EN partner is the next model row, which relies on the FR-then-EN
                        // order built on load.
                        R_IL06 rowEn = (R_IL06)model.getRow(rowInModel+1);
                        // Existing pairs are not re-sent, except in copy mode; in Excel mode their
                        // keys are collected for the export instead.
                        if(rowSquel.existe() && rowEn.existe() && !TYP_TRN_SUPPRESSION()) { //évacuation des existants
                            if (TYP_TRN_EXCEL()) {JSONObject tmpKey = Tblabel_ecran.getSimpleKey(rowSquel.i01_trn, rowSquel.i02_vers_9, rowSquel.i03_ind_9) ; listeExcel.add(tmpKey) ;}
                            if (!TYP_TRN_RECOPIER()) continue;
                        }
                        // One record holds both languages: key, index, length and FR text from the
                        // FR row, and only the text from the EN row.
                        Tblabel_ecran timestampee = new Tblabel_ecran(rowSquel.i01_trn, rowSquel.i02_vers_9, rowSquel.i03_ind_9, rowSquel.i05_lg_9, rowSquel.i06_txt, rowEn.i06_txt);
                        if (TYP_TRN_RECOPIER() && panel.lExcelOuRecop.crypter() ) {}
                        // Rows that are neither new nor deleted are marked for update before being
                        // packaged with their table key.
                        if (! TYP_TRN_SUPPRESSION()) if (!rowSquel.suppression()) {if (!rowSquel.creation()) rowSquel.setStatut(RowStatut.UPDATE);}
                        String id = table.getStrKey(table.listeColCles,rowInModel);
                        listeUpdates.add( createZ(id, rowSquel, timestampee) ) ;
                    }
                }
                if (TYP_TRN_EXCEL()) return P305_traitementListeIsOK_Excel(Tblabel_ecran.class, listeExcel, panel.lExcelOuRecop.excel_titre.i_man_getCurrentText())  ;
                else                 return P305_traitementListeIsOK(  listeUpdates) ;
        }
    }    
    @Override 
    public Contexte.RetKeyFor P600_keyFor( String sNewTrn, int rowInModel) {
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor(); 
        // When no row is selected, an IL06, ML06 or ZL06 target receives the current key as
        // cleTsu, which P010valDefCles splits again on arrival.
        switch (sNewTrn) {case IL06: case ML06: case ZL06: if (rowInModel<0) ret.retCleTsu = panel.transaction.i_man_getCurrentText()+panel.no_ver.i_man_getCurrentText().trim(); ; break;
                          default: break;}
        return ret;
    }
   /***********************************************************/
   /*       CONTENEUR E C R A N                                 */
   /***********************************************************/
    public class IL06n extends Contenu {
        /**
         * Label and combo pairs for the key. The transaction combo lists one entry per code, and
         * the version combo is filled only after a transaction is chosen.
         */
        final GLabelGtf l_cd_tran ;  final Cb<Tblabel_ecran_cb1> transaction ; 
        final GLabelGtf l_no_ver ;  final Cb<Tblabel_ecran_cb2> no_ver ; 
        public IL06n(String mode) {
            setLayout( null);
            List<Tblabel_ecran_cb1> lstReduit = new ArrayList<>();
            String sCodePrec="";
            // Only codes that differ from the previous entry are added, so lte must hold entries
            // of one transaction next to each other for the list to stay free of duplicates.
            for (Tblabel_ecran le : lte) {String sCode = le.getCdTran();
               if (!sCode.equals(sCodePrec)) {lstReduit.add(new Tblabel_ecran_cb1(le)); sCodePrec = sCode;}
            }
            // Five lines are reserved below the base line count, and one is given back when the
            // key line is hidden. The bottom Excel/copy panel may then change the count it
            // returns.
            nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 1 ;
            if (sansFields()){nbLignesEquivalentes16 = nbLignesEquivalentes16+1 ;}
            Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
            nbLignesEquivalentes16 = ret.lign;
            lExcelOuRecop = ret.ler;
            // définition des zones invariables
            this.l_cd_tran = new GLabelGtf("tran.");   l_cd_tran.setName("lb_01_cd_tran");
            // The editors limit typing to 4 characters for the transaction and 2 for the version,
            // which matches the split of cleTsu.
            this.transaction = new Cb<>(lstReduit, Cb.MemeLargeur.Non); transaction.setName("cb_02_transaction"); transaction.setEdtr(new CbEdtr(transaction,4), true);
              this.l_no_ver = new GLabelGtf("vers."); l_no_ver.setName("lb_03_no_ver");
              this.no_ver = new Cb<Tblabel_ecran_cb2>(new ArrayList(),Cb.MemeLargeur.Non); no_ver.setName("cb_04_no_ver"); no_ver.setEdtr(new CbEdtr(no_ver,2),true);
            super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
            // The single filter row is model row 0 of the filter model, which P300_traitementIsOK
            // inspects.
            Row flt = new R_IL06(dtb); tbContainer.granitostablemodelfiltre.addGRow(flt); // ajout de la ligne du filtre
            tbContainer.granitostable.getModelGranitos().autorise_j = false;
            if (avecFields()) {nrh.ajoute(1, transaction) ; nrh.ajoute(1, no_ver) ;} 
            nrh.ajoute(2, tbContainer.granitostablefiltre);
            nrh.ajoute(3, tbContainer.granitostable);
            super.ajoute(4, mode);
            fini ();
        }
        @Override public void sizeContenu(Contenu.PremierSize premier) { 
            IL06contexte.logger.info("sizeContenu");
            // Fonts, widths and positions are recomputed on each real resize, but components are
            // added only on the first one.
            if (resizeInutile()) return;
            int marge;
            l_cd_tran.setFont(fonte); 
            transaction.setFont(fonte);
            l_no_ver.setFont(fonte); 
            no_ver.setFont(fonte);no_ver.addContextMenuMouseListener(fonte); 
            tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
            if (TYP_TRN_EXCEL_OU_RECOPIER()) lExcelOuRecop.fonte(fonte);
            // The first layout line moves up by one when the key line is hidden.
            lgDeb = 4;
            if (sansFields()) {lgDeb--;}
            // redim
              l_cd_tran.setLargeur(metrics);
              transaction.setLargeur(metrics); 
              l_no_ver.setLargeur(metrics);
              no_ver.setLargeur(metrics);
                //ligne lgDeb
            marge = horizontalSpacing ;
            // The transaction starts one spacing after its label, the version label two spacings
            // after the transaction, and the version combo one spacing after its label.
            transaction.debut = l_cd_tran.largeur + marge;
                //ligne lgDeb + 1
            marge = 2*horizontalSpacing ; 
            l_no_ver.debut = transaction.fin() + marge;
            marge = horizontalSpacing ; 
            no_ver.debut = l_no_ver.fin() + marge;
            // placement
            if (avecFields()) {
            setBounds(l_cd_tran); 
            setBounds(transaction);
            setBounds(l_no_ver); 
            setBounds(no_ver);
            }
            // la table
            sizeContenuTable(dtb);
            super.setB(TYP_TRN_EXCEL_OU_RECOPIER());
            // placement
            if (premier==Contenu.PremierSize.OUI) {
                if (avecFields()) {
                    add(l_cd_tran); 
                    add(transaction);
                    add(l_no_ver); 
                    add(no_ver);
                }
                add (tbContainer);
                if (TYP_TRN_EXCEL_OU_RECOPIER()) lExcelOuRecop.addLigExelRecopUpload(this);
            }
        }
    }    
}
