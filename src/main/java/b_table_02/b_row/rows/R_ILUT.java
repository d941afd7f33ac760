/*
 * Holds one user record as editable text fields for a table view, created either empty with
 * CREATION status or from a Tbutilisateur entity with EXISTE status, passing its update date and
 * update user to Row. getValueAt and setValueAt map columns 1 to 9 onto the fields and hand any
 * other index to the Row base class. getTimestampee turns the fields back into a Tbutilisateur,
 * encrypting the names and mail addresses with Utils_04.crypte when asked. getSimpleKey builds the
 * record key from the user code alone.
 */
package b_table_02.b_row.rows;

import a04_main.Utils_04;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbutilisateur;
import entit.Timestampee;

import org.json.simple.JSONObject;

public class R_ILUT extends Row {

	public String utilisateur = "";
	public String nom = "";
	public String prenom = "";
	public String adresse_mail1 = "";
	public String adresse_mail2 = "";
	public String firstSite = "";
	public String lng = "";
	public String fmtTel = "";
	public String firstTran = "";

	public R_ILUT() {
		super(RowStatut.CREATION);
	}

	public R_ILUT(DTb dt) {
		super(RowStatut.CREATION);
		this.dtb = dt;
	}

	public R_ILUT(final Tbutilisateur rec, final DTb dt) {
		super(RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());

		this.utilisateur = rec.getCdPers();
		this.nom = rec.getNom();
		this.prenom = rec.getPrenom();
		this.adresse_mail1 = rec.getAdresse_mail1();
		this.adresse_mail2 = rec.getAdresse_mail2();

		// The entity order here does not match the column order used by getValueAt, where
		// firstSite is column 4 and firstTran is column 5.
		this.firstTran = rec.getFirstTran();
		this.firstSite = rec.getFirstSite();
		this.fmtTel = rec.getFmtTel();
		this.lng = rec.getLng();
	}

	@Override
	public Object getValueAt(final int columnIndex) {

		switch (columnIndex) {
		case 1:
			return this.utilisateur;
		case 2:
			return this.nom;
		case 3:
			return this.prenom;
		case 4:
			return this.firstSite;
		case 5:
			return this.firstTran;
		case 6:
			return this.adresse_mail1;
		case 7:
			return this.adresse_mail2;
		case 8:
			return this.lng;
		case 9:
			return this.fmtTel;
		default:
			return super.getVal(columnIndex);
		}
	}

	@Override
	public void setValueAt(final Object value, final int col) {

		// Any value that is not a String, null included, becomes an empty string, so this method
		// never stores null in a field.
		String newVal = "";
		if (value instanceof String) {
			newVal = (String) value;
		}

		switch (col) {
		case 1:
			this.utilisateur = newVal;
			break;
		case 2:
			this.nom = newVal;
			break;
		case 3:
			this.prenom = newVal;
			break;
		case 4:
			this.firstSite = newVal;
			break;
		case 5:
			this.firstTran = newVal;
			break;
		case 6:
			this.adresse_mail1 = newVal;
			break;
		case 7:
			this.adresse_mail2 = newVal;
			break;
		case 8:
			this.lng = newVal;
			break;
		case 9:
			this.fmtTel = newVal;
			break;
		default:
			super.setVal(col, newVal);
			break;
		}
	}

	@Override
	public Timestampee getTimestampee(final boolean crypter, final String lngUsr) {
		// Only the code, names and mail addresses are trimmed; firstTran, firstSite, lng and
		// fmtTel are passed as they stand, with firstTran placed before firstSite in the argument
		// list.
		Tbutilisateur timestampee = new Tbutilisateur(this.utilisateur.trim(), this.nom.trim(), this.prenom.trim(),
				this.adresse_mail1.trim(), this.adresse_mail2.trim(), this.firstTran, this.firstSite, this.lng,
				this.fmtTel); // Ne chiffre pas le code, il peut être modifié par l'utilisateur
		// Chiffre les données personnelles
		if (crypter) {
			// Encryption works on the untrimmed fields and replaces the trimmed plain values, so
			// leading or trailing spaces become part of the encrypted text.
			timestampee.setNom(Utils_04.crypte(this.nom));
			timestampee.setPreNom(Utils_04.crypte(this.prenom));

			timestampee.setAdresseMail1(Utils_04.crypte(this.adresse_mail1));
			timestampee.setAdresseMail2(Utils_04.crypte(this.adresse_mail2));
		}
		return timestampee;
	}

	@Override
	public JSONObject getSimpleKey() {
		// The key uses the untrimmed user code, while getTimestampee trims it.
		return Tbutilisateur.getSimpleKey(this.utilisateur);
	}

}
