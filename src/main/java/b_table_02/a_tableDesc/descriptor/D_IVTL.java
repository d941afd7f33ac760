/*
 * Describes the twenty-three columns of a positions table and picks the visible ones from the
 * calling transaction code. XVT2 keeps the SEUIL columns and drops most position figures, while
 * any other code shows the position figures and hides the SEUIL columns. Headers come partly from
 * Labels and partly from fixed strings. Only the first column, LIB, is declared CLE; the others
 * use Colonne constructors without a CleOuDataOuTs argument.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

/**
 * Colonnes des positions ; le jeu de colonnes visibles dépend de la transaction
 */
public class D_IVTL extends DTb {
	
		
	// positions des colonnes
	public static final int I_01_LIB			=1;
	public static final int I_02_TNR_NO_CPTE	=2;
	public static final int I_03_DEV_POS		=3;
	public static final int I_04_MNT_EST		=4;
	public static final int I_05_PCT_FORT		=5;
	public static final int I_06_QTE			=6;
	public static final int I_07_PMV_REAL		=7;
	public static final int I_08_PMV_LAT		=8;
	public static final int I_09_VAR			=9;
	public static final int I_10_CMA			=10;
	public static final int I_11_SEUIL			=11;
	public static final int I_12_SEUIL_CRS		=12;
	public static final int I_13_SEUIL_QT_RENFORCER	=13;
	public static final int I_14_SEUIL_MNT	    	=14;
	public static final int I_15_SEUIL_PU_NEW	   	=15;
	public static final int I_16_CRS			=16;
	public static final int I_17_CRS_DT			=17;
	public static final int I_18_DT_DER_MVT		=18;
	public static final int I_19_ISIN			=19;
	public static final int I_20_MNT_FRA_TAX	=20;
	public static final int I_21_DT_OUV			=21;
	public static final int I_22_MNT_EST_BIS	=22;
	public static final int I_23_DT_CLO			=23;
	
