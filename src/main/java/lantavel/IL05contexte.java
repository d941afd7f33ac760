/*
 * Runs a screen that lists the transaction accesses (Tbaccsitetrn) of one site chosen in a combo,
 * through numbered hook methods inherited from ZContexteAdapter. The key hooks first fill the site
 * from cleTsu or the working site, then check it against the authorised site list. P400_lireDb
 * reads the site's accesses, filters them with extra and turns them into R_IL05 rows.
 * Next/previous navigation stores a fetched F3_F15_Il05 set in nextSet, and later hooks reuse it
 * instead of reading again. Validation walks the table twice: a LOAD pass collects transaction
 * codes into transactionsToCheck, P222 fills in their records, and an AFTER pass flags unknown
 * codes and defaults the author column.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Controleur;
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
import b_table_02.a_tableDesc.descriptor.D_IL05;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_IL05;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Il05;
import entit.Tbaccsitetrn;
import entit.Tbsite;
import entit.Tbtransaction;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamMsit;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class IL05contexte extends ZContexteAdapter implements IRepetitif {

	/*--- constantes ------*/
	public static final String IL05           = "IL05";
	/**
	 * SL05, ZL05 and XL05 are the codes for which extra drops accesses that have no site; ML05 is
	 * matched in P600_keyFor.
	 */
	public static final String SL05           = "SL05";
	public static final String ML05           = "ML05";
	public static final String XL05           = "XL05";
	public static final String ZL05           = "ZL05";

	private final static Logger logger = LogManager.getLogger(IL05contexte.class.getName());

	/**
	 * The single content panel, built in the constructor; every hook reads the site combo and
	 * tables from it.
	 */
	final IL05n panel;
	/**
	 * Set by P401_NextPrev and nulled there when the fetched set has no access left to show;
	 * P401_nextToPnl and P400_lireDb read it.
	 */
	F3_F15_Il05 nextSet;

	/*--- variables ------*/
	Map<String,Tbtransaction> transactionsToCheck;
	/**
	 * Site found in Listes.L_SITES_AUTR by P120quickCleIsOK; P135cleIsOK_done reads its name.
	 */
	Tbsite                      user;


	/* ===================== PAGE ACCES TRANSACTIONS PAR SITE ================= */

	/*-----------------------------------------------------------------------------
	 * création page
	 --------------------------------------------------------------------------*/
	public IL05contexte(ParamMsit debranche) {
		super(debranche, 1, 0, 1);
		labels       = new Labels(debranche.getListeLabels(1));
		// Must be set before IL05n is built, because the panel's combo is created from this list.
		Listes.L_SITES_AUTR    = debranche.getLSitesAutr();

		// dtb must also exist before IL05n, whose constructor passes it to creContainer and to the
		// filter row.
		dtb           = new D_IL05( R_IL05.class, labels,  lngUsr);
		panel        = new IL05n(debranche.getTransaction().getMode());
		addContenu(panel);

		// The cast requires the table to sit directly in a JViewport; any other parent throws
		// ClassCastException here.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());


		// The site combo is the only key field, and its name label is the key's description label.
		panel.listeChampsCles.add(panel.cb_02_site);
		panel.listeChampsLibCle.add(panel.lb_03_site_l);

		//1er champs sur form
		panel.cb_02_site.addAncestorListener(new RequestFocusListener(true));
		super.p000_construitRecopier(panel);
	}

	@Override
	public void P010valDefCles() {
		if (TYP_TRN_EXCEL_OU_RECOPIER()) panel.lExcelOuRecop.raz();
		//1. contexte
		if (cleTsu != null) {
			/*le formulaire doit être rempli par les données du code vers F3
			 * cleTsu : site en positions 1 à 3, filtre transaction en positions 4 à 7*/
			panel.cb_02_site.i_man_setTextOuCode(Utils_04.substring(cleTsu,1,3));
			// Per the comment above, characters 4 to 7 of cleTsu go into column 1 of filter row 0.
			// cleTsu is then cleared so a later call falls back to the working site.
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu,4,4), 1);
			panel.tbContainer.granitostablefiltre.filtre();
			cleTsu = null;
		} else {
			/*si arrivée  sur menu trn (pas de cleTsu) utilise le site de travail*/
			String sCode = Controleur.getInstance().systemInfos.site.getNumero(); 
			panel.cb_02_site.i_man_setTextOuCode(sCode);
		}
		// Column 5 of the filter row always gets onUser.o, and the filter is reapplied; in the
		// cleTsu branch filtre therefore runs twice.
		panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(controleur.systemInfos.onUser.o, 5);	
		panel.tbContainer.granitostablefiltre.filtre();
	}


	@Override
	public boolean P120quickCleIsOK() {//controle page
		// The name label is blanked first, so an earlier site's name does not stay shown while the
		// key is rechecked.
		panel.lb_03_site_l.i_man_textOuCodePrepare("");
		// Looks up the combo's current code under "no_site"; when nothing matches, errOnField
		// marks the combo against keyOK, and keyOK's final value is returned after the Excel and
		// recopy checks.
		user = (Tbsite) getObjectInListe("no_site",panel.cb_02_site.getCurrentCode(),Listes.L_SITES_AUTR);
		if (user == null)
			errOnField(panel.cb_02_site, keyOK);
		super.p120_quickExcel(panel.cb_02_site);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}

	@Override
	public boolean P135cleIsOK_done() {
		// Requires P120quickCleIsOK to have stored a matching site in user.
		panel.lb_03_site_l.i_man_textOuCodePrepare(user.getNom());
		return keyOK.get();
	}

	/*-----------------------------------------------------------------------------
	 * la lecture des accès pour ce site a déjà été faite par le worker,
	 * on les place dans la liste
	 --------------------------------------------------------------------------*/
	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {// TODO doit être partagé
		// The list is rebuilt on each call, so earlier rows never carry over.
		listePourCleHaute = new ArrayList<> ();
		for (int i = 0; i <= temp.size()-1; i++) {
			Tbaccsitetrn acces = (Tbaccsitetrn)temp.get(i);
			//ajoutRowSiCreationNecessaire
			R_IL05 rl;
			// An access with no site is kept only in an update transaction. It gets the combo's
			// site and onUser.n as author, and is flagged CREATION. Otherwise it is skipped, so
			// three accesses with one siteless gives two rows.
			if (acces.getSite() == null) {
				if (! TYP_TRN_MISE_A_JOUR()) continue;
				acces.setSite ( panel.cb_02_site.getCurrentCode());
				acces.setAutr(controleur.systemInfos.onUser.n);
				rl = new R_IL05(acces, dtb,lngUsr);
				rl.setStatut(RowStatut.CREATION);
			} else 
				rl = new R_IL05(acces, dtb,lngUsr);

			listePourCleHaute.add(rl);
		}
	}
	

	@Override
	protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc,W_2_NextPrev.Ret ret) {
		try {
		// The key is built from the current site code and the direction, so navigation moves
		// relative to the displayed site.
		JSONObject objet2 = F3_F15_Il05.makeKeyFor_IL05(panel.cb_02_site.getCurrentCode(), acc);
		nextSet = (   F3_F15_Il05) Modele.getInstance().dbManager.p600_selectOne(   F3_F15_Il05.class, objet2,
				Enms.Debug.NON,Enms.DeuxFois.OUI);
		List<Timestampee> listeAcces = nextSet.getListeAccPourSite();
		// Siteless accesses are dropped before the emptiness test, so a set holding only such
		// accesses counts as having nothing to show.
		listeAcces = extra(listeAcces);
		// sans accès à afficher, pas de suivant/précédent
		if (listeAcces == null || listeAcces.isEmpty()) nextSet = null;
		else {super.onTop();}
		}catch(Exception e) {return getRet(e,ret,logger);}
		// Receives a null nextSet when there is nothing to show; exceptions have already returned
		// through getRet.
		return checkExisteNextPrev(acc,ret,nextSet);
	}

	/*-----------------------------------------------------------------------------
	 * les suivantes
	 --------------------------------------------------------------------------*/
	@Override
	public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {return P401_NextPrev(Enms.AccesType.PREV,ret);		}

	@Override
	public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {return P401_NextPrev(Enms.AccesType.NEXT,ret);		}

	/* ===========================================================================
	 * transfert dans formulaire des données du prev ou next
	 * ---------------------------------------------------------------------------*/
	@Override
	public boolean P401_nextToPnl() {
		// Expects nextSet to have been filled by a successful P401_NextPrev.
		String nextK = nextSet.getSite();
		if (nextK  != null)	panel.cb_02_site.i_man_setTextOuCode(nextK);
		if (nextSet != null) 
			P400b_alimListePourCleHaute(nextSet.getListeAccPourSite());
		return true;
	}

	/*-----------------------------------------------------------------------------
	 * LECTURE
	 *  les accès aux transactions du site
	 --------------------------------------------------------------------------*/
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt,W_41_Lire_Db.Ret ret) {
		// keyPrev holds the last site read: reading the same code twice sets reloadPage false and
		// keeps the current rows.
		recopie = false;
		String newVal =  panel.cb_02_site.getCurrentCode();
		if (keyPrev != null && keyPrev.equals(newVal )) { ret.reloadPage =false; return ret;}
		keyPrev = newVal;
		//lecture des accès déjà saisis au préalable pour ce site
		JSONObject lu = new JSONObject();
		// The query uses the combo's displayed text under "site", while keyPrev compares the
		// combo's code.
		DbManager.asMap(lu).put("site", panel.cb_02_site.i_man_getCurrentText());
		// Skips the read only when navigation has already supplied nextSet and the treatment is
		// F3/F15.
		if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {// si affichage via bouton prev ou next on a déjà les données
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbaccsitetrn.class, Enms.AccesType.SELECT_01, lu);
			temp = extra(temp);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
		}

		//lecture_éventuelle_ds_autre_site_pour_création
		if (TYP_TRN_RECOPIER()) {
			// In recopy mode, the same key is read from dbAutre. Those rows go to
			// lActuelleToBeUpserted, and siteless ones get no CREATION handling.
			List<Timestampee> temp = P400_lecture(dbAutre, Tbaccsitetrn.class, Enms.AccesType.SELECT_01, lu);
			temp = extra(temp);
			lActuelleToBeUpserted = new ArrayList<> ();
			for (int i = 0; i <= temp.size()-1; i++) {			
				lActuelleToBeUpserted.add(new R_IL05((Tbaccsitetrn)temp.get(i),  dtb, lngUsr));
			}
		}
		return ret;
	}

	/**
	 * Walks backwards, so removing index j never shifts an entry still to be visited. The passed
	 * list itself is changed and returned. Under SL05, [A(site), B(no site), C(site)] becomes [A,
	 * C]; under other codes it is unchanged.
	 */
	List<Timestampee> extra(List<Timestampee> temp) {/* pour SL05, ZL05 et XL05, retire les accès sans site*/
		for (int j = temp.size()-1; j>=0;j-- ) {
			Tbaccsitetrn acces = (Tbaccsitetrn)temp.get(j);
			if (acces.getSite() == null) 
				switch(trn.getCdTran()) {
				case SL05:
				case ZL05:
				case XL05:
					temp.remove(j);
					break;
				default:
				}
		}
		return temp;
	}



	/*-----------------------------------------------------------------------------
	 * le modèle est vidé avant d'être redonné aux lignes 
	 * cela permet ensuite en cas de suppression-reinsertion de refaire le check donneesOK 
	 --------------------------------------------------------------------------*/
	@Override
	public boolean P401_lireDbToPnl() {
		// Per the comment above, the model is emptied and refilled here.
		GTbModel model = beforeN(recopie,true); 
		/* 1. on met une seule ligne au départ - on peut être en création ou en sélection*/
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			// An update transaction with no access yet gets one blank row to type into.
			model.addGRow(new R_IL05(dtb));
		}
		return false;
	}


	/*-----------------------------------------------------------------------------
	 * VALIDATION entête
	 * F15 -> checkTable(from=after) !
	 --------------------------------------------------------------------------*/
	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		// The LOAD pass only collects codes and always returns true.
		return P220_boucleTable(Contexte.From.LOAD );
	}


	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;

		// LOAD starts a fresh code map; the AFTER pass first removes unused rows and keeps the map
		// that P222 filled.
		if (from.equals(Contexte.From.LOAD)) transactionsToCheck = new HashMap<> (); else this.panel.tbContainer.supprimeRowsInutiles();

		// Outside confirmation, only the rows visible from the top row to the bottom row are
		// walked. A negative rowTop makes the loop run zero times.
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount() - 1;
		if (!confirmationOui()) {
			premier = rgrt.rowTop;//en update, il peut y avoir des lignes vides en haut
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// View rows are converted to model rows because sorting or filtering can reorder the
			// table.
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_IL05 rowAcces = (R_IL05) model.getRow(rowInModel);

			if (from.equals(Contexte.From.LOAD)) {
				// Codes are stored as keys with a null value, so duplicate codes across rows
				// collapse into one lookup.
				if (rowAcces.creatOuUpdate() || (rowAcces.existe() && TYP_TRN_MISE_A_JOUR())) {
					transactionsToCheck.put(((R_IL05)rowAcces).s01_tran,null);	
				}
			} else {
				// Rows that resetAndContinue rejects, rows marked for deletion, and every row in a
				// deletion transaction are not checked.
				if ( (resetAndContinue(rowInModel, from) || TYP_TRN_SUPPRESSION() || rowAcces.suppression()) ) 
					continue;

				/*defaut*/
				// si la table contient une tran à laquelle on n'est pas autorisé,voir comment supprimer la ligne de la table
				if (Utils_04.isBlank(rowAcces.s_site)) 
					rowAcces.s_site = panel.cb_02_site.i_man_getCurrentText();

				/* trn */ //mettre control transaction2trn dans ZContexteAdapter
				if (!rowAcces.suppression()) {
					// A null value means P222 returned no record for this code, or its read
					// failed; the row's column 1 turns red and gets the cursor.
					Tbtransaction tran_src = transactionsToCheck.get(rowAcces.s01_tran);
					if (tran_src == null) {
						messageC("ET003", D_IL05.S_01_TRAN + " " + rowAcces.s01_tran);
						rowAcces.setRouge(1);
						table.setCursor(rowInModel, 1, donneesOK);
					} else
						rowAcces.s02_lib = tran_src.getLibelleLngUsr(); //récup libelle transaction
				}
				/* auteur*/
				indiceCol = 5; 
				// Column 5 is the author: when blank, it gets the current user, shown bold green,
				// and the row is marked updated; checkON then validates it.
				if (visibleOuConfirmationOui(indiceCol)) {
					if (Utils_04.isBlank( rowAcces.s05_autr)) {
						rowAcces.s05_autr =controleur.systemInfos.onUser.n;
						rowAcces.setGrasGreen(indiceCol);
						rowAcces.setStatutUpdate(table); 
					}

					if (!super.checkON(rowAcces.s05_autr, D_IL05.S_05_AUTR.trim())) {
						rowAcces.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					} 
				}
			}
		}
		// Only the AFTER pass paginates errors and returns donneesOK.
		if (from.equals(Contexte.From.AFTER))  {	
			pagineErreur();


			return donneesOK.get();
		}

		return true;
	}




	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		// Sends one {"cd_tran": code} object per collected code in a single manyFomListe call; no
		// call is made when the map is empty.
		List<JSONObject> listeToSend = new ArrayList<>(); 
		List<Tbtransaction>transactionsSaisiesRecup = new ArrayList<> ();
		for (String tran : transactionsToCheck.keySet()) {
			JSONObject transaction = new JSONObject();
			DbManager.asMap(transaction).put("cd_tran", tran);
			listeToSend.add(transaction);
		}
		try {
			if (!listeToSend.isEmpty()) 
				transactionsSaisiesRecup = Modele.getInstance().dbManager.manyFomListe(Tbtransaction.class, listeToSend );
		} catch (Exception e) {
			logger.info(e);
			// On failure, donneesOK drops to false and every code keeps a null value, so the AFTER
			// pass flags every checked row.
			donneesOK.compareAndSet(true, false);
			messageC("ET023", e.getMessage());
		}
		String lng = lngUsr;
		for (Tbtransaction tran : transactionsSaisiesRecup) {
			// "EN" takes the English label; any other language takes the French one.
			switch(lng) {
			case "EN" : tran.setLibLngUsr(tran.getLibelleEn());break;
			default: tran.setLibLngUsr( tran.getLibelleFr());
			}
			// Replaces the null placeholder with the record that was found.
			transactionsToCheck.put(tran.getCdTran(), tran);
		}
		return null;
	}
	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(Contexte.From.AFTER);
	}

	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(
				panel 
				, Tbaccsitetrn.class	);
	}

	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Clicks on columns 3 and 4 are remembered in colClicInModel and open IFTB; any other
		// column opens nothing.
		switch (colInModel) {
		case 3:
		case 4: 
			colClicInModel = colInModel;
			return "IFTB";						
		default:return null;
		}
	}



	@Override
	public RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		RetKeyFor ret = new RetKeyFor();
		switch(sNewTrn) {
		// A negative rowInModel means no row is selected, so the returned key is left unset.
		case "ILTR":case "MLTR" : if (rowInModel < 0) break;
			R_IL05 rowTran = getR(rowInModel);
			ret.retCleTsu = rowTran.s01_tran;
			break;
			// lancement de  IFTB pour le clic sur core ou module
		case "IFTB": if (rowInModel < 0) break;
			rowTran = getR(rowInModel);
			// The key built depends on which column P599_tableClic remembered; the module key is
			// padded to 14 characters.
			switch(colClicInModel) {
			case 3:  
				ret.retCleTsu = "012" + rowTran.s03_mode;
				break;
			case 4: 
				ret.retCleTsu = Utils_04.rPad("008ILTRA" + rowTran.s04_module, 14);
				break;
			}
			break;
		// ML05 is keyed only when no row is selected: the working site number, followed by filter
		// column 1 padded to 5 when not blank.
		case "ML05": if (rowInModel >= 0) break;
			ret.retCleTsu = Controleur.getInstance().systemInfos.site.getNumero();
			String sCode =panel.tbContainer.granitostablefiltre.getValue(0, 1);
			if (sCode == null) sCode = "";
			if (Utils_04.isNotBlank(sCode))
				ret.retCleTsu += Utils_04.rPad(sCode, 5);
			break;
		}
		return ret;	
	}




	R_IL05 getR(int rowInModel) {
		return (R_IL05)((R_IL05)panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
	}






	/* ===================================================================== CLASSE PANEL  ================================================================== */
	/*     on ajoute les champs cbSite et cb_libelleSite */
	public class IL05n extends Contenu {

		public final GLabelGtf  	lb_01_site; 
		public final Cb<Tbsite> 	cb_02_site;
		public final GLabelGtf 	   	lb_03_site_l;

		public IL05n(String mode) {
			//constructeur
			setLayout(null);

			//zone Excel en bas de l'affichage courant
			nbLignesEquivalentes16 = DbManager.nbLignes21-4-1;

			// The bottom Excel/upload/recopy area is reserved first; it returns the remaining line
			// count and the area's object.
			PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
			nbLignesEquivalentes16 = ret.lign;
			lExcelOuRecop                   =ret.ler;

			lb_01_site  = new GLabelGtf(labels.getTxt(1));
			lb_01_site.setName("lb_01_user");

			cb_02_site  = new Cb<>(Listes.L_SITES_AUTR, Cb.MemeLargeur.Non );
			cb_02_site.setName("cb_02_user");
			cb_02_site.setEdtr(new CbEdtr(cb_02_site, 7 ),true);

			lb_03_site_l  = new GLabelGtf(20);
			lb_03_site_l.setName("lb_03_site_l");

			// The container must exist before the filter row and table model are touched below.
			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);

			// The filter table holds this single row; row 0 is what P010valDefCles and P600_keyFor
			// read and write.
			Row flt = new R_IL05(dtb); 
			tbContainer.granitostablemodelfiltre.addGRow(flt);

			tbContainer.granitostable.getModelGranitos().autorise_j = false;
			tbContainer.granitostable.getModelGranitos().autorise_i = false;
			tbContainer.granitostable.getModelGranitos().autorise_r = false;

			nrh.ajoute(1,cb_02_site  );
			nrh.ajoute(2,tbContainer.granitostablefiltre);
			nrh.ajoute(3,tbContainer.granitostable);
			super.ajoute(4, mode);
			fini();
		}

		@Override
		public void sizeContenu(PremierSize premier)  {
			logger.info("sizeContenu");
			// Returns early when resizeInutile reports no resize is needed.
			if (resizeInutile()) return;
			lb_01_site.setFont(fonte);  
			cb_02_site.setFont(fonte);
			lb_03_site_l.setFont(fonte.deriveFont(Font.BOLD));
			tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
			if (TYP_TRN_EXCEL_OU_RECOPIER()) lExcelOuRecop.fonte(fonte);

			/* tailles et positions en x */
			lgDeb = 4;

			lb_01_site.setLargeur(metrics);
			// Wide enough for three wide characters plus 4 pixels, fitting the three-character
			// site code described in P010valDefCles.
			cb_02_site.largeur = metrics.stringWidth("WWW")+4;
			lb_03_site_l.setLargeur(metrics);
			// X positions chain left to right: the combo starts after the label plus spacing, and
			// the name label after the combo's end.
			cb_02_site.debut        =  lb_01_site.largeur                        + horizontalSpacing;
			lb_03_site_l.debut =  cb_02_site.fin()                            +  horizontalSpacing;

			setBounds(lb_01_site);
			setBounds(cb_02_site);
			setBounds(lb_03_site_l);

			sizeContenuTable(dtb);

			super.setB(TYP_TRN_EXCEL_OU_RECOPIER());

			/*premiere initialisation*/
			if (premier == PremierSize.OUI )  {//on ne le fait qu'à la création
				// Components are added only on the first sizing; later calls only reset fonts and
				// bounds.
				this.add(lb_01_site);
				this.add(cb_02_site);
				this.add(lb_03_site_l);

				this.add(tbContainer);
				//ExcelOuRecop
				if (TYP_TRN_EXCEL_OU_RECOPIER())
					lExcelOuRecop.addLigExelRecopUpload(this);

			}

		}

	}
}
