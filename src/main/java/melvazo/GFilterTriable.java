/*
 * Compares cell strings by column type, both for filtering and for sorting. The static
 * compareFilter routes on a ColType to a numeric, date or text comparison and returns a signed
 * result. contentFilter is a substring test that applies only to the two editor text types. As a
 * Comparator, an instance sorts by the Colonne given at construction: numbers numerically, dates
 * by the matching pattern, and anything that fails to parse as plain text.
 */
package melvazo;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;

import java.util.Comparator;
import java.util.Date;

public final class GFilterTriable implements Comparator<String>
{
	final Colonne colonne;
	
	public GFilterTriable(Colonne pCol)
	{
		this.colonne = pCol;
		
	}
			
	/**
	 * Same as the four-argument form with different set to false, so text never matches by
	 * substring through this overload.
	 */
	public static int compareFilter(ColType type, String str1, String str2)
	{				
		return compareFilter(type, str1, str2, false);
	}
	
	/** 
	 * C'est ce compare qu'on appelle qui va indiquer si on filtre (différent) ou on ne filtre pas
	 * Car je cherche à ce que ce compare renvoie != de 0. */
	@SuppressWarnings("boxing")
	public static int compareFilter(ColType type, String str1, String str2, boolean different)
	{	
		//** Est-ce qu'il faut que ca soit different ?*/
		if (str2.equals("''") || str2.equals("\"\""))
		{
			//** Il ne faut pas être vide
			return str1.trim().compareTo(""); 
		}
		
		// MONTANT, INT and NUMBER compare as quantities, with blank values read as zero.
		if (type == ColType.MONTANT || type == ColType.INT || type == ColType.NUMBER)
		{
			return compareNum(str1, str2);
		}				
		else if (type == ColType.DATE_HH_MM_SS)
		{
			return compareDateHrMnSsFlt(str1, str2);
		}
		
		else if (type == ColType.DATE_HH_MM)
		{
			// When both values are exactly 8 characters long, the length of the dd.MM.yy pattern,
			// they are compared as plain dates without a time.
			if (str1.length()==8 && str2.length()==8)
			{			
				return compareDateFlt(str1, str2);	
			}
			return compareDateHrMnFlt(str1, str2);	
		}		
			
		else if (type == ColType.DATE)
		{
			return compareDateFlt(str1, str2);	
		}
	
		else
		{						
			// With different set, a text cell that contains the filter value counts as equal (0);
			// otherwise text is compared ignoring case.
			if (different==true && str1.contains(str2))
			{
				return 0;
			}	
			
			return str1.compareToIgnoreCase(str2);
		}
	}

	/** Compare si str2 est contenu dans str1 */
	public static boolean contentFilter(ColType type, String str1, String str2)
	{	
		// Only TEXTE_EDTR_UPPER and TEXTE_EDTR_MIXED columns do substring matching, and the test
		// is case-sensitive; every other type gives false.
		if (type == ColType.TEXTE_EDTR_UPPER || type == ColType.TEXTE_EDTR_MIXED)
		{
			return str1.contains(str2);
		}
		else
		{
			return false;
		}		
	}
		
	/**
	 * The filter value may be a full date-time or a bare dd.MM.yy date. A cell that fails to parse
	 * gives -1; otherwise a filter value that fails both patterns gives 1.
	 */
	static int compareDateHrMnSsFlt(String str1, String str2) 
	{
		Date d1 = Gfmt.stringToDate(str1, "dd.MM.yy HH:mm:ss");
		Date d2 = Gfmt.stringToDate(str2, "dd.MM.yy HH:mm:ss");
		
		//** Si ce n'est pas une date-heure-minute-secondes
		if (d2==null) 
		{
			d2 = Gfmt.stringToDate(str2, "dd.MM.yy");
		}
		if (d1 == null || d2 == null)
		{
			if (d1 == null)
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}
		else
		{
			return d1.compareTo(d2);
		}		
	}
	
	
	/**
	 * Same rules as compareDateHrMnSsFlt, with minutes as the finest field.
	 */
	static int compareDateHrMnFlt(String str1, String str2) 
	{
		Date d1 = Gfmt.stringToDate(str1, "dd.MM.yy HH:mm");
		Date d2 = Gfmt.stringToDate(str2, "dd.MM.yy HH:mm");
		
		//** Si ce n'est pas une date-heure-minute
		if (d2==null) 
		{
			d2 = Gfmt.stringToDate(str2, "dd.MM.yy");
		}
		if (d1 == null || d2 == null)
		{
			if (d1 == null)
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}
		else
		{
			return d1.compareTo(d2);
		}		
	}
	
