/*
 * Screen logic for one security's price history: it validates the security code typed or passed in
 * as a key, reads the stored price rows for that code into an editable grid, and checks or
 * completes every row before saving. The key check runs in three steps (quick check, background
 * lookup, completion), then the database read fills the grid, and navigation to the previous or
 * next code reuses the same list builder. In upload mode the rows read from a CSV or Excel file
 * are added to the database rows, and in copy mode the same key is also read from a second
 * database. Row checks run twice, on load and after entry, and share the error flags and the
 * current column index with the superclass.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.FmtTfDtHrMn;

import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;
import lantavel.contextes_utils.PnlIsin;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILCR;
import b_table_02.b_row.rows.R_ILCR;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;
import brivelio.W_5_ClickLink;

import entit.F3_F15_Ilcr;
import entit.Tbcrsval;
import entit.Tbvaleur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIlcr;
import entit.tgen.Tg_008F_FormatsUploadsULCR;

import f_utils.LigneExcelOuRecopie;
import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;
import types.Numeric_6_decis;

/**
 * The transaction code in force decides the mode: XLCR and ZLCR allow a blank security code, while
 * the upload, copy and delete modes are tested through the superclass.
 */
public class ILCRcontexte extends ZContexteAdapter implements IRepetitif {

    /**
     * Transaction codes this screen handles; P600_keyFor passes the current code on to each of
     * them.
     */
    public static final String XLCR = "XLCR";
    public static final String ULCR = "ULCR";
    public static final String ILCR = "ILCR";
    public static final String MLCR = "MLCR";
    public static final String SLCR = "SLCR";
    public static final String ZLCR = "ZLCR";

    private static final Logger logger = LogManager.getLogger(ILCRcontexte.class.getName());
    final PnlIsin panel;
    /**
     * Upload format settings, rebuilt from f008_up each time an upload is read.
     */
    protected Tg_008F_FormatsUploadsULCR fupUlcr = null;
    /**
     * Result of the last previous/next read; when it is set, P400_lireDb can skip its own read
     * because P401_nextToPnl has already filled the list from it.
     */
    F3_F15_Ilcr nextSet;
    /**
     * Security found by the background key check; it stays null when the code is blank or unknown,
     * and the description label then shows nothing.
     */
    Tbvaleur isin;

