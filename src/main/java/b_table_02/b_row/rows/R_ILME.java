/*
 * Holds one movement record as a table row of display strings. It is either created empty or
 * filled from a Tbcpte_010_mvtesp record: the account number is left-padded to 13, the date is
 * shown as dd.MM.yy, and the sequence and amount are edited to the column widths in the DTb
 * descriptor. getValueAt and setValueAt map columns 1 to 11 onto the string fields and pass any
 * other index to Row. getTimestampee and getSimpleKey parse the date and sequence back out of the
 * display strings, so those strings must stay parseable.
 */
package b_table_02.b_row.rows;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILME;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbcpte_010_mvtesp;
import entit.Timestampee;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;

public class R_ILME extends Row
{
   private static final Logger logger = LogManager.getLogger(R_ILME.class.getName());
   
   public  String s01_tnr_cpte   = "";
   public  String s02_no_cpte    = "";
   public  String s03_dt_mvt     = ""; //    local date
   public  String s04_no_seq_mvt = "";
   public  String s05_dev        = "";
   public  String s06_mnt_mvt    = "";           // format affichage
   public  String s07_lib_c      = "";
   public  String s08_typ_mvt    = "";
   public  String s09_ss_typ_mvt = "";
   public  String s10_solde      = "";
   public  String s11_lib        = "";

   /**
    * Stays empty unless set from outside, so getCleHte then returns just the movement type.
    */
   public  String             sCategNivTri = "";
   public  Numeric_3_decis    s06_mnt_n3d  = new Numeric_3_decis();
   /**
    * Starts as today's date; only the record constructor sets it, and getDtMvt re-parses
    * s03_dt_mvt instead of reading this field.
    */
   public  LocalDate          dtMvt        = new LocalDate();

   //--------------------------------------------------------------------------------------------------------------------------------------------------------------

   public R_ILME()
   {
      super ( RowStatut.CREATION );
   }

   public R_ILME(DTb dt)
   {
      super ( RowStatut.CREATION );
      dtb = dt ;
   }

   /**
    * ts must be a Tbcpte_010_mvtesp, or the cast below throws ClassCastException; s10_solde is
    * left empty.
    */
   public R_ILME(Timestampee ts, DTb dt)
   {
      super ( RowStatut.EXISTE, dt, ts.getDtMaj(), ts.getUtilisateurMaj());
      Tbcpte_010_mvtesp rec = (Tbcpte_010_mvtesp)ts;
      s01_tnr_cpte   = rec.getTnrCpte();
      s02_no_cpte    = Utils_04.lPad(rec.getNoCpte().trim(),13);
      dtMvt          = rec.getDtMvt();
      s03_dt_mvt     = Gfmt.editLocalDate(dtMvt,"dd.MM.yy");
      
      // The width comes from the descriptor's nbChar for the sequence column, and the number is
      // edited unsigned.
      s04_no_seq_mvt = Gfmt.editQte(dt.listeColonnes.get(D_ILME.S_04_NO_SEQ_MVT).nbChar, rec.getNoSeqMvt(), Gfmt.Signee.NON ).s_mnt ;
      s05_dev        = rec.getDev();
      
      // editMnt returns both the edited text and the numeric value: the text has its zeroes
      // removed for display, while the value is rebuilt as a Numeric_3_decis from its plain string
      // form.
      WsEdit ret = Gfmt.editMnt(dt.listeColonnes.get(D_ILME.S_06_MNT_MVT).nbChar, rec.getMntBd());
      s06_mnt_mvt = Gfmt.removeZeroes(ret.s_mnt);
      s06_mnt_n3d = new Numeric_3_decis(ret.mnt.toPlainString());
      
      s07_lib_c      = rec.getLibC();
      s08_typ_mvt    = rec.getTypMvt();
      s09_ss_typ_mvt = rec.getTypMvtSs();
      s11_lib        = rec.getLib();
   };

   /**
    * Only the sub-type column, and only when mapKTgen has an entry for it, gets a key; it is the
    * sort category followed by the movement type, and every other column gets an empty key.
    */
   @Override
   public String getCleHte(String col)
   {
      VariableEditor  ve = mapKTgen.get(col);
      if (ve!=null && col.equals(D_ILME.S_09_SS_TYP_MVT))
      {
         return sCategNivTri + s08_typ_mvt;
      }
      return "";
   }
   
