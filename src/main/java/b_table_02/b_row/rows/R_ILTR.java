/*
 * Holds one Tbtransaction record as a table row of 13 string columns. The record constructor
 * copies the fields and turns two stored flags into the user's language. getValueAt and setValueAt
 * map columns onto fields. getTimestampee converts the flags back with the same lngUsr and builds
 * a fresh entity.
 */
package b_table_02.b_row.rows;

import a04_main.Utils_04;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbtransaction;
import entit.Timestampee;

import org.json.simple.JSONObject;

public class R_ILTR extends Row {
	public String cd_tran = "";
	public String libelle_fr = "";
	public String libelle_en = "";
	public String libelle_en_cd_trad = "";
	public String mode = "";
	public String md_conf_autr = "";
	public String long_trt = "";
	public String long_maj = "";
	public String module = "";
	public String param_name = "";
	public String param_001 = "";
	public String helpId = "";
	public String il06Id = "";

	public R_ILTR() { super(RowStatut.CREATION); }

	public R_ILTR(final DTb dt) { super(RowStatut.CREATION); dtb = dt; }

	/**
	 * md_conf_autr and param_001 are the only converted fields; every other value is copied as
	 * stored.
	 */
	public R_ILTR( final Tbtransaction rec, final DTb dt, final String lngUsr ) {
		super(RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());
		cd_tran = rec.getCdTran();
		libelle_fr = rec.getLibelleFr();
		libelle_en = rec.getLibelleEn();
		mode = rec.getMode();
		long_trt = rec.getLong_trt_key();
		long_maj = rec.getLong_trt_maj();
		param_name = rec.getParamName();
		md_conf_autr = Utils_04.onToUsr( lngUsr, rec.getMdConfAutr());
		param_001 = Utils_04.onToUsr( lngUsr, rec.getParam_001_O_N());
		helpId = rec.getHelpId();
		il06Id = rec.getIl06Id();
		module = rec.getModule();
		libelle_en_cd_trad = rec.getLibEnCdTrad();
	}

	/**
	 * Columns do not follow the field declarations: mode and module come third and fourth, and the
	 * English labels come last, at 12 and 13.
	 */
	@Override public Object getValueAt(final int columnIndex) {
		switch (columnIndex) {
		case 1: return cd_tran;
		case 2: return libelle_fr;
		case 3: return mode;
		case 4: return module;
		case 5: return md_conf_autr;
		case 6: return param_name;
		case 7: return helpId;
		case 8: return il06Id;
		case 9: return param_001 ;
		case 10:return long_trt;
		case 11:return long_maj;
		case 12:return libelle_en;
		case 13:return libelle_en_cd_trad;
		default: return super.getVal(columnIndex);
		}
	}

	@Override public void setValueAt(Object value, int col) {
		String newVal = "";
		// A null or non-String value becomes "", so a later trim in getTimestampee never meets
		// null from an edit.
		if (value instanceof String) {newVal = (String) value;}
		switch (col) {
		case 1: cd_tran = newVal; break;
		case 2: libelle_fr = newVal; break;
		case 3: mode = newVal; break;
		case 4: module =  newVal; break;
		case 5: md_conf_autr =  newVal; break;
		case 6: param_name =  newVal; break;
		case 7: helpId =  newVal; break;
		case 8: il06Id =  newVal; break;
		case 9: param_001 =  newVal; break;
		case 10: long_trt =  newVal; break;
		case 11: long_maj =  newVal; break;
		case 12: libelle_en = newVal; break;
		case 13: libelle_en_cd_trad =  newVal; break;
		default: super.setVal( col,  newVal);
		}

	}

	/**
	 * Only the French and English labels are trimmed; cd_tran and the other strings go in as they
	 * stand.
	 */
	@Override public Timestampee getTimestampee(boolean crypter, String lngUsr) {
    		return new Tbtransaction(cd_tran,
    				libelle_fr.trim(), libelle_en.trim(), libelle_en_cd_trad, mode,
    				long_trt, long_maj, param_name, Utils_04.onToSto( lngUsr, param_001),
				helpId, il06Id, module,
    				Utils_04.onToSto( lngUsr, md_conf_autr));
	}

	/** @return une clé simple : cd_tran */
	@SuppressWarnings("unchecked")
	@Override public JSONObject getSimpleKey() {
		// The key is cd_tran alone, untrimmed.
		final JSONObject tmpKey = new JSONObject(); DbManager.asMap(tmpKey).put("cd_tran", cd_tran);
		return tmpKey;
	}
}
