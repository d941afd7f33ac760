/*
 * Describes a client row: a client-number key column and a non-editable caption column. Only the
 * key's caption is exposed statically.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import entit.Tbpers_021_cli;

import helpers.Labels;

public class D_IL03 extends DTb {     

	public static final int 
		I_01_NO_CLI = 1,
		I_02_LIB = 2;

	public static String
		s_01_NO_CLI;
          
	//============================================
	//       LIGNE CLIENT                        //
	//============================================
	
	public D_IL03(Class classe, Labels labels) {
		super(classe);

		s_01_NO_CLI = labels.getTxt(5);	
		String s_02_LIB = labels.getTxt(10);	

		// The first two arguments always sum to 7. With Tbpers_021_cli.lg_no_cli at 5 the column
		// gets 5 and 2, so a longer client number shrinks the second value, and a length above 7
		// would make it negative.
		listeColonnes.putControle(s_01_NO_CLI, new Colonne(Tbpers_021_cli.lg_no_cli,7-Tbpers_021_cli.lg_no_cli,CleOuDataOuTs.CLE,ColType.CB_CLI));
		listeColonnes.putControle(s_02_LIB, new Colonne(30,1,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));

		super.putStatusEtTimeStamp();	
	}
}
