package b_table_02.b_row.rows;

import a04_main.Gfmt;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tblog;
import entit.Timestampee;

import java.sql.Timestamp;

import org.json.simple.JSONObject;

//end of header -----------------------------------------------------------------------------------------------

//begin BEAN ---------------------------------------------------------------------
public class R_ILLG extends Row{
	
	/**
	 * Log row. utilisateur and ts are held for storage and the key but are not columns 1 to 4.
	 */
	public String 		utilisateur;
	public String  		i01_sDate="";
	public String  		i02_trn="";
	public String  		i03_action="";
	public String 	   i04_adresse_mac="";
	public Timestamp 	ts;
	
	/**
	 * constructeur vide: génère un état 'CREATION'
	 */
	public R_ILLG() {
		super(RowStatut.CREATION);
	}
	
	/**
	 * constructeur à partir d'un dtb: génère un état 'CREATION'
	 */
	public R_ILLG(DTb pDtb) {
		super(RowStatut.CREATION);
		dtb=pDtb;
	}
														 	
	/**
	 * à partir d'un enregistrement de l'entité
	 * 
	 * état initial: EXISTE
	 * 
	 */
	public R_ILLG(Tblog rec,DTb lDtb) {
		super(RowStatut.EXISTE,lDtb, rec.getDtMaj(),rec.getUtilisateurMaj());
		utilisateur       =rec.getUtilisateur();
		// The display date stops at seconds. ts keeps the original Timestamp, including any
		// fraction of a second.
		i01_sDate         =Gfmt.editDate(rec.getDate(),"dd.MM.yy HH:mm:ss");
		ts       	      =rec.getDate();
		i02_trn           =rec.getTransaction();
		i03_action        =rec.getCdAction();
		i04_adresse_mac   =rec.getAdresseMac();
	}
	/**
	 * This parses the display string, so any fraction of a second in ts is not recovered.
	 */
	public Timestamp getDt() {
		return Gfmt.stringToTimestamp(i01_sDate);
	}

	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
			case 1:
				return  i01_sDate;
			case 2:
				return  i02_trn;
			case 3:
				return  i03_action;
			case 4:
				return  i04_adresse_mac;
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
				i01_sDate= newVal;
				break;
				
			case 2:
				i02_trn=newVal;
				break;
				
			case 3:
				i03_action=newVal;
				break;
				
			case 4:
				i04_adresse_mac=newVal;
				break;
			default:
				super.setVal(col,newVal);
		}
	}
	/*
	 * begin Timestampee ---------------------------------------------------------------------------
	 */

	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		// The entity uses ts, not i01_sDate, so editing column 1 does not change the stored date.
		return new Tblog(utilisateur,ts,i02_trn,i03_action,i04_adresse_mac);
	}

	/**
	 * construction d'une simple clé au format json-object pour un row, à partir des éléments de la clé
	 * @return l'objet JSON (JSONObject) contenant la simple clé du row
	 */
	@Override
	public JSONObject getSimpleKey() {
		// The key uses the display date string, so it matches to the second only.
		return Tblog.getSimpleKey(utilisateur,i01_sDate,i02_trn);
	}
	
}
