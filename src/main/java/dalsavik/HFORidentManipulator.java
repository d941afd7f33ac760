/*
 * Splits a fixed-width key into a client number, an 8-character field, a 3-character currency
 * field and five one-character flags, and joins those fields back into a key. identToFields
 * consumes the constructor's key through recup, and each call strips the field it reads. So a key
 * is read only once, and the read order and widths must match those used in fieldsToIdent.
 */
package dalsavik;

import a04_main.Utils_04;

import entit.Tbpers_021_cli;

public class HFORidentManipulator extends a_AdentManipulator
{
	public String s01_no_cli = "";
	public String s02_until = "";
	public String s03_dev_ref_on = "";
	public String s04_dev_est = "";
	public String s05_titresEspeces_on = "";
	public String s06_immoPrets_on = "";
	public String s07_prevoyanceLpp_on = "";
	public String s08_prevoyanceIndiv_on = "";

	/**
	 * The total key width is lg_no_cli + 8 + 3 + five flags of 1, which is lg_no_cli + 16.
	 */
	final int l01_no_cli =Tbpers_021_cli.lg_no_cli;
	final int l02_until = 8;
	final int l03_dev_ref_on = 1;
	final int l04_dev_est_on = 3;
	final int l05_titresEspeces_on = 1;
	final int l06_immo_prets_on = 1;
	final int l07_prevoyance_lpp_on = 1;
	final int l08_prevoyance_indiv_on = 1;

	public HFORidentManipulator(String pCleTsu)
	{
		super(pCleTsu);
	}

	@Override
	public void identToFields()
	{
		s01_no_cli= recup(l01_no_cli);
		s02_until= recup(l02_until);
		s03_dev_ref_on= recup(l03_dev_ref_on);
		s04_dev_est= recup(l04_dev_est_on);
		s05_titresEspeces_on = recup(l05_titresEspeces_on);
		s06_immoPrets_on = recup(l06_immo_prets_on);
		s07_prevoyanceLpp_on = recup(l07_prevoyance_lpp_on);
		s08_prevoyanceIndiv_on = recup(l08_prevoyance_indiv_on);
	}

	@Override
	public  String fieldsToIdent()
	{
		return
			Utils_04.lPad(s01_no_cli, l01_no_cli) +
			Utils_04.lPad(s02_until,  l02_until) +
			Utils_04.lPad(s03_dev_ref_on, l03_dev_ref_on) +
			Utils_04.lPad(s04_dev_est, l04_dev_est_on) +
			Utils_04.lPad(s05_titresEspeces_on, l05_titresEspeces_on) +
			Utils_04.lPad(s06_immoPrets_on, l06_immo_prets_on) +
			Utils_04.lPad(s07_prevoyanceLpp_on,  l07_prevoyance_lpp_on)+
			Utils_04.lPad(s08_prevoyanceIndiv_on, l08_prevoyance_indiv_on);
	}
}
