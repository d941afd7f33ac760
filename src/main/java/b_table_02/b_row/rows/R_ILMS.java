/*
 * Represents one message text in one language as a table row, taken from a Tbmessage record by the
 * language code passed in. Columns 1 to 4 map to the message, language, text and translation code
 * fields, and any other index goes to Row. It offers no conversion back to a record and no key:
 * both getTimestampee and getSimpleKey return null.
 */
package b_table_02.b_row.rows;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbmessage;
import entit.Timestampee;

import org.json.simple.JSONObject;

public class R_ILMS extends Row
{
   public  String i01_msg          = "";
   public  String i02_lng          = "";
   public  String i03_txt          = "";
   public  String i04_cd_trad      = "";

   //--------------------------------------------------------------------------------------------------------------------------------------------------------------

   public R_ILMS()
   {
      super (RowStatut.CREATION);
   }

   public R_ILMS(DTb d)
   {
      super (RowStatut.CREATION);
      dtb = d;
   }

   public R_ILMS(Tbmessage rec, DTb dt, String lng)
   {
      super (RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());
      i01_msg = rec.getMsg();
      i02_lng = lng;
      // A null lng throws NullPointerException in this string switch; codes other than FR and EN
      // leave the text empty.
      switch (i02_lng)
      {
         case "FR":
            i03_txt = rec.getTxtFr();
            break;
         // English rows also carry the translation code, are marked protegeAction, and have the
         // update date and user set by the base constructor cleared.
         case "EN":
            i03_txt = rec.getTxtEn();
            i04_cd_trad = rec.getTxtEnCdTrad();
            protegeAction = true;
            s_dt_maj = "";
            utilisateur_maj = "";
            break;
         default:
            break;
      }
   }

   @SuppressWarnings("incomplete-switch")
   @Override
   public Object getValueAt(int columnIndex)
   {
      switch (columnIndex)
      {
         case 1:
            return i01_msg;
         case 2:
            return i02_lng;
         case 3:
            return i03_txt;
         case 4:
            return i04_cd_trad;
         default:
            return super.getVal(columnIndex);
      }
   }

   @Override
   public void setValueAt(Object value, int col)
   {
      // Non-String values, null included, become an empty string.
      String newVal = "";
      if (value instanceof String)
         newVal = (String) value;
      switch (col)
      {
         case 1:
            i01_msg = newVal;
            break;
         case 2:
            i02_lng = newVal;
            break;
         case 3:
            i03_txt = newVal;
            break;
         case 4:
            i04_cd_trad = newVal;
            break;
         default:
            super.setVal(col, newVal);
            break;
      }
   }

   @Override
   public Timestampee getTimestampee(boolean crypter, String lngUsr)
   {
      return null;
   }

   @Override
   public JSONObject getSimpleKey()
   {
      return null;
   }
}
