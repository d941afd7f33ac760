/*
 * Describes a text-resource row whose column names are fixed strings built by Utils_04.rPad rather
 * than loaded from Labels, so building it needs no labels. Four key columns precede a numeric data
 * column and a text column, and the first two columns can be marked invisible.
 */
package b_table_02.a_tableDesc.descriptor;

import a04_main.Utils_04;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

public class D_IL06 extends DTb {     

	public static final String 
		S_01_TRN = Utils_04.rPad("trn", 3), // Libellé de la transaction 
		S_02_VERS = Utils_04.rPad("ver", 3),
		S_03_IND = Utils_04.rPad("ind", 3), 
		S_04_LNG = Utils_04.rPad("lng", 3), 
		S_05_LG = Utils_04.rPad("lg", 3), 
		S_06_TXT = Utils_04.rPad("txt", 6);

	/**
	 * Positions follow registration order and are the values listeInvisibles receives below.
	 */
	public static final int 
		I_01_TRN = 1,
		I_02_VER = 2,
		I_03_IND = 3,
		I_04_LNG = 4,
		I_05_LG = 5,
		I_06_TXT = 6;
	          
	public D_IL06(Class classe, boolean avecFields) {
		super(classe);

		listeColonnes.putControle(S_01_TRN, new Colonne(4,CleOuDataOuTs.CLE,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_02_VERS, new Colonne(2,CleOuDataOuTs.CLE,ColType.NUMBER));
		listeColonnes.putControle(S_03_IND, new Colonne(2,3,CleOuDataOuTs.CLE,ColType.NUMBER));
		listeColonnes.putControle(S_04_LNG, new Colonne(2,3,CleOuDataOuTs.CLE,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_05_LG, new Colonne(3,2,CleOuDataOuTs.DATA,ColType.NUMBER));
		// This column is built without a key or data role, unlike the five above.
		listeColonnes.putControle(S_06_TXT, new Colonne(40,ColType.TEXTE_EDTR_MIXED));
		
		// With avecFields false, nothing is added to listeInvisibles here.
		if (avecFields) {
			listeInvisibles.add(I_01_TRN);
			listeInvisibles.add(I_02_VER);
		}
		super.putStatusEtTimeStamp();	
	}
}
