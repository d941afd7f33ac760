/*
 * Holds one Tbtable record as a table row of nine columns. The record constructor shows three
 * stored flags in the user's language and formats two lengths to column width, while keeping their
 * int values. Edits go through setValueAt into the strings. getTimestampee rebuilds the entity
 * from the strings, the flags and the loaded int lengths.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILTE;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbtable;
import entit.Timestampee;

import org.json.simple.JSONObject;

public class R_ILTE extends Row {
	public String table_id = "";
	public String lib_fr = "";
	public String specif = "";
	/**
	 * Set once to the loaded specif value; no other method in this class reads or changes it.
	 */
	public String specif_init = "";
	public String majAutr = "";
	public String libOblig = "";
	public String lib_en = "";
	public String lib_en_cd_trad = "";
	public String s_key_length = "";
	public String s_lib_court_length = "";
	public int key_length;
	public int lib_court_length;
	/***************************************************************/
	public R_ILTE() { super(RowStatut.CREATION); }

	public R_ILTE(final DTb dt) { super(RowStatut.CREATION); dtb = dt; }

	/***************************************************************/
	public R_ILTE( final Tbtable rec, final DTb dt, final String lngUsr ) {
		super(RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());
		table_id = rec.getTableId();
		lib_fr = rec.getLibFr();
		specif = Utils_04.onToUsr( lngUsr, rec.getSpecif());
		majAutr = Utils_04.onToUsr( lngUsr, rec.getMajAutr());
		libOblig = Utils_04.onToUsr( lngUsr, rec.getLibOblig());
		specif_init = specif;
		lib_en = rec.getLibEn();
		lib_en_cd_trad = rec.getLibEnCdTrad();
		s_key_length = Gfmt.editQte(dt.listeColonnes.get(D_ILTE.S_05_KEY_LENGTH).nbChar,
				rec.getKeyLength(),			Gfmt.Signee.NON).s_mnt;
		key_length = rec.getKeyLength();
		s_lib_court_length = Gfmt.editQte(dt.listeColonnes.get(D_ILTE.S_15_LIB_COURT_LENGTH).nbChar,
				rec.getLibCourtLength(),	Gfmt.Signee.NON).s_mnt;
		lib_court_length = rec.getLibCourtLength();
	}

	/**
	 * The key length display string is column 2, right after the id, not in field order.
	 */
	@Override public Object getValueAt(final int c) {
		switch (c) {
		case 1: return table_id;
		case 2: return s_key_length;
		case 3: return lib_fr;
		case 4: return specif;
		case 5: return majAutr;
		case 6: return libOblig;
		case 7: return s_lib_court_length;
		case 8: return lib_en;
		case 9: return lib_en_cd_trad;
		default:
			return super.getVal(c);
		}
	}

	@Override public void setValueAt(Object value, int col) {
		String newVal = "";
		// A null or non-String value is stored as "".
		if (value instanceof String) {newVal = (String) value;}
		switch (col) {
		case 1: table_id = newVal; break;
		case 2: s_key_length = newVal; break;
		case 3: lib_fr = newVal; break;
		case 4: specif = newVal; break;
		case 5: majAutr = newVal; break;
		case 6: libOblig = newVal; break;
		case 7: s_lib_court_length =  newVal; break;
		case 8: lib_en =  newVal; break;
		case 9: lib_en_cd_trad =  newVal; break;
		default: super.setVal( col,  newVal);
		}
	}

	/**
	 * The id is trimmed here but not in getSimpleKey. majAutr is not passed to Tbtable. The
	 * lengths are the int values from load, since setValueAt changes only their display strings.
	 */
	@Override public Timestampee getTimestampee(boolean crypter, String lngUsr) {
    		return new Tbtable(table_id.trim(),
    				key_length, lib_fr, lib_en,lib_en_cd_trad, lib_court_length,
    				Utils_04.onToSto( lngUsr, specif), Utils_04.onToSto( lngUsr,  libOblig));
	}

	@SuppressWarnings("unchecked")
	@Override public JSONObject getSimpleKey() {
		// The key map holds only "table_id", taken untrimmed.
		final JSONObject tmpKey = new JSONObject(); DbManager.asMap(tmpKey).put("table_id", table_id);
		return tmpKey;
	}
}
