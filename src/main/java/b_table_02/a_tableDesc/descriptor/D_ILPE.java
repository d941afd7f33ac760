/*
 * Describes the columns of a person list grid built on DTb. The constructor fills the shared
 * static header strings from Labels and registers each column in listeColonnes under its header.
 * It then adds to listeInvisibles the positions to hide, based on the site settings, cacheTypP and
 * the transaction-end code pFinTrn, and ends with putStatusEtTimeStamp. The static isIL* tests
 * turn pFinTrn into the booleans that drive all those visibility choices.
 */
package b_table_02.a_tableDesc.descriptor;

import a04_main.Utils_04;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import entit.Tbpers_021_cli;
import entit.Tbsite;

import helpers.Labels;

public class D_ILPE extends DTb {

	/* identification */
	static public final int I_01_TYP_P = 1;
	static public final int I_02_NO_PERS = 2;

	static public final int I_04_PE_INTITL_CRYPT = 3;
	static public final int I_05_AGE = 4;
	static public final int I_06_CA_MOTS_CLE_1 = 5;
	static public final int I_07_PP_NOM_ABR = 6;
	static public final int I_08_PP_PRENOM_ABR = 7;
	static public final int I_09_PE_TEL1 = 8;
	static public final int I_10_PE_ADRESSE_MAIL1 = 9;
	static public final int I_11_PE_TEL1_PAYS = 10;
	static public final int I_12_PE_TEL1_LIB = 11;

	static public final int I_13_PP_CIVILITE = 12;
	static public final int I_14_PP_CIVILITE_L = 13;
	static public final int I_15_PE_ADRESSE_L1 = 14;
	static public final int I_16_PE_ADRESSE_L2 = 15;
	static public final int I_17_C_PE_POSTAL = 16;
	static public final int I_18_PE_VILLE = 17;
	static public final int I_19_PE_PAYS = 18;

	static public final int I_20_PP_DT_NAISS = 19;

	static public final int I_21_PP_PRENOM = 20;
	static public final int I_22_PE_NOM = 21;

	static public final int I_23_CL_RESP_CLI = 22;
	static public final int I_24_CL_DEV_REF = 23;

	/* identification */
	static public String S_01_TYP_P = "typ";
	static public String S_02_NO_PERS;

	static public String S_04_PE_INTITL_CRYPT;
	static public String S_05_AGE;
	static public String S_06_CA_MOTS_CLE_1;
	static public String S_07_PP_NOM_ABR;
	static public String S_08_PP_PRENOM_ABR;
	static public String S_09_PE_TEL1;
	static public String S_10_PE_ADRESSE_MAIL1;
	static public String S_11_PE_TEL1_PAYS;
	static public String S_12_PE_TEL1_LIB;

	static public String S_13_PP_CIVILITE;
	static public String S_14_PP_CIVILITE_L;
	static public String S_15_PE_ADRESSE_L1;
	static public String S_16_PE_ADRESSE_L2;
	static public String S_17_PE_C_POSTAL;
	static public String S_18_PE_VILLE;
	static public String S_19_PE_PAYS;

	static public String S_20_DT_NAISS;

	static public String S_21_PP_PRENOM;
	static public String S_22_PP_NOM;

	static public String S_23_CL_RESP_CLI;
	static public String S_24_CL_DEV_REF;