    /**
     * Builds the labels, the row descriptor and the panel, and publishes the parameter's security
     * list in the shared static Listes.M_TBVALEUR so other code can read it.
     */
    public ILCRcontexte(ParamIlcr param) {
        super(param, 1, 2, 0);
        labels = new Labels(param.getListeLabels(3));
        Listes.M_TBVALEUR = param.getListeValeur();
        lastUpload = param.getMapUp();
        // The descriptor flag is the opposite of the X/Z mode test, so the grid is built
        // differently when a blank code is allowed.
        dtb = new D_ILCR(R_ILCR.class, labels, !isXZlcr());
        panel = new PnlIsin(this, new R_ILCR(dtb), true, labels.getTxt(1));
        addContenu(panel);
        JViewport viewport = (JViewport) ((JViewport) panel.tbContainer.granitostable.getParent());
        // The listener is on the viewport, not on the table, so it reacts when the visible part of
        // the grid changes, for example on scroll.
        viewport.addChangeListener(new TableChangeListener());//Encollage de listener
        panel.listeChampsCles.add(panel.cb_02_no_isin);
        panel.listeChampsLibCle.add(panel.lb_05_no_isin_l);
        // Focus goes to the code field only when no key was passed in; with a key, P010valDefCles
        // fills the field instead.
        if (cleTsu == null) {
            panel.cb_02_no_isin.addAncestorListener(new RequestFocusListener(true));//donne le focus au champ isin
        }
        super.p000_construitRecopier(panel);

        panel.lb_01_isin.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {

                // A click on the code caption opens the ILVL transaction with the current code
                // text.
                clicDebranche("ILVL", panel.cb_02_no_isin.i_man_getCurrentText(), me, panel.lb_01_isin);
            }
        });
        panel.lb_05_no_isin_l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // A click on the description label opens the security's web page; nothing happens
                // before a security has been found.
                if (isin == null) {
                    return;
                }
                String sUrlcrs = isin.getUrlCrs();
                String sUrlInfo = isin.getUrl();
                String sUrl = sUrlcrs;
                // When the price URL is blank or contains both tested substrings and an info URL
                // exists, the info URL is opened instead.
                if (Utils_04.isNotBlank(sUrlInfo) && (Utils_04.isBlank(sUrlcrs) || sUrlcrs.contains("yahoo") && sUrlcrs.contains("download"))) {
                    sUrl = sUrlInfo;
                }
                if (Utils_04.isBlank(sUrl)) {
                    return;
                }
                new W_5_ClickLink(sUrl, panel.lb_05_no_isin_l).execute();
            }
        });
    }

    private boolean isXZlcr() {
        switch (trn.getCdTran()) {
            case XLCR:
            case ZLCR:
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the default key: a key passed from another screen wins over the value kept in tbc_001.
     * In Excel, copy or upload mode the file/copy line is reset first.
     */
    @Override
    public void P010valDefCles() {
        if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
            panel.lExcelOuRecop.raz();
        }
        if (cleTsu != null) {
            // The start of the passed key, limited to the width of the code editor, becomes the
            // code; what follows Tbvaleur.k_LG_VAL characters is read as a start point for the
            // grid.
            panel.cb_02_no_isin.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, panel.cb_02_no_isin.getEdtr().getColumns()));
            String sCode = Utils_04.substring(cleTsu, Tbvaleur.k_LG_VAL + 1, 8);
            if (Utils_04.isNotBlank(sCode)) {
                // A non-blank start point becomes a "<=" filter on column 2 of the filter row, so
                // the grid opens at that position and not at the top.
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt("<=" + sCode, 2);
                panel.tbContainer.granitostablefiltre.filtre();
            }
            // The key is used once; clearing it keeps a later reset from reapplying it.
            cleTsu = null;

        } else if (!tbc_001.isVide()) {
            // Without a passed key, the last value kept in tbc_001 is restored.
            panel.cb_02_no_isin.i_man_setTextOuCode(Utils_04.substring(tbc_001.getValue_1(), 1, panel.cb_02_no_isin.getEdtr().getColumns()));
        }
    }

    /**
     * First, synchronous key check, before the background lookup in P130cleIsOK_w. The code is
     * left-padded to Tbvaleur.k_LG_VAL so it matches the stored form, and the old description is
     * cleared so a stale name never stays next to a new code.
     */
    @Override
    public boolean P120quickCleIsOK() {
        trouve = true;
        panel.cb_02_no_isin.i_man_setTextOuCode(Utils_04.lPad(panel.cb_02_no_isin.i_man_getCurrentText(), Tbvaleur.k_LG_VAL));
        panel.lb_05_no_isin_l.i_man_textOuCodePrepare("");
        if (!isXZlcr()) {
            // Outside the X/Z modes a blank code is an error; in those modes it is let through and
            // handled in P135cleIsOK_done.
            if (Utils_04.isBlank(panel.cb_02_no_isin.getCurrentCode())) {
                messageC("ET002", "code isin");
                trouve = false;
            }
        }
        if (!trouve) {
            errOnField(panel.cb_02_no_isin, keyOK);
        }

        // The Excel and copy/upload checks of the superclass run even after a key error; the
        // result comes from keyOK.
        super.p120_quickExcel(panel.cb_02_no_isin);
        super.p130_recopier_upload(panel);

        return keyOK.get();
    }

    /**
     * Background work for the key check. Worker 1 looks up the security and worker 2 saves the
     * upload path. The return value is always null; the result of worker 1 is left in the isin
     * field.
     */
    @Override
    public Object P130cleIsOK_w(int idW) {
        switch (idW) {
            case 1:
                isin = null;
                if (panel.cb_02_no_isin.isNotBlanc()) {
                    isin = super.P130cleIsOK_w_Valeur(panel.cb_02_no_isin.i_man_getCurrentText());
                }
                break;
            case 2:
                super.saveUploadPath();
                break;
        }
        return null;
    }

    /**
     * Completes the key check on the result of worker 1. An unknown code gives ET003. A known one
     * fills the label with the name, plus the quotation currency in brackets when there is one:
     * name "ABC" with currency "EUR" shows "ABC (EUR)".
     */
    @Override
    public boolean P135cleIsOK_done() {
        //Soit cb est blanc, soit il est vérifié, soit il a une erreur
        if (isXZlcr() && panel.cb_02_no_isin.isBlanc()) {
            // In X/Z mode a blank code is accepted as is, without any lookup message.
            return keyOK.get();
        }
        trouve = true;
        String sCode = panel.cb_02_no_isin.i_man_getCurrentText().trim();
        if (isin == null) {
            messageC("ET003", sCode);
            trouve = false;
        } else {
            sCode = isin.getDevQuot();
            if (Utils_04.isNotBlank(sCode)) {
                sCode = isin.getLib() + " (" + sCode + ")";
            } else {
                sCode = isin.getLib();
            }
            panel.lb_05_no_isin_l.i_man_textOuCodePrepare(sCode);
        }
        if (!trouve) {
            errOnField(panel.cb_02_no_isin, keyOK);
        }
        // The view's key field gets the current code text, whether the code was found or not.
        vue.cleTsu.i_man_setTextOuCode(panel.cb_02_no_isin.i_man_getCurrentText());
        return keyOK.get();
    }

    /**
     * Reads the previous or next security in the given direction from the current code. A result
     * with no price rows counts as not found, so checkExisteNextPrev reports that there is no
     * neighbour. A read error is turned into the return value by getRet and is not thrown.
     */
    @Override
    protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {

        try {
            //n'est jamais null : au pire c'est vide

            JSONObject objet2 = F3_F15_Ilcr.makeKeyFor_ILCR(panel.cb_02_no_isin.getCurrentCode(), acc);
            nextSet = (F3_F15_Ilcr) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ilcr.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
            if (nextSet.getListeCrsPourValeur() == null || nextSet.getListeCrsPourValeur().isEmpty()) {
                nextSet = null;
            } else {
                super.onTop();
            }
        } catch (Exception e) {

            return getRet(e, ret, logger);
        }
        return checkExisteNextPrev(acc, ret, nextSet);
    }

    @Override
    public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
        return P401_NextPrev(Enms.AccesType.PREV, ret);
    }

    @Override
    public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
        return P401_NextPrev(Enms.AccesType.NEXT, ret);
    }

    /**
     * Shows the security found by navigation: puts its code in the field and builds the grid list
     * from the prices already read, with no second database read.
     */
    @Override
    public boolean P401_nextToPnl() {
        String nextK = nextSet.getNoIsin();
        if (nextK != null) {
            panel.cb_02_no_isin.i_man_setTextOuCode(nextK);
        }

        if (nextSet != null) {
            P400b_alimListePourCleHaute(nextSet.getListeCrsPourValeur());
        }
        return true;
    }

    /**
     * Reads the price history for the current code. When the code equals the key of the last read,
     * the page is not reloaded, so repeated validations keep the edits in the grid.
     */
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
        recopie = false;
        String newVal = panel.cb_02_no_isin.getCurrentCode();
        if (keyPrev != null && keyPrev.equals(newVal)) {
            ret.reloadPage = false;
            return ret;
        }
        keyPrev = newVal;

        // The date bounds take in the whole stored history of the code.
        JSONObject lu = Tbcrsval.makeKeyHistCrs(panel.cb_02_no_isin.i_man_getCurrentText(), "1990-01-01", "9999-01-01");
        // When navigation has already filled the list (nextSet set and an F3F15 treatment), the
        // main database is not read again.
        if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {
            List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbcrsval.class, Enms.AccesType.SELECT_01, lu);
            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp);
        }
        //recopie : lecture des cours dans la base autre
        if (TYP_TRN_RECOPIER()) {
            // In copy mode the same key is read from the second database, and every row becomes a
            // candidate for upsert.
            List<Timestampee> temp = P400_lecture(dbAutre, Tbcrsval.class, Enms.AccesType.SELECT_01, lu);
            lActuelleToBeUpserted = new ArrayList<>();
            for (int i = 0; i <= temp.size() - 1; i++) {
                lActuelleToBeUpserted.add(new R_ILCR((Tbcrsval) temp.get(i), dtb));
            }
        }
        return ret;
    }

    /**
     * Builds the grid list from database rows and shows a warning for any row whose price type
     * does not match its time. In upload mode it then parses the chosen file, turns each valid
     * line into a row that has only a date and a closing price, and adds those rows after the
     * database rows.
     */
    @Override
    public void P400b_alimListePourCleHaute(List<Timestampee> temp) {

        listePourCleHaute = new ArrayList<>();
        for (int i = 0; i <= temp.size() - 1; i++) {
            R_ILCR rowData = new R_ILCR((Tbcrsval) temp.get(i), dtb);
            warningTypeCrs(rowData);
            listePourCleHaute.add(rowData);
        }

        if (TYP_TRN_UPLOAD()) {

            fupUlcr = new Tg_008F_FormatsUploadsULCR(f008_up);
            LigneExcelOuRecopie lor = getContenu().lExcelOuRecop;
            String sPath = lor.upload_depuis_f.i_man_getCurrentText();
            // The format code picks the reader: "C" reads plain text lines and "X" reads an Excel
            // sheet. Any other code, a read error or an empty file stops the upload and leaves
            // only the database rows in the list.
            switch (fupUlcr.getFileFmt()) {
                case "C":
                    lUploadedFile = Utils_04.fileToListe(sPath);
                    break;
                case "X":
                    try {
                        lUploadedFile = Utils_04.fileExcelToListe(sPath);
                    } catch (IOException e) {
                        messageC("ET023", e.getMessage());
                        logger.info(e);
                        // On a read error both upload fields turn red to show where the problem
                        // is.
                        lor.upload_fmt.i_man_prepareCouleur(Color.RED);
                        lor.upload_depuis_f.i_man_prepareCouleur(Color.RED);
                        return;
                    }
                    break;
                default:
                    messageC("ET003", "type de fichier");
                    return;
            }
            if (lUploadedFile.isEmpty()) {
                messageC("IF014");
                return;
            }
            ArrayList<R_ILCR> lUploadedIlsq = new ArrayList<>();
            List<List<String>> ml = new ArrayList<>();
            int i = lUploadedFile.size();
            // The lines are read from last to first, so ml holds them in reverse file order: with
            // 3 lines, i takes the values 2, 1 and 0.
            while (i-- > 0) {//Toutes les lignes
                ml.add(new ArrayList<String>());
                int ligne = ml.size() - 1;
                String l = lUploadedFile.get(i);
                Scanner scanner = new Scanner(l);
                scanner.useDelimiter(fupUlcr.getColSeparateur());
                while (scanner.hasNext()) {//Chaque colonne de chaque ligne
                    // Each cell is trimmed and loses all double quotes, so "12.5" and 12.5 give
                    // the same text.
                    String sMotColonne = scanner.next().trim().replaceAll("\"", "");//supprimer les guillemets
                    ml.get(ligne).add(sMotColonne);
                }
            }
            String sDateFmt = fupUlcr.getDateFmt();
            String sDateSep = fupUlcr.getDateSeparateur();
            // The date pattern is the text of entry "IL013" plus the format code in list 008;
            // Gfmt.stringToLocalDate parses with it.
            String sDateFmtEd = Listes.p901_lecture("008", "IL013" + sDateFmt).getLibAbrLngUsr();
            logger.info("Le format de date est {}", sDateFmtEd);
            // The column numbers in the format are 1-based: a date column of 1 and a closing
            // column of 5 read list indexes 0 and 4.
            int colDate = fupUlcr.getDateCol() - 1;
            int colClosing = fupUlcr.getClosingCol() - 1;
            for (List<String> liste : ml) {
                LocalDate date;
                try {
                    String sCode = liste.get(colDate);
                    // replaceAll takes a regular expression, and "." in a regex matches every
                    // character, so a "." separator must be skipped or the whole date would turn
                    // into dots. With "/" as separator, "12/03/21" becomes "12.03.21".
                    if (!sDateSep.equalsIgnoreCase(".")) {//si separateur = '.' pas besoin de remplacer
                        sCode = sCode.replaceAll(sDateSep, ".");
                    }
                    date = Gfmt.stringToLocalDate(sCode, sDateFmtEd);
                } catch (Exception e) {
                    continue;//Les lignes du fichier non conformes sont ignorées
                }
                // A line too short to hold the closing column is skipped, like a line whose date
                // does not parse.
                if (colClosing >= liste.size()) {
                    continue;//Les lignes du fichier non conformes sont ignorées
                }
                R_ILCR ril = new R_ILCR(dtb);
                // The date is stored in the grid's "dd.MM.yy" form, the form that P220_boucleTable
                // checks later.
                ril.s_date = Gfmt.editLocalDate(date, "dd.MM.yy");
                ril.s_crs = liste.get(colClosing);
                lUploadedIlsq.add(ril);
            }

            listePourCleHaute.addAll(lUploadedIlsq);
        }

    }

    /**
     * Moves the read rows into the grid model. In update mode an empty grid gets one blank row, so
     * the user can type the first price at once.
     */
    @Override
    public boolean P401_lireDbToPnl() {
        GTbModel model = beforeN(recopie, false);
        if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
            model.addGRow(new R_ILCR(dtb));
        }
        return false;
    }

    @Override
    public boolean P220_preCheckDonneesEcranIsOK() {
        return P220_boucleTable(Contexte.From.LOAD);
    }

    /**
     * Checks and completes the grid rows. On LOAD, rows that are created, changed or being edited
     * are skipped; otherwise empty rows are removed first. Only the visible rows are checked
     * unless a confirmation was given. AFTER returns the overall data flag after paging to the
     * first error; LOAD always returns true.
     */
    public boolean P220_boucleTable(Contexte.From from) {
        Contexte.RetDate retd;
        Contexte.RetHeure rh;
        Contexte.CheckBoucleTableRet chk;

        String sCode;
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb table = panel.tbContainer.granitostable;

        if (!from.equals(Contexte.From.LOAD)) {
            panel.tbContainer.supprimeRowsInutiles();
        }

        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        int premier = 0;
        int dernier = table.getRowCount() - 1;
        if (!confirmationOui()) {
            premier = rgrt.rowTop;
            // Without a confirmation only the rows from the top visible row to the bottom one are
            // checked.
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }
        // A negative top index skips the whole loop.
        for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            R_ILCR rowData = (R_ILCR) model.getRow(rowInModel);
            if (from.equals(Contexte.From.LOAD) && (rowData.creatOuUpdate() || table.isEditingRow(rowInTable))) {
                //Au chargement, les lignes créées, modifiées ou en édition ne sont pas contrôlées
            } else {
                if (resetAndContinue(rowInModel, from)) {
                    continue;
                }
                if (TYP_TRN_SUPPRESSION()) {
                    continue;
                }
                if (rowData.suppression()) {
                    continue;
                }

                //<editor-fold defaultstate="collapsed" desc="checkDate. ">
                if (Utils_04.isBlank(rowData.s_isin) || rowData.creation()) {
                    // A created row or a row without a code takes the screen's current code.
                    rowData.s_isin = panel.cb_02_no_isin.i_man_getCurrentText();
                }
                if (rowData.creation()) {
                    // A new row with a date but no time gets the time 23:59: "12.03.21" is padded
                    // to 9 characters and becomes "12.03.21 23:59".
                    if (FmtTfDtHrMn.heureVide(rowData.s_date) && FmtTfDtHrMn.dateHeureNonVide(rowData.s_date)) {
                        rowData.s_date = Utils_04.rPad(Utils_04.substring(rowData.s_date, 1, 9), 9) + "23:59";
                    }
                }
                trouve = true;
                indiceCol = 2;
                // Only the first 8 characters (the date part) are checked; after a valid check the
                // date is rewritten in "dd.MM.yy" form followed by the time.
                retd = checkDate(Utils_04.substring(rowData.s_date, 1, 8));
                if (!retd.ok) {
                    trouve = false;
                } else {
                    sCode = FmtTfDtHrMn.justTime(rowData.s_date);
                    // A new row whose time is still blank after the check is also given 23:59.
                    if (rowData.creation() && Utils_04.isBlank(sCode)) {
                        sCode = "23:59";
                    }
                    rowData.s_date = Gfmt.editLocalDate(retd.date, "dd.MM.yy") + " " + sCode;
                }
                //</editor-fold> 
                if (trouve) {
                    //<editor-fold defaultstate="collapsed" desc="checkHeure. ">            
                    rh = checkHeure(FmtTfDtHrMn.justTime(rowData.s_date));
                    // The time is checked only when the date passed, because it is read from the
                    // date string rewritten above.
                    if (!rh.ok) {
                        trouve = false;
                        messageC("ET001");
                    } else {
                        // The hour is stored as an integer such as 2359, which decides the default
                        // price type.
                        rowData.heure = rh.toInt();
                    }
                    //</editor-fold> 
                }
                if (!trouve) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
                //<editor-fold defaultstate="collapsed" desc="indiceCol 3. ">
                trouve = true;
                // A blank price type is derived from the time: 23:59 (2359) gives "C" and any
                // other time gives "L". The cell is shown in bold and the row is marked as
                // changed.
                if (Utils_04.isBlank(rowData.s_type_crs)) {
                    if (rowData.heure.intValue() == 2359) {
                        rowData.s_type_crs = "C";
                    } else {
                        rowData.s_type_crs = "L";
                    }
                    rowData.setGras(indiceCol);
                    rowData.setStatutUpdate(table);
                }
                // The type must exist in list 007, the same list that P600_keyFor opens when
                // column 3 is clicked.
                if (Listes.p901_lecture("007", rowData.s_type_crs).isVide()) {
                    indiceCol = 3;
                    messageC("ET003", D_ILCR.S_03_TYPE_CRS);
                    trouve = false;
                }
                if (trouve) {
                    warningTypeCrs(rowData);

                }
                if (!trouve) {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
//</editor-fold>  
                //<editor-fold defaultstate="collapsed" desc="indiceCol 4. ">
                indiceCol = 4;
                if (visibleOuConfirmationOui(indiceCol)) {
                    // The closing price must be a positive number with at most 6 decimals; once
                    // valid, it is stored as a 6-decimal value and shown again with trailing zeros
                    // removed.
                    chk = checkBoucleTable(Contexte.TypeCheck.checkBigDeciNumberPositifNbDeci6, table, rowData, indiceCol, rowInModel, rowData.s_crs, D_ILCR.S_04_CRS, "Cours", 6);
                    if (chk.lTrouve) {
                        rowData.crs_6dec = new Numeric_6_decis(chk.wsEdit.mnt.toPlainString());
                        rowData.s_crs = Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILCR.S_04_CRS).nbChar, rowData.crs_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);
                    }
                    // Blank opening, low and high values are copied from the valid closing price,
                    // so a row entered with only a closing price is complete.
                    if (chk.lTrouve) {
                        if (Utils_04.isBlank(rowData.s_ouv)) {
                            rowData.s_ouv = rowData.s_crs;
                            rowData.setGras(indiceCol);
                            rowData.setStatutUpdate(table);
                        }
                        if (Utils_04.isBlank(rowData.s_low)) {
                            rowData.s_low = rowData.s_crs;
                            rowData.setGras(indiceCol);
                            rowData.setStatutUpdate(table);
                        }
                        if (Utils_04.isBlank(rowData.s_high)) {
                            rowData.s_high = rowData.s_crs;
                            rowData.setGras(indiceCol);
                            rowData.setStatutUpdate(table);
                        }
                    }
                }
                //</editor-fold>            
//<editor-fold defaultstate="collapsed" desc="indiceCol 5. ">
                indiceCol = 5;
                if (visibleOuConfirmationOui(indiceCol)) {
                    chk = checkBoucleTable(Contexte.TypeCheck.checkBigDeciNumberPositifNbDeci6, table, rowData, indiceCol, rowInModel, rowData.s_ouv, D_ILCR.S_06_OUV, "Ouverture", 6);
                    if (chk.lTrouve) {
                        rowData.ouv_6dec = new Numeric_6_decis(chk.wsEdit.mnt.toPlainString());
                        rowData.s_ouv = Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILCR.S_06_OUV).nbChar, rowData.ouv_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);

                    }
                }
