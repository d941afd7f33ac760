/*
 * Manages the screen for one client's holding-rights rows: it reads the client's rows, shows them
 * in a table, moves to the next or previous client, and validates each row. The client number is
 * the key: P120 pads it, P130 reads the client, P135 shows the client's name or an error.
 * P400_lireDb reads the rows into listePourCleHaute, and P401_lireDbToPnl puts them into the
 * table. Validation runs P220_boucleTable twice: LOAD fills the account, client and rate maps with
 * keys, P222 fills in their values, and AFTER checks each row against them. stringCptrTxParCpteMap
 * holds the detention-rate total for each account and is shared by reading and validation.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Modele;
import a_main.Traitement;

import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;
import lantavel.contextes_utils.PnlNoCli;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILPV;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILPV;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ilcp;
import entit.F3_F15_Ilpv;
import entit.Tbcpte_000_pouvoir;
import entit.Tbcpte_001;
import entit.Tbpers_001;
import entit.Tbpers_021_cli;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIlpv;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import types.Numeric;
import types.Numeric_2_decis;

public class ILPVcontexte extends ZContexteAdapter implements IRepetitif {

	public static final String ILPV = "ILPV";
	public static final String MLPV = "MLPV";
	public static final String XLPV = "XLPV";
	public static final String ZLPV = "ZLPV";
	public static final String SLPV = "SLPV";
	private static final Logger logger = LogManager.getLogger(ILPVcontexte.class.getName());
	final ILPVn panel;
	/**
	 * Last record read by P401_NextPrev, set to null when it has no rows; while it is set,
	 * P400_lireDb skips its own read for F3F15 processing.
	 */
	F3_F15_Ilpv nextSet;
	/**
	 * Keys are the keeper code plus the account number left-padded to 13, added during LOAD; in
	 * AFTER, a null value for a row's mK key means the account was not found.
	 */
	Map<String, Tbcpte_001> comptesToCheck = new HashMap<>();
	/**
	 * Keys are a row's mK plus the stored screen client number; P222 case 3 fills the values, and
	 * AFTER adds up the entries whose first 16 characters match a row's key.
	 */
	Map<String, Numeric_2_decis> tauxDesPouvoirs = new HashMap<>();
	/**
	 * Stored client number mapped to the client record; a null value means no client was found for
	 * that number.
	 */
	Map<String, Tbpers_021_cli> clientsToCheck = new HashMap<>();
	/**
	 * Client read for the key field; null when the field is blank or no client was found.
	 */
	Tbpers_021_cli client;
	/**
	 * Detention-rate total for each account key; the LinkedHashMap keeps insertion order, so
	 * messages and red cells follow row order.
	 */
	Map<String, Numeric_2_decis> stringCptrTxParCpteMap;


	public ILPVcontexte(ParamIlpv param) {
		super(param, 1, 1, 3);
		labels = new Labels(param.getListeLabels(1));
		Listes.M_TNR_CPTE = param.getMComptesTeneur();
		Listes.M_CPTE = param.getMComptes();
		// The descriptor needs the labels, and the R_ILPV filter row built for the panel needs
		// this descriptor, so these steps must stay in this order.
		dtb = new D_ILPV(R_ILPV.class, labels);
		Listes.L_TBCLI = param.getListeClients();
		panel = new ILPVn(this, new R_ILPV(dtb), labels.getTxt(1), labels.getTxt(2, "tri"));
		Listes.M_CPTE = param.getMComptes();
		addContenu(panel);
		// The cast assumes the table sits directly inside a scroll pane's viewport.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());
		panel.listeChampsCles.add(panel.no_cli);
		panel.listeChampsLibCle.add(panel.no_cli_l);
		// With no key received, the cursor starts on the client number field.
		if (cleTsu == null) {
			// aucune clé reçue d'un autre contexte : le focus va sur le n° client
			panel.no_cli.addAncestorListener(new RequestFocusListener(true));
		}
		super.p000_construitRecopier(panel);

		/**** débranchements ****/
		panel.no_cli_l.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) {
				// Clicking the client label opens IFCL with the client number followed by "CLI",
				// the same key P600_keyFor builds for the button.
				clicDebranche("IFCL", panel.no_cli.i_man_getCurrentText() + "CLI", me, panel.no_cli_l);
			};
		});

	}

	@Override
	public void P010valDefCles() {
		if (TYP_TRN_EXCEL_OU_RECOPIER())
			panel.lExcelOuRecop.raz();
		/* 1 - valeurs par défaut des clés */
		if (cleTsu != null) {
			// on a une clé trouvée sur un autre contexte
			panel.no_cli.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, Tbpers_001.lg_no_cli));
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(
					Utils_04.substring(cleTsu, Tbpers_001.lg_no_cli + 1, 3), 1);
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(
					Utils_04.substring(cleTsu, Tbpers_001.lg_no_cli + 4, 13), 2);
			panel.tbContainer.granitostablefiltre.filtre();
			// Cleared so the received key is applied only once.
			cleTsu = null;
		}
	}

	@Override
	public boolean P120quickCleIsOK() {
		panel.no_cli_l.i_man_textOuCodePrepare("");
		iManip = panel.no_cli;
		// Left-pads the number with zeros; if lg_no_cli were 7, "42" would become "0000042".
		if (iManip.isNotBlanc()) {
			panel.no_cli
					.i_man_setTextOuCode(Utils_04.lPad(panel.no_cli.i_man_getCurrentText().trim(), Tbpers_001.lg_no_cli, "0"));
		}
		super.p120_quickExcel(panel.no_cli);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}

	@Override
	public Object P130cleIsOK_w(int idW) {
		// on lit le client
		if (Utils_04.isBlank(panel.no_cli.i_man_getCurrentText())) {
			client = null;
			return null;
		}
		client = super.P130cleIsOK_w_Client(panel.no_cli.i_man_getCurrentText());
		return null;
	}

	@Override
	public boolean P135cleIsOK_done() {
		// A blank client number is accepted and means no client filter.
		if (Utils_04.isBlank(panel.no_cli.i_man_getCurrentText()))
			return true;
		if (client != null) {
			panel.no_cli_l.i_man_textOuCodePrepare(client.getPrenom().trim() + " " + client.getNom().trim());
		} else {
			errOnField(panel.no_cli, keyOK);
			messageC("ET003", panel.l_no_cli + panel.no_cli.i_man_getCurrentText());
		}
		return keyOK.get();
	}

	@Override
	public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {

		try {
			// The key combines the current client code, the mode and the direction; a record with
			// no holding-rights list counts as no next or previous record.
			JSONObject objet2 = F3_F15_Ilcp.makeKeyFor_Ilcp_Ilpv(panel.no_cli.getCurrentCode(), trn.getMode(), acc);
			nextSet = (F3_F15_Ilpv) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ilpv.class, objet2, Enms.Debug.NON,
					Enms.DeuxFois.OUI);
			List<Timestampee> lpc = nextSet.getListePouvoirPourClient();
			if (lpc == null || lpc.isEmpty()) {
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
		String nextK = nextSet.getNoClient();
		if (nextK != null)
			panel.no_cli.i_man_setTextOuCode(Tbpers_021_cli.formatte(nextK));
		if (nextSet != null)
			P400b_alimListePourCleHaute(nextSet.getListePouvoirPourClient());
		return true;
	}

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie = false;
		String newVal = panel.no_cli.getCurrentCode();
		// The same key as the last read means the page is not reloaded.
		if (keyPrev != null && keyPrev.equals(newVal)) {
			ret.reloadPage = false;
			return ret;
		}
		keyPrev = newVal;
		String sCode = Tbpers_021_cli.formatteEditToSto(panel.no_cli.i_man_getCurrentText());
		JSONObject cleHaute = Tbcpte_000_pouvoir.makeKey(sCode, trn.getMode());
		// Reads the main database unless a record from next/previous is waiting for F3F15
		// processing.
		if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbcpte_000_pouvoir.class,
					Enms.AccesType.SELECT_01, cleHaute);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
		}
		// In copy mode, the same key is read from the other database and wrapped as rows in
		// lActuelleToBeUpserted.
		if (TYP_TRN_RECOPIER()) {
			List<Timestampee> temp;
			temp = P400_lecture(dbAutre, Tbcpte_000_pouvoir.class, Enms.AccesType.SELECT_01, cleHaute);
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i = 0; i <= temp.size() - 1; i++) {
				lActuelleToBeUpserted.add(new R_ILPV((Tbcpte_000_pouvoir) temp.get(i), dtb));
			}
		}
		return ret;
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// Both are rebuilt from scratch, so totals from an earlier client never carry over; each
		// row adds only its own rate.
		stringCptrTxParCpteMap = new LinkedHashMap<>();
		listePourCleHaute = new ArrayList<>();

		for (int i = 0; i <= temp.size() - 1; i++) {
			R_ILPV rIlpv = new R_ILPV(((Tbcpte_000_pouvoir) temp.get(i)), dtb);
			listePourCleHaute.add(rIlpv);
			txDetMaj(rIlpv, new Numeric_2_decis());
		}
	}

	@Override
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// An empty table in update mode gets one blank row to type into.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow(new R_ILPV(dtb));
		}
		// Rate totals are checked here only when no client was read for the key.
		if (client == null) {
			txDetCheck();
		}
		return false;
	}

	private void txDetMaj(R_ILPV rIlpv, Numeric_2_decis toAdd) {
		// Rows marked for deletion count toward no total.
		if (rIlpv.suppression())
			return;
		String sCode = rIlpv.mK();
		Numeric_2_decis actuel = stringCptrTxParCpteMap.get(sCode);
		if (actuel == null) {
			// Adds the row's rate plus toAdd to its account's total; rows of 60 and 40 on one
			// account give 100, and toAdd 10 on the first row gives 110.
			stringCptrTxParCpteMap.put(sCode, new Numeric_2_decis(rIlpv.i05_tx_det_n2d.add(toAdd).toString()));
		} else {
			stringCptrTxParCpteMap
					.put(sCode, new Numeric_2_decis(actuel.add(rIlpv.i05_tx_det_n2d).add(toAdd).toString()));
		}

	}

	private void txDetCheck() {
		for (Map.Entry<String, Numeric_2_decis> entry : stringCptrTxParCpteMap.entrySet()) {
			String sCode = null;
			// A total above 100 gives IF016, below 100 gives IF017, and exactly 100 gives nothing;
			// for example, 60 plus 30 gives 90 and IF017.
			if (entry.getValue().compareTo(Numeric.CENT) > 0) {
				sCode = entry.getKey();
				// The key is split into its 3-character keeper code and the rest, the account
				// number.
				txDetMsg1(Utils_04.substring(sCode, 1, 3), Utils_04.substring(sCode, 4));
			} else if (entry.getValue().compareTo(Numeric.CENT) < 0) {
				sCode = entry.getKey();
				txDetMsg2(Utils_04.substring(sCode, 1, 3), Utils_04.substring(sCode, 4));
			}
			if (sCode != null) {
				GTb table = panel.tbContainer.granitostable;
				GTbModel model = panel.tbContainer.granitostablemodel;
				// Every row on the flagged account gets its rate cell, column 5, in red.
				for (int rowInModel = 0; rowInModel < table.getModel().getRowCount(); rowInModel++) {
					R_ILPV rowData = (R_ILPV) model.getRow(rowInModel);
					String code = rowData.mK();
					if (code.equals(sCode)) {
						rowData.setColor(5, Color.RED);
					}
				}
			}

		}
	}

	private void txDetMsg1(String tnr, String noCpte) {
		messageC("IF016", tnr + "." + noCpte);
	}

	private void txDetMsg2(String tnr, String noCpte) {
		messageC("IF017", tnr + "." + noCpte);
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	/**
	 * gère les boucles sur les lignes de la table
	 * 
	 * @param from = LOAD ou AFTER
	 */
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		// LOAD starts with empty lookup maps; AFTER first drops rows that are not needed.
		if (from.equals(Contexte.From.LOAD)) {
			stringCptrTxParCpteMap = new LinkedHashMap<>();
			comptesToCheck = new HashMap<>();
			clientsToCheck = new HashMap<>();
			tauxDesPouvoirs = new HashMap<>();
		} else { // AFTER
			panel.tbContainer.supprimeRowsInutiles();
		}
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount() - 1;
		// Without confirmation, only the rows visible between top and bottom are checked; a
		// negative rowTop stops the loop before it starts.
		if (!confirmationOui()) { // si oui on prend toutes les lignes
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// The view index is converted because the table's view order can differ from the
			// model's.
			int rowInModel = table.convertRowIndexToModel(rowInTable); // rowInModel : row dans le modele
			R_ILPV rowData = (R_ILPV) model.getRow(rowInModel);
			if (from.equals(Contexte.From.LOAD)) {
				// Only new or changed rows, or existing rows in update mode, that have a keeper
				// code are queued for lookup.
				if ((rowData.creatOuUpdate() || (rowData.existe() && TYP_TRN_MISE_A_JOUR()))
						&& Utils_04.isNotBlank(rowData.i01_tnr_cpte)) {
					if (Utils_04.isNotBlank(rowData.i04_no_cli)) {
						clientsToCheck.put(Tbpers_021_cli.formatteEditToSto(rowData.i04_no_cli), null);
					}
					comptesToCheck.put(rowData.i01_tnr_cpte + Utils_04.lPad(rowData.i02_no_cpte, 13), null);
					if (panel.no_cli.isNotBlanc()) {
						tauxDesPouvoirs.put(rowData.mK() + Tbpers_001.formatteEditToSto(panel.no_cli.i_man_getCurrentText()),
								new Numeric_2_decis());
					}
				}
			} else {
				boolean aLairOk;
				// Reset rows, delete mode and rows marked for deletion get no field checks.
				if (resetAndContinue(rowInModel, from) || TYP_TRN_SUPPRESSION() || rowData.suppression())
					continue;
				/****** col 1 ******/
				aLairOk = true;
				// The keeper code must be present in Listes.M_TNR_CPTE.
				if (Listes.M_TNR_CPTE.get(rowData.i01_tnr_cpte) == null) {
					indiceCol = 1;
					messageC("EF023", D_ILPV.S_01_TNR_CPTE);
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
					aLairOk = false;
				}
				/****** col 2 ******/
				indiceCol = 2;
				if (Utils_04.isNotBlank(rowData.i02_no_cpte)) {
					// Space-padded to 13 so the account part of the row key lines up with the
					// lookup keys.
					rowData.i02_no_cpte = Utils_04.lPad(rowData.i02_no_cpte, 13, " ");
				}
				if (!super.checkLibOblig(rowData.i02_no_cpte, "N° compte")) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
					aLairOk = false;
				}
				rowData.i03_cpte_l = Tbcpte_001.getCpteL(rowData.i01_tnr_cpte, rowData.i02_no_cpte);
				/****** check cpte ******/
				if (aLairOk) {
					if (comptesToCheck.get(rowData.mK()) == null) {
						indiceCol = 1;
						messageC("ET003", "COMPTE");
						rowData.setRouge(indiceCol);
						rowData.setRouge(2);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				/****** col 4 ******/
				if (Utils_04.isBlank(rowData.i04_no_cli) && client != null) {
					rowData.i04_no_cli = Tbpers_021_cli.formatte(client.getNumero());
					clientsToCheck.put(Tbpers_021_cli.formatteEditToSto(rowData.i04_no_cli), client);
					rowData.setGrasGreen(4);
				}
				if (clientsToCheck.get(Tbpers_021_cli.formatteEditToSto(rowData.i04_no_cli)) == null) {
					indiceCol = 4;
					messageC("ET003", D_ILPV.S_NO_PERS);
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
				/****** col 5 ******/
				trouve = true;
				indiceCol = 5;
				if (visibleOuConfirmationOui(indiceCol)) {
					// A blank rate defaults to 100, so a single-holder account passes the total
					// check.
					if (Utils_04.isBlank(rowData.i05_tx_det) && !TYP_TRN_SUPPRESSION() && !rowData.suppression()) {
						rowData.i05_tx_det = "100";
					}
					// Parsed as an unsigned quantity within the column's width; a parse error or a
					// value that is not a percentage marks the cell red.
					WsEdit ret = Gfmt.stringToQte(rowData.i05_tx_det,
							table.dtb.listeColonnes.get(D_ILPV.S_05_TX_DET).nbChar, Gfmt.Signee.NON);
					if (ret.erreur) {
						messageC(ret);
						trouve = false;
					} else {
						rowData.i05_tx_det = ret.s_mnt;
						rowData.i05_tx_det_n2d = new Numeric_2_decis(ret.mnt.toPlainString());
					}

					if (trouve && super.isNotBigDeciPourcentage(ret.mnt, "Taux de détention")) {
						trouve = false;
					}
					if (!trouve) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
			}
		}
		// Totals are built only when every row passed: each row's total also takes the rates from
		// tauxDesPouvoirs whose first 16 characters equal the row key.
		if (from.equals(Contexte.From.AFTER) && donneesOK.get()) {
			for (int rowInModel = 0; rowInModel <= table.getModel().getRowCount() - 1; rowInModel++) {
				R_ILPV rowData = (R_ILPV) model.getRow(rowInModel);
				String key = rowData.mK();
				Numeric_2_decis toAdd = new Numeric_2_decis();
				for (Map.Entry<String, Numeric_2_decis> entry : tauxDesPouvoirs.entrySet()) {
					if (Utils_04.substring(entry.getKey(), 1, 16).equals(key)) {
						toAdd = new Numeric_2_decis(toAdd.add(entry.getValue()).toString());
					}
				}
				txDetMaj(rowData, toAdd);
			}
			txDetCheck();
		}
		// Only AFTER shows errors and returns the real status; LOAD always returns true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		}
		return true;
	}

	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		// Case 1 looks up accounts, case 2 clients and case 3 rates, each filling the maps built
		// in LOAD.
		switch (idW) {
			case 1 :
				super.P222_donnees_ecran_IsOK_cpte(comptesToCheck);
				break;
			case 2 :
				List<JSONObject> listeToSend = new ArrayList<>();
				List<Tbpers_021_cli> clientsSaisisRecup = new ArrayList<>();
				for (String sCli : clientsToCheck.keySet()) {
					// The stored client key is split into its first 7 characters and the rest.
					Tbpers_021_cli temp = new Tbpers_021_cli(Utils_04.substring(sCli, 1, 7), Utils_04.substring(sCli, 8));
					listeToSend.add(temp);
				}
				try {
					// Clients are read in one batch; a failure marks the data as not OK and shows
					// ET023.
					if (!listeToSend.isEmpty())
						clientsSaisisRecup = Modele.getInstance().dbManager.manyFomListe(Tbpers_021_cli.class, listeToSend);
				} catch (Exception e) {
					logger.info(e);
					donneesOK.compareAndSet(true, false);
					messageC("ET023", e.getMessage());
				}
				for (Tbpers_021_cli cpte : clientsSaisisRecup) {
					// Found clients are stored under their number left-padded to 7; numbers with
					// no match keep their null value.
					clientsToCheck.put(Utils_04.lPad(cpte.getNumero(), 7), cpte);
				}
				break;
			case 3 :
				super.P222_donnees_ecran_IsOK_pouvoirs_dun_cpte(tauxDesPouvoirs);
				break;
		}
		return null;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(Contexte.From.AFTER);
	}

	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbcpte_000_pouvoir.class);
	}

	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Maps a clicked column to the screen it opens: column 1 the keeper, columns 2 and 3 the
		// account, column 4 the client.
		switch (colInModel) {
			case 1 :
				return "ILTC";
			case 2 :
			case 3 :
				return "ILCP";
			case 4 :
				return "IFCL";
			default :
				return null;
		}
	}

	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
			case ILPV, MLPV, SLPV, XLPV, ZLPV, "MLCP", "ILCP", "SLCP", "XLCP", "ZLCP" :
			case "ILEN", "MLEN", "XLEN", "ZLEN", "SLEN" :
			case "ILMT", "MLMT" :
			case "MLMD" :
			case "XLMT", "ZLMT", "SLMT" :
				// A negative row means a window button: the key is the screen client, then the
				// filter keeper code padded to 3 and the account padded to 13. For a table row,
				// the key is the row's client followed by its mK.
				if (rowInModel < 0) {
					// cliquer sur le bouton ILPV
					GTb gflt = panel.tbContainer.granitostablefiltre;
					ret.retCleTsu = panel.no_cli.i_man_getCurrentText() + Utils_04.rPad(gflt.getValue(0, 1), 3)
							+ Utils_04.rPad(gflt.getValue(0, 2), 13);
				} else { // on range le client d'abord et le reste ensuite
					R_ILPV rowTran = getR(rowInModel);
					ret.retCleTsu = rowTran.i04_no_cli;
					ret.retCleTsu += rowTran.mK();
				}
				break;
			case "IFCL" :
				// The button puts "CLI" after the client number; a row puts it before the stored
				// number.
				if (rowInModel < 0) {
					// cliquer sur le bouton Client de la fenetre
					ret.retCleTsu = panel.no_cli.i_man_getCurrentText() + "CLI";
				} else {
					R_ILPV rowTran = getR(rowInModel);
					ret.retCleTsu = "CLI" + Tbpers_021_cli.formatteEditToSto(rowTran.i04_no_cli);
				}
				break;
			case "ILTC", "MLTC", "XLTC", "ZLTC" :
				// The keeper screens get a key only from a row, never from the button.
				if (rowInModel < 0) {
					break;
				} else {
					R_ILPV rowTran = getR(rowInModel);
					ret.retCleTsu = Utils_04.rPad(rowTran.i01_tnr_cpte, 3);
				}
		}
		return ret;
	}

	private R_ILPV getR(int rowInModel) {
		return (R_ILPV) ((R_ILPV) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
	}

	/**** panneau de la fenêtre ****/
	public static class ILPVn extends PnlNoCli {

		/**
		 * Panel made of the client number field and the filter row.
		 */
		ILPVn(Contexte ctxt, Row flt, String lClient, String lTri) {
			super(ctxt, flt, 0, lClient, lTri);
			super.addNoCli();
		}

	}

}
