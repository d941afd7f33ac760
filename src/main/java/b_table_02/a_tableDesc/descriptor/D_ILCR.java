/*
 * Describes a price-history table whose key is made of ISIN, time stamp and price type, with
 * price, open, low, high and volume as data columns. The constructor loads the eight static
 * headings from Labels and registers them in order through putControle. It calls
 * putStatusEtTimeStamp and only after that hides the ISIN column when pCacher is set.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILCR extends DTb {
  /**
   * Positions run from 1 to 8 in registration order. From OUV onward, the digits in the names are
   * one higher than the values, so rely on the values: I_06_OUV, for example, is position 5.
   */
  static public final int I_01_ISIN      = 1   ;
  static public final int I_02_DTHIST8   = 2   ;
  static public final int I_03_TYPE_CRS  = 3   ;
  static public final int I_04_CRS       = 4   ;
  static public final int I_06_OUV       = 5   ;
  static public final int I_07_LOW       = 6   ;
  static public final int I_08_HIGH      = 7   ;
  static public final int I_09_VOL       = 8   ;
  static public       String          S_01_ISIN        ;
  static public       String          S_02_DTHIST8     ;
  static public       String          S_03_TYPE_CRS    ;
  static public       String          S_04_CRS         ;
  static public       String          S_06_OUV         ;
  static public       String          S_07_LOW         ;
  static public       String          S_08_HIGH        ;
  static public       String          S_09_VOL         ;
  
  
  public D_ILCR( final Class pClasse, final Labels pLabels, final boolean pCacher) {
    super( pClasse);
    S_01_ISIN      = pLabels.getTxt(  2 );
    S_02_DTHIST8   = pLabels.getTxt(  5 );
    S_03_TYPE_CRS  = pLabels.getTxt( 10 );
    S_04_CRS       = pLabels.getTxt( 15 );
    S_06_OUV       = pLabels.getTxt( 20 );
    S_07_LOW       = pLabels.getTxt( 25 );
    S_08_HIGH      = pLabels.getTxt( 30 );
    S_09_VOL       = pLabels.getTxt( 35 );
    this.listeColonnes.putControle( S_01_ISIN      , new Colonne(12, 1, CleOuDataOuTs.CLE , ColType.TEXTE_EDTR_UPPER ));
    this.listeColonnes.putControle( S_02_DTHIST8    , new Colonne(14, 2, CleOuDataOuTs.CLE , ColType.DATE_HH_MM           ));
    // The price type is chosen from a CB_TGEN list identified by the extra argument "007", so it
    // is part of the key.
    this.listeColonnes.putControle( S_03_TYPE_CRS   , new Colonne( 1, 4, CleOuDataOuTs.CLE , ColType.CB_TGEN         , "007"));
    this.listeColonnes.putControle( S_04_CRS        , new Colonne(17, 1, CleOuDataOuTs.DATA, ColType.NUMBER                ));
    this.listeColonnes.putControle( S_06_OUV        , new Colonne(17, 1, CleOuDataOuTs.DATA, ColType.NUMBER                ));
    this.listeColonnes.putControle( S_07_LOW        , new Colonne(17, 1, CleOuDataOuTs.DATA, ColType.NUMBER                ));
    this.listeColonnes.putControle( S_08_HIGH       , new Colonne(17, 1, CleOuDataOuTs.DATA, ColType.NUMBER                ));
    this.listeColonnes.putControle( S_09_VOL        , new Colonne(13, 1, CleOuDataOuTs.DATA, ColType.NUMBER                ));
    super.putStatusEtTimeStamp( );
    // Here hiding happens after putStatusEtTimeStamp, whereas the other descriptors hide first.
    // With pCacher true, position 1 is added to listeInvisibles.
    if( pCacher) this.listeInvisibles.add( I_01_ISIN);
  }
}
