/*
 * R_IFTB is a row for one described data item: its label, its value and, when the description
 * names a lookup table, the short label found in that table. The record constructor cuts the value
 * from a Tbtable_content column using the Tbtable_desc settings, reformats date-typed values as
 * dd.MM.yy, and reads the label with Listes.p901_lecture. getCleHte returns cleHteIFTB only for
 * the DONNEE column with a registered editor. is102 and isRowId inspect the kept Tbtable_desc, so
 * they need a row built from a record.
 */
package b_table_02.b_row.rows;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main_03.Listes;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_IFTB;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbtable_content;
import entit.Tbtable_desc;
import entit.Timestampee;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

/**
 * Fabrique une ligne
 */
public class R_IFTB extends Row {
	
	public String
			s_01_lib_donnee = "",
			s_02_donnee = "",
			s_03_donnee_lib = "";
	
	/**
	 * Set only by the record constructor; is102 and isRowId dereference it.
	 */
	public Tbtable_desc tableDesc;
	
	public R_IFTB() {
		super(RowStatut.CREATION);
	}
	
	// ----------------------------------------------------------
	// à la création seulement
	// ----------------------------------------------------------
	public R_IFTB(DTb dtb) {
		super(RowStatut.CREATION);
		this.dtb = dtb;
	}
	
	/**
	 * Returned by getCleHte; this class assigns it nothing beyond its default "".
	 */
	public String cleHteIFTB = "";
	
	@Override
	public String getCleHte(String col) {
		// Both conditions are needed: an editor in mapKTgen for col, and col equal to
		// D_IFTB.DONNEE; any other column gets "".
		VariableEditor ve = mapKTgen.get(col);
		if (ve != null && col.equals(D_IFTB.DONNEE)) {
			return cleHteIFTB;
		}
		return "";
	}
	
	// ----------------------------------------------------------
	// à l'existence
	// ----------------------------------------------------------
	public R_IFTB(Tbtable_desc td, Tbtable_content tc, DTb dtb) {
		super(RowStatut.EXISTE, dtb, td.getDtMaj(), td.getUtilisateurMaj());
		tableDesc = td; // pour identifier la source
		s_01_lib_donnee = td.getLibFr();
		
		// td.getColonne picks which value of tc is read, and Utils_04.substring then cuts it with
		// the description's start and length.
		String sCode = Utils_04.substring(tc.getV(td.getColonne()), td.getDebut(), td.getLongueur());
		
		// For type "D", DateUtils_04.isCorrect yields a LocalDate or null; a valid date is shown
		// as dd.MM.yy, otherwise the placeholder 00.00.00 is shown.
		if (td.getTypeDon().equals("D")) {
			LocalDate ld = DateUtils_04.isCorrect(sCode);
			if (ld != null) {
				s_02_donnee = Gfmt.editLocalDate(ld, "dd.MM.yy");
			} else {
				s_02_donnee = "00.00.00".replace('.', ".".toCharArray()[0]);
			}
		} else {
			s_02_donnee = sCode;
		}
		
		// -> on treille ?
		String sTable = td.getTb();
		// The lookup runs only when both the table name and the code are non-blank. The key is the
		// trimmed high key followed by the code, so "AB " and "7" give "AB7"; an empty result
		// leaves the label as "".
		if (Utils_04.isNotBlank(sTable) && Utils_04.isNotBlank(sCode)) {
			// sCode est la clé
			Tbtable_content tc2 = Listes.p901_lecture(sTable, td.getCleHaute().trim() + sCode);
			if (!tc2.isVide()) {
				s_03_donnee_lib = tc2.getLibAbrLngUsr();
			}
		}
	}
	
	@Override
	public Object getValueAt(final int pColIdx) {
		switch (pColIdx) {
			case 1:
				return s_01_lib_donnee;
			case 2:
				return s_02_donnee;
			case 3:
				return s_03_donnee_lib;
			default:
				return super.getVal(pColIdx);
		}
	}
	
	// ----------------------------------------------------------
	/**
	 * {"action", "s_01_lib_donnee", "s_02_donnee", "s_03_donnee_lib"};
	 */
	@Override
	public void setValueAt(Object value, final int col) {
		// Any non-string value, including null, is stored as "".
		String newVal = "";
		if (value instanceof String) {
			newVal = (String) value;
		}
		switch (col) {
			case 1:
				s_01_lib_donnee = newVal;
				break;
			case 2:
				s_02_donnee = newVal;
				break;
			case 3:
				s_03_donnee_lib = newVal;
				break;
			default:
				super.setVal(col, newVal);
		}
	}
	
	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		return null;
	}
	
	@Override
	public JSONObject getSimpleKey() {
		return null;
	}
	
	// ----------------------------------------------------------
	/**
	 * @return si la table est la 102 : table des Ds
	 */
	public boolean is102() {
		// A null table name gives false instead of an exception.
		String tb = tableDesc.getTb();
		return tb != null && tb.equals("102");
	}
	
	/**
	 * @return si la donnée vient de la colonne 0 (row_id)
	 */
	public boolean isRowId() {
		// The column is compared with "0" ignoring case; a null column throws
		// NullPointerException.
		return tableDesc.getColonne().equalsIgnoreCase("0");
	}
}
