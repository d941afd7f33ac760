/*
 * Holds one Tbfiche_util record as a five-column row. The loading constructor edits the sequence
 * number to the column width and turns the private flag into the user's language with onToUsr. It
 * also keeps s_util and txt_crypt_decrypt, which are not shown as columns. getTimestampee rebuilds
 * the entity, turns the flag back with onToSto and encrypts the label and text on request.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILFU;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbfiche_util;
import entit.Timestampee;

import org.json.simple.JSONObject;

//end of header -----------------------------------------------------------------------------------------------

//begin BEAN ---------------------------------------------------------------------
public class R_ILFU extends Row{
	
	/**
	 * Not a column: it is set only from the loaded record and goes into both getTimestampee and
	 * getSimpleKey.
	 */
	public String s_util="";
	public String s01_ident="";
	public String s02_no_seq="";
	public String s03_privee="";
	public String s04_lib_crypt="";
	public String txt_crypt="";
	public String txt_crypt_decrypt="";
	
	/**
	 * constructeur vide: génère un état 'CREATION'
	 */
	public R_ILFU() {
		super(RowStatut.CREATION);
	}
	
	/**
	 * constructeur à partir d'un dtb: génère un état 'CREATION'
	 */
	public R_ILFU(DTb lDtb) {
		super(RowStatut.CREATION);
		dtb=lDtb;
	}
														 	
	/**
	 * à partir d'un enregistrement de l'entité
	 * 
	 * état initial: EXISTE
	 * 
	 */
	public R_ILFU(Tbfiche_util rec,
			DTb lDtb,
			String lngUsr) {
		super(RowStatut.EXISTE,lDtb, rec.getDtMaj(),rec.getUtilisateurMaj());
		s_util=rec.getUtil();
		s01_ident=rec.getIdent();
		s02_no_seq=Gfmt.editQte(lDtb.listeColonnes.get(D_ILFU.S_02_NO_SEQ).nbChar, rec.getNoSeqFiche(),Gfmt.Signee.NON).s_mnt;
		s03_privee=Utils_04.onToUsr(lngUsr, rec.getPrivee());
		s04_lib_crypt=rec.getLibCrypt();
		txt_crypt=rec.getTxt();
		txt_crypt_decrypt=rec.getTxtCryptDecrypt();
	}

	/**
	 * @return le numéro de séquence, 0 s'il n'est pas un entier positif
	 */
	public int getNoSeq() {
		// The value is trimmed first, so padding left by editQte doesn't fail the test; for
		// example "  12" gives 12 and "abc" gives 0.
		String sCode=s02_no_seq.trim();
		if(Utils_04.isIntegerPositif(sCode)) 
			return Integer.parseInt(sCode);
		return 0;
	}

	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
			case 1:
				return s01_ident;
			case 2:
				return s02_no_seq;
			case 3:
				return s03_privee;
			case 4:
				return s04_lib_crypt;
			case 5:
				return txt_crypt;
		}
		return super.getVal(columnIndex);	
	}

	@Override
	public void setValueAt(Object value, int col) {
		String newVal="";
		if(value instanceof String) {
			newVal=(String)value;
		}
		switch (col) {
			case 1:
				s01_ident=newVal;
				break;
				
			case 2:
				s02_no_seq=newVal;
				break;
				
			case 3:
				s03_privee=newVal;
				break;
				
			case 4:
				s04_lib_crypt=newVal;
				break;
				
			case 5:
				txt_crypt=newVal;
				break;
				
			default:
				super.setVal(col,newVal);
		}
	}

	/*
	 * begin timestampee ---------------------------------------------------------------------------
	 */
	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		Tbfiche_util timestampee= new Tbfiche_util(
				s_util,
				s01_ident,
				getNoSeq(),
				s04_lib_crypt,
				txt_crypt,
				Utils_04.onToSto(lngUsr, s03_privee),""
				);
		
		// Encryption replaces the label and text only in the entity after it is built, so the
		// row's own fields stay as typed.
		if(crypter) {
			timestampee.setLibCrypt(Utils_04.crypte(s04_lib_crypt));
			timestampee.setTxt(Utils_04.crypte(txt_crypt));
		}
		return timestampee;
	}

	/*
	 * begin simple_key ---------------------------------------------------------------
	 */
	@Override
	public JSONObject getSimpleKey() {
		// The four-argument entity is itself returned as the key, so it has to be a JSONObject; a
		// sequence number that isn't a positive integer goes in as 0.
		return new Tbfiche_util(s_util,s01_ident,getNoSeq(),"");
	}

	
}