	// labels des colonnes
	public static String S_01_LIB				;
	public static String S_02_NO_CPTE			;
	public static String S_03_DEV_POS			;
	public static String S_04_MNT_EST			;
	public static String S_05_PCT_FORT			;
	public static String S_06_QTE				;
	public static String S_07_PMV_REAL			;
	public static String S_08_PMV_LAT			;
	public static String S_09_VAR				;
	public static String S_10_CMA				;
	public static String S_11_SEUIL				;
	public static String S_12_SEUIL_CRS			;
	public static String S_13_SEUIL_QT_RENF		;
	public static String S_14_SEUIL_MNT      	;
	public static String S_15_SEUIL_PU_NEW   	;
	public static String S_16_CRS				;
	public static String S_17_CRS_DT			;
	public static String S_18_DT_DER_MVT		;
	public static String S_19_ISIN				; 
	public static String S_20_MNT_FRA_TAX		;
	public static String S_21_DT_OUV			;
	public static String S_22_MNT_EST_BIS		;
	public static String S_23_DT_CLO			;

	
	
	
/**
 *  
 * @param classe
 * @param labels 
 * @param nomTran : code transaction appelante (XVT2 ..)
 */
public D_IVTL(Class classe, Labels labels, String nomTran) {
		super(classe);
		
		S_01_LIB					= labels.getTxt(25);
		S_02_NO_CPTE				= labels.getTxt(50);
		S_03_DEV_POS				= labels.getTxt(30);
		S_04_MNT_EST				= labels.getTxt(35);
		S_05_PCT_FORT				= labels.getTxt(45);
		S_06_QTE					= labels.getTxt(40);
		S_07_PMV_REAL				= labels.getTxt(60);
		S_08_PMV_LAT				= labels.getTxt(55);
		S_09_VAR					= labels.getTxt(72);
		S_10_CMA					= labels.getTxt(70);
		// Fixed headers bypass Labels, and most are padded to their column width; for example, "
		// isin     " has 12 characters for a width-12 column, and "dt.ouv  " has 8 for a width-8
		// date column.
		S_11_SEUIL					= "seuil";
		S_12_SEUIL_CRS				= "seu.crs";
		S_13_SEUIL_QT_RENF			= "qt.renf";
		S_14_SEUIL_MNT				= "mnt.trn";
		S_15_SEUIL_PU_NEW			= "PU.new ";
		S_16_CRS					= labels.getTxt(65);
		S_17_CRS_DT					= "crs.date";
		S_18_DT_DER_MVT				= "dt.der.m";
		S_19_ISIN					= "   isin     ";
		S_20_MNT_FRA_TAX			= labels.getTxt(75);
		S_21_DT_OUV					= "dt.ouv  ";
		S_22_MNT_EST_BIS			= labels.getTxt(36);
		S_23_DT_CLO					= "dt.clo  ";
	
		listeColonnes.putControle(S_01_LIB ,							new Colonne(20, 1 ,  CleOuDataOuTs.CLE , ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_02_NO_CPTE ,  						new Colonne(17, 1 ,  ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_03_DEV_POS ,  						new Colonne(3, 3 ,   ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_04_MNT_EST , 						new Colonne(11, 1 ,  ColType.NUMBER));
		listeColonnes.putControle(S_05_PCT_FORT ,						new Colonne(7, 1 ,   ColType.MONTANT ));
		// QTE, SEUIL_QT_RENF and SEUIL_MNT use the two-argument Colonne constructor, without the
		// second number that the other columns pass.
		listeColonnes.putControle(S_06_QTE,								new Colonne(13,      ColType.MONTANT ));
		listeColonnes.putControle(S_07_PMV_REAL ,						new Colonne(11, 1 ,  ColType.NUMBER ));	
		listeColonnes.putControle(S_08_PMV_LAT ,						new Colonne(11, 1 ,  ColType.NUMBER ));	
		listeColonnes.putControle(S_09_VAR ,							new Colonne(7, 1 ,  ColType.MONTANT ));	
		listeColonnes.putControle(S_10_CMA ,							new Colonne(11, 1 ,  ColType.NUMBER ));
		listeColonnes.putControle(S_11_SEUIL ,							new Colonne(6, 1 ,  ColType.MONTANT));
		listeColonnes.putControle(S_12_SEUIL_CRS ,						new Colonne(7, 1 ,  ColType.NUMBER));
		listeColonnes.putControle(S_13_SEUIL_QT_RENF ,					new Colonne(7 ,  ColType.MONTANT));
		listeColonnes.putControle(S_14_SEUIL_MNT ,						new Colonne(7 ,  ColType.MONTANT));
		listeColonnes.putControle(S_15_SEUIL_PU_NEW ,					new Colonne(7, 1 ,  ColType.NUMBER));
		listeColonnes.putControle(S_16_CRS ,							new Colonne(11, 1 ,  ColType.NUMBER));
		listeColonnes.putControle(S_17_CRS_DT ,							new Colonne(8, 1 ,   ColType.DATE ));
		listeColonnes.putControle(S_18_DT_DER_MVT ,						new Colonne(8, 1 ,   ColType.DATE ));
		listeColonnes.putControle(S_19_ISIN ,							new Colonne(12, 1 ,  ColType.TEXTE_EDTR_UPPER ));
		listeColonnes.putControle(S_20_MNT_FRA_TAX ,					new Colonne(11, 1 ,  ColType.NUMBER ));
		listeColonnes.putControle(S_21_DT_OUV ,							new Colonne(8, 1 ,   ColType.DATE  ));
		listeColonnes.putControle(S_22_MNT_EST_BIS ,					new Colonne(8, 1 ,   ColType.NUMBER  ));
		listeColonnes.putControle(S_23_DT_CLO ,							new Colonne(8, 1 ,   ColType.DATE  ));
		
		//invisibles
		
		if ( nomTran.equalsIgnoreCase("XVT2")) {
			listeInvisibles.add(I_02_TNR_NO_CPTE);
			listeInvisibles.add(I_04_MNT_EST);
			listeInvisibles.add(I_05_PCT_FORT);
			listeInvisibles.add(I_07_PMV_REAL);
			listeInvisibles.add(I_08_PMV_LAT);
			listeInvisibles.add(I_09_VAR);
			listeInvisibles.add(I_16_CRS);
			listeInvisibles.add(I_17_CRS_DT);
			listeInvisibles.add(I_18_DT_DER_MVT);
			listeInvisibles.add(I_19_ISIN);
			listeInvisibles.add(I_20_MNT_FRA_TAX);
			listeInvisibles.add(I_21_DT_OUV);
			listeInvisibles.add(I_23_DT_CLO);
		
			
		} else {
			// Any other code hides the six XVT2-only columns (11 to 15 and 22) and shows the other
			// seventeen, so LIB, DEV_POS, QTE and CMA are visible in both views.
			listeInvisibles.add(I_11_SEUIL);
			listeInvisibles.add(I_12_SEUIL_CRS);
			listeInvisibles.add(I_13_SEUIL_QT_RENFORCER);
			listeInvisibles.add(I_14_SEUIL_MNT);
			listeInvisibles.add(I_15_SEUIL_PU_NEW);
			listeInvisibles.add(I_22_MNT_EST_BIS);
		}
		// Called after both branches, so it runs for every transaction code, and only after the
		// invisible list is built.
		super.putStatusEtTimeStamp();
	
		
	}
}
