/*
 * Edits the message table, where each message code is held as a pair of rows, French then English,
 * built from one Tbmessage record. P400_lireDb reads every message once and expands each one into
 * the two rows. P401_lireDbToPnl seeds an empty pair in update mode. P220_boucleTable runs at load
 * and again after input: it copies the French code and text onto the English row and marks bad
 * cells in red. P300_traitementIsOK then folds each French/English pair back into one Tbmessage
 * for update, or exports keys or the screen to Excel, and the click hooks open the
 * translation-code list for column 4.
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
import b_table_02.a_tableDesc.descriptor.D_ILMS;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_ILMS;

import brivelio.W_41_Lire_Db;

import entit.Tbmessage;
import entit.Timestampee;
import entit.ZJsonobjectEtAction;
import entit.complexe.debranch.Debranche;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.json.simple.JSONObject;

public class ILMScontexte extends ZContexteAdapter implements IRepetitif {
	public final static String ILMS			= "ILMS";
	public final static String MLMS			= "MLMS";
	public final static String XLMS			= "XLMS";
	public final static String ZLMS			= "ZLMS";
	public final static String SLMS			= "SLMS";
	
	final ILMSn panel;
	
	public ILMScontexte(Debranche param) {
		super(param);
		labels = new Labels(param.getListeLabels(1));
		dtb = new D_ILMS(R_ILMS.class,labels);
		
		// dtb must be set before this line, because the panel's constructor passes it to
		// creContainer and to its filter row.
		panel = new ILMSn(trn.getMode());
		addContenu(panel);
		// The table's parent is cast to JViewport, so the table must sit directly in a scroll
		// pane; the listener is attached to viewport changes such as scrolling.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
    viewport.addChangeListener(new TableChangeListener());
    super.p000_construitRecopier(panel);
	}
	
	@Override
	public void P010valDefCles() {
	  if(TYP_TRN_EXCEL_OU_RECOPIER()) panel.lExcelOuRecop.raz();
	}
	
	@Override
	public boolean P120quickCleIsOK() {
	  // Both helpers run before keyOK is read, so the result reflects whatever they set in it.
	  super.p120_quickExcel(null);
	  super.p130_recopier_upload(panel);
	  return keyOK.get();
	}

  @Override @SuppressWarnings("unchecked")
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		// Each read starts with recopie false, which P401_lireDbToPnl passes on to beforeN.
		recopie = false;
    // la table n'est lue qu'au premier passage
    if(keyPrev==null) {
      // Any non-null value marks the table as read; later calls take the branch below that only
      // sets reloadPage to false.
      keyPrev = "toto";
      // Each Tbmessage becomes two rows, so n messages give 2n entries in listePourCleHaute
      // through P400b_alimListePourCleHaute.
      List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager,Tbmessage.class,Enms.AccesType.SELECT_ALL);
      P400a_statuer(temp);
      P400b_alimListePourCleHaute(temp);
      // In recopy mode the same expansion is done on the records from dbAutre, giving the rows to
      // upsert; for example, 3 messages there give 6 rows, FR then EN for each.
      if(TYP_TRN_RECOPIER()) {
        temp = P400_lecture(dbAutre,Tbmessage.class,Enms.AccesType.SELECT_ALL);
        lActuelleToBeUpserted = new ArrayList<>();
        for (int i = 0; i <= temp.size()-1; i++) {
          lActuelleToBeUpserted.add(new R_ILMS((Tbmessage)temp.get(i),dtb,"FR"));
          lActuelleToBeUpserted.add(new R_ILMS((Tbmessage)temp.get(i),dtb,"EN"));
        }
      }
      return ret;
    }
    ret.reloadPage = false;
    return ret;
	}

  @Override
  public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
    // Rows are added FR then EN for each message, and later code relies on the EN row sitting
    // right after its FR row.
    listePourCleHaute = new ArrayList<>();
    for (int i = 0; i <= temp.size()-1; i++) {
      listePourCleHaute.add(new R_ILMS((Tbmessage)temp.get(i),dtb,"FR"));
      listePourCleHaute.add(new R_ILMS((Tbmessage)temp.get(i),dtb,"EN"));
    }
  }

  @Override
  public boolean P401_lireDbToPnl() {
  	GTbModel model = beforeN(recopie,true);
  	// Only an empty table in update mode gets a blank pair, so the user has one French row and one
  	// English row to fill.
  	if(model.getRowCount()==0 && TYP_TRN_MISE_A_JOUR()) {
  		R_ILMS ril06 = new R_ILMS(dtb);
  		ril06.i02_lng="FR";
  		model.addGRow(ril06);
  		ril06 = new R_ILMS(dtb);
  		ril06.i02_lng="EN";
  		// The English row's translation code defaults to "A", the same default P220_boucleTable
  		// gives to blank codes, and its action is protected.
  		ril06.i04_cd_trad="A";
  		ril06.protegeAction=true;
  		ril06.setColor(0,Color.GREEN);
  		model.addGRow(ril06);
  	}
  	return false;
  }
	
  @Override
  public boolean P220_preCheckDonneesEcranIsOK() {
    return P220_boucleTable(Contexte.From.LOAD);
  }
	
  /**
   * From.LOAD only copies values and checks rows the user has not touched. Other origins first
   * drop unused rows and check every row in range. From.AFTER also calls pagineErreur and returns
   * the donneesOK result.
   */
  public boolean P220_boucleTable(Contexte.From from) {
  	GTbModel model = panel.tbContainer.granitostablemodel;
  	GTb table = panel.tbContainer.granitostable;
    if(!from.equals(Contexte.From.LOAD)) {
      panel.tbContainer.supprimeRowsInutiles();
    }
    GTb.RetGetRowTop rgrt = table.getRowAtTop();
    int premier = 0;
    int dernier = table.getRowCount()-1;
    // Without the confirmation answer, only the rows on screen are scanned, from the top visible
    // row to the bottom one; a negative top row ends the loop before its first pass.
    if(!confirmationOui()) {
      premier = rgrt.rowTop;
      dernier = table.getRowAtBottom(rgrt.rowTop);
    }
    String frInd = "";
    String frTxt = "";
    boolean frSuppression = false;
    int rowInModel;
  	for (int rowInTable = premier; rowInTable <= dernier && premier>=0; rowInTable++) {
  		rowInModel = table.convertRowIndexToModel(rowInTable);
      R_ILMS rowData = (R_ILMS)model.getRow(rowInModel);
      R_ILMS rowDataNext;
      // The next row is taken in model order, not view order, so on an unsorted table a FR row's
      // next row is its EN partner.
      if(rowInModel+1<model.getRowCount()) rowDataNext = (R_ILMS)model.getRow(rowInModel+1);
      else rowDataNext = null;
      if(from.equals(Contexte.From.LOAD)) {
      	indiceCol = 1;
      	// frInd keeps the last French code seen, so each following English row can be compared
      	// with it.
      	if(rowData.i02_lng.equals("FR")) frInd=rowData.i01_msg;
      	if(rowData.creatOuUpdate()) {
    		if(rowData.i02_lng.equals("FR")) {
    			frInd=rowData.i01_msg;
    	  		// Only the last scanned row updates its English partner from here, since that
    	  		// partner lies outside the range; inside the range the English row updates itself
    	  		// in the else branch. For example, FR "AB12" with EN "AB13" turns EN into "AB12",
    	  		// bold green, status update.
    	  		if(rowInTable == dernier && rowDataNext!=null
    	  				&& !rowDataNext.i01_msg.trim().equals(frInd.trim())) {
    	  			rowDataNext.i01_msg = frInd;
    	  			rowDataNext.setGrasGreen(indiceCol);
    	  			rowDataNext.setStatutUpdate(table);
    	  		}
    		}else {
    			if(Utils_04.isNotBlank(frInd) && !rowData.i01_msg.trim().equals(frInd.trim())) {
    				rowData.i01_msg = frInd;
    				rowData.setGrasGreen(indiceCol);
    				rowData.setStatutUpdate(table);
    			}
    		}
    	}
      }
    	// At load, rows just created or updated are not checked; unchanged rows are checked only
    	// when they do not exist yet or the mode is not update.
    	if(!from.equals(Contexte.From.LOAD) || 
    			(!rowData.creatOuUpdate() && (!rowData.existe() || !TYP_TRN_MISE_A_JOUR()))
    			) {
      if(resetAndContinue(rowInModel,from)) continue;
      if(rowData.i02_lng.equals("FR")) {
      	// The French row's deletion flag is kept, so its English row, which is scanned next, is
      	// skipped as well.
      	frSuppression = rowData.suppression();
      }
      if(TYP_TRN_SUPPRESSION() || rowData.suppression() || frSuppression) continue;
  		//code message
      indiceCol = 1;
      // The code is checked with 5 as the length argument; a bad code is set to red and the cursor
      // is moved there through setCursor and donneesOK.
      if(isNotLibGenerique(rowData.i01_msg,5,"code message")) {
        rowData.setRouge(indiceCol);
        table.setCursor(rowInModel,indiceCol,donneesOK);
      }
      //texte à traduire
      indiceCol = 3;
      if(visibleOuConfirmationOui(indiceCol)) {
      	if(rowData.i02_lng.equals("FR")) {
      		frTxt = rowData.i03_txt;
      		// A blank English text is filled with the French text in lower case, so "Erreur" gives
      		// "erreur"; the last scanned row fills its partner outside the range and marks it as
      		// updated.
      		if(rowInTable == dernier && rowDataNext!=null 
      				&& Utils_04.isBlank(rowDataNext.i03_txt) && Utils_04.isNotBlank(frTxt)) {
      			rowDataNext.i03_txt = frTxt.toLowerCase();
      			rowDataNext.setGrasGreen(indiceCol);
      			rowDataNext.setStatutUpdate(table);
      		}
      	} else {
      		if(Utils_04.isBlank(rowData.i03_txt) && Utils_04.isNotBlank(frTxt)) {
      			rowData.i03_txt = frTxt.toLowerCase();
      		}
      	}
        // checkLibOblig applies to every row in range, French or English, after the copy above.
        if(!checkLibOblig(rowData.i03_txt,D_ILMS.S_03_TXT.trim())) {
      		rowData.setRouge(indiceCol);
      		table.setCursor(rowInModel,indiceCol,donneesOK);
      	}
      }
    //code traduction
      indiceCol = 4;
      if(visibleOuConfirmationOui(indiceCol)) {
      	if(!rowData.i02_lng.equals("FR")) {
      		// Only English rows carry a translation code; a blank one defaults to "A" before the
      		// lookup in list "016".
      		if(Utils_04.isBlank(rowData.i04_cd_trad)) rowData.i04_cd_trad = "A";
      		if(Listes.p901_lecture("016",rowData.i04_cd_trad).isVide()) {
			    	messageC("ET003",D_ILMS.S_04_CD_TRAD);
			    	rowData.setRouge(indiceCol);
			      table.setCursor(rowInModel,indiceCol,donneesOK);
      		}
      	}
      }
    }
  }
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

	@Override
	public boolean P300_traitementIsOK() {
		// In Excel mode without mail, the table is exported as it stands on screen and nothing
		// else is processed.
		if(TYP_TRN_EXCEL() && !panel.lExcelOuRecop.mail()) return super.P305_screenToExcelAndOpen(
				 panel.tbContainer.granitostable, panel.lExcelOuRecop.excel_titre.i_man_getCurrentText(), "Xlms");
		// A sorted table is refused because the loop below pairs each French row with the model
		// row that follows it.
		if(panel.tbContainer.granitostable.isTriee()) {messageC("ET015"); return false;}
		List<JSONObject> listeExcel = new ArrayList<JSONObject>();
		List<ZJsonobjectEtAction> listeUpdates = new ArrayList<ZJsonobjectEtAction>(); 
		GTb table = panel.tbContainer.granitostable;
		GTbModel model = panel.tbContainer.granitostablemodel;
		R_ILMS rowMsg;
		String keyPrec = "";
    for (int rowInTable = 0; rowInTable <= table.getRowCount()-1; rowInTable++){
  		int rowInModel = table.convertRowIndexToModel(rowInTable);
  		rowMsg = (R_ILMS)model.getRow(rowInModel);
  		// le jeu complet d'un code message doit être affiché
  		if(!rowMsg.i01_msg.equalsIgnoreCase(keyPrec)) {
  			keyPrec = rowMsg.i01_msg;
  			// For each new code, compared case-insensitively, every model row with that code must
  			// be visible; a filter that hides one half of a pair stops processing with ET016.
  			for (int i = 0; i < model.getRowCount(); i++) {
    			R_ILMS rowMsgInModel = (R_ILMS)model.getRow(i);
    			if(rowMsgInModel.i01_msg.equalsIgnoreCase(rowMsg.i01_msg)
    					&& table.convertRowIndexToView(i)<0) {
    				messageC("ET016");
    				return false;
    			}
    		}
  		}
      if(rowMsg.i02_lng.equals("FR")) {
      	// The English partner is taken to be the next model row.
      	R_ILMS rowEn=(R_ILMS)model.getRow(rowInModel+1);
    		if(rowMsg.existe() && rowEn.existe() && !TYP_TRN_SUPPRESSION()) {
    			if(TYP_TRN_EXCEL()) {
	    			JSONObject tmpKey = Tbmessage.getSimpleKey(rowMsg.i01_msg);
	    			listeExcel.add(tmpKey);
    			}
    			// Pairs that already exist are only gathered for Excel and, outside recopy mode,
    			// are not rewritten.
    			if(!TYP_TRN_RECOPIER()) continue;
    		}
    		// One record is built from the pair: code and text come from the French row, text and
    		// translation code from the English row.
    		Tbmessage timestampee = new Tbmessage (rowMsg.i01_msg, rowMsg.i03_txt, rowEn.i03_txt, rowEn.i04_cd_trad);
    		if(TYP_TRN_RECOPIER() && panel.lExcelOuRecop.crypter()) {}
    		if(!TYP_TRN_SUPPRESSION() && !rowMsg.suppression() && !rowMsg.creation()) rowMsg.setStatut(RowStatut.UPDATE);
    		// The id is built from the key column values of the French row.
    		String id = table.getStrKey(table.listeColCles,rowInModel);
    		listeUpdates.add(createZ(id,rowMsg,timestampee));
      }
    }
		if(TYP_TRN_EXCEL()) return P305_traitementListeIsOK_Excel(Tbmessage.class,listeExcel,panel.lExcelOuRecop.excel_titre.i_man_getCurrentText());
		return P305_traitementListeIsOK(listeUpdates);
	}

	
	
	//table
	
	@Override
  public String P599_tableClic(int lineInModel, int colInModel) {
    // The column is reset first, so only a click on column 4 leaves a column recorded for
    // P600_keyFor.
    colClicInModel=-1;
		switch(colInModel)	{   
		  case 4: colClicInModel=colInModel; return "IFTB";
		  default: return null;
		}
	}	

  @Override
  public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
    Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
    switch (sNewTrn) {
      case "IFTB": if(rowInModel<0) {break;}
      	R_ILMS rowTran = getR(rowInModel);
        switch (colClicInModel ) {
          // The key is "016" followed by the row's code, for example "016A" for code "A".
          case 4: ret.retCleTsu = "016"+rowTran.i04_cd_trad; return ret;
          default: break;
      	}
      	break;
      default: break;
    }
    return ret;
  }

	R_ILMS getR(int rowInModel) {
		return (R_ILMS)(R_ILMS)panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
	}
	
	//INNER CLASSES
	
	public class ILMSn extends Contenu {
		public ILMSn(String mode) {
	  	// rien encore d'initialisé à ce stade
			setLayout(null);
			// The table starts four lines below nbLignes21; the bottom panel then adjusts that
			// count and supplies lExcelOuRecop.
			nbLignesEquivalentes16 = DbManager.nbLignes21-4;
	  	Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
	  	nbLignesEquivalentes16 = ret.lign; lExcelOuRecop = ret.ler;
			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(),mode,dtb);
			Row flt = new R_ILMS(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			tbContainer.granitostable.getModelGranitos().autorise_j=false;
			nrh.ajoute(1, tbContainer.granitostablefiltre);
			nrh.ajoute(2, tbContainer.granitostable);
			super.ajoute(4,mode);
			fini();
		}
	  @Override
	  public void sizeContenu(Contenu.PremierSize premier) {
	    super.sizeContenuContainerSansAutre(dtb,premier,TYP_TRN_EXCEL_OU_RECOPIER());
	  }
	}
	
}
