/*
 * Checks DateUtils_04's calendar rules against a fixed Friday-to-Monday span in February 2024. It
 * covers weekend detection and working-day shifts for both LocalDate and Date, time-limit parsing
 * and the start date that follows from it, and the normalising and validation of typed dates. The
 * helper date builds a java.util.Date in the default time zone from local fields, so results that
 * carry a time compare exactly.
 */
package a04_main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.jupiter.api.Test;

/**
 * Règles de DateUtils_04. Le vendredi 02.02.2024 est suivi du week-end des 3 et 4, puis du lundi
 * 05.02.2024.
 */
class DateUtils_04Test {

	/**
	 * VEN and LUN bracket the weekend, so one working day forward from VEN lands on LUN, past SAM
	 * and DIM.
	 */
	private static final LocalDate VEN = new LocalDate(2024, 2, 2);
	private static final LocalDate SAM = new LocalDate(2024, 2, 3);
	private static final LocalDate DIM = new LocalDate(2024, 2, 4);
	private static final LocalDate LUN = new LocalDate(2024, 2, 5);

	private static Date date(int an, int mois, int jour, int hh, int mm) {
		return new LocalDateTime(an, mois, jour, hh, mm).toDate();
	}

	@Test
	void weekEnds() {
		assertTrue(DateUtils_04.isWeekEnd(SAM));
		assertTrue(DateUtils_04.isWeekEnd(DIM.toDate()));
		assertFalse(DateUtils_04.isWeekEnd(VEN.toDate()));
		assertFalse(DateUtils_04.isWeekEnd(LUN));

		assertEquals(LUN, DateUtils_04.add_sauteWeekEnds(VEN, 1));
		assertEquals(VEN, DateUtils_04.add_sauteWeekEnds(LUN, -1));
		assertEquals(LUN, DateUtils_04.add_sauteWeekEnds(SAM, 1));
		assertEquals(VEN, DateUtils_04.add_sauteWeekEnds(DIM, -1));
		// Six working days from Friday the 2nd: Monday 5 to Friday 9 make five, the 10 and 11 are
		// skipped, so the sixth is Monday 12.
		assertEquals(new LocalDate(2024, 2, 12), DateUtils_04.add_sauteWeekEnds(VEN, 6));
		// A shift of zero leaves even a Saturday unchanged.
		assertEquals(SAM, DateUtils_04.add_sauteWeekEnds(SAM, 0));

		// La version Date garde l'heure.
		assertEquals(date(2024, 2, 5, 10, 15), DateUtils_04.add_sauteWeekEnds(date(2024, 2, 2, 10, 15), 1));
		assertEquals(date(2024, 2, 2, 10, 15), DateUtils_04.add_sauteWeekEnds(date(2024, 2, 5, 10, 15), -1));
	}

	@Test
	void heuresLimites() throws Exception {
		Date jour = date(2024, 2, 2, 8, 0);
		assertEquals(date(2024, 2, 2, 17, 30), DateUtils_04.getDtHrLimite(jour, " 17:30"));
		assertEquals(date(2024, 2, 2, 17, 30), DateUtils_04.getDtHrLimite(jour, " 1730"));
		assertEquals(date(2024, 2, 2, 9, 30), DateUtils_04.getDtHrLimite(jour, " 930"));
		// Hour 25 is rejected, and the thrown exception keeps its cause.
		Exception e = assertThrows(Exception.class, () -> DateUtils_04.getDtHrLimite(jour, " 25:00"));
		assertNotNull(e.getCause());
		assertThrows(Exception.class, () -> DateUtils_04.getDtHrLimite(jour, " "));

		// Limite pas encore passée, un mercredi : on part du jour même.
		Date limiteFuture = date(2099, 1, 7, 17, 30);
		// The year 2099 keeps the limit in the future whenever the test runs; the Calendar check
		// pins the weekday the next assertion relies on.
		Calendar cal = Calendar.getInstance();
		cal.setTime(limiteFuture);
		assertEquals(Calendar.WEDNESDAY, cal.get(Calendar.DAY_OF_WEEK));
		assertEquals(new LocalDate(2099, 1, 7), new LocalDate(DateUtils_04.getDtDepart(limiteFuture)));
		// Limite passée un vendredi : on part du lundi.
		assertEquals(LUN, new LocalDate(DateUtils_04.getDtDepart(date(2024, 2, 2, 17, 30))));
	}

	@Test
	void lectures() throws Exception {
		// chgD pads day and month to two digits and writes width 8 with a two-digit year or width
		// 10 with a four-digit one, so "010224" at width 10 gives 2024.
		assertEquals("01.02.24", DateUtils_04.chgD("010224", 8));
		assertEquals("01.02.24", DateUtils_04.chgD(" 1.2.24 ", 8));
		assertEquals("01.02.24", DateUtils_04.chgD("01022024", 8));
		assertEquals("01.02.2024", DateUtils_04.chgD("1/2/2024", 10));
		assertEquals("01.02.2024", DateUtils_04.chgD("010224", 10));

		// 2024 is a leap year, so 29 February is valid; in 2023 it is not, and the result is null.
		assertEquals(new LocalDate(2024, 2, 29), DateUtils_04.isCorrect("20240229"));
		assertNull(DateUtils_04.isCorrect("20230229"));
		assertNull(DateUtils_04.isCorrect("        "));
		assertEquals(VEN, DateUtils_04.isCorrect("02.02.2024", "dd.MM.yyyy"));
		assertNull(DateUtils_04.isCorrect("31.02.24", "dd.MM.yy"));
		assertNull(DateUtils_04.isCorrect("  .  .    ", "dd.MM.yyyy"));

		// The int form is yyyyMMdd, and 0 for null.
		assertEquals(0, DateUtils_04.localDateToInt(null));
		assertEquals(20240229, DateUtils_04.localDateToInt(new LocalDate(2024, 2, 29)));
	}
}
