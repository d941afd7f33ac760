/*
 * Describes a dossier grid keyed by client, dossier number, currency and order number, with label,
 * balance, opening date, country code with its read-only name, and a yes/no combo. The constructor
 * fills the static headers from Labels, registers the columns and calls putStatusEtTimeStamp. It
 * then hides the client column unless etIntv is true.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILSQ extends DTb {

    /* identification */
    static public final int I_01_NO_CLI = 1;

    static public final int I_02_NO_DOS = 2;
    static public final int I_03_DEVISE = 3;
    static public final int I_04_NO_ORD = 4;
    static public final int I_05_LIB = 5;
    static public final int I_06_SOLDE = 6;
    static public final int I_07_DT_OUV = 7;
    static public final int I_08_PAYS = 8;
    static public final int I_09_PAYS_L = 9;
    static public final int I_10_OUI_NON = 10;

    /* identification */
    static public String S_01_NO_CLI;

    static public String S_02_NO_DOS;
    static public String S_03_DEVISE;
    static public String S_04_NO_ORD;
    static public String S_05_LIB;
    static public String S_06_SOLDE;
    static public String S_07_DT_OUV;
    static public String S_08_PAYS;
    static public String S_09_PAYS_L;
    static public String S_10_OUI_NON;

    /**
     * @param lngUsr langue de l'utilisateur
     * @param etIntv affiche la colonne du client
     */
    public D_ILSQ(final Class cIn, final Labels pLabels, final String lngUsr, final boolean etIntv) {
        super(cIn);

        // The literal passed with label 101 is seven characters long, the same as the 7 given to
        // this column's Colonne.
        S_01_NO_CLI = pLabels.getTxt(101, " cli   "); // 7
        S_02_NO_DOS = pLabels.getTxt(10); // 2
        S_03_DEVISE = pLabels.getTxt(15); // 3
        S_04_NO_ORD = pLabels.getTxt(20); // 3
        S_05_LIB = pLabels.getTxt(25);
        S_06_SOLDE = pLabels.getTxt(30);
        S_07_DT_OUV = pLabels.getTxt(35); // 8
        S_08_PAYS = pLabels.getTxt(40); // 3
        S_09_PAYS_L = pLabels.getTxt(45);
        S_10_OUI_NON = pLabels.getTxt(50);

        // identification
        listeColonnes.putControle(S_01_NO_CLI, new Colonne(7, 1, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));
        listeColonnes.putControle(S_02_NO_DOS, new Colonne(2, 4, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));
        listeColonnes.putControle(S_03_DEVISE, new Colonne(3, 4, CleOuDataOuTs.CLE, ColType.CB_DEVISE));
        listeColonnes.putControle(S_04_NO_ORD, new Colonne(3, 4, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));
        listeColonnes.putControle(S_05_LIB, new Colonne(20, ColType.TEXTE_EDTR_MIXED));
        listeColonnes.putControle(S_06_SOLDE, new Colonne(15, ColType.MONTANT));
        listeColonnes.putControle(S_07_DT_OUV, new Colonne(8, 3, ColType.DATE));
        listeColonnes.putControle(S_08_PAYS, new Colonne(3, 1, ColType.CB_PAYS));
        listeColonnes.putControle(S_09_PAYS_L, new Colonne(20, 1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
        // lngUsr goes only to this CB_TGEN column with code "102". No other CB_TGEN column in
        // these descriptors receives a language.
        listeColonnes.putControle(S_10_OUI_NON, new Colonne(1, 3, CleOuDataOuTs.DATA, ColType.CB_TGEN, "102", lngUsr));

        super.putStatusEtTimeStamp();

        // Hiding is done after putStatusEtTimeStamp, and only position 1 is affected.
        if (!etIntv) {
            listeInvisibles.add(I_01_NO_CLI);
        }
    }

}
