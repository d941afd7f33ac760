/*
 * Runs a two-screen maintenance transaction on one Tbsquelette record whose key is a client
 * number, a file number and a currency code. The constructor builds two panels that repeat the
 * same three key fields and files every field into key, data or key-label lists on its panel. The
 * P-numbered overrides check the key, look up the client, read the record or its neighbour, fill
 * the panels, validate the entered data and build the record to save. They share state through the
 * fields lu (record read, or null for a creation), next (record found by prev/next navigation) and
 * client, and they copy the key between the two panels so both screens show the same record.
 */
package lantavel;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main.Modele;
import a_main.Traitement;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTfDt;
import a_main_02.FmtTfDtAvecUpDown;
import a_main_02.GLabelGtf;
import a_main_02.GLabelHtml;
import a_main_02.TfAvecUpDown;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import b_table_02.c_vue.GContainerTextArea;

import torletix.RequestFocusListener;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.Tblog;
import entit.Tbpays;
import entit.Tbpers_021_cli;
import entit.Tbsquelette;
import entit.Tbtable_content;
import entit.complexe.debranch.param.ParamIltc;

import f_utils.MouseadapterForHyperlinks;

import helpers.Labels;

import java.awt.Color;
import java.util.Currency;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

public class IFSQcontexte extends ZContexteAdapter {
	
	public static final String IFSQ = "IFSQ";
	public static final String SFSQ = "SFSQ";
	public static final String MFSQ = "MFSQ";

	private static final   Logger logger = LogManager.getLogger(IFSQcontexte.class.getName());

	/**
	 * First screen: the key row plus the record's data fields. It is also the panel that all key
	 * and data checks read from.
	 */
	final  IFSQcontexte.IFSQn1   panel1;
	/**
	 * Second screen: the key row plus one yes/no choice. Its key fields mirror those of panel1.
	 */
	final  IFSQcontexte.IFSQn2   panel2;

	
	// variables éléments de calcul (non champs d'écran)
	Tbsquelette   			next;
	/**
	 * Record read for the current key, or null when none exists. Null switches the transaction to
	 * creation, and the value is passed to P305_traitementFicheIsOK as the old state.
	 */
	Tbsquelette   			lu;
	/**
	 * Client found by P130cleIsOK_w. A null value makes P135cleIsOK_done reject the key.
	 */
	Tbpers_021_cli			client;
	
