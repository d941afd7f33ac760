/*
 * Holds one table row for a site record, moving values between a Tbsite entity and the string
 * cells of a table described by a DTb. The Tbsite constructor fills an existing row and edits the
 * phones, the client-number length and gest_fin for display. getValueAt and setValueAt map columns
 * 1 to 24 onto the fields, and other indexes go to Row. getTimestampee rebuilds a Tbsite,
 * optionally passing personal fields through Utils_04.crypte.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main_02.FmtTfPhone;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_IL01;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbsite;
import entit.Timestampee;
import entit.tgen.Tg_015_fmtNoTel;

import org.json.simple.JSONObject;

/** structure d'une ligne R_IL01 */
public class R_IL01 extends Row {
	public String no_site = "";
	public String siret = "";
	public String nom_abr = "";
	public String complement_nom = "";
	public String adresse_l1 = "";
	public String adresse_l2 = "";
	public String c_postal = "";
	public String ville = "";
	public String pays = "";
	public String nom = "";
	public String s_tel1 = "";
	public String tel1_pays = "";
	public String tel1_lib = "";
	public String s_tel2 = "";
	public String tel2_pays = "";
	public String tel2_lib = "";
	public String adresse_mail_1 = "";
	public String lg_no_cli = "";
	public String fmt_no_tel = "";
	public String typ_secu_cli = "";
	public String typ_secu_cpte = "";
	public String gest_fin = "";
	public String dev_loc = "";
	public String place_fin = "";

	
	/**
	 * Numeric form of the client-number length, kept beside its edited text lg_no_cli;
	 * getTimestampee passes this int to Tbsite.
	 */
	public int lg_no_cli_9 = 0;


	/**
	 * New rows start with status CREATION and no table descriptor; the DTb variant below also
	 * stores the descriptor.
	 */
	public R_IL01() {
		super(RowStatut.CREATION);
	}
	
	public R_IL01(DTb lDtb) {
		super(RowStatut.CREATION);
		this.dtb=lDtb;
	}
	/**
	 * Builds an EXISTE row from a stored site and carries its update date and user into Row; rec
	 * and lDtb must be non-null, since both are dereferenced.
	 */
	public R_IL01 (Tbsite rec, DTb lDtb, String lngUsr) {
		super(RowStatut.EXISTE, lDtb, rec.getDtMaj(), rec.getUtilisateurMaj());
		no_site = rec.getNumero();
		siret = rec.getSiret();
		nom_abr = rec.getNomAbr();
		complement_nom = rec.getComplementNom();
		adresse_l1 = rec.getAdresseL1();
		adresse_l2 = rec.getAdresseL2();
		c_postal = rec.getCpostal();
		ville = rec.getVille();
		pays = rec.getPays();
		nom = rec.getNom();
		// Both phone numbers are edited with the shared FmtTfPhone.phoneFmt pattern, and
		// getTimestampee turns them back with getPhone before storing.
		s_tel1 = Tg_015_fmtNoTel.editPhoneNumber(rec.getTel1(), FmtTfPhone.phoneFmt);
		tel1_pays = rec.getTel1_pays();
		tel1_lib = rec.getTel1_lib();
		s_tel2 = Tg_015_fmtNoTel.editPhoneNumber(rec.getTel2(), FmtTfPhone.phoneFmt);
		tel2_pays = rec.getTel2_pays();
		tel2_lib = rec.getTel2_lib();
		adresse_mail_1 = rec.getAdresseMail1();
		lg_no_cli_9 = rec.getLgtNoClient();
		// The edited length is unsigned, and its width comes from the nbChar of descriptor column
		// D_IL01.S_15_LG_NO_CLI, so it follows the table layout.
		lg_no_cli = Gfmt.editQte(
				lDtb.listeColonnes.get(D_IL01.S_15_LG_NO_CLI).nbChar
				, lg_no_cli_9
				, Gfmt.Signee.NON).s_mnt;
		fmt_no_tel = rec.getFmtNoTel();
		typ_secu_cli = rec.getTypSecuCli();
		typ_secu_cpte = rec.getTypSecuCpte();
		// gest_fin is converted for the user's language here and converted back with
		// Utils_04.onToSto in getTimestampee, so both calls need the same lngUsr.
		gest_fin = Utils_04.onToUsr(lngUsr, rec.getGestFin());
		dev_loc = rec.getDevLoc();
		place_fin = rec.getPlaceFin();
	}

