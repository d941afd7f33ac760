/*
 * Wraps a list of Paragraphe objects, removing whitespace before a break, full stop or closing
 * strong tag in each text and adding up the lengths. The constructor rewrites each paragraph in
 * place, so the caller's objects change. Equality and hash depend only on the list.
 */
package a04_main;

import java.util.ArrayList;
import java.util.Objects;

/**gérer les espaces en fin de ligne
 */
public class Lparagraphe {
    static final String espacesAvantPointOuBr = "(\\w+)\\s+(<br\\s*/?>|\\.|</strong>)";
    final ArrayList<Paragraphe> lp;
    /**
     * Counted after cleanup, in the constructor only; later setTexte calls do not update it.
     */
    int nbCar = 0;

    public Lparagraphe(ArrayList<Paragraphe> l) {
        this.lp = l;
        //replace de "word  <br/>" par "word<br/> et "word  ." par "word.
        for (Paragraphe par : l) {
            par.setTexte(par.getTexte().replaceAll(espacesAvantPointOuBr,"$1$2") );
            nbCar += par.getTexte().length();
        }
    }

    public int getNbChar() {
        return nbCar;
    }

    public ArrayList<Paragraphe> getLp() {
        return lp;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 23 * hash + (this.lp != null ? this.lp.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Lparagraphe other = (Lparagraphe) obj;
        return Objects.equals(this.lp, other.lp);
    }


}
