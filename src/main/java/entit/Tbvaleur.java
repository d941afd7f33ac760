/*
 * Holds one security or index row keyed by ISIN, with labels and the genre of security (IND, ETF
 * or neither). It also keeps the last price and a start price with their dates and hours, the
 * quote currency, recommendations and targets from several sources, and order amounts and price
 * limits. The no-argument constructor registers every column, some with a Double or Integer type,
 * and the other constructor fills the descriptive ones. getSimpleKey variants build lookup keys
 * from an ISIN padded to k_LG_VAL, an hour and a yyyy-MM-dd date. Display code uses the genre to
 * choose quantity or money formatting, and getRang ranks indices, then ETFs, then the rest.
 */
package entit;

import a04_main.Gfmt;
import a04_main.IComboxable;
import a04_main.Utils_04;

import a_main_03.DbManager;

import java.math.BigDecimal;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tbvaleur extends Timestampee implements IComboxable  {
	
	public static final String LIB_C = "lib_c";
	public static final String GENR_TIT = "genr_tit";
	public static final String LIB = "lib";
	public static final String INDICE = "indice";

	public static final String DEV_QUOT = "dev_quot";
	public static final String URL = "url";
	public static final String URL_CRS= "url_crs";
	public static final String CSV_MNEMO_NIKKEI = "NK225";
	public static final String CSV_MNEMO_CAC = "PX1";
	public static final String CSV_MNEMO_NASDAQ = "COMP";
	public static final String YAH_CAC = "FR0003500008";
	public static final String YAH_NIKKEI = "XC0009692440";
	public static final String YAH_NASDAQ = "XC0009694271";
	public static final String YAH_VIX = "US12497K1007";
	/**
	 * Both of these codes already carry leading spaces up to twelve characters, the same width
	 * k_LG_VAL that getSimpleKey applies with lPad.
	 */
	public static final String YAH_FUTCAC = "      FUTCAC";
	public static final String YAH_GOLD = "  GOLDSILVER";
	
	public static final String K_IND = "IND";
	public static final String K_ETF = "ETF";
	
	
	static final String RECUP_GETC = "recup_getc";
	static final String SOMME= "somme";
	static final String RECO_INVESTIR= "reco_investir";
	static final String RECO_HSBC= "reco_hsbc";
	static final String RECO_IBKR= "reco_ibkr";

	static final String RECO_AUTR= "reco_autr";
	static final String OBJECTIF_INVESTIR   = "obj_investir";
	static final String OBJECTIF_HSBC   = "obj_hsbc";
	static final String OBJECTIF_IBKR   = "obj_ibkr";
	static final String OBJECTIF_GRB   = "obj_grb";
	static final String OBJECTIF_AUTR   = "obj_autr";
	
	static final String MNT_OEN = "mnt_oen";
	static final String MNT_OSO = "mnt_oso";
	
	static final String MAX_CRS_OEN = "max_crs_oen";
	static final String MIN_CRS_OSO = "min_crs_oso";
	
	/**
	 * Width of the ISIN in lookup keys, used as the pad length in getSimpleKey.
	 */
	public static int k_LG_VAL = 12;
	

	public Tbvaleur() {

		fields.put(Pk.CD_ISIN); 

		fields.put(LIB);
		fields.put(LIB_C);
		fields.put(INDICE);
		fields.put(GENR_TIT);  // Genre de titre ETF / IND / null
		fields.put(URL);
		fields.put(URL_CRS);

		// Prices are Double columns and hours Integer, while the dates dtcrs_8 and crs_deb_dt are
		// registered without a type.
		fields.put("crs", Double.class);
		fields.put("crs_deb", Double.class);
		fields.put(SOMME, Double.class); // Somme des achats / reventes

		fields.put("type_crs");
		fields.put("dtcrs_8"); 
		fields.put("hr_crs", Integer.class);
		fields.put("crs_deb_dt");
		fields.put("crs_deb_hr", Integer.class);
		fields.put(DEV_QUOT); // USD EUR ..
		fields.put(RECUP_GETC);

		// Recommandations des differents organismes
		fields.put(RECO_INVESTIR);
		// Each source pairs a recommendation text with a Double target, except GRB, which has only
		// a target.
		fields.put(OBJECTIF_INVESTIR, Double.class);
		fields.put(RECO_HSBC);
		fields.put(OBJECTIF_HSBC, Double.class);
		fields.put(RECO_IBKR);
		fields.put(RECO_AUTR);
		fields.put(OBJECTIF_IBKR, Double.class);
		fields.put(OBJECTIF_GRB, Double.class);
		fields.put(OBJECTIF_AUTR, Double.class);
		

		
		// Amounts and price limits for OEN and OSO, all stored as Double.
		fields.put(MNT_OEN, Double.class);
		fields.put(MNT_OSO, Double.class);
		fields.put(MAX_CRS_OEN, Double.class);
		fields.put(MIN_CRS_OSO, Double.class);
		
		
	}

	/**
	 * Chains to the no-argument constructor first; URL, URL_CRS and RECUP_GETC are written with
	 * put because they have getters but no setters.
	 */
	public Tbvaleur(String isin, String lib, String lib_c,String indice, String devQuot, String genrTit, String url, String url_crs, String	recup_getc) {
		this();
		setCd_isin(isin);
		setLib(lib);
		setLibC(lib_c);
		setDevQuot(devQuot);
		setIndice(indice);
		setGenrTit(genrTit);
		put(URL, url);
		put(URL_CRS, url_crs);
		put(RECUP_GETC, recup_getc);
	}
	
	public static class Pk {
		public static final String CD_ISIN = "cd_isin";
	}
	
	public static JSONObject getSimpleKey(String isin, LocalDate ld, int time) {

		JSONObject ret = new JSONObject();
		// TODO Surcharger lPad dans utils_04
		DbManager.asMap(ret).put(Pk.CD_ISIN, Utils_04.lPad(isin, k_LG_VAL));
		DbManager.asMap(ret).put("hr_crs", time);
		DbManager.asMap(ret).put("dtcrs_8", Gfmt.editLocalDate(ld, "yyyy-MM-dd"));
		return ret;
	}

	public static JSONObject getSimpleKey(LocalDate ld) {
		// Key for a date with no ISIN: an empty code padded to the key width, with hour 2359.
		return getSimpleKey("", ld, 2359);
	}
	
	public static JSONObject getSimpleKey(String isin) {
		// Uses today's date from Joda's LocalDate no-argument constructor, with hour 2359.
		return getSimpleKey(isin, new LocalDate(), 2359);
	}
	
	
	/**
	 * Stores the LocalDate object itself, whereas getSimpleKey stores the same column as formatted
	 * text.
	 */
	public void setDtCrs(LocalDate dthist8) {
		put("dtcrs_8",dthist8);
		
	}
	
	public void setHrCrs(int dthist8) {
		put("hr_crs",dthist8);		
	}
	
	@Override
	public String toString() {
		return this.getCdIsin() ;
	}

	public String getCdIsin() {
		return getString(get(Pk.CD_ISIN));
	}

	public String getUrl() {
		return getString(get(URL));
	}
	
	public String getUrlCrs() {
		return getString(get(URL_CRS));
	}
	
	public void setCd_isin(String cd_isin) {
		put(Pk.CD_ISIN, cd_isin);
	}
	
	public String getLib() {
		return getString(get(LIB));
	}
	
	public void setLib(String lib) {
		put(LIB, lib);
	}

	public String getDevQuot() {
		return getString(get(DEV_QUOT));
	}
	
	public void setDevQuot(String lib) {
		put(DEV_QUOT, lib);
	}	

	public String getRecupGetc() {
		return getString(get(RECUP_GETC));
	}
	
	public String getGenrTit() {
		return getString(get(GENR_TIT));
	}
	
	public void setGenrTit(String lib) {
		put(GENR_TIT, lib);
	}
	
	/**
	 * Returns O when the SOMME total is non-zero, negative included, and N when it is exactly
	 * zero; compareTo ignores scale, so 0.00 also gives N.
	 */
	public String isDetenue() {
		BigDecimal totAchats = getBigDeci(get(SOMME));
		boolean bool = (totAchats.compareTo(BigDecimal.ZERO) != 0);
		if (bool) return "O"; else return "N";
	}

	/**
	 * Any trimmed value other than "0" counts as a date, so an empty value also returns true;
	 * isDateCrsDeb below also rejects blank values.
	 */
	public boolean isDateCrs() {
		String sCode = getString(get("dtcrs_8")); 
		return sCode.trim().compareTo("0") != 0; 
	}
	
	public boolean isDateCrsDeb() {
		String sCode = getString(get("crs_deb_dt")); 
		return Utils_04.isNotBlank(sCode.trim()) && !sCode.trim().equalsIgnoreCase("0" ) ; 
	}
	
	public LocalDate getDtcrs() {
		return getLocalDate(get("dtcrs_8"));
	}

	public LocalDate getDtcrsDeb() {
		return getLocalDate(get("crs_deb_dt"));
	}
	
	public int getHrcrs() {
		return getInt(get("hr_crs"));
	}
	

	public BigDecimal getCrsBd() {
		return getBd6Decis(get("crs"));
	}

	public BigDecimal getCrsDebBd() {
		return getBd6Decis(get("crs_deb"));
	}
	
	public String getLibC() {
		return getString(get(LIB_C));
	}
	
	public void setLibC(String lib) {
		put(LIB_C, lib);
	}
	
	
	@Override
	public String toStringForCombo() {
		
		 // Holds the bracketed last-price date in dd.MM.yy form, or stays empty when isDateCrs is
		 // false.
		 String sCode = "";
		
		if (isDateCrs()) sCode = " ("+Gfmt.editLocalDate(getDtcrs(),"dd.MM.yy")+")";
		String ret;
		// Indices show the price as an unsigned quantity followed by four spaces, while other
		// securities show a money amount, a space and the currency padded to 3, so the date suffix
		// starts in the same column either way.
		if (isIndice())
					 {
					ret = Utils_04.rPad(getCdIsin(),12)+" "+Utils_04.rPad(getLibC(),15)+" "+Gfmt.editQte(10, getCrsBd() , Gfmt.Signee.NON).s_mnt+"    "+sCode;
				} else {
					 String devQuot = getDevQuot();
					ret = Utils_04.rPad(getCdIsin(),12)+" "+Utils_04.rPad(getLibC(),15)+" "+Gfmt.editMnt(10, getCrsBd(),devQuot).s_mnt +" "+Utils_04.rPad(devQuot,3)+sCode;
		
		}
		// When a start date is present, the unsigned start price and its bracketed dd.MM.yy date
		// are appended after everything else.
		if (isDateCrsDeb()) ret = ret+Gfmt.editQte(10, getCrsDebBd() , Gfmt.Signee.NON).s_mnt+" ("+Gfmt.editLocalDate(getDtcrsDeb(),"dd.MM.yy")+")"; 
		
		return ret;
	}

	@Override
	public String getCodeForCombo() {
		return this.getCdIsin();
	}

	public String getIndice() {
		return getString(get(INDICE));
		
	}

	/**
	 * Rank 1 for indices, 2 for ETFs, 3 otherwise; a null genre or any other code falls to 3.
	 */
	public Integer getRang() {
		if (this.isIndice()) return 1;
		else if (isETF()) return 2;
		else return 3;
	}

	
	public boolean isETF() {
		String sCode = this.getGenrTit(); 
		// A null genre means not an ETF; the comparison ignores case, so etf also matches.
		if (sCode == null) return false;
		return sCode.equalsIgnoreCase(K_ETF);
	}
	
	public boolean isIndice() {
		String sCode = this.getGenrTit(); 
		if (sCode == null) return false;
		else return sCode.equalsIgnoreCase(K_IND);
	}	
	
	public void setIndice(String indice){
		put(INDICE, indice);
	}
	
	
	public BigDecimal getObjectifHsbc() {
		return getBd6Decis(get(OBJECTIF_HSBC));
	}
	
	public BigDecimal getObjectifIbkr() {
		return getBd6Decis(get(OBJECTIF_IBKR));
	}
	
	public BigDecimal getObjectifInvestir() {
		return getBd6Decis(get(OBJECTIF_INVESTIR));
	}

	public BigDecimal getObjectifGrb() {
		return getBd6Decis(get(OBJECTIF_GRB));
	}
	
	public BigDecimal getObjectifAutres() {
		return getBd6Decis(get(OBJECTIF_AUTR));
	}


	public BigDecimal getMntOEN() {
		return getBd6Decis(get(MNT_OEN));
	}
	
	public BigDecimal getMntOSO() {
		return getBd6Decis(get(MNT_OSO));
	}

	public BigDecimal getMaxCrsOEN() {
		return getBd6Decis(get(MAX_CRS_OEN));
	}
	
	public BigDecimal getMinCrsOSO() {
		return getBd6Decis(get(MIN_CRS_OSO));
	}
	
	public String getRecoInvestir() {
		return getString(get(RECO_INVESTIR));
	}

	public String getRecoIbkr() {
		return getString(get(RECO_IBKR));
	}

	public String getRecoHsbc() {
		return getString(get(RECO_HSBC));
	}

	public String getRecoAutr() {
		return getString(get(RECO_AUTR));
	}

}