	/**
	 * @param cacheTypP masque la colonne du type de personne
	 * @param pFinTrn fin de transaction, decide des colonnes visibles
	 */
	public D_ILPE(final Class cIn, final Tbsite pSite, final Labels pLabels, final boolean cacheTypP, final String pFinTrn) {
		super(cIn);

		// With pFinTrn "LCL" the number column takes label 2. Any other code, null included, takes
		// label 1.
		if (isILCL(pFinTrn)) {
			S_02_NO_PERS = pLabels.getTxt(2);
		} else {
			S_02_NO_PERS = pLabels.getTxt(1);
		}

		S_04_PE_INTITL_CRYPT = pLabels.getTxt(10);
		S_05_AGE = pLabels.getTxt(12);
		S_06_CA_MOTS_CLE_1 = pLabels.getTxt(13);
		S_07_PP_NOM_ABR = pLabels.getTxt(15);
		S_08_PP_PRENOM_ABR = pLabels.getTxt(20);
		S_09_PE_TEL1 = pLabels.getTxt(25);
		S_10_PE_ADRESSE_MAIL1 = pLabels.getTxt(30);
		S_11_PE_TEL1_PAYS = pLabels.getTxt(35);
		S_12_PE_TEL1_LIB = pLabels.getTxt(40);

		S_13_PP_CIVILITE = pLabels.getTxt(45);
		S_14_PP_CIVILITE_L = pLabels.getTxt(50);
		S_15_PE_ADRESSE_L1 = pLabels.getTxt(55);
		S_16_PE_ADRESSE_L2 = pLabels.getTxt(60);
		S_17_PE_C_POSTAL = pLabels.getTxt(65);
		S_18_PE_VILLE = pLabels.getTxt(70);
		S_19_PE_PAYS = pLabels.getTxt(75);

		S_20_DT_NAISS = pLabels.getTxt(77);

		S_21_PP_PRENOM = pLabels.getTxt(80);
		S_22_PP_NOM = pLabels.getTxt(85);

		S_23_CL_RESP_CLI = pLabels.getTxt(90);
		S_24_CL_DEV_REF = pLabels.getTxt(95);

		// identification
		listeColonnes.putControle(S_01_TYP_P, new Colonne(3, 1, CleOuDataOuTs.CLE, ColType.CB_TGEN, "017"));

		// The second argument is 7 minus the first, so the pair always totals 7 whatever lg_no_cli
		// is; for example, lg_no_cli 6 gives 6 and 1.
		listeColonnes.putControle(S_02_NO_PERS, new Colonne(Tbpers_021_cli.lg_no_cli, 7 - Tbpers_021_cli.lg_no_cli, CleOuDataOuTs.CLE, ColType.TEXTE_EDTR_UPPER));

		listeColonnes.putControle(S_04_PE_INTITL_CRYPT, new Colonne(20, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_05_AGE, new Colonne(3, 1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.INT));
		listeColonnes.putControle(S_06_CA_MOTS_CLE_1, new Colonne(40, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_07_PP_NOM_ABR, new Colonne(20, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_08_PP_PRENOM_ABR, new Colonne(20, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_09_PE_TEL1, new Colonne(13, 1, CleOuDataOuTs.DATA, ColType.TELEPHONE));
		listeColonnes.putControle(S_10_PE_ADRESSE_MAIL1, new Colonne(35, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_11_PE_TEL1_PAYS, new Colonne(3, 6, CleOuDataOuTs.DATA, ColType.CB_PAYS));
		listeColonnes.putControle(S_12_PE_TEL1_LIB, new Colonne(20, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_MIXED));

		listeColonnes.putControle(S_13_PP_CIVILITE, new Colonne(1, 4, CleOuDataOuTs.DATA, ColType.CB_TGEN, "003"));
		listeColonnes.putControle(S_14_PP_CIVILITE_L, new Colonne(15, 1, CleOuDataOuTs.LIBELLE_NON_EDITABLE, ColType.TEXTE_EDTR_MIXED));
		listeColonnes.putControle(S_15_PE_ADRESSE_L1, new Colonne(40, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_16_PE_ADRESSE_L2, new Colonne(40, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_17_PE_C_POSTAL, new Colonne(5, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_18_PE_VILLE, new Colonne(40, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_19_PE_PAYS, new Colonne(3, 2, CleOuDataOuTs.DATA, ColType.CB_PAYS));

		listeColonnes.putControle(S_20_DT_NAISS, new Colonne(8, 1, CleOuDataOuTs.DATA, ColType.DATE));

		listeColonnes.putControle(S_21_PP_PRENOM, new Colonne(40, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));
		listeColonnes.putControle(S_22_PP_NOM, new Colonne(40, 1, CleOuDataOuTs.DATA, ColType.TEXTE_EDTR_UPPER));

		// These two columns use the shorter Colonne constructor with no CleOuDataOuTs value.
		listeColonnes.putControle(S_23_CL_RESP_CLI, new Colonne(3, 2, ColType.CB_UTIL));
		listeColonnes.putControle(S_24_CL_DEV_REF, new Colonne(3, 5, ColType.CB_DEVISE));

		if (cacheTypP) {
			listeInvisibles.add(I_01_TYP_P);
		}

		// Age, keyword and birth date (this test and the ones at 155 and 165) are shown only for
		// "LCA". Any other code, null included, hides positions 4, 5 and 19.
		if (!isILCA(pFinTrn)) {
			listeInvisibles.add(I_05_AGE);
		}
		if (!isILCA(pFinTrn)) {
			listeInvisibles.add(I_06_CA_MOTS_CLE_1);
		}
		// For "LPE" or "LPM", the first-name abbreviation, the civility code with its label, and
		// the full first name are hidden. For example, "LPE" without cacheTypP hides 4, 5, 7, 12,
		// 13, 19, 20, 22 and 23.
		if (isILPE(pFinTrn) || isILPM(pFinTrn)) {
			listeInvisibles.add(I_08_PP_PRENOM_ABR);
		}
		if (isILPE(pFinTrn) || isILPM(pFinTrn)) {
			listeInvisibles.add(I_13_PP_CIVILITE);
			listeInvisibles.add(I_14_PP_CIVILITE_L);
		}
		if (!isILCA(pFinTrn)) {
			listeInvisibles.add(I_20_PP_DT_NAISS);
		}

		if (isILPE(pFinTrn) || isILPM(pFinTrn)) {
			listeInvisibles.add(I_21_PP_PRENOM);
		}

		// secu cl
		if (!pSite.gereSecuCli() || !isILCL(pFinTrn)) {
			listeInvisibles.add(I_23_CL_RESP_CLI);
		}

		// no gestion dos
		if (Utils_04.isNFr(pSite.getGestFin()) || !isILCL(pFinTrn)) {
			listeInvisibles.add(I_24_CL_DEV_REF);
		}

		super.putStatusEtTimeStamp();
	}

	/**
	 * Each test calls equals on the literal, so a null pFinTrn gives false instead of throwing.
	 * The comparison is case-sensitive, so "lca" matches nothing.
	 */
	static public boolean isILCA(final String pFinTrn) {
		return ("LCA".equals(pFinTrn));
	}

	static public boolean isILPE(final String pFinTrn) {
		return ("LPE".equals(pFinTrn));
	}

	static public boolean isILPM(final String pFinTrn) {
		return ("LPM".equals(pFinTrn));
	}

	static public boolean isILPP(final String pFinTrn) {
		return ("LPP".equals(pFinTrn));
	}

	static public boolean isILCL(final String pFinTrn) {
		return ("LCL".equals(pFinTrn));
	}

}
