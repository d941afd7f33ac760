package start;

import static harness.Appli.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** A user with a site and no right yet, on a workstation registered to that user, starts on ERRX with a message that says why. */
class PremierEcranTest {

	@Test
	void nonAutorise() throws Exception {
		start(base -> {
			table(base, "Tbutilisateur", "[{\"utilisateur\": \"NEW\", \"nom\": \"NOUVEAU\", \"prenom\": \"PAUL\","
					+ " \"first_tran\": \"INOR\", \"first_site\": \"001\", \"lng\": \"FR\", \"fmt_tel\": \"F\"}]");
			table(base, "Tbaccsite", "[{\"utilisateur\": \"NEW\", \"site\": \"001\", \"ts_clis\": \"N\", \"ts_cptes\": \"N\", \"md_confid\": \"N\"}]");
			Outils.poste(base, "NEW", LocalDate.now().plusYears(1), 0, 0, 0, 0);
		});
		assertNull(exitStatus);
		assertEquals("ERRX", screen());
		assertTrue(Outils.texte().contains("INOR"), Outils.texte());
	}
}