//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="indiceCol 6. ">
                indiceCol = 6;
                if (visibleOuConfirmationOui(indiceCol)) {
                    chk = checkBoucleTable(Contexte.TypeCheck.checkBigDeciNumberPositifNbDeci6, table, rowData, indiceCol, rowInModel, rowData.s_low, D_ILCR.S_07_LOW, "+ bas", 6);
                    if (chk.lTrouve) {
                        rowData.low_6dec = new Numeric_6_decis(chk.wsEdit.mnt.toPlainString());
                        rowData.s_low = Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILCR.S_07_LOW).nbChar, rowData.low_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);

                    }
                }
//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="indiceCol 7. ">
                indiceCol = 7;
                if (visibleOuConfirmationOui(indiceCol)) {

                    chk = checkBoucleTable(Contexte.TypeCheck.checkBigDeciNumberPositifNbDeci6, table, rowData, indiceCol, rowInModel, rowData.s_high, D_ILCR.S_08_HIGH, "+ haut", 6);
                    if (chk.lTrouve) {
                        rowData.high_6dec = new Numeric_6_decis(chk.wsEdit.mnt.toPlainString());
                        rowData.s_high = Gfmt.removeZeroes(Gfmt.editQte(dtb.listeColonnes.get(D_ILCR.S_08_HIGH).nbChar, rowData.high_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);
                    }
                }
//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="indiceCol 8. ">
                indiceCol = 8;
                if (visibleOuConfirmationOui(indiceCol)) {

                    // A blank volume is set to "0" before the check, so the check always has a
                    // value to read.
                    if (Utils_04.isBlank(rowData.s_vol)) {
                        rowData.s_vol = "0";
                        rowData.setGras(indiceCol);
                        rowData.setStatutUpdate(table);
                    }
                    // The volume must be a positive whole number; its edited text replaces the
                    // entry and its value is stored with 3 decimals.
                    chk = checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositif, table, rowData, indiceCol, rowInModel, rowData.s_vol, D_ILCR.S_09_VOL, "Volume");
                    if (chk.lTrouve) {
                        rowData.s_vol = chk.wsEdit.s_mnt;
                        rowData.vol_3dec = new Numeric_3_decis(chk.wsEdit.mnt.toPlainString());
                    }
                }
