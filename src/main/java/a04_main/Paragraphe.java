package a04_main;

import java.util.Objects;

/**
 * Holds one paragraph's text with an alignment and a left margin. The margin is stored as a string
 * of X characters whose length is the margin width. Only the text can change. Equality and hash
 * combine margin, text and alignment, so changing the text of a paragraph held in a hash-based
 * collection changes its hash.
 */
public class Paragraphe {

    final String charsMargin;
    String texte;
    final Utils_04.TextAlign ta;

    public Paragraphe(String texte) {
        // Defaults to no margin and justified alignment.
        this(0, texte, Utils_04.TextAlign.JUSTIFY);
    }

    public Paragraphe(String texte, Utils_04.TextAlign tal) {
        this(0, texte, tal);
    }

    public Paragraphe(int marge, String texte) {
        this(marge, texte, Utils_04.TextAlign.JUSTIFY);
    }

    public Paragraphe(int marge, String texte, Utils_04.TextAlign tal) {
        StringBuilder tf50 = new StringBuilder();
        // A margin of zero or less gives an empty string; marge 3 gives XXX.
        for (int i = 0; i < marge; i++) {
            tf50.append("X");

        }
        charsMargin = tf50.toString();
        this.texte = texte;
        ta = tal;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Paragraphe other = (Paragraphe) obj;
        if (!Objects.equals(this.charsMargin, other.charsMargin)) {
            return false;
        }
        if (!Objects.equals(this.texte, other.texte)) {
            return false;
        }
        return this.ta == other.ta;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 43 * hash + (this.charsMargin != null ? this.charsMargin.hashCode() : 0);
        hash = 43 * hash + (this.texte != null ? this.texte.hashCode() : 0);
        hash = 43 * hash + (this.ta != null ? this.ta.hashCode() : 0);
        return hash;
    }

    public String getTexte() {
        return texte;
    }

    public void setTexte(String texte) {
        this.texte = texte;
    }

    /**
     * Returns the X string, not a count; its length is the margin.
     */
    public String getNbCharMargin() {
        return charsMargin;
    }

    @Override
    public String toString() {
        return texte;
    }

    public Utils_04.TextAlign getTa() {
        return ta;
    }
}
