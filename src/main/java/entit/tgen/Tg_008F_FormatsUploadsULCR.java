/*
 * Decodes an upload format held in the first value: file format at 1, column separator at 2, date
 * format at 3, date separator at 4, date column at 5 and closing column at 9, each trimmed. Blank
 * fields fall back to "1", ";" or 0, except the file format and the date separator.
 */
package entit.tgen;

import a04_main.Utils_04;

import entit.Tbtable_content;

import org.json.simple.JSONObject;

public class Tg_008F_FormatsUploadsULCR extends Tbtable_content{
	public Tg_008F_FormatsUploadsULCR ( JSONObject jso) {
		super(jso);
	}
	
	public String getFileFmt(){
		return Utils_04.substring( getValue_1(), 1,1).trim();
	}
	
	public String getDateFmt(){
		String ret = Utils_04.substring( getValue_1(), 3,1).trim();
		if( Utils_04.isBlank(ret) )
			ret = "1";
		return ret;
	}
	
	// ';' by default, 't' or 'T' stands for a tab
	public String getColSeparateur(){
		String ret = Utils_04.substring( getValue_1(), 2,1).trim();
		if( Utils_04.isBlank(ret) )
			return ";";
		if( ret.equalsIgnoreCase("t") )
			return "\t";
		return ret;
	}
	
	public String getDateSeparateur(){
		return Utils_04.substring( getValue_1(), 4,1).trim();
	}

	public int getDateCol(){
		// Only one character is read, so a column number runs from 0 to 9, and a blank gives 0.
		String ret =  Utils_04.substring( getValue_1(), 5,1).trim();
		if( Utils_04.isBlank(ret) )
			ret="0";
		return Integer.parseInt( ret);
	}
	
public int getClosingCol(){
		String ret =  Utils_04.substring( getValue_1(), 9,1).trim();
		if( Utils_04.isBlank(ret) )
			ret="0";
		return Integer.parseInt( ret);
	}

}
