/*
 * Pairs a message text with a Key built from its order, error flag and sequence; comparing two
 * lines just compares their keys, so sorting follows Key's ordering.
 */
package f_utils.messages;

public class LigneMessage implements Comparable<LigneMessage>  {

    final Key key;
    final String message;

    public LigneMessage( String order,  Key.ERREUR erreur,  int seq, String message) {
        this.key = new Key(order, erreur, seq);
        this.message = message;
    }

    @Override
    public int compareTo( LigneMessage o) {
        return this.key.compareTo(o.key);
    }

    public String getMessage() {
        return this.message;
    }

    public String toString() {
        return this.key + " " + this.message;
    }

}
