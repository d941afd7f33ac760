package movements;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;

import harness.Adm;

/** ILME where table 015 hides the movement type: the type column is hidden and every other value stays under its header. */
class IlmeSansTypeTest {

	@Test
	void typeCache() throws Exception {
		Adm.startAdm("ILME", "Tbcpte_010_mvtesp", Lignes.ESPECES, "Tbtable_content", contenus("015", "01", "01"));
		Lignes.curseurPret();
		Lignes.compte("9010000000001");
		ctrl();
		assertEquals("ILME", screen(), message());
		StringBuilder h = new StringBuilder("|"); // header=value of the first row, for each column on screen
		onEdt(() -> {
			javax.swing.JTable t = a_main.Controleur.getInstance().getCurrentContenu().tbContainer.granitostable;
			for (int c = 0; c < t.getColumnCount(); c++) {
				h.append(t.getColumnName(c).trim()).append('=').append(String.valueOf(t.getValueAt(0, c)).trim()).append('|');
			}
		});
		assertTrue(h.toString().contains("|montant=2'500|libellé court=SALAIRE|ss.t=|solde=2'500|"), h.toString());
		assertFalse(h.toString().contains("|type="), h.toString());
	}

	/** The seed's parameter rows, with value_1 of one row replaced. */
	static String contenus(String table, String ligne, String valeur) throws Exception {
		Map<String, JSONObject> rows = new LinkedHashMap<>();
		try (Stream<Path> s = Files.list(Path.of("stubs/server/seed"))) {
			for (Path f : (Iterable<Path>) s.filter(p -> p.getFileName().toString().matches("Tbtable_content(\\.[^.]+)?\\.json")).sorted()::iterator) {
				for (Object o : (JSONArray) JSONValue.parse(Files.readString(f))) {
					JSONObject r = (JSONObject) o;
					rows.put(r.get("table_id") + "|" + r.get("row_id"), r);
				}
			}
		}
		rows.get(table + "|" + ligne).put("value_1", valeur);
		return JSONValue.toJSONString(new JSONArray() {{ addAll(rows.values()); }});
	}
}
