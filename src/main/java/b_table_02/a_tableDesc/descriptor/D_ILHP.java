/*
 * Describes a help-text table keyed by help identifier and sequence number, with one data column
 * picked from the CB_TGEN list "016". The three headings come from Labels entries 1, 5 and 10 and
 * are registered in that order before putStatusEtTimeStamp.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILHP extends DTb {
	/**
	 * Positions 1 to 3, in registration order.
	 */
	public static final int               I_01_HELP_ID       = 1;
	public static final int               I_02_NO_SEQ        = 2;
	public static final int               I_03_TXT_EN_CD_TRAD   = 3;
	public static       String            S_01_ID            ;
	public static       String            S_02_NO_SEQ        ;
	public static       String            S_03_TXT_EN_CD_TRAD   ;

	
	public D_ILHP( final Class pClasse, final Labels pLabels) {
		super( pClasse);
		S_01_ID    = pLabels.getTxt(  1 );
		S_02_NO_SEQ     = pLabels.getTxt(  5 );
		S_03_TXT_EN_CD_TRAD      = pLabels.getTxt( 10 );

		this.listeColonnes.putControle( S_01_ID    , new Colonne(15, 1, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER ));
		this.listeColonnes.putControle( S_02_NO_SEQ     , new Colonne( 1, 4, CleOuDataOuTs.CLE, ColType.INT ));
		this.listeColonnes.putControle( S_03_TXT_EN_CD_TRAD  , new Colonne( 1, 4, CleOuDataOuTs.DATA, ColType.CB_TGEN, "016"));
		super.putStatusEtTimeStamp( );
	}
}
