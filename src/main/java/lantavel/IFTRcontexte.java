/*
 * Maintains one Tbtransaction record, keyed by a short upper-case code, across two screen panels
 * that both show the code and the French label. Navigation goes through P402_Prev and P402_Next to
 * P401_NextPrev, which stores the neighbouring record in next, and P401_nextToPnl then copies its
 * code into both key fields. P400_lireDb sets lu, either by reusing next or by reading the code
 * from the database, and picks creation or mutation from it. P401_lireDbToPnl fills both panels
 * from lu. The P120 and P220 checks and P300_traitementIsOK then validate the screen and build the
 * new record. The key and French label fields exist once per panel and are copied between the
 * panels before they are checked, so both panels always carry the same value.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.GLabelGtf;
import a_main_02.GLabelHtml;
import a_main_02.TfAvecUpDown;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.Tbhelp;
import entit.Tblog;
import entit.Tbtable_content;
import entit.Tbtransaction;
import entit.complexe.debranch.Debranche;

import helpers.Labels;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.Generiques;
import melvazo.I_Manipulator;

/**
 * Fills in the P-numbered hooks of ZContexteAdapter for two screens, the 2 passed to super. The
 * hooks share the panel fields and the next and lu records.
 */
public class IFTRcontexte extends ZContexteAdapter {
	private final static Logger logger = LogManager.getLogger(IFTRcontexte.class.getName());

	/**
	 * Transaction codes matched in P600_keyFor. IFTR and MFTR receive the current code as key;
	 * SFTR is not listed there, so it reaches the default branch and gets none.
	 */
	public static final String IFTR = "IFTR";
	public static final String SFTR = "SFTR";
	public static final String MFTR = "MFTR";

	/**
	 * panel1 holds the key, the French label and every parameter field. panel2 repeats the key and
	 * French label and adds the English label and translation code.
	 */
	private final IFTRn1 panel1;
	private final IFTRn2 panel2;

	/**
	 * next is the record found by the last P401_NextPrev call and may be null. lu is the record
	 * used by P400_lireDb and P401_lireDbToPnl. A null lu means the code is not stored yet, which
	 * selects creation.
	 */
	Tbtransaction next, lu;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IFTRcontexte(Debranche sTrn) {
		super(sTrn, 2);
		// labels must be assigned before the panels are built, because the IFTRa and IFTRn1
		// constructors read labels.getTxt.
		labels = new Labels(sTrn.getListeLabels(2));
		// The help combo of panel1 is built over this list, which starts empty here.
		panel1 = new IFTRn1(new ArrayList ());
		panel2 = new IFTRn2();
		addContenu(panel1);
		addContenu(panel2);

		// The ancestor listener is put on both key fields only for a query transaction or when no
		// key was handed over in cleTsu.
		if (TYP_TRN_INTERROGER() || cleTsu == null) {
			panel1.cd_tran.addAncestorListener(new RequestFocusListener(true));
			panel2.cd_tran.addAncestorListener(new RequestFocusListener(true));
		}

		// enregistrement Listeners
		// tq: Clé
		panel1.listeChampsCles.add(panel1.cd_tran);
		// tq: toutes les autres
		panel1.listeChampsDonnees.add(panel1.lib_tran_fr);
		panel1.listeChampsDonnees.add(panel1.help);
		panel1.listeChampsDonnees.add(panel1.il06_id);
		panel1.listeChampsDonnees.add(panel1.md_conf_autr);
		panel1.listeChampsDonnees.add(panel1.module);
		panel1.listeChampsDonnees.add(panel1.param_name);
		panel1.listeChampsDonnees.add(panel1.mode);
		panel1.listeChampsDonnees.add(panel1.param_001);
		panel1.listeChampsDonnees.add(panel1.long_trt);
		panel1.listeChampsDonnees.add(panel1.long_maj);
		// les supplementaires pour la maj
		panel1.listeChampsLibCle.add(panel1.module_l);
		// module_l, dtMaj and persMaj are not typed by the user. P401_lireDbToPnl fills them from
		// lookups and from the record's update date and user.
		panel1.listeChampsLibCle.add(panel1.dtMaj);
		panel1.listeChampsLibCle.add(panel1.persMaj);
		// tq: Clé
		panel2.listeChampsCles.add(panel2.cd_tran);
		// tq: toutes les autres
		panel2.listeChampsDonnees.add(panel2.lib_tran_fr);
		// cd_trad_en_l shows the lookup text for cd_trad_en, so it is registered with the label
		// list and not with the data fields.
		panel2.listeChampsLibCle.add(panel2.cd_trad_en_l);
		panel2.listeChampsDonnees.add(panel2.lib_anglais);
		panel2.listeChampsDonnees.add(panel2.cd_trad_en);
	}

