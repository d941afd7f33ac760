/*
 * Read access to a GTb and a Point; NextRowHelper matches focus through getTb.
 */
package melvazo;

import b_table_02.GTb;

import java.awt.Point;

public interface I_TablableInterro {
	GTb getTb();

	Point getPoint();
}