//</editor-fold>
            }
        }
        // Only the check after entry decides the result; the check on load never blocks.
        if (from.equals(Contexte.From.AFTER)) {
            pagineErreur();
            return donneesOK.get();
        } else {
            return true;
        }
    }

    /**
     * Informational warnings, not errors: type "C" at any time other than 23:59, or type "L" at
     * 23:59. The type and the hour must both be set, because equalsIgnoreCase is called on the
     * type.
     */
    private void warningTypeCrs(R_ILCR rowData) {
        if (rowData.s_type_crs.equalsIgnoreCase("C") && rowData.heure.intValue() != 2359) {
            messageC("IF008", " : " + rowData.s_date, false);
        }
        if (rowData.s_type_crs.equalsIgnoreCase("L") && rowData.heure.intValue() == 2359) {
            messageC("IF009", " : " + rowData.s_date, false);
        }
    }

    @Override
    public boolean P225_donnees_ecran_IsOK_done() {
        return P220_boucleTable(Contexte.From.AFTER);

    }

    @Override
    public boolean P300_traitementIsOK() {
        // Saving goes through the superclass list handler for the price table.
        return P310_traitementListeIsOk(panel, Tbcrsval.class);
    }

    /**
     * A click on column 3 (price type) remembers the column and asks for the IFTB transaction;
     * clicks on other columns open nothing.
     */
    @Override
    public String P599_tableClic(int lineInModel, int colInModel) {
        switch (colInModel) {
            case 3:
                colClicInModel = colInModel;
                return "IFTB";
        }
        return null;
    }

    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch (sNewTrn) {
            case XLCR:
            case MLCR:
            case ULCR:
            case SLCR:
            case ZLCR:
            case ILCR:
            case "ILVL":
            case "MLVL":
            case "XLVL":
            case "ZLVL":
            case "SLVL":
            case "GRAF":
            case "GETC":

                ret.retCleTsu = panel.cb_02_no_isin.i_man_getCurrentText();
                break;
            case "IFTB":
            case "MFTB":
                if (rowInModel < 0) {
                    break;
                }
                R_ILCR rowTran = getR(rowInModel);
                switch (colClicInModel) {
                    case 3://Clé de la table 007 pour le type de cours
                        ret.retCleTsu = "007" + rowTran.s_type_crs;
                        return ret;
                }

        }
        return ret;
    }

    /**
     * Reads the row at a model index from the table's model; the caller must pass an index that is
     * not negative.
     */
    private R_ILCR getR(int rowInModel) {

        return (R_ILCR) ((R_ILCR) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
    }
}
