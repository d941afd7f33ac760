/*
 * R_CRYP is a row with two text columns at indexes 1 and 2; every other index goes to Row. It is
 * built empty for creation or from a Tbtable_content record, and its simple key is a JSON object
 * holding the first column under row_id.
 */
package b_table_02.b_row.rows;

import a04_main.Utils_04;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbtable_content;
import entit.Timestampee;

import org.json.simple.JSONObject;

/**
 * Fabrique une ligne
 */
public class R_CRYP extends Row {
	
	public String
			s01_data_a_crypter = "",
			s02_data_a_crypter_l = "";
	
	/**
	 * Leaves dtb null, so shared columns other than the action cannot be read or written on this
	 * instance.
	 */
	public R_CRYP() {
		super(RowStatut.CREATION);
	}
	
	// ----------------------------------------------------------
	// à la création seulement
	// ----------------------------------------------------------
	public R_CRYP(DTb lDtb) {
		super(RowStatut.CREATION);
		// Assigned after super because the one-argument Row constructor leaves dtb null.
		dtb = lDtb;
	}
	
	// ----------------------------------------------------------
	// à l'existence
	// ----------------------------------------------------------
	public R_CRYP(Tbtable_content rec, DTb lDtb) {
		// The update date and user come from the record; the super constructor also formats the
		// displayed date.
		super(RowStatut.EXISTE, lDtb, rec.getDtMaj(), rec.getUtilisateurMaj());
		s01_data_a_crypter = Utils_04.substring(rec.getRowId(), 5);
		s02_data_a_crypter_l = rec.getLibLngUsr();
	}
	
	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
			case 1:
				return s01_data_a_crypter;
			case 2:
				return s02_data_a_crypter_l;
			default:
				return super.getVal(columnIndex);
		}
	}
	
	@Override
	public void setValueAt(Object value, final int col) {
		String newVal = "";
		// Any non-string value, including null, is stored as "".
		if (value instanceof String) newVal = (String) value;
		
		switch (col) {
			case 1:
				s01_data_a_crypter = newVal;
				break;
			case 2:
				s02_data_a_crypter_l = newVal;
				break;
			default:
				super.setVal(col, newVal);
		}
	}
	
	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		return null;
	}
	
	@Override
	public JSONObject getSimpleKey() {
		JSONObject ret = new JSONObject();
		// DbManager.asMap gives a map view of the JSONObject to write through: s01_data_a_crypter
		// "ABC" yields {"row_id":"ABC"}.
		DbManager.asMap(ret).put("row_id", s01_data_a_crypter);
		return ret;
	}
}
