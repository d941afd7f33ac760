/*
 * Describes a per-site row: a site picker as the key, a non-editable short name, and three
 * code-list columns whose setup depends on the user language passed in. Captions come from Labels
 * at indices 5 to 25 and are kept in static fields that each new instance overwrites.
 */
package b_table_02.a_tableDesc.descriptor;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.ColType;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import helpers.Labels;

public class D_IL02 extends DTb {     

	/**
	 * Numbered in registration order below, from 1 for the site key to 5.
	 */
	public static final int 
		I_01_SITE = 1,
		I_02_NOM_ABR = 2,
		I_03_MD_CONFID = 3,
		I_04_TS_CLIS = 4,
		I_05_TS_CPTES = 5;

	public static String
		S_01_SITE,
		S_02_NOM_ABR,
		S_03_MD_CONFID,
		S_04_TS_CLIS,
		S_05_TS_CPTES;     
          
	//============================================
	//       LIGNE SITE                          //
	//============================================
	
	public D_IL02(Class classe, Labels labels, String lngUsr) {
		super(classe);

		S_01_SITE = labels.getTxt(5);	
		S_02_NOM_ABR = labels.getTxt(10);	
		S_03_MD_CONFID = labels.getTxt(15);	
		S_04_TS_CLIS = labels.getTxt(20);	
		S_05_TS_CPTES = labels.getTxt(25);	

		listeColonnes.putControle(S_01_SITE, new Colonne(3,1,CleOuDataOuTs.CLE,ColType.CB_SITE));
		listeColonnes.putControle(S_02_NOM_ABR, new Colonne(20,1,CleOuDataOuTs.LIBELLE_NON_EDITABLE,ColType.TEXTE_EDTR_MIXED));
		// All three data columns use the same code list "102" with lngUsr as the second argument.
		listeColonnes.putControle(S_03_MD_CONFID, new Colonne(1,6,CleOuDataOuTs.DATA,ColType.CB_TGEN,"102",lngUsr));
		listeColonnes.putControle(S_04_TS_CLIS, new Colonne(1,6,CleOuDataOuTs.DATA,ColType.CB_TGEN,"102",lngUsr));
		listeColonnes.putControle(S_05_TS_CPTES, new Colonne(1,6,CleOuDataOuTs.DATA,ColType.CB_TGEN,"102",lngUsr));

		super.putStatusEtTimeStamp();	
	}
}
