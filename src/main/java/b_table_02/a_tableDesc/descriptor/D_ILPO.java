/*
 * Describes an eight-column grid keyed by a date and two poste codes, followed by a read-only
 * label, entry and exit amounts, and two percentage columns also typed MONTANT. The constructor
 * sets the static headers, registers the columns and calls putStatusEtTimeStamp. It then hides the
 * base class's update-date and update-user columns and, on request, the poste and sub-poste
 * columns.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILPO extends DTb {

    /* identification */
    static public final int I_01_DT = 1;
    static public final int I_02_POSTE = 2;
    static public final int I_03_POSTE_SS = 3;
    static public final int I_04_LIB = 4;
    static public final int I_05_ENTREE = 5;
    static public final int I_06_SORTIE = 6;
    static public final int I_07_PCT_ENT = 7;
    static public final int I_08_PCT_SORT = 8;

    /* identification */
    static public String S_01_DT;
    static public String S_02_POSTE;
    static public String S_03_POSTE_SS;
    static public String S_04_LIB;
    static public String S_05_ENTREE;
    static public String S_06_SORTIE;
    static public String S_07_PCT_ENT;
    static public String S_08_PCT_SORT;

    public D_ILPO(final Class cIn, final boolean avecType, final boolean avecSsType, final Labels pLabels) {
        super(cIn);

        // Only the poste, label, entry and exit headers come from Labels. The date, sub-poste and
        // both percentage headers are fixed literals, so they stay the same whatever labels are
        // supplied.
        S_01_DT = " date  "; // 7
        S_02_POSTE = pLabels.getTxt(1, "poste"); // 3
        S_03_POSTE_SS = "pos.s";
        S_04_LIB = pLabels.getTxt(5, "lib");
        S_05_ENTREE = pLabels.getTxt(10, "entrees");
        S_06_SORTIE = pLabels.getTxt(15, "sorties");
        S_07_PCT_ENT = "pct.ent"; // 7
        S_08_PCT_SORT = "pct.srt"; // 7

        // identification
        listeColonnes.putControle(S_01_DT, new Colonne(7, 1, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));
        listeColonnes.putControle(S_02_POSTE, new Colonne(3, 4, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));
        listeColonnes.putControle(S_03_POSTE_SS, new Colonne(3, 4, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));
        listeColonnes.putControle(S_04_LIB, new Colonne(40, 4, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
        listeColonnes.putControle(S_05_ENTREE, new Colonne(15, ColType.MONTANT));
        listeColonnes.putControle(S_06_SORTIE, new Colonne(15, ColType.MONTANT));
        listeColonnes.putControle(S_07_PCT_ENT, new Colonne(7, 1, ColType.MONTANT));
        listeColonnes.putControle(S_08_PCT_SORT, new Colonne(7, 1, ColType.MONTANT));

        super.putStatusEtTimeStamp();

        // gestion auto tbs
        listeInvisibles.add(I_DT_MAJ);
        listeInvisibles.add(I_UTIL_MAJ);

        // The two flags act independently: avecType false hides position 2 and avecSsType false
        // hides position 3, so the sub-poste can stay visible while the poste is hidden.
        if (!avecType) {
            listeInvisibles.add(I_02_POSTE);
        }
        if (!avecSsType) {
            listeInvisibles.add(I_03_POSTE_SS);
        }
    }

}