	public IFSQcontexte(ParamIltc trn) {
		
		super(trn, 2, 1, 0);
		
		// Labels must be set before the panels are built, because the IFSQa constructor reads its
		// label texts from them.
		labels = new Labels(trn.getListeLabels(1));
		
		// initialisations diverses
		Listes.L_PAYS  = trn.getListePays();            // renseignement liste pays dosée dans ParamIltc
		
		// les deux panels créés par le constructeur
		panel1 = new IFSQn1();
		panel2 = new IFSQn2();
		
		addContenu(panel1);
		addContenu(panel2);
		
		// Listener set to true and attached to no_cli on each panel; the tag on the line says this
		// is how the client field gets focus once it is shown.
		panel1.no_cli.addAncestorListener(new RequestFocusListener(true));   // soluce trouvée
		
		// Both panels register the same three key fields, so the key row is treated as the key on
		// either screen.
		panel1.listeChampsCles.add(panel1.no_cli);
		panel1.listeChampsCles.add(panel1.no_dos);
		panel1.listeChampsCles.add(panel1.devise);
		
		// Data fields of panel1. P400_lireDb iterates over this list to initialise the fields when
		// no record exists.
		panel1.listeChampsDonnees.add(panel1.no_ord);
		panel1.listeChampsDonnees.add(panel1.lib);
		panel1.listeChampsDonnees.add(panel1.solde);
		panel1.listeChampsDonnees.add(panel1.dtOuv);
		panel1.listeChampsDonnees.add(panel1.pays);
		panel1.listeChampsDonnees.add(panel1.gta);
		
		// Read-only labels (country name, last update date and user) go in the key-label list, not
		// the data list.
		panel1.listeChampsLibCle.add(panel1.pays_l);
		// et éventuellement quelques champs de libellé de clé

		panel1.listeChampsLibCle.add(panel1.dtMaj);
		panel1.listeChampsLibCle.add(panel1.persMaj);

		panel2.no_cli.addAncestorListener(new RequestFocusListener(true));   // soluce trouvée
		
		panel2.listeChampsCles.add(panel2.no_cli);
		panel2.listeChampsCles.add(panel2.no_dos);
		panel2.listeChampsCles.add(panel2.devise);
		
		// The only data field of panel2 is the yes/no choice; its label field ouiNon_l is filed
		// with the key labels.
		panel2.listeChampsDonnees.add(panel2.ouiNon);
		
		panel2.listeChampsLibCle.add(panel2.ouiNon_l);
		// et éventuellement quelques champs de libellé de clé

		panel2.listeChampsLibCle.add(panel2.dtMaj);
		panel2.listeChampsLibCle.add(panel2.persMaj);

	  
	}   // constructeur
	
	
	// Redéfinitions abstraites ZContexte
	@Override
	public void P010valDefCles()  {
		
		// Applies a key handed over in cleTsu once, then clears it. The slice arguments (1,7),
		// (8,2) and (10,3) match the widths 7, 2 and 3 given to the client, file and currency
		// fields, and each part is written to both panels.
		if (cleTsu != null) {
			String sCode = Utils_04.substring(cleTsu, 1, 7);
			panel1.no_cli.i_man_setTextOuCode(sCode);
			panel2.no_cli.i_man_setTextOuCode(sCode);
			
			sCode = Utils_04.substring(cleTsu, 8, 2);
			panel1.no_dos.i_man_setTextOuCode(sCode);
			panel2.no_dos.i_man_setTextOuCode(sCode);
			
			sCode = Utils_04.substring(cleTsu, 10, 3);
			panel1.devise.i_man_setTextOuCode(sCode);
			panel2.devise.i_man_setTextOuCode(sCode);
			
			cleTsu = null;
		}
	}
	
	
	@Override
	public boolean P120quickCleIsOK() {
		
		// Copies the key from the screen being shown (ecran 1 or 2) to the other panel, so the
		// checks below, which read panel1, see what the user typed on either screen.
		switch (ecran) {
			case 1:
				panel2.no_cli.i_man_setTextOuCode(panel1.no_cli.i_man_getCurrentText());
				panel2.no_dos.i_man_setTextOuCode(panel1.no_dos.i_man_getCurrentText());
				panel2.devise.i_man_setTextOuCode(panel1.devise.i_man_getCurrentText());
				break;
			case 2:
				panel1.no_cli.i_man_setTextOuCode(panel2.no_cli.i_man_getCurrentText());
				panel1.no_dos.i_man_setTextOuCode(panel2.no_dos.i_man_getCurrentText());
				panel1.devise.i_man_setTextOuCode(panel2.devise.i_man_getCurrentText());
				break;
			default:
		}
		
		// A blank client number is marked red on both panels. Only the first failing field takes
		// the focus, because keyOK is switched from true to false just once.
		if (Utils_04.isBlank(panel1.no_cli.getText())) {
			messageC("ET002", panel1.l_no_cli.i_man_getCurrentText());
			panel1.no_cli.i_man_prepareCouleur(Color.RED);
			panel2.no_cli.i_man_prepareCouleur(Color.RED);
			if (keyOK.get()) {
				keyOK.compareAndSet(true, false);
				panel1.no_cli.i_man_focusPrepare();
				panel2.no_cli.i_man_focusPrepare();
			}
		}
		
		if (Utils_04.isBlank(panel1.no_dos.getText())) {
			messageC("ET002", panel1.l_no_dos.i_man_getCurrentText());
			panel1.no_dos.i_man_prepareCouleur(Color.RED);
			panel2.no_dos.i_man_prepareCouleur(Color.RED);
			if (keyOK.get()) {
				keyOK.compareAndSet(true, false);
				panel1.no_dos.i_man_focusPrepare();
				panel2.no_dos.i_man_focusPrepare();
			}
		}
		
		trouve = true;
		// A blank currency emits ET002 and then also ET003, since trouve stays false for the check
		// below.
		if (Utils_04.isBlank(panel1.devise.i_man_getCurrentText())) {
			messageC("ET002", panel1.l_devise.i_man_getCurrentText());
			trouve = false;
		}
		if (trouve) {
			try {
				// vérification du code devise et du nombre de décimales
				Currency cur = Currency.getInstance(panel1.devise.i_man_getCurrentText());
				if (cur.getDefaultFractionDigits() < 0) {
					trouve = false;
				}
			} catch (Exception e) {
				logger.info(e);
				trouve = false;
			}
		}
		if ( ! trouve) {
			messageC("ET003", panel1.l_devise.i_man_getCurrentText());
			panel1.devise.i_man_prepareCouleur(Color.RED);
			panel2.devise.i_man_prepareCouleur(Color.RED);
			if (keyOK.get()) {
				keyOK.compareAndSet(true, false);
				panel1.devise.i_man_focusPrepare();
				panel2.devise.i_man_focusPrepare();
			}
		}
		
		// True only if none of the three checks switched keyOK off.
		return keyOK.get();		
	}
	

