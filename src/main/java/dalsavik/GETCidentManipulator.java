/*
 * Splits a fixed-width key into a start date, an end date, a value filter and a one-character
 * flag. It joins those fields back into a key in the same order and at the same widths.
 */
package dalsavik;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;

import entit.Tbvaleur;

import java.util.Date;

public class GETCidentManipulator extends a_AdentManipulator
{
	public String s01_dt_deb = "";
	public String s02_dt_fin = "";
	public String s03_flt_isin = "";
	public String s04_flt_en_pos = "";
	
	int l01_dt_deb = 8;
	int l02_dt_fin = 8;
	int l03_flt_no_isin = Tbvaleur.k_LG_VAL;
	int l04_flt_en_pos = 1;
	
	public GETCidentManipulator(String pCleTsu)
	{
		super(pCleTsu);
	}

	@Override
	public void identToFields()
	{
		s01_dt_deb= recup(l01_dt_deb);
		s02_dt_fin= recup(l02_dt_fin);
		s03_flt_isin= recup(l03_flt_no_isin);
		s04_flt_en_pos= recup(l04_flt_en_pos);
	}

	@Override
	public String fieldsToIdent()
	{
		
		// Defaults apply only when both dates are blank: start becomes today minus 1000 days and
		// end becomes today. The "dd.MM.yy" format gives 2+1+2+1+2 = 8 characters, which matches
		// the width-8 date fields.
		if (Utils_04.isBlank(s01_dt_deb) && Utils_04.isBlank(s02_dt_fin))
		{
			Date dt = DateUtils_04.add_days(new Date(), -1000);
			s01_dt_deb = Gfmt.editDate(dt,"dd.MM.yy");
			s02_dt_fin = Gfmt.editDate(new Date(),"dd.MM.yy");
		}
		
		
		return Utils_04.lPad(s01_dt_deb,l01_dt_deb) +
		Utils_04.lPad(s02_dt_fin,l02_dt_fin) +
		Utils_04.lPad(s03_flt_isin,l03_flt_no_isin)+
		Utils_04.lPad(s04_flt_en_pos, l04_flt_en_pos);
	}


}
