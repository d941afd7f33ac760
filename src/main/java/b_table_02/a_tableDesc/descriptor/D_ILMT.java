/*
 * Builds the column list of the TB_ILMT movement table. Labels are read into titles, 22 Colonne
 * entries are put in the order the I_ constants give, and listeInvisibles then receives the
 * positions to hide according to four flags. avecFields turns the first three columns from CLE
 * into LIBELLE_NON_EDITABLE and chooses which group is hidden. avecHeure picks the date label and
 * type, cacheTypeMvt hides the type column, and modeDvdes hides a further set. These groups can
 * overlap, so enleveDoublons runs once after all of them, before the status and timestamp step.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import entit.Tbvaleur;

import helpers.Labels;

/**
 * Descripteur pour la table TB_ILMT  : Les mouvements avec TABLE jointe
 */
public class D_ILMT extends DTb
{
  
  /**
   * constantes d'index des colonnes pour accès direct des titres / couleurs / fonts
   * ceci plutôt qu'une itération sur la liste des colonnes et sur type (ou getId)
   */
  public static final int I_01_TNR_CPTE=1;
  /**
   * The number in a constant's name is not its value. Each constant holds the 1-based put order,
   * so I_95_MNT_DIST is 20 because S_95_MNT_DIST is put before S_85_MNT_FRA (21) and S_90_MNT_TAX
   * (22).
   */
  public static final int I_05_NO_CPTE=2;
  public static final int I_10_CD_ISIN=3;
  public static final int I_15_DT_MVT=4;
  public static final int I_20_NO_SEQ_MVT=5;
  public static final int I_25_TYP_MVT=6;
  public static final int I_30_LIB_C=7;
  public static final int I_35_QTE_MVT=8;
  public static final int I_40_CRS_EXEC=9;
  public static final int I_45_CMA=10;
  public static final int I_47_CRS_SUR_PU=11;
  public static final int I_48_CRS_SUR_LAST=12; 
  public static final int I_50_MNT_BRT=13;
  public static final int I_55_MNT_NET=14;
  public static final int I_60_DEV=15;
  public static final int I_65_SD=16;
  public static final int I_70_PM_VAL=17;
  public static final int I_75_PM_VAL_LATT=18;
  public static final int I_80_PERF=19;
  public static final int I_95_MNT_DIST=20;
  public static final int I_85_MNT_FRA=21;
  public static final int I_90_MNT_TAX=22;
  
  public static String S_01_TNR_CPTE;
  public static String S_05_NO_CPTE;
  public static String S_10_CD_ISIN;
  /**
   * Unlike the other titles, this one is an instance field. It holds label 25 or 27, depending on
   * the avecHeure given to this descriptor.
   */
  public        String S_15_DT_MVT;
  public static String S_20_N_SEQ_MVT;
  public static String S_25_TYP_MVT;
  public static String S_30_LIB_C;
  public static String S_35_QTE_MVT;
  public static String S_40_CRS_EXEC;
  public static String S_45_CMA;
  public static String S_47_CRS_SUR_PU;
  public static String S_48_CRS_SUR_LAST;
  public static String S_50_MNT_BRT;
  public static String S_55_MNT_NET;
  public static String S_60_DEV;
  public static String S_65_SD;
  public static String S_70_PM_VAL;
  public static String S_75_PM_VAL_LATT;
  public static String S_80_PERF;
  public static String S_85_MNT_FRA;
  public static String S_90_MNT_TAX;
  public static String S_95_MNT_DIST;
  
