/*
 * Holds the shared state and behaviour of one transaction screen: the transaction, one Contenu per
 * screen, the key and data validity flags, and the pending messages. Subclasses supply key checks,
 * reads, navigation and processing through the abstract methods. This class offers field and
 * table-cell validators that queue coded messages and mark fields red, the switch between the INIT
 * and KEY_OK states, and batch or single-record writes. It also handles the Excel/CSV export,
 * copying rows to another database, and file upload, chosen by the transaction's mode letter.
 * Screens are numbered from 1, and addContenu must have registered each screen before getContenu
 * is used.
 */
package lantavel.contextes_utils;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.IComboxable;
import a04_main.SwingUtils;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Controleur;
import a_main.Modele;
import a_main.Traitement;
import a_main.Vue;

import a_main_02.GFileChooser;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.c_vue.GTbContainer;

import torletix.RequestFocusListener;

import quatelin.speciales.ExtractExcel_ListeFormats;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.Tbcpte_000_pouvoir;
import entit.Tbcpte_001;
import entit.Tbcpte_010_mvtesp;
import entit.Tbcpte_011_mvttit;
import entit.Tbcpte_012_pret;
import entit.Tbdebranch;
import entit.Tblog;
import entit.Tbpers_021_cli;
import entit.Tbtable_content;
import entit.Tbtransaction;
import entit.Tbupload_path;
import entit.Tbutilisateur;
import entit.Tbvaleur;
import entit.Timestampee;
import entit.ZJsonobjectEtAction;
import entit.action.ExtractExcel;
import entit.complexe.JsonListeMti;
import entit.complexe.JsonListeVal;
import entit.tgen.Tg_FU2_FormatsImports_substitue;

import f_utils.DebranchInfos;
import f_utils.LigneExcel;
import f_utils.LigneExcelOuRecopie;
import f_utils.LigneRecopie;
import f_utils.LigneUpload;
import f_utils.TypDebranch;
import f_utils.messages.GMessages;

import helpers.Labels;
import helpers.QueryResult;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_2_decis;

import melvazo.I_Manipulator;

public abstract class Contexte {

    /**
     * Starts with a space and an arrow, so it can be concatenated straight after the name of the
     * item being deleted.
     */
    public static final String SUPPR_DABORD = " -> supprimez d'abord ses références dans ";
    private static final Logger logger = LogManager.getLogger(Contexte.class.getName());
    /**
     * Static, so every Contexte instance shares it. The validation helpers set it to true on entry
     * and clear it on failure, and callers read it after the call. Its value is therefore only
     * meaningful right after the helper that last touched it.
     */
    protected static boolean trouve;

    /**
     * Its mode letter drives every TYP_TRN_* test. Its code names Excel files, log entries,
     * toString and getName.
     */
    public final Tbtransaction trn;
    /**
     * One entry per screen, in screen order: screen n is stored at index n-1.
     */
    final List<Contenu> lContenu;
    /**
     * nbEcrans bounds every loop over screens in this class, so it must not exceed the number of
     * Contenu added through addContenu.
     */
    public int nbKeyW, nbDW, nbEcrans;
    /**
     * Reset to null when a read returns nothing or fails.
     */
    public String keyPrev = null;

    public boolean pasDeDebranchement = false;
    public boolean pasDeMessages = false;
    public boolean pasDactionF3F15 = false;
    public boolean pasDaide = false;
    /**
     * Current screen number, starting at 1; getContenu() reads lContenu at ecran-1.
     */
    public int ecran;
    public EtatPnl etat;

    /**
     * The constructor does not create these flags, so they must be assigned before errOnField or
     * any lookup helper runs, since those call compareAndSet on them. A value of false means an
     * error has already been found in the current pass.
     */
    public AtomicBoolean keyOK;
    public AtomicBoolean donneesOK;

    // le contexte contient aussi les débranchements autorisés
    // pour le typComposant (le débrachement dans le contexte et possible si
    // le contexte est ouvert)
    public Map<String, Tbdebranch> listeBas;

    /**
     * Replaced by a new instance in messagesClean. afficheMessages displays only its first
     * message.
     */
    public GMessages gmessages;
    /**
     * Filled with ET023 and the exception text when the Excel extract or the single-record write
     * catches an exception, instead of going through messageC.
     */
    public SpecificMsgOK specificMsgOK;
    public String confirmeLibSpecific = null;

    /**
     * Assigned in saveUploadPath before the database write, so it holds the last path sent even if
     * that write fails.
     */
    public Tbupload_path lastUpload;
    /**
     * While true, the sort listener installed by addContenu neither re-filters nor recomputes
     * pages.
     */
    public boolean nbLigneTotalAttend = false;
    public DTb dtb;

    /**
     * Both lists are rebuilt by uploadLinesToArrays. ml holds one list of trimmed, unquoted column
     * values per uploaded line.
     */
    public List<Tg_FU2_FormatsImports_substitue> listeFu2;
    public List<List<String>> ml;

    protected String msgParam;
    protected Labels labels;
    protected Vue vue = Vue.getInstance();
    protected Controleur controleur = Controleur.getInstance();
    /**
     * Set by clicUtilMaj to the clicked column when it is the update-user column, otherwise to -1.
     */
    protected int colClicInModel = -1;
    /**
     * In copy mode, createZ searches this list for each row key. It must be non-null whenever
     * createZ runs in that mode.
     */
    protected List<Row> lActuelleToBeUpserted;

    /**
     * Field currently being validated. p130_recopier_upload reassigns it for each check, and
     * traiteInt reads it.
     */
    protected I_Manipulator iManip;
    protected Tbtable_content tbc_001;
    /**
     * Rows that beforeN adds back into the table model, in list order or in reverse order.
     */
    protected List<Row> listePourCleHaute;
    /**
     * Set to true by P400a_statuer when an update-mode read returns nothing. beforeN then skips
     * re-adding listePourCleHaute.
     */
    protected boolean recopie;
    protected String cleTsu = null;
    /**
     * Model column index used by checkAdresseMail, checkPays and checkTel to choose which cell to
     * test and mark red. The caller must set it before each call.
     */
    protected int indiceCol;
    /**
     * Target database built by p130_recopier_upload. P305_traitementListeIsOK writes through it
     * instead of the main manager in copy mode.
     */
    protected DbManager dbAutre;
    protected String lngUsr;
    /**
     * Lines read by uploadErreurInit; uploadLinesToArrays splits them into ml.
     */
    protected List<String> lUploadedFile;
    /**
     * Format entry from list 008 that p130_recopier_upload finds for the chosen upload format.
     */
    protected Tbtable_content f008_up = null;

    /**
     * Starts empty, so neither TYP_MAJ_CREATION nor TYP_MAJ_MUTATION is true until a setter runs.
     * P305_traitementFicheIsOK then takes the insert branch.
     */
    String typMaj = ""; // 'c' -> création; 'm' -> mutation

    /**
     * Reads the user's language once from the controller, starts on screen 1 in INIT state with
     * empty messages, and blanks the two function-key labels and the page indicator of the view.
     * lContenu is still empty on return; the subclass must call addContenu once per screen.
     */
    protected Contexte(Tbtransaction transaction, int nbEcr, int nbk, int nbD) {
        lContenu = new ArrayList<>();
        lngUsr = controleur.systemInfos.utilisateur.getLng();
        ecran = 1;
        nbKeyW = nbk;
        nbDW = nbD;
        nbEcrans = nbEcr;
        trn = transaction;
        etat = EtatPnl.E1_INIT;
        gmessages = new GMessages();
        specificMsgOK = new SpecificMsgOK();
        vue.pf10_Blanc();
        vue.pf11_Blanc();
        vue.pageSurBlanc();       
    }
    
    /**
     * Excel mode without mail writes the table locally and opens it. Every other mode builds one
     * write action per relevant row and sends the batch, or, for Excel with mail, sends the
     * collected row keys for a server-side extract.
     */
    protected boolean P310_traitementListeIsOk(Contenu cont, Class classe) {
        if (TYP_TRN_EXCEL() && !cont.lExcelOuRecop.mail()) {
            StringBuilder fnDef
                    = new StringBuilder(trn.getCdTran().toLowerCase());
            // The default file name is the lowercase transaction code followed by "_" and each
            // non-blank key text, skipping the three Excel option fields. For example, code "ABCD"
            // with key texts "12 " and "X" gives "abcd_12_X".
            for(I_Manipulator im : cont.listeChampsCles) {
                if (im ==cont.lExcelOuRecop.excel_mailOn 
                        || im ==cont.lExcelOuRecop.excel_titre
                        || im ==cont.lExcelOuRecop.excel_typ
                        || Utils_04.isBlank(im.i_man_getCurrentText())) {
                    continue;
                }
                fnDef.append("_").append(im.i_man_getCurrentText().trim());                
            }
          
            return P305_screenToExcelAndOpen(
                    cont.tbContainer.granitostable,
                    cont.lExcelOuRecop.excel_titre.i_man_getCurrentText(),
                    fnDef.toString());
        }
        List<JSONObject> lClesExcel = new ArrayList<>();
        List<ZJsonobjectEtAction> listeUpdates = new ArrayList<>();
        GTb table = cont.tbContainer.granitostable;
        GTbModel model = cont.tbContainer.granitostablemodel;
        // Walks rows in view order, so sorting and filtering decide which rows are sent and in
        // what order; convertRowIndexToModel maps each one back to the model.
        for (int rowInTable = 0; rowInTable <= table.getRowCount() - 1; rowInTable++) {
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            Row rowSquel = model.getRow(rowInModel);
            // Existing rows, outside delete mode, add their key to the Excel list. They are not
            // sent as updates unless the mode is copy, where every row is copied. New rows, and
            // every row in delete mode, go on to createZ.
            if (rowSquel.existe() && !TYP_TRN_SUPPRESSION()) {
                if (TYP_TRN_EXCEL()) {
                    JSONObject tmpKey = rowSquel.getSimpleKey();
                    lClesExcel.add(tmpKey);
                }
                if (!TYP_TRN_RECOPIER()) {
                    continue;
                }
            }
            // Encryption of the record is requested only in copy mode with the encryption option
            // set. trn_mode is added so the write carries the transaction mode.
            Timestampee timestampee 
                    = rowSquel.getTimestampee(TYP_TRN_RECOPIER()
                            && cont.lExcelOuRecop.crypter(), lngUsr);
            DbManager.asMap(timestampee).put("trn_mode", trn.getMode());
            // The row key string is stored with the action. P305_traitementListeIsOK compares it
            // with err.ident to find the row that caused a conflict.
            String id = table.getStrKey(table.listeColCles, rowInModel);
            listeUpdates.add(createZ(id, rowSquel, timestampee));
        }
        // In Excel mode the update list built above is not used; only the keys go to the extract.
        if (TYP_TRN_EXCEL()) {
            return P305_traitementListeIsOK_Excel(classe, lClesExcel,
                    cont.lExcelOuRecop.excel_titre.i_man_getCurrentText());
        }
        return P305_traitementListeIsOK(listeUpdates);
    }
    
    /**
     * Same as the four-argument form, with no text component to pass to the target.
     */
    public void clicDebranche(String trnDest, String lCleTsu, MouseEvent me) {
        clicDebranche(trnDest, lCleTsu, me, null);
    }

    /**
     * Acts only on a double click, or when no mouse event is given, and does nothing while the
     * view's glass pane is visible. If the target transaction is already in the controller's
     * context stack, it shows ET024 with the target code in place of "xxx" and refreshes the panel
     * instead of opening it again. Otherwise it clears vue.avantClick and asks the controller for
     * a standard branch carrying the key and component.
     */
    public void clicDebranche(String trnDest, String lCleTsu, MouseEvent me,
            JTextComponent lb) {
        if (me != null && me.getClickCount() != 2) {
            return;
        }
        if (vue.getGlassPane().isVisible()) {
            return;
        }
        
        if (controleur.getPileContextes().containsKey(trnDest)) {
            messageC("ET024", "xxx", trnDest,"");
            A100_transmitPanel();
            return;
        }
        vue.avantClick = null;
        
            controleur.a600_debranche(new TypDebranch(TypDebranch.En.STD,
                new DebranchInfos(trnDest, lCleTsu, lb)));
    }

    /**
     * Mutates and returns the given ret. A null next object fails with IT024 for NEXT and IT023
     * for any other access type; a non-null one succeeds.
     */
    protected W_2_NextPrev.Ret checkExisteNextPrev(Enms.AccesType acc,
            W_2_NextPrev.Ret ret, Object next) {
        if (next == null) {
            ret.isOk = false;
            if (acc == Enms.AccesType.NEXT) {
                ret.msgCde = "IT024";
            } else {
                ret.msgCde = "IT023";
            }
            return ret;
        }
        ret.isOk = true;
        return ret;
    }

    /**
     * Logs the exception and marks ret as failed with ET023 and the exception message as
     * parameter.
     */
    protected W_2_NextPrev.Ret getRet(Exception e, W_2_NextPrev.Ret ret,
            Logger logge) {
        logge.info(e);
        ret.msgCde = "ET023";
        ret.msgParm = e.getMessage();
        ret.isOk = false;
        return ret;
    }

    /**
     * Always colours the field red, but prepares focus only while the flag is still true. The
     * first faulty field of a pass therefore gets the cursor, and later ones are only marked.
     * compareAndSet leaves the flag false afterwards.
     */
    protected void errOnField(I_Manipulator manipulator, AtomicBoolean don) {
        manipulator.i_man_prepareCouleur(Color.RED);
        if (don.get()) {
            manipulator.i_man_focusPrepare();
        }
        don.compareAndSet(true, false);
    }

