/*
 * Drives a screen that shows the Tbcpte_010_mvtesp movements of one client, optionally narrowed to
 * one tnr_cpte and no_cpte pair, in one of two modes. For ILPO and XLPO the sorted movements feed
 * a control break (traite_1 with the Kk keys and the running rows r1, r2 and r3) that produces
 * total rows per month, type and sub-type. For every other code each movement becomes an editable
 * R_ILME row with a running solde per account; those rows are checked in P220_boucleTable, and
 * upload rows are parsed from a file. P010valDefCles fills default keys, P120quickCleIsOK pads and
 * checks them, and the steps of P130cleIsOK_w load the client, its movements and its accounts into
 * fields. P135cleIsOK_done, P400_lireDb and P400b_alimListePourCleHaute then read those fields, so
 * P130cleIsOK_w must run first. cpte and tyc also feed the later lookups that build label and
 * branching keys.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.CbEdtr;

import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.ILigVar;
import lantavel.contextes_utils.IRepetitif;
import lantavel.contextes_utils.PnlNoCliNoCpte;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILME;
import b_table_02.a_tableDesc.descriptor.D_ILPO;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_ILME;
import b_table_02.b_row.rows.R_ILPO;

import dalsavik.ILMTidentManipulator;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ilme;
import entit.Tbcpte_000_tnr;
import entit.Tbcpte_001;
import entit.Tbcpte_010_mvtesp;
import entit.Tbpers_001;
import entit.Tbpers_021_cli;
import entit.Tbtable_content;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIlpv;
import entit.tgen.Tg_001_ILME;
import entit.tgen.Tg_008F_FormatsUploadsULME;
import entit.tgen.Tg_015;
import entit.tgen.Tg_FU2_FormatsImports_substitue;
import entit.tgen.Tg_TYC_Type_de_compte;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;

/**
 * One context instance serves both display modes, chosen from the transaction code by isILPO.
 * nbSupp, set once in the constructor, decides through avecSup whether the tnr_cpte and no_cpte
 * key fields exist at all.
 */
@SuppressWarnings("serial")
public class ILMEcontexte extends ZContexteAdapter implements IRepetitif, ILigVar {

	/** constantes de transactions spécifiques à  cette classe */
	public final static String ILME = "ILME";
	public final static String MLME = "MLME";
	public final static String XLME = "XLME";
	public final static String ZLME = "ZLME";
	public final static String SLME = "SLME";
	public final static String ULME = "ULME";
	/**
	 * ILPO and XLPO are the only codes for which isILPO returns true; any other code uses the
	 * editable movement list.
	 */
	public final static String ILPO = "ILPO";
	public final static String XLPO = "XLPO";
	private static final Logger logger = LogManager.getLogger(ILMEcontexte.class.getName());
	/**
	 * Written into a blank type, and into a blank sub-type when sub-types are shown, so the
	 * grouping in traite_1 never has to compare empty codes.
	 */
	private static final String K_NA = "---";
	/**
	 * Built once in the constructor; its filter row is an R_ILPO or an R_ILME according to the
	 * mode.
	 */
	final ILMEn panel;

	/**
	 * Sentinel key passed to trtR after the last real row so that the last account and date group
	 * is closed.
	 */
	final String K_HIGH = "$$$";
	/**
	 * Marker that, when found in a row's long label, keeps that row out of the duplicate-amount
	 * warning in trtR.
	 */
	final String K_EXCL = "(EXCL.)";

	protected Tg_008F_FormatsUploadsULME fupUlme = null;
	/**
	 * Stays 1 unless the constructor finds an Excel or recopier transaction, in which case avecSup
	 * turns false and the account key fields are left out.
	 */
	protected int nbSupp = 1;
	/**
	 * Starts as today and is moved back four months in the constructor; trtR only warns about
	 * duplicates dated after it.
	 */
	LocalDate moins4mois = new LocalDate();
	/**
	 * Result of the last P401_NextPrev read, or null when that read found no movements;
	 * P401_nextToPnl and P400_lireDb rely on it.
	 */
	F3_F15_Ilme nextSet;
	/** une table générale contenant les valeurs par défaut des clés */
	Tg_001_ILME tgg;
	/**
	 * Filled by step 1 of P130cleIsOK_w; null when no_cli is blank or no client was found, which
	 * P135cleIsOK_done reports as an error.
	 */
	Tbpers_021_cli client;
	/**
	 * cleLue and clePrec are the current and previous group keys, shared by majSolde and trtR;
	 * each loop that uses them first resets clePrec to "".
	 */
	String cleLue;
	String clePrec;
	/**
	 * Running balance of the current account in majSolde; it restarts at zero whenever the account
	 * key changes.
	 */
	BigDecimal solde = BigDecimal.ZERO;
	/** la liste des comptes correspondant au "no_cli" saisi dans l'écran */
	List<Tbcpte_001> lComptesCli;
	/** l'objet Tbcpte_001 (compte) du no de cpte et du teneur saisis */
	Tbcpte_001 cpte;
	/**
	 * Movements loaded by step 2 of P130cleIsOK_w. Outside update modes they limit which tnr_cpte
	 * and no_cpte values are offered, and they are also the source that P400_lireDb filters.
	 */
	List<Tbcpte_010_mvtesp> lMvtEsp;
	/** le type du compte sélectionné */
	Tg_TYC_Type_de_compte tyc = null;
	/**
	 * Amounts already seen in the current account and date group while trtR runs.
	 */
	List<String> ls = new ArrayList<>();
	/**
	 * True until the first trtR call, which then adopts the first key as clePrec.
	 */
	boolean PREM;
	List<String> listeAdrDest;
	/** une table générale contenant les options d'affichage des types de mouvement */
	Tg_015 tg015_01;

	/**
	 * kk_lu is the key of the movement being fed to traite_1; kk_prec is the key of the one
	 * before, used to detect a group break.
	 */
	Kk kk_lu;
	Kk kk_prec = null;
	/**
	 * True until traite_1 has seen its first real movement.
	 */
	boolean premier = true;

	/**
	 * Running total rows of the control break: r1 for the month, r2 for the type and r3 for the
	 * sub-type.
	 */
	R_ILPO r1;
	R_ILPO r2;
	R_ILPO r3;
	/**
	 * colorTitre1 marks month totals when types are shown, and colorTitre2 marks type totals when
	 * sub-types are shown.
	 */
	Color colorTitre1 = new Color(0, 230, 0);
	Color colorTitre2 = Color.YELLOW;

