/*
 * Holds one position row as named fields and converts each on read with an inherited helper. Text
 * goes through getString, amounts through getBd3Decis, the quantity through getBd6Decis and dates
 * through getLocalDate. The constructor registers every key, some with a value class, and the
 * getters read those same keys. Each date getter returns null for a stored "0" or a blank value
 * before it parses anything. isAsv groups accounts by their type code.
 */
package entit.complexe;

import a04_main.Utils_04;

import entit.Timestampee;

import java.math.BigDecimal;

import org.joda.time.LocalDate;

import types.Numeric_3_decis;
import types.Numeric_6_decis;

public class Position extends Timestampee {
	/**
	 * The public key constants are shared by the constructor and the getters. CMA, N4_ABS_CRS and
	 * the S_DT_ constants hold the same strings that the constructor and getters write as
	 * literals, so a rename has to change both.
	 */
	public static final String N1_T_E_I = "n1_t_e_i";
	public static final String DEV_POS = "a_b_dev_pos";
	public static final String TYP_LGN_A_B_C_D = "a_d_typ_lgn_a_b_c_d";
	public static final String MNT_EST = "b_mnt_est";
	public static final String LIB = "b_lib";
	public static final String QTE = "qte";
	public static final String NO_PRET = "no_pret";
	public static final String GENR_TIT_TYP_CPT = "n3_genr_tit_typ_cpt";
	public static final String PMV_LATT = "pmv_latt";
	public static final String PMV_LATT_MEST = "pmv_latt_mest";
	public static final String PMV_C = "pmv_c";
	public static final String PMV_C_MEST = "pmv_c_mest";
	public static final String CMA = "cma";
	public static final String N4_ABS_CRS = "n4_abs_crs";
	public static final String MNT_FRA = "mnt_fra";
	public static final String MNT_FRA_MEST = "mnt_fra_mest";
	public static final String MNT_TAX = "mnt_tax";
	public static final String MNT_TAX_MEST = "mnt_tax_mest";
	public static final String S_DT_OUV = "dt_ouv";
	public static final String S_DT_DER_MVT = "dt_der_mvt";
	public static final String S_DT_CLO_CPTE = "dt_clo_cpte";

	/**
	 * These are the only account-type codes that make isAsv return true.
	 */
	private static final String K_ASV = "ASV";
	private static final String K_P3C = "P3C";
	private static final String K_P3D = "P3D";

	/**
	 * The amount keys are registered with Numeric_3_decis and QTE alone with Numeric_6_decis. Each
	 * key's registered class matches the helper its getter calls, getBd3Decis or getBd6Decis.
	 */
	public Position() {
		fields.put(LIB);
		fields.put(DEV_POS);
		fields.put(MNT_EST, Numeric_3_decis.class);
		fields.put(PMV_LATT, Numeric_3_decis.class);
		fields.put(PMV_LATT_MEST, Numeric_3_decis.class);
		fields.put(MNT_FRA, Numeric_3_decis.class);
		fields.put(MNT_FRA_MEST, Numeric_3_decis.class);
		fields.put(MNT_TAX, Numeric_3_decis.class);
		fields.put(MNT_TAX_MEST, Numeric_3_decis.class);
		fields.put(PMV_C, Numeric_3_decis.class);
		fields.put(PMV_C_MEST, Numeric_3_decis.class);
		fields.put(QTE, Numeric_6_decis.class);
		fields.put(N1_T_E_I);
		fields.put(GENR_TIT_TYP_CPT);
		fields.put(NO_PRET);
		fields.put(TYP_LGN_A_B_C_D);
		// These keys are registered as literals, and the getters repeat the same literals instead
		// of a constant.
		fields.put("tnr_cpte");
		fields.put("no_cpte");
		fields.put("typ_cpte");
		fields.put("cd_isin");
		fields.put("crs", Numeric_3_decis.class);
		fields.put("dtcrs_8", LocalDate.class);
		fields.put("cma", Numeric_3_decis.class);
		fields.put("n4_abs_crs");
		fields.put("dt_ouv", LocalDate.class);
		fields.put("dt_der_mvt", LocalDate.class);
		fields.put("dt_clo_cpte", LocalDate.class);
	}

	public String getGenrTitTypCpt() {
		return getString(get(GENR_TIT_TYP_CPT));
	}