	@Override
	public Object getValueAt(int columnIndex) {
		// Column 1 is the site number and columns 2 to 24 follow the fields below; the order of
		// the cases has no effect, and any index outside 1 to 24 reaches Row.getVal.
		switch (columnIndex) {
		case 2:
			return nom_abr;
		case 3:
			return complement_nom;
		case 4:
			return adresse_l1;
		case 5:
			return adresse_l2;
		case 6:
			return c_postal;
		case 7:
			return ville;
		case 8:
			return pays;
		case 9:
			return nom;
		case 10:
			return siret;
		case 11:
			return s_tel1;
		case 12:
			return tel1_pays;
		case 13:
			return tel1_lib;
		case 14:
			return s_tel2;
		case 15:
			return tel2_pays;
		case 16:
			return tel2_lib;
		case 17:
			return adresse_mail_1;
		case 18:
			return lg_no_cli;
		case 19:
			return fmt_no_tel;
		case 20:
			return typ_secu_cli;
		case 21:
			return typ_secu_cpte;
		case 22:
			return gest_fin;
		case 23:
			return dev_loc;
		case 24:
			return place_fin;
		case 1:
			return no_site;
		default:
			return super.getVal(columnIndex);
		}
	}

	@Override
	public void setValueAt(Object value, int col) {
		// Any non-String value, including null, is stored as an empty string, so a cell can be
		// cleared but never holds another type.
		String newVal = "";
		if (value instanceof String) {
			newVal = (String) value;
		}
		switch (col) {
		case 1:
			no_site=newVal; 
			break;
		case 2:
			nom_abr=newVal; 
			break;
		case 3:
			complement_nom=newVal; 
			break;
		case 4:
			adresse_l1=newVal; 
			break;
		case 5:
			adresse_l2=newVal; 
			break;
		case 10:
			siret=newVal; 
			break;
		case 6:
			c_postal=newVal; 
			break;
		case 7:
			ville=newVal; 
			break;
		case 8:
			pays=newVal; 
			break;
		case 9:
			nom=newVal; 
			break;
		case 11:
			s_tel1=newVal;
			break;
		case 12:
			tel1_pays = newVal;
			break;
		case 13:
			tel1_lib = newVal;
			break;
		case 14:
			s_tel2=newVal;
			break;
		case 15:
			tel2_pays = newVal;
			break;
		case 16:
			tel2_lib = newVal;
			break;
		case 17:
			adresse_mail_1=newVal;
			break;
		case 18:
			lg_no_cli=newVal;
			break;
		case 19:
			fmt_no_tel=newVal;
			break;
		case 20:
			typ_secu_cli = newVal;
			break;
		case 21:
			typ_secu_cpte = newVal;
			break;
		case 22:
			gest_fin = newVal;
			break;
		case 23:
			dev_loc = newVal;
			break;
		case 24:
			place_fin = newVal;
			break;
		default:
			super.setVal(	col,	newVal);
			break;
		}
	}

	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		// The constructor's argument order differs from the field order, so a new column has to be
		// placed by position here as well.
		Tbsite timestampee = new Tbsite(
				no_site
				, pays
				, siret
				, getPhone(s_tel1)
				, tel1_lib
				, tel1_pays
				, getPhone(s_tel2)
				, tel2_lib
				, tel2_pays
				, nom_abr
				, complement_nom
				, adresse_l1
				, adresse_l2
				, c_postal
				, ville
				, nom
				, adresse_mail_1
				, lg_no_cli_9
				, fmt_no_tel
				, typ_secu_cli
				, typ_secu_cpte
				, Utils_04.onToSto(lngUsr, gest_fin)
				, dev_loc
				, place_fin
				);
		// When crypter is true, ten fields are overwritten with Utils_04.crypte results, including
		// the first phone after getPhone; the others, such as pays, c_postal and the second phone,
		// stay as built.
		if (crypter == true) { // Cryptage
			timestampee.setNom(		Utils_04.crypte(this.nom		));
			timestampee.setNomAbr(				Utils_04.crypte(this.nom_abr				));
			timestampee.setComplementNom(	Utils_04.crypte(this.complement_nom	));
			timestampee.setAdresseL1(			Utils_04.crypte(this.adresse_l1			));
			timestampee.setAdresseL2(			Utils_04.crypte(this.adresse_l2			));
			timestampee.setVille(					Utils_04.crypte(this.ville						));
			timestampee.setSiret(					Utils_04.crypte(this.siret						));
			timestampee.setTel1(					Utils_04.crypte(getPhone(s_tel1)			)); 
			timestampee.setTel1_lib(			Utils_04.crypte(this.tel1_lib					)); 
			timestampee.setAdresseMail1(	Utils_04.crypte(this.adresse_mail_1		)); 
		} // Fin Cryptage
		return timestampee;
	}

	@Override
	public JSONObject getSimpleKey() {
		JSONObject tmpKey = new JSONObject();
		// The key holds one entry, no_site, written through DbManager.asMap.
		DbManager.asMap(tmpKey).put("no_site", no_site);
		return tmpKey;
	}

}
