/*
 * Describes a table of numbered text entries per identifier, with identifier and sequence number
 * as the key. It also holds a private flag chosen from a CB_TGEN list in the user's language, a
 * label, and a text column sized by K_TXT_MAX_LENGTH that is always hidden.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILFU extends DTb {
  public static final int I_01_IDENT    =  1;
  public static final int I_02_NO_SEQ   =  2;
  public static final int I_03_PRIVEE   =  3;
  public static final int I_04_LIB      =  4;
  public static final int I_05_TXT      =  5;

  /**
   * Passed as the first Colonne argument of the text column: 5000 here, compared with 40 for the
   * label column.
   */
  public static final int K_TXT_MAX_LENGTH = 5000;
  
  public static       String  S_01_IDENT              ;
  public static       String  S_02_NO_SEQ             ;
  public static       String  S_03_PRIVEE             ;
  public static       String  S_04_LIB                ;
  /**
   * The text heading is a literal set when the class loads; the constructor does not reload it
   * from Labels.
   */
  public static       String  S_05_TXT         = "texte";

  public D_ILFU( final Class pClasse, final Labels pLabels, final String lngUsr ) {
    super( pClasse);
    S_01_IDENT  = pLabels.getTxt(  5 );
    S_02_NO_SEQ = pLabels.getTxt( 10 );
    S_03_PRIVEE = pLabels.getTxt( 15 );
    S_04_LIB    = pLabels.getTxt( 20 );
    this.listeColonnes.putControle( S_01_IDENT , new Colonne(10                   , 1, CleOuDataOuTs.CLE , ColType.TEXTE_EDTR_UPPER));
    this.listeColonnes.putControle( S_02_NO_SEQ, new Colonne( 2                   , 4, CleOuDataOuTs.CLE, ColType.INT));
    // lngUsr is passed only to this column, together with the list code "102".
    this.listeColonnes.putControle( S_03_PRIVEE, new Colonne( 1                   , 4, CleOuDataOuTs.DATA, ColType.CB_TGEN, "102", lngUsr));
    this.listeColonnes.putControle( S_04_LIB   , new Colonne(40                   , 1, ColType.TEXTE_EDTR_MIXED));
    this.listeColonnes.putControle( S_05_TXT   , new Colonne(K_TXT_MAX_LENGTH     , 1, ColType.TEXTE_EDTR_MIXED));
    this.listeInvisibles.add( I_05_TXT);
    super.putStatusEtTimeStamp( );
  }
}
