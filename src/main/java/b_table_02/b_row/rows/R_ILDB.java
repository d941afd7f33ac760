/*
 * Holds one Tbdebranch record as a table row of seven strings. Six of them are shown in columns 1
 * to 6, while tran_src_l is only filled by the entity constructor. getValueAt and setValueAt map
 * those columns and pass other indices to Row. getTimestampee rebuilds a Tbdebranch from the five
 * code fields without the labels, and getSimpleKey keys the row by four of them.
 */
package b_table_02.b_row.rows;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbdebranch;
import entit.Timestampee;

import org.json.simple.JSONObject;

public class R_ILDB extends Row {

  // nom liés aux colonnes du tableau affiché à l'écran
  public String tran_src = "";
  public String type_deb = "";
  public String flt = "";
  public String tran_src_l = "";
  public String cd_debranch = "";
  public String tran_dest = "";
  public String tran_dest_l = "";

  public R_ILDB() {
    super(RowStatut.CREATION);
  }

  public R_ILDB(DTb dtb) {
    super(RowStatut.CREATION);
    // The parameter shadows the inherited field, hence this.dtb.
    this.dtb = dtb;
  }

  public R_ILDB(Tbdebranch rec, DTb dtb) {
    super(RowStatut.EXISTE, dtb, rec.getDtMaj(), rec.getUtilisateurMaj());
    tran_src = rec.getTrnSrc();
    flt = rec.getFltDebr();
    type_deb = rec.getTypDebr();
    cd_debranch = rec.getCdDebranch();
    tran_dest = rec.getTranDest();
    tran_dest_l = rec.getLibDest();
    tran_src_l = rec.getLibSrc();
  }

  @Override
  public Object getValueAt(int columnIndex) {
    switch (columnIndex) {
      case 1:
        return tran_src;
      case 2:
        return type_deb;
      case 3:
        return flt;
      case 4:
        return cd_debranch;
      case 5:
        return tran_dest;
      case 6:
        // The destination label is lower-cased on read only; setValueAt stores column 6 as given.
        return tran_dest_l.toLowerCase();
      default:
        return super.getVal(columnIndex);
    }
  }//get

  @Override
  public void setValueAt(Object value, int col) {
    // A non-String value, null included, becomes an empty string.
    String NewVal = "";
    if (value instanceof String) {
      NewVal = (String) value;
    }
    switch (col) {
      case 1:
        tran_src = NewVal;
        break;
      case 2:
        type_deb = NewVal;
        break;
      case 3:
        flt = NewVal;
        break;
      case 4:
        cd_debranch = NewVal;
        break;
      case 5:
        tran_dest = NewVal;
        break;
      case 6:
        tran_dest_l = NewVal;
        break;
      default:
        super.setVal(col, NewVal);
        break;
    }
  }//set

  @Override
  public Timestampee getTimestampee(boolean crypter, String lngUsr) {
    return new Tbdebranch(tran_src, type_deb, flt, cd_debranch, tran_dest);
  }

  @Override
  public JSONObject getSimpleKey() {
    JSONObject tmpKey = new JSONObject();
    // tran_dest is left out of the key, so two rows that differ only in destination share a key.
    DbManager.asMap(tmpKey).put("tran_src", tran_src);
    DbManager.asMap(tmpKey).put("type_deb", type_deb);
    DbManager.asMap(tmpKey).put("flt", flt);
    DbManager.asMap(tmpKey).put("cd_debranch", cd_debranch);
    return tmpKey;
  }

}
