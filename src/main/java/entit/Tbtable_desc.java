/*
 * Describes one zone of a parameter table row: the column string it lives in (colonne), where it
 * starts (debut) and how many characters it spans (longueur). It also carries the zone's data
 * type, whether it is required, a default and labels. Entries are keyed by table_id, filtre and
 * no_seq. Tbtable_content.corrige reads getColonne, getDebut, getLongueur, getTypeDon and is102 to
 * decide how a typed value is converted and spliced.
 */
package entit;

import a04_main.Utils_04;

import a_main_03.DbManager;

import org.json.simple.JSONObject;

public class Tbtable_desc extends Timestampee {

   public Tbtable_desc(String table_id, String filtre, int no_seq, int no_ligne, String colonne, String libFr, String libEn,
         String libEnCdTrad, int debut, int longueur, String typeDon, String obligatoire,
         String tb, String cleHaute, String defaut) {
      // no_seq is passed as a string so the numeric check in the three-argument constructor
      // applies; an int always parses back to itself.
      this(table_id, filtre, String.valueOf(no_seq));
      this.put("no_ligne",       no_ligne);
      this.put("colonne",        colonne);
      this.put("lib_fr",         libFr);
      this.put("lib_en",         libEn);
      this.put("lib_en_cd_trad", libEnCdTrad);
      this.put("debut",          debut);
      this.put("longueur",       longueur);
      this.put("type_don",       typeDon);
      this.put("obligatoire",    obligatoire);
      this.put("tb",             tb);
      this.put("cle_haute",      cleHaute);
      this.put("defaut",         defaut);
   }

   public static final String NO_LIGNE       = "no_ligne";
   public static final String COLONNE        = "colonne";
   public static final String LIB_FR         = "lib_fr";
   public static final String LIB_EN         = "lib_en";
   public static final String LIB_EN_CD_TRAD = "lib_en_cd_trad";
   public static final String DEBUT          = "debut";
   public static final String LONGUEUR       = "longueur";
   public static final String TYPE_DON       = "type_don";
   public static final String OBLIGATOIRE    = "obligatoire";
   public static final String TB             = "tb";
   public static final String CLE_HAUTE      = "cle_haute";
   public static final String DEFAUT         = "defaut";

   public Tbtable_desc(JSONObject jso) {
      this();
      this.putAll(jso);
   }

   public Tbtable_desc() {
      // no_seq, no_ligne, debut and longueur are registered with Integer.class, matching the
      // getInt getters below; the rest are registered by name alone.
      fields.put("table_id");
      fields.put("filtre");
      fields.put("no_seq",         Integer.class);

      fields.put("no_ligne",       Integer.class);
      fields.put("colonne");

      fields.put("lib_fr");
      fields.put("lib_en");
      fields.put("lib_en_cd_trad");

      fields.put("debut",          Integer.class);
      fields.put("longueur",       Integer.class);

      fields.put("type_don");
      fields.put("obligatoire");
      fields.put("tb");
      fields.put("cle_haute");
      fields.put("defaut");
   }

   public Tbtable_desc(String table_id, String filtre, String no_seq) {
      this();
      this.put("table_id", table_id);
      this.put("filtre",   filtre);
      // A non-numeric no_seq, e.g. "A1", is stored as 0 instead of throwing. A numeric one is
      // trimmed before parsing, so " 12" gives 12.
      int nseq;
      if (Utils_04.isNumeric(no_seq))
         nseq = Integer.parseInt(no_seq.trim());
      else
         nseq = 0;
      this.put("no_seq", nseq);
   }

   /**
    * Two-part key on table_id and filtre that omits no_seq, unlike getSimpleKey. Neither part is
    * trimmed.
    */
   public static JSONObject keyForSelect01(String table_id, String filtre) {
      JSONObject ret = new JSONObject();
      DbManager.asMap(ret).put("table_id", table_id);
      DbManager.asMap(ret).put("filtre",   filtre);
      return ret;
   }

   /**
    * Full three-part key. filtre is trimmed, so a null filtre throws NullPointerException, while
    * table_id is stored as given.
    */
   public static JSONObject getSimpleKey(String tableId, String filtre, int noSeq) {
      JSONObject ret = new JSONObject();
      DbManager.asMap(ret).put("table_id", tableId);
      DbManager.asMap(ret).put("filtre",   filtre.trim());
      DbManager.asMap(ret).put("no_seq",   noSeq);
      return ret;
   }

   public String getTableId() {
      return this.getString(get("table_id"));
   }

   public String getFiltre() {
      return this.getString(get("filtre"));
   }

   public String getCleHaute() {
      return this.getString(get("cle_haute"));
   }

   public String getDefaut() {
      return this.getString(get("defaut"));
   }

   public String getTb() {
      return this.getString(get("tb"));
   }

   public String getLibFr() {
      return this.getString(get("lib_fr"));
   }

   public String getLibEn() {
      return this.getString(get("lib_en"));
   }

   public String getLibEnCdTrad() {
      return this.getString(get("lib_en_cd_trad"));
   }

   public int getNoLigne() {
      return this.getInt(get("no_ligne"));
   }

   public int getNoSeq() {
      return this.getInt(get("no_seq"));
   }

   public String getObligatoire() {
      return this.getString(get("obligatoire"));
   }

   public String getColonne() {
      return this.getString(get("colonne"));
   }

   public int getDebut() {
      return this.getInt(get("debut"));
   }

   public int getLongueur() {
      return this.getInt(get("longueur"));
   }

   public String getTypeDon() {
      return this.getString(get("type_don"));
   }

   /**
    * Required only when obligatoire is exactly "O"; "o" or "N" count as not required.
    */
   public boolean isObligatoire() {
      return getObligatoire().equals("O");
   }

   /**
    * True only for type "X" with tb exactly "102"; the null check on tb makes a missing tb give
    * false instead of throwing.
    */
   public boolean is102() {
      String tb = getTb();
      return getTypeDon().equals("X") && tb != null && tb.equals("102");
   }

   /**
    * Names of the three key columns that getSimpleKey fills.
    */
   public static class Pk {
      public static final String TABLE_ID = "table_id";
      public static final String FILTRE   = "filtre";
      public static final String NO_SEQ   = "no_seq";
   }
}
