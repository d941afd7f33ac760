/*
 * Screen context that lists one user's Tbfiche_util records, reads them by user and optional
 * search text, and decrypts their text and label. The password comes from the table_content row
 * with table_id CDC and row_id 1. The constructor builds the ILFUn panel, and P010valDefCles fills
 * the key fields. P120quickCleIsOK and P130cleIsOK_w then check the keys and create the two
 * encryptors. P400_lireDb or P401_NextPrev read and decrypt, P220_boucleTable validates rows, and
 * P300_traitementIsOK re-encrypts labels before saving. The encryptor fields and nextSet are
 * shared between these steps, so the key check must run before any read or save that uses them.
 */
package lantavel;

import a04_main.Utils_04;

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
import b_table_02.a_tableDesc.descriptor.D_ILFU;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILFU;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.F3_F15_Ilfu;
import entit.Tbfiche_util;
import entit.Tbtable_content;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIffu;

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

/**
 * Fields used here without a declaration in this class, such as cleTsu, keyOK, trouve, iManip,
 * dtb, labels and keyPrev, come from ZContexteAdapter, whose P-numbered hooks this class
 * overrides.
 */
public class ILFUcontexte extends ZContexteAdapter implements IRepetitif {
	/**
	 * ILFU and MLFU are matched as target transaction codes in P600_keyFor.
	 */
	public static final String ILFU = "ILFU";
	public static final String MLFU = "MLFU";
	public static final String XLFU = "XLFU";
	public static final String ZLFU = "ZLFU";
	public static final String SLFU = "SLFU";
	private static final Logger logger = LogManager.getLogger(ILFUcontexte.class.getName());
	final ILFUn panel; // panel principal du contexte
	/**
	 * Holds the last next/prev result; it is null when that read left no rows after filtering, and
	 * while it is set an F3F15 treatment makes P400_lireDb skip its own read.
	 */
	F3_F15_Ilfu nextSet;
	/**
	 * Created in P130cleIsOK_w only when a password exists and the search field is filled; while
	 * non-null, txt_crypt is decrypted and the search runs in memory in filtre instead of in the
	 * database.
	 */
	private BasicTextEncryptor textEncryptor;
	/**
	 * Created whenever the password is not blank; it decrypts s04_lib_crypt on every read and
	 * re-encrypts it in P300_traitementIsOK.
	 */
	private BasicTextEncryptor libEncryptor;

