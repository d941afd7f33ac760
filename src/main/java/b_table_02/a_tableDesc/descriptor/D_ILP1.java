/*
 * Describes the two-column TB_ILP1 table: a CLE date column and a CB_TGEN column with code "010",
 * followed by the inherited status and timestamp step.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

/**
 * Descripteur pour la table  TB_ILP1  : Date prévision générale
 */
public class D_ILP1 extends DTb
{
  public static final int I_01_DATE=1;
  public static final int I_02_PREVISION=2;
  
  public static String DATE;
  
  /** constructeur
   */
  public D_ILP1(Class classe, Labels labels)
  {
    super(classe);
    DATE=labels.getTxt(1);
    // PREVISION is a local variable, so only the date title is kept in a static field for other
    // code.
    String PREVISION=labels.getTxt(5);
    listeColonnes.putControle(DATE,       new Colonne(10, 2, CleOuDataOuTs.CLE ,ColType.DATE));
    listeColonnes.putControle(PREVISION,  new Colonne( 1, 8, CleOuDataOuTs.DATA,ColType.CB_TGEN,"010"));
    super.putStatusEtTimeStamp();    
  }
  
}
