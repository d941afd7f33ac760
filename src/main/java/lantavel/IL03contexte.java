/*
 * Edits one user's Tbpers_000_accutil rows in a table with a filter row, keyed by the user chosen
 * in cb_02_user. Key checks resolve that user from Listes.L_TBUTILISATEURS. Reads fetch the rows
 * from the main database, and also from dbAutre when copying. Next/previous navigation loads a
 * neighbouring user's set through F3_F15_Il03. Screen validation shares clientsToCheck over three
 * steps: a LOAD pass collects client numbers, P222 fetches them in one request, and an AFTER pass
 * flags rows whose client was not found.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Controleur;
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
import b_table_02.a_tableDesc.descriptor.D_IL03;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_IL03;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Il03;
import entit.Tbpers_000_accutil;
import entit.Tbpers_021_cli;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIl03;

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

public class IL03contexte extends ZContexteAdapter implements IRepetitif {

	public static final String	IL03					= "IL03";
	public static final String	SL03					= "SL03";
	public static final String	ML03					= "ML03";
	public static final String	XL03					= "XL03";
	public static final String	ZL03					= "ZL03";

	private static final Logger	logger					= LogManager.getLogger(IL03contexte.class.getName());

	final IL03n					panel;
	/**
	 * Neighbouring user's set from P401_NextPrev, or null when that user has no rows; while set
	 * during an F3F15 treatment, P400_lireDb skips its own read.
	 */
	F3_F15_Il03					nextSet;
	/**
	 * Stored-format client numbers, first mapped to null by the LOAD pass, then rebuilt by P222
	 * with only the clients found, so a missing key means an unknown client.
	 */
	Map<String, Tbpers_021_cli>	clientsToCheck;
	/**
	 * Resolved by P120quickCleIsOK and read by P135cleIsOK_done to show the user's name.
	 */
	Tbutilisateur				user;

	public IL03contexte(ParamIl03 debranche) {
		super(debranche, 1, 0, 1);
		labels = new Labels(debranche.getListeLabels(1));
		Listes.L_TBUTILISATEURS = debranche.getListeUtilisateurs();
		Listes.L_TBCLI = debranche.getListeClients();
		if (controleur.systemInfos.site == null) {
			throw new RuntimeException("Attention le site est null !");
		}

		super.dtb = new D_IL03(R_IL03.class, labels);
		panel = new IL03n(this);
		addContenu(panel);
		// The table's parent is cast to JViewport, so the table must sit directly in a scroll
		// viewport.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());
		panel.listeChampsCles.add(panel.cb_02_user);
		panel.listeChampsLibCle.add(panel.lb_03_user_l);
		panel.cb_02_user.addAncestorListener(new RequestFocusListener(true));
		super.p000_construitRecopier(panel);
	}

	@Override
	public void P010valDefCles() {
		if (TYP_TRN_EXCEL_OU_RECOPIER()) {
			panel.lExcelOuRecop.raz();
		}
		// A passed key is split with Utils_04.substring: positions 1 to 3 go to the user combo, 4
		// to 7 to column 1 of the filter row, which is then applied; clearing cleTsu makes it
		// single-use.
		if (cleTsu != null) {
			panel.cb_02_user.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 3));
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 4, 7), 1);
			panel.tbContainer.granitostablefiltre.filtre();
			cleTsu = null;
		} else {
			String sCode = Controleur.getInstance().systemInfos.utilisateur.getCdPers();
			panel.cb_02_user.i_man_setTextOuCode(sCode);
		}
	}

	@Override
	public boolean P120quickCleIsOK() {
		panel.lb_03_user_l.i_man_textOuCodePrepare("");
		// An unknown code leaves user null and flags the combo through keyOK, yet the Excel and
		// copy checks still run.
		user = getObjectInListe("utilisateur", panel.cb_02_user.getCurrentCode(), Listes.L_TBUTILISATEURS);
		if (user == null) {
			errOnField(panel.cb_02_user, keyOK);
		}
		super.p120_quickExcel(panel.cb_02_user);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}

	@Override
	public boolean P135cleIsOK_done() {
		panel.lb_03_user_l.i_man_textOuCodePrepare(user.getPrenomNom());
		return keyOK.get();
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		listePourCleHaute = new ArrayList<>();
		// Each element is cast to Tbpers_000_accutil, so the list must hold only that type.
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_IL03((Tbpers_000_accutil) temp.get(i), dtb));
		}
	}

	@Override
	protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
		try {
			// The key joins the current user code with the direction, so PREV and NEXT from one
			// user reach opposite neighbours.
			JSONObject objet2 = F3_F15_Il03.makeKeyFor_IL03(panel.cb_02_user.getCurrentCode(), acc);
			nextSet = (F3_F15_Il03) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Il03.class, objet2,
					Enms.Debug.NON, Enms.DeuxFois.OUI);
			// An empty or absent list counts as no neighbour, so checkExisteNextPrev receives
			// null.
			if (nextSet.getListeAccPourUser() != null && !nextSet.getListeAccPourUser().isEmpty()) {
				super.onTop();
			} else {
				nextSet = null;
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
		String nextK = nextSet.getUtilisateur();
		if (nextK != null) {
			panel.cb_02_user.i_man_setTextOuCode(nextK);
		}
		if (nextSet != null) {
			P400b_alimListePourCleHaute(nextSet.getListeAccPourUser());
		}
		return true;
	}

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie = false;
		String newVal = panel.cb_02_user.getCurrentCode();
		// An unchanged user code reads nothing and keeps the page; pressing enter twice on the
		// same code reads once.
		if (keyPrev != null && keyPrev.equals(newVal)) {
			ret.reloadPage = false;
			return ret;
		}
		keyPrev = newVal;
		JSONObject lu = new JSONObject();
		DbManager.asMap(lu).put("utilisateur", panel.cb_02_user.i_man_getCurrentText());
		// Outside an F3F15 treatment with a fetched set, the main database is read; otherwise
		// P401_nextToPnl has already filled the rows.
		if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbpers_000_accutil.class,
					Enms.AccesType.SELECT_01, lu);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
		}
		if (TYP_TRN_RECOPIER()) {
			List<Timestampee> temp = P400_lecture(dbAutre, Tbpers_000_accutil.class, Enms.AccesType.SELECT_01, lu);
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i = 0; i <= temp.size() - 1; i++) {
				lActuelleToBeUpserted.add(new R_IL03((Tbpers_000_accutil) temp.get(i), dtb));
			}
		}
		return ret;

	}

	@Override
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// In update mode an empty table gets one blank row to type into.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			R_IL03 nr = new R_IL03(dtb);
			model.addGRow(nr);
		}
		return false;
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	/**
	 * Runs with LOAD before P222 and with AFTER once clients are fetched; only the AFTER call
	 * returns a real verdict.
	 */
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		if (from.equals(Contexte.From.LOAD)) {
			clientsToCheck = new HashMap<>();
		} else {
			panel.tbContainer.supprimeRowsInutiles();
		}
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount() - 1;
		// Without confirmation only the rows visible in the viewport are walked; a negative top
		// row skips the loop through the premier >= 0 test.
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// View indexes are converted because the table may be sorted or filtered.
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_IL03 rowAcces = (R_IL03) model.getRow(rowInModel);
			if (from.equals(Contexte.From.LOAD)) {
				// LOAD : on collecte les numéros de clients à vérifier en base
				if ((rowAcces.creatOuUpdate() || (rowAcces.existe() && TYP_TRN_MISE_A_JOUR()))
						&& Utils_04.isNotBlank(rowAcces.s_01_no_cli_ed)) {
					clientsToCheck.put(Tbpers_021_cli.formatteEditToSto(rowAcces.s_01_no_cli_ed), null);
				}
			} else if (!resetAndContinue(rowInModel, from) && !TYP_TRN_SUPPRESSION() && !rowAcces.suppression()) {
				// A row without a user takes the one shown in the combo.
				if (Utils_04.isBlank(rowAcces.user)) {
					rowAcces.user = panel.cb_02_user.i_man_getCurrentText();
				}
				if (!rowAcces.suppression()) {
					Tbpers_021_cli client = clientsToCheck
							.get(Tbpers_021_cli.formatteEditToSto(rowAcces.s_01_no_cli_ed));
					// A client absent from the map was not found in base: the row turns red, ET003
					// names the number and the cursor moves to column 1.
					if (client == null) {
						messageC("ET003", D_IL03.s_01_NO_CLI + " " + rowAcces.s_01_no_cli_ed);
						rowAcces.setRouge(1);
						table.setCursor(rowInModel, 1, donneesOK);
					} else {
						rowAcces.s_02_nom_abr = Tbpers_000_accutil.getNomPrenom(client.getNomAbr(),
								client.getPrenom());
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
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		List<JSONObject> listeToSend = new ArrayList<>();
		List<Tbpers_021_cli> clientsSaisisRecup = new ArrayList<>();
		// Each collected number becomes one query with typ_pers CLI and the part taken by
		// Utils_04.substring(tran, 1, 7) as no_pers.
		for (String tran : clientsToCheck.keySet()) {
			JSONObject client = new JSONObject();
			DbManager.asMap(client).put("no_pers", Utils_04.substring(tran, 1, 7));
			DbManager.asMap(client).put("typ_pers", "CLI");
			listeToSend.add(client);
		}
		try {
			if (!listeToSend.isEmpty()) {
				clientsSaisisRecup = Modele.getInstance().dbManager.manyFomListe(Tbpers_021_cli.class, listeToSend);
			}
		} catch (Exception e) {
			logger.info(e);
			donneesOK.compareAndSet(true, false);
			messageC("ET023", e.getMessage());
		}
		// Only returned clients are kept, keyed by getNumero, so the AFTER pass finds a client
		// only when that number equals its formatteEditToSto key.
		clientsToCheck = new HashMap<>();
		for (Tbpers_021_cli client : clientsSaisisRecup) {
			clientsToCheck.put(client.getNumero(), client);
		}
		// The result travels through clientsToCheck and donneesOK, not the return value.
		return null;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(Contexte.From.AFTER);
	}

	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbpers_000_accutil.class);
	}

	/**
	 * Screen panel: adds one filter row, registers the user combo, filter table and data table in
	 * order 1 to 3 and the mode at 4, then calls fini.
	 */
	public class IL03n extends PnlUtil {
		public IL03n(Contexte ctxt) {
			super(ctxt, IL03contexte.this.labels.getTxt(1));
			Row flt = new R_IL03(IL03contexte.this.dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			nrh.ajoute(1, cb_02_user);
			nrh.ajoute(2, tbContainer.granitostablefiltre);
			nrh.ajoute(3, tbContainer.granitostable);
			super.ajoute(4, ctxt.trn.getMode());
			fini();
		}
	}

}
