/*
 * Holds one Tbpays record as ten string columns of a displayed table. The entity constructor
 * copies the record into the fields and passes its update date and user to Row with status EXISTE,
 * while the other two constructors build empty rows in CREATION status. getValueAt and setValueAt
 * map columns 1 to 10 onto the fields and hand any other index to Row. getTimestampee turns the
 * current fields back into a Tbpays, and getSimpleKey keys the row by no_pays alone.
 */
package b_table_02.b_row.rows;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbpays;
import entit.Timestampee;

import org.json.simple.JSONObject;

public class R_IL41 extends Row {

  public String no_pays="";
  public String alpha2="";
  public String lib_fr_abr="";
  public String indc_tel="";
  public String alpha3="";
  public String lib_fr="";
  public String lib_en_abr="";
  public String lib_en_abr_cd_trd="";
  public String lib_en="";
  public String lib_en_cd_trd="";

  public R_IL41() {
    super(RowStatut.CREATION);
  }

  public R_IL41(DTb lDtb) {
    super(RowStatut.CREATION);
    // Assigns the descriptor field inherited from Row, which the no-argument constructor does not
    // touch.
    dtb = lDtb;
  }

  public R_IL41(Tbpays rec, DTb lDtb) {
    super(RowStatut.EXISTE, lDtb, rec.getDtMaj(), rec.getUtilisateurMaj());
    no_pays = rec.getNumero();
    alpha2 = rec.getAlpha2();
    alpha3 = rec.getAlpha3();
    lib_fr = rec.getLibFr();
    lib_fr_abr=rec.getLibFrAbr();
    indc_tel = rec.getIndcTel();
    lib_en_abr=rec.getLibEnAbr();
    lib_en_abr_cd_trd=rec.getLibEnAbrCdTrad();
    lib_en= rec.getLibEn();
    lib_en_cd_trd=rec.getLibEnCdTrad();
  }

  @Override
  public Object getValueAt(int columnIndex) {
    switch (columnIndex) {
      case 1:
        return no_pays;
      case 2:
        return alpha2;
      case 3:
        return lib_fr_abr;
      case 4:
        return indc_tel;
      case 5:
        return alpha3;
      case 6:
        return lib_fr;
      case 7:
        return lib_en_abr;
      case 8:
        return lib_en_abr_cd_trd;
      case 9:
        return lib_en;
      case 10:
        return lib_en_cd_trd;
      default:
        return super.getVal(columnIndex);
    }
  }//get

  @Override
  public void setValueAt(Object value, int col) {
    // Any non-String value, null included, is written as an empty string; for example
    // setValueAt(42, 4) clears indc_tel.
    String NewVal = "";
    if (value instanceof String) {
      NewVal = (String) value;
    }
    switch (col) {
      case 1:
        no_pays = NewVal;
        break;
      case 2:
        alpha2 = NewVal;
        break;
      case 3:
        lib_fr_abr=NewVal;
        break;
      case 4:
        indc_tel = NewVal;
        break;
      case 5:
        alpha3=NewVal;
        break;
      case 6:
        lib_fr=NewVal;
        break;
      case 7:
        lib_en_abr=NewVal;
        break;
      case 8:
        lib_en_abr_cd_trd=NewVal;
        break;
      case 9:
        lib_en=NewVal;
        break;
      case 10:
        lib_en_cd_trd=NewVal;
        break;
      default:
        super.setVal(col, NewVal);
        break;
    }
  }//set

  @Override
  public Timestampee getTimestampee(boolean crypter, String lngUsr) {
    // Arguments follow the Tbpays constructor, not the column order: alpha3 comes before
    // lib_fr_abr, and the full English label pair precedes the abbreviated pair. crypter and
    // lngUsr are not used.
    return new Tbpays(no_pays,alpha2,alpha3,lib_fr_abr,indc_tel,lib_fr,lib_en,lib_en_cd_trd,lib_en_abr,lib_en_abr_cd_trd);
  }

  @Override
  public JSONObject getSimpleKey() {
    JSONObject tmpKey = new JSONObject();
    DbManager.asMap(tmpKey).put("no_pays", no_pays);
    return tmpKey;
  }

}
