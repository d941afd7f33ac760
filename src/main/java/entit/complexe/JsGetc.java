/*
 * Holds stock price rows received in two lists, old and new, and extracts each as Tbcrsval
 * records. toString reports only the size of the new list.
 */
package entit.complexe;

import entit.Tbcrsval;
import entit.ZGrbO;

import java.util.List;

/**
 * 
 * on recoit les cours de bourse /EURONEXT.
 *
 */
public class JsGetc extends ZGrbO {

    public JsGetc() {

        fields.put("old", Object.class);
        fields.put("new", Object.class);

    }

    @Override
    public String toString() {
        List<Tbcrsval> liste = getListeCrsNew();
        // A null list and an empty list produce different messages, so logs can tell a missing
        // entry from zero rows.
        if (liste != null) {
            if (liste.size() > 0) {
                return " nb TBcrsval = " + liste.size();
            } else {
                return "nb TBcrsval = 0";
            }
        } else {
            return "liste cours null";
        }

    }

    public List<Tbcrsval> getListeCrsNew() {
        return extractList(Tbcrsval.class, "new");
    }
    public List<Tbcrsval> getListeCrsOld() {
        return extractList(Tbcrsval.class, "old");
    }
}
