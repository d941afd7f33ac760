/*
 * Holds one client's pouvoir rows as a list field named after Tbcpte_000_pouvoir, with the client
 * number kept in its own no_pers field. toString reports the number of rows.
 */
package entit;

import java.util.List;

public class F3_F15_Ilpv extends ZGrbO {

	public F3_F15_Ilpv() {
		super();
		fields.put("l" + Tbcpte_000_pouvoir.class.getSimpleName().toLowerCase(), Object.class);
		fields.put("no_pers", Object.class);
	}

	@Override
	public String toString() {
		// A null list prints "null", and an empty list prints the zero count without the client
		// number.
		List<Timestampee> liste = getListePouvoirPourClient();
		if (liste != null) {
			if (liste.size() > 0) {
				return getNoClient() + " nb Tbcpte_pouvoir = " + liste.size();
			} else {
				return "nb Tbcpte_pouvoir = 0";
			}
		} else {
			return "null";
		}// if (liste != null)
	}

	public String getNoClient() {
		return getString(get("no_pers"));
	}

	public List<Timestampee> getListePouvoirPourClient() {
		return extractList(Tbcpte_000_pouvoir.class);
	}
}
