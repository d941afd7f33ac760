/*
 * Shows a screen label in a combo box by its version, padded to two characters by Utils_04.lPad;
 * getCodeForCombo returns the same text, so the display and the code always agree.
 */
package entit;

import a04_main.IComboxable;
import a04_main.Utils_04;

public class Tblabel_ecran_cb2 extends Tblabel_ecran implements IComboxable {

    public Tblabel_ecran_cb2(Tblabel_ecran tle) {
        super(tle);
    }

    @Override
    public String toStringForCombo() {
        return Utils_04.lPad(String.valueOf(getVers()),2);
    }

    @Override
    public String getCodeForCombo() {
        return toStringForCombo();
    }
}
