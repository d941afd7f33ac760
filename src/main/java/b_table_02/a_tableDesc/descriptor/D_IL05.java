/*
 * Describes a transaction row: a transaction key picker, three non-editable columns, and a single
 * editable code-list column whose setup follows lngUsr. Captions are stored statically and
 * replaced by each new instance.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_IL05 extends DTb {     

	public static final int 
		I_01_TRAN = 1,
		I_02_LIB = 2,
		I_03_MODE = 3,
		I_04_MODULE = 4,
		I_05_AUTR = 5;

	public static String
		S_01_TRAN,
		S_02_LIB,
		S_03_MODE,
		S_04_MODULE,
		S_05_AUTR;
          
	//============================================
	//       LIGNE TRANSACTION               ==  //
	//============================================
	
	public D_IL05(Class classe, Labels labels, String lngUsr) {
		super(classe);

		S_01_TRAN = labels.getTxt(5);
		S_02_LIB = labels.getTxt(10);	
		// Index 12 breaks the step-of-five pattern the other captions use.
		S_03_MODE = labels.getTxt(12);	
		S_04_MODULE = labels.getTxt(15);	
		S_05_AUTR = labels.getTxt(20);	

		listeColonnes.putControle(S_01_TRAN, new Colonne(4,1,CleOuDataOuTs.CLE,ColType.CB_TRAN));
		listeColonnes.putControle(S_02_LIB, new Colonne(40,1,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_03_MODE, new Colonne(1,4,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_04_MODULE, new Colonne(1,4,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));
		// The only DATA column here; every other column after the key is non-editable.
		listeColonnes.putControle(S_05_AUTR, new Colonne(1,4,CleOuDataOuTs.DATA,ColType.CB_TGEN,"102",lngUsr));

		super.putStatusEtTimeStamp();	
	}
}
