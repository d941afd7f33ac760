/*
 * Drives the country reference-data screen: a filter row above a table of R_IL41 rows built from
 * Tbpays records. The constructor makes the labels, the descriptor and the panel, and P400_lireDb
 * loads every country once. Checking runs in two passes of P220_boucleTable that share
 * paysToCheckBeforeDelete. The LOAD pass collects the countries to delete,
 * P222_donnees_ecran_IsOK_w replaces that list with the usages the database returns, and the AFTER
 * pass checks each field and rejects deleting a country still in that list. donneesOK and
 * indiceCol carry the check state across these steps.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;
import a_main.Vue;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_IL41;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_IL41;
import b_table_02.c_vue.GTbContainer;

import brivelio.W_41_Lire_Db;

import entit.Tbpays;
import entit.Timestampee;
import entit.complexe.debranch.Debranche;
import entit.usedby.TbpaysUsedBy;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * <b>Description : </b>Données de référence des Noms de pays
 * 
 */

public class IL41contexte extends ZContexteAdapter implements IRepetitif {
	public static final String IL41 = "IL41";
	public static final String ML41 = "ML41";
	public static final String SL41 = "SL41";
	public static final String XL41 = "XL41";
	public static final String ZL41 = "ZL41";

	private static final Logger logger = LogManager.getLogger(IL41contexte.class.getName());
	/**
	 * Built once in the constructor; every later step reads its tables and models.
	 */
	final IL41n panel;
	/**
	 * Null until the first LOAD pass. It first holds the country numbers to delete, then the query
	 * result from P222_donnees_ecran_IsOK_w, which the AFTER pass reads.
	 */
	List<TbpaysUsedBy> paysToCheckBeforeDelete;

	/**
	 * Constructeur
	 */
	public IL41contexte(Debranche param) {
		super(param, 1, 0, 1);
		this.labels = new Labels(param.getListeLabels(1));
		// Must exist before the panel is built, because IL41n reads IL41contexte.this.dtb for its
		// container and filter row.
		this.dtb = new D_IL41(R_IL41.class, labels);
		panel = new IL41n(this.trn.getMode());
		addContenu(panel);
		// The cast needs the table's parent to be a JViewport; any other parent throws
		// ClassCastException here.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());

		super.p000_construitRecopier(panel);
	}

	public class IL41n extends Contenu {
		IL41n(String mode) {
			setLayout(null);
			// Starts from the global row count minus 4. P010_pnl_bas_excel_upload_recopie may
			// change it to leave room for the bottom panel, and its ret.lign replaces the value.
			nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
			Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
			nbLignesEquivalentes16 = ret.lign;
			lExcelOuRecop = ret.ler;
			tbContainer = new GTbContainer(IL41contexte.this.dtb, new ArrayList<Row>(), nbLignesEquivalentes16, nbLigneTotal, Vue.getInstance().getConfirme(),
					Vue.getInstance().ligneConfirme.debranche, mode);
			// A single blank row serves as the filter; P010valDefCles writes into row 0 of this
			// model.
			Row flt = new R_IL41(IL41contexte.this.dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			nrh.ajoute(1, tbContainer.granitostablefiltre);
			nrh.ajoute(2, tbContainer.granitostable);
			super.ajoute(3, mode);
			fini();
		}

		@Override
		public void sizeContenu(PremierSize premier) {
			super.sizeContenuContainerSansAutre(IL41contexte.this.dtb, premier, TYP_TRN_EXCEL_OU_RECOPIER());
		}
	}

