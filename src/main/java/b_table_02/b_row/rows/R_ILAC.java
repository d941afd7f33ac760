/*
 * Holds one Tbacctrn record as a table row: a user plus five displayed columns for transaction,
 * label, mode, module and autr. The entity constructor fills the fields and converts autr with the
 * user's language. getValueAt and setValueAt map columns 1 to 5 and leave other indices to Row.
 * The user has no column, so it is only set from the record and is read by getTimestampee and
 * getSimpleKey.
 */
package b_table_02.b_row.rows;

import a04_main.Utils_04;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbacctrn;
import entit.Timestampee;

import org.json.simple.JSONObject;

public class R_ILAC extends Row {

  // nom liés aux colonnes du tableau affiché à l'écran
  public String s_user = "";
  public String s01_tran = "";
  public String s02_lib = "";
  public String s03_mode = "";
  public String s04_module = "";
  public String s05_autr = "";

  public R_ILAC() {
    super(RowStatut.CREATION);
  }

  public R_ILAC(DTb dt) {
    super(RowStatut.CREATION);
    dtb = dt;
  }

  public R_ILAC(Tbacctrn rec, DTb dt, String lngUsr) {
    super(RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());
    s_user = rec.getUtilisateur();
    s01_tran = rec.getTran();
    s02_lib = rec.getLibLngUsr();
    s03_mode = rec.getMode();
    s04_module = rec.getModule();
    s05_autr = Utils_04.onToUsr(lngUsr, rec.getAutr());
  }

  @Override
  public Object getValueAt(int columnIndex) {
    switch (columnIndex) {
      case 1:
        return s01_tran;
      case 2:
        // The label is lower-cased only when read, so the stored value keeps its case.
        return s02_lib.toLowerCase();
      case 3:
        return s03_mode;
      case 4:
        return s04_module;
      case 5:
        return s05_autr;
      default:
        return super.getVal(columnIndex);
    }
  }//get

  @Override
  public void setValueAt(Object value, int col) {
    String NewVal = "";
    if (value instanceof String) {
      NewVal = (String) value;
    }
    switch (col) {
      case 1:
        s01_tran = NewVal;
        break;
      case 2:
        s02_lib = NewVal;
        break;
      case 3:
        s03_mode = NewVal;
        break;
      case 4:
        s04_module = NewVal;
        break;
      case 5:
        s05_autr = NewVal;
        break;
      default:
        super.setVal(col, NewVal);
        break;
    }
  }//set

  @Override
  public Timestampee getTimestampee(boolean crypter, String lngUsr) {
    // Only user and transaction reach the returned entity; the other columns are not passed.
    return new Tbacctrn(s_user, s01_tran);
  }

  @Override
  public JSONObject getSimpleKey() {
    JSONObject tmpKey = new JSONObject();
    // The key has two parts, so two rows share a key only when both user and transaction match.
    DbManager.asMap(tmpKey).put("utilisateur", s_user);
    DbManager.asMap(tmpKey).put("tran", s01_tran);
    return tmpKey;
  }

}
