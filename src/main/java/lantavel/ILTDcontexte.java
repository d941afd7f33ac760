/*
 * Lists, edits and validates Tbtable_desc rows. Each row describes a zone (start, length, data
 * type) inside a column of a table registered in Listes.L_TGEN. The constructor builds the ILTDn
 * panel: a one-row filter table above the data table. P400_lireDb loads every record into R_ILTD
 * wrappers; in recopy mode it also loads the other database into lActuelleToBeUpserted. Validation
 * runs P220_boucleTable twice. With From.LOAD it skips every row check. With From.AFTER it checks
 * each field and, once P222_donnees_ecran_IsOK_w has filled listeEnBase, cross-checks zones and
 * line numbers. P599_tableClic and P600_keyFor choose the next transaction and build the key
 * passed to it.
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
import b_table_02.a_tableDesc.descriptor.D_ILTD;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_ILTD;

import brivelio.W_41_Lire_Db;

import entit.Tbtable;
import entit.Tbtable_content;
import entit.Tbtable_desc;
import entit.Timestampee;
import entit.complexe.debranch.param.ParamIftb;
import entit.tgen.Tg_005_ColonneTgen;

import f_utils.LigneExcel;
import f_utils.LigneRecopie;
import f_utils.TableChangeListener;

import helpers.Labels;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Gestion de la table Tbtable_desc
 */
public class ILTDcontexte extends ZContexteAdapter implements IRepetitif {

	/**
	 * Panel built once in the constructor and read by every later step; its tbContainer holds the
	 * filter table, the data table and their models.
	 */
	final ILTDn panel;
	public static final String ILTD = "ILTD";
	public static final String MLTD = "MLTD";
	public static final String XLTD = "XLTD";
	public static final String ZLTD = "ZLTD";
	private static final Logger logger = LogManager.getLogger(ILTDcontexte.class.getName());
	/**
	 * Snapshot of all Tbtable_desc records read by P222_donnees_ecran_IsOK_w. It stays null until
	 * that read succeeds, and while null P220_boucleTable skips all cross-checks.
	 */
	List<Tbtable_desc> listeEnBase;

	/**
	 * 
	 * @param param  Paramètre du programme général
	 */
	public ILTDcontexte(ParamIftb param) {
		super(param, 1, 0, 1);
		this.labels = new Labels(param.getListeLabels(1));
		// P220_boucleTable looks up table ids and TB codes in L_TGEN, so it must be set before any
		// validation runs.
		Listes.L_TGEN = param.getLTgen();
		// Built before the panel because ILTDn's constructor passes dtb to creContainer and builds
		// its filter row from it.
		this.dtb = new D_ILTD(R_ILTD.class, labels, lngUsr);

        // à chaque changement d'affichage partiel (rempli au fur et à mesure), on déclenche l'écouteur
		ILTDn pnl = new ILTDn(
				trn.getMode());
		panel = pnl;
		this.addContenu(panel);
		
		// The cast needs the data table to sit directly inside a JViewport; otherwise the
		// constructor throws ClassCastException.
		JViewport viewport = (JViewport) pnl.tbContainer.granitostable.getParent();
		
		viewport.addChangeListener(new TableChangeListener());

		super.p000_construitRecopier(pnl);

	}

	@Override
	public void P010valDefCles() {
		// In Excel or recopy mode, clears the extra input line shown above the table.
		if (TYP_TRN_EXCEL_OU_RECOPIER()) {
			panel.lExcelOuRecop.raz();
		}

		// A key received from another transaction is split into three slices and written into
		// filter columns 1 to 3. The filter is then applied.
		if (this.cleTsu != null) {
			Row row = panel.tbContainer.granitostablemodelfiltre.getRow(0);
			row.setValueAt(Utils_04.substring(this.cleTsu, 1, 3), 1); // Module
			row.setValueAt(Utils_04.substring(this.cleTsu, 4, 10), 2); // Code
			row.setValueAt(Utils_04.substring(this.cleTsu, 14, 3), 3); // Colonne
			// Quick filter
			panel.tbContainer.granitostablefiltre.filtre();
			// Cleared so the next call does not apply the same filter again.
			this.cleTsu = null;
		}
	}

