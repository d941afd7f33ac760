/*
 * Describes how a branch-off was triggered: a key or click state from En, optionally with action
 * details or branch details. Each constructor sets at most one of the two and leaves the other
 * null, so callers must check for null before using either.
 */
package f_utils;

import a_main.Controleur;

public class TypDebranch {

    public static enum En {
        F7, F8, F9, STD, F1, F1_BY_CLICK, F2, F2_BY_CLICK, F5, F6, CLIC_DEB_LINE;

    }

    public final En etat;
    final public Controleur.ActionInfos actionInfos;
    final public DebranchInfos debranchInfos;

    public TypDebranch(En etat) {
        this.etat = etat;
        this.actionInfos = null;
        this.debranchInfos = null;
    }

    public TypDebranch(En etat, Controleur.ActionInfos actionInfos) {
        this.etat = etat;
        this.actionInfos = actionInfos;
        this.debranchInfos = null;
    }

    public TypDebranch(En etat, DebranchInfos debranchInfos) {
        this.etat = etat;
        this.debranchInfos = debranchInfos;
        this.actionInfos = null;
    }

    public boolean isNotPagine() {
        return !isPagine();
    }

    /**
     * Only F5, F6, F7 and F8 count as paged; STD, F1, F2, F9, the click states and CLIC_DEB_LINE
     * all return false.
     */
    public boolean isPagine() {
        switch (etat) {
            case F5:
            case F6:
            case F7:
            case F8:
                return true;
            default:
                return false;
        }
    }

}
