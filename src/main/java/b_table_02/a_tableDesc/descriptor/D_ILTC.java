/*
 * Describes a twelve-column table to the shared DTb machinery. The constructor reads one display
 * label per column from Labels and uses each label text as the name under which a Colonne is
 * registered in the inherited listeColonnes. It then calls the parent's status and timestamp step.
 * The I_ constants give each column's 1-based position in that registration order, and the S_
 * statics keep the label texts. Because the S_ fields are static, they stay null until the first
 * instance is built and are overwritten by every later construction, so all readers see the labels
 * from the most recent Labels passed in.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILTC extends DTb {
 
  /**
   * Positions follow the putControle order below: I_01 is the first column registered and I_12 the
   * last, so reordering those calls changes which column each index lines up with.
   */
  public final static int I_01_TNR_CPTE     =  1;
  public final static int I_02_NOM_ABR      =  2;
  public final static int I_03_NOM          =  3;
  public final static int I_04_ADR_L1       =  4;
  public final static int I_05_ADR_L2       =  5;
  public final static int I_06_C_POSTAL     =  6;
  public final static int I_07_VILLE        =  7;
  public final static int I_08_PAYS         =  8;
  public final static int I_09_PAYS_L       =  9;
  public final static int I_10_TEL_1        = 10; 
  public final static int I_11_TEL_1_LIB    = 11;
  public final static int I_12_ADR_MAIL_1   = 12;

  public static String S_01_TNR_CPTE    ;
  public static String S_02_NOM_ABR     ;
  public static String S_03_NOM         ;
  public static String S_04_ADR_L1      ;
  public static String S_05_ADR_L2      ;
  public static String S_06_C_POSTAL    ;
  public static String S_07_VILLE       ;
  public static String S_08_PAYS        ;
  public static String S_09_PAYS_L      ;
  public static String S_10_TEL_1       ;
  public static String S_11_TEL_LIB     ;
  public static String S_12_ADRESSE_MAIL_1;

  public D_ILTC(final Class classe
      , final Labels labels
  ) {
    super(classe);
    // Label keys go up by five (1, 5, 10 … 55). Each label must be read before its putControle
    // call, since its text becomes the column's name.
    S_01_TNR_CPTE    = labels.getTxt( 1);
    S_02_NOM_ABR     = labels.getTxt( 5);
    S_03_NOM         = labels.getTxt(10);
    S_04_ADR_L1      = labels.getTxt(15);
    S_05_ADR_L2      = labels.getTxt(20);
    S_06_C_POSTAL    = labels.getTxt(25);
    S_07_VILLE       = labels.getTxt(30);
    S_08_PAYS        = labels.getTxt(35);
    S_09_PAYS_L      = labels.getTxt(40);
    S_10_TEL_1       = labels.getTxt(45);
    S_11_TEL_LIB     = labels.getTxt(50);
    S_12_ADRESSE_MAIL_1  = labels.getTxt(55);

    listeColonnes.putControle(S_01_TNR_CPTE    , new Colonne(3,1, CleOuDataOuTs.CLE                   , ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(S_02_NOM_ABR     , new Colonne(10,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(S_03_NOM         , new Colonne(40,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_UPPER)); 
    // These rows use the Colonne overload without a CleOuDataOuTs argument, unlike the key and
    // data rows around them.
    listeColonnes.putControle(S_04_ADR_L1      , new Colonne(40,1,                                      ColType.TEXTE_EDTR_MIXED)); 
    listeColonnes.putControle(S_05_ADR_L2      , new Colonne(40,1,                                      ColType.TEXTE_EDTR_MIXED)); 
    listeColonnes.putControle(S_06_C_POSTAL    , new Colonne( 8,1,                                      ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(S_07_VILLE       , new Colonne(40,1,                                      ColType.TEXTE_EDTR_UPPER)); 
    listeColonnes.putControle(S_08_PAYS        , new Colonne( 3,2,                                      ColType.CB_PAYS));
    listeColonnes.putControle(S_09_PAYS_L      , new Colonne(20,2,CleOuDataOuTs.LIBELLE_NON_EDITABLE,   ColType.TEXTE_EDTR_MIXED)); 
    listeColonnes.putControle(S_10_TEL_1       , new Colonne(13,1,CleOuDataOuTs.DATA                  , ColType.TELEPHONE)); 
    listeColonnes.putControle(S_11_TEL_LIB     , new Colonne(20,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_MIXED)); 
    listeColonnes.putControle(S_12_ADRESSE_MAIL_1  , new Colonne(60,1,CleOuDataOuTs.DATA                  , ColType.TEXTE_EDTR_MIXED)); 

    super.putStatusEtTimeStamp();
  }
}
