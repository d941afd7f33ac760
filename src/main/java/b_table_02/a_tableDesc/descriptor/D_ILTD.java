/*
 * Describes a seventeen-column table in the same way as the other descriptors: labels are read
 * into static S_ fields, each label names a Colonne registered in listeColonnes, and
 * putStatusEtTimeStamp runs last, after every table column. Three leading columns are registered
 * with CleOuDataOuTs.CLE. Several CB_TGEN combo columns carry a code string, and two
 * LIBELLE_NON_EDITABLE columns each sit right after one of those combos. The user language lngUsr
 * reaches only the one column with code "102".
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILTD extends DTb {
 
  /**
   * Each I_ value is the 1-based place of its column in the putControle sequence. I_16_LIB_EN
   * pairs with S_20_LIB_EN and I_17 with S_25_LIB_EN_CD_TRAD, so the S_ suffixes do not give
   * positions.
   */
  public final static int I_01_TABLE_ID            =  1;
  public final static int I_02_FILTRE              =  2;
  public final static int I_03_NO_SEQ              =  3;
  public final static int I_04_NO_LIGNE            =  4;
  public final static int I_05_LIB                 =  5;
  
  public final static int I_06_COLONNE             =  6;
  public final static int I_07_COLONNE_L           =  7;
  
  public final static int I_08_DEBUT               =  8;
  public final static int I_09_LONGUEUR            =  9;
    
  public final static int I_10_TYPE_DON            = 10;
  public final static int I_11_TYPE_DON_L          = 11;
  
  public final static int I_12_OBLIGATOIRE         = 12;
  public final static int I_13_TB                  = 13; 
  public final static int I_14_CLE_HTE             = 14;
  public final static int I_15_DEFAUT              = 15;
  public final static int I_16_LIB_EN              = 16;
  public final static int I_17_LIB_EN_CD_TRAD      = 17;

  public static String S_01_TABLE_ID            ;
  public static String S_02_FILTRE              ;
  public static String S_03_NO_SEQ              ;
  public static String S_04_NO_LIGNE            ;
  public static String S_05_LIB_FR              ;
  
  public static String S_06_COLONNE             ;
  public static String S_07_COLONNE_L           ;
  
  public static String S_08_DEBUT               ;
  public static String S_09_LONGUEUR            ;
    
  public static String S_10_TYPE_DON            ;
  public static String S_11_TYPE_DON_L          ;
  
  public static String S_12_OBLIGATOIRE         ;
  public static String S_13_TB                  ; 
  public static String S_14_CLE_HTE             ;
  public static String S_15_DEFAUT              ;
  public static String S_20_LIB_EN              ;
  public static String S_25_LIB_EN_CD_TRAD      ;
  
  /**
   * lngUsr is not stored; it is only handed to the Colonne built for S_12_OBLIGATOIRE. Every call
   * overwrites all seventeen static S_ fields.
   */
  public D_ILTD(final Class classe
      , final Labels labels
      , final String lngUsr
  ) {
    super(classe);
    // Keys run 1, 5, 10 … 80 in steps of five, one per column, in the same order as the
    // registrations below.
    S_01_TABLE_ID            = labels.getTxt( 1);
    S_02_FILTRE              = labels.getTxt( 5);
    S_03_NO_SEQ              = labels.getTxt(10);
    S_04_NO_LIGNE            = labels.getTxt(15);
    S_05_LIB_FR              = labels.getTxt(20);

    S_06_COLONNE             = labels.getTxt(25);
    S_07_COLONNE_L           = labels.getTxt(30);

    S_08_DEBUT               = labels.getTxt(35);
    S_09_LONGUEUR            = labels.getTxt(40);

    S_10_TYPE_DON            = labels.getTxt(45);
    S_11_TYPE_DON_L          = labels.getTxt(50);

    S_12_OBLIGATOIRE         = labels.getTxt(55);
    S_13_TB                  = labels.getTxt(60); 
    S_14_CLE_HTE             = labels.getTxt(65);
    S_15_DEFAUT              = labels.getTxt(70);
    S_20_LIB_EN              = labels.getTxt(75);
    S_25_LIB_EN_CD_TRAD      = labels.getTxt(80);

    // The first three rows are the CLE columns; S_01_TABLE_ID and S_13_TB both use the CB_LTGEN
    // combo type.
    listeColonnes.putControle(S_01_TABLE_ID             , new Colonne( 3,2,CleOuDataOuTs.CLE                   , ColType.CB_LTGEN)); 
    listeColonnes.putControle(S_02_FILTRE               , new Colonne(10,1,CleOuDataOuTs.CLE                   , ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(S_03_NO_SEQ               , new Colonne( 2,2,CleOuDataOuTs.CLE                   , ColType.INT)); 
    listeColonnes.putControle(S_04_NO_LIGNE             , new Colonne( 2,1,                                      ColType.INT)); 
    listeColonnes.putControle(S_05_LIB_FR               , new Colonne(40,1,                                      ColType.TEXTE_EDTR_MIXED)); 

    // From here, CB_TGEN columns pass a code string ("005", "006", "102", "016") as an extra
    // Colonne argument. The LIBELLE_NON_EDITABLE rows placed right after "005" and "006" take no
    // code.
    listeColonnes.putControle(S_06_COLONNE              , new Colonne( 1,2,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "005")); 
    listeColonnes.putControle(S_07_COLONNE_L            , new Colonne(10,1,CleOuDataOuTs.LIBELLE_NON_EDITABLE  , ColType.TEXTE_EDTR_MIXED)); 

    listeColonnes.putControle(S_08_DEBUT                , new Colonne( 2,3,                                      ColType.INT)); 
    listeColonnes.putControle(S_09_LONGUEUR             , new Colonne( 2,3,                                      ColType.INT)); 

    listeColonnes.putControle(S_10_TYPE_DON             , new Colonne( 4,4,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "006")); 
    listeColonnes.putControle(S_11_TYPE_DON_L           , new Colonne(15,1,CleOuDataOuTs.LIBELLE_NON_EDITABLE  , ColType.TEXTE_EDTR_MIXED)); 

    // Only this row adds lngUsr after the code, using the Colonne overload with two trailing
    // strings.
    listeColonnes.putControle(S_12_OBLIGATOIRE          , new Colonne( 1,2,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "102",lngUsr)); 
    listeColonnes.putControle(S_13_TB                   , new Colonne( 3,1,CleOuDataOuTs.DATA                  , ColType.CB_LTGEN)); 
    listeColonnes.putControle(S_14_CLE_HTE              , new Colonne( 9,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(S_15_DEFAUT               , new Colonne(20,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(S_20_LIB_EN               , new Colonne(40,1,                                      ColType.TEXTE_EDTR_MIXED)); 
    listeColonnes.putControle(S_25_LIB_EN_CD_TRAD       , new Colonne( 1,4,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "016")); 

    // Runs once all seventeen columns are registered; every descriptor here ends its constructor
    // with this call.
    super.putStatusEtTimeStamp();
  }
}
