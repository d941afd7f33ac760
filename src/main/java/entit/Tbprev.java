/*
 * Records a forecast value ("prev") for a user, an ISIN, a type and a date8, keyed by the four Pk
 * fields that the no-argument constructor registers, with date8 typed as LocalDate. Static helpers
 * build key objects: getSimpleKey for one record and makeKeyPrevByIsinTypePlageDate for a date
 * range. getLib, isHausse and isBaisse interpret the H and B codes stored under prev.
 */
package entit;

import a_main_03.DbManager;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tbprev extends Timestampee {
	
// pour hausse et baisse
		public static final String PREV = "prev";

	public Tbprev() {
		super();
		this.fields.put(Pk.UTILISATEUR);
		this.fields.put(Pk.ISIN);
		this.fields.put(Pk.TYPE);
		this.fields.put(Pk.DATE8, LocalDate.class);
		this.fields.put(PREV);
	}
	
	public Tbprev(JSONObject jso) {
		this();
		this.putAll(jso);
	}
	
	public Tbprev(String user, String isin, String type, LocalDate date8, String prevision) {
		this();
		this.put(Pk.UTILISATEUR, user);
		this.put(Pk.ISIN, isin);
		this.put(Pk.TYPE, type);
		this.put(Pk.DATE8, date8);
		this.put(PREV, prevision);
	}
	
	/**
	 * The range bounds go under dtdeb and dtfin, which are not registered fields of the entity,
	 * and are passed as Strings unchanged.
	 */
	public static JSONObject makeKeyPrevByIsinTypePlageDate(String util, String isin, String type, String dtDeb, String dtFin) {
		JSONObject jso = new JSONObject();
		jso.put(Pk.UTILISATEUR, util);
		jso.put(Pk.ISIN, isin);
		jso.put(Pk.TYPE, type);
		jso.put("dtdeb", dtDeb);
		jso.put("dtfin", dtFin);
		return jso;
	}
	
	/**
	 * Matching is case-sensitive: "H" gives "Hausse", but "h", null or any other code gives the
	 * empty string.
	 */
	public static String getLib(String code) {
		if("H".equals(code)) return "Hausse";
		else if("B".equals(code)) return "Baisse";
		else return "";
	}
	
	/**
	 * The date is stored here as a String under date8, whereas the entity constructors store a
	 * LocalDate under that key.
	 */
	public static JSONObject getSimpleKey(String cdUtil, String isin, String type, String date) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(Pk.UTILISATEUR,cdUtil);
		DbManager.asMap(ret).put(Pk.ISIN,isin);
		DbManager.asMap(ret).put(Pk.TYPE,type);
		DbManager.asMap(ret).put(Pk.DATE8,date);
		return ret;
	}
	
	// GETTERS
	
	public String getCdUtil() {
		return getString(this.get(Pk.UTILISATEUR));
	}
	
	public void setCdUtil(String cd_util) {
		this.put(Pk.UTILISATEUR, cd_util);
	}
	
	public String getIsin() {
		return getString(this.get(Pk.ISIN));
	}
	
	public void setIsin(String isin) {
		this.put(Pk.ISIN, isin);
	}
	
	public String getType() {
		return getString(this.get(Pk.TYPE));
	}
	
	public void setType(String type) {
		this.put(Pk.TYPE, type);
	}
	
	public String getCdPrev() {
		return getString(this.get(PREV));
	}
	
	public void setPrev(String prev) {
		this.put(PREV, prev);
	}
	
	public  LocalDate getDate8() {
		return getLocalDate(this.get(Pk.DATE8));
	}
	
	public void setDate8(LocalDate date8) {
		this.put(Pk.DATE8, date8);
	}
	
	public String toString() {
		return super.toString();
	}
	
	
	/************************** CONSTANTES ************************************/
	public static class Pk {
		public static final String UTILISATEUR = "utilisateur";
		public static final String ISIN = "isin";
		public static final String TYPE = "type_prev";
		public static final String DATE8 = "date8";
	}

/**
 * Case-insensitive, so both "b" and "B" count; getCdPrev must not return null here.
 */
public boolean isBaisse() {
	return getCdPrev().equalsIgnoreCase("B");
}

public boolean isHausse() {
	return getCdPrev().equalsIgnoreCase("H");
}

}
