/*
 * Numeric defaulting to 0.000000, with a static ZERO instance; value parses and rounds half-even
 * to six decimals.
 */
package types;

import java.math.BigDecimal;

public class Numeric_6_decis extends Numeric
{
	public static final Numeric_6_decis ZERO = new Numeric_6_decis();
	
	public Numeric_6_decis()
	{
		super("0.000000");
	}
	
	public Numeric_6_decis(String val)
	{
		super(val);
	}
	
	static public BigDecimal value(String val)
	{
		return value(val, 6);
	}
}
