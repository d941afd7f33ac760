/*
 * Describes a transaction-routing table: a source transaction plus three one-character key codes
 * map to a destination transaction and its read-only label. Only the source and destination
 * headings are kept in static fields, so those two are the only headings other classes can reach
 * by name.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILDB extends DTb {
	
	/**
	 * Positions 1 to 6 follow the putControle order below, with the non-editable label column at
	 * 6.
	 */
	public static final int I_01_TRAN_SRC    =  1;
	public static final int I_02_TYP_DEB     =  2;
	public static final int I_03_FLT         =  3;
	public static final int I_04_CD_DEBR     =  4;
	public static final int I_05_TRAN_DEST   =  5;
	public static final int I_06_TRAN_DEST_L =  6;
	
	@SuppressWarnings( "javadoc")
	public static       String s_01_TRAN_SRC;
	@SuppressWarnings( "javadoc")
	public static       String s_20_TRAN_DEST;

	
	public D_ILDB( final Class pClasse, final Labels pLabels) {
		super( pClasse);
		s_01_TRAN_SRC     = pLabels.getTxt(  1 );
		// Label entries 5, 10 and 15 are held in locals because they are needed only as
		// putControle keys within this constructor.
		final String s_05_TYPE_DEB  = pLabels.getTxt(  5 );
		final String s_10_FLT       = pLabels.getTxt( 10 );
		final String s_15_CD_DEBR   = pLabels.getTxt( 15 );
		s_20_TRAN_DEST    = pLabels.getTxt( 20 );
		final String s_25_TRAN_DEST_L = pLabels.getTxt( 25 );

		this.listeColonnes.putControle( s_01_TRAN_SRC    , new Colonne( 4, 1, CleOuDataOuTs.CLE , ColType.CB_TRAN));
		this.listeColonnes.putControle( s_05_TYPE_DEB    , new Colonne( 1, 3, CleOuDataOuTs.CLE , ColType.TEXTE_EDTR_UPPER));
		this.listeColonnes.putControle( s_10_FLT         , new Colonne( 1, 3, CleOuDataOuTs.CLE , ColType.TEXTE_EDTR_UPPER));
		this.listeColonnes.putControle( s_15_CD_DEBR     , new Colonne( 1, 3, CleOuDataOuTs.CLE , ColType.TEXTE_EDTR_UPPER));
		this.listeColonnes.putControle( s_20_TRAN_DEST   , new Colonne( 4, 1, CleOuDataOuTs.DATA, ColType.CB_TRAN));
		this.listeColonnes.putControle( s_25_TRAN_DEST_L , new Colonne(40, 1, CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.TEXTE_EDTR_MIXED));
		super.putStatusEtTimeStamp( );
	}
}
