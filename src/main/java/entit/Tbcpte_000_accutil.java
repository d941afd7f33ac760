package entit;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

/**
 * A user's access to one account, keyed by utilisateur, tnr_cpte and no_cpte. maj_autr is the flag
 * stored with that key.
 */
public class Tbcpte_000_accutil extends Timestampee {

	/**
	 * MAJ_AUTR equals the field key "maj_autr".
	 */
	public static final String MAJ_AUTR = "maj_autr";

	/**
	 * Constructeur avec les valeurs des champs.
	 */
	public Tbcpte_000_accutil(String user, String tnrCpte, String noCpte, String majAutr) {
		// this() must come first so the fields exist. The argument order is user, tenor, account,
		// then flag.
		this();
		setTnrCpte(tnrCpte);
		setNoCpte(noCpte);
		setUtilisateur(user);
		setMajAutr(majAutr);
	}

	/** Constructeur sans param. */
	public Tbcpte_000_accutil() {
		fields.put("utilisateur");
		fields.put("tnr_cpte");
		fields.put("no_cpte");
		fields.put("maj_autr");
	}

	public String getUtilisateur() {
		return getString(get("utilisateur"));
	}

	/**
	 * Set du champ utilisateur.
	 *
	 * @param utilisateur le champ à setter
	 */
	public final void setUtilisateur(String utilisateur) {
		put("utilisateur", utilisateur);
	}

	public String getNoCpte() {
		return getString(get("no_cpte"));
	}

	/**
	 * Set du champ no_cpte.
	 *
	 * @param noCpte le champ à setter
	 */
	public final void setNoCpte(String noCpte) {
		put("no_cpte", noCpte);
	}

	public String getMajAutr() {
		return getString(get("maj_autr"));
	}

	/**
	 * Set du champ maj_autr.
	 *
	 * @param majAutr le champ à setter
	 */
	public final void setMajAutr(String majAutr) {
		put("maj_autr", majAutr);
	}

	public String getTnrCpte() {
		return getString(get("tnr_cpte"));
	}

	/**
	 * Set du champ tnr_cpte.
	 *
	 * @param tnrCpte le champ à setter
	 */
	public final void setTnrCpte(String tnrCpte) {
		put("tnr_cpte", tnrCpte);
	}

	/**
	 * Noms des pk pour le bestSel.
	 *
	 */
	public static class Pk {
		public static final String UTILISATEUR = "utilisateur";
		public static final String TNR_CPTE = "tnr_cpte";
		public static final String NO_CPTE = "no_cpte";
		
		public JSONObject getSimpleKey(String utilisateur, String tnrCpte, String no_cpte) {
			JSONObject ret = new JSONObject();
			DbManager.asMap(ret).put("utilisateur", utilisateur);
			DbManager.asMap(ret).put("tnr_cpte", tnrCpte);
			DbManager.asMap(ret).put("no_cpte", no_cpte);
			return ret;
		}
	}

}
