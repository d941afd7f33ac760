/*
 * Describes an entry keyed by table_id, with French, English and user-language labels, a key
 * length, a short-label length and O/N-style flags for specif, lib_oblig and maj_autr. The
 * no-argument constructor registers every key and types the two lengths as Integer. The full
 * constructor fills all but maj_autr and lib_lng_usr. Through IComboxable the entry shows as its
 * id followed by the lowercased user-language label.
 */
package entit;

import a04_main.IComboxable;
import a04_main.Utils_04;

public class Tbtable extends Timestampee implements  IComboxable {

	// Spécifique
	public static final String SPECIF      = "specif";
	
     static final String LIB_OBLIG   = "lib_oblig";
     
     static final String MAJ_AUTR    = "maj_autr";
     static final String LIB_FR      = "lib_fr";
     static final String LIB_EN      = "lib_en";
     static final String LIB_EN_CD_TRAD      = "lib_en_cd_trad";
     static final String KEY_LENGTH      = "key_length";
     static final String LIB_COURT_LENGTH    = "lib_court_length";
     static final String LIB_LNG_USR = "lib_lng_usr";

     public class Pk {
 		public static final String TABLE_ID = "table_id"; 
 	}


public Tbtable() {
	super();
	  fields.put(Pk.TABLE_ID);
	  fields.put(SPECIF);
	  fields.put(MAJ_AUTR);
	  fields.put(LIB_OBLIG);
	  fields.put(LIB_FR);
	  fields.put(LIB_EN);
	  fields.put(LIB_LNG_USR);
	  fields.put(LIB_EN_CD_TRAD);
	  fields.put(KEY_LENGTH,Integer.class);
	  fields.put(LIB_COURT_LENGTH,Integer.class);
}

/**
 * maj_autr and lib_lng_usr are not set here, so isMajAutr returns true and toStringForCombo needs
 * lib_lng_usr supplied from elsewhere.
 */
public Tbtable(String id, int keyLength, String libFr, String libEn, String libEnCdTrad
		, int libCourtLength, String specif,    String libOblig) {
	this();
	put(Pk.TABLE_ID,id);
	put(LIB_FR,libFr);	
	put(LIB_EN,libEn);
	put(SPECIF,specif);
	put(LIB_EN_CD_TRAD,libEnCdTrad);
	put(KEY_LENGTH,keyLength);
	put(LIB_COURT_LENGTH,libCourtLength);
	put(LIB_OBLIG,libOblig);
}

// GETTERS
public String getTableId() {
	return getString(this.get(Pk.TABLE_ID));
}
public void setTableId(String cd_param) {
	put(Pk.TABLE_ID, cd_param);		
}

public String getLibFr() {
	return getString(this.get(LIB_FR));
}

public void setLibFr(String lib) {
	this.put(LIB_FR, lib);
}

public String getLibEn() {
	return getString(this.get(LIB_EN));
}

public void setLibEn(String lib) {
	this.put(LIB_EN, lib);
}

public String getSpecif() {
	return getString(this.get(SPECIF));
}

public boolean isSpecif() {
	return Utils_04.isOFr(getString(this.get(SPECIF)));
}

public String getLibOblig() {
	return getString(this.get(LIB_OBLIG));
}

/**
 * A null value returns false; only "O" or "o" returns true, and "N" or anything else gives false.
 */
public boolean isLibOblig() {
	String libOblig = getString(this.get(LIB_OBLIG));
	if(libOblig == null) {return false;}
	return libOblig.equalsIgnoreCase("O");
}

public void setLibOblig(String libOblig) {
	this.put(LIB_OBLIG, libOblig);
}

/**
 * A null maj_autr returns true; otherwise only "O" in either case does.
 */
public boolean isMajAutr() {
	String majAutr = getString(this.get(MAJ_AUTR));
	if(majAutr == null) {return true;}
	return majAutr.equalsIgnoreCase("O");
}

/**
 * A null maj_autr is reported as "N"; any other value is returned unchanged.
 */
public String getMajAutr() {
	String majAutr = getString(this.get(MAJ_AUTR));
	if(majAutr == null) {return "N";}
	return majAutr;
}

public String getLibEnCdTrad() {
	return getString(this.get(LIB_EN_CD_TRAD));
}

public String getLibLngUsr() {
	return getString(this.get(LIB_LNG_USR));
}

public int getKeyLength() {
	return getInt(this.get(KEY_LENGTH));
}

public void setKeyLength(int keyLength) {
	this.put(KEY_LENGTH, keyLength);
}

public int getLibCourtLength() {
	return getInt(this.get(LIB_COURT_LENGTH));
}

public void setLibCourtLength(int keyLength) {
	this.put(LIB_COURT_LENGTH, keyLength);
}


//Combo
public String toStringForCombo() {
	return getTableId()+"  "+getLibLngUsr().toLowerCase();
}	

public String getCodeForCombo()  {
	return getTableId();
}



}
