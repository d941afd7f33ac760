/*
 * Describes a log table keyed by a date-time to the second and a transaction code, with an action
 * code and an address as further columns. The constructor reads headings 10, 15, 20 and 25 from
 * Labels into static fields, registers them in that order, and then calls putStatusEtTimeStamp.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILLG extends DTb {
	public static final int               I_01_DATE        = 1;
	public static final int               I_02_TRANSACTION    = 2;
	public static final int               I_03_CD_ACTION   = 3;
	public static final int               I_04_ADRESSE_MAC = 4;

	public static       String            S_01_DATE        ;
	public static       String            S_02_TRANSACTION    ;
	public static       String            S_03_CD_ACTION   ;
	public static       String            S_04_ADRESSE_MAC ;

	public D_ILLG( final Class pClasse, final Labels pLabels) {
		super( pClasse);
		S_01_DATE          = pLabels.getTxt( 10 );
		S_02_TRANSACTION      = pLabels.getTxt( 15 );
		S_03_CD_ACTION     = pLabels.getTxt( 20 );
		S_04_ADRESSE_MAC   = pLabels.getTxt( 25 );

		// Only the first two columns are given CLE; the action and address columns use the shorter
		// Colonne form, which takes no CleOuDataOuTs value.
		this.listeColonnes.putControle( S_01_DATE , new Colonne(17, 1, CleOuDataOuTs.CLE, ColType.DATE_HH_MM_SS ));
		this.listeColonnes.putControle( S_02_TRANSACTION  , new Colonne( 4, 1, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER ));
		this.listeColonnes.putControle( S_03_CD_ACTION     , new Colonne(20, 1,               ColType.TEXTE_EDTR_MIXED));
		this.listeColonnes.putControle( S_04_ADRESSE_MAC   , new Colonne(17, 1,               ColType.TEXTE_EDTR_UPPER ));
		super.putStatusEtTimeStamp( );
	}
}
