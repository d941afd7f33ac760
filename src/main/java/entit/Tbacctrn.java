/*
 * Holds one user's access to a transaction: the user and transaction codes, the autr value, and
 * the site, module, mode and user-language label, all read back as strings. Pk names the two key
 * columns, utilisateur and tran.
 */
package entit;

public class Tbacctrn extends entit.Timestampee {

	public static final String AUTR = "autr";

	/**
	 * Constructeur avec utilisateur et transaction.
	 * 
	 * @param user
	 * @param tran
	 */
	public Tbacctrn(String user, String tran) {
		// this() must run first so that all seven fields are registered before any value is put.
		// Only the user and the transaction are set here.
		this();
		setTran(tran);
		setUtilisateur(user);
	}

	/** Constructeur sans param. */
	public Tbacctrn() {
		fields.put("utilisateur");

		fields.put("tran");
		fields.put("autr");

		fields.put("site");
		fields.put("module");
		fields.put("mode");
		fields.put("lib_lng_usr");

	}

	public String getLibLngUsr() {
		return getString(get("lib_lng_usr"));
	}

	public String getUtilisateur() {
		return getString(get("utilisateur"));
	}

	public final void setUtilisateur(String pers) {
		put("utilisateur", pers);
	}

	public String getAutr() {
		return getString(get("autr"));
	}

	public final void setAutr(String pers) {
		put("autr", pers);
	}

	public String getTran() {
		return getString(get("tran"));
	}

	public final void setTran(String tran) {
		put("tran", tran);
	}

	public String getSite() {
		return getString(get("site"));
	}

	public String getModule() {
		return getString(get("module"));
	}

	public String getMode() {
		return getString(get("mode"));
	}

	/**
	 * Noms des pk pour le bestSel.
	 * 
	 */
	public class Pk {
		public static final String UTILISATEUR = "utilisateur";
		public static final String TRAN = "tran";
	}
}
