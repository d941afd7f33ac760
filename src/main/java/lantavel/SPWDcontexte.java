/*
 * Drives a sign-in screen (transaction SPWD) and a password-change screen (MPWD) on one panel, and
 * the transaction code decides which fields are key fields, are navigable and are shown. Key
 * checking runs P120quickCleIsOK on the user field. P130cleIsOK_w then queries the database with
 * the user, the trimmed password and the OS name, and stores the answer in jsonSpwd.
 * P135cleIsOK_done reads that answer, so P130 must run first. On SPWD success the answer's user
 * and its authorised transaction and site lists become the current ones, and on MPWD the two
 * new-password fields must match. P300_traitementIsOK then sends the change request and overwrites
 * jsonSpwd with its answer.
 */
package lantavel;

import a04_main.Utils_04;

import a_main.Modele;

import a_main_02.GLabelHtml;
import a_main_02.TfAvecUpDown;

import a_main_03.DbManager;
import a_main_03.Enms;
import a_main_03.Listes;

import lantavel.contextes_utils.Contenu;
import lantavel.contextes_utils.Contexte;

import torletix.RequestFocusListener;

import entit.Tblog;
import entit.Tbsquelette;
import entit.complexe.JsonSpwd;
import entit.complexe.debranch.Debranche;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import melvazo.I_Manipulator;

public class SPWDcontexte extends ZContexteAdapter {
	public static final String SPWD = "SPWD";
	public static final String MPWD = "MPWD";
	private static final Logger logger = LogManager.getLogger(SPWDcontexte.class.getName());

	/**
	 * Built by a field initializer, which runs after the superclass constructor, so the panel's
	 * own constructor can already read the outer trn.
	 */
	final SPWDn panel = new SPWDn();
	Tbsquelette next, lu;

	/**
	 * Answer of the latest database call: set by P130cleIsOK_w and P300_traitementIsOK, read by
	 * P135cleIsOK_done and P300_traitementIsOK.
	 */
	JsonSpwd jsonSpwd;

	public SPWDcontexte(Debranche deb) {
		// One screen, one key worker and no data workers, as the ZContexteAdapter constructor
		// stores the last two arguments in nbKeyW and nbDW.
		super(deb, 1, 1, 0);
		addContenu(panel);
		panel.gtf_12_user.addAncestorListener(new RequestFocusListener(true));
		panel.listeChampsCles.add(panel.gtf_12_user);//code
		panel.listeChampsCles.add(panel.gtf_22_password);
		// Only MPWD makes the new and confirmation fields key fields; every other code sets
		// pasDeDebranchement instead.
		if (trn.getCdTran().equals(MPWD)) {
			panel.listeChampsCles.add(panel.gtf_32_password_new);
			panel.listeChampsCles.add(panel.gtf_42_password_new_confirm);
		} else {
			pasDeDebranchement = true;
		}
	}

	@Override
	public void P010valDefCles() {
		// Pre-fills the user field with the code of the user already held in systemInfos.
		panel.gtf_12_user.i_man_setTextOuCode(controleur.systemInfos.utilisateur.getCdPers());
	}

	@Override
	public boolean P120quickCleIsOK() { // cles checks
		trouve = true;
		// A blank user is reported with the label's text as the message parameter, and the field
		// is marked through errOnField, which is given keyOK.
		if (Utils_04.isBlank(panel.gtf_12_user.getText())) {// user
			messageC("ET002", panel.lb_11_user.i_man_getCurrentText());
			errOnField(panel.gtf_12_user, keyOK);
			trouve = false;
		}
		String sCode = controleur.systemInfos.utilisateur.getCdPers();
		// For MPWD the typed user must equal the current user's code, and the message shows that
		// expected code; sCode must not be null, since equals is called on it.
		if (trn.getCdTran().equals(MPWD) && !sCode.equals(panel.gtf_12_user.getText())) {
			messageC("ET002", sCode);
			errOnField(panel.gtf_12_user, keyOK);
		}
		// The result is read from keyOK, the flag handed to errOnField.
		return keyOK.get();
	}

	@Override
	public Object P130cleIsOK_w(int idW) {
		try {
			// The old password is trimmed for this check and for the change request.
			JSONObject objet2 = new JsonSpwd().getKeyForCheckPwd(panel.gtf_12_user.i_man_getCurrentText(),
					panel.gtf_22_password.i_man_getCurrentText().trim(), controleur.systemInfos.osName);
			// SELECT_01 carries the check key built above; the cast expects the manager to return
			// a JsonSpwd or null.
			jsonSpwd = (JsonSpwd) Modele.getInstance().dbManager.p600_selectOne(Enms.AccesType.SELECT_01, JsonSpwd.class, objet2, Enms.Debug.NON,
					Enms.DeuxFois.OUI);
		} catch (Exception e) {
			// On failure jsonSpwd keeps its earlier value and keyOK is cleared; compareAndSet
			// changes it only while it is still true.
			logger.info(e);
			messageC("ET023", e.getMessage());
			keyOK.compareAndSet(true, false);
		}
		// Nothing is returned; the answer reaches P135cleIsOK_done through jsonSpwd.
		return null;
	}

