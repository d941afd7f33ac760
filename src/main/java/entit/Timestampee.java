/*
 * Abstract base adding audit columns to its subclasses: the constructor registers dt_maj with a
 * Date type, utilisateur_maj and trn_mode, and subclass constructors run it first through the
 * implicit super call.
 */
package entit;

import a04_main.Gfmt;

import java.sql.Timestamp;
import java.util.Date;

import org.json.simple.JSONObject;

public abstract class Timestampee extends ZGrbO {
	
	// TODO Ce champ DT_MAJ doit être modifié/assigné à chaque insert/update
	public final static String DT_MAJ = "dt_maj";
	public final static String UTILISATEUR_MAJ = "utilisateur_maj";
	public final static String TRN_MODE = "trn_mode";
	
	

	public Timestampee(JSONObject jso) {
		this();
		this.putAll(jso);
	}

	public Timestampee() {
		fields.put(DT_MAJ, Date.class);
		fields.put(UTILISATEUR_MAJ);
		fields.put(TRN_MODE);
	}
	
	public Timestamp getDtMaj() {
		return getTs(get(DT_MAJ));
	}

	public void setDtMaj(Timestamp dtMaj) {
		// Stores the timestamp as text from Gfmt.editTimestamp; getDtMaj converts it back through
		// getTs.
		put(DT_MAJ, Gfmt.editTimestamp(dtMaj));
	}

	public String getUtilisateurMaj() {
		return (String)get((UTILISATEUR_MAJ));
	}

	public void setUtilisateurMaj(String utilisateur_maj) {
		put(UTILISATEUR_MAJ, utilisateur_maj);
	}
	
	public void setTs(Timestamp dtMaj, String utilisateurMaj){
		setDtMaj(dtMaj);
		setUtilisateurMaj(utilisateurMaj);
	}

}
