// Stand-in for the program's missing server (not in the tree): what the screens of GETI, the capture of the index quotes (issue 15) ask of it.
package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/** Handlers and debranche_specifique hooks of GETI, the capture of the index quotes (issue 15). */
final class Geti {

	private Geti() {
	}

	static void register() {
		// ParamGeti of GETI is registered with PRE2's in Forecasts.
		Engine.on("JsonGeti:select", Geti::latest);
		Engine.on("JsonGetiParser:select", Geti::parse);
	}

	/** For each (isin_i, type_crs_i) sent, the latest stored quote before dtdeb, as ltbcrsval. */
	static Object latest(Engine.Ctx c, Engine.Item it) {
		List<JSONObject> l = new ArrayList<>();
		String avant = it.get("dtdeb").trim();
		for (int i = 0; it.objet.containsKey("isin" + i); i++) {
			JSONObject last = null;
			for (JSONObject r : c.where("Tbcrsval", "isin", it.get("isin" + i), "type_crs", it.get("type_crs" + i))) {
				if (Forecasts.date(r, "dtcrs_8").compareTo(avant) < 0) {
					last = r;
				}
			}
			if (last != null) {
				l.add(c.out(last));
			}
		}
		return Json.obj("ltbcrsval", l);
	}

	/**
	 * The quote of a source page. The stand-in has no access to the quote sites: the page of a source
	 * is the local file {@code <data>/sources/<site>/<cd_isin>.txt} (last_veille "veille": the
	 * second-last line), whose lines are "isin yyyy-MM-dd hhmm open high low close volume"; it answers
	 * {ltbcrsval: {tbcrsval: quote}} with what it read, or {ltbcrsval: {}} when there is no such page.
	 */
	static Object parse(Engine.Ctx c, Engine.Item it) throws Exception {
		Path f = c.srv.dataDir().resolve("sources").resolve(it.get("site").trim()).resolve(it.get("cd_isin").trim() + ".txt");
		JSONObject rep = new JSONObject();
		if (Files.isRegularFile(f)) {
			List<String> lignes = new ArrayList<>();
			for (String s : Files.readAllLines(f)) {
				if (!s.isBlank()) {
					lignes.add(s.trim());
				}
			}
			int n = lignes.size() - ("veille".equals(it.get("last_veille").trim()) ? 2 : 1);
			if (n >= 0) {
				String[] v = lignes.get(n).split("\\s+");
				if (v.length < 8) {
					throw new Engine.Refus("page " + f.getFileName() + " illisible : " + lignes.get(n));
				}
				Json.put(rep, "tbcrsval", Json.obj("isin", v[0], "dtcrs_8", v[1], "hr_crs", v[2], "type_crs",
						"veille".equals(it.get("last_veille").trim()) ? "C" : "L", "ouv", v[3], "high", v[4], "low", v[5],
						"crs", v[6], "volume", v[7]));
			}
		}
		return Json.obj("ltbcrsval", rep);
	}
}
