package valuation;

import static harness.Adm.*;
import static harness.Appli.*;
import static valuation.Ecran.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** XVTL and XFOR write the valuation and the fortune history of client 951 into ~/granitos/Vtil_951_<time>.xlsx and Xfor_951_<time>.xlsx (no mail). */
class XvtlTest {

	@Test
	void excel() throws Exception {
		startAdm("XVTL");
		type("951");
		ctrl();
		type("o");
		ctrl();
		type("o"); // "Extraire ?"
		ctrl();
		String v = cells("Vtil_951_");
		assertTrue(v.contains("DEMO EUROPE SA") && v.contains("prêt démo"), v);

		ouvre("XFOR"); // client 951 comes along; from 1.1 of last year to today, month by month: read at once
		ctrl(); // "Extraire ?"
		type("o");
		ctrl();
		String f = cells("Xfor_951_");
		assertTrue(f.contains("30-Nov-2026|6150.0|") && f.contains("|-20.0|") && f.contains("|-2300.0|"), f);
	}

	/** The cells of the first sheet of the workbook written under that name. */
	static String cells(String prefix) throws Exception {
		Path xlsx;
		try (Stream<Path> s = Files.list(home.resolve("granitos"))) {
			xlsx = s.filter(p -> p.getFileName().toString().startsWith(prefix)).findFirst().orElseThrow();
		}
		StringBuilder sb = new StringBuilder();
		try (XSSFWorkbook wb = new XSSFWorkbook(Files.newInputStream(xlsx))) {
			for (Row r : wb.getSheetAt(0)) {
				for (Cell c : r) {
					sb.append(c.toString()).append('|');
				}
			}
		}
		return sb.toString();
	}
}
