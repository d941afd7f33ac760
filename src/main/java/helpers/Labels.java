/*
 * Indexes screen labels by their number and returns each label's user-language text padded through
 * Utils_04.rPad to the label's stored length.
 */
package helpers;

import a04_main.Utils_04;

import entit.Tblabel_ecran;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Labels {

    public Map<String, Tblabel_ecran> lst;

    /**
     * Map keys are the label number turned into text; a later label with the same number replaces
     * the earlier one.
     */
    public Labels(List<Tblabel_ecran> labels) {
        this.lst = new HashMap<>();

        for (Tblabel_ecran lb : labels) {
            this.lst.put(String.valueOf(lb.getInd()), lb);
        }

    }

    public String getTxt(int i) {
        return getTxt(i, ".");
    }

    /**
     * Looks up String.valueOf(i), so 12 finds key 12; a missing label returns sec unpadded, a dot
     * by default.
     */
    public String getTxt(int i, String sec) {
        Tblabel_ecran le = this.lst.get(String.valueOf(i));
        if (le == null) {
            return sec;
        }
        return Utils_04.rPad(le.getTxtLngUsr(), le.getLg());
    }

}
