/*
 * Builds the column list of the ILMC table. The constructor reads each column title from Labels
 * into a static string, then puts one Colonne per title into listeColonnes, in the order that the
 * I_ constants number them. It ends with the inherited status and timestamp step. Two columns are
 * CLE, several are CB_TGEN combos built from a code and sometimes an extra argument, and two are
 * LIBELLE_NON_EDITABLE.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

/**
 * Descripteur pour la table ILMC  : table de paramétrage de connexion de chaque station
 */
public class D_ILMC extends DTb
{
  
  /**
   * constantes d'index des colonnes pour accès direct des titres / couleurs / fonts
   * ceci plutôt qu'une itération sur la liste des colonnes et sur type (ou getId)
   */
  public static final int I_01_MACADDRESS=1;
  /**
   * The I_ values run from 1 to 21 in the same order as the putControle calls in the constructor.
   * Adding, removing or reordering a column there shifts the positions these constants point to.
   */
  public static final int I_02_OS_NAME=2;
  public static final int I_03_LIB=3;
  public static final int I_04_ACC_SSL=4;
  public static final int I_05_UTILISATEUR=5;
  public static final int I_06_UTILISATEUR_L=6;
  public static final int I_07_GRAN_VERS=7;
  public static final int I_08_OS_VERSION=8;
  public static final int I_09_DT_LIM=9;
  public static final int I_10_JAVA_VERS=10;
  public static final int I_11_MDP_O_N=11;
  public static final int I_12_TYP_MAJ=12;
  public static final int I_13_TYP_MAJ_L=13;
  public static final int I_14_DOWNLOD_FILE_PATH_MODEL=14;
  public static final int I_15_DEC_SEPAR=15;
  public static final int I_16_LOCALHOST=16;
  public static final int I_17_ECRIT_FIC=17;
  public static final int I_18_X=18;
  public static final int I_19_Y=19;
  public static final int I_20_LARGEUR=20;
  public static final int I_21_HAUTEUR=21;
  
  /**
   * These are static, so every new D_ILMC overwrites the titles for the whole program. They stay
   * null until the first constructor call, and they are the keys under which the columns are
   * stored.
   */
  public static       String S_01_MAC;
  public static       String S_02_OS_NAME;
  public static       String S_03_LIB;
  public static       String S_04_ACCES_SSL;
  public static       String S_05_UTILISATEUR;
  public static       String S_06_UTILISATEUR_L;
  public static       String S_07_GRANITOS_VERSION;
  public static       String S_08_OS_VERSION;
  public static       String S_09_DT_LIM;
  public static       String S_10_JAVA_VERSION;
  public static       String S_11_MDP_O_N;
  public static       String S_12_TYP_MAJ;
  public static       String S_13_TYP_MAJ_L;
  public static       String S_14_DOWNLOD_FILE_PATH_MODEL;
  public static       String S_15_DEC_SEP_EXC;
  public static       String S_16_LOCAL_H_ADRESS;
  public static       String S_17_ECRIT_FIC;
  public static       String S_18_POS_X;
  public static       String S_19_POS_Y;
  public static       String S_20_LARGEUR;
  public static       String S_21_HAUTEUR;
  
