/*
 * Screen context that shows and edits Tbprev forecast rows for one key made of a user, an ISIN
 * code and a forecast type. The constructor publishes the user and value lists in Listes, builds
 * the ILP1n panel and makes each key label open another transaction. P120quickCleIsOK looks up
 * utilisateur, indice and typePrev; P135cleIsOK_done then reads them to fill the labels, so it
 * needs a successful P120 first. Next/previous lookups store an F3_F15_Ilp1 in nextSet, and
 * P401_nextToPnl copies it into the key fields and the row list. keyPrev holds the last key read,
 * so P400_lireDb skips the reload when the key has not changed.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;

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
import b_table_02.a_tableDesc.descriptor.D_ILP1;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILP1;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ilp1;
import entit.Tbprev;
import entit.Tbtable_content;
import entit.Tbutilisateur;
import entit.Tbvaleur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamPerf;
import entit.tgen.Tg_001_ILP1;
import entit.tgen.Tg_002_Typeprev;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class ILP1contexte extends ZContexteAdapter implements IRepetitif {

	/**
	 * Transaction codes; of these, only MLP1 is tested in the code shown, in P600_keyFor.
	 */
	public static final String ILP1 = "ILP1";
	public static final String MLP1 = "MLP1";
	public static final String SLP1 = "SLP1";
	public static final String ZLP1 = "ZLP1";
	public static final String XLP1 = "XLP1";

	private static final Logger logger = LogManager.getLogger(ILP1contexte.class.getName());
	final ILP1n panel;
	/**
	 * Result of the last next/previous lookup. It is set to null when the lookup returns no
	 * forecasts, and P400_lireDb tests it to decide whether rows must be read again.
	 */
	F3_F15_Ilp1 nextSet;
	Tbutilisateur utilisateur;
	private Tg_002_Typeprev typePrev;
	private Tbvaleur indice;

	public ILP1contexte(final ParamPerf debranche) {
		super(debranche);
		labels = new Labels(debranche.getListeLabels(1));
		// These static lists must be filled before ILP1n is built, because its user combo reads
		// Listes.L_TBUTILISATEURS directly.
		Listes.M_TBVALEUR = debranche.getMListeIndices();
		Listes.L_TBUTILISATEURS = debranche.getListeUtilisateurs();
		dtb = new D_ILP1(R_ILP1.class, labels);

		panel = new ILP1n(new ArrayList<>(Listes.M_TBVALEUR.values()), debranche.getTransaction().getMode());
		addContenu(panel);

		// The table's parent is cast to JViewport, so the table must already sit in a scroll pane
		// once the panel exists.
		final JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());

		// Key fields and their label fields are added in the same order (user, isin, type), so
		// each field's position in the first list matches its label's position in the second.
		panel.listeChampsCles.add(panel.user);
		panel.listeChampsCles.add(panel.isin);
		panel.listeChampsCles.add(panel.type_prev);
		panel.listeChampsLibCle.add(panel.user_l);
		panel.listeChampsLibCle.add(panel.isin_l);
		panel.listeChampsLibCle.add(panel.typePrev_l);

		if (cleTsu == null) {
			// sans clé transmise, le focus va sur le premier champ clé
			panel.user.addAncestorListener(new RequestFocusListener(true));
		}

		super.p000_construitRecopier(panel);

		panel.user_l.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent me) {
				clicDebranche("ILUT", panel.user.i_man_getCurrentText(), me, panel.user_l);
			}
		});
		panel.isin_l.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent me) {
				clicDebranche("ILVL", panel.isin.i_man_getCurrentText(), me, panel.isin_l);
			}
		});
		panel.typePrev_l.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent me) {
				// The "002" prefix names the same reference list that fills the type combo through
				// Listes.p900_browse("002").
				clicDebranche("IFTB", "002" + panel.type_prev.i_man_getCurrentText(), me, panel.typePrev_l);
			}
		});

	}

	@Override
	public void P010valDefCles() {
		if (TYP_TRN_EXCEL_OU_RECOPIER()) {
			panel.lExcelOuRecop.raz();
		}
		if (cleTsu != null) {
			// A transmitted key is read as 1-based start and length: 3 user characters from
			// position 1, 12 ISIN characters from 4 and 2 type characters from 16. These match the
			// editor widths 3, 12 and 2 set in ILP1n. Clearing cleTsu afterwards means the key is
			// applied only once.
			panel.user.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 3));
			panel.isin.i_man_setTextOuCode(Utils_04.substring(cleTsu, 4, 12));
			panel.type_prev.i_man_setTextOuCode(Utils_04.substring(cleTsu, 16, 2));
			cleTsu = null;
		} else {
			final Tg_001_ILP1 pilpr = new Tg_001_ILP1(tbc_001);
			panel.user.i_man_setTextOuCode(pilpr.defaut_user());
			panel.isin.i_man_setTextOuCode(pilpr.defaut_isin());
			panel.type_prev.i_man_setTextOuCode(pilpr.defaut_typePrev());
		}
	}

	@Override
	public boolean P120quickCleIsOK() {
		// Labels are blanked first, so a failing key never keeps the descriptions of an earlier
		// valid key.
		panel.user_l.i_man_textOuCodePrepare("");
		panel.isin_l.i_man_textOuCodePrepare("");
		panel.typePrev_l.i_man_textOuCodePrepare("");
		// Every key field is checked even after one fails, and each failure is flagged through
		// errOnField on keyOK, so the user sees every bad field at once.
		utilisateur = getObjectInListe("utilisateur", panel.user.getCurrentCode(), Listes.L_TBUTILISATEURS);
		if (utilisateur == null) {
			errOnField(panel.user, keyOK);
		}
		indice = getObjectInMap("valeur", panel.isin.getCurrentCode(), Listes.M_TBVALEUR);
		if (indice == null) {
			errOnField(panel.isin, keyOK);
		}

		trouve = true;
		final String sCode = panel.type_prev.getCurrentCode();
		typePrev = new Tg_002_Typeprev(sCode);
		// A blank type gives ET002. A type with no table entry gives ET003, except in a deletion
		// transaction, where an unknown type is accepted.
		if (Utils_04.isBlank(sCode)) {
			messageC("ET002", "TYPE PREV");
			trouve = false;
		} else if (typePrev.isVide() && !TYP_TRN_SUPPRESSION()) {
			messageC("ET003", "TYPE PREV");
			trouve = false;
		}
		if (!trouve) {
			errOnField(panel.type_prev, keyOK);
		}

		super.p120_quickExcel(panel.user);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}

	@Override
	public boolean P135cleIsOK_done() {
		panel.user_l.i_man_textOuCodePrepare(utilisateur.getPrenomNom());
		panel.isin_l.i_man_textOuCodePrepare(indice.getLib());
		panel.typePrev_l.i_man_textOuCodePrepare(typePrev.getLibLngUsr());
		return keyOK.get();
	}

	@Override
	public W_2_NextPrev.Ret P401_NextPrev(final Enms.AccesType acc, final W_2_NextPrev.Ret ret) {
		try {
			// The key is built from the current codes and the direction. A hit counts only if its
			// forecast list is non-empty; otherwise nextSet is reset and checkExisteNextPrev
			// judges the missing result.
			final JSONObject objet2 = F3_F15_Ilp1.makeKeyFor_ILP1(panel.user.getCurrentCode(), panel.isin.getCurrentCode(),
					panel.type_prev.getCurrentCode(), acc);
			nextSet = (F3_F15_Ilp1) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ilp1.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
			if (nextSet.getListePrevPourKey() != null && !nextSet.getListePrevPourKey().isEmpty()) {
				super.onTop();
			} else {
				nextSet = null;
			}
		} catch (final Exception e) {
			return getRet(e, ret, logger);
		}
		return checkExisteNextPrev(acc, ret, nextSet);
	}

	@Override
	public W_2_NextPrev.Ret P402_Next(final W_2_NextPrev.Ret ret) {
		return P401_NextPrev(Enms.AccesType.NEXT, ret);
	}

	@Override
	public W_2_NextPrev.Ret P402_Prev(final W_2_NextPrev.Ret ret) {
		return P401_NextPrev(Enms.AccesType.PREV, ret);
	}

	@Override
	public boolean P401_nextToPnl() {
		if (nextSet != null) {
			panel.user.i_man_setTextOuCode(nextSet.getUser());
			panel.isin.i_man_setTextOuCode(nextSet.getIsin());
			panel.type_prev.i_man_setTextOuCode(nextSet.getType());
			P400b_alimListePourCleHaute(nextSet.getListePrevPourKey());
		}
		return true;
	}

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(final Traitement.TypTrt typTrt, final W_41_Lire_Db.Ret ret) {
		List<Timestampee> temp;
		recopie = false;
		// The codes are joined with no separator. For example, a 3-character user, a 12-character
		// ISIN and a 2-character type give one 17-character string that is compared with keyPrev.
		final String newVal = panel.user.getCurrentCode() + panel.isin.getCurrentCode() + panel.type_prev.getCurrentCode();
		if (keyPrev != null && keyPrev.equals(newVal)) {
			ret.reloadPage = false;
			return ret;
		}
		keyPrev = newVal;
		// The date range is fixed, so every forecast for the key between those two dates is
		// selected.
		final JSONObject cleHaute = Tbprev.makeKeyPrevByIsinTypePlageDate(panel.user.i_man_getCurrentText(),
				panel.isin.i_man_getCurrentText(), panel.type_prev.i_man_getCurrentText(), "2000-07-11",	// début
				"2030-07-19");	// fin

		// The read is skipped only when a next/previous hit exists and the processing type reports
		// isF3F15.
		if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {	// en next_prev, la liste est déjà alimentée par P400b_alimListePourCleHaute(...)
			temp = P400_lecture(Modele.getInstance().dbManager, Tbprev.class, Enms.AccesType.SELECT_01, cleHaute);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
		}
		if (TYP_TRN_RECOPIER()) {
			// In a copy transaction, the same key is read from dbAutre, and those rows become the
			// list to upsert.
			temp = P400_lecture(dbAutre, Tbprev.class, Enms.AccesType.SELECT_01, cleHaute);
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i = 0; i <= temp.size() - 1; i++) {
				lActuelleToBeUpserted.add(new R_ILP1((Tbprev) temp.get(i), dtb));
			}
		}
		return ret;
	}

	@Override
	public void P400b_alimListePourCleHaute(final List<Timestampee> temp) {
		// The list is rebuilt on each call, one R_ILP1 per element. Each element is cast to
		// Tbprev.
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_ILP1((Tbprev) temp.get(i), dtb));
		}
	}

	@Override
	public boolean P401_lireDbToPnl() {
		final GTbModel model = beforeN(recopie, false);
		// In an update with no rows, one empty row is added so the user has a line to type into.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow(new R_ILP1(dtb));
		}
		return false;
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	/**
	 * Checks table rows. With LOAD, the per-row test is false for every row, so only
	 * supprimeRowsInutiles has an effect and the result is true. With AFTER, pagineErreur runs and
	 * donneesOK decides the result.
	 */
	public boolean P220_boucleTable(final Contexte.From from) {
		final GTbModel model = panel.tbContainer.granitostablemodel;
		final GTb table = panel.tbContainer.granitostable;
		panel.tbContainer.supprimeRowsInutiles();
		int premier = 0;
		int dernier = table.getRowCount() - 1;
		
		final GTb.RetGetRowTop rgrt = table.getRowAtTop();
		// Without confirmation, only the rows visible between the top and bottom of the viewport
		// are checked. The premier >= 0 test stops the loop when getRowAtTop gives a negative
		// index.
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// Rows are fetched by model index, because the view order can differ once the table is
			// sorted or filtered.
			final int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_ILP1 rowData = (R_ILP1) model.getRow(rowInModel);

			if (!from.equals(Contexte.From.LOAD) && !resetAndContinue(rowInModel, from)) {
				if (!TYP_TRN_SUPPRESSION() && !rowData.suppression()) {
					// Blank key fields of a new row are filled from the header, so the row is
					// stored under the displayed key.
					if (rowData.creation()) {
						if (Utils_04.isBlank(rowData.s_user)) {
							rowData.s_user = panel.user.i_man_getCurrentText();
						}
						if (Utils_04.isBlank(rowData.s_isin)) {
							rowData.s_isin = panel.isin.i_man_getCurrentText();
						}
						if (Utils_04.isBlank(rowData.s_type_prev)) {
							rowData.s_type_prev = panel.type_prev.i_man_getCurrentText();
						}
					}
					// convertColumnIndexToView returns -1 when the date column is hidden, and then
					// the date is checked only under confirmation.
					if (table.convertColumnIndexToView(1) >= 0 || confirmationOui()) {	// colonne date visible?
						final Contexte.RetDate retd = checkDate(rowData.s_date);
						if (retd.ok) {
							// A valid date is written back as dd.MM.yy. For example, an accepted
							// entry becomes "05.03.24" in the cell.
							rowData.s_date = Gfmt.editLocalDate(retd.date, "dd.MM.yy");	// on garde le format dans la table
						} else {
							rowData.setRouge(1);
							table.setCursor(rowInModel, 1, donneesOK);
						}
					}
					// The forecast must exist in reference list "010"; otherwise column 2 turns
					// red.
					if (getObjectInListe("prévision", rowData.prevision, Listes.p900_browse("010")) == null) {
						rowData.setRouge(2);
						table.setCursor(rowInModel, 2, donneesOK);
					}
				}
			}
		}
		if (from.equals(Contexte.From.AFTER)) {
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
		return P310_traitementListeIsOk(panel, Tbprev.class);
	}

	@Override
	public Contexte.RetKeyFor P600_keyFor(final String sNewTrn, final int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
			case MLP1:
				// A negative row index means no row was chosen. The key is then the concatenation
				// of the three texts, the same layout that P010valDefCles parses.
				if (rowInModel < 0) {
					ret.retCleTsu = panel.user.i_man_getCurrentText() + panel.isin.i_man_getCurrentText()
							+ panel.type_prev.i_man_getCurrentText();
				}
				break;
		}
		return ret;
	}

	public class ILP1n extends Contenu {
		final Cb<Tbutilisateur> user;
		final Cb<Tbvaleur> isin;
		final Cb<Tbtable_content> type_prev;
		final GLabelGtf user_l;
		final GLabelGtf isin_l;
		final GLabelGtf typePrev_l;

		ILP1n(final List<Tbvaleur> l_isin, final String mode) {
			setLayout(null);
			// P010_pnl_bas_excel_upload_recopie adjusts the line count and returns the row used
			// for the excel/copy bar.
			nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 2;
			final Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16);
			nbLignesEquivalentes16 = ret.lign;
			lExcelOuRecop = ret.ler;
			user = new Cb<>(Listes.L_TBUTILISATEURS, Cb.MemeLargeur.Non);
			user.setName("user");
			user.setEdtr(new CbEdtr(user, 3), true);
			isin = new Cb<>(l_isin, Cb.MemeLargeur.Non);
			isin.setName("isin");
			isin.setEdtr(new CbEdtr(isin, 12), true);
			user_l = new GLabelGtf(20);
			user_l.setName("user_l");
			isin_l = new GLabelGtf(15);
			isin_l.setName("isin_l");
			type_prev = new Cb<>(Listes.p900_browse("002"), Cb.MemeLargeur.Non);
			type_prev.setName("cb_06_type_prev");
			type_prev.setEdtr(new CbEdtr(type_prev, 2), true);
			typePrev_l = new GLabelGtf(40);
			typePrev_l.setName("lb_12_typePrev");
			// création du container de la table
			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
			// alimentation du model de la table filtre
			final Row flt = new R_ILP1(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			// The first argument is the layout row: user and ISIN share row 1, type is on row 2,
			// then the filter table and the data table.
			nrh.ajoute(1, user);
			nrh.ajoute(1, isin);
			nrh.ajoute(2, type_prev);
			nrh.ajoute(3, tbContainer.granitostablefiltre);
			nrh.ajoute(4, tbContainer.granitostable);
			super.ajoute(5, mode);
			fini();
		}

		@Override
		public void sizeContenu(final Contenu.PremierSize premier) {
			logger.info("sizeContenu");
			if (resizeInutile()) {
				return;
			}
			user.setFont(fonte);
			isin.setFont(fonte);
			user_l.setFont(fonte);
			isin_l.setFont(fonte);
			type_prev.setFont(fonte);
			typePrev_l.setFont(fonte);
			tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
			if (TYP_TRN_EXCEL_OU_RECOPIER()) {
				lExcelOuRecop.fonte(fonte);
			}
			lgDeb = 4;

			user.setLargeur(metrics);
			isin.setLargeur(metrics);
			user_l.setLargeur(metrics);
			isin_l.setLargeur(metrics);
			type_prev.setLargeur(metrics);
			typePrev_l.setLargeur(metrics);

			// Each label starts right after its combo. The ISIN block is pushed six spacings
			// further right, and the type label lines up under the user label.
			user_l.debut = user.fin() + horizontalSpacing;
			isin.debut = user_l.fin() + 6 * horizontalSpacing;
			isin_l.debut = isin.fin() + horizontalSpacing;
			typePrev_l.debut = user_l.debut;

			setBounds(user);
			setBounds(user_l);
			setBounds(isin);
			setBounds(isin_l);
			// lgDeb is incremented here so the type field and its label go one line below the user
			// and ISIN fields.
			lgDeb++;
			setBounds(type_prev);
			setBounds(typePrev_l);
			sizeContenuTable(dtb);
			super.setB(TYP_TRN_EXCEL_OU_RECOPIER());

			// Components are added only on the first sizing; later calls only move them, so
			// nothing is added twice.
			if (premier == Contenu.PremierSize.OUI) {
				add(user);
				add(user_l);
				add(isin);
				add(isin_l);
				add(type_prev);
				add(typePrev_l);
				add(tbContainer);
				if (TYP_TRN_EXCEL_OU_RECOPIER()) {
					lExcelOuRecop.addLigExelRecopUpload(this);
				}
			}
		}
	}
}
