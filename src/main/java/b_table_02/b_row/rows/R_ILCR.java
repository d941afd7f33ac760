/*
 * Holds one Tbcrsval price line as eight display strings, next to the numeric values and time it
 * was built from. The entity constructor keeps price, open, high and low with six decimals and
 * volume with three, then formats each value for its column width. getDt rebuilds the date from
 * the start of s_date, and both getTimestampee and getSimpleKey depend on it and on heure. Rows
 * made by the first two constructors have null numeric fields.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main_03.DbManager;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILCR;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbcrsval;
import entit.Timestampee;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;
import types.Numeric_6_decis;

public class R_ILCR extends Row {

  // nom liés aux colonnes de la table affiché dans le tableau
  public String s_isin = "";
  public String s_date = "";
  public String s_type_crs = "";
  public String s_crs = "";
  public String s_ouv = "";
  public String s_high = "";
  public String s_low = "";
  public String s_vol = "";

  public Numeric_6_decis crs_6dec;// cours bd dans Tbcrsval
  public Numeric_6_decis ouv_6dec;
  public Numeric_6_decis high_6dec;
  public Numeric_6_decis low_6dec;
  public Numeric_3_decis vol_3dec;
  public Integer heure = 0;

  public R_ILCR() {
    super(RowStatut.CREATION);
  }

  public R_ILCR(DTb lDtb) {
    super(RowStatut.CREATION);
    dtb = lDtb;
  }

  public R_ILCR(Tbcrsval rec, DTb lDtb) {
    super(RowStatut.EXISTE, lDtb, rec.getDtMaj(), rec.getUtilisateurMaj());
    s_isin = rec.getIsin();
    crs_6dec = new Numeric_6_decis(rec.getCrsBd().toPlainString());
    ouv_6dec = new Numeric_6_decis(rec.getOuvBd().toPlainString());
    high_6dec = new Numeric_6_decis(rec.getHighBd().toPlainString());
    low_6dec = new Numeric_6_decis(rec.getLowBd().toPlainString());
    vol_3dec = new Numeric_3_decis(rec.getVolumeBd().toPlainString());
    // date cours
    s_date = Gfmt.editLocalDate(rec.getDtcrs(), "dd.MM.yy");
    // l'heure est affichée à la suite de la date.
    heure = rec.getHrCrs();
    // s_date therefore holds an eight-character dd.MM.yy date, a space, then the time edited by
    // Gfmt.getTimeEd.
    s_date += " " + Gfmt.getTimeEd(heure);
    // type de ligne (Last, High, low,etc..)
    s_type_crs = rec.getTypeCrs();
    // pour rendre homogène les masques, j'applique le format au cours,ouv,high,low, puis retire les zéros.
    s_crs = Gfmt.removeZeroes(Gfmt.editQte(lDtb.listeColonnes.get(D_ILCR.S_04_CRS).nbChar, crs_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);
    s_ouv = Gfmt.removeZeroes(Gfmt.editQte(lDtb.listeColonnes.get(D_ILCR.S_06_OUV).nbChar, ouv_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);
    s_low = Gfmt.removeZeroes(Gfmt.editQte(lDtb.listeColonnes.get(D_ILCR.S_07_LOW).nbChar, low_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);
    s_high = Gfmt.removeZeroes(Gfmt.editQte(lDtb.listeColonnes.get(D_ILCR.S_08_HIGH).nbChar, high_6dec, Gfmt.Signee.NON, Gfmt.Deci.D_SIX).s_mnt);
    s_vol = Gfmt.editQte(lDtb.listeColonnes.get(D_ILCR.S_09_VOL).nbChar, vol_3dec, Gfmt.Signee.NON).s_mnt;
  }

  public LocalDate getDt() {
    // Only the first eight characters are parsed, so a value written to column 2 through
    // setValueAt must keep the dd.MM.yy prefix for getDt, getTimestampee and getSimpleKey to see
    // the intended date.
    return Gfmt.stringToLocalDate(Utils_04.substring(s_date, 1, 8), "dd.MM.yy");
  }

  @Override
  public Object getValueAt(int columnIndex) {
    switch (columnIndex) {
      case 1:
        return s_isin;
      case 2:
        return s_date;
      case 3:
        return s_type_crs;
      case 4:
        return s_crs;
      case 5:
        return s_ouv;
      // Column 6 is low and column 7 is high, the reverse of the order in which those fields are
      // declared.
      case 6:
        return s_low;
      case 7:
        return s_high;
      case 8:
        return s_vol;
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
        s_isin = NewVal;
        break;
      case 2:
        s_date = NewVal;
        break;
      case 3:
        s_type_crs = NewVal;
        break;
      case 4:
        s_crs = NewVal;
        break;
      case 5:
        s_ouv = NewVal;
        break;
      case 6:
        s_low = NewVal;
        break;
      case 7:
        s_high = NewVal;
        break;
      case 8:
        s_vol = NewVal;
        break;
      default:
        super.setVal(col, NewVal);
        break;
    }
  }//set

  @Override
  public Timestampee getTimestampee(boolean crypter, String lngUsr) {
    // heure comes from the record, not from s_date, so editing the time text does not change the
    // stored time.
    return new Tbcrsval(s_isin, getDt(), heure, s_type_crs, crs_6dec, ouv_6dec, high_6dec, low_6dec, vol_3dec);
  }

  @Override
  public JSONObject getSimpleKey() {
    JSONObject tmpKey = new JSONObject();
    DbManager.asMap(tmpKey).put("isin", s_isin);
    // The four key parts are isin, the date from getDt re-rendered as yyyy-MM-dd, the integer hour
    // and the price type.
    DbManager.asMap(tmpKey).put("dtcrs_8", Gfmt.editLocalDate(getDt(), "yyyy-MM-dd"));
    DbManager.asMap(tmpKey).put("hr_crs", heure);
    DbManager.asMap(tmpKey).put("type_crs", s_type_crs);
    return tmpKey;
  }

}
