package valuation;

import static harness.Appli.*;
import static notes.Adm.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** XVTL writes the valuation of client 951 into ~/granitos/Vtil_951_<time>.xlsx (no mail). */
class XvtlTest {

	@Test
	void excel() throws Exception {
		start();
		open("XVTL");
		type("951");
		ctrl();
		type("o");
		ctrl();
		type("o"); // "Extraire ?"
		ctrl();
		Path xlsx;
		try (Stream<Path> s = Files.list(home.resolve("granitos"))) {
			xlsx = s.filter(p -> p.getFileName().toString().matches("Vtil_951_.*\\.xlsx")).findFirst().orElseThrow();
		}
		StringBuilder sb = new StringBuilder();
		try (XSSFWorkbook wb = new XSSFWorkbook(Files.newInputStream(xlsx))) {
			for (Row r : wb.getSheetAt(0)) {
				for (Cell c : r) {
					sb.append(c.toString()).append('|');
				}
			}
		}
		assertTrue(sb.toString().contains("DEMO EUROPE SA") && sb.toString().contains("prêt démo"), sb.toString());
	}
}
