/*
 * Shows a user card in a combo box as its sequence number, padded to two characters by
 * Utils_04.lPad, then its title; the combo code is the padded number alone.
 */
package entit;

import a04_main.IComboxable;
import a04_main.Utils_04;

public class Tbficheut_cb1 extends Tbfiche_util implements IComboxable {

    public Tbficheut_cb1(Tbfiche_util tle) {
        super(tle);
    }
    @Override
    public String toStringForCombo() {
        return Utils_04.lPad(String.valueOf(getNoSeqFiche()), 2) + " " + getLibCrypt()   ;
    }

    @Override
    public String getCodeForCombo() {
        return Utils_04.lPad(String.valueOf(getNoSeqFiche()), 2) ;
    }
}
