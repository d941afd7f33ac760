/*
 * Holds one account record from Tbcpte_000_tnr as display strings for a table row. The record
 * constructor copies the stored fields, adds a country label and reformats the first phone number.
 * getValueAt and setValueAt map columns 1 to 12 onto these fields and pass any other index to Row.
 * getTimestampee rebuilds an entity from the current strings, and getSimpleKey keys it on the
 * first column alone.
 */
package b_table_02.b_row.rows;

import a04_main.Utils_04;

import a_main_02.FmtTfPhone;

import a_main_03.Listes;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbcpte_000_tnr;
import entit.Tbpays;
import entit.Timestampee;
import entit.tgen.Tg_015_fmtNoTel;

import org.json.simple.JSONObject;

public class R_ILTC extends Row {
	public String i01_tnr_ccpte = "";
	public String i02_nom_abr = "";
	public String i03_nom = "";
	public String i04_adresse_l1 = "";
	public String i05_adresse_l2 = "";
	public String i06_c_postal = "";
	public String i07_ville = "";
	public String i08_pays = "";
	public String i09_pays_l = "";
	public String i10_tel1 = "";
	public String i11_tel1_lib = "";
	public String i12_adresse_mail1 = "";

	/***************************************************************/
	public R_ILTC() { super(RowStatut.CREATION); }

	public R_ILTC(final DTb lDtb) { super(RowStatut.CREATION); this.dtb = lDtb; }

	/**
	 * Marks the row EXISTE and hands the record's update date and user to Row. Columns 9 and 10
	 * are derived here rather than copied: the country label depends on lngUsr, and the phone
	 * depends on FmtTfPhone.phoneFmt.
	 */
	public R_ILTC( final Tbcpte_000_tnr rec, final DTb lDtb, final String lngUsr ) {
		super(RowStatut.EXISTE, lDtb, rec.getDtMaj(), rec.getUtilisateurMaj());

		i01_tnr_ccpte = rec.getNoTeneurCpte();
		i02_nom_abr = rec.getNomAbr();
		i03_nom = rec.getNom();
		i04_adresse_l1 = rec.getAdresse_l1();
		i05_adresse_l2 = rec.getAdresse_l2();
		i06_c_postal = rec.getCPostal();
		i07_ville = rec.getVille();
		i08_pays = rec.getPays();
		i09_pays_l = getPaysL(i08_pays, lngUsr);
		// This is the display form of the phone; getTimestampee passes it through getPhone before
		// building the entity again.
		i10_tel1 = Tg_015_fmtNoTel.editPhoneNumber(rec.getTel1(), FmtTfPhone.phoneFmt);
		i11_tel1_lib = rec.getTel1_l();
		i12_adresse_mail1 = rec.getMail1();
	}

	/***************************************************************/
	/**
	 * @return le libellé court du pays, dans la langue de l'utilisateur,
	 * ou "" si le pays n'est pas trouvé.
	 */
	private String getPaysL( String pays, String lngUsr ) {
		String ret="";
		final Tbpays tc = Listes.p902_lecture(Listes.L_PAYS, pays);
		// When the country is not found, ret keeps "", so column 9 shows blank instead of null.
		if (tc != null) ret = tc.getLibAbrLngUsr(lngUsr);
		return ret;
	}

	/**
	 * Column indices 1 to 12 follow the field numbering; column 0 and any index above 12 go to
	 * Row.getVal.
	 */
	@Override public Object getValueAt(final int columnIndex) {
		switch (columnIndex) {
		case 1: return i01_tnr_ccpte;
		case 2: return i02_nom_abr;
		case 3: return i03_nom;
		case 4: return i04_adresse_l1;
		case 5: return i05_adresse_l2;
		case 6: return i06_c_postal;
		case 7: return i07_ville;
		case 8: return i08_pays;
		case 9: return i09_pays_l;
		case 10:return i10_tel1;
		case 11:return i11_tel1_lib;
		case 12:return i12_adresse_mail1;
		default: return super.getVal(columnIndex);
		}
	}

	@Override public void setValueAt(Object value, int col) {
		// Any value that is not a String, including null, is stored as "", so a set never leaves a
		// field null.
		String newVal = "";
		if (value instanceof String) {newVal = (String) value;}
		switch (col) {
		case 1: i01_tnr_ccpte = newVal; break;
		case 2: i02_nom_abr = newVal; break;
		case 3: i03_nom = newVal; break;
		case 4: i04_adresse_l1 = newVal; break;
		case 5: i05_adresse_l2 = newVal; break;
		case 6: i06_c_postal = newVal; break;
		case 7: i07_ville = newVal; break;
		case 8: i08_pays = newVal; break;
		case 9: i09_pays_l = newVal; break;
		case 10:i10_tel1 = newVal; break;
		case 11:i11_tel1_lib = newVal; break;
		case 12:i12_adresse_mail1 = newVal; break;
		default: super.setVal( col,  newVal);
		}

	}

	/**
	 * The entity's constructor takes the full name before the short name, which is the reverse of
	 * the field numbering. When crypter is true, only the name and short name are replaced by
	 * their Utils_04.crypte form.
	 */
	@Override public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		final Tbcpte_000_tnr timestampee = new Tbcpte_000_tnr(
				i01_tnr_ccpte, i03_nom, i02_nom_abr, i04_adresse_l1, i05_adresse_l2,
				i06_c_postal, i07_ville, i08_pays, getPhone(i10_tel1), i11_tel1_lib, i12_adresse_mail1);
		if (crypter) {
        		timestampee.setNom(Utils_04.crypte(i03_nom));
        		timestampee.setNomAbr(Utils_04.crypte(i02_nom_abr));
		}
        	return timestampee;
	}

	/**
	 * The key holds only the first column, so two rows with the same value there share a key.
	 */
	@SuppressWarnings("unchecked")
	@Override public JSONObject getSimpleKey() {return Tbcpte_000_tnr.getSimpleKey(i01_tnr_ccpte);}
}
