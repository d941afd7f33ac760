/*
 * Represents one screen-label row for a transaction, a version and an index, showing its text in
 * one language. The Tblabel_ecran constructor keeps the numeric version, index and length beside
 * their edited strings and picks the French or English text. getValueAt and setValueAt map columns
 * 1 to 6 onto the strings.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_IL06;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tblabel_ecran;
import entit.Timestampee;

import org.json.simple.JSONObject;

/** structure d'une ligne R_IL06 */
public class R_IL06 extends Row {
	public String i01_trn = "";
	public String i02_vers = "";
	public String i03_ind = "";
	public String i04_lng = "";
	public String i05_lg = "";
	public String i06_txt = "";
	/**
	 * Numeric values read from Tblabel_ecran; setValueAt changes only the edited strings, never
	 * these.
	 */
	public int i02_vers_9 = 0;
	public int i03_ind_9 = 0;
	public int i05_lg_9 = 0;
	
	public R_IL06() {

		super(RowStatut.CREATION);
	}
	
	public R_IL06(DTb dt) {
		super(RowStatut.CREATION);
		this.dtb = dt;
	}

	public R_IL06 (Tblabel_ecran rec, DTb dt, String lng) {
		super(RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());
		i01_trn = rec.getCdTran(); 
		i02_vers_9 = rec.getVers();
		i03_ind_9 = rec.getInd();
		// The widths are read through this.dtb, which must be non-null here; it is read after the
		// super call that received dt.
		i02_vers = Gfmt.editQte(
				this.dtb.listeColonnes.get(D_IL06.S_02_VERS).nbChar
				, rec.getVers()
				, Gfmt.Signee.NON).s_mnt;
		i03_ind = Gfmt.editQte(
				this.dtb.listeColonnes.get(D_IL06.S_03_IND).nbChar
				, rec.getInd()
				, Gfmt.Signee.NON).s_mnt;
		i04_lng = lng;
		i05_lg_9 = rec.getLg();
		i05_lg = Gfmt.editQte(
				this.dtb.listeColonnes.get(D_IL06.S_05_LG).nbChar
				, rec.getLg()
				, Gfmt.Signee.NON).s_mnt;
		// FR loads the French text. EN loads the English text, marks the row protected and blanks
		// its update date and user. Any other code leaves the text empty, and a null code throws
		// NullPointerException.
		switch (i04_lng) {
		case "FR":
			i06_txt = rec.getTxtFr();
			break;
		case "EN":
			// le libellé anglais est en lecture seule
			i06_txt = rec.getTxtEn();
			this.protegeAction=true;
			this.s_dt_maj = "";
			this.utilisateur_maj = "";
			break;
		default:
		}
	}
	
	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
		case 1:
			return i01_trn;
		case 2:
			return i02_vers;
		case 3:
			return i03_ind;
		case 4:
			return i04_lng;
		case 5:
			return i05_lg;
		case 6:
			return i06_txt;
		default:
			return super.getVal(columnIndex);
		}
	}

	@Override	public void setValueAt(Object value, int col) {
		String newVal = "";
		if (value instanceof String) {
			newVal = (String) value;
		}
		switch (col) {
		case 1:
			i01_trn=newVal;
			break;
		case 2:
			i02_vers=newVal;
			break;
		case 3:
			i03_ind=newVal;
			break;
		case 4:
			i04_lng=newVal;
			break;
		case 5:
			i05_lg=newVal;
			break;
		case 6:
			i06_txt=newVal;
			break;
		default:
			super.setVal(	col,	newVal);
			break;
		}
	}

	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		return null;
	}

	@Override
	public JSONObject getSimpleKey() {
		return null;
	}

}
