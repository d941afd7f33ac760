/*
 * Turns one securities movement record (Tbcpte_011_mvttit) into a table row of edited text columns
 * sized from the D_ILMT descriptor. Amounts are computed in the quote currency and again
 * multiplied by chg_quot_mest into the mest currency. After construction, callers fill gain/loss
 * figures through setPMV_op_brt, setPMV_op_net and setPMV_op_latt, and percentages through setPct,
 * setCrsSurPu and setCrsSurLast. getValueAt and setValueAt map columns 1 to 22 onto the string
 * fields. getTimestampee and getSimpleKey rebuild the record and its key from s15_dt_mvt and
 * s17_no_seq_mvt, so those two strings must stay parseable.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILMT;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbcpte_011_mvttit;
import entit.Tbvaleur;
import entit.Timestampee;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;
import types.Numeric_4_decis;
import types.Numeric_6_decis;

public class R_ILMT extends Row
	{
	/**
	 * s-prefixed strings hold the displayed column text; the BigDecimal fields below hold the
	 * numbers they were edited from, and each _mest field is its counterpart multiplied by
	 * chg_quot_mest.
	 */
	public String s01_tnr_cpte = "", s05_no_cpte = "", s10_cd_isin = "", s10_dev = "";
	public String s15_dt_mvt = "", s17_no_seq_mvt = "", s18_typ_mvt = "";
	public String s25_lib_c = "", s30_qte_mvt = "", s32_crs_exec = "";
	public String s35_mnt_brt = "", s36_mnt_net = "", s40_sd = "";
	public String s50_cma = "", s47_crs_sur_pu = "", s48_crs_sur_last = "";
	public String s55_pmvEdit = "", s57_pmvLattEdit = "", s65_perf = "";
	public String s75_mnt_fra = "", s80_mnt_tax = "", s85_mnt_dist = "";
	public BigDecimal i30_qte_n4d = new Numeric_4_decis(), i75_frais_n3d = new Numeric_3_decis(), i75_frais_n3d_mest = new Numeric_3_decis();
	public BigDecimal i80_mnt_tax_n3d = new Numeric_3_decis(), i80_mnt_tax_n3d_mest = new Numeric_3_decis();
	public BigDecimal i85_mnt_dist_brt_n3d = new Numeric_3_decis(), i85_mnt_dist_brt_n3d_mest = new Numeric_3_decis();
	public Numeric_6_decis crs_6dec = new Numeric_6_decis(), crs_exec_6dec = new Numeric_6_decis();
	public Numeric_6_decis crs_last_6dec = new Numeric_6_decis();
	public BigDecimal i13_pmvOp_n3d = new Numeric_3_decis(), i13_pmvOp_n3d_mest = new Numeric_3_decis();
	public BigDecimal i13_pmvOp_net_n3d = new Numeric_3_decis(), i13_pmvOp_net_n3d_mest = new Numeric_3_decis();
	public BigDecimal i13_pmvOp_brt_n3d = new Numeric_3_decis(), i13_pmvOp_brt_n3d_mest = new Numeric_3_decis();
	public BigDecimal i13_pmvLatt_n3d = new Numeric_3_decis(), i13_pmvLatt_n3d_mest = new Numeric_3_decis();
	public BigDecimal i35_mnt_brt_mpos = BigDecimal.ZERO, i35_mnt_brt_mest = BigDecimal.ZERO;
	public BigDecimal i36_mnt_net_mpos = BigDecimal.ZERO, i36_mnt_net_mest = BigDecimal.ZERO;
	public BigDecimal chg_quot = BigDecimal.ZERO, chg_mest = BigDecimal.ZERO;
	public BigDecimal chg_quot_mest = BigDecimal.ZERO;
	public Integer mvtHeure = 0;
	public BigDecimal perf_twr = new Numeric_3_decis();
	/**
	 * Defaults to today's date; the constructor replaces it only when rec.isDate() is true.
	 */
	public LocalDate crsDt = new LocalDate();
	public int	crsHr = 0;
	public R_ILMT()
	{
	super(RowStatut.CREATION); return;	
	}
	public R_ILMT(DTb lDtb)
	{
	super(RowStatut.CREATION); dtb = lDtb; return;
	}
	/**
	 * With avecSup false, or a quote currency equal to mest (case ignored), the rate ratio is 1,
	 * so every _mest amount equals its quote-currency amount.
	 */
	public R_ILMT(Tbcpte_011_mvttit rec, DTb lDtb, boolean avecSup, String mest)
	{
	super(RowStatut.EXISTE,lDtb,rec.getDtMaj(),rec.getUtilisateurMaj());
	if (avecSup && !rec.getDevQuot().equalsIgnoreCase(mest))
		{
		chg_mest = new Numeric_6_decis(rec.getChgMestBd().toPlainString());
		chg_quot = new Numeric_6_decis(rec.getChgQuotBd().toPlainString());
		// Example: chg_mest 1.10 and chg_quot 0.95 give 1.157895 at six decimals, HALF_EVEN.
		chg_quot_mest = chg_mest.divide(chg_quot, 6, RoundingMode.HALF_EVEN);
		}
	else 
		{
		chg_quot_mest = BigDecimal.ONE;
		}
	s01_tnr_cpte = rec.getTnrCpte();
	s05_no_cpte = Utils_04.lPad(rec.getNoCpte().trim(),13);
	s10_cd_isin = Utils_04.lPad(rec.getCdIsin().trim(),Tbvaleur.k_LG_VAL);
	s15_dt_mvt = Gfmt.editLocalDate(rec.getDtMvt(),"dd.MM.yy");
	mvtHeure = rec.getHrEvt();
	// When the date column is set up as date plus hour and minute, the edited event time is
	// appended after a space.
	if (lDtb.getCarac(((D_ILMT) lDtb).S_15_DT_MVT).isDateHrMm())
		{
		s15_dt_mvt += (" "+Gfmt.getTimeEd(rec.getHrEvt()));
		}
	s17_no_seq_mvt = Gfmt.editQte(lDtb.listeColonnes.get(D_ILMT.S_20_N_SEQ_MVT).nbChar,rec.getNoSeqMvt(),Gfmt.Signee.NON).s_mnt;
	// disOuFrais() reads s18_typ_mvt, so this assignment has to come before the quantity and price
	// tests below.
	s18_typ_mvt = rec.getTypMvt();
	s25_lib_c = rec.getLibC();
	// A zero quantity is shown blank only for DIS and FRA movements; other types still show an
	// edited zero.
	if (rec.getQteBd().compareTo(BigDecimal.ZERO) ==0 && disOuFrais())
		{
		s30_qte_mvt = "";
		}
	else
		{
		WsEdit ret;
		ret = Gfmt.editQte(lDtb.listeColonnes.get(D_ILMT.S_35_QTE_MVT).nbChar,rec.getQteBd(),Gfmt.Signee.OUI,Gfmt.Deci.D_QUATRE);
		s30_qte_mvt = Gfmt.removeZeroes(ret.s_mnt);		
		}
	i30_qte_n4d = new Numeric_4_decis(rec.getQteBd().toPlainString());
	crs_last_6dec = new Numeric_6_decis(rec.getCrsLast().toPlainString());
	s10_dev = rec.getDevQuot();
	crs_6dec = new Numeric_6_decis(rec.getCrsBd().toPlainString());
	crs_exec_6dec = new Numeric_6_decis(rec.getCrsExecBd().toPlainString());
	if (rec.isDate())
		{
		crsDt= rec.getDtcrs(); crsHr = rec.getHrCrs(); 	
		}
	
	// Si frais ou dis, le cours d exec n est pas affiche
	if (disOuFrais())
		{
		s32_crs_exec = "";		
		}
	else
		{
		s32_crs_exec = Gfmt.removeZeroes(Gfmt.editQte(lDtb.listeColonnes.get(D_ILMT.S_40_CRS_EXEC).nbChar
				,crs_exec_6dec,Gfmt.Signee.NON,Gfmt.Deci.D_SIX).s_mnt);		
		}
	// Gross amount is minus execution price times quantity, rounded to three decimals, plus the
	// distribution. Example: price 12.5, quantity 100, no distribution gives -1250.000; quantity
	// -100 gives +1250.000.
	i35_mnt_brt_mpos = crs_exec_6dec.multiply(rec.getQteBd()).setScale(3,RoundingMode.HALF_EVEN).negate().add(rec.getMntDistBd());
	i35_mnt_brt_mest = i35_mnt_brt_mpos.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);
	s35_mnt_brt = Gfmt.editMnt(lDtb.listeColonnes.get(D_ILMT.S_50_MNT_BRT).nbChar,i35_mnt_brt_mest).s_mnt;
	i75_frais_n3d = rec.getMntFraiBd();
	i75_frais_n3d_mest = i75_frais_n3d.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);
	WsEdit ret = Gfmt.editMnt(lDtb.listeColonnes.get(D_ILMT.S_85_MNT_FRA).nbChar,i75_frais_n3d_mest);
	s75_mnt_fra = ret.s_mnt;
	// The value is read back from the edited text so later sums match what is displayed. The
	// apostrophe is dropped, the comma becomes a decimal point, and the sign is taken back from
	// ret.mnt.
	i75_frais_n3d_mest = new BigDecimal(ret.s_mnt.trim().replace(",", ".").replace("-", "").replace("'", ""));
	if (ret.mnt.compareTo(BigDecimal.ZERO) < 0) {i75_frais_n3d_mest = i75_frais_n3d_mest.negate();}

	i80_mnt_tax_n3d = rec.getMntTaxBd();
	i80_mnt_tax_n3d_mest = i80_mnt_tax_n3d.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);
	ret = Gfmt.editMnt(lDtb.listeColonnes.get(D_ILMT.S_90_MNT_TAX).nbChar,i80_mnt_tax_n3d_mest);
	s80_mnt_tax = ret.s_mnt;
	i80_mnt_tax_n3d_mest = new BigDecimal(ret.s_mnt.trim().replace(",", ".").replace("-", "").replace("'", ""));
	if (ret.mnt.compareTo(BigDecimal.ZERO) < 0) {i80_mnt_tax_n3d_mest = i80_mnt_tax_n3d_mest.negate();}
	i85_mnt_dist_brt_n3d = rec.getMntDistBd();
	i85_mnt_dist_brt_n3d_mest = i85_mnt_dist_brt_n3d.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);
	ret = Gfmt.editMnt(lDtb.listeColonnes.get(D_ILMT.S_95_MNT_DIST).nbChar,i85_mnt_dist_brt_n3d_mest);
	s85_mnt_dist = ret.s_mnt;
	// Like fees and tax, the distribution keeps its sign, taken from ret.mnt.
	i85_mnt_dist_brt_n3d_mest = new BigDecimal(ret.s_mnt.trim().replace("-", "").replace(",", ".").replace("'", ""));
	if (ret.mnt.compareTo(BigDecimal.ZERO) < 0) {i85_mnt_dist_brt_n3d_mest = i85_mnt_dist_brt_n3d_mest.negate();}
	// Calcul du montant net en tenant compte des montant de distribution * fisc (interets)
	i36_mnt_net_mpos = i35_mnt_brt_mpos.subtract(i80_mnt_tax_n3d).subtract(i75_frais_n3d);
	i36_mnt_net_mest = i35_mnt_brt_mest.subtract(i80_mnt_tax_n3d_mest).subtract(i75_frais_n3d_mest);
	s36_mnt_net = Gfmt.editMnt(lDtb.listeColonnes.get(D_ILMT.S_55_MNT_NET).nbChar,i36_mnt_net_mest).s_mnt;
	return;	
	}
	public enum Typ_pos {LONG,SHORT}
	/**
	 * The realised gross result starts from the distribution. Only a movement that reduces the
	 * position adds the price difference on the absolute quantity. Otherwise the mest figure stays
	 * the read-back distribution.
	 */
	public void setPMV_op_brt(BigDecimal pu_brt, Typ_pos typPos)
		{
		i13_pmvOp_brt_n3d = i85_mnt_dist_brt_n3d;
		i13_pmvOp_brt_n3d_mest = i85_mnt_dist_brt_n3d_mest;
		if (allegeLongue(typPos))
			{
			// Example: LONG, execution 15, pu_brt 12, quantity -10 adds 30.000 to the
			// distribution.
			i13_pmvOp_brt_n3d = i13_pmvOp_brt_n3d.add(crs_exec_6dec.subtract(pu_brt)
					.multiply(i30_qte_n4d.abs()).setScale(3,RoundingMode.HALF_EVEN));	
			// Recomputed from the total, distribution included, rather than summing the read-back
			// mest distribution.
			i13_pmvOp_brt_n3d_mest = i13_pmvOp_brt_n3d.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);	
			}
		else if (allegeCourte(typPos))
			{
			i13_pmvOp_brt_n3d = i13_pmvOp_brt_n3d.add(pu_brt.subtract(crs_exec_6dec)
					.multiply(i30_qte_n4d.abs()).setScale(3,RoundingMode.HALF_EVEN));
			i13_pmvOp_brt_n3d_mest = i13_pmvOp_brt_n3d.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);	
			}
		return;
		}
	/**
	 * Like setPMV_op_brt but starting from zero. Afterwards fees and tax are deducted and the
	 * distribution is added in both currencies, so a movement that reduces nothing still nets to
	 * distribution minus fees and tax.
	 */
	public void setPMV_op_net(BigDecimal puNet, Typ_pos typPos)
		{
		i13_pmvOp_net_n3d =  BigDecimal.ZERO;
		i13_pmvOp_net_n3d_mest = BigDecimal.ZERO;
		if (allegeLongue(typPos))
			{
			i13_pmvOp_net_n3d = i13_pmvOp_net_n3d.add(crs_exec_6dec.subtract(puNet)
					.multiply(i30_qte_n4d.abs()).setScale(3,RoundingMode.HALF_EVEN));	
			i13_pmvOp_net_n3d_mest = i13_pmvOp_net_n3d.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);
			}
		else if (allegeCourte(typPos))
			{
			i13_pmvOp_net_n3d = i13_pmvOp_net_n3d.add(puNet.subtract(crs_exec_6dec)
					.multiply(i30_qte_n4d.abs()).setScale(3,RoundingMode.HALF_EVEN));
			i13_pmvOp_net_n3d_mest = i13_pmvOp_net_n3d.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);
			}
		i13_pmvOp_net_n3d = i13_pmvOp_net_n3d.subtract(i75_frais_n3d).subtract(i80_mnt_tax_n3d)
				.add(i85_mnt_dist_brt_n3d);
		i13_pmvOp_net_n3d_mest = i13_pmvOp_net_n3d_mest.subtract(i75_frais_n3d_mest)
				.subtract(i80_mnt_tax_n3d_mest).add(i85_mnt_dist_brt_n3d_mest);
		return;
		}
	/**
	 * The latent result is computed for any movement whatever its quantity sign, on the quantity
	 * sd given by the caller. If typPos is null, both results stay zero.
	 */
	public void setPMV_op_latt(BigDecimal sd, BigDecimal pu,  Typ_pos typPos)
		{
		i13_pmvLatt_n3d = BigDecimal.ZERO;
		i13_pmvLatt_n3d_mest = BigDecimal.ZERO;
		
		
		Numeric_6_decis crs = crs_exec_6dec;
		// A zero execution price falls back to the stored price crs_6dec.
		if (crs_exec_6dec.compareTo(BigDecimal.ZERO) ==0) { crs = crs_6dec; }
		if (typPos == Typ_pos.LONG)
			{
			// Example: LONG, price 20, pu 18, sd 50 gives 100.000; SHORT gives -100.000.
			i13_pmvLatt_n3d = crs.subtract(pu)
					.multiply(sd).setScale(3,RoundingMode.HALF_EVEN);
			i13_pmvLatt_n3d_mest = i13_pmvLatt_n3d.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);
			}
		else if (typPos == Typ_pos.SHORT)
			{
			i13_pmvLatt_n3d = pu.subtract(crs)
					.multiply(sd).setScale(3,RoundingMode.HALF_EVEN);
			i13_pmvLatt_n3d_mest = i13_pmvLatt_n3d.multiply(chg_quot_mest).setScale(3,RoundingMode.HALF_EVEN);
			}
		return;	
		}
	/**
	 * A SHORT position is reduced by a positive quantity, and a LONG one by a negative quantity.
	 */
	private boolean allegeCourte(Typ_pos typPos)
		{
		return typPos ==  Typ_pos.SHORT && i30_qte_n4d.signum()>0;
		}
	private boolean allegeLongue(Typ_pos typPos)
		{
		return typPos ==  Typ_pos.LONG && i30_qte_n4d.signum()<0;
		}
	/**
	 * This setter and the next two only edit a caller-supplied percentage with two decimals into
	 * the width of their column. They use the inherited dtb, so the row must have been built with
	 * a descriptor.
	 */
	public void setPct(BigDecimal pct, Gfmt.Signee signee)
		{
		WsEdit ret = Gfmt.editQte(dtb.listeColonnes.get(D_ILMT.S_80_PERF).nbChar,pct,signee,Gfmt.Deci.D_DEUX);
		s65_perf = ret.s_mnt;		
		}
	public void setCrsSurPu(BigDecimal pct, Gfmt.Signee signee)
		{
		WsEdit ret = Gfmt.editQte(dtb.listeColonnes.get(D_ILMT.S_47_CRS_SUR_PU).nbChar,pct,signee,Gfmt.Deci.D_DEUX);
		s47_crs_sur_pu = ret.s_mnt;	
		}
	public void setCrsSurLast(BigDecimal pct, Gfmt.Signee signee)
		{
		WsEdit ret = Gfmt.editQte(dtb.listeColonnes.get(D_ILMT.S_48_CRS_SUR_LAST).nbChar,pct,signee,Gfmt.Deci.D_DEUX);
		s48_crs_sur_last = ret.s_mnt;
		}
	public LocalDate getDtMvt()
		{
		// Parses the dd.MM.yy text at the start of s15_dt_mvt, so a time appended by the
		// constructor or fillHeure does not take part in the parse.
		return Gfmt.stringToLocalDate(Utils_04.substring(s15_dt_mvt, 1,8), "dd.MM.yy");
		}
	@Override
	public Object getValueAt(int columnIndex)
		{
		// Columns outside 1 to 22 go to Row.getVal. Column 15 is the currency, not a date.
		switch (columnIndex)
			{
			case 1:     return this.s01_tnr_cpte;      
    		case 2:     return this.s05_no_cpte;     
    		case 3:    return this.s10_cd_isin;     
    		case 4:    return this.s15_dt_mvt;     
    		case 5:    return this.s17_no_seq_mvt;     
    		case 6:    return this.s18_typ_mvt;     
      		case 7:    return this.s25_lib_c;     
      		case 8:    return this.s30_qte_mvt;     
    		case 9:    return this.s32_crs_exec;     
    		case 10:    return this.s50_cma;
    		case 11: 	return this.s47_crs_sur_pu;
    		case 12: 	return this.s48_crs_sur_last;
    		case 13: return this.s35_mnt_brt; 
    		case 14: return this.s36_mnt_net;
    		case 15: return this.s10_dev;
    		case 16: return this.s40_sd;
    		case 17: return this.s55_pmvEdit;
    		case 18: return this.s57_pmvLattEdit;
    		case 19: return this.s65_perf;  
    		case 20: return this.s85_mnt_dist;  
    		case 21: return this.s75_mnt_fra;
    		case 22: return this.s80_mnt_tax;
			
			default: return super.getVal(columnIndex);
			}
		}
	@Override
	public void setValueAt(Object value, int col)
		{
		String newVal = "";
		// Any value that is not a String is stored as an empty string.
		if (value instanceof String)
			{
			newVal  = (String) value;	
			}	 
		switch (col)
			{
			case 1:s01_tnr_cpte = newVal; break;
    		case 2: s05_no_cpte = newVal; break;
    		case 3: s10_cd_isin = newVal; break;
    		case 4: s15_dt_mvt = newVal; break;
    		case 5: s17_no_seq_mvt = newVal; break;
    		case 6: s18_typ_mvt = newVal; break;
      		case 7: s25_lib_c = newVal; break;
      		case 8: s30_qte_mvt = newVal; break;
    		case 9: s32_crs_exec = newVal; break;
    		case 10: s50_cma = newVal; break;
    		case 11: s47_crs_sur_pu = newVal; break;
    		case 12: s48_crs_sur_last = newVal; break;
    		case 13: s35_mnt_brt = newVal; break;
    		case 14: s36_mnt_net = newVal; break;
    		case 15: s10_dev = newVal; break;
    		case 16: s40_sd = newVal; break;
    		case 17: s55_pmvEdit = newVal; break;
    		case 18: s57_pmvLattEdit = newVal; break;
    		case 19: s65_perf = newVal;  break;
    		case 20: s85_mnt_dist = newVal;  break;
    		case 21: s75_mnt_fra = newVal; break;
    		case 22: s80_mnt_tax = newVal; break;
    		default: super.setVal(col, newVal); break;
			}
		return;	
		}
	
	/**
	 * crypter and lngUsr are not used here. Key fields come from the strings, so edits to columns
	 * 1 to 5 reach the entity. Quantity, fees, tax, distribution and price come from the numeric
	 * fields, which setValueAt never changes.
	 */
	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr)
		{
		Tbcpte_011_mvttit timestampee;
		timestampee = new Tbcpte_011_mvttit(s01_tnr_cpte, s05_no_cpte, s10_cd_isin, getDtMvt(), mvtHeure, this.getNoSeqMvt(), s18_typ_mvt, i30_qte_n4d, i75_frais_n3d, i80_mnt_tax_n3d, i85_mnt_dist_brt_n3d, crs_exec_6dec);
		return timestampee;
		}
	/**
	 * Throws NumberFormatException if the trimmed text is not a plain integer, for example after a
	 * blank was set through column 5.
	 */
	public Integer getNoSeqMvt()
		{
		return Integer.valueOf(this.s17_no_seq_mvt.trim());
		}
	@Override
	public JSONObject getSimpleKey()
		{
		return Tbcpte_011_mvttit.getSimpleKey(this.s01_tnr_cpte,this.s05_no_cpte,this.s10_cd_isin
				,getDtMvt(),this.mvtHeure,getNoSeqMvt());
		}
	/**
	 * Replaces the displayed time with 23:59 after the date part padded to nine characters.
	 * mvtHeure is left unchanged, so getSimpleKey and getTimestampee still use the record's hour.
	 */
	public void fillHeure()
		{
		s15_dt_mvt = Utils_04.rPad(Utils_04.substring(s15_dt_mvt,1,9),9)+"23:59";
		}
	/**
	 * Exact, case-sensitive match on the type code. A null type would throw, as a switch on a null
	 * String does.
	 */
	public boolean disOuFrais()
		{
		switch (s18_typ_mvt)
			{
			case  "DIS": case  "FRA" : return true;
			default: return false;
			}
		}
	}
