/*
 * BigDecimal subclass whose value helper accepts a comma or dot decimal separator and rounds
 * half-even to nbDeci places.
 */
package types;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Numeric extends BigDecimal
{
	
	public static final BigDecimal CENT = new BigDecimal("100");
	
	Numeric(String val)
	{
		super(val);
	}
	
	static BigDecimal value(String val, int nbDeci)
	{
		Numeric ret = new Numeric(val.replace(',', '.'));
		return ret.setScale(nbDeci, RoundingMode.HALF_EVEN); 
	}
	
}
