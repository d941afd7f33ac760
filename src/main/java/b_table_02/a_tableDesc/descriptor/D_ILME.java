package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

/**
 * Descripteur pour la table ILME  : Les mouvements sans retour de table 
 */
public class D_ILME extends DTb
{
  
  /**
   * constantes d'index des colonnes pour accès direct des titres / couleurs / fonts
   * ceci plutôt qu'une itération sur la liste des colonnes et sur type (ou getId)
   */
  public static final int I_01_TNR_CPTE=1;
  public static final int I_02_NO_CPTE=2;
  public static final int I_03_DT_MVT=3;
  public static final int I_04_NO_SEQ_MVT=4;
  public static final int I_05_DEV=5;
  public static final int I_06_MNT_MVT=6;
  public static final int I_07_LIB_C=7;
  public static final int I_08_TYP_MVT=8;
  public static final int I_09_SS_TYP_MVT=9;
  public static final int I_10_SOLDE=10;
  public static final int I_11_LIB=11;
  
  /**
   * These are static but rewritten by each constructor call from its Labels. They are null until a
   * first instance exists.
   */
  public static String S_01_TNR_CPTE;
  public static String S_02_NO_CPTE;
  public static String S_03_DT_MVT;
  public static String S_04_NO_SEQ_MVT;
  public static String S_05_DEV;
  public static String S_06_MNT_MVT;
  public static String S_07_LIB_C;
  public static String S_08_TYP_MVT;
  public static String S_09_SS_TYP_MVT;
  public static String S_10_SOLDE;
  public static String S_11_LIB;
  
  /** constructeur
   * @param avecFields   avec les intitulés calculés en lecture seule, en plus des infos saisissables
   * @param avecType     avec le type de mvt ou non
   * @param avecSsType   avec le sous-type de mvt ou non
   */
  public D_ILME(Class classe, boolean avecFields, boolean avecType, boolean avecSsType
             , Labels labels)
  {
    super(classe);
    S_01_TNR_CPTE=labels.getTxt(5);
    S_02_NO_CPTE=labels.getTxt(10);
    S_03_DT_MVT=labels.getTxt(15);
    S_04_NO_SEQ_MVT=labels.getTxt(20);
    S_05_DEV=labels.getTxt(25);
    S_06_MNT_MVT=labels.getTxt(30);
    S_07_LIB_C=labels.getTxt(40);
    S_08_TYP_MVT=labels.getTxt(21);
    S_09_SS_TYP_MVT=labels.getTxt(32,"ss.t");
    S_10_SOLDE=labels.getTxt(35);
    S_11_LIB=labels.getTxt(45);
    
    // With avecFields, the account columns change from keys to read-only labels and are hidden
    // further down.
    CleOuDataOuTs cot=CleOuDataOuTs.CLE;
    if(avecFields) cot=CleOuDataOuTs.LIBELLE_NON_EDITABLE;
    
    listeColonnes.putControle(S_01_TNR_CPTE,       new Colonne( 3, 1, cot   , ColType.TEXTE_EDTR_MIXED));  
    listeColonnes.putControle(S_02_NO_CPTE,        new Colonne(13, 1, cot   , ColType.TEXTE_EDTR_MIXED,S_01_TNR_CPTE));  
    listeColonnes.putControle(S_03_DT_MVT,         new Colonne( 8, 1, CleOuDataOuTs.CLE   , ColType.DATE));
    listeColonnes.putControle(S_04_NO_SEQ_MVT,     new Colonne( 2, 3, CleOuDataOuTs.CLE   , ColType.NUMBER));
    listeColonnes.putControle(S_05_DEV,            new Colonne( 3, 2,CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));  
    listeColonnes.putControle(S_06_MNT_MVT,        new Colonne(11, 2, CleOuDataOuTs.DATA   , ColType.NUMBER ));
    listeColonnes.putControle(S_07_LIB_C,          new Colonne(15, 2, CleOuDataOuTs.DATA   ,ColType.TEXTE_EDTR_UPPER));
    
    // This puts the type column between LIB_C and SS_TYP_MVT so that it comes eighth, as
    // I_08_TYP_MVT expects, with the starting filter "E".
    this.adapte("E");
    
    listeColonnes.putControle(S_09_SS_TYP_MVT,     new Colonne( 3,2, CleOuDataOuTs.DATA,   ColType.CB_TGEN_DYN));
    listeColonnes.putControle(S_10_SOLDE,          new Colonne(12,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.NUMBER));
    listeColonnes.putControle(S_11_LIB,            new Colonne(40,1, CleOuDataOuTs.DATA,   ColType.TEXTE_EDTR_UPPER));
    
    if(avecFields)
    {
      // When read-only fields are shown, TNR_CPTE, NO_CPTE and DEV (1, 2 and 5) are hidden.
      listeInvisibles.add(Integer.valueOf(1));
      listeInvisibles.add(Integer.valueOf(2));
      listeInvisibles.add(Integer.valueOf(5));
    }
    
    super.putStatusEtTimeStamp();    
    
    if(!avecType)    listeInvisibles.add(Integer.valueOf(8));   // cache TYPE de mvt si pas utile
    if(!avecSsType)  listeInvisibles.add(Integer.valueOf(9));   // cache SS: TYPE de mvt si pas utile
  }
  


  /**
   * @param flt  : filtre du comboBox
   * on positionne le comboBox S_08_TYP_MVT suivant le filtre passé
   * IMPORTANT il s'agit de modifier la liste des colonnes, pas les composants de l'éditeur
   */
  public void adapte(String flt)
  {
    // This uses put, not putControle, so a later call with another filter writes the column again
    // under the same S_08_TYP_MVT key. Only the column list changes, not an editor already built.
    // The column is put even when the type is hidden: the rows read it at index 8.
    listeColonnes.put(S_08_TYP_MVT,    new Colonne( 3,2, CleOuDataOuTs.DATA   , ColType.CB_TGEN,"TYM", flt));
  }
  
}
