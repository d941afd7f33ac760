/*
 * Describes a nine-column table keyed on ISIN, date and RECO_EMTR, and picks its invisible columns
 * from two flags. cacherIndic switches between two views: when true, only the indicator is hidden;
 * otherwise RECO, RECO_L and OBJECTIF are hidden and the indicator shows.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILVR extends DTb {

	// positions des colonnes


	public static final int I_01_ISIN					= 1;
	public static final int I_02_DTRECO_8				= 2;
	public static final int I_03_RECO_EMTR				= 3;
	public static final int I_04_RECO_EMTR_L			= 4;
	public static final int I_05_RECO					= 5;
	public static final int I_06_RECO_L					= 6;
	public static final int I_07_OBJECTIF				= 7;
	public static final int I_08_INDICATEUR				= 8;
	public static final int I_09_CMTR					= 9;
	
	// labels des colonnes
	public static String S_01_ISIN			;
	public static String S_02_DTRECO_8		;
	public static String S_03_RECO_EMTR		;
	public static String S_04_RECO_EMTR_L	;
	public static String S_05_RECO			;
	public static String S_06_RECO_L    	;
	public static String S_07_OBJECTIF		;
	public static String S_08_INDICATEUR	;
	public static String S_09_CMTR    		;
	

	public D_ILVR (Class classe, Labels labels, boolean cacher, boolean cacherIndic) {
		super(classe);

		
		// Label numbers do not follow positions; for example, CMTR at position 9 takes label 27,
		// while INDICATEUR at position 8 takes label 30.
		S_01_ISIN  				= labels.getTxt(  1);
		S_02_DTRECO_8			= labels.getTxt( 10);
		S_03_RECO_EMTR			= labels.getTxt( 15);
		S_04_RECO_EMTR_L		= labels.getTxt( 16);	
		S_05_RECO	    		= labels.getTxt( 20);
		S_06_RECO_L				= labels.getTxt( 21);
		S_07_OBJECTIF			= labels.getTxt( 25);
		S_08_INDICATEUR			= labels.getTxt( 30);
		S_09_CMTR				= labels.getTxt( 27);

		listeColonnes.putControle(S_01_ISIN ,  					new Colonne( 12,   1, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_02_DTRECO_8, 				new Colonne( 8,   1, CleOuDataOuTs.CLE,  ColType.DATE));
		listeColonnes.putControle(S_03_RECO_EMTR , 				new Colonne( 1,   2, CleOuDataOuTs.CLE, ColType.CB_TGEN, "008", "ILVR0"));
		// RECO_EMTR_L is typed LIB_INTER_CLE_NON_EDITABLE and sits between key columns, while
		// RECO_L in the data part is LIBELLE_NON_EDITABLE.
		listeColonnes.putControle(S_04_RECO_EMTR_L ,    		new Colonne( 20,  1, CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_05_RECO     ,     			new Colonne( 1,   3, CleOuDataOuTs.DATA, ColType.CB_TGEN, "008", "ILVR1"));
		listeColonnes.putControle(S_06_RECO_L     ,     		new Colonne( 20,  1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_07_OBJECTIF     ,     		new Colonne( 17,  6, CleOuDataOuTs.DATA, ColType.NUMBER ));
		listeColonnes.putControle(S_08_INDICATEUR     ,     	new Colonne( 11,  1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_09_CMTR     ,     			new Colonne( 40,  1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_MIXED ));
		
		
		super.putStatusEtTimeStamp();
		// cacher works independently of cacherIndic, so with both true, ISIN and INDICATEUR are
		// hidden.
		if (cacher) {listeInvisibles.add(I_01_ISIN);}
		
		if (cacherIndic) {
			listeInvisibles.add(I_08_INDICATEUR);
		} else {
			listeInvisibles.add(I_05_RECO);
			listeInvisibles.add(I_06_RECO_L);
			listeInvisibles.add(I_07_OBJECTIF);
		}


		
		}
}
