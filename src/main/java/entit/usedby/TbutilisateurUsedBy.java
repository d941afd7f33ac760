/*
 * Usage entry that adds a "utilisateur" field to the inherited field list; the String constructor
 * stores its argument there through setUtilisateur.
 */
package entit.usedby;

public class TbutilisateurUsedBy extends UsedBy {

	{
		fields.put("utilisateur");
	}

	public TbutilisateurUsedBy() {
		super();
	}

	public TbutilisateurUsedBy(String isin) {
		this();
		setUtilisateur(isin);
	}

	public String getUtilisateur() {
		return getString(get("utilisateur"));
	}

	public void setUtilisateur(String cd_isin) {
		put("utilisateur", cd_isin);
	}

}
