/*
 * Builds the column layout of a table whose shape depends on a transaction kind. The constructor
 * loads every header into static fields, registers twenty-three columns in a fixed order, then
 * fills the invisible list in stages: first by transaction kind, then by the display flags of the
 * Tg_001_ILVL argument. Editability also follows the kind: GETC and GETT make the data columns
 * read-only, and GETT also adds the second column to the key. The same index can be added to the
 * invisible list twice, and enleveDoublons is called only after the last addition.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import entit.tgen.Tg_001_ILVL;

import helpers.Labels;

/**
 * 
 * idLvl colonnes spécifiques par transaction (gett ou getc)
 * et donc surcharges pour tous les statics
 */
public class D_ILVL extends DTb {

	/**
	 * Pour récupérer quelle est la transaction
	 */
	public enum TypTrn{
		/**
		 * GETC and GETT are the only values that hide INDICE, RECUP_GETC, URL, I_DT_MAJ and
		 * I_UTIL_MAJ; ILVL, MLVL and XLVL are the only ones that keep columns 5 to 15 visible.
		 */
		GETC,GETT,
		ILVL,MLVL,
		ZLVL,XLVL};

		
	// positions des colonnes
	public static final int I_01_ISIN_DEV			=1;
	public static final int I_02_LIB_C_PL_FIN		=2;
	public static final int I_03_GENR_TIT			=3;
	public static final int I_04_GENR_TIT_L			=4;
	public static final int I_05_MNT_OEN			=5;
	public static final int I_09_CRS				=6;
	public static final int I_05_MAX_CRS_OEN      	=7; 
	public static final int I_05_MAX_OEN_SUR_LAST  	=8;
	public static final int I_05_MNT_OSO			=9;
	public static final int I_05_MIN_CRS_OSO  		=10;
	public static final int I_05_INVESTIR			=11; 
	public static final int I_06_IBKR   			=12; 
	public static final int I_07_HSBC				=13; 
	public static final int I_08_GRB				=14; 
	public static final int I_11_AUTR   			=15; 
	public static final int I_10_DEV				=16;
	public static final int I_11_DT					=17;
	public static final int I_13_INDICE				=18;
	public static final int I_14_LIB 				=19; // libellé long
	public static final int I_15_EN_POSITION    	=20;
	public static final int I_16_RECUP_GETC			=21;
	public static final int I_17_URL				=22;
	public static final int I_18_URL_CRS			=23;

	
	
	
	// labels des colonnes
	public static String S_01_ISIN_DEV;
	public static String S_05_LIB_C_PL_FIN;
	public static String S_10_GENR_TIT;
	public static String S_15_GENR_TIT_L;
	public static String S_20_DER_CRS;
	public static String S_20_INVESTIR;
	public static String S_20_IBKR;
	public static String S_20_HSBC;         
	public static String S_20_GRB;
	public static String S_38_AUTR;
	public static String S_20_MNT_OEN;
	public static String S_20_MAX_CRS_OEN;
	public static String S_20_MAX_OEN_SUR_LAST;
	public static String S_20_MIN_CRS_OSO;
	public static String S_20_MNT_OSO;
	public static String S_20_DER_TX;
	public static String S_25_DEV;
	public static String S_30_DT;
	public static String S_35_INDICE;
	public static String S_40_LIB;
	public static String S_65_EN_POS;
	public static String S_70_RECUP_GETC;
	public static String S_80_URL;
	public static String S_85_URL_CRS;

	
	
/**
 * Définitions : type des colonnes, superbandeau, etc.
 * @param labels
 * @param lngUsr
 * @param getc
 * type de transaction : détermine les colonnes éditables et invisibles
 * @param tgg
 */
	public D_ILVL (Class classe, Labels labels, String lngUsr, TypTrn getc, Tg_001_ILVL tgg) {
		super(classe);
		// GETT reloads the first two headers with labels 10 and 20 in place of 5 and 15; getc,
		// labels and tgg are used without null checks, so none may be null.
		S_01_ISIN_DEV				= labels.getTxt(  5);
		if (getc.equals(TypTrn.GETT)) {S_01_ISIN_DEV				= labels.getTxt(  10);}
		S_05_LIB_C_PL_FIN			= labels.getTxt( 15);
		if (getc.equals(TypTrn.GETT)) {S_05_LIB_C_PL_FIN			= labels.getTxt( 20);}
		S_10_GENR_TIT				= labels.getTxt( 25);	
		S_15_GENR_TIT_L				= labels.getTxt( 30);	
		S_20_MNT_OEN				= labels.getTxt( 35);
		S_20_MNT_OSO				= labels.getTxt( 37);
		S_20_MAX_CRS_OEN			= labels.getTxt( 39);
		S_20_MAX_OEN_SUR_LAST		= labels.getTxt( 42);
		S_20_MIN_CRS_OSO			= labels.getTxt( 41);
		S_20_INVESTIR				= labels.getTxt( 31);
		S_20_IBKR					= labels.getTxt( 32);
		S_20_HSBC					= labels.getTxt( 33);
		S_20_GRB					= labels.getTxt( 34);
		S_38_AUTR					= labels.getTxt( 38);	
		S_20_DER_CRS				= labels.getTxt( 36);
		S_20_DER_TX					= labels.getTxt( 40);
		S_25_DEV					= labels.getTxt( 45);
		S_30_DT						= labels.getTxt( 50);
		S_35_INDICE					= labels.getTxt( 55);
		S_40_LIB					= labels.getTxt( 60);
		S_65_EN_POS					= labels.getTxt( 65);
		S_70_RECUP_GETC				= labels.getTxt( 70);
		S_80_URL					= labels.getTxt( 80);
		S_85_URL_CRS				= labels.getTxt( 85);
		
		//ligne 1
		CleOuDataOuTs cd = CleOuDataOuTs.DATA;
		// By default the shared columns are DATA with upper-case text; under GETC or GETT they
		// become LIBELLE_NON_EDITABLE with mixed case, which changes every column built from cd or
		// ct.
		ColType ct       = ColType.TEXTE_EDTR_UPPER;
		int largPf = 15;
		int largIsinDev = 12;
		if (getc.equals(TypTrn.GETT)) {
			largPf = 10;
			largIsinDev = 6;
		}
		if (getc.equals(TypTrn.GETC) || getc.equals(TypTrn.GETT)) {cd = CleOuDataOuTs.LIBELLE_NON_EDITABLE;ct = ColType.TEXTE_EDTR_MIXED;}
		CleOuDataOuTs cd1 = cd;
		// Under GETT, LIB_C_PL_FIN joins ISIN_DEV as a CLE column; under GETC it stays read-only,
		// and for the other kinds it is DATA.
		if (getc.equals(TypTrn.GETT)) {cd1 = CleOuDataOuTs.CLE;}
		listeColonnes.putControle(S_01_ISIN_DEV ,								new Colonne(largIsinDev, 1 , CleOuDataOuTs.CLE  , ColType.TEXTE_EDTR_UPPER ));
		listeColonnes.putControle(S_05_LIB_C_PL_FIN ,							new Colonne(largPf, 1 , cd1  , ct  ));
		listeColonnes.putControle(S_10_GENR_TIT ,    							new Colonne(3, 2  , cd , ColType.CB_TGEN, "GEN"));
		listeColonnes.putControle(S_15_GENR_TIT_L ,    							new Colonne(20, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_20_MNT_OEN ,								new Colonne(7, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.NUMBER ));
		listeColonnes.putControle(S_20_DER_CRS ,								new Colonne(10, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.MONTANT ));
		listeColonnes.putControle(S_20_MAX_CRS_OEN ,							new Colonne(10, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.MONTANT ));
		listeColonnes.putControle(S_20_MAX_OEN_SUR_LAST ,						new Colonne(7, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.NUMBER ));
		listeColonnes.putControle(S_20_MNT_OSO ,								new Colonne(7, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.NUMBER ));
		listeColonnes.putControle(S_20_MIN_CRS_OSO ,							new Colonne(10, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.MONTANT ));
		listeColonnes.putControle(S_20_INVESTIR ,								new Colonne(11, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_20_IBKR ,   								new Colonne(11, 1  ,  CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_20_HSBC ,									new Colonne(11, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_20_GRB ,									new Colonne(11, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_38_AUTR ,									new Colonne(11, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.TEXTE_EDTR_MIXED ));	
		listeColonnes.putControle(S_25_DEV ,   									new Colonne(3, 2  , cd , ColType.CB_DEVISE));
		listeColonnes.putControle(S_30_DT,										new Colonne(8, 1  , CleOuDataOuTs.LIBELLE_NON_EDITABLE ,    ColType.DATE));
		listeColonnes.putControle(S_35_INDICE,									new Colonne(1, 5  , cd , ColType.CB_TGEN,"102", lngUsr));
		listeColonnes.putControle(S_40_LIB,										new Colonne(40, 1 , cd , ct ));
		listeColonnes.putControle(S_65_EN_POS,									new Colonne(1, 6  , CleOuDataOuTs.LIBELLE_NON_EDITABLE , ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_70_RECUP_GETC,								new Colonne(1, 6  , cd , ColType.CB_TGEN, "102", lngUsr) );
		listeColonnes.putControle(S_80_URL,             						new Colonne(200, 1 , cd , ColType.TEXTE_EDTR_MIXED ));
		listeColonnes.putControle(S_85_URL_CRS,             					new Colonne(120, 1 , cd , ColType.TEXTE_EDTR_MIXED ));
		//invisibles
		
		super.putStatusEtTimeStamp();
		// ZLVL hides columns 6, 16, 17 and 20 but keeps the shared columns as editable DATA.
		if (getc.equals(TypTrn.ZLVL)) {
			listeInvisibles.add(I_09_CRS);
			listeInvisibles.add(I_10_DEV);
			listeInvisibles.add(I_11_DT);
			listeInvisibles.add(I_15_EN_POSITION);
			
			}
		if 	(getc.equals(TypTrn.GETC)  || getc.equals(TypTrn.GETT)) {
			listeInvisibles.add(I_13_INDICE);
			listeInvisibles.add(I_16_RECUP_GETC);
			listeInvisibles.add(I_17_URL);
			listeInvisibles.add(I_DT_MAJ);
			listeInvisibles.add(I_UTIL_MAJ);
		}

		// With the two branches above and the default switch case, GETT leaves only five of the
		// twenty-three declared columns visible: ISIN_DEV, LIB_C_PL_FIN, I_09_CRS, DT and URL_CRS.
		if 	(getc.equals(TypTrn.GETT)) {
			listeInvisibles.add(D_ILVL.I_03_GENR_TIT); 
			listeInvisibles.add(D_ILVL.I_04_GENR_TIT_L); 
			listeInvisibles.add(D_ILVL.I_10_DEV);
			listeInvisibles.add(D_ILVL.I_14_LIB);
			listeInvisibles.add(D_ILVL.I_15_EN_POSITION);
		}
		// ILVL, MLVL and XLVL fall through to break; GETC, GETT and ZLVL hide the ten positions
		// from 5 to 15, all except 6.
		switch (getc) {
		case ILVL	:
		case MLVL   :
		case XLVL   : break;
		default     : { //GETC, GETT et ZLVL
			listeInvisibles.add(D_ILVL.I_05_MNT_OEN); 
			listeInvisibles.add(D_ILVL.I_05_MAX_OEN_SUR_LAST); 
			listeInvisibles.add(D_ILVL.I_05_MAX_CRS_OEN);
			listeInvisibles.add(D_ILVL.I_05_MNT_OSO);
			listeInvisibles.add(D_ILVL.I_05_MIN_CRS_OSO);
			listeInvisibles.add(D_ILVL.I_05_INVESTIR);
			listeInvisibles.add(D_ILVL.I_06_IBKR);
			listeInvisibles.add(D_ILVL.I_07_HSBC);
			listeInvisibles.add(D_ILVL.I_08_GRB);
			listeInvisibles.add(D_ILVL.I_11_AUTR);
		}
		}
		
		// The tgg flags apply to every kind after the transaction rules and can only add hidden
		// columns. For example, GETT with afficheOSO() false adds I_05_MNT_OSO and
		// I_05_MIN_CRS_OSO a second time.
		if (!tgg.afficheOSO()) {
			listeInvisibles.add(D_ILVL.I_05_MNT_OSO);
			listeInvisibles.add(D_ILVL.I_05_MIN_CRS_OSO);
		}
		if (!tgg.afficheGenrTitL()) {
			listeInvisibles.add(D_ILVL.I_04_GENR_TIT_L);	
		}
		
		// Runs last so it sees every index added above, including the repeats from the tgg flags.
		super.enleveDoublons();
	}
}
