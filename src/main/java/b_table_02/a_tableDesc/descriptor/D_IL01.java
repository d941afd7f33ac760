/*
 * Describes the columns of a site row: the constructor reads each column's caption from the
 * supplied Labels by numeric index, stores it in a static field, and then registers one Colonne
 * per caption in listeColonnes. The site number is the only key column, and every other column is
 * data. The captions are also the keys the columns are registered under. Because they are static,
 * each new instance overwrites the captions a previous instance loaded.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_IL01 extends DTb {     

	/**
	 * Column numbers, starting at 1, follow the exact order in which the constructor registers the
	 * columns. The TEL2 entries reuse the I_11 to I_13 prefixes but carry the next numbers, 14 to
	 * 16. Moving or inserting a putControle call therefore means renumbering from that point on.
	 */
	public static final int 
		I_01_NO_SITE = 1,
		I_02_NOM_ABR = 2,
		I_03_COMPLEMENT_NOM = 3,
		I_04_ADRESSE_L1 = 4,
		I_05_ADRESSE_L2 = 5,
		I_06_C_POSTAL = 6,
		I_07_VILLE = 7,
		I_08_PAYS = 8,
		I_09_NOM = 9,
		I_10_SIRET = 10,
		I_11_TEL1 = 11,
		I_12_TEL1_PAYS = 12,
		I_13_TEL1_LIB = 13,
		I_11_TEL2 = 14,
		I_12_TEL2_PAYS = 15,
		I_13_TEL2_LIB = 16,
		I_14_ADRESSE_MAIL_1 = 17,
		I_15_LG_NO_CLI = 18,
		I_16_FMT_NO_TEL = 19,
		I_17_TYP_SECU_CLI = 20,
		I_18_TYP_SECU_CPTE = 21,
		I_19_GEST_FIN = 22,
		I_20_DEV_LOC = 23,
		I_21_PLACE_FIN = 24;

	/**
	 * Filled by the constructor. Being static, they stay null until the first instance is built
	 * and then hold whatever the latest instance loaded.
	 */
	public static String
		S_01_NO_SITE,
		S_02_NOM_ABR,
		S_03_COMPLEMENT_NOM,
		S_04_ADRESSE_L1,
		S_05_ADRESSE_L2,
		S_06_C_POSTAL,
		S_07_VILLE,
		S_08_PAYS,
		S_09_NOM,
		S_10_SIRET,
		S_11_TEL1,
		S_12_TEL1_PAYS,
		S_13_TEL1_LIB,
		S_11_TEL2,
		S_12_TEL2_PAYS,
		S_13_TEL2_LIB,
		S_14_ADRESSE_MAIL_1,
		S_15_LG_NO_CLI,
		S_16_FMT_NO_TEL,
		S_17_TYP_SECU_CLI,
		S_18_TYP_SECU_CPTE,
		S_19_GEST_FIN,
		S_20_DEV_LOC,
		S_21_PLACE_FIN;     
          
	//============================================
	//       LIGNE SITE                          //
	//============================================
	
	public D_IL01(Class classe, Labels labels, String lngUsr) {
		// The superclass constructor runs first; listeColonnes, used below, is not declared in
		// this class and comes from it.
		super(classe);

		// Label indices rise in steps of five, with two exceptions: the second telephone block
		// takes 51, 56 and 61 beside the first block's 50, 55 and 60, and the last caption uses
		// 98.
		S_01_NO_SITE = labels.getTxt(1);	
		S_02_NOM_ABR = labels.getTxt(5);	
		S_03_COMPLEMENT_NOM = labels.getTxt(10);
		S_04_ADRESSE_L1 = labels.getTxt(15);
		S_05_ADRESSE_L2 = labels.getTxt(20);
		S_06_C_POSTAL = labels.getTxt(25);
		S_07_VILLE = labels.getTxt(30);
		S_08_PAYS = labels.getTxt(35);
		S_09_NOM = labels.getTxt(40);
		S_10_SIRET = labels.getTxt(45);
		S_11_TEL1 = labels.getTxt(50);	
		S_12_TEL1_PAYS = labels.getTxt(55);
		S_13_TEL1_LIB = labels.getTxt(60);
		S_11_TEL2 = labels.getTxt(51);	
		S_12_TEL2_PAYS = labels.getTxt(56);
		S_13_TEL2_LIB = labels.getTxt(61);
		S_14_ADRESSE_MAIL_1 = labels.getTxt(65);
		S_15_LG_NO_CLI = labels.getTxt(70);
		S_16_FMT_NO_TEL = labels.getTxt(75);
		S_17_TYP_SECU_CLI = labels.getTxt(80);
		S_18_TYP_SECU_CPTE = labels.getTxt(85);
		S_19_GEST_FIN = labels.getTxt(90);
		S_20_DEV_LOC = labels.getTxt(95);
		S_21_PLACE_FIN = labels.getTxt(98);

		// All captions are assigned above before any registration because they serve as the
		// registration keys. A caption read after its putControle call would pass null as the key.
		listeColonnes.putControle(S_01_NO_SITE, new Colonne(3,4,CleOuDataOuTs.CLE,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_02_NOM_ABR, new Colonne(20,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_03_COMPLEMENT_NOM, new Colonne(40,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_04_ADRESSE_L1, new Colonne(40,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_05_ADRESSE_L2, new Colonne(40,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_06_C_POSTAL, new Colonne(5,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_07_VILLE, new Colonne(40,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_08_PAYS, new Colonne(3,2,CleOuDataOuTs.DATA,ColType.CB_PAYS));
		listeColonnes.putControle(S_09_NOM, new Colonne(40,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_10_SIRET, new Colonne(14,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_11_TEL1, new Colonne(13,1,CleOuDataOuTs.DATA,ColType.TELEPHONE));
		listeColonnes.putControle(S_12_TEL1_PAYS, new Colonne(3,5,CleOuDataOuTs.DATA,ColType.CB_PAYS));
		listeColonnes.putControle(S_13_TEL1_LIB, new Colonne(20,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_11_TEL2, new Colonne(13,1,CleOuDataOuTs.DATA,ColType.TELEPHONE));
		listeColonnes.putControle(S_12_TEL2_PAYS, new Colonne(3,5,CleOuDataOuTs.DATA,ColType.CB_PAYS));
		listeColonnes.putControle(S_13_TEL2_LIB, new Colonne(20,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_14_ADRESSE_MAIL_1, new Colonne(60,1,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_15_LG_NO_CLI, new Colonne(1,8,CleOuDataOuTs.DATA,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_16_FMT_NO_TEL, new Colonne(1,6,CleOuDataOuTs.DATA,ColType.CB_TGEN,"008","IL011"));
		listeColonnes.putControle(S_17_TYP_SECU_CLI, new Colonne(1,6,CleOuDataOuTs.DATA,ColType.CB_TGEN,"008","IL012"));
		listeColonnes.putControle(S_18_TYP_SECU_CPTE, new Colonne(1,6,CleOuDataOuTs.DATA,ColType.CB_TGEN,"008","IL012"));
		// This column passes the caller's lngUsr as its second code string after "102", so its
		// setup varies with the user language, unlike the fixed codes on the lines above.
		listeColonnes.putControle(S_19_GEST_FIN, new Colonne(1,6,CleOuDataOuTs.DATA,ColType.CB_TGEN,"102",lngUsr));
		listeColonnes.putControle(S_20_DEV_LOC, new Colonne(3,5,CleOuDataOuTs.DATA,ColType.CB_DEVISE));
		// Unlike the other CB_TGEN columns, this one passes a single code string, "PLF".
		listeColonnes.putControle(S_21_PLACE_FIN, new Colonne(10,1,CleOuDataOuTs.DATA,ColType.CB_TGEN,"PLF"));

		// Called last, once all 24 columns are in place.
		super.putStatusEtTimeStamp();	
	}
}
