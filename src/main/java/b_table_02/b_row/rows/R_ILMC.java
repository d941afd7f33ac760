/*
 * Holds one Tbmacadrs machine record as a 21-column row. The loading constructor turns the record
 * into display text. Flags go through onToUsr for the user's language, the update type also gets a
 * translated label, and positions and sizes are edited to their descriptor widths. getValueAt and
 * setValueAt share one column-to-field mapping and leave other columns to Row. getTimestampee
 * converts the flags back with onToSto and parses the limit date again, and it leaves out the
 * display-only name and label fields.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILMC;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbmacadrs;
import entit.Timestampee;
import entit.tgen.Tg_004_TypeMaj;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

//end of header -----------------------------------------------------------------------------------------------

//begin BEAN ---------------------------------------------------------------------
public class R_ILMC extends Row{
	
	public String mac="";
	public String os_name="";
	public String os_version="";
	public String utilisateur="";
	/**
	 * Display only: built from first and last name when loading, and never passed to the entity by
	 * getTimestampee.
	 */
	public String utilisateur_nom_prenom="";
	public String lib="";
	public String s_dt_lim="";
	public String java_version="";
	public String granitos_version="";
	public String acces_ssl="";
	public String ecrit_fic="";
	public String download_file_path_modele="";
	public String localhost_adress="";
	public String dec_sep_exc="";
	public String s_pos_x="";
	public String s_pos_y="";
	public String s_largeur="";
	public String s_mdp_o_n="";
	public String s_hauteur="";
	public int pos_x;
	public int pos_y;
	public int largeur;
	public int hauteur;
	public String typeMaj;
	/**
	 * typeMaj is the stored code. typeMajL is its label from Tg_004_TypeMaj, shown in column 13
	 * but not saved.
	 */
	public String typeMajL;
	
	/**
	 * constructeur vide: génère un état 'CREATION'
	 */
	public R_ILMC() {
		super(RowStatut.CREATION);
	}
	
	/**
	 * constructeur à partir d'un dtb: génère un état 'CREATION'
	 */
	public R_ILMC(DTb dt) {
		super(RowStatut.CREATION);
		dtb=dt;
	}
														 	
	/**
	 * à partir d'un enregistrement de l'entité
	 * 
	 * état initial: EXISTE
	 * 
	 */
	public R_ILMC(Tbmacadrs rec,
			DTb dt,String lngUsr) {
		
		super(RowStatut.EXISTE,dt, rec.getDtMaj(),rec.getUtilisateurMaj());
		mac=rec.getAdresse_mac();
		os_name=rec.getOs_name();
		localhost_adress=rec.getLocalHostAdress();
		os_version=rec.getOs_version();
		utilisateur=rec.getPersonne();
		// Each part is trimmed before joining, so "A  " and " B" give "A B".
		utilisateur_nom_prenom=rec.getPersonnePrenom().trim()+ " "+rec.getPersonneNom().trim();
		lib=rec.getLib();
		s_dt_lim=Gfmt.editLocalDate(rec.getDt_lim8(), "dd.MM.yy");
		java_version=rec.getJava_version();
		// Slashes become dots, so "3/2/1" shows as "3.2.1"; the dotted text is what getTimestampee
		// writes back.
		granitos_version=rec.getGranitos_version().replace("/", ".");
		
		// The stored flag is shown in the user's language form; getTimestampee turns it back with
		// onToSto for the lngUsr it receives.
		acces_ssl=Utils_04.onToUsr(lngUsr,rec.getAcces_ssl());
		
		typeMaj=rec.getTypMaj();
		typeMajL=new Tg_004_TypeMaj(typeMaj).getLibLngUsr();
		ecrit_fic=Utils_04.onToUsr(lngUsr,rec.getWriteFile());
		dec_sep_exc=rec.getDecSepExc();
		download_file_path_modele=rec.getDownloadFilePathModele();
		// Position x, position y and height are edited as signed quantities and the width as
		// unsigned, each to its own descriptor column's width.
		s_pos_x=Gfmt.editQte(dtb.listeColonnes.get(D_ILMC.S_18_POS_X).nbChar, rec.getPos_x(),Gfmt.Signee.OUI).s_mnt;
		s_pos_y=Gfmt.editQte(dtb.listeColonnes.get(D_ILMC.S_19_POS_Y).nbChar, rec.getPos_y(),Gfmt.Signee.OUI).s_mnt;
		s_largeur=Gfmt.editQte(dtb.listeColonnes.get(D_ILMC.S_20_LARGEUR).nbChar, rec.getWidth(),Gfmt.Signee.NON).s_mnt;
		s_hauteur=Gfmt.editQte(dtb.listeColonnes.get(D_ILMC.S_21_HAUTEUR).nbChar, rec.getHeight(),Gfmt.Signee.OUI).s_mnt;
		s_mdp_o_n=Utils_04.onToUsr(lngUsr, rec.getMdpO_n());
	}


	@Override
	public Object getValueAt(int columnIndex) {
		// Column order differs from field order: for example, column 4 is acces_ssl and column 9
		// the limit date. setValueAt must keep the same mapping.
		switch (columnIndex) {
			case 1:
				return  mac;
			case 2:
				return  os_name;
			case 3:
				return  lib;
			case 4:
				return  acces_ssl;
			case 5:
				return  utilisateur;
			case 6:
				return  utilisateur_nom_prenom;
			case 7:
				return  granitos_version;
			case 8:
				return  os_version;
			case 9:
				return  s_dt_lim;
			case 10:
				return  java_version;
			case 11:
				return  s_mdp_o_n;
			case 12:
				return  typeMaj;
			case 13:
				return  typeMajL;
			case 14:
				return  download_file_path_modele;
			case 15:
				return  dec_sep_exc;
			case 16:
				return  localhost_adress;
			case 17:
				return  ecrit_fic;
			case 18:
				return  s_pos_x;
			case 19:
				return  s_pos_y;
			case 20:
				return  s_largeur;
			case 21:
				return  s_hauteur;
		}
		return super.getVal(columnIndex);	
	}


	@Override
	public void setValueAt(Object value, int col) {
		String newVal="";
		// A null or non-String value clears the field.
		if(value instanceof String) {
			newVal=(String)value;
		}
		switch (col) {
			case 1:
				mac=newVal;
				break;
				
			case 2:
				os_name=newVal;
				break;
				
			case 3:
				lib=newVal;
				break;
				
			case 4:
				acces_ssl=newVal;
				break;
				
			case 5:
				utilisateur=newVal;
				break;
				
			case 6:
				utilisateur_nom_prenom=newVal;
				break;
				
			case 7:
				granitos_version=newVal;
				break;
				
			case 8:
				os_version=newVal;
				break;
				
			case 9:
				s_dt_lim=newVal;
				break;
				
			case 10:
				java_version=newVal;
				break;
				
			case 11:
				s_mdp_o_n=newVal;
				break;
				
			case 12:
				typeMaj=newVal;
				break;
				
			case 13:
				typeMajL=newVal;
				break;
				
			case 14:
				download_file_path_modele=newVal;
				break;
				
			case 15:
				dec_sep_exc=newVal;
				break;
				
			case 16:
				localhost_adress=newVal;
				break;
				
			case 17:
				ecrit_fic=newVal;
				break;
				
			case 18:
				s_pos_x=newVal;
				break;
				
			case 19:
				s_pos_y=newVal;
				break;
				
			case 20:
				s_largeur=newVal;
				break;
				
			case 21:
				s_hauteur=newVal;
				break;
				
			default:
				super.setVal(col,newVal);
		}
	}

	/**
	 * construction du timestampee du row
	 */
	@Override
	public Timestampee getTimestampee(boolean crypter, String lngUsr) {
		// lib is trimmed before saving, and the three flags go back to stored form through
		// onToSto.
		return new Tbmacadrs(
				mac,os_name,
				utilisateur,
				lib.trim(),
				os_version,
				granitos_version,
				java_version,
				getDtlim(),
				Utils_04.onToSto(lngUsr, ecrit_fic),
				Utils_04.onToSto(lngUsr, acces_ssl),
				pos_x,
				pos_y,
				largeur,
				hauteur,
				typeMaj,
				download_file_path_modele,
				dec_sep_exc,
				localhost_adress,
				Utils_04.onToSto(lngUsr, s_mdp_o_n));
	}

	@Override
	public JSONObject getSimpleKey() {
		// No simple key is built for this row, so callers get null.
		return null;
	}
	
	/*
	 * begin READER------------------------------------------------------------------------
	 */
	public LocalDate getDtlim() {
		// Parses column 9 with the same dd.MM.yy pattern the loading constructor writes it with.
		return Gfmt.stringToLocalDate(s_dt_lim,"dd.MM.yy");
	}
	
}
