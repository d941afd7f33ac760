/*
 * Describes a two-column table: a two-character upper-case key and a 40-character read-only
 * mixed-case label. The shared update and status columns follow, with the update date and update
 * user hidden.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_CRYP extends  DTb
    {

    //colonnes utiles
    static public final int           I_01_DATA_A_CRYPTER= 1;
    static public final int           I_02_DATA_A_CRYPTER_L=2;

    //libellés colonnes

    static public  String S_01_NO_CLI;
    static public  String S_02_NO_DOS;


    public D_CRYP(Class classe, Labels labels)
        {
        super(classe);
        // These static headers are overwritten by each construction, so readers see the labels of
        // the latest instance.
        S_01_NO_CLI                 = labels.getTxt(10);
        S_02_NO_DOS                 = labels.getTxt(15);

        listeColonnes.putControle(S_01_NO_CLI,          new Colonne( 2, 1, CleOuDataOuTs.CLE,                       ColType.TEXTE_EDTR_UPPER));
        listeColonnes.putControle(S_02_NO_DOS,          new Colonne( 40,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE,      ColType.TEXTE_EDTR_MIXED));

        super.putStatusEtTimeStamp();
        // Must follow putStatusEtTimeStamp, which sets these indices; before that call both are
        // still 0.
        listeInvisibles.add(I_DT_MAJ);
        listeInvisibles.add(I_UTIL_MAJ);
        }


    }
