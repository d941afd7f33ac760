/*
 * Runs a screen that lists a client's loans in an editable table, reads them from the database and
 * checks each row before processing. The key is the client number; when nbSupp is above zero it
 * also includes an account holder and an account number. Workers 1 to 3 in P130cleIsOK_w load the
 * client, the client's loans and the client's accounts into fields. P135cleIsOK_done then builds
 * the holder and account choice lists from those fields, so the workers must finish first.
 * P400_lireDb turns the loans into R_ILEN rows, and P220_boucleTable checks those rows.
 * P600_keyFor builds the key that is passed to related transactions, in the same layout that
 * P010valDefCles splits apart when a key is handed back.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.CbEdtr;

import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.ILigVar;
import lantavel.contextes_utils.IRepetitif;
import lantavel.contextes_utils.PnlNoCliNoCpte;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILEN;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILEN;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ilpr;
import entit.Tbcpte_000_tnr;
import entit.Tbcpte_001;
import entit.Tbcpte_012_pret;
import entit.Tbpers_001;
import entit.Tbpers_021_cli;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIlpv;
import entit.tgen.Tg_001_ILPR;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import types.Numeric_2_decis;
import types.Numeric_3_decis;

/**
 * Screen context for loans per client. nbSupp, settled in the constructor, decides whether holder
 * and account are header keys or values typed on each row.
 */
public class ILENcontexte extends ZContexteAdapter implements IRepetitif, ILigVar
{
    /**
     * Codes of the sibling transactions; the same strings are among the cases that P600_keyFor
     * handles.
     */
    public static final String ILEN = "ILEN";
    public static final String MLEN = "MLEN";
    public static final String XLEN = "XLEN";
    public static final String ZLEN = "ZLEN";
    public static final String SLEN = "SLEN";
    // ----Variables toujours présentes dans une class IXXX------------------------
    final ILENn panel;
    // ----Propriétés générales incontournables dont certaines modifiées-----------
    F3_F15_Ilpr nextSet;
    /**
     * Supplies the default client number applied in P010valDefCles.
     */
    Tg_001_ILPR tgg;
    // ----Variables propres à cette class----------------------------------------
    Tbpers_021_cli client;
    /**
     * Set by worker 3 and read by P136_tnr, P137_cpt and the account search.
     */
    List<Tbcpte_001> lComptesCli;
    /**
     * Set only in P137_cpt, when both holder and account equal an entry of lComptesCli; new table
     * rows take its currency.
     */
    Tbcpte_001 cpte;
    /**
     * Set by worker 2 and left empty in update mode, where the holder and account lists are not
     * narrowed by loans.
     */
    List<Tbcpte_012_pret> lPret;
    