	/***********************************************************************
	 * CONSTRUCTEUR.<BR>
	 * les libellés et les listes de comptes et de clients sont fournis par ParamIlpv.
	 * 
	 * @param param
	 **********************************************************************/
	public ILMEcontexte(ParamIlpv param) {
		super(param, 1, 4, 0);

		// The label list comes from the ParamIlpv object: list 1 for ILPO, list 2 for the other
		// transactions.
		if (isILPO()) {
			labels = (new Labels(param.getListeLabels(1)));
		} else {
			labels = (new Labels(param.getListeLabels(2)));
		}

		// This must precede every avecSup call below, because the client label, the descriptor and
		// the panel layout all depend on it.
		if (TYP_TRN_EXCEL_OU_RECOPIER()) {
			nbSupp = 0;
		}
		// These are published into static Listes fields: P136_tnr reads M_TNR_CPTE for teneur
		// names and P137_cpt reads M_CPTE for full account objects.
		Listes.M_TNR_CPTE = param.getMComptesTeneur();
		Listes.M_CPTE = param.getMComptes();
		Listes.L_TBCLI = param.getListeClients();
		lastUpload = param.getMapUp();

		tgg = new Tg_001_ILME(tbc_001);

		// Display options for types and sub-types, read from table "015" key "01"; almost every
		// layout decision below depends on them.
		tg015_01 = new Tg_015(Listes.p901_lecture("015", "01"));
		String lCli;
		if (avecSup())
			lCli = labels.getTxt(1);
		else
			lCli = labels.getTxt(2);

		// ILPO gets the summary descriptor and no total row. ILME gets a second R_ILME as its
		// total row, which getDataTotal reads back for P599_tableFlt.
		if (isILPO()) {
			dtb = new D_ILPO(R_ILPO.class, tg015_01.ilmeAffType(), tg015_01.ilmeAffSsType(), labels);
			panel = new ILMEn(this, new R_ILPO(dtb), avecSup(), lCli, labels.getTxt(7, "tri"));
		} else {
			dtb = new D_ILME(R_ILME.class, avecSup(), tg015_01.ilmeAffType(), tg015_01.ilmeAffSsType(), labels);
			panel = new ILMEn(this, new R_ILME(dtb), new R_ILME(dtb), avecSup(), lCli, labels.getTxt(7, "tri"));
		}
		addContenu(panel);

		// The table sits in a scroll viewport, and scrolling notifies a TableChangeListener.
		JViewport viewport = (JViewport) (panel.tbContainer.granitostable.getParent());
		viewport.addChangeListener(new TableChangeListener());

		/*** les champs clés et les libellés des clés */
		panel.listeChampsCles.add(panel.no_cli);
		// Only with account fields do tnr_cpte and no_cpte count as key fields between no_cli and
		// tri.
		if (avecSup()) {
			panel.listeChampsCles.add(panel.tnr_cpte);
			panel.listeChampsCles.add(panel.no_cpte);
		}
		panel.listeChampsCles.add(panel.tri);
		panel.listeChampsLibCle.add(panel.no_cpte_dev_l);
		panel.listeChampsLibCle.add(panel.no_cli_l);

		// focus initial sur le no client
		panel.no_cli.addAncestorListener(new RequestFocusListener(true));
		// moins4mois was created as today, so after this it is the cutoff four months back used by
		// trtR.
		moins4mois = moins4mois.minusMonths(4);
		super.p000_construitRecopier(panel);

		// A click on the client label branches to IFCL with the same no_cli plus "CLI" key that
		// P600_keyFor builds for IFCL.
		panel.no_cli_l.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(final MouseEvent me) {
				clicDebranche("IFCL", panel.no_cli.i_man_getCurrentText() + "CLI", me, panel.no_cli_l);
			}
		});

		// A click on the client caption branches to ILCP with the full key from getIlmeCle.
		panel.l_no_cli.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(final MouseEvent me) {
				clicDebranche("ILCP", getIlmeCle(), me, panel.l_no_cli);
			}
		});

		// A click on the currency label branches to ILTX with the currency text as the key.
		panel.no_cpte_dev_l.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(final MouseEvent me) {
				clicDebranche("ILTX", panel.no_cpte_dev_l.i_man_getCurrentText(), me, panel.no_cpte_dev_l);
			}
		});

	}

	/**
	 * Concatenates no_cli, tnr_cpte and no_cpte padded on the left to 13 characters. This is the
	 * layout that P010valDefCles splits again when the key comes back as cleTsu: no_cli, then 3
	 * characters of teneur, then 13 of account.
	 */
	private String getIlmeCle() {
		String ret = panel.no_cli.i_man_getCurrentText() + panel.tnr_cpte.i_man_getCurrentText()
				+ Utils_04.lPad(panel.no_cpte.i_man_getCurrentText(), 13);
		return ret;
	}

	/***********************************************************************
	 * dit si c'est la transaction ILPO ou ILME
	 * 
	 * @return
	 **********************************************************************/
	boolean isNotILPO() {
		return !isILPO();
	}

	/**
	 * Only ILPO and XLPO select the grouped summary; every other transaction code gives the
	 * editable list.
	 */
	boolean isILPO() {
		switch (trn.getCdTran()) {
		case ILPO:
		case XLPO:
			return true;
		default:
			return false;
		}
	}

	/********************************************************************* 
	 */
	@Override
	public void P010valDefCles() {
		// voir si on est venu par excel, recopier ou upload
		if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD())
			panel.lExcelOuRecop.raz();

		// si une cle a été transmise on la reprend
		if (cleTsu != null) {
			/** cle transmise de la fenêtre précédente */
			panel.no_cli.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, Tbpers_001.lg_no_cli));
			// When a key is passed in through cleTsu, its parts are spread over the key fields or
			// the filter row. filtrer records whether any filter value was set, so that the filter
			// runs only once, at the end.
			boolean filtrer = false;

			// Without account key fields (non-ILPO) the teneur and account have no field to
			// receive them, so they go into filter row columns 1 and 2.
			if (avecSup()) {
				panel.tnr_cpte.i_man_setTextOuCode(Utils_04.substring(cleTsu, Tbpers_001.lg_no_cli + 1, 3));
				panel.no_cpte.i_man_setTextOuCode(Utils_04.substring(cleTsu, Tbpers_001.lg_no_cli + 4, 13));
			} else {
				if (isNotILPO()) {
					panel.tbContainer.granitostablemodelfiltre.getRow(0)
							.setValueAt(Utils_04.substring(cleTsu, Tbpers_021_cli.lg_no_cli + 1, 3), 1);
					panel.tbContainer.granitostablemodelfiltre.getRow(0)
							.setValueAt(Utils_04.substring(cleTsu, Tbpers_021_cli.lg_no_cli + 4, 13), 2);

					filtrer = true;
				}
			}

			// An optional 8-character date after the 13-character account becomes a "<=" filter on
			// column 3, which keeps movements up to that date.
			String sDtFlt = Utils_04.substring(cleTsu, Tbpers_021_cli.lg_no_cli + 4 + 13, 8);
			if (Utils_04.isNotBlank(sDtFlt)) {
				sDtFlt = "<=" + sDtFlt;
				panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(sDtFlt, 3);
				filtrer = true;
			}

			if (filtrer) {
				panel.tbContainer.granitostablefiltre.filtre();
			}
			// The passed key is used once, so a later default pass does not apply it again.
			cleTsu = null;
		}

		// controle par défaut des clés
		// le "no_cli" si le "no_cli" n'a pas été saisi et la valeur défaut dans la table tgg est non blanc
		String sCode = tgg.defaut_NoCli();
		// Each default is applied only when its field is still blank, so values typed by the user
		// or taken from cleTsu win over tgg.
		iManip = panel.no_cli;
		if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
			if (Utils_04.isNotBlank(sCode)) {
				iManip.i_man_setTextOuCode(sCode);
			}
		}

		// le ordre du tri si pas saisi et dans tgg pas blanc
		sCode = tgg.defaut_tri();
		iManip = panel.tri;
		if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
			// For upload the sort order is forced to "D" whatever tgg holds.
			if (TYP_TRN_UPLOAD())
				// le tri est forcé à D pour l'upload
				iManip.i_man_setTextOuCode("D");
			else if (Utils_04.isNotBlank(sCode))
				iManip.i_man_setTextOuCode(sCode);
		}

		if (avecSup()) {
			sCode = tgg.defaut_tnr_cpte();
			iManip = panel.tnr_cpte;
			if (Utils_04.isBlank(iManip.i_man_getCurrentText()))
				if (Utils_04.isNotBlank(sCode))
					iManip.i_man_setTextOuCode(sCode);

			sCode = tgg.defaut_no_cpte();
			iManip = panel.no_cpte;
			if (Utils_04.isBlank(iManip.i_man_getCurrentText()))
				if (Utils_04.isNotBlank(sCode))
					iManip.i_man_setTextOuCode(sCode);
		}
	}

	/********************************************************************* 
	 */
	@Override
	public boolean P120quickCleIsOK() {
		// The descriptive labels are cleared first so that text from a previous client or account
		// does not stay on screen if validation fails.
		panel.no_cli_l.i_man_textOuCodePrepare("");
		panel.no_cpte_dev_l.i_man_textOuCodePrepare("");

		if (Utils_04.isBlank(panel.no_cli.i_man_getCurrentText())) { // si le cli est blanc il doit y avoir une erreur
			messageC("ET002", panel.l_no_cli.i_man_getCurrentText());
			errOnField(panel.no_cli, keyOK);
		} else {
			// no_cli is padded on the left with zeros to Tbpers_001.lg_no_cli characters; if that
			// length were 7, "123" would become "0000123".
			panel.no_cli.i_man_setTextOuCode(Utils_04.lPad(panel.no_cli.i_man_getCurrentText().trim(),
					Tbpers_001.lg_no_cli, "0"));
		}

		// si le compte est saisi, on le complète à 13 caractères
		String sCode = panel.no_cpte.i_man_getCurrentText();
		// no_cpte is padded to 13 characters so that it matches the key layout of getIlmeCle and
		// the account numbers compared in P137_cpt.
		if (Utils_04.isNotBlank(sCode))
			panel.no_cpte.i_man_setTextOuCode(Utils_04.lPad(sCode.trim(), 13));

		// tri: si vide on met la valeur par défaut en place
		iManip = panel.tri;
		if (Utils_04.isBlank(iManip.i_man_getCurrentText()))
			iManip.i_man_setTextOuCode(tgg.defaut_tri());

		// The sort code is valid only when table "008" has an entry for "ILMEA" followed by the
		// code. Only the first error takes the focus, because keyOK is switched off just once.
		if (Listes.p901_lecture("008", "ILMEA" + iManip.i_man_getCurrentText()).isVide()) {
			messageC("ET003", panel.l_tri.i_man_getCurrentText());
			iManip.i_man_prepareCouleur(Color.RED);
			if (keyOK.get()) {
				iManip.i_man_focusPrepare();
				keyOK.compareAndSet(true, false);
			}
		}

		// An Excel run sends to the current user's first mail address.
		if (TYP_TRN_EXCEL()) {
			listeAdrDest = new ArrayList<>();
			listeAdrDest.add(controleur.systemInfos.utilisateur.getAdresse_mail1());
		}

		super.p120_quickExcel(panel.no_cli);
		super.p130_recopier_upload(panel);
		vue.cleTsu.i_man_setTextOuCode(panel.no_cli.i_man_getCurrentText());

		return keyOK.get();
	}

	/**
	 * Each idW is one load step, and results are kept in fields rather than returned: 1 the
	 * client, 2 its movements, 3 its accounts, 4 the upload path. The return value is always null.
	 */
	@Override
	public Object P130cleIsOK_w(int idW) {

		switch (idW) {
		case 1:
			client = null;
			String w1 = panel.no_cli.i_man_getCurrentText();
			if (Utils_04.isNotBlank(w1)) {
				client = super.P130cleIsOK_w_Client(w1);
			}
			break;
		case 2:
			// The list is reset to empty first, so the loops in P136_tnr, P137_cpt and P400_lireDb
			// have a list to iterate even when no_cli is blank.
			lMvtEsp = new ArrayList<>();
			String nCl = panel.no_cli.i_man_getCurrentText();
			if (Utils_04.isNotBlank(nCl)) {
				lMvtEsp = super.P130cleIsOK_w_PosEspListe(nCl, panel.tnr_cpte.i_man_getCurrentText(),
						panel.no_cpte.i_man_getCurrentText());
			}

			break;
		case 3:
			// The accounts and the chosen cpte are cleared on every run. Without account key
			// fields the step stops here, since only the account combos use this list.
			lComptesCli = new ArrayList<>();
			cpte = null;
			if (!avecSup())
				return null;
			String w2 = panel.no_cli.i_man_getCurrentText();
			if (Utils_04.isNotBlank(w2)) {
				lComptesCli = super.P130cleIsOK_w_CompteCliListe(panel.no_cli.i_man_getCurrentText());
			}
			break;
		case 4:
			super.saveUploadPath();
			break;
		}
		return null;
	}

	/****
	 * <u>
	 * <b>P135cleIsOK_done</u> on vérifie les clés appliquées par l'utilisateur.<br>
	 *****/
	@Override
	public boolean P135cleIsOK_done() {
		// tyc is reset so that a type from an earlier account does not survive when no account is
		// found this time.
		tyc = null;

		// Without account fields a blank client is accepted at this stage.
		if (!avecSup() && Utils_04.isBlank(panel.no_cli.i_man_getCurrentText()))
			return true;

		String sCode = panel.no_cli.i_man_getCurrentText();
		if (Utils_04.isNotBlank(sCode)) {
			if (client != null) {
				panel.no_cli_l.i_man_textOuCodePrepare(client.getIntitl().trim());
			} else {
				errOnField(panel.no_cli, keyOK);
				messageC("ET003", sCode);
			}
		}

		// P136_tnr runs first because P137_cpt limits its account list to the teneur left in
		// tnr_cpte.
		if (avecSup()) {
			P136_tnr();
			P137_cpt();

			// Once the account is known, its type supplies getCategNivTri, which prefixes every
			// TYM and TY2 lookup. For ILME it also adapts the descriptor columns.
			if (cpte != null) {
				tyc = new Tg_TYC_Type_de_compte(cpte.getTypCpte());
				if (isNotILPO()) {
					((D_ILME) dtb).adapte(tyc.getCategNivTri());
				}
				sCode = cpte.getLib();
				// A closed account (getDtCloInt above zero) is shown with "(C) " before its label.
				if (cpte.getDtCloInt() > 0) {
					sCode = "(C) " + cpte.getLib();
				}
				panel.no_cli_l.i_man_textOuCodePrepare(client.getIntitl() + " - " + sCode.trim());
			}
		}
		return keyOK.get();
	}

	private void P136_tnr() {
		// Rebuilds the teneur combo from the client's accounts. Outside update modes a teneur is
		// kept only when at least one loaded movement uses it. The map keyed by teneur removes
		// duplicates when several accounts share one teneur.
		iManip = panel.tnr_cpte;

		String sCode = iManip.i_man_getCurrentText();
		String tnrCpt;

		Map<String, Tbcpte_000_tnr> mTnrCpte = new HashMap<>();
		for (Tbcpte_001 tc : lComptesCli) {
			tnrCpt = tc.getNoTeneurCpte();

			if (!TYP_TRN_MISE_A_JOUR()) {
				trouve = false;
				for (Tbcpte_010_mvtesp mt : lMvtEsp) {
					if (mt.getTnrCpte().equals(tnrCpt)) {
						trouve = true;
						break;
					}
				}
				if (!trouve)
					continue;
			}

			Tbcpte_000_tnr newTnr = new Tbcpte_000_tnr(tnrCpt);
			newTnr.setNom(Listes.M_TNR_CPTE.get(tnrCpt).getNom());
			mTnrCpte.put(tnrCpt, newTnr);
		}

		// Setting a new model replaces the combo items, so the text read before is put back right
		// after.
		panel.tnr_cpte.setModelG(new ArrayList<Tbcpte_000_tnr>(mTnrCpte.values()));
		panel.tnr_cpte.setEditor(new CbEdtr(panel.tnr_cpte, 3));

		iManip.i_man_setTextOuCode(sCode);
		if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
			messageC("ET002", "Teneur de compte");
			errOnField(iManip, keyOK);
			return;
		}
		sCode = iManip.i_man_getCurrentText();
		// A teneur typed by the user must also exist in Listes.M_TNR_CPTE, otherwise EF023 is
		// raised.
		if (Listes.M_TNR_CPTE.get(sCode) == null) {
			messageC("EF023");
			errOnField(iManip, keyOK);
		}
	}

	private void P137_cpt() {
		iManip = panel.no_cpte;

		String sCode = iManip.i_man_getCurrentText();

		// The map is keyed by teneur plus account. Accounts of another teneur are skipped when a
		// teneur is typed, and outside update modes accounts without movements are skipped too.
		Map<String, Tbcpte_001> mCpte = new HashMap<>();
		String nCpt;
		String nTnr;
		String sTnr = panel.tnr_cpte.i_man_getCurrentText();
		for (Tbcpte_001 tc : lComptesCli) {
			nCpt = tc.getNoCpte();
			nTnr = tc.getNoTeneurCpte();

			if (Utils_04.isNotBlank(sTnr)) {
				if (sTnr.compareTo(nTnr) != 0) {
					continue;
				}
			}

			if (!TYP_TRN_MISE_A_JOUR()) {
				trouve = false;
				for (Tbcpte_010_mvtesp mt : lMvtEsp) {
					if (mt.getTnrCpte().equals(nTnr) && mt.getNoCpte().equals(nCpt)) {
						trouve = true;
						break;
					}
				}
				if (!trouve)
					continue;
			}

			Tbcpte_001 newCpte = new Tbcpte_001(nTnr, nCpt);
			Tbcpte_001 fromMap;
			// The full account object from Listes.M_CPTE is preferred; a bare one built from the
			// two key parts is used when the map has none.
			if ((fromMap = Listes.M_CPTE.get(nTnr + nCpt)) != null) {
				mCpte.put(nTnr + nCpt, fromMap);
			} else {
				mCpte.put(nTnr + nCpt, newCpte);
			}
		}

		panel.no_cpte.setModelG(new ArrayList<Tbcpte_001>(mCpte.values()));
		panel.no_cpte.setEditor(new CbEdtr(panel.no_cpte, 13));
		iManip.i_man_setTextOuCode(sCode);

		if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
			messageC("ET002", panel.l_no_cli.i_man_getCurrentText());
			errOnField(iManip, keyOK);
			return;
		}

		// cpte is searched for only when no earlier error was raised. Otherwise it stays null from
		// step 3 of P130cleIsOK_w and the EF031 branch below also fires.
		if (keyOK.get()) {
			String tnrC = panel.tnr_cpte.i_man_getCurrentText();
			String cpt = panel.no_cpte.i_man_getCurrentText();
			for (Tbcpte_001 cp : lComptesCli) {
				if (cp.getNoTeneurCpte().equals(tnrC) && cp.getNoCpte().equals(cpt)) {
					this.cpte = cp;
					break;
				}
			}
		}

		if (cpte == null) {
			errOnField(panel.no_cpte, keyOK);
			panel.tnr_cpte.i_man_prepareCouleur(Color.RED);
			messageC("EF031", panel.tnr_cpte.i_man_getCurrentText() + sCode);
			return;
		} else {
			panel.no_cpte_dev_l.i_man_textOuCodePrepare(cpte.getDev());
		}
	}

	/***********************************************************************
	 * 
	 * @param acc
	 * @param ret
	 * @return
	 **********************************************************************/
	@SuppressWarnings("unchecked")
	@Override
	public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {

		// Reads one F3_F15_Ilme set with the key built from the client, and from teneur and
		// account when they are shown, in the direction given by acc. An empty movement list
		// counts as not found. Otherwise cpte and tyc are taken from the set, and ILPO lists are
		// sorted because traite_1 needs grouped input.
		try {
			JSONObject objet2;
			if (avecSup())
				objet2 = F3_F15_Ilme.makeKeyFor_Ilme(panel.no_cli.getCurrentCode(), panel.tnr_cpte.getCurrentCode(),
						panel.no_cpte.getCurrentCode(), trn.getMode(), acc);
			else
				objet2 = F3_F15_Ilme.makeKeyFor_Ilme(panel.no_cli.getCurrentCode(), trn.getMode(), acc);
			nextSet = (F3_F15_Ilme) Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ilme.class, objet2, Enms.Debug.NON,
					Enms.DeuxFois.OUI);
			List<Timestampee> lmve;

			if ((lmve = nextSet.getListeMvtEPourClient()) == null || lmve.isEmpty()) {
				nextSet = null;
			} else {
				cpte = new Tbcpte_001(nextSet.getTbcpte());
				tyc = new Tg_TYC_Type_de_compte(cpte.getTypCpte());
				// on met l'ordre dans la liste si on a utilisé nextSet
				if (isILPO()) {
					nextSet.setListe(trie(nextSet.getListeMvtEPourClient()));
				}
				super.onTop();
			}
		} catch (Exception e) {
			// Any failure during the read is turned into the returned result by getRet instead of
			// being thrown.
			return getRet(e, ret, logger);
		}
		return checkExisteNextPrev(acc, ret, nextSet);
	}

	/**
	 * Prev and Next differ only in the access type passed to P401_NextPrev.
	 */
	@Override
	public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
		ret = P401_NextPrev(Enms.AccesType.PREV, ret);
		return ret;
	}

	@Override
	public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
		ret = P401_NextPrev(Enms.AccesType.NEXT, ret);
		return ret;
	}

	@Override
	public boolean P401_nextToPnl() {
		// Copies the key of the set just read into the key fields, formatting the client number,
		// then rebuilds the rows from the set's own movement list.
		String nextK = nextSet.getNoClient();
		if (nextK != null)
			panel.no_cli.i_man_setTextOuCode(Tbpers_021_cli.formatte(nextK));
		if (avecSup()) {
			nextK = nextSet.getPremierTnrCpte();
			if (nextK != null)
				panel.tnr_cpte.i_man_setTextOuCode(nextK);
			nextK = nextSet.getPremierCpte();
			if (nextK != null)
				panel.no_cpte.i_man_setTextOuCode(nextK);
		}

		if (nextSet != null)
			P400b_alimListePourCleHaute(nextSet.getListeMvtEPourClient());

		return true;

	}

	/******************************************************************************
	 * 
	 * @param typTrt
	 * @param ret
	 * @return
	 *****************************************************************************/
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		// When the combined key of client, teneur, account and sort order equals the previous one,
		// the page is not reloaded.
		recopie = false;

		String newVal = panel.no_cli.getCurrentCode() + panel.tnr_cpte.getCurrentCode()
				+ panel.no_cpte.getCurrentCode() + panel.tri.getCurrentCode();
		if (keyPrev != null && keyPrev.equals(newVal)) {
			ret.reloadPage = false;
			return ret;
		}
		keyPrev = newVal;

		JSONObject cleHaute = Tbcpte_010_mvtesp.makeKey(panel.no_cli.i_man_getCurrentText(), panel.tnr_cpte.i_man_getCurrentText(), panel.no_cpte.i_man_getCurrentText(), trn.getMode());
		// When a next or previous set has just been read (nextSet set and an F3F15 treatment),
		// P401_nextToPnl has already built the rows, so nothing is read here.
		if (nextSet == null || typTrt == null || (!typTrt.isF3F15())) {
			List<Timestampee> temp = new ArrayList<Timestampee>();
			String sTnr = panel.tnr_cpte.getCurrentCode();
			String sNoCpte = panel.no_cpte.getCurrentCode();

			// ESC outside update modes reads the database again, with SELECT_02 when account
			// fields exist and SELECT_01 otherwise. In every other case the movements loaded by
			// P130cleIsOK_w are filtered by the teneur and account typed, when these are given.
			if (!TYP_TRN_MISE_A_JOUR() && (typTrt != null && typTrt.equals(Traitement.TypTrt.ESC))) {
				Enms.AccesType at = Enms.AccesType.SELECT_01;
				if (avecSup())
					at = Enms.AccesType.SELECT_02;
				temp = P400_lecture(Modele.getInstance().dbManager, Tbcpte_010_mvtesp.class, at, cleHaute);
			} else { // on filtre les mouvements déjà lus
				for (Tbcpte_010_mvtesp mt : lMvtEsp) {
					if (Utils_04.isNotBlank(sTnr))
						if (!mt.getTnrCpte().equals(sTnr))
							continue;
					if (Utils_04.isNotBlank(sNoCpte))
						if (!mt.getNoCpte().equals(sNoCpte))
							continue;
					temp.add(mt);
				}
			}

			// The summary control break needs rows grouped by month, direction, type and sub-type,
			// so ILPO lists are sorted before grouping.
			if (isILPO()) {
				temp = trie(temp);
			}
			super.P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
		}

		// For recopier the same key is read from dbAutre, and each movement found is wrapped as an
		// R_ILME to be upserted.
		if (TYP_TRN_RECOPIER()) {
			List<Timestampee> temp = P400_lecture(dbAutre, Tbcpte_010_mvtesp.class,
					Enms.AccesType.SELECT_01, cleHaute);
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i = 0; i <= temp.size() - 1; i++) {
				lActuelleToBeUpserted.add(new R_ILME(temp.get(i), dtb));
			}
		}
		return ret;
	}

	/**
	 * Sorts in place and returns the same list. The order is by month, then "e" (positive amount)
	 * before "s", then type, then sub-type. Through Speciale, a blank code sorts after any
	 * non-blank one.
	 */
	private List<Timestampee> trie(List<Timestampee> temp) {
		temp.sort((o1, o2) -> {
			Kk me1 = new Kk(o1);
			Kk me2 = new Kk(o2);

			if (me1.sdt.equals(me2.sdt)) {
				if (me1.entreeSrt.equals(me2.entreeSrt)) {
					if (me1.typ.equals(me2.typ)) {
						return me1.ssTyp.compareTo(me2.ssTyp);
					} else
						return me1.typ.compareTo(me2.typ);
				} else // entree avant sortie
					return me1.entreeSrt.compareTo(me2.entreeSrt);
			} else
				return me1.sdt.compareTo(me2.sdt);
		});
		return temp;

	}

	/**
	 * Copies the group key held in kk_prec into a total row up to its level: r1 gets the month, r2
	 * month and type, r3 month, type and sub-type. A zero amount is shown blank, and any other
	 * amount is formatted to its column width.
	 */
	void traite_1_setk(R_ILPO ri) {
		if (ri == r1 || ri == r2 || ri == r3) {
			ri.s01_date = kk_prec.sdt.t;
		}
		if (ri == r2 || ri == r3) {
			ri.s02_typMvt = kk_prec.typ.t;
		}
		if (ri == r3) {
			ri.s03_typMvt_ss = kk_prec.ssTyp.t;
		}
		if (ri.s05_entree_bd.compareTo(BigDecimal.ZERO) != 0) {
			WsEdit ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILPO.S_05_ENTREE).nbChar, ri.s05_entree_bd);
			ri.s05_entree = ret.s_mnt;
		} else {
			ri.s05_entree = "";
		}
		if (ri.s06_sortie_bd.compareTo(BigDecimal.ZERO) != 0) {
			WsEdit ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILPO.S_06_SORTIE).nbChar, ri.s06_sortie_bd);
			ri.s06_sortie = ret.s_mnt;
		} else {
			ri.s06_sortie = "";
		}
	}

	/**
	 * Closes a month total. When types are shown, it is added only if it covers more than one
	 * written type row, so a month with one type is not shown twice. When types are hidden, it is
	 * always the only total row.
	 */
	void traite_1_r1() {
		traite_1_setk(r1);
		r1.typeL = "1";
		r1.setGras(4);
		if (tg015_01.ilmeAffType()) {
			r1.setColor(4, colorTitre1);
			r1.setColor(5, colorTitre1);
			r1.setColor(6, colorTitre1);
			r1.s04_lib = "       Tot. " + r1.s01_date;
		} else {
			r1.s04_lib = "          Total -> ";
		}
		if (r1.nbTotSsNiveauEcr > 1 || !tg015_01.ilmeAffType()) {
			listePourCleHaute.add(r1);
		}
	}

	/**
	 * Closes a type total and counts it under the month in r1.nbTotSsNiveauEcr. The label comes
	 * from table TYM with the account category as prefix, or " - " when no tyc or no entry exists.
	 * It is written only if several sub-type rows sit under it or sub-types are hidden.
	 */
	void traite_1_r2() {
		if (!tg015_01.ilmeAffType()) {
			return;
		}
		r2.typeL = "2";
		if (tg015_01.ilmeAffSsType()) {
			r2.setColor(4, colorTitre2);
			r2.setColor(5, colorTitre2);
			r2.setColor(6, colorTitre2);
		}
		r1.nbTotSsNiveauEcr++;
		Tbtable_content tc = tyc == null ? null : Listes.p901_lecture("TYM", tyc.getCategNivTri() + kk_prec.typ.t);
		if (tc == null || tc.isVide())
			r2.s04_lib = " - ";
		else if (tg015_01.ilmeAffSsType()) {
			r2.s04_lib = "Tot. " + tc.getLibAbrLngUsr();
		} else {
			r2.s04_lib = tc.getLibAbrLngUsr();
		}
		traite_1_setk(r2);
		if (r2.nbTotSsNiveauEcr > 1 || !tg015_01.ilmeAffSsType())
			listePourCleHaute.add(r2);
	}

	/**
	 * Closes a sub-type total, and only when both types and sub-types are shown. The label is
	 * taken from TY2 and falls back to the type's TYM label. Each closed sub-type is written and
	 * counted under r2.
	 */
	void traite_1_r3() {
		if (!tg015_01.ilmeAffSsType())
			return;
		if (!tg015_01.ilmeAffType())
			return;
		r3.typeL = "3";
		r2.nbTotSsNiveauEcr++;
		boolean trouve = false;
		Tbtable_content tc = tyc == null ? null : Listes.p901_lecture("TY2",
				tyc.getCategNivTri() + kk_prec.typ.t + kk_prec.ssTyp.t);
		if (tc != null && tc.isNotVide())
			trouve = true;
		if (!trouve && tyc != null) {// libellé du ss type pas trouvé, on prend celui du type
			tc = Listes.p901_lecture("TYM", tyc.getCategNivTri() + kk_prec.typ.t);
			if (tc.isNotVide())
				trouve = true;
		}

		if (trouve)
			r3.s04_lib = tc.getLibAbrLngUsr();
		else
			r3.s04_lib = " - ";

		traite_1_setk(r3);
		listePourCleHaute.add(r3);
	}

	/**
	 * Control break over sorted movements, with a null call after the last one to close every
	 * level. The lowest levels are closed first, so each total row follows its detail rows. With
	 * sub-types shown, (A,x), (A,y), (B,x) in one month write sub-type x, sub-type y, total A, and
	 * sub-type x. Total B is skipped because it covers one row, and the month total is written
	 * because it covers two types.
	 */
	void traite_1(Tbcpte_010_mvtesp me) {

		if (premier) {
			// With an empty list the first call is the closing null and returns, so no total row
			// is written.
			if (me == null)
				return;
			premier = false;
			kk_prec = new Kk(kk_lu);
		}

		// A null call falls into the "other month" branch, which is what closes all three levels
		// at the end.
		if (me != null && kk_lu.sdt.equals(kk_prec.sdt)) { // mois pareil
			if (!kk_lu.typ.equals(kk_prec.typ)) { // autre type ?
				traite_1_r3();
				traite_1_r2();
				r3 = new R_ILPO(dtb, RowStatut.EXISTE);
				r2 = new R_ILPO(dtb, RowStatut.EXISTE);
			} else if (!kk_lu.ssTyp.equals(kk_prec.ssTyp)) {
				traite_1_r3();
				r3 = new R_ILPO(dtb, RowStatut.EXISTE);
			}
		} else { // autre mois
			traite_1_r3();
			traite_1_r2();
			traite_1_r1();
			r3 = new R_ILPO(dtb, RowStatut.EXISTE);
			r2 = new R_ILPO(dtb, RowStatut.EXISTE);
			r1 = new R_ILPO(dtb, RowStatut.EXISTE);
		}
		// Copied rather than shared, so that the next kk_lu cannot change the previous key.
		kk_prec = new Kk(kk_lu);

		if (me != null) {
			r1.addMnt(me.getMntBd());
			r2.addMnt(me.getMntBd());
			r3.addMnt(me.getMntBd());
		}
	}

	/******************************************************************************
	 * 
	 * @param temp
	 *****************************************************************************/
	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// ILME wraps each movement in an R_ILME with a running solde. Because clePrec starts
		// empty, the balance restarts whenever the teneur and account change in list order.
		listePourCleHaute = new ArrayList<>();
		if (isNotILPO()) {
			clePrec = "";
			for (int i = 0; i <= temp.size() - 1; i++) {
				R_ILME rIlpt = new R_ILME(temp.get(i), dtb);
				majSolde(rIlpt);
				if (tyc != null) {
					// With a known account type, the sub-type column gets a TY2 editor, and the
					// row carries the category used to build its keys.
					rIlpt.mapKTgen.put(D_ILME.S_09_SS_TYP_MVT, new Row.VariableEditor("TY2", "X"));
					rIlpt.sCategNivTri = tyc.getCategNivTri();
				}
				listePourCleHaute.add(rIlpt);
			}
		} else {
			// The grouping state is reset on each build so that totals from an earlier list do not
			// leak in.
			kk_prec = null;
			premier = true;
			r1 = new R_ILPO(dtb, RowStatut.EXISTE);
			r2 = new R_ILPO(dtb, RowStatut.EXISTE);
			r3 = new R_ILPO(dtb, RowStatut.EXISTE);
			for (Timestampee timestampee : temp) {
				Tbcpte_010_mvtesp me = (Tbcpte_010_mvtesp) timestampee;
				if (Utils_04.isBlank(me.getTypMvt()))
					me.setTypMvt(K_NA);
				if (Utils_04.isBlank(me.getTypMvtSs()))
					if (tg015_01.ilmeAffSsType())
						me.setTypMvtSs(K_NA);
				kk_lu = new Kk(me);
				traite_1(me);
			}
			traite_1(null);


		}
		//////// lecture upload ////////////////
		if (TYP_TRN_UPLOAD()) {
			// The upload format gives the file format, separator, column indexes and label
			// substitutions. A failed initial check stops the build, leaving only the rows read
			// above.
			fupUlme = new Tg_008F_FormatsUploadsULME(f008_up);

			if (uploadErreurInit(fupUlme.getFileFmt()))
				return;

			uploadLinesToArrays(fupUlme.getColSeparateur(), fupUlme.getCleHteExclusionsFU2());

			{
				// After uploadLinesToArrays, each line of ml is turned into an R_ILME for the
				// teneur and account on screen.
				ArrayList<R_ILME> lUploadedIlsq = new ArrayList<R_ILME>();
				String sDateFmt = fupUlme.getDateFmt();
				String sDateSep = fupUlme.getDateSeparateur();
				// The date format code is turned into the pattern used for parsing through table
				// "008" key "IL013" plus the code.
				String sDateFmtEd = Listes.p901_lecture("008", "IL013" + sDateFmt).getLibAbrLngUsr();
				R_ILME ril;

				LocalDate date;
				logger.info("Le format de date est " + sDateFmtEd);
				for (List<String> liste : ml) {
					// Before parsing, the file's date separator is replaced by "." to fit the
					// pattern. Lines whose date does not parse are skipped, for example header
					// lines.
					try { // ignore les lignes qui n'ont pas le format de date prévu
						String sCode = liste.get(fupUlme.getColDate());
						if (!sDateSep.equalsIgnoreCase("."))
							sCode = sCode.replaceAll(sDateSep, ".");
						date = Gfmt.stringToLocalDate(sCode, sDateFmtEd);
					} catch (Exception e) {
						continue;
					}
					ril = new R_ILME(dtb);
					ril.s03_dt_mvt = Gfmt.editLocalDate(date, "dd.MM.yy");
					ril.s01_tnr_cpte = panel.tnr_cpte.i_man_getCurrentText();
					ril.s02_no_cpte = panel.no_cpte.i_man_getCurrentText();

					// With no single signed amount column (index 0 or less) the credit column is
					// used. When it is blank, the debit column is used with its minus signs
					// removed and one trailing "-" added, so "-12.50" becomes "12.50-".
					if (fupUlme.getColMntDebitCredit() <= 0) {
						ril.s06_mnt_mvt = liste.get(fupUlme.getColMntCredit());
						if (Utils_04.isBlank(ril.s06_mnt_mvt))
							ril.s06_mnt_mvt = liste.get(fupUlme.getColMntDebit()).replaceAll("-", "") + "-";
					} else {
						ril.s06_mnt_mvt = liste.get(fupUlme.getColMntDebitCredit());
					}
					// Lines rejected by trtLibOk (total or carried-balance lines) are not
					// imported.
					if (!trtLibOk(ril, liste.get(fupUlme.getColLib()), listeFu2))
						continue;

					lUploadedIlsq.add(ril);
				}
				// Uploaded rows are added after the rows read for the key.
				listePourCleHaute.addAll(lUploadedIlsq);
			}
		}
	}

	/********************************************************************* 
	 */
	private boolean trtLibOk(R_ILME ril, String sMotColonne, List<Tg_FU2_FormatsImports_substitue> lfu2) {
		// Runs of whitespace become one space and quotes are removed before comparing. Labels
		// equal to "Total" or "report du solde", in any case, reject the line.
		sMotColonne = sMotColonne.replaceAll("\\s{2,}", " ");
		sMotColonne = sMotColonne.replace("\"", "");

		if (sMotColonne.equalsIgnoreCase("Total"))
			return false;
		if (sMotColonne.equalsIgnoreCase("report du solde"))
			return false;
		
		sMotColonne = sMotColonne.toUpperCase();
		// A label of 15 characters or fewer fills both the short and long labels as it is. A
		// longer one fills only the long label, with up to 40 characters, and the short label
		// comes from the first matching substitution.
		if (sMotColonne.length() > 15) {
			ril.s11_lib = Utils_04.substring(sMotColonne, 1, 40);
		} else {
			// libellé court: repris tel quel
			ril.s07_lib_c = sMotColonne;
			ril.s11_lib = sMotColonne;
			return true;
		}

		// A substitution matches either by containment or by full equality. The first match sets
		// the short label and can also replace the long one. Without a match the short label stays
		// as the new row left it.
		trouve = false;
		for (Tg_FU2_FormatsImports_substitue tFu2 : lfu2) {
			String cherche = tFu2.getLibLngUsr().toUpperCase();
			if (tFu2.is_C_Contient()) {
				if (sMotColonne.contains(cherche))
					trouve = true;
			} else if (sMotColonne.equalsIgnoreCase(cherche))
				trouve = true;
			if (trouve) {
				ril.s07_lib_c = tFu2.getLibAbrLngUsr().toUpperCase();
				if (tFu2.remplaceAussiLong()) {
					ril.s11_lib = tFu2.nouveauLong().toUpperCase();
				}
				break;
			}
		}

		return true;
	}

	/**
	 * The sort is ascending unless tri is "D". In update modes an empty list still gets one blank
	 * row so that entry can start.
	 */
	@Override
	public boolean P401_lireDbToPnl() {
		// tri ascendant sauf si "D"
		boolean asc = true;

		if (panel.tri.i_man_getCurrentText().equalsIgnoreCase("D"))
			asc = false;
		GTbModel model = this.beforeN(this.recopie, asc);
		if (model.getRowCount() == 0) {
			if (TYP_TRN_MISE_A_JOUR()) {
				model.addGRow(new R_ILME(dtb));
			}
		}
		return asc;
	}

	/*********************************************************************
	 * la table est saisie <br>
	 * on fait tous les contrôles des lignes
	 * 
	 * @return
	 **********************************************************************/
	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		// With LOAD the loop computes its row range but checks nothing, so this always returns
		// true.
		return P220_boucleTable(Contexte.From.LOAD);
	}

	/**
	 * Checks and normalises table rows. All rows are checked when confirmationOui holds; otherwise
	 * only the rows visible between the top and bottom of the viewport are checked. Each error
	 * paints its cell red and places the cursor through donneesOK. Only the AFTER call returns
	 * donneesOK; the other calls return true.
	 */
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		if (!from.equals(Contexte.From.LOAD)) {
			panel.tbContainer.supprimeRowsInutiles();
		}

		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier;
		int dernier;
		premier = 0;
		dernier = table.getRowCount() - 1;
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			int rowbottom = table.getRowAtBottom(rgrt.rowTop);
			dernier = rowbottom;
		}

		for (int rowInTable = premier; rowInTable <= dernier; rowInTable++) {
			// premier below zero means no row is visible, so nothing is checked.
			if (premier < 0) {
				break;
			}
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_ILME rowData = (R_ILME) model.getRow(rowInModel);

			if (!from.equals(Contexte.From.LOAD)) {
				if (resetAndContinue(rowInModel, from))
					continue;
				if (TYP_TRN_SUPPRESSION())
					continue;
				if (rowData.suppression())
					continue;

				// Filled key fields override the row's teneur and account, and the currency comes
				// from the current cpte.
				String sCode = panel.tnr_cpte.i_man_getCurrentText();
				if (Utils_04.isNotBlank(sCode)) rowData.s01_tnr_cpte = sCode;
				sCode = panel.no_cpte.i_man_getCurrentText();
				if (Utils_04.isNotBlank(sCode)) rowData.s02_no_cpte = sCode;
				sCode = cpte.getDev();
				if (Utils_04.isNotBlank(sCode)) rowData.s05_dev = sCode;

				if (this.tyc != null)
					rowData.sCategNivTri = tyc.getCategNivTri();

				indiceCol = 3; // date pièce
				// A valid date is rewritten as dd.MM.yy so that the comparisons below use one
				// textual form.
				Contexte.RetDate retd = checkDate(rowData.s03_dt_mvt);
				if (retd.ok) {
					rowData.s03_dt_mvt = Gfmt.editLocalDate(retd.date, "dd.MM.yy");
				} else {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}

				// A new row with no sequence number gets the highest integer number among
				// non-deleted rows of the same teneur, account and date, plus one. With 0 and 2
				// present it gets 3, and with none it gets 0.
				if (rowData.creation()) { // seulement si création
					if (Utils_04.isBlank(rowData.s04_no_seq_mvt)) { // on fait le calcul
						int max = -1;
						int cur;
						for (Row ril : model.listeGRowsInModel) {
							R_ILME rilme = (R_ILME) ril;

							if (rilme.suppression())
								continue;
							if (rilme.s01_tnr_cpte.equals(rowData.s01_tnr_cpte))
								if (rilme.s02_no_cpte.equals(rowData.s02_no_cpte))
									if (rilme.s03_dt_mvt.equals(rowData.s03_dt_mvt))
										if (Utils_04.isInteger(rilme.s04_no_seq_mvt.trim())) {
											cur = Integer.parseInt(rilme.s04_no_seq_mvt.trim());

											if (cur > max)
												max = cur;
										}
						}
						rowData.s04_no_seq_mvt = String.valueOf(++max);
					}
				}
				// A "-" is turned into a space before padding to the column width, so a negative
				// number then fails the numeric check.
				rowData.s04_no_seq_mvt = rowData.s04_no_seq_mvt.replace('-', ' ');
				rowData.s04_no_seq_mvt = Utils_04.lPad(rowData.s04_no_seq_mvt,
						dtb.listeColonnes.get(D_ILME.S_04_NO_SEQ_MVT).nbChar);
				if (isNotStringNumeric(rowData.s04_no_seq_mvt, "n° seq")) {
					indiceCol = 4;
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}

				indiceCol = 6; // montant
				if (visibleOuConfirmationOui(indiceCol)) {
					// Spaces are removed before parsing to the column width. A zero amount is
					// refused (EF042) when the row is being created or updated.
					WsEdit ret = Gfmt.stringToMnt(rowData.s06_mnt_mvt.trim().replaceAll(" ", ""),
							table.dtb.listeColonnes.get(D_ILME.S_06_MNT_MVT).nbChar);
					trouve = true;
					if (ret.erreur) {
						messageC(ret);
						trouve = false;
					} else {
						rowData.s06_mnt_mvt = Gfmt.removeZeroes(ret.s_mnt);
						rowData.s06_mnt_n3d = new Numeric_3_decis(ret.mnt.toPlainString());
						if (ret.mnt.compareTo(BigDecimal.ZERO) == 0) {
							if (rowData.creatOuUpdate()){
								messageC("EF042");
								trouve = false;
							}
						}
					}

					if (!trouve) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				indiceCol = 7; // libellé court

				if (visibleOuConfirmationOui(indiceCol))
					if (!checkLibOblig(rowData.s07_lib_c, D_ILME.S_07_LIB_C.trim())) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}

				// A non-blank type must exist in TYM under the account category. A blank type is
				// an error only when ilmeObligType is set. A valid type attaches the TY2 editor to
				// the sub-type column when sub-types are shown.
				indiceCol = 8;
				if (visibleOuConfirmationOui(indiceCol)) {
					trouve = true;

					if (Utils_04.isNotBlank(rowData.s08_typ_mvt) && !dtb.listeInvisibles.contains(indiceCol)) {
						if (Listes.p901_lecture("TYM", tyc.getCategNivTri() + rowData.s08_typ_mvt).isVide()) {
							messageC("ET003", D_ILME.S_08_TYP_MVT);
							trouve = false;
						}

						if (tg015_01.ilmeAffSsType() && tyc != null)
							rowData.mapKTgen.put(D_ILME.S_09_SS_TYP_MVT, new Row.VariableEditor("TY2", "X"));
					} else {
						if (this.tg015_01.ilmeObligType()) {
							messageC("ET002", D_ILME.S_08_TYP_MVT);
							trouve = false;
						}
					}

					if (!trouve) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				indiceCol = 9;
				if (visibleOuConfirmationOui(indiceCol)) {
					trouve = true;

					// A non-blank sub-type must exist in TY2 under category plus type plus
					// sub-type. As for the type, a blank value is an error only when ilmeObligType
					// is set.
					if (Utils_04.isNotBlank(rowData.s09_ss_typ_mvt) && !dtb.listeInvisibles.contains(indiceCol)) {
						if (Listes.p901_lecture("TY2",
								tyc.getCategNivTri() + rowData.s08_typ_mvt + rowData.s09_ss_typ_mvt).isVide()) {
							messageC("ET003", D_ILME.S_09_SS_TYP_MVT + rowData.s09_ss_typ_mvt);
							trouve = false;
						}
					} else {
						if (this.tg015_01.ilmeObligType()) {
							messageC("ET002", D_ILME.S_09_SS_TYP_MVT);
							trouve = false;
						}
					}

					if (!trouve) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				indiceCol = 11; // libellé long
				// The long label defaults to the short label before the mandatory check, so
				// filling the short label is enough.
				if (visibleOuConfirmationOui(indiceCol)) {
					// si le libellé long est vide, on reprend le libellé court
					if (Utils_04.isNotBlank(rowData.s07_lib_c)) {
						if (Utils_04.isBlank(rowData.s11_lib)) {
							rowData.s11_lib = rowData.s07_lib_c;
						}
					}

					if (!checkLibOblig(rowData.s11_lib, D_ILME.S_11_LIB.trim())) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
			}
		}

		// The ILME total row is recomputed only when every checked row passed.
		if (from.equals(Contexte.From.AFTER)) {
			if (donneesOK.get() && isNotILPO())
				P599_tableFlt();
		}

		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		}
		return true;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {

		// The full check runs in AFTER mode, and balances and duplicates are worked out only when
		// it passes.
		boolean ret = P220_boucleTable(Contexte.From.AFTER);

		if (ret) {
			affApres();
		}
		return ret;
	}

	private void affApres() {

		// recalcul des soldes par compte
		{
			// The sort works on a copy of the model rows, so the table order stays unchanged. Rows
			// ordered by teneur, account, date and sequence get running balances through majSolde
			// in that order, whatever the table's own sort.
			List<Row> rowsTries = new ArrayList<Row>(panel.tbContainer.granitostablemodel.listeGRowsInModel);

			rowsTries.sort((o1, o2) -> {
				R_ILME r1 = (R_ILME) o1;
				R_ILME r2 = (R_ILME) o2;
				return r1.getTnrNoCpteDtNSeq().compareTo(r2.getTnrNoCpteDtNSeq());
			});


			clePrec = "";
			for (Row row : rowsTries) {
				R_ILME rilme = (R_ILME) row;
				// ajoute solde
				majSolde(rilme);
			}
		}

		// Only ULME goes on to the duplicate-amount check.
		if (!trn.getCdTran().equalsIgnoreCase(ULME))
			return;

		{ // contrôle des montants en double pour un même compte et une même date
			List<Row> rowsTries = new ArrayList<Row>(panel.tbContainer.granitostablemodel.listeGRowsInModel);

			// Rows are grouped by teneur, account and date, and ordered by amount inside each
			// group. The K_HIGH call after the loop closes the last group.
			rowsTries.sort((o1, o2) -> {
				R_ILME r1 = (R_ILME) o1;
				R_ILME r2 = (R_ILME) o2;
				if (r1.getTnrNoCpteDt().equalsIgnoreCase(r2.getTnrNoCpteDt())) {
					return (r1.s06_mnt_n3d.compareTo(r2.s06_mnt_n3d));
				} else
					return r1.getTnrNoCpteDt().compareTo(r2.getTnrNoCpteDt());
			});

			clePrec = "";
			PREM = true;
			for (Row row : rowsTries) {
				R_ILME rilme = (R_ILME) row;
				cleLue = rilme.getTnrNoCpteDt();
				trtR(rilme);
			}
			cleLue = K_HIGH;
			trtR(null);
		}
	}

	/**
	 * On a new key the set of seen amounts is cleared. When a row without K_EXCL in its long label
	 * has an amount string already seen in its group and a date after moins4mois, IF018 is raised.
	 * Two rows of "50" for one account and date raise it once. The amount is recorded either way.
	 */
	void trtR(R_ILME ril) {

		if (PREM) {
			clePrec = cleLue;
			PREM = false;
		}

		if (!cleLue.equals(clePrec)) {
			ls = new ArrayList<String>();
			clePrec = cleLue;
		}

		// The sentinel call only closes the group; it carries no row.
		if (cleLue.equalsIgnoreCase(K_HIGH))
			return;

		if (!ril.s11_lib.toUpperCase().contains(K_EXCL))
			for (String in : ls) {
				if (in.equalsIgnoreCase(ril.s06_mnt_mvt)) {
					if (!in.toUpperCase().contains(K_EXCL)) {
						if (ril.dtMvt.isAfter(moins4mois))
							messageC("IF018", "", "", true, "xxx", ril.s03_dt_mvt, "yyy", ril.s06_mnt_mvt, "", "");
					}
				}
			}
		ls.add(ril.s06_mnt_mvt);
	}

	/**
	 * Rows must arrive grouped by teneur and account, because a new key restarts the balance at
	 * zero. Deleted rows add nothing but still show the balance reached so far.
	 */
	void majSolde(R_ILME rIlme) {
		cleLue = rIlme.s01_tnr_cpte + rIlme.s02_no_cpte;
		if (!cleLue.equals(clePrec)) {
			solde = BigDecimal.ZERO;
			clePrec = cleLue;
		}
		if (!rIlme.suppression())
			solde = solde.add(rIlme.s06_mnt_n3d);

		rIlme.s10_solde = Gfmt.editMnt(dtb.listeColonnes.get(D_ILME.S_10_SOLDE).nbChar, solde).s_mnt;
		rIlme.s10_solde = Gfmt.removeZeroes(rIlme.s10_solde);
	}

	/*****************************
	 * ILME: traitement de la liste; ILPO: export Excel de l'écran
	 *****************************/
	@Override
	public boolean P300_traitementIsOK() {


		// ILME hands the list to the generic list treatment. ILPO exports the screen to Excel,
		// mailed or opened.
		if (isNotILPO()) {
			return P310_traitementListeIsOk(panel, Tbcpte_010_mvtesp.class);
		}

		String sCode = panel.no_cli.i_man_getCurrentText().trim();

		if (avecSup()) {
			sCode += "_" + panel.tnr_cpte.i_man_getCurrentText() + "_"
					+ panel.no_cpte.i_man_getCurrentText().trim();
		}
		// The default file name is the transaction code, then the client, then teneur and account
		// when shown, joined by "_".
		String fnDef = trn.getCdTran() + "_" + sCode;
		String fName = panel.lExcelOuRecop.excel_titre.i_man_getCurrentText();
		if (panel.lExcelOuRecop.mail()) {
			return super.P305_screenToExcelAndSend(panel.tbContainer.granitostable, "Répartition dépenses revenus " + sCode,
					fName, listeAdrDest, fnDef);
		} else {
			return super.P305_screenToExcelAndOpen(panel.tbContainer.granitostable, fName, fnDef);
		}
	}

	/**
	 * Working fields of P599_tableFlt: the sum being built and the total row it writes to.
	 */
	BigDecimal rowTotalSolde;
	R_ILME rowDataTotal;

	@Override
	public void P599_tableFlt() {

		// Nothing is done while nbLigneTotalAttend is set, and ILPO has no total row.
		if (nbLigneTotalAttend)
			return;

		if (isILPO())
			return;

		rowDataTotal = getDataTotal();
		GTb table = panel.tbContainer.granitostable;

		// Visible rows are summed in table order, skipping deleted ones. At the first row in
		// another currency the sum stops and the total is left blank, since mixed currencies give
		// no single amount. An empty table also gives a blank total.
		rowTotalSolde = new Numeric_3_decis();
		if (table.getRowCount() > 0) {
			int rowInTable;
			int rowInModel;
			boolean plusieursDevises = false;
			String devise = "";
			for (rowInTable = 0; rowInTable <= table.getRowCount() - 1; rowInTable++) {
				rowInModel = table.convertRowIndexToModel(rowInTable);
				R_ILME rowData = (R_ILME) panel.tbContainer.granitostablemodel.getRow(rowInModel);

				if (rowData.suppression()) {
					continue;
				}

				if (Utils_04.isBlank(devise))
					devise = rowData.s05_dev;
				if (!devise.equals(rowData.s05_dev)) {
					plusieursDevises = true;
					break;
				}

				rowTotalSolde = rowTotalSolde.add(rowData.s06_mnt_n3d);
			}
			if (plusieursDevises) {
				rowDataTotal.s06_mnt_mvt = "";
			} else {
				WsEdit ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILME.S_06_MNT_MVT).nbChar,
						rowTotalSolde);
				rowDataTotal.s06_mnt_mvt = Gfmt.removeZeroes(ret.s_mnt);
			}
		} else {
			rowDataTotal.s06_mnt_mvt = "";
		}
		panel.tbContainer.granitostableTotal.repaint();

	}

	R_ILME getDataTotal() {
		return (R_ILME) panel.tbContainer.granitostablemodeltotal.getRow(0);
	}

	/***********************************************************************
	 * 
	 * @param lineInModel
	 * @param colInModel
	 * @return
	 **********************************************************************/
	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Maps a clicked column to the transaction to branch to. colClicInModel is kept only for
		// the IFTB cases, so that P600_keyFor knows which code to pass. Columns 8 and 9 need tyc,
		// because their key includes the account category.
		String ret = null;
		colClicInModel = -1;

		if (isNotILPO()) {
			switch (colInModel) {
			case 1:
				ret = "ILTC";
				break;
			case 2:
				ret = "ILCP";
				break;
			case 5:
				ret = "IFTB";
				colClicInModel = colInModel;
				break;
			case 8:
			case 9:
				if (tyc != null) {
					ret = "IFTB";
					colClicInModel = colInModel;
				}
				break;
			default:
				break;
			}
		} else {
			// In ILPO only type and sub-type total rows (typeL "2" and "3") branch, from columns 2
			// to 4.
			switch (colInModel) {
			case 2:
			case 3:
			case 4:
				R_ILPO rowTran = getRilpo(lineInModel);

				switch (rowTran.typeL) {
				case "2":// typMVt
				case "3": // ss type mvt
					ret = "IFTB";
					colClicInModel = colInModel;
					break;
				default:
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * getRilme and getRilpo cast the model row to the type the current mode puts in the table.
	 */
	private R_ILME getRilme(int rowInModel) {
		R_ILME rowTran = (R_ILME) ((R_ILME) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
		return rowTran;
	}

	private R_ILPO getRilpo(int rowInModel) {
		R_ILPO rowTran = (R_ILPO) ((R_ILPO) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
		return rowTran;
	}

	/*********************************************************************
	 * <U> pour chaque code tran, dire : </U> <br>
	 * La transaction suivante s'il y en a une <br>
	 * Les attributs à  adresser à  la transaction suivante et les valeurs de ces attributs <br>
	 * 
	 * @return
	 **********************************************************************/
	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		// Builds the key passed to the next transaction. For the account-related codes it uses the
		// clicked ILME row when there is one, and otherwise the screen key from getIlmeCle. IFTB
		// keys are the table name followed by the code: "DEV" with the currency, or "TYM"/"TY2"
		// with category, type and sub-type.
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		String sNoCli = panel.no_cli.i_man_getCurrentText();
		// indication à  transmettre à  la transaction suivante
		switch (sNewTrn) {
		case MLME:
		case ILME:
		case SLME:
		case XLME:
		case ZLME:
		case ULME:
		case ILPO:
		case XLPO:
		case "MLCP":
		case "ILCP":
		case "SLCP":
		case "XLCP":
		case "ZLCP":
		case "MLMT":
		case "MLMD":
		case "ILMT":
		case "SLMT":
		case "XLMT":
		case "ZLMT":
			// The account is padded to 13 characters as in the screen key, and the currency shown
			// on screen travels with it.
			if (rowInModel >= 0 && isNotILPO()) {
				R_ILME rowTran = getRilme(rowInModel);
				ILMTidentManipulator ii = new ILMTidentManipulator("");
				ii.s01_no_cli = sNoCli;
				ii.s02_tnr_cpte = rowTran.s01_tnr_cpte;
				ii.s03_no_cpte = Utils_04.lPad(rowTran.s02_no_cpte, 13);
				ii.s06_dev_ref_o_n = controleur.systemInfos.onUser.n;
				if (isNotILPO())
					ii.s07_dev_est = panel.no_cpte_dev_l.i_man_getCurrentText();
				ret.retCleTsu = ii.fieldsToIdent();
			} else {
				ret.retCleTsu = getIlmeCle();

			}
			break;

		case "IFCL":
			ret.retCleTsu = sNoCli + "CLI";
			break;

		case "ILTC":
		case "MLTC":
		case "XLTC":
		case "ZLTC":
			if (rowInModel >= 0 && isNotILPO()) {
				R_ILME rowTran = getRilme(rowInModel);
				ret.retCleTsu = rowTran.s01_tnr_cpte;
			}
			break;

		case "IFTB":
			if (rowInModel < 0) {
				break;
			}
			if (isNotILPO()) {
				R_ILME rowTran = getRilme(rowInModel);

				switch (colClicInModel) {
				case 5:
					ret.retCleTsu = "DEV" + rowTran.s05_dev;
					break;
				case 8:
					ret.retCleTsu = "TYM" + tyc.getCategNivTri() + rowTran.s08_typ_mvt;
					break;
				case 9:
					ret.retCleTsu = "TY2" + tyc.getCategNivTri() + rowTran.s08_typ_mvt
							+ rowTran.s09_ss_typ_mvt;
					break;
				}
			} else {
				// In ILPO, column 4 holds the total label, so the row level decides between type
				// and sub-type. When type stays -1 no key is set.
				int type = -1; // -1 : rien faire, 0 : type mvt, 1 : ss type mvt

				R_ILPO ri = getRilpo(rowInModel);

				switch (colClicInModel) {
				case 2: // typ
					type = 0;
					break;
				case 3:
					type = 1;
					break;
				case 4:
					switch (ri.typeL) {
					case "2":// typMVt
						type = 0;
						break;
					case "3":
						type = 1;
						break;
					}

					break;
				default:
				}

				String sCode;
				switch (type) {
				case 0: // typ
					sCode = ri.s02_typMvt;
					ret.retCleTsu = "TYM" + tyc.getCategNivTri() + sCode;
					break;
				case 1:
					sCode = ri.s02_typMvt + ri.s03_typMvt_ss;
					ret.retCleTsu = "TY2" + tyc.getCategNivTri() + sCode;
					break;
				}

			}

			break;
		}
		return ret;

	}

	@Override
	public boolean avecSup() {
		// True only when nbSupp is above zero, which the constructor leaves at 1 except for Excel
		// and recopier.
		return (nbSupp > 0);
	}

	/**
	 * Panel built on PnlNoCliNoCpte. The teneur and account combos are placed beside the client
	 * only when account fields are shown.
	 */
	public class ILMEn extends PnlNoCliNoCpte {

		/**
		 * This constructor is used for ILPO and passes no total row.
		 */
		ILMEn(Contexte ctxt, Row flt, boolean avecCpt, String lCli, String lTri) {
			this(ctxt, flt, null, avecCpt, lCli, lTri);
		}

		ILMEn(Contexte ctxt, Row flt, Row tot, boolean avecCpt, String lCli, String lTri) {
			super(ctxt, flt, tot, avecCpt, 0, lCli, lTri);

			List<JComponent> l1 = new ArrayList<JComponent>();
			if (avecCpt) {
				l1.add(tnr_cpte);
				l1.add(no_cpte);
			}

			super.addNoCliEtAutres(l1);
		}
	}

	/**
	 * Wraps one key part of Kk. In compareTo equal texts give 0, and a blank text sorts after any
	 * non-blank one, so rows without a code end a group.
	 */
	static class Speciale implements Comparable<Speciale> {
		public String t;

		/**
		 * This overload takes a Speciale, so the equals calls in trie and traite_1 compare the
		 * wrapped texts.
		 */
		public boolean equals(Speciale s) {
			return t.equals(s.t);
		};

		@Override
		public int compareTo(Speciale o) {
			if (t.equals(o.t)) return 0;
			if (t.trim().isEmpty()) return 1;
			if (o.t.trim().isEmpty()) return -1;

			return t.compareTo(o.t);
		}
	}

	/**
	 * Grouping key of one movement: month, type, sub-type and direction ("e" or "s").
	 */
	static class Kk {
		public Speciale sdt;
		public Speciale typ;
		public Speciale ssTyp;

		public String entreeSrt;

		/**
		 * Copies the texts into new Speciale objects, so the copy does not share state with its
		 * source.
		 */
		public Kk(Kk o1) {
			sdt = new Speciale();
			typ = new Speciale();
			ssTyp = new Speciale();
			this.entreeSrt = o1.entreeSrt;
			this.sdt.t = o1.sdt.t;
			this.typ.t = o1.typ.t;
			this.ssTyp.t = o1.ssTyp.t;
		}

		public Kk(Timestampee o1) {
			sdt = new Speciale();
			typ = new Speciale();
			ssTyp = new Speciale();
			Tbcpte_010_mvtesp me = (Tbcpte_010_mvtesp) o1;
			// The month key is the first seven characters of the date text; an ISO "yyyy-MM-dd"
			// form gives "yyyy-MM".
			sdt.t = Utils_04.substring(me.getDtMvt().toString(), 1, 7);
			typ.t = me.getTypMvt();
			ssTyp.t = me.getTypMvtSs();
			// A positive amount counts as an entry ("e"); zero or negative counts as "s".
			if (me.getMntBd().compareTo(BigDecimal.ZERO) > 0) {
				entreeSrt = "e";
			} else
				entreeSrt = "s";
		}
	}

}