	public String getNoPretEncours() {
		return getString(get(NO_PRET));
	}

	public String getTypCpte() {
		return getString(get("typ_cpte"));
	}

	public String getDevPos() {
		return getString(get(DEV_POS));
	}

	public String getTypLgn() {
		return getString(get(TYP_LGN_A_B_C_D));
	}

	public String getLib() {
		return getString(get(LIB));
	}

	public String getIsin() {
		return getString(get("cd_isin"));
	}

	public String getCleTri() {
		return getString(get(N1_T_E_I));
	}

	/**
	 * Six decimals here, against three for every amount getter, in line with QTE being registered
	 * as Numeric_6_decis.
	 */
	public BigDecimal getQte() {
		return getBd6Decis(get(QTE));
	}

	public BigDecimal get_PMV_C() {
		return getBd3Decis(get(PMV_C));
	}

	public BigDecimal get_PMV_C_MEST() {
		return getBd3Decis(get(PMV_C_MEST));
	}

	public BigDecimal getPmvLatt() {
		return getBd3Decis(get(PMV_LATT));
	}

	public BigDecimal getPmvLattMest() {
		return getBd3Decis(get(PMV_LATT_MEST));
	}

	public BigDecimal getMntFrai() {
		return getBd3Decis(get(MNT_FRA));
	}

	public BigDecimal getMntFraiMest() {
		return getBd3Decis(get(MNT_FRA_MEST));
	}

	public BigDecimal getMntTax() {
		return getBd3Decis(get(MNT_TAX));
	}

	public BigDecimal getMntTaxMest() {
		return getBd3Decis(get(MNT_TAX_MEST));
	}

	public BigDecimal getMntEst() {
		return getBd3Decis(get(MNT_EST));
	}

	public String getTnrCpte() {
		return getString(get("tnr_cpte"));
	}

	public String getNoCpte() {
		return getString(get("no_cpte"));
	}

	public BigDecimal getCrsBd() {
		return getBd3Decis(get("crs"));
	}

	// "0" or a blank value means no date
	public LocalDate getCrsDt() {
		// The "0" check runs before the blank check, and both return null, so getLocalDate only
		// ever receives a value that is neither "0" nor blank. For example, a stored "0" gives
		// null here rather than a parse.
		if (getString(get("dtcrs_8")).equalsIgnoreCase("0"))
			return null;
		if (Utils_04.isBlank(getString(get("dtcrs_8"))))
			return null;
		else
			return getLocalDate(get("dtcrs_8"));
	}

	/**
	 * This uses the same "0" or blank gives null rule as getCrsDt, applied to dt_der_mvt.
	 */
	public LocalDate getDtDerMvt() {
		if (getString(get("dt_der_mvt")).equalsIgnoreCase("0"))
			return null;
		if (Utils_04.isBlank(getString(get("dt_der_mvt"))))
			return null;
		else
			return getLocalDate(get("dt_der_mvt"));
	}

	/**
	 * This uses the same "0" or blank gives null rule, applied to dt_clo_cpte.
	 */
	public LocalDate getDtCloCpte() {
		if (getString(get("dt_clo_cpte")).equalsIgnoreCase("0"))
			return null;
		if (Utils_04.isBlank(getString(get("dt_clo_cpte"))))
			return null;
		else
			return getLocalDate(get("dt_clo_cpte"));
	}

	public BigDecimal getCmBd() {
		return getBd3Decis(get("cma"));
	}

	/**
	 * Compares typ_cpte exactly and case-sensitively against the three codes, so "ASV", "P3C" and
	 * "P3D" return true while "asv" returns false.
	 */
	public boolean isAsv() {
		if (getTypCpte().equals(K_ASV))
			return true;
		if (getTypCpte().equals(K_P3C))
			return true;
		if (getTypCpte().equals(K_P3D))
			return true;
		return false;
	}

	/**
	 * This uses the same "0" or blank gives null rule, applied to dt_ouv.
	 */
	public LocalDate getDtOuv() {
		if (getString(get("dt_ouv")).equalsIgnoreCase("0"))
			return null;
		if (Utils_04.isBlank(getString(get("dt_ouv"))))
			return null;
		else
			return getLocalDate(get("dt_ouv"));
	}

}
