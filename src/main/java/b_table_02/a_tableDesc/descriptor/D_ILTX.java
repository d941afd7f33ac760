/*
 * Describes a two-column table, a DATE key and a NUMBER value, named from labels 15 and 20, plus
 * the inherited status and timestamp step.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILTX extends DTb {
 
  public final static int I_01_DTTX_8              =  1;
  public final static int I_02_TX_CHGE             =  2;

  public static String S_01_DTTX_8;
  public static String S_02_TX_CHGE;

  public D_ILTX(final Class classe
      , final Labels labels
  ) {
    super(classe);
    S_01_DTTX_8     = labels.getTxt(15);
    // String.replace swaps every literal "XXX" in the label for "..."; a label without "XXX" is
    // used unchanged.
    S_02_TX_CHGE    = labels.getTxt(20).replace("XXX", "...");

    listeColonnes.putControle(S_01_DTTX_8   , new Colonne( 8,2, CleOuDataOuTs.CLE   , ColType.DATE)); 
    listeColonnes.putControle(S_02_TX_CHGE  , new Colonne(17,1, CleOuDataOuTs.DATA  , ColType.NUMBER)); 

    super.putStatusEtTimeStamp();
  }
}
