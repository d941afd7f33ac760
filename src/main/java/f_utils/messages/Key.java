/*
 * Sort key for messages: order text first, then the error flag, then the sequence number. Since O
 * sorts after the empty string, negating that comparison puts errors first: with equal order, an
 * error numbered 5 precedes a non-error numbered 2.
 */
package f_utils.messages;

public class Key implements Comparable<Key> {

    public enum ERREUR {
        oui, non;
    }
    private final String order;
    private final String isErreur;
    private final Integer number;

    public Key( String ord,  ERREUR err,  Integer seq) {
        String isErreur;
        if (err == ERREUR.oui) {
            isErreur = "O";
        } else {
            isErreur = "";
        }
        this.order = ord;
        this.isErreur = isErreur;
        this.number = seq;
    }

    @Override
    public int compareTo( Key o) {
        if (this.order.compareTo(o.order) == 0) {
            if (this.isErreur.compareTo(o.isErreur) == 0) {
                return this.number.compareTo(o.number);
            } else {
                return -this.isErreur.compareTo(o.isErreur);
            }
        } else {
            return this.order.compareTo(o.order);
        }
    }
    public String toString() {
        return this.order + " " + this.number;
    }

}
