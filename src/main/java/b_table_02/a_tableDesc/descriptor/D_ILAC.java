/*
 * Describes a transaction row shown read-only: after the CB_TRAN key, all four remaining columns
 * are non-editable. Only the key caption is kept in a static field; the other captions live in
 * constructor locals.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILAC extends DTb {     

	/**
	 * Same numbering as D_IL05, though the caption indices below run from 5 to 25 in steps of
	 * five.
	 */
	public static final int 
		I_01_TRAN = 1,
		I_02_LIB = 2,
		I_03_MODE = 3,
		I_04_MODULE = 4,
		I_05_AUTR = 5;

	public static String s_01_TRAN;
          
	//============================================
	//       LIGNE TRANSACTION                   //
	//============================================
	
	public D_ILAC(Class classe, Labels labels) {
		super(classe);

		s_01_TRAN = labels.getTxt(5);
		String s_02_LIB = labels.getTxt(10);	
		String s_03_MODE = labels.getTxt(15);	
		String s_04_MODULE = labels.getTxt(20);	
		String s_05_AUTR = labels.getTxt(25);	

		listeColonnes.putControle(s_01_TRAN, new Colonne(4,4,CleOuDataOuTs.CLE,ColType.CB_TRAN));
		listeColonnes.putControle(s_02_LIB, new Colonne(40,1,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(s_03_MODE, new Colonne(1,3,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(s_04_MODULE, new Colonne(1,3,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));
		// Unlike D_IL05, the fifth column here is a plain non-editable text column rather than a
		// code list, which is why this constructor takes no lngUsr.
		listeColonnes.putControle(s_05_AUTR, new Colonne(1,4,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));

		super.putStatusEtTimeStamp();	
	}
}