	/**
	 * An unparsed cell gives -1; otherwise an unparsed filter gives 1. The null checks come first
	 * because Date.compareTo cannot take a null argument.
	 */
	static int compareDateFlt(String str1, String str2) 
	{
		Date d1 = Gfmt.stringToDate(str1, "dd.MM.yy");
		Date d2 = Gfmt.stringToDate(str2, "dd.MM.yy");
		if (d1 == null || d2 == null)
		{
			if (d1 == null)
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}
		else
		{
			return d1.compareTo(d2);
		}		
	}
	
	/**
	 * Blank inputs become 0 before parsing, so an empty cell compares as zero. Both values are
	 * parsed with a length argument of 20 and compared through their mnt fields.
	 */
	static int compareNum(String str1, String str2) 
	{		
		if (Utils_04.isBlank(str1)) str1 = "0";
		
		if (Utils_04.isBlank(str2)) str2 = "0";
		
		WsEdit d1 = Gfmt.stringToQte(str1, 20);
		WsEdit d2 = Gfmt.stringToQte(str2, 20);
		if (d1 == null || d2 == null || d1.erreur || d2.erreur)
		{
			if (d1 == null || d1.erreur)
			{
				return 1;
			}
			else
			{
				return 1;
			}
		}
		else
		{
			return d1.mnt.compareTo(d2.mnt);
		}		
	}

	/**
	 * Numeric columns put parseable values, including blanks, before unparseable ones. Date
	 * columns compare as dates only when both values parse with the column's pattern. Every other
	 * case falls through to case-sensitive String.compareTo at the end.
	 */
	@Override
	public int compare(String c1, String c2)
	{
		if (colonne.isInteger() || (colonne.isNumber()) || colonne.isMontant())
		{
			boolean n1 = isNum(c1);
			boolean n2 = isNum(c2);
			if (n1 && n2)
			{
				// Example: "10" against "9" compares as numbers and gives a positive result, where
				// text order would put "10" first.
				return compareNum(c1, c2);
			}
			// Unparseable values sort after numbers and compare as text among themselves.
			if (n1 != n2)
			{
				return n1 ? -1 : 1;
			}
			return c1.compareTo(c2);
		}
		
		else if (colonne.isDateHrMm())
		{
			Date d1 = Gfmt.stringToDate(c1, "dd.MM.yy HH:mm");
			Date d2 = Gfmt.stringToDate(c2, "dd.MM.yy HH:mm");
			// If either side fails to parse, control drops to the text comparison at the end of
			// the method.
			if (d1 != null && d2 != null) {return d1.compareTo(d2);} 
		}
			
		else if (colonne.isDateHrMmSs())
		{
			Date d1 = Gfmt.stringToDate(c1, "dd.MM.yy HH:mm:ss");
			Date d2 = Gfmt.stringToDate(c2, "dd.MM.yy HH:mm:ss");
			if (d1 != null && d2 != null) {return d1.compareTo(d2);} 
		}
		
		else if (colonne.isDate())
		{
			Date d1 = Gfmt.stringToDate(c1, "dd.MM.yy");
			Date d2 = Gfmt.stringToDate(c2, "dd.MM.yy");
			if (d1 != null && d2 != null) {return d1.compareTo(d2);} 
		}
		
		else if (colonne.isDate_10())
		{
			// The checks run in order, so a column that passes several is* tests uses the pattern
			// of the first; this one reads four-digit years.
			Date d1 = Gfmt.stringToDate(c1, "dd.MM.yyyy");
			Date d2 = Gfmt.stringToDate(c2, "dd.MM.yyyy");
			if (d1 != null && d2 != null) {return d1.compareTo(d2);} 
		}

		return c1.compareTo(c2);
	}

	private static boolean isNum(String s)
	{
		// A blank value counts as numeric, consistent with compareNum, which reads it as 0.
		if (Utils_04.isBlank(s)) return true;
		WsEdit d = Gfmt.stringToQte(s, 20);
		return d != null && !d.erreur;
	}
}
