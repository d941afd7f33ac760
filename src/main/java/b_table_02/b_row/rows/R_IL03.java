/*
 * Represents one row giving a user access to a client, showing the client number in edited form
 * beside the client's name. Numbers go through Tbpers_021_cli.formatte on load and through
 * formatteEditToSto on the way back, in both getTimestampee and getSimpleKey. The edited column is
 * therefore the only source of the stored number.
 */
package b_table_02.b_row.rows;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbpers_000_accutil;
import entit.Tbpers_021_cli;
import entit.Timestampee;

import org.json.simple.JSONObject;

/** structure d'une ligne R_IL03 */
public class R_IL03 extends Row {
	public String user = "";
	public String s_01_no_cli_ed = "";
	public String s_02_nom_abr = "";

	public R_IL03() {
		
		super(RowStatut.CREATION);
	}
	
	public R_IL03(DTb pDtb) {
		super(RowStatut.CREATION);
		this.dtb=pDtb;
	}
	
	public R_IL03 (Tbpers_000_accutil rec, DTb pDtb) {
		super(RowStatut.EXISTE, pDtb, rec.getDtMaj(), rec.getUtilisateurMaj());
		String sCode = rec.getNoCli();
		user = rec.getUtilisateur();
		s_01_no_cli_ed = Tbpers_021_cli
				.formatte(sCode);
		// The name column is built from the client's last and first names, and getTimestampee does
		// not write it back.
		s_02_nom_abr = 
				Tbpers_000_accutil.getNomPrenom(
						rec.getNomCli()
						, rec.getPrenomCli()
						)
				;
	}
	
	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
		case 1:
			return s_01_no_cli_ed;
		case 2:
			return s_02_nom_abr;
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
			s_01_no_cli_ed = newVal;
			break;
		case 2:
			s_02_nom_abr = newVal;
			break;
		default:
			super.setVal(	col,	newVal);
			break;
		}
	}
	
	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		// crypter and lngUsr are not used; only the user and the client number reach the entity.
		Timestampee timestampee = new 
				Tbpers_000_accutil(
						this.user
						, Tbpers_021_cli.formatteEditToSto(s_01_no_cli_ed)
						);
		return timestampee;
	}

	@Override
	public JSONObject getSimpleKey() {
		JSONObject tmpKey = new JSONObject();
		DbManager.asMap(tmpKey).put("utilisateur", this.user);
		DbManager.asMap(tmpKey).put("no_pers", Tbpers_021_cli.formatteEditToSto(this.s_01_no_cli_ed));
		return tmpKey;
	}

}
