/*
 * Numeric defaulting to 0.0000; value parses and rounds half-even to four decimals.
 */
package types;

import java.math.BigDecimal;

public class Numeric_4_decis extends Numeric
{
	
	public Numeric_4_decis()
	{
		super("0.0000");
	}
	
	public Numeric_4_decis(String val)
	{
		super(val);
	}
	
	static public BigDecimal value(String val)
	{
		return value(val, 4);
	}
	
}
