/*
 * Holds one securities movement row as a column map inherited from Timestampee. The row is keyed
 * by teneur, account, ISIN code, date, hour and sequence number. Constructors register the columns
 * with their types, then fill them from arguments or from a JSONObject. getSimpleKey builds the
 * matching key with the date written as yyyy-MM-dd text. getIdMvt joins date, hour and sequence
 * into one string. Amounts are read either as doubles or as BigDecimals through getBd3Decis,
 * getBd4Decis or getBd6Decis, depending on the column.
 */
package entit;

import a04_main.Gfmt;
import a04_main.IComboxable;
import a04_main.Utils_04;

import a_main_03.DbManager;

import java.math.BigDecimal;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

/**
 * pk=tnr_cpte, no_cpte, cd_isin, dt_mvt, hr_mvt, no_seq_mvt
 */
public class Tbcpte_011_mvttit extends Timestampee implements IComboxable {

	static final String C_cd_isin = "cd_isin";
	static final String C_chg_mest = "chg_mest";
	static final String C_chg_quot = "chg_quot";
	static final String C_crs = "crs";
	static final String C_crs_exec = "crs_exec";
	static final String C_crs_last = "crs_last";
	static final String C_dev_quot = "dev_quot";
	static final String C_dt_mvt = "dt_mvt";
	static final String C_dtcrs_8 = "dtcrs_8";
	static final String C_hr_crs = "hr_crs";
	static final String C_hr_mvt = "hr_mvt";
	static final String C_lib_c = "lib_c";
	static final String C_mnt_dist = "mnt_dist";
	static final String C_mnt_fra = "mnt_fra";
	static final String C_mnt_tax = "mnt_tax";
	static final String C_no_cpte = "no_cpte";
	static final String C_no_seq_mvt = "no_seq_mvt";
	static final String C_qte_mvt = "qte_mvt";
	static final String C_tnr_cpte = "tnr_cpte";
	static final String C_typ_mvt = "typ_mvt";

	/**
	 * Quantity, fees, taxes, distribution, prices and rates are registered with Double, dt_mvt
	 * with LocalDate, and the hours and sequence with Integer. dtcrs_8 has no type argument.
	 */
	public Tbcpte_011_mvttit() {
		fields.put(C_cd_isin);
		fields.put(C_tnr_cpte);
		fields.put(C_no_cpte);
		fields.put(C_dt_mvt, LocalDate.class);
		fields.put(C_hr_mvt, Integer.class);
		fields.put(C_no_seq_mvt, Integer.class);
		fields.put(C_lib_c);
		fields.put(C_typ_mvt);
		fields.put(C_qte_mvt, Double.class);
		fields.put(C_mnt_fra, Double.class);
		fields.put(C_mnt_tax, Double.class);
		fields.put(C_mnt_dist, Double.class);
		fields.put(C_crs_exec, Double.class);
		fields.put(C_crs, Double.class);
		fields.put(C_crs_last, Double.class);
		fields.put(C_chg_mest, Double.class);
		fields.put(C_chg_quot, Double.class);
		/** devise de cotation */
		fields.put(C_dev_quot);
		fields.put(C_dtcrs_8);
		fields.put(C_hr_crs, Integer.class);
	}

	/**
	 * crs, crs_last, chg_mest, chg_quot, dev_quot, lib_c, dtcrs_8 and hr_crs are not set here.
	 */
	public Tbcpte_011_mvttit(	String tnr_cpte, String no_cpte, String cd_isin, LocalDate dt_mvt, int hr_mvt,
		int no_seq_mvt, String typMvt, BigDecimal qtMvt, BigDecimal mntFrai, BigDecimal mntTax,
		BigDecimal mntDist, BigDecimal crsExec) {
		this();
		put(C_tnr_cpte, tnr_cpte);
		put(C_no_cpte, no_cpte);
		put(C_cd_isin, cd_isin);

		put(C_dt_mvt, dt_mvt);
		put(C_hr_mvt, hr_mvt);
		put(C_no_seq_mvt, no_seq_mvt);

		put(C_qte_mvt, qtMvt);
		put(C_crs_exec, crsExec);
		put(C_mnt_fra, mntFrai);
		put(C_mnt_tax, mntTax);
		put(C_mnt_dist, mntDist);
		put(C_typ_mvt, typMvt);
	}

	public Tbcpte_011_mvttit(JSONObject jso) {
		this();
		putAll(jso);
	}

	// unifier string constantes
	public static final String TYP_MVT = C_typ_mvt;
	static final String QTE_MVT = C_qte_mvt;
	static final String MNT_FRA = C_mnt_fra;
	static final String MNT_TAX = C_mnt_tax;
	static final String MNT_DIST = C_mnt_dist;
	static final String CRS_EXEC = C_crs_exec;
	static final String CRS_LAST = C_crs_last;
	static final String CHG_QUOT = C_chg_quot;
	static final String CHG_MEST = C_chg_mest;

