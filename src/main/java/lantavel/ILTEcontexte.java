/*
 * Drives a screen that lists Tbtable entities as R_ILTE rows: it loads them, checks the user's
 * edits and sends cell clicks to other transactions. P400_lireDb reads the rows with SELECT_ALL,
 * and in recopy mode also reads the other database's rows to be upserted. Checking runs in three
 * stages. P220_boucleTable with LOAD gathers the table ids that are being deleted or whose specif
 * changed. The P222 workers 1 to 3 replace those id lists with the TbtableUsedBy records read for
 * them. P225 then reruns the loop with AFTER to check each cell and flag references that block the
 * change. P599_tableClic must run before P600_keyFor, because it stores the clicked column.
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
import b_table_02.a_tableDesc.descriptor.D_ILTE;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_ILTE;

import brivelio.W_41_Lire_Db;

import entit.Tbtable;
import entit.Timestampee;
import entit.complexe.debranch.Debranche;
import entit.usedby.TbtableUsedBy;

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

/**
 * Keeps three id lists between the LOAD and AFTER passes of the checking loop; each LOAD pass
 * rebuilds them.
 */
public class ILTEcontexte extends ZContexteAdapter implements IRepetitif {
	public static final String ILTE = "ILTE";
	public static final String MLTE = "MLTE";
	public static final String ZLTE = "ZLTE";
	private static final Logger logger = LogManager.getLogger(ILTEcontexte.class.getName());
	final ILTEn panel;
	/**
	 * Ids of rows marked for deletion; after worker 1 it holds the records that still refer to
	 * those tables, and each match blocks the deletion.
	 */
	private List<TbtableUsedBy> tableToCheckBeforeDelete;
	/**
	 * Ids whose specif changed; after worker 3 it holds the references checked when the new value
	 * is N.
	 */
	private List<TbtableUsedBy> tableRefInSpecifique;
	/**
	 * Same ids as tableRefInSpecifique, refilled by worker 2 with SELECT_02 and checked when the
	 * new value is O.
	 */
	private List<TbtableUsedBy> tableRefInCommune;

	/**
	 * labels and dtb are set before the panel is built, because ILTEn's constructor hands dtb to
	 * creContainer and builds its filter row from it.
	 */
	public ILTEcontexte(Debranche tran) {
		super(tran, 1, 1, 3);

		labels = new Labels(tran.getListeLabels(1));
		dtb = new D_ILTE(R_ILTE.class, labels, lngUsr);
		this.panel = new ILTEn(trn.getMode());
		addContenu(panel);

		// gestion des scrollbar
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());

