/*
 * Drives a per-client list screen whose rows are Tbsquelette records wrapped as R_ILSQ, across key
 * entry, update, copy-from-another-database and file-upload modes. The constructor builds the
 * ILSQn panel and registers its key fields. P010valDefCles then fills the key and filter from a
 * passed key or from defaults, and P120/P135 validate that key. P400_lireDb and
 * P400b_alimListePourCleHaute read rows, plus parsed upload lines, into listePourCleHaute, and
 * P401_lireDbToPnl moves them into the table model. P220_boucleTable checks rows and refreshes the
 * total row, and P600_keyFor builds the key strings handed to other transactions.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;
import a_main_02.TfAvecUpDown;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILSQ;
import b_table_02.b_row.rows.R_ILSQ;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ilsq;
import entit.Tbpays;
import entit.Tbpers_001;
import entit.Tbpers_021_cli;
import entit.Tbsquelette;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIlsq;
import entit.tgen.Tg_001_ILSQ;
import entit.tgen.Tg_008F_FormatsUploadsULSQ;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;

/**
 * The string constants hold the same codes that P600_keyFor matches as literals when deciding how
 * to build a cleTsu.
 */
public class ILSQcontexte extends ZContexteAdapter implements IRepetitif {

	public final static String ILSQ = "ILSQ";
	public final static String MLSQ = "MLSQ";
	public final static String XLSQ = "XLSQ";
	public final static String ZLSQ = "ZLSQ";
	public final static String SLSQ = "SLSQ";
	public final static String ULSQ = "ULSQ";

	private static final Logger logger = LogManager.getLogger(ILSQcontexte.class.getName());
	/**
	 * The one content panel, built in the constructor; every later method reaches key fields and
	 * tables through it.
	 */
	final ILSQn panel;
	/**
	 * Created only in upload mode inside P400b_alimListePourCleHaute; it stays null in every other
	 * mode.
	 */
	protected Tg_008F_FormatsUploadsULSQ fupUlme = null;
	/**
	 * Cached copy of row 0 of the total table model, refetched through getDataTotal before each
	 * total is written.
	 */
	R_ILSQ rowDataTotal;
	/**
	 * Result of the last P401_NextPrev lookup; it is nulled when the client found has no rows, and
	 * P400_lireDb skips its own read when it is set and typTrt is F3F15.
	 */
	F3_F15_Ilsq nextSet;
	/**
	 * Running solde sum, restarted in P220_boucleTable as a Numeric_3_decis and in P599_tableFlt
	 * as BigDecimal.ZERO.
	 */
	BigDecimal rowTotalSolde;

