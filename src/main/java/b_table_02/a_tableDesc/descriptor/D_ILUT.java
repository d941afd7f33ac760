/*
 * Registers nine columns for a table descriptor under label texts 1 to 40, then runs the inherited
 * status and timestamp step. Unlike the other descriptors, seven labels live only in local
 * variables, so after construction they are reachable only through listeColonnes. Only s_35_LNG
 * and s_40_FMT_TEL are kept in static fields, and each new instance overwrites them.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILUT extends DTb {
 
  /**
   * 1-based positions in the putControle order below, from s_01_UTILISATEUR to s_40_FMT_TEL.
   */
  public final static int I_01_UTIL            =  1; 
  public final static int I_02_NOM             =  2; 
  public final static int I_03_PRENOM          =  3;
  public final static int I_04_FIRST_SITE      =  4;
  public final static int I_05_FIRST_TRAN      =  5;
  public final static int I_06_ADDRESS1        =  6;
  public final static int I_07_ADDRESS2        =  7;
  public final static int I_08_LNG             =  8;
  public final static int I_09_FMT_TEL         =  9;

  public static String s_35_LNG   ;
  public static String s_40_FMT_TEL   ;

  public D_ILUT(Class classe, Labels labels) {
    super(classe);
    final String s_01_UTILISATEUR    = labels.getTxt( 1);
    final String s_05_NOM            = labels.getTxt( 5);
    final String s_10_PRENOM         = labels.getTxt(10);
    final String s_15_FIRST_SITE     = labels.getTxt(15);
    final String s_20_FIRST_TRAN     = labels.getTxt(20);
    final String s_25_ADDRESS1       = labels.getTxt(25);
    final String s_30_ADDRESS2       = labels.getTxt(30);
    s_35_LNG                         = labels.getTxt(35);
    s_40_FMT_TEL                     = labels.getTxt(40);

    listeColonnes.putControle(s_01_UTILISATEUR, new Colonne( 3,2,CleOuDataOuTs.CLE    , ColType.TEXTE_EDTR_UPPER)); 
    // Rows from here to s_30_ADDRESS2 use the overload with no CleOuDataOuTs. CB_SITE and CB_TRAN
    // take no code string.
    listeColonnes.putControle(s_05_NOM        , new Colonne(20,1,ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(s_10_PRENOM     , new Colonne(20,1,ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(s_15_FIRST_SITE , new Colonne( 3,3,ColType.CB_SITE));
    listeColonnes.putControle(s_20_FIRST_TRAN , new Colonne( 4,3,ColType.CB_TRAN));
    listeColonnes.putControle(s_25_ADDRESS1   , new Colonne(40,1,ColType.TEXTE_EDTR_MIXED)); 
    listeColonnes.putControle(s_30_ADDRESS2   , new Colonne(40,1,ColType.TEXTE_EDTR_MIXED)); 
    // The two CB_TGEN rows pass fixed second literals ("U", "IL011") where other descriptors pass
    // lngUsr or another literal.
    listeColonnes.putControle(s_35_LNG        , new Colonne( 2,2,CleOuDataOuTs.DATA  , ColType.CB_TGEN, "LNG", "U")); 
    listeColonnes.putControle(s_40_FMT_TEL    , new Colonne( 1,6,CleOuDataOuTs.DATA  , ColType.CB_TGEN, "008","IL011"));

    super.putStatusEtTimeStamp();
  }
  
}
