/*
 * Describes a grid keyed by a TNR_CPTE code, an account number and a client number, with a
 * read-only account label and a numeric rate column. The constructor fills the static headers from
 * Labels, registers the five columns and calls putStatusEtTimeStamp. It hides nothing.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import entit.Tbpers_021_cli;

import helpers.Labels;

public class D_ILPV extends DTb {

    /* identification */
    static public final int I_01_TNR_CPTE = 1;
    static public final int I_02_NO_CPTE = 2;
    static public final int I_03_CPTE_L = 3;
    static public final int I_04_NO_CLI = 4;
    static public final int I_05_TX_DET = 5;

    /* identification */
    static public String S_01_TNR_CPTE;
    static public String S_02_NO_CPTE;
    static public String S_03_CPTE_L;
    /**
     * Despite having no position prefix, this header belongs to the column at position 4,
     * I_04_NO_CLI.
     */
    static public String S_NO_PERS;
    static public String S_05_TX_DET;

    public D_ILPV(final Class cIn, final Labels pLabels) {
        super(cIn);

        S_01_TNR_CPTE = pLabels.getTxt(5); // 3
        S_02_NO_CPTE = pLabels.getTxt(10); // 13
        S_03_CPTE_L = pLabels.getTxt(15);
        S_NO_PERS = pLabels.getTxt(20); // 7
        S_05_TX_DET = pLabels.getTxt(25);

        // identification
        listeColonnes.putControle(S_01_TNR_CPTE, new Colonne(3, 1, CleOuDataOuTs.CLE, ColType.CB_TNR_CPTE));
        // The account combo receives the current S_01_TNR_CPTE header string as its extra
        // argument, so that header must be assigned first. If it were not, the combo would get a
        // previous construction's label or null.
        listeColonnes.putControle(S_02_NO_CPTE, new Colonne(13, 1, CleOuDataOuTs.CLE, ColType.CB_CPTES_OF_TNR, S_01_TNR_CPTE));
        listeColonnes.putControle(S_03_CPTE_L, new Colonne(26, 1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
        // As in the person descriptor, the two leading arguments always total 7.
        listeColonnes.putControle(S_NO_PERS, new Colonne(Tbpers_021_cli.lg_no_cli, 7 - Tbpers_021_cli.lg_no_cli, CleOuDataOuTs.CLE, ColType.CB_CLI));
        listeColonnes.putControle(S_05_TX_DET, new Colonne(5, 3, ColType.NUMBER));

        super.putStatusEtTimeStamp();

    }

}
