/*
 * Drives a grid screen for Tbtable_content rows, each keyed by a table id and a code, with labels,
 * translated labels and a specif flag. The constructor builds a panel with a one-row filter table
 * above the main table. The reading step loads every stored row, adds uploaded lines in upload
 * mode and, in recopy mode, the rows of a second database. Checks run in three calls in order:
 * P220 collects the table ids in range, P222 fetches those tables in one database call, and P225
 * checks each row against them. P599 and P600 choose the transaction and key opened from a clicked
 * cell.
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
import b_table_02.a_tableDesc.descriptor.D_ILTB;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILTB;

import brivelio.W_41_Lire_Db;

import entit.Tbtable;
import entit.Tbtable_content;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIftb;
import entit.tgen.Tg_008F_FormatsUploadsULTB;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class ILTBcontexte extends ZContexteAdapter implements IRepetitif {

	private static final Logger logger = LogManager.getLogger(ILTBcontexte.class.getName());	
	/**
	 * Panel holding the filter and main tables; every step below reads its rows through
	 * tbContainer.
	 */
	final ILTBn pnl_ILTB;

	/**
	 * Keys are table ids; values stay null until P222 fills them with the fetched Tbtable, and an
	 * id still null in the AFTER pass is reported as unknown.
	 */
	Map<String, Tbtable> tablesToCheck = new HashMap<>();

		/**
		 * Order matters: labels and dtb must be set before ILTBn is built, because the inner
		 * panel's constructor reads dtb. The listener is added on the viewport that is the main
		 * table's parent.
		 */
		public ILTBcontexte(ParamIftb param) {
			super(param, 1, 1, 1);

			labels = new Labels(param.getListeLabels(1));
			// Static list shared by all code reading Listes.L_TGEN; the per-row checks and P400b
			// look tables up in it.
			Listes.L_TGEN = param.getLTgen();
			
			/********* Definition du dtb au choix ******************/
			dtb = new D_ILTB(R_ILTB.class, labels);

			//Contexte
			pnl_ILTB = new ILTBn(trn.getMode());
			addContenu(pnl_ILTB);
			
			// listen to the vertical scrolling of the table, to detect the changes
			JViewport viewport = (JViewport) pnl_ILTB.tbContainer.granitostable.getParent();
			viewport.addChangeListener(new TableChangeListener());
			
			super.p000_construitRecopier(pnl_ILTB);
		}
		/**
		 * Inner panel; it reaches the outer context's dtb and fields, so it can only be created
		 * from an ILTBcontexte instance.
		 */
		public class ILTBn extends Contenu{
			
			public ILTBn(String mode) {
				setLayout(null);			
				// Four lines are taken from the DbManager line count, then the bottom panel
				// returns the count actually left and the Excel/recopy component.
				nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
				Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16, ULTB);
				nbLignesEquivalentes16 = ret.lign;
				lExcelOuRecop = ret.ler;			
				
				creContainer(TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD(), mode, dtb);
				// IMPORTANT !!!
				// filtrage
				Row flt = new R_ILTB(dtb);
				// The filter model gets exactly one empty row; P010valDefCles writes key parts
				// into row 0 of it.
				tbContainer.granitostablemodelfiltre.addGRow(flt);
				// Slot 1 holds the filter table and slot 2 the main table; slot 3 is filled by the
				// superclass for this mode.
				nrh.ajoute(1, tbContainer.granitostablefiltre);
				// Table principale
				nrh.ajoute(2, tbContainer.granitostable);
				super.ajoute(3, mode);
				// IMPORTANT !!!!!!
				fini(); 
			}
			
			@Override
			public void sizeContenu(Contenu.PremierSize premier) {
				super.sizeContenuContainerSansAutre(dtb, premier, TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD());
			}
		}	
		/**
		 * Resets the Excel/recopy component, then applies any key passed from another transaction
		 * once: two trimmed slices of cleTsu go into filter columns 1 and 2, the filter runs, and
		 * cleTsu is cleared so a later call does not filter again.
		 */
		@Override
		public void P010valDefCles() {
			if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) pnl_ILTB.lExcelOuRecop.raz();
			if (cleTsu != null) {
				Row row = pnl_ILTB.tbContainer.granitostablemodelfiltre.getRow(0);
				row.setValueAt(Utils_04.substring(cleTsu, 1, 3).trim(), 1);
				row.setValueAt(Utils_04.substring(cleTsu, 4, 10).trim(), 2);
				pnl_ILTB.tbContainer.granitostablefiltre.filtre();
				cleTsu = null;
			}
		}
		/**
		 * Runs the Excel check and the recopy/upload check; their result is read back from keyOK.
		 */
		@Override
		public boolean P120quickCleIsOK() {
			super.p120_quickExcel(null);
			super.p130_recopier_upload(pnl_ILTB);			
			return keyOK.get();
		}
		@Override
		public Object P130cleIsOK_w(int idW) {
			super.saveUploadPath();
			return null;
		}	
		/**
		 * keyPrev works as a read-once guard: the first call sets it to a non-null marker and
		 * loads data, and every later call only clears reloadPage. A read failure shows ET023,
		 * turns keyOK false and returns ret unchanged.
		 */
		@Override
		public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
			recopie = false;
			if (keyPrev == null) {
				keyPrev = "toto";
				List<Timestampee> temp = null;

				try {
						temp = Modele.getInstance().dbManager.p600_selectMultiple(
												Enms.AccesType.SELECT_ALL, Tbtable_content.class, new JSONObject(), Enms.Debug.NON, Enms.DeuxFois.OUI);
				} catch (Exception e) {
					logger.info(e);
					messageC("ET023", e.toString());
					keyOK.compareAndSet(true, false);
					return ret;
				}
				// Both steps receive the same full list of stored rows.
				P400a_statuer(temp);
				P400b_alimListePourCleHaute(temp);

				// In recopy mode the rows of the other database are kept apart in
				// lActuelleToBeUpserted instead of being shown.
				if (TYP_TRN_RECOPIER()) {
					try {
							temp = dbAutre.p600_selectMultiple(
									Enms.AccesType.SELECT_ALL, Tbtable_content.class, new JSONObject(), Enms.Debug.NON, Enms.DeuxFois.OUI);
					} catch (Exception e) {
						logger.info(e);
						messageC("ET023", "2 - " + e);
						keyOK.compareAndSet(true, false);
						return ret;
					}
					lActuelleToBeUpserted = new ArrayList<>();
					for (int i = 0; i <= temp.size()-1; i++) {
						lActuelleToBeUpserted.add(
								new R_ILTB((Tbtable_content) temp.get(i), dtb, lngUsr));

					}
				}
				return ret;
			} else {
				ret.reloadPage = false;
				return ret;
			}
		}
		@Override
		public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
			listePourCleHaute = new ArrayList<>();
			for (int i = 0; i <= temp.size()-1; i++) {
				Tbtable_content t = (Tbtable_content) temp.get(i);
				R_ILTB r = new R_ILTB(t, dtb, lngUsr);
				if (TYP_TRN_MISE_A_JOUR_UPLOAD()) {
					Tbtable tb = Listes.p902_lecture(Listes.L_TGEN, r.id);
					if (!tb.isMajAutr()) r.protegeData = true;
				}				
				listePourCleHaute.add(r);
			}
			// Uploaded rows are added after the stored ones, each line of the file giving one new
			// row with its columns in the list's order (table id, code, label, short label, values...).
			if (TYP_TRN_UPLOAD()) {
				Tg_008F_FormatsUploadsULTB fupUltb = new Tg_008F_FormatsUploadsULTB(f008_up);
				// On a file format error the method stops here, keeping only the stored rows.
				if (uploadErreurInit(fupUltb.getFileFmt()))
					return;
				uploadLinesToArrays(fupUltb.getColSeparateur(), "");
				for (List<String> liste : ml) {
					// a line without a table id and a code is skipped
					if (liste.size() < D_ILTB.I_02_ROW_ID) continue;
					R_ILTB r = new R_ILTB(dtb);
					// File cell col lands in model column col + 1, and cells at index I_14_SPECIF
					// or beyond are ignored.
					for (int col = 0; col < liste.size() && col < D_ILTB.I_14_SPECIF; col++)
						r.setValueAt(liste.get(col), col + 1);
					listePourCleHaute.add(r);
				}
			}
		}
		/**
		 * Fills the model from the loaded rows; in update mode an empty result gets one blank row
		 * so the user has a line to type into.
		 */
		@Override
		public boolean P401_lireDbToPnl() {
				GTbModel model = beforeN(recopie, true);
				if (model.getRowCount() == 0) {
					// on ajoute une ligne si c'est une mise à jour
					if (TYP_TRN_MISE_A_JOUR()) model.addGRow(new R_ILTB (dtb));
				}
			return false;
		}
		@Override
		public boolean P220_preCheckDonneesEcranIsOK() {
				return P220_boucleTable(Contexte.From.LOAD);
		}
		/**
		 * Called twice per check. With LOAD it only lists the table ids to fetch; with AFTER it
		 * validates each row and shows the errors. Row range: all rows when confirmationOui() is
		 * true, otherwise only the rows visible between the top and bottom of the viewport.
		 */
		public boolean P220_boucleTable (Contexte.From from) {
			GTbModel model = pnl_ILTB.tbContainer.granitostablemodel;
			GTb table = pnl_ILTB.tbContainer.granitostable;

			if (from.equals(Contexte.From.LOAD)) {
				tablesToCheck = new HashMap<String, Tbtable>();
			}else {
				// Rows with nothing useful are removed before indices are taken, so the AFTER
				// range covers only remaining rows.
				pnl_ILTB.tbContainer.supprimeRowsInutiles();								
			}
			
			final GTb.RetGetRowTop rgrt = table.getRowAtTop();

			int premier;
			int dernier;
			
			premier = 0;
			dernier = table.getRowCount() - 1;			
			if (!confirmationOui()) {				
					premier = rgrt.rowTop;
					dernier = table.getRowAtBottom(rgrt.rowTop);				
			}
			
			// premier >= 0 stops the loop when getRowAtTop gives a negative row, for example on an
			// empty table.
			for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
				// View indices are converted because sorting or filtering can reorder the view
				// against the model.
				int rowInModel = table.convertRowIndexToModel(rowInTable);
				R_ILTB rowTableContent = (R_ILTB) model.getRow(rowInModel);

				// Only rows being created or updated, or existing rows in upload-update mode, need
				// their table fetched; the null value is a placeholder.
				if (from.equals(Contexte.From.LOAD)) {
						// on prépare la liste des records à récupérer en bloc
						if (rowTableContent.creatOuUpdate() || (rowTableContent.existe() && TYP_TRN_MISE_A_JOUR_UPLOAD()))
							tablesToCheck.put(rowTableContent.id, null);
				} else {
					// When resetAndContinue returns true, the row gets no checks at all.
					if (resetAndContinue(rowInModel, from)) {
						// on ne se préoccupe plus de cette ligne
					} else {
						//TABLE
						Tbtable table_id = null;
						// A row being deleted skips the table check, so table_id stays null for it
						// and the length checks below are skipped.
						if (!rowTableContent.suppression()) {
							indiceCol = 1;
							table_id = tablesToCheck.get(rowTableContent.id);
							if (table_id == null) {
								messageC("ET003", D_ILTB.S_01_ID);
								rowTableContent.setRouge(indiceCol);
								table.setCursor(rowInModel, indiceCol, donneesOK);								
							}
						}
						// trouve is a shared field reused for the code check and later for the
						// short English label.
						trouve = true;
						//CODE
						if (Utils_04.isBlank(rowTableContent.row_id)) {
							messageC("ET002", "CODE");
							trouve = false;
						}
						if (trouve
								&& table_id != null) {
							// Example: a code trimmed to "ABCDEFG" (7) against a key length of 5
							// gives ET003 " code -> 7 -> 5" and marks column 2.
							if (rowTableContent.row_id.trim().length() > table_id.getKeyLength()) {
								messageC("ET003", " code -> " + rowTableContent.row_id.trim().length() +" -> "+ table_id.getKeyLength());
								trouve = false;
							}
						}
						if (!trouve) {
							indiceCol = 2;
							rowTableContent.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
						// INSTANCIATION D'UNE TABLE à partir de la ligne courante
						// puis vérification éventuelle des champs obligatoires
						Tbtable tb = Listes.p902_lecture(Listes.L_TGEN, rowTableContent.id);
						
						// LIB
						indiceCol = 3;
						if (visibleOuConfirmationOui(indiceCol)) {
							if (tb != null && tb.isLibOblig())
								if (!checkLibOblig(rowTableContent.lib, D_ILTB.S_10_LIB)) {
									rowTableContent.setRouge(indiceCol);
									table.setCursor(rowInModel, indiceCol, donneesOK);
								}
						}
						// LIB_COURT
						indiceCol = 4;
						// Short label defaults to the trimmed label when the untrimmed label fits
						// the table's short length. Example: "Paris" (5) with a limit of 10 gives
						// lib_court "Paris", shown bold green and marking the row for update.
						if (Utils_04.isNotBlank(rowTableContent.lib)
								&& Utils_04.isBlank(rowTableContent.lib_court)
								&& table_id != null
								) {
							if (table_id != null && rowTableContent.lib.length() <= table_id.getLibCourtLength()) {
								rowTableContent.lib_court = rowTableContent.lib.trim();
								rowTableContent.setGrasGreen(indiceCol);
								rowTableContent.setStatutUpdate(table);
							}
						}
						if (visibleOuConfirmationOui(indiceCol)) {
							if (tb != null && tb.isLibOblig())
								if (!checkLibOblig(rowTableContent.lib_court, D_ILTB.S_15_LIB_COURT)) {
									rowTableContent.setRouge(indiceCol);
									table.setCursor(rowInModel, indiceCol, donneesOK);
								}
							// suite saisie
							if (Utils_04.isNotBlank(rowTableContent.lib_court)
									&& table_id != null
									) {
								// A typed short label longer than the table limit gives EF043 with
								// the limit.
								int lm = table_id.getLibCourtLength();
								if (rowTableContent.lib_court.length() > lm) {
									messageC("EF043", String.valueOf(lm));
									rowTableContent.setRouge(indiceCol);
									table.setCursor(rowInModel, indiceCol, donneesOK);
								}
							}
						}
						// LIB_EN
						indiceCol = 10;
						if (visibleOuConfirmationOui(indiceCol)) {
							if (Utils_04.isNotBlank(rowTableContent.lib)
									&& Utils_04.isBlank(rowTableContent.lib_en)) {
								// Example: label "Paris " becomes lib_en "paris".
								rowTableContent.lib_en = rowTableContent.lib.trim().toLowerCase();
								rowTableContent.setGrasGreen(indiceCol);
								rowTableContent.setStatutUpdate(table);
							}
						}
						if (tb != null && tb.isLibOblig())
							if (!checkLibOblig(rowTableContent.lib, D_ILTB.S_45_LIB_EN)) {
							rowTableContent.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
						// LIB_EN_CD_TRAD
						indiceCol = 11;
						if (visibleOuConfirmationOui(indiceCol)) {
							// A blank translation code defaults to "A"; any code, defaulted or
							// typed, must be found in list "016" or ET002 is shown.
							if (Utils_04.isBlank(rowTableContent.lib_en_cd_trad)) {
								rowTableContent.lib_en_cd_trad = "A";
								rowTableContent.setGrasGreen(indiceCol);
								rowTableContent.setStatutUpdate(table);
							}						
							if (Listes.p901_lecture("016", rowTableContent.lib_en_cd_trad).isVide()) {
								messageC("ET002", D_ILTB.S_50_LIB_EN_CD_TRAD);
								rowTableContent.setRouge(indiceCol);
								table.setCursor(rowInModel, indiceCol, donneesOK);
							}
						}
						// LIB_COURT_EN
						indiceCol = 12;
						if (visibleOuConfirmationOui(indiceCol)) {
							if (Utils_04.isBlank(rowTableContent.lib_court_en)) {
								trouve = false;
								// Limit is the column's nbChar from the table descriptor. Example
								// with nbChar 8: lib_en "paris" fits and is copied as is;
								// "montpellier" (11) does not, so the lowercased right-trimmed
								// short label is used if present.
								int nbC = table.dtb.listeColonnes.get(D_ILTB.S_55_LIB_COURT_EN).nbChar;
								if (Utils_04.isNotBlank(rowTableContent.lib_en)
										&& Utils_04.rTrim(rowTableContent.lib_en).length() <= nbC) { 
									trouve = true;
									rowTableContent.lib_court_en = rowTableContent.lib_en;	
								} else {
									if (Utils_04.isNotBlank(rowTableContent.lib_court)) {
										trouve = true;
										rowTableContent.lib_court_en = Utils_04.rTrim(rowTableContent.lib_court).toLowerCase();
									}
								}
								// A blank short English label with neither source stays blank and
								// is not marked as an update.
								if (trouve) {
									rowTableContent.setGrasGreen(indiceCol);
									rowTableContent.setStatutUpdate(table);
								}
							}
							if (tb != null && tb.isLibOblig())
								if (!checkLibOblig(rowTableContent.lib_court_en, D_ILTB.S_55_LIB_COURT_EN)) {
									rowTableContent.setRouge(indiceCol);
									table.setCursor(rowInModel, indiceCol, donneesOK);
								}
						}
						//LIB_COURT_EN_CD_TRAD
						indiceCol = 13;
						// Same default and list check as column 11, for the short English label's
						// code.
						if (visibleOuConfirmationOui(indiceCol)) {							
							if (Utils_04.isBlank(rowTableContent.lib_court_en_cd_trad)) {
								rowTableContent.lib_court_en_cd_trad = "A";
								rowTableContent.setGrasGreen(indiceCol);
								rowTableContent.setStatutUpdate(table);
							}
							if (Listes.p901_lecture("016", rowTableContent.lib_court_en_cd_trad).isVide()) {
									messageC("ET002", D_ILTB.S_60_LIB_COURT_EN_CD_TRAD);
									rowTableContent.setRouge(indiceCol);
									table.setCursor(rowInModel, indiceCol, donneesOK);
							}
						}
						// SPECIF
						indiceCol = 14;
						// Set only on creation: the flag takes the o or n value of the user's
						// system infos according to the table's isSpecif. An unknown table gives
						// ET005 and marks columns 14 and 1.
						if (visibleOuConfirmationOui(indiceCol) && rowTableContent.creation()) {
							Tbtable t = Listes.p902_lecture(Listes.L_TGEN, rowTableContent.id);
							if (t==null) {
									messageC("ET005");
									rowTableContent.setRouge(indiceCol);
									rowTableContent.setRouge(1);
									table.setCursor(rowInModel, 1, donneesOK);									
							}
							else {
								if (t.isSpecif()) rowTableContent.specif = controleur.systemInfos.onUser.o;
								else rowTableContent.specif = controleur.systemInfos.onUser.n;
								rowTableContent.setGrasGreen(indiceCol);
								rowTableContent.setStatutUpdate(table);
							}	
						}

						// MAJ_AUTR
						if (tb != null && !tb.isMajAutr() && (rowTableContent.creatOuUpdate() || rowTableContent.suppression()) ) {
							// Any create, update or delete on a table whose isMajAutr is false is
							// refused with ET020, marked on columns 0 and 1.
							messageC("ET020");
							rowTableContent.setRouge(0);
							rowTableContent.setRouge(1);
							table.setCursor(rowInModel, 0, donneesOK);
						}
					}
				}				
			}
			// The LOAD pass always succeeds; only the AFTER pass pages to the errors and returns
			// donneesOK.
			if (from.equals(Contexte.From.AFTER)) {
				pagineErreur();
				return donneesOK.get();
			}else {
				return true;
			}
		}
		/**
		 * Sends one filter object per collected table id in a single manyFomListe call, skipped
		 * when there are none. On failure donneesOK turns false and ET023 is shown; ids not
		 * returned stay null in tablesToCheck.
		 */
		@Override
		public Object P222_donnees_ecran_IsOK_w (int idW) {
			// récupération en bloc des tables saisies
			List<JSONObject> listeToSend = new ArrayList<JSONObject>();
			List<Tbtable> tablesSaisiesRecup = new ArrayList<Tbtable>();
			for (String sTable : tablesToCheck.keySet()) {
				JSONObject temp = new JSONObject();
				DbManager.asMap(temp).put("table_id", sTable);				
				listeToSend.add(temp);				
			}
			try {
				if (listeToSend.size() != 0)
					tablesSaisiesRecup = Modele.getInstance().dbManager.manyFomListe(Tbtable.class, listeToSend);				
			} catch (Exception e) {
				logger.info(e);
				donneesOK.compareAndSet(true, false);
				messageC("ET023", e.getMessage());
			}
			for (Tbtable table : tablesSaisiesRecup) {
				tablesToCheck.put(table.getTableId(), table);
			}
			return null;
		}
		/**
		 * Must follow P222, since the AFTER pass reads the tables it stored.
		 */
		@Override
		public boolean P225_donnees_ecran_IsOK_done() {
			return P220_boucleTable(Contexte.From.AFTER);
		}
		@Override
		public boolean P300_traitementIsOK() {
			// Saving is left to the shared list step for Tbtable_content.
			return super.P310_traitementListeIsOk(pnl_ILTB, Tbtable_content.class);
		}
		// transaction appelée selon la colonne cliquée
		@Override
		public String P599_tableClic(int lineInModel, int colInModel) {
			// Column 1 opens ILTE; any other column opens IFTB.
			String s = "IFTB";
			switch (colInModel) {
			case 1:
				s = "ILTE";
				break;
			}
			return s;
		}
		@Override
		public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
			Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
			switch (sNewTrn) {
			case "IFTB":
			case "MFTB":
				{
					if (rowInModel >= 0) {
						R_ILTB rowTran = getr(rowInModel);
						ret.retCleTsu = rowTran.id + rowTran.row_id;						
					}
				}				
				break;
			case "ILTE":
			case "MLTE":
				{
					if (rowInModel >= 0) {
						R_ILTB rowTran = getr(rowInModel);
						ret.retCleTsu = rowTran.id;						
					}
				}
				break;
			}
			return ret;
		}
		/**
		 * Reads by model index from the main table's model, so callers must pass an index already
		 * converted from view order.
		 */
		private R_ILTB getr (int rowInModel) {
			R_ILTB row = (R_ILTB) pnl_ILTB.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
			return row;
		}
	/**
	 * Transaction codes; ULTB is passed to the bottom panel built by ILTBn.
	 */
	public final static String ILTB = "ILTB";
	public final static String MLTB = "MLTB";
	public final static String XLTB = "XLTB";
	public final static String ZLTB = "ZLTB";
	public final static String ULTB = "ULTB";
}
