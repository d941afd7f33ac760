/*
 * Splits a fixed-width key into client, account, value, date, currency and type fields, and joins
 * them back in the same order and widths. Because recup consumes the key as it reads, reordering
 * or resizing one field shifts every field after it.
 */
package dalsavik;

import a04_main.Utils_04;

import entit.Tbpers_021_cli;
import entit.Tbvaleur;

public class ILMTidentManipulator extends a_AdentManipulator
{
	public String s01_no_cli = "";
	public String s02_tnr_cpte = "";
	public String s03_no_cpte = "";
	public String s04_no_isin = "";
	public String s05_dt_est = "";
	public String s06_dev_ref_o_n = "";
	public String s07_dev_est = "";
	public String s08_typ_cma = "";
	public String s09_typ_mvt = "";
	
	/**
	 * The nine widths add up to lg_no_cli + k_LG_VAL + 32 characters.
	 */
	int l01_no_cli = Tbpers_021_cli.lg_no_cli;
	int l02_tnr_cpte = 3;
	int l03_no_cpte = 13;
	int l04_no_isin = Tbvaleur.k_LG_VAL;
	int l05_dt_est = 8;
	int l06_dev_ref_o_n = 1;
	int l07_dev_est = 3;
	int l08_typ_cma = 1;
	int l09_typ_mvt = 3;
	
	public ILMTidentManipulator(String pCleTsu)
	{
		super(pCleTsu);
	}

	@Override
	public void identToFields()
	{
		s01_no_cli= recup(l01_no_cli);
		s02_tnr_cpte= recup(l02_tnr_cpte);
		s03_no_cpte= recup(l03_no_cpte);
		s04_no_isin= recup(l04_no_isin);
		s05_dt_est= recup(l05_dt_est);
		s06_dev_ref_o_n= recup(l06_dev_ref_o_n);
		s07_dev_est= recup(l07_dev_est);
		s08_typ_cma = recup(l08_typ_cma);
		s09_typ_mvt = recup(l09_typ_mvt);

	}

	@Override
	public  String fieldsToIdent()
	{
		// Only the date field goes through rPad; every other field goes through lPad.
		return Utils_04.lPad(s01_no_cli,l01_no_cli) +
				Utils_04.lPad(s02_tnr_cpte,l02_tnr_cpte) +
				Utils_04.lPad(s03_no_cpte,l03_no_cpte) +
				Utils_04.lPad(s04_no_isin,l04_no_isin)+
				Utils_04.rPad(s05_dt_est, l05_dt_est)+
				Utils_04.lPad(s06_dev_ref_o_n, l06_dev_ref_o_n)+
				Utils_04.lPad(s07_dev_est, l07_dev_est)+
				Utils_04.lPad(s08_typ_cma, l08_typ_cma)+
				Utils_04.lPad(s09_typ_mvt, l09_typ_mvt);
	}
				
	
}
