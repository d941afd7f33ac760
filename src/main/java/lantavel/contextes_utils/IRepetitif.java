/*
 * Declares one callback that hands an implementer a new list of Timestampee entries.
 */
package lantavel.contextes_utils;

import entit.Timestampee;

import java.util.List;

public interface IRepetitif {

	void P400b_alimListePourCleHaute(List<Timestampee> newListe);

}
