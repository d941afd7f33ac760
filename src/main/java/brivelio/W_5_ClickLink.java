/*
 * Opens a clicked link in the desktop's default browser from a background thread, coming from
 * either a text component or a table cell. The constructors run on the caller's thread: one puts
 * the text caret back at the start, the other stops table editing and selects the clicked cell.
 * doInBackground shows the wait cursor, calls Desktop.browse for a non-blank URL and then waits
 * two seconds. done restores the default cursor.
 */
package brivelio;

import a04_main.Utils_04;

import a_main.Vue;

import b_table_02.GTb;

import java.awt.Cursor;
import java.awt.Desktop;
import java.net.URI;

import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class W_5_ClickLink extends SwingWorker<Object, Object> {
   static final Logger logger = LogManager.getLogger(W_5_ClickLink.class.getName());
    private final String url;
    Vue vue = Vue.getInstance();

    public W_5_ClickLink(String pUrl, JTextComponent jt) {
        if (jt != null)
            jt.setCaretPosition(0);
        this.url = pUrl;
    }

    public W_5_ClickLink(String pUrl, GTb table, int line, int colnb) {
        table.stopEditing();
        // line and colnb are model indices and are converted to view indices, so the right cell is
        // selected when rows are sorted or columns moved.
        table.changeSelection(table.convertRowIndexToView(line), table.convertColumnIndexToView(colnb), false, false);
        this.url = pUrl;
    }

    @Override
    protected Object doInBackground() {
        try {
            if (Utils_04.isNotBlank(url)) {
                vue.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                try {
                    final URI uri = new URI(url);
                    Desktop.getDesktop().browse(uri);
                    // The pause keeps the wait cursor up for two seconds after browse returns; a
                    // bad URI or browse failure is only logged, so done still runs.
                    Thread.sleep(2000);
                } catch (Exception ex) {
                    logger.info(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            logger.info(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void done() {
        try {
            // The cursor is reset before get, so it is restored even when get throws.
            vue.setCursor(Cursor.getDefaultCursor());
            get();
        } catch (Exception ex) {
            logger.info(ex);
        }
    }
}
