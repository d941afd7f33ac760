/*
 * Registers nine columns for a table descriptor: one CLE column named by label 1, then data
 * columns (integers, text, combos and one LIBELLE_NON_EDITABLE entry), followed by the inherited
 * status and timestamp step. Labels are kept in static S_ fields, rewritten on each construction.
 * The I_ constants give 1-based positions in the registration order.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILTE extends DTb {
 
  public final static int I_01_ID              =  1;
  public final static int I_02_KEY_LENGTH      =  2;
  public final static int I_03_LIB             =  3;
  public final static int I_04_SPECIF          =  4;
  public final static int I_05_MAJ_AUTR        =  5;
  public final static int I_06_LIB_OBLIG       =  6;
  public final static int I_07_LIB_COURT_LENGTH=  7;
  public final static int I_08_LIB_EN          =  8;
  public final static int I_09_LIB_EN_CD_TRAD  =  9;

  public static String S_01_TABLE_ID        ;
  public static String S_05_KEY_LENGTH      ;
  public static String S_10_LIB_FR          ;
  public static String S_12_SPECIF          ;
  public static String S_13_MAJ_AUTR        ;
  public static String S_14_LIB_OBLIG       ;
  public static String S_15_LIB_COURT_LENGTH;
  public static String S_20_LIB_EN          ;
  public static String S_25_LIB_EN_CD_TRAD  ;
  
  public D_ILTE(final Class classe
      , final Labels labels
      , final String lngUsr
  ) {
    super(classe);
    S_01_TABLE_ID         = labels.getTxt( 1);
    S_05_KEY_LENGTH       = labels.getTxt( 5);

    S_10_LIB_FR           = labels.getTxt(10);
    // Labels 12 to 14 use the getTxt overload with a second, short literal; the other keys go
    // through the one-argument form.
    S_12_SPECIF           = labels.getTxt(12, "spéc.");
    S_13_MAJ_AUTR         = labels.getTxt(13, "maj.a");
    S_14_LIB_OBLIG        = labels.getTxt(14, "l.obl");

    S_15_LIB_COURT_LENGTH = labels.getTxt(15);
    S_20_LIB_EN           = labels.getTxt(20);
    S_25_LIB_EN_CD_TRAD   = labels.getTxt(25);

    listeColonnes.putControle(S_01_TABLE_ID        , new Colonne( 3,1,CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(S_05_KEY_LENGTH      , new Colonne( 2,3,CleOuDataOuTs.DATA                  , ColType.INT)); 
    // S_10_LIB_FR and S_20_LIB_EN use the Colonne overload that takes a single number before
    // CleOuDataOuTs instead of two.
    listeColonnes.putControle(S_10_LIB_FR          , new Colonne(40  ,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_UPPER)); 
    // S_12_SPECIF and S_14_LIB_OBLIG both pass code "102" with lngUsr. S_13_MAJ_AUTR between them
    // is LIBELLE_NON_EDITABLE and gets no code.
    listeColonnes.putControle(S_12_SPECIF          , new Colonne( 1,4,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "102",lngUsr)); 
    listeColonnes.putControle(S_13_MAJ_AUTR        , new Colonne( 1,4,CleOuDataOuTs.LIBELLE_NON_EDITABLE  , ColType.TEXTE_EDTR_MIXED));
    listeColonnes.putControle(S_14_LIB_OBLIG       , new Colonne( 1,4,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "102",lngUsr)); 
    listeColonnes.putControle(S_15_LIB_COURT_LENGTH, new Colonne( 2,3,CleOuDataOuTs.DATA                  , ColType.INT)); 
    listeColonnes.putControle(S_20_LIB_EN          , new Colonne(40  ,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_MIXED)); 
    // The "016" columns in D_ILTD and D_ILTR have 4 as their second number; this one has 3.
    listeColonnes.putControle(S_25_LIB_EN_CD_TRAD  , new Colonne( 1,3,CleOuDataOuTs.DATA                  , ColType.CB_TGEN, "016")); 

    super.putStatusEtTimeStamp();
  }
}