    /**
     * Runs after a read with its results. Excel, copy and upload modes ignore the result. Update
     * mode only records an empty result in recopie. Other modes report an empty result with IT019
     * when the screen has no key fields, otherwise IT016, and clear keyPrev. In delete mode they
     * also mark every key field red.
     */
    public void P400a_statuer(List<Timestampee> lpcH) {
        if (TYP_TRN_EXCEL_OU_RECOPIER() || TYP_TRN_UPLOAD()) {
            return;
        }
        if (TYP_TRN_MISE_A_JOUR()) {
            if (lpcH.isEmpty()) {
                recopie = true;
            }
            return;
        }
        if (lpcH.isEmpty()) {
            if (getContenu().listeChampsCles.isEmpty()) {
                messageC("IT019");
            } else {
                messageC("IT016");
            }
            keyPrev = null;
            if (TYP_TRN_SUPPRESSION()) {
                for (I_Manipulator im : getContenu().listeChampsCles) {
                    errOnField(im,keyOK);
                }
            }
        }
    }

    /**
     * A blank name falls back to the lowercase transaction code. The extract request carries the
     * user's first mail address, the row keys and the machine's Excel decimal separator, and is
     * sent as an ACTION write. A cret of zero or less counts as success; anything higher is
     * reported through P300afficheMsgErr and returns false.
     */
    protected boolean P305_traitementListeIsOK_Excel(Class classe,
            List<JSONObject> lClesExcel, String fileName) {
        if (Utils_04.isBlank(fileName)) {
            fileName = trn.getCdTran().toLowerCase();
        }
        ExtractExcel extractExcel = new ExtractExcel(classe,
                controleur.systemInfos.utilisateur.getAdresse_mail1(),
                fileName,
                lClesExcel,
                controleur.systemInfos.mac.getDecSepExc());
        try {
            QueryResult err = Modele.getInstance().dbManager.p600_upsertFromOne(extractExcel, Enms.AccesType.ACTION);
            if (err.cret <= 0) {
                return true;
            }
            P300afficheMsgErr(err);
        } catch (Exception e) {
            logger.info(e);
            specificMsgOK.msgCde = "ET023";
            specificMsgOK.msParm = e.getMessage();
            return true;
        }
        return false;
    }

    /**
     * Builds the log entry with the transaction code as both action and transaction, then runs the
     * batch write.
     */
    protected boolean P305_traitementListeIsOK(List<ZJsonobjectEtAction> liste) {
        Tblog log = new Tblog();
        log.setCdAction(trn.getCdTran());
        log.setTransaction(trn.getCdTran());
        return P305_traitementListeIsOK(liste, log);
    }

    /**
     * Copy mode writes through dbAutre, other modes through the main manager. A duplicate,
     * not-found, modified or deleted result searches the visible rows for the one whose key
     * matches err.ident, ignoring case. It skips existing rows that are neither selected nor being
     * copied, then marks the match red, moves the cursor to it and pages to it. Any such result,
     * or an exception reported as ET023, returns false; every other result returns true.
     */
    protected boolean P305_traitementListeIsOK(List<ZJsonobjectEtAction> liste,
            Tblog log) {
        GTb table = null;
        GTbModel model = null;
        GTbContainer cont = getContenu().tbContainer;
        
        if (cont != null) {
            table = cont.granitostable;
            model = cont.granitostablemodel;
        }
        try {
            DbManager man = Modele.getInstance().dbManager;
            if (TYP_TRN_RECOPIER()) {
                man = dbAutre;
            }
            QueryResult err = man.p600_upsertFromListe(liste, log);            
            if (err.duplicate() || err.notFound() || err.modifie()
                    || err.supprime()) {
                if (table != null) {
                    for (int rowInTable = 0;
                            rowInTable <= table.getRowCount() - 1;
                            rowInTable++) {
                        int rowInModel
                                = table.convertRowIndexToModel(rowInTable);
                        Row row = model.getRow(rowInModel);
                        if (row.existe() && !TYP_TRN_RECOPIER()
                                && !row.selected()) {
                            continue;
                        }
                        String id = table.getStrKey(table.listeColCles, rowInModel);
                        if (err.ident.equalsIgnoreCase(id)) {
                            table.rougeCle(rowInModel);
                            table.setCursor(rowInModel, 0, donneesOK);
                            // pagineErreur only scrolls when the confirmation field says yes and a
                            // focus column is set.
                            pagineErreur();
                            break;
                        }
                    }
                }
                P300afficheMsgErr(err);
                return false;
            }
        } catch (Exception ex) {
            logger.info(ex);
            messageC("ET023", ex.getMessage());
            return false;
        }
        return true;
    }

    // sert pour les transactions sans GTb
    protected boolean P305_traitementFicheIsOK(Timestampee lu, Timestampee newRec,
            Tblog log) {
        // Handles transactions without a table. Delete mode deletes the read record with a
        // timestamp check. Mutation mode updates the new record with a timestamp check, and any
        // other case inserts it. A conflict result is shown through P300afficheMsgErr, both
        // records are logged and false is returned.
        boolean trtOk = true;
        try {
            QueryResult err;
            if (TYP_TRN_SUPPRESSION()) {
                err = Modele.getInstance().dbManager
                        .p600_upsertFromOneAndLog(
                                new ZJsonobjectEtAction(lu,
                                        Enms.AccesType.DELETE_CHECK_TS), log);
            } else {
                if (TYP_MAJ_MUTATION()) {
                    // Copies the read record's update date and user onto the new record, so the
                    // timestamp-checked update can detect a change made since the read.
                    newRec.setTs(lu.getDtMaj(), lu.getUtilisateurMaj());
                    err = Modele.getInstance().dbManager.p600_upsertFromOneAndLog(
                            new ZJsonobjectEtAction(newRec,
                                    Enms.AccesType.UPDATE_CHK_TS), log);
                } else {
                    err = Modele.getInstance().dbManager.p600_upsertFromOneAndLog(
                            new ZJsonobjectEtAction(newRec,
                                    Enms.AccesType.INSERT), log);
                }
            }
            if (err.duplicate() || err.notFound() || err.modifie()
                    || err.supprime()) {
                P300afficheMsgErr(err);
                trtOk = false;
                logger.info("lu  : " + lu);
                logger.info("new : " + newRec);
            }
        } catch (Exception e) {
            logger.info(e);
            specificMsgOK.msgCde = "ET023";
            specificMsgOK.msParm = e.getMessage();
            // Appends the cause's message after " ... ", for example "outer ... inner".
            if (e.getCause() != null) {
                specificMsgOK.msParm = new StringBuilder()
                        .append(specificMsgOK.msParm)
                        .append(" ... ")
                        .append(e.getCause().getMessage())
                        .toString();
            }
        }
        return trtOk;
    }

    /**
     * Transaction code followed by the screen number, for example "ABCD" on screen 2 gives
     * "ABCD2"; getName returns the same text.
     */
    @Override
    public String toString() {
        return trn.getCdTran() + ecran;
    }

    public void setEcran(int ecr) {
        ecran = ecr;
    }

    /**
     * LinkedHashMap keeps the list order. If a branch code appears twice, the later entry's value
     * replaces the earlier one but keeps the first position.
     */
    public void setListeBas(List<Tbdebranch> lstBas) {
        listeBas = new LinkedHashMap<>();
        for (Tbdebranch tbdebranch : lstBas) {
            listeBas.put(tbdebranch.getCdDebranch(), tbdebranch);
        }
    }

    /**
     * Only the first queued message reaches the message line; the rest stay in gmessages.
     */
    public void afficheMessages() {
        vue.msgLine.setText(gmessages.getPremierMessage());
    }

