/*
 * R_HFOR is a row for fortune snapshots: column 1 holds the date, and columns 2 to 13 alternate an
 * amount with its variation for s02_titres, the two pmv amounts, s03_especes, s04_biens_immo and
 * s05_total. The record constructor fills the date and the amounts from one Fortune; delta fills
 * the variation columns from two Fortune records. Amounts are cut to whole numbers and formatted
 * with Gfmt.editQte to each column's nbChar width taken from the DTb. The getMnt...Bd methods
 * parse the variation strings back with the same widths, so delta must run before they give
 * meaningful amounts.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.WsEdit;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_HFOR;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Timestampee;
import entit.complexe.Fortune;

import java.math.BigDecimal;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

/**
 * Fabrique une ligne
 */
@SuppressWarnings({"all"})
public class R_HFOR extends Row {
	
	// Each amount field is followed by its variation field (_d or _v); this order is the column
	// order used by getValueAt and setValueAt.
	public String
			s01_date = "",
			s02_titres = "", s02_titres_d = "",
			s02_titres_pmv_latt = "", s02_titres_pmv_latt_v = "",
			s02_titres_pmv_real = "", s02_titres_pmv_real_v = "",
			s03_especes = "", s03_especes_d = "",
			s04_biens_immo = "", s04_biens_immo_d = "",
			s05_total = "", s05_total_d = "";
	
	public R_HFOR() {
		super(RowStatut.CREATION);
	}
	
	// ----------------------------------------------------------
	// à la création seulement
	// ----------------------------------------------------------
	public R_HFOR(DTb lDtb) {
		super(RowStatut.CREATION);
		dtb = lDtb;
	}
	
