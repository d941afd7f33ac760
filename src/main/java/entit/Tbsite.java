/*
 * Holds the settings of a site keyed by no_site: address, two phones, mail, the length of person
 * numbers, a phone format, two security type codes and three financial settings. The no-argument
 * constructor registers every key, and the full constructor calls it before storing each argument.
 * Through IComboxable the site appears in combo boxes as its number plus short label, with the
 * number as code, and toString returns the number alone.
 */
package entit;

import a04_main.IComboxable;

public class Tbsite extends Timestampee implements IComboxable {
	
  // identifiant
	public static final String SIRET               = "siret" ;
	public static final String LIB_ABR_FR          = "lib_abr_fr" ;
	public static final String COMPLEMENT_NOM      = "complement_nom" ;
	public static final String ADRESSE_L1          = "adresse_l1" ;
	public static final String ADRESSE_L2          = "adresse_l2" ;
	public static final String C_POSTAL            = "c_postal" ;
	public static final String VILLE               = "ville" ;
	public static final String PAYS                = "pays" ;
	public static final String LIB_FR              = "lib_fr" ;
	public static final String TEL_1               = "tel_1" ;
	public static final String TEL_1_PAYS          = "tel_1_pays" ;
	public static final String TEL_1_LIB           = "tel_1_lib" ;
  public static final String TEL_2               = "tel_2" ;
	public static final String TEL_2_PAYS          = "tel_2_pays" ;
	public static final String TEL_2_LIB           = "tel_2_lib" ;
	public static final String ADRESSE_MAIL_1      = "adresse_mail_1" ;
	public static final String LG_NO_PERS          = "lg_no_pers" ;
	
	public static final String FMT_NO_TEL          = "fmt_no_tel" ;
	public static final String TYP_SECU_CLI        = "typ_secu_cli" ;
	public static final String TYP_SECU_CPTE       = "typ_secu_cpte" ;
	
	public static final String GEST_FIN            = "gest_fin" ;
	public static final String DEV_LOC             = "dev_loc" ;
	public static final String PLACE_FIN           = "place_fin" ;
	
	public static final String CTC               = "CTC" ;
	public static final String ZZZ               = "ZZZ" ;
	public static final String GGT               = "GGT" ;
	

///**************************  CONSTRUCTEURS ************************************/
	public Tbsite() {
	  super();
	  fields.put(Pk.NO_SITE);  
	  fields.put(SIRET);
	  fields.put(LIB_ABR_FR);
	  fields.put(COMPLEMENT_NOM);
	  fields.put(ADRESSE_L1);  
	  fields.put(ADRESSE_L2);
	  fields.put(C_POSTAL);
	  fields.put(VILLE);
	  fields.put(PAYS);
	  fields.put(LIB_FR);
	  fields.put(TEL_1);
	  fields.put(TEL_1_PAYS);
	  fields.put(TEL_1_LIB);
	  fields.put(TEL_2);
	  fields.put(TEL_2_PAYS);
	  fields.put(TEL_2_LIB);
	  fields.put(ADRESSE_MAIL_1);
	  // Typed as Integer to match the int stored by the full constructor and read back by
	  // getLgtNoClient.
	  fields.put(LG_NO_PERS,Integer.class);
	  fields.put(TYP_SECU_CLI);
	  fields.put(TYP_SECU_CPTE);
	  
	  fields.put(FMT_NO_TEL);
	  
	  fields.put(GEST_FIN);
	  fields.put(DEV_LOC);
	  fields.put(PLACE_FIN);
	  
	  
  }
	
	/**
	 * Parameter names differ from the storage keys: nom_abr goes to lib_abr_fr, nom to lib_fr and
	 * lg_no_cli to lg_no_pers, so callers must follow this signature, not the field list.
	 */
	public Tbsite(String no_site , String pays , String siret,
	String tel1, String tel1_lib,  String tel1_pays , String tel2, String tel2_lib ,  String tel2_pays, 
	String nom_abr ,String complement_nom ,
	String adresse_l1 , String adresse_l2 ,String c_postal , String ville ,  String nom , String adresse_mail ,	int lg_no_cli ,
	
	String fmt_no_tel, String typ_secu_cli, String typ_secu_cpte,
	
	String gestFin,  String devLoc,  String placeFin) {
		// Calling this() first registers all keys before any value is put.
		this();
		put(Pk.NO_SITE,no_site);
		
		put(PAYS,pays);
		put(SIRET,siret);
		
		put(TEL_1,tel1);
		put(TEL_1_LIB,tel1_lib);
		put(TEL_1_PAYS,tel1_pays);
		put(TEL_2,tel2);
		put(TEL_2_LIB,tel2_lib);
		put(TEL_2_PAYS,tel2_pays);
		put(LIB_ABR_FR,nom_abr);
		put(COMPLEMENT_NOM,complement_nom);
		
		put(ADRESSE_L1,adresse_l1);
		put(ADRESSE_L2,adresse_l2);
		put(C_POSTAL,c_postal);
		put(VILLE,ville);
		
		// lib_fr holds the name returned by getNom, while the short form sits in lib_abr_fr and is
		// returned by getNomAbr.
		put(LIB_FR,nom);
		
		put(ADRESSE_MAIL_1,adresse_mail);
		// The int is autoboxed to Integer, matching the type registered for this key.
		put(LG_NO_PERS,lg_no_cli);
		
		put(FMT_NO_TEL,fmt_no_tel);
		put(TYP_SECU_CLI,typ_secu_cli);	
		put(TYP_SECU_CPTE,typ_secu_cpte);
		
		put(GEST_FIN,gestFin);
		put(DEV_LOC,devLoc);	
		put(PLACE_FIN,placeFin);	
	}
	
