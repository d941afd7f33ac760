/*
 * Holds one Tbtxchge rate as a two-column row: a date shown as dd.MM.yy and a rate shown with four
 * decimals. placeFin and dev have no column; they come only from the record and appear only in the
 * entity and the key. getDt parses the date string back, so both getTimestampee and getSimpleKey
 * follow edits to column 1.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILTX;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbtxchge;
import entit.Timestampee;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_6_decis;

public class R_ILTX extends Row {
	/** dd.MM.yy */
	public String s_date = "";
	public String s_tx = "";
	public String placeFin ="";
	public String dev ="";
	/**
	 * Set only by the record constructor. An edit to column 2 changes s_tx but not this value, so
	 * getTimestampee keeps the loaded rate.
	 */
	public Numeric_6_decis tx_6dec;

	/*****************************************************************/
	public R_ILTX() { super(RowStatut.CREATION); }

	public R_ILTX(final DTb lDtb) { super(RowStatut.CREATION); this.dtb = lDtb; }

	/*****************************************************************/
	public R_ILTX(final Tbtxchge squelette, final DTb lDtb ) {
		super(RowStatut.EXISTE, lDtb, squelette.getDtMaj(), squelette.getUtilisateurMaj());
		placeFin = squelette.getPlaceFin();
		dev = squelette.getDev();
		// Only the two-digit-year string is kept; getDt parses it back with the same pattern.
		s_date = Gfmt.editLocalDate(squelette.getDt8(), "dd.MM.yy");
		tx_6dec = new Numeric_6_decis(squelette.getTxBd().toPlainString());
		// Shown unsigned with four decimals at the column's nbChar width, then passed through
		// Gfmt.removeZeroes.
		s_tx = Gfmt.editQte(lDtb.listeColonnes.get(D_ILTX.S_02_TX_CHGE).nbChar, tx_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_QUATRE).s_mnt;
		s_tx = Gfmt.removeZeroes(s_tx);
	}

	/*****************************************************************/
	public LocalDate getDt() { return Gfmt.stringToLocalDate(s_date, "dd.MM.yy"); }

	@Override
	public Object getValueAt(final int c) {
		switch (c) {
		case 1: return s_date;
		case 2: return s_tx;
		default:
			return super.getVal(c);
		}
	}

	@Override public void setValueAt(Object value, int col) {
		String newVal = "";
		if (value instanceof String) {newVal = (String) value;}
		switch (col) {
		case 1: s_date = newVal; break;
		case 2: s_tx = newVal; break;
		default: super.setVal( col,  newVal);
		}
	}

	/**
	 * The date comes from parsing s_date, while the rate is the loaded tx_6dec.
	 */
	@Override public Timestampee getTimestampee(boolean crypter, String lngUsr) {
    		return new Tbtxchge(placeFin, dev, tx_6dec, getDt());
	}

	@SuppressWarnings("unchecked")
	@Override public JSONObject getSimpleKey() {
		final JSONObject tmpKey = new JSONObject();
		DbManager.asMap(tmpKey).put("place_fin", placeFin);
		DbManager.asMap(tmpKey).put("dev", dev);
		// The parsed date is written again as yyyy-MM-dd for the key field dttx_8.
		DbManager.asMap(tmpKey).put("dttx_8", Gfmt.editLocalDate(getDt(), "yyyy-MM-dd"));
		return tmpKey;
	}
}
