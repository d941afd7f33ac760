/*
 * Marks a Tbtable_content row as specific. Each constructor runs the matching parent constructor,
 * which sets specif "N", and then overwrites it with "O". The mark therefore holds even when jso
 * carries its own specif entry.
 */
package entit;

import org.json.simple.JSONObject;

/**
 * Code, Libellé, 5 Valeurs, Libellé en anglais
 *
 * Table specif
 */
public class Tbtable_content_s extends Tbtable_content {

   public Tbtable_content_s(String table, String code) {
      super(table, code);
      this.setSpecif("O"); // tc specif
   }

   public Tbtable_content_s(String table, String code, String lib, String lib_court, String value_1, String value_2, String value_3, String value_4,
         String value_5, String lib_en,
         String lib_en_cd_tr, String lib_abr_en, String lib_abr_en_cd_tr) {
      super(table, code, lib, lib_court, value_1, value_2, value_3, value_4, value_5, lib_en, lib_en_cd_tr, lib_abr_en, lib_abr_en_cd_tr);
      setSpecif("O"); // tc specif
   }

   public Tbtable_content_s(JSONObject jso) {
      super(jso);
      this.setSpecif("O"); // tc specif
   }

   /**
    * super() runs implicitly before the mark is set.
    */
   public Tbtable_content_s() {
      this.setSpecif("O"); // tc specif
   }


}
