package a_main_02;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;

/**
 * Lecture des dates de FmtTfDt (DATE8 jj.mm.aa, DATE10 jj.mm.aaaa) et regle du masque vide.
 */
class FmtTfDtTest {

	@Test
	void date8() {
		FmtTfDt f = new FmtTfDtAvecUpDown();
		f.setText("29.02.24");
		assertTrue(f.isCorrect());
		assertEquals(new LocalDate(2024, 2, 29), f.date);

		// Impossible day, letters, incomplete year: not a date, and date is cleared.
		for (String faux : new String[] { "30.02.24", "12.13.24", "ab.02.24", "01.02.2 " }) {
			f.setText(faux);
			assertFalse(f.isCorrect(), faux);
			assertNull(f.date, faux);
		}
	}

	@Test
	void date10() {
		FmtTfDt f = new FmtTfDtAvecUpDown(FmtTfDt.Type.DATE10);
		f.setText("29.02.2024");
		assertTrue(f.isCorrect());
		assertEquals(new LocalDate(2024, 2, 29), f.date);

		f.setText("29.02.2023");
		assertFalse(f.isCorrect());
		assertNull(f.date);
		// A two-digit year left in a DATE10 field is not the year 24.
		f.setText("01.02.24");
		assertFalse(f.isCorrect());
	}

	@Test
	void jourEtDebutAnnee() {
		FmtTfDt f = new FmtTfDtSansUpDown();
		f.setDtJour();
		assertEquals(new LocalDate(), f.date);
		assertTrue(f.isCorrect());
		assertEquals(new LocalDate(), f.date);

		FmtTfDt f10 = new FmtTfDtAvecUpDown(FmtTfDt.Type.DATE10);
		f10.setDtDebAn();
		LocalDate premierJanvier = new LocalDate().withDayOfYear(1);
		assertEquals(premierJanvier, f10.date);
		assertEquals("01.01." + premierJanvier.getYear(), f10.getText());
	}

	@Test
	void masqueVide() {
		assertTrue(FmtTf.masqueVid("  .  .  ", "."));
		assertTrue(FmtTf.masqueVid(null, "."));
		assertFalse(FmtTf.masqueVid("01.  .  ", "."));
		assertTrue(FmtTfDt.masqueVid("  .  .     :  ", Arrays.asList(":", ".")));
		assertFalse(FmtTfDt.masqueVid("  .  .   10:  ", Arrays.asList(":", ".")));

		// A new field shows its empty mask; emptying it gives the mask back, which is not a date.
		FmtTfDt f = new FmtTfDtAvecUpDown();
		assertTrue(f.isEmpty());
		f.setText("01.02.24");
		assertFalse(f.isEmpty());
		f.i_man_texteEfface();
		assertTrue(f.isEmpty());
		assertTrue(f.isBlanc());
		assertFalse(f.isCorrect());
		assertNull(f.date);
	}
}
