/*
 * Holds one Tbtable_desc record as a table row of 17 display columns. The record constructor
 * copies the stored fields, formats four counts to column width and looks up two labels in
 * L_TB_CONTENT. getValueAt and setValueAt map columns onto fields, and getTimestampee and
 * getSimpleKey turn the row back into an entity and a key. The four counts are kept twice, as an
 * int and as a display string. The two copies move separately after load.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main_03.Listes;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILTD;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbtable_content;
import entit.Tbtable_desc;
import entit.Timestampee;

import org.json.simple.JSONObject;

public class R_ILTD extends Row {
	public String i01_table_id = "";
	public String i02_filtre = "";
	public String i03_s_no_seq = "";
	public String i04_s_no_ligne = "";
	public String i05_libFr = "";
	public String i06_colonne = "";
	public String i06_colonne_l = "";
	public String i08_s_debut = "";
	public String i09_s_longueur = "";
	public String i10_type_don = "";
	public String i10_type_don_l = "";
	public String i11_obligatoire = "";
	public String i12_tb = "";
	public String i13_cle_hte = "";
	public String i14_defaut = "";

	public String i15_lib_en = "";
	public String i16_lib_en_cd_trad = "";
	/**
	 * These int copies are filled only by the record constructor. setValueAt changes just the s_
	 * strings, while getTimestampee and getSimpleKey read these ints.
	 */
	public int i03_no_seq;
	public int i04_no_ligne;
	public int i08_debut;
	public int i09_longueur;

	/***************************************************************/
	public R_ILTD() { super(RowStatut.CREATION); }

	public R_ILTD(final DTb dtb) { super(RowStatut.CREATION); this.dtb = dtb; }

	/****************************************************************/
	public R_ILTD( final Tbtable_desc rec, final DTb dtb, final String lngUsr ) {
		super(RowStatut.EXISTE, dtb, rec.getDtMaj(), rec.getUtilisateurMaj());
		i01_table_id = rec.getTableId();
		i02_filtre = rec.getFiltre();
		i03_no_seq = rec.getNoSeq();
		i03_s_no_seq = Gfmt.editQte(dtb.listeColonnes.get(D_ILTD.S_03_NO_SEQ).nbChar,
				rec.getNoSeq(), Gfmt.Signee.NON).s_mnt;
		i04_no_ligne = rec.getNoLigne();
		i04_s_no_ligne = Gfmt.editQte(dtb.listeColonnes.get(D_ILTD.S_04_NO_LIGNE).nbChar,
				rec.getNoLigne(), Gfmt.Signee.NON).s_mnt;
		i05_libFr = rec.getLibFr();
		i06_colonne = rec.getColonne();
		// The same lookup runs under code "005" for the column and "006" for the data type. A miss
		// leaves the label "" rather than null.
		Tbtable_content tc = Listes.p901_lecture(Listes.L_TB_CONTENT, "005", i06_colonne);
		if (tc!=null) {
			i06_colonne_l = tc.getLibAbrLngUsr();
		} else { i06_colonne_l=""; }
		i08_debut = rec.getDebut();
		i08_s_debut = Gfmt.editQte(dtb.listeColonnes.get(D_ILTD.S_08_DEBUT).nbChar,
				rec.getDebut(), Gfmt.Signee.NON).s_mnt;
		i09_longueur = rec.getLongueur();
		i09_s_longueur = Gfmt.editQte(dtb.listeColonnes.get(D_ILTD.S_09_LONGUEUR).nbChar,
				rec.getLongueur(), Gfmt.Signee.NON).s_mnt;
		i10_type_don = rec.getTypeDon();
		tc = Listes.p901_lecture(Listes.L_TB_CONTENT, "006", i10_type_don);
		if (tc!=null) {
			i10_type_don_l = tc.getLibAbrLngUsr();
		} else { i10_type_don_l=""; }
		// The stored flag is shown in the user's language. getTimestampee turns it back with
		// Utils_04.onToSto, and that needs the same lngUsr to round-trip.
		i11_obligatoire = Utils_04.onToUsr(lngUsr, rec.getObligatoire());
		i12_tb = rec.getTb();
		i13_cle_hte = rec.getCleHaute();
		i14_defaut = rec.getDefaut();
		i15_lib_en =  rec.getLibEn();
		i16_lib_en_cd_trad =  rec.getLibEnCdTrad();
	}

	/*********************************************************************/
	@Override public Object getValueAt(final int columnIndex) {
		switch (columnIndex) {
		case 1: return i01_table_id;
		case 2: return i02_filtre;
		case 3: return i03_s_no_seq;
		case 4: return i04_s_no_ligne;
		case 5: return i05_libFr;
		case 6: return i06_colonne;
		case 7: return i06_colonne_l;
		case 8: return i08_s_debut;
		case 9: return i09_s_longueur;
		case 10: return i10_type_don;
		case 11: return i10_type_don_l;
		case 12: return i11_obligatoire;
		case 13: return i12_tb;
		case 14: return i13_cle_hte;
		case 15: return i14_defaut;
		case 16: return i15_lib_en;
		case 17: return i16_lib_en_cd_trad;
		default: return super.getVal(columnIndex);
		}
	}

	@Override public void setValueAt(Object value, final int col) {
		// A null or non-String value becomes "".
		String newVal = "";
		if (value instanceof String) {newVal = (String) value;}
		switch (col) {
		case 1:  i01_table_id =		newVal; break;
		case 2:  i02_filtre =		newVal; break;
		case 3:  i03_s_no_seq =		newVal; break;
		case 4:  i04_s_no_ligne =	newVal; break;
		case 5:  i05_libFr =		newVal; break;
		case 6:  i06_colonne =		newVal; break;
		case 7:  i06_colonne_l =	newVal; break;
		case 8:  i08_s_debut =		newVal; break;
		case 9:  i09_s_longueur =	newVal; break;
		case 10: i10_type_don =		newVal; break;
		case 11: i10_type_don_l =	newVal; break;
		case 12: i11_obligatoire =	newVal; break;
		case 13: i12_tb =			newVal; break;
		case 14: i13_cle_hte =		newVal; break;
		case 15: i14_defaut =		newVal; break;
		case 16: i15_lib_en =		newVal; break;
		case 17: i16_lib_en_cd_trad = newVal; break;
		default: super.setVal( col,  newVal);
		}

	}

	/**
	 * The entity takes colonne before libFr, and it uses the int counts, not the possibly edited
	 * display strings.
	 */
	@Override public Timestampee getTimestampee(boolean crypter, String lngUsr) {
    		return new Tbtable_desc(i01_table_id, i02_filtre, i03_no_seq, i04_no_ligne,
				i06_colonne, i05_libFr, i15_lib_en, i16_lib_en_cd_trad,
				i08_debut, i09_longueur, i10_type_don, Utils_04.onToSto(lngUsr, i11_obligatoire),
				i12_tb, i13_cle_hte, i14_defaut);
	}

	/**
	 * The key is table id, filter and the int sequence number, so editing column 3 does not change
	 * it.
	 */
	@SuppressWarnings("unchecked")
	@Override public JSONObject getSimpleKey() {
		return Tbtable_desc.getSimpleKey(i01_table_id, i02_filtre, i03_no_seq);
	}
}
