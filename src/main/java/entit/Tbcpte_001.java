/*
 * Holds one account row as a map of column values inherited from Timestampee, and turns it into
 * combo-box text. Constructors first register the column names in fields, then fill values from
 * arguments or from a JSONObject; getters read the values back by column name. Static helpers
 * build key JSONObjects from teneur and account number. getCpteL builds a display label from the
 * Listes caches M_TNR_CPTE and M_CPTE. Opening and closing dates are kept as yyyyMMdd integers and
 * are formatted on demand by getSdtOuv and getSdtClo.
 */
package entit;

import a04_main.Gfmt;
import a04_main.IComboxable;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main_03.DbManager;
import a_main_03.Listes;

import java.math.BigDecimal;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tbcpte_001 extends Timestampee implements IComboxable {

	final static Logger logger = LogManager.getLogger(Tbcpte_001.class.getName());

	static final String C_bic = "bic";
	static final String C_dev = "dev";
	static final String C_dt_clo = "dt_clo";
	static final String C_dt_ouv_cpte = "dt_ouv_cpte";
	static final String C_et_pouv = "et_pouv";
	static final String C_iban = "iban";
	static final String C_lib_abr_crypt = "lib_abr_crypt";
	static final String C_lib_crypt = "lib_crypt";
	static final String C_no_cpte = "no_cpte";
	static final String C_no_pers = "no_pers";
	static final String C_resp_cpte = "resp_cpte";
	static final String C_sd = "sd";
	static final String C_tel_contact = "tel_contact";
	static final String C_tnr_cpte = "tnr_cpte";
	static final String C_typ_cpte = "typ_cpte";

	/**
	 * Width used to left-pad the account number in the combo text and in the log line for a
	 * missing currency.
	 */
	public static final int K_LG_CPTE13 = 13;
	// unifier string constantes
	public static final String TYP_CPTE = C_typ_cpte;
	/**
	 * Aliases of the C_ column names; the getters read through these, so each alias must keep the
	 * same value as its column constant.
	 */
	static final String LIB = C_lib_crypt;
	static final String LIB_ABR = C_lib_abr_crypt;
	static final String SD = C_sd;
	static final String DEV = C_dev;
	static final String ET_POUV = C_et_pouv;
	static final String RESP_CPTE = C_resp_cpte;
	static final String BIC = C_bic;
	static final String IBAN = C_iban;
	static final String TEL_CONTACT = C_tel_contact;
	static final String DT_CLO = C_dt_clo;
	static final String DT_OUV_CPTE = C_dt_ouv_cpte;

	/**
	 * Registers the columns: sd with Double, the two dates with Long, and the others with no type.
	 * Each other constructor runs this first.
	 */
	public Tbcpte_001() {
		fields.put(C_tnr_cpte);
		fields.put(C_no_cpte);
		fields.put(C_lib_crypt);
		fields.put(C_lib_abr_crypt);
		fields.put(C_typ_cpte);
		fields.put(C_sd, Double.class);
		fields.put(C_dev);
		fields.put(C_resp_cpte);
		fields.put(C_et_pouv);
		fields.put(C_bic);
		fields.put(C_iban);
		fields.put(C_tel_contact);
		fields.put(C_dt_clo, Long.class);
		fields.put(C_dt_ouv_cpte, Long.class);
	}

	/**
	 * Key-only instance: tnr_cpte plus no_cpte identify an account, as listed in Pk.
	 */
	public Tbcpte_001(String tnr_cpte, String no_cpte) {
		this();
		put(C_tnr_cpte, tnr_cpte);
		put(C_no_cpte, no_cpte);
	}

	/**
	 * dtOuv and dtClo are yyyyMMdd integers, with 0 meaning no date, because getSdtOuv and
	 * getSdtClo parse them that way. The balance sd and et_pouv are left unset.
	 */
	public Tbcpte_001(String tnr_cpte, String no_cpte, String nom, String nom_abr, String typ_cpte, String devise,
			String resp, String bic, String iban, String telContact, int dtOuv, int dtClo) {
		this();
		put(C_tnr_cpte, tnr_cpte);
		put(C_no_cpte, no_cpte);
		put(C_lib_crypt, nom);
		put(C_lib_abr_crypt, nom_abr);
		put(C_typ_cpte, typ_cpte);
		put(C_dev, devise);
		put(C_resp_cpte, resp);
		put(C_bic, bic);
		put(C_iban, iban);
		put(C_tel_contact, telContact);
		put(C_dt_clo, dtClo);
		put(C_dt_ouv_cpte, dtOuv);
	}

	/**
	 * Copies every entry of jso after the columns are registered.
	 */
	public Tbcpte_001(JSONObject jso) {
		this();
		putAll(jso);
	}

	/**
	 * nom abrégé du teneur complété à 10, un point, puis libellé abrégé du compte
	 */
	static public String getCpteL(final String tnr, String noCpte) {
		// Null teneur or account becomes an empty string, so neither cache lookup receives null.
		String ret = "";
		String tnrCpte = tnr == null ? "" : tnr;
		noCpte = noCpte == null ? "" : noCpte;
		Tbcpte_000_tnr tc = Listes.M_TNR_CPTE.get(tnrCpte);
		if (tc != null) {
			ret = tc.getNomAbr();
		}
		// The teneur part is padded to 10 before the dot even when the teneur is unknown. An
		// unknown account leaves only this padded prefix and the dot.
		ret = Utils_04.rPad(ret, 10) + ".";
		// M_CPTE is keyed by teneur and account number concatenated, e.g. teneur "01" and account
		// "123" look up "01123".
		Tbcpte_001 cp = Listes.M_CPTE.get(tnrCpte + noCpte);
		if (cp != null) {
			ret += cp.getLibAbr();
		}
		return ret;
	}

	/**
	 * Primary-key JSONObject with the Pk columns, filled through the DbManager.asMap view of the
	 * object.
	 */
	static public JSONObject getSimpleKey(final String TNRCPTE, final String noCpte) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(C_tnr_cpte, TNRCPTE);
		DbManager.asMap(ret).put(C_no_cpte, noCpte);
		return ret;
	}

	/**
	 * Same key plus no_pers; the client number is first passed through
	 * Tbpers_021_cli.formatteEditToSto.
	 */
	static public JSONObject getSimpleKey(final String noCli, final String TNRCPTE, final String noCpte) {
		JSONObject ret = getSimpleKey(TNRCPTE, noCpte);
		DbManager.asMap(ret).put(C_no_pers, Tbpers_021_cli.formatteEditToSto(noCli));
		return ret;
	}

	public String getLibAbr() {
		return getString(get(LIB_ABR));
	}

	public void setLibAbr(String nomAbr) {
		put(LIB_ABR, nomAbr);
	}

	public String getBic() {
		return getString(get(BIC));
	}

	/**
	 * @return NE PAS faire de substring
	 */
	public String getTelContact() {
		return getString(get(TEL_CONTACT));
	}

	public String getIban() {
		return getString(get(IBAN));
	}

	public void setIban(String nom) {
		put(IBAN, nom);
	}

	public String getEtPouv() {
		return getString(get(ET_POUV));
	}

	public String getResp() {
		return getString(get(RESP_CPTE));
	}

	public void setResp(String nomAbr) {
		put(RESP_CPTE, nomAbr);
	}

	public String getNoCpte() {
		return getString(get(C_no_cpte));
	}

	public String getNoTeneurCpte() {
		return getString(get(C_tnr_cpte));
	}

	public String getLib() {
		return getString(get(LIB));
	}

	public void setLib(String nom) {
		put(LIB, nom);
	}

	public double getSolde() {
		return getDouble(get(SD));
	}

	public void setSolde(double solde) {
		put(SD, solde);
	}

	/**
	 * BigDecimal form of sd read through getBd3Decis; toStringForCombo formats this value, while
	 * getSolde gives the double.
	 */
	public BigDecimal getSoldeBd() {
		return getBd3Decis(get(SD));
	}

	public String getTypCpte() {
		return getString(get(TYP_CPTE));
	}

	public String getDev() {
		return getString(get(DEV));
	}

	/**
	 * Gives 0 when no closing date is set, which getSdtClo and toStringForCombo test.
	 */
	public int getDtCloInt() {
		return getInt(get(DT_CLO));
	}

	public int getDtOuvInt() {
		return getInt(get(DT_OUV_CPTE));
	}

	@Override
	public String toStringForCombo() {
		String dev = getDev();
		// A blank currency is logged and replaced by EUR for this text only; the stored dev keeps
		// its value.
		if (Utils_04.isBlank(dev)) {
			logger.info("compte sans devise: " + getNoTeneurCpte() + "." + Utils_04.lPad(getNoCpte(), K_LG_CPTE13) + " "
					+ getLib());
			dev = "EUR";
		}
		// Amount edited to width 12 in the account's currency; its s_mnt text goes near the end of
		// the label.
		WsEdit ret = Gfmt.editMnt(12, getSoldeBd(), dev);
		// The closing date is rendered as dd.MM.yyyy and then parsed back to compare with today.
		// Only a strictly earlier date gives "(C)"; a closing date of today keeps three spaces, so
		// the columns stay aligned.
		String sdtClo = getSdtClo("dd.MM.yyyy", ".");
		// "(C)" si la date de clôture est passée
		String clo = "   ";
		if (getDtCloInt() > 0) {
			LocalDate ld = Gfmt.stringToLocalDate(sdtClo, "dd.MM.yyyy");
			if (ld.isBefore(new LocalDate())) {
				clo = "(C)";
			}
		}
		// Layout: teneur, dot, account padded to 13, space, short label padded to 15, closure
		// marker, manager, amount and currency, separated by spaces.
		return getNoTeneurCpte() + "." + Utils_04.lPad(getNoCpte(), K_LG_CPTE13) + " " + Utils_04.rPad(getLibAbr(), 15)
				+ " " + clo + " " + getResp() + " " + ret.s_mnt + " " + dev;
	}

	@Override
	public String toString() {
		// Only the account number, the same value getCodeForCombo returns.
		return getNoCpte();
	}

	@Override
	public String getCodeForCombo() {
		return getNoCpte();
	}

	public static class Pk {
		public final static String TNR_CPTE = C_tnr_cpte;
		public final static String NO_CPTE = C_no_cpte;
	}

	/**
	 * fmt is a Joda date pattern applied when a closing date is set. Otherwise each dot of the
	 * blank template is replaced by separ, e.g. "/" gives "  /  /  ". separ is a replaceAll
	 * replacement string, so "$" or a backslash in it has special meaning.
	 */
	public String getSdtClo(String fmt, String separ) {
		int dtClo = getDtCloInt();
		if (dtClo != 0) {
			LocalDate ld = Gfmt.stringToLocalDate(String.valueOf(dtClo), "yyyyMMdd");
			return Gfmt.editLocalDate(ld, fmt);
		}
		return "  .  .  ".replaceAll("\\.", separ);
	}

	/**
	 * Same steps as getSdtClo, applied to the opening date.
	 */
	public String getSdtOuv(String fmt, String separ) {
		int dtOuv = getDtOuvInt();
		if (dtOuv != 0) {
			LocalDate ld = Gfmt.stringToLocalDate(String.valueOf(dtOuv), "yyyyMMdd");
			return Gfmt.editLocalDate(ld, fmt);
		}
		return "  .  .  ".replaceAll("\\.", separ);
	}

}
