/*
 * Holds an account holder (teneur) record. It stores the code in tnr_cpte, a full and a short
 * name, a two-line address with postal code, town and country, and a first phone number with its
 * label and an e-mail. Instances sort and appear in combo boxes by their code, and the combo label
 * adds the name.
 */
package entit;

import a04_main.IComboxable;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

public class Tbcpte_000_tnr extends Timestampee implements IComboxable, Comparable {

	// les fields
	static final String NOM = "nom";
	/**
	 * Package-level names that mirror the field keys registered in the constructor.
	 */
	static final String NOM_ABR = "nom_abr";
	static final String ADRESSE_L1 = "adresse_l1";
	static final String ADRESSE_L2 = "adresse_l2";
	static final String C_POSTAL = "c_postal";
	static final String VILLE = "ville";
	static final String PAYS = "pays";
	static final String TEL_1 = "tel_1";
	static final String TEL_1_LIB = "tel_1_lib";
	static final String ADRESSE_MAIL_1 = "adresse_mail_1";

	// les ctors
	public Tbcpte_000_tnr() {

		// tnr_cpte is the only key column named in Pk and the only value getSimpleKey puts in the
		// key.
		fields.put("tnr_cpte");
		fields.put("nom");
		fields.put("nom_abr");
		fields.put("adresse_l1");
		fields.put("adresse_l2");
		fields.put("c_postal");
		fields.put("ville");
		fields.put("pays");
		fields.put("tel_1");
		fields.put("tel_1_lib");
		fields.put("adresse_mail_1");
	}

	/**
	 * Sets only the code and leaves the other fields unset.
	 */
	public Tbcpte_000_tnr(String tnr_ccpte) {
		this();
		put("tnr_cpte", tnr_ccpte);
	}

	public Tbcpte_000_tnr(String tnr_ccpte, String nom, String nom_abr, String adresse_l1, String adresse_l2,
			String c_postal, String ville, String pays, String tel_1, String tel_1_lib, String adresse_mail_1) {
		this();
		put("tnr_cpte", tnr_ccpte);
		put("nom", nom);
		put("nom_abr", nom_abr);
		put("adresse_l1", adresse_l1);
		put("adresse_l2", adresse_l2);
		put("c_postal", c_postal);
		put("ville", ville);
		put("pays", pays);
		put("tel_1", tel_1);
		put("tel_1_lib", tel_1_lib);
		put("adresse_mail_1", adresse_mail_1);
	}

	public Tbcpte_000_tnr(JSONObject jso) {
		this();
		putAll(jso);
	}

	// les publics
	public static JSONObject getSimpleKey(String tnr_ccpte) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put("tnr_cpte", tnr_ccpte);
		return ret;
	}

	public String getNomAbr() {
		return getString(get("nom_abr"));
	}

	/**
	 * Le setter.
	 *
	 * @param nomAbr
	 */
	public void setNomAbr(String nomAbr) {
		put("nom_abr", nomAbr);
	}

	public String getNoTeneurCpte() {
		return getString(get("tnr_cpte"));
	}

	public String getNom() {
		return getString(get("nom"));
	}

	public void setNom(String nom) {
		put("nom", nom);
	}

	@Override
	public int compareTo(Object o) {
		// Ordering compares code strings, so "A1" sorts before "B0". Any other object, including
		// null, makes this one compare as smaller by returning -1.
		if (o instanceof Tbcpte_000_tnr)
			return getCodeForCombo().compareTo(((Tbcpte_000_tnr) o).getCodeForCombo());
		return -1;
	}

	public String getAdresse_l1() {
		return getString(get("adresse_l1"));
	}

	public String getAdresse_l2() {
		return getString(get("adresse_l2"));
	}

	public String getVille() {
		return getString(get("ville"));
	}

	@Override
	public String toStringForCombo() {
		// The combo label is the code, a space and the name; for example, code "A1" with name
		// "Nord" gives "A1 Nord". toString and getCodeForCombo return the code alone.
		return getNoTeneurCpte() + " " + getNom();
	}

	@Override
	public String toString() {
		return getNoTeneurCpte();
	}

	@Override
	public String getCodeForCombo() {
		return getNoTeneurCpte();
	}

	public class Pk {

		public static final String TNR_CPTE = "tnr_cpte";

	}

	public String getCPostal() {
		return getString(get("c_postal"));
	}

	public String getPays() {
		return getString(get("pays"));
	}

	public String getTel1_l() {
		return getString(get("tel_1_lib"));
	}

	public String getTel1() {
		return getString(get("tel_1"));
	}

	public String getMail1() {
		return getString(get("adresse_mail_1"));
	}

	
}