	@Override
	public Object P130cleIsOK_w(int idW) {
		// le key a passé le simple
		try {
			// Looks up the client by the client number in the transaction mode. A database failure
			// shows ET023 with the exception text and rejects the key. The returned value is
			// always null; the result is kept in the field client.
			JSONObject objet2 = Tbpers_021_cli.getSimpleKey(panel1.no_cli.i_man_getCurrentText(), trn.getMode());
			client = (Tbpers_021_cli) Modele.getInstance().dbManager.p600_selectOne(Enms.AccesType.SELECT, Tbpers_021_cli.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
		} catch (Exception e) {
			logger.info(e);
			messageC("ET023", e.getMessage());
			keyOK.compareAndSet(true, false);
		}
		return null;
	} 
	
	@Override
	public boolean P135cleIsOK_done() {
		
		// Runs after P130cleIsOK_w. An unknown client gets ET003 and is marked red on both panels.
		trouve = true;
		if (client == null) {
			trouve = false;
			messageC("ET003", panel1.l_no_cli.i_man_getCurrentText());			
		}
		
		if ( ! trouve) {
			panel1.no_cli.i_man_prepareCouleur(Color.RED);
			panel2.no_cli.i_man_prepareCouleur(Color.RED);
			if (keyOK.get()) {
				keyOK.compareAndSet(true, false);
				panel1.no_cli.i_man_focusPrepare();
				panel2.no_cli.i_man_focusPrepare();
			}
		}
		
		// The client number is written to vue.cleTsu whether or not the client was found.
		vue.cleTsu.i_man_setTextOuCode(panel1.no_cli.i_man_getCurrentText());
		
		return keyOK.get();		
	}
	
	
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typ, W_41_Lire_Db.Ret ret) {
		
		// When a prev/next neighbour exists and typ.isF3F15() holds, that record becomes lu
		// without a new read. Otherwise a key-only Tbsquelette is built from panel1 and looked up.
		if (next != null && typ != null && typ.isF3F15()) {
			lu = next;

		} else {
			lu = new Tbsquelette(panel1.no_cli.getText(), panel1.no_dos.getText(), panel1.devise.i_man_getCurrentText());
		
			try {
				lu = (Tbsquelette) Modele.getInstance().dbManager.p600_selectOne(Tbsquelette.class, lu, Enms.Debug.NON, Enms.DeuxFois.OUI);

				// A missing record is reported with IT016 except in an update transaction. In a
				// deletion it also rejects the key, because there is nothing to delete.
				if ( ! TYP_TRN_MISE_A_JOUR() && lu == null) {
					messageC("IT016");
					if (TYP_TRN_SUPPRESSION()) {
						keyOK.compareAndSet(true, false);
						panel1.no_cli.i_man_focusPrepare();
					}
				}
			} catch (Exception e) {
				logger.info(e);
				messageC("ET023", e.getMessage());
				keyOK.compareAndSet(true, false);
			}
		}
		
		// No record switches to creation and gives every data field of panel1 a start value. Any
		// record found switches to mutation.
		if (lu == null) {
			setTypMajCreation();
			for (I_Manipulator ma : panel1.listeChampsDonnees) {
				ma.setInitText("tOt0");    // plus court qu'un blanc et init formatters (notamment automatique numérique)
			}
		} else {
			setTypMajMutation();
		}
		
		return ret;
	}
	
	
	@Override
	public boolean P401_lireDbToPnl() {
		// PNL_LU_LngUsr (libellés en langue utilisateur)
		
		if (lu == null || lu.isEmpty()) {
			// cas normal de premier accès (pas forcément d'insertion)
		} else {
			// panel1
			panel1.no_ord.i_man_setAndMemoText(lu.getNoOrd());
			panel1.lib.i_man_setAndMemoText(lu.getLib());
			// The balance is formatted for the record's currency and the field's column count.
			// Gfmt.editMnt returns a WsEdit whose s_mnt is displayed.
			WsEdit ret = Gfmt.editMnt(panel1.solde.getColumns(), lu.getSolde(), lu.getDevise());
			panel1.solde.i_man_setAndMemoText(ret.s_mnt);
			panel1.dtOuv.i_man_setAndMemoText(Gfmt.editLocalDate(lu.getDtOuv(), "dd.MM.yyyy"));
			String sCode = lu.getPays();
			panel1.pays.i_man_setAndMemoText(sCode);
			// An unknown country code is reported with ET003 only when it is not blank, and its
			// name label is blanked. No exception is raised, so the rest of the record still
			// shows.
			Tbpays pays = Listes.p902_lecture(Listes.L_PAYS, sCode);
			if (pays == null) {
				if (Utils_04.isNotBlank(sCode)) {
					messageC("ET003", panel1.l_pays.i_man_getCurrentText() + " " + sCode);
				}
				panel1.pays_l.i_man_setAndMemoText("");		
				// pas d'exception pour laisser l'utilisateur qui peut vouloir état de l'écran au point d'incident.
			} else {
				panel1.pays_l.i_man_setTextOuCode(pays.getLibAbrLngUsr(lngUsr));			
			}
			panel1.gta.i_man_setAndMemoText(lu.getCommentaire());
		
			panel1.dtMaj.setText(panel1.FORMAT_DT_MAJ.format(lu.getDtMaj()));
			panel1.persMaj.setText(lu.getUtilisateurMaj());
			
			// panel2
			sCode =lu.getOuiNon();
			// The stored yes/no value is converted to the user's language. Its label is then
			// derived from the converted text, not from the stored code.
			panel2.ouiNon.i_man_setAndMemoText(Utils_04.onToUsr(lngUsr, sCode));
			panel2.ouiNon_l.setText(Utils_04.onToLib(lngUsr, panel2.ouiNon.i_man_getCurrentText()));
			
			panel2.dtMaj.setText(panel2.FORMAT_DT_MAJ.format(lu.getDtMaj()));
			panel2.persMaj.setText(lu.getUtilisateurMaj());
		}			
		// Always returns false, whether or not a record was shown.
		return false;
	}
	
	
	@Override
	protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc, W_2_NextPrev.Ret ret) {
		try {
			 // Asks the database for the record before or after the key currently in panel1,
			 // depending on acc. The result is kept in next so P401_nextToPnl and P400_lireDb can
			 // use it. Errors are turned into a return value by getRet.
			 next = (Tbsquelette) Modele.getInstance().dbManager.p600_selectOne(acc, Tbsquelette.class,
					 						new Tbsquelette(panel1.no_cli.getText(), panel1.no_dos.getText(), panel1.devise.i_man_getCurrentText()), 
					                        Enms.Debug.NON, Enms.DeuxFois.OUI);
		} catch (Exception e) {
			return getRet(e, ret, logger);
		}
		return checkExisteNextPrev(acc, ret, next); 
	}

	@Override
	public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {
		return P401_NextPrev(Enms.AccesType.PREV, ret);
	}

	@Override
	public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret retour) {
		return P401_NextPrev(Enms.AccesType.NEXT, retour);
	}

	@Override
	public boolean P401_nextToPnl() {
		// Writes the neighbour's key into both panels; the currency goes through
		// i_man_setTextOuCode because it is a combo box. Nothing changes when next is null, yet
		// true is still returned.
		if (next != null) {
			// je répercute la clé sur les deux panels.
			String sCode = next.getNoClient();
			panel1.no_cli.setText(sCode);
			panel2.no_cli.setText(sCode);
			
			sCode = next.getNoDos();
			panel1.no_dos.setText(sCode);
			panel2.no_dos.setText(sCode);
			
			sCode = next.getDevise();
			panel1.devise.i_man_setTextOuCode(sCode);
			panel2.devise.i_man_setTextOuCode(sCode);
		}
		return true;
	}
	
	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return super.precheckMultipleP();
	}
	
	@Override
	public boolean P220_preCheck1() {
				
		// iManip is set to each checked field in turn, so errOnField marks that field and switches
		// donneesOK off.
		iManip = panel1.no_ord;
		if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
			messageC("ET002", panel1.l_no_ord.i_man_getCurrentText());
			errOnField(iManip, donneesOK);
		}
		
		iManip = panel1.lib;
		if (Utils_04.isBlank(iManip.i_man_getCurrentText())) {
			messageC("ET002", panel1.l_lib.i_man_getCurrentText());
			errOnField(iManip, donneesOK);
		} 

		trouve = true;
		iManip = panel1.solde;
		// Parses the balance using the currency and the field width. A parse error shows the
		// message carried by the WsEdit; on success the field gets the reformatted amount back.
		WsEdit ret = Gfmt.stringToMnt(iManip.i_man_getCurrentText(), 
									  panel1.devise.i_man_getCurrentText(), 
									  panel1.solde.getColumns());
		if (ret.erreur) {
			trouve = false;
			messageC(ret);
		} else {
			iManip.i_man_textOuCodePrepare(ret.s_mnt);
		}
		
		// Bounds the amount to plus or minus Gfmt.MAX_10P3, both limits included. The EF034
		// message gets the negated and the positive bound, paired with the markers xxx and yyy.
		if (ret.mnt.compareTo(Gfmt.MAX_10P3) > 0 || ret.mnt.compareTo(Gfmt.MAX_10P3.negate()) < 0) {
			trouve = false;
			messageC("EF034", "", "", true, "xxx", Gfmt.MAX_10P3.negate().toPlainString(), "yyy", Gfmt.MAX_10P3.toPlainString(),"","");
		}
		
		if ( ! trouve) {
			errOnField(iManip, donneesOK);
		}
		
		// On a valid date the field is rewritten as dd.MM.yyyy, so P300_traitementIsOK can use
		// dtOuv.date.
		Contexte.RetDate retd = checkDate(panel1.dtOuv.i_man_getCurrentText());
		if (   ! retd.ok) {
			errOnField(panel1.dtOuv, donneesOK);
		} else {
			panel1.dtOuv.i_man_setTextOuCode(Gfmt.editLocalDate(retd.date, "dd.MM.yyyy"));
		}
		
		iManip = panel1.pays;
		String sCode = iManip.i_man_getCurrentText();
		// The country name is cleared first, so a name left over from an earlier check never stays
		// beside a blank or unknown code.
		panel1.pays_l.setText("");		
		trouve = true;
		if (Utils_04.isBlank(sCode)) {
			messageC("ET002", panel1.l_pays.i_man_getCurrentText());
			trouve = false;
		} else {
			Tbpays pays = Listes.p902_lecture(Listes.L_PAYS, sCode);
			if (pays == null) {
				messageC("ET003", panel1.l_pays.i_man_getCurrentText() + " " + sCode);
				trouve = false;
			} else {
				panel1.pays_l.setText(pays.getLibAbrLngUsr(lngUsr));	
			}			
		}
		if ( ! trouve) {
			errOnField(iManip, donneesOK);
		}
		
		return donneesOK.get();
	}

	@Override
	public boolean P220_preCheck2() {
		// checkONn validates the yes/no choice, using ouiNon_l and the label text of l_ouiNon,
		// against the same donneesOK flag as panel1.
		checkONn(panel2.ouiNon, panel2.ouiNon_l, panel2.l_ouiNon.getText(), donneesOK);
		return donneesOK.get();
	}
	
	@Override
	public boolean P300_traitementIsOK() {
		
		// The log entry carries the transaction code both as the action code and as the
		// transaction.
		Tblog log = new Tblog();
		log.setCdAction(trn.getCdTran());
		log.setTransaction(trn.getCdTran());
		
		// Builds the new record from panel1's screen values. The balance is parsed again from the
		// text, and the yes/no choice is converted back to its stored form.
		Tbsquelette newRec = new Tbsquelette(    panel1.no_cli.getText()
												, panel1.no_dos.getText() 
												, panel1.devise.i_man_getCurrentText()
												, panel1.no_ord.getText()
												, panel1.lib.getText()
												, Gfmt.stringToMnt(panel1.solde.getText()).mnt
												, panel1.dtOuv.date // je l'ai checkée en format 10 AN et vérifiée date valide 
												, panel1.pays.i_man_getCurrentText()
												, panel1.gta.i_man_getCurrentText()
												, Utils_04.onToSto(lngUsr, panel2.ouiNon.i_man_getCurrentText()));
		
		// lu is the state before the change and newRec the state after; lu is null when the record
		// is being created.
		return P305_traitementFicheIsOK(lu, newRec, log);
	}  
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// 3/ Clés dépendentes
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) { 
		// For the transaction codes ILCL and MLCL a fixed key string is returned. Any other code
		// gets a RetKeyFor with no key set.
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
		case "ILCL" : 
		case "MLCL" : ret.retCleTsu = "toto";
			break;
		default:
			break;
		}
		return ret;
	}
	   
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// 4/  Panels
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	 /**
	  * Classe abstraite contenant les groupes d'éléments communs à tous les panels.
	  * Chaque sous-classe concrète est constituée des groupes d'éléments qui convient.
	  */
	 public abstract class IFSQa extends Contenu {
		
		/**
		 * Shared key row of both screens: a label and a field each for the client (7 characters,
		 * upper case), the file (2 characters, upper case) and the currency.
		 */
		final   GLabelHtml              l_no_cli;
		final   TfAvecUpDown		    no_cli;
		final   GLabelHtml				l_no_dos;
		final   TfAvecUpDown		    no_dos;
		final   GLabelHtml				l_devise;
		final   Cb<Tbtable_content>     devise;
		
		public IFSQa() {
			
			// With a null layout, every component is placed by the setBounds calls made in
			// sizeContenu.
			setLayout(null);
			
			l_no_cli = new GLabelHtml(labels.getTxt(1, "client"));
			l_no_cli.setName("l_no_cli");
			l_no_cli.setHelpId("NO-CLI");
			no_cli = new TfAvecUpDown(7, I_Manipulator.MAJUSCULE.Oui);
			no_cli.setName("no_pers");
			no_cli.setHelpId("NO-CLI");
			l_no_dos = new GLabelHtml(labels.getTxt(2, "dossier"));
			l_no_dos.setName("l_no_dos");
			no_dos = new TfAvecUpDown(2, I_Manipulator.MAJUSCULE.Oui);
			no_dos.setName("no_dos");
			l_devise = new GLabelHtml(labels.getTxt(3, "devise"));
			l_devise.setName("l_devise");
			// The currency choices come from list DEV, and the editor allows 3 characters.
			devise = new Cb<>(Listes.p900_browse("DEV"), Cb.MemeLargeur.Non);
			devise.setName("devise");
			devise.setEdtr(new CbEdtr(devise, 3), true);
			
			super.timestamp_01_Create();

			// The three key fields are registered under group 1; the subclasses register their
			// data fields under groups 2 and above.
			nrh.ajoute(1, no_cli);
			nrh.ajoute(1, no_dos);
			nrh.ajoute(1, devise);
			
		}
		
		/**
		 * Fonts are set before widths because setLargeur measures with metrics. Each start
		 * position is the previous start plus its width plus horizontalSpacing. For example, with
		 * l_no_cli 60 wide, spacing 5 and no_cli 70 wide, no_cli starts at 65 and l_no_dos at 140.
		 */
		protected void sizeCont() {
			// précaution : c'est ici que l'on met à jour devant tout le reste les fontes et les listeners.
			l_no_cli.setFont(fonte);
			no_cli.setFontEtListener(fonte);
			l_no_dos.setFont(fonte);
			no_dos.setFontEtListener(fonte);
			l_devise.setFont(fonte);
			devise.setFont(fonte);
			
			// les __setLargeur ne sont à faire qu'ici, c'est le tout début de tout.
			l_no_cli.setLargeur(metrics);
			no_cli.setLargeur(metrics);
			l_no_dos.setLargeur(metrics);
			no_dos.setLargeur(metrics);
			l_devise.setLargeur(metrics);
			devise.setLargeur(metrics);
			
			no_cli.debut = l_no_cli.largeur + horizontalSpacing;
			l_no_dos.debut = no_cli.debut + no_cli.largeur + horizontalSpacing;
			no_dos.debut = l_no_dos.debut + l_no_dos.largeur + horizontalSpacing;
			l_devise.debut = no_dos.debut + no_dos.largeur + horizontalSpacing;
			devise.debut = l_devise.debut + horizontalSpacing + l_devise.largeur;			
		}   // sizeCont
	
	}   // IFSQa  
	
	public class IFSQn1 extends IFSQa {
		
		static final String agenda = "http://www.tradingsat.com/agenda-economique";
		
		final   GLabelHtml 		l_no_ord;
		final   TfAvecUpDown	no_ord;
		final   GLabelHtml 		l_lib;
		final   TfAvecUpDown	lib;
		final   GLabelHtml 		l_solde;
		final   TfAvecUpDown	solde;
		final   GLabelHtml 		l_dtOuv;
		final   FmtTfDt			dtOuv;
		final	GLabelHtml		l_pays;		
		final   Cb<Tbpays>   	pays; 
		final   GLabelGtf		pays_l;
		final   GLabelHtml		l_agenda;
		final   GContainerTextArea    gta;

		public IFSQn1() {
			
			super();
						
			l_no_ord = new GLabelHtml(labels.getTxt(4, "n°ord"));
			l_no_ord.setName("l_no_ord");
			no_ord = new TfAvecUpDown(3, I_Manipulator.MAJUSCULE.Oui);
			no_ord.setName("no_ord");
			l_lib = new GLabelHtml(labels.getTxt(5, "lib"));
			l_lib.setName("l_lib");
			lib = new TfAvecUpDown(20);
			lib.setName("lib");
			l_solde = new GLabelHtml(labels.getTxt(6, "solde"));  
			l_solde.setName("l_solde");
			solde = new TfAvecUpDown(15);
			solde.setName("solde");
			l_dtOuv = new GLabelHtml(labels.getTxt(7, "date ouv."));
			l_dtOuv.setName("l_dtOuv");
			dtOuv = new FmtTfDtAvecUpDown(FmtTfDt.Type.DATE10);
			dtOuv.setName("dtOuv");
			l_pays = new GLabelHtml(labels.getTxt(8, "pays"));
			l_pays.setName("l_pays");
			// Filled from Listes.L_PAYS, which the outer constructor sets before this panel is
			// built.
			pays = new Cb<Tbpays>(Listes.L_PAYS, Cb.MemeLargeur.Non);
			pays.setName("pays");
			pays.setEdtr(new CbEdtr(pays, 3), true);
			pays_l = new GLabelGtf(20);
			pays_l.setName("pays_l");
			l_agenda = new GLabelHtml("<html><strong>" + agenda.replace("http://", "") + "</strong></html>");
			l_agenda.setName("l_agenda");
			l_agenda.addMouseListener(new MouseadapterForHyperlinks(l_agenda, agenda, no_cli, no_ord));
			// The text area is sized from DbManager.nbLignes21 minus 16.
			gta = new GContainerTextArea(DbManager.nbLignes21 -16
										  ,0);
			gta.setName("gta");
			
			// Group numbers follow the screen rows: 2 for order number and text, 3 for balance and
			// date, 4 for country, 5 for the text area.
			nrh.ajoute(2, no_ord);
			nrh.ajoute(2, lib);
			nrh.ajoute(3, solde);
			nrh.ajoute(3, dtOuv);
			nrh.ajoute(4, pays);
			nrh.ajoute(5, gta.jta);
			
			this.firstToFocus = no_cli;
			fini(); 
			
		}
		
		@Override
		public void sizeContenu(PremierSize premier) {
			
			logger.info("sizeContenu");
			
			// When resizeInutile() reports nothing to do, the layout is not recomputed.
			if (resizeInutile()) {
				return;    // reSize Contenu
			}
			
			super.sizeCont();
			
			l_no_ord.setFont(fonte);         
			no_ord.setFontEtListener(fonte);
			l_lib.setFont(fonte);
			lib.setFontEtListener(fonte);
			l_solde.setFont(fonte);
			solde.setFontEtListener(fonte);
			l_dtOuv.setFont(fonte);
			dtOuv.setFontEtListener(fonte);
			l_pays.setFont(fonte);
			pays.setFont(fonte);
			pays_l.setFont(fonte);
			l_agenda.setFont(fonte);
			gta.setFontEtListener(fonte);
			
			super.timestamp_02_Fonte();
			
			final int lastLine = DbManager.nbLignes21 -1;

			// les __setLargeur ne sont à faire qu'ici, c'est le tout début de tout.
			l_no_ord.setLargeur(metrics); 
			// libellés alignés au moins sur la largeur de l_no_cli
			if (l_no_ord.largeur < l_no_cli.largeur) {
				l_no_ord.largeur = l_no_cli.largeur;
			}
			no_ord.setLargeur(metrics);
			l_lib.setLargeur(metrics);
			lib.setLargeur(metrics);
			l_solde.setLargeur(metrics);
			if (l_solde.largeur < l_no_cli.largeur) {
				l_solde.largeur = l_no_cli.largeur;
			}
			solde.setLargeur(metrics);
			l_dtOuv.setLargeur(metrics);
			dtOuv.setLargeur(metrics);
			// Copying the balance label's width makes pays start where solde starts, and
			// pays.debut is set to the same value below.
			l_pays.largeur = l_solde.largeur;
			pays.setLargeur(metrics);
			pays_l.setLargeur(metrics);
			l_agenda.setLargeur(agenda.length(), metrics);
			
			super.timestamp_03_Dimensions();
			
			no_ord.debut = l_no_ord.largeur + horizontalSpacing;
			l_lib.debut = no_ord.debut + no_ord.largeur + horizontalSpacing;
			lib.debut = l_lib.debut + l_lib.largeur + horizontalSpacing;
			l_solde.debut = 0;
			solde.debut = l_solde.largeur + horizontalSpacing;
			l_dtOuv.debut = solde.debut + solde.largeur + horizontalSpacing;
			dtOuv.debut = l_dtOuv.debut + l_dtOuv.largeur + horizontalSpacing;
			pays.debut = solde.debut;
			pays_l.debut = pays.fin() + horizontalSpacing;
			l_agenda.debut = solde.debut;
			
			// C'est ici dans le resize que je profite des largeurs recalculées pour effectuer les super.setBounds(...) 
			// en cohérence
            lgDeb = 5;   // init
            setBounds(l_no_cli);
            setBounds(no_cli);
            setBounds(l_no_dos);
            setBounds(no_dos);
            setBounds(l_devise);             
            setBounds(devise);
            lgDeb = lgDeb +2;
            if (lgDeb >= lastLine) {
				throw new UnsupportedOperationException("trop de lignes");
			}
            setBounds(l_no_ord);             
			setBounds(no_ord);    
			setBounds(l_lib);
			setBounds(lib);
            lgDeb = lgDeb +2;
  			if (lgDeb >= lastLine) {
  				throw new UnsupportedOperationException("trop de lignes");
  			}
 			setBounds(l_solde);
 			setBounds(solde);
 			setBounds(l_dtOuv);
 			setBounds(dtOuv);
 			lgDeb = lgDeb +2;
  			if (lgDeb >= lastLine) {
  				throw new UnsupportedOperationException("trop de lignes");
  			}
 			setBounds(l_pays);
 			setBounds(pays);
  			setBounds(pays_l);
  			lgDeb = lgDeb +2;
 			setBounds(l_agenda); 
  			lgDeb = lgDeb +2;
			// The text area spans the full container width. Its height is one text line per
			// visible row plus 4 pixels.
			gta.setBounds(0, 
						  getYposInContainer(lgDeb),
						  largeurConteneur, 
						  metrics.getHeight() * gta.numberOfVisibleRows + 4 );
  			
			lgDeb = lastLine;    // pas besoin, lgDeb se re-init au prochain appel
			
			super.timestamp_04_Bounds(premier);
			// A faire en dernier
			if (premier == PremierSize.OUI) {
				add(l_no_cli);
				add(no_cli);
				add(l_no_dos);
				add(no_dos);
				add(l_devise);
				add(devise);
				add(l_no_ord);
				add(no_ord);
				add(l_lib);
				add(lib);
				add(l_solde);
				add(solde);
				add(l_dtOuv);
				add(dtOuv);
				add(l_pays);
				add(pays);
				add(pays_l);
				add(l_agenda);
				add(gta);
			}				
		}    // resize    
	}
	
	
	public class IFSQn2 extends IFSQa {
		
		final   GLabelHtml 		l_ouiNon;
		@SuppressWarnings("rawtypes")
		final   Cb            ouiNon;
		final   GLabelGtf       ouiNon_l; 
		
		public IFSQn2() {
			
			super();
						
			// Label text number 40 is used here without a fallback text.
			l_ouiNon = new GLabelHtml(labels.getTxt(40));
			l_ouiNon.setName("l_oui_non");
			// Choices come from list 102 in the user's language. The editor allows one character,
			// and the label next to it is 3 wide.
			ouiNon = new Cb(Listes.p900_browse("102", lngUsr), Cb.MemeLargeur.Non);
			ouiNon.setEdtr(new CbEdtr(ouiNon, 1), true);
			ouiNon.setName("ouiNon");
			ouiNon_l = new GLabelGtf(3);
			ouiNon_l.setName("ouiNon_l");
			
			nrh.ajoute(2, ouiNon);
			
			this.firstToFocus = no_cli;
			fini(); 
			
		}
		
		@Override
		public void sizeContenu(PremierSize premier) {
			
			logger.info("sizeContenu");
			
			if (resizeInutile()) {
				return;    // reSize Contenu
			}
			
			super.sizeCont();

            l_ouiNon.setFont(fonte);
            ouiNon.setFont(fonte);
            ouiNon_l.setFont(fonte);
            
            super.timestamp_02_Fonte();
            
            
			final int lastLine = DbManager.nbLignes21 -1;

			// les __setLargeur ne sont à faire qu'ici, c'est le tout début de tout.
            l_ouiNon.setLargeur(metrics);
            // Widened to the client label's width like the panel1 labels, so ouiNon is aligned
            // under no_cli.
            if (l_ouiNon.largeur < l_no_cli.largeur) {
				l_ouiNon.largeur = l_no_cli.largeur;
			}
            ouiNon.setLargeur(metrics);
            ouiNon_l.setLargeur(metrics);
			
			super.timestamp_03_Dimensions();
			
            ouiNon.debut = l_ouiNon.largeur + horizontalSpacing;
            ouiNon_l.debut = ouiNon.fin() + horizontalSpacing;
            
			// C'est ici dans le resize que je profite des largeurs recalculées pour effectuer les super.setBounds(...) 
			// en cohérence
  			lgDeb = 5;   // init
            setBounds(l_no_cli);
            setBounds(no_cli);
            setBounds(l_no_dos);
            setBounds(no_dos);
            setBounds(l_devise);             
            setBounds(devise);
            lgDeb = lgDeb +2;
  			if (lgDeb >= lastLine) {
  				throw new UnsupportedOperationException("trop de lignes");
  			}
 			setBounds(l_ouiNon);
 			setBounds(ouiNon);
  			setBounds(ouiNon_l);
			
			lgDeb = lastLine;    // pas besoin, lgDeb se re-init au prochain appel
			
			super.timestamp_04_Bounds(premier);

			// A faire en dernier			
			if (premier == PremierSize.OUI) {
				add(l_no_cli);
				add(no_cli);
				add(l_no_dos);
				add(no_dos);
				add(l_devise);
				add(devise);
				add(l_ouiNon);
				add(ouiNon);
				add(ouiNon_l);
			}				
		}     // resize
	}
	
}   // contexte
