/*
 * Runs a screen that lists machine entries (Tbmacadrs records shown as R_ILMC rows) through the
 * P0xx to P6xx steps inherited from ZContexteAdapter. P400_lireDb reads the records once and turns
 * them into rows, and P401_lireDbToPnl hands them to the table model. Validation takes three calls
 * in a fixed order. P220 with LOAD collects the user codes typed in the rows into
 * utilisateurToCheck. P222 fetches those users in one database call and stores them under their
 * codes. P225 runs the loop again with AFTER and uses the map to flag unknown users. P599 and P600
 * turn a clicked column into a transaction code and the key passed to it.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;
import a_main.Vue;

import a_main_03.DbManager;
import a_main_03.Enms;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;
import lantavel.contextes_utils.IRepetitif;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.descriptor.D_ILMC;
import b_table_02.b_row.Row;
import b_table_02.b_row.rows.R_ILMC;
import b_table_02.c_vue.GTbContainer;

import brivelio.W_41_Lire_Db;

import entit.Tbmacadrs;
import entit.Tbutilisateur;
import entit.Timestampee;
import entit.complexe.debranch.Debranche;
import entit.tgen.Tg_004_TypeMaj;
import entit.tgen.Tg_009_EMPLACEMENTS;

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

public class ILMCcontexte extends ZContexteAdapter implements IRepetitif {

	/**
	 * Transaction codes that P600_keyFor handles alike, by passing on the filter row's column 1
	 * value.
	 */
	public final static String ILMC = "ILMC";
	public final static String MLMC = "MLMC";
	
	private static final Logger logger = LogManager.getLogger(ILMCcontexte.class.getName());

	final ILMCn panel;
	/**
	 * Keys are user codes gathered from the rows, each with a null value until P222 fills it. A
	 * code still mapped to null during the AFTER pass counts as unknown.
	 */
	private Map<String,Tbutilisateur> utilisateurToCheck = new HashMap<>();

	public ILMCcontexte(Debranche debranche) {
		// labels and dtb must be set before panel is built, because ILMCn reads
		// ILMCcontexte.this.dtb in its constructor.
		super(debranche, 1, 0, 1);
		labels = new Labels(debranche.getListeLabels(1));
		dtb = new D_ILMC(R_ILMC.class, labels, lngUsr);
		panel = new ILMCn(debranche.getTransaction().getMode());
		addContenu(panel);
		// The cast needs the table to sit directly inside a JViewport, so the listener receives
		// the viewport's change events, for example on scrolling.
		JViewport viewport = (JViewport) panel.tbContainer.granitostable.getParent();
		viewport.addChangeListener(new TableChangeListener() );
	}
	@Override
	public void P010valDefCles() {
		// cleTsu is split into three substrings that go to filter columns 5, 3 and 1, and then the
		// filter is applied. Clearing cleTsu stops the same key from being applied again on a
		// later call.
		if (cleTsu != null) {
			Row row = panel.tbContainer.granitostablemodelfiltre.getRow(0);
			row.setValueAt(Utils_04.substring(cleTsu, 1, 3), 5);
			row.setValueAt(Utils_04.substring(cleTsu, 4, 20), 3);
			row.setValueAt(Utils_04.substring(cleTsu, 24, 20), 1);
			panel.tbContainer.granitostablefiltre.filtre();
			cleTsu = null;
		}	
	}

	@Override
	public boolean P120quickCleIsOK() {
		return keyOK.get();
	}
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		// keyPrev stays null only until the first call, which sets it to a non-null marker. The
		// database is therefore read once, and every later call only sets reloadPage to false.
		recopie = false;
		if ( keyPrev == null) { //1ère lecture
			keyPrev = "toto";
			List<Timestampee> temp = P400_lecture(Modele.getInstance().dbManager, Tbmacadrs.class, Enms.AccesType.SELECT_01);
			P400a_statuer(temp);
			P400b_alimListePourCleHaute(temp);
		} else {
			ret.reloadPage = false;
		}
		return ret;
	}

	@Override
	public void P400b_alimListePourCleHaute(List<Timestampee> temp) {
		// Rebuilds the list on each call, with one R_ILMC per record. Every element must be a
		// Tbmacadrs, as returned by the read above.
		listePourCleHaute = new ArrayList<>();
		for (int i = 0; i <= temp.size() - 1; i++) {
			listePourCleHaute.add(new R_ILMC((Tbmacadrs) temp.get(i), dtb, lngUsr));
		}
	}

	@Override
	public boolean P401_lireDbToPnl() {
		GTbModel model = beforeN(recopie, true);
		// An empty result in an update transaction gets one blank row, so the user has a line to
		// type a new entry into.
		if (model.getRowCount() == 0 && TYP_TRN_MISE_A_JOUR()) {
			model.addGRow( new R_ILMC(dtb) );
		}	
		return false;
	}
	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		// With LOAD the loop only collects user codes and always returns true (see the end of
		// P220_boucleTable).
		return P220_boucleTable(Contexte.From.LOAD);
	}
	/**
	 * LOAD resets the user map and records the codes to look up. Any other value first removes
	 * unused rows, then checks each cell, marks bad cells red and moves the cursor through
	 * setCursor with donneesOK. When confirmationOui() is false, only the rows from the top
	 * visible row to the bottom visible row are handled. A negative rowTop skips the loop.
	 */
	public boolean P220_boucleTable(Contexte.From from) {
		GTbModel model = panel.tbContainer.granitostablemodel;
		GTb table = panel.tbContainer.granitostable;
		
		if (from.equals(Contexte.From.LOAD)) {
			utilisateurToCheck = new HashMap<>();
		} else {
			panel.tbContainer.supprimeRowsInutiles();
		}
		GTb.RetGetRowTop rgrt = table.getRowAtTop();
		int premier = 0;
		int dernier = table.getRowCount() - 1;

		if (confirmationOui() == false) {
			premier = rgrt.rowTop ;
			dernier = table.getRowAtBottom(rgrt.rowTop);
		}
		for (int rowInTable = premier; rowInTable <= dernier && premier >= 0; rowInTable++) {
			// Sorting or filtering can make view and model indexes differ, so every row access
			// uses the model index.
			int rowInModel = table.convertRowIndexToModel(rowInTable);

			R_ILMC rowMac = (R_ILMC) model.getRow(rowInModel);
			if (from.equals(Contexte.From.LOAD)) {
				// && binds tighter than ||, so the test reads creatOuUpdate() || (existe() &&
				// update transaction). Putting the same code twice leaves a single key.
				if (rowMac.creatOuUpdate() || rowMac.existe() && TYP_TRN_MISE_A_JOUR()) {
					utilisateurToCheck.put(rowMac.utilisateur,null);
				}
			} else {
				if (resetAndContinue(rowInModel, from)) {
					continue;
				}
				// Rows marked for deletion, and every row in a deletion transaction, skip the
				// field checks.
				if ( rowMac.suppression() || TYP_TRN_SUPPRESSION()) {
					continue;
				}

				if (isNotMac(rowMac.mac)) {
					indiceCol = 1;
					rowMac.setRouge(indiceCol);
				}

				// The MAC value "YY-YY-YY-YY-YY-YY" exempts a row from the OS_NAME check here and
				// from the OS_VERSION check on column 8.
				if ( rowMac.mac.compareTo("YY-YY-YY-YY-YY-YY") != 0) {
					if (checkLibOblig(rowMac.os_name,"OS_NAME") == false) {
						indiceCol = 2;
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				// indiceCol is a shared field. Each block sets it first, so later calls such as
				// setRouge and setCursor use the column just checked.
				indiceCol = 3;
				if (visibleOuConfirmationOui(indiceCol)) {
					trouve = true;
					if (checkLibOblig(rowMac.lib,"LIB_CONNEXION") == false) {
						trouve = false;
					}
					if (trouve == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				indiceCol = 4;
				if (visibleOuConfirmationOui(indiceCol)) {
					if (checkON(rowMac.acces_ssl,"accès SSL") == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				indiceCol = 5;
				if (visibleOuConfirmationOui(indiceCol) && ! rowMac.suppression()) {
					// A null here means the code was not found by P222, the fetch failed, or the
					// row was not collected in the LOAD pass. A found user gets the display text
					// "prenom nom".
					Tbutilisateur util = utilisateurToCheck.get(rowMac.utilisateur);
					if ( util == null) {	
						messageC("ET003", D_ILMC.S_05_UTILISATEUR );
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					} else {
						rowMac.utilisateur_nom_prenom = util.getPrenom() + " " + util.getNom(); 
					}
				}
				indiceCol = 7;
				if (visibleOuConfirmationOui(indiceCol)) {
					if (checkLibOblig(rowMac.granitos_version,"GRANITOS_VERSION") == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				indiceCol = 8;
				if (visibleOuConfirmationOui(indiceCol)) {
					if ( rowMac.mac.compareTo("YY-YY-YY-YY-YY-YY") != 0) {
						if (checkLibOblig(rowMac.os_version,"OS_VERSION") == false) {
							rowMac.setRouge(indiceCol);
							table.setCursor(rowInModel, indiceCol, donneesOK);
						}
					}
				}
				indiceCol = 9;
				if (visibleOuConfirmationOui(indiceCol)) {
					Contexte.RetDate retd = checkDate(rowMac.s_dt_lim);
					if (retd.ok == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					} else {
						// A valid date is written back in dd.MM.yy form, so the cell shows a
						// single format.
						rowMac.s_dt_lim = Gfmt.editLocalDate(retd.date, "dd.MM.yy");
					}	
				}
				indiceCol = 10;
				if (visibleOuConfirmationOui(indiceCol)) {
					if (checkLibOblig(rowMac.java_version,"JAVA_VERSION") == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				indiceCol = 11;
				if (visibleOuConfirmationOui(indiceCol)) {
					if (checkON(rowMac.s_mdp_o_n,"écrit.fic.") == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}

				indiceCol = 12;
				if (visibleOuConfirmationOui(indiceCol)) {
					trouve = true;
					Tg_004_TypeMaj tm = new Tg_004_TypeMaj(rowMac.typeMaj);
					// The label is filled before the checks, so an invalid code still updates
					// typeMajL.
					rowMac.typeMajL = tm.getLibLngUsr();
					if (Utils_04.isBlank(rowMac.typeMaj)) {
						trouve = false;
						messageC("ET002", D_ILMC.S_12_TYP_MAJ);
					} else if (tm.isVide()) {
						messageC("ET003", D_ILMC.S_12_TYP_MAJ + " (T.004): " + rowMac.typeMaj);
						trouve = false;
					}
					if (trouve == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}	
				indiceCol = 14;
				if (visibleOuConfirmationOui(indiceCol)) {
					trouve = true;
					// Table 009 is looked up with subtype "1" here and subtype "2" for the
					// localhost address on column 16.
					Tg_009_EMPLACEMENTS tm = new Tg_009_EMPLACEMENTS("1",rowMac.download_file_path_modele);
					if (Utils_04.isBlank(rowMac.download_file_path_modele)) {
						trouve = false;
						messageC("ET002", D_ILMC.S_14_DOWNLOD_FILE_PATH_MODEL + " (T.009.1)");
					} else if (tm.isVide()) {
						messageC("ET003", D_ILMC.S_14_DOWNLOD_FILE_PATH_MODEL + " (T.009.1): " + rowMac.download_file_path_modele);
						trouve = false;
					}
					if (trouve == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				indiceCol = 15;
				if (visibleOuConfirmationOui(indiceCol)) {
					trouve = checkLibOblig(rowMac.dec_sep_exc,D_ILMC.S_15_DEC_SEP_EXC);
					// contains is a substring test, so ",", "." and ",." all pass this check.
					if ( trouve && !",.".contains(rowMac.dec_sep_exc)) {
						messageC("ET005", rowMac.dec_sep_exc);
						trouve = false;
					}
					if (trouve == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}	
				indiceCol = 16;
				if (visibleOuConfirmationOui(indiceCol)) {
					trouve = true;
					String sCode = rowMac.localhost_adress;
					Tg_009_EMPLACEMENTS tm = new Tg_009_EMPLACEMENTS("2",sCode);
					if (Utils_04.isBlank(sCode)) {
						trouve = false;
						messageC("ET002", D_ILMC.S_16_LOCAL_H_ADRESS);
					} else if (tm.isVide()) {
						messageC("ET003", D_ILMC.S_16_LOCAL_H_ADRESS + " (T.009.2): " + sCode);
						trouve = false;
					}
					if (trouve == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				indiceCol = 17;
				if (visibleOuConfirmationOui(indiceCol)) {
					if (checkON(rowMac.ecrit_fic,"écrit.fic.") == false) {
						rowMac.setRouge(indiceCol);
						table.setCursor(rowInModel, indiceCol, donneesOK);
					}
				}
				indiceCol = 18;
				// checkBoucleTable does the marking. When lTrouve is true, the edited text and its
				// int value are written back. Column 20 uses the positive-only check; the other
				// three accept any integer.
				Contexte.CheckBoucleTableRet chk = checkBoucleTable(Contexte.TypeCheck.checkBigDeciInt, table, rowMac, indiceCol, rowInModel, rowMac.s_pos_x, D_ILMC.S_18_POS_X, "POS_X");
				if (chk.lTrouve) {
					rowMac.s_pos_x = chk.wsEdit.s_mnt;
					rowMac.pos_x = chk.wsEdit.mnt.intValue();
				}
				indiceCol = 19;
				chk = checkBoucleTable(Contexte.TypeCheck.checkBigDeciInt, table, rowMac, indiceCol, rowInModel, rowMac.s_pos_y, D_ILMC.S_19_POS_Y, "POS_Y");
				if (chk.lTrouve) {
					rowMac.s_pos_y = chk.wsEdit.s_mnt;
					rowMac.pos_y = chk.wsEdit.mnt.intValue();
				}
				indiceCol = 20;
				chk = checkBoucleTable(Contexte.TypeCheck.checkBigDeciIntPositif, table, rowMac, indiceCol, rowInModel, rowMac.s_largeur, D_ILMC.S_20_LARGEUR, "LARGEUR");
				if (chk.lTrouve) {
					rowMac.s_largeur = chk.wsEdit.s_mnt;
					rowMac.largeur = chk.wsEdit.mnt.intValue();
				}
				indiceCol = 21;
				chk = checkBoucleTable(Contexte.TypeCheck.checkBigDeciInt, table, rowMac, indiceCol, rowInModel, rowMac.s_hauteur, D_ILMC.S_21_HAUTEUR, "HAUTEUR");
				if (chk.lTrouve) {
					rowMac.s_hauteur = chk.wsEdit.s_mnt;
					rowMac.hauteur = chk.wsEdit.mnt.intValue();
				}
			}
		}
		// Only the AFTER pass paginates the errors and returns the collected result. LOAD and any
		// other value return true.
		if (from.equals(Contexte.From.AFTER)) {
			pagineErreur();
			return donneesOK.get();
		}
		return true;
	}
	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		// Builds one JSON object per collected code under the key "utilisateur" and sends them all
		// in a single call, skipped when no code was collected. On an exception the error is
		// logged, donneesOK becomes false and ET023 is shown. Returned users are stored under
		// getCdPers(), and codes not returned keep their null value.
		List<JSONObject> listeToSend = new ArrayList<>();
		List<Tbutilisateur> utilisateursSaisisRecup = new ArrayList<>();
		for (String util : utilisateurToCheck.keySet()) {
			JSONObject tbutil = new JSONObject();
			DbManager.asMap(tbutil).put("utilisateur", util);
			listeToSend.add(tbutil);
		}
		try {
			if (!listeToSend.isEmpty()) {
				utilisateursSaisisRecup = Modele.getInstance().dbManager.manyFomListe(Tbutilisateur.class, listeToSend);
			}
		} catch (Exception e) {
			logger.info(e);
			donneesOK.compareAndSet(true, false);
			messageC("ET023",e.getMessage());
		}
		for (Tbutilisateur dev : utilisateursSaisisRecup) {
			utilisateurToCheck.put(dev.getCdPers(),dev);
		}
		return null;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		// This second loop relies on the map that P222 filled.
		return P220_boucleTable(Contexte.From.AFTER);
	}
	@Override
	public boolean P300_traitementIsOK() {
		return P310_traitementListeIsOk(panel, Tbmacadrs.class);
	}
	@Override
	public String P599_tableClic(int lineInModel, int colInModel) {
		switch (colInModel) {
		case 4:
		case 12:
		case 14:
		case 16:
		case 17:
			colClicInModel = colInModel;
			return "IFTB";		
		case 5:
		case 6:
			return "ILUT";		
		default:
			colClicInModel = -1;
		}
		return null;	
	}
	@Override
	public String P599_tableHelp(int rowInModel, int colInModel) {
		switch (colInModel) {
		case 17:
			return "ILMC-ECR-FIC";
		default:
			return null;
		}
	}
	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		// A negative rowInModel means no table row is involved, so the key comes from filter
		// column 1, with null becoming "". For IFTB the prefix depends on the stored column. For
		// example, column 12 with typeMaj "A" gives "004A", and column 16 gives "0092" followed by
		// the address.
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		if (rowInModel < 0) {
			switch (sNewTrn) {
			case ILMC:
			case MLMC:
				String sCode = panel.tbContainer.granitostablefiltre.getValue(0, 1);
				if (sCode == null) sCode = "";
				ret.retCleTsu = sCode;
				break;
			default:
			}
		} else {
			switch (sNewTrn) {
			case "IFTB":
				R_ILMC rowTran = (R_ILMC) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
				switch (colClicInModel) {
				case 4:
					ret.retCleTsu = "102" + lngUsr + rowTran.acces_ssl;
					break;
				case 12:
					ret.retCleTsu = "004" + rowTran.typeMaj;
					break;
				case 14:
					ret.retCleTsu = "0091" + rowTran.download_file_path_modele;
					break;
				case 16:
					ret.retCleTsu = "0092" + rowTran.localhost_adress;
					break;
				case 17:
					ret.retCleTsu = "102" + lngUsr + rowTran.ecrit_fic;
					break;
				default:
				}
				break;
			case "ILUT":
			case "MLUT":
				// ILUT and MLUT receive the row's user code as their key.
				rowTran = (R_ILMC) panel.tbContainer.granitostable.getModelGranitos().getRow(rowInModel);
				ret.retCleTsu = rowTran.utilisateur;
				break;
			default:
			}			
		}
		return ret;
	}
	
	/**
	 * Holds the single filter row, read as row 0 by P010 and P600, above the data table. The two
	 * tables are registered under 1 and 2 before fini() is called.
	 */
	public class ILMCn extends Contenu {
		public ILMCn(String mode) {
			setLayout(null);
			// The visible row count is four less than DbManager.nbLignes21.
			nbLignesEquivalentes16 = DbManager.nbLignes21 - 4;
			tbContainer = new GTbContainer(ILMCcontexte.this.dtb, new ArrayList<>(), nbLignesEquivalentes16, nbLigneTotal,
					Vue.getInstance().getConfirme(), Vue.getInstance().ligneConfirme.debranche, mode);
			Row flt = new R_ILMC(ILMCcontexte.this.dtb);
			tbContainer.granitostablemodelfiltre.addGRow(flt);

			nrh.ajoute(1, tbContainer.granitostablefiltre);
			nrh.ajoute(2, tbContainer.granitostable);
			fini();
		}

		@Override
		public void sizeContenu(PremierSize premier) {
			super.sizeContenuContainerSansAutre(ILMCcontexte.this.dtb, premier);
		}
	}
}
