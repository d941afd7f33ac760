/*
 * Holds a code and formats an int zero-padded to four digits, right-aligned in ten characters: 42
 * gives six spaces, then 0042.
 */
package pririren;

import java.text.DecimalFormat;

public class Parametre
{
	String code;
	
	public String getCode()
	{		
		return code;
	}
	
	public String getString(int value, int longueur)
	{
		DecimalFormat OUTPUT_PCT2D = new DecimalFormat("0000");		
		return String.format("%10s", OUTPUT_PCT2D.format(value));
	}
	
	private class Attribut 
	{
		int debut;
		int longueur;
		String value;
		
		public String getValue()
		{
			return value;	
		}
	}
	
	public class ConfigPoste extends Parametre 
	{
		Attribut x;
		Attribut y;
		
		
	}
}
