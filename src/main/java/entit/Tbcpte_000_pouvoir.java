/*
 * Holds one pouvoir row that links a client number to an account, identified by its teneur and
 * account number, along with a tx_det rate. It offers one key for a single row and another for a
 * client within a transaction mode. In combo boxes it shows as a dotted string of its four values.
 */
package entit;

import a04_main.IComboxable;

import a_main_03.DbManager;

import java.math.BigDecimal;

import org.json.simple.JSONObject;

public class Tbcpte_000_pouvoir extends Timestampee implements IComboxable {

	// Les fields
	static final String TX_DET = "tx_det";

	// ctors
	public Tbcpte_000_pouvoir() {
		fields.put("no_pers");
		fields.put("tnr_cpte");
		fields.put("no_cpte");
		// tx_det is the only field given an explicit type. It is read back either as a double or
		// through getBd3Decis.
		fields.put("tx_det", Double.class);
	}

	public Tbcpte_000_pouvoir(String no_client, String tnr_cpte, String no_cpte, BigDecimal tx_det) {
		this();
		put("no_pers", no_client);
		put("tnr_cpte", tnr_cpte);
		put("no_cpte", no_cpte);
		put("tx_det", tx_det);
	}
	public Tbcpte_000_pouvoir(JSONObject jso) {
		this();
		// this() registers the fields before the JSON values are copied in.
		putAll(jso);
	}
	// publics
	public static JSONObject getSimpleKey(String noCli, String tnr_cpte, String no_cpte) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put("no_pers", noCli);
		DbManager.asMap(ret).put("tnr_cpte", tnr_cpte);
		DbManager.asMap(ret).put("no_cpte", no_cpte);
		return ret;
	}

	public String getTeneurCpte() {
		return getString(get("tnr_cpte"));
	}

	public String getNoCpte() {
		return getString(get("no_cpte"));
	}

	public BigDecimal getTxDetBd() {
		return getBd3Decis(get("tx_det"));
	}

	public double getTxDet() {
		return getDouble(get("tx_det"));
	}

	@Override
	public String toStringForCombo() {
		// Joins the client, teneur, account and rate with dots. For example, client "123", teneur
		// "A", account "9" and rate 0.5 give "123.A.9.0.5". toString and getCodeForCombo return
		// the same text.
		return getNoClient() + "." + getTeneurCpte() + "." + getNoCpte() + "." + getTxDet();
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
	 * Unlike getSimpleKey, this key selects rows by client and transaction mode, with no account
	 * values.
	 */
	public static JSONObject makeKey(String noCli, String mode) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put("no_pers", noCli);
		DbManager.asMap(ret).put("trn_mode", mode);
		return ret;
	}

	public String getNoClient() {
		return getString(get("no_pers"));
	}

	// internes
	public static class Pk {
		public static final String NO_PERS = "no_pers";
		public static final String TNR_CPTE = "tnr_cpte";
		public static final String NO_CPTE = "no_cpte";
	}

}
