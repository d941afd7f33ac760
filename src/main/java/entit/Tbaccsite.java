package entit;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

/**
 * A user's access to a site, keyed by utilisateur and site as listed in Pk.
 */
public class Tbaccsite extends Timestampee {

	public static final String MD_CONFID = "md_confid";
	
	/**
	 * These names equal the field keys used below and are visible only within the package.
	 */
	static final String TS_CLIS = "ts_clis";
	static final String TS_CPTES = "ts_cptes";
	

	/**
	 * Constructeur avec les valeurs des champs.
	 *
	 * @param user
	 * @param tran
	 * @param mdConfid
	 * @param tsClis
	 * @param tsCptes
	 */
	public Tbaccsite(String user, String tran, String mdConfid, String tsClis, String tsCptes) {
		// this() must run first so the fields are registered before the setters store values. The
		// tran argument ends up in site.
		this();
		setSite(tran);
		setMdConfid(mdConfid);
		setUtilisateur(user);
		setTousCli(tsClis);
		setTousCptes(tsCptes);
	}

	/** Constructeur sans param. */
	public Tbaccsite() {
		fields.put("utilisateur");
		fields.put("site");
		// lib_abr_fr has no setter here and is only read, through getNomAbrSite.
		fields.put("lib_abr_fr");
		fields.put("ts_clis");
		fields.put("ts_cptes");
		fields.put("md_confid");

	}

	/**
	 * Only the site is trimmed, and the user is kept as given. A null sit throws
	 * NullPointerException.
	 */
	public static JSONObject getSimpleKey(String util, String sit) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put("utilisateur", util);
		DbManager.asMap(ret).put("site", sit.trim());
		return ret;
	}

	public String getTousCli() {
		return getString(get("ts_clis"));
	}

	/**
	 * Set du champ ts_clis.
	 *
	 * @param pers
	 *            le champ à setter
	 */
	public final void setTousCli(String pers) {
		put("ts_clis", pers);
	}

	public String getTsCptes() {
		return getString(get("ts_cptes"));
	}

	/**
	 * Set du champ ts_cptes.
	 *
	 * @param pers
	 *            le champ à setter
	 */
	public final void setTousCptes(String pers) {
		put("ts_cptes", pers);
	}

	public String getMdConfid() {
		return getString(get("md_confid"));
	}

	/**
	 * Set du champ md_confid.
	 *
	 * @param mdConfid
	 *            le champ à setter
	 */
	public final void setMdConfid(String mdConfid) {
		put("md_confid", mdConfid);
	}

	public String getUtilisateur() {
		return getString(get("utilisateur"));
	}

	/**
	 * Set du champ utilisateur.
	 *
	 * @param pers
	 *            le champ à setter
	 */
	public final void setUtilisateur(String pers) {

		put("utilisateur", pers);
	}

	public String getSite() {
		return getString(get("site"));
	}

	/**
	 * Set du champ site.
	 *
	 * @param tran
	 *            le champ à setter
	 */
	public final void setSite(String tran) {
		put("site", tran);
	}

	public String getNomAbrSite() {
		return getString(get("lib_abr_fr"));
	}

	/**
	 * Noms des pk pour le bestSel.
	 * 
	 */
	public class Pk {
		public static final String UTILISATEUR = "utilisateur";
		public static final String SITE = "site";
	}

}