	@Override
	public boolean P135cleIsOK_done() {
		if (jsonSpwd == null) {
			messageC("ET023","jsonSpwd null");
			errOnField(panel.gtf_12_user, keyOK);
			return keyOK.get();
		}
		// An answer without a user means the credentials were refused: SPWD flags the user field
		// with ET039, and MPWD flags the old-password field with ET017.
		if (jsonSpwd.getTbUtilisateur() == null) {
			// echec login
			if (trn.getCdTran().equals(SPWD)) {
				messageC("ET039");
				errOnField(panel.gtf_12_user, keyOK);
			} else {
				errOnField(panel.gtf_22_password, keyOK);
				messageC("ET017");
			}
			return keyOK.get();
		}
		// ok login
		if (trn.getCdTran().equals(SPWD)) {
			controleur.systemInfos.utilisateur = jsonSpwd.getTbUtilisateur();
			vue.setTitle();
			Listes.L_TBTRAN_AUTR = jsonSpwd.getListeTbtransactionTop();
			Listes.L_SITES_AUTR = jsonSpwd.getLSitesAutr();
			vue.ecrSuivt.setModelG(Listes.L_TBTRAN_AUTR);
			vue.ecrSuivt.i_man_setTextOuCode("");
		}

		if (trn.getCdTran().equals(MPWD)) {
			// The new and confirmation texts are compared exactly with getText and are not
			// trimmed, unlike the old password.
			if (!panel.gtf_32_password_new.getText().equals(panel.gtf_42_password_new_confirm.getText())) {
				messageC("EF069");
				errOnField(panel.gtf_42_password_new_confirm, keyOK);
			}
			return keyOK.get();
		}
			return keyOK.get();
	}

	@Override
	public boolean P300_traitementIsOK() {
		// The log record carries the transaction code as both action and transaction, and it is
		// passed inside the change key.
		Tblog log = new Tblog();
		log.setCdAction(trn.getCdTran());
		log.setTransaction(trn.getCdTran());
		trouve = true;
		try {
			JSONObject objet2 = new JsonSpwd().getKeyForChangePwd(panel.gtf_12_user.i_man_getCurrentText(),
					panel.gtf_22_password.i_man_getCurrentText().trim(), panel.gtf_32_password_new.i_man_getCurrentText(), log);
			jsonSpwd = (JsonSpwd) Modele.getInstance().dbManager.p600_selectOne(Enms.AccesType.SELECT_02, JsonSpwd.class, objet2, Enms.Debug.NON, Enms.DeuxFois.OUI);
		} catch (Exception e) {
			logger.info(e);
			messageC("ET023", e.getMessage());
			trouve = false;
		}
		// Each check below runs only while trouve is still true, so the first failure (an
		// exception, a null answer or an unchanged password) decides the one message shown.
		if (trouve && jsonSpwd == null) {
			messageC("ET023", "jsonSpwd null");
			trouve = false;
		}
		if (trouve && jsonSpwd != null && jsonSpwd.pasDePasswordChange()) {
			messageC("IT022");// password inchangé
			trouve = false;
		}
		if (trouve) {
			// Success message code IT026 is set only when every check passed.
			specificMsgOK.msgCde = "IT026";
		}
		return trouve;
	}// P300_traitementIsOK

	/**
	 * For ILCL and MLCL the returned key holds retCleTsu "toto"; for IOBL or any other code the
	 * RetKeyFor comes back empty. A null sNewTrn would throw, as a switch on a String does.
	 */
	@Override	public Contexte.RetKeyFor P600_keyFor(String sNewTrn, int rowInModel) {
		Contexte.RetKeyFor ret = new Contexte.RetKeyFor();
		switch (sNewTrn) {
		case "ILCL":
		case "MLCL":
			ret.retCleTsu = "toto";
			break;
		case "IOBL":
		default:
			break;
		}
		return ret;
	}// P600_keyFor

/////////////////////////////
	public class SPWDn extends Contenu {
		final GLabelHtml lb_11_user;
		final TfAvecUpDown gtf_12_user;
		final GLabelHtml lb_21_password;
		final TfAvecUpDown gtf_22_password;
		final GLabelHtml lb_31_password_new;
		final TfAvecUpDown gtf_32_password_new;
		final GLabelHtml lb_41_password_new_confirm;
		final TfAvecUpDown gtf_42_password_new_confirm;

