/*
 * Represents one permission row for a transaction on a site, showing the transaction code, its
 * label in the user's language, the mode, the module and an authorisation flag. Only the site, the
 * transaction code and the flag go back to Tbaccsitetrn, with the flag converted by
 * Utils_04.onToSto. The key holds site and cd_tran.
 */
package b_table_02.b_row.rows;

import a04_main.Utils_04;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbaccsitetrn;
import entit.Timestampee;

import org.json.simple.JSONObject;

/** structure d'une ligne R_IL05 */
public class R_IL05 extends Row {
	/**
	 * The site is set only by the Tbaccsitetrn constructor and has no column.
	 */
	public String s_site = "";
	public String s01_tran = "";
	public String s02_lib = "";
	public String s03_mode = "";
	public String s04_module = "";
	public String s05_autr = "";
	
	public R_IL05() {
		super(RowStatut.CREATION);
	}

	public R_IL05(DTb dt) {
		super(RowStatut.CREATION);
		this.dtb=dt;
	}

	public R_IL05 (Tbaccsitetrn rec, DTb dt, String lngUsr) {
		super(RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());
		s_site = rec.getSite(); 
		s01_tran = rec.getTrn();
		s02_lib = rec.getLibTrnLngUsr();
		s03_mode = rec.getMode();
		s04_module = rec.getModule();
		s05_autr = Utils_04.onToUsr(lngUsr, rec.getAutr());
	}
	
	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
		case 1:
			return s01_tran;
		case 2:
			// The label is lowered only for display; the stored field keeps the case it was loaded
			// or set with.
			return s02_lib.toLowerCase();
		case 3:
			return s03_mode;
			case 4:
			return s04_module;
		case 5:
			return s05_autr;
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
			s01_tran=newVal;
			break;
		case 2:
			s02_lib=newVal;
			break;
		case 3:
			s03_mode=newVal;
			break;
		case 4:
			s04_module=newVal;
			break;
		case 5:
			s05_autr=newVal;
			break;
		default:
			super.setVal(col, newVal);
			break;
		}
	}

	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		// Label, mode and module are only shown and are not passed to the entity.
		return new Tbaccsitetrn(
				this.s_site
				, this.s01_tran
				, Utils_04.onToSto(lngUsr, this.s05_autr)
				);
	}

	@Override
	public JSONObject getSimpleKey() {
		JSONObject tmpKey = new JSONObject();
		DbManager.asMap(tmpKey).put("site", s_site);
		DbManager.asMap(tmpKey).put("cd_tran", this.s01_tran);
		return tmpKey;
	}
	

}
