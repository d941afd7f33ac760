/*
 * Holds branching data as untyped keys: a transaction, an authorisation code, a default value row,
 * a TSU key and lists of upload paths, branch rows and screen labels. Getters wrap a stored
 * JSONObject into its entity class, and list getters use the inherited extractList.
 * makeKeyDebranche builds a separate JSON key holding tran_dest and, when a transaction is given,
 * help_id.
 */
package entit.complexe.debranch;

import a04_main.Utils_04;

import a_main_03.DbManager;

import entit.Tbdebranch;
import entit.Tblabel_ecran;
import entit.Tbtable_content;
import entit.Tbtransaction;
import entit.Tbupload_path;
import entit.ZGrbO;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class Debranche extends ZGrbO {
	public static final String VDEFAUT = "vdefaut";
	public static final String AUTORISATION = "autorisation";
	public static final String CLE_TSU = "cleTsu";
	/**
	 * The key is the lowercased simple class name, so renaming Tbtransaction changes the key.
	 */
	static final String TBTRANSACTION = Tbtransaction.class.getSimpleName().toLowerCase();

	public Debranche() {
		fields.put("debranche_specifique", Object.class);
		fields.put(AUTORISATION, Object.class);
		fields.put(TBTRANSACTION, Object.class);
		fields.put(VDEFAUT, Object.class);
		fields.put(CLE_TSU);
		// List keys take the form "l" plus the lowercased simple class name.
		fields.put("l" + Tbupload_path.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("l" + Tbdebranch.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("l" + Tblabel_ecran.class.getSimpleName().toLowerCase(), Object.class);
	}

	public static JSONObject makeKeyDebranche(String tranDest) {
		return makeKeyDebranche(null, tranDest);
	}

	public static JSONObject makeKeyDebranche(Tbtransaction tac, String tranDest) {
		return makeKeyDebranche(tac, tranDest, null);
	}

	/**
	 * With tac null, the key holds only tran_dest. Otherwise help_id is the transaction's help id,
	 * falls back to cd_tran when that is blank, and is replaced by any non-null sCleTsu, which
	 * gets no blank check.
	 */
	public static JSONObject makeKeyDebranche(Tbtransaction tac, String tranDest, String sCleTsu) {
		JSONObject tac1 = new JSONObject();
		DbManager.asMap(tac1).put("tran_dest", tranDest);
		if (tac != null) {
			String helpId = tac.getHelpId();
			if (Utils_04.isBlank(helpId)) {
				helpId = tac.getCdTran();
			}
			// an explicit TSU key overrides the help id
			if (sCleTsu != null)
				helpId = sCleTsu;
			DbManager.asMap(tac1).put("help_id", helpId);
		}
		return tac1;
	}

	/**
	 * Returns null unless the stored value is a JSONObject, and builds a new wrapper on each call.
	 */
	public Tbtransaction getTransaction() {
		Object ret = this.get(TBTRANSACTION);
		if (ret instanceof JSONObject)
			return new Tbtransaction((JSONObject) ret);
		return null;
	}

	public void setTransaction(Tbtransaction trn) {
		this.put(TBTRANSACTION, trn);
	}

	/**
	 * Never returns null: when the value is missing or is not a JSONObject, an empty
	 * Tbtable_content comes back.
	 */
	public Tbtable_content getVDefaut() {
		Object vDefaut = this.get(VDEFAUT);
		if (vDefaut instanceof JSONObject)
			return new Tbtable_content((JSONObject) vDefaut);
		return new Tbtable_content();
	}

	/**
	 * Returns the first upload path, or null when the list is null or empty.
	 */
	public Tbupload_path getMapUp() {
		List<Tbupload_path> rett = extractList(Tbupload_path.class);
		if (rett == null)
			return null;
		if (rett.isEmpty())
			return null;
		return rett.get(0);
	}

	/**
	 * Returns a new list holding only the labels whose version equals ver, which is empty when
	 * none match.
	 */
	public List<Tblabel_ecran> getListeLabels(int ver) {
		List<Tblabel_ecran> rett = extractList(Tblabel_ecran.class);
		List<Tblabel_ecran> ret = new ArrayList<>();
		for (Tblabel_ecran le : rett) {
			if (le.getVers() == ver)
				ret.add(le);
		}
		return ret;
	}

	public List<Tbdebranch> getListeTbdebranch() {
		return extractList(Tbdebranch.class);
	}

	public String getCdAutorise() {
		return getString(get(AUTORISATION));
	}

	public void setCdAutorise(String auto) {
		this.put(AUTORISATION, auto);
	}

	/**
	 * Turns a blank key into null, so the result can go straight to makeKeyDebranche, where null
	 * means no override.
	 */
	public String getCleTsu() {
		String ret = getString(get(CLE_TSU));
		if (Utils_04.isBlank(ret))
			return null;
		else
			return ret;
	}

	public void setCleTsu(String auto) {
		this.put(CLE_TSU, auto);
	}

}
