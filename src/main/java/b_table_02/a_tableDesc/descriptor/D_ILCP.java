/*
 * Describes a fifteen-column account table for the DTb base. The constructor reads each column
 * heading from Labels into a static field and registers one Colonne per heading through
 * putControle, in the order of the I_ constants. It then hides the responsible-user column unless
 * pEtGest is set, and calls putStatusEtTimeStamp last. The headings are static, so they stay null
 * until the first instance is built, and each new instance overwrites the text that other code
 * reads.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_ILCP extends DTb {
	/**
	 * Column positions, 1-based, that match the order of the putControle calls below. I_14_RESP is
	 * the value put into listeInvisibles, so changing the numbering or the call order on one side
	 * alone hides the wrong column.
	 */
	public static final int   I_01_TNR_CPTE       =  1;
	public static final int   I_02_NO_CPTE        =  2;
	public static final int   I_03_LIB_ABR        =  3;
	public static final int   I_04_DEVISE         =  4;
	public static final int   I_05_SOLDE          =  5;
	public static final int   I_06_TYP_CPTE       =  6;
	public static final int   I_07_TYP_CPTE_L     =  7;
	public static final int   I_08_LIB            =  8;
	public static final int   I_09_DT_OUV_CPTE    =  9;
	public static final int   I_10_DT_CLO         = 10;
	public static final int   I_11_BIC            = 11;
	public static final int   I_12_IBAN           = 12;
	public static final int   I_13_TEL_CONTACT    = 13;
	public static final int   I_14_RESP           = 14;
	public static final int   I_15_POUVOIR        = 15;
	/**
	 * Headings taken from Labels in the constructor and used as the putControle keys. Being
	 * static, they hold the text from the most recent construction.
	 */
	public static       String S_01_TNR_CPTE    ;
	public static       String S_02_NO_CPTE     ;
	public static       String S_03_LIB_ABR     ;
	public static       String S_04_DEV         ;
	public static       String S_05_SD          ;
	public static       String S_06_TYP_CPTE    ;
	public static       String S_07_TYP_CPTE_L  ;
	public static       String S_08_LIB         ;
	public static       String S_09_DT_OUV_CPTE ;
	public static       String S_10_DT_CLO      ;
	public static       String S_11_BIC         ;
	public static       String S_12_IBAN        ;
	public static       String S_13_TEL_CONTACT ;
	public static       String S_14_RESP_CPTE   ;
	public static       String S_15_POUVOIR     ;
	
	
	/**
	 * Management flag as passed to the constructor; the constructor itself decides visibility from
	 * pEtGest directly.
	 */
	boolean  etGest;
	public D_ILCP( final Class pClasse, final boolean pEtGest, final Labels pLabels) {
		super( pClasse);
		S_01_TNR_CPTE    = pLabels.getTxt( 5);
		S_02_NO_CPTE     = pLabels.getTxt(10);
		S_03_LIB_ABR     = pLabels.getTxt(15);
		S_04_DEV         = pLabels.getTxt(20);
		S_05_SD          = pLabels.getTxt(25);
		S_06_TYP_CPTE    = pLabels.getTxt(30);
		S_07_TYP_CPTE_L  = pLabels.getTxt(35);
		S_08_LIB         = pLabels.getTxt(40);
		// Label entries do not follow column order here: the opening date reads entry 67 and the
		// closing date entry 70, while the BIC registered after them reads entry 45.
		S_09_DT_OUV_CPTE = pLabels.getTxt(67);
		S_10_DT_CLO      = pLabels.getTxt(70);
		S_11_BIC         = pLabels.getTxt(45);
		S_12_IBAN        = pLabels.getTxt(50);
		S_13_TEL_CONTACT = pLabels.getTxt(55);
		S_14_RESP_CPTE   = pLabels.getTxt(60);
		S_15_POUVOIR     = pLabels.getTxt(65);
		etGest = pEtGest;
		this.listeColonnes.putControle( S_01_TNR_CPTE    , new Colonne( 3, 1, CleOuDataOuTs.CLE , ColType.CB_TNR_CPTE));
		this.listeColonnes.putControle( S_02_NO_CPTE     , new Colonne(13, 2, CleOuDataOuTs.CLE , ColType.TEXTE_EDTR_UPPER));
		this.listeColonnes.putControle( S_03_LIB_ABR     , new Colonne(20, 1,                     ColType.TEXTE_EDTR_UPPER));
		this.listeColonnes.putControle( S_04_DEV         , new Colonne( 3, 2,                     ColType.CB_DEVISE));
		this.listeColonnes.putControle( S_05_SD          , new Colonne(18, 1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
		this.listeColonnes.putControle( S_06_TYP_CPTE    , new Colonne( 3, 2, CleOuDataOuTs.DATA, ColType.CB_TGEN, "TYC"));
		this.listeColonnes.putControle( S_07_TYP_CPTE_L  , new Colonne(20, 1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
		this.listeColonnes.putControle( S_08_LIB         , new Colonne(40, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		this.listeColonnes.putControle( S_09_DT_OUV_CPTE , new Colonne(10, 1, CleOuDataOuTs.DATA, ColType.DATE_10));
		this.listeColonnes.putControle( S_10_DT_CLO      , new Colonne(10, 1, CleOuDataOuTs.DATA, ColType.DATE_10));
		this.listeColonnes.putControle( S_11_BIC         , new Colonne(11, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		this.listeColonnes.putControle( S_12_IBAN        , new Colonne(34, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		this.listeColonnes.putControle( S_13_TEL_CONTACT , new Colonne(13, 1, CleOuDataOuTs.DATA, ColType.TELEPHONE));
		this.listeColonnes.putControle( S_14_RESP_CPTE   , new Colonne( 3, 2,                     ColType.CB_UTIL));
		this.listeColonnes.putControle( S_15_POUVOIR     , new Colonne( 1, 4, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
		// When pEtGest is false, position 14, the responsible user, is added to listeInvisibles;
		// when it is true, nothing is added here.
		if( !pEtGest) {
			this.listeInvisibles.add( I_14_RESP);
		}
		super.putStatusEtTimeStamp( );
	}
}