    public ILENcontexte(ParamIlpv param)
    {
        super(param, 1, 3, 0);
        labels = new Labels(param.getListeLabels(1));
        // Excel and recopy modes drop the header holder and account keys, so those values are
        // taken per row instead. This runs after the field initializer has set nbSupp to 1.
        if(TYP_TRN_EXCEL_OU_RECOPIER()) { nbSupp = 0;}
        
        // Shared static lists that P136_tnr and P137_cpt read for holder names and full account
        // records, so they are set before any key check.
        Listes.M_TNR_CPTE = param.getMComptesTeneur();
        Listes.M_CPTE = param.getMComptes();
        Listes.L_TBCLI = param.getListeClients();
        tgg = new Tg_001_ILPR(tbc_001);
        // -------------------------------------------
        // Préparation des zones de l'écran
        // -------------------------------------------
        dtb = new D_ILEN( R_ILEN.class, avecSup(), labels);
        panel = new ILENn( this, new R_ILEN(dtb), avecSup());
        addContenu(panel);
        // ---------------------------------------------------------------------
        // Code en rapport avec la table granitos
        // ---------------------------------------------------------------------
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        // Reacts to changes of the scrolled view of the loan table.
        viewport.addChangeListener(new TableChangeListener());
        // -------------------------------------------
        panel.listeChampsCles.add(panel.no_cli);
        if(avecSup())
        {
            panel.listeChampsCles.add(panel.tnr_cpte);
            panel.listeChampsCles.add(panel.no_cpte);
        }
        panel.listeChampsLibCle.add(panel.no_cpte_dev_l);
        panel.listeChampsLibCle.add(panel.no_cli_l);
        panel.no_cli.addAncestorListener(new RequestFocusListener(true));
        super.p000_construitRecopier( panel );
        // A click on the client name opens IFCL with the client text plus "CLI", the same key
        // P600_keyFor builds for "IFCL".
        panel.no_cli_l.addMouseListener
        (
            new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent me)
                {
                    String cle = panel.no_cli.i_man_getCurrentText() + "CLI";
                    clicDebranche("IFCL", cle, me, panel.no_cli_l);
                }
            });
    }

    // ------------------------------------------------------------------------------
    // Valeurs par défaut des champs clés
    // ------------------------------------------------------------------------------
    @Override
    public void P010valDefCles()
    {
        // Clears the Excel/recopy list before any defaults are applied.
        if(TYP_TRN_EXCEL_OU_RECOPIER()) { panel.lExcelOuRecop.raz();}
        // cleTsu is a key handed over by another transaction. It is used once and then set to
        // null, so later resets do not apply it again.
        if(cleTsu != null)
        {
            // The client is the first lg_no_cli characters of the key. The holder is 3 characters
            // from lg_no_cli + 1 and the account is 13 characters from lg_no_cli + 4. For example,
            // with a length of 8 they would start at positions 9 and 12.
            panel.no_cli.i_man_setTextOuCode
            (
                Utils_04.substring
                (
                    cleTsu, 1, Tbpers_001.lg_no_cli
                )
            );
            if(avecSup())
            {
                panel.tnr_cpte.i_man_setTextOuCode
                (
                    Utils_04.substring
                    (
                        cleTsu
                     ,  Tbpers_021_cli.lg_no_cli + 1, 3)
                );
                panel.no_cpte.i_man_setTextOuCode
                (
                    Utils_04.substring
                    (
                        cleTsu
                     ,  Tbpers_021_cli.lg_no_cli + 4, 13)
                );
            }
            else
            {
                // Without header keys, the handed-over holder and account go into filter columns 1
                // and 2, and a 13-character part from position 25 goes into column 3. The table is
                // then filtered on them.
                int indice = Tbpers_021_cli.lg_no_cli + 1;
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt
                (Utils_04.substring(cleTsu, indice, 3), 1);
                indice = Tbpers_021_cli.lg_no_cli + 4;
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt
                (Utils_04.substring(cleTsu, indice, 13), 2);
                indice = 25;
                panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt
                (Utils_04.substring(cleTsu, indice, 13), 3);
                panel.tbContainer.granitostablefiltre.filtre();
            }
            cleTsu = null;
        }
        // The default client is used only when the field is still blank, so a typed or handed-over
        // value wins.
        String sCode = tgg.defaut_NoCli();
        iManip = panel.no_cli;
        if(Utils_04.isBlank(iManip.i_man_getCurrentText()) && Utils_04.isNotBlank(sCode))
        {
            iManip.i_man_setTextOuCode(sCode);
        }
    }

    // Vrai si la saisie porte aussi sur le teneur et le n° de compte
    @Override
    public boolean avecSup() { return nbSupp > 0;}

    // ------------------------------------------
    // Les champs clés de la transaction viennent d'être saisis.
    // ------------------------------------------
    @Override
    public boolean P120quickCleIsOK()
    {
        // Clears the client name first, so a previous client's name does not stay on screen when
        // the check fails.
        panel.no_cli_l.i_man_textOuCodePrepare("");
        // The client is mandatory only in header mode; otherwise a blank client is allowed and
        // P135cleIsOK_done returns early.
        if(avecSup())
        {
            if(Utils_04.isBlank(panel.no_cli.i_man_getCurrentText()))
            {
                messageC("ET002", panel.l_no_cli.i_man_getCurrentText());
                errOnField(panel.no_cli, keyOK);
            }
        }

        // errOnField receives the shared keyOK flag, and that flag's value is the result returned
        // here.
        super.p120_quickExcel(panel.no_cli);
        super.p130_recopier_upload(panel);
        return keyOK.get();
    }
    // ------------------------------------------------------------
    // Section Db.
    // Quand la première clé est considérée ok, on met en oeuvre une série
    // de worker pour aller lire le client, ses prêts et ses comptes
    // ------------------------------------------------------------
    @Override
    public Object P130cleIsOK_w(int idW)
    {
        // Each worker id reads one thing for the typed client. Each one resets its target first,
        // so a blank client or a skipped step leaves null or an empty list rather than the
        // previous client's data.
        switch(idW)
        {
            case 1:
                client = null;
                String w = panel.no_cli.i_man_getCurrentText();
                if(Utils_04.isNotBlank(w))
                    client = super.P130cleIsOK_w_Client(w);
                break;
            
            case 2:
                // Loans are read only in header mode and outside update mode; an empty list here
                // means no narrowing is needed later.
                lPret = new ArrayList<>();
                if(!avecSup()) return null; // pas concerné
                w = panel.no_cli.i_man_getCurrentText();
                if(Utils_04.isNotBlank(w) && ! TYP_TRN_MISE_A_JOUR())
                    lPret = super.P130cleIsOK_w_PretsListe(w);
                break;
            
            case 3:
                lComptesCli = new ArrayList<>();
                // cpte is reset so that P137_cpt can only find an account of the current client.
                cpte = null;
                if(!avecSup()) return null; // pas concerné
                w = panel.no_cli.i_man_getCurrentText();
                if(Utils_04.isNotBlank(w))
                    lComptesCli = super.P130cleIsOK_w_CompteCliListe(panel.no_cli.i_man_getCurrentText());
                break;
        }
        return null;
    }
    // ----------------------------------------------------
    // Retour des worker
    // ----------------------------------------------------

    @Override
    public boolean P135cleIsOK_done()
    {
        // No_cli non saisi, mais pas oblig
        if(!avecSup() && Utils_04.isBlank(panel.no_cli.i_man_getCurrentText())) return true;

        // Reached in header mode, or whenever a client number was typed.
        String sCode = panel.no_cli.i_man_getCurrentText();
        if(Utils_04.isNotBlank(sCode))
        {
            // Shows the found client's trimmed name; if the client is not found, the field is
            // flagged ET003.
            if(client != null) { panel.no_cli_l.i_man_textOuCodePrepare(client.getIntitl().trim());}
            else
            {
                errOnField(panel.no_cli, keyOK);
                messageC("ET003", sCode);
                 // exite_pas
            }
        }
        if(avecSup())
        {
            // Holder comes before account because P137_cpt narrows its list on the holder field
            // that P136_tnr has just filled.
            P136_tnr();
            P137_cpt();

            // The label becomes "name - short label", with a "(C) " prefix when the account's
            // closing date is above 0.
            if(cpte != null)
            {
                sCode =  cpte.getLibAbr();
                if(cpte.getDtCloInt() > 0) {sCode = "(C) " + cpte.getLibAbr();}
                panel.no_cli_l.i_man_textOuCodePrepare(client.getIntitl() + " - " + sCode.trim());
            }
        }
        // Copies the client text into the view's cleTsu field.
        vue.cleTsu.i_man_setTextOuCode(panel.no_cli.i_man_getCurrentText());
        return keyOK.get();
    }

    // ----------------------------------------------------
    // remplissage teneur compte
    // ----------------------------------------------------
    private void P136_tnr()
    {
        // iManip is an inherited field that points at the field being handled, here the holder.
        iManip = panel.tnr_cpte;
        // The typed code is kept so it can be put back once the new list and editor are in place.
        String sCode = iManip.i_man_getCurrentText();
        Map<String, Tbcpte_000_tnr> mTnrCpte = new HashMap<>();
        // The map is keyed by holder code, so holders shared by several accounts appear once:
        // three accounts at holder X and one at Y give two entries.
        for(Tbcpte_001 tc: lComptesCli)
        {
            String tnrCpt = tc.getNoTeneurCpte();
            // Outside update mode, a holder is offered only if one of the client's loans has the
            // same holder.
            if( ! TYP_TRN_MISE_A_JOUR())
            {
                trouve = false;
                for(Tbcpte_012_pret mt: lPret)
                {
                    if(mt.getTnrCpte().equals(tnrCpt)) { trouve = true;}
                }
                if( ! trouve) { continue;}
            }
            Tbcpte_000_tnr newTnr = new Tbcpte_000_tnr(tnrCpt);
            newTnr.setNom(Listes.M_TNR_CPTE.get(tnrCpt).getNom());
            mTnrCpte.put(tnrCpt, newTnr);
        }
        panel.tnr_cpte.setModelG(new ArrayList<>(mTnrCpte.values()));
        panel.tnr_cpte.setEditor(new CbEdtr(panel.tnr_cpte, 3));
        iManip.i_man_setTextOuCode(sCode);
        // Tnr non saisi
        if(Utils_04.isBlank(iManip.i_man_getCurrentText()))
        {
            messageC("ET003", "tnr.cpte");
            errOnField(iManip, keyOK);
            return;
        }
        // Tnr saisi inexistant
        sCode = iManip.i_man_getCurrentText();
        if(Listes.M_TNR_CPTE.get(sCode) == null)
        {
            messageC("EF021", sCode.trim());
            errOnField(iManip, keyOK);
        }
    }
    // ----------------------------------------------------
    // No de cpte
    // ----------------------------------------------------
    
    private void P137_cpt()
    {
        iManip = panel.no_cpte;
        String sCode = iManip.i_man_getCurrentText();
        // Keyed by holder plus account, so the same account number at two holders gives two
        // entries.
        Map<String, Tbcpte_001> mCpte = new HashMap<>();
        String sTnr = panel.tnr_cpte.i_man_getCurrentText();
        for(Tbcpte_001 tc: lComptesCli)
        {
            String nCpt = tc.getNoCpte();
            String nTnr = tc.getNoTeneurCpte();
            // When a holder is chosen, accounts of other holders are skipped; a blank holder keeps
            // them all.
            if(Utils_04.isNotBlank(sTnr) && sTnr.compareTo(nTnr) != 0) { continue;}
            if( ! TYP_TRN_MISE_A_JOUR())
            {
                trouve = false;
                for(Tbcpte_012_pret mt: lPret)
                {
                    // Outside update mode, an account is kept only if a loan matches both its
                    // holder and its account number.
                    if(mt.getTnrCpte().equals(nTnr))
                    {
                        if(mt.getNoCpte().equals(nCpt)) { trouve = true;}
                    }
                }
                if( ! trouve) { continue;}
            }
            Tbcpte_001 newCpte = new Tbcpte_001(nTnr, nCpt);
            // The full record from Listes.M_CPTE is used when present; otherwise a record holding
            // only the two codes is listed.
            Tbcpte_001 fromMap = Listes.M_CPTE.get(nTnr + nCpt);
            if(fromMap != null) { mCpte.put(nTnr + nCpt, fromMap);}
            else { mCpte.put(nTnr + nCpt, newCpte);}
        }
        panel.no_cpte.setModelG(new ArrayList<>(mCpte.values()));
        panel.no_cpte.setEditor(new CbEdtr(panel.no_cpte, 13));
        // The typed account is left-padded to 13 characters to suit the 13-wide editor. The exact
        // equals comparison below only matches if this padded form equals getNoCpte().
        iManip.i_man_setTextOuCode(Utils_04.lPad(sCode.trim(), 13));
        if(Utils_04.isBlank(iManip.i_man_getCurrentText()))
        {
            messageC("ET002", "N° CPTE");
            errOnField(iManip, keyOK);
            return;
        }
        // The search runs only while no error has been raised. After an earlier error, cpte stays
        // null and EF030 is reported as well.
        if(keyOK.get())
        {
            String tnrC = panel.tnr_cpte.i_man_getCurrentText();
            String cpt = panel.no_cpte.i_man_getCurrentText();
            for(Tbcpte_001 cp: lComptesCli)
            {
                if( ! cp.getNoTeneurCpte().equals(tnrC)) { continue;}
                if( ! cp.getNoCpte().equals(cpt))        { continue;}
                cpte = cp;
                break;
            }
        }
        // When no account is found, both fields are marked: the account through errOnField and the
        // holder in red.
        if(cpte == null)
        {
            errOnField(panel.no_cpte, keyOK);
            panel.tnr_cpte.i_man_prepareCouleur(Color.RED);
            messageC("EF030", sCode);
        }
        else
        {
            panel.no_cpte_dev_l.i_man_textOuCodePrepare(cpte.getDev());
        }
    }

    // --------------------------------------------------------
    // Demandé par NextPrev. A partir des champs clés, on prépare la clé
    // --------------------------------------------------------
    @Override
    public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret)
    {
        try
        {
            JSONObject keyO;
            // The key carries three fields in header mode and only the client otherwise, plus the
            // transaction mode and the direction.
            if(avecSup())
            {
                keyO = F3_F15_Ilpr.makeKeyFor_Ilen
                (  panel.no_cli.getCurrentCode(),
                   panel.tnr_cpte.getCurrentCode(),
                   panel.no_cpte.getCurrentCode(),
                   trn.getMode(), acc);
            }
            else
            {
                keyO = F3_F15_Ilpr.makeKeyFor_Ilen
                (  panel.no_cli.getCurrentCode(), trn.getMode(), acc);
            }
            nextSet = (F3_F15_Ilpr)
                Modele.getInstance().dbManager.p600_selectOne( F3_F15_Ilpr.class, keyO, Enms.Debug.NON, Enms.DeuxFois.OUI);
            List<Timestampee> lpc = nextSet.getListePretsPourClient();
            // The record is kept only if it has loans; otherwise nextSet becomes null and
            // checkExisteNextPrev receives null.
            if(lpc != null && ! lpc.isEmpty()) { super.onTop();}
            else
            {
                nextSet = null;
            }
        }
        catch(Exception e) { return getRet(e, ret, logger);}
        return checkExisteNextPrev(acc, ret, nextSet);
    }

    @Override
    public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret)
    {
        // Previous and next share one path and differ only in the access type.
        return P401_NextPrev(Enms.AccesType.PREV, ret);
    }

    @Override
    public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret)
    {
        return P401_NextPrev(Enms.AccesType.NEXT, ret);
    }

    // --------------------------------------------------------
    // Quand la ligne remontante est dans le scope, et donc doit être visualisée :
    // on renseigne les champs clés et la liste des prêts
    // --------------------------------------------------------
    @Override
    public boolean P401_nextToPnl()
    {
        // Puts the fetched record's key fields back into the header, reformatting the client for
        // display.
        String nextK = nextSet.getNoClient();
        if(nextK != null)
        {
            panel.no_cli.i_man_setTextOuCode
            (Tbpers_021_cli.formatte(nextK));
        }
        if(avecSup())
        {
            nextK = nextSet.getTnrCpte();
            if(nextK != null)
            {
                panel.tnr_cpte.i_man_setTextOuCode(nextK);
            }
            nextK = nextSet.getCpte();
            if(nextK != null)
            {
                panel.no_cpte.i_man_setTextOuCode(nextK);
            }
        }
        if(nextSet != null)
        {
            // The fetched record's loans become the table rows, which is why P400_lireDb does not
            // read again after an F3/F15 step.
            P400b_alimListePourCleHaute(nextSet.getListePretsPourClient());
        }
        return true;
    }

    // ==========================================================
    // Section chargement en Db de tous les prets du client/tnr/cpte
    // ==========================================================
    // --------------------------------------------
    // Chargement des prets
    // En recopie, les données sont aussi lues dans l'autre base ("dbAutre")
    // --------------------------------------------
    @Override
    public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret)
    {
        List<Timestampee> temp;
        recopie = false;
        // The three current codes joined together act as a cache key. If the key equals keyPrev,
        // the page is not reloaded and the database is not queried.
        String newVal = panel.no_cli.getCurrentCode()
                      + panel.tnr_cpte.getCurrentCode() 
                      + panel.no_cpte.getCurrentCode();
        if(keyPrev != null && keyPrev.equals(newVal))
        {
            ret.reloadPage = false;
            return ret;
        }
        keyPrev = newVal; // Pour éviter les interrogation Db inutiles
        // The database key is built from the displayed texts, not from the codes used for the
        // cache key.
        JSONObject cleHaute = Tbcpte_012_pret.makeKey
        (
            panel.no_cli.i_man_getCurrentText()
         , panel.tnr_cpte.i_man_getCurrentText()
         , panel.no_cpte.i_man_getCurrentText()
         , trn.getMode()
        );
        // The read is skipped only when a navigation record exists and the treatment is an F3/F15
        // one, because P401_nextToPnl has already filled the list then.
        if(nextSet == null || typTrt == null || ! typTrt.isF3F15())
        {
            // The access type depends on the mode: SELECT_02 with header holder and account,
            // SELECT_01 with the client alone.
            Enms.AccesType at = Enms.AccesType.SELECT_01;
            if(avecSup())
            {
                at = Enms.AccesType.SELECT_02;
            }
            temp = P400_lecture
            (
                Modele.getInstance().dbManager
              , Tbcpte_012_pret.class
              , at
              , cleHaute
            );
            P400a_statuer(temp);
            P400b_alimListePourCleHaute(temp);
        }
        // In recopy mode, the same key is also read from dbAutre. Those rows go into
        // lActuelleToBeUpserted, separate from listePourCleHaute.
        if(TYP_TRN_RECOPIER())
        {
            temp =  P400_lecture( dbAutre, Tbcpte_012_pret.class, Enms.AccesType.SELECT_01, cleHaute);
            lActuelleToBeUpserted = new ArrayList<>();
            for(int i = 0; i <= temp.size() - 1; i++)
            {
                lActuelleToBeUpserted.add
                (new R_ILEN((Tbcpte_012_pret) temp.get(i), dtb));
            }
        }
        return ret;
    }

    /**
     * La ligne remontant du Db donne une ligne de la class dédiée à la table en cours
     */
    @Override
    public void P400b_alimListePourCleHaute(List<Timestampee> temp)
    {
        // Replaces the previous list on each call; every element is cast to Tbcpte_012_pret.
        listePourCleHaute = new ArrayList<>();
        for(int i = 0; i <= temp.size() - 1; i++)
        {
            R_ILEN rIlpr = new R_ILEN((Tbcpte_012_pret) temp.get(i), dtb);
            listePourCleHaute.add(rIlpr);
        }
    }
    // --------------------------------------------
    // Les listes sont chargées -> remplir le Tableau (Granitos)
    // --------------------------------------------
    @Override
    public boolean P401_lireDbToPnl()
    {
        // In update mode an empty table gets one blank row so a first loan can be typed.
        GTbModel model = beforeN(recopie, true);
        // Par défaut 0 lignes en modèle, mais une ligne vide en MAJ
        if(model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR())
        {
            model.addGRow(new R_ILEN(dtb));
        }
        return false;
    }
    // ===============================================================
    // Section contrôle de saisie agissant sur la table granitos de l'écran
    // ===============================================================
    @Override
    public boolean P220_preCheckDonneesEcranIsOK()
    {
        // Called with LOAD, the loop visits rows but skips every check, so this pass returns true.
        return P220_boucleTable(Contexte.From.LOAD);
    }

    // -------------------------
    public boolean P220_boucleTable(Contexte.From from)
    {
        final GTbModel model = panel.tbContainer.granitostablemodel;
        final GTb table = panel.tbContainer.granitostable;
        // Except at load, unused rows are removed before checking.
        if(from.equals(Contexte.From.LOAD) == false)
        {
            panel.tbContainer.supprimeRowsInutiles();
        }
        GTb.RetGetRowTop rgrt = table.getRowAtTop();
        int premier = 0;
        int dernier = table.getRowCount() - 1;
        // Without confirmation, only the rows from the top visible row to the bottom visible one
        // are checked; with confirmation, all rows are. If the top index is negative, no row is
        // visited.
        if(confirmationOui() == false) // si non, on évite de contrôler les champs non utilisées
        {
            premier = rgrt.rowTop;
            dernier = table.getRowAtBottom(rgrt.rowTop);
        }
        for( int rowInTable = premier
           ; rowInTable <= dernier
           && premier >= 0
           ; rowInTable++ )
        {
            // View indexes are converted to model indexes because the table may be sorted or
            // filtered.
            int rowInModel = table.convertRowIndexToModel(rowInTable);
            R_ILEN rowData = (R_ILEN) model.getRow(rowInModel);
            // Au chargement, aucun contrôle ; les lignes supprimées ne sont pas contrôlées
            if(from.equals(Contexte.From.LOAD) == false
               && ! resetAndContinue(rowInModel, from)
               && ! TYP_TRN_SUPPRESSION()
               && ! rowData.suppression())
            {
                // New rows take holder and account from the header, and the currency from the
                // selected account, whenever those are blank.
                if(rowData.creation())
                {
                    if(Utils_04.isBlank(rowData.i01_tnr_cpte))
                    {
                        rowData.i01_tnr_cpte
                            = panel.tnr_cpte.i_man_getCurrentText();
                    }
                    if(Utils_04.isBlank(rowData.i02_no_cpte))
                    {
                        rowData.i02_no_cpte
                            = panel.no_cpte.i_man_getCurrentText();
                    }
                    if(Utils_04.isBlank(rowData.i05_dev) && cpte != null)
                        rowData.i05_dev = cpte.getDev();
                }
                // --------------------------------------------------------------------------------------
                // i03 n° prêt (numeric alpha - central global)
                // --------------------------------------------------------------------------------------
                indiceCol = 3;
                // The loan number is padded to 11 before its required check. This check runs
                // whatever the column's visibility.
                if(Utils_04.isNotBlank(rowData.i03_no_pret))
                    rowData.i03_no_pret = Utils_04.lPad(rowData.i03_no_pret, 11);
                if( ! super.checkLibOblig(rowData.i03_no_pret, "N° prêt"))
                {
                    rowData.setRouge(indiceCol);
                    table.setCursor(rowInModel, indiceCol, donneesOK);
                }
                // --------------------------------------------------------------------------------------
                // i04 libellé comptable (alphanumérique à gauche - central local simple)
                // --------------------------------------------------------------------------------------
                indiceCol = 4;
                if(visibleOuConfirmationOui(indiceCol))
                {
                    if(checkLibOblig(rowData.i04_lib_c, D_ILEN.S_04_LIB_C.trim()) == false)
                    {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                // --------------------------------------------------------------------------------------
                // i05 Devise du prêt
                // --------------------------------------------------------------------------------------
                indiceCol = 5;
                if(visibleOuConfirmationOui(indiceCol))
                {
                    // A blank currency becomes the site's local currency before it is looked up in
                    // the DEV list.
                    if(Utils_04.isBlank(rowData.i05_dev))
                        rowData.i05_dev = controleur.systemInfos.site.getDevLoc();
                    // An empty lookup result means the code is unknown, which gives ET003.
                    if(Listes.p901_lecture("DEV", rowData.i05_dev).isVide())
                    {
                        indiceCol = 5;
                        messageC("ET003", D_ILEN.S_05_DEV);
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                // --------------------------------------------------------------------------------------
                // i06 Type d'encours
                // --------------------------------------------------------------------------------------
                indiceCol = 6;
                if(visibleOuConfirmationOui(indiceCol))
                {
                    if(Listes.p901_lecture("TEC", rowData.i06_typ_enc).isVide())
                    {
                        messageC("ET003", D_ILEN.S_06_TYP_ENC);
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                // --------------------------------------------------------------------------------------
                // i07 Montant du prêt (numeric avec décimales dans la devise)
                // --------------------------------------------------------------------------------------
                indiceCol = 7;
                if(visibleOuConfirmationOui(indiceCol))
                {
                    WsEdit ret;
                    // A blank amount becomes "0", which then fails the positive-amount rule with
                    // EF038, so an amount is effectively required.
                    if(Utils_04.isBlank(rowData.i07_mnt)) rowData.i07_mnt = "0";
                    // Parsed with the row's currency and the column width. The formatted string is
                    // written back, and the numeric copy goes into i06_mnt_n3d for the
                    // remaining-capital check.
                    ret = Gfmt.stringToMnt
                    ( rowData.i07_mnt, rowData.i05_dev
                    , table.dtb.listeColonnes.get(D_ILEN.S_07_MNT).nbChar);
                    trouve = true;
                    if(ret.erreur)
                    {
                        this.messageC(ret);
                        trouve = false;
                    }
                    else
                    {
                        rowData.i07_mnt = ret.s_mnt;
                        rowData.i06_mnt_n3d = new Numeric_3_decis(ret.mnt.toPlainString());
                        // Le montant du prêt doit être positif
                        if(ret.mnt.compareTo(BigDecimal.ZERO) <= 0)
                        {
                            messageC("EF038");
                            trouve = false;
                        }
                    }
                    if( ! trouve)
                    {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                // --------------------------------------------------------------------------------------
                // i08 Capital restant dû
                // --------------------------------------------------------------------------------------
                indiceCol = 8;
                if(visibleOuConfirmationOui(indiceCol))
                {
                    WsEdit ret;
                    // A blank remaining capital takes the amount's text. For example, an amount of
                    // 5000 gives 5000, which passes because it equals the amount.
                    if(Utils_04.isBlank(rowData.i08_k_rest))
                    {
                        if(Utils_04.isBlank(rowData.i07_mnt)) rowData.i08_k_rest = "0";
                        else                                  rowData.i08_k_rest = rowData.i07_mnt;
                    }
                    ret = Gfmt.stringToMnt
                    ( rowData.i08_k_rest, rowData.i05_dev
                    , table.dtb.listeColonnes.get(D_ILEN.S_08_K_REST).nbChar);
                    trouve = true;
                    if(ret.erreur)
                    {
                        this.messageC(ret);
                        trouve = false;
                    }
                    else
                    {
                        rowData.i08_k_rest = ret.s_mnt;
                        rowData.i07_k_rest_n3d = new Numeric_3_decis(ret.mnt.toPlainString());
                        // Le capital restant dû ne peut être négatif
                        if(ret.mnt.compareTo(BigDecimal.ZERO) < 0)
                        {
                            messageC("EF039");
                            trouve = false;
                        }
                        // Le capital restant dû ne peut dépasser le montant du prêt
                        if(trouve && ret.mnt.compareTo(rowData.i06_mnt_n3d) > 0)
                        {
                            messageC("EF040");
                            trouve = false;
                        }
                    }
                    if( ! trouve)
                    {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                // --------------------------------------------------------------------------------------
                // i09 Taux
                // --------------------------------------------------------------------------------------
                trouve = true;
                indiceCol = 9;
                if(visibleOuConfirmationOui(indiceCol))
                {
                    WsEdit ret;
                    // mise à jour automatique
                    if(Utils_04.isBlank(rowData.i09_tx) && !TYP_TRN_SUPPRESSION() && !rowData.suppression())
                        rowData.i09_tx = "0";
                    // Parsed as unsigned; the percentage range check runs only if parsing
                    // succeeded.
                    ret = Gfmt.stringToQte( rowData.i09_tx
                                          , table.dtb.listeColonnes.get(D_ILEN.S_09_TX).nbChar
                                          , Gfmt.Signee.NON );
                    if(ret.erreur) { messageC(ret);  trouve = false; }
                    else
                    {
                        rowData.i09_tx = ret.s_mnt;
                        rowData.i08_tx_n2d = new Numeric_2_decis(ret.mnt.toPlainString());
                    }
                    if(trouve)
                    {
                        if(super.isNotBigDeciPourcentage(ret.mnt, "Taux")) { trouve = false;}
                    }
                    if( ! trouve)
                    {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
                // --------------------------------------------------------------------------------------
                // i10 date d'ouverture
                // --------------------------------------------------------------------------------------
                indiceCol = 10;
                if(visibleOuConfirmationOui(indiceCol))
                {
                    // The opening date is written back as dd.MM.yy, while the maturity date below
                    // uses dd.MM.yyyy.
                    Contexte.RetDate retd = checkDate(rowData.i10_dt_ouv);
                    if(retd.ok == false)
                    {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                    else rowData.i10_dt_ouv = Gfmt.editLocalDate(retd.date, "dd.MM.yy");
                }
                // --------------------------------------------------------------------------------------
                // i11 date d'échéance
                // --------------------------------------------------------------------------------------
                indiceCol = 11;
                if(visibleOuConfirmationOui(indiceCol))
                {
                    Contexte.RetDate retd = checkDate(rowData.i11_dt_ech, true, 10);
                    if(retd.ok == false)
                    {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                    else rowData.i11_dt_ech = Gfmt.editLocalDate(retd.date, "dd.MM.yyyy");
                }
                // --------------------------------------------------------------------------------------
                // i12 libellé interne
                // Si vide, complété par le libellé comptable
                // --------------------------------------------------------------------------------------
                indiceCol = 12;
                if(visibleOuConfirmationOui(indiceCol))
                {
                    // A blank internal label takes the trimmed accounting label, so the required
                    // check passes whenever that label is filled.
                    if(Utils_04.isBlank(rowData.i12_lib) && Utils_04.isNotBlank(rowData.i04_lib_c))
                        rowData.i12_lib = rowData.i04_lib_c.trim();
                    if( ! checkLibOblig(rowData.i12_lib, D_ILEN.S_12_LIB.trim()) )
                    {
                        rowData.setRouge(indiceCol);
                        table.setCursor(rowInModel, indiceCol, donneesOK);
                    }
                }
            }
        } // Ligne du tableau
        // Only the AFTER pass moves to the errors and returns donneesOK; the other passes return
        // true.
        if(from.equals(Contexte.From.AFTER))
        {
            pagineErreur();
            return donneesOK.get();
        }
        return true;
    }

    @Override
    public boolean P225_donnees_ecran_IsOK_done() { return P220_boucleTable(Contexte.From.AFTER); }

    @Override
    public boolean P300_traitementIsOK() { return P310_traitementListeIsOk(panel, Tbcpte_012_pret.class);}

    @Override
    public String P599_tableClic(int lineInModel, int colInModel)
    {
        // Reset first so that a column from an earlier click does not steer the IFTB case of
        // P600_keyFor.
        colClicInModel = -1;
        switch(colInModel)
        {
            // Column 1 (holder) opens ILTC, column 2 (account) opens ILCP, and columns 5 and 6
            // open IFTB; other columns open nothing.
            case 1:
                return "ILTC";
            // ========================= n° de compte ========================================================================
            case 2:
                return "ILCP";
            case 5:
            case 6:
                colClicInModel = colInModel;
                return "IFTB";
        }
        return null;
    }

    @Override
    public Contexte.RetKeyFor P600_keyFor(final String sNewTrn, int rowInModel)
    {
        // Transactions not listed below get ret as constructed.
        Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
        switch(sNewTrn)
        {
            case "MLEN":
            case "ILEN":
            case "SLEN":
            case "XLEN":
            case "ZLEN":
            case "MLCP":
            case "ILCP":
            case "SLCP":
            case "XLCP":
            case "ZLCP":
            case "ILMT":
            case "MLMT":
            case "MLMD":
            case "XLMT":
            case "ZLMT":
            case "SLMT":
            case "ILPV":
            case "MLPV":
            case "XLPV":
            case "ZLPV":
            case "SLPV":
            {
                // In header mode, the key is the three header texts joined together.
                if(avecSup())
                {
                    ret.retCleTsu =
                        panel.no_cli.i_man_getCurrentText()
                            + panel.tnr_cpte.i_man_getCurrentText()
                            + panel.no_cpte.i_man_getCurrentText();
                    break;
                }
               // With no row, the key is the client in storage form, then the filter holder padded
               // to 3, then the filter account padded to 13: the layout P010valDefCles splits.
               if(rowInModel < 0)
                {
                    GTb gflt = panel.tbContainer.granitostablefiltre;
                    ret.retCleTsu =
                        Tbpers_021_cli.formatteEditToSto
                        (panel.no_cli.i_man_getCurrentText())
                    + Utils_04.rPad(gflt.getValue(0,1), 3)
                    + Utils_04.rPad(gflt.getValue(0,2), 13);
                    break;
                }
                // With a row, the holder and account come from that row instead of the filter.
                R_ILEN rowTran = getR(rowInModel);
                ret.retCleTsu =
                    Tbpers_021_cli.formatteEditToSto(panel.no_cli.i_man_getCurrentText());
                ret.retCleTsu = ret.retCleTsu
                    + Utils_04.rPad(rowTran.i01_tnr_cpte, 3)
                    + Utils_04.rPad(rowTran.i02_no_cpte, 13);
            }
            break;
            
            case "IFCL":
            {
                ret.retCleTsu = panel.no_cli.i_man_getCurrentText() + "CLI";
            }
            break;
            
            case "ILTC":
            case "MLTC":
            case "XLTC":
            case "ZLTC":
            {
                // A negative row index leaves the key unset.
                if(rowInModel < 0) break;
                R_ILEN rowTran = getR(rowInModel);
                ret.retCleTsu = rowTran.i01_tnr_cpte;
            }
            break;
            // ===========================================================================================================
            case "IFTB":
            {
                if(rowInModel < 0) break;
                // The column remembered by P599_tableClic picks the list: "DEV" plus the currency
                // or "TEC" plus the outstanding type, the same list names the checks use.
                switch(colClicInModel)
                {
                    case 5:
                    {
                        R_ILEN rowTran = getR(rowInModel);
                        ret.retCleTsu = "DEV" + rowTran.i05_dev;
                        return ret;
                    }
                    case 6:
                    {
                        R_ILEN rowTran = getR(rowInModel);
                        ret.retCleTsu = "TEC" + rowTran.i06_typ_enc;
                        return ret;
                    }
                }
            }
            break;
        }
        return ret;
    }
    
    private R_ILEN getR(int rowInModel)
    {
        // Reads a row from the model of the loan table, so rowInModel must be a model index.
        return (R_ILEN) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
    }

    private static final Logger logger = LogManager.getLogger(ILENcontexte.class.getName());

    /**
     * At 1, holder and account are header keys; the constructor sets it to 0 for Excel and recopy
     * modes.
     */
    private int nbSupp = 1;
    
    /**
     * Header panel: the client field is always shown, and the holder and account fields are added
     * next to it only when avecCpt is true; its title comes from label 1.
     */
    public class ILENn extends PnlNoCliNoCpte
    {
        ILENn(Contexte ctxt, Row flt, boolean avecCpt)
        {
            super(ctxt, flt, avecCpt, 0, ILENcontexte.this.labels.getTxt(1), null);
            List < JComponent > l1 = new ArrayList<>();
            if(avecCpt)
            {
                l1.add(tnr_cpte);
                l1.add(no_cpte);
            }
            super.addNoCliEtAutres(l1);
        }
    }
}