	public ILSQcontexte(ParamIlsq param) {
		super(param, 1, 1, 0);

		// The static lists must be set before new ILSQn(), whose client combo is built from
		// Listes.L_TBCLI; the row checks look countries up in Listes.L_PAYS.
		Listes.L_PAYS = param.getListePays();
		Listes.L_TBCLI = param.getListeCli();

		lastUpload = param.getMapUp();
		// labels and dtb must exist before the panel is built, because the ILSQn constructor reads
		// labels.getTxt and hands dtb to creContainer.
		labels    = new Labels(param.getListeLabels(1));
		dtb       = new D_ILSQ(R_ILSQ.class, labels, lngUsr, TYP_TRN_UPLOAD());
		panel     = new ILSQn();
		addContenu(panel);

		// The main table's parent is cast to JViewport so that scrolling notifies a
		// TableChangeListener.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());

		// Outside upload the client and minimum-balance fields are the key, the client-name label
		// is the key's label field, and the client combo asks for focus once it is shown.
		if (!TYP_TRN_UPLOAD()) {
			panel.listeChampsCles.add(panel.no_cli);
			panel.listeChampsCles.add(panel.solde_min);
			panel.listeChampsLibCle.add(panel.no_cli_l);
			panel.no_cli.addAncestorListener(new RequestFocusListener(true));
		}
		// The copy setup runs only after the key field lists above are filled.
		super.p000_construitRecopier(panel);		

		if (!TYP_TRN_UPLOAD()) {
			// Clicking the client name opens IFSQ for the client text currently typed.
			panel.no_cli_l.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					clicDebranche("IFSQ", panel.no_cli.i_man_getCurrentText(), me, panel.no_cli_l);
				}
			});
		}

	}

	@Override
	public void P010valDefCles() {
		// In Excel, copy or upload modes the bottom Excel/copy line is reset before any key value
		// is set.
		if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD())
			panel.lExcelOuRecop.raz();

		// A passed cleTsu is read with positions 1, 1+lg_no_cli and 3+lg_no_cli and lengths
		// lg_no_cli, 2 and 3, matching client + rPad(dossier,2) + rPad(devise,3) as built in
		// P600_keyFor.
		if (cleTsu != null) {
			panel.no_cli.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, Tbpers_021_cli.lg_no_cli));
			// Dossier and currency go into filter row columns 2 and 3, and the filter is applied
			// once both are set.
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 1 + Tbpers_021_cli.lg_no_cli, 2), 2);
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 3 + Tbpers_021_cli.lg_no_cli, 3), 3);
			panel.tbContainer.granitostablefiltre.filtre();
			// Clearing cleTsu makes the passed key apply once; later calls take the defaults
			// branch.
			cleTsu = null;
		} else {
			// Without a passed key the parameter table supplies a default client and currency; the
			// filter is reapplied only when a currency default exists.
			Tg_001_ILSQ tgilsq = new Tg_001_ILSQ(tbc_001);
			String sCode;
			sCode = tgilsq.defaut_no_cli();
			if (Utils_04.isNotBlank(sCode))
				panel.no_cli.i_man_setTextOuCode(sCode);
			sCode =  tgilsq.defaut_dev();
			if (Utils_04.isNotBlank(sCode)) {
				panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(sCode, 3);
				panel.tbContainer.granitostablefiltre.filtre();
			}
		}
	}

	@Override
	public boolean P120quickCleIsOK() {

		// The client-name label is blanked before checking, so a failed check leaves no stale
		// name.
		panel.no_cli_l.i_man_textOuCodePrepare("");
		// A blank client outside upload raises ET002 with the field's label and flags the field
		// through keyOK; the Excel and copy/upload checks still run, and the result is read from
		// keyOK at the end.
		if (!TYP_TRN_UPLOAD() && Utils_04.isBlank(panel.no_cli.i_man_getCurrentText())) {
			messageC("ET002", panel.l_no_cli.i_man_getCurrentText());
			errOnField(panel.no_cli, keyOK);
		}
		super.p120_quickExcel(panel.no_cli);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}

	@Override
	public Object P130cleIsOK_w(int idW) {
		// Only the upload path is saved here; the null result carries nothing.
		super.saveUploadPath();
		return null;
	}

	@Override
	public boolean P135cleIsOK_done() {
		// Upload mode has no key row, so there is nothing to confirm.
		if (TYP_TRN_UPLOAD())
			return true;

		// Fills the client-name label from the chosen client's code and copies the key text into
		// the view's cleTsu field.
		panel.no_cli_l.i_man_textOuCodePrepare("Monsieur "+ panel.no_cli.getCurrentCode());
		vue.cleTsu.i_man_setTextOuCode(panel.no_cli.i_man_getCurrentText());

		return keyOK.get();
	}

	@Override
	public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {

		// In upload mode navigation is left to the inherited implementation.
		if (TYP_TRN_UPLOAD()) {
			return super.P401_NextPrev(acc, ret);
		}

		try {
			// The neighbour key is built from the client code in storage format and the direction,
			// and one F3_F15_Ilsq is read.
			JSONObject objet2 = F3_F15_Ilsq.makeKeyFor_ILSQ(Tbpers_021_cli.formatteEditToSto(panel.no_cli.getCurrentCode()), acc);
			nextSet = (F3_F15_Ilsq) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ilsq.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
			// A neighbour counts only when it has rows for its client; otherwise nextSet becomes
			// null and is passed as such to checkExisteNextPrev.
			List<Timestampee> lpc =  nextSet.getListeSquelPourClient();
			if (lpc != null && !lpc.isEmpty())
				super.onTop();
			else
				nextSet = null;
		} catch (Exception e) {
			// Any failure during the read, including calling getListeSquelPourClient on a null
			// result, is turned into the returned Ret.
			return getRet(e, ret, logger);
		}
		return checkExisteNextPrev(acc, ret, nextSet);
	}

	@Override
	public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
		// Prev and Next only fix the direction and share P401_NextPrev.
		return P401_NextPrev(Enms.AccesType.PREV, ret);
	}

	@Override
	public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
		return P401_NextPrev(Enms.AccesType.NEXT, ret);
	}

	@Override
	public boolean P401_nextToPnl() {
		// Puts the neighbour's client into the key field and loads its rows straight into
		// listePourCleHaute, which lets P400_lireDb skip its database read.
		String nextK = nextSet.getNoClient();
		if (nextK != null) {
			panel.no_cli.i_man_setTextOuCode(nextK);
		}
		if (nextSet != null) {
			P400b_alimListePourCleHaute(nextSet.getListeSquelPourClient());
		}
		return true;
	}

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		// recopie is reset here; beforeN in P401_lireDbToPnl receives it.
		recopie = false;
		Contenu co = getContenu();
		// The change key is the client code plus the Excel key when that line exists. If it equals
		// the previous key, nothing is read and the page is not reloaded.
		String newVal = panel.no_cli.getCurrentCode();
		if (co.lExcelOuRecop != null) {
			newVal += co.lExcelOuRecop.excelKey();
		}
		if (keyPrev != null && keyPrev.equals(newVal)) {
			ret.reloadPage = false; // ne recharge pas la page si rien n'a changé
			return ret;
		}
		keyPrev = newVal;

		JSONObject cleHaute = new JSONObject();
		// The upper key holds no_pers converted from the typed client text to storage format.
		DbManager.asMap(cleHaute).put("no_pers", Tbpers_001.formatteEditToSto(panel.no_cli.i_man_getCurrentText()));

