package types;

import java.math.BigDecimal;

public class Numeric_2_decis extends Numeric
{
	
	public Numeric_2_decis()
	{
		super("0.00");
	}
	
	public Numeric_2_decis(String val)
	{
		super(val);
	}
	
	//** Un objet Qte ne contient que 2 decimales */
	static public BigDecimal value(String val)
	{
		// Two decimals, rounded half-even: "1,005" gives 1.00.
		return value(val, 2);
	}
	
}
