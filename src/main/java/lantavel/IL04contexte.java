/*
 * Manages, for one user picked in a combo, the table of account access rows, each a teneur account
 * and an account number, read as Tbcpte_000_accutil entities and shown as R_IL04 rows. The
 * constructor copies the reference lists from the branching parameters into Listes and builds the
 * panel. The key methods then check the user and read the rows. Validation runs P220_boucleTable
 * twice: the LOAD pass collects account keys into comptesToCheck, P222 passes that map to the
 * superclass account check, and the AFTER pass checks every row against it. Next/previous browsing
 * keeps its fetched set in nextSet, which lets P400_lireDb skip a second read.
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
import b_table_02.a_tableDesc.descriptor.D_IL04;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_IL04;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Il04;
import entit.Tbcpte_000_accutil;
import entit.Tbcpte_001;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIl04;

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

@SuppressWarnings("serial")
public class IL04contexte extends ZContexteAdapter implements IRepetitif {

	public static final String IL04 = "IL04";
	public static final String SL04 = "SL04";
	public static final String ML04 = "ML04";
	public static final String XL04 = "XL04";
	public static final String ZL04 = "ZL04";
	private static final Logger logger = LogManager
			.getLogger(IL04contexte.class.getName());

	final IL04n panel;
	/**
	 * Set fetched by the last next/previous call; it is set to null when that set has no access
	 * rows.
	 */
	F3_F15_Il04 nextSet;
	/**
	 * Keys are the teneur account followed by the account number left-padded to 13. Each LOAD pass
	 * recreates the map, so it must run before the AFTER pass reads it.
	 */
	Map<String, Tbcpte_001> comptesToCheck;
	
	/**
	 * Set by P120quickCleIsOK and read by P135cleIsOK_done for the user's full name.
	 */
	Tbutilisateur user;

	public IL04contexte(ParamIl04 debranche) {
		super(debranche, 1, 0, 1);
		labels = new Labels(debranche.getListeLabels(1));
		// Notre spécificité c'est qu'on charge la liste des comptes teneur au branchement
		Listes.M_TNR_CPTE = debranche.getMComptesTeneur();
		// On fait la même chose avec la liste des comptes
		Listes.M_CPTE = debranche.getMComptes();
		Listes.L_TBUTILISATEURS = debranche.getListeUtilisateursAll();
		// This check runs after the lists are installed but before the descriptor and panel exist.
		if (controleur.systemInfos.site == null) {
			throw new RuntimeException("Attention le site est null !");
		}
		// dtb must exist before IL04n is built, because the panel constructor creates its filter
		// row from it.
		dtb = new D_IL04(R_IL04.class, labels, lngUsr);
		panel = new IL04n(this);
		addContenu(panel);
		// The cast needs the table's direct parent to be a scroll viewport.
		final JViewport viewport = (JViewport) (panel.tbContainer.granitostable).getParent();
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
		// A transfer key, when present, gives the user code through Utils_04.substring(cleTsu, 1,
		// 3). Utils_04.substring(cleTsu, 4, 3) gives the value set in column 1 of the filter row.
		// The key is then cleared so it applies only once.
		if (cleTsu != null) {
			panel.cb_02_user.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 3));
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 4, 3), 1);
			panel.tbContainer.granitostablefiltre.filtre();
			cleTsu = null;
		} else {
			// Without a transfer key, the combo defaults to the logged-in user's code.
			String sCode = (Controleur.getInstance()).systemInfos.utilisateur.getCdPers();
			panel.cb_02_user.i_man_setTextOuCode(sCode);
		}
	}

	@Override
	public boolean P120quickCleIsOK() {
		panel.lb_03_user_l.i_man_textOuCodePrepare("");
		user = getObjectInListe("utilisateur", panel.cb_02_user.getCurrentCode(),
				Listes.L_TBUTILISATEURS);
		// An unknown user only marks the key as wrong through keyOK. The Excel and copy checks
		// below still run.
		if (user == null) {
			errOnField(panel.cb_02_user, keyOK);	
		}
		super.p120_quickExcel(panel.cb_02_user);
		super.p130_recopier_upload(panel);
		return (keyOK.get());
	}

	@Override
	public boolean P135cleIsOK_done() {
		// Relies on P120quickCleIsOK having found a user.
		panel.lb_03_user_l.i_man_textOuCodePrepare(user.getPrenomNom());
		return keyOK.get();
	}
	
	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// Each call replaces the list. Every element must be a Tbcpte_000_accutil, or the cast
		// fails.
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_IL04((Tbcpte_000_accutil) temp.get(i), dtb, lngUsr));
			
		}
	}
	
	@Override
	protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
		try {
			// The lookup key combines the current user code, the transaction mode and the
			// direction.
			JSONObject objet2 = F3_F15_Il04.makeKeyFor_IL04(panel.cb_02_user.getCurrentCode(), trn.getMode(), acc);
			nextSet = (F3_F15_Il04) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Il04.class, objet2,
					Enms.Debug.NON, Enms.DeuxFois.OUI);
			// An empty or absent access list counts as no neighbour, so checkExisteNextPrev gets
			// null.
			if (nextSet.getListeAccPourUser() == null || nextSet.getListeAccPourUser().isEmpty()) {
				nextSet = null;
			} else {
				super.onTop();
			}
		} catch (Exception e) {
			// Any failure is turned into the return value through getRet and logged.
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
		// Shows the fetched user in the combo and rebuilds the rows from the fetched access list.
		final String nextK = nextSet.getUtilisateur();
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
		final String newVal = panel.cb_02_user.getCurrentCode();
		// The same user code as the last read keeps the page as it is.
		if (keyPrev != null && keyPrev.equals(newVal)) { // Rien à faire donc on reste
			ret.reloadPage = false;
			return ret;
		}
		keyPrev = newVal;
		final JSONObject lu = new JSONObject();
		// The query filter holds the user text and the transaction mode.
		DbManager.asMap(lu).put("utilisateur", panel.cb_02_user.i_man_getCurrentText());
		DbManager.asMap(lu).put("trn_mode", trn.getMode());

		// Pas de relecture si les données viennent déjà d'un F3/F15
		if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbcpte_000_accutil.class,
					Enms.AccesType.SELECT_01, lu);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
		}

		// In copy mode, the same query runs against dbAutre, and its rows become the candidates
		// for upsert.
		if (TYP_TRN_RECOPIER()) { // === Chargement en local ===//
			List<Timestampee> temp = P400_lecture(dbAutre, Tbcpte_000_accutil.class, Enms.AccesType.SELECT_01, lu);
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i = 0; i <= temp.size() - 1; i++) {
				lActuelleToBeUpserted.add(new R_IL04((Tbcpte_000_accutil) temp.get(i), dtb, lngUsr));
			}
		}
		return ret;
	}
	
	
	@Override          
	public boolean P401_lireDbToPnl() {   
		GTbModel model = beforeN(recopie, true);

		// An empty table in update mode gets one blank row for input.
		if (model.getRowCount() == 0) {
			if (TYP_TRN_MISE_A_JOUR()) {
				R_IL04 nr = new R_IL04(dtb);
				model.addGRow(nr);
			}
		}
		return false;
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		// The LOAD pass starts a fresh key map, and the other pass first removes unused rows.
		if (from.equals(Contexte.From.LOAD)) {//--- test de préparation des lignes avant update ---------------------------------------//
			comptesToCheck = new HashMap<>();
		} else { //--- test données écran proprement dites --------------------------------------------------------------------//
			panel.tbContainer.supprimeRowsInutiles();

		}
		GTb.RetGetRowTop rgrt = table.getRowAtTop(); // première ligne en haut de tableau
		int premier = 0; // première ligne de la boucle
		int dernier = table.getRowCount() - 1; // dernière ligne de la boucle
		// Without confirmation, only the visible rows are checked, from the top row to the bottom
		// one.
		if (!confirmationOui()) { // s'il y'a demande de confirmation
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier; rowInTable++) {
			// A negative top row means no row is visible, so the loop stops.
			if (premier < 0) {
				break;
			}
			// Rows are read from the model because the view may be sorted or filtered.
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_IL04 rowAcces = (R_IL04) model.getRow(rowInModel);
			
			if (from.equals(Contexte.From.LOAD)) {
				// Only new or changed rows, or existing rows in update mode, with a teneur account
				// are collected. The key is built the same way as the lookup in the AFTER pass.
				if ((rowAcces.creatOuUpdate() || (rowAcces.existe() && TYP_TRN_MISE_A_JOUR()))
						&& Utils_04.isNotBlank(rowAcces.i01_tnr_cpte)) {
					comptesToCheck
						.put(rowAcces.i01_tnr_cpte + Utils_04.lPad(rowAcces.i02_no_cpte, 13), null);
				}
				continue;
			}

			if (resetAndContinue(rowInModel, from)) {
				continue;
			}

			final boolean __suppression = TYP_TRN_SUPPRESSION();
			final boolean rowSuppression = rowAcces.suppression();
			// The field checks are skipped when either the transaction or the row is a deletion.
			if (!__suppression && !rowSuppression) {
				// hors suppression
				if (Utils_04.isBlank(rowAcces.s_user)) {
					rowAcces.s_user = panel.cb_02_user.i_man_getCurrentText();
				}
				boolean aLairOk = true;
				// A teneur account missing from M_TNR_CPTE gives EF023 on column 1.
				if ((Listes.M_TNR_CPTE.get(rowAcces.i01_tnr_cpte)) == null) {
					indiceCol = 1;
					messageC("EF023", D_IL04.S_01_TNR_CPTE);
					rowAcces.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
					aLairOk = false;
				}
				
				indiceCol = 2;
				// The number is padded to 13 with spaces before the mandatory check and the label
				// lookup.
				if (Utils_04.isNotBlank(rowAcces.i02_no_cpte)) {
					rowAcces.i02_no_cpte = Utils_04.lPad(rowAcces.i02_no_cpte, 13, " ");
				}
				if (!super.checkLibOblig(rowAcces.i02_no_cpte, "N° compte")) {
					rowAcces.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
					aLairOk = false;
				}
				
				rowAcces.i03_cpte_l =
						Tbcpte_001.getCpteL(rowAcces.i01_tnr_cpte, rowAcces.i02_no_cpte);
				
				// Runs only if both fields passed. A key with no value in comptesToCheck gives
				// ET003 and marks columns 1 and 2.
				if (aLairOk) {
					if ((comptesToCheck.get(rowAcces.i01_tnr_cpte +
								Utils_04.lPad(rowAcces.i02_no_cpte, 13))) == null) {
						indiceCol = 1;
						messageC("ET003",
								D_IL04.S_01_TNR_CPTE + D_IL04.S_02_NO_CPTE + " " +
										rowAcces.i01_tnr_cpte + " " + rowAcces.i02_no_cpte);
						rowAcces.setRouge(indiceCol);
						rowAcces.setRouge(2);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				indiceCol = 4;
				if (visibleOuConfirmationOui(indiceCol)) {
					// A new or changed row with an empty column 4 gets the session's onUser value,
					// shown bold green, and the row is flagged for update.
					if (rowAcces.creatOuUpdate() && Utils_04.isBlank(rowAcces.i04_maj_autr)) {
						rowAcces.i04_maj_autr = controleur.systemInfos.onUser.n;
						rowAcces.setGrasGreen(indiceCol);
						rowAcces.setStatutUpdate(table);
					}
					if (!super.checkON(rowAcces.i04_maj_autr, D_IL04.S_04_MAJ_AUTR.trim())) {
						rowAcces.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
			} 
		} // boucle de lignes
		// Only the AFTER pass pages to the first error and reports donneesOK. The LOAD pass always
		// returns true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		}
		return true;
	}

	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		super.P222_donnees_ecran_IsOK_cpte(comptesToCheck);
		return null;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(Contexte.From.AFTER);
	}
	
	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbcpte_000_accutil.class);
	}
	
	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Only a click in column 4 opens "IFTB", and the column is kept for P600_keyFor.
		colClicInModel = -1;
		switch (colInModel) {
		case 4:
			colClicInModel = 4;
			return "IFTB";

		default:
			return null;
		}
	}
	
	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
		case "IFTB":
			if (rowInModel < 0) {
				return ret;
			} 
			final R_IL04 rowTran = getR(rowInModel); 
			switch (colClicInModel) {
			case 4:
				// The transfer key is "012" followed by the row's column 4 value.
				ret.retCleTsu = "012" + rowTran.i04_maj_autr; 
				return ret;
			default:
				break;
			}
			break;
		}
		return ret;
	}
	R_IL04 getR(int rowInModel) {
		return ((R_IL04) ((R_IL04) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel)));
	}
	//==================================== PANNEAU ET MODEL ====================================//
	public class IL04n extends PnlUtil {
	
	/**
	 * The filter table gets a single blank row. The combo, the filter table and the main table are
	 * registered in that order before fini() ends the layout.
	 */
	public IL04n(Contexte ctxt) {
			super(ctxt ,labels.getTxt(1));
			Row flt = new R_IL04(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			nrh.ajoute(1, cb_02_user);
			nrh.ajoute(2, tbContainer.granitostablefiltre);
			nrh.ajoute(3, tbContainer.granitostable);
			super.ajoute(4, ctxt.trn.getMode());
			fini();
		}
	}

}