// The database is read unless a navigation set exists and the treatment is F3F15, since
// P401_nextToPnl has already filled the list in that case.
if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {
		List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbsquelette.class, Enms.AccesType.SELECT_01, cleHaute);
		super.P400a_statuer(temp);
		P400b_alimListePourCleHaute(temp);
}

		if (TYP_TRN_RECOPIER()) { // récup (dans dbAutre, ie dans la base d'origine) de la liste à upserter
			List<Timestampee> temp = P400_lecture(dbAutre, Tbsquelette.class, Enms.AccesType.SELECT_01, cleHaute);
			// The list is rebuilt on every read, with each origin row wrapped as an R_ILSQ with
			// the current descriptor and language.
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i=0; i<=temp.size()-1; i++) {
				lActuelleToBeUpserted.add(new R_ILSQ(temp.get(i), dtb, lngUsr));
			}
		}

		return ret;
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {

		// Rebuilt on each call, so rows from a previous client or upload never carry over.
		listePourCleHaute = new ArrayList<>();
		for (Timestampee timestampee : temp) {
			listePourCleHaute.add(new R_ILSQ(timestampee, dtb, lngUsr));
		}

		// In upload mode the parsed file lines are appended after the rows read from the database.
		if (TYP_TRN_UPLOAD()) {
			fupUlme = new Tg_008F_FormatsUploadsULSQ(f008_up);
			// If the upload set-up reports an error, only the database rows remain in the list.
			if (uploadErreurInit(fupUlme.getFileFmt()))
				return;
			// Splits the file into ml, a list of cell lists, using the format's column separator
			// and the excluded upper keys.
			uploadLinesToArrays(fupUlme.getColSeparateur(), fupUlme.getCleHteExclusionsFU2());

			ArrayList<R_ILSQ> lUploadedIlsq = new ArrayList<R_ILSQ>();
			String sCode;
			String sDateFmt = fupUlme.getDateFmt();
			String sDateSep = fupUlme.getDateSeparateur();
			// The display pattern for parsing dates comes from table 008 under "IL013" followed by
			// the format code.
			String sDateFmtEd = Listes.p901_lecture("008", "IL013" + sDateFmt).getLibAbrLngUsr();
			LocalDate date;
			logger.info("Le format de date est " + sDateFmtEd);
			for (List<String> liste : ml) {
				try {
					sCode = liste.get(fupUlme.getColDtOuv());
					// A separator other than a dot is replaced by dots; replaceAll treats sDateSep
					// as a regular expression.
					if (!sDateSep.equalsIgnoreCase("."))
						sCode = sCode.replaceAll(sDateSep, ".");
					date = Gfmt.stringToLocalDate (sCode, sDateFmtEd);
					}
				catch (Exception e) { // on dégage la ligne
					continue; }
				R_ILSQ ril = new R_ILSQ(dtb);
				ril.setNoCli(liste.get(fupUlme.getColNoCli()));
				ril.setNoDos(liste.get(fupUlme.getColNoDos()));
				ril.setDevise(liste.get(fupUlme.getColDevise()));
				ril.setNoOrd(liste.get(fupUlme.getColNoOrd()));
				ril.setLibelle(liste.get(fupUlme.getColLib()));
				ril.setSolde(liste.get(fupUlme.getColSolde()));
				// The date is stored as dd.MM.yy, the same pattern P220_boucleTable writes back
				// after its date check.
				ril.setSdtOuv(Gfmt.editLocalDate(date, "dd.MM.yy"));
				ril.setPays(liste.get(fupUlme.getColPays()));
				ril.setOn(liste.get(fupUlme.getColOuiNon()));
				lUploadedIlsq.add(ril);
			}

			listePourCleHaute.addAll(lUploadedIlsq);
		}
	}

	@Override
	public boolean P401_lireDbToPnl() {
		// beforeN returns the model the rows were loaded into.
		GTbModel model = beforeN(recopie, true);

		// In update mode an empty result gets one blank row when inserts are allowed; IT019 is
		// shown only if the model is still empty afterwards.
		if ((model.getRowCount() == 0) && TYP_TRN_MISE_A_JOUR() && model.autoriseInsert()) {
			model.addGRow(new R_ILSQ(dtb));
		}
		if (TYP_TRN_MISE_A_JOUR() && model.getRowCount() == 0) {
			messageC("IT019");
		}
		return false;
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() { // préparation des contrôles
		return P220_boucleTable(Contexte.From.LOAD);
	}

	/**
	 * Runs in two ways: LOAD only walks rows, while other values of from check each row, colour
	 * bad cells red, move the cursor and clear donneesOK. AFTER also recomputes the totals and
	 * returns donneesOK.
	 */
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		R_ILSQ rowData;

		// Unused rows are removed before checking, except on LOAD.
		if (!from.equals(Contexte.From.LOAD))
			panel.tbContainer.supprimeRowsInutiles();

		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount()-1;
		// hors confirmation, on ne contrôle que les lignes visibles
		if (!confirmationOui()) {
			// If the row-at-top index is negative, the premier >= 0 test stops the loop before any
			// row is read.
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable<=dernier && premier >=0; rowInTable++) {
			// View indexes are converted because filtering and sorting reorder the rows.
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			rowData = (R_ILSQ) model.getRow(rowInModel);

			if (from.equals(Contexte.From.LOAD)) {
				if (!rowData.creatOuUpdate() && rowData.existe()) {
					if (TYP_TRN_MISE_A_JOUR_UPLOAD()) {
					}
				}
			} else {
				// Rows reported by resetAndContinue, and all rows in delete mode or marked for
				// deletion, are not checked.
				if (resetAndContinue(rowInModel, from))
					continue;  // passe à rowInTable suivant
				if (TYP_TRN_SUPPRESSION() || rowData.suppression())
					continue; // passe à rowInTable suivant

				// A new row takes its client from the key field in storage format.
				if (rowData.creation()) { // cas d'une création pure
					String sCode = panel.no_cli.i_man_getCurrentText();
					if (Utils_04.isNotBlank(sCode)) {
						rowData.s01_no_cli = Tbpers_021_cli.formatteEditToSto(sCode);
					}
				}

				// trouve and indiceCol are shared fields that the check helpers read, so they are
				// set before each check.
				trouve = true; // présomption en début de boucle
				indiceCol=1;
				String sCode = "N°pers";
				// The client number is checked only in upload, where it comes from the file: its
				// length against lg_no_cli and that it is numeric.
				if (TYP_TRN_UPLOAD() && (isNotLibGenerique(rowData.s01_no_cli, Tbpers_001.lg_no_cli, sCode) || isNotStringNumeric(rowData.s01_no_cli, sCode))) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}

				indiceCol=2; if (isNotLibGenerique(rowData.s02_no_dos, 2, "N° dossier")) { rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK); }

				// The currency must exist under "DEV"; unlike columns 4 to 10, it is checked even
				// when not visible.
				if (Listes.p901_lecture("DEV", rowData.s03_devise).isVide()) {
					indiceCol=3; messageC("ET003", D_ILSQ.S_03_DEVISE); rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
				}
				indiceCol=4; if (visibleOuConfirmationOui(indiceCol) && isNotLibGenerique(rowData.s04_no_ord, 3, "n° d'ordre")) { rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK); }
				indiceCol=5; if (visibleOuConfirmationOui(indiceCol) && !checkLibOblig(rowData.s05_lib, D_ILSQ.S_05_LIB.trim())) { rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK); }

				indiceCol=6;
				if (visibleOuConfirmationOui(indiceCol)) {
					// The amount is parsed with its currency and the column width; on success both
					// the edited text and the numeric value the totals add are replaced.
					WsEdit ret = Gfmt.stringToMnt(rowData.s06_s_solde, rowData.s03_devise, table.dtb.listeColonnes.get(D_ILSQ.S_06_SOLDE).nbChar);
					if (ret.erreur) {
						messageC(ret);
						rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
					} else {
						rowData.s06_s_solde = ret.s_mnt;
						rowData.s06_solde_n3d =  new Numeric_3_decis(ret.mnt.toPlainString());
					}
				}

				indiceCol=7;
				if (visibleOuConfirmationOui(indiceCol)) {
					RetDate retd = checkDate(rowData.s07_s_dt_ouv);
					if (!retd.ok) {
						rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
					} else {
						// A valid date is rewritten in dd.MM.yy form.
						rowData.s07_s_dt_ouv = Gfmt.editLocalDate(retd.date, "dd.MM.yy");
					}

				}

				indiceCol=8;
				if (visibleOuConfirmationOui(indiceCol)) {
					// A blank country is set to "250", shown in green and the row marked as
					// updated, then looked up like any typed value.
					if (Utils_04.isBlank(rowData.s08_pays)) {
						rowData.s08_pays = "250";
						rowData.setGrasGreen(indiceCol);
						rowData.setStatutUpdate(table);
					}
					Tbpays pays = Listes.p902_lecture(Listes.L_PAYS, rowData.s08_pays);
					if (pays == null) {
						messageC("ET003", D_ILSQ.S_08_PAYS); rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
					} else {
						// A known country fills the country-name column in the user's language.
						rowData.s09_pays_l = pays.getLibAbrLngUsr(lngUsr);
					}
					if (Utils_04.isBlank(rowData.s08_pays))
						rowData.s09_pays_l = "";
				}

				indiceCol=10;
				if (visibleOuConfirmationOui(indiceCol)) {
					// A blank yes/no cell takes the user's "n" value and the row is marked updated
					// before checkON runs.
					if (Utils_04.isBlank(rowData.s10_ouiNon)) {
						rowData.s10_ouiNon = controleur.systemInfos.onUser.n;
						rowData.setGrasGreen(indiceCol);
						rowData.setStatutUpdate(table);
					}
					if (!super.checkON(rowData.s10_ouiNon, D_ILSQ.S_10_OUI_NON.trim())) {
						rowData.setRouge(indiceCol); table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
			}
		}

		// The total is built only after a successful AFTER pass.
		if (from.equals(Contexte.From.AFTER) && donneesOK.get()) {
			rowDataTotal = getDataTotal();

	        if (table.getModel().getRowCount() <= 0)
	        	rowDataTotal.s06_s_solde = "";
	        else {
	        	rowTotalSolde = new Numeric_3_decis();

	        	for (int rowInModel=0; rowInModel <=table.getModel().getRowCount()-1; rowInModel++) {
	        		rowData = (R_ILSQ) model.getRow(rowInModel);

	        		// Rows hidden by the filter and rows marked for deletion do not count toward
	        		// the total.
	        		if (table.convertRowIndexToView(rowInModel) < 0) continue;
	        		if (rowData.suppression()) continue;
	        		rowTotalSolde = rowTotalSolde.add(rowData.s06_solde_n3d);
	        	}
	        	WsEdit ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILSQ.S_06_SOLDE).nbChar, rowTotalSolde);
	        	rowDataTotal.s06_s_solde = ret.s_mnt;
	        }
		}

		// recalcul du total sur les lignes filtrées
		if (from.equals(Contexte.From.AFTER) && donneesOK.get())
			P599_tableFlt();

		// Only AFTER pages to the errors and reports donneesOK; LOAD always answers true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		} else
			return true;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(Contexte.From.AFTER);
	}

	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbsquelette.class);
	} 

	R_ILSQ getDataTotal() {
		// Row 0 exists because the ILSQn constructor adds one row to the total model.
		return (R_ILSQ) panel.tbContainer.granitostablemodeltotal.getRow(0);
	}

	@Override
	public void P599_tableFlt() {
		// While nbLigneTotalAttend is set the total is left as it is.
		if (nbLigneTotalAttend)
			return;
		rowDataTotal = getDataTotal();
		GTb table = panel.tbContainer.granitostable;
		// Sums the non-deleted visible rows: with visible soldes 10, 5 (deleted) and 2.5 the total
		// is 12.5, and the label column shows "Total" padded to its width.
		rowTotalSolde = BigDecimal.ZERO;

		if (table.getRowCount() > 0) {
			R_ILSQ rowData;
			for (int rowInTable=0; rowInTable <=table.getRowCount()-1; rowInTable++) {
				int rowInModel = table.convertRowIndexToModel(rowInTable); // passer en rowInModel : cause filtre             
				rowData = (R_ILSQ) panel.tbContainer.granitostablemodel.getRow(rowInModel);

				if (!rowData.suppression())
					rowTotalSolde = rowTotalSolde.add(rowData.s06_solde_n3d);
			}
			WsEdit ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILSQ.S_06_SOLDE).nbChar, rowTotalSolde);
			rowDataTotal.s05_lib = Utils_04.lPad("Total", dtb.listeColonnes.get(D_ILSQ.S_05_LIB).nbChar);
			rowDataTotal.s06_s_solde = ret.s_mnt;
		} else {			
			// An empty view blanks the total label and amount.
			rowDataTotal.s05_lib = "";
			rowDataTotal.s06_s_solde = "";
		}
		panel.tbContainer.granitostableTotal.repaint();
	}

	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Column 3 (currency) opens IFTB and columns 8 and 9 (country) open IL41; the clicked
		// column is kept in colClicInModel for the jump.
		switch (colInModel) {
		case 3: colClicInModel = colInModel; return "IFTB";
		case 8: colClicInModel = colInModel; return "IL41";
		case 9: colClicInModel = colInModel; return "IL41";
		default:return null;
		}
	}

	@Override
	public String P599_tableHelp(int rowInModel, int colInModel) {
		switch (colInModel) {
		// Column 2 is the only one with a help key.
		case 2: return "NO-DOSS";
		default:return null;
		}
	}

	@Override
	public Contexte.RetKeyFor  P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();

		// For a row, the list codes get client + dossier padded to 2 + currency padded to 3, the
		// layout P010valDefCles reads back. IL41 gets the country and IFTB gets "DEV" plus the
		// currency.
		if (rowInModel >= 0) {
			switch (sNewTrn) {
			case "ILSQ":
			case "MLSQ":
			case "XLSQ":
			case "ZLSQ":
				R_ILSQ rowTran = getR(rowInModel);	
				ret.retCleTsu = panel.no_cli.i_man_getCurrentText() + Utils_04.rPad(rowTran.s02_no_dos, 2) + Utils_04.rPad(rowTran.s03_devise, 3);
				break;
			case "IL41":
				rowTran = getR(rowInModel);
				ret.retCleTsu = rowTran.s08_pays;
				break;
			case "IFTB":
				rowTran = getR(rowInModel);
				ret.retCleTsu = "DEV" + rowTran.s03_devise;
				break;
			}
		} else {
			// Without a row, the dossier and currency come from filter row columns 2 and 3.
			switch (sNewTrn) {
			case "ILSQ":
			case "MLSQ":
			case "XLSQ":
			case "ZLSQ":
				ret.retCleTsu = panel.no_cli.i_man_getCurrentText();
				GTb tbflt = panel.tbContainer.granitostablefiltre;
				ret.retCleTsu += Utils_04.rPad(tbflt.getValue(0, 2), 2)
						+ Utils_04.rPad(tbflt.getValue(0, 3), 3);
				break;
			}
		}

		return ret;
	}

	private R_ILSQ getR(int rowInModel) {
		// Reads from the main table's model, so rowInModel must be a model index, not a view
		// index.
		return (R_ILSQ) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
	}

	public class ILSQn extends Contenu {

		final GLabelGtf				l_no_cli;
		final Cb<Tbpers_021_cli>	no_cli;

		final GLabelGtf				l_solde_min;
		final TfAvecUpDown			solde_min;

		final GLabelGtf				no_cli_l;

		public ILSQn() {
			// One total line, matching the single row added to the total model.
			nbLigneTotal = 1;

			setLayout(null);

			// The line budget is nbLignes21 minus 5, plus one in upload where the key row is
			// hidden; the bottom-panel set-up then returns the adjusted count and the Excel/copy
			// line.
			nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 1;
			if (TYP_TRN_UPLOAD())
				nbLignesEquivalentes16++;
			Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16, trn.getCdTran());
			nbLignesEquivalentes16 = ret.lign;
			lExcelOuRecop = ret.ler;

			l_no_cli  	= new GLabelGtf(labels.getTxt(1));  l_no_cli.setName("l_no_cli");
			// The client combo uses Listes.L_TBCLI, set just before in the context constructor,
			// and its editor is limited to lg_no_cli characters.
			no_cli    	= new Cb<Tbpers_021_cli>(Listes.L_TBCLI, Cb.MemeLargeur.Non);  								    		no_cli.setName("cb_02_no_client");
			no_cli.setEdtr(new CbEdtr(no_cli, Tbpers_021_cli.lg_no_cli), true);
			l_solde_min 	= new GLabelGtf(labels.getTxt(5)); l_solde_min.setName("l_solde_min");
			solde_min       = new TfAvecUpDown(10); solde_min.setName("solde_min");
			no_cli_l  	= new GLabelGtf(20);  no_cli_l.setName("lb_05_clientName");

			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD(), trn.getMode(), dtb);
			// The filter and total models each get their only row here, which P010valDefCles and
			// getDataTotal later read as row 0.
			tbContainer.granitostablemodelfiltre.addGRow(new R_ILSQ(dtb));
			tbContainer.granitostablemodeltotal.addGRow(new R_ILSQ(dtb));

			if (!TYP_TRN_UPLOAD()) {                                                             
				nrh.ajoute(1,     no_cli);
				nrh.ajoute(1,   solde_min);
			}
			nrh.ajoute(2, tbContainer.granitostablefiltre);
			nrh.ajoute(3, tbContainer.granitostable);
			super.ajoute(4, trn.getMode());

			fini();
		}

		public void sizeContenu(PremierSize st) {
			logger.info("sizeContenu");
			// Layout is skipped when resizeInutile reports nothing to redo.
			if (resizeInutile())
				return;

			l_no_cli.setFont(fonte);            no_cli.setFont(fonte);
			l_solde_min.setFont(fonte);            solde_min.setFont(fonte); solde_min.addContextMenuMouseListener(fonte);
			no_cli_l.setFont(fonte);          
			tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
			if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD())
				lExcelOuRecop.fonte(fonte);

			// lgDeb starts at 4 and drops by one in upload, where the key row is not drawn.
			lgDeb = 4;
			l_no_cli.setLargeur(metrics);  no_cli.setLargeur(metrics);
			l_solde_min.setLargeur(metrics);  solde_min.setLargeur(metrics);
			no_cli_l.setLargeur(metrics);

			// Each field starts after the previous one's end plus spacing, with double spacing
			// before the minimum-balance label.
			no_cli.debut = l_no_cli.largeur + horizontalSpacing;
			l_solde_min.debut = no_cli.fin() + 2 * horizontalSpacing;
			solde_min.debut = l_solde_min.fin() + horizontalSpacing;
			no_cli_l.debut = solde_min.fin() + horizontalSpacing;

			// en upload, la ligne des champs clés n'est pas affichée
			if (TYP_TRN_UPLOAD()) {
				lgDeb--;
			} else {
				setBounds(l_no_cli); setBounds(no_cli);
				setBounds(l_solde_min); setBounds(solde_min);
				setBounds(no_cli_l);
			}

			sizeContenuTable(dtb);

			super.setB(TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD());

			// Components are added only on the first sizing; later calls just reposition them.
			if (st == PremierSize.OUI) {
				add(l_no_cli); add(no_cli);
				add(l_solde_min); add(solde_min);
				add(no_cli_l);
				add(tbContainer);
			}
			if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD())
				lExcelOuRecop.addLigExelRecopUpload(this);
		}
	}
}
