/*
 * Shows one generic table content record as a row and rebuilds it for saving. The constructor
 * copies the identifiers, the French and English labels and five value slices, and turns the
 * specif flag into the user's language. getTimestampee turns the flag back and uses it to choose
 * between the plain record and a Tbtable_content_s wrapper. Columns 1 to 14 map to the fields in
 * one fixed order shared by getValueAt and setValueAt, and other indexes go to the base row.
 */
package b_table_02.b_row.rows;

import a04_main.Utils_04;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbtable_content;
import entit.Tbtable_content_s;
import entit.Timestampee;

import org.json.simple.JSONObject;

public class R_ILTB extends Row {

    public String id = "";
    public String specif = "";
    public String row_id = "";

    /**
     * Filled in order from getValue_1 to getValue_5.
     */
    public String value_1_20 = "";
    public String value_21_40 = "";
    public String value_41_60 = "";
    public String value_61_80 = "";
    public String value_81_100 = "";

    // lib francais
    public String lib = "";
    public String lib_court = "";

    // lib anglais
    public String lib_en = "";
    public String lib_court_en = "";

    // lib anglais, fournis apr trad systeme
    public String lib_en_cd_trad = "";
    public String lib_court_en_cd_trad = "";

    public R_ILTB() {
        super(RowStatut.CREATION);
    }

    public R_ILTB(DTb dt) {
        super(RowStatut.CREATION);
        dtb = dt;
    }

    /**
     * lngUsr serves to turn the stored specif flag into its user-language form.
     */
    public R_ILTB(Tbtable_content rec, DTb dt, String lngUsr) {
        super(RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());

        id = rec.getTableId();
        row_id = rec.getRowId();

        lib = rec.getLibFr();
        lib_court = rec.getLibAbrFr();
        lib_court_en = rec.getLibCourtEn();
        lib_court_en_cd_trad = rec.getLibCourtEnCdTrad();
        lib_en = rec.getLibEn();
        lib_en_cd_trad = rec.getLibEnCdTrad();
        value_1_20 = rec.getValue_1();
        value_21_40 = rec.getValue_2();
        value_41_60 = rec.getValue_3();
        value_61_80 = rec.getValue_4();
        value_81_100 = rec.getValue_5();

        specif = Utils_04.onToUsr(lngUsr, rec.getSpecif());
    }

    @Override
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
            case 1:
                return id;
            case 2:
                return row_id;
            case 3:
                return lib;
            case 4:
                return lib_court;
            case 5:
                return value_1_20;
            case 6:
                return value_21_40;
            case 7:
                return value_41_60;
            case 8:
                return value_61_80;
            case 9:
                return value_81_100;
            case 10:
                return lib_en;
            case 11:
                return lib_en_cd_trad;
            case 12:
                return lib_court_en;
            case 13:
                return lib_court_en_cd_trad;

            case 14:
                return specif;
            default:
        }
        return super.getVal(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int col) {
        // Non-String values, null included, become an empty string.
        String newVal = "";

        if (value instanceof String) {
            newVal = (String) value;
        }

        switch (col) {
            case 1:
                id = newVal;
                break;
            case 2:
                row_id = newVal;
                break;
            case 3:
                lib = newVal;
                break;
            case 4:
                lib_court = newVal;
                break;
            case 5:
                value_1_20 = newVal;
                break;
            case 6:
                value_21_40 = newVal;
                break;
            case 7:
                value_41_60 = newVal;
                break;
            case 8:
                value_61_80 = newVal;
                break;
            case 9:
                value_81_100 = newVal;
                break;
            case 10:
                lib_en = newVal;
                break;
            case 11:
                lib_en_cd_trad = newVal;
                break;
            case 12:
                lib_court_en = newVal;
                break;
            case 13:
                lib_court_en_cd_trad = newVal;
                break;
            case 14:
                specif = newVal;
                break;
            default:
                super.setVal(col, newVal);
        }
    }

    @Override
    public Timestampee getTimestampee(boolean crypter, String lngUsr) {
        // The English arguments follow column order: label, then translated label, then short
        // label, then translated short label.
        Tbtable_content ret = new Tbtable_content(id, row_id, lib, lib_court,
                value_1_20, value_21_40, value_41_60, value_61_80, value_81_100,
                lib_en, lib_en_cd_trad, lib_court_en, lib_court_en_cd_trad);

        // The flag is converted back to stored form before the test. When Utils_04.isNFr holds,
        // the plain record is returned; otherwise the record is wrapped in Tbtable_content_s.
        if (Utils_04.isNFr(Utils_04.onToSto(lngUsr,specif))) {
            return ret;
        }

        return new Tbtable_content_s(ret);
    }

    @Override
    public JSONObject getSimpleKey() {
        // The key is made of the table id and row id only.
        return Tbtable_content.getSimpleKey(id, row_id);
    }
}
