/*
 * Holds one cash movement row of an account as a column map inherited from Timestampee. The row is
 * identified by teneur, account, movement date and sequence number, as listed in Pk. Constructors
 * register the columns, then fill them from arguments or from a JSONObject; typed getters read
 * them back. makeKey builds a per-account request key, and getSimpleKey builds the row key with
 * the date written as yyyy-MM-dd text. The same text serves as combo label, combo code and
 * toString.
 */
package entit;

import a04_main.Gfmt;
import a04_main.IComboxable;

import a_main_03.DbManager;

import java.math.BigDecimal;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tbcpte_010_mvtesp extends Timestampee implements IComboxable {

	static final String C_dev = "dev";
	static final String C_dt_mvt = "dt_mvt";
	static final String C_lib_abr_crypt = "lib_abr_crypt";
	static final String C_lib_crypt = "lib_crypt";
	static final String C_mnt_mvt = "mnt_mvt";
	static final String C_no_cpte = "no_cpte";
	static final String C_no_pers = "no_pers";
	static final String C_no_seq_mvt = "no_seq_mvt";
	static final String C_tnr_cpte = "tnr_cpte";
	static final String C_trn_mode = "trn_mode";
	static final String C_typ_cpte = "typ_cpte";
	static final String C_typ_mvt = "typ_mvt";
	static final String C_typ_mvt_ss = "typ_mvt_ss";

	/**
	 * dt_mvt is registered with LocalDate, no_seq_mvt with Integer and mnt_mvt with Double.
	 * no_pers and trn_mode are not registered and appear only in the makeKey key.
	 */
	public Tbcpte_010_mvtesp() {
		fields.put(C_tnr_cpte);
		fields.put(C_no_cpte);
		fields.put(C_dt_mvt, LocalDate.class);
		fields.put(C_no_seq_mvt, Integer.class);
		fields.put(C_dev);
		fields.put(C_mnt_mvt, Double.class);
		fields.put(C_lib_abr_crypt);
		fields.put(C_lib_crypt);
		fields.put(C_typ_mvt);
		fields.put(C_typ_mvt_ss);
		fields.put(C_typ_cpte);
	}

	/**
	 * The sd argument fills mnt_mvt; dev and typ_cpte are left unset.
	 */
	public Tbcpte_010_mvtesp(	String tnr_cpte, String no_cpte, LocalDate dt_mvt, int no_seq_mvt, String typ_mvt,
		String typ_mvt_ss, BigDecimal sd, String lib, String lib_c) {
		this();
		put(C_tnr_cpte, tnr_cpte);
		put(C_no_cpte, no_cpte);
		put(C_dt_mvt, dt_mvt);
		put(C_no_seq_mvt, no_seq_mvt);
		put(C_typ_mvt, typ_mvt);
		put(C_typ_mvt_ss, typ_mvt_ss);
		put(C_mnt_mvt, sd);
		put(C_lib_crypt, lib);
		put(C_lib_abr_crypt, lib_c);
	}

	public Tbcpte_010_mvtesp(JSONObject jso) {
		this();
		putAll(jso);
	}

	/**
	 * Column names of the primary key, the same four columns getSimpleKey fills.
	 */
	public class Pk {
		public final static String TNR_CPTE = C_tnr_cpte;
		public final static String NO_CPTE = C_no_cpte;
		public final static String DT_MVT = C_dt_mvt;
		public final static String NO_SEQ_MVT = C_no_seq_mvt;
	}

	// unifier string constantes
	static final String MNT_MVT = C_mnt_mvt;
	static final String LIB_ABR_CRYPT = C_lib_abr_crypt;
	static final String LIB_CRYPT = C_lib_crypt;
	private final static String SS_TYP_MVT = C_typ_mvt_ss;

	/**
	 * The client number is converted with Tbpers_021_cli.formatteEditToSto before being stored as
	 * no_pers. mode fills trn_mode.
	 */
	static public JSONObject makeKey(String no_client, String tnrCpte, String no_cpte, String mode) {
		JSONObject objet = new JSONObject();
		no_client = Tbpers_021_cli.formatteEditToSto(no_client);
		DbManager.asMap(objet).put(C_no_pers, no_client);
		DbManager.asMap(objet).put(C_tnr_cpte, tnrCpte);
		DbManager.asMap(objet).put(C_no_cpte, no_cpte);
		DbManager.asMap(objet).put(C_trn_mode, mode);
		return objet;
	}

	/**
	 * ld is stored as yyyy-MM-dd text, while noSeq is kept as an Integer.
	 */
	static public JSONObject getSimpleKey(String tnr_cpte, String no_cpte, LocalDate ld, Integer noSeq) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(C_tnr_cpte, tnr_cpte);
		DbManager.asMap(ret).put(C_no_cpte, no_cpte);
		DbManager.asMap(ret).put(C_dt_mvt, Gfmt.editLocalDate(ld, "yyyy-MM-dd"));
		DbManager.asMap(ret).put(C_no_seq_mvt, noSeq);
		return ret;
	}

	public LocalDate getDtMvt() {
		return getLocalDate(get(C_dt_mvt));
	}

	public int getNoSeqMvt() {
		return getInt(get(C_no_seq_mvt));
	}

	public String getTnrCpte() {
		return getString(get(C_tnr_cpte));
	}

	/**
	 * The only getter here that turns a null value into an empty string, so callers can compare
	 * the result without a null check.
	 */
	public String getTypCpte() {
		String ret = getString(get("typ_cpte"));
		if (ret == null)
			ret = "";
		return ret;
	}

	public String getTypMvt() {
		return getString(get(C_typ_mvt));
	}

	public void setTypMvt(String typMvt) {
		put(C_typ_mvt, typMvt);
	}

	public String getTypMvtSs() {
		return getString(get(SS_TYP_MVT));
	}

	public void setTypMvtSs(String typMvtSs) {
		put(SS_TYP_MVT, typMvtSs);
	}

	public String getNoCpte() {
		return getString(get(C_no_cpte));
	}

	/**
	 * BigDecimal form of mnt_mvt through getBd3Decis; getMnt gives the double used in the combo
	 * text.
	 */
	public BigDecimal getMntBd() {
		return getBd3Decis(get(MNT_MVT));
	}

	public String getLibC() {
		return getString(get(LIB_ABR_CRYPT));
	}

	public void setLibC(String libMvt) {
		put(LIB_ABR_CRYPT, libMvt);
	}

	public String getLib() {
		return getString(get(LIB_CRYPT));
	}

	public void setLib(String libMvt) {
		put(LIB_CRYPT, libMvt);
	}

	public double getMnt() {
		return getDouble(get(MNT_MVT));
	}

	public String getDev() {
		return getString(get(C_dev));
	}

	@Override
	public String toStringForCombo() {
		// Teneur, one space, account, three spaces, then the amount as Java prints a double, e.g.
		// 12.5 or 100.0.
		return getTnrCpte() + " " + getNoCpte() + "   " + getMnt();
	}

	@Override
	public String toString() {
		return toStringForCombo();
	}

	@Override
	public String getCodeForCombo() {
		return toStringForCombo();
	}

}
