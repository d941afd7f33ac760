/*
 * Represents one recommendation for a security from one issuer, built from a Tbvaleur_reco plus
 * the current price of the security. Issuer and recommendation labels are looked up in list 008
 * under the keys ILVR0 plus the issuer and ILVR1 plus the code. The indicator column reuses
 * R_ILVL.getReco with that price and the target. getTimestampee rebuilds the entity from the ISIN,
 * the parsed display date, the issuer, the code, the numeric target and the comment, and
 * getSimpleKey identifies the row by ISIN, date and issuer.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main_03.DbManager;
import a_main_03.Listes;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILVR;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbtable_content;
import entit.Tbvaleur_reco;
import entit.Timestampee;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_6_decis;

public class R_ILVR extends Row {

	public String s_isin = "";
	public String s_date = "";
	public String s_reco_emtr = "";
	public String s_reco_emtr_l = "";
	public String s_reco = "";
	public String s_reco_l = "";
	public String s_objectif = "";

	public String s_cmtr = "";
	public String s_indicateur = "";
	/**
	 * The numeric target is what getTimestampee saves; s_objectif is display text only, so editing
	 * column 7 does not change the saved target.
	 */
	public Numeric_6_decis objectif_9;

	public R_ILVR() {
		super(RowStatut.CREATION);
	}

	public R_ILVR(final DTb lDtb) {
		super(RowStatut.CREATION);
		this.dtb = lDtb;
	}

	public R_ILVR(final Tbvaleur_reco rec, final Numeric_6_decis crs, final DTb lDtb) {
		super(RowStatut.EXISTE, lDtb, rec.getDtMaj(), rec.getUtilisateurMaj());

		this.s_isin = rec.getIsin();
		this.s_reco_emtr = rec.getEmtr();
		this.objectif_9 = new Numeric_6_decis(rec.getObjectif().toPlainString());

		this.s_date = Gfmt.editLocalDate(rec.getDtReco(), "dd.MM.yy");

		this.s_reco = rec.getRecommandation();
		// The target is shown with six decimals, then trailing zeros are removed.
		this.s_objectif = Gfmt.removeZeroes(Gfmt
				.editQte(lDtb.listeColonnes.get(D_ILVR.S_07_OBJECTIF).nbChar, this.objectif_9, Gfmt.Signee.NON,
						Gfmt.Deci.D_SIX)
				.s_mnt);

		Tbtable_content tc;
		tc = Listes.p901_lecture("008", "ILVR0" + this.s_reco_emtr);
		this.s_reco_emtr_l = tc.getLibAbrLngUsr();

		tc = Listes.p901_lecture("008", "ILVR1" + this.s_reco);
		this.s_reco_l = tc.getLibAbrLngUsr();

		// Gives V alone for a V code, an empty string when the price or the target is zero, and
		// otherwise the code with the percentage and the target.
		this.s_indicateur = R_ILVL.getReco(this.s_reco, crs, this.objectif_9);

		this.s_cmtr = rec.getCmtr();
	}

	public LocalDate getDt() {
		// The text is cut with Utils_04.substring(…, 1, 8), eight being the length of a dd.MM.yy
		// date, before parsing, so extra characters typed into column 2 are ignored.
		return Gfmt.stringToLocalDate(Utils_04.substring(this.s_date, 1, 8), "dd.MM.yy");
	}

	@Override
	public Object getValueAt(final int columnIndex) {

		switch (columnIndex) {
		case 1:
			return this.s_isin;
		case 2:
			return this.s_date;
		case 3:
			return this.s_reco_emtr;
		case 4:
			return this.s_reco_emtr_l;
		case 5:
			return this.s_reco;
		case 6:
			return this.s_reco_l;
		case 7:
			return this.s_objectif;
		case 8:
			return this.s_indicateur;
		case 9:
			return this.s_cmtr;
		default:
			return super.getVal(columnIndex);
		}
	}

	@Override
	public void setValueAt(final Object value, final int col) {

		String newVal = "";
		if (value instanceof String) {
			newVal = (String) value;
		}

		switch (col) {
		case 1:
			this.s_isin = newVal;
			break;
		case 2:
			this.s_date = newVal;
			break;
		case 3:
			this.s_reco_emtr = newVal;
			break;
		case 4:
			this.s_reco_emtr_l = newVal;
			break;
		case 5:
			this.s_reco = newVal;
			break;
		case 6:
			this.s_reco_l = newVal;
			break;
		case 7:
			this.s_objectif = newVal;
			break;
		case 8:
			this.s_indicateur = newVal;
			break;
		case 9:
			this.s_cmtr = newVal;
			break;
		default:
			super.setVal(col, newVal);
			break;
		}
	}

	@Override
	public Timestampee getTimestampee(final boolean crypter, final String lngUsr) {
		// The date comes from the displayed text through getDt, so a date edited in column 2
		// reaches the entity, while the target comes from objectif_9.
		return new Tbvaleur_reco(this.s_isin, this.getDt(), this.s_reco_emtr, this.s_reco, this.objectif_9,
				this.s_cmtr);
	}

	@Override
	public JSONObject getSimpleKey() { // NOPMD
		JSONObject tmpKey;
		tmpKey = new JSONObject();
		// DbManager.asMap gives map access to the JSONObject so that the key parts can be put into
		// it.
		DbManager.asMap(tmpKey).put("isin", this.s_isin);
		// La date et l'émetteur complètent la clé
		DbManager.asMap(tmpKey).put("dtreco_8", Gfmt.editLocalDate(this.getDt(), "yyyy-MM-dd"));
		DbManager.asMap(tmpKey).put("reco_emtr", this.s_reco_emtr);

		return tmpKey;
	}

}
