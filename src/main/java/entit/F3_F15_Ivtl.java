/*
 * Holds one client's valuation: the client number, a total amount typed as Numeric_3_decis, and a
 * list of Position rows. makeKeyFor_IVTL builds the JSON request key from the many valuation
 * options. toString reports the number of positions, and getMntTotal returns the total as a
 * BigDecimal.
 */
package entit;

import a_main_03.DbManager;
import a_main_03.Enms;

import entit.complexe.Position;

import java.math.BigDecimal;
import java.util.List;

import org.json.simple.JSONObject;

import types.Numeric_3_decis;

public class F3_F15_Ivtl extends ZGrbO {

public F3_F15_Ivtl() {
		super();
		fields.put("no_pers");
		fields.put("mnt_total", Numeric_3_decis.class);
		fields.put("l" + Position.class.getSimpleName().toLowerCase(), Object.class);

	}

	/**
	 * Several parameters map to keys with different names: tri goes to typ_tri and mode goes to
	 * trn_mode. The signature also orders immoEtPrets before titresEspeces, which is the reverse
	 * of the order in which they are stored. All parameters are Strings, so callers must respect
	 * the positional order, because swapping two of them still compiles.
	 */
	public static JSONObject makeKeyFor_IVTL(String no_client, String devEst, String immoEtPrets, String titresEspeces, String prevoyanceLPP, String prevoyanceIndiv, String tri, String dtEst, String placeFin, String mode, String typCma, String tri_niv2, String tri_niv3, String conso, String txDet, String filtre, Enms.AccesType next_prev) {
		JSONObject objet = new JSONObject();
		// Only the client number is converted, through Tbpers_021_cli.formatteEditToSto; every
		// other value is stored as given.
		DbManager.asMap(objet).put("no_pers", Tbpers_021_cli.formatteEditToSto(no_client));
		DbManager.asMap(objet).put("dev_est", devEst);
		DbManager.asMap(objet).put("dt_est", dtEst);
		DbManager.asMap(objet).put("titres_especes", titresEspeces);
		DbManager.asMap(objet).put("immo_et_prets", immoEtPrets);
		DbManager.asMap(objet).put("prevoyance_lpp", prevoyanceLPP);
		DbManager.asMap(objet).put("prevoyance_indiv", prevoyanceIndiv);
		DbManager.asMap(objet).put("typ_tri", tri);
		DbManager.asMap(objet).put("trn_mode", mode);
		DbManager.asMap(objet).put("typ_cma", typCma);
		DbManager.asMap(objet).put("tri_niv2", tri_niv2);
		DbManager.asMap(objet).put("tri_niv3", tri_niv3);
		DbManager.asMap(objet).put("conso", conso);
		DbManager.asMap(objet).put("tx_det", txDet);
		DbManager.asMap(objet).put("filtre", filtre);
		DbManager.asMap(objet).put("place_fin", placeFin);
		DbManager.asMap(objet).put("sens", next_prev.getCode());
		return objet;
	}

	@Override
	public String toString() {
		List<Timestampee> liste = getListePosPourClient();
		if (liste != null) {
			if (!liste.isEmpty()) {
				return getNoClient() + " nb Positions = " + liste.size();
			} else {
				return "nb Positions = 0";
			}
		} else {
			return "null";
		}// if (liste != null)
	}

	public String getNoClient() {
		return getString(get("no_pers"));
	}

	public List<Timestampee> getListePosPourClient() {
		return extractList(Position.class);
	}

	public BigDecimal getMntTotal() {
		// The stored amount is read through getBd3Decis, which matches the Numeric_3_decis type
		// declared for mnt_total.
		return getBd3Decis(get("mnt_total"));
	}

}