		super.p000_construitRecopier(panel);
	}

	/**
	 * Clears the Excel or recopy line for those transaction types, then applies any key received
	 * in cleTsu as a filter.
	 */
	@Override
	public void P010valDefCles() {
		// s'il s'agit d'un chargement Excel ou d'une recopie
		if (TYP_TRN_EXCEL_OU_RECOPIER())
			panel.lExcelOuRecop.raz();
		// The received key goes into column 1 of the single filter row and filters the table;
		// setting cleTsu to null stops it being applied again on the next call.
		if (cleTsu != null) {
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(cleTsu, 1);
			panel.tbContainer.granitostablefiltre.filtre();
			cleTsu = null;
		}
	}

	/**
	 * Runs the Excel quick check and the recopy upload, which report through keyOK; the result is
	 * whatever keyOK holds afterwards.
	 */
	@Override
	public boolean P120quickCleIsOK() {
		super.p120_quickExcel(null);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}

	/**
	 * Worker that reloads the Tbtable list into Listes.L_TGEN; a failure logs, shows ET023 and
	 * turns keyOK false; it returns null in every case.
	 */
	@Override
	public Object P130cleIsOK_w(int idW) {
		try {
			List<Tbtable> ltb = Modele.getInstance().dbManager.p600_selectMultiple(Enms.AccesType.SELECT_01, Tbtable.class, null, Enms.Debug.NON, Enms.DeuxFois.OUI);
			Listes.L_TGEN = ltb;
		} catch (Exception e) {
			logger.info(e);
			messageC("ET023", e.getMessage());
			keyOK.compareAndSet(true, false);
		}
		return null;
	}

	/**
	 * The database is read only while keyPrev is null; setting it to a non-null marker makes later
	 * calls just set reloadPage to false.
	 */
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		// recopie is reset on each call before P401 hands it to beforeN.
		recopie = false;
		if (keyPrev == null) {
			keyPrev = "toto";
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbtable.class, Enms.AccesType.SELECT_ALL);
			// The rows get their status first, then are copied into listePourCleHaute.
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
			if (TYP_TRN_RECOPIER()) {
				// lecture de la base de recopie --> upsert par l'appli s'il n'existe pas
				temp = P400_lecture(dbAutre, Tbtable.class, Enms.AccesType.SELECT_ALL, null);
				lActuelleToBeUpserted = new ArrayList<>();
				for (int i = 0; i <= temp.size() - 1; i++) {
					lActuelleToBeUpserted.add(new R_ILTE((Tbtable) temp.get(i), dtb, lngUsr));
				}

			}
			return ret;
		} else {
			// on n'a pas besoin de recharger la page !
			ret.reloadPage = false;
			return ret;
		}
	}

	/**
	 * Rebuilds listePourCleHaute from scratch with one R_ILTE per entity, in read order; each
	 * entry is cast to Tbtable.
	 */
	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_ILTE((Tbtable) temp.get(i), dtb, lngUsr));
		}
	}

	/**
	 * Fills the model through beforeN; in update mode an empty result gets one blank R_ILTE so
	 * that a first row can be typed in. Always returns false.
	 */
	@Override
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// construction d'une ligne si aucune n'existe !
		if (model.getRowCount() == 0) {
			if (TYP_TRN_MISE_A_JOUR())
				model.addGRow(new R_ILTE(dtb));
		}
		return false;
	}

	/**
	 * First pass of the check: it only gathers ids, so it returns true.
	 */
	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	/**
	 * Walks the rows in view order and reads each one from the model, so sorting does not mix up
	 * data. With LOAD it only gathers ids. With any other value it first drops unused rows, then
	 * defaults and checks each cell. Each error turns the cell red and moves the cursor there
	 * through donneesOK.
	 */
	public boolean P220_boucleTable(Contexte.From from) {
		// TRAITEMENT DE CONTROLE ET D'HISTORIQUE SUR CHAQUE LIGNE
		int rowInTable, rowInModel;
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		GTb.RetGetRowTop rgrt;
		int premier;
		int dernier;
		if (from.equals(Contexte.From.LOAD)) {
			// mise en place des éléments concernant l'autorisation ou non de suppression, précalculée si possible !!!
			tableToCheckBeforeDelete = new ArrayList<>();
			tableRefInSpecifique = new ArrayList<>();
			tableRefInCommune = new ArrayList<>();
		} else {
			panel.tbContainer.supprimeRowsInutiles();
		}
		// Without a yes-confirmation only the visible rows are checked, e.g. rowTop 10 checks from
		// row 10 to the last visible row; a negative rowTop leaves premier below zero, and then
		// the loop is skipped.
		rgrt = table.getRowAtTop();
		premier = 0;
		dernier = table.getRowCount() - 1;
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		R_ILTE rowData;
		for (rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			rowInModel = table.convertRowIndexToModel(rowInTable);
			// après la conversion, on pointe sur les données du modèle, surtout dans le cas d'un tri
			rowData = (R_ILTE) model.getRow(rowInModel);
			if (from.equals(Contexte.From.LOAD)) {
				// on prépare les analyses
				if (rowData.suppression()) {
					tableToCheckBeforeDelete.add(new TbtableUsedBy(rowData.table_id));
				} else if (rowData.update()) {
					if (!rowData.specif.equalsIgnoreCase(rowData.specif_init)) {
						// on créé une liste pour les specifiques et une pour les communes
						tableRefInCommune.add(new TbtableUsedBy(rowData.table_id));
						tableRefInSpecifique.add(new TbtableUsedBy(rowData.table_id));
					}
				}
				
			} else if (!resetAndContinue(rowInModel, from)) {
				// col = 1 : ici, elle se nomme table_id
				indiceCol = 1;
				// table_id must pass isNotLibGenerique with 3 and IDENT, or column 1 is flagged.
				if (isNotLibGenerique(rowData.table_id, 3, "IDENT")) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
				// est-on en suppression avec risque de reférence dans d'autres tables ???
				if (rowData.suppression()) {
					// on recherche la table dans la liste tableToCheckBeforeDelete
					for (TbtableUsedBy tbvub : tableToCheckBeforeDelete) {
						if (tbvub.getTableId().equalsIgnoreCase(rowData.table_id)) {
							checkExisteRef(rowData, rowInModel, tbvub, 0);
						}
					}
				} 
				// col = 2
				indiceCol = 2;
				// Column 2 must be an integer from 1 to 10; when the check finds a value, both the
				// edited text and the int are stored back.
				Contexte.CheckBoucleTableRet chk = super.checkBoucleTable(Contexte.TypeCheck.checkInt_1_10, table, rowData, indiceCol, rowInModel, rowData.s_key_length,
						D_ILTE.S_05_KEY_LENGTH, "LONGUEUR CLE");
				if (chk.lTrouve) {
					rowData.s_key_length = chk.wsEdit.s_mnt;
					rowData.key_length = chk.wsEdit.mnt.intValue();
				}

				// col = 3
				indiceCol = 3;
				// le champ est visible ou on est en confirmation de oui
				if (table.convertColumnIndexToView(indiceCol) >= 0 || confirmationOui()) {
					if (!super.checkLibOblig(rowData.lib_fr, D_ILTE.S_10_LIB_FR.trim())) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				// col = 4
				indiceCol = 4;
				if (visibleOuConfirmationOui(indiceCol)) {
					// alimente s'il est vide !
					if (Utils_04.isBlank(rowData.specif)) {
						rowData.specif = controleur.systemInfos.onUser.n;
						rowData.setGrasGreen(indiceCol);
						rowData.setStatutUpdate(table);
					}
					// controle saisie
					if (!super.checkON(rowData.specif, D_ILTE.S_12_SPECIF.trim())) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
					// une fois vérifié, on contrôle l'existence de références en fonction du nouveau statut
					if (rowData.update() && !rowData.specif.equalsIgnoreCase(rowData.specif_init)) {
						// onToSto maps the typed value to its stored form. O checks the references
						// read with SELECT_02 and N those read with SELECT_03; any other value
						// checks nothing.
						switch (Utils_04.onToSto(lngUsr, rowData.specif)) {
						case "O":
							// on contrôle chaque enregistrement trouvé dans table_used_by pour la table modifiée
							for (TbtableUsedBy tbvub : tableRefInCommune) {
								if (tbvub.getTableId().equalsIgnoreCase(rowData.table_id)) {
									checkExisteRef(rowData, rowInModel, tbvub, indiceCol);
								}
							}
							break;
						case "N":
							// pareil, mais avec une liste spécifique
							for (TbtableUsedBy tbvub : tableRefInSpecifique) {
								if (tbvub.getTableId().equalsIgnoreCase(rowData.table_id)) {
									checkExisteRef(rowData, rowInModel, tbvub, indiceCol);
								}
							}
							break;
						}
					}
				}

				// col = 6
				indiceCol = 6;
				if (visibleOuConfirmationOui(indiceCol)) {
					// alimente s'il est vide !
					if (Utils_04.isBlank(rowData.libOblig)) {
						rowData.libOblig = controleur.systemInfos.onUser.o;
						rowData.setGrasGreen(indiceCol);
						rowData.setStatutUpdate(table);
					}
					// controle saisie
					if (!super.checkON(rowData.libOblig, D_ILTE.S_14_LIB_OBLIG.trim())) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				
				
				// col = 7
				indiceCol = 7;
				// controle LibCourt
				// si la longueur n'est pas initialisée, on propose le max !!!!
				if (Utils_04.isBlank(rowData.s_lib_court_length)) {
					rowData.s_lib_court_length = "20";
					rowData.setGrasGreen(indiceCol);
					rowData.setStatutUpdate(table);
				}
				chk = super.checkBoucleTable(Contexte.TypeCheck.checkInt_1_20, table, rowData, indiceCol, rowInModel, rowData.s_lib_court_length,
						D_ILTE.S_15_LIB_COURT_LENGTH, "LONGUEUR LIB COURT");
				if (chk.lTrouve) {
					rowData.s_lib_court_length = chk.wsEdit.s_mnt;
					rowData.lib_court_length = chk.wsEdit.mnt.intValue();
				}

				// col = 8
				indiceCol = 8;
				if (visibleOuConfirmationOui(indiceCol) && !rowData.suppression()) {
					// contrôle de la valeur 'lib_en'
					if (Utils_04.isBlank(rowData.lib_en)) {
						rowData.lib_en = rowData.lib_fr.toLowerCase();
						if (rowData.existe()) {
							rowData.setStatut(RowStatut.UPDATE);
						}
						rowData.setGrasGreen(indiceCol);
					}
					if (!super.checkLibOblig(rowData.lib_en, D_ILTE.S_20_LIB_EN)) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				
				// col = 9
				indiceCol = 9;
				if (visibleOuConfirmationOui(indiceCol) && !rowData.suppression()) {
					// contrôle de la valeur 'lib_en_cd_trad'
					if (Utils_04.isBlank(rowData.lib_en_cd_trad)) {
						rowData.lib_en_cd_trad = "A";
						if (rowData.existe()) {
							rowData.setStatut(RowStatut.UPDATE);
						}
						rowData.setGrasGreen(indiceCol);
					}
					if (getObjectInListe("lib.anglais cd.traduction", rowData.lib_en_cd_trad, Listes.p900_browse("016")) == null) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

			}
		}
		// Only the AFTER pass reports: it pages to the errors and returns donneesOK, while LOAD
		// always returns true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		} else {
			return true;
		}
	}

	/**
	 * Shows EF046 with the table id and the table that refers to it, then turns column indCol red
	 * and moves the cursor there through donneesOK.
	 */
	private void checkExisteRef(R_ILTE rowData, int rowInModel, TbtableUsedBy tbvub, int indCol) {
		messageC("EF046", tbvub.getTableId() + " -> supprimez d'abord ses références dans " + tbvub.getTable());
		rowData.setRouge(indCol);
		panel.tbContainer.granitostable.setCursor(rowInModel, indCol, donneesOK);
	}

	/**
	 * Sends one JSON object per id, under the key table_id, and replaces the list with the records
	 * read by the given select. An empty list, or a failed read, returns the input list unchanged;
	 * a failure also turns donneesOK false and shows ET023.
	 */
	List<TbtableUsedBy> relireParTableId(List<TbtableUsedBy> listeUsedBy, Enms.AccesType sel) {
		List<JSONObject> listeToSend = new ArrayList<>();
		for (TbtableUsedBy table: listeUsedBy) {
			JSONObject temp = new JSONObject();
			DbManager.asMap(temp).put("table_id", table.getTableId());
			listeToSend.add(temp);
		}
		try {
			if (!listeToSend.isEmpty()) {
				// alimentation de l'arrayList
				listeUsedBy = Modele.getInstance().dbManager.manyFomListe(TbtableUsedBy.class, listeToSend, sel );
			}
		} catch (Exception e) {
			logger.info(e);
			donneesOK.compareAndSet(true, false);
			messageC("ET023", e.getMessage());
		}
		return listeUsedBy;
	}
	
	/**
	 * Worker ids 1 to 3 each refill one list with their own select; any other id does nothing.
	 * Always returns null.
	 */
	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		switch (idW) {
		case 1: 
			tableToCheckBeforeDelete = relireParTableId(tableToCheckBeforeDelete, Enms.AccesType.SELECT_01);
			break;
		case 2: 
			tableRefInCommune = relireParTableId(tableRefInCommune, Enms.AccesType.SELECT_02);
			break;
		case 3: 
			tableRefInSpecifique = relireParTableId(tableRefInSpecifique, Enms.AccesType.SELECT_03);
			break;
		}
		
		return null;
	}

	/**
	 * Second pass, run after the workers, when the lists hold references instead of bare ids.
	 */
	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(Contexte.From.AFTER);
	}

	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbtable.class);
	}

	/**
	 * Stores the clicked column for P600_keyFor. In update mode column 5 opens ILTB and any other
	 * column MLTB; in other modes it always opens ILTB.
	 */
	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		colClicInModel = colInModel;
		if (TYP_TRN_MISE_A_JOUR()) {
			switch (colInModel) {
			case 5:
				return "ILTB";
			default:
				return "MLTB";
			}
		} else {
			return "ILTB";
		}
	}

	/**
	 * Only column 4 has a help key.
	 */
	@Override
	public String P599_tableHelp(int rowInModel, int colInModel) {
		switch (colInModel) {
		case 4:
			return "TABLE-INDC-SPEC";
		}
		return null;
	}

	/**
	 * For ILTB or MLTB with a row index of 0 or more, the key is 020 plus the user's person code
	 * when column 5 was clicked, or else the row's table_id. Other transactions and a negative row
	 * get an empty RetKeyFor.
	 */
	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
		case "ILTB":
		case "MLTB":
			if (rowInModel >= 0) {
				R_ILTE rowTran = (R_ILTE) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
				// la colonne 5 mène aux paramètres de l'utilisateur
				switch (colClicInModel) {
				case 5:
					ret.retCleTsu = "020" + controleur.systemInfos.utilisateur.getCdPers();
					break;
				default:
					ret.retCleTsu = rowTran.table_id;
					break;
				}
			}
			break;
		}
		return ret;
	}

	/**
	 * Panel with the filter table in slot 1, the main table in slot 2 and the mode-dependent parts
	 * in slot 3.
	 */
	public class ILTEn extends Contenu {
		public ILTEn(String mode) {
			setLayout(null);
			// The row count is four less than nbLignes21, and one less again when an Excel or
			// recopy line takes space; e.g. a value of 21 would give 17, or 16.
			nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
			if (TYP_TRN_EXCEL_OU_RECOPIER()) {
				nbLignesEquivalentes16--;
				if (TYP_TRN_EXCEL())
					lExcelOuRecop = new LigneExcel();
				else
					lExcelOuRecop = new LigneRecopie();
			}
			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
			// The filter table gets one blank R_ILTE row; P010valDefCles writes a received key
			// into its column 1.
			Row flt = new R_ILTE(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			nrh.ajoute(1, tbContainer.granitostablefiltre);
			nrh.ajoute(2, tbContainer.granitostable);
			super.ajoute(3, mode);
			fini();
		}

		/**
		 * Sizes through the parent, telling it whether the Excel or recopy line is present.
		 */
		@Override
		public void sizeContenu(PremierSize premier) {
			super.sizeContenuContainerSansAutre(dtb, premier, TYP_TRN_EXCEL_OU_RECOPIER());
		}
	}
}
