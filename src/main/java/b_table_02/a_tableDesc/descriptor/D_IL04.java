/*
 * Describes an account row keyed by two columns, a CB_TNR_CPTE picker and a CB_CPTES_OF_TNR picker
 * that receives the first column's caption. These are followed by a non-editable caption column
 * and one code-list column that depends on lngUsr.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_IL04 extends DTb {     

	public static final int 
		I_01_TNR_CPTE = 1,
		I_02_NO_CPTE = 2,
		I_03_CPTE_L = 3,
		I_04_MAJ_AUTR = 4;

	public static String
		S_01_TNR_CPTE,
		S_02_NO_CPTE,
		S_03_CPTE_L,
		S_04_MAJ_AUTR;
          
	//============================================
	//       LIGNE COMPTE                        //
	//============================================
	
	public D_IL04(Class classe, Labels labels, String lngUsr) {
		super(classe);

		S_01_TNR_CPTE = labels.getTxt(5);
		S_02_NO_CPTE = labels.getTxt(10);	
		S_03_CPTE_L = labels.getTxt(15);	
		S_04_MAJ_AUTR = labels.getTxt(20);	

		listeColonnes.putControle(S_01_TNR_CPTE, new Colonne(3,1,CleOuDataOuTs.CLE,ColType.CB_TNR_CPTE));
		// This column is handed the first column's caption, so S_01_TNR_CPTE must be assigned
		// before this line; assigning it later would pass null here.
		listeColonnes.putControle(S_02_NO_CPTE, new Colonne(13,1,CleOuDataOuTs.CLE,ColType.CB_CPTES_OF_TNR,S_01_TNR_CPTE));
		listeColonnes.putControle(S_03_CPTE_L, new Colonne(26,1,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_04_MAJ_AUTR, new Colonne(1,4,CleOuDataOuTs.DATA,ColType.CB_TGEN,"102",lngUsr));

		super.putStatusEtTimeStamp();	
	}
}
