/*
 * Holds one row of a parameter table as a keyed map: table_id and row_id form the key, and the row
 * carries French, English and user-language labels plus five free value strings. Every constructor
 * ends up in the no-argument one, which registers the column names in fields and marks the row
 * with specif "N"; Tbtable_content_s reuses these constructors and switches the mark to "O".
 * corrige takes a Tbtable_desc that names a target column ("0" for the row id, "1" to "5" for the
 * values) with a start and a length, and splices a converted value into that zone; getV reads the
 * same columns by the same codes.
 */
package entit;

import a04_main.Gfmt;
import a04_main.IComboxable;
import a04_main.StringComboxable;
import a04_main.Utils_04;

import a_main_03.DbManager;
import a_main_03.Listes;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

/**
 * Code, Libellé, 5 Valeurs, Libellé en anglais
 */
public class Tbtable_content extends Timestampee implements Comparable<Tbtable_content>, IComboxable {

   /**
    * Map keys used by the getters and setters. The lib_lng_usr and lib_abr_lng_usr pair has no
    * setter and no constructor argument, so within this class it is filled only through putAll in
    * the JSONObject constructor.
    */
   public static final String LIB_FR                  = "lib_fr";
   public static final String LIB_ABR_FR              = "lib_abr_fr";
   public static final String VALUE_1                 = "value_1";
   public static final String VALUE_2                 = "value_2";
   public static final String VALUE_3                 = "value_3";
   public static final String VALUE_4                 = "value_4";
   public static final String VALUE_5                 = "value_5";
   public static final String LIB_EN                  = "lib_en";
   public static final String LIB_EN_CD_TRAD          = "lib_en_cd_trad";
   public static final String LIB_ABR_EN              = "lib_abr_en";
   public static final String LIB_ABR_EN_CD_TRAD      = "lib_abr_en_cd_trad";
   public static final String LIB_LNG_USR             = "lib_lng_usr";
   public static final String LIB_ABR_LNG_USR         = "lib_abr_lng_usr";

   /**
    * Pas de lib langue utilisateur, abrégés non renseignés, etc
    */
   public Tbtable_content(String table, String code) {
      // Delegates with eleven empty strings, so labels and values start as "" rather than being
      // absent.
      this(table, code, "", "", "", "", "", "", "", "", "", "", "");
   }

   public Tbtable_content(String table, String code, String lib, String lib_court, String value_1, String value_2, String value_3, String value_4, String value_5,
         String lib_en,
         String lib_en_cd_tr, String lib_abr_en, String lib_abr_en_cd_tr) {
      // this() runs first, so the field list and the "N" mark exist before any value is stored.
      this();
      this.put("table_id",            table);
      this.put("row_id",              code);
      this.put("lib_fr",              lib);
      this.put("lib_abr_fr",          lib_court);
      // Only the five values are turned from null into ""; a null label is stored as passed.
      if (value_1 == null)        value_1 = "";
      if (value_2 == null)        value_2 = "";
      if (value_3 == null)        value_3 = "";
      if (value_4 == null)        value_4 = "";
      if (value_5 == null)        value_5 = "";
      this.put("value_1", value_1);
      this.put("value_2", value_2);
      this.put("value_3", value_3);
      this.put("value_4", value_4);
      this.put("value_5", value_5);
      this.put("lib_en",              lib_en);
      this.put("lib_en_cd_trad",      lib_en_cd_tr);
      this.put("lib_abr_en",          lib_abr_en);
      this.put("lib_abr_en_cd_trad",  lib_abr_en_cd_tr);
   }

   public Tbtable_content(JSONObject jso) {
      this();
      this.putAll(jso);
      // Set again after putAll because a "specif" entry in jso would otherwise overwrite the mark
      // that this() set.
      this.setSpecif("N"); // tc normale créée
   }

   public Tbtable_content() {
      fields.put("table_id");
      fields.put("row_id");

      fields.put(LIB_FR);
      fields.put(LIB_ABR_FR);

      fields.put(VALUE_1);
      fields.put(VALUE_2);
      fields.put(VALUE_3);
      fields.put(VALUE_4);
      fields.put(VALUE_5);

      fields.put(LIB_ABR_EN_CD_TRAD);

      fields.put(LIB_EN_CD_TRAD);

      fields.put(LIB_EN);

      fields.put("lib_abr_en");

      fields.put("lib_abr_lng_usr");
      fields.put(LIB_LNG_USR);
      fields.put("specif");
      // Set here so that even the bare constructor yields a row marked "N"; subclass constructors
      // overwrite it after this runs.
      setSpecif("N"); // tc normale créée
   }

