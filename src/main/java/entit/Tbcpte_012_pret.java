/*
 * Holds one loan row of an account as a column map inherited from Timestampee, keyed by teneur,
 * account and loan number as listed in Pk. Constructors register the columns, then fill them from
 * arguments or from a JSONObject. Getters read the values back as String, LocalDate, double or
 * BigDecimal. getSimpleKey builds the row key, and makeKey builds a request key stamped with
 * today's date. The combo label, combo code and toString are the same text.
 */
package entit;

import a04_main.Gfmt;
import a04_main.IComboxable;

import a_main_03.DbManager;

import java.math.BigDecimal;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tbcpte_012_pret extends Timestampee implements IComboxable {

	static final String C_cap_rest_du = "cap_rest_du";
	static final String C_dev = "dev";
	static final String C_dt_ech = "dt_ech";
	static final String C_dt_est = "dt_est";
	static final String C_dt_ouv = "dt_ouv";
	static final String C_lib_abr_crypt = "lib_abr_crypt";
	static final String C_lib_crypt = "lib_crypt";
	static final String C_mnt = "mnt";
	static final String C_no_cpte = "no_cpte";
	static final String C_no_pers = "no_pers";
	static final String C_no_pret = "no_pret";
	static final String C_tnr_cpte = "tnr_cpte";
	static final String C_trn_mode = "trn_mode";
	static final String C_tx = "tx";
	static final String C_typ_enc = "typ_enc";

	/**
	 * Amounts and rate are registered with Double, and both dates with LocalDate. no_pers,
	 * trn_mode and dt_est are not registered and appear only in the makeKey key.
	 */
	public Tbcpte_012_pret() {
		fields.put(C_tnr_cpte);
		fields.put(C_no_cpte);
		fields.put(C_no_pret);
		fields.put(C_dev);

		fields.put(C_mnt, Double.class);
		fields.put(C_cap_rest_du, Double.class);

		fields.put(C_tx, Double.class);
		fields.put(C_lib_crypt);
		fields.put(C_lib_abr_crypt);
		fields.put(C_dt_ouv, LocalDate.class);
		fields.put(C_dt_ech, LocalDate.class);
		fields.put(C_typ_enc);
	}

	/**
	 * Fills every registered column; the amounts and rate arrive as BigDecimal.
	 */
	public Tbcpte_012_pret(	String tnr_cpte, String no_cpte, String no_pret, String dev, String typ_enc, BigDecimal mnt,
			BigDecimal cap_rest_du, BigDecimal tx, String lib, String lib_abr, LocalDate dtOuv, LocalDate dtEch) {
		this();
		put(C_tnr_cpte, tnr_cpte);
		put(C_no_cpte, no_cpte);
		put(C_no_pret, no_pret);
		put(C_dev, dev);

		put(C_mnt, mnt);
		put(C_cap_rest_du, cap_rest_du);

		put(C_tx, tx);
		put(C_lib_crypt, lib);
		put(C_lib_abr_crypt, lib_abr);
		put(C_dt_ouv, dtOuv);
		put(C_dt_ech, dtEch);
		put(C_typ_enc, typ_enc);
	}

	public Tbcpte_012_pret(JSONObject jso) {
		this();
		putAll(jso);
	}

	/**
	 * Key with the three Pk columns, filled through the DbManager.asMap view.
	 */
	static public JSONObject getSimpleKey(String tnr_cpte, String no_cpte, String noPret) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(C_tnr_cpte, tnr_cpte);
		DbManager.asMap(ret).put(C_no_cpte, no_cpte);
		DbManager.asMap(ret).put(C_no_pret, noPret);
		return ret;
	}

	static final String MNT = C_mnt;
	static final String CAP_REST_DU = C_cap_rest_du;
	static final String DEV = C_dev;
	static final String TX = C_tx;
	static final String LIB_CRYPT = C_lib_crypt;
	static final String LIB_ABR_CRYPT = C_lib_abr_crypt;
	static final String DT_ECH = C_dt_ech;
	static final String DT_OUV = C_dt_ouv;
	static final String TYP_ENC = C_typ_enc;

	public static final int K_LG_NO_PRET11 = 11;

	/**
	 * dt_est is taken from the system clock on each call, so keys built on different days differ.
	 * The client number is converted with Tbpers_021_cli.formatteEditToSto first.
	 */
	static public JSONObject makeKey(String noCli, String tnrCpte, String noCpte, String mode) {
		noCli = Tbpers_021_cli.formatteEditToSto(noCli);
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(C_no_pers, noCli);
		DbManager.asMap(ret).put(C_tnr_cpte, tnrCpte);
		DbManager.asMap(ret).put(C_no_cpte, noCpte);
		DbManager.asMap(ret).put(C_trn_mode, mode);
		DbManager.asMap(ret).put(C_dt_est, Gfmt.editLocalDate(new LocalDate(), "yyyy-MM-dd"));
		return ret;
	}

	public String getNoPret() {
		return getString(get(C_no_pret));
	}

	public String getTnrCpte() {
		return getString(get(C_tnr_cpte));
	}

	public String getNoCpte() {
		return getString(get(C_no_cpte));
	}

	public String getLib() {
		return getString(get(LIB_CRYPT));
	}

	public void setLib(String nomAbr) {
		put(LIB_CRYPT, nomAbr);
	}

	public void setLibAbr(String nomAbr) {
		put(LIB_ABR_CRYPT, nomAbr);
	}

	public String getLibC() {
		return getString(get(LIB_ABR_CRYPT));
	}

	public LocalDate getDtEch() {
		return getLocalDate(get(DT_ECH));
	}

	public LocalDate getDtOuv() {
		return getLocalDate(get(DT_OUV));
	}

	public BigDecimal getMntBd() {
		return getBd3Decis(get(MNT));
	}

	/**
	 * Remaining capital cap_rest_du through getBd3Decis; getTxDetBd reads the rate tx the same
	 * way.
	 */
	public BigDecimal getKBd() {
		return getBd3Decis(get(CAP_REST_DU));
	}

	public BigDecimal getTxDetBd() {
		return getBd3Decis(get(TX));
	}

	public double getTxDet() {
		return getDouble(get(TX));
	}

	public double getMnt() {
		return getDouble(get(MNT));
	}

	@Override
	public String toStringForCombo() {
		// Loan number first, then teneur, account and amount, joined by dots, with the amount
		// printed as a double, e.g. 1500.0.
		return getNoPret() + "." + getTnrCpte() + "." + getNoCpte() + "." + getMnt();
	}

	@Override
	public String toString() {
		return toStringForCombo();
	}

	@Override
	public String getCodeForCombo() {
		return toStringForCombo();
	}

	public String getDevise() {
		return getString(get(DEV));
	}

	public String getTypEnc() {
		return getString(get(TYP_ENC));
	}

	/**
	 * Column names of the primary key, the same ones getSimpleKey fills.
	 */
	public class Pk {
		public final static String TNR_CPTE = C_tnr_cpte;
		public final static String NO_CPTE = C_no_cpte;
		public final static String NO_PRET = C_no_pret;
	}

}
