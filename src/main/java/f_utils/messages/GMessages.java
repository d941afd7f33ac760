/*
 * Collects status messages and picks the one to show in the message line of the main view. Each
 * add stores a LigneMessage keyed by an order string, an error flag and its arrival index, so
 * sorting groups by order, puts errors first, then keeps arrival order. Both readers sort the
 * shared list in place before using it.
 */
package f_utils.messages;

import a04_main.Utils_04;

import a_main.Vue;

import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GMessages {

    private static final Logger logger = LogManager.getLogger(GMessages.class.getName());

    private final List<LigneMessage> liste;

    public GMessages() {
        this.liste = new ArrayList<>();
    }

    public String toString() {
        return "nombre de messages = " + this.liste.size();
    }

    public boolean existeMessage() {
        return !this.liste.isEmpty();
    }

    /**
     * Strips the first <strong> and </strong> from the top message, then fits it to the field
     * width minus its insets. With several messages a (F2) hint is appended, preceded by .. when
     * the text overflows; a lone overflowing message gets ... instead. Example: field 200 px, text
     * 260 px, two messages: suffix ..(F2), then one character is cut from the end per pass until
     * text plus suffix fits, stopping at one character.
     */
    public String getPremierMessage() {
        Collections.sort(this.liste);
        Vue vue = Vue.getInstance();
        JTextField gl = vue.msgLine;
        String F2 = "";

        if (this.liste.size() > 0) {
            String reto = liste.get(0).getMessage().replaceFirst("</strong>" ,"").replaceFirst("<strong>" ,"");

            FontMetrics metrics = gl.getFontMetrics(gl.getFont());
            double largeurdispo = gl.getBounds().getWidth();

            Insets inset = gl.getInsets();
            largeurdispo -= inset.left;
            largeurdispo -= inset.right;

            if (liste.size() > 1) {

                if (metrics.stringWidth(reto) > largeurdispo) {
                    F2 = " ..(F2)";
                } else {
                    F2 = " (F2)";
                }
            } else {
                if (metrics.stringWidth(reto) > largeurdispo) {
                    F2 = " ...";
                }

            }

            if (F2.compareTo("") != 0) {
                String newRet = reto + F2;
                while (metrics.stringWidth(newRet) > largeurdispo) {
                    int retoLength = reto.length();
                    if (retoLength <= 1) {
                        break;
                    }
                    reto = reto.substring(0, retoLength - 1);
                    newRet = reto + F2;
                }
                reto = newRet;
            }
            return reto;
        }

        return "";
    }

    public List<LigneMessage> getListeTriee() {
        Collections.sort(this.liste);
        return this.liste;
    }

    public void add( String msg) {
        add( "", Key.ERREUR.non, msg);
    }

    /**
     * Stores the message as an error when the piece returned by Utils_04.substring(msg,1,1) equals
     * E in either case.
     */
    public void add( String order, String msg) {
        if (Utils_04.substring(msg,1,1 ).equalsIgnoreCase("E")) {
            add( order, Key.ERREUR.oui, msg);
        } else {
            add(order, Key.ERREUR.non, msg);
        }

    }

    /**
     * Synchronized so the index read from the list size is not handed to two messages at once; it
     * orders messages with the same order and flag by arrival.
     */
    public synchronized void add( String order, Key.ERREUR erreur, String msg) {
        int  size = this.liste.size();
        this.liste.add(new LigneMessage(order, erreur, size, msg));
    }
}