	/**
	 * Key with the same six columns as Pk. The date becomes yyyy-MM-dd text, while hour and
	 * sequence stay Integers.
	 */
	static public JSONObject getSimpleKey(	String tnr_cpte, String no_cpte, String cdIsin, LocalDate dtMvt, Integer hrMvt,
		Integer noSeqMvt) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(C_tnr_cpte, tnr_cpte);
		DbManager.asMap(ret).put(C_no_cpte, no_cpte);
		DbManager.asMap(ret).put(C_cd_isin, cdIsin);
		DbManager.asMap(ret).put(C_dt_mvt, Gfmt.editLocalDate(dtMvt, "yyyy-MM-dd"));
		DbManager.asMap(ret).put(C_hr_mvt, hrMvt);
		DbManager.asMap(ret).put(C_no_seq_mvt, noSeqMvt);
		return ret;
	}

	/**
	 * Date text, then the hour zero-padded to 6 digits and the sequence padded to 4. For example,
	 * hour 930 and sequence 7 append "000930" and "0007".
	 */
	public String getIdMvt() {
		return getDtMvt() + String.format("%06d", getHrEvt()) + String.format("%04d", getNoSeqMvt());
	}

	public int getNoSeqMvt() {
		return getInt(get(C_no_seq_mvt));
	}

	public LocalDate getDtMvt() {
		return getLocalDate(get(C_dt_mvt));
	}

	public int getHrEvt() {
		return getInt(get(C_hr_mvt));
	}

	public String getCdIsin() {
		return getString(get(C_cd_isin));
	}

	public String getTypMvt() {
		return getString(get(C_typ_mvt));
	}

	public String getTnrCpte() {
		return getString(get(C_tnr_cpte));
	}

	public String getNoCpte() {
		return getString(get(C_no_cpte));
	}

	/**
	 * Quantity is read through getBd4Decis, while the fee, tax and distribution amounts below use
	 * getBd3Decis.
	 */
	public BigDecimal getQteBd() {
		return getBd4Decis(get(QTE_MVT));
	}

	public BigDecimal getMntFraiBd() {
		return getBd3Decis(get(MNT_FRA));
	}

	public BigDecimal getMntTaxBd() {
		return getBd3Decis(get(MNT_TAX));
	}

	public BigDecimal getMntDistBd() {
		return getBd3Decis(get(MNT_DIST));
	}

	public String getLibC() {
		return getString(get("lib_c"));
	}

	public double getQte() {
		return getDouble(get(QTE_MVT));
	}

	public double getMntFrai() {
		return getDouble(get(MNT_FRA));
	}

	public double getMntTax() {
		return getDouble(get(MNT_TAX));
	}

	/**
	 * False when dtcrs_8 is blank or "0" after trimming, true for any other text; for example, " 0
	 * " gives false.
	 */
	public boolean isDate() {
		String sCode = getString(get(C_dtcrs_8)).trim();
		if (Utils_04.isBlank(sCode)) {
			return false;
		}
		return sCode.compareTo("0") != 0;
	}

	public LocalDate getDtcrs() {
		return getLocalDate(get(C_dtcrs_8));
	}

	/**
	 * Price and exchange-rate columns are all read through getBd6Decis.
	 */
	public BigDecimal getCrsBd() {
		return getBd6Decis(get(C_crs));
	}
	
	public BigDecimal getCrsExecBd() {
		return getBd6Decis(get(CRS_EXEC));
	}

	public BigDecimal getCrsLast() {
		return getBd6Decis(get(CRS_LAST));
	}

	public BigDecimal getChgQuotBd() {
		return getBd6Decis(get(CHG_QUOT));
	}

	public BigDecimal getChgMestBd() {
		return getBd6Decis(get(CHG_MEST));
	}

	public String getDevQuot() {
		return getString(get(C_dev_quot));
	}

	@Override
	public String toStringForCombo() {
		// Teneur, account, ISIN and quantity joined by dots, with the quantity printed as a
		// double, e.g. 10.0.
		return getTnrCpte() + "." + getNoCpte() + "." + getCdIsin() + "." + getQte();
	}

	@Override
	public String toString() {
		return toStringForCombo();
	}

	@Override
	public String getCodeForCombo() {
		return toStringForCombo();
	}

	/**
	 * Same columns as the key listed in the class comment and filled by getSimpleKey.
	 */
	public static class Pk {
		public final static String CD_ISIN = C_cd_isin;
		public final static String TNR_CPTE = C_tnr_cpte;
		public final static String NO_CPTE = C_no_cpte;
		public final static String DT_MVT = C_dt_mvt;
		public final static String HR_MVT = C_hr_mvt;
		public final static String NO_SEQ_MVT = C_no_seq_mvt;
	}

	public int getHrCrs() {
		return getInt(get(C_hr_crs));
	}

	final static public int K_DEFAUT_23H59 = 2359;
}
