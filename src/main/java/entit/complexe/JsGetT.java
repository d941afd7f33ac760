/*
 * Holds two exchange-rate lists received under the keys old and new, and extracts each as Tbtxchge
 * rows. toString summarises only the new list.
 */
package entit.complexe;

import entit.Tbtxchge;
import entit.ZGrbO;

import java.util.List;

public class JsGetT extends ZGrbO {

    public JsGetT() {
        fields.put("old", Object.class);
        fields.put("new", Object.class);
    }

    @Override
    public String toString() {
        // Gives a different message for a missing new list than for an empty one, so the text
        // shows null apart from a zero count.
        List<Tbtxchge> liste = getListeTxNew();
        if (liste != null) {
            if (liste.size() > 0) {
                return " nb TBtxChge = " + liste.size();
            } else {
                return "nb TBtxChge = 0";
            }
        } else {
            return "liste taux null";
        }

    }

    public List<Tbtxchge> getListeTxNew() {
        return extractList(Tbtxchge.class, "new");
    }

    public List<Tbtxchge> getListeTxOld() {
        return extractList(Tbtxchge.class, "old");
    }

}
