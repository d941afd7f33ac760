/*
 * Lists the log entries (Tblog) of one user from a start date, in a screen keyed by a user combo
 * and a date field. P120quickCleIsOK validates the key. P400_lireDb reads the logs through
 * DbManager with a JSON key and turns each one into an R_ILLG row in listePourCleHaute.
 * P401_NextPrev instead fetches a neighbouring F3_F15_Illg set into nextSet, and P401_nextToPnl
 * copies that set into the key fields and rows. P220_boucleTable checks table rows, and a click on
 * column 4 opens ILMC with a key built from that row's MAC address.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfDt;
import a_main_02.FmtTfDtAvecUpDown;
import a_main_02.GLabelGtf;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILLG;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILLG;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Illg;
import entit.Tblog;
import entit.Tbtransaction;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIl02;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class ILLGcontexte extends ZContexteAdapter implements IRepetitif {
	public static final String ILLG = "ILLG", MLLG = "MLLG", XLLG = "XLLG", ZLLG = "ZLLG", SLLG = "SLLG";
	private final static Logger logger = LogManager.getLogger(ILLGcontexte.class.getName());
	final ILLGn panel;
	/**
	 * Set fetched by P401_NextPrev, or null when the fetch found no logs; P400_lireDb skips its
	 * own read while this is non-null and the processing type is F3F15.
	 */
	F3_F15_Illg nextSet;

	public ILLGcontexte(ParamIl02 param) {
		super(param);
		labels = new Labels(param.getListeLabels(1));
		// The user list and dtb must be set before ILLGn is built, because its constructor gives
		// Listes.L_TBUTILISATEURS to the combo and dtb to creContainer.
		Listes.L_TBUTILISATEURS = param.getListeUtilisateursAll();
		dtb = new D_ILLG(R_ILLG.class, labels);
		panel = new ILLGn(trn.getMode());
		addContenu(panel);

		// The cast only works while the table sits directly inside a JViewport, as it does in a
		// scroll pane.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());

		panel.listeChampsCles.add(panel.cb_02_utilisateurs);
		panel.listeChampsLibCle.add(panel.lb_03_user_l);
		panel.listeChampsCles.add(panel.gtfd_05_dtDepuis);
		// Focus goes to the user combo only when no cleTsu key was handed in; otherwise
		// P010valDefCles fills the combo from that key.
		if (cleTsu == null) {
			panel.cb_02_utilisateurs.addAncestorListener(new RequestFocusListener(true));
		}
		super.p000_construitRecopier(panel);
	}

	@Override
	public void P010valDefCles() {
		if (TYP_TRN_EXCEL_OU_RECOPIER()) {
			panel.lExcelOuRecop.raz();
		}
		panel.gtfd_05_dtDepuis.setDtDebAn();
		if (cleTsu != null) {
			// cleTsu is used once, then cleared, so later resets of the key fields fall back to
			// the default values.
			panel.cb_02_utilisateurs.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 3));
			cleTsu = null;
		}
	}

	@Override
	public boolean P120quickCleIsOK() {
		// The name label is cleared first so a failed lookup leaves no stale name shown.
		panel.lb_03_user_l.i_man_textOuCodePrepare("");
		iManip = panel.cb_02_utilisateurs;
		String sCode = iManip.i_man_getCurrentText();
		Tbutilisateur utilisateur = Listes.p902_lecture(Listes.L_TBUTILISATEURS, sCode);
		// Each check records its error through errOnField instead of returning, so an unknown user
		// and a bad date can both be reported in one pass; the result is whatever keyOK holds at
		// the end.
		if (utilisateur == null) {
			messageC("ET003", panel.lb_01_utilisateur.i_man_getCurrentText() + " " + sCode);
			errOnField(iManip, keyOK);
		} else {
			panel.lb_03_user_l.i_man_textOuCodePrepare(utilisateur.getPrenomNom());
		}

		if (!panel.gtfd_05_dtDepuis.isCorrect()) {
			messageC("ET001");
			errOnField(panel.gtfd_05_dtDepuis, keyOK);
		}
		super.p120_quickExcel(panel.cb_02_utilisateurs);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}

	@Override
	public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
		try {
			// The key is the current user code plus the direction, so PREV and NEXT fetch the
			// neighbouring user's set.
			JSONObject objet2 = F3_F15_Illg.makeKeyFor_ILLG(panel.cb_02_utilisateurs.getCurrentCode(), acc);
			nextSet = (F3_F15_Illg) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Illg.class, objet2,
					Enms.Debug.NON, Enms.DeuxFois.OUI);
			// A set without logs counts as not found: nextSet becomes null and checkExisteNextPrev
			// gets null.
			if (nextSet.getListeLogPourClient() == null || nextSet.getListeLogPourClient().isEmpty()) {
				nextSet = null;
			} else {
				super.onTop();
			}
		} catch (Exception e) {
			return getRet(e, ret, logger);
		}
		return checkExisteNextPrev(acc, ret, nextSet);
	}

	@Override
	public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
		return P401_NextPrev(Enms.AccesType.PREV, ret);
	}

	@Override
	public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
		return P401_NextPrev(Enms.AccesType.NEXT, ret);
	}

	@Override
	public boolean P401_nextToPnl() {
		String nextK;
		nextK = nextSet.getNoClient();
		if (nextK != null) {
			panel.cb_02_utilisateurs.i_man_setTextOuCode(nextK);
		}
		LocalDate ld;
		// The date is written back as dd.MM.yy to match the date field, then the rows are rebuilt
		// from the set's logs.
		ld = nextSet.getDt();
		if (ld != null) {
			panel.gtfd_05_dtDepuis.i_man_setTextOuCode(Gfmt.editLocalDate(ld, "dd.MM.yy"));
		}
		if (nextSet != null) {
			P400b_alimListePourCleHaute(nextSet.getListeLogPourClient());
		}
		return true;
	}

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie = false;
		// key unchanged since last read: no reload
		String newVal = panel.cb_02_utilisateurs.getCurrentCode() + panel.gtfd_05_dtDepuis.i_man_getCurrentText();	
		if (keyPrev != null && keyPrev.equals(newVal)) {
			ret.reloadPage = false;
			return ret;
		}
		keyPrev = newVal;

		// The database key holds the user text and the date reformatted as yyyy-MM-dd.
		JSONObject cleHaute = new JSONObject();
		DbManager.asMap(cleHaute).put("utilisateur", panel.cb_02_utilisateurs.i_man_getCurrentText());
		DbManager.asMap(cleHaute).put("dt", Gfmt.editLocalDate(panel.gtfd_05_dtDepuis.date, "yyyy-MM-dd"));

		List<Timestampee> temp;
		// When an F3F15 processing already loaded nextSet, the rows built by P401_nextToPnl are
		// kept and this read is skipped.
		if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {
			temp = P400_lecture(Modele.getInstance().dbManager, Tblog.class, Enms.AccesType.SELECT_01, cleHaute);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
		}
		// Copy mode also reads the same key from dbAutre and keeps those rows in
		// lActuelleToBeUpserted, apart from the displayed list.
		if (TYP_TRN_RECOPIER()) {
			temp = P400_lecture(dbAutre, Tblog.class, Enms.AccesType.SELECT_01, cleHaute);
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i = 0; i <= temp.size() - 1; i++) {
				lActuelleToBeUpserted.add(new R_ILLG((Tblog) temp.get(i), dtb));
			}
		}
		return ret;
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// A new list replaces the previous one on each call; every element is cast to Tblog.
		listePourCleHaute = new ArrayList<Row>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_ILLG((Tblog) temp.get(i), dtb));
		}
	}

	@Override
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, false);
		// In update mode an empty table gets one blank row so a first entry can be typed; the
		// method always returns false.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow(new R_ILLG(dtb));
		}
		return false;
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(From.LOAD);
	}

	/**
	 * LOAD is the pass before processing and always returns true; AFTER clears unused rows first
	 * and returns donneesOK after pagineErreur.
	 */
	public boolean P220_boucleTable(From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		if (!from.equals(From.LOAD)) {
			panel.tbContainer.supprimeRowsInutiles();
		}
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount() - 1;
		// Without confirmation only the rows currently visible are checked, from the top row to
		// the bottom row; the premier >= 0 test stops the loop when no top row is found.
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_ILLG rowData = (R_ILLG) model.getRow(rowInModel);
			if (from.equals(From.LOAD)) {
				if (rowData.creatOuUpdate()) {
				} else {
					if (table.isEditingRow(rowInTable)) {
					} else {
					}
				}
			} else {
				// Rows that are reset, rows marked for deletion and deletion transactions skip the
				// field checks.
				if (resetAndContinue(rowInModel, from) || TYP_TRN_SUPPRESSION() || rowData.suppression()) {
				} else {
					// The date column is checked when it is shown, or always when confirmation is
					// on.
					if ((table.convertColumnIndexToView(1) >= 0) || confirmationOui()) {
						Date dateSaisie = Gfmt.stringToDate(rowData.i01_sDate, "dd.MM.yy HH:mm:ss");
						if (dateSaisie == null) {
							rowData.setRouge(1);
							table.setCursor(rowInModel, 1, donneesOK);
						} else {
							if (rowData.creation()) {
								// For a new row the seconds are dropped: the parsed date is
								// reformatted as dd.MM.yy HH:mm before being turned into the
								// timestamp.
								rowData.ts = Gfmt.stringToTimestamp(Gfmt.editDate(dateSaisie, "dd.MM.yy HH:mm"));
							}
						}
					}
					indiceCol = 2;
					if (visibleOuConfirmationOui(indiceCol)) {
						// The transaction code must exist in Listes.L_TBTRAN_AUTR; otherwise ET003
						// is shown and the cell is marked red.
						Tbtransaction cdTran = Listes.p902_lecture(Listes.L_TBTRAN_AUTR, rowData.i02_trn);
						if (cdTran == null) {
							messageC("ET003", D_ILLG.S_02_TRANSACTION + " " + rowData.i02_trn);
							rowData.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
					}
					indiceCol = 4;
					if (visibleOuConfirmationOui(indiceCol)) {
						// A value that fails isNotMac marks column 4 red unless the row or the
						// transaction is a deletion.
						if (super.isNotMac(rowData.i04_adresse_mac)) {
							if (rowData.suppression() || TYP_TRN_SUPPRESSION()) {
							} else {
								rowData.setRouge(indiceCol);
								table.setCursor(rowInModel, indiceCol, donneesOK);
							}
						}
					}
				}
			}
		}
		if (from.equals(From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		}
		return true;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(From.AFTER);
	}

	@Override
	public boolean P300_traitementIsOK() {
		return super.P310_traitementListeIsOk(panel, Tblog.class);
	}

	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Only column 4, the MAC address, leads to another transaction.
		switch (colInModel) {
		case 4:
			return "ILMC";
		default:
			return null;
		}
	}

	@Override
	public RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		RetKeyFor ret = new RetKeyFor();
		switch (sNewTrn) {
		case "ILMC":
			if (rowInModel >= 0) {
				R_ILLG rowTran = getR(rowInModel);
				// The key is 23 padded positions built from an empty string, followed by the row's
				// MAC address padded to 20, both through Utils_04.rPad.
				ret.retCleTsu = Utils_04.rPad("", 23) + Utils_04.rPad(rowTran.i04_adresse_mac, 20);
			}
			break;
		default:
		}
		return ret;
	}

	private R_ILLG getR(int rowInModel) {
		return (R_ILLG) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
	}

	/**
	 * Key panel with absolute layout: user label and combo, name label, date label and date field,
	 * then the filter table and the main table.
	 */
	public class ILLGn extends Contenu {
		final GLabelGtf lb_01_utilisateur, lb_03_user_l, lb_04_depuis;
		final Cb<Tbutilisateur> cb_02_utilisateurs;
		final FmtTfDt gtfd_05_dtDepuis;

		public ILLGn(String mode) {
			setLayout(null);
			// Starts from DbManager.nbLignes21 minus 5; the bottom copy/Excel panel then returns
			// the adjusted line count.
			nbLignesEquivalentes16 = (DbManager.nbLignes21 - 4 - 1);
			// Recopier
			PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
			nbLignesEquivalentes16 = ret.lign;
			lExcelOuRecop = ret.ler;

			lb_01_utilisateur = new GLabelGtf(labels.getTxt(1));
			lb_01_utilisateur.setName("lb_01_utilisateur");
			cb_02_utilisateurs = new Cb<Tbutilisateur>(Listes.L_TBUTILISATEURS, Cb.MemeLargeur.Non);
			cb_02_utilisateurs.setName("cb_02_utilisateurs");
			// The combo editor is built with 3 as its second argument, in line with the
			// three-character user part taken from cleTsu.
			cb_02_utilisateurs.setEdtr(new CbEdtr(cb_02_utilisateurs, 3), true);

			lb_03_user_l = new GLabelGtf(20);
			lb_03_user_l.setName("lb_03_user_l");
			lb_04_depuis = new GLabelGtf(labels.getTxt(5));
			lb_04_depuis.setName("lb_04_depuis");
			gtfd_05_dtDepuis = new FmtTfDtAvecUpDown();
			gtfd_05_dtDepuis.setName("gtfd_05_dtDepuis");

			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
			// The three autorise flags of the table model are all set to false.
			tbContainer.granitostable.getModelGranitos().autorise_j = false;
			tbContainer.granitostable.getModelGranitos().autorise_i = false;
			tbContainer.granitostable.getModelGranitos().autorise_r = false;
			// The filter table gets one blank R_ILLG row.
			Row flt = new R_ILLG(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);

			// Fields are registered by group: the key fields in group 1, the filter table in group
			// 2, the main table in group 3.
			nrh.ajoute(1, cb_02_utilisateurs);
			nrh.ajoute(1, gtfd_05_dtDepuis);
			nrh.ajoute(2, tbContainer.granitostablefiltre);
			nrh.ajoute(3, tbContainer.granitostable);
			super.ajoute(4, mode);
			fini();
		}

		@Override
		public void sizeContenu(PremierSize premier) {
			logger.info("sizeContenu");
			// Returns early when resizeInutile says nothing needs laying out again.
			if (resizeInutile()) {
				return;
			}
			lb_01_utilisateur.setFont(fonte);
			cb_02_utilisateurs.setFont(fonte);
			lb_03_user_l.setFont(fonte);
			lb_04_depuis.setFont(fonte);
			gtfd_05_dtDepuis.setFontEtListener(fonte);
			tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
			if (TYP_TRN_EXCEL_OU_RECOPIER()) {
				lExcelOuRecop.fonte(fonte);
			}
			lgDeb = 4;
			lb_01_utilisateur.setLargeur(metrics);
			cb_02_utilisateurs.setLargeur(metrics);
			lb_03_user_l.setLargeur(metrics);
			lb_04_depuis.setLargeur(metrics);
			gtfd_05_dtDepuis.setLargeur(metrics);

			// Each component starts at the previous component's end plus horizontalSpacing, so
			// width changes from setLargeur shift everything to their right.
			cb_02_utilisateurs.debut = lb_01_utilisateur.largeur + horizontalSpacing;
			lb_03_user_l.debut = cb_02_utilisateurs.fin() + horizontalSpacing;
			lb_04_depuis.debut = lb_03_user_l.fin() + horizontalSpacing;
			gtfd_05_dtDepuis.debut = lb_04_depuis.fin() + horizontalSpacing;

			setBounds(lb_01_utilisateur);
			setBounds(cb_02_utilisateurs);
			setBounds(lb_03_user_l);
			setBounds(lb_04_depuis);
			setBounds(gtfd_05_dtDepuis);

			sizeContenuTable(dtb);

			super.setB(TYP_TRN_EXCEL_OU_RECOPIER());

			// Components are added only on the first sizing; later calls only set fonts and bounds
			// again.
			if (premier == PremierSize.OUI) {
				add(lb_01_utilisateur);
				add(cb_02_utilisateurs);
				add(lb_03_user_l);
				add(lb_04_depuis);
				add(gtfd_05_dtDepuis);
				add(tbContainer);
				if (TYP_TRN_EXCEL_OU_RECOPIER()) {
					lExcelOuRecop.addLigExelRecopUpload(this);
				}
			}
		}
	}
}
