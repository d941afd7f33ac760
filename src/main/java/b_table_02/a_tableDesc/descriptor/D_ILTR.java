/*
 * Describes a thirteen-column table. The constructor reads thirteen labels into static S_ fields,
 * registers one CLE column and twelve DATA columns under those label texts, then calls
 * putStatusEtTimeStamp. Seven of the data columns are CB_TGEN combos, each given a code string.
 * The I_ constants mirror the registration order, from I_01_CD_TRAN to I_13_LIB_EN_CD_TRAD.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILTR extends DTb {
 
  /**
   * Positions are 1-based and match the order of the putControle calls, so moving a registration
   * changes which column a given I_ value lines up with.
   */
  public final static int I_01_CD_TRAN         =  1;
  public final static int I_02_LIB_FR          =  2;
  public final static int I_03_MODE            =  3;
  public final static int I_04_MODULE          =  4;
  public final static int I_05_MD_CONF_AUTR    =  5;
  public final static int I_06_PARAM_NAME      =  6;
  public final static int I_07_HELP_ID         =  7;
  public final static int I_08_IL06_ID         =  8;
  public final static int I_09_PARAM_001       =  9;
  public final static int I_10_LONG_TRT        = 10;
  public final static int I_11_LONG_MAJ        = 11;
  public final static int I_12_LIB_EN          = 12;
  public final static int I_13_LIB_EN_CD_TRAD  = 13;

  public static String S_01_CD_TRAN       ;
  public static String S_02_LIBELLE_FR    ;
  public static String S_03_MODE          ;
  public static String S_04_MODULE        ;
  public static String S_05_CONF_AUTR     ;
  public static String S_06_PARAM_NAME    ;
  public static String S_07_HELP_ID       ;
  public static String S_08_IL06_ID       ;
  public static String S_09_PARAM_001     ;
  public static String S_10_LONG_TRT      ;
  public static String S_11_LONG_MAJ      ;
  public static String S_12_LIBELLE_EN    ;
  public static String S_13_LIB_EN_CD_TRAD;

  public D_ILTR(final Class classe
      , final Labels labels
      , final String lngUsr
  ) {
    super(classe);
    // Keys climb by five from 1 to 60; key 1 names the CLE column registered first.
    S_01_CD_TRAN        = labels.getTxt( 1);
    S_02_LIBELLE_FR     = labels.getTxt( 5);
    S_03_MODE           = labels.getTxt(10);
    S_04_MODULE         = labels.getTxt(15); 
    S_05_CONF_AUTR      = labels.getTxt(20);
    S_06_PARAM_NAME     = labels.getTxt(25);
    S_07_HELP_ID        = labels.getTxt(30);
    S_08_IL06_ID        = labels.getTxt(35);
    S_09_PARAM_001      = labels.getTxt(40);
    S_10_LONG_TRT       = labels.getTxt(45);
    S_11_LONG_MAJ       = labels.getTxt(50);
    S_12_LIBELLE_EN     = labels.getTxt(55);    
    S_13_LIB_EN_CD_TRAD = labels.getTxt(60);

    // S_01_CD_TRAN is the only CLE column here; every other row is DATA.
    listeColonnes.putControle(S_01_CD_TRAN       , new Colonne( 4,4,CleOuDataOuTs.CLE                   , ColType.TEXTE_EDTR_UPPER));
    listeColonnes.putControle(S_02_LIBELLE_FR    , new Colonne(40,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_UPPER));
    listeColonnes.putControle(S_03_MODE          , new Colonne( 1,4,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "012"));
    // This combo passes a second literal, "ILTRA", after code "008". D_ILUT uses the same code
    // with a different second literal.
    listeColonnes.putControle(S_04_MODULE        , new Colonne( 1,4,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "008","ILTRA"));
    // The rows with code "102" (this one and S_09_PARAM_001) are the only ones that receive
    // lngUsr.
    listeColonnes.putControle(S_05_CONF_AUTR     , new Colonne( 1,6,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "102",lngUsr));
    listeColonnes.putControle(S_06_PARAM_NAME    , new Colonne( 4,2,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_UPPER));
    listeColonnes.putControle(S_07_HELP_ID       , new Colonne( 4,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_UPPER));
    listeColonnes.putControle(S_08_IL06_ID       , new Colonne( 4,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_UPPER));
    listeColonnes.putControle(S_09_PARAM_001     , new Colonne( 1,6,CleOuDataOuTs.DATA                  , ColType.CB_TGEN             ,"102",lngUsr));
    // S_10_LONG_TRT and S_11_LONG_MAJ share code "013" and the same 1,6 numbers; they differ only
    // in their label.
    listeColonnes.putControle(S_10_LONG_TRT      , new Colonne( 1,6,CleOuDataOuTs.DATA                  , ColType.CB_TGEN             ,"013"));
    listeColonnes.putControle(S_11_LONG_MAJ      , new Colonne( 1,6,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "013"));
    listeColonnes.putControle(S_12_LIBELLE_EN    , new Colonne(40,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_MIXED));
    listeColonnes.putControle(S_13_LIB_EN_CD_TRAD, new Colonne( 1,4,CleOuDataOuTs.DATA                  , ColType.CB_TGEN,"016"));

    // Final step, after all thirteen columns, as in the other descriptors.
    super.putStatusEtTimeStamp();
  }
}
