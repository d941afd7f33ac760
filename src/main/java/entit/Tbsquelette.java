/*
 * Holds a record keyed by no_pers, no_dos and devise (the Pk fields), with an order number, a
 * label, an opening date, a balance, a country, a comment and a yes/no flag. The no-argument
 * constructor registers every key, typing dt_ouv as LocalDate and solde as Numeric_3_decis, and
 * each other constructor calls it before storing values. getSimpleKey builds the three-part lookup
 * key, and IComboxable shows the record by no_pers and label.
 */
package entit;

import a04_main.IComboxable;

import a_main_03.DbManager;

import java.math.BigDecimal;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;

public class Tbsquelette extends Timestampee implements IComboxable {

	public class Pk {
		public static final String NO_PERS   = "no_pers" ;
		public static final String NO_DOS    = "no_dos" ;
		public static final String DEVISE   = "devise" ;
	}

///**************************  CONSTRUCTEURS ************************************/
	public Tbsquelette( String no_client, String no_dos,   String devise
			          , String no_ord,    String lib,      BigDecimal solde
					   	, LocalDate dt_ouv,     String pays,        String cmtr, String ouiNon
					) {
		this();
		
		put(Pk.NO_PERS,no_client);
		put(Pk.NO_DOS,no_dos);
		put(Pk.DEVISE,devise);

		put(NO_ORD,no_ord);
		put(LIB,lib);
		put(DT_OUV,dt_ouv);
		put(SOLDE,solde);
		put(PAYS,pays);
		
		put(CMTR,cmtr);
		put(OUI_NON,ouiNon);
}

	
	public Tbsquelette() {
	  super();
	  																fields.put(Pk.NO_PERS);  
	  																fields.put(Pk.NO_DOS);
	  																fields.put(Pk.DEVISE);
	  
	  																fields.put(NO_ORD);
	  																fields.put(LIB);
	  																fields.put(DT_OUV,LocalDate.class);  
	  																// solde is read back through getBd3Decis as a
	  																// BigDecimal.
	  																fields.put(SOLDE,Numeric_3_decis.class); 
	  																fields.put(PAYS);
	  
	  																fields.put(CMTR);
	  																fields.put(OUI_NON);
  }


	/**
	 * Sets only no_pers and no_dos; devise and the other keys stay empty.
	 */
	public Tbsquelette( String no_client, String no_dos) {
		this();
		put(Pk.NO_PERS,no_client);
		put(Pk.NO_DOS,no_dos);
	}
	
	public Tbsquelette( String no_client, String no_dos, String devise) {
		this();
		
		put(Pk.NO_PERS,no_client);
		put(Pk.NO_DOS, no_dos);
		put(Pk.DEVISE,devise);
	}
	
	public Tbsquelette(final JSONObject jso) {
			this();
			putAll(jso);
	}

	/**
	 * no_dos is trimmed here but not in the constructors, so " 12 " becomes "12" in the key; a
	 * null no_dos throws NullPointerException from trim.
	 */
	public static JSONObject getSimpleKey(final String no_cli, final String no_dos, final String devise) {
		 JSONObject ret = new JSONObject();
		  DbManager.asMap(ret).put(Pk.NO_PERS,no_cli);
		  DbManager.asMap(ret).put(Pk.NO_DOS,no_dos.trim());
		  DbManager.asMap(ret).put(Pk.DEVISE,devise);
		  return ret;
	}


//getters -------------------------------------------------------+-----------------------------------------------
	public String getNoClient() {
		return getString(this.get(Pk.NO_PERS));
	}
	public String getNoDos() {
		return getString(this.get(Pk.NO_DOS));
	}
	
	public String getDevise() {
		return getString(this.get(Pk.DEVISE));
	}		
	public String getOuiNon() {
		return getString(this.get(OUI_NON));
	}	
	public String getNoOrd() {
		return getString(this.get(NO_ORD));
	}	
	public String getPays() {
		return getString(this.get(PAYS));
	}	
	public String getLib() {
			return getString(this.get(LIB));
		}		
	public void setLib(String lib) {
			put(LIB,lib);
	}	
	public String getCommentaire() {
		return getString(this.get(CMTR));
}

	public LocalDate getDtOuv() {
			return getLocalDate(this.get(DT_OUV));
	}	
	public BigDecimal getSolde() {
			return getBd3Decis(this.get(SOLDE));
	}
	/**
	 * Takes a Double although getSolde returns a BigDecimal; the value is put as given.
	 */
	public void setSolde(Double solde) {
		put(SOLDE,solde);
	}	
	@Override
	public String toStringForCombo()  {
		return getNoClient()+" "+getLib() ;
	}


	@Override
	public String toString()  {
		return getNoClient();
	}

	@Override
	public String getCodeForCombo()  {
		return getNoClient();
	}

		/**
		 * Package-private key names declared last; as static constants they are usable in the
		 * constructors above.
		 */
		static final String NO_ORD = "no_ord";
		static final String LIB    = "lib";
		static final String DT_OUV = "dt_ouv";
		static final String SOLDE  = "solde";
		static final String PAYS  = "pays";
		static final String CMTR   = "cmtr";
		static final String OUI_NON   = "oui_non";
		
}
