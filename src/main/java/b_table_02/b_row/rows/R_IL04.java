/*
 * Represents one row of a user's access to an account, named by account type and number, with an
 * update-permission flag. The entity constructor normalises the number and derives a display
 * label, and columns 1 to 4 expose these values. getTimestampee and getSimpleKey rebuild the
 * entity and its key from the edited strings.
 */
package b_table_02.b_row.rows;

import a04_main.Utils_04;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbcpte_000_accutil;
import entit.Tbcpte_001;
import entit.Tbpers_021_cli;
import entit.Timestampee;

import org.json.simple.JSONObject;

/** structure d'une ligne R_IL04 */
public class R_IL04 extends Row {
	public String s_user = "";
	public String i01_tnr_cpte = "";
	public String i02_no_cpte = "";
	public String i03_cpte_l = "";
	public String i04_maj_autr = "";
	
	public R_IL04() {

		super(RowStatut.CREATION);
	}
	
	public R_IL04(DTb dtb) {
		super(RowStatut.CREATION);
		this.dtb=dtb;
	}

	public R_IL04 (Tbcpte_000_accutil rec, DTb dtb, String lngUsr) {
		super(RowStatut.EXISTE, dtb, rec.getDtMaj(), rec.getUtilisateurMaj());
		s_user = rec.getUtilisateur(); 
		i01_tnr_cpte = rec.getTnrCpte();
		// The number is trimmed first, so getNoCpte must not return null; Utils_04.lPad then
		// brings it to 13 characters before the label lookup uses it.
		i02_no_cpte = Utils_04.lPad(rec.getNoCpte().trim(), 13);
		// The label is only shown; getTimestampee does not store it.
		i03_cpte_l = Tbcpte_001.getCpteL(i01_tnr_cpte, i02_no_cpte);
		i04_maj_autr = Utils_04.onToUsr(lngUsr, rec.getMajAutr());
	}
	
	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
		case 1:
			return i01_tnr_cpte;
		case 2:
			return i02_no_cpte;
		case 3:
			return i03_cpte_l;
			case 4:
			return i04_maj_autr;
		default:
			return super.getVal(columnIndex);
		}
	}

	@Override
	public void setValueAt(Object value, int col) {
		String newVal = "";
		if (value instanceof String) {
			newVal = (String) value;
		}
		switch (col) {
		case 1:
			i01_tnr_cpte=newVal;
			break;
		case 2:
			i02_no_cpte=newVal;
			break;
		case 3:
			i03_cpte_l=newVal;
			break;
		case 4:
			i04_maj_autr=newVal;
			break;
		default:
			super.setVal(	col,	newVal);
			break;
		}
	}

	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		return new Tbcpte_000_accutil(
				this.s_user
				, this.i01_tnr_cpte
				, this.i02_no_cpte
				, Utils_04.onToSto(lngUsr, this.i04_maj_autr)
				);
	}

	@Override
	public JSONObject getSimpleKey() {
		JSONObject tmpKey = new JSONObject();
		DbManager.asMap(tmpKey).put("utilisateur", this.s_user);
		// getTimestampee passes both account fields unchanged, but the key runs them through
		// Tbpers_021_cli.formatteEditToSto.
		DbManager.asMap(tmpKey).put("tnr_cpte", Tbpers_021_cli.formatteEditToSto(this.i01_tnr_cpte));
		DbManager.asMap(tmpKey).put("no_cpte", Tbpers_021_cli.formatteEditToSto(this.i02_no_cpte));
		return tmpKey;
	}

}
