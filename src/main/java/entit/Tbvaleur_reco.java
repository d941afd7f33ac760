/*
 * Holds one recommendation issued by an emitter for an ISIN on a date, with its text, a comment
 * and a Double target. The columns isin, dtreco_8 (typed LocalDate) and reco_emtr form the Pk
 * group. Each constructor chains to the no-argument one, which registers the columns, then fills
 * values from JSON or from arguments. The static builders make query objects holding the ISIN with
 * dtdeb and, depending on the builder, dtfin and an emitter.
 */
package entit;

import a_main_03.DbManager;

import java.math.BigDecimal;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class Tbvaleur_reco extends Timestampee {
	
	public static final String OBJECTIF= "objectif";
	public static final String CMTR= "cmtr";
	public static final String RECO= "reco";

	private static final Logger logger = LogManager.getLogger(Tbvaleur_reco.class.getName());

	public Tbvaleur_reco() {

		fields.put(Pk.ISIN); 
		fields.put(Pk.DTRECO_8,LocalDate.class); 
		fields.put(Pk.RECO_EMTR);
		fields.put(RECO);
		fields.put(CMTR);
		fields.put(OBJECTIF, Double.class);

	}

	public Tbvaleur_reco(JSONObject jso) {
		this();
		this.putAll(jso);
	}

	public Tbvaleur_reco(String isin, LocalDate dt, String recoEmtr, String recommendation, BigDecimal objectif, String cmtr) {
		this();
		put(Pk.ISIN,isin);		
		put(Pk.DTRECO_8,dt);		
		put(Pk.RECO_EMTR,recoEmtr);		
		put(RECO,recommendation);		
		put(OBJECTIF,objectif);		
		put(CMTR,cmtr);		
	}
	
	

	public class Pk {
		public static final String ISIN = "isin";
		public static final String DTRECO_8= "dtreco_8";
		public static final String RECO_EMTR = "reco_emtr";
	}
	
	/**
	 * Date bounds are passed as text and written as given; no emitter entry is set, unlike the
	 * builder below.
	 */
	public static JSONObject makeKeyHistIndByIsinPlageDates(String isin, String dtDeb, String dtFin) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(Pk.ISIN, isin);
		DbManager.asMap(ret).put("dtdeb", dtDeb);
		DbManager.asMap(ret).put("dtfin", dtFin);
		return ret;
	}
	
	public static JSONObject makeKeyHistIndByIsinFrsPlageDates(String isin, String dtDeb, String dtFin, String frs) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(Pk.ISIN, isin);
		DbManager.asMap(ret).put("dtdeb", dtDeb);
		DbManager.asMap(ret).put("dtfin", dtFin);
		DbManager.asMap(ret).put(Pk.RECO_EMTR, frs);
		return ret;
	}
	
	/**
	 * Only dtdeb is set here; no dtfin entry is written.
	 */
	public static JSONObject makeKeyFirstBeforeDtHist(String isin, String dt, String frs) {
		JSONObject ret = new JSONObject();
		DbManager.asMap(ret).put(Pk.ISIN, isin);
		DbManager.asMap(ret).put("dtdeb", dt);
		DbManager.asMap(ret).put(Pk.RECO_EMTR, frs);
		return ret;
	}
	

	public BigDecimal getObjectif() {
		return getBd6Decis(get(OBJECTIF));
	}
	
	public String getRecommandation() {
		return getString(get(RECO));
	}
	
	/**
	 * Takes a primitive double, whereas the full constructor stores a BigDecimal in the same
	 * column.
	 */
	public void setObjectif(double ouv) {
		put(OBJECTIF, ouv);		
	}
	
	public void setRecommandation(String recommandation) {
		put(RECO, recommandation);		
	}
	
	public LocalDate getDtReco() {
		return getLocalDate(get(Pk.DTRECO_8));
	}
	
	
	
	public void setDtReco(LocalDate dthist8) {
		put(Pk.DTRECO_8,dthist8);
		
	}

	public String getIsin() {
		return getString(get(Pk.ISIN));
	}
	
	public void setIsin(String isin) {
		put(Pk.ISIN, isin);
	}
	

	public String getEmtr() {
		return getString(get(Pk.RECO_EMTR));
	}
	
	public void setEmtr(String frs) {
		put(Pk.RECO_EMTR, frs);
	}	
	
	public String getCmtr() {
		return getString(get(CMTR));
	}
	
	public void setCmtr(String cmtr) {
		put(CMTR, cmtr);
	}	

}
