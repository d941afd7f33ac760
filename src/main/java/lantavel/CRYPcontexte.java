/*
 * Screen for changing the encryption key: it shows the current key, taken from CDC row 1, and a
 * new key, and lists the table 008 rows whose id begins with CRYP. It also decrypts every
 * Tbfiche_util row with the current key and re-encrypts it with the new one. Validation runs in
 * this order: P120 prepares the two encryptors from the typed keys, P130 re-reads CDC row 1 and
 * P135 compares it. Then P220 sets ouiFU, P222 rewrites the fiche rows in memory, and P300 saves
 * CDC row 1 and those rows in one list. The fields tc, check, listeFU, ouiFU and the encryptors
 * carry state between these steps.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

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
import b_table_02.a_tableDesc.descriptor.D_CRYP;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_CRYP;

import torletix.RequestFocusListener;

import brivelio.W_41_Lire_Db;

import entit.Tbfiche_util;
import entit.Tblog;
import entit.Tbtable_content;
import entit.Timestampee;
import entit.ZJsonobjectEtAction;
import entit.complexe.debranch.param.ParamCryp;

import f_utils.TableChangeListener;

import helpers.Labels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jasypt.util.text.BasicTextEncryptor;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

public class CRYPcontexte extends ZContexteAdapter implements IRepetitif {

	// statics
	public static final String CRYPT = "CRYP";
	private static final Logger logger = LogManager.getLogger(CRYPcontexte.class.getName());

	// contenus
	final CRYPn panel;

	// locaux
	BasicTextEncryptor textDecryptor;
	/**
	 * Both encryptors are recreated and given the typed keys in P120; P222 uses them later, so it
	 * depends on P120 having run with the same field values.
	 */
	BasicTextEncryptor textEncryptor;
	/**
	 * Every Tbfiche_util row read by P222, changed in place there, then sent as updates by P300
	 * when ouiFU is set.
	 */
	List<Timestampee> listeFU;
	/**
	 * Set only by the LOAD pass of P220_boucleTable; it decides whether P222 reads the fiche rows
	 * and whether P300 adds them to the updates.
	 */
	boolean ouiFU = false;
	/**
	 * CDC row 1 as re-read from the database by P130, compared in P135 with tc and with the typed
	 * current key.
	 */
	Tbtable_content check;
	/**
	 * CDC row 1 as known to the screen: it fills the current key in P010, is the template for the
	 * update in P300 and is replaced after a successful save.
	 */
	private Tbtable_content tc;

	// #########################
	// Préalables
	// #########################

	/**
	 * Constructeur
	 */
	public CRYPcontexte(ParamCryp param) {
		super(param, 1, 1, 1);
		labels = new Labels(param.getListeLabels(1));

		// ---------------
		// alimentation descriptor et panel
		// ---------------
		dtb = new D_CRYP(R_CRYP.class, labels);
		panel = new CRYPn();
		addContenu(panel);

		// ---------------
		// associe tableau, sa table et son scrollPane
		// ---------------
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		// The cast above needs the table's parent to be a JViewport, so creContainer in CRYPn must
		// already have placed the table in its scroll pane.
		viewport.addChangeListener(new TableChangeListener());

		// In upload mode the key fields are not laid out (see CRYPn.sizeContenu), so they get no
		// focus order and no focus request.
		if (!TYP_TRN_UPLOAD()) {
			// ---------------
			// listeChampsCles ordonnee : le focus va se positionner sur le premier element de la liste
			// ---------------
			panel.listeChampsCles.add(panel.key_act);
			// Order matters: the first element of listeChampsCles receives the focus.
			panel.listeChampsCles.add(panel.key_new);
			
			// ---------------
			// positionne le curseur sur le champ CRYP-KEY-ACT (pour des saisies directes sans clic dessus)
			// ---------------
			panel.key_act.addAncestorListener(new RequestFocusListener(true));
		}
		
		// ---------------
		// ajout d'un buton optionnel de comparaison des lignes à recopier avec le précédent panel
		// ---------------
		super.p000_construitRecopier(panel);

		// ---------------
		// tc : ligne CDC 1, pour initialiser le champ clé actuelle de l'écran
		// ---------------
		tc = Listes.p901_lecture("CDC", "1");
		// CDC row 1 read through Listes, then completed with the CDC values carried by the param.
		tc.putAll(param.getCdc());

		// ---------------
		// mouse listener
		// ---------------
		panel.l_key_act.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) {
				// The label and the field both branch to IFTB on CDC1, the same key P600_keyFor
				// gives for clicks outside the table.
				clicDebranche("IFTB", "CDC1", me);
			}
		});

		
		panel.key_act.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) {
				clicDebranche("IFTB", "CDC1", me);
			}
		});

	}

	// #########################
	// Contrôles des clés
	// #########################

	// ***************************************************
	// P010valDefCles
	// ***************************************************

	@Override
	public void P010valDefCles() {
		if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD())
			// réinitialise la ligne excel / recopie / upload
			panel.lExcelOuRecop.raz();

		// The current key always comes from tc, so after P300 succeeds it shows the key just
		// saved.
		if (tc != null) {
			String sCode = tc.getValue_1();
			panel.key_act.i_man_setTextOuCode(sCode);
		}
		// A key passed in by a caller pre-fills the new key, cut to the field's 20 characters, and
		// is consumed so it is used only once.
		if (cleTsu != null) {
			panel.key_new.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 20));
			cleTsu = null;
		}
	}

	// ***************************************************
	// P120quickCleIsOK
	// ***************************************************

	@Override
	public boolean P120quickCleIsOK() {
		// Fresh encryptors on each pass, so each validation holds only the keys typed now.
		textDecryptor = new BasicTextEncryptor();
		textEncryptor = new BasicTextEncryptor();

		// ---------------
		// si key_act et key_new sont blancs
		// ---------------
		if (Utils_04.isBlank(panel.key_act.i_man_getCurrentText()) && Utils_04.isBlank(panel.key_new.i_man_getCurrentText())) {
			// Both blank is an error reported on the new key; the steps below then find blank text
			// and set no password.
			messageC("EF017");
			errOnField(panel.key_new, keyOK);
		}

		// ---------------
		// clé actuelle
		// ---------------
		String sCode = panel.key_act.i_man_getCurrentText().trim();
		// A blank current key leaves textDecryptor without a password; P222 then treats the stored
		// values as plain text and does not decrypt them.
		if (Utils_04.isNotBlank(sCode)) {
			try {
				textDecryptor.setPassword(sCode);
			} catch (Exception e) {
				messageC("ET023", e.getClass().getSimpleName() + " (setPassword decryptage)");
				logger.info(e);
				errOnField(panel.key_act, keyOK);
			}
		}

		// ---------------
		// ainsi que la nouvelle clé pour l'encryptage après tout decryptage
		// ---------------
		sCode = panel.key_new.i_man_getCurrentText().trim();
		// Likewise, a blank new key means P222 writes values back without encrypting them.
		if (Utils_04.isNotBlank(sCode)) {
			try {
				textEncryptor.setPassword(sCode);
			} catch (Exception e) {
				messageC("ET023", e.getClass().getSimpleName() + " (setPassword encryptage)");
				logger.info(e);
				errOnField(panel.key_new, keyOK);
			}
		}

		// The Excel, recopy and upload checks run after the key checks and report through the same
		// keyOK.
		super.p120_quickExcel(panel.key_act);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}

	@Override
	public Object P130cleIsOK_w(int idW) {
		JSONObject ja = new JSONObject();
		DbManager.asMap(ja).put("table_id", "CDC");
		DbManager.asMap(ja).put("row_id", "1");

		// ---------------
		// relecture de la ligne CDC 1 pour contrôle
		// ---------------
		try {
			// Runs as the worker step and reads from the database rather than the Listes cache, so
			// P135 can see a key changed since tc was loaded.
			check = (Tbtable_content) Modele.getInstance().dbManager.p600_selectOne(Tbtable_content.class, ja);
		} catch (Exception e) {
			logger.info(e);
			messageC("ET023", e.getMessage());
			getFirstChampCle().i_man_focusPrepare();
			// compareAndSet only lowers the flag; a false set earlier stays false.
			keyOK.compareAndSet(true, false);
		}
		return null;
	}

	@Override
	public boolean P135cleIsOK_done() {
		// -----------------------------
		// P130 précédent n'a pas trouvé de problème si keyOK est toujours true
		// -----------------------------
		if (keyOK.get()) {
			// Confirmation text: both keys filled uses label 20, only the current key uses 30,
			// only the new key uses 25.
			if (panel.key_act.isNotBlanc() && panel.key_new.isNotBlanc()) {
				confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(20));
			} else if (panel.key_act.isNotBlanc()) {
				confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(30));
			} else if (panel.key_new.isNotBlanc()) {
				confirmeLibSpecific = Utils_04.rTrim(labels.getTxt(25));
			}
		} else {
			confirmeLibSpecific = null;
		}

		// ----------------------
		// pour un upload
		// ----------------------
		if (TYP_TRN_UPLOAD())
			return true;

		// -----------------------------
		// contrôle de la clé actuelle par rapport à la ligne relue
		// -----------------------------
		if (keyOK.get() && check != null) {
			// Upload mode returned just above and skips this. The stored key must equal tc's
			// (unchanged since loading) and then the typed current key; e.g. stored "ABC" and
			// typed "ABD" fails the second check with EF018.
			if (!check.getValue_1().equals(tc.getValue_1())) {
				messageC("EF018");
				errOnField(panel.key_act, keyOK);
			}
			// The keyOK guard stops a second EF018 when the first check already failed.
			if (keyOK.get() && !check.getValue_1().equals(panel.key_act.i_man_getCurrentText())) {
				messageC("EF018");
				errOnField(panel.key_act, keyOK);
			}
		}
		return keyOK.get();
	}

	// #########################
	// Accès aux bases de données
	// #########################

	// ***************************************************
	// P400_lireDb
	// ***************************************************

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie = false;
		Contenu co = getContenu();
		String newVal = panel.key_act.i_man_getCurrentText();
		if (co.lExcelOuRecop != null)
			newVal += co.lExcelOuRecop.excelKey();

		// The read key is the current key plus any Excel key; e.g. "K1" typed again with no Excel
		// line matches keyPrev, and the page is not reloaded.
		if (keyPrev != null && keyPrev.equals(newVal)) {
			ret.reloadPage = false;
			return ret;
		}

		keyPrev = newVal;
		JSONObject cleHaute = new JSONObject();
		// Table 008 rows whose row_id matches the pattern CRYP%.
		DbManager.asMap(cleHaute).put("table_id", "008");
		DbManager.asMap(cleHaute).put("row_id", "CRYP%");
		List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbtable_content.class, Enms.AccesType.SELECT_02, cleHaute);
		super.P400a_statuer(temp);
		P400b_alimListePourCleHaute(temp);
		return ret;
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			R_CRYP rc = new R_CRYP((Tbtable_content) temp.get(i), dtb);
			// Rows whose data is "01" are pre-marked X so they are processed; all other rows have
			// their action locked.
			if (rc.s01_data_a_crypter.equals("01")) {
				rc.actionColumn = "X";
			} else {
				rc.protegeAction = true;
			}

			listePourCleHaute.add(rc);
		}
	}

	@Override
	public boolean P401_lireDbToPnl() {
		// --------------------------------
		// alimentation pnl.tbcont
		// --------------------------------
		GTbModel model = beforeN(recopie, true);

		// In update mode an empty table only raises the IT019 message.
		if (TYP_TRN_MISE_A_JOUR() && model.getRowCount() == 0)
			messageC("IT019");
		return false;
	}

	// #########################
	// Contrôles des données
	// #########################

	// ***************************************************
	// P220_preCheckDonneesEcranIsOK
	// ***************************************************

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		// Reset before each pre-check so a previous validation cannot leave the fiche rewrite
		// switched on.
		ouiFU = false;
		return P220_boucleTable(Contexte.From.LOAD);
	}

	/**
	 * Appelée par P220_preCheckDonneesEcranIsOK et P225_donnees_ecran_IsOK_done
	 */
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		// Only the AFTER pass removes unused rows.
		if (!from.equals(Contexte.From.LOAD))
			panel.tbContainer.supprimeRowsInutiles();

		GTb.RetGetRowTop rgrt = table.getRowAtTop();

		int premier = 0;
		int dernier = table.getRowCount() - 1;
		// Without confirmation only the visible rows are checked; with it every row is checked.
		// The premier >= 0 test skips the loop when no top row is found.
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}

		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// View indexes differ from model indexes when the table is sorted or filtered.
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_CRYP rowData = (R_CRYP) model.getRow(rowInModel);

			if (from.equals(Contexte.From.LOAD)) {
				// Read as creatOuUpdate() || (existe() && update or upload mode); only rows marked
				// X with data "01" switch ouiFU on.
				if (rowData.creatOuUpdate() || rowData.existe() && TYP_TRN_MISE_A_JOUR_UPLOAD()) {
					if (rowData.actionColumn.equalsIgnoreCase("X")) {
						if (rowData.s01_data_a_crypter.equals("01")) {
							ouiFU = true;
						}
					}
				}
			} else {
				if (resetAndContinue(rowInModel, from))
					continue;

				// -------------------
				// contrôles
				// -------------------
				if (TYP_TRN_SUPPRESSION())
					continue;
				if (rowData.suppression())
					continue;
				// New rows take the typed current key as their data when it is not blank.
				if (rowData.creation()) {
					String sCode = panel.key_act.i_man_getCurrentText();
					if (Utils_04.isNotBlank(sCode))
						rowData.s01_data_a_crypter = sCode;
				}

				trouve = true;
				indiceCol = 1;
				indiceCol = 2;
			}
		}

		// Only the AFTER pass reports errors and returns donneesOK; the LOAD pass always returns
		// true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		} else {
			return true;
		}
	}

	// ***************************************************
	// P222_donnees_ecran_IsOK_w
	// ouiFU a été positionné par P220
	// ***************************************************

	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		if (!ouiFU)
			return null;

		// The empty JSONObject puts no condition on the read, so every fiche row is rewritten.
		listeFU = P400_lecture(Modele.getInstance().dbManager, Tbfiche_util.class, Enms.AccesType.SELECT_ALL, new JSONObject());

		// ---------------
		// on boucle sur toutes les lignes pour les décrypter et les ré-encrypter
		// ---------------
		for (int i = 0; i <= listeFU.size() - 1; i++) {
			Tbfiche_util tbf = (Tbfiche_util) listeFU.get(i);
			String actalTxtDecrypted = tbf.getTxt();
			String actalLibDecrypted = tbf.getLibCrypt();

			// Outcomes: both keys filled re-keys each value; only the current key stores decrypted
			// text; only the new key encrypts values taken as plain text.
			if (Utils_04.isNotBlank(panel.key_act.i_man_getCurrentText().trim())) {
				String src = null;
				// ---------------
				// decryptage
				// ---------------
				try {
					actalTxtDecrypted = textDecryptor.decrypt(actalTxtDecrypted);
					// src tells which field failed: null means the text, "1" means the label, and
					// the message quotes a 20-character excerpt of that value.
					src = "1";
					actalLibDecrypted = textDecryptor.decrypt(actalLibDecrypted);
				} catch (Exception e) {
					// ---------------
					// message utilisateur
					// ---------------
					if (src == null) {
						messageC("ET023", e.getClass().getSimpleName() + " (decryptage) " + Utils_04.substring(actalTxtDecrypted, 1, 20) + " ...");
					} else {
						messageC("ET023", e.getClass().getSimpleName() + " (decryptage) " + Utils_04.substring(actalLibDecrypted, 1, 20) + " ...");
					}

					// ---------------
					// trace de l'exception
					// ---------------
					logger.info(e);
					// The loop stops at the first failure with donneesOK false; a row's two fields
					// are set only after both its steps succeed.
					donneesOK.compareAndSet(true, false);
					return null;
				}
			}

			// With no new key, the decrypted values are what get stored.
			String newTxt = actalTxtDecrypted;
			String newLib = actalLibDecrypted;

			// ---------------
			// si on encrypte une nouvelle valeur à la place
			// ---------------
			if (Utils_04.isNotBlank(panel.key_new.i_man_getCurrentText().trim())) {
				String src = null;
				// ---------------
				// encryptage
				// ---------------
				try {
					newTxt = textEncryptor.encrypt(actalTxtDecrypted);
					src = "1";
					newLib = textEncryptor.encrypt(actalLibDecrypted);
				} catch (Exception e) {
					// ---------------
					// message utilisateur
					// ---------------
					if (src == null) {
						messageC("ET023", e.getClass().getSimpleName() + " (encryptage) " + Utils_04.substring(actalTxtDecrypted, 1, 20) + " ...");
					} else {
						messageC("ET023", e.getClass().getSimpleName() + " (encryptage) " + Utils_04.substring(actalLibDecrypted, 1, 20) + " ...");
					}

					// ---------------
					// trace de l'exception
					// ---------------
					logger.info(e);
					donneesOK.compareAndSet(true, false);
					return null;
				}
			}

			// ---------------
			// new values
			// ---------------
			tbf.setTxt(newTxt);
			tbf.setLibCrypt(newLib);
		}
		return null;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(Contexte.From.AFTER);
	}

	// #########################
	// Traitement du pseudo step
	// #########################

	// ***************************************************
	// P300_traitementIsOK : mise à jour de la clé CDC 1 et des fiches ré-encryptées
	// ***************************************************

	@Override
	public boolean P300_traitementIsOK() {
		// A copy of tc whose value_1 becomes the new key; a blank new key is stored blank.
		Tbtable_content tcnew = new Tbtable_content(tc);
		tcnew.setValue_1(panel.key_new.i_man_getCurrentText());

		Tblog log = new Tblog(trn.getCdTran(), trn.getCdTran());
		List<ZJsonobjectEtAction> listeUpdates = new ArrayList<>();
		// CDC row 1 goes first, then the fiche rows; each update carries a timestamp check.
		listeUpdates.add(new ZJsonobjectEtAction(tcnew, Enms.AccesType.UPDATE_CHK_TS));
		if (ouiFU) {
			for (int i = 0; i <= listeFU.size() - 1; i++) {
				Tbfiche_util tbf = (Tbfiche_util) listeFU.get(i);
				listeUpdates.add(new ZJsonobjectEtAction(tbf, Enms.AccesType.UPDATE_CHK_TS));
			}
		}

		if (P305_traitementListeIsOK(listeUpdates, log)) {
			// tc changes only on success, so a failed save keeps the old key on screen.
			tc = new Tbtable_content(tcnew);
			return true;
		} else {
			return false;
		}
	}

	// #########################
	// Méthodes de présentation
	// #########################
	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Columns 1 and 2 branch to IFTB and remember the clicked column; other columns do
		// nothing.
		switch (colInModel) {
		case 1:
		case 2:
			colClicInModel = colInModel;
			return "IFTB";
		default:
			return null;
		}
	}

	@Override
	public String P599_tableHelp(int rowInModel, int colInModel) {
		switch (colInModel) {
		case 1:
		case 2:
			return "CRYP-A-CRYPTER";
		default:
			return null;
		}
	}

	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, final int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		if (rowInModel >= 0) {
			// --------------------------
			// clic dans le tbcont
			// --------------------------
			switch (sNewTrn) {
			case "IFTB":
				R_CRYP rowTran = getR(rowInModel);
				// E.g. data "01" gives "008CRYP01": table 008 plus the CRYP row id, the same rows
				// P400 reads.
				ret.retCleTsu = "008CRYP" + rowTran.s01_data_a_crypter;
				break;
			default:
				break;
			}
		} else {
			// --------------------------
			// clic hors du tbcont
			// --------------------------
			switch (sNewTrn) {
			case "IFTB":
			case "MFTB":
				// Outside the table, IFTB and MFTB open CDC row 1.
				ret.retCleTsu = "CDC1";
				break;
			default:
				break;
			}
		}
		return ret;
	}
	
	private R_CRYP getR(int rowInModel) {
		return (R_CRYP) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
	}

	// #########################
	// Contenus et leurs sous composants graphiques
	// #########################

	// --------------------------------------------
	// contenu
	// --------------------------------------------

	public class CRYPn extends Contenu {

		final GLabelGtf l_key_act;
		final TfAvecUpDown key_act;
		final GLabelGtf l_key_new;
		final TfAvecUpDown key_new;

		/**
		 * Constructeur
		 *
		 */
		public CRYPn() {
			// Absolute layout: positions are set in sizeContenu.
			setLayout(null);
			// E.g. nbLignes21 = 21 gives 16 lines; upload mode, which hides the key row, gives 17.
			nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 1;

			// nbLignesEquivalentes16 défini pour avoir une table s'arrêtant en bas d'écran
			if (TYP_TRN_UPLOAD()) {
				nbLignesEquivalentes16++;
			}

			// The bottom Excel, upload or recopy line may take lines away from the total and
			// returns that line.
			Contexte.PnlBasRet ret = P010_pnl_bas_excel_upload_recopie(nbLignesEquivalentes16, trn.getCdTran());
			nbLignesEquivalentes16 = ret.lign;
			lExcelOuRecop = ret.ler;

			l_key_act = new GLabelGtf(labels.getTxt(1));
			l_key_act.setName("l_key_act");
			// ajout pour helpId
			l_key_act.setHelpId("CRYP-KEY-ACT");
			// 20 characters, forced to upper case, matching the 20-character cut in P010.
			key_act = new TfAvecUpDown(20, I_Manipulator.MAJUSCULE.Oui);
			key_act.setName("CRYP-KEY-ACT");

			l_key_new = new GLabelGtf(labels.getTxt(5));
			l_key_new.setName("l_cryp_key_new");
			// ajout pour helpId
			l_key_new.setHelpId("CRYP-KEY-NEW");
			key_new = new TfAvecUpDown(20, I_Manipulator.MAJUSCULE.Oui);
			key_new.setName("CRYP-KEY-NEW");

			// Builds tbContainer; the settings below and the outer constructor's viewport lookup
			// need it first.
			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD(), trn.getMode(), dtb);

			// ---------------
			// actions autorisées dans la table
			// ---------------
			tbContainer.granitostable.getModelGranitos().autorise_i = false;
			tbContainer.granitostable.getModelGranitos().autorise_r = false;
			tbContainer.granitostable.getModelGranitos().autorise_j = false;
			tbContainer.granitostable.getModelGranitos().allowed_s = false;
			// Only the X action stays allowed, which matches the X preset in P400b.
			tbContainer.granitostable.getModelGranitos().allowed_x_only = true;

			// One empty R_CRYP serves as the filter row.
			Row flt = new R_CRYP(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);

			// Row 1 holds the keys except in upload mode; row 2 is the filter, row 3 the table,
			// row 4 the mode line.
			if (!TYP_TRN_UPLOAD()) {
				// ---------------
				// pseudo-grid2
				// ---------------
				nrh.ajoute(1, key_act);
				nrh.ajoute(1, key_new);
			}
			
			nrh.ajoute(2, tbContainer.granitostablefiltre);
			nrh.ajoute(3, tbContainer.granitostable);
			super.ajoute(4, trn.getMode());
			fini();
		}

		/**
		 * Redimensionnement
		 */
		@Override
		public void sizeContenu(PremierSize premier) {
			logger.info("sizeContenu");
			// Returns without sizing anything when resizeInutile reports nothing to resize.
			if (resizeInutile()) {
				return;
			}

			l_key_act.setFont(fonte);
			key_act.setFont(fonte);
			l_key_new.setFont(fonte);
			key_new.setFont(fonte);
			// Only the new key field gets a context menu.
			key_new.addContextMenuMouseListener(fonte);
			tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);
			if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
				lExcelOuRecop.fonte(fonte);
			}
			// --------------------------------------------
			// ordonnées des labels
			// --------------------------------------------
			lgDeb = 4;

			// --------------------------------------------
			// abscisses des champs
			// --------------------------------------------
			l_key_act.setLargeur(metrics);
			key_act.setLargeur(metrics);
			l_key_new.setLargeur(metrics);
			key_new.setLargeur(metrics);
			// Fields follow their labels; e.g. a label width of 80 and a spacing of 5 put key_act
			// at 85, with a double gap before the new key label.
			key_act.debut = l_key_act.largeur + horizontalSpacing;
			l_key_new.debut = key_act.fin() + (2 * horizontalSpacing);
			key_new.debut = l_key_new.fin() + horizontalSpacing;

			// Upload mode starts the layout one line higher and does not position the key fields.
			if (TYP_TRN_UPLOAD()) {
				lgDeb--;
			} else {
				setBounds(l_key_act);
				setBounds(key_act);
				setBounds(l_key_new);
				setBounds(key_new);
			}

			sizeContenuTable(dtb);
			super.setB(TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD());

			// Components are added only on the first sizing, so later resizes do not add them
			// again.
			if (premier == PremierSize.OUI) {
				add(l_key_act);
				add(key_act);
				add(l_key_new);
				add(key_new);
				add(tbContainer);
			}
			if (TYP_TRN_EXCEL_OU_RECOPIER_OU_UPLOAD()) {
				lExcelOuRecop.addLigExelRecopUpload(this);
			}
		}
	}
}
