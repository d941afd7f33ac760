/*
 * Turns one Position into a display row of an IVTL table: amounts, quantities, prices and dates
 * become fixed-width strings, with widths read from the column descriptors of the DTb, and a few
 * numeric copies (Numeric_3_decis) are kept beside the strings. typLgn and the character that
 * Utils_04.substring takes from cleTri (or a non-blank isin) decide which fields get filled.
 * Detail lines get the quantity, account key, closing date, price, variation and threshold
 * columns, while every other line type is marked protegeAction. getValueAt and setValueAt map
 * column indexes 1 to 23 onto the strings and pass any other index to Row. setPct and setVar
 * format a percentage, reading column widths through the dtb field.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_IVTL;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Timestampee;
import entit.complexe.Position;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;

public class R_IVTL extends Row {
	
	private static final Logger logger = LogManager.getLogger(R_IVTL.class.getName());
	
	/**
	 * No initializer, so this stays null in rows built by the first two constructors; the Position
	 * constructor always sets it.
	 */
	public Numeric_3_decis i03_mnt_est_n3d;
	
	/**
	 * These start from a new Numeric_3_decis and are replaced only when the matching gain is
	 * non-zero, or for the quantity only on detail title lines.
	 */
	public Numeric_3_decis i07_pmv_lat_n3d = new Numeric_3_decis();
	public Numeric_3_decis i04_qte_n3d = new Numeric_3_decis();
	public Numeric_3_decis i06_pmv_rea_n3d = new Numeric_3_decis();
	
	public String i01_lib = "";
	
	public String isin = "";
	
	public String cleTri = ""; // val complete en rupture forcée : pas forcément affichée. Ex : try ArrayList<Position>
	public String devPos = "";
	
	public String typLgn = "";
	
	public String i02_devise = ""; // afichée, peut être vide
	public String i05_s_mnt_est = ""; // montant, peut être vide
	public String i05_s_mnt_est_bis = ""; // duplication destinée au total
	public String i04_s_qte = "";
	public String noCpte = "";
	public String tnrCpte = "";
	public String tnrNoCpte = ""; // tnr.noCpte
	
	public String sPctFort = "";
	
	public String sVar = "";
	public String noPretEncours = "";
	public String sPmvLat = "";
	public String sPmvReal = "";
	public String sMntFraisTax = "";
	public String sCma = "";
	public String sSeuil = "";
	public String sSeuil_crs = "";
	public String sSeuil_qt_renf = "";
	public String sSeuil_mnt = "";
	public String sSeuil_pu_new = "";
	public String sCrs = "";
	public String sCrsDt = "";
	/**
	 * The literal default survives only in rows built by the first two constructors; the Position
	 * constructor overwrites it.
	 */
	public String genr_tit_typ_cpt = "n3_genr_tit_typ_cpt"; // pas affiché
	public String sDtOuv = "";
	public String sDtDerMvt = "";
	public String sDtClo = "";
	
	public LocalDate crsDt = new LocalDate();
	
	public R_IVTL() {
		super(RowStatut.CREATION);
	}
	
	/**
	 * dtb must be set before setPct or setVar is called, since both read column widths through it.
	 */
	public R_IVTL(DTb dt) {
		super(RowStatut.CREATION);
		dtb = dt;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//    crée un row à partir des élements des positions, selon les champs à afficher
	//////////////////////////////////////////////////////////////////////////////////////////// 
    
	public R_IVTL(Position rec, DTb dt, boolean pmvMestOui) {
		// pmvMestOui makes gains and fees use the MEST variants even when the line type is not A.
		super(RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());
		
		this.typLgn = rec.getTypLgn();
		
		// Line types B, C and D show the currency; every other type keeps the empty string.
		if (isLgn_BCD()) {
			this.i02_devise = rec.getDevPos();		// [ A4 2 ]  devise compte = devise position
		}
		
		String w_Lib = rec.getLib();
		
		int libLg = dt.listeColonnes.get(D_IVTL.S_01_LIB).nbChar; // Longueur colonne libellé, affichée dans les tables IVTL
		
		// Example: column width 40 and a 30-character label gives 40 >= 35, so the label is
		// right-padded to 35 and "(ASV)" ends it at 40; a 36-character label fails the test and is
		// shown unchanged.
		if (isLgnDetail_D() && rec.isAsv() && (libLg >= w_Lib.length() + 5)) {
			this.i01_lib = Utils_04.rPad(rec.getLib(), libLg - 5) + "(ASV)";
		} else {
			this.i01_lib = rec.getLib(); // [ A4 2 ]  libellé de l'instrument			
		}
		
		this.devPos = rec.getDevPos(); // ! ! ! devrait etre = devise du compte
		
		this.noPretEncours = rec.getNoPretEncours(); // champ non affiché, utilisé pour débranchement vers PRET si lig détail
		
		this.isin = rec.getIsin(); // [ X4 2 ]  Isin
		cleTri = rec.getCleTri(); // Clé alimentée pour forcer certains branchements. Ex : se->try :  E|PX04d0060

		tnrCpte = rec.getTnrCpte();
		noCpte = rec.getNoCpte();
		
		this.genr_tit_typ_cpt = rec.getGenrTitTypCpt(); // pour débranchement - champ non affiché
		
		if (rec.getDtOuv() != null) {
			this.sDtOuv = Gfmt.editLocalDate(rec.getDtOuv(), "dd.MM.yy");
		}
		
		if (rec.getDtDerMvt() != null) {
			this.sDtDerMvt = Gfmt.editLocalDate(rec.getDtDerMvt(), "dd.MM.yy");
		}
		
		// toBigInteger drops the decimals toward zero (1234.99 gives 1234, -5.7 gives -5) before
		// the amount is edited to the column width.
		WsEdit ret = Gfmt.editQte(dt.listeColonnes.get(D_IVTL.S_04_MNT_EST).nbChar, new BigDecimal(rec.getMntEst().toBigInteger().toString()), Gfmt.Signee.OUI);
		this.i05_s_mnt_est = ret.s_mnt; // [ A4 2 ]  montant estimatif compte et instrument (solde si espèce)
		
		// The numeric copy is taken from the edited value ret.mnt, not the raw amount, so it
		// matches the figure on screen.
		String n3d = ret.mnt.toPlainString();
		i03_mnt_est_n3d = new Numeric_3_decis(n3d); // montant estimé, en numérique : permet de sommer les montants après LarsonConverter 
		
		// The same truncated amount is edited again at the width of the S_22 column, which may
		// differ from the S_04 width.
		ret = Gfmt.editQte(dt.listeColonnes.get(D_IVTL.S_22_MNT_EST_BIS).nbChar, new BigDecimal(rec.getMntEst().toBigInteger().toString()), Gfmt.Signee.OUI);
		this.i05_s_mnt_est_bis = ret.s_mnt;
		
		if (isLgnDetail_D() ) {
			if (rec.getDtCloCpte() != null) {
				sDtClo = Gfmt.editLocalDate(rec.getDtCloCpte(), "dd.MM.yy"); // date de clôture du compte
			}
		}
		
		////////////////////////////////////////////////////////////////////////////////////////////////
		BigDecimal pmValLatt;
		// Line type A or pmvMestOui selects the MEST latent gain; a zero gain leaves sPmvLat empty
		// and i07 at its default.
		if (isLgnTitre_A() || pmvMestOui) {
			pmValLatt = rec.getPmvLattMest();
		} else {
			pmValLatt = rec.getPmvLatt();
		}
		if (pmValLatt.compareTo(BigDecimal.ZERO) != 0) {
			ret = Gfmt.editQte(dt.listeColonnes.get(D_IVTL.S_08_PMV_LAT).nbChar, new BigDecimal(pmValLatt.toBigInteger().toString()), Gfmt.Signee.OUI);
			this.sPmvLat = ret.s_mnt;
			i07_pmv_lat_n3d = new Numeric_3_decis(ret.mnt.toPlainString());
		}
		
		////////////////////////////////////////////////////////////////////////////////////////////////
		BigDecimal pmvC;
		// Same selection as for the latent gain, applied to the realised gain.
		if (isLgnTitre_A() || pmvMestOui) {
			pmvC = rec.get_PMV_C_MEST();
		} else {
			pmvC = rec.get_PMV_C();
		}
		if (pmvC.compareTo(BigDecimal.ZERO) != 0) {
			ret = Gfmt.editQte(dt.listeColonnes.get(D_IVTL.S_07_PMV_REAL).nbChar, new BigDecimal(pmvC.toBigInteger().toString()), Gfmt.Signee.OUI);
			this.sPmvReal = ret.s_mnt;
			i06_pmv_rea_n3d = new Numeric_3_decis(ret.mnt.toPlainString());
		}
		
		////////////////////////////////////////////////////////////////////////
		if (isTitreT() || isEspeceE() ) {
			BigDecimal mntFrais ;
			if (isLgnTitre_A() || pmvMestOui) {
				mntFrais = rec.getMntFraiMest().add(rec.getMntTaxMest());
			} else {
				mntFrais =  rec.getMntFrai().add(rec.getMntTax());
			}
			
			if (mntFrais.compareTo(BigDecimal.ZERO) != 0) {
				int lg = dt.listeColonnes.get(D_IVTL.S_20_MNT_FRA_TAX).nbChar;
				ret = Gfmt.editQte(lg, new BigDecimal(mntFrais.toBigInteger().toString()), Gfmt.Signee.NON);
				this.sMntFraisTax = ret.s_mnt;
			}
		}
		
		// fltDebranch becomes T for titles, P when a loan number is present and E otherwise.
		if (isLgnDetail_D()) {
			if (Utils_04.isNotBlank(this.tnrCpte)) {
				this.tnrNoCpte = this.tnrCpte + "." + this.noCpte;
			}
			
			Gfmt.Deci deci;
			BigDecimal tmp = rec.getQte();
			int nbChar = dt.listeColonnes.get(D_IVTL.S_06_QTE).nbChar;
			if (isTitreT()) {
				this.fltDebranch = "T";
				deci = Gfmt.Deci.D_QUATRE;
			} else {
				if (Utils_04.isNotBlank(noPretEncours)) {
					this.fltDebranch = "P";
				} else {
					this.fltDebranch = "E";
				}
				// Non-title quantities lose 2 characters of width and are truncated to an integer,
				// while titles keep four decimals.
				nbChar -= 2;
				deci = Gfmt.Deci.D_EXACT;
				tmp = new BigDecimal(tmp.toBigInteger().toString());
			}
			
			ret = Gfmt.editQte(nbChar, tmp, Gfmt.Signee.OUI, deci);
			
			if (isTitreT() ) {
				// Only titles get a numeric quantity copy; for other lines i04_qte_n3d keeps its
				// default.
				this.i04_s_qte = Gfmt.removeZeroes(ret.s_mnt); // ne remplace pas "0.0000" par rien...
				i04_qte_n3d = new Numeric_3_decis(ret.mnt.toPlainString()); // tjrs 4 décis
			} else {
				this.i04_s_qte = ret.s_mnt;
			}
		} else {
			// Every non-detail line is flagged protegeAction.
			protegeAction = true;
		}
		
		
		///////////////////////////////////////////////////////////////
		///// variation 
		///
		if (isLgnDetail_D() && isTitreT_E()) {
			BigDecimal cma = rec.getCmBd();
			// A null or zero average cost skips the variation, which also keeps the division below
			// from dividing by zero.
			if (cma != null && cma.compareTo(BigDecimal.ZERO) != 0) {
				LocalDate ld = rec.getCrsDt();
				if (ld == null) {
					logger.info("! ! ! Dt Crs null for " + rec); // on n'a pas le cours, reste varZt à zéro
				}
				
				// si première connaissance du titre, variation = 0
				if (!rec.getDtDerMvt().isEqual(rec.getDtOuv()) || (ld != null && !ld.isBefore(rec.getDtOuv()))) { 
					// Reached when the last movement date differs from the opening date, or when a
					// price date exists and is not before it. Example: price 105, cost 100 gives
					// 5/100 = 0.0500 at 4 decimals HALF_UP, then 5.00 after movePointRight(2), and
					// setVar edits it with one decimal.
					setVar(rec.getCrsBd().subtract(cma).divide(cma, 4, RoundingMode.HALF_UP).movePointRight(2), Gfmt.Signee.OUI);
				}
			}
		}
		
		if (isLgnDetail_D() && isTitreT_E()) {
			BigDecimal crs = rec.getCrsBd(); // le cours
			// The price is shown only when both price and quantity are non-zero, with three
			// decimals and trailing zeros removed.
			if (crs.compareTo(BigDecimal.ZERO) != 0 && rec.getQte().compareTo(BigDecimal.ZERO) != 0) {
				int lg = dt.listeColonnes.get(D_IVTL.S_16_CRS).nbChar;
				ret = Gfmt.editQte(lg, crs, Gfmt.Signee.OUI, Gfmt.Deci.D_TROIS);
				this.sCrs = Gfmt.removeZeroes(ret.s_mnt);
			}
			
			if (rec.getCmBd().compareTo(BigDecimal.ZERO) != 0) {
				int lg = dt.listeColonnes.get(D_IVTL.S_10_CMA).nbChar;
				ret = Gfmt.editQte(lg, rec.getCmBd(), Gfmt.Signee.OUI, Gfmt.Deci.D_TROIS);
				this.sCma = Gfmt.removeZeroes(ret.s_mnt);
			}
			
			// Threshold columns are filled only for a non-zero average cost: sSeuil from the fixed
			// value 5 with one decimal, unsigned; the reinforcement quantity from zero with two
			// decimals; the three other fields get fixed literal codes.
			if (rec.getCmBd().compareTo(BigDecimal.ZERO) != 0) {
				int lg = dtb.listeColonnes.get(D_IVTL.S_11_SEUIL).nbChar;
				ret = Gfmt.editQte(lg, new BigDecimal("5"), Gfmt.Signee.NON, Gfmt.Deci.D_UN);
				sSeuil = ret.s_mnt ;
				
				String s = "XVT2 01";
				sSeuil_crs = s;
				lg = dt.listeColonnes.get(D_IVTL.S_13_SEUIL_QT_RENF).nbChar;
				ret = Gfmt.editQte(lg, BigDecimal.ZERO, Gfmt.Signee.OUI, Gfmt.Deci.D_DEUX);
				sSeuil_qt_renf = Gfmt.removeZeroes(ret.s_mnt) ;
				s = "XVT2 02";
				sSeuil_mnt = s;
				s = "XVT2 03";
				sSeuil_pu_new = s;
			}
			
			// This replaces the initial current date, so crsDt is null here whenever the position
			// has no price date.
			crsDt = rec.getCrsDt();
			if (crsDt != null) {
				this.sCrsDt = Gfmt.editLocalDate(crsDt, "dd.MM.yy");
			}
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean isTitreT_E() {
		return isTitreT() || isEspeceE();
	}
	
	public boolean isTitreT() {
		// A non-blank isin is enough to count as a title, so a row can be both title and cash when
		// cleTri selects E.
		return Utils_04.substring(cleTri, 1, 1).compareTo("T") == 0 || Utils_04.isNotBlank(isin);
	}
	
	public boolean isEspeceE() { // espèces ( E )
		return Utils_04.substring(cleTri, 1, 1).compareTo("E") == 0;
	}
	
	public boolean isImmoI() { // immo (Immo, Ppeu)
		return Utils_04.substring(cleTri, 1, 1).compareTo("I") == 0;
	}
	
	/**
	 * Compares Utils_04.substring(typLgn, 1) with "D", whereas isLgnTitre_A, B and C compare the
	 * whole typLgn with equals.
	 */
	public boolean isLgnDetail_D() { // D : détail, L: libre, Tous : total
		return Utils_04.substring(typLgn, 1).compareTo("D") == 0;
	}
	private boolean isLgn_BCD() {
		switch (Utils_04.substring(typLgn, 1)){
			case "B" : case "C": case "D" : return true;
			default: return false;
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////    TableModel    ///////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////
	
	
	@Override
	public Object getValueAt(int columnIndex) {
		Object retour;
		 
		// Column indexes follow the order of these cases; index 0 and anything above 23 fall
		// through to Row.getVal.
		switch (columnIndex) {
	 
			case 1:
				retour = this.i01_lib;
				break;
	
			case 2:
				retour = this.tnrNoCpte;
				break;
	
			case 3: 
				retour = this.i02_devise;
				break;
	
			case 4: 
				retour = this.i05_s_mnt_est;
				break;
	
			case 5:
				retour = this.sPctFort;
				break;
	
			case 6: retour = this.i04_s_qte;
				break;
			case 7: retour = this.sPmvReal;
				break;
	
			case 8: retour = this.sPmvLat;
				break;
			case 9: retour = this.sVar;
				break;
			case 10: retour = this.sCma;
				break;
			case 11: retour = this.sSeuil;
				break;
	
			case 12: retour = this.sSeuil_crs;
				break;
	
			case 13: retour = this.sSeuil_qt_renf;
				break;
			case 14: retour = this.sSeuil_mnt;
				break;
	
			case 15: retour = this.sSeuil_pu_new;
				break;
	
			case 16: retour = this.sCrs;
				break;
	
			case 17: retour = this.sCrsDt;
				break;
	
			case 18: retour = this.sDtDerMvt;
				break;
			case 19: retour = this.isin;
				break;
			case 20: retour = this.sMntFraisTax;
				break;
			
			case 21: retour = this.sDtOuv;
				break;

			case 22: retour = this.i05_s_mnt_est_bis;
				break;

			case 23: retour = this.sDtClo;
				break;

			default :
				retour = super.getVal(columnIndex);
				break;
		}
		return retour;
	}
	
	@Override
	public void setValueAt(Object value, int col) {
		// A non-String value, null included, is stored as an empty string.
		String newVal = "";
		if (value instanceof String) {
			newVal = (String)value;
		}
		
		switch (col) {
			case 1 :
				this.i01_lib = newVal;
				break;
	
			case 2 :
				this.tnrNoCpte = newVal;
				break;
	
			case 3:
				this.i02_devise = newVal;
				break;
	
			case 4 :
				this.i05_s_mnt_est = newVal;
				break;
				
			case 5 : 
				this.sPctFort = newVal;
				break;
	
			case 6: 
				this.i04_s_qte = newVal;
				break;
	
			case 7: 
				this.sPmvReal = newVal;
				break;

			case 8: 
				this.sPmvLat = newVal;
				break;

			case 9:  
				this.sVar  = newVal;
				break;

			case 10: 
				this.sCma = newVal;
				break;

			case 11: 
				this.sSeuil = newVal;
				break;

			case 12: 
				this.sSeuil_crs = newVal ;
				break;

			case 13: 
				this.sSeuil_qt_renf = newVal;
				break;

			case 14: 
				this.sSeuil_mnt = newVal;
				break;

			case 15: 
				this.sSeuil_pu_new = newVal;
				break;

			case 16: 
				this.sCrs = newVal;
				break;

			case 17: 
				this.sCrsDt = newVal;
				break;

			case 18: 
				this.sDtDerMvt = newVal;
				break;

			case 19: 
				this.isin = newVal;
				break;

			case 20: 
				this.sMntFraisTax = newVal;
				break;

			case 21: 
				this.sDtOuv = newVal;
				break;
			case 22: 
				this.i05_s_mnt_est_bis = newVal;
				break;
				
			case 23: 
				this.sDtClo = newVal;
				break;
	
			default: super.setVal(col, newVal);
		}
	}
	
	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		return null;
	}
	
	
	@Override
	public JSONObject getSimpleKey() {
		return null;
	}
	
	/**
	 * The percentage is edited with one decimal at the width of the S_05 column; the caller
	 * chooses signed or unsigned.
	 */
	public void setPct(BigDecimal pct, Gfmt.Signee signee) {
		int lg = dtb.listeColonnes.get(D_IVTL.S_05_PCT_FORT).nbChar;
		
		WsEdit ret = Gfmt.editQte(lg, pct , signee, Gfmt.Deci.D_UN);
		this.sPctFort = ret.s_mnt;
	}
	
	/**
	 * Same editing as setPct, written to sVar at the width of the S_09 column; the Position
	 * constructor calls it for the variation.
	 */
	public void setVar(BigDecimal pct, Gfmt.Signee signee) {
		int lg = dtb.listeColonnes.get(D_IVTL.S_09_VAR).nbChar;
		WsEdit ret = Gfmt.editQte(lg, pct, signee, Gfmt.Deci.D_UN);
		this.sVar = ret.s_mnt;
 	}
	
	public boolean isLgnTitre_A() {
		return typLgn.equals("A");
	}
	
	public boolean isLgnTitre_B() { // B = total pour 1 titre, 1 compte
		return typLgn.equals("B");
	}
	public boolean isLgnTitre_C() { // C = 1 titre, 1 compte
		return typLgn.equals("C");
	}
}