   /**
    * Turns each Tbtable_content returned by Listes.p900_browse(flt) into a combo item, keeping the
    * browse order. The item's code is the row id and its text is the user-language label. An empty
    * browse result gives an empty list.
    */
   public static List<StringComboxable> getLstScFromLTc(String flt) {
      List<StringComboxable> lsc = new ArrayList<>();
      for (Tbtable_content tc : Listes.p900_browse(flt)) {
         StringComboxable sc = new StringComboxable(tc.getRowId(), tc.getLibLngUsr());
         sc.toStringLong = true;
         lsc.add(sc);
      }
      return lsc;
   }

   /**
    * Builds the two-part key through DbManager.asMap. row_id is trimmed, so a null row_id throws
    * NullPointerException, while table_id is stored as given. makeKey, by contrast, stores both
    * parts directly without trimming.
    */
   public static JSONObject getSimpleKey(String table_id, String row_id) {
      JSONObject ret = new JSONObject();
      DbManager.asMap(ret).put("table_id", table_id);
      DbManager.asMap(ret).put("row_id", row_id.trim());
      return ret;
   }

   /**
    * Empty only when both key parts are blank; a row with a table id but no row id counts as not
    * empty.
    */
   public boolean isVide() {
      return Utils_04.isBlank(getTableId()) && Utils_04.isBlank(getRowId());
   }

   public boolean isNotVide() {
      return !isVide();
   }

   /**
    * Reads no state of this instance; both parts are stored as given, without trimming.
    */
   public JSONObject makeKey(String table, String rowId) {
      JSONObject ret = new JSONObject();
      ret.put("table_id", table);
      ret.put("row_id",   rowId);
      return ret;
   }

   public String getTableId() {
      return this.getString(get("table_id"));
   }
   public void setTableId(String tableId) {
      this.put("table_id", tableId);
   }

   public String getRowId() {
      return this.getString(get("row_id"));
   }
   public void setRowId(String rowId) {
      this.put("row_id", rowId);
   }

   public String getLibFr() {
      return this.getString(get(LIB_FR));
   }
   public void setLib(String lib) {
      this.put(LIB_FR, lib);
   }

   public String getLibLngUsr() {
      return this.getString(get(LIB_LNG_USR));
   }
   public String getLibEn() {
      return this.getString(get(LIB_EN));
   }
   public void setLibEn(String lib) {
      this.put(LIB_EN, lib);
   }

   public String getLibEnCdTrad() {
      return this.getString(get(LIB_EN_CD_TRAD));
   }
   public void setLibEnCdTrad(String lib) {
      this.put(LIB_EN_CD_TRAD, lib);
   }

   public String getLibAbrFr() {
      return this.getString(get("lib_abr_fr"));
   }
   public void setLibAbrFr(String lib) {
      this.put("lib_abr_fr", lib);
   }
   public String getLibAbrLngUsr() {
      return this.getString(get("lib_abr_lng_usr"));
   }

   public String getLibCourtEn() {
      return this.getString(get("lib_abr_en"));
   }
   public String getLibCourtEnCdTrad() {
      return this.getString(get("lib_abr_en_cd_trad"));
   }

   public String getValue_1() {
      return this.getString(get("value_1"));
   }
   public void setValue_1(String value) {
      this.put("value_1", value);
   }

   public String getValue_2() {
      return this.getString(get("value_2"));
   }
   public void setValue_2(String value) {
      this.put("value_2", value);
   }

   /**
    * Reads a column by the same codes that getColonne supplies to corrige: "0" is the row id and
    * "1" to "5" are the values. Any other code, e.g. "6", gives "".
    */
   public String getV(String s) {
      switch (s) {
         case "0":
            return getRowId();
         case "1":
            return getValue_1();
         case "2":
            return getValue_2();
         case "3":
            return getValue_3();
         case "4":
            return getValue_4();
         case "5":
            return getValue_5();
         default:
         return "";
      }
   }

