/*
 * Describes a three-column table: a 40-character mixed-case key, a CB_TGEN_DYN data column and a
 * read-only mixed-case label. The shared update and status columns follow, and none is hidden.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_IFTB extends DTb
    {
    static public final int  I_01_LIB_DONNEE       = 1;
    static public final int  I_02_DONNEE           = 2;
    static public final int  I_03_DONNEE_LIB       = 3;

    //libellés colonnes
    static public  String LIB_DONNEE;
    static public  String DONNEE;
    static public  String DONNEE_LIB;


    public D_IFTB(Class classe, Labels label)
        {
        super(classe);

        LIB_DONNEE                   = label.getTxt(35);

        DONNEE                       = label.getTxt(40);
        DONNEE_LIB                   = label.getTxt(45);



        listeColonnes.putControle(LIB_DONNEE    , new Colonne( 40,1, CleOuDataOuTs.CLE,                     ColType.TEXTE_EDTR_MIXED));
        listeColonnes.putControle(DONNEE        , new Colonne( 20,1, CleOuDataOuTs.DATA,                    ColType.CB_TGEN_DYN));
        // Because of its read-only label role, isNotUtile reports this column as not useful. Mixed
        // case is required here, since upper case with this role throws.
        listeColonnes.putControle(DONNEE_LIB    , new Colonne( 20,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE,    ColType.TEXTE_EDTR_MIXED) );

        super.putStatusEtTimeStamp();


        }


    }
