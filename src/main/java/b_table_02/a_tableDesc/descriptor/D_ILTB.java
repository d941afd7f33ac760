/*
 * Describes an editor grid for generic table rows. A table id picked from a CB_LTGEN combo and a
 * row id form the key, followed by a label and a short label, and five value columns named for the
 * ranges 1-20 through 81-100. It ends with English labels, each paired with a CB_TGEN translation
 * code, and a read-only specif column. The constructor fills the static headers from Labels,
 * registers the fourteen columns and calls putStatusEtTimeStamp; nothing is added to
 * listeInvisibles.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILTB extends DTb {

    /* identification */
    static public final int I_01_ID = 1;
    static public final int I_02_ROW_ID = 2;
    static public final int I_03_LIB = 3;
    static public final int I_04_LIB_COURT = 4;

    static public final int I_05_VALUE_1_20 = 5;
    static public final int I_06_VALUE_21_40 = 6;
    static public final int I_07_VALUE_41_60 = 7;
    static public final int I_08_VALUE_61_80 = 8;
    static public final int I_09_VALUE_81_100 = 9;

    static public final int I_10_LIB_EN = 10;
    static public final int I_11_LIB_EN_CD_TRAD = 11;
    static public final int I_12_LIB_COURT_EN = 12;
    static public final int I_13_LIB_COURT_EN_CD_TRAD = 13;
    static public final int I_14_SPECIF = 14;

    /* identification */
    static public String S_01_ID = "table";
    static public String S_05_ROW_ID;
    static public String S_10_LIB;
    static public String S_15_LIB_COURT;
    static public String S_20_VALUE_1_20;
    static public String S_25_VALUE_21_40;
    static public String s_30_VALUE_41_60;
    static public String S_35_VALUE_61_80;
    static public String S_40_VALUE_81_100;

    static public String S_45_LIB_EN;
    static public String S_50_LIB_EN_CD_TRAD;
    static public String S_55_LIB_COURT_EN;
    static public String S_60_LIB_COURT_EN_CD_TRAD;
    static public String S_65_SPECIF;

    public D_ILTB(final Class cIn, final Labels pLabels) {
        super(cIn);

        S_01_ID = pLabels.getTxt(1);
        S_05_ROW_ID = pLabels.getTxt(5);
        S_10_LIB = pLabels.getTxt(10);
        S_15_LIB_COURT = pLabels.getTxt(15);
        S_20_VALUE_1_20 = pLabels.getTxt(20);
        S_25_VALUE_21_40 = pLabels.getTxt(25);
        s_30_VALUE_41_60 = pLabels.getTxt(30);
        S_35_VALUE_61_80 = pLabels.getTxt(35);
        S_40_VALUE_81_100 = pLabels.getTxt(40);
        S_45_LIB_EN = pLabels.getTxt(45);
        S_50_LIB_EN_CD_TRAD = pLabels.getTxt(50);
        S_55_LIB_COURT_EN = pLabels.getTxt(55);
        S_60_LIB_COURT_EN_CD_TRAD = pLabels.getTxt(60);
        S_65_SPECIF = pLabels.getTxt(65, "specif");

        // identification
        listeColonnes.putControle(S_01_ID, new Colonne(3, 1, CleOuDataOuTs.CLE, ColType.CB_LTGEN));
        listeColonnes.putControle(S_05_ROW_ID, new Colonne(10, 1, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));
        listeColonnes.putControle(S_10_LIB, new Colonne(40, 1, ColType.TEXTE_EDTR_MIXED));
        listeColonnes.putControle(S_15_LIB_COURT, new Colonne(20, 1, ColType.TEXTE_EDTR_MIXED));
        // The five value columns use the Colonne constructor that takes a CleOuDataOuTs value but
        // no second number, unlike the label columns above.
        listeColonnes.putControle(S_20_VALUE_1_20, new Colonne(20, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_MIXED));
        listeColonnes.putControle(S_25_VALUE_21_40, new Colonne(20, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_MIXED));
        listeColonnes.putControle(s_30_VALUE_41_60, new Colonne(20, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_MIXED));
        listeColonnes.putControle(S_35_VALUE_61_80, new Colonne(20, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_MIXED));
        listeColonnes.putControle(S_40_VALUE_81_100, new Colonne(20, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_MIXED));

        listeColonnes.putControle(S_45_LIB_EN, new Colonne(40, 1, ColType.TEXTE_EDTR_MIXED));
        // Both translation-code columns use the same CB_TGEN code "016", so they offer identical
        // choices for the long and short English labels.
        listeColonnes.putControle(S_50_LIB_EN_CD_TRAD, new Colonne(1, 4, CleOuDataOuTs.DATA, ColType.CB_TGEN, "016"));
        listeColonnes.putControle(S_55_LIB_COURT_EN, new Colonne(20, 1, ColType.TEXTE_EDTR_MIXED));
        listeColonnes.putControle(S_60_LIB_COURT_EN_CD_TRAD, new Colonne(1, 4, CleOuDataOuTs.DATA, ColType.CB_TGEN, "016"));
        // Specif is registered as LIBELLE_NON_EDITABLE, so it is the only column here that cannot
        // be edited.
        listeColonnes.putControle(S_65_SPECIF, new Colonne(1, 4, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));

        super.putStatusEtTimeStamp();
    }

}