   public String getValue_3() {
      return this.getString(get("value_3"));
   }
   public void setValue_3(String value) {
      this.put("value_3", value);
   }
   public String getValue_4() {
      return this.getString(get("value_4"));
   }
   public void setValue_4(String value) {
      this.put("value_4", value);
   }

   public String getValue_5() {
      return this.getString(get("value_5"));
   }
   public void setValue_5(String value) {
      this.put("value_5", value);
   }

   @Override
   public int compareTo(Tbtable_content o) {
      // Orders by table id then row id, joined into one string; e.g. table "T1" with row "05"
      // sorts as "T105".
      return (getTableId() + getRowId()).compareTo(o.getTableId() + o.getRowId());
   }

   @Override
   public String toStringForCombo() {
      // Code and label are separated by two spaces, as in Tbtransaction.toStringForCombo.
      return getRowId() + "  " + getLibLngUsr();
   }

   /**
    * En cas d'erreur de saisie sur une zone de maj. Si Date, passer la valeur comme une string de forme dd.MM.yy, elle est
    * enregistrée comme une String de forme yyyyMMdd.
    */
   public void corrige(Tbtable_desc td, String value, String lngUsr) {
      // The date conversion runs before the splice, so a date typed as dd.MM.yy lands in the zone
      // as the eight characters of yyyyMMdd.
      if (td.getTypeDon().equals("D")) {
         LocalDate ld = Gfmt.stringToLocalDate(value, "dd.MM.yy");
         value  = Gfmt.editLocalDate(ld, "yyyyMMdd");
      }

      // Text zones whose descriptor has tb "102" go through Utils_04.onToSto with the user
      // language before they are spliced.
      if (td.getTypeDon().equals("X") && td.is102())
         value = Utils_04.onToSto(lngUsr, value);

      // The column code picks which string is rewritten; a code outside "0" to "5" leaves the row
      // unchanged.
      switch (td.getColonne()) {

         case "0":
            this.setRowId(remplaceZone(this.getRowId(), td, value));
            break;
         case "1":
            this.setValue_1(remplaceZone(this.getValue_1(), td, value));
            break;
         case "2":
            this.setValue_2(remplaceZone(this.getValue_2(), td, value));
            break;
         case "3":
            this.setValue_3(remplaceZone(this.getValue_3(), td, value));
            break;
         case "4":
            this.setValue_4(remplaceZone(this.getValue_4(), td, value));
            break;
         case "5":
            this.setValue_5(remplaceZone(this.getValue_5(), td, value));
      }
   }

   // remplace dans actual la zone [debut, debut + longueur) par value
   private String remplaceZone(String actual, Tbtable_desc td, String value) {
      // The left part is padded to debut-1 characters, so value always starts at position debut
      // even when actual is shorter. value is padded to longueur, so the right part keeps its
      // place. For example, actual "ABCDEF" with debut 3, longueur 2 and value "x" gives "AB" + "x
      // " + "EF" = "ABx EF". rTrim then drops trailing blanks left over from the padding.
      String left    = Utils_04.rPad(Utils_04.substring(actual, 1, td.getDebut () - 1), td.getDebut() - 1);
      String milieu  = Utils_04.rPad(value, td.getLongueur());
      String right   = Utils_04.substring(actual, td.getDebut () + td.getLongueur());
      return Utils_04.rTrim(left + milieu + right);
   }

   @Override
   public String toString() {
      // Returns only the row id, the same value as getCodeForCombo.
      return getRowId();
   }

   @Override
   public String getCodeForCombo() {
      return getRowId();
   }

   /**
    * Column names of the two-part key built by getSimpleKey and makeKey, plus DESC_O_N.
    */
   public class Pk {
      public static final String TABLE_ID = "table_id";
      public static final String ROW_ID   = "row_id";
      public static final String DESC_O_N = "desc";
   }

   public void setLibAbrEn(String lib) {
      this.put("lib_abr_en", lib);
   }
   public void setLibAbrEnCdTrad(String lib) {
      this.put("lib_abr_en_cd_trad", lib);
   }

   /**
    * Holds "N" for rows built by this class and "O" for Tbtable_content_s rows, as set by their
    * constructors.
    */
   public String getSpecif() {
      return this.getString(get("specif"));
   }
   public void setSpecif(String o) {
      this.put("specif", o);
   }
}
