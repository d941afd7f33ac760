/*
 * Describes a country row: a country-number key followed by nine data columns, seven text editors
 * and two pickers on code list "016". Captions come from Labels at index 1 and then in steps of
 * five up to 45, and are kept in static fields that the next instance overwrites.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_IL41 extends DTb {     

	/**
	 * Numbered in the same order as the putControle calls below, 1 to 10.
	 */
	public static final int 
		I_01_NO_PAYS = 1,
		I_02_ALPHA2 = 2,
		I_03_LIB_FR_ABR = 3,
		I_04_INDC_TEL = 4,
		I_05_ALPHA3 = 5,
		I_06_LIB_FR = 6,
		I_07_LIB_EN_ABR = 7,
		I_08_LIB_EN_ABR_C_TRD = 8,
		I_09_LIB_EN = 9,
		I_10_LIB_EN_C_TRD = 10;

	/**
	 * Static captions stay null until an instance is first constructed.
	 */
	public static String
		S_01_NO_PAYS,
		S_02_ALPHA2,
		S_03_LIB_FR_ABR,
		S_04_INDC_TEL,
		S_05_ALPHA3,
		S_06_LIB_FR,
		S_07_LIB_EN_ABR,
		S_08_LIB_EN_ABR_C_TRD,
		S_09_LIB_EN,
		S_10_LIB_EN_C_TRD;
          
	//============================================
	//       LIGNE PAYS                          //
	//============================================
	
	public D_IL41(Class classe, Labels labels) {
		super(classe);

		S_01_NO_PAYS = labels.getTxt(1);
		S_02_ALPHA2 = labels.getTxt(5);
		S_03_LIB_FR_ABR = labels.getTxt(10);
		S_04_INDC_TEL = labels.getTxt(15);	
		S_05_ALPHA3 = labels.getTxt(20);	
		S_06_LIB_FR = labels.getTxt(25);	
		S_07_LIB_EN_ABR = labels.getTxt(30);	
		S_08_LIB_EN_ABR_C_TRD = labels.getTxt(35);	
		S_09_LIB_EN = labels.getTxt(40);
		S_10_LIB_EN_C_TRD = labels.getTxt(45);	

		// Only this first column is a key; the text columns split into upper-case and mixed-case
		// editors by their ColType.
		listeColonnes.putControle(S_01_NO_PAYS, new Colonne(3,4,CleOuDataOuTs.CLE,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_02_ALPHA2, new Colonne(2,4,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_03_LIB_FR_ABR, new Colonne(20,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_04_INDC_TEL, new Colonne(4,4,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_05_ALPHA3, new Colonne(3,3,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_06_LIB_FR, new Colonne(40,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_07_LIB_EN_ABR, new Colonne(20,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		// Both code-list columns take "016" alone, with no language argument, unlike the
		// lngUsr-dependent lists in the site and transaction descriptors.
		listeColonnes.putControle(S_08_LIB_EN_ABR_C_TRD, new Colonne(1,4,CleOuDataOuTs.DATA,ColType.CB_TGEN,"016"));
		listeColonnes.putControle(S_09_LIB_EN, new Colonne(40,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_10_LIB_EN_C_TRD, new Colonne(1,4,CleOuDataOuTs.DATA,ColType.CB_TGEN,"016"));

		super.putStatusEtTimeStamp();	
	}
}
