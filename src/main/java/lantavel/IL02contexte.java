/*
 * Drives a screen that edits the site-access rows (Tbaccsite) of one user picked in a combo box.
 * The user code is resolved against Listes.L_TBUTILISATEURS, then the rows are read, wrapped as
 * R_IL02 and shown in the panel's table. Next/previous navigation fetches an F3_F15_Il02 set whose
 * access list fills the table instead of a fresh read. Validation shares sitesToCheck across three
 * steps: P220_boucleTable(LOAD) gathers the site numbers, P222_donnees_ecran_IsOK_w reads those
 * sites in one call, and P220_boucleTable(AFTER) checks each row against them and fills in blank
 * defaults.
 */
package lantavel;

import a04_main.Utils_04;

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
import b_table_02.a_tableDesc.descriptor.D_IL02;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_IL02;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Il02;
import entit.Tbaccsite;
import entit.Tbsite;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIl02;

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

public class IL02contexte extends ZContexteAdapter implements IRepetitif {
	public static final String IL02 = "IL02";
	public static final String ZL02 = "ZL02";
	public static final String XL02 = "XL02";
	public static final String SL02 = "SL02";
	public static final String ML02 = "ML02";

	private static final Logger logger = LogManager.getLogger(IL02contexte.class.getName());
	final IL02n panel;
	/**
	 * Result of the last next/previous lookup; reset to null when that lookup returns no access
	 * rows, and P400_lireDb skips its own read while it is set on an F3/F15 pass.
	 */
	F3_F15_Il02 nextSet;
	/**
	 * User resolved from the combo code in P120quickCleIsOK and read again later for the displayed
	 * name and for the copy read.
	 */
	Tbutilisateur user;
	public IL02contexte(ParamIl02 debranche) {
		super(debranche, 1, 0, 1);
		labels = new Labels(debranche.getListeLabels(1));
		// Publishes the full user list globally; P120quickCleIsOK looks the typed code up in it.
		Listes.L_TBUTILISATEURS = debranche.getListeUtilisateursAll();

		dtb = new D_IL02(R_IL02.class, labels, lngUsr);
		panel = new IL02n(this);
		addContenu(panel);

		// The table's parent is cast to JViewport, so the table must sit inside a scroll pane; the
		// listener is attached to its scroll and resize changes.
		final JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());
		
		panel.listeChampsCles.add(panel.cb_02_user);
		panel.listeChampsLibCle.add(panel.lb_03_user_l);

		// Focus goes to the user combo only when no key was handed in; with a key, P010valDefCles
		// fills the combo instead.
		if (cleTsu == null) {
			panel.cb_02_user.addAncestorListener(new RequestFocusListener(true));
		}

