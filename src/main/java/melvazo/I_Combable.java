/*
 * Exposes the Cb tied to a component, for NextRowHelper's focus matching.
 */
package melvazo;

import a_main_02.Cb;

public interface I_Combable {
	Cb getCb();

	void setCb(Cb bilCb);
}
