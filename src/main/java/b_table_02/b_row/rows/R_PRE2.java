/*
 * Holds one row of a forecast table with three text fields: a date in dd.MM.yy form, a type and a
 * forecast code. The Tbprev constructor fills them, setValueAt edits them by column index, and
 * getDt parses the date text back to a LocalDate. Columns 1 to 3 map to these fields and any other
 * index goes to Row.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbprev;
import entit.Timestampee;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class R_PRE2 extends Row {
	public String s_date = "";  // date redevenant affichable : le primkey donnera la dt en natif
	public String type = "";
	public String prevision = "";

	///////////////////////////////////////////////////////////////////////////////////////////////
	public R_PRE2() {
		super(RowStatut.CREATION);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	public R_PRE2(DTb dtb) {
		super(RowStatut.CREATION);
		this.dtb = dtb;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	public R_PRE2(Tbprev prev, DTb dtb) {
		super(RowStatut.EXISTE, dtb, prev.getDtMaj(), prev.getUtilisateurMaj());
		prevision = prev.getCdPrev();
		type = prev.getType();
		// The date is stored only as dd.MM.yy text, so getDt must parse with the same pattern,
		// which keeps only a two-digit year.
		s_date = Gfmt.editLocalDate(prev.getDate8() , "dd.MM.yy");
	}
	
	public LocalDate getDt() {
		// The date is rebuilt from the text each call, so it reflects any edit made through
		// setValueAt column 1.
		return Gfmt.stringToLocalDate(this.s_date , "dd.MM.yy");
	}
	
	
	@Override
	public Object getValueAt(int columnIndex) {
		Object retour;
		
		switch (columnIndex) {
			case 1 : retour = this.s_date;
				break;
	
			case 2: retour = this.type;
				break;
		
			case 3: retour = this.prevision;
				break;
		
			default:
				 retour = super.getVal(columnIndex);	
				break;
				
		}
		return retour;
	}

	@Override
	public void setValueAt(Object value, int col) {
		String newVal = "";
		// A non-String value, null included, is stored as an empty string.
		if (value instanceof String) {
			newVal = (String)value;
		}
		
		switch (col) {
			case 1 : this.s_date = newVal;
				break;
				
			case 2: this.type = newVal;
				break;
			
			
			case 3: this.prevision = newVal;
				break;
			
			default : super.setVal(col, newVal);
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
