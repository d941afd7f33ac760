/*
 * Describes a table keyed by a date, with numeric columns for titres, especes, biens immos and
 * total, each paired with a _D partner. The titres also have two PMV pairs. The shared update and
 * status columns come last. Headers come from labels, except the four PMV ones, which are fixed
 * strings. Nothing is added to listeInvisibles.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_HFOR extends DTb
    {
    /**
     * Positions of the columns below in put order, after the placeholder at 0. I_02_TITRES_PMV_L_V
     * and I_02_TITRES_PMV_R_V hold the positions of S_02_TITRES_PMV_L_D and S_02_TITRES_PMV_R_D.
     */
    static public final int           I_01_DATE                  = 1;
    static public final int           I_02_TITRES                = 2;
    static public final int           I_02_TITRES_D              = 3;
    static public final int           I_02_TITRES_PMV_L          = 4;
    static public final int           I_02_TITRES_PMV_L_V        = 5;
    static public final int           I_02_TITRES_PMV_R          = 6;
    static public final int           I_02_TITRES_PMV_R_V        = 7;
    static public final int           I_03_ESPECES               = 8;
    static public final int           I_03_ESPECES_D             = 9;
    static public final int           I_04_BIENS_IMMO            = 10;
    static public final int           I_04_BIENS_IMMO_D          = 11;
    static public final int           I_05_TOTAL                 = 12;
    static public final int           I_05_TOTAL_D               = 13;


    /**
     * These are static, so each construction overwrites them and every reader sees the latest
     * labels.
     */
    static public  String S_01_DATE                 ;
    static public  String S_02_TITRES               ;
    static public  String S_02_TITRES_D             ;
    static public  String S_02_TITRES_PMV_L         ;
    static public  String S_02_TITRES_PMV_L_D       ;
    static public  String S_02_TITRES_PMV_R         ;
    static public  String S_02_TITRES_PMV_R_D       ;
    static public  String S_03_ESPECES              ;
    static public  String S_03_ESPECES_D            ;
    static public  String S_04_BIENS_IMMOS          ;
    static public  String S_04_BIENS_IMMOS_D        ;
    static public  String S_05_TOTAL                ;
    static public  String S_05_TOTAL_D              ;

    public D_HFOR(Class classe, Labels labels)
        {
        super(classe);

        S_01_DATE                   = labels.getTxt(40);
        S_02_TITRES                 = labels.getTxt(45);
        S_02_TITRES_D               = labels.getTxt(47);
        // These are fixed headers, and their leading and trailing spaces are part of the strings
        // used as column keys.
        S_02_TITRES_PMV_L           = "pmv.l ";
        S_02_TITRES_PMV_L_D         = " pmvl.v  ";
        S_02_TITRES_PMV_R           = "real. ";
        S_02_TITRES_PMV_R_D         = " real.v  ";
        S_03_ESPECES                = labels.getTxt(50);
        S_03_ESPECES_D              = labels.getTxt(52);
        S_04_BIENS_IMMOS            = labels.getTxt(55);
        S_04_BIENS_IMMOS_D          = labels.getTxt(57);
        S_05_TOTAL                  = labels.getTxt(60);
        S_05_TOTAL_D                = labels.getTxt(62);


        listeColonnes.putControle(S_01_DATE               , new Colonne( 8, 1, CleOuDataOuTs.CLE,  ColType.DATE));
        listeColonnes.putControle(S_02_TITRES             , new Colonne( 9, 1, CleOuDataOuTs.DATA, ColType.NUMBER      ));
        listeColonnes.putControle(S_02_TITRES_D           , new Colonne( 9,  2, CleOuDataOuTs.DATA, ColType.NUMBER     ));
        listeColonnes.putControle(S_02_TITRES_PMV_L       , new Colonne( 7,  2, CleOuDataOuTs.DATA, ColType.NUMBER     ));
        listeColonnes.putControle(S_02_TITRES_PMV_L_D     , new Colonne( 8,  2, CleOuDataOuTs.DATA, ColType.NUMBER     ));
        listeColonnes.putControle(S_02_TITRES_PMV_R       , new Colonne( 7,  2, CleOuDataOuTs.DATA, ColType.NUMBER     ));
        listeColonnes.putControle(S_02_TITRES_PMV_R_D     , new Colonne( 8,  2, CleOuDataOuTs.DATA, ColType.NUMBER     ));
        // These shorter constructors give the role DATA, the same role the columns above set
        // explicitly.
        listeColonnes.putControle(S_03_ESPECES            , new Colonne( 9,   1,ColType.NUMBER));
        listeColonnes.putControle(S_03_ESPECES_D          , new Colonne( 10,  2,ColType.NUMBER));
        listeColonnes.putControle(S_04_BIENS_IMMOS        , new Colonne( 9,   1,ColType.NUMBER));
        listeColonnes.putControle(S_04_BIENS_IMMOS_D      , new Colonne( 10,  2,ColType.NUMBER));
        // Uses the two-argument constructor, so this column has no gap before it, unlike its
        // neighbours.
        listeColonnes.putControle(S_05_TOTAL              , new Colonne( 9,   ColType.NUMBER));
        listeColonnes.putControle(S_05_TOTAL_D            , new Colonne( 10,  2,ColType.NUMBER));


        // The placeholder and 13 columns make 14 entries when each put adds one, so I_DT_MAJ
        // becomes 14, I_UTIL_MAJ 15 and I_STATUS 16.
        super.putStatusEtTimeStamp();
        }
    }
