/*
 * Base panel for table containers: holds up to three scroll panes (spf, sp, spt) and the visible
 * and total row counts. Subclasses must assign the panes before calling init, because init
 * configures only those that are non-null.
 */
package b_table_02.c_vue;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public abstract class GContainer extends JPanel {
	public final int numberOfVisibleRows;
	public final int numberOfTotal;
	JScrollPane spf;
	JScrollPane sp;
	JScrollPane spt;

	/*************************
	 * GContainer
	 *********************************/
	public GContainer(int visibleRows) {
		// A container built this way has a total row count of 0.
		this(visibleRows, 0);
	}

	/*************************
	 * GContainer
	 *********************************/
	public GContainer(int visibleRows, int nbTot) {
		super();
		numberOfVisibleRows = visibleRows;
		numberOfTotal = nbTot;
		setName("tbContainer");
	}

	/******************
	 * init
	 ***********************************/
	public void init() {

		// GTbContainer subclasses stack children vertically; every other container uses
		// BorderLayout.
		if (this instanceof GTbContainer) {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		} else {
			setLayout(new BorderLayout());
		}
		if (spf != null) {
			spf.setWheelScrollingEnabled(false);
			// A zero-size vertical scroll bar keeps the bar out of view. Among the three panes,
			// only sp scrolls with the wheel.
			spf.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
			spf.setBorder(BorderFactory.createEmptyBorder());
		}
		if (sp != null) {
			sp.setWheelScrollingEnabled(true);
			sp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
			sp.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
			sp.setBorder(BorderFactory.createEmptyBorder());
		}
		if (spt != null) {
			spt.setWheelScrollingEnabled(false);
			spt.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
			spt.setBorder(BorderFactory.createEmptyBorder());
		}
		setOpaque(true);
		setFocusable(false);
	}

}
