package b_table_02.b_row.rows;

import a04_main.Gfmt;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILHP;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbhelp;
import entit.Timestampee;

import org.json.simple.JSONObject;

//end of header -----------------------------------------------------------------------------------------------

//begin BEAN ---------------------------------------------------------------------
public class R_ILHP extends Row{
	
	/**
	 * Help text row. Only id, sequence and translation code are columns. Margin, alignment and
	 * both texts are carried unchanged from the record.
	 */
	public String i01_id="";
	public String i02_no_seq="";
	
	public String txt_fr;
	public String txt_en;
	public String i03_txt_en_cd_trad;
	public String alignement;
	public int marge;
	public int noSeq;
	
	/**
	 * constructeur vide: génère un état 'CREATION'
	 */
	public R_ILHP() {
		super(RowStatut.CREATION);
	}
	
	/**
	 * constructeur à partir d'un dtb: génère un état 'CREATION'
	 */
	public R_ILHP(DTb dt) {
		super(RowStatut.CREATION);
		dtb=dt;
	}
														 	
	/**
	 * à partir d'un enregistrement de l'entité
	 * 
	 * état initial: EXISTE
	 * 
	 */
	public R_ILHP(Tbhelp rec,
			DTb dt) {
		
		super(RowStatut.EXISTE,dt, rec.getDtMaj(),rec.getUtilisateurMaj());
		i01_id=rec.getId();
		// i02_no_seq is the edited display, while noSeq keeps the integer.
		i02_no_seq=Gfmt.editQte(dt.listeColonnes.get(D_ILHP.S_02_NO_SEQ).nbChar, rec.getNoSeq(),Gfmt.Signee.NON).s_mnt;
		// getTimestampee uses noSeq, which setValueAt keeps in step with column 2.
		noSeq=rec.getNoSeq();
		marge=rec.getMarge();
		alignement=rec.getAlignement().getCode();
		txt_fr=rec.getTxtFr();
		txt_en=rec.getTxtEn();
		i03_txt_en_cd_trad=rec.getTxtEnCdTrad();
		
	}

	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
			case 1:
				return i01_id;
			case 2:
				return i02_no_seq;
			case 3:
				return i03_txt_en_cd_trad;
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
				i01_id=newVal;
				break;
				
			case 2:
				i02_no_seq=newVal;
				try {
					noSeq=Integer.parseInt(newVal.trim());
				} catch (NumberFormatException e) {
					// noSeq garde sa valeur précédente
				}
				break;
				
			case 3:
				i03_txt_en_cd_trad=newVal;
				break;
				
			default:
				super.setVal(col,newVal);
		}
	}

	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		return new Tbhelp(i01_id,noSeq,marge,alignement,txt_fr,txt_en,i03_txt_en_cd_trad);
	}

	/**
	 * pas de simple clé pour ce row
	 */
	@Override
	public JSONObject getSimpleKey() {
		// Callers get null here, not an empty JSON object.
		return null;
	}

	
}
