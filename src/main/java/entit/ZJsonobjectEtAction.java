/*
 * Pairs a JSON object with an access type and an identifier, all final once built; the
 * two-argument constructor sets the identifier to an empty string, and toString leaves the
 * identifier out.
 */
package entit;

import a_main_03.Enms;

import org.json.simple.JSONObject;

public class ZJsonobjectEtAction {

	public final JSONObject jsonobject;
	public final Enms.AccesType accesType;
    public final String ident;

	public ZJsonobjectEtAction(JSONObject pJsonobject, Enms.AccesType pAccType) {
        this(pJsonobject, pAccType, "");
	}

    public ZJsonobjectEtAction(JSONObject pJsonobject, Enms.AccesType pAccType, String pIdent) {
        this.jsonobject = pJsonobject;
        this.accesType = pAccType;
        this.ident = pIdent;
    }

    @Override
	public String toString() {
		return "JsonableEtAction{jsonobject=" + jsonobject + ", accType=" + accesType + '}';
	}





}
