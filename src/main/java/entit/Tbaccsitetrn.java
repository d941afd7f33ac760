package entit;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

/**
 * entite faisant le lien entre un site et une transaction
 *
 */
public class Tbaccsitetrn extends Timestampee {

	public static final String AUTR = "autr";

	/**
	 * Constructeur avec les valeurs des champs.
	 *
	 * @param site
	 * @param trn
	 * @param autr
	 *
	 */
	public Tbaccsitetrn(String site, String trn, String autr) {
		// this() registers the fields before the setters run. The trn argument is stored under
		// cd_tran.
		this();
		setSite(site);
		setTrn(trn);
		setAutr(autr);
	}

	/** Constructeur sans param. */
	public Tbaccsitetrn() {
		fields.put("cd_tran");
		fields.put("site");
		// lib_fr, lib_lng_usr, module and mode are never set in this class. Only the last three
		// have getters.
		fields.put("lib_fr");
		fields.put("lib_lng_usr");
		fields.put("autr");
		fields.put("module");
		fields.put("mode");

	}

	public String getLibTrnLngUsr() {
		return getString(get("lib_lng_usr"));
	}

	public String getModule() {
		return getString(get("module"));
	}

	public String getMode() {
		return getString(get("mode"));
	}

	public String getTrn() {
		return getString(get("cd_tran"));
	}

	public final void setTrn(String trn) {
		put("cd_tran", trn);
	}

	public String getAutr() {
		return getString(get("autr"));
	}

	/**
	 * Set du champ autr.
	 *
	 * @param trn
	 *            le champ à setter
	 */
	public final void setAutr(String trn) {
		put("autr", trn);
	}

	public String getSite() {
		return getString(get("site"));
	}

	/**
	 * Set du champ site.
	 *
	 * @param site
	 *            le champ à setter
	 */
	public final void setSite(String site) {
		put("site", site);
	}

	/**
	 * Noms des pk pour le bestSel.
	 *
	 */
	public class Pk {
		public static final String SITE = "site";
		public static final String CD_TRAN = "cd_tran";
	
		/**
		 * Pk is an inner, non-static class, so calling this needs a Pk instance tied to a
		 * Tbaccsitetrn. The keys match SITE and CD_TRAN.
		 */
		public JSONObject getSimpleKey(String site, String trn) {
			JSONObject ret = new JSONObject();
			DbManager.asMap(ret).put("site", site);
			DbManager.asMap(ret).put("cd_tran", trn);
			return ret;
		}
	}

}
