// Stand-in for the program's missing server (not in the tree): what the screens of the modes every list screen shares (issue 4) ask of it.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.simple.JSONObject;

import stubserver.Engine.Ctx;
import stubserver.Engine.Item;

/** Handlers and debranche_specifique hooks of the modes every list screen shares (issue 4). */
final class Modes {

	private Modes() {
	}

	static void register() {
		Engine.on("ExtractExcel:action", Modes::extractExcel);
	}

	/**
	 * X mode with mail O (SERVER.md §9): the .xlsx of the rows of {@code nomtable} whose keys
	 * {@code liste_keys} names, one column per table column, mailed to {@code mail_to}.
	 */
	static Object extractExcel(Ctx c, Item it) throws Exception {
		Meta m = c.meta(it.get("nomtable").trim());
		List<JSONObject> rows = new ArrayList<>();
		if (it.objet.get("liste_keys") instanceof List) {
			for (Object k : (List<?>) it.objet.get("liste_keys")) {
				JSONObject r = k instanceof Map ? c.tx.find(m, (Map<?, ?>) k) : null;
				if (r != null) {
					rows.add(r);
				}
			}
		}
		List<String> cols = new ArrayList<>(m.cols.keySet());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			Sheet sh = wb.createSheet(m.table);
			Row titre = sh.createRow(0);
			for (int j = 0; j < cols.size(); j++) {
				titre.createCell(j).setCellValue(cols.get(j));
			}
			for (int i = 0; i < rows.size(); i++) {
				Row x = sh.createRow(i + 1);
				for (int j = 0; j < cols.size(); j++) {
					String v = Json.str(rows.get(i).get(cols.get(j))).trim();
					if (m.numeric(cols.get(j)) && v.matches("-?\\d+(\\.\\d+)?")) {
						x.createCell(j).setCellValue(Double.parseDouble(v));
					} else {
						x.createCell(j).setCellValue(v);
					}
				}
			}
			wb.write(bytes);
		}
		String nom = it.get("description").trim().replaceAll("[^A-Za-z0-9_-]", "_");
		nom = nom.isEmpty() ? m.table.toLowerCase() : nom;
		String to = it.get("mail_to").trim();
		c.mail(to.isEmpty() ? Json.str(c.userRow.get("adresse_mail1")).trim() : to, "Extraction " + nom,
				rows.size() + " ligne(s) de " + m.table + " en pièce jointe.", Map.of(nom + ".xlsx", bytes.toByteArray()));
		return null;
	}
}
