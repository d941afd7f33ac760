/*
 * Wraps one Tbprev record as a row with two editable columns, the date and the prevision code. The
 * constructor copies the record and edits its date as dd.MM.yy. getTimestampee and getSimpleKey
 * rebuild the record and its key from the fields, parsing the date text back.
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

public class R_ILP1 extends Row
	{
	public String s_user = "", s_isin = "", s_type_prev = "";
	public String s_date = "", prevision = "";
	public R_ILP1()
		{
		super(RowStatut.CREATION); 
		return;	
		}
	public R_ILP1(DTb lDtb)
		{
		super(RowStatut.CREATION); 
		dtb = lDtb; 
		return;		
		}
	public R_ILP1(Tbprev squelette, DTb lDtb)
		{
		super(RowStatut.EXISTE, lDtb, squelette.getDtMaj(),squelette.getUtilisateurMaj());
		this.prevision = squelette.getCdPrev();
		this.s_date = Gfmt.editLocalDate(squelette.getDate8(),"dd.MM.yy");
		this.s_user = squelette.getCdUtil(); 
		this.s_type_prev = squelette.getType(); 		 
		this.s_isin = squelette.getIsin(); 	
		}
	/**
	 * s_date must keep the dd.MM.yy form, since the entity and the key both depend on this parse.
	 */
	public LocalDate getDt()
		{
		return Gfmt.stringToLocalDate(s_date, "dd.MM.yy");
		}
	@Override
	public Object getValueAt(int columnIndex)
		{
		switch (columnIndex)
			{
			case 1:return this.s_date;      
    		case 2:return this.prevision;     
			default: return super.getVal(columnIndex);
			}
		}
	@Override
	public void setValueAt(Object value, int col)
		{
		String newVal = "";
		if (value instanceof String)
			{
			newVal  = (String) value;	
			}	 
		switch (col)
			{
			case 1: this.s_date = newVal; break;    		
    		case 2: this.prevision = newVal; break;     
    		default: super.setVal(col, newVal); break;
			}
		return;	
		}
	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr)
		{
		// s_user, s_isin and s_type_prev cannot change through setValueAt, so they keep the
		// record's values.
		return new Tbprev(this.s_user,this.s_isin,this.s_type_prev,this.getDt(),this.prevision);
		}
	@Override
	public JSONObject getSimpleKey()
		{
		// The key carries the date reformatted as yyyy-MM-dd rather than the displayed dd.MM.yy.
		return Tbprev.getSimpleKey(this.s_user, this.s_isin, s_type_prev, Gfmt.editLocalDate(getDt(),"yyyy-MM-dd"));
		}
	}
