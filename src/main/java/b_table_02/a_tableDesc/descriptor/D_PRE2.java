/*
 * Describes a three-column table whose key is a date plus a two-wide TYPE, with PREVISION as the
 * only DATA column; the constructor adds no invisible columns.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_PRE2 extends DTb {

	// positions des colonnes

	public static final int I_01_DATE		=1;
	public static final int I_02_TYPE		=2;
	public static final int I_03_PREVISION	=3;
	

			
			
			
	// labels des colonnes
	public static String S_01_DATE;
	public static String S_02_TYPE;
	public static String S_03_PREVISION;
	
	public D_PRE2(Class classe, Labels labels) {
		super(classe);

		
		S_01_DATE			= labels.getTxt( 15);
		S_02_TYPE			= labels.getTxt( 20);
		S_03_PREVISION			= labels.getTxt( 25);
		
		
		// DATE and TYPE are both CLE, so together they form the key; positions 1 to 3 follow this
		// call order.
		listeColonnes.putControle(S_01_DATE , 				new Colonne(10, 2 , CleOuDataOuTs.CLE, ColType.DATE ));
		listeColonnes.putControle(S_02_TYPE , 				new Colonne(2, 3, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_03_PREVISION , 			new Colonne(1, 8, CleOuDataOuTs.DATA,   ColType.TEXTE_EDTR_UPPER));
		
		
		super.putStatusEtTimeStamp();
		
	}
}
