/*
 * Holds one user row as named entries. The no-argument constructor registers the user key and the
 * name, mail, first transaction, first site, language and phone-format columns, and every other
 * constructor chains to it before storing values. Getters read entries back as strings, and
 * getPrenomMef builds a display first name. The IComboxable methods give a combo label and the
 * user code as the combo value, and getSimpleKey builds a lookup object holding only the user key.
 */
package entit;

import a04_main.IComboxable;
import a04_main.Utils_04;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

public class Tbutilisateur extends Timestampee implements IComboxable {

	public static final String INCONNU = "INC";
	
	final static String NOM = "nom";
	final static String NOM_CLAIR = "nom_clair";
	final static String PRENOM = "prenom";
	final static String PRENOM_CLAIR = "prenom_clair";
	final static String ADRESSE_MAIL1 = "adresse_mail1";
	final static String ADRESSE_MAIL2 = "adresse_mail2";
	final static String FIRST_TRAN = "first_tran";
	final static String FIRST_SITE = "first_site";
	final static String LNG = "lng";
	final static String FMT_TEL = "fmt_tel";
	
	/**
	 * Chains to the no-argument constructor so the columns are registered first, then copies every
	 * entry of the given JSON object over them.
	 */
	public Tbutilisateur(JSONObject util) {
		this();
		this.putAll(util);
	}
	
	public Tbutilisateur() {
		fields.put(Pk.UTILISATEUR);

		fields.put(NOM);
		fields.put(NOM_CLAIR);
		fields.put(PRENOM);
		fields.put(PRENOM_CLAIR);
		fields.put(ADRESSE_MAIL1);
		fields.put(ADRESSE_MAIL2);
		fields.put(FIRST_TRAN);
		fields.put(FIRST_SITE);
		fields.put(LNG);
		fields.put(FMT_TEL);
	}

	/**
	 * Name and first name are stored as empty strings rather than left out.
	 */
	public Tbutilisateur(String pers) {
		this(pers, "", "");
	}

	public Tbutilisateur(String pers, String nom, String prenom) {
		this();
		put(Pk.UTILISATEUR, pers);
		put(NOM, nom);
		put(PRENOM, prenom);
	}

	/**
	 * Builds on the three-argument constructor; none of the positional constructors sets NOM_CLAIR
	 * or PRENOM_CLAIR, which only arrive through the JSON constructor.
	 */
	public Tbutilisateur(String pers, String nom, String prenom, String ad1, String ad2, String firstTran, String firstSite, String lng, String fmtTel) {
		this(pers, nom, prenom);
		put(ADRESSE_MAIL1, ad1);
		put(ADRESSE_MAIL2, ad2);
		put(FIRST_TRAN, firstTran);
		put(FIRST_SITE, firstSite);
		put(LNG, lng);
		put(FMT_TEL, fmtTel);
	}

	/**
	 * Returns a JSON object whose single entry maps the Pk column to the given code, written
	 * through DbManager.asMap.
	 */
	public static JSONObject getSimpleKey(String utilisateur) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(Pk.UTILISATEUR, utilisateur);
		return ret;
	}

	public String getCdPers() {
		return getString(get(Pk.UTILISATEUR));
	}
	
	public String getFmtTel() {
		return getString(get(FMT_TEL));
	}

	public String getNom() {
		return getString(get(NOM));
	}

	public void setNom(String nom) {
		put(NOM, nom);
	}
	
	public String getNomClair() {
		return getString(get(NOM_CLAIR));
	}

	public void setPreNom(String PreNom) {
		put(PRENOM, PreNom);
	}

	public void setAdresseMail1(String mail1) {
		put(ADRESSE_MAIL1, mail1);
	}

	public void setAdresseMail2(String mail2) {
		put(ADRESSE_MAIL2, mail2);
	}

	public String getPrenom() {
		return getString(get(PRENOM));
	}
	
	public String getLng() {
		return getString(get(LNG));
	}
	
	// Prénom mis en forme : initiale en majuscule, le reste en minuscules
	public String getPrenomMef() {
		// Falls back to PRENOM when PRENOM_CLAIR is blank, so a user built by a positional
		// constructor still gets a formatted first name.
		String p = getString(get(PRENOM_CLAIR));
		if (Utils_04.isBlank(p)) p = getPrenom();
		String prenom = p;
		String first =  Utils_04.substring(prenom, 1, 1);
		String last =  Utils_04.substring(prenom, 2);
		return first.toUpperCase()+last.toLowerCase();
	}
	
	

	public String getFirstSite() {
		return getString(get(FIRST_SITE));
	}

	public String getFirstTran() {
		return getString(get(FIRST_TRAN));
	}

	public void setFirstTran(String nom) {
		put(FIRST_TRAN, nom);
	}

	public String getAdresse_mail1() {
		return getString(get(ADRESSE_MAIL1));
	}

	public String getAdresse_mail2() {
		return getString(get(ADRESSE_MAIL2));
	}

	/**
	 * Holds the primary-key column name shared by the constructors, getSimpleKey and getCdPers.
	 */
	public class Pk {

		public static final String UTILISATEUR = "utilisateur";
		
	}
	
	
	/**
	 * Gives only the first name; getPrenomNom and toStringForCombo add the surname and code.
	 */
	@Override
	public String toString() {
		return this.getPrenom();
	}
	
	public String getPrenomNom() {
		return this.getPrenom() + " " + this.getNom();
	}

	@Override
	public String toStringForCombo() {		
		// Label is the user code, a space, the first name padded by rPad to 15 characters, then
		// the surname, so surnames line up when first names are shorter than 15.
		return this.getCdPers()+" "+Utils_04.rPad(this.getPrenom(),15)+this.getNom();
	}

	@Override
	public String getCodeForCombo() {
		return this.getCdPers();
	}

	
	
	
}
