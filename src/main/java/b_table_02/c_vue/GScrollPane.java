/*
 * JScrollPane whose Page Up and Page Down keys are bound to "none" while it has focus, so those
 * keys do not scroll it.
 */
package b_table_02.c_vue;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class GScrollPane extends JScrollPane {

    /*****************
     * GScrollPane
     **************************************/
    public GScrollPane(Component component) {
        super(component);

        // disable page up / page down on the scroll pane
        /* KEY_PRESS */
        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), "none");
        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), "none");
    }

}