   /**
    * The sequence is trimmed and zero-padded to 2, so "3" becomes "03" and is appended after
    * tenant, account and ISO date.
    */
   public String getTnrNoCpteDtNSeq()
   {
      return getTnrNoCpteDt() + Utils_04.lPad(s04_no_seq_mvt.trim(),2,"0");
   }

   public String getTnrNoCpteDt()
   {
      LocalDate date;
      try
      {
         date = Gfmt.stringToLocalDate(s03_dt_mvt,"dd.MM.yy");
      }
      catch (Exception e)
      {
         logger.info(s03_dt_mvt + " " + e);
         date = new LocalDate(DateUtils_04.DT_VIEILLE);
      }
      return s01_tnr_cpte+s02_no_cpte+date.toString();
   }
   
   /**
    * No fallback here, unlike getTnrNoCpteDt: a parse failure propagates to the caller.
    */
   public LocalDate getDtMvt()
   {
      return Gfmt.stringToLocalDate(s03_dt_mvt,"dd.MM.yy");
   }

   /**
    * Integer.valueOf throws NumberFormatException on an empty sequence, which is the case for a
    * row built by the no-record constructors until column 4 is set.
    */
   public Integer getNoSeqMvt()
   {
     return Integer.valueOf(s04_no_seq_mvt.trim());
   }

   @SuppressWarnings("incomplete-switch")
   @Override
   public Object getValueAt(int columnIndex)
   {
      switch (columnIndex)
      {
         case 1:
            return s01_tnr_cpte;
         case 2:
            return s02_no_cpte;
         case 3:
            return s03_dt_mvt;
         case 4:
            return s04_no_seq_mvt;
         case 5:
            return s05_dev;
         case 6:
            return s06_mnt_mvt;
         case 7:
            return s07_lib_c;
         case 8:
            return s08_typ_mvt;
         case 9:
            return s09_ss_typ_mvt;
         case 10:
            return s10_solde;
         case 11:
            return s11_lib;
         default:
            return super.getVal(columnIndex);
      }
   }

   @SuppressWarnings("incomplete-switch")
   @Override
   public void setValueAt(Object value, int col)
   {
      // Any non-String value, null included, is stored as an empty string.
      String newVal = "";
      if (value instanceof String)
         newVal = (String) value;
      switch (col)
      {
         case 1:
            s01_tnr_cpte = newVal;
            break;
         case 2:
            s02_no_cpte = newVal;
            break;
         case 3:
            s03_dt_mvt = newVal;
            break;
         case 4:
            s04_no_seq_mvt = newVal;
            break;
         case 5:
            s05_dev = newVal;
            break;
         case 6:
            s06_mnt_mvt = newVal;
            break;
         case 7:
            s07_lib_c = newVal;
            break;
         case 8:
            s08_typ_mvt = newVal;
            break;
         case 9:
            s09_ss_typ_mvt = newVal;
            break;
         case 10:
            s10_solde = newVal;
            break;
         case 11:
            s11_lib = newVal;
            break;
         default:
            super.setVal(col, newVal);
            break;
      }
   }

   @Override
   public Timestampee getTimestampee(boolean crypter, String lngUsr)
   {
      // The amount comes from s06_mnt_n3d, not from the display text in s06_mnt_mvt, and s05_dev
      // and s10_solde are not passed.
      Tbcpte_010_mvtesp timestampee = new Tbcpte_010_mvtesp(s01_tnr_cpte, s02_no_cpte, getDtMvt(), getNoSeqMvt(), s08_typ_mvt, s09_ss_typ_mvt, s06_mnt_n3d, s11_lib,  s07_lib_c);
      // With crypter set, the two labels are overwritten with Utils_04.crypte output after
      // construction.
      if (crypter)
      {
         timestampee.setLibC(Utils_04.crypte(s07_lib_c));
         timestampee.setLib(Utils_04.crypte(s11_lib));
      }
      return timestampee;
   }

   @Override
   public JSONObject getSimpleKey()
   {
      return Tbcpte_010_mvtesp.getSimpleKey(s01_tnr_cpte, s02_no_cpte, getDtMvt(), getNoSeqMvt());
   }
}
