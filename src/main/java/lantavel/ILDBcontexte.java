/*
 * Manages a screen that lists branch records (Tbdebranch rows shown as R_ILDB) with a one-row
 * filter table above the main table. The database is read once per key, and in copy mode the rows
 * from the second database are also prepared for upsert. Validation runs in three steps that share
 * the transactionsToCheck map. P220 in LOAD mode collects the source and destination transaction
 * codes as keys with null values. P222 fetches those codes in one query and stores the found
 * transactions. P225 runs the AFTER pass, which flags every code still mapped to null.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_03.DbManager;
import a_main_03.Enms;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILDB;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILDB;

import brivelio.W_41_Lire_Db;

import entit.Tbdebranch;
import entit.Tbtransaction;
import entit.Timestampee;
import entit.complexe.debranch.Debranche;

import f_utils.LigneExcel;
import f_utils.LigneRecopie;
import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class ILDBcontexte extends ZContexteAdapter implements IRepetitif {

	final ILDBn panel;

	public static final String ILDB = "ILDB";
	public static final String MLDB = "MLDB";
	public static final String ZLDB = "ZLDB";
	public static final String XLDB = "XLDB";
	public static final String SLDB = "SLDB";

	private static final Logger logger = LogManager.getLogger(ILDBcontexte.class.getName());

	/**
	 * Maps transaction code to its fetched Tbtransaction. Between the LOAD and AFTER passes, a
	 * null value means the code was not found or the fetch failed.
	 */
	Map<String, Tbtransaction> transactionsToCheck = new HashMap<>();

	public ILDBcontexte(Debranche param) {
		super(param, 1, 0, 1);
		labels = new Labels(param.getListeLabels(1));
		dtb = new D_ILDB(R_ILDB.class, labels);
		panel = new ILDBn(trn.getMode());
		addContenu(panel);
		// The cast assumes the main table sits directly inside a scroll pane's viewport.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());
		super.p000_construitRecopier(panel);
	}

	@Override
	public void P010valDefCles() {
		if (TYP_TRN_EXCEL_OU_RECOPIER()) {
			panel.lExcelOuRecop.raz();
		}
		// A key handed over by another screen is placed in filter column 1 and applied once, then
		// cleared so later resets do not reuse it.
		if (cleTsu != null) {
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(cleTsu, 1);
			panel.tbContainer.granitostablefiltre.filtre();
			cleTsu = null;
		}
	}

	@Override
	public boolean P120quickCleIsOK() {
		super.p120_quickExcel(null);
		super.p130_recopier_upload(panel);
		// keyOK is read after both the Excel and the copy-upload steps have had a chance to update
		// it.
		return keyOK.get();
	}

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie = false;
		// keyPrev works only as a marker here: any non-null value means this key was already read,
		// so later calls skip the query and just clear reloadPage.
		if (keyPrev == null) {
			keyPrev = "toto";
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbdebranch.class, Enms.AccesType.SELECT_03);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
			if (this.TYP_TRN_RECOPIER()) {
				temp = P400_lecture(dbAutre, Tbdebranch.class, Enms.AccesType.SELECT_03);
				lActuelleToBeUpserted = new ArrayList<>();
				// In copy mode the rows read from dbAutre are kept apart from the displayed rows,
				// in lActuelleToBeUpserted.
				for (int i = 0; i <= temp.size() - 1; i++) {
					lActuelleToBeUpserted.add(new R_ILDB((Tbdebranch) temp.get(i), dtb));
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
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_ILDB((Tbdebranch) temp.get(i), dtb));
		}

	}

	@Override
	public boolean P401_lireDbToPnl() {
		final GTbModel model = beforeN(recopie, true);
		// An empty result in update mode still gets one blank row to type into.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow(new R_ILDB(dtb));
		}
		return false;
	}

	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Columns 1, 5 and 6 open the "ILTR" screen. The clicked column is remembered for
		// P600_keyFor, and any other column resets it to -1.
		switch (colInModel) {
		case 5:
		case 6:
			this.colClicInModel = colInModel;
			return "ILTR";
		case 1:
			this.colClicInModel = colInModel;
			return "ILTR";
		default:
			this.colClicInModel = -1;
			return null;
		}
	}

	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
		case ILDB:
		case ZLDB:
		case XLDB:
		case SLDB:
		case MLDB:
			// A negative row means no table row was chosen, so the key comes from filter column 1,
			// right-padded to 4 characters.
			if (!(rowInModel >= 0)) {
				GTb gtf = panel.tbContainer.granitostablefiltre;
				ret.retCleTsu = Utils_04.rPad(gtf.getValue(0, 1), 4);
			}
			break;
		case "MLTR":
		case "ILTR":
			if (rowInModel >= 0) {
				R_ILDB rowTran = getR(rowInModel);
				// Columns 5 and 6 pass the destination transaction; column 1, or any other
				// remembered value, passes the source.
				switch (colClicInModel) {
				case 6:
				case 5:
					ret.retCleTsu = rowTran.tran_dest;
					break;
				default:
					ret.retCleTsu = rowTran.tran_src;
					break;
				}
			}
			break;
		default:
		}
		// Reset so the next screen change does not reuse a stale column click.
		this.colClicInModel = -1;
		return ret;
	}

	R_ILDB getR(int rowInModel) {
		return ((R_ILDB) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		// LOAD starts a fresh code map. Every other pass first removes unused rows and then
		// validates against the map that P222 filled.
		if (from.equals(Contexte.From.LOAD)) {
			transactionsToCheck = new HashMap<>();
		} else {
			panel.tbContainer.supprimeRowsInutiles();
		}
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0, dernier = table.getRowCount() - 1;
		// Without confirmation only the visible rows are handled, from the top row to the bottom
		// row. The premier >= 0 test in the loop stops it when the top row index is negative.
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_ILDB rowDebranch = (R_ILDB) model.getRow(rowInModel);

			switch (from) {
			case LOAD:
				// Only rows being created or updated, or existing rows in update mode, add their
				// codes to the lookup.
				if (rowDebranch.creatOuUpdate() || rowDebranch.existe() && TYP_TRN_MISE_A_JOUR()) {
					transactionsToCheck.put(rowDebranch.tran_src, null);
					transactionsToCheck.put(rowDebranch.tran_dest, null);
				}
				break;
			default:
				if (!resetAndContinue(rowInModel, from)) {
					if (!TYP_TRN_SUPPRESSION() && !rowDebranch.suppression()) {
						if (!rowDebranch.suppression()) {
							indiceCol = 1;
							Tbtransaction tran_src = transactionsToCheck.get(rowDebranch.tran_src);
							// A null value means P222 did not return this code, so the source
							// column is flagged with ET003.
							if (tran_src == null) {
								messageC("ET003", D_ILDB.s_01_TRAN_SRC);
								rowDebranch.setRouge(indiceCol);
								table.setCursor(rowInModel, indiceCol, donneesOK);
							}
						}
						if (!checkStringInListe("type.débranch Horizontal/Bas", rowDebranch.type_deb,
								new ArrayList<>(Arrays.asList(new String[] { "H", "B" })))) {
							indiceCol = 2;
							rowDebranch.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
						if (isNotLibGenerique(rowDebranch.cd_debranch, 1, "cd.débranch")) {
							indiceCol = 4;
							rowDebranch.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
						indiceCol = 5;
						// The destination column is checked only when it is shown in the view or
						// when confirmation covers all rows. A found transaction also fills the
						// row's destination label.
						if ((table.convertColumnIndexToView(indiceCol) >= 0 || confirmationOui()) && !rowDebranch.suppression()) {
							Tbtransaction tran_dest = transactionsToCheck.get(rowDebranch.tran_dest);
							if (tran_dest == null) {
								messageC("ET003", D_ILDB.s_20_TRAN_DEST);
								rowDebranch.setRouge(indiceCol);
								table.setCursor(rowInModel, indiceCol, donneesOK);
							} else {
								rowDebranch.tran_dest_l = tran_dest.getLibelleLngUsr();
							}
						}
					}
				}
			}
		}
		// Only AFTER reports the collected errors and returns the result. LOAD and any other pass
		// return true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		} else {
			return true;
		}

	}

	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		List<JSONObject> listeOfTranToSend = new ArrayList<>();
		List<Tbtransaction> transactionsSaisiesRecup = new ArrayList<>();
		// Each code becomes a JSON filter {"cd_tran": code} so that all codes are fetched in one
		// query.
		for (String sTran : transactionsToCheck.keySet()) {
			JSONObject temp = new JSONObject();
			DbManager.asMap(temp).put("cd_tran", sTran);
			listeOfTranToSend.add(temp);
		}
		try {
			if (!listeOfTranToSend.isEmpty()) {
				transactionsSaisiesRecup = Modele.getInstance().dbManager
						.manyFomListe(Tbtransaction.class, listeOfTranToSend);
			}
		} catch (Exception e) {
			logger.info(e);
			donneesOK.compareAndSet(true, false);
			messageC("ET023", e.getMessage());
		}

		for (Tbtransaction tran : transactionsSaisiesRecup) {
			// The label shown follows the user's language: English for "EN", French for any other
			// value.
			switch (lngUsr) {
			case "EN":
				tran.setLibLngUsr(tran.getLibelleEn());
				break;
			default:
				tran.setLibLngUsr(tran.getLibelleFr());
				break;
			}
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
		return P310_traitementListeIsOk(panel, Tbdebranch.class);
	}

	/**
	 * Panel with a filter table and the main table. Its row budget is nbLignes21 minus 4, and one
	 * line less when the Excel or copy line is shown.
	 */
	public class ILDBn extends Contenu {

		public ILDBn(String mode) {
			super();
			this.setLayout(null);
			nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;

			if (TYP_TRN_EXCEL_OU_RECOPIER()) {
				nbLignesEquivalentes16--;
				if (TYP_TRN_EXCEL()) {
					lExcelOuRecop = new LigneExcel();
				} else {
					lExcelOuRecop = new LigneRecopie();
				}
			}
			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
			// The filter table gets exactly one empty row, whose column 1 is used by
			// P010valDefCles and P600_keyFor.
			Row flt = new R_ILDB(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			nrh.ajoute(2, tbContainer.granitostablefiltre);
			nrh.ajoute(3, tbContainer.granitostable);
			super.ajoute(4, mode);
			fini();
		}

		@Override
		public void sizeContenu(PremierSize premier) {
			super.sizeContenuContainerSansAutre(dtb, premier, TYP_TRN_EXCEL_OU_RECOPIER());
		}

	}

}