	/**
	 * Precise ou trouver le precedente ou suivante, supporte ret = null ret est
	 * vide, a remplir
	 * 
	 * @param accessType
	 * @param ret
	 */
	@Override
	protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType accessType, W_2_NextPrev.Ret ret) {
		// Asks for the neighbour of the code currently in panel1, in the direction given by
		// accessType. The result, null included, replaces next.
		try {
			next = (Tbtransaction) Modele.getInstance().dbManager.p600_selectOne(accessType, Tbtransaction.class, new Tbtransaction(panel1.cd_tran.getText()));
		} catch (Exception e) {
			// When the query throws, next keeps its previous value and getRet builds the answer
			// from the exception.
			return getRet(e, ret, logger);
		}
		// checkExisteNextPrev decides from next whether a neighbour was found.
		return checkExisteNextPrev(accessType, ret, next);
	}

	/**
	 * Precise ou trouver le precedente supporte ret = null
	 * 
	 * @param ret
	 *            ret est vide, a remplir
	 */
	@Override
	public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
		// Both directions share P401_NextPrev; only the Enms.AccesType passed differs.
		return P401_NextPrev(Enms.AccesType.PREV, ret);
	}

	/**
	 * Precise ou trouver le suivant supporte ret = null
	 * 
	 * @param ret
	 *            ret est vide, a remplir
	 */
	@Override
	public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {
		return P401_NextPrev(Enms.AccesType.NEXT, ret);
	}

	/**
	 * Transpose l'enregistrement courant sur la page courante
	 * 
	 */
	@Override
	public boolean P401_nextToPnl() {
		String sCode;
		// Requires next to be non-null, or getCdTran throws a NullPointerException. Only the code
		// is copied here; P400_lireDb can later take next itself as lu for F3F15 treatments.
		sCode = next.getCdTran();
		panel1.cd_tran.setText(sCode);
		panel2.cd_tran.setText(sCode);
		return true;
	}

	/*****************************************************************************************************************************/
	/********** PREPARATION DES DONNEES appele via trt_clear *********************************************************************/
	/*****************************************************************************************************************************/

	/**
	 * Positionne les valeurs par defaut de la cle a partir de cleTsu, puis
	 * remet cleTsu a null
	 */
	@Override
	public void P010valDefCles() {
		if (cleTsu != null) {
			// Utils_04.substring(cleTsu, 1, 4) is applied to the handed-over key, and the result
			// goes to both key fields so the two panels agree.
			String sCode = Utils_04.substring(cleTsu, 1, 4);
			panel1.cd_tran.i_man_setTextOuCode(sCode);
			panel2.cd_tran.i_man_setTextOuCode(sCode);
			// Clearing cleTsu makes the default apply once only; a later trt_clear leaves the key
			// fields alone.
			cleTsu = null;
		}
	}

	/*****************************************************************************************************************************/
	/********** CONTROLE DES DONNEES saisies a l'ecran - appele par trt_clear *********************************************************************/
	/*****************************************************************************************************************************/

	/**
	 * Controle si la cle de navigation est bonne afficher un message si erreur
	 * 
	 * @return boolean ok = true, ko = false (pour arreter la navigation)
	 */
	@Override
	public boolean P120quickCleIsOK() {
		if (ecran == 2) {
			// On screen 2 the panel2 value is first copied into panel1. The next line then copies
			// panel1 back to panel2, so both hold what was typed on the visible screen. On screen
			// 1 only that second copy runs.
			panel1.cd_tran.i_man_setTextOuCode(panel2.cd_tran.i_man_getCurrentText()); // otherwize le double listener ne marche pas
		}
		panel2.cd_tran.i_man_setTextOuCode(panel1.cd_tran.i_man_getCurrentText()); // otherwize le double listener ne marche pas
		// clé blanche
		if ( Utils_04.isBlank(panel1.cd_tran.getText())) {
			// A blank key gives message ET002 with the key label text, and both key fields are
			// coloured red.
			messageC("ET002", panel1.l_cd_tran.i_man_getCurrentText());
			panel1.cd_tran.i_man_prepareCouleur(Color.RED);
			panel2.cd_tran.i_man_prepareCouleur(Color.RED);
			// Focus is prepared only while keyOK is still true, so when several checks fail, the
			// first field in error gets the focus.
			if (keyOK.get()) {
				panel1.cd_tran.i_man_focusPrepare();
				panel2.cd_tran.i_man_focusPrepare();
			}
			keyOK.compareAndSet(true, false);
		}
		// The result is keyOK itself, which can already be false from an earlier check even when
		// the key is not blank.
		return keyOK.get();
	}

	/**
	 * Lit la fiche dans la base (ou reprend la fiche suivante/precedente) et
	 * positionne le type de mise a jour: creation si lu = null, sinon mutation
	 */
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		// The neighbour record from navigation is reused only when one exists and the treatment is
		// F3F15. Otherwise the record is read again by the code typed in panel1.
		if (next != null && typTrt !=null && typTrt.isF3F15()) {
			lu = next;
		} else {
			lu = new Tbtransaction(panel1.cd_tran.getText());
			try {
				// The lookup object carries only the code and is replaced by the query result,
				// which is null when the code is not stored.
				lu = (Tbtransaction) Modele.getInstance().dbManager.p600_selectOne(Tbtransaction.class, lu,Enms.Debug.NON,Enms.DeuxFois.OUI);
				// A missing record is reported with IT016 only outside update and Excel
				// transaction types. For those types, a missing record simply leads to creation.
				if (!TYP_TRN_MISE_A_JOUR()   && !TYP_TRN_EXCEL()&& lu == null) {
					messageC("IT016");
				}
			} catch (Exception e) {
				// On an exception the assignment on the line above never happens, so lu remains
				// the non-null lookup object built from the code. Mutation is then chosen, while
				// keyOK is cleared and ET023 shows the exception message.
				logger.info(e);
				messageC("ET023", e.getMessage());
				keyOK.compareAndSet(true, false);
			}
		}
		// This choice, creation when lu is null and mutation otherwise, is what the update in
		// P305_traitementFicheIsOK works from. ret is returned unchanged.
		if (lu == null) {
			setTypMajCreation(); // force creation at update
		} else {
			setTypMajMutation(); // force mutation at update
		}
		return ret;
	}

	/**
	 * Affichage de la fiche lue dans les deux panneaux
	 * 
	 * @return false si rien n'a ete lu
	 */
	@Override
	public boolean P401_lireDbToPnl() {
		String sCode;

		// Nothing is shown when no record was read; the fields keep whatever values they already
		// had.
		if (lu == null) {
			return false;
		}
		sCode = lu.getLibelleFr();
		// The French label goes into both panels because each panel has its own lib_tran_fr field.
		panel1.lib_tran_fr.i_man_setAndMemoText(sCode);
		panel2.lib_tran_fr.i_man_setAndMemoText(sCode);
		panel2.lib_anglais.i_man_setAndMemoText(lu.getLibelleEn());
		panel1.help.i_man_setAndMemoText(lu.getHelpId());
		panel1.il06_id.i_man_setAndMemoText(lu.getIl06Id());

		sCode = lu.getModule();
		panel1.module.i_man_setAndMemoText(sCode);
		// The module code is looked up in list 008 under the key "ILTRA" followed by the code, the
		// same key that P220_preCheck1 uses.
		Tbtable_content module = Listes.p901_lecture(Listes.L_TB_CONTENT, "008", "ILTRA" + sCode);
		if (module == null) {
			// A blank module raises no message even when the lookup fails; in both failure cases
			// module_l is emptied.
			if (Utils_04.isNotBlank(sCode))
				messageC("ET003", panel1.l_module.i_man_getCurrentText() + " " + sCode);
			panel1.module_l.i_man_setAndMemoText("");
		} else {
			panel1.module_l.i_man_setAndMemoText(module.getLibLngUsr());
		}

		panel1.param_name.i_man_setAndMemoText(lu.getParamName());
		// Stored values of param_001 and md_conf_autr are turned into the user-language form with
		// lngUsr. P300_traitementIsOK turns them back with Utils_04.onToSto, so the two
		// conversions must stay paired.
		panel1.param_001.i_man_setAndMemoText(Utils_04.onToUsr( lngUsr, lu.getParam_001_O_N()));

		panel1.md_conf_autr.i_man_setAndMemoText( Utils_04.onToUsr( lngUsr, lu.getMdConfAutr()));

		panel1.mode.i_man_setAndMemoText(lu.getMode());

		// long_trt
		panel1.long_trt.i_man_setAndMemoText(lu.getLong_trt_key());

		// long_maj
		panel1.long_maj.i_man_setAndMemoText(lu.getLong_trt_maj());

		// CD trad
		sCode = lu.getLibEnCdTrad();
		panel2.cd_trad_en.i_man_setAndMemoText(sCode);
		// The translation code is looked up in list 016 directly by its value, with no prefix, and
		// follows the same blank-code rule as the module.
		Tbtable_content ctrad = Listes.p901_lecture(Listes.L_TB_CONTENT, "016", sCode);
		if (ctrad == null) {
			if (Utils_04.isNotBlank(sCode))
				messageC("ET003", panel1.l_cd_tran.i_man_getCurrentText() + " " + sCode);
			panel2.cd_trad_en_l.i_man_setAndMemoText("");
		} else {
			panel2.cd_trad_en_l.i_man_setAndMemoText(ctrad.getLibLngUsr());
		}
		// The update date is formatted with panel1.FORMAT_DT_MAJ, slashes are replaced by dots,
		// and the result is shown on both panels along with the update user.
		sCode = panel1.FORMAT_DT_MAJ.format(lu.getDtMaj()).replace("/", ".");
		panel1.dtMaj.setText(sCode);
		panel2.dtMaj.setText(sCode);
		sCode = lu.getUtilisateurMaj();
		panel1.persMaj.setText(sCode);
		panel2.persMaj.setText(sCode);

		return false;
	}

	/**
	 * Common base of both panels. It creates, names and lays out the key and French label fields.
	 * It is an inner class, so labels, fonte and metrics come from the enclosing context.
	 */
	abstract class IFTRa extends Contenu {
		// champs communs au 2 panels
		final GLabelHtml l_cd_tran;
		final TfAvecUpDown cd_tran;
		GLabelHtml l_lib_tran_fr;
		TfAvecUpDown lib_tran_fr;
		

	 /*****************************************************************************************************************************/
	/********** DEFINITION DU PANNEAU ********************************************************************************************/
	/*****************************************************************************************************************************/
		
		
		public IFTRa() {
			// A null layout means every control is placed by its debut and largeur values through
			// setBounds in sizeContenu.
			setLayout(null);
			// LABELS .. panel 1
			l_cd_tran = new GLabelHtml(labels.getTxt(1));
			// The key field is 4 wide and forced to upper case, and the French label field is 40
			// wide and also forced to upper case.
			cd_tran = new TfAvecUpDown(4,I_Manipulator.MAJUSCULE.Oui);
			l_lib_tran_fr = new GLabelHtml(labels.getTxt(5));
			lib_tran_fr = new TfAvecUpDown(40,I_Manipulator.MAJUSCULE.Oui);
			l_cd_tran.setName("lb_11_cd_tran");
			cd_tran.setName("tf_12_cd_tran");
			l_lib_tran_fr.setName("lb_13_libelle");
			lib_tran_fr.setName("tf_14_libelle");
			// The timestamp calls follow a fixed order across these methods: 01 after creation, 02
			// after fonts, 03 after dimensions and 04 after bounds.
			super.timestamp_01_Create();
		}

		public void sizeCont() {
			l_cd_tran.setFont(fonte);			
			cd_tran.setFont(fonte.deriveFont(Font.BOLD));
			l_lib_tran_fr.setFont(fonte);			
			lib_tran_fr.setFont(fonte);
			super.timestamp_02_Fonte();
			// positionnement des controles en fonction de la fonte
			// largeur controles simples
			l_cd_tran.setLargeur(metrics);
			cd_tran.setLargeur(metrics);
			l_lib_tran_fr.setLargeur(metrics);
			lib_tran_fr.setLargeur(metrics);
			// positionnement
			cd_tran.debut = l_cd_tran.fin() + horizontalSpacing;
			// Each start is the end of the control to its left plus horizontalSpacing, so the
			// chain must run left to right after all four setLargeur calls.
			l_lib_tran_fr.debut = cd_tran.fin() + horizontalSpacing;
			lib_tran_fr.debut = l_lib_tran_fr.fin() + horizontalSpacing;
			// Subclasses call sizeCont first, so their own positions can rely on these starts and
			// widths.
			super.timestamp_03_Dimensions();
		}

	}

	/**
	 * First screen: the key row, then four rows holding help, il06_id, param_name, md_conf_autr,
	 * module, mode, param_001, long_trt and long_maj.
	 */
	public class IFTRn1 extends IFTRa {
		final GLabelHtml l_help, l_il06_id, l_param_name, l_mode, l_md_conf_autr, l_param_001, l_long_trt, l_module, l_longMaj;
		final Cb<Tbtable_content> mode;
		final Cb<Tbhelp> help;
		final Cb module, param_001, md_conf_autr;
		final TfAvecUpDown il06_id;
		final TfAvecUpDown param_name;
		final GLabelGtf module_l;
		final Cb long_trt, long_maj;
		/**
		 * The list given to the constructor, which feeds the help combo.
		 */
		final List<Tbhelp> lhelp;

		public IFTRn1(List<Tbhelp> lhel) {
			super();
			this.lhelp = lhel;
			setLayout(null);
			// LABELS .. panel 1
			l_help = new GLabelHtml(labels.getTxt(10));
			// Unlike the other combos, help is given an editor built with 4 instead of 1.
			help = new Cb<>(lhelp, Cb.MemeLargeur.Non);
			help.setEdtr(new CbEdtr(help, 4), true);

			l_il06_id = new GLabelHtml(labels.getTxt(15));
			il06_id = new TfAvecUpDown(4,I_Manipulator.MAJUSCULE.Oui);
			l_param_name = new GLabelHtml(labels.getTxt(20));
			param_name = new TfAvecUpDown(4,I_Manipulator.MAJUSCULE.Oui);
			l_module = new GLabelHtml(labels.getTxt(25));
			module_l = new GLabelGtf(20);
			// The module entries are browsed from list 008 with "ILTRA", matching the prefixed
			// lookups in P401_lireDbToPnl and P220_preCheck1.
			module = new Cb<>(Listes.p900_browse("008", "ILTRA"), Cb.MemeLargeur.Non);
			module.setEdtr(new CbEdtr(module, 1), true);
			l_md_conf_autr = new GLabelHtml(labels.getTxt(55));
			// md_conf_autr and param_001 both take list 102 in the user language, which matches
			// the onToUsr and onToSto conversions applied to them.
			md_conf_autr = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
			md_conf_autr.setEdtr(new CbEdtr(md_conf_autr, 1), true);
			l_param_001 = new GLabelHtml(labels.getTxt(35));
			param_001 = new Cb<>(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
			param_001.setEdtr(new CbEdtr(param_001, 1), true);
			l_mode = new GLabelHtml(labels.getTxt(30));
			mode = new Cb<>(Listes.p900_browse("012"), Cb.MemeLargeur.Non);
			mode.setEdtr(new CbEdtr(mode, 1), true);
			l_long_trt = new GLabelHtml(labels.getTxt(40));
			// long_trt and long_maj share list 013, so the same codes are accepted for both.
			long_trt = new Cb<>(Listes.p900_browse("013"), Cb.MemeLargeur.Non);
			long_trt.setEdtr(new CbEdtr(long_trt, 1), true);
			l_longMaj = new GLabelHtml(labels.getTxt(45));
			long_maj = new Cb<>(Listes.p900_browse("013"), Cb.MemeLargeur.Non);
			long_maj.setEdtr(new CbEdtr(long_maj, 1), true);

			l_md_conf_autr.setName("l_md_conf_autr");
			md_conf_autr.setName("md_conf_autr");
			l_help.setName("lb_24_help");
			help.setName("cb_25_help");
			l_il06_id.setName("l_il06_id");
			il06_id.setName("il06_id");
			l_param_name.setName("lb_08_param_name");
			param_name.setName("tf_09_param_name");

			l_module.setName("lb_26_module");
			module.setName("cb_27_module");
			module_l.setName("lb_28_module_l");

			l_param_001.setName("lb_33_param_001");
			param_001.setName("tf_34_param_001");
			l_mode.setName("lb_10_mode");
			mode.setName("cb_11_mode");

			l_long_trt.setName("lb_14_long_trt");
			long_trt.setName("cb_15_long_trt");
			l_longMaj.setName("lb_16_longMaj");
			long_maj.setName("cb_17_long_maj");

			// The group numbers 1 to 5 follow the five rows that sizeContenu lays out: key and
			// label, then help, il06_id and param_name, then md_conf_autr and module, then mode
			// and param_001, then long_trt and long_maj.
			nrh.ajoute(1, cd_tran);
			nrh.ajoute(1, lib_tran_fr);
			nrh.ajoute(2, help);
			nrh.ajoute(2, il06_id);
			nrh.ajoute(2, param_name);
			nrh.ajoute(3, md_conf_autr);
			nrh.ajoute(3, module);
			nrh.ajoute(4, mode);
			nrh.ajoute(4, param_001);
			nrh.ajoute(5, long_trt);
			nrh.ajoute(5, long_maj);

			// The key field receives first focus. fini runs only after every field has been
			// created and grouped.
			super.firstToFocus = cd_tran;
			fini();
		}

		@Override
		public void sizeContenu(PremierSize premier) {
			logger.info("sizeContenu");
			// When resizeInutile returns true, fonts, widths and positions are all left as they
			// are.
			if (resizeInutile())
				return;
			super.sizeCont();
			// set fonts
			l_help.setFont(fonte);
			help.setFont(fonte);
			l_il06_id.setFont(fonte);
			il06_id.setFont(fonte);
			l_param_name.setFont(fonte);
			param_name.setFont(fonte);
			l_module.setFont(fonte);
			module.setFont(fonte);
			module_l.setFont(fonte);
			l_param_001.setFont(fonte);
			param_001.setFont(fonte);
			l_md_conf_autr.setFont(fonte);
			md_conf_autr.setFont(fonte);
			l_mode.setFont(fonte);
			mode.setFont(fonte);
			l_long_trt.setFont(fonte);
			long_trt.setFont(fonte);
			l_longMaj.setFont(fonte);
			long_maj.setFont(fonte);
			// Fonts are set before any width, because the setLargeur calls measure with metrics.
			super.timestamp_02_Fonte();
			// positionnement des controles en fonction de la fonte
			lgDeb = 6; // creer la marge du haut
			// largeur labels simples
			int lastLine = DbManager.nbLignes21 - 1;
			l_param_name.setLargeur(metrics);
			l_help.setLargeur(metrics);
			help.setLargeur(metrics);
			l_il06_id.setLargeur(metrics);
			// Reused widths make the columns line up. il06_id and param_name copy cd_tran, the
			// left labels copy l_cd_tran, and the combos copy mode.
			il06_id.largeur = cd_tran.largeur;
			param_name.largeur = cd_tran.largeur;
			l_module.setLargeur(metrics);
			module.setLargeur(1, metrics);
			module_l.setLargeur(metrics);
			l_mode.largeur = l_cd_tran.largeur;
			l_long_trt.largeur = l_cd_tran.largeur;
			mode.setLargeur(1, metrics);
			// These copies must come after mode.setLargeur, or they would pick up mode's old
			// width.
			long_trt.largeur = mode.largeur;
			param_001.largeur = mode.largeur;
			l_longMaj.setLargeur(metrics);
			l_param_001.largeur = l_longMaj.largeur;
			long_maj.largeur = mode.largeur;
			l_md_conf_autr.largeur = l_cd_tran.largeur;
			md_conf_autr.setLargeur(metrics);
			// repositionnement
			md_conf_autr.debut = l_md_conf_autr.fin() + horizontalSpacing; // sur la
																	// meme
																	// ligne que
																	// le
																	// module
			// DEBUTS HORIZONTAUX DE COLONNE DU MILIEU
			l_help.debut = 0;
			// help starts at cd_tran.debut - 1, under the key field.
			help.debut = cd_tran.debut - 1; // meme début que le code
			l_mode.debut = 0;
			mode.debut = l_mode.fin() + horizontalSpacing;
			l_long_trt.debut = 0;
			long_trt.debut = l_long_trt.fin() + horizontalSpacing;
			// DEBUTS HORIZONTAL DE COLONNE DROITE
			l_longMaj.debut = mode.fin() + horizontalSpacing + Generiques.largeur(metrics, cd_tran);
			// The right column starts after mode's end, plus the spacing and the width
			// Generiques.largeur gives for cd_tran. long_maj follows its label.
			long_maj.debut = l_longMaj.fin() + horizontalSpacing;
			l_param_001.debut = l_longMaj.debut; // alignement sur l_longMaj
			param_001.debut = long_maj.debut; // alignement sur long_maj
			// param_001, il06_id and module line up on the right column set by l_longMaj and
			// long_maj.
			l_il06_id.debut = l_longMaj.debut;
			il06_id.debut = long_maj.debut;

			l_module.debut = l_longMaj.debut;
			// param_name follows il06_id on the same row, so il06_id.debut must already be set.
			l_param_name.debut = il06_id.fin() + horizontalSpacing;
			param_name.debut = l_param_name.fin() + horizontalSpacing;
			module.debut = l_module.fin() + horizontalSpacing;
			module_l.debut = module.fin() + horizontalSpacing;
			// positionnement design lines
			this.setBounds(l_cd_tran);
			this.setBounds(cd_tran);
			this.setBounds(l_lib_tran_fr);
			this.setBounds(lib_tran_fr);
			// Rows start at lgDeb 6 and step by 2, so their starts are 6, 8, 10, 12 and 14. Each
			// check needs lgDeb below lastLine, so DbManager.nbLignes21 must be at least 16 or an
			// UnsupportedOperationException is thrown.
			lgDeb += 2;
			if (lgDeb >= lastLine)
				throw new UnsupportedOperationException("trop de lignes");
			this.setBounds(l_help);
			this.setBounds(help);
			this.setBounds(l_il06_id);
			this.setBounds(il06_id);
			this.setBounds(l_param_name);
			this.setBounds(param_name);
			lgDeb += 2;
			if (lgDeb >= lastLine)
				throw new UnsupportedOperationException("trop de lignes");
			this.setBounds(l_md_conf_autr);
			this.setBounds(md_conf_autr);
			this.setBounds(l_module);
			this.setBounds(module);
			this.setBounds(module_l);
			lgDeb += 2;
			if (lgDeb >= lastLine)
				throw new UnsupportedOperationException("trop de lignes");
			this.setBounds(l_mode);
			this.setBounds(mode);
			this.setBounds(l_param_001);
			this.setBounds(param_001);
			lgDeb += 2;
			if (lgDeb >= lastLine)
				throw new UnsupportedOperationException("trop de lignes");
			this.setBounds(l_long_trt);
			this.setBounds(long_trt);
			this.setBounds(l_longMaj);
			this.setBounds(long_maj);
			// After the last row, lgDeb is moved to lastLine.
			lgDeb = lastLine;
			super.timestamp_04_Bounds(premier);
			// Controls are added to the panel only on the first sizing. Later resizes just move
			// and resize the controls already added.
			if (premier == PremierSize.OUI) { // si premier, les creer ici, sinon, ne pas les creer,
												// deja creees
				// ajouter les controles en première fois
				this.add(l_cd_tran);
				this.add(cd_tran);
				this.add(l_lib_tran_fr);
				this.add(lib_tran_fr);
				this.add(l_help);
				this.add(help);
				this.add(l_il06_id);
				this.add(il06_id);
				this.add(l_param_name);
				this.add(param_name);
				this.add(l_module);
				this.add(module);
				this.add(l_md_conf_autr);
				this.add(md_conf_autr);
				this.add(module_l);
				this.add(l_mode);
				this.add(mode);
				this.add(l_param_001);
				this.add(param_001);
				this.add(l_long_trt);
				this.add(long_trt);
				this.add(l_longMaj);
				this.add(long_maj);
			}
		}

	}

	/**
	 * Second screen: the shared key row, plus one row with the English label, the translation code
	 * and its lookup text.
	 */
	public class IFTRn2 extends IFTRa {
		final GLabelHtml l_lib_anglais;
		final TfAvecUpDown lib_anglais;
		final Cb cd_trad_en; 
		final GLabelGtf cd_trad_en_l;
		public IFTRn2() {
			super();
			setLayout(null);
			// LABELS .. panel 2
			l_lib_anglais = new GLabelHtml(labels.getTxt(50));
			// The English label is 40 wide like the French one, but it is not forced to upper
			// case.
			lib_anglais = new TfAvecUpDown(40,I_Manipulator.MAJUSCULE.Non);
			l_lib_anglais.setName("l_lib_anglais");
			lib_anglais.setName("lib_anglais");

			// -- combo - rapide
			cd_trad_en = new Cb<>(Listes.p900_browse("016"), Cb.MemeLargeur.Non);
			cd_trad_en.setEdtr(new CbEdtr(cd_trad_en, 1), true);
			cd_trad_en_l = new GLabelGtf(20);
			cd_trad_en.setName("cd_trad_en");
			cd_trad_en_l.setName("cd_trad_en_l");

			// Group 1 is the key row and group 2 is the English row, matching the two rows laid
			// out in sizeContenu.
			nrh.ajoute(1, cd_tran);
			nrh.ajoute(1, lib_tran_fr);
			nrh.ajoute(2, lib_anglais);
			nrh.ajoute(2, cd_trad_en);
			fini();
		}

		@Override
		public void sizeContenu(PremierSize premier) {
			logger.info("sizeContenu");
			// Same early exit as in panel1: when resizeInutile returns true, nothing is
			// recomputed.
			if (resizeInutile())
				return;
			super.sizeCont();
			// set fonts
			l_lib_anglais.setFont(fonte);
			// Only lib_anglais gets its font through setFontEtListener; the other controls use
			// setFont.
			lib_anglais.setFontEtListener(fonte);
			cd_trad_en.setFont(fonte);
			cd_trad_en_l.setFont(fonte);
			// positionnement des controles en fonction de la fonte
			lgDeb = 6; // creer la marge du haut
			// largeur labels simples
			int lastLine = DbManager.nbLignes21 - 1;
			l_lib_anglais.setLargeur(metrics);
			lib_anglais.setLargeur(metrics);
			cd_trad_en.setLargeur(metrics);
			cd_trad_en_l.setLargeur(metrics);
			// repositionnement
			l_lib_anglais.debut = l_lib_tran_fr.debut;
			// The English label and field reuse the starts of the French ones from sizeCont, so
			// the two rows line up. The code and its text then follow to the right.
			lib_anglais.debut = lib_tran_fr.debut;
			cd_trad_en.debut = lib_anglais.fin() + horizontalSpacing;
			cd_trad_en_l.debut = cd_trad_en.fin() + horizontalSpacing;
			// positionnement design lines
			this.setBounds(l_cd_tran);
			this.setBounds(cd_tran);
			this.setBounds(l_lib_tran_fr);
			this.setBounds(lib_tran_fr);
			// Here the step is 1, so the second row starts at 7. It needs DbManager.nbLignes21 to
			// be at least 9.
			lgDeb += 1;
			if (lgDeb >= lastLine)
				throw new UnsupportedOperationException("trop de lignes");
			this.setBounds(l_lib_anglais);
			this.setBounds(lib_anglais);
			this.setBounds(cd_trad_en);
			this.setBounds(cd_trad_en_l);
			lgDeb = lastLine;
			super.timestamp_04_Bounds(premier);
			if (premier == PremierSize.OUI) { // si premier, les creer ici, sinon, ne pas les creer,
												// deja creees
				// ajouter les controles en première fois
				this.add(l_cd_tran);
				this.add(cd_tran);
				this.add(l_lib_tran_fr);
				this.add(lib_tran_fr);
				this.add(l_lib_anglais);
				this.add(lib_anglais);
				this.add(cd_trad_en);
				this.add(cd_trad_en_l);
			}
		}


	}

	/*****************************************************************************************************************************/
	/********** CONTROLE DES DONNEES SAISIES DANS L'ECRAN AVANT TRAJTEMENT *******************************************************/
	/*****************************************************************************************************************************/
	/*
	 * Le libelle francais est obligatoire; les autres controles communs sont
	 * faits par precheckMultipleP
	 */
	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		// The French label is copied between the panels in the same way as the key in
		// P120quickCleIsOK, so both hold the value typed on the visible screen.
		if (ecran == 2) {
			panel1.lib_tran_fr.i_man_setTextOuCode(panel2.lib_tran_fr.i_man_getCurrentText()); // otherwize le double listener ne marche pas
		}
		panel2.lib_tran_fr.i_man_setTextOuCode(panel1.lib_tran_fr.i_man_getCurrentText()); // otherwize le double listener ne marche pas
		// libellé blanc
		if ( Utils_04.isBlank(panel1.lib_tran_fr.getText())) {
			// A blank French label gives message ET002 with its label text. Only panel2's field is
			// coloured red.
			messageC("ET002", panel1.l_lib_tran_fr.i_man_getCurrentText());
			panel2.lib_tran_fr.i_man_prepareCouleur(Color.RED);
			if (keyOK.get()) {
				panel2.lib_tran_fr.i_man_focusPrepare();
			}
			// errOnField receives panel1's field and donneesOK, while the focus test above reads
			// keyOK.
			errOnField(panel1.lib_tran_fr, donneesOK);
		}
		// The shared checks in precheckMultipleP run only when donneesOK is still true.
		if (!donneesOK.get())
			return false;
		return super.precheckMultipleP();// positionner les tests qui marchent pour %tous les écrans%

	}

	
	/**
	 * Controles des donnees du panneau 1
	 */
	@Override
	public boolean P220_preCheck1() {
		// Contrôles déstinés aux panel1
		String sCode;
		// md_conf_autr
		super.checkONn(panel1.md_conf_autr, null, panel1.l_md_conf_autr.getText(), donneesOK);
		// module
		sCode = panel1.module.i_man_getCurrentText();
		// The module check uses the same "ILTRA"-prefixed lookup as the display. A blank module is
		// accepted without error, and module_l is refreshed in every case.
		Tbtable_content module = Listes.p901_lecture(Listes.L_TB_CONTENT, "008", "ILTRA" + sCode);
		if (module == null) {
			// Every check in this method runs even after an earlier one fails, so all the wrong
			// fields are reported in a single pass.
			if (Utils_04.isNotBlank(sCode)) {
				messageC("ET003", panel1.l_module.i_man_getCurrentText() + " " + sCode);
				errOnField(panel1.module, donneesOK);
			}
			panel1.module_l.i_man_setAndMemoText("");
		} else {
			panel1.module_l.i_man_setAndMemoText(module.getLibLngUsr());
		}
		// param_001 = O/N
		super.checkONn(panel1.param_001, null, panel1.l_param_001.getText(), donneesOK);
		// mode = I/U/S
		if (panel1.mode.contientPas(panel1.mode.getCurrentCode())) {
			// mode must be one of its combo codes. The message adds the accepted values "(I/U/S)"
			// to the label text.
			messageC("ET003", panel1.l_mode.i_man_getCurrentText() + " (I/U/S)");
			errOnField(panel1.mode, donneesOK);
		}
		// long_trt = 0/1/2
		if (panel1.long_trt.contientPas(panel1.long_trt.getCurrentCode())) {
			// long_trt and long_maj are both checked against their combo codes, "(0/1/2)".
			messageC("ET003", panel1.l_long_trt.i_man_getCurrentText() + " (0/1/2)");
			errOnField(panel1.long_trt, donneesOK);
		}
		// longMaj = 0/1/2
		if (panel1.long_maj.contientPas(panel1.long_maj.getCurrentCode())) {
			messageC("ET003", panel1.l_longMaj.i_man_getCurrentText() + " (0/1/2)");
			errOnField(panel1.long_maj, donneesOK);
		}
		// The result is the accumulated donneesOK, which may already be false from checks run
		// before this method.
		return donneesOK.get();

	}

	

	/**
	 * Controles des donnees du panneau 2; le code traduction vaut "A" par
	 * defaut
	 */
	@Override
	public boolean P220_preCheck2() {
		// Contrôles déstinés aux panel2
		String sCode;
		// l_cd_trad_en
		if (Utils_04.isBlank(panel2.cd_trad_en.i_man_getCurrentText()))
			panel2.cd_trad_en.i_man_setTextOuCode("A");
		// A blank translation code was just set to "A", so sCode is never blank when it reaches
		// the lookup.
		sCode = panel2.cd_trad_en.i_man_getCurrentText();
		Tbtable_content lib_en_cd_trad = Listes.p901_lecture(Listes.L_TB_CONTENT, "016", sCode);
		// A code missing from list 016 is reported as "CD.TRAD." plus the code, and the lookup
		// text is cleared.
		if (lib_en_cd_trad == null) {
			if (Utils_04.isNotBlank(sCode)) {
				messageC("ET003", "CD.TRAD. " + sCode);
				errOnField(panel2.cd_trad_en, donneesOK);
			}
			panel2.cd_trad_en_l.i_man_setAndMemoText("");
		} else {
			panel2.cd_trad_en_l.i_man_setAndMemoText(lib_en_cd_trad.getLibLngUsr());
		}
		return donneesOK.get();
	}



	/**
	 * Collecter les donnees de l'ecran et traiter la fiche
	 * 
	 * @return le resultat de P305_traitementFicheIsOK
	 */
	@Override
	public boolean P300_traitementIsOK() {
		// constuire le new Rec
		Tbtransaction nouv = new Tbtransaction(
				panel1.cd_tran.getText(), 
				panel1.lib_tran_fr.getText(), 
				panel2.lib_anglais.getText(), 
				panel2.cd_trad_en.i_man_getCurrentText(),
				panel1.mode.i_man_getCurrentText(), 
				panel1.long_trt.i_man_getCurrentText(), 
				panel1.long_maj.i_man_getCurrentText(),
				panel1.param_name.getText(), 
				Utils_04.onToSto(lngUsr, panel1.param_001.i_man_getCurrentText()), 
				panel1.help.i_man_getCurrentText(), 
				panel1.il06_id.i_man_getCurrentText(),
				panel1.module.i_man_getCurrentText(), 
				Utils_04.onToSto(lngUsr, panel1.md_conf_autr.i_man_getCurrentText()));

		// nouv was built above from both panels, with param_001 and md_conf_autr converted back
		// through onToSto. The log uses the current transaction's code as both action and
		// transaction. lu, which is null for a creation, goes with nouv and the log to
		// P305_traitementFicheIsOK.
		Tblog log = new Tblog();
		log.setCdAction(trn.getCdTran());
		log.setTransaction(trn.getCdTran());
		// trt
		return P305_traitementFicheIsOK(lu, nouv, log);
	}

	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		// Only IFTR and MFTR get retCleTsu set; any other code returns a RetKeyFor with nothing
		// filled in by this method.
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
		case IFTR:
		case MFTR:
			// The code currently in panel1's key field is handed on to the target transaction.
			ret.retCleTsu = panel1.cd_tran.i_man_getCurrentText();
			break;
		default:
			break;
		}
		return ret;
	}


}