    /**
     * Runs on the event thread. It shows the first message, puts the table selection back on the
     * remembered focus cell, re-applies the prepared state of every key, data and key-label field
     * on every screen, and finally stops the controller's working indicator.
     */
    public void A100_transmitPanel() {
        Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                afficheMessages();
                for (int i = 1; i <= nbEcrans; i++) {
                    if (getContenu().tbContainer != null) {
                        GTb table = getContenu().tbContainer.granitostable;
                        GTb.RetGetRowTop rgr = table.getRowAtTop();
                        // focusInModel holds a model column in x and a model row in y, with -1
                        // meaning none. Both are converted to view indices, and the cell is
                        // selected only when its row lies between the top and bottom rows shown on
                        // screen.
                        if (table.focusInModel.x > -1 && table.focusInModel.y > -1
                                && table.getRowCount() > 0) {
                            logger.info("avt c onvertRowIndexToView "
                                    + table.focusInModel.y
                                    + " " + table.focusInModel.x);
                            int row = table.convertRowIndexToView(table.focusInModel.y);
                            int col = table.convertColumnIndexToView(table.focusInModel.x);
                            logger.info("apr c onvertRowIndexToView");
                            if (row >= rgr.rowTop
                                    && row <= table.getRowAtBottom(rgr.rowTop)
                                    && table.focusInModel.x > -1
                                    && col <= table.getColumnCount() && col >= 0) {
                                table.changeSelection(row, col, false, false);
                            }
                        }
                    }
                    for (I_Manipulator chL : getContenu(i).listeChampsCles) {
                        chL.i_man_a100_applique();
                    }
                    for (I_Manipulator chL : getContenu(i).listeChampsDonnees) {
                        chL.i_man_a100_applique();
                    }
                    for (I_Manipulator chL : getContenu(i).listeChampsLibCle) {
                        chL.i_man_a100_applique();
                    }
                }
                controleur.workingStop();
            }
        });
    }

    /**
     * Clears pending messages first, so the error replaces them. Only one code is shown, checked
     * in this order: duplicate ET027, deleted ET028, not found ET029, modified ET030.
     */
    public void P300afficheMsgErr(QueryResult err) {
        messagesClean();
        if (err.duplicate()) {
            messageC("ET027");
        } else {
            if (err.supprime()) {
                messageC("ET028");
            } else {
                if (err.notFound()) {
                    messageC("ET029");
                } else {
                    if (err.modifie()) {
                        messageC("ET030");
                    }
                }
            }
        }
    }

    public String getName() {
        return trn.getCdTran() + ecran;
    }

    /**
     * Looks up the text for the code and queues it with a space added after commas and colons.
     */
    public void messageC(String msgCde) {
        message(Listes.getMsg(msgCde), true);
    }

    /**
     * Appends the parameter to the looked-up text, inserting a space between them when needed, and
     * applies the punctuation spacing.
     */
    public void messageC(String msgCde, String msgP) {
        String message = Listes.getMsg(msgCde);
        msgP = addSpaceToParam(message, msgP);
        message(message + msgP);
    }

    /**
     * Adds a leading space to msgP only when the message's last character and msgP's first
     * character are both non-spaces. For example "Erreur" with "X" gives " X", while "Erreur "
     * with "X" leaves "X". A null or empty message or parameter is returned unchanged.
     * Utils_04.substring is called with start 1 and length 1 to take the first character, since
     * positions start at 1 in these calls.
     */
    String addSpaceToParam(String message, String msgP) {
        String dernierCaractere = "";
        String premierCaractere = "";
        if (message != null && !message.isEmpty()) {
            dernierCaractere = message.substring(message.length() - 1);
            if (msgP != null && !msgP.isEmpty()) {
                premierCaractere = Utils_04.substring(msgP, 1, 1);
                if (!dernierCaractere.equals(" ") && !premierCaractere.equals(" ")) {
                    msgP = " " + msgP;
                }
            }
        }
        return msgP;
    }

    /**
     * Same as messageC(code, param), but addEspace decides whether commas and colons get a
     * following space.
     */
    public void messageC(String msgCde, String msgP, boolean addEspace) {
        String message = Listes.getMsg(msgCde);
        msgP = addSpaceToParam(message, msgP);
        message(message + msgP, addEspace);
    }

    /**
     * String.replace swaps every occurrence of toFind1, not just the first, before the parameter
     * is appended with an empty order.
     */
    public void messageC(String msgCde, String toFind1, String replacement1,
            String msgP) {
        String message = Listes.getMsg(msgCde).replace(toFind1, replacement1);
        msgP = addSpaceToParam(message, msgP);
        message(message + msgP, true, "");
    }

    /**
     * Delegates with an empty parameter, an empty order and punctuation spacing on; each
     * placeholder is replaced everywhere it occurs.
     */
    public void messageC(String msgCde, String toFind1, String replacement1,
            String toFind2, String replacement2, String toFind3,
            String replacement3) {
        //  addSpaceToParam est appelé juste une fois qd msgP est appelé
        messageC(msgCde, "", "", true, toFind1, replacement1, toFind2, replacement2,
                toFind3, replacement3);
    }

    /**
     * Every null argument becomes "". Replacing "" by "" leaves a string unchanged, so unused
     * placeholder pairs have no effect. Placeholders are replaced in order 1, 2, 3, so a
     * replacement text that contains a later placeholder is replaced as well.
     */
    public void messageC(String msgCde, String msgP, String order,
            boolean addEspace, String toFind1, String replacement1,
            String toFind2, String replacement2, String toFind3,
            String replacement3) {
        if (msgP == null) {
            msgP = "";
        }
        if (toFind1 == null) {
            toFind1 = "";
        }
        if (replacement1 == null) {
            replacement1 = "";
        }
        if (toFind2 == null) {
            toFind2 = "";
        }
        if (replacement2 == null) {
            replacement2 = "";
        }
        if (toFind3 == null) {
            toFind3 = "";
        }
        if (replacement3 == null) {
            replacement3 = "";
        }
        String message = Listes.getMsg(msgCde)
                .replace(toFind1, replacement1)
                .replace(toFind2, replacement2)
                .replace(toFind3, replacement3);
        msgP = addSpaceToParam(message, msgP);
        message(message + msgP, addEspace, order);
    }

    /**
     * Queues the text with punctuation spacing and an empty order.
     */
    private void message(String msg) {
        message(msg, true);
    }

    private void message(String msg, boolean addEspaces) {
        message(msg, addEspaces, "");
    }

    /**
     * The pattern inserts one space after each comma or colon followed by a non-space character.
     * For example "a,b:c" becomes "a, b: c"; numbers such as "1,5" are spaced the same way. The
     * order string is passed to GMessages along with the text.
     */
    private void message(String msg, boolean addEspaces, String order) {
        String pattern = "([,:])([^\\s])";
        if (addEspaces) {
            msg = msg.replaceAll(pattern, "$1 $2");
        }
        gmessages.add(order, msg);
    }

    /**
     * Replaces the message holder instead of emptying it, so any earlier reference to gmessages
     * keeps the old messages.
     */
    public void messagesClean() {
        gmessages = new GMessages();
    }

    /**
     * Clears key fields, then data fields together with table contents and filters, then key
     * labels, on every screen.
     */
    public void A010effaceTout() {
        A010effaceCles();
        A010effaceDonnees(true);
        A010effaceLibCle();
    }

    public abstract boolean P120quickCleIsOK();

    public abstract Object P130cleIsOK_w(int ecr);

    public abstract String P599_tableClic(int row, int col);

    public abstract void P599_tableFlt();

    public abstract String P599_tableHelp(int row, int col);

    public abstract W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt,
            W_41_Lire_Db.Ret ret);

    public abstract boolean P401_lireDbToPnl();

    public abstract W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret);

    public abstract W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret);

    /**
     * Same as the four-argument read with a null key.
     */
    protected List<Timestampee> P400_lecture(DbManager man, Class classe,
            Enms.AccesType acces) {
        return P400_lecture(man, classe, acces, null);
    }

    /**
     * Reads every row matching the access type and key. On an exception it queues ET023, prepares
     * focus on the first key field, clears keyOK and keyPrev, and returns an empty list. A caller
     * can therefore tell a failure from "no rows" only through keyOK.
     */
    protected List<Timestampee> P400_lecture(DbManager man, Class classe,
            Enms.AccesType acces, JSONObject key) {
        List<Timestampee> ret = new ArrayList<>();
        try {
            ret = man.p600_selectMultiple(acces, classe, key,
                    Enms.DeuxFois.OUI);
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            getFirstChampCle().i_man_focusPrepare();
            keyOK.compareAndSet(true, false);
            keyPrev = null;
        }
        return ret;
    }

    public abstract boolean P401_nextToPnl();

    public abstract boolean P220_preCheckDonneesEcranIsOK();

    public abstract boolean P135cleIsOK_done();

    public abstract boolean P225_donnees_ecran_IsOK_done();

    public abstract boolean P300_traitementIsOK();

    /**
     * Appends the screen. A sort listener is added only when the screen has a table with a
     * positive total line count. On each sort change it re-runs the subclass filter hook and
     * recomputes pages, unless nbLigneTotalAttend is set.
     */
    protected void addContenu(Contenu cont) {
        lContenu.add(cont);
        if (cont.tbContainer != null && cont.nbLigneTotal > 0
                && cont.tbContainer.granitostable != null) {
            cont.tbContainer.granitostable.getRowSorter()
                    .addRowSorterListener(new RowSorterListener() {
                        @Override
                        public void sorterChanged(RowSorterEvent e) {
                            if (nbLigneTotalAttend) {
                                return;
                            }
                            P599_tableFlt();
                            cont.recalcPages();
                        }
                    });
        }
    }

    /**
     * Screen 1 maps to index 0. A screen number outside 1..lContenu.size() throws
     * IndexOutOfBoundsException.
     */
    public final Contenu getContenu() {
        return lContenu.get(ecran - 1);
    }

    /**
     * Same mapping for an explicit screen number, also starting at 1.
     */
    public Contenu getContenu(int pecran) {
        return lContenu.get(pecran - 1);
    }

    /**
     * Locks or unlocks every data field of every screen; key fields are handled by protegeCle.
     */
    void protegeDonnees(boolean protege) {
        for (int i = 1; i <= nbEcrans; i++) {
            for (I_Manipulator chD : getContenu(i).listeChampsDonnees) {
                if (protege) {
                    chD.i_man_bloquerToutDeSuite();
                } else {
                    chD.i_man_bloquerToutDeSuiteDebloque();
                }
            }
        }

    }

    /**
     * For each screen it empties the data fields, resets their state, and clears its table
     * (including filters when etFiltre is true) before recomputing pages.
     */
    public void A010effaceDonnees(boolean etFiltre) {
        for (int i = 1; i <= nbEcrans; i++) {
            for (I_Manipulator chDonnee : getContenu(i).listeChampsDonnees) {
                chDonnee.i_man_texteEfface();
                chDonnee.i_man_a010_setField_EtatInit();
            }

            // not CURRENT -> et c'est ce qui est demandé
             Contenu cont = getContenu(i);
            if (cont.tbContainer != null) {
                cont.tbContainer.clear(etFiltre);
                cont.recalcPages();
            }
        }
    }
    
      /**
       * Prepares the current screen's table.
       */
      protected void beforeN2(boolean recopier) {
        beforeN3(recopier, getContenu().tbContainer);
    }

    /**
     * In copy mode the rows stay: each is marked as a copy, and the table and its totals row are
     * repainted. Otherwise the table is emptied.
     */
    protected void beforeN3(boolean recopier, GTbContainer tbcontainer) {
        GTbModel model = tbcontainer.granitostablemodel;
        if (recopier) {
            for (int i = 0; i < model.getRowCount(); i++) {
                model.getRow(i).recopie();
            }
            tbcontainer.granitostable.repaint();
            tbcontainer.granitostableTotal.repaint();
        } else {
            tbcontainer.clearTable();
        }
    }

    /**
     * After preparing the table, it adds listePourCleHaute back unless the recopie flag is set.
     * The ascending order adds the rows first to last; otherwise it adds them in reverse, so [A,
     * B, C] goes in as C, B, A. The recopier argument and the recopie field are separate flags.
     */
    protected GTbModel beforeN(boolean recopier, boolean ascendant) {
        beforeN2(recopier);
        GTbModel model = getContenu().tbContainer.granitostablemodel;            
        if (!recopie && listePourCleHaute != null) {
            if (ascendant) {
                for (int i = 0; i <= this.listePourCleHaute.size() - 1; i++) {
                    model.addGRow(this.listePourCleHaute.get(i));
                }
            } else {
                for (int i = this.listePourCleHaute.size() - 1; i >= 0; i--) {
                    model.addGRow(this.listePourCleHaute.get(i));
                }
            }
        }
        return model;
    }

    /**
     * Runs on the calling thread, unlike A010effaceCles, which goes through the event-thread
     * helper.
     */
    public void A010effaceLibCle() {
        for (int i = 1; i <= nbEcrans; i++) {
            for (I_Manipulator chLibCle : getContenu(i).listeChampsLibCle) {
                chLibCle.i_man_texteEfface();
                chLibCle.i_man_a010_setField_EtatInit();
            }
        }
    }

    /**
     * Clears the text and resets the state of every key field on every screen through the
     * event-thread helper.
     */
    void A010effaceCles() {
        Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= nbEcrans; i++) {
                    for (I_Manipulator chCle : getContenu(i).listeChampsCles) {
                        chCle.i_man_texteEfface();
                        chCle.i_man_a010_setField_EtatInit();
                    }
                }
            }
        });
    }

    // premier chargement du panel (INIT)
    public void A010_cle_etat_init() {
        // Resets the state of every key field without clearing its text.
        Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= nbEcrans; i++) {
                    for (I_Manipulator chCle : getContenu(i).listeChampsCles) {
                        chCle.i_man_a010_setField_EtatInit();
                    }
                }                
           }
        });
    }

    /**
     * Resets the remembered focus cell to (-1, -1), so A100_transmitPanel restores no selection,
     * and resets every data field's state. The table reset reads the current screen's table on
     * each pass of the loop.
     */
    public void A010_donnees_etat_init() {
        Utils_04.invokeInDispatchThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i <= nbEcrans; i++) {

                    if (getContenu().tbContainer != null) {
                        GTb table = getContenu().tbContainer.granitostable;
                        table.focusInModel = new Point(-1, -1);
                    }
                    for (I_Manipulator chDonnee : getContenu(i).listeChampsDonnees) {
                        chDonnee.i_man_a010_setField_EtatInit();
                    }
                }
            }
        });
    }

    public abstract void P010valDefCles();

    /**
     * Locks or unlocks every key field on every screen.
     */
    public void protegeCle(boolean protege) {
        for (int i = 1; i <= nbEcrans; i++) {
            for (I_Manipulator chC : getContenu(i).listeChampsCles) {
                if (protege) {
                    chC.i_man_bloquerToutDeSuite();
                } else {
                    chC.i_man_bloquerToutDeSuiteDebloque();
                }
            }
        }
    }

    /**
     * Applies the new state with no code for refused updates.
     */
    public void appliqueEtat(EtatPnl newEtat) {
        appliqueEtat_1(newEtat, null);
    }

    /**
     * When entering KEY_OK in update or upload mode, outside creation, on a screen with a table,
     * the cursor may go to the table filter instead of the confirmation field. If nothing is
     * modified, every transaction except MFTB moves to the filter. If modifications exist and a
     * message code is given, that message is shown and the cursor also moves to the filter.
     * curseurConfirme then tells appliqueEtat_2 whether to place the cursor on confirmation.
     */
    public void appliqueEtat_1(EtatPnl newEtat, String majUnautorizedCde) {
        GTbContainer cont = getContenu().tbContainer;
        boolean curseurConfirme = true;
        if (newEtat == EtatPnl.E2_KEY_OK && TYP_TRN_MISE_A_JOUR_UPLOAD()
                && !TYP_MAJ_CREATION() && cont != null && cont.granitostable != null) {
            if (!existeModifs(false)) {
                switch (trn.getCdTran()) {
                    case "MFTB":
                        break;

                    default:
                        cont.surFlt();
                        curseurConfirme = false;
                        break;
                }
            } else {
                if (majUnautorizedCde != null) {
                    messageC(majUnautorizedCde);
                    cont.surFlt();
                    curseurConfirme = false;
                }
            }
        }
        appliqueEtat_2(newEtat, curseurConfirme);
    }

    /**
     * With etPasDerreur false, it returns true for any new or selected table row, or for any green
     * or red data field. With etPasDerreur true, it returns true for a selected row or a new row
     * that has no red cells; otherwise it needs green fields and no red ones. For example, one
     * green field and one red field give false in the second mode and true in the first.
     */
    public boolean existeModifs(boolean etPasDerreur) {
        boolean existeGreen = false, existeRed = false;
        for (int i = 1; i <= nbEcrans; i++) {
            Contenu co = getContenu(i);
            for (I_Manipulator im : co.listeChampsDonnees) {
                if (im.toBeGreen() || im.getBackground() == Color.GREEN) {
                    existeGreen = true;
                }
                if (im.getBackground() == Color.RED) {
                    existeRed = true;
                    // pas de break car il faut aller au moins chercher
                    // dans la table si ses modifications sont inactives
                }
            }
            GTbContainer cont = co.tbContainer;
            if (cont != null && cont.granitostable != null) {
                for (Row ro : cont.granitostablemodel.listeGRowsInModel) {
                    if (!ro.existe()) {
                        if (!etPasDerreur) {
                            return true;
                        } else {
                            if (ro.setRouge.isEmpty()) {
                                return true;
                            }
                        }
                    }
                    if (ro.selected()) {
                        return true;
                    }
                }
            }
        }
        if (etPasDerreur) {
            // des champs verts et aucun rouge
            return existeGreen && !existeRed;
        } else {
            // au moins un champ vert ou rouge
            return existeGreen || existeRed;
        }
    }

    /**
     * In copy mode each row is looked up by key among the target rows. A match becomes a
     * timestamp-checked update using the target row's date and user; no match becomes an insert.
     * In other modes the row status decides in this order: update, deletion (or any row in delete
     * mode), then creation. A row matching none of these yields null.
     */
    protected ZJsonobjectEtAction createZ(String id,
            Row row, Timestampee timestampee) {
        ZJsonobjectEtAction ret = null;
        if (TYP_TRN_RECOPIER()) {
            GTb table = getContenu().tbContainer.granitostable;
            String sRowToUpsert = row.getKey(table.listeColCles);
            for (Row rowChercheDansActuelle : lActuelleToBeUpserted) {
                if (sRowToUpsert.equals(rowChercheDansActuelle.getKey(table.listeColCles))) {
                    timestampee.setTs(rowChercheDansActuelle.getDtMaj(),
                            rowChercheDansActuelle.utilisateur_maj);
                    return new ZJsonobjectEtAction(timestampee,
                            Enms.AccesType.UPDATE_CHK_TS, id);
                }
            }
            return new ZJsonobjectEtAction(timestampee, Enms.AccesType.INSERT, id);
        }
        if (row.update()) {
            timestampee.setTs(row.getDtMaj(), row.utilisateur_maj);
            ret = new ZJsonobjectEtAction(timestampee,
                    Enms.AccesType.UPDATE_CHK_TS, id);
        } else {
            if (row.suppression() || TYP_TRN_SUPPRESSION()) {
                timestampee.setTs(row.getDtMaj(), row.utilisateur_maj);
                ret = new ZJsonobjectEtAction(timestampee,
                        Enms.AccesType.DELETE_CHECK_TS, id);
            } else {
                if (row.creation()) {
                    ret = new ZJsonobjectEtAction(timestampee, Enms.AccesType.INSERT, id);
                }
            }
        }
        return ret;
    }

    public void pagineErreur() {
        pagineErreur(getContenu().tbContainer);
    }

    /**
     * Acts only when a focus column is set and the confirmation field says yes. It steps through
     * the table one page of numberOfVisibleRows at a time until a page's bottom row reaches the
     * focus row's view index, then puts that page on top. It then scrolls columns left or right
     * until the focus column is in view, resizing the content when asked, and stops after at most
     * 100 steps.
     */
    public void pagineErreur(GTbContainer container) {
        int j;
        GTb table = container.granitostable;
        if (table.focusInModel.x > -1 && confirmationOui()) {
            for (int i = 0; i < table.getRowCount(); i += table.numberOfVisibleRows) {
                if (table.convertRowIndexToView(table.focusInModel.y) <= table.getRowAtBottom(i)) {
                    table.setRowOnTop(i);
                    j = 0;
                    while (table.convertColumnIndexToView(table.focusInModel.x) < 0
                            && j < 100) {
                        j++;
                        GTb.PfRet pfret;
                        if (table.isAgauche(table.focusInModel.x)) {
                            pfret = table.pf10(vue.conteneur.getWidth(), vue.fonte);
                        } else {
                            pfret = table.pf11();
                        }
                        if (pfret.isRedimensionner()) {
                            getContenu().initDim();
                            getContenu().sizeContenu(Contenu.PremierSize.NON);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * INIT unlocks the keys and, when the cursor is wanted, focuses the first key field. A
     * listener re-requests focus once that field becomes visible. When the screen has no key
     * fields, the cursor goes to the table filter instead. Data fields are locked in query and
     * delete modes, and the confirmation field is hidden. KEY_OK shows the confirmation field,
     * locks the keys, and locks the data fields except in update and upload modes.
     */
    public void appliqueEtat_2(EtatPnl newEtat, boolean etCurseur) {
        etat = newEtat;
        logger.info("appliqueEtat()       " + newEtat + " " + etCurseur);

        switch (etat) {
            case E1_INIT:
                protegeCle(false);
                I_Manipulator nextToFocus = getFirstChampCle();
                if (etCurseur) {
                    GTbContainer cont = getContenu().tbContainer;
                    if (nextToFocus != vue.ecrSuivt) {
                        nextToFocus.i_man_focusToutDeSuite();
                        if (!nextToFocus.isVisible()) {
                            nextToFocus.addAncestorListener(new RequestFocusListener(true));
                        }
                    } else {
                        if (cont != null) {
                            cont.surFlt();
                        }
                    }
                }

                protegeDonnees(TYP_TRN_INTERROGER() || TYP_TRN_SUPPRESSION());
                vue.setVisibleConfirme(false);
                break;

            case E2_KEY_OK:
                vue.setVisibleConfirme(true, etCurseur);
                protegeCle(true);
                protegeDonnees(!TYP_TRN_MISE_A_JOUR_UPLOAD());
                break;
        }
    }

    public I_Manipulator getFirstChampCle() {
        return getFirstChampCle(ecran);
    }

    public I_Manipulator getFirstChampDonnee() {
        return getFirstChampDonnee(ecran);
    }

    // il y a des transactions qui n'ont pas de cle  par exemple INIT A SUPPRIMER !!!!!!
    // todo on pourrait prendre comme 1ere cle visible ?
    public I_Manipulator getFirstChampCle(int ecr) {
        // A screen without key fields returns the view's ecrSuivt component, so callers always get
        // a focus target; appliqueEtat_2 tests for it by identity.
        if (getContenu(ecr).listeChampsCles.isEmpty()) {
            return vue.ecrSuivt;
        }
        return getContenu(ecr).listeChampsCles.get(0);
    }

    /**
     * Returns null when the screen has no data fields.
     */
    public I_Manipulator getFirstChampDonnee(int ecr) {
        if (getContenu(ecr).listeChampsDonnees.isEmpty()) {
            return null;
        }
        return getContenu(ecr).listeChampsDonnees.get(0);
    }

    /**
     * The trimmed confirmation text is checked against the user's yes value.
     */
    public boolean confirmationOui() {
        String sCode = vue.getConfirme().i_man_getCurrentText().trim();
        return controleur.systemInfos.onUser.isOui(sCode);
    }

    public boolean confirmationNon() {
        String sCode = vue.getConfirme().i_man_getCurrentText().trim();
        return controleur.systemInfos.onUser.isNon(sCode);
    }

    /**
     * Resets the confirmation field to black first. Blank text, including spaces only, is
     * accepted, as is any yes or no value. Anything else queues ET004, puts the caret at the start
     * of the field and colours it red.
     */
    public boolean P229confirmIsOk() {
        Vue.setCouleur(vue.getConfirme(), Color.BLACK);
        String sCode = vue.getConfirme().i_man_getCurrentText();
        if (sCode.replace(" ", "").equalsIgnoreCase("")) {  //todo on peut simplifier avec un flag dans vue
            return true;
        }
        if (controleur.systemInfos.onUser.isOuiOuNon(sCode)) {
            return true;
        } else {
            messageC("ET004");
            vue.getConfirme().requestFocusInWindow();
            vue.getConfirme().setCaretPosition(0);
            Vue.setCouleur(vue.getConfirme(), Color.RED);
            return false;
        }
    }

    public PnlBasRet P010_pnl_bas_excel_upload_recopie(
            int nbLignesEquivalentes16) {
        return P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16, trn.getCdTran());
    }

    /**
     * Reserves lines of the 16-line budget for the bottom panel: one in Excel or copy mode, two in
     * upload mode, none otherwise, where the returned panel is null. For example, 16 in upload
     * mode returns 14, with a LigneUpload filtered by uploadFlt.
     */
    public PnlBasRet P010_pnl_bas_excel_upload_recopie(
            int nbLignesEquivalentes16, String uploadFlt) {

        LigneExcelOuRecopie ligneExtractOuRecopie = null;
        if (TYP_TRN_EXCEL_OU_RECOPIER()) {

            nbLignesEquivalentes16 -= 1; // 1 pour le pnl
            if (TYP_TRN_EXCEL()) {
                ligneExtractOuRecopie = new LigneExcel();
            } else {
                ligneExtractOuRecopie = new LigneRecopie();
            }
        } else {
            if (TYP_TRN_UPLOAD()) {
                nbLignesEquivalentes16 -= 2; // 1 pour le pnl et une ligne
                ligneExtractOuRecopie = new LigneUpload(uploadFlt);
            }
        }
        return new PnlBasRet(ligneExtractOuRecopie, nbLignesEquivalentes16);
    }

    /**
     * Mode letters are compared ignoring case. For the letters I, X, U, Z, M and S exactly one of
     * the single-mode tests is true; any other letter makes them all false.
     */
    public boolean TYP_TRN_INTERROGER() {
        return trn.getMode().equalsIgnoreCase("I");
    }

    public boolean TYP_TRN_EXCEL_OU_RECOPIER() {
        return TYP_TRN_EXCEL() || TYP_TRN_RECOPIER();
    }

    public boolean TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD() {
        return TYP_TRN_EXCEL_OU_RECOPIER() || TYP_TRN_UPLOAD();
    }

    public boolean TYP_TRN_EXCEL() {
        return trn.getMode().equalsIgnoreCase("X");
    }

    public boolean TYP_TRN_UPLOAD() {
        return trn.getMode().equalsIgnoreCase("U");
    }

    public boolean TYP_TRN_RECOPIER() {
        return trn.getMode().equalsIgnoreCase("Z");
    }

    public boolean TYP_TRN_MISE_A_JOUR() {
        return trn.getMode().equalsIgnoreCase("M");
    }

    public boolean TYP_TRN_SUPPRESSION() {
        return trn.getMode().equalsIgnoreCase("S");
    }

    /**
     * Both creation tests ignore case and compare against typMaj, which the two setters fill.
     */
    public boolean TYP_MAJ_CREATION() {
        return typMaj.equalsIgnoreCase("c");
    }

    public boolean TYP_MAJ_MUTATION() {
        return typMaj.equalsIgnoreCase("m");
    }

    protected void setTypMajCreation() {
        typMaj = "c";
    }

    /**
     * Returns true when the code is invalid. A blank code gives ET002, and a trimmed length other
     * than len gives ET003, both with the data name. It also sets the shared trouve flag; for
     * example, with len 10, "12345" fails and "0123456789" passes.
     */
    public boolean isNotLibGenerique(String code, int len, String dataName) {
        trouve = true;
        if (Utils_04.isBlank(code)) {
            messageC("ET002", dataName);
            trouve = false;
        }
        if (trouve) {
            if (code.trim().length() != len) {
                messageC("ET003", dataName);
                trouve = false;
            }
        }
        return !trouve;
    }

    /**
     * One fixed literal is accepted without any format check; any other value must pass
     * Utils_04.isMacAddress, or ET003 is queued.
     */
    public boolean isNotMac(String mac) {
        if (mac.equalsIgnoreCase("GR-AN-IT-OS-TE-ST")) {
            return false;
        }
        if (Utils_04.isMacAddress(mac)) {
            return false;
        } else {
            messageC("ET003", "Adresse MAC");
            return true;
        }
    }

    /**
     * The parameter holds the mail address being checked. A failed check queues EF061 and returns
     * true.
     */
    public boolean isNotEmail(String mac) {
        if (Utils_04.isEmailAddress(mac)) {
            return false;
        } else {
            messageC("EF061");
            return true;
        }
    }

    /**
     * Checks an 8-character date and queues a message on failure.
     */
    protected RetDate checkDate(String sDate) {
        return checkDate(sDate, true);
    }

    /**
     * Expects hours in positions 1–2 and minutes in positions 4–5, with any character between
     * them. For example "09:45" gives heure 9 and minutes 45, and toInt returns 945. Non-numeric
     * or short parts return early with ok false and zeros. Out-of-range values (hour over 23,
     * minute over 59) set ok false but keep the parsed numbers.
     */
    protected RetHeure checkHeure(String sDate) {
        RetHeure rh = new RetHeure();
        String hr = Utils_04.substring(sDate, 1, 2);
        String mn = Utils_04.substring(sDate, 4, 2);
        if (hr.trim().length() != 2) {
            rh.ok = false;
        }
        if (mn.trim().length() != 2) {
            rh.ok = false;
        }
        if (!Utils_04.isNumeric(hr)) {
            rh.ok = false;
        }
        if (!Utils_04.isNumeric(mn)) {
            rh.ok = false;
        }
        if (!rh.ok) {
            return rh;
        }
        rh.heure = Integer.parseInt(hr);
        if (rh.heure < 0) {
            rh.ok = false;
        }
        if (rh.heure > 23) {
            rh.ok = false;
        }
        rh.minutes = Integer.parseInt(mn);
        if (rh.minutes > 59) {
            rh.ok = false;
        }
        if (rh.minutes < 0) {
            rh.ok = false;
        }
        return rh;
    }

    /**
     * Uses the 8-character date format.
     */
    protected RetDate checkDate(String sDate, boolean etMsg) {
        return checkDate(sDate, etMsg, 8);
    }

    /**
     * A length of 10 selects the four-digit-year pattern; any other value selects the two-digit
     * one. The text first goes through DateUtils_04.chgD with that length. Non-lenient parsing
     * rejects impossible dates such as 31.02, leaving date null and ok false. The message, when
     * requested, shows the converted text.
     */
    protected RetDate checkDate(String sDate, boolean etMsg, int lg_10_8) {
        RetDate ret = new RetDate();

        SimpleDateFormat sdf;
        if (lg_10_8 == 10) {
            sdf = new SimpleDateFormat("dd.MM.yyyy");
        } else {
            sdf = new SimpleDateFormat("dd.MM.yy");
        }
        sdf.setLenient(false);
        try {
            sDate = DateUtils_04.chgD(sDate, lg_10_8);
            Date date = sdf.parse(sDate);
            ret.date = new LocalDate(date);
        } catch (Exception e) {
            logger.info(e);
            if (etMsg) {
                messageC("ET003", "DATE " + sDate);
            }
            ret.ok = false;
        }
        return ret;
    }

    /**
     * A blank code queues ET002, clears trouve and returns null. Otherwise the code is used as an
     * exact map key, and a miss queues ET003 but leaves trouve true, so callers must test for a
     * null result.
     */
    public <T extends IComboxable> T getObjectInMap(
            String nomDonnee, String code, Map<String, T> map) {
        T ret = null;
        trouve = true;
        if (Utils_04.isBlank(code)) {
            messageC("ET002", nomDonnee);
            trouve = false;
        }
        if (trouve) {
            ret = map.get(code);
            if (ret == null) {
                messageC("ET003", nomDonnee);
            }
        }
        return ret;
    }

    /**
     * Returns the first item whose combo code equals the value, ignoring case. A blank value gives
     * ET002 and a miss gives ET003, each returning null.
     */
    public <T extends IComboxable> T getObjectInListe(
            String nomDonnee, String value, List<T> listeUsers) {
        T ret = null;
        trouve = true;
        if (Utils_04.isBlank(value)) {
            messageC("ET002", nomDonnee);
            trouve = false;
        }
        if (trouve) {
            for (T user : listeUsers) {
                if (user.getCodeForCombo().equalsIgnoreCase(value)) {
                    ret = user;
                    break;
                }
            }
            if (ret == null) {
                messageC("ET003", nomDonnee);
            }
            return ret;
        }
        return ret;
    }

    /**
     * contains is case-sensitive. trouve is set to true but never cleared here, so callers must
     * rely on the return value.
     */
    public boolean checkStringInListe(String nomDonnee,
            String value, List<String> liste) {
        trouve = true;
        if (Utils_04.isBlank(value)) {
            messageC("ET002", nomDonnee);
            return false;
        }
        if (!liste.contains(value)) {
            messageC("ET003", nomDonnee);
            return false;
        }

        return true;

    }

    /**
     * Remet la ligne sans rouge.
     *
     * @param rowInModel
     * @param from
     * @return true -> ligne existante à ne pas contrôler, ou ligne créée
     * en doublon
     */
    protected boolean resetAndContinue(int rowInModel, From from) {
        // Always clears the row's red marks first. An existing row outside delete mode returns
        // true so its checks are skipped, except in update or upload mode when called with AFTER.
        // A new row goes through the duplicate check, and everything else returns false.
        GTbModel model = getContenu().tbContainer.granitostablemodel;
        Row row = model.getRow(rowInModel);
        getContenu().tbContainer.resetRouge(row);
        if (row.existe() && !TYP_TRN_SUPPRESSION()
                && (!TYP_TRN_MISE_A_JOUR_UPLOAD() || from != From.AFTER)) {
            return true;
        }
        if (row.creation()) {
            return erreurDoublon(rowInModel);
        }
        return false;

    }

    /**
     * True for both the update and upload modes.
     */
    public boolean TYP_TRN_MISE_A_JOUR_UPLOAD() {
        return TYP_TRN_MISE_A_JOUR() || TYP_TRN_UPLOAD();
    }

    protected void setTypMajMutation() {
        typMaj = "m";
    }

    /**
     * A key containing "emptyCol" is incomplete, so no check is made. Otherwise every other model
     * row not marked for deletion is compared ignoring case. Each match is marked red, and if any
     * match exists the checked row is marked too, gets the cursor and EF070 is queued.
     */
    public boolean erreurDoublon(int rowInModel) {
        GTbModel model = getContenu().tbContainer.granitostablemodel;
        GTb table = getContenu().tbContainer.granitostable;
        String insertKey = table.getStrKey(table.listeColCles, rowInModel);
        if (insertKey.contains("emptyCol")) {
            return false;  //on a pas assez de codes insérés
        }
        boolean doublon = false;
        for (int autreInModel = 0; autreInModel <= model.getRowCount() - 1; autreInModel++) {
            if (autreInModel == rowInModel) {
                continue;
            }
            if (model.getRow(autreInModel).suppression()) {
                continue; // on cherche plus loin !
            }
            String sAutre = table.getStrKey(table.listeColCles, autreInModel);
            if (insertKey.equalsIgnoreCase(sAutre)) {
                if (sAutre.contains("emptyCol")) {
                    return false;  //on a pas assez de codes insérés
                }
                table.rougeCle(autreInModel);
                doublon = true;
            }
        }
        if (doublon) {
            table.rougeCle(rowInModel);
            table.setCursor(rowInModel, 0, donneesOK);
            messageC("EF070");
            return true;
        } else {
            return false;
        }
    }

    /**
     * A blank label queues ET002 with the trimmed data name.
     */
    public boolean checkLibOblig(String lib, String libDonnee) {
        if (Utils_04.isBlank(lib)) {
            messageC("ET002", libDonnee.trim());
            return false;
        }
        return true;
    }

    /**
     * Anything other than the user's yes or no value queues ET004, with the field name in
     * parentheses.
     */
    public boolean checkON(String code, String fieldName) {
        if (!controleur.systemInfos.onUser.isOuiOuNon(code)) {
            messageC("ET004", " (" + fieldName.trim() + ")");
            return false;
        }
        return true;
    }

    /**
     * Rejects any fractional part, for example 12.5, with EF026.
     */
    public boolean isNotBigDeciInt(BigDecimal mnt, String fieldName) {
        if (Gfmt.getNumberOfDecimalPlaces(mnt) > 0) {
            messageC("EF026", fieldName);
            return true;
        }
        return false;
    }

    /**
     * Rejects a fractional or negative amount with EF071; zero is accepted.
     */
    public boolean isNotBigDeciIntPositif(BigDecimal mnt, String fieldName) {
        if (Gfmt.getNumberOfDecimalPlaces(mnt) > 0
                || mnt.signum() < 0) {
            messageC("EF071", fieldName);
            return true;
        }
        return false;
    }

    public boolean isNotStringNumeric(String input, String fieldName) {
        if (!Utils_04.isNumeric(input)) {
            messageC("EF026", fieldName);
            return true;
        }
        return false;
    }

    /**
     * For example, with nbDeci 2, 12.345 (three places) or -1 queues EF072, with "xxx" replaced by
     * "2" and the field name appended.
     */
    public boolean isNotBigDeciNumberPositifNbDeci(BigDecimal mnt,
            String fieldName, int nbDeci) {
        if (Gfmt.getNumberOfDecimalPlaces(mnt) > nbDeci
                || mnt.signum() < 0) {
            messageC("EF072", "xxx", String.valueOf(nbDeci), fieldName);
            return true;
        }
        return false;
    }

    /**
     * Allows at most two decimals, no negative value and nothing above 100. For example, 100.5
     * passes the decimal check and then fails with EF073.
     */
    public boolean isNotBigDeciPourcentage(BigDecimal mnt, String fieldName) {
        if (isNotBigDeciNumberPositifNbDeci(mnt, fieldName, 2)) {
            return true;
        }
        if (mnt.compareTo(new BigDecimal("100")) > 0) {
            messageC("EF073", fieldName);
            return true;
        }
        return false;
    }

    /**
     * Derives the allowed decimals from the check type: 3 or 6 for the two decimal types, 0 for
     * all others.
     */
    protected CheckBoucleTableRet checkBoucleTable(TypeCheck typeCheck,
            GTb table, Row rowData, int indCol, int rowInModel, String s_value,
            String idCol, String msgPar) {
        int nbDec = 0;
        if (typeCheck.equals(TypeCheck.checkBigDeciNumberPositifNbDeci3)) {
            nbDec = 3;
        } else {
            if (typeCheck.equals(TypeCheck.checkBigDeciNumberPositifNbDeci6)) {
                nbDec = 6;
            }
        }
        return checkBoucleTable(typeCheck, table, rowData, indCol, rowInModel,
                s_value, idCol, msgPar, nbDec);
    }

    /**
     * When the column is hidden and confirmation is not yes, it returns lTrouve false without
     * checking or marking anything. Otherwise it parses the text with the column's width, then
     * applies the range rule of the check type. On failure it marks the cell red and moves the
     * cursor there.
     */
    protected CheckBoucleTableRet checkBoucleTable(TypeCheck typeCheck,
            GTb table, Row rowData, int indCol, int rowInModel, String s_value,
            String idCol, String msgPar, int nbDeci) {
        CheckBoucleTableRet lRet = new CheckBoucleTableRet();
        if (!visibleOuConfirmationOui(indCol)) {
            lRet.lTrouve = false;
        } else {
            Gfmt.Signee sign = Gfmt.Signee.OUI;
            // Every type that must not be negative parses unsigned; checkBigDeciInt alone accepts
            // a sign.
            switch (typeCheck) {
                case checkBigDeciIntPositif:
                case checkBigDeciIntPositifNonNul:
                case checkBigDeciNumberPositifNbDeci3:
                case checkBigDeciNumberPositifNbDeci6:
                case checkInt_1_10:
                case checkInt_1_20:
                    sign = Gfmt.Signee.NON;
                    break;
            }
            lRet.wsEdit = Gfmt.stringToQte(s_value, table.dtb.listeColonnes.get(idCol).nbChar, sign);
            if (lRet.wsEdit.erreur) {
                lRet.lTrouve = false;
                messageC(lRet.wsEdit.s_msgCde, msgPar);
            }
            if (lRet.lTrouve) {
                // For example, 0 or 11 queue EF074 with "xxx" replaced by 1 and "yyy" by 10, while
                // 10.5 fails earlier with EF026.
                if (typeCheck.equals(TypeCheck.checkInt_1_10)) {
                    if (isNotBigDeciInt(lRet.wsEdit.mnt, msgPar)) {
                        lRet.lTrouve = false;
                    } else if (lRet.wsEdit.mnt.compareTo(BigDecimal.ONE) < 0
                            || lRet.wsEdit.mnt.compareTo(BigDecimal.TEN) > 0) {
                        messageC("EF074", "xxx", "1", "yyy", "10", "", "");
                        lRet.lTrouve = false;
                    }
                } else if (typeCheck.equals(TypeCheck.checkInt_1_20)) {
                    if (isNotBigDeciInt(lRet.wsEdit.mnt, msgPar)) {
                        lRet.lTrouve = false;
                    } else if (lRet.wsEdit.mnt.compareTo(BigDecimal.ONE) < 0
                            || lRet.wsEdit.mnt.compareTo(new BigDecimal("20")) > 0) {
                        messageC("EF074", "xxx", "1", "yyy", "20", "", "");
                        lRet.lTrouve = false;
                    }
                } else if (typeCheck.equals(TypeCheck.checkBigDeciInt)) {
                    if (isNotBigDeciInt(lRet.wsEdit.mnt, msgPar)) {
                        lRet.lTrouve = false;
                    }
                } else if (typeCheck.equals(TypeCheck.checkBigDeciIntPositifNonNul)) {
                    if (isNotBigDeciInt(lRet.wsEdit.mnt, msgPar)) {
                        lRet.lTrouve = false;
                    }
                    if (lRet.lTrouve) {
                        if (lRet.wsEdit.mnt.compareTo(BigDecimal.ONE) < 0) {
                            messageC("EF071");
                            lRet.lTrouve = false;
                        }
                    }
                } else if (typeCheck.equals(TypeCheck.checkBigDeciNumberPositifNbDeci3)
                        || typeCheck.equals(TypeCheck.checkBigDeciNumberPositifNbDeci6)) {
                    if (isNotBigDeciNumberPositifNbDeci(lRet.wsEdit.mnt, msgPar, nbDeci)) {
                        lRet.lTrouve = false;
                    }
                } else if (isNotBigDeciIntPositif(lRet.wsEdit.mnt, msgPar)) {
                    lRet.lTrouve = false;
                }
            }

            if (!lRet.lTrouve) {
                rowData.setRouge(indCol);
                table.setCursor(rowInModel, indCol, donneesOK);
            }
        }
        return lRet;
    }

    public abstract RetKeyFor P600_keyFor(String cle, int indCol);

    /**
     * Defaults to the application home folder. A blank path keeps that default, and an existing
     * directory is used as is. Otherwise it takes the part before the last separator when that
     * separator sits after position 1. For example "C:\data\f.csv" has its last separator at index
     * 7, giving "C:\data".
     */
    private File dossierDeDepart(String sCode) {
                    File f,dossier;
 
                        f = new File(sCode);
                    dossier = new File(Modele.getInstance().getGranitosHome());
                    if (!Utils_04.isBlank(sCode)) {
                        if (f.isDirectory()) {
                            dossier = f;
                        } else {
                            int l = sCode.lastIndexOf(File.separator);
                            if (l > 1) {
                                dossier = new File(Utils_04.substring(
                                        sCode, 1, l));
                            }
                        }
                    }
        return dossier;
    }

    /**
     * Only in Excel mode. When mailing is set to yes but the user's first mail address is not
     * valid, it queues EF075 with the user's name and marks the given field, if any.
     */
    public void p120_quickExcel(I_Manipulator lIManip) {
        if (!TYP_TRN_EXCEL()) {
            return;
        }
        LigneExcelOuRecopie le = getContenu().lExcelOuRecop;
        String mailOn = le.excel_mailOn.i_man_getCurrentText();
        Tbutilisateur user = controleur.systemInfos.utilisateur;
        if (controleur.systemInfos.onUser.isOui(mailOn)) {
            if (!Utils_04.isEmailAddress(user.getAdresse_mail1())) {
                messageC("EF075", user.getPrenomNom());
                if (lIManip != null) {
                    errOnField(lIManip,keyOK);
                }
            }
        }
    }

    // l'adresse mail peut être vide
    public void checkAdresseMail(
            GTb table, String adresse_mail_1, Row rowData, int rowInModel) {
        // Checks only when the column at indiceCol is shown or confirmation is yes; an invalid
        // address marks that cell red and moves the cursor there.
        if (visibleOuConfirmationOui(indiceCol)) {
            if (!Utils_04.isBlank(adresse_mail_1)) {
                if (isNotEmail(adresse_mail_1)) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
            }
        }
    }

    /**
     * For a new or updated row with a blank code, it substitutes "250", marks the cell green and
     * bold, and sets the row's status to update. The code is then checked against the country
     * list; a miss shows the original text with ET003 and marks the cell. The returned code is the
     * one that may have been substituted.
     */
    public String checkPays(GTb table, String pays, Row rowData, int rowInModel) {
        String ret = pays;
        if (table.convertColumnIndexToView(indiceCol) >= 0
                || confirmationOui()) {
            if (rowData.creatOuUpdate() && Utils_04.isBlank(ret)) {
                ret = "250";
                rowData.setGrasGreen(indiceCol);
                rowData.setStatutUpdate(table);
            }
            if (Listes.p902_lecture(Listes.L_PAYS, ret) == null) {
                messageC("ET003", pays);
                rowData.setRouge(indiceCol);
                table.setCursor(rowInModel, indiceCol, donneesOK);
            }

        }
        return ret;
    }

    /**
     * Spaces are removed first, so "01 23 45 67 89" becomes "0123456789" and passes. A non-blank
     * value must be exactly 10 numeric characters. An empty value is accepted, and the check is
     * skipped when the column is hidden and confirmation is not yes.
     */
    public void checkTel(GTb table, String s_tel1, Row rowData, int rowInModel) {
        trouve = true;

        if (visibleOuConfirmationOui(indiceCol)) {
            String sCode = s_tel1.replace(" ", "");
            if (Utils_04.isNotBlank(sCode)) {
                if (isNotLibGenerique(sCode, 10, "n° tel")) {
                    trouve = false;
                }
                if (trouve) {
                    if (isNotStringNumeric(sCode, "n° tel")) {
                        trouve = false;
                    }
                }
            }
        }

        if (!trouve) {
            rowData.setRouge(indiceCol);
            table.setCursor(rowInModel, indiceCol, donneesOK);
        }
    }

    public boolean visibleOuConfirmationOui(int indCol) {
        return visibleOuConfirmationOui(indCol, getContenu().tbContainer);
    }

    /**
     * && binds tighter than ||, so a null container still passes when confirmation is yes.
     */
    public boolean visibleOuConfirmationOui(int indCol, GTbContainer container) {
        return (container != null
                && container.granitostable.convertColumnIndexToView(indCol) >= 0
                || confirmationOui());
    }

    /**
     * Adds the mode's option fields to the screen's key list, and in upload mode adds the format
     * label to the key-label list. When the screen had no key fields yet, the first option field
     * gets focus once shown. In upload mode, a double click on the editable path opens the file
     * chooser at the folder derived from the typed path. A click on the format label branches to
     * IFTB with key "008F" plus the transaction code and the format.
     */
    public void p000_construitRecopier(Contenu panel) {
        if (TYP_TRN_RECOPIER()) {
            if (panel.listeChampsCles.isEmpty()) {
                panel.lExcelOuRecop.firstField().addAncestorListener(
                        new RequestFocusListener(true));
            }
            if (panel.lExcelOuRecop.excel_titre != null) {
                panel.listeChampsCles.add(panel.lExcelOuRecop.excel_titre);
            }
            if (panel.lExcelOuRecop.recop_envDest != null) {
                panel.listeChampsCles.add(panel.lExcelOuRecop.recop_envDest);
            }
            panel.listeChampsCles.add(panel.lExcelOuRecop.recop_site);
            panel.listeChampsCles.add(panel.lExcelOuRecop.recop_cryptage);
        } else {
            if (TYP_TRN_EXCEL()) {
                if (panel.listeChampsCles.isEmpty()) {
                    panel.lExcelOuRecop.excel_titre.addAncestorListener(
                            new RequestFocusListener(true)); // premier encodage
                }
                panel.listeChampsCles.add(panel.lExcelOuRecop.excel_titre);
                panel.listeChampsCles.add(panel.lExcelOuRecop.excel_mailOn);
                panel.listeChampsCles.add(panel.lExcelOuRecop.excel_typ);
            } else {
                if (TYP_TRN_UPLOAD()) {
                    if (panel.listeChampsCles.isEmpty()) {
                        panel.lExcelOuRecop.upload_depuis_f.addAncestorListener(
                                new RequestFocusListener(true)); // premier encodage
                    }
                    panel.listeChampsCles.add(panel.lExcelOuRecop.upload_depuis_f);
                    panel.listeChampsCles.add(panel.lExcelOuRecop.upload_fmt);
                    panel.listeChampsLibCle.add(panel.lExcelOuRecop.upload_fmt_l);
                                        Contenu co = getContenu();
                    co.lExcelOuRecop.upload_depuis_f.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent me) {
                            if (me != null && me.getClickCount() != 2) {
                                return;
                            }
                            if (!co.lExcelOuRecop.upload_depuis_f.isEditable()) {
                                return;
                            }
                            String sCode = co.lExcelOuRecop.upload_depuis_f.
                                    i_man_getCurrentText(); // on mémorise le fichier entré à la main
                            File dossierDepart = dossierDeDepart(sCode);

                            createF(co, dossierDepart);
                        }
                    }); 
                    co.lExcelOuRecop.upload_l_fmt.addMouseListener(new MouseAdapter() {                       
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            clicDebranche("IFTB", "008F" + trn.getCdTran()
                                    + co.lExcelOuRecop.upload_fmt.
                                            i_man_getCurrentText(),
                                    e, co.lExcelOuRecop.upload_l_fmt);
                        }
                    });
                }
            }
        }
    }

    /**
     * Validates the option keys of the three special modes. Copy mode builds dbAutre from the
     * target environment and site before checking that a site was chosen, and refuses with EF076 a
     * target equal to the current site and environment. Excel mode checks the mail yes/no and the
     * output format. Upload mode needs an existing regular file and a format found in list 008.
     */
    public void p130_recopier_upload(Contenu panel) {
        if (TYP_TRN_RECOPIER()) {
            // Enms.DbEnum.valueOf throws IllegalArgumentException when the typed environment
            // matches no constant.
            dbAutre = new DbManager(Enms.DbEnum.valueOf(
                    panel.lExcelOuRecop.recop_envDest.i_man_getCurrentText()),
                    controleur.systemInfos.macAddress,
                    panel.lExcelOuRecop.recop_site.getCurrentCode());
            trouve = true;
            if (panel.lExcelOuRecop.recop_site.getSaisi() == null) {
                messageC("ET003", "DEST.SITE");
                errOnField(panel.lExcelOuRecop.recop_site,
                keyOK);
                trouve = false;
            }
            if (trouve) {
                if (Modele.getInstance().dbManager.site.
                        equalsIgnoreCase(dbAutre.site)) {
                    if (Modele.getInstance().dbManager.getDbEnum().name().
                            equalsIgnoreCase(
                                    panel.lExcelOuRecop.recop_envDest.i_man_getCurrentText())) {
                        messageC("EF076");
                        errOnField(panel.lExcelOuRecop.recop_envDest,
                                keyOK);
                        errOnField(panel.lExcelOuRecop.recop_site,
                                keyOK);
                    }
                }
            }
            iManip = panel.lExcelOuRecop.recop_cryptage;
            if (!checkON(iManip.i_man_getCurrentText(),
                    panel.lExcelOuRecop.recop_l_cryptage.getText())) {
                errOnField(iManip,keyOK);
            }
        } else {
            if (TYP_TRN_EXCEL()) {
                iManip = panel.lExcelOuRecop.excel_mailOn;
                if (!checkON(iManip.i_man_getCurrentText(),
                        panel.lExcelOuRecop.excel_l_mail.getText())) {
                    errOnField(iManip,keyOK);
                }
                iManip = panel.lExcelOuRecop.excel_typ;
                if (Listes.p902_lecture(panel.lExcelOuRecop.listeFormats,
                        iManip.i_man_getCurrentText()) == null) {
                    messageC("ET003", panel.lExcelOuRecop.excel_l_typ.i_man_getCurrentText());
                    errOnField(iManip,keyOK);
                }
            } else {
                if (TYP_TRN_UPLOAD()) {
                    Contenu co = getContenu();
                    iManip = co.lExcelOuRecop.upload_depuis_f;
                    String sCode = iManip.i_man_getCurrentText();
                    boolean isVide = false;
                    boolean isNotFile = false;
                    if (Utils_04.isBlank(sCode)) {
                        messageC("ET002", panel.lExcelOuRecop.upload_l_depuis_f.i_man_getCurrentText());
                        isVide = true;
                    } else {
                        File f = new File(sCode);
                        if (!f.exists() || !f.isFile()) {
                            isNotFile = true;
                            messageC("ET003", panel.lExcelOuRecop.upload_l_depuis_f.i_man_getCurrentText());

                        }
                    }
                    if (isNotFile || isVide) {
                        final File finalDossierDepart = dossierDeDepart(sCode);
                        // The chooser opens later on the event thread, after this validation pass
                        // has marked the field.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                createF(co,finalDossierDepart);
                            }
                        });
                        errOnField(iManip,keyOK);
                    }
                    iManip = co.lExcelOuRecop.upload_fmt;
                    // The format is looked up with the screen's filter prefix in front of the
                    // typed code, and the short label of the result is shown next to the field.
                    sCode = co.lExcelOuRecop.sFlt + iManip.i_man_getCurrentText();
                    f008_up = Listes.p901_lecture("008", sCode);
                    if (f008_up.isVide()) {
                        messageC("ET003", co.lExcelOuRecop.upload_l_fmt.
                                i_man_getCurrentText() + " (008." + sCode + ")");
                        errOnField(iManip,keyOK);
                    }
                    co.lExcelOuRecop.upload_fmt_l.i_man_setTextOuCode(f008_up.getLibAbrLngUsr());
                }
            }
        }
    }

    /**
     * Each key is a 3-character holder followed by the account number from position 4. For example
     * "ABC12345" sends holder "ABC" and account "12345". Found accounts are put back under the
     * holder plus the account number left-padded to 13. Keys already in that form are overwritten,
     * and accounts that were not found keep their old value. On an exception it clears donneesOK
     * and queues ET023.
     */
    public void P222_donnees_ecran_IsOK_cpte(
            Map<String, Tbcpte_001> comptesToCheck) {
        List<JSONObject> listeToSend = new ArrayList<>();
        List<Tbcpte_001> comptesSaisisRecup = new ArrayList<>();
        for (String keySet : comptesToCheck.keySet()) {
            JSONObject temp = new JSONObject();
            DbManager.asMap(temp).put("tnr_cpte",
                    Utils_04.substring(keySet, 1, 3));
            DbManager.asMap(temp).put("no_cpte",
                    Utils_04.substring(keySet, 4));
            DbManager.asMap(temp).put("trn_mode", trn.getMode());
            listeToSend.add(temp);
        }
        try {
            if (!listeToSend.isEmpty()) {
                comptesSaisisRecup 
                        = Modele.getInstance().dbManager
                                .manyFomListe(Tbcpte_001.class, listeToSend);
            }
            for (Tbcpte_001 cpte : comptesSaisisRecup) {
                comptesToCheck.put(cpte.getNoTeneurCpte()
                        + Utils_04.lPad(cpte.getNoCpte(), 13), cpte);
            }
        } catch (Exception e) {
            logger.info(e);
            donneesOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
        }
    
    }

    /**
     * Key layout: holder at positions 1–3, account at 4–16 and person at 17–23, 23 characters in
     * all. Each found power overwrites the entry under the same rebuilt key with its rate as a
     * two-decimal value.
     */
    public void P222_donnees_ecran_IsOK_pouvoirs_dun_cpte(
            Map<String, Numeric_2_decis> tauxDesPouvoirs) {
        List<JSONObject> listeToSend = new ArrayList<>();

        for (String keySet : tauxDesPouvoirs.keySet()) {
            JSONObject temp = new JSONObject();
            DbManager.asMap(temp).put("tnr_cpte",
                    Utils_04.substring(keySet, 1, 3));
            DbManager.asMap(temp).put("no_cpte",
                    Utils_04.substring(keySet, 4, 13));
            DbManager.asMap(temp).put("no_pers",
                    Utils_04.substring(keySet, 17, 7));
            DbManager.asMap(temp).put("trn_mode", trn.getMode());
            listeToSend.add(temp);
        }
        try {
            if (!listeToSend.isEmpty()) {
                List<Tbcpte_000_pouvoir> pouvoirsRecup 
                        = Modele.getInstance().dbManager
                                .manyFomListe(Tbcpte_000_pouvoir.class, listeToSend,
                                        Enms.AccesType.SELECT_02);
                for (Tbcpte_000_pouvoir pouv : pouvoirsRecup) {
                    String key = pouv.getTeneurCpte()
                            + Utils_04.lPad(pouv.getNoCpte(), 13)
                            + Utils_04.lPad(pouv.getNoClient(), 7);
                    Numeric_2_decis cum = new Numeric_2_decis(pouv.getTxDetBd().
                            toString());
                    tauxDesPouvoirs.put(key, cum);
                }
            }
        } catch (Exception e) {
            logger.info(e);
            donneesOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
        }
    }

    /**
     * Returns true on error. "C" reads the file as text lines and "X" as an Excel sheet; an
     * IOException marks the path and format red. Any other type gives ET003, and an empty result
     * gives IF014 with the path.
     */
    public boolean uploadErreurInit(String fileFormat) {

        LigneExcelOuRecopie lor = getContenu().lExcelOuRecop;

        String sPath = lor.upload_depuis_f.i_man_getCurrentText();

        switch (fileFormat) {
            case "C":
                lUploadedFile = Utils_04.fileToListe(sPath);
                break;
            case "X":
                try {
                    lUploadedFile = Utils_04.fileExcelToListe(sPath);
                } catch (IOException e) {
                    messageC("ET023", e.getMessage());
                    logger.info(e);
                    lor.upload_fmt.i_man_prepareCouleur(Color.RED);
                    lor.upload_depuis_f.i_man_prepareCouleur(Color.RED);
                    return true;
                }
                break;
            default:         
                messageC("ET003", "file type");
                return true;
        }
        if (lUploadedFile.isEmpty()) {
            messageC("IF014", sPath);
            return true;
        }
        return false;
    }

    /**
     * Loads the FU2 substitution entries whose key starts with cleHteExcl followed by the user's
     * person code. Scanner treats sColSepar as a regular expression. Since the lines are read
     * backwards, ml[0] holds the file's last line. Each value is trimmed and stripped of double
     * quotes; for example the line a;"b" with ";" gives ["a", "b"].
     */
    public void uploadLinesToArrays(String sColSepar, String cleHteExcl) {
        ml = new ArrayList<>();

        listeFu2 = new ArrayList<>();
        for (Tbtable_content tc : Listes.p900_browse("FU2", cleHteExcl + controleur.systemInfos.utilisateur.getCdPers())) {
            listeFu2.add(new Tg_FU2_FormatsImports_substitue(tc));
        }
        // les lignes du fichier sont parcourues de la dernière à la première
        int i = lUploadedFile.size();
        while (i-- > 0) {
            ml.add(new ArrayList<String>());
            int ligne = ml.size() - 1;

            String l = lUploadedFile.get(i);
            Scanner scanner = new Scanner(l);
            scanner.useDelimiter(sColSepar);
            while (scanner.hasNext()) {
                String sMotColonne = scanner.next().trim().replaceAll("\"", "");
                ml.get(ligne).add(sMotColonne);
            }

        }
    }

    /**
     * A null result gives an empty list. An exception queues ET023, clears keyOK and also returns
     * an empty list.
     */
    public List<Tbcpte_011_mvttit> P130cleIsOK_w_ListeMTit(String noCli, String mest) {
        try {
            List<Tbcpte_011_mvttit> l = new ArrayList<>();
            JSONObject objet2 = JsonListeMti.getSimpleKey(noCli,mest,trn.getMode());
            JsonListeMti listeMti = (JsonListeMti) Modele.getInstance().dbManager
                    .p600_selectOne(JsonListeMti.class, objet2,
                            Enms.Debug.NON,Enms.DeuxFois.OUI);
            if(listeMti !=null){
            l = listeMti.getListeMvts();
            }
            return l;
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage()); 
            keyOK.compareAndSet(true, false);
            return new ArrayList<>();
        }
    }

   /**
    * Adds holder and account to the client key and reads every cash movement. On failure it queues
    * ET023, clears keyOK and returns an empty list.
    */
   public List<Tbcpte_010_mvtesp> P130cleIsOK_w_PosEspListe(String noCli, 
           String sTnrCpte, String sNocpte) {
        try {
            JSONObject objet2 = Tbpers_021_cli.getSimpleKey(noCli,trn.getMode());
            DbManager.asMap(objet2).put("tnr_cpte", sTnrCpte);
            DbManager.asMap(objet2).put("no_cpte", sNocpte);
            List<Tbcpte_010_mvtesp> l 
                    = Modele.getInstance().dbManager
                            .p600_selectMultiple(Enms.AccesType.SELECT_02,
                            Tbcpte_010_mvtesp.class, objet2, Enms.Debug.NON,
                            Enms.DeuxFois.OUI);
            return l;
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            keyOK.compareAndSet(true, false);
            return new ArrayList<>();
        }
    }

    /**
     * Builds the loan key with empty account parts and reads every loan of the client; failure is
     * handled like the other list reads.
     */
    public List<Tbcpte_012_pret> P130cleIsOK_w_PretsListe(String noCli) {
        try {
            JSONObject objet2 = Tbcpte_012_pret.makeKey(noCli, "", "", trn.getMode());
            List<Tbcpte_012_pret> l 
                    = Modele.getInstance().dbManager
                            .p600_selectMultiple(Enms.AccesType.SELECT_01,
                            Tbcpte_012_pret.class, objet2, Enms.Debug.NON,
                            Enms.DeuxFois.OUI);
            return l;
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage()); 
            keyOK.compareAndSet(true, false);
            return new ArrayList<>();
        }
    }

    /**
     * Reads every account of the client; on failure it queues ET023, clears keyOK and returns an
     * empty list.
     */
    public List<Tbcpte_001> P130cleIsOK_w_CompteCliListe(String noCli) {
        try {
            JSONObject objet2 = Tbpers_021_cli.getSimpleKey(noCli, trn.getMode());
            List<Tbcpte_001> l 
                    = Modele.getInstance().dbManager
                            .p600_selectMultiple(Enms.AccesType.SELECT_01,
                            Tbcpte_001.class, objet2, Enms.Debug.NON,
                            Enms.DeuxFois.OUI);
            return l;
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage()); 
            keyOK.compareAndSet(true, false);
            return new ArrayList<>();
        }
    }

    /**
     * Returns null when nothing is found or the read fails. With one entry it returns that entry.
     * With more, only the first two are compared: the later price date wins, and on equal dates
     * the one with the higher hour wins, the second one on a tie.
     */
    public Tbvaleur P130cleIsOK_w_Valeur(String noIsin) {
        List<Tbvaleur> lv = null;
        try {
            JSONObject objet2 = Tbvaleur.getSimpleKey(noIsin);
            JsonListeVal jsl = (JsonListeVal) Modele.getInstance().dbManager.p600_selectOne(JsonListeVal.class, objet2, Enms.Debug.NON,Enms.DeuxFois.OUI);
            lv = jsl.getListeVals();
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            keyOK.compareAndSet(true, false);
        }

       if (lv ==null ||  lv.isEmpty()) {
            return null;
        }
        if (lv.size() == 1) {
            return (lv.get(0));
        }

        Tbvaleur v1 = lv.get(0),
                v2 = lv.get(1);
        switch (v1.getDtcrs().compareTo(v2.getDtcrs())) {
            case -1:
                return v2;
            case 0:
                if (v1.getHrcrs() > v2.getHrcrs()) {
                    return v1;
                }
                return v2;
            case 1:
                return v1;
            default:
        }
        return null;
    }

    /**
     * Returns null when the read fails, after queuing ET023 and clearing keyOK.
     */
    public Tbpers_021_cli P130cleIsOK_w_Client(String noCli) {
        Tbpers_021_cli client = null;

        try {
            JSONObject objet2 = Tbpers_021_cli.getSimpleKey(noCli, trn.getMode());
            client = (Tbpers_021_cli) Modele.getInstance().dbManager
                    .p600_selectOne(Enms.AccesType.SELECT,
                            Tbpers_021_cli.class, objet2,Enms.Debug.NON,
                            Enms.DeuxFois.OUI);
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            keyOK.compareAndSet(true, false);
        }

        return client;
    }

    /**
     * Scrolls the current table back to its first row when it has rows and is not already at the
     * top.
     */
    public void onTop() {
        GTbContainer cont = getContenu().tbContainer;
        if (cont.granitostablemodel.getRowCount() > 0
                && cont.granitostable.getRowAtTop().rowTop > 0) {
            cont.granitostable.setRowOnTop(0);
        }
    
    }

    /**
     * Parses iManip's text as an unsigned amount within the field's column count. An error queues
     * its message and clears trouve; success replaces the text with the formatted amount.
     */
    public WsEdit traiteInt() {
        WsEdit wsEditRet = Gfmt.stringToQte(iManip.i_man_getCurrentText(),
                iManip.getColumns(), Gfmt.Signee.NON);
        if (wsEditRet.erreur) {
           messageC(wsEditRet);
            trouve = false;
        } else {
            iManip.i_man_setTextOuCode(wsEditRet.s_mnt);
        }
        return wsEditRet;
    }

    public void messageC(WsEdit wsEditRet) {
        messageC(wsEditRet.s_msgCde, wsEditRet.s_msgP);
    }

    /**
     * Looks the typed value up in list 102, prefixed by the user's language. A hit puts its short
     * label in ouiNon_l; a miss queues ET004, blanks the label and marks the field.
     */
    protected void checkONn(I_Manipulator lIManip, GLabelGtf ouiNon_l,
            String fieldName, AtomicBoolean saisieOK) {
        Tbtable_content tc = Listes.p901_lecture("102", lngUsr + lIManip.i_man_getCurrentText());
        if (tc.isVide()) {
            messageC("ET004", " (" + fieldName.trim() + ")");
            if (ouiNon_l != null) {
                ouiNon_l.setText("");
            }
            errOnField(lIManip,saisieOK);
        } else{
            if (ouiNon_l != null) {
            ouiNon_l.setText(tc.getLibAbrLngUsr());
        }
        }        
    }
    
    /**
     * A blank code gives ET002. Otherwise the code is looked up in nomTable with the filter prefix
     * and the label receives the entry's short text. On a miss it queues ET003, then blanks the
     * label and marks the field.
     */
    protected void checkCb(I_Manipulator lIManip, GLabelGtf imanip_l,
            String imanipName, AtomicBoolean saisieOK, String nomTable, String filtre) {
        String sCode = lIManip.i_man_getCurrentText();
        boolean lTrouve = true;
        if (Utils_04.isBlank(sCode)) {
            messageC("ET002", " (" + imanipName.trim() + ")");
            lTrouve = false;
        } else {
            Tbtable_content tc = Listes.p901_lecture(
                    nomTable,filtre + sCode);
            if (tc.isVide()) {
                messageC("ET003", imanipName.trim());
                lTrouve = false;
            }
            if (imanip_l != null) {
                imanip_l.setText(tc.getLibAbrLngUsr());
            }
            
        }
        if (!lTrouve) {
            if (imanip_l != null) {
                imanip_l.setText("");
            }
            errOnField(lIManip,saisieOK);
        }
    }
    
    /**
     * Clicking the update-user column returns the ILUT transaction code and remembers the column;
     * any other column returns null.
     */
    public String clicUtilMaj(int utilisateurMaj, int column) {
        colClicInModel = -1;
        if (column == utilisateurMaj) {
            colClicInModel = column;
            return "ILUT";
        }
        return null;
    }

    /**
     * Returns null here, so no confirmation message code is supplied unless a subclass overrides
     * it.
     */
    public String P221_cache_confirm_msgCde() {
        return null;
    }

    /**
     * True when the current table has a new row that the view's filter hides.
     */
    public boolean P221_rowsMajCaches() {
        GTbContainer cont = getContenu().tbContainer;
        if (cont == null) {
            return false;
        }
        GTbModel model = cont.granitostablemodel;
        for (int i = 0; i < model.getRowCount(); i++) {
            if (!model.getRow(i).existe()) {
                if (cont.granitostable.convertRowIndexToView(i) < 0) {
                    // une ligne inactive est éliminée dans la vue
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the written file and waits one second before returning true. A failure to write
     * returns false with no extra message; an open failure queues ET023.
     */
    protected boolean P305_screenToExcelAndOpen(GTb table, String fileName,
            String fileNameDefault) {
        File file = screenToExcel(table, fileName, fileNameDefault);
        if (file == null) {
            return false;
        }
        try {
            Modele.afficheFile(file);
            Thread.sleep(1000);
            return true;
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            return false;
        }
    }

    /**
     * Registers the file for temporary-file cleanup, mails it to the recipients, then erases it.
     * If sending fails, the file stays registered and false is returned.
     */
    protected boolean P305_screenToExcelAndSend(GTb table, String mailSujet, 
            String fileName, List<String> mailDestinataires,
            String fileNameDefault) {
        File file = screenToExcel(table, fileName, fileNameDefault);
        if (file == null) {
            return false;
        }
        List<File> l_files_to_send = new ArrayList<>();
        l_files_to_send.add(file);
        controleur.getTempFilesToBeDeleted().add(file.getAbsolutePath());
        try {
            Modele.getInstance().dbManager.p100_sendMail(mailSujet, "",
                    mailDestinataires, l_files_to_send);
            for (File fil : l_files_to_send) {
                Utils_04.eraseFile(fil.getAbsolutePath());
            }
            return true;
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            return false;
        }
    }

    /**
     * Builds one worksheet and, in parallel, the CSV lines, walking model rows in model order and
     * skipping rows the filter hides. It skips column 0, the update date and user columns, "st "
     * and the invisible columns. The header goes in sheet row 0 and data from row 1. The workbook
     * is written as .xlsx or the lines as .csv, depending on the chosen type.
     */
    private File screenToExcel(GTb table, String fileName, String fileNameDefault) {
        LigneExcelOuRecopie le = getContenu().lExcelOuRecop;
        String excelType = le.excel_typ.i_man_getCurrentText();

        Workbook workbook;
        try {
            workbook = new XSSFWorkbook();
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            return null;
        }

        Font fontStE_courier_bold = workbook.createFont();
        fontStE_courier_bold.setBold(true);
        fontStE_courier_bold.setFontName("Courier new");

        Font fontStE_courier = workbook.createFont();
        fontStE_courier.setFontName("Courier new");

        Sheet sheet = workbook.createSheet("Feuille_1");
        sheet.getPrintSetup().setLandscape(true);
        sheet.getPrintSetup().setPaperSize((short) 9); // A4
        sheet.setFitToPage(true);
        sheet.getPrintSetup().setFitWidth((short) 1);
        sheet.getPrintSetup().setFitHeight((short) 0);

        GTbModel tm = table.getModelGranitos();

        List<String> toWrite = new ArrayList<>();
        // pour recomposer un csv
        boolean dejaTitre = false;
        int colonne = 0;
        // The machine's Excel decimal separator, or "." when blank.
        String decSep = controleur.systemInfos.mac.getDecSepExc();
        if (Utils_04.isBlank(decSep)) {
            decSep = ".";
        }
        String csvSepar = ";";
        int lgnExcel = 0;
        for (int i = 0; i < tm.getRowCount(); i++) {
            boolean visible = true;
            StringBuilder sBligne = new StringBuilder();
            StringBuilder sTitre = new StringBuilder();
            org.apache.poi.ss.usermodel.Row excelRowTitre = null;
            org.apache.poi.ss.usermodel.Row excelRow = null;

            // The header row is created only while handling the first model row.
            if (i == 0) {
                //excel_row est 0-based
                excelRowTitre = sheet.createRow(0);
            }

            // A hidden row still runs the column loop, so the header is built even when the first
            // model row is filtered out.
            if (table.convertRowIndexToView(i) < 0) {
                // une ligne inactive est éliminée dans la vue
                visible = false;
            } else {
                lgnExcel++;
                excelRow = sheet.createRow(lgnExcel);
            }
            colonne = -1;
            for (int j = 1; j < tm.getColumnCount(); j++) {
                String colName = tm.getColumnName(j);
                if (colName.equals(DTb.DT_MAJ) || colName.equals(DTb.UTILISATEUR_MAJ)
                        || colName.equals("st ") || dtb.listeInvisibles.contains(j)) {
                    continue;
                }
                // Counts only the kept columns, so it ends as the last used column index for the
                // filter range and auto-sizing.
                colonne++;
                if (!dejaTitre) {
                    String colNameClean = colName.replace(csvSepar, " ").trim();
                    sTitre.append(colNameClean).append(csvSepar);
                    if (excelRowTitre != null) {
                        Cell cell = excelRowTitre.createCell(colonne);
                        cell.setCellValue(colNameClean);

                        CellStyle ss = workbook.createCellStyle();
                        ss.setAlignment(HorizontalAlignment.CENTER);
                        ss.setFont(fontStE_courier);
                        // set background color GREY_25_PERCENT
                        ss.setFillForegroundColor((short) 22);
                        ss.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                        cell.setCellStyle(ss);
                    }
                }
                if (visible) {
                    Row row = tm.getRow(i);
                    // The CSV separator inside a value becomes a space. Numeric columns lose
                    // apostrophes and have commas and dots replaced by decSep, so "1'234.50"
                    // becomes "1234.50" with ".". Any later parse failure in the cell falls back
                    // to writing the text.
                    String sCode = (String) tm.getValueAt(i, j);
                    sCode = sCode.replaceAll(csvSepar, " ").trim();
                    if (tm.dtb.listeColonnes.get(colName).isNum()) {
                        sCode = sCode.replaceAll("'", "").replaceAll(",", decSep).replaceAll("\\.", decSep);
                    }
                    sBligne.append(sCode).append(csvSepar);
                    if (excelRow != null) {
                        Color color = row.mapColors.get(j);
                        Cell cell = excelRow.createCell(colonne);
                        Colonne col = tm.dtb.listeColonnes.get(colName);
                        try {
                            // These marker values become formulas whose "2" is replaced by the
                            // 1-based sheet row. For example, lgnExcel 3 turns the first marker
                            // into "D4 * (100 - E4) / 100".
                            if (sCode.equalsIgnoreCase("XVT2 01")) {
                                String formule = "D2 * (100 - E2) / 100".replace("2", String.valueOf(lgnExcel + 1));
                                cell.setCellFormula(formule);
                            } else if (sCode.equalsIgnoreCase("XVT2 02")) {
                                String formule = "F2 * G2".replace("2", String.valueOf(lgnExcel + 1));
                                cell.setCellFormula(formule);
                            } else if (sCode.equalsIgnoreCase("XVT2 03")) {
                                String formule = "(C2 * D2 + F2 * G2) / (C2 + G2)".replace("2", String.valueOf(lgnExcel + 1));
                                cell.setCellFormula(formule);
                            } else if (col.isNum()) {
                                // A trailing minus moves to the front, so "12.50-" becomes
                                // "-12.50" before parsing.
                                if (sCode.endsWith("-")) {
                                    sCode = "-" + sCode.trim().replace("-", "");
                                }
                                cell.setCellValue(Double.parseDouble(sCode));
                            } else if (col.isInteger()) {
                                cell.setCellValue(Integer.parseInt(sCode));
                            } else if (col.isDate()) {
                                cell.setCellValue(Gfmt.stringToDate(sCode, "dd.MM.yy"));
                            }
                            else if (col.isDate_10()) {
                                cell.setCellValue(Gfmt.stringToDate(sCode, "dd.MM.yyyy"));
                            }
                            else {
                                cell.setCellValue(sCode);
                            }
                        } catch (Exception e) {
                            cell.setCellValue(sCode);
                        }

                        // Cells without a row colour get the plain font and a number or date
                        // format. Coloured cells get a solid fill in the AWT colour, a number
                        // format, and the bold font when the column is in setGras.
                        if (color == null) {
                            CellStyle ss = workbook.createCellStyle();
                            ss.setFont(fontStE_courier);
                            CreationHelper createHelper = workbook.getCreationHelper();
                            if (sCode.equalsIgnoreCase("XVT2 01")
                                    || sCode.equalsIgnoreCase("XVT2 02")
                                    || sCode.equalsIgnoreCase("XVT2 03")) {
                                ss.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0.00"));
                            } else {
                                if (col.isDate_10() && Utils_04.isNotBlank(sCode)) {
                                    ss.setDataFormat(
                                            createHelper.createDataFormat().
                                                    getFormat("dd/MM/yyyy"));
                                } else if (col.isDate() && Utils_04.isNotBlank(sCode)) {
                                    ss.setDataFormat(
                                            createHelper.createDataFormat().
                                                    getFormat("dd/MM/yy"));
                                } else if (col.isNum() || col.isInteger()) {
                                    // The format depends on whether decSep appears in the text:
                                    // "#,##0.0" with it, "#,##0" without.
                                    if (sCode.contains(decSep)) {
                                        ss.setDataFormat(workbook.createDataFormat().getFormat("#,##0.0"));
                                    } else {
                                        ss.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0"));
                                    }
                                }
                            }
                            cell.setCellStyle(ss);
                        } else {
                            XSSFColor myColor = new XSSFColor(color, null);
                            XSSFCellStyle ss = ((XSSFCellStyle) workbook.createCellStyle());
                            ss.setFillForegroundColor(myColor);
                            ss.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                            ss.setFont(fontStE_courier);
                            if (col.isNum() || col.isInteger()) {
                                if (sCode.contains(decSep)) {
                                    ss.setDataFormat(workbook.createDataFormat().getFormat("#,##0.0"));
                                } else {
                                    ss.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0"));
                                }
                            }
                            if (row.setGras.contains(j)) {
                                ss.setFont(fontStE_courier_bold);
                            }
                            cell.setCellStyle(ss);
                        }
                    }
                }
            }
            // The header line is added once, after the first model row.
            if (!dejaTitre) {
                toWrite.add(sTitre.toString());
            }
            dejaTitre = true;
            if (visible) {
                toWrite.add(sBligne.toString());
            }
        }
        // on freeze la première ligne EN PERMANENCE
        sheet.createFreezePane(0, 1);
        // The filter covers column A to the last kept column and down to the last data row. For
        // example, colonne 2 and lgnExcel 5 give "A1:C6".
        String lastColLetter = CellReference.convertNumToColString(colonne);
        sheet.setAutoFilter(CellRangeAddress.valueOf("A1:" + lastColLetter + (lgnExcel + 1)));
        for (int colNumber = 0; colNumber <= colonne; colNumber++) {
            sheet.autoSizeColumn(colNumber);
        }

        // Spaces become underscores. A blank name uses the default, and a timestamp in the form
        // yyyy.MM.dd_HH.mm.ss is appended.
        StringBuilder sBfileName = new StringBuilder(fileName.trim().replace(' ', '_'));

        if (sBfileName.length() <= 0) {
            sBfileName.append(fileNameDefault);
        }

        sBfileName.append("_").append(Gfmt.editDate(
                new Date(), "yyyy.MM.dd HH:mm:ss").replaceAll(":", ".").replace(' ', '_'));

        File file;
        try {
            String nomFich = Modele.getInstance().getGranitosHome() + File.separator + sBfileName;
            // The xlsx branch deletes any file with the same name first. The csv branch appends
            // line by line to an existing or new file, so the timestamp is what keeps the names
            // distinct.
            if (excelType.equalsIgnoreCase(ExtractExcel_ListeFormats.XLS.code)) {
                file = new File(nomFich + ".xlsx");
                if (file.exists()) {
                    if (!file.delete()) {
                        logger.info("Pas pu effacer " + file.getName());
                    }
                }
                FileOutputStream fos = new FileOutputStream(nomFich + ".xlsx");
                workbook.write(fos);
                fos.close();
            } else {
                file = new File(nomFich + ".csv");
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        messageC("ET041", file.getName());
                        return null;
                    }
                }
                for (int i = 0; i <= toWrite.size() - 1; i++) {
                    Utils_04.ecritLigneFichier(file.getAbsolutePath(),
                            toWrite.get(i), true);
                }
            }
            return file;
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
            return null;
        }
    }

    /**
     * Opens the chooser at the given folder. On the first change to its file table, the listener
     * removes itself and toggles sorting on column 2 twice, so the second toggle reverses the
     * first order. After the dialog, the path field's selection collapses. On approval (0), the
     * path goes into the field, or a fixed notice when it is longer than the field, and a CTRL
     * processing run starts.
     */
    void createF(Contenu co, File dossierDepart) {
        GFileChooser jfc = new GFileChooser(dossierDepart, co.fonte);
        final JTable table = (JTable) SwingUtils.getDescendantsOfType(JTable.class, jfc).get(0);
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {

                table.getModel().removeTableModelListener(this);

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        table.getRowSorter().toggleSortOrder(2);
                        table.getRowSorter().toggleSortOrder(2);
                    }
                });
            }
        });
        int returnValue = jfc.showDialog(null, "sélectionner");
        int st = co.lExcelOuRecop.upload_depuis_f.getSelectionStart();
        if (st > -1) {
            co.lExcelOuRecop.upload_depuis_f.setSelectionEnd(st);
        }
        if (returnValue == 0) {
            vue.msgLine.requestFocusInWindow();
            String sCode = jfc.getSelectedFile().getPath();
            if (sCode.length() > co.lExcelOuRecop.upload_depuis_f.getColumns()) {
                String msg = "chemin d'accès trop long";
                logger.info(msg + ": " + sCode);
                sCode = "** " + msg + " **";
            }
            co.lExcelOuRecop.upload_depuis_f.i_man_setTextOuCode(sCode);
            System.out.println("go !!!");
            new Traitement(Traitement.TypTrt.CTRL).go();

        }
    }

    /**
     * Only in upload mode. It stores machine address, OS, user, transaction, path and format with
     * an UPDATE_01 write, and reports a failure with ET023.
     */
    protected void saveUploadPath() {
        if (!TYP_TRN_UPLOAD()) {
            return;
        }
        try {
            LigneExcelOuRecopie le = getContenu().lExcelOuRecop;

            String sPath = le.upload_depuis_f.i_man_getCurrentText();
            String format = le.upload_fmt.i_man_getCurrentText();

            JSONObject uploadPath = new Tbupload_path(controleur.systemInfos.macAddress,
                    controleur.systemInfos.osName,
                    controleur.systemInfos.utilisateur.getCdPers(),
                    trn.getCdTran(), sPath, format);
            lastUpload = new Tbupload_path(uploadPath);
            Modele.getInstance().dbManager
                    .p600_upsertFromOne(uploadPath,
                            Enms.AccesType.UPDATE_01,
                            Enms.Debug.NON);
        } catch (Exception e) {
            logger.info(e);
            messageC("ET023", e.getMessage());
        }
    }
    
    public abstract Object P222_donnees_ecran_IsOK_w(int ecr);

    /**
     * Queues the message code and parameter carried by a navigation result.
     */
    public void messageC(W_2_NextPrev.Ret ret) {
        messageC(ret.msgCde, ret.msgParm);
    }

    /**
     * Queues the message code carried by a scroll result.
     */
    public void messageC(GTb.PfRet pfret) {
        messageC(pfret.getMsgCde());
    }

    /**
     * Selects the range rule in checkBoucleTable; checkBigDeciIntPositif takes the final fallback
     * branch.
     */
    protected enum TypeCheck {

        checkBigDeciIntPositif,
        checkBigDeciIntPositifNonNul,
        checkBigDeciInt,
        checkInt_1_10,
        checkBigDeciNumberPositifNbDeci3,
        checkBigDeciNumberPositifNbDeci6,
        checkInt_1_20
    }

    /**
     * Tells resetAndContinue whether existing rows in update or upload mode are skipped (LOAD) or
     * checked (AFTER).
     */
    public enum From {

        LOAD, AFTER
    }

    /**
     * The two screen states applied by appliqueEtat_2: key entry, and key accepted.
     */
    public enum EtatPnl {

        E1_INIT,
        E2_KEY_OK
    }

    /**
     * The bottom-panel helper, which may be null, and the remaining line budget.
     */
    protected static class PnlBasRet {

        public final LigneExcelOuRecopie ler;
        public final int lign;

        public PnlBasRet(LigneExcelOuRecopie ller, int llign) {
            ler = ller;
            lign = llign;
        }
    }

    /**
     * lTrouve starts true and is cleared by any failed check; wsEdit holds the parsed amount.
     */
    protected static class CheckBoucleTableRet {

        public WsEdit wsEdit;
        public boolean lTrouve = true;
    }

    /**
     * ok starts true; after a failed parse date stays null and ok is false.
     */
    public static class RetDate {

        public LocalDate date;
        public boolean ok = true;
    }

    /**
     * toInt packs the time as hours times 100 plus minutes, for example 9 and 45 give 945.
     */
    public static class RetHeure {

        public boolean ok = true;
        int heure = 0;
        int minutes = 0;

        public int toInt() {
            return heure * 100 + minutes;
        }

    }

    /**
     * retCleTsu starts null.
     */
    public static class RetKeyFor {
        public static final boolean debrNonAutorise = false;
        public String retCleTsu = null;
    }

    /**
     * Non-static, so each instance belongs to its Contexte. init clears every field back to null.
     */
    public class SpecificMsgOK {

        public String msgCde = null;
        public String n1srch = null;
        public String n1replace = null;

        public String n2srch = null;
        public String n2replace = null;

        public String n3srch = null;
        public String n3replace = null;

        public String msParm = null;

        public void init() {
            msgCde = null;
            
            n1srch = null;
            n1replace = null;

            n2srch = null;
            n2replace = null;

            n3srch = null;
            n3replace = null;

            msParm = null;
        }

    }
}
