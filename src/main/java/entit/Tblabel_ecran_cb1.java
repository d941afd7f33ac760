/*
 * Shows a screen label in a combo box by its transaction code, which is also its combo code; the
 * label is copied through the JSON constructor of Tblabel_ecran.
 */
package entit;

import a04_main.IComboxable;

public class Tblabel_ecran_cb1 extends Tblabel_ecran implements IComboxable {

    public Tblabel_ecran_cb1(Tblabel_ecran tle) {
        super(tle);
    }

    @Override
    public String toStringForCombo() {
        return getCdTran();
    }

    @Override
    public String getCodeForCombo() {
        return getCdTran();
    }
}