  /** constructeur empilement des colonnes disponibles : tous les chmps */
  public D_ILMC(Class classe, Labels labels, String lngUsr)
  {
    super(classe);
    // Label numbers go up in steps of four, except 52, 54 and 56, which go up in steps of two.
    S_01_MAC=labels.getTxt(1);
    S_02_OS_NAME=labels.getTxt(4);
    S_03_LIB=labels.getTxt(8);
    S_04_ACCES_SSL=labels.getTxt(12);
    S_05_UTILISATEUR=labels.getTxt(16);
    S_06_UTILISATEUR_L=labels.getTxt(20);
    S_07_GRANITOS_VERSION=labels.getTxt(24);
    S_08_OS_VERSION=labels.getTxt(28);
    S_09_DT_LIM=labels.getTxt(32);
    S_10_JAVA_VERSION=labels.getTxt(36);
    S_11_MDP_O_N=labels.getTxt(40);
    S_12_TYP_MAJ=labels.getTxt(44);
    S_13_TYP_MAJ_L=labels.getTxt(48);
    S_14_DOWNLOD_FILE_PATH_MODEL=labels.getTxt(52);
    S_15_DEC_SEP_EXC=labels.getTxt(54);
    S_16_LOCAL_H_ADRESS=labels.getTxt(56);
    S_17_ECRIT_FIC=labels.getTxt(60);
    S_18_POS_X=labels.getTxt(64);
    S_19_POS_Y=labels.getTxt(68);
    S_20_LARGEUR=labels.getTxt(72);
    S_21_HAUTEUR=labels.getTxt(76);
    

    // Only the MAC address and OS name columns are given CleOuDataOuTs.CLE. The columns built
    // without a CleOuDataOuTs argument leave that choice to the Colonne constructor.
    listeColonnes.putControle(S_01_MAC,         new Colonne(17, 1, CleOuDataOuTs.CLE          , ColType.MAC_ADDRESS));
    listeColonnes.putControle(S_02_OS_NAME,     new Colonne(12, 1, CleOuDataOuTs.CLE          , ColType.TEXTE_EDTR_MIXED));
    listeColonnes.putControle(S_03_LIB,         new Colonne(20, 1, ColType.TEXTE_EDTR_MIXED));
    
    // S_04, S_11 and S_17 are combos that share code "102" and also receive lngUsr. S_12 uses code
    // "004" and gets no language argument.
    listeColonnes.putControle(S_04_ACCES_SSL,   new Colonne( 1, 3, CleOuDataOuTs.DATA         ,ColType.CB_TGEN   , "102", lngUsr));
    listeColonnes.putControle(S_05_UTILISATEUR, new Colonne( 3, 1              , ColType.CB_UTIL    ));
    
    // S_06 and S_13 are the two LIBELLE_NON_EDITABLE columns, placed right after S_05 and S_12.
    listeColonnes.putControle(S_06_UTILISATEUR_L, new Colonne(30, 1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
    listeColonnes.putControle(S_07_GRANITOS_VERSION, new Colonne( 8, 2              , ColType.DATE    ));
    
    listeColonnes.putControle(S_08_OS_VERSION,  new Colonne( 30, 1,ColType.TEXTE_EDTR_MIXED ));
    listeColonnes.putControle(S_09_DT_LIM,      new Colonne(  8, 2                  , ColType.DATE    ));
    listeColonnes.putControle(S_10_JAVA_VERSION,new Colonne( 10, 2,ColType.TEXTE_EDTR_MIXED ));
    
    listeColonnes.putControle(S_11_MDP_O_N,     new Colonne(  1, 4,CleOuDataOuTs.DATA,    ColType.CB_TGEN, "102", lngUsr));
    
    listeColonnes.putControle(S_12_TYP_MAJ,     new Colonne(  1, 2,CleOuDataOuTs.DATA,    ColType.CB_TGEN, "004"));
    listeColonnes.putControle(S_13_TYP_MAJ_L,     new Colonne(  30,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE  ,ColType.TEXTE_EDTR_MIXED));
    
    // S_14 and S_16 use the same code "009" and differ only by the last argument, "1" versus "2".
    listeColonnes.putControle(S_14_DOWNLOD_FILE_PATH_MODEL,     new Colonne(1,6,CleOuDataOuTs.DATA,    ColType.CB_TGEN, "009","1"));
    listeColonnes.putControle(S_15_DEC_SEP_EXC, new Colonne( 1, 6,   ColType.TEXTE_EDTR_UPPER ));
    listeColonnes.putControle(S_16_LOCAL_H_ADRESS,new Colonne(1, 6,CleOuDataOuTs.DATA,    ColType.CB_TGEN, "009","2"));
    
    listeColonnes.putControle(S_17_ECRIT_FIC,new Colonne(     1, 6,CleOuDataOuTs.DATA,    ColType.CB_TGEN, "102", lngUsr));
    listeColonnes.putControle(S_18_POS_X,        new Colonne(  5, 2, ColType.TEXTE_EDTR_UPPER));
    listeColonnes.putControle(S_19_POS_Y,        new Colonne(  5, 2,ColType.TEXTE_EDTR_UPPER));
    listeColonnes.putControle(S_20_LARGEUR,        new Colonne(8, 1,ColType.TEXTE_EDTR_UPPER));
    listeColonnes.putControle(S_21_HAUTEUR,        new Colonne(8, 1,ColType.TEXTE_EDTR_UPPER));
    
    // This is kept as the last step, so all 21 numbered columns are put first.
    super.putStatusEtTimeStamp();
  }
  
}