	public ILFUcontexte(ParamIffu param) {
		super(param, 1, 1, 0);
		// Il est positioné ici systématiquement
		Listes.L_TBUTILISATEURS = param.getListeUtilisateurs();
		// labels and dtb must exist before ILFUn is built, because its constructor reads
		// labels.getTxt and dtb.
		labels = new Labels(param.getListeLabels(2));
		// constructeur
		dtb = new D_ILFU(R_ILFU.class, labels, lngUsr); // descritption de la table dans le panel principal
		panel = new ILFUn(trn.getMode());
		addContenu(panel);
		// The cast requires the main table to sit directly in a JViewport; the ChangeListener
		// fires whenever the visible area of the table moves.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());
		// The key field list holds util first, then cherche, added below.
		panel.listeChampsCles.add(panel.util);

		if (cleTsu == null) {
			// cela donne le focus au champ clé haute lors de l'affichage de la page
			panel.util.addAncestorListener(new RequestFocusListener(true));
		}

		panel.listeChampsCles.add(panel.cherche);
		super.p000_construitRecopier(panel);
		// débranchement vers ILUT sur clic du libellé utilisateur
		panel.l_util.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) {
				// The user code currently shown in the combo becomes the key passed to ILUT.
				clicDebranche("ILUT", panel.util.i_man_getCurrentText(), me, panel.l_util);
			}
		});
	}

	/**
	 * On initialise après le quickKey parce que si on annule alors que l'on
	 * revient sur la page on se rafraichit avec l'ancienne clé !
	 */
	@Override
	public void P010valDefCles() {
		if (TYP_TRN_EXCEL_OU_RECOPIER()) {
			// The Excel/copy bottom panel is cleared before either key source is applied.
			panel.lExcelOuRecop.raz();
		}
		if (cleTsu != null) {
			// On vient avec une cleTsu (clé haute de la table)
			panel.util.i_man_setTextOuCode(Utils_04.substring(cleTsu, 1, 3));
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 4, 10), 1);
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(Utils_04.substring(cleTsu, 14, 6), 2);
			panel.tbContainer.granitostablefiltre.filtre();
			// On s'assure que la cleTsu n'est utilisée qu'une fois
			cleTsu = null;
			return;
		}
		// Without cleTsu, the logged-in user's code is used, and the ident filter comes untrimmed
		// from tbc_001 value_1, so the table is filtered on it at once.
		panel.util.i_man_setTextOuCode(controleur.systemInfos.utilisateur.getCdPers());
		String sCode = Utils_04.substringSansTrim(tbc_001.getValue_1(), 1, 10);
		panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(sCode, 1);
		panel.tbContainer.granitostablefiltre.filtre();
	}

	/**
	 * Doit toujours être valorisé utilisateur rempli en paramètre et existant clé non
	 * vide
	 * 
	 * Uniquement les champs clés. On retourne true le cas échant si tout est ok
	 */
	@Override
	public boolean P120quickCleIsOK() {
		// trouve tracks this check locally; errOnField receives keyOK, so a failure is reflected
		// in the value returned at the end.
		iManip = panel.util;
		trouve = true;
		if (iManip.isBlanc()) {
			messageC("ET002", panel.l_util.i_man_getCurrentText());
			trouve = false;
		}
		if (trouve && TYP_TRN_MISE_A_JOUR()) {
			// Une mise à jour ne peut se faire que si l'utilisateur est le
			// paramètre
			if (!controleur.systemInfos.utilisateur.getCdPers().equalsIgnoreCase(iManip.i_man_getCurrentText())) {
				messageC("ET014");
				trouve = false;
			}
		}
		if (!trouve) {
			errOnField(iManip, keyOK);
		}
		// The Excel and copy/upload checks run whatever trouve is, so their messages can add to a
		// failed user check.
		super.p120_quickExcel(panel.util);
		super.p130_recopier_upload(panel);
		if (TYP_TRN_EXCEL()) {
			iManip = panel.lExcelOuRecop.excel_mailOn;
			// In Excel mode, a "yes" value in excel_mailOn is refused, but only while the key is
			// still valid.
			if (keyOK.get() && controleur.systemInfos.onUser.isOui(iManip.i_man_getCurrentText())) {
				messageC("EF041");
				errOnField(iManip, keyOK);
			}
		}
		return keyOK.get();
	}

	@Override
	public Object P130cleIsOK_w(int idW) {
		// The single table_content row read here supplies, in value_1, the password for both
		// encryptors.
		JSONObject ja = new JSONObject();
		DbManager.asMap(ja).put("table_id", "CDC");
		DbManager.asMap(ja).put("row_id", "1");

		// Both encryptors are reset on every key check so that a password or search from the
		// previous check is not reused.
		textEncryptor = null;
		libEncryptor = null;
		try {
			Tbtable_content check = Modele.getInstance().dbManager.p600_selectOne(Tbtable_content.class, ja);
			String myEncryptionPassword = check.getValue_1().trim();
			if (Utils_04.isNotBlank(myEncryptionPassword)) {
				libEncryptor = new BasicTextEncryptor();
				libEncryptor.setPassword(myEncryptionPassword);
				// textEncryptor exists only when a search text is given; its presence switches
				// searching from the database LIKE to filtre.
				if (panel.cherche.isNotBlanc()) {
					textEncryptor = new BasicTextEncryptor();
					textEncryptor.setPassword(myEncryptionPassword);
				}
			}
		} catch (Exception e) {
			// Any exception from the read, or from trimming value_1, marks the key invalid and
			// returns focus to the first key field, leaving both encryptors null.
			logger.info(e);
			messageC("ET023", e.getMessage());
			getFirstChampCle().i_man_focusPrepare();
			keyOK.compareAndSet(true, false);
		}
		// The result is conveyed only through keyOK and the two encryptor fields.
		return null;
	}

	/**
	 * Lecture de l'ensemble suivant ou précédent pour l'utilisateur
	 * 
	 * @param acc  accessType prev ou next
	 * @param ret
	 * @return
	 */
	@Override
	public W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
		try {
			// The next/prev query is built from the current user code, the direction acc and the
			// transaction mode.
			JSONObject objet2 = F3_F15_Ilfu.makeKeyFor_ILFU(panel.util.getCurrentCode(), acc, trn.getMode());
			nextSet = Modele.getInstance().dbManager.p600_selectOne(F3_F15_Ilfu.class, objet2, Enms.Debug.NON,
					Enms.DeuxFois.OUI);
			List<Timestampee> lt = nextSet.getListeFichePourUtil();
			// Each record is decrypted in place: txt_crypt, lower-cased, into TxtCryptDecrypt,
			// then s04_lib_crypt into libCrypt. src stays null until the text step has passed, so
			// the catch can tell which step failed; messages show at most the first 30 characters.
			for (Timestampee timestampee : lt) {
				R_ILFU ri = new R_ILFU((Tbfiche_util) timestampee, dtb, lngUsr);
				String src = null;
				try {
					if (textEncryptor != null) {
						((Tbfiche_util) timestampee).setTxtCryptDecrypt(textEncryptor.decrypt(ri.txt_crypt).toLowerCase());
					}
					if (libEncryptor != null) {
						src = "2";
						((Tbfiche_util) timestampee).setLibCrypt(libEncryptor.decrypt(ri.s04_lib_crypt));
					}
				} catch (Exception e) {
					logger.info(e);
					if (src == null) {
						// erreur de décryptage texte
						messageC("ET031", Utils_04.substring(ri.txt_crypt, 1, 30) + " ...");
					} else if (src.equals("2")) {
						// erreur de décryptage lib_crypt
						messageC("ET031", Utils_04.substring(ri.s04_lib_crypt, 1, 30) + " ...");
					}
				}
			}
			// When filtering leaves no rows, nextSet is cleared so checkExisteNextPrev receives
			// null.
			List<Timestampee> lpc = filtre(lt);
			if (lpc == null || lpc.isEmpty()) {
				nextSet = null;
			} else {
				nextSet.setListe(lpc);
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

	/**
	 * Reporte l'utilisateur de l'ensemble suivant/précédent sur le panel
	 */
	@Override
	public boolean P401_nextToPnl() {
		String nextK = nextSet.getUtil();
		if (nextK != null) {
			panel.util.i_man_setTextOuCode(nextK);
		}
		if (nextSet != null) {
			// Rebuilds listePourCleHaute from the records already fetched by next/prev, which is
			// why P400_lireDb can skip its read.
			P400b_alimListePourCleHaute(nextSet.getListeFichePourUtil());
		}
		return true;
	}

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie = false;
		// keyPrev joins user code and search text; for example, user ABC with search foo gives
		// ABCfoo, and the same value on the next call means no reload.
		String newVal = panel.util.getCurrentCode() + panel.cherche.i_man_getCurrentText();
		// pour ne pas relire si la clé n'a pas bougé
		if (keyPrev != null && keyPrev.equals(newVal)) {
			ret.reloadPage = false;
			return ret;
		}
		keyPrev = newVal;
		JSONObject cleHaute = new JSONObject();
		DbManager.asMap(cleHaute).put("util", panel.util.i_man_getCurrentText());
		// txt_crypt like filtre ne marche pas car les cryptogrammes
		// sont différents à chaque chiffrement, même si le texte crypté est le même
		String sCode = panel.cherche.i_man_getCurrentText().trim();
		// The LIKE pattern %text% is sent only when there is no textEncryptor; with one, filtre
		// matches on the decrypted text instead.
		if (Utils_04.isNotBlank(sCode) && textEncryptor == null) {
			DbManager.asMap(cleHaute).put("txt_flt", "%" + panel.cherche.i_man_getCurrentText().trim() + "%");
		}
		DbManager.asMap(cleHaute).put("trn_mode", trn.getMode());
		if (nextSet == null || typTrt == null || !typTrt.isF3F15()) {
			// quand le next ou le prev ont fait la lecture, la liste est déjà alimentée
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbfiche_util.class,
					Enms.AccesType.SELECT_01, cleHaute);
			// Same decryption as in P401_NextPrev, except that src is "1" and messages show at
			// most 20 characters.
			for (Timestampee timestampee : temp) {
				R_ILFU ri = new R_ILFU((Tbfiche_util) timestampee, dtb, lngUsr);
				String src = null;
				try {
					if (textEncryptor != null) {
						((Tbfiche_util) timestampee).setTxtCryptDecrypt(textEncryptor.decrypt(ri.txt_crypt).toLowerCase());
					}
					if (libEncryptor != null) {
						src = "1";
						((Tbfiche_util) timestampee).setLibCrypt(libEncryptor.decrypt(ri.s04_lib_crypt));
					}
				} catch (Exception e) {
					logger.info(e);
					if (src == null) {
						// erreur de décryptage texte
						messageC("ET031", Utils_04.substring(ri.txt_crypt, 1, 20) + " ...");
					} else if (src.equals("1")) {
						// erreur de décryptage lib_crypt
						messageC("ET031", Utils_04.substring(ri.s04_lib_crypt, 1, 20) + " ...");
					}
				}
			}
			// Status and the key-level list are both built from the filtered rows, not from the
			// raw read.
			List<Timestampee> lt = filtre(temp);
			P400a_statuer(lt);
			P400b_alimListePourCleHaute(lt);
		}
		if (TYP_TRN_RECOPIER()) {
			// In copy mode the same key is also read from dbAutre, and those rows become the list
			// to upsert.
			List<Timestampee> temp = P400_lecture(dbAutre, Tbfiche_util.class, Enms.AccesType.SELECT_02, cleHaute);
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i = 0; i <= temp.size() - 1; i++) {
				lActuelleToBeUpserted.add(new R_ILFU((Tbfiche_util) temp.get(i), dtb, lngUsr));
			}
		}
		return ret;
	}

	/**
	 * Keeps every record when textEncryptor is null; otherwise keeps only those whose decrypted
	 * text contains the trimmed search, ignoring case. For example, search " Bank " becomes "bank"
	 * and matches "my bank card".
	 */
	List<Timestampee> filtre(List<Timestampee> tem) {
		List<Timestampee> temp = new ArrayList<>();
		for (Timestampee timestampee : tem) {
			R_ILFU ri = new R_ILFU((Tbfiche_util) timestampee, dtb, lngUsr);
			// le filtre est fait ici, non poussé à la base de données
			if (textEncryptor != null && !ri.txt_crypt_decrypt.toLowerCase()
					.contains(panel.cherche.i_man_getCurrentText().trim().toLowerCase())) {
				continue;
			}
			temp.add(timestampee);
		}
		return temp;
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// Replaces the list on every call rather than appending to it.
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_ILFU((Tbfiche_util) temp.get(i), dtb, lngUsr));
		}
	}

	@Override
	/**
	 * On ne peut se contenter d'ajouter la nouvelle ligne de ce qui a été sauvé car le serveur peut mettre à
	 * Jour de nouveaux champs, comme par exemple la date de dernière mise à jour
	 */
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// In update mode an empty table receives one blank row so that entry can start.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow(new R_ILFU(dtb));
		}
		return false;
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	/**
	 * Contrôle des lignes de la table
	 */
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		// Rows judged useless are removed only outside the LOAD pass.
		if (!from.equals(Contexte.From.LOAD)) {
			panel.tbContainer.supprimeRowsInutiles();
		}
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount() - 1;
		// Unless confirmation is yes, only the rows currently visible on screen are validated;
		// otherwise every row is.
		if (!confirmationOui()) {
			// seules les lignes affichées sont contrôlées
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		// The premier >= 0 guard skips the loop when there is no top row (negative index).
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// View and model indexes can differ once the table is sorted or filtered, so rows are
			// always fetched by model index.
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_ILFU rowData = (R_ILFU) model.getRow(rowInModel);
			if (from.equals(Contexte.From.LOAD)) {
				// && binds tighter than ||: creatOuUpdate alone skips the row, while existe skips
				// it only in update mode.
				if (rowData.creatOuUpdate() || rowData.existe() && TYP_TRN_MISE_A_JOUR()) {
					continue;
				}
			}
			if (resetAndContinue(rowInModel, from)) {
				continue;
			}
			if (TYP_TRN_SUPPRESSION()
					|| rowData.suppression()) {
				continue;
			}

			// A new row takes the user typed in the key field, when one is given.
			if (rowData.creation()) {
				iManip = panel.util;
				String sCode = iManip.i_man_getCurrentText();
				if (Utils_04.isNotBlank(sCode)) {
					rowData.s_util = sCode;
				}
			}
			// indiceCol is shared with setRouge, setCursor and the checks so that each error
			// points at the right column.
			indiceCol = 1;
			if (!super.checkLibOblig(rowData.s01_ident, "ident")) {
				rowData.setRouge(indiceCol);
				table.setCursor(rowInModel, indiceCol, donneesOK);
			}

			if (rowData.creation()) {
				// A new row without a sequence number gets one more than the highest numeric
				// s02_no_seq among non-deleted rows with the same ident. For example, 1, 4 and "x"
				// give 5, and no numeric value gives 0 because max starts at -1.
				boolean seq_n = Utils_04.isBlank(rowData.s02_no_seq);
				if (seq_n) {
					// numéro de séquence suivant pour le même ident
					int max = -1;
					for (Row ril : model.listeGRowsInModel) {
						R_ILFU rilfu = (R_ILFU) ril;
						if (rilfu.suppression()) {
							continue;
						}
						if (rilfu.s01_ident.equals(rowData.s01_ident)) {
							if (Utils_04.isInteger(rilfu.s02_no_seq.trim())) {
								int cur = Integer.parseInt(rilfu.s02_no_seq.trim());
								if (cur > max) {
									max = cur;
								}
							}
						}
					}
					rowData.s02_no_seq = String.valueOf(max + 1);
				}
			}

			// le tiret est remplacé par un blanc
			rowData.s02_no_seq = rowData.s02_no_seq.replace('-', ' ');
			// The value is padded to the column width before the numeric check.
			rowData.s02_no_seq = Utils_04.lPad(rowData.s02_no_seq, dtb.listeColonnes.get(D_ILFU.S_02_NO_SEQ).nbChar);
			if (isNotStringNumeric(rowData.s02_no_seq, "n° seq")) {
				indiceCol = 2;
				rowData.setRouge(indiceCol);
				table.setCursor(rowInModel, indiceCol, donneesOK);
			}

			indiceCol = 3;
			// Columns 3 and 4 are checked only when visibleOuConfirmationOui allows it.
			if (visibleOuConfirmationOui(indiceCol)) {
				// A blank privee defaults to the "no" value of onUser, is shown in green bold, and
				// marks the row as updated.
				if (Utils_04.isBlank(rowData.s03_privee)) {
					rowData.s03_privee = controleur.systemInfos.onUser.n;
					rowData.setGrasGreen(indiceCol);
					rowData.setStatutUpdate(table);
				}
				if (!super.checkON(rowData.s03_privee, D_ILFU.S_03_PRIVEE.trim())) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
			}
			indiceCol = 4;
			if (visibleOuConfirmationOui(indiceCol)) {
				// The label is validated in plain text here; it is encrypted only later, in
				// P300_traitementIsOK.
				if (!checkLibOblig(rowData.s04_lib_crypt, D_ILFU.S_04_LIB.trim())) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
			}

		} // fin boucle lignes
		// Only the AFTER pass reports errors and returns donneesOK; the LOAD pass always returns
		// true.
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
		// Labels are encrypted after validation and just before saving, and the first failure
		// aborts the whole save.
		if (libEncryptor != null) {
			for (Row row : listePourCleHaute) {
				R_ILFU ri = (R_ILFU) row;
				try {
					ri.s04_lib_crypt = libEncryptor.encrypt(ri.s04_lib_crypt);
				} catch (Exception e) {
					logger.info(e);
					messageC("ET032", Utils_04.substring(ri.s04_lib_crypt, 1, 20) + " ...");
					return false;
				}
			}
		}
		return P310_traitementListeIsOk(panel, Tbfiche_util.class);
	}

	/**
	 * 
	 * @param lineInModel
	 * @param colInModel
	 * @return
	 */
	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Columns 1 to 4 open MFFU when the displayed user is the logged-in one and the mode is
		// update, and IFFU otherwise; any other column returns null.
		switch (colInModel) {
		case 1:
		case 2:
		case 3:
		case 4:
			colClicInModel = colInModel;
			trouve = controleur.systemInfos.utilisateur.getCdPers().equalsIgnoreCase(panel.util.i_man_getCurrentText());
			if (trouve && TYP_TRN_MISE_A_JOUR()) {
				return "MFFU";
			} else {
				return "IFFU";
			}
		}
		return null;
	}

	@Override
	/**
	 * tbfiche_util uniquement
	 */
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		// For the fiche transactions, the key is the user alone when no row is given; otherwise it
		// is user + ident right-padded to its column width + sequence, the layout P010valDefCles
		// splits apart.
		switch (sNewTrn) {
		case MLFU:
		case ILFU:
		case "IFFU":
		case "MFFU":
		case "SFFU":
			if (rowInModel < 0) {
				ret.retCleTsu = panel.util.i_man_getCurrentText();
			} else {
				R_ILFU rowTran = getR(rowInModel);
				ret.retCleTsu = panel.util.i_man_getCurrentText()
						+ Utils_04.rPad(rowTran.s01_ident, dtb.listeColonnes.get(D_ILFU.S_01_IDENT).nbChar) + rowTran.s02_no_seq;
			}
			break;
		case "IFTB":
			// Without a row the key is the fixed value CDC1; with a row it is "102" followed by
			// the user language and the row's privee value.
			if (rowInModel < 0) {
				ret.retCleTsu = "CDC1";
			} else {
				R_ILFU rowTran = getR(rowInModel);
				ret.retCleTsu = "102" + lngUsr + rowTran.s03_privee;
			}
		}
		return ret;
	}

	private R_ILFU getR(int rowInModel) {
		return (R_ILFU) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
	}

	/**
	 * Header and table panel built by the outer context; it reads the context's labels and dtb,
	 * which must already exist.
	 */
	public class ILFUn extends Contenu {
		final GLabelGtf l_util;
		final Cb<Tbutilisateur> util;
		final GLabelGtf l_cherche;
		final TfAvecUpDown cherche;

		public ILFUn(String mode) {
			setLayout(null);
			// Table height in lines is first reduced by fixed amounts, then adjusted by the bottom
			// panel through ret.lign.
			this.nbLignesEquivalentes16 = DbManager.nbLignes21 - 4 - 1;
			// création du panel bas (Excel/Recopie)
			Contexte.PnlBasRet ret = ILFUcontexte.this.P010_pnl_bas_excel_upload_recopie(this.nbLignesEquivalentes16);
			this.nbLignesEquivalentes16 = ret.lign;
			this.lExcelOuRecop = ret.ler;
			l_util = new GLabelGtf(ILFUcontexte.this.labels.getTxt(1));
			l_util.setName("l_util");
			Cb.MemeLargeur memeLargeur = Cb.MemeLargeur.Non;
			util = new Cb<>(Listes.L_TBUTILISATEURS, memeLargeur);
			util.setName("util");
			util.setEdtr(new CbEdtr(util, 3), true);
			l_cherche = new GLabelGtf(ILFUcontexte.this.labels.getTxt(2));
			l_cherche.setName("l_cherche");
			cherche = new TfAvecUpDown(15);
			cherche.setName("flt");
			super.creContainer(ILFUcontexte.this.TYP_TRN_EXCEL_OU_RECOPIER(), mode, ILFUcontexte.this.dtb);
			tbContainer.granitostablemodel.autorise_r = false;
			// A single empty row in the filter model; P010valDefCles writes ident and sequence
			// into columns 1 and 2 of its row 0.
			Row flt = new R_ILFU(ILFUcontexte.this.dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			nrh.ajoute(1, util);
			nrh.ajoute(1, cherche);
			nrh.ajoute(2, tbContainer.granitostablefiltre);
			nrh.ajoute(3, tbContainer.granitostable);
			super.ajoute(4, mode);
			fini();
		}

		@Override
		public void sizeContenu(Contenu.PremierSize premier) {
			logger.info("sizeContenu");
			// Returns early when resizeInutile reports that no resize is needed.
			if (resizeInutile()) {
				return;
			}
			l_util.setFont(fonte);
			util.setFont(fonte);
			l_cherche.setFont(fonte);
			cherche.setFont(fonte);
			tbContainer.granitostablefiltre.getTableHeader().setFont(fonte);

			if (ILFUcontexte.this.TYP_TRN_EXCEL_OU_RECOPIER()) {
				lExcelOuRecop.fonte(fonte);
			}

			lgDeb = 4;

			l_util.setLargeur(metrics);
			util.setLargeur(metrics);
			l_cherche.setLargeur(metrics);
			cherche.setLargeur(metrics);

			// The header row is laid out left to right: the combo one spacing after its label, the
			// search label two spacings after the combo, the search field one spacing after its
			// label.
			util.debut = l_util.largeur + horizontalSpacing;
			l_cherche.debut = util.fin() + 2 * horizontalSpacing;
			cherche.debut = l_cherche.fin() + horizontalSpacing;

			setBounds(l_util);
			setBounds(util);
			setBounds(l_cherche);
			setBounds(cherche);

			sizeContenuTable(ILFUcontexte.this.dtb);
			super.setB(ILFUcontexte.this.TYP_TRN_EXCEL_OU_RECOPIER());
			// Components are added only on the first sizing; later calls only change their font,
			// width and position.
			if (premier == Contenu.PremierSize.OUI) {
				add(l_util);
				add(util);
				add(l_cherche);
				add(cherche);
				add(tbContainer);
				if (ILFUcontexte.this.TYP_TRN_EXCEL_OU_RECOPIER()) {
					lExcelOuRecop.addLigExelRecopUpload(this);
				}
			}

		}
	}
}
