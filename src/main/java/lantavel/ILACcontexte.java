/*
 * Shows and edits the transaction access rows of one user, keyed by the user code typed in a combo
 * box, in a filterable table. The key goes through default values (P010), a quick check against
 * the user list (P120) and the name label (P135). Rows are then read by P400_lireDb and shown by
 * P401_lireDbToPnl, while P401_NextPrev and P401_nextToPnl load a neighbouring user's set through
 * the shared nextSet. Validation runs in three steps that share transactionsToCheck: P220 collects
 * codes (LOAD), P222 fetches them in one batch, and P225 checks each row (AFTER).
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Controleur;
import a_main.Modele;
import a_main.Traitement;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;
import lantavel.contextes_utils.PnlUtil;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILAC;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILAC;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ilac;
import entit.Tbacctrn;
import entit.Tbtransaction;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIl02;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class ILACcontexte extends ZContexteAdapter implements IRepetitif {

	public static final String ILAC = "ILAC";
	public static final String SLAC = "SLAC";
	public static final String MLAC = "MLAC";
	public static final String XLAC = "XLAC";
	public static final String ZLAC = "ZLAC";
	
	private static final Logger logger = LogManager.getLogger(ILACcontexte.class.getName());
    final ILACn panel;
    
    
	/**
	 * Access set of the previous or next user found by P401_NextPrev; it is set to null when the
	 * query returns no access rows, and P400_lireDb skips its own read only while this is not
	 * null.
	 */
	F3_F15_Ilac nextSet;
	/**
	 * Keys are the transaction codes typed in the rows, each code once; values stay null after
	 * LOAD and are filled by P222 with the transaction found, so a key still null in AFTER marks
	 * an unknown code.
	 */
	Map<String, Tbtransaction> transactionsToCheck;
	/**
	 * Set by P120quickCleIsOK and read by P135cleIsOK_done, which relies on the lookup having
	 * found a user.
	 */
	Tbutilisateur user;

    
    public ILACcontexte(ParamIl02 debranche) {
		super(debranche,1,0,1);
		labels = new Labels(debranche.getListeLabels(2));    	
        // Replaces the shared static user list with the one carried by the parameters, so the
        // lookup in P120quickCleIsOK searches this list.
        Listes.L_TBUTILISATEURS = debranche.getListeUtilisateursAll();
        dtb = new D_ILAC(R_ILAC.class, labels);
		panel = new ILACn(this);
        addContenu(panel);
        // The cast assumes the table sits directly in a viewport; the listener reacts to
        // scrolling, which changes the rows that P220_boucleTable checks.
        JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
        viewport.addChangeListener(new TableChangeListener());

        // Registers the user combo and its label as the key field and key label of the screen.
        panel.listeChampsCles.add(panel.cb_02_user);
        panel.listeChampsLibCle.add(panel.lb_03_user_l);
        panel.cb_02_user.addAncestorListener(new RequestFocusListener(true));
        super.p000_construitRecopier(panel);
        // A click on the user caption branches to ILUT with the text currently in the combo.
        panel.lb_01_user.addMouseListener(new MouseAdapter() {			
			@Override public void mouseClicked(MouseEvent me) {
				clicDebranche("ILUT", panel.cb_02_user.i_man_getCurrentText(), me, panel.lb_03_user_l);}
		});		
    }

    @Override public void P010valDefCles() {
    	
        if (TYP_TRN_EXCEL_OU_RECOPIER()){
        	panel.lExcelOuRecop.raz();
        }       
        if (cleTsu != null){ // clé reçue : utilisateur puis valeur du filtre de la table
    		// The received key carries the user code and then the filter value for column 1; it is
    		// cleared after use so the next default pass falls back to the logged-in user.
    		panel.cb_02_user.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 3));
    		panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 4, 4),1);
    		panel.tbContainer.granitostablefiltre.filtre();
    		cleTsu=null;
    	}  
    	else {
        	String sCode = Controleur.getInstance().systemInfos.utilisateur.getCdPers();
			panel.cb_02_user.i_man_setTextOuCode(sCode);
		}

    }
    //------------------------------------------------------------------------------
    /**
     * contrôle quick de l'utilisateur saisi
	 */
	@Override public boolean P120quickCleIsOK() {
		// Clears the name first, so a failed lookup does not leave the previous user's name shown.
		panel.lb_03_user_l.i_man_textOuCodePrepare("");		
		user = getObjectInListe("utilisateur", panel.cb_02_user.getCurrentCode(), Listes.L_TBUTILISATEURS);
		if (user == null) {
			errOnField(panel.cb_02_user, keyOK);
		}

		// Excel and copy checks run even when the user was not found; the result is whatever keyOK
		// holds after all of them.
		super.p120_quickExcel(panel.cb_02_user);
		super.p130_recopier_upload(panel);
		
		return keyOK.get();
	} 
	/**
	 * alimentation du libellé de l'utilisateur
	 */
	@Override public boolean P135cleIsOK_done(){ 
		panel.lb_03_user_l.i_man_textOuCodePrepare(user.getPrenomNom());
		return keyOK.get();
	}
	
	//------------------------------------------------------------------------
	//---   C L A S S E    I N T E R N E   :  P A N E L
	//------------------------------------------------------------------------
	public class ILACn extends PnlUtil {

		public ILACn(Contexte ctxt) {
			super(ctxt, labels.getTxt(1));
			Row flt = new R_ILAC(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			nrh.ajoute(1 ,cb_02_user);
			nrh.ajoute( 2, tbContainer.granitostablefiltre);	
			nrh.ajoute( 3, tbContainer.granitostable);
			super.ajoute( 4, ctxt.trn.getMode());
			fini();
		}
	}
	@Override public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// Builds a new list, one R_ILAC per element, with every element cast to Tbacctrn; an empty
		// input gives an empty list.
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size()-1; i++) {
			listePourCleHaute.add(new R_ILAC((Tbacctrn) temp.get(i), dtb, lngUsr));
		}		
	}

	@Override protected W_2_NextPrev.Ret P401_NextPrev (Enms.AccesType acc, W_2_NextPrev.Ret ret) {
    	
    	//-----------------------------------------------------------------------------
    	//--- lecture de l'utilisateur suivant ou précédent et de ses accès
    	//-----------------------------------------------------------------------------    	
    	try {   		
    		JSONObject objet2 = F3_F15_Ilac.makeKeyFor_ILAC(panel.cb_02_user.getCurrentCode(), acc);
			nextSet = (F3_F15_Ilac) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ilac.class,objet2,Enms.Debug.NON, Enms.DeuxFois.OUI);
			// A missing or empty access list counts as no neighbour, so checkExisteNextPrev
			// receives null; otherwise the screen is brought to the front.
			if ( (nextSet.getListeAccPourUser() == null) || (nextSet.getListeAccPourUser().isEmpty())) {
				nextSet = null;
			}
			else {
				super.onTop();
			}		
			}
		catch (Exception e) {
			// Any read error is turned into the returned result by getRet, and nextSet keeps its
			// previous value.
			return getRet(e, ret, logger);
			}
		return checkExisteNextPrev(acc, ret, nextSet);
	}
    @Override public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret  ret) {
    	return P401_NextPrev(Enms.AccesType.PREV, ret);
    }
	@Override public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
    	return P401_NextPrev(Enms.AccesType.NEXT, ret) ;
    }
	@Override public boolean P401_nextToPnl() {
		// Puts the neighbour's code in the combo, then loads its access rows as the list used for
		// the high key.
		String nextK = nextSet.getUtilisateur();
		if ( nextK !=null) {
			 panel.cb_02_user.i_man_setTextOuCode(nextK);
		}
		if (nextSet != null) {
			P400b_alimListePourCleHaute(nextSet.getListeAccPourUser());
		}
		return true;
	}
	@Override public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie=false;
	    String newVal = panel.cb_02_user.getCurrentCode();
        // Reading the same code twice in a row does nothing and tells the caller not to reload the
        // page; keyPrev changes only when a read goes ahead.
        if ( (keyPrev != null) && keyPrev.equals(newVal)) {
        	ret.reloadPage = false;
        	 return ret;
            }
        keyPrev = newVal;
		JSONObject lu  = new JSONObject();
		// The query filters on the combo's text, not on getCurrentCode.
		DbManager.asMap(lu).put("utilisateur", panel.cb_02_user.i_man_getCurrentText());

		// The database is read unless a neighbour set is loaded and the treatment is F3F15, since
		// P401_nextToPnl has then already filled the list.
		if ( (nextSet == null) || (typTrt == null) || (! typTrt.isF3F15())) {
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbacctrn.class, Enms.AccesType.SELECT_01, lu);
			P400a_statuer(temp); // superClasse
			P400b_alimListePourCleHaute(temp);
		}
		// In copy mode the same query runs on the other database, and its rows are kept as the
		// current rows to upsert.
		if (TYP_TRN_RECOPIER()){
 			List<Timestampee> temp = P400_lecture(dbAutre, Tbacctrn.class, Enms.AccesType.SELECT_01, lu);
	    	lActuelleToBeUpserted = new ArrayList<>();	
			for (int i = 0; i <= temp.size()-1; i++) {
				lActuelleToBeUpserted.add(new R_ILAC((Tbacctrn)temp.get(i), dtb, lngUsr));
			}
		}
		return ret;
	}

	@Override public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// In update mode an empty table gets one blank row so a first access can be typed; the
		// method always returns false.
		if ((model.getRowCount() == 0) && TYP_TRN_MISE_A_JOUR() ) {			
			model.addGRow(new  R_ILAC	(dtb));
		}
		return false;
	}
	
	//------------------------------------------------------------------------
    // P220 : contrôles des données de la table
	//------------------------------------------------------------------------
	@Override public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}
	public boolean P220_boucleTable( Contexte.From from){
		
		/*
		 *  LOAD : collecte des transactions à vérifier dans transactionsToCheck
		 *  AFTER : contrôle de l'existence des transactions lues et alimentation du libellé
		 *  sans confirmation, seules les lignes visibles sont contrôlées
		 */
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		
		if (from.equals(Contexte.From.LOAD)) {
			transactionsToCheck = new HashMap<>();
		} else {
			panel.tbContainer.supprimeRowsInutiles();
		}

		// With confirmation every row is checked; without it only the rows from the visible top to
		// the visible bottom are checked.
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
        int dernier = table.getRowCount() - 1;
        if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}

		// A negative top row stops the loop before it starts.
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// The view index is converted because sorting or filtering can make view and model
			// order differ.
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_ILAC rowAcces = (R_ILAC) model.getRow(rowInModel);
			if (from.equals(Contexte.From.LOAD)) {
				// Collects new or changed rows, and existing rows too in update mode; putting a
				// code already present keeps one key.
				if (rowAcces.creatOuUpdate() || (rowAcces.existe() && TYP_TRN_MISE_A_JOUR())) {
					transactionsToCheck.put(rowAcces.s01_tran, null);
				}
			} else {
				if (!resetAndContinue(rowInModel, from)) {
					if (!TYP_TRN_SUPPRESSION() && !rowAcces.suppression()) {
						// A new row takes the user code from the combo text, unless that text is
						// blank.
						if (rowAcces.creation()) {
							String sCode = panel.cb_02_user.i_man_getCurrentText();
							if (Utils_04.isNotBlank(sCode)) {
								rowAcces.s_user = sCode;
							}
						}
						if (!rowAcces.suppression()) {
							Tbtransaction tran_src = transactionsToCheck.get(rowAcces.s01_tran);
							// A code not returned by P222 raises ET003, paints the row red and
							// moves the cursor to column 1; a known code fills the row's label
							// with the French label.
							if (tran_src == null) {
								messageC("ET003", D_ILAC.s_01_TRAN + " " + rowAcces.s01_tran); //  clé inexistante
								rowAcces.setRouge(1);
								table.setCursor(rowInModel, 1, donneesOK); 						}
								
							else {
								rowAcces.s02_lib = tran_src.getLibelleFr();
							}
						}
					}
				}
			}
		}
		// Only the AFTER pass reports errors, by paging to them and returning donneesOK; LOAD
		// always returns true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		} else {
			return true;
		}
	}
	@Override public Object P222_donnees_ecran_IsOK_w(int idW) {
		
		List<JSONObject> listeToSend = new ArrayList<>();
		List<Tbtransaction> transactionsSaisiesRecup = new ArrayList<>();
		// One JSON object per collected code, under cd_tran, for a single batch read.
		for (String tran : transactionsToCheck.keySet()) {
			JSONObject transaction = new JSONObject();
			DbManager.asMap(transaction).put("cd_tran", tran);
			listeToSend.add(transaction);
		}
		try {
			// No database call is made when no code was collected.
			if (!listeToSend.isEmpty()) {
				transactionsSaisiesRecup = Modele.getInstance().dbManager.manyFomListe(Tbtransaction.class, listeToSend);
			}
		} catch (Exception e) {
			logger.info(e);
			// On a read error the data is marked not OK and the result list stays empty, so every
			// key stays null and the AFTER pass flags every checked row.
			donneesOK.compareAndSet(true,false);
			messageC("ET023", e.getMessage()); //Erreur lors de la lecture Bdd
		}
		for (Tbtransaction tran : transactionsSaisiesRecup) {
			transactionsToCheck.put(tran.getCdTran(), tran);
		}
		// Results reach P225 through transactionsToCheck, not through the return value.
		return null;
	}
	@Override public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(Contexte.From.AFTER);
	}
	//------------------------------------------------------------------------
	@Override public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbacctrn.class);
	}
	@Override public String P599_tableClic(int lineInModel, int colInModel ) {
		// Reset first so only columns 3 and 4 leave a value for P600_keyFor to read.
		colClicInModel = -1;
        switch (colInModel) {
	        case 1: case 2:
	        	return "IFTR";
	        case 3 :
	        	colClicInModel=3;
	        	return "IFTB";
	        case 4 :
	        	colClicInModel=4;
	        	return "IFTB";
	        case 5:
	        	return "IL05";
	        default:
	        	return null;
        }
 	}
	@Override  public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int  rowInModel ) {
		//--------------------------------------------------------------------------------
		//--- clé passée à la transaction débranchée depuis une ligne de la table
		//--------------------------------------------------------------------------------
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		
		// A negative row gives an empty key. For IFTB, column 3 gives "012" followed by the mode
		// and column 4 gives "008ILTRA" followed by the module; IL05 gets the site followed by the
		// transaction code.
		switch(sNewTrn){
		case "ILTR" : case "MLTR" :  case "IFTR" : if (rowInModel >= 0) {
			R_ILAC rowTran = getR(rowInModel);
			ret.retCleTsu = rowTran.s01_tran;
		}
		break;
		
		case "IFTB": if (rowInModel >= 0) {
			R_ILAC rowTran = getR(rowInModel);
			switch(colClicInModel) {
			case 3 :
					ret.retCleTsu = "012" + rowTran.s03_mode; break;  
			case 4 :
				ret.retCleTsu = "008ILTRA" + rowTran.s04_module; break;
			default : break;
				}
			}
			break;
		case "IL05": if (rowInModel >= 0) {
			R_ILAC rowTran = getR(rowInModel);
			ret.retCleTsu = Controleur.getInstance().systemInfos.site + rowTran.s01_tran;				}
			break;
		default : break;
		}
	
		return ret;
		}
	//======================================================
	R_ILAC getR(int rowInModel){
    	// Casts the model row to R_ILAC, so every row in the table model must be one.
    	return (R_ILAC)panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);		
	}
}