		public SPWDn() {
			setLayout(null);
			lb_11_user = new GLabelHtml("user");
			lb_11_user.setName("lb_11_user");
			gtf_12_user = new TfAvecUpDown(3, I_Manipulator.MAJUSCULE.Oui);
			gtf_12_user.setName("gtf_12_user");
			lb_21_password = new GLabelHtml("mot de passe");
			lb_21_password.setName("lb_21_password");
			gtf_22_password = new TfAvecUpDown(10, I_Manipulator.MAJUSCULE.Non);
			gtf_22_password.setName("gtf_22_password");
			lb_31_password_new = new GLabelHtml("nouveau mot de passe");
			lb_31_password_new.setName("lb_31_password_new");
			gtf_32_password_new = new TfAvecUpDown(10, I_Manipulator.MAJUSCULE.Non);
			gtf_32_password_new.setName("gtf_32_password_new");
			lb_41_password_new_confirm = new GLabelHtml("confirmez le mot de passe ");
			lb_41_password_new_confirm.setName("lb_41_password_new_confirm");
			gtf_42_password_new_confirm = new TfAvecUpDown(10, I_Manipulator.MAJUSCULE.Non);
			gtf_42_password_new_confirm.setName("gtf_42_password_new_confirm");
			// nrh
			nrh.ajoute(1, gtf_12_user);
			nrh.ajoute(2, gtf_22_password);
			// Reads the outer transaction code; the panel's field initializer explains why it is
			// already set.
			if (SPWDcontexte.this.trn.getCdTran().equals(MPWD)) {
				nrh.ajoute(3, gtf_32_password_new);
				nrh.ajoute(4, gtf_42_password_new_confirm);
			}
			fini();
		}

		@Override
		public void sizeContenu(Contenu.PremierSize premier) {
			logger.info("sizeContenu");
			if (resizeInutile())return;
			lb_11_user.setFont(fonte);
			gtf_12_user.setFont(fonte);
			lb_21_password.setFont(fonte);
			// Password fields use setFontEtListener where the others use setFont.
			gtf_22_password.setFontEtListener(fonte);
			lb_31_password_new.setFont(fonte);
			gtf_32_password_new.setFontEtListener(fonte);
			lb_41_password_new_confirm.setFont(fonte);
			gtf_42_password_new_confirm.setFontEtListener(fonte);
			// Rows are placed at lgDeb 8, 10, 12 and 14, and each step throws once lgDeb reaches
			// lastLine: with nbLignes21 at 13, lastLine is 12 and the check before the third row
			// throws.
			final int lastLine = DbManager.nbLignes21 - 1;
			lb_11_user.setLargeur(metrics);
			gtf_12_user.setLargeur(metrics);
			lb_21_password.setLargeur(metrics);
			gtf_22_password.setLargeur(metrics);
			lb_31_password_new.setLargeur(metrics);
			gtf_32_password_new.setLargeur(metrics);
			lb_41_password_new_confirm.setLargeur(metrics);
			gtf_42_password_new_confirm.setLargeur(metrics);

			// Labels start at ten horizontal spacings, and every field starts one spacing past the
			// end of the confirmation label, so the fields line up in one column.
			lb_41_password_new_confirm.debut = 10 * horizontalSpacing;
			lb_11_user.debut = lb_41_password_new_confirm.debut;
			lb_21_password.debut = lb_41_password_new_confirm.debut;
			lb_31_password_new.debut = lb_41_password_new_confirm.debut;
			gtf_12_user.debut = lb_41_password_new_confirm.fin() + horizontalSpacing;// position des champs
			gtf_22_password.debut = gtf_12_user.debut;
			gtf_32_password_new.debut = gtf_12_user.debut;
			gtf_42_password_new_confirm.debut = gtf_12_user.debut;

			lgDeb = 8;
			setBounds(lb_11_user);
			setBounds(gtf_12_user);

			lgDeb += 2;
			if (lgDeb >= lastLine)
				throw new UnsupportedOperationException("trop de lignes");
			setBounds(lb_21_password);
			setBounds(gtf_22_password);

			lgDeb += 2;
			if (lgDeb >= lastLine)
				throw new UnsupportedOperationException("trop de lignes");
			setBounds(lb_31_password_new);
			setBounds(gtf_32_password_new);

			lgDeb += 2;
			if (lgDeb >= lastLine)
				throw new UnsupportedOperationException("trop de lignes");
			setBounds(lb_41_password_new_confirm);
			setBounds(gtf_42_password_new_confirm);

			// Components are added only on the first sizing; later calls just reposition them.
			if (premier == Contenu.PremierSize.OUI) {
				add(lb_11_user);
				add(gtf_12_user);
				add(lb_21_password);
				add(gtf_22_password);
				if (SPWDcontexte.this.trn.getCdTran().equals(MPWD)) {
					add(lb_31_password_new);
					add(gtf_32_password_new);
					add(lb_41_password_new_confirm);
					add(gtf_42_password_new_confirm);
				}
			}

		}
	} // public class SPWDn extends Contenu

}