	@Override
	public void P010valDefCles() {
		if (TYP_TRN_EXCEL_OU_RECOPIER()) { // Excel ou recopier
			panel.lExcelOuRecop.raz(); // réinitialise l'upload
		}
		// Puts the part of cleTsu from Utils_04.substring(cleTsu, 1, 3) into filter column 1 and
		// applies the filter. Clearing cleTsu makes this happen once per key.
		if (cleTsu != null) {
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 1, 3), 1);
			panel.tbContainer.granitostablefiltre.filtre();
			cleTsu = null;
		}
	}

	@Override
	public boolean P120quickCleIsOK() {
		super.p120_quickExcel(null);
		super.p130_recopier_upload(panel);
		// Returns keyOK as it stands after the Excel and copy/upload steps above.
		return keyOK.get();
	}

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		this.recopie = false;
		// A null keyPrev means the data has not been read yet. Setting it to a non-null marker
		// makes later calls skip the read and return reloadPage = false.
		if (keyPrev == null) {
			keyPrev = "toto";
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbpays.class, Enms.AccesType.SELECT_ALL);
			P400a_statuer(temp);

			/********** pour cle haute **/
			P400b_alimListePourCleHaute(temp);

			// In copy mode the target database's current rows are also read and wrapped as R_IL41
			// in lActuelleToBeUpserted. The source list has already been used for statuer and the
			// high-key list.
			if (TYP_TRN_RECOPIER()) {
				/****** lire la liste actuelle pour qu'elle soit mise à jour *********/
				temp = P400_lecture(dbAutre, Tbpays.class, Enms.AccesType.SELECT_ALL);
				/** importe la liste actuelle de la cible **/
				this.lActuelleToBeUpserted = new ArrayList<>();

				for (int i = 0; i <= temp.size() - 1; i++) {
					lActuelleToBeUpserted.add(new R_IL41((Tbpays) temp.get(i), dtb));
				}

			}
			return ret;
		}
		/** déjà lu : pas de rechargement de la page **/
		ret.reloadPage = false;
		return ret;
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// Rebuilt on every call, so rows from an earlier read do not build up.
		this.listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_IL41((Tbpays) temp.get(i), dtb));
		}
	}

	@Override
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// In update mode an empty table gets one blank row so the user can enter a country. The
		// method always returns false.
		if ((model.getRowCount() == 0) && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow(new R_IL41(dtb));
		}
		return false;
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(From.LOAD);
	}

	public boolean P220_boucleTable(From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;

		// LOAD starts a fresh deletion list; AFTER first drops unused rows through
		// supprimeRowsInutiles.
		if (from.equals(From.LOAD))
			this.paysToCheckBeforeDelete = new ArrayList<TbpaysUsedBy>();
		else
			panel.tbContainer.supprimeRowsInutiles();
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount() - 1;
		// Without confirmation, only the rows visible from top to bottom are checked; with it,
		// every row from 0 to rowCount-1. An empty table gives dernier = -1, so the loop does not
		// run.
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}

		for (int rowInTable = premier; rowInTable <= dernier; rowInTable++) {
			// A negative top row skips every iteration of the loop.
			if (!(premier < 0)) {
				/** rowInModel remplace toujours rowInTable */
				int rowInModel = table.convertRowIndexToModel(rowInTable);
				R_IL41 rowData = (R_IL41) model.getRow(rowInModel);
				if (from.equals(From.LOAD)) {
					// A row counts for the usage check when it is marked for deletion or when the
					// whole transaction is in deletion mode.
					if (rowData.suppression() || TYP_TRN_SUPPRESSION()) {
						paysToCheckBeforeDelete.add(new TbpaysUsedBy(rowData.no_pays));
					}
				} else {
					// When resetAndContinue returns true, no field of this row is checked.
					if (resetAndContinue(rowInModel, from))
						continue;

					/******************* zoneOblig No_pays ************************/
					indiceCol = 1;
					if (isNotLibGenerique(rowData.no_pays, 3, "Pays")) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}

					if (rowData.suppression() || TYP_TRN_SUPPRESSION()) {
						// The country number is compared ignoring case. Each match adds an ET034
						// message naming the referencing table and moves the cursor to column 0,
						// not to the field column.
						for (TbpaysUsedBy tbvub : this.paysToCheckBeforeDelete) {
							if (tbvub.getNoPays().equalsIgnoreCase(rowData.no_pays)) {
								messageC("ET034", "xxx", tbvub.getNoPays(), tbvub.getTable() + " -> supprimez d'abord ses références dans " + tbvub.getTable());
								rowData.setRouge(indiceCol);
								table.setCursor(rowInModel, 0, donneesOK);
							}
						}
					}

					/********************* Zone Alpha2 *********************************/
					indiceCol = 2;
					// Each field check below runs only when visibleOuConfirmationOui accepts its
					// column index.
					if (visibleOuConfirmationOui(indiceCol))
						if (isNotLibGenerique(rowData.alpha2, 2, "Alpha_2")) {
							rowData.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
					/********************* Zone Lib_fr_abr **************/
					indiceCol = 3;
					if (visibleOuConfirmationOui(indiceCol))
						if (!checkLibOblig(rowData.lib_fr_abr, "Nom.abr.")) {
							rowData.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
					/********************* Zone indc_tel **************/
					indiceCol = 4;
					if (visibleOuConfirmationOui(indiceCol)) {
						// trouve is true when the generic check passes. A value that then fails
						// Utils_04.isNumeric gets EF024 and is flagged like a failed check.
						trouve = !isNotLibGenerique(rowData.indc_tel, 4, "Indc.tel.");
						if (trouve && !Utils_04.isNumeric(rowData.indc_tel)) {
							messageC("EF024", D_IL41.S_04_INDC_TEL);
							trouve = false;
						}
						if (!trouve) {
							rowData.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
					}
					/********************* Zone Alpha3 *********************************/
					indiceCol = 5;
					if (visibleOuConfirmationOui(indiceCol))
						if (isNotLibGenerique(rowData.alpha3, 3, "Alpha_3")) {
							rowData.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
					/********************* Zone Lib_fr **************/
					indiceCol = 6;
					if (visibleOuConfirmationOui(indiceCol)) {
						// A blank full French name is filled from the abbreviation and shown green
						// and bold. For example, " France " becomes "France", and the row is
						// marked for update.
						if (Utils_04.isBlank(rowData.lib_fr) && Utils_04.isNotBlank(rowData.lib_fr_abr)) {
							rowData.lib_fr = rowData.lib_fr_abr.trim();
							rowData.setGrasGreen(indiceCol);
							rowData.setStatutUpdate(table);
						}
						if (!checkLibOblig(rowData.lib_fr, "Nom")) {
							rowData.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
					}
					/********************* Zone Lib_engl_abr **************/
					indiceCol = 7;
					if (visibleOuConfirmationOui(indiceCol)) {
						if (Utils_04.isBlank(rowData.lib_en_abr) && Utils_04.isNotBlank(rowData.lib_fr_abr)) {
							// Fills a blank English abbreviation with the French abbreviation,
							// passed through rTrim and lowercased.
							rowData.lib_en_abr = Utils_04.rTrim(rowData.lib_fr_abr).toLowerCase();
							rowData.setGrasGreen(indiceCol);
							rowData.setStatutUpdate(table);
						}

						if (!checkLibOblig(rowData.lib_en_abr, D_IL41.S_07_LIB_EN_ABR)) {
							rowData.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
					}
					/********************* Zone Lib_en_abr_cd_trd **************/
					indiceCol = 8;
					if (visibleOuConfirmationOui(indiceCol)) {
						// Code columns are not checked on rows marked for deletion. A blank code
						// defaults to "A" and must then be found in list "016".
						if (!rowData.suppression()) {
							if (Utils_04.isBlank(rowData.lib_en_abr_cd_trd)) {
								rowData.lib_en_abr_cd_trd = "A";
								rowData.setStatutUpdate(table);
								rowData.setGrasGreen(indiceCol);
							}

							if (getObjectInListe(D_IL41.S_08_LIB_EN_ABR_C_TRD, rowData.lib_en_abr_cd_trd, Listes.p900_browse("016")) == null) {
								rowData.setRouge(indiceCol);
								table.setCursor(rowInModel, indiceCol, donneesOK);
							}
						}
					}

					/********************* Zone Lib_en **************/
					indiceCol = 9;
					if (visibleOuConfirmationOui(indiceCol)) {
						// The fallback order is the English abbreviation first, then the
						// lowercased French abbreviation. If both are blank, lib_en stays blank
						// and checkLibOblig decides.
						if (Utils_04.isBlank(rowData.lib_en)) {
							if (Utils_04.isNotBlank(rowData.lib_en_abr)) {
								rowData.lib_en = Utils_04.rTrim(rowData.lib_en_abr);
								rowData.setGrasGreen(indiceCol);
								rowData.setStatutUpdate(table);
							} else if (Utils_04.isNotBlank(rowData.lib_fr_abr)) {
								rowData.lib_en = Utils_04.rTrim(rowData.lib_fr_abr).toLowerCase();
								rowData.setGrasGreen(indiceCol);
								rowData.setStatutUpdate(table);
							}
						}
						if (!checkLibOblig(rowData.lib_en, D_IL41.S_09_LIB_EN)) {
							rowData.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
					}
					/********************* Zone Lib_en_c_trd **************/
					indiceCol = 10;
					if (visibleOuConfirmationOui(indiceCol)) {
						if (!rowData.suppression()) {

							if (Utils_04.isBlank(rowData.lib_en_cd_trd)) {
								rowData.lib_en_cd_trd = "A";
								rowData.setStatutUpdate(table);
								rowData.setGrasGreen(indiceCol);
							}

							if (getObjectInListe(D_IL41.S_10_LIB_EN_C_TRD, rowData.lib_en_cd_trd, Listes.p900_browse("016")) == null) {
								rowData.setRouge(indiceCol);
								table.setCursor(rowInModel, indiceCol, donneesOK);
							}
						}
					}
				}
			}
		} // boucle sur lignes table avec check
		// Only the AFTER pass pages to the first error and returns the result. The LOAD pass
		// returns true whatever it collected.
		if (from.equals(From.AFTER)) {
			pagineErreur(); // table
			return donneesOK.get(); // resultat check
		} else
			return true;
	}

	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {

		// Builds one JSON object per country, keyed by no_pays. The query runs only when there is
		// at least one country, and its result replaces the list.
		List<JSONObject> listeOfUsersToSend = new ArrayList<JSONObject>();
		for (TbpaysUsedBy tran : paysToCheckBeforeDelete) {
			JSONObject valeur = new JSONObject();
			DbManager.asMap(valeur).put("no_pays", tran.getNoPays());
			listeOfUsersToSend.add(valeur);
		}
		try {
			if (!listeOfUsersToSend.isEmpty()) {
				paysToCheckBeforeDelete = Modele.getInstance().dbManager.manyFomListe(TbpaysUsedBy.class, listeOfUsersToSend, Enms.AccesType.SELECT_01);
			}
		} catch (Exception e) {
			// A failed query forces donneesOK to false and reports ET023. The deletion list keeps
			// its LOAD contents.
			logger.info(e);
			donneesOK.compareAndSet(true, false);
			messageC("ET023", e.getMessage());
		}
		return null;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		// Second pass; it needs the list that P222_donnees_ecran_IsOK_w has already replaced.
		return P220_boucleTable(From.AFTER);
	}

	@Override
	public boolean P300_traitementIsOK() {
		// Hands the panel's rows to the shared list processing for the Tbpays entity.
		return P310_traitementListeIsOk(panel, Tbpays.class);
	}
}
