/*
 * Holds one Tbcpte_012_pret loan record as a twelve-column table row. The loading constructor
 * turns the record into display strings sized by the ILEN column descriptor, and keeps numeric
 * copies of the amount, remaining capital and rate beside them. getValueAt and setValueAt map
 * columns 1 to 12 onto the string fields and pass any other column to Row. getTimestampee goes the
 * other way: it rebuilds the entity from those strings, the numeric copies and the dates parsed
 * from columns 10 and 11, and encrypts the two labels on request.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILEN;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbcpte_012_pret;
import entit.Timestampee;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_2_decis;
import types.Numeric_3_decis;

//end of header -----------------------------------------------------------------------------------------------

//begin BEAN ---------------------------------------------------------------------
public class R_ILEN extends Row{
	
	public String i01_tnr_cpte="";
	public String i02_no_cpte="";
	public String i03_no_pret="";
	public String i04_lib_c="";
	public String i05_dev="";
	public String i06_typ_enc="";
	/**
	 * Columns 7 to 9 hold only edited text for display; getTimestampee saves the numeric copies
	 * declared below instead.
	 */
	public String i07_mnt="";
	public String i08_k_rest="";
	public String i09_tx="";
	public String i10_dt_ouv="";
	public String i11_dt_ech="";
	public String i12_lib="";
	
	
	/**
	 * Numeric copies of the amount, the remaining capital and the rate, kept beside the edited
	 * strings. getTimestampee stores these; ILEN's checks set them again from columns 7 to 9,
	 * which run at confirmation before every save.
	 */
	public Numeric_2_decis i08_tx_n2d       =new Numeric_2_decis();
	public Numeric_3_decis i06_mnt_n3d      =new Numeric_3_decis();
	public Numeric_3_decis i07_k_rest_n3d   =new Numeric_3_decis();
	
	
	/**
	 * constructeur vide: génère un état 'CREATION'
	 */
	public R_ILEN() {
		super(RowStatut.CREATION);
	}
	
	/**
	 * constructeur à partir d'un dtb: génère un état 'CREATION'
	 */
	public R_ILEN(DTb dtb) {
		super(RowStatut.CREATION);
		this.dtb=dtb;
	}
														 	
	/**
	 * à partir d'un enregistrement de l'entité
	 * 
	 * état initial: EXISTE
	 * 
	 */
	public R_ILEN(Tbcpte_012_pret rec,DTb dtb) {
		// Row receives status EXISTE with the record's last update date and user, so the row
		// starts as a stored record rather than a new one.
		super(RowStatut.EXISTE,dtb, rec.getDtMaj(),rec.getUtilisateurMaj());
		i01_tnr_cpte=rec.getTnrCpte();
		
		// The stored number is trimmed before lPad, so blanks around it don't count toward the
		// width of 13; the loan number below is handled the same way with width 11.
		i02_no_cpte=Utils_04.lPad(rec.getNoCpte().trim(), 13);
		
		i03_no_pret=Utils_04.lPad(rec.getNoPret().trim(), 11);
		i04_lib_c=rec.getLibC();
		
		i05_dev=rec.getDevise();
		i06_typ_enc=rec.getTypEnc();
		
		// The edit width is the nbChar of column 7 in the descriptor, so the text fits its column;
		// columns 8 and 9 are edited the same way.
		WsEdit ret=Gfmt.editMnt(dtb.listeColonnes.get(D_ILEN.S_07_MNT).nbChar, rec.getMntBd());
		
		i07_mnt=ret.s_mnt;
		// The amount's numeric copy goes into i06_mnt_n3d although its text is column 7; likewise
		// i07_k_rest_n3d holds column 8 and i08_tx_n2d column 9.
		i06_mnt_n3d =new Numeric_3_decis(rec.getMntBd().toPlainString());
		
		ret=Gfmt.editMnt(dtb.listeColonnes.get(D_ILEN.S_08_K_REST).nbChar, rec.getKBd());
		i07_k_rest_n3d =new Numeric_3_decis(rec.getKBd().toPlainString());
		i08_k_rest=ret.s_mnt;
		
		
		ret=Gfmt.editQte(dtb.listeColonnes.get(D_ILEN.S_09_TX).nbChar, rec.getTxDetBd(), Gfmt.Signee.NON);
		i08_tx_n2d =new Numeric_2_decis(rec.getTxDetBd().toPlainString());
		i09_tx=ret.s_mnt;
		
		
		i10_dt_ouv=Gfmt.editLocalDate(rec.getDtOuv(), "dd.MM.yy");
		i11_dt_ech=Gfmt.editLocalDate(rec.getDtEch(),"dd.MM.yyyy");  // dans l'entité, pas de champ de saisie de date , mais un champ date -> recalculé ici
		i12_lib=rec.getLib();
	}

	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
			case 1:
				return i01_tnr_cpte;
			case 2:
				return i02_no_cpte;
			case 3:
				return i03_no_pret;
			case 4:
				return i04_lib_c;
			case 5:
				return i05_dev;
			case 6:
				return i06_typ_enc;
			case 7:
				return i07_mnt;
			case 8:
				return i08_k_rest;
			case 9:
				return i09_tx;
			case 10:
				return i10_dt_ouv;
			case 11:
				return i11_dt_ech;
			case 12:
				return i12_lib;
		}
		return super.getVal(columnIndex);	
	}

	@Override
	public void setValueAt(Object value, int col) {
		String newVal="";
		// A null or non-String value leaves newVal empty, so the field is cleared rather than
		// kept.
		if(value instanceof String) {
			newVal=(String)value;
		}
		switch (col) {
			case 1:
				i01_tnr_cpte=newVal;
				break;
				
			case 2:
				i02_no_cpte=newVal;
				break;
				
			case 3:
				i03_no_pret=newVal;
				break;
				
			case 4:
				i04_lib_c=newVal;
				break;
				
			case 5:
				i05_dev=newVal;
				break;
				
			case 6:
				i06_typ_enc=newVal;
				break;
				
			case 7:
				// Only the text changes here; this method does not recompute the numeric copy that
				// getTimestampee saves.
				i07_mnt=newVal;
				break;
				
			case 8:
				i08_k_rest=newVal;
				break;
				
			case 9:
				i09_tx=newVal;
				break;
				
			case 10:
				i10_dt_ouv=newVal;
				break;
				
			case 11:
				i11_dt_ech=newVal;
				break;
				
			case 12:
				i12_lib=newVal;
				break;
				
	
			default:
				super.setVal(col,newVal);
		}
	}

	/*
	 * begin ILEN ---------------------------------------------------------------------------
	 */
	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		// Amount, capital and rate come from the numeric copies, while both dates are parsed from
		// their column text at this moment.
		Tbcpte_012_pret timestampee=new  Tbcpte_012_pret(
								i01_tnr_cpte,
								i02_no_cpte,
								i03_no_pret,
								i05_dev,
								i06_typ_enc,
								i06_mnt_n3d,
								i07_k_rest_n3d,
								i08_tx_n2d,
								i12_lib,i04_lib_c,
								getDtOuv(),
								getDtEch());
		
		// With crypter set, the plain labels given to the constructor are replaced by encrypted
		// forms of columns 12 and 4.
		if(crypter) {
			timestampee.setLib(Utils_04.crypte(i12_lib));
			timestampee.setLibAbr(Utils_04.crypte(i04_lib_c));
		}
		return timestampee;
	}
	/*
	 * end ILEN -------------------------------------------------------------------------------
	 */

	@Override
	public JSONObject getSimpleKey() {
		// The key is built from the strings as held, so i02_no_cpte and i03_no_pret carry the lPad
		// form set when loading.
		return Tbcpte_012_pret.getSimpleKey(i01_tnr_cpte,i02_no_cpte,i03_no_pret);
	}

	/*
	 * begin READER ------------------------------------------------------------------------
	 */
	public LocalDate getDtOuv() {
		// Parses column 10 with dd.MM.yy, the pattern the loading constructor writes it with.
		return Gfmt.stringToLocalDate(i10_dt_ouv,"dd.MM.yy");
	}
	
	public LocalDate getDtEch() {
		return Gfmt.stringToLocalDate(i11_dt_ech,"dd.MM.yy");
	}
	
}
