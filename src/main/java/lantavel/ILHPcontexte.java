/*
 * Shows Tbhelp records as R_ILHP rows in a Swing table with a one-row filter above it. It
 * validates them in three steps that share helpsToCheckBeforeDelete. P220 gathers the rows marked
 * for deletion, P222 asks the database for their TbhelpUsedBy references, and P225 flags every row
 * that still has one. Reading runs once per context through the keyPrev marker; in copy mode it
 * also loads the source base. P600_keyFor builds the key passed to the detail transactions from
 * either the filter row or the chosen row.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILHP;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_ILHP;

import brivelio.W_41_Lire_Db;

import entit.Tbhelp;
import entit.Timestampee;
import entit.complexe.debranch.Debranche;
import entit.usedby.TbhelpUsedBy;

import f_utils.LigneExcel;
import f_utils.LigneRecopie;
import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

@SuppressWarnings("all")
public class ILHPcontexte extends ZContexteAdapter implements IRepetitif
{
    public static final String MLHP = "MLHP";
    public static final String ILHP = "ILHP";
    public static final String ZLHP = "ZLHP";
    //---------------------------
    private static final Logger logger = LogManager.getLogger(ILHPcontexte.class.getName());
    //
    final ILHPn panel;
    /**
     * Filled in the LOAD pass with one entry per row marked for deletion, then replaced in P222 by
     * the query result when not empty, then scanned in the AFTER pass; it must be rebuilt by a
     * LOAD pass before each check.
     */
    private List<TbhelpUsedBy> helpsToCheckBeforeDelete;

    //------------------------------------------- Constructeur ---------------------------------------------------------------

    public ILHPcontexte(Debranche param)
    {
        super(param, 1, 0, 1);
        // Labels and dtb must exist before the panel is built, because the ILHPn constructor
        // passes dtb to creContainer and creates the filter row with it.
        labels = new Labels(param.getListeLabels(1));
        dtb = new D_ILHP(R_ILHP.class, labels);
        panel = new ILHPn(trn.getMode());
        //-Add2-------------------------
        addContenu(panel); //--------------------------- La variable panel devient accessible
        // Assumes the table sits directly in a JViewport; any other parent makes this cast throw
        // ClassCastException.
        JViewport viewport = ((JViewport) panel.tbContainer.granitostable.getParent());
        viewport.addChangeListener(new TableChangeListener());
        //-------------------------------
        super.p000_construitRecopier(panel);
    }

    //------------------------------------------- Surcharges utiles -----------------------------------------------------------------


    @Override
    public void P010valDefCles()
    {
        if (TYP_TRN_RECOPIER()) { panel.lExcelOuRecop.raz(); }
        // cleTsu is consumed once: a piece cut by Utils_04.substring(cleTsu, 1, 4) goes into
        // column 1 of the single filter row, the filter runs, and the key is cleared so later
        // calls leave the filter alone.
        if (cleTsu != null)
        {
            panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 1, 4), 1);
            panel.tbContainer.granitostablefiltre.filtre();
            cleTsu = null;
        }
    }

    //--------------------------------------- acceptKey pour recopier et excel --------------------------------------------------------

    @Override
    public boolean P120quickCleIsOK()
    {
        // Both checks run in order, and the answer is whatever keyOK holds once they have
        // finished.
        super.p120_quickExcel(null);
        //----------------------------------------------------------
        super.p130_recopier_upload(panel);
        //----------------------------------------------------------
        return keyOK.get();
    }

    //------------------------------------------------------------ read ---------------------------------------------------------------

    /**
     * Lit tbhelp dans la base courante et, en recopie, dans la base source. La lecture n'a lieu qu'au premier appel.
     */
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret)
    {
        recopie = false;
        // Later calls skip the read and set ret.reloadPage to false, so the screen keeps its
        // current rows.
        if (keyPrev == null)
        {
            keyPrev = "toto"; // marque la lecture comme faite
            Enms.AccesType at = Enms.AccesType.SELECT_01;
            // Copy and update need every record, other modes read with SELECT_01.
            if (TYP_TRN_RECOPIER() || TYP_TRN_MISE_A_JOUR()) { at = Enms.AccesType.SELECT_ALL; }
            //-------------------------------------------------
            List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbhelp.class, at);
            //-------------------------------------------------
            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp);
            //-------------------------------------------------
            if (TYP_TRN_RECOPIER())
            {
                // temp is reused for the source base, after the current-base rows have already
                // been given their status and turned into listePourCleHaute.
                temp = P400_lecture(dbAutre, Tbhelp.class, at);
                lActuelleToBeUpserted = new ArrayList();
                for (int i = 0; i <= temp.size() - 1; i++) { lActuelleToBeUpserted.add(new R_ILHP((Tbhelp) temp.get(i), dtb)); }
            }
        }
        else { ret.reloadPage = false; }
        return ret;
    }

    /**
     * Construit la liste des lignes à partir des enregistrements lus
     */
    @Override
    public void P400b_alimListePourCleHaute(List<Timestampee> t)
    {
        // A new list on each call, one R_ILHP per record in read order; a record that is not a
        // Tbhelp makes the cast throw.
        listePourCleHaute = new ArrayList();
        for (int i = 0; i <= t.size() - 1; i++) { listePourCleHaute.add(new R_ILHP((Tbhelp) t.get(i), dtb)); }
    }

    /**
     * On place la liste obtenue en base dans le modèle de la table. En mise à jour, une ligne vide est ajoutée si la table est vide.
     */
    @Override
    public boolean P401_lireDbToPnl()
    {
        GTbModel m = beforeN(recopie, true);
        //------------------
        if (m.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) { m.addGRow(new R_ILHP(dtb)); }
        //----------------------------------------------------------
        return false;
    }

    //--------------------------------------------------- controles des données écran ---------------------------
    @Override
    public boolean P220_preCheckDonneesEcranIsOK()
    {
        return P220_boucleTable(Contexte.From.LOAD);
    }

    /**
     * With LOAD it only resets and fills helpsToCheckBeforeDelete; with any other value it first
     * drops unused rows, then checks each row, and only AFTER shows errors and returns donneesOK.
     */
    public boolean P220_boucleTable(Contexte.From from)
    {
        GTbModel model = panel.tbContainer.granitostablemodel;
        GTb table = panel.tbContainer.granitostable;

        if (from.equals(Contexte.From.LOAD)) { helpsToCheckBeforeDelete = new ArrayList(); }
        else { panel.tbContainer.supprimeRowsInutiles(); }
        //-------------
        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        int premier = 0;
        int dernier = table.getRowCount() - 1;
        // Without confirmation only the visible rows are checked, for example rows 10 to 24 of 50;
        // with it, rows 0 to 49. A negative rowTop stops the loop through the premier >= 0 test.
        if (!confirmationOui())
        {
            premier = rgrt.rowTop;
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }
        for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++)
        {
            // Rows are walked in view order but read from the model, since sorting or filtering
            // can make the two indexes differ.
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            R_ILHP rowTran = (R_ILHP) model.getRow(rowInModel);
            if (from.equals(Contexte.From.LOAD))
            {
                if (rowTran.suppression()) { helpsToCheckBeforeDelete.add(new TbhelpUsedBy(rowTran.i01_id)); }
            }
            else
            {
                // A row for which resetAndContinue returns true gets no further checks.
                if (resetAndContinue(rowInModel, from)) { }
                else
                {
                    //-----------------------
                    if (rowTran.suppression())
                    {
                        // After P222 the list holds the records found by the reference query, so
                        // each match, compared ignoring case, blocks deleting that help and names
                        // the referring table.
                        for (TbhelpUsedBy tbvub : helpsToCheckBeforeDelete)
                        {
                            if (tbvub.getHelpID().equalsIgnoreCase(rowTran.i01_id))
                            {
                                messageC("EF023", tbvub.getHelpID() + " -> supprimez d'abord ses références dans " + tbvub.getTable());
                                rowTran.setRouge(indiceCol);
                                table.setCursor(rowInModel, 0, donneesOK);
                            }
                        }
                    }
                    // //-----------------------
                    indiceCol = 3;
                    if (visibleOuConfirmationOui(indiceCol))
                    {
                        if (!rowTran.suppression())
                        {
                            // A blank translation code defaults to "A"; an existing row is set to
                            // UPDATE so the default is saved, and the cell is shown in bold green.
                            if (Utils_04.isBlank(rowTran.i03_txt_en_cd_trad))
                            {
                                rowTran.i03_txt_en_cd_trad = "A";
                                if (rowTran.existe()) { rowTran.setStatut(RowStatut.UPDATE); }
                                //
                                rowTran.setGrasGreen(indiceCol);
                            }
                            // The code must appear in the list returned by
                            // Listes.p900_browse("016"), otherwise the cell turns red and the
                            // cursor moves to it.
                            if (getObjectInListe("lib.anglais cd.traduction", rowTran.i03_txt_en_cd_trad, Listes.p900_browse("016")) == null)
                            {
                                rowTran.setRouge(indiceCol);
                                table.setCursor(rowInModel, indiceCol, donneesOK);
                            }

                        }
                    }
                }
            }
        }
        if (from.equals(Contexte.From.AFTER))
        {
            pagineErreur();
            return donneesOK.get();
        }
        return true;
    }

    @Override
    public Object P222_donnees_ecran_IsOK_w(int idW)
    {
        // One JSON object per pending id, keyed help_id, forms the criteria list for the reference
        // query.
        List<JSONObject> listeToSend = new ArrayList<JSONObject>();
        for (TbhelpUsedBy transaction : helpsToCheckBeforeDelete)
        {
            JSONObject temp = new JSONObject();
            DbManager.asMap(temp).put("help_id", transaction.getHelpID());
            listeToSend.add(temp);
        }
        try
        {
            // With no pending deletions no query runs and the list stays empty, so the AFTER pass
            // finds nothing to block.
            if (!listeToSend.isEmpty()) { helpsToCheckBeforeDelete = Modele.getInstance().dbManager.manyFomListe(TbhelpUsedBy.class, listeToSend, Enms.AccesType.SELECT_01); }
            
        }
        catch (Exception e)
        {
            // A failed query only marks the data as wrong and shows ET023 with the exception text;
            // the method returns null on every path.
            logger.info(e);
            donneesOK.compareAndSet(true, false);
            messageC("ET023", e.getMessage());
        }
        return null;
    }

    @Override
    public boolean P225_donnees_ecran_IsOK_done()
    {
        return P220_boucleTable(Contexte.From.AFTER);
    }

    @Override
    public boolean P300_traitementIsOK()
    {
        return P310_traitementListeIsOk(panel, Tbhelp.class);
    }

    @Override
    public String P599_tableClic(int lineInModel, int colInModel)
    {
        // A row click opens MFHP in update mode and IFHP in every other mode.
        if (TYP_TRN_MISE_A_JOUR()) { return "MFHP"; }
        else { return "IFHP"; }
    }

    @Override
    public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel)
    {
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        // A negative row means no row is chosen, so the key comes from the filter row instead.
        if (rowInModel < 0)
        {
            switch (sNewTrn)
            {
                case "IFHP":
                case "MFHP":
                case "SFHP":
                {
                    GTb gtf = panel.tbContainer.granitostablefiltre;
                    // Filter columns 1 and 2 are right-padded to 15 and 1 characters; id "ABC"
                    // with seq "2" gives "ABC", twelve pad characters, then "2". Other transaction
                    // codes leave retCleTsu unset.
                    ret.retCleTsu = Utils_04.rPad(gtf.getValue(0, 1), 15) + Utils_04.rPad(gtf.getValue(0, 2), 1);
                    break;
                }
                default:
                {}
            }
        }
        else
        {
            switch (sNewTrn)
            {
                case "IFHP":
                case "MFHP":
                case "SFHP":
                {
                    R_ILHP rowTran = getR(rowInModel);
                    // Same 16-character layout as the filter key, built from the row's id and
                    // sequence number.
                    ret.retCleTsu = Utils_04.rPad(rowTran.i01_id, 15) + Utils_04.rPad(rowTran.i02_no_seq, 1);
                    break;
                }
                default:
                {}
            }
        }
        return ret;
    }

    private R_ILHP getR(int rowInModel)
    {
        // Expects a model index, as P600_keyFor receives it, not a view index.
        return (R_ILHP) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
    }

    //------------------------------------------------------------------ panels  --------------------------------------------------
    //-----------------------------------------------------Classe panel table Nombre de lignes calculées à la main -----------------
    public class ILHPn extends Contenu
    {

        public ILHPn(String mode)
        {
            //----
            setLayout(null);
            // The table height is counted in lines: with nbLignes21 at 21 this gives 17, or 16
            // once the Excel or copy line takes one.
            nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
            //-----
            if (TYP_TRN_EXCEL_OU_RECOPIER())
            {
                nbLignesEquivalentes16--;
                if (TYP_TRN_EXCEL()) { lExcelOuRecop = new LigneExcel(); }
                else { lExcelOuRecop = new LigneRecopie(); }
            }
            //----
            super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
            tbContainer.granitostable.getModelGranitos().autorise_r = false; // ne permet plus l'annulation des lignes à supprimer
            tbContainer.granitostable.getModelGranitos().autorise_j = false; // ne permet plus la création de lignes
            //------Ajout du filtre--------------------------------------
            Row flt = new R_ILHP(dtb);
            tbContainer.granitostablemodelfiltre.addGRow(flt);
            // The filter goes in position 1 above the table in position 2, with the mode-dependent
            // part third; fini() runs only after all three are added.
            nrh.ajoute(1, tbContainer.granitostablefiltre);
            nrh.ajoute(2, tbContainer.granitostable);
            super.ajoute(3, mode);
            fini();
        }

        //---------------------------------------------------------------------------------------------------------------------------
        @Override
        public void sizeContenu(PremierSize premier)
        {
            // Sizing depends on the same descriptor and on whether the Excel or copy line is
            // present.
            super.sizeContenuContainerSansAutre(dtb, premier, TYP_TRN_EXCEL_OU_RECOPIER());
        }
    }

}
