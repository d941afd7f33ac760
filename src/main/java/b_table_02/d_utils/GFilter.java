/*
 * Decides, as a Swing RowFilter, whether a table row passes a filter on one column. With no
 * comparison operator the operand is free text: date columns match on year or month.year when the
 * operand has 4 or 7 characters, and any other input matches as a case-insensitive substring. With
 * an operator the comparison goes to GFilterTriable, after the two private helpers align an
 * 8-character date operand with cells that also carry a time.
 */
package b_table_02.d_utils;

import a04_main.Gfmt;
import a04_main.Utils_04;

import b_table_02.a_tableDesc.ColType;

import java.util.Date;

import javax.swing.RowFilter;

import melvazo.GFilterTriable;

public class GFilter extends RowFilter<Object,Object>
{
	final int col;
	final EComp operateur;
	final ColType colType;
	/**
	 * Not final because the ordering branches may append a time suffix to it; the new value then
	 * stays for every later row, and at 14 characters it is never suffixed again.
	 */
	String operande;


	public GFilter(EComp pOperateur, String pOperande, int pCol, ColType pColType){
		this.operateur=pOperateur;
		this.operande=pOperande.trim();
		this.col=pCol;
		this.colType=pColType;
	}

	@Override
	public boolean include(RowFilter.Entry< ? extends Object,  ? extends  Object> entry) 
	{
		// Cells of this column must hold a String or null; a null cell always passes.
		String data = (String) entry.getValue(col);
				
		if (data==null){
			return true;
		}
		data=data.trim();
		if (operateur==null){
			// saisie directe -> filtre contient
			switch (colType){
			case DATE:
				// Example: operand "2023" on a DATE cell "15.03.23" reads the cell with dd.MM.yy,
				// edits it as yyyy and compares the text with "2023"; an operand like "03.2023"
				// uses MM.yyyy instead.
				if (operande.length()==4){
					return dtFilterMatches(data, "dd.MM.yy","yyyy");
				}else if (operande.length()==7){
					return dtFilterMatches(data, "dd.MM.yy", "MM.yyyy");
				}
				break;
			case DATE_10:
				if (operande.length()==4){
					return dtFilterMatches(data, "dd.MM.yyyy","yyyy");
				}else if (operande.length()==7){
					return dtFilterMatches(data, "dd.MM.yyyy", "MM.yyyy");
				}
			case DATE_HH_MM_SS:
				if (operande.length()==4){
					return dtFilterMatches(data, "dd.MM.yy HH:mm:ss","yyyy");
				}else if (operande.length()==7){
					return dtFilterMatches(data, "dd.MM.yy HH:mm:ss", "MM.yyyy");
				}
			case DATE_HH_MM:
				if (operande.length()==4){
					return dtFilterMatches(data, "dd.MM.yy HH:mm","yyyy");
				}else if (operande.length()==7){
					return dtFilterMatches(data, "dd.MM.yy HH:mm", "MM.yyyy");
				}
			default:
			}
			return data.toLowerCase().contains(operande.toLowerCase());
		}else if (Utils_04.isBlank(operande)){
			return true;
		}else{
			switch (operateur){
			case contientPas:
				return ! GFilterTriable.contentFilter(colType,data, operande);
			case superieur:
				
				// For DATE_HH_MM, an operand "01.02.23" checked against a cell "01.02.23 14:30"
				// becomes "01.02.23 23:59", so the comparison runs against the end of that day;
				// the lower bounds use " 00:00" instead.
				operande=colle_var(colType,operande,data," 23:59");
				return GFilterTriable.compareFilter(colType, data, operande)>0;//>
			case superieurOuEgal:
				operande=colle_var(colType,operande,data," 00:00");				
				return GFilterTriable.compareFilter(colType, data, operande)>=0;
			case inferieur:
				operande=colle_var(colType,operande,data," 00:00");
				return GFilterTriable.compareFilter(colType, data, operande)<0;//<
			case inferieurOuEgal:
				operande=colle_var(colType,operande,data," 23:59");
				return GFilterTriable.compareFilter(colType, data, operande)<=0;//<=
			case egal:
				// Here the cell, not the operand, is shortened with Utils_04.substring so an
				// 8-character date can be compared with a cell that also has a time.
				data=trimeRight(colType, operande, data);
				 return GFilterTriable.compareFilter(colType, data, operande)==0;//==
			case differentDe:
				data=trimeRight(colType, operande, data);
				return GFilterTriable.compareFilter(colType, data, operande, true)!= 0;//!=
			default: return false;
			}
		}
	}
	
	/**
	 * Returns false when Gfmt yields no date for the cell text.
	 */
	private  boolean dtFilterMatches(String data, String dataPatern, String filterPatern) {
		java.util.Date d1=Gfmt.stringToDate(data,dataPatern);
		if (d1==null){
			return false;
		}
		String yd1=Gfmt.editDate(d1, filterPatern);
		return operande.equals(yd1);
	}
	
	private String trimeRight(ColType colTypeP, String data, String operandeP){
		if (colTypeP==ColType.DATE_HH_MM && data.length()==8&& operandeP.length()>8){
			operandeP=Utils_04.substring(operandeP,1,8);
		}
		return operandeP;
	}
	
	private String colle_var(ColType colTypeP, String data, String operandeP, String suffix){
		if (colTypeP==ColType.DATE_HH_MM && data.length()==8&& operandeP.length()>8){
			data=data+suffix;
		}
		return data;
	}

	public enum EComp {contientPas, superieur, inferieur, egal,inferieurOuEgal,superieurOuEgal,differentDe };

	
}