	// GETTERS
	public String getNumero(){
		return getString(get(Pk.NO_SITE));
	}
	
	public void setNumero(String numero){
		put(Pk.NO_SITE, numero);		
	}
	
	public String getGestFin(){
		return getString(get(GEST_FIN));
	}
	
	
	public String getSiret(){
		return getString(get(SIRET));
	}
	
	public void setSiret(String siret){
		put(SIRET, siret);		
	}
	
	public String getAdresseMail1(){
		return getString(get(ADRESSE_MAIL_1));
	}
	
	public void setAdresseMail1(String siret){
		put(ADRESSE_MAIL_1, siret);		
	}
	
	public String getNomAbr(){
		return getString(get(LIB_ABR_FR));
	}
	
	public void setNomAbr(String siret){
		put(LIB_ABR_FR, siret);		
	}
	
	public String getTel1(){
		return getString(get(TEL_1));
	}
	
	public void setTel1(String siret){
		put(TEL_1, siret);		
	}
	
	public String getTel1_lib(){
		return getString(get(TEL_1_LIB));
	}
	
	public void setTel1_lib(String siret){
		put(TEL_1_LIB, siret);		
	}
	
	public String getTel2(){
		return getString(get(TEL_2));
	}
	
	public void setTel2(String siret){
		put(TEL_2, siret);		
	}
	
	public String getTel2_lib(){
		return getString(get(TEL_2_LIB));
	}
	
	public void setTel2_lib(String siret){
		put(TEL_2_LIB, siret);		
	}
	
	public String getTel1_pays(){
		return getString(get(TEL_1_PAYS));
	}
	
	public void setTel1_pays(String siret){
		put(TEL_1_PAYS, siret);		
	}
	
	public String getTel2_pays(){
		return getString(get(TEL_2_PAYS));
	}
	
	public void setTel2_pays(String siret){
		put(TEL_2_PAYS, siret);		
	}
	
	public String getVille(){
		return getString(get(VILLE));
	}
	
	public void setVille(String siret){
		put(VILLE, siret);		
	}
	
	public String getCpostal(){
		return getString(get(C_POSTAL));
	}
	
	public void setCpostal(String siret){
		put(C_POSTAL, siret);		
	}	
	
	public String getAdresseL1(){
		return getString(get(ADRESSE_L1));
	}
	
	public void setAdresseL1(String siret){
		put(ADRESSE_L1, siret);		
	}
	
	public String getAdresseL2(){
		return getString(get(ADRESSE_L2));
	}
	
	public void setAdresseL2(String siret){
		put(ADRESSE_L2, siret);		
	}	
	
	public String getComplementNom(){
		return getString(get(COMPLEMENT_NOM));
	}
	
	public void setComplementNom(String complementNom){
		put(COMPLEMENT_NOM, complementNom);		
	}
	
	public String getPays(){
		return getString(get(PAYS));
	}
	
	public void setPays(String pays){
		put(PAYS, pays);		
	}
	
	public String getNom(){
		return getString(get(LIB_FR));
	}
	
	public void setNom(String nom){
		put(LIB_FR, nom);		
	}
	 
	/**
	 * fmt_no_tel has no setter; the full constructor is the only place in this class that stores
	 * it.
	 */
	public String getFmtNoTel(){
		return getString(get(FMT_NO_TEL));
	}
	
	public String getPlaceFin(){
		return getString(get(PLACE_FIN));
	}
	
	public void setPlaceFin(String devLoc){
		put(PLACE_FIN, devLoc);		
	}
	
	public String getDevLoc(){
		return getString(get(DEV_LOC));
	}
	
	public void setDevLoc(String devLoc){
		put(DEV_LOC, devLoc);		
	}
	
	public String getTypSecuCli(){
		return getString(get(TYP_SECU_CLI));
	}
	
	public String getTypSecuCpte(){
		return getString(get(TYP_SECU_CPTE));
	}

	// Combo
	public String toStringForCombo() {
		return getNumero() + "  " + getNomAbr();
	}
	
	public String toString(){
		return getNumero();
	}
	
   public String getCodeForCombo() {
	    return  getNumero();
   }
   
   /**
    * Reads lg_no_pers through getInt; the full constructor stores it from its lg_no_cli argument.
    */
   public int getLgtNoClient() {
	    return getInt(get(LG_NO_PERS));
}
   
   /**
    * Exact, case-sensitive comparison with "G": "g" gives false, and getTypSecuCli must not return
    * null here.
    */
   public boolean gereSecuCli() {
 	   return getTypSecuCli().equals("G");
   }

   /**
    * Same rule as gereSecuCli, applied to typ_secu_cpte.
    */
   public boolean gereSecuCpte() {
	   return getTypSecuCpte().equals("G");
  }
      
  /**
   * Serves only to group the key name; as a compile-time constant it can be read as
   * Tbsite.Pk.NO_SITE without an instance.
   */
  public class Pk {
		public static final String NO_SITE = "no_site";
	}  
	
}
