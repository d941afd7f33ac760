/*
 * Describes a loan table covering account branch and number, loan number, short label, currency,
 * type, amounts, rate, two dates and a long label. The constructor loads the headings into static
 * fields and then builds the columns. The role of the account columns depends on avecFields:
 * without it the first two are key columns; with it they become non-editable labels and are
 * hidden. putStatusEtTimeStamp runs last, after any hiding.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILEN extends DTb {
  static public final int I_01_TNR_CPTE    =  1;
  static public final int I_02_NO_CPTE     =  2;
  static public final int I_03_NO_PRET     =  3;
  static public final int I_04_LIB_C       =  4;
  static public final int I_05_DEV         =  5;
  static public final int I_06_TYP_ENC     =  6;
  static public final int I_07_MNT         =  7;
  static public final int I_08_K_REST      =  8;
  static public final int I_09_TX          =  9;
  static public final int I_10_DT_OUV      = 10;
  static public final int I_11_DT_ECH      = 11;
  static public final int I_12_LIB         = 12;
  
  static public       String S_01_TNR_CPTE ;
  static public       String S_02_NO_CPTE  ;
  static public       String S_03_NO_PRET  ;
  static public       String S_04_LIB_C    ;
  static public       String S_05_DEV      ;
  static public       String S_06_TYP_ENC  ;
  static public       String S_07_MNT      ;
  static public       String S_08_K_REST   ;
  static public       String S_09_TX       ;
  static public       String S_10_DT_OUV   ;
  static public       String S_11_DT_ECH   ;
  static public       String S_12_LIB      ;
  
  /**
   * avecFields sets the role of the account columns. For example, true gives LIBELLE_NON_EDITABLE
   * to positions 1 and 2 and lists both as invisible, which leaves the loan number as the only CLE
   * column registered here.
   */
  public D_ILEN( final Class pClasse, final boolean avecFields, final Labels pLabels) {
    super( pClasse);
    S_01_TNR_CPTE = pLabels.getTxt( 5);
    S_02_NO_CPTE  = pLabels.getTxt(10);
    S_03_NO_PRET  = pLabels.getTxt(15);
    S_04_LIB_C    = pLabels.getTxt(20);
    S_05_DEV      = pLabels.getTxt(25);
    S_07_MNT      = pLabels.getTxt(30);
    S_08_K_REST   = pLabels.getTxt(35);
    S_09_TX       = pLabels.getTxt(40);
    // The opening-date heading is a fixed string rather than a Labels entry, so it does not follow
    // the label set. The type heading is read last, from entry 55, although it is column 6.
    S_10_DT_OUV   = " dt.ouv " ;
    S_11_DT_ECH   = pLabels.getTxt(45);
    S_12_LIB      = pLabels.getTxt(50);
    S_06_TYP_ENC  = pLabels.getTxt(55);
    // Both account columns share one CleOuDataOuTs value, so they always change role together.
    CleOuDataOuTs cot = CleOuDataOuTs.CLE;
    if( avecFields) cot = CleOuDataOuTs.LIBELLE_NON_EDITABLE;
    this.listeColonnes.putControle( S_01_TNR_CPTE , new Colonne( 3, 1, cot,                                                     ColType.TEXTE_EDTR_MIXED));
    // Besides its own settings, this column receives the branch heading text that was read above,
    // so the headings must be loaded before this call.
    this.listeColonnes.putControle( S_02_NO_CPTE  , new Colonne(13, 1, cot,                        ColType.TEXTE_EDTR_MIXED, S_01_TNR_CPTE ));
    this.listeColonnes.putControle( S_03_NO_PRET  , new Colonne(11, 1, CleOuDataOuTs.CLE,          ColType.TEXTE_EDTR_UPPER ));
    this.listeColonnes.putControle( S_04_LIB_C    , new Colonne(10, 1,                           ColType.TEXTE_EDTR_UPPER ));
    this.listeColonnes.putControle( S_05_DEV      , new Colonne( 3, 2,                           ColType.CB_DEVISE        ));
    this.listeColonnes.putControle( S_06_TYP_ENC  , new Colonne( 3, 1, CleOuDataOuTs.DATA, ColType.CB_TGEN        , "TEC" ));
    this.listeColonnes.putControle( S_07_MNT      , new Colonne(18, 1,                           ColType.NUMBER           ));
    this.listeColonnes.putControle( S_08_K_REST   , new Colonne(18, 1,                           ColType.NUMBER           ));
    this.listeColonnes.putControle( S_09_TX       , new Colonne( 5, 1,                           ColType.NUMBER           ));
    this.listeColonnes.putControle( S_10_DT_OUV   , new Colonne( 8, 2,                           ColType.DATE             ));
    this.listeColonnes.putControle( S_11_DT_ECH   , new Colonne(10, 2,                           ColType.DATE_10          ));
    this.listeColonnes.putControle( S_12_LIB      , new Colonne(40, 1,                           ColType.TEXTE_EDTR_MIXED ));
    if( avecFields) {
      this.listeInvisibles.add( I_01_TNR_CPTE);
      this.listeInvisibles.add( I_02_NO_CPTE );
    }
    super.putStatusEtTimeStamp( );
  }
}
