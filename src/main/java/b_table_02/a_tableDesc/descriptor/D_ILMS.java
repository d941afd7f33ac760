package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

/**
 * Descripteur pour la table TB_ILMS : Messages et traductions associées
 */
public class D_ILMS extends DTb
{
  
  
  /** constantes d'index des colonnes pour accès direct des titres / couleurs / fonts
   * ceci plutôt qu'une itération sur la liste des colonnes et sur type (ou getId) */
  public static final int I_01_IND=1;
  public static final int I_02_LNG=2;
  public static final int I_03_TXT=3;
  public static final int I_04_CD_TRAD=4;
  
  
  public static String S_01_MSG;
  public static String S_02_LNG;
  public static String S_03_TXT;
  public static String S_04_CD_TRAD;
  
  /** constructeur empilement des colonnes disponibles : tous les chmps */
  public D_ILMS(Class classe, Labels labels)
  {
    super(classe);
    
    // The constant is I_01_IND but the label field is S_01_MSG; both refer to column 1.
    S_01_MSG=labels.getTxt(1);
    S_02_LNG=labels.getTxt(5);
    S_03_TXT=labels.getTxt(10);
    S_04_CD_TRAD=labels.getTxt(15);
    
    // Message and language are the key, so each message has at most one text per language.
    listeColonnes.putControle(S_01_MSG,        new Colonne(5, 1, CleOuDataOuTs.CLE  ,ColType.TEXTE_EDTR_UPPER));
    listeColonnes.putControle(S_02_LNG,        new Colonne(2, 2, CleOuDataOuTs.CLE  ,ColType.TEXTE_EDTR_UPPER ));
    listeColonnes.putControle(S_03_TXT,        new Colonne(100,  ColType.TEXTE_EDTR_MIXED  ));
    listeColonnes.putControle(S_04_CD_TRAD,    new Colonne( 1, 3, CleOuDataOuTs.DATA   ,ColType.CB_TGEN, "016"));
    
    super.putStatusEtTimeStamp();
  }
  
}