  /** constructeur
   * @param avecFields   avec les intitulés calculés en lecture seule, en plus des infos saisissables
   * @param avecHeure   si true, Date avec Heure sinon Date simple
   */
  public D_ILMT(Class classe,boolean avecFields, boolean avecHeure
             , Labels labels, boolean cacheTypeMvt, boolean modeDvdes)
  {
    super(classe);
    
    // Each new D_ILMT overwrites the static titles. S_15_DT_MVT is set later, inside the avecHeure
    // branch.
    S_01_TNR_CPTE=labels.getTxt(10);
    S_05_NO_CPTE=labels.getTxt(15);
    S_10_CD_ISIN=labels.getTxt(20);
    S_20_N_SEQ_MVT=labels.getTxt(22);
    S_25_TYP_MVT=labels.getTxt(23);
    S_30_LIB_C=labels.getTxt(30);
    S_35_QTE_MVT=labels.getTxt(35);
    S_40_CRS_EXEC=labels.getTxt(37);
    S_45_CMA=labels.getTxt(65);
    S_47_CRS_SUR_PU=labels.getTxt(66);
    S_48_CRS_SUR_LAST=labels.getTxt(67);
    S_50_MNT_BRT=labels.getTxt(40);
    S_55_MNT_NET=labels.getTxt(41);
    S_60_DEV=labels.getTxt(42);
    S_65_SD=labels.getTxt(45);
    S_70_PM_VAL=labels.getTxt(50);
    S_75_PM_VAL_LATT=labels.getTxt(57);
    S_80_PERF=labels.getTxt(70);
    S_85_MNT_FRA=labels.getTxt(80);
    S_90_MNT_TAX=labels.getTxt(85);
    S_95_MNT_DIST=labels.getTxt(90);
    
    
    // With avecFields, the account, number and ISIN columns become LIBELLE_NON_EDITABLE instead of
    // CLE, and positions 2 and 3 are also hidden further down.
    CleOuDataOuTs cot=CleOuDataOuTs.CLE;
    if(avecFields) cot=CleOuDataOuTs.LIBELLE_NON_EDITABLE;
    
    listeColonnes.putControle(S_01_TNR_CPTE,       new Colonne( 3, 1, cot, ColType.TEXTE_EDTR_MIXED));
    // The last argument is the S_01_TNR_CPTE title, which the lines above must already have set.
    listeColonnes.putControle(S_05_NO_CPTE,        new Colonne(13, 1, cot, ColType.TEXTE_EDTR_MIXED,S_01_TNR_CPTE));
    listeColonnes.putControle(S_10_CD_ISIN,        new Colonne(Tbvaleur.k_LG_VAL, 1, cot, ColType.TEXTE_EDTR_MIXED ));
    
    // Both branches put the date at position 4 under the same field. Only the label, the first
    // Colonne argument (14 or 8) and the type (DATE_HH_MM or DATE) differ.
    if(avecHeure)
    {
      S_15_DT_MVT=labels.getTxt(27);
      listeColonnes.putControle(S_15_DT_MVT,       new Colonne(14, 1, CleOuDataOuTs.CLE, ColType.DATE_HH_MM));
    }
    else
    {
      S_15_DT_MVT=labels.getTxt(25);
      listeColonnes.putControle(S_15_DT_MVT,       new Colonne( 8, 1, CleOuDataOuTs.CLE, ColType.DATE));
    }
    
    listeColonnes.putControle(S_20_N_SEQ_MVT,      new Colonne( 2, 2, CleOuDataOuTs.CLE, ColType.NUMBER));
    listeColonnes.putControle(S_25_TYP_MVT,        new Colonne( 3 ,1, CleOuDataOuTs.DATA,ColType.CB_TGEN,"TYM","T","1",1,3));
    listeColonnes.putControle(S_30_LIB_C,          new Colonne(15 ,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
    listeColonnes.putControle(S_35_QTE_MVT,        new Colonne(11 ,1, CleOuDataOuTs.DATA, ColType.NUMBER));
    listeColonnes.putControle(S_40_CRS_EXEC,       new Colonne(17 ,1, CleOuDataOuTs.DATA, ColType.NUMBER));
    listeColonnes.putControle(S_45_CMA,            new Colonne(10 ,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.MONTANT));
    listeColonnes.putControle(S_47_CRS_SUR_PU,     new Colonne(7 ,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.NUMBER));
    listeColonnes.putControle(S_48_CRS_SUR_LAST,   new Colonne(7 ,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.NUMBER));
    listeColonnes.putControle(S_50_MNT_BRT,        new Colonne(10 ,2, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.NUMBER));
    listeColonnes.putControle(S_55_MNT_NET,        new Colonne(10 ,2, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.NUMBER));
    listeColonnes.putControle(S_60_DEV,            new Colonne( 3 ,2, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
    listeColonnes.putControle(S_65_SD,             new Colonne(11 ,1, CleOuDataOuTs.DATA, ColType.NUMBER));
    listeColonnes.putControle(S_70_PM_VAL,         new Colonne(10 ,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.MONTANT));
    listeColonnes.putControle(S_75_PM_VAL_LATT,    new Colonne(10 ,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.MONTANT));
    listeColonnes.putControle(S_80_PERF,           new Colonne( 7   ,1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.MONTANT));
    listeColonnes.putControle(S_95_MNT_DIST ,      new Colonne(10 ,1, CleOuDataOuTs.DATA, ColType.NUMBER));
    listeColonnes.putControle(S_85_MNT_FRA  ,      new Colonne(10 ,1, CleOuDataOuTs.DATA, ColType.NUMBER));
    listeColonnes.putControle(S_90_MNT_TAX  ,      new Colonne(10 ,1, CleOuDataOuTs.DATA, ColType.NUMBER));
    // Positions refer to the I_ constants: 6 is I_25_TYP_MVT and 18 is I_75_PM_VAL_LATT, and 18 is
    // hidden in every case.
    if(cacheTypeMvt) {listeInvisibles.add(Integer.valueOf(6));} // cache type de mvt si pas utile
    listeInvisibles.add(Integer.valueOf(18)); // cache prix moyen verrouillé
    // With avecFields, this hides NO_CPTE, CD_ISIN, LIB_C and DEV (2, 3, 7, 15). Otherwise it
    // hides SD, PM_VAL, CMA and PERF (16, 17, 10, 19).
    if(avecFields)
    {
      listeInvisibles.add(Integer.valueOf(2));
      listeInvisibles.add(Integer.valueOf(3));  
      listeInvisibles.add(Integer.valueOf(7));
      listeInvisibles.add(Integer.valueOf(15));
    }
    else
    {
      listeInvisibles.add(Integer.valueOf(16)); // SD
      listeInvisibles.add(Integer.valueOf(17)); // Pmoyen courant
      listeInvisibles.add(Integer.valueOf(10)); // Montant Courant
      listeInvisibles.add(Integer.valueOf(19)); // CMA%   
    }
    
    // These are added on top of the branch above, so with avecFields false, positions 10, 16, 17
    // and 19 end up added twice. Position 21 is I_85_MNT_FRA.
    if(modeDvdes)
    {
      listeInvisibles.add(Integer.valueOf(13)); // Montant brut % Montant Net
      listeInvisibles.add(Integer.valueOf(14)); // Montant brut % Montant Net
      listeInvisibles.add(Integer.valueOf(17)); // Pmoyen courant
      listeInvisibles.add(Integer.valueOf(8)); // Qtmvt ! 
      listeInvisibles.add(Integer.valueOf(9)); // RS ! 
      listeInvisibles.add(Integer.valueOf(10)); // Montant Courant
      listeInvisibles.add(Integer.valueOf(11)); // RS+/- ! 
      listeInvisibles.add(Integer.valueOf(12)); // RS J/J-1! 
      listeInvisibles.add(Integer.valueOf(16)); // SD
      listeInvisibles.add(Integer.valueOf(19)); // CMA%  
      listeInvisibles.add(Integer.valueOf(21)); // Frais
    }
    
    
    // This is called only after every hidden position has been added, so the duplicates from both
    // groups above are present when it runs.
    enleveDoublons();
    super.putStatusEtTimeStamp();    
  }
  
}