	// ----------------------------------------------------------
	// à l'existence
	// ----------------------------------------------------------
	public R_HFOR(Fortune rec, DTb lDtb) {
		super(RowStatut.EXISTE, lDtb, rec.getDtMaj(), rec.getUtilisateurMaj());
		// Written with the same pattern that getDtOuv parses.
		s01_date = Gfmt.editLocalDate(rec.getDtMvt(), "dd.MM.yy");
		
		// toBigInteger drops the fraction toward zero, so 1234.99 is shown as 1234 and -1234.99 as
		// -1234; the value is then formatted with Signee.NON to the nbChar width of the
		// S_02_TITRES descriptor.
		WsEdit ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_02_TITRES).nbChar, new BigDecimal(rec.getMntTitres().toBigInteger().toString()), Gfmt.Signee.NON);
		s02_titres = ret.s_mnt;
		
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_02_TITRES_PMV_L).nbChar, new BigDecimal(rec.getPmvLat().toBigInteger().toString()), Gfmt.Signee.NON);
		s02_titres_pmv_latt = ret.s_mnt;
		
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_02_TITRES_PMV_R).nbChar, new BigDecimal(rec.getPmvReal().toBigInteger().toString()), Gfmt.Signee.NON);
		s02_titres_pmv_real = ret.s_mnt;
		
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_03_ESPECES).nbChar, new BigDecimal(rec.getMntEsp().toBigInteger().toString()), Gfmt.Signee.NON);
		s03_especes = ret.s_mnt;
		
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_04_BIENS_IMMOS).nbChar, new BigDecimal(rec.getMntBiensImmo().toBigInteger().toString()), Gfmt.Signee.NON);
		s04_biens_immo = ret.s_mnt;
		
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_05_TOTAL).nbChar, new BigDecimal(rec.getMntTotal().toBigInteger().toString()), Gfmt.Signee.NON);
		s05_total = ret.s_mnt;
	}
	
	// ----------------------------------------------------------
	/** @return montant var s02_titres_d */
	public BigDecimal getMntVarTitBd(DTb lDtb) {
		// Parses s02_titres_d with the S_02_TITRES_D width, the same one delta used to format it,
		// and returns the mnt that Gfmt.stringToMnt produced.
		WsEdit ret = Gfmt.stringToMnt(s02_titres_d, lDtb.listeColonnes.get(D_HFOR.S_02_TITRES_D).nbChar);
		return ret.mnt;
	}
	
	/** @return montant var s02_titres_pmv_latt_v */
	public BigDecimal getMntVarTitPmvLatBd(DTb lDtb) {
		WsEdit ret = Gfmt.stringToMnt(s02_titres_pmv_latt_v, lDtb.listeColonnes.get(D_HFOR.S_02_TITRES_PMV_L_D).nbChar);
		return ret.mnt;
	}
	
	/** @return montant var s02_titres_pmv_real_v */
	public BigDecimal getMntVarTitPmvRealBd(DTb lDtb) {
		WsEdit ret = Gfmt.stringToMnt(s02_titres_pmv_real_v, lDtb.listeColonnes.get(D_HFOR.S_02_TITRES_PMV_R_D).nbChar);
		return ret.mnt;
	}
	
	/** @return montant var especes */
	public BigDecimal getMntVarEspBd(DTb lDtb) {
		WsEdit ret = Gfmt.stringToMnt(s03_especes_d, lDtb.listeColonnes.get(D_HFOR.S_03_ESPECES_D).nbChar);
		return ret.mnt;
	}
	
	/** @return montant var total */
	public BigDecimal getMntVarTotalBd(DTb lDtb) {
		WsEdit ret = Gfmt.stringToMnt(s05_total_d, lDtb.listeColonnes.get(D_HFOR.S_05_TOTAL_D).nbChar);
		return ret.mnt;
	}
	
	/** @return montant var des biens immo */
	public BigDecimal getMntImmoVarBd(DTb lDtb) {
		WsEdit ret = Gfmt.stringToMnt(s04_biens_immo_d, lDtb.listeColonnes.get(D_HFOR.S_04_BIENS_IMMOS_D).nbChar);
		return ret.mnt;
	}
	
	// ----------------------------------------------------------
	public void delta(Fortune pos, Fortune prec, DTb lDtb) {
		BigDecimal ecart = pos.getMntTitres().subtract(prec.getMntTitres());
		WsEdit ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_02_TITRES_D).nbChar, new BigDecimal(ecart.toBigInteger().toString()), Gfmt.Signee.OUI);
		s02_titres_d = ret.s_mnt;
		
		ecart = pos.getPmvLat().subtract(prec.getPmvLat());
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_02_TITRES_PMV_L_D).nbChar, new BigDecimal(ecart.toBigInteger().toString()), Gfmt.Signee.OUI);
		s02_titres_pmv_latt_v = ret.s_mnt;
		
		ecart = pos.getPmvReal().subtract(prec.getPmvReal());
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_02_TITRES_PMV_R_D).nbChar, new BigDecimal(ecart.toBigInteger().toString()), Gfmt.Signee.OUI);
		s02_titres_pmv_real_v = ret.s_mnt;
		
		ecart = pos.getMntEsp().subtract(prec.getMntEsp());
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_03_ESPECES_D).nbChar, new BigDecimal(ecart.toBigInteger().toString()), Gfmt.Signee.OUI);
		s03_especes_d = ret.s_mnt;
		
		ecart = pos.getMntBiensImmo().subtract(prec.getMntBiensImmo());
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_04_BIENS_IMMOS_D).nbChar, new BigDecimal(ecart.toBigInteger().toString()), Gfmt.Signee.OUI);
		s04_biens_immo_d = ret.s_mnt;
		
		ecart = pos.getMntTotal().subtract(prec.getMntTotal());
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_HFOR.S_05_TOTAL_D).nbChar, new BigDecimal(ecart.toBigInteger().toString()), Gfmt.Signee.OUI);
		s05_total_d = ret.s_mnt;
	}
	
	// ----------------------------------------------------------
	public LocalDate getDtOuv() {
		// Uses the same dd.MM.yy pattern as the record constructor.
		return Gfmt.stringToLocalDate(s01_date, "dd.MM.yy");
	}
	
	// ----------------------------------------------------------
	@Override
	public Object getValueAt(final int columnIndex) {
		// Columns 1 to 13 follow the field order; column 0 and any other index go to Row.getVal.
		switch (columnIndex) {
			case 1:
				return s01_date;
			case 2:
				return s02_titres;
			case 3:
				return s02_titres_d;
			case 4:
				return s02_titres_pmv_latt;
			case 5:
				return s02_titres_pmv_latt_v;
			case 6:
				return s02_titres_pmv_real;
			case 7:
				return s02_titres_pmv_real_v;
			case 8:
				return s03_especes;
			case 9:
				return s03_especes_d;
			case 10:
				return s04_biens_immo;
			case 11:
				return s04_biens_immo_d;
			case 12:
				return s05_total;
			case 13:
				return s05_total_d;
			default:
				return super.getVal(columnIndex);
		}
	}
	
	// ----------------------------------------------------------
	@Override
	public void setValueAt(Object value, final int col) {
		// Any non-string value, including null, is stored as "".
		String newVal = "";
		if (value instanceof String) {
			newVal = (String) value;
		}
		switch (col) {
			case 1:
				s01_date = newVal;
				break;
			case 2:
				s02_titres = newVal;
				break;
			case 3:
				s02_titres_d = newVal;
				break;
			case 4:
				s02_titres_pmv_latt = newVal;
				break;
			case 5:
				s02_titres_pmv_latt_v = newVal;
				break;
			case 6:
				s02_titres_pmv_real = newVal;
				break;
			case 7:
				s02_titres_pmv_real_v = newVal;
				break;
			case 8:
				s03_especes = newVal;
				break;
			case 9:
				s03_especes_d = newVal;
				break;
			case 10:
				s04_biens_immo = newVal;
				break;
			case 11:
				s04_biens_immo_d = newVal;
				break;
			case 12:
				s05_total = newVal;
				break;
			case 13:
				s05_total_d = newVal;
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
}
