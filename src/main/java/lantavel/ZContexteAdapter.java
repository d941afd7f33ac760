/*
 * Supplies default implementations of Contexte's hooks, so a concrete screen overrides only what
 * it needs. The checks pass or return the current keyOK or donneesOK flag, the reading and table
 * hooks do nothing, and next and previous navigation is refused with a message code. The
 * constructors chain from four arguments to two arguments to Contexte, taking the transaction,
 * cleTsu and default value from the Debranche before the key and data worker counts are set.
 */
package lantavel;

import a_main.Traitement;

import a_main_03.Enms;

import lantavel.contextes_utils.Contexte;

import brivelio.W_2_NextPrev;
import brivelio.W_41_Lire_Db;

import entit.complexe.debranch.Debranche;

public abstract class ZContexteAdapter extends Contexte {

	protected ZContexteAdapter(Debranche db) {
		this(db, 1);
	}

	/**
	 * Passes 0 and 0 as Contexte's last two arguments; the four-argument constructor then
	 * overrides nbKeyW and nbDW.
	 */
	protected ZContexteAdapter(Debranche db,int nbEcr) {
		super(db.getTransaction(), nbEcr, 0, 0);
		cleTsu = db.getCleTsu();
		tbc_001=db.getVDefaut();
	}

	public ZContexteAdapter(Debranche db, int nbEcr, int pNbKw,	int pNbDw) {
		this(db,nbEcr);
		nbKeyW = pNbKw;
		nbDW = pNbDw;
	}

	public boolean P220_preCheck1() {
		return true;
	}

	public boolean P220_preCheck2() {
		return true;
	}

	// verifie les ecrans 1 et 2 : tous apres confirmation, sinon l'ecran courant
	protected boolean precheckMultipleP() {
		// After confirmation, screen 1 is checked, then screen 2 when there is more than one
		// screen, and the display switches to the first that fails. Otherwise only the current
		// screen is checked, and a current screen other than 1 or 2 falls through to donneesOK.
		if (confirmationOui()) {
			if (!P220_preCheck1()) {
				setEcran(1);
				return false;
			} else {
				if (nbEcrans > 1) {
					if (!P220_preCheck2()) {
						setEcran(2);
						return false;
					}
				}
			}
			return donneesOK.get();
		} else {
			if (ecran == 1) {
				return P220_preCheck1();
			}
			if (ecran == 2) {
				return P220_preCheck2();
			}

		}

		return donneesOK.get();
}


	////////////////////////
	//
	// CLES-----------------------------------
	//
	@Override
	public void P010valDefCles() {
	}

	@Override
	public Object P130cleIsOK_w(int idW) {
		return null;
	}

	@Override
	public boolean P135cleIsOK_done() {
		// Returns the existing flag, so a failure recorded earlier in the key check stands.
		return keyOK.get();
	}// cleIsOK
	@Override
	public W_41_Lire_Db.Ret P400_lireDb(Traitement.TypTrt typTrt, W_41_Lire_Db.Ret ret) {
		return ret;
	}
	//
	// DONNEES_ECRAN---------------------
	//
	
	@Override
	public boolean P220_preCheckDonneesEcranIsOK() {
		return true;
	}

	@Override
	public Object P222_donnees_ecran_IsOK_w(int idW) {
		return null;
	}

	@Override
	public boolean P225_donnees_ecran_IsOK_done() {
		return donneesOK.get();
	}// ecranOK

	@Override
	public boolean P300_traitementIsOK() {
		return true;
	}// traitement

	@Override	public W_2_NextPrev.Ret P402_Prev(W_2_NextPrev.Ret ret) {return  P402_PrevS(ret);};
	public W_2_NextPrev.Ret P402_PrevS(W_2_NextPrev.Ret ret) {
		ret.isOk=false;
		ret.msgCde="IT017";
		return ret;
	};

	//
	///////////////////////////////////////
	//
	///////////////////////////////////////
	//
	protected W_2_NextPrev.Ret P401_NextPrev(Enms.AccesType acc,W_2_NextPrev.Ret ret) {
		// NEXT goes forward; any other access type is treated as previous.
		if (acc== Enms.AccesType.NEXT) { return P402_NextS(ret);} else return P402_PrevS(ret);
	} // P401_NextPrev

	@Override	public W_2_NextPrev.Ret P402_Next(W_2_NextPrev.Ret ret) {return  P402_NextS(ret);};
	public W_2_NextPrev.Ret P402_NextS(W_2_NextPrev.Ret ret ) {
		ret.isOk=false;
		ret.msgCde="IT018";
		return ret;
	}

	@Override
	public boolean P401_nextToPnl() {
		return true;
	}

	@Override
	public boolean P401_lireDbToPnl() {
		return false;
	}

	@Override
	public void P599_tableFlt() {
	}

	@Override
	public String P599_tableClic(int line, int column) {
		return null;
	}
	@Override
	public String P599_tableHelp(int line, int column) {
		return "CELL"+line+column;
	}

	@Override	public Contexte.RetKeyFor P600_keyFor(String sNewTrn,int rowInModel) {return null;}// P600_keyFor
	
}// ZContexteAdapter