	/**
	 * Tester les clés et formater si nécessaire
	 */
	@Override
	public boolean P120quickCleIsOK() {
		super.p120_quickExcel(null);
		super.p130_recopier_upload(panel);
		// This method does not set keyOK; the value returned is whatever the two base-class calls
		// above left in it.
		return this.keyOK.get();
	}

	/**
	 * Select sql <b>gérant les cas de recopier, de reselect</b>
	 */
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		recopie = false;
		// The first call sets keyPrev to a non-null marker. Every later call returns early with
		// reloadPage false and no select, as long as keyPrev stays non-null.
		if (keyPrev == null) {
			this.keyPrev = "toto";
		} else {
			ret.reloadPage = false;
			return ret; // on ne refait pas le select dans ce cas
		}

		// select et mise dans actuelListe
		List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbtable_desc.class,
				Enms.AccesType.SELECT_ALL); // sélect général

		P400a_statuer(temp);

		// -- chargement temp --> listePourCleHaute
		P400b_alimListePourCleHaute(temp);

		// Recopy mode reads the same table from dbAutre and rebuilds lActuelleToBeUpserted from
		// scratch, one R_ILTD per record, in read order.
		if (TYP_TRN_RECOPIER()) { // charge liste2 si recopier
			temp = P400_lecture(dbAutre, Tbtable_desc.class, Enms.AccesType.SELECT_ALL);
			lActuelleToBeUpserted = new ArrayList<>();
			for (int i = 0; i <= temp.size() - 1; i++) {
				lActuelleToBeUpserted.add(new R_ILTD((Tbtable_desc) temp.get(i), dtb, lngUsr));
			}

		}

		return ret;

	}

	/**
	 * charge la liste pour clé haute
	 */
	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// Rebuilt on every call, one R_ILTD per record in read order; each element must be a
		// Tbtable_desc or the cast throws.
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_ILTD((Tbtable_desc) temp.get(i), dtb, lngUsr));
		}

	}

	/**
	 * Alimente le panneau ; ajoute une ligne vide en mise à jour si la table est vide
	 */
	@Override
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// In update mode an empty result gets one blank row, so the user can type a first entry.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow(new R_ILTD(dtb));
		}
		boolean lExpException = false;
		return lExpException;
	}

	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return P220_boucleTable(Contexte.From.LOAD);
	}

	/**
	 * Boucle de check sur la table <br/>
	 * 
	 * @param from
	 */
	@SuppressWarnings("null")
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		// Suppression des lignes inutiles de la boucle de check
		if (!from.equals(Contexte.From.LOAD)) {
			panel.tbContainer.supprimeRowsInutiles();
		}
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		// By default every table row is checked. Without confirmation only the visible band from
		// getRowAtTop to getRowAtBottom is checked. With an empty table dernier is -1, so the loop
		// does not run.
		int dernier = table.getRowCount() - 1;
		if (!confirmationOui()) {
			premier = rgrt.rowTop;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		// The premier >= 0 guard stops the loop when getRowAtTop returns a negative top row.
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// Rows are walked in view order but read from the model, so sorting or filtering does
			// not shift the row checked.
			int rowInModel = table.convertRowIndexToModel(rowInTable);
			R_ILTD rowData = (R_ILTD) model.getRow(rowInModel);
			if (from.equals(Contexte.From.LOAD)) {
				if (!rowData.creatOuUpdate() && rowData.existe() && TYP_TRN_MISE_A_JOUR()) {
				}
				// au chargement, aucun contrôle de ligne
				continue;
			} else {
				if (resetAndContinue(rowInModel, from)) {
					continue;
				}
				// In a deletion transaction, or for a row marked for deletion, no field is
				// checked.
				if (TYP_TRN_SUPPRESSION() || rowData.suppression()) {
					continue;
				}
			}
			// id table
			indiceCol = 1;
			msgParam = "Table ID";
			trouve = true;
			Tbtable tb = null;
			// Blank table id gives ET002; an id missing from L_TGEN gives ET003. tb stays null in
			// both cases, which turns off the filter-length check below.
			if (Utils_04.isBlank(rowData.i01_table_id)) {
				messageC("ET002", msgParam);
				trouve = false;
			} else {
				tb = Listes.p902_lecture(Listes.L_TGEN, rowData.i01_table_id);
				if (tb == null) {
					messageC("ET003", msgParam);
					trouve = false;
				}
			}
			if (!trouve) {
				rowData.setRouge(indiceCol);
				table.setCursor(rowInModel, indiceCol, donneesOK);
			}
			// filtre
			indiceCol = 2;
			trouve = true;
			// The filter may not be longer than the table's key. Example: key length 5 and filter
			// "ABCDEF" (6) gives EF043 with "5".
			if (tb != null && rowData.i02_filtre.length() > tb.getKeyLength()) {
				messageC("EF043", String.valueOf(tb.getKeyLength())); // Filtre incorrect
				rowData.setRouge(indiceCol);
				table.setCursor(rowInModel, indiceCol, donneesOK);
			}

			// s_no_seq
			indiceCol = 3;
			trouve = true;
			// This check runs even when column 3 is hidden. On success the formatted text and its
			// int value are written back to the row.
			Contexte.CheckBoucleTableRet chk = super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositifNonNul,
					table, rowData, indiceCol, rowInModel, rowData.i03_s_no_seq, D_ILTD.S_03_NO_SEQ, "NO SEQ");
			if (chk.lTrouve) {
				rowData.i03_s_no_seq = chk.wsEdit.s_mnt;
				rowData.i03_no_seq = chk.wsEdit.mnt.intValue();
			}

			// s_no_ligne
			indiceCol = 4;
			if (visibleOuConfirmationOui(indiceCol)) {
				chk = super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositifNonNul, table, rowData, indiceCol,
						rowInModel, rowData.i04_s_no_ligne, D_ILTD.S_04_NO_LIGNE, "NO LIGNE");
				if (chk.lTrouve) {
					rowData.i04_s_no_ligne = chk.wsEdit.s_mnt;
					rowData.i04_no_ligne = chk.wsEdit.mnt.intValue();
				}
			}

			// s_libFR
			indiceCol = 5;
			if (visibleOuConfirmationOui(indiceCol)) {
				if (!checkLibOblig(rowData.i05_libFr, D_ILTD.S_05_LIB_FR.trim())) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
			}

			// colonne
			Tg_005_ColonneTgen tc05 = null;
			indiceCol = 6;
			if (visibleOuConfirmationOui(indiceCol)) {
				// The label is copied before validation, and tc05 is kept for the zone-length
				// check at column 9. tc05 is non-null only when column 6 is visible or confirmed.
				tc05 = new Tg_005_ColonneTgen(rowData.i06_colonne);
				rowData.i06_colonne_l = tc05.getLibAbrLngUsr();
				if (!checkLibOblig(rowData.i06_colonne, D_ILTD.S_06_COLONNE.trim())) {
					trouve = false;
				}
				if (trouve && tc05.isVide()) {
					messageC("EF045"); // Colonne inconnue dans la table des tables
					trouve = false;
				}
				if (!trouve) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
			}

			// debut
			indiceCol = 8;
			if (visibleOuConfirmationOui(indiceCol)) {
				chk = super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositifNonNul, table, rowData, indiceCol,
						rowInModel, rowData.i08_s_debut, D_ILTD.S_08_DEBUT, "DEBUT");// checkbigdeci
				if (chk.lTrouve) {
					rowData.i08_s_debut = chk.wsEdit.s_mnt;
					rowData.i08_debut = chk.wsEdit.mnt.intValue();
				}
			}

			// longueur
			indiceCol = 9;
			if (visibleOuConfirmationOui(indiceCol)) {
				chk = super.checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositifNonNul, table, rowData, indiceCol,
						rowInModel, rowData.i09_s_longueur, D_ILTD.S_09_LONGUEUR, "LONGUEUR");// checkbigdeci
				if (chk.lTrouve) {
					rowData.i09_s_longueur = chk.wsEdit.s_mnt;
					rowData.i09_longueur = chk.wsEdit.mnt.intValue();
				}
				if (chk.lTrouve && tc05 != null) {
					// The zone's last position must fit in the column. Example: debut 5 and
					// longueur 4 end at 8; a column of length 6 gives EF036.
					if ((rowData.i08_debut + rowData.i09_longueur - 1) > tc05.getLength()) {
						messageC("EF036");////// La zone dépasse la longueur maximum de la colonne
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
			}

			// type_don
			indiceCol = 10;
			if (visibleOuConfirmationOui(indiceCol)) {
				trouve = checkLibOblig(rowData.i10_type_don, D_ILTD.S_10_TYPE_DON.trim());
				if (trouve) {
					Tbtable_content tc = Listes.p901_lecture(Listes.L_TB_CONTENT, "006", rowData.i10_type_don);
					if (tc != null) {
						rowData.i10_type_don_l = tc.getLibAbrLngUsr();
					} else {
						messageC("ET003", D_ILTD.S_10_TYPE_DON); //////// Incohérent
						trouve = false;
					}
				}
				// Type "D" forces a length of exactly 8. For any other length the type column is
				// marked red and its label cleared.
				if (trouve && rowData.i10_type_don.trim().equals("D")) {
					if (rowData.i09_longueur != 8) {
						messageC("ET003", D_ILTD.S_09_LONGUEUR);
						trouve = false;
					}
				}
				if (!trouve) {
					rowData.i10_type_don_l = "";
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
			}

			// obligatoire
			indiceCol = 12;
			if (visibleOuConfirmationOui(indiceCol)) {
				if (!super.checkON(rowData.i11_obligatoire, D_ILTD.S_12_OBLIGATOIRE)) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
			}

			// TB
			indiceCol = 13;
			if (visibleOuConfirmationOui(indiceCol)) {
				trouve = true;
				// TB is optional, but when filled it must exist in L_TGEN.
				if (Utils_04.isNotBlank(rowData.i12_tb)) {/////// Table inconnue dans la table des tables
					Tbtable tbt = Listes.p902_lecture(Listes.L_TGEN, rowData.i12_tb);
					if (tbt == null) {
						messageC("ET003");
						trouve = false;
					}
				}
				if (!trouve) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
			}
			// Clé HTE
			indiceCol = 14;
			if (visibleOuConfirmationOui(indiceCol)) {
				trouve = true;
				// A high key without a TB is rejected, and the TB column is marked as well.
				if (Utils_04.isNotBlank(rowData.i13_cle_hte) && Utils_04.isBlank(rowData.i12_tb)) {
					messageC("EF011");
					rowData.setRouge(13);
					trouve = false;
				}
				if (!trouve) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
			}
			// Défaut
			indiceCol = 15;
			if (visibleOuConfirmationOui(indiceCol)) {
				trouve = true;
				if (Utils_04.isNotBlank(rowData.i14_defaut)) {
					// Valeur par défaut incorrecte
					if (Utils_04.rTrim(rowData.i14_defaut).length() > rowData.i09_longueur) {
						messageC("EF043", rowData.i09_s_longueur);
						rowData.setRouge(9);
						trouve = false;
					}
				}
				if (!trouve) {
					rowData.setRouge(indiceCol);
					table.setCursor(rowInModel, indiceCol, donneesOK);
				}
			}
			// libEn
			indiceCol = 16;
			if (visibleOuConfirmationOui(indiceCol)) {
				if (!rowData.suppression()) {
					if (Utils_04.isBlank(rowData.i15_lib_en)) {
						// A blank English label defaults to the lowercased French one. Existing
						// rows switch to UPDATE so the generated value is saved, and green bold
						// marks it as generated.
						rowData.i15_lib_en = rowData.i05_libFr.toLowerCase();
						if (rowData.existe()) {
							rowData.setStatut(RowStatut.UPDATE);
						}
						rowData.setGrasGreen(indiceCol);
					}
					if (!super.checkLibOblig(rowData.i15_lib_en, D_ILTD.S_20_LIB_EN)) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}

				}
			}
			// libEn CD Trad
			indiceCol = 17;
			if (visibleOuConfirmationOui(indiceCol)) {
				if (!rowData.suppression()) {
					if (Utils_04.isBlank(rowData.i16_lib_en_cd_trad)) {
						// A blank translation code defaults to "A"; the value must then appear in
						// list "016".
						rowData.i16_lib_en_cd_trad = "A";
						if (rowData.existe()) {
							rowData.setStatut(RowStatut.UPDATE);
						}
						rowData.setGrasGreen(indiceCol);
					}
					if (getObjectInListe("lib.anglais cd.traduction", rowData.i16_lib_en_cd_trad,
							Listes.p900_browse("016")) == null) {
						rowData.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
			}

			// ----------------------------------------------------------------
			// Vérifications croisées (Attention : boucle longue)
			// ----------------------------------------------------------------
			if (listeEnBase != null) {
				// Only database records with the same table id and filter but a different sequence
				// go on to the checks below.
				l1: for (Tbtable_desc td : listeEnBase) {
					if (!td.getTableId().equals(rowData.i01_table_id)
							|| !td.getFiltre().trim().equals(rowData.i02_filtre.trim())) {// clé secondaire différente : on passe
						continue;
					} else {
						if (td.getNoSeq() == rowData.i03_no_seq) {
							continue;// les 2 sont égaux : on passe.

						}
					}
					// on ne reste que si clé secondaire de la table en base (identifiée par
					// td.getTableId()) est la même que celle de la liste en cours (identifiée par
					// rowData.i01_table_id)
					// mais qui a un no_seq différent. Il peut y avoir rupture croisée

					for (int rowInModel2 = 0; rowInModel2 <= model.getRowCount() - 1; rowInModel2++) {

						R_ILTD rt = (R_ILTD) model.getRow(rowInModel2);
						if (rt.i01_table_id.equals(rowData.i01_table_id)
								&& rt.i02_filtre.trim().equals(rowData.i02_filtre.trim())
								&& rt.i03_no_seq == td.getNoSeq()) {
							continue l1;// mm no seq que celui de la table en base : on laisse !
						}
					}
					// Cumul des zones
					indiceCol = 8;
					if (visibleOuConfirmationOui(indiceCol)) {

						int idDebut = rowData.i08_debut;
						int idFin = idDebut + rowData.i09_longueur - 1;
						int fin = td.getDebut() + td.getLongueur() - 1;
						if (td.getColonne().equals(rowData.i06_colonne)) {
							// Two zones on the same column clash when their ranges intersect.
							// Example: the row covers 5..8 (debut 5, longueur 4) and the record
							// covers 8..9. Then 8 >= 8 and 5 <= 9, so EF027 is raised.
							if (idFin >= td.getDebut() && idDebut <= fin) {
								messageC("EF027", td.getNoSeq() + " " + td.getLibFr() + " (1)");
								rowData.setRouge(8);
								table.setCursor(rowInModel, 8, donneesOK);
							}
						}

					}
					// ----------------------------------------------------------------
					// Ligne
					// ----------------------------------------------------------------
					indiceCol = 4;
					if (visibleOuConfirmationOui(indiceCol)) {
						// Two descriptions of the same table and filter may not share a line
						// number; a match gives EF028.
						if (td.getNoLigne() == rowData.i04_no_ligne) {
							messageC("EF028", td.getNoSeq() + " " + td.getLibFr() + " (1)");
							rowData.setRouge(4);
							table.setCursor(rowInModel, 4, donneesOK);
						}
					}
				}
				// Vérification de la table en cours
				for (int rowInTable2 = 0; rowInTable2 <= table.getRowCount() - 1; rowInTable2++) {
					int rowInModel2 = table.convertRowIndexToModel(rowInTable2);
					R_ILTD rowTbDesc = (R_ILTD) model.getRow(rowInModel2);
					if (rowTbDesc.i01_table_id.equals(rowData.i01_table_id)
							&& rowTbDesc.i02_filtre.equals(rowData.i02_filtre)
							&& rowTbDesc.i03_no_seq != rowData.i03_no_seq) {
						if (rowTbDesc.suppression()) {
							continue;
						}
						indiceCol = 8;
						if (visibleOuConfirmationOui(indiceCol)) {

							int idDebut = rowData.i08_debut;
							int idFin = idDebut + rowData.i09_longueur - 1;
							int fin = rowTbDesc.i08_debut + rowTbDesc.i09_longueur - 1;
							if (rowTbDesc.i06_colonne.equals(rowData.i06_colonne)) {
								if (idFin >= rowTbDesc.i08_debut && idDebut <= fin) {
									messageC("EF027", rowTbDesc.i03_no_seq + " " + rowTbDesc.i05_libFr);
									rowData.setRouge(8);
									table.setCursor(rowInModel, 8, donneesOK);
								}
							}
						}
						indiceCol = 4;
						if (visibleOuConfirmationOui(indiceCol)) {
							if (rowTbDesc.i04_no_ligne == rowData.i04_no_ligne) {
								messageC("EF028", rowTbDesc.i04_no_ligne + " " + rowTbDesc.i05_libFr);
								rowData.setRouge(indiceCol);
								table.setCursor(rowInModel, indiceCol, donneesOK);
							}
						}
					}
				}
			}
		}
		// Only the AFTER pass reports the collected result; the LOAD pass always returns true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();// si présence d'erreur, déclenche PageDown
			return donneesOK.get();
		}

		return true;
	}

	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		// Récupérer la liste depuis la base de données
		try {
			// On failure the exception is logged, ET023 is shown and donneesOK is cleared.
			// listeEnBase keeps its previous value, which is null if no read has succeeded yet.
			listeEnBase = Modele.getInstance().dbManager.p600_selectMultiple(Enms.AccesType.SELECT_ALL,
					Tbtable_desc.class, null, Enms.DeuxFois.OUI);
		} catch (Exception e) {
			logger.info(e);
			messageC("ET023", e.getMessage());
			this.donneesOK.compareAndSet(true, false);
		}

		return null;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		// Second pass with full checks, which uses listeEnBase once it has been read.
		return P220_boucleTable(Contexte.From.AFTER);
	}

	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbtable_desc.class);
	}

	/*---------------------------------------------------------------------------------*/
	public class ILTDn extends Contenu {

		/**
		 * Inner class: it reads the outer dtb and transaction type, so the outer fields must be
		 * set before it is built.
		 */
		public ILTDn(String mode) {
			setLayout(null);
			// Rows shown are nbLignes21 minus 4, minus one more in Excel or recopy mode to make
			// room for lExcelOuRecop.
			nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
			if (TYP_TRN_EXCEL_OU_RECOPIER()) {
				nbLignesEquivalentes16--;
				if (TYP_TRN_EXCEL()) {
					lExcelOuRecop = new LigneExcel();
				} else {
					lExcelOuRecop = new LigneRecopie();
				}
			}
			super.creContainer(TYP_TRN_EXCEL_OU_RECOPIER(), mode, dtb);

			// The filter table gets exactly one blank row; P010valDefCles writes the received key
			// into that row 0.
			Row flt = new R_ILTD(dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);

			// Slot 1 holds the filter table, slot 2 the data table, and slot 3 what the base
			// ajoute adds for this mode.
			nrh.ajoute(1, tbContainer.granitostablefiltre);
			nrh.ajoute(2, tbContainer.granitostable);
			super.ajoute(3, mode);

			fini();
		}

		@Override
		public void sizeContenu(Contenu.PremierSize premier) {
			super.sizeContenuContainerSansAutre(dtb, premier, TYP_TRN_EXCEL_OU_RECOPIER());
		}
	}

	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		// A click on column 1 (table id) opens ILTE; a click on any other column opens IFTD.
		switch (colInModel) {
		case 1:
			return "ILTE";
		default:
			return "IFTD";
		}
	}

	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
		case "IFTD":
		case "SFTD":
		case "MFTD":
			if (rowInModel >= 0) {
				R_ILTD rowTran = (R_ILTD) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
				// Key is the table id, then the filter right-padded by Utils_04.rPad to 10, then
				// the sequence text. Example: "ABC", "F1" and "12" give "ABC" + "F1        " +
				// "12".
				ret.retCleTsu = rowTran.i01_table_id + Utils_04.rPad(rowTran.i02_filtre, 10) + rowTran.i03_s_no_seq;
			}
			break;
		case "ILTE":
			if (rowInModel >= 0) {
				R_ILTD rowTran = (R_ILTD) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
				// ILTE receives only the table id. For a negative row or any other transaction
				// code, ret is returned with retCleTsu unset.
				ret.retCleTsu = rowTran.i01_table_id;
			}
			break;
		}
		return ret;

	}

}
