/*
 * Numeric defaulting to 0.000; value parses and rounds half-even to three decimals.
 */
package types;

import java.math.BigDecimal;

public class Numeric_3_decis extends Numeric
{
	
	public Numeric_3_decis()
	{
		super("0.000");
	}
	
	public Numeric_3_decis(String val)
	{
		super(val);
	}
	
	static public BigDecimal value(String val)
	{
		return value(val, 3);
	}
	
}
