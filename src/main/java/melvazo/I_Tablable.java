/*
 * Adds a setter taking a GTb and two int values.
 */
package melvazo;

import b_table_02.GTb;

public interface I_Tablable extends I_TablableInterro {
	void setTb(GTb pocTablable, int j, int u);
}
