/*
 * Extends the branching data with startup data: the last version date, a minor-update flag, a
 * confidentiality mode, history text parts, MAC address and user records, and lists of users,
 * table contents, transactions, sites, messages and cockpit labels. Each history getter joins the
 * common HISTO_ENT header to one variant. Only get_sHisto fills in the version date, replacing
 * "XXX". getListeMessages indexes the messages by their text.
 */
package entit.complexe.debranch;

import a04_main.Utils_04;

import entit.Tblabel_ecran;
import entit.Tbmacadrs;
import entit.Tbmessage;
import entit.Tbsite;
import entit.Tbtable_content;
import entit.Tbtransaction;
import entit.Tbutilisateur;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class Demarrage extends Debranche {
	private static final String DT_DER_VERSION = "dateDerVersion";
	private static final String MAJ_MINEURE = "maj_mineure";
	private static final String HISTO_ENT = "histoEnt";
	private static final String HISTO_VAR1 = "histoVar1";
	private static final String HISTO_VAR2 = "histoVar2";
	private static final String HISTO_VAR3 = "histoVar3";
	private static final String HISTO_VAR4 = "histoVar4";
	/**
	 * As in Debranche, the record keys are lowercased simple class names.
	 */
	private static final String TBMACADRS = Tbmacadrs.class.getSimpleName().toLowerCase();
	private static final String TBUTILISATEUR = Tbutilisateur.class.getSimpleName().toLowerCase();
	private static final String COCKPIT = "cockpit";

	public Demarrage() {
		fields.put(DT_DER_VERSION, Object.class);
		fields.put(MAJ_MINEURE);
		fields.put("md_confid");
		fields.put(HISTO_ENT);
		fields.put(HISTO_VAR1);
		fields.put(HISTO_VAR2);
		fields.put(HISTO_VAR3);
		fields.put(HISTO_VAR4);
		fields.put(TBMACADRS, Object.class);
		fields.put(TBUTILISATEUR, Object.class);
		// These list keys come on top of the ones the Debranche constructor registers.
		fields.put("l" + Tbutilisateur.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("l" + Tbtable_content.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("l" + Tbtransaction.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("l" + Tbsite.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("l" + Tbmessage.class.getSimpleName().toLowerCase(), Object.class);
		fields.put(COCKPIT, Object.class);
	}

	/**
	 * Returns null unless the stored user value is a JSONObject.
	 */
	public Tbutilisateur getTbUtilisateur() {
		Object ret = this.get(TBUTILISATEUR);
		if (ret instanceof JSONObject)
			return new Tbutilisateur((JSONObject) ret);
		return null;
	}

	/**
	 * Returns null unless the stored value is a JSONObject.
	 */
	public Tbmacadrs getTbmacadress() {
		Object ret = this.get(TBMACADRS);
		if (ret instanceof JSONObject)
			return new Tbmacadrs((JSONObject) ret);
		return null;
	}

	public List<Tbtransaction> getListeTbtransactionTop() {
		return extractList(Tbtransaction.class);
	}

	public Date getDateDerVersion() {
		return getDate(get(DT_DER_VERSION));
	}

	/**
	 * The raw string of dateDerVersion replaces every "XXX" in histoVar1. For example, histoEnt
	 * "H:" with histoVar1 "since XXX" and a version string "V2" gives "H:since V2". replaceAll
	 * treats the pattern as a regex and gives '$' and '\' a special meaning in the replacement.
	 */
	public String get_sHisto() {
		return getString(this.get(HISTO_ENT))
				+ getString(this.get(HISTO_VAR1)).replaceAll("XXX", getString(this.get(DT_DER_VERSION)));
	}

	public String get_sHistoNew() {
		return getString(this.get(HISTO_ENT)) + getString(this.get(HISTO_VAR2));
	}

	public String get_sHistoTermine() {
		return getString(this.get(HISTO_ENT)) + getString(this.get(HISTO_VAR3));
	}

	public String get_sHistoMajKO() {
		return getString(this.get(HISTO_ENT)) + getString(this.get(HISTO_VAR4));
	}

	public List<Tbsite> getLSitesAutr() {
		return extractList(Tbsite.class);
	}

	/**
	 * Reads from the COCKPIT key rather than the list key that Debranche.getListeLabels reads, and
	 * applies no version filter.
	 */
	public List<Tblabel_ecran> getLabelsCockpit() {
		return extractList(Tblabel_ecran.class, COCKPIT);
	}

	public List<Tbtable_content> getLTgenContent() {
		return extractList(Tbtable_content.class);
	}

	/**
	 * The flag is the result of Utils_04.isOFr on the stored maj_mineure string.
	 */
	public boolean majMineure() {
		return Utils_04.isOFr(getString(this.get(MAJ_MINEURE)));
	}

	public String getMdConfid() {
		return getString(this.get("md_confid"));
	}

	// Tbmessage
	public Map<String, Tbmessage> getListeMessages() {
		// Keys the map by message text. When two messages share a text, the later one in list
		// order replaces the earlier, and the HashMap keeps no order.
		Map<String, Tbmessage> ret = new HashMap<>();
		List<Tbmessage> lst = extractList(Tbmessage.class);
		for (Tbmessage msg : lst) {
			ret.put(msg.getMsg(), msg);
		}
		return ret;

	}
}
