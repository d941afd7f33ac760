/*
 * Manages a table of transaction records (Tbtransaction): it reads them from the main database,
 * and also from a second database when copying, then shows them in one table panel, checks them
 * and saves them. Checking runs in three passes that share tranToCheckBeforeDelete.
 * P220_boucleTable with LOAD collects the codes of rows marked for deletion.
 * P222_donnees_ecran_IsOK_w replaces that list with the references the database reports for those
 * codes. P220_boucleTable with AFTER then checks each column, fills defaults, colours errors and
 * reports the references. Clicking certain columns opens other transactions, which get the key
 * built by P600_keyFor.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILTR;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_ILTR;

import brivelio.W_41_Lire_Db;

import entit.Tbhelp;
import entit.Tbtransaction;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIltr;
import entit.usedby.TbtransactionUsedBy;

import f_utils.LigneExcel;
import f_utils.LigneRecopie;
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

public class ILTRcontexte extends ZContexteAdapter implements IRepetitif {

	public static final String ILTR = "ILTR";
	public static final String MLTR = "MLTR";
	public static final String XLTR = "XLTR";
	public static final String ZLTR = "ZLTR";
	private static final Logger logger = LogManager.getLogger(ILTRcontexte.class.getName());

	/**
	 * Single content panel whose data table, filter table and filter model are read by the read,
	 * check, key and filter methods below.
	 */
	final ILTRn panel;
	/**
	 * Help records keyed by id, filled once from the parameter; a duplicate id keeps the last
	 * record. Column 7 is checked against these keys.
	 */
	final Map<String, Tbhelp> mHelps = new HashMap<>();
	/**
	 * Built by the LOAD pass with one entry per row marked for deletion, then replaced by the
	 * query result in P222_donnees_ecran_IsOK_w. The AFTER pass matches rows against it, so the
	 * passes must run in that order.
	 */
	private List<TbtransactionUsedBy> tranToCheckBeforeDelete;

	// *******************************************************************************************************//
	// ************************************* i n i t i a l i s a t i o n ************************************//
	public ILTRcontexte(ParamIltr tran) {
		super(tran, 1, 0, 1);
		labels = new Labels(tran.getListeLabels(2));
		// The descriptor needs the labels, so labels must be assigned first.
		dtb = new D_ILTR(R_ILTR.class, labels, lngUsr);
		// The inner panel's constructor passes dtb to creContainer, so the descriptor must already
		// exist here.
		panel = new ILTRn(trn.getMode());
		for (Tbhelp help : tran.getCodesHelps())
			mHelps.put(help.getId(), help);
		addContenu(panel);

		// The table's parent is cast to JViewport, so the table must sit inside a scroll viewport
		// or the cast throws.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener());
		super.p000_construitRecopier(panel);
	}

	@Override
	public boolean P120quickCleIsOK() {
		// The key counts as valid only through keyOK, which the Excel and copy-upload steps set.
		super.p120_quickExcel(null);
		super.p130_recopier_upload(panel);
		return keyOK.get();
	}

	// *******************************************************************************************************//
	// *************************************** l e c t u r e D b *******************************************//

	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie = false;
		// A null keyPrev marks the first read. Setting it to a non-null marker makes later calls
		// skip the read and return with reloadPage false.
		if (keyPrev == null) {
			keyPrev = "toto";
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbtransaction.class,
					Enms.AccesType.SELECT_ALL);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);

			// In copy mode, each row read from the second database is wrapped as a table row and
			// queued for upsert.
			if (TYP_TRN_RECOPIER()) {
				temp = P400_lecture(dbAutre, Tbtransaction.class, Enms.AccesType.SELECT_ALL);
				lActuelleToBeUpserted = new ArrayList<>();
				for (int i = 0; i <= temp.size() - 1; i++) {
					lActuelleToBeUpserted.add(new R_ILTR((Tbtransaction) temp.get(i), dtb, lngUsr));
				}
			}
			return ret;
		}
		ret.reloadPage = false;
		return ret;
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// Rebuilt on each call, holding one table row per record read.
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_ILTR((Tbtransaction) temp.get(i), dtb, lngUsr));
		}
	}

	/**
	 * Alimente la table à partir des lignes lues<br>
	 * Ajoute une ligne vide en mise à jour si la table est vide
	 *
	 * @return false
	 */
	@Override
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// An empty table in update mode gets one blank row so the user has a line to type into.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow(new R_ILTR(dtb));
		}
		return false;
	}

	// *******************************************************************************************************//
	// **** B O U C L E W o r k e rs ************* P R E - C H E C K (avant verrou) ************************//
	// *******************************************************************************************************//
	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	@SuppressWarnings("incomplete-switch")
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		// The LOAD pass only starts a fresh deletion list; the AFTER pass first drops unused rows
		// so they are not checked.
		if (from.equals(Contexte.From.LOAD)) {
			tranToCheckBeforeDelete = new ArrayList<>();
		} else {
			// suppression des lignes inutiles
			panel.tbContainer.supprimeRowsInutiles();
		}

		// controle des autres zones ==============================================================================
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount() - 1;
		// Without confirmation, only the rows currently visible are checked, from the top row to
		// the bottom one; with confirmation, every row is. A negative top row stops the loop
		// before any row is read.
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// Converts the view index to the model index, so the right row is read when a filter
			// hides lines.
			int rowInModel = table.convertRowIndexToModel(rowInTable);// cette ligne sert uniquement si filtre
			R_ILTR rowTran = (R_ILTR) model.getRow(rowInModel);

			if (from.equals(Contexte.From.LOAD)) {
				if (rowTran.suppression())
					tranToCheckBeforeDelete.add(new TbtransactionUsedBy(rowTran.cd_tran));

			} else if (!resetAndContinue(rowInModel, from)) {

				indiceCol = 1;
				if (isNotLibGenerique(rowTran.cd_tran, 4, "nom transaction")) {
					rowTran.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
				// A row marked for deletion gets one EF047 message for each reference whose code
				// matches its own, ignoring case. The cursor goes to column 0.
				if (rowTran.suppression()) {
					for (TbtransactionUsedBy tbvub : tranToCheckBeforeDelete)
						if (tbvub.getCdtran().equalsIgnoreCase(rowTran.cd_tran)) {
							messageC("EF047", rowTran.cd_tran + " -> supprimez d'abord ses références dans "
									+ tbvub.getTable());
							rowTran.setRouge(indiceCol);
							table.setCursor(rowInModel, 0, donneesOK);
						}
				}

				indiceCol = 2;
				if (visibleOuConfirmationOui(indiceCol)
						&& !super.checkLibOblig(rowTran.libelle_fr, D_ILTR.S_02_LIBELLE_FR)) {
					rowTran.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}

				// location mode ------------------
				indiceCol = 3;
				if (visibleOuConfirmationOui(indiceCol)
						&& getObjectInListe("mode", rowTran.mode, Listes.p900_browse("012")) == null) {
					rowTran.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}

				indiceCol = 5;
				if (visibleOuConfirmationOui(indiceCol)) {
					// On creation or update, a blank column 5 takes the user default o and is
					// marked bold green and updated. It must then pass the yes/no check.
					if (rowTran.creatOuUpdate() && Utils_04.isBlank(rowTran.md_conf_autr)) {
						rowTran.md_conf_autr = controleur.systemInfos.onUser.o;
						rowTran.setGrasGreen(indiceCol);
						rowTran.setStatutUpdate(table);
					}
					if (!super.checkON(rowTran.md_conf_autr, D_ILTR.S_05_CONF_AUTR)) {
						rowTran.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				indiceCol = 4;
				// Modules ====================================================
				if (visibleOuConfirmationOui(indiceCol) && Utils_04.isNotBlank(rowTran.module)
						&& getObjectInListe("module", rowTran.module, Listes.p900_browse("008", "ILTRA")) == null) {
					rowTran.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}

				indiceCol = 7;
				// Help ===========================================================
				if (visibleOuConfirmationOui(indiceCol) && !Utils_04.isBlank(rowTran.helpId)
						&& getObjectInMap("help", rowTran.helpId, mHelps) == null) {
					rowTran.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}

				indiceCol = 9;
				// Debranchement Paramètre *************************************************************
				if (visibleOuConfirmationOui(indiceCol)) {
					// On creation or update, a blank column 9 defaults to the user value n. When
					// it passes the check and means yes, column 8 (il06Id) becomes mandatory. A
					// blank column 8 puts the error on column 8 and also sets trouve false, so
					// column 9 turns red too.
					if (rowTran.creatOuUpdate() && Utils_04.isBlank(rowTran.param_001)) {
						rowTran.param_001 = controleur.systemInfos.onUser.n;
						rowTran.setGrasGreen(indiceCol);
						rowTran.setStatutUpdate(table);
					}
					trouve = super.checkON(rowTran.param_001, D_ILTR.S_09_PARAM_001);
					if (trouve && controleur.systemInfos.onUser.isOui(rowTran.param_001)
							&& Utils_04.isBlank(rowTran.il06Id)) {
						messageC("ET002", D_ILTR.S_08_IL06_ID);
						rowTran.setRouge(8);
						table.setCursor(rowInModel, 8, donneesOK);
						trouve = false;
					}
					if (!trouve) {
						rowTran.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				// Temps de réponse
				indiceCol = 10;
				if (visibleOuConfirmationOui(indiceCol)) {
					// Only new rows get the default 0; an existing row with a blank value fails
					// the list 013 lookup.
					if (rowTran.creation() && Utils_04.isBlank(rowTran.long_trt))
						rowTran.long_trt = "0";
					if (getObjectInListe("long traitement", rowTran.long_trt, Listes.p900_browse("013")) == null) {
						rowTran.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				indiceCol = 11;
				// Lonjgueur mise à jour
				if (visibleOuConfirmationOui(indiceCol)) {
					if (rowTran.creation() && Utils_04.isBlank(rowTran.long_maj))
						rowTran.long_maj = "0";
					if (getObjectInListe("longue mise à jour", rowTran.long_maj, Listes.p900_browse("013")) == null) {
						rowTran.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				indiceCol = 12;
				// Libelle anglais
				if (visibleOuConfirmationOui(indiceCol) && !rowTran.suppression()) {
					if (Utils_04.isBlank(rowTran.libelle_en)) {
						// The English label defaults to the French one in lower case, for example
						// "Clients" gives "clients". Only existing rows are switched to UPDATE, so
						// the default is saved.
						rowTran.libelle_en = rowTran.libelle_fr.toLowerCase();
						if (rowTran.existe())
							rowTran.setStatut(RowStatut.UPDATE);
						rowTran.setGrasGreen(indiceCol);
					}
					if (!super.checkLibOblig(rowTran.libelle_en, D_ILTR.S_12_LIBELLE_EN)) {
						rowTran.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				indiceCol = 13;
				// Code traduction
				if (visibleOuConfirmationOui(indiceCol) && !rowTran.suppression()) {
					if (Utils_04.isBlank(rowTran.libelle_en_cd_trad)) {
						// A blank translation code defaults to A, which must then be found in list
						// 016.
						rowTran.libelle_en_cd_trad = "A";
						if (rowTran.existe())
							rowTran.setStatut(RowStatut.UPDATE);
						rowTran.setGrasGreen(indiceCol);
					}
					if (getObjectInListe("lib.anglais cd.traduction", rowTran.libelle_en_cd_trad,
							Listes.p900_browse("016")) == null) {
						rowTran.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
			}
		} // fin de la boucle for
		// Only the AFTER pass pages through the errors and returns the shared flag; the LOAD pass
		// always returns true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		} else
			return true;
	}
	// -------- fin de la boucle de check --------------------------------------------------------------------
	// ------------------------------------------------------------------------------------------------

	@SuppressWarnings("incomplete-switch")
	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		// Sends one JSON object per collected code, under the key cd_tran.
		List<JSONObject> listeToSend = new ArrayList<>();
		for (TbtransactionUsedBy transaction : tranToCheckBeforeDelete) {
			JSONObject temp = new JSONObject();
			DbManager.asMap(temp).put("cd_tran", transaction.getCdtran());
			listeToSend.add(temp);
		}
		try {
			// The query runs only when some row is marked for deletion; otherwise the empty list
			// stays as it is.
			if (!listeToSend.isEmpty())
				tranToCheckBeforeDelete = Modele.getInstance().dbManager
						.manyFomListe(TbtransactionUsedBy.class, listeToSend, Enms.AccesType.SELECT_01);
		} catch (Exception e) {
			logger.info(e);
			donneesOK.compareAndSet(true, false);
			messageC("ET023", e.getMessage());
		}
		// Nothing is returned; the result goes through tranToCheckBeforeDelete and donneesOK.
		return null;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return P220_boucleTable(Contexte.From.AFTER);
	}

	// *******************************************************************************************************//
	// ******************************** u p s e r t & i n s e r t ********************************************//
	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbtransaction.class);
	}

	// *******************************************************************************************************//
	// ********************** i n i t C o l o n n e H e l p & t o o l t i p *****************************//
	// codes d'aide associés aux colonnes
	@Override
	public String P599_tableHelp(int rowInModel, int colInModel) {
		// Columns 5, 6, 8 and 9 have their own help code; any other column returns null.
		switch (colInModel) {
		case 5:
			return "TRN-MD-CONF-AUT";
		case 6:
			return "ILTR-PARAM-DEBR";
		case 8:
			return "ILTR-IL06-ID";
		case 9:
			return "ILTR-PARM001-ON";
		}
		return null;// retour dans TableHelp
	}

	/**
	 * Transaction à afficher lors d'un clic sur une colonne, avec initialisation de {@link #colClicInModel} si
	 * nécessaire
	 *
	 * @param lineInModel
	 *            numero de la row
	 * @param colInModel
	 *            numero de la col
	 * @return le code transaction de l'ecran à afficher ou null
	 */
	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// Reset on every click, so only columns 3, 4 and 13 leave a value that P600_keyFor reads
		// when building the IFTB key.
		colClicInModel = -1;
		switch (colInModel) {
		case 3:
		case 4:
			colClicInModel = colInModel;
			return "IFTB";
		case 7:
			return "ILHP";
		case 1:
			return "IFTR";
		case 13:
			colClicInModel = 13;
			return "IFTB";
		}
		return null;
	}

	public class ILTRn extends Contenu {
		/** container du Contenu **************************************************************************************/
		public ILTRn(String mode) {
			setLayout(null);
			// The line count comes from DbManager.nbLignes21 minus 4. One more line is removed
			// below when an Excel or copy line is shown.
			nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;// equivalant 16 lignes
			if (TYP_TRN_EXCEL_OU_RECOPIER()) {
				// une ligne de moins pour la ligne excel ou recopie
				nbLignesEquivalentes16--;
				if (TYP_TRN_EXCEL())
					lExcelOuRecop = new LigneExcel();
				else
					lExcelOuRecop = new LigneRecopie();
			}
			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);
			// The filter table gets exactly one blank row. Filter values are therefore read from
			// row 0, for example by P600_keyFor and P010valDefCles.
			Row flt = new R_ILTR(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);
			nrh.ajoute(1, tbContainer.granitostablefiltre);
			nrh.ajoute(2, tbContainer.granitostable);
			super.ajoute(3, mode);
			fini();
		}

		@Override
		public void sizeContenu(PremierSize premier) {
			super.sizeContenuContainerSansAutre(dtb, premier, TYP_TRN_EXCEL_OU_RECOPIER());
		}
	}

	/**
	 * Clé à transmettre à la transaction appelée
	 *
	 * @param sNewTrn
	 *            code de la transaction appelée
	 * @param rowInModel
	 *            numero de la row, négatif pour le filtre
	 * @return la clé adéquate
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		GTb gtf = panel.tbContainer.granitostablefiltre;
		switch (sNewTrn) {
		case "ILDB":
		case "MLDB":
		case "IFTR":
		case "MFTR":
			// A negative row means the click came from the filter, so the code is taken from
			// filter column 1 and padded to 4.
			if (rowInModel < 0)// cas particulier du filtre
				ret.retCleTsu = Utils_04.rPad(gtf.getValue(0, 1), 4);
			else {
				R_ILTR rowTran = getR(rowInModel);
				ret.retCleTsu = Utils_04.rPad(rowTran.cd_tran, 4);
			}
			break;
		case "IFTB":
			// A click from the filter passes no key to IFTB.
			if (rowInModel < 0)
				break;// cas particuliers du filtre
			R_ILTR rowTran = getR(rowInModel);
			// The key prefix depends on the clicked column. For example, mode X clicked in column
			// 3 gives "012X". For column 4, "008ILTRA" takes 8 of the 14 characters, leaving 6 for
			// the module.
			switch (colClicInModel) {
			case 3:
				ret.retCleTsu = "012" + rowTran.mode;
				break;
			case 4:
				ret.retCleTsu = Utils_04.rPad("008ILTRA" + rowTran.module, 14);
				break;
			case 13:
				ret.retCleTsu = "016" + rowTran.libelle_en_cd_trad;
				break;
			}
			break;
		case "ILHP":
		case "MLHP":
			// From the filter, the help key comes from filter column 7.
			if (rowInModel < 0)// cas particulier du filtre
				ret.retCleTsu = Utils_04.rPad(gtf.getValue(0, 7), 4);
			else {
				rowTran = getR(rowInModel);
				ret.retCleTsu = Utils_04.rPad(rowTran.helpId, 4);
			}
			break;

		}

		return ret;
	}

	/** CAST SPECIAL POUR COMMODITE **
	 * @param rowInModel
	 * @return
	 */
	R_ILTR getR(int rowInModel) {
		// Casts the data-table row at this model index to R_ILTR.
		return (R_ILTR) ((R_ILTR) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel));
	}

	/**
	 * Lance les initialisations :<br>
	 * - de la ligne excel ou recopie<br>
	 * - du filtre à partir de la clé haute [{@link #cleTsu}] pour appel d'une autre transaction<br>
	 */
	@Override
	public void P010valDefCles() {
		// Clears the Excel or copy line before any key is applied.
		if (TYP_TRN_EXCEL_OU_RECOPIER())
			panel.lExcelOuRecop.raz();
		// A key received from the calling transaction goes into filter column 1 and the filter is
		// applied. The key is then cleared so it applies only once.
		if (cleTsu != null) {
			panel.tbContainer.granitostablemodelfiltre.getRow(0).setValueAt(cleTsu, 1);
			panel.tbContainer.granitostablefiltre.filtre();
			cleTsu = null;
		}
	}
}
