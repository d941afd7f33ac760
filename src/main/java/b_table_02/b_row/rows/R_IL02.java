/*
 * Represents one access row linking a user to a site, with three flags held in the user's
 * language. The Tbaccsite constructor converts the flags with Utils_04.onToUsr. Columns 1 to 5
 * expose the site, the site short name and the flags. getTimestampee converts the flags back with
 * onToSto before it builds a Tbaccsite.
 */
package b_table_02.b_row.rows;

import a04_main.Utils_04;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbaccsite;
import entit.Timestampee;

import org.json.simple.JSONObject;

/** structure d'une ligne R_IL02 */
public class R_IL02 extends Row {
	/**
	 * The user is never a table column; only the Tbaccsite constructor sets it, so rows made by
	 * the other constructors keep an empty user in their entity and key.
	 */
	public String s_user = "";
	public String s_01_site = "";
	public String s_02_nom_abr = "";
	public String s_03_md_confid = "";
	public String s_04_ts_cli = "";
	public String s_05_ts_cptes = "";
	
	public R_IL02() {
		super(RowStatut.CREATION);
	}
	
	public R_IL02(DTb dtb) {
		super(RowStatut.CREATION);
		this.dtb = dtb;
	}
	
	public R_IL02 (Tbaccsite rec, DTb dtb, String lngUsr) {
		super(RowStatut.EXISTE, dtb, rec.getDtMaj(), rec.getUtilisateurMaj());
		s_user = rec.getUtilisateur();
		s_01_site = rec.getSite();
		s_02_nom_abr = rec.getNomAbrSite();
		s_03_md_confid = Utils_04.onToUsr(lngUsr, rec.getMdConfid());
		s_04_ts_cli = Utils_04.onToUsr(lngUsr, rec.getTousCli());
		s_05_ts_cptes = Utils_04.onToUsr(lngUsr, rec.getTsCptes());
	}
	
	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
		case 1:
			return s_01_site;
		case 2:
			return s_02_nom_abr;
		case 3:
			return s_03_md_confid;
		case 4:
			return s_04_ts_cli;
		case 5:
			return s_05_ts_cptes;
		default:
			return super.getVal(columnIndex);
		}
	}

	@Override
	public void setValueAt(Object value, int col) {
		String newVal = "";
		if (value instanceof String) {
			newVal = (String) value;
		}
		switch (col) {
		case 1:
			s_01_site=newVal;
			break;
		case 2:
			s_02_nom_abr=newVal;
			break;
		case 3:
			s_03_md_confid=newVal;
			break;
		case 4:
			s_04_ts_cli=newVal;
			break;
		case 5:
			s_05_ts_cptes=newVal;
			break;
		default:
			super.setVal(	col,	newVal);
			break;
		}
	}

	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		// The site short name is only shown and is not passed to the entity.
		return new Tbaccsite(
				s_user
				, s_01_site
				, Utils_04.onToSto(lngUsr, s_03_md_confid)
				, Utils_04.onToSto(lngUsr, s_04_ts_cli)
				, Utils_04.onToSto(lngUsr, s_05_ts_cptes)
				);
	}

	@Override
	public JSONObject getSimpleKey() {
		return 
			Tbaccsite
			.getSimpleKey(
					s_user
					, s_01_site
					)
			;
	}

}