		super.p000_construitRecopier(panel);
	}


	@Override
	public void P010valDefCles() {
		// Clears the Excel or copy list before new default keys are applied.
		if (TYP_TRN_EXCEL_OU_RECOPIER())
			panel.lExcelOuRecop.raz();
		// The handed-in key is used once: a substring of it becomes the user code and the field is
		// then cleared so later passes keep the user's own input.
		if (cleTsu != null) {
			panel.cb_02_user.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 3));
			cleTsu = null;
		}
	}
	
	@Override
	public boolean P120quickCleIsOK() {
		panel.lb_03_user_l.i_man_textOuCodePrepare("");
		// A null result flags the key field as an error through keyOK, but the Excel and copy
		// steps below still run.
		user = getObjectInListe("utilisateur", panel.cb_02_user.getCurrentCode(), Listes.L_TBUTILISATEURS);
		if (user == null)
			errOnField(panel.cb_02_user, keyOK);
		super.p120_quickExcel(panel.cb_02_user);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}
	
	
	@Override
	public boolean P135cleIsOK_done() {
		// Dereferences user, so it relies on P120quickCleIsOK having found a user for the current
		// code.
		panel.lb_03_user_l.i_man_textOuCodePrepare(user.getPrenomNom());
		return keyOK.get();
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// Replaces the list on each call rather than appending, wrapping every Tbaccsite in its
		// own R_IL02 row.
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			final R_IL02 r_il02 = new R_IL02((Tbaccsite) temp.get(i), dtb, lngUsr);
			listePourCleHaute.add(r_il02);
		}
	}
	
	@Override
	protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
		try {
			// The key combines the current user code with the direction, so PREV and NEXT fetch
			// the neighbouring user's set.
			JSONObject objet2 = F3_F15_Il02.makeKeyFor_IL02(panel.cb_02_user.getCurrentCode(), acc);

			nextSet = (F3_F15_Il02) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Il02.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
			// An empty or missing access list counts as "no neighbour", and checkExisteNextPrev
			// then reports that from the null nextSet.
			if (nextSet.getListeAccPourUser() == null || nextSet.getListeAccPourUser().isEmpty()) {
				nextSet = null;
			} else {
				super.onTop();
			}
		} catch (Exception e) {
			// Any read failure is turned into the return value instead of propagating.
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
		String nextK = nextSet.getUtilisateur();
		if (nextK != null)
			panel.cb_02_user.i_man_setTextOuCode(nextK);
		// Fills the table list straight from the fetched set, which is why P400_lireDb can skip
		// its own read.
		if (nextSet != null)
			P400b_alimListePourCleHaute(nextSet.getListeAccPourUser());
		return true;
	}

	
	
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie = false;

		String newVal = panel.cb_02_user.getCurrentCode();
		// If the user code equals the one last read, the page is not reloaded; the same code
		// entered twice causes a single read.
		if (keyPrev != null && keyPrev.equals(newVal)) {
			ret.reloadPage = false;
			return ret;
		}

		keyPrev = newVal;
		JSONObject lu = new JSONObject();		
		// A fresh read happens when there is no navigation set, no treatment type, or the
		// treatment is not F3/F15.
		if ((nextSet == null || typTrt == null || ! typTrt.isF3F15())) {
			DbManager.asMap(lu).put("utilisateur", panel.cb_02_user.i_man_getCurrentText());
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbaccsite.class,
					Enms.AccesType.SELECT_01, lu);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
		}
		if (TYP_TRN_RECOPIER()) {
			// The same JSON key is reused, its "utilisateur" entry overwritten with the person
			// code, to read the matching rows from the other database into the list to be
			// upserted.
			DbManager.asMap(lu).put("utilisateur", user.getCdPers());
			List<Timestampee> temp = P400_lecture(dbAutre, Tbaccsite.class, Enms.AccesType.SELECT_01, lu);
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i = 0; i <= temp.size() - 1; i++) {
				final R_IL02 r_il02 = new R_IL02((Tbaccsite) temp.get(i), dtb, lngUsr);
				lActuelleToBeUpserted.add(r_il02);
			}
		}
		return ret;
	}

	@Override
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// In update mode an empty result gets one blank row, so the user has a line to type the
		// first site into.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow(new R_IL02(dtb));
		}
		return false;
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	// LOAD collects the sites to look up; AFTER validates the rows against the sites read
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;

		// LOAD starts a new map of site numbers; AFTER first drops the rows the container deems
		// useless before checking the rest.
		if (from.equals(Contexte.From.LOAD)) {
			sitesToCheck = new HashMap<String, Tbsite>();
		} else {
			panel.tbContainer.supprimeRowsInutiles();
		}
		
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount() - 1;
		// Without a confirmation answer, only the rows visible from top to bottom are processed;
		// otherwise every row is. A negative top index means the loop body never runs.
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0 ; rowInTable++) {
			final int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_IL02 rowData = (R_IL02) model.getRow(rowInModel);

			if (from.equals(Contexte.From.LOAD)) {
				if (rowData.creatOuUpdate() || ( rowData.existe() && TYP_TRN_MISE_A_JOUR())  )
					sitesToCheck.put(rowData.s_01_site, null);
			} else {
				if (resetAndContinue(rowInModel, from))
					continue;

				if (TYP_TRN_SUPPRESSION() || rowData.suppression())
					continue;

				if (Utils_04.isBlank(rowData.s_user))
					rowData.s_user = panel.cb_02_user.i_man_getCurrentText();

				if (! rowData.suppression()) {
					final Tbsite tbBsite = sitesToCheck.get(rowData.s_01_site);
					// A site left null by the lookup was not found, so the row is marked red on
					// column 1 and the cursor is placed there.
					if (tbBsite == null) {
						messageC("ET003", D_IL02.S_01_SITE + " " + rowData.s_01_site);
						rowData.setRouge(1);
						table.setCursor(rowInModel, 1, donneesOK);
					} else {
						rowData.s_02_nom_abr = tbBsite.getNomAbr();
					}
				}
				

				indiceCol = 3;
				if (visibleOuConfirmationOui(indiceCol)) {
					// A blank column takes the user's default value, is shown green and bold, and
					// the row is set to update before the value is checked.
					if (Utils_04.isBlank(rowData.s_03_md_confid)) {
						rowData.s_03_md_confid = controleur.systemInfos.onUser.o;
						rowData.setGrasGreen(indiceCol);
						rowData.setStatutUpdate(table);
					}
					if (!super.checkON(rowData.s_03_md_confid, D_IL02.S_03_MD_CONFID)) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				
				indiceCol = 4;
				if (visibleOuConfirmationOui(indiceCol)) {
					if (Utils_04.isBlank(rowData.s_04_ts_cli)) {
						rowData.s_04_ts_cli = controleur.systemInfos.onUser.n;
						rowData.setGrasGreen(indiceCol);
						rowData.setStatutUpdate(table);
					}
					if (!super.checkON(rowData.s_04_ts_cli, D_IL02.S_04_TS_CLIS)) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				
				indiceCol = 5;
				if (visibleOuConfirmationOui(indiceCol)) {
					if (Utils_04.isBlank(rowData.s_05_ts_cptes)) {
						rowData.s_05_ts_cptes = controleur.systemInfos.onUser.n;
						rowData.setGrasGreen(indiceCol);
						rowData.setStatutUpdate(table);
					}
					if (!super.checkON(rowData.s_05_ts_cptes, D_IL02.S_05_TS_CPTES)) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				
			}
		}

		// Only the AFTER pass reports errors and page position; the LOAD pass always succeeds.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		}
		return true;
	}

	/**
	 * Keyed by site number; shared by the LOAD pass, the lookup step and the AFTER pass, so
	 * P220_boucleTable(LOAD) must run before the other two.
	 */
	Map<String, Tbsite> sitesToCheck;
	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		
		List<JSONObject> listeToSend = new ArrayList<>();
		List<Tbsite> sitesSaisisRecup = new ArrayList<>();

		for (String tran: sitesToCheck.keySet()) {
			final JSONObject site = new JSONObject();
			DbManager.asMap(site).put("no_site", tran);
			listeToSend.add(site);
		}
		
		try {
			// With no sites collected the database is not queried and the map stays all null.
			if (! listeToSend.isEmpty())
				sitesSaisisRecup = Modele.getInstance().dbManager.manyFomListe(Tbsite.class, listeToSend);
		} catch (Exception e) {
			logger.info(e);
			// A failed lookup marks the data as not OK and shows the exception message; the sites
			// already in the map stay unresolved.
			donneesOK.compareAndSet(true, false);
			messageC("ET023", e.getMessage());
		}
		
		for (Tbsite site: sitesSaisisRecup) {
			sitesToCheck.put(site.getNumero(), site);
		}
		// The result is carried in sitesToCheck, not in the return value.
		return null;
	}
	
	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		
		return P220_boucleTable(Contexte.From.AFTER);
	}


	
	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbaccsite.class);
	}

	@Override
	public String P599_tableHelp(int rowInModel, int colInModel) {
		// Only column 3 has a help key; every other column returns null.
		switch (colInModel) {
		case 3:
			return "IL02-MD-CONFID";

		default:
			return null;
		}

	}
	
	@Override
	public Contexte.RetKeyFor P600_keyFor(String newTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (newTrn) {
		case "IL01":
		case "ML01":
			// With a selected row, the chosen site becomes the key passed to IL01 or ML01; a
			// negative row index returns an empty key.
			if (rowInModel >= 0) {
				R_IL02 row = (R_IL02) panel.tbContainer.granitostable.getModelGranitos()
						.getRow( rowInModel);
				ret.retCleTsu = row.s_01_site;
			}
			break;
		default:
		}
		return ret;
	}
	
	public class IL02n extends PnlUtil {

		/**
		 * Adds one blank filter row, then registers the user combo, the filter table and the main
		 * table at positions 1 to 3 and the mode at 4 before fini() completes the layout.
		 */
		public IL02n(Contexte ctxt) {
			super(ctxt, labels.getTxt(1));
			Row flt = new R_IL02(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			nrh.ajoute(1, cb_02_user);
			nrh.ajoute(2, tbContainer.granitostablefiltre);
			nrh.ajoute(3, tbContainer.granitostable);
			super.ajoute(4, ctxt.trn.getMode());
			fini();
		}

	}
}
