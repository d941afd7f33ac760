/*
 * Wraps a table "002" row, built either from JSON or by looking up a code through
 * Listes.p901_lecture. It reads a five-character time at 1–5, a day offset at 6, a date at 7–14
 * and a code at 15 of the first value, and a twelve-character ISIN from the second value. The
 * constants name the type codes.
 */
package entit.tgen;

import a04_main.DateUtils_04;
import a04_main.Utils_04;

import a_main_03.Listes;

import entit.Tbtable_content;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tg_002_Typeprev extends Tbtable_content {
	public final static String BAISSE_01  = "01";
	public final static String PREV_02    = "02";
	public final static String HAUSSIER_03= "03";
	public final static String HAUSSIER_04= "04";

	public Tg_002_Typeprev( JSONObject code ) {
		super( code );
	}

	public Tg_002_Typeprev( String code ) {
		Tbtable_content tc = Listes.p901_lecture("002", code);
		this.putAll(tc);
	}
	
	public String getHrLim(){ return Utils_04.substring( getValue_1(), 1,5).trim(); }
	public int    getJrPlus(){
		String code = Utils_04.substring( getValue_1(), 6,1).trim();
		// A blank or non-digit character gives 0.
		if( Utils_04.isNumeric( code )) return Integer.parseInt( code );
		return 0;
	}
	
	public LocalDate getDtDeb(){
		return DateUtils_04.isCorrect( Utils_04.substring( getValue_1(), 7,8)) ;
	}
	
	public String getJourOuv(){ return Utils_04.substring( getValue_1(), 15,1).trim(); }

	public String getIsinIndiceValeur(){
		String isin = Utils_04.substring( getValue_2(), 1, 12);
		return Utils_04.rTrim(isin);
	}
}
