/*
 * Holds one Tbcpte_001 account record as fifteen display strings, plus the stored balance and the
 * open and close dates as integers. The entity constructor formats each value for its column,
 * using widths from the table descriptor, and flags accounts that are already closed in the
 * balance text. getValueAt and setValueAt map columns 1 to 15 and pass other indices to Row.
 * getTimestampee parses the displayed phone and dates back into a Tbcpte_001 and can encrypt three
 * text fields.
 */
package b_table_02.b_row.rows;

import a04_main.DateUtils_04;
import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main_02.FmtTfDt;
import a_main_02.FmtTfPhone;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILCP;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbcpte_001;
import entit.Timestampee;
import entit.tgen.Tg_015_fmtNoTel;
import entit.tgen.Tg_TYC_Type_de_compte;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;

public class R_ILCP extends Row {

  // nom liés aux colonnes de la table affiché dans le tableau
  public String i01_tnr_cpte = "";
  public String i02_no_cpte = "";
  public String i03_nom_abr = "";
  public String i04_dev = "";
  public String i05_sd = "";    // solde affiché
  public String i06_typ_cpte = "";
  public String i07_typ_cpte_l = "";
  public String i08_nom = "";   // nom complet (libellé)
  public String i09_dt_ouv_cpte = "";  // date d'ouverture
  public String i10_dt_clo = "";
  public String i11_bic = "";
  public String i12_iban = "";
  public String i13_tel_contact = "";
  public String i14_resp_cpte = "";
  public String i15_et_pouv = "";

  public Integer dtOuvCpte = 0;
  public Integer dtClo = 0;
  public Numeric_3_decis i06_solde_n3d = new Numeric_3_decis();// solde dans table Bd

  public R_ILCP() {
    super(RowStatut.CREATION);
  }

  public R_ILCP(DTb pDtb) {
    super(RowStatut.CREATION);
    dtb = pDtb;
  }

  public R_ILCP(Tbcpte_001 rec, DTb pDtb, String lngUsr) {
    super(RowStatut.EXISTE, pDtb, rec.getDtMaj(), rec.getUtilisateurMaj());
    i01_tnr_cpte = rec.getNoTeneurCpte();
    // The width is read from dtb, which this constructor never assigns itself, so it relies on Row
    // having stored pDtb. The trimmed account number is left-padded to that width.
    i02_no_cpte = Utils_04.lPad(rec.getNoCpte().trim(), dtb.listeColonnes.get(D_ILCP.S_02_NO_CPTE).nbChar);
    i03_nom_abr = rec.getLibAbr();
    i04_dev = rec.getDev();
    // The balance is kept twice: as a string edited to the S_05_SD column width for display, and
    // as a Numeric_3_decis built from the plain text of the stored value.
    WsEdit ret = Gfmt.editMnt(dtb.listeColonnes.get(D_ILCP.S_05_SD).nbChar, rec.getSoldeBd());
    i05_sd = ret.s_mnt;
    i06_solde_n3d = new Numeric_3_decis(rec.getSoldeBd().toPlainString());
    i06_typ_cpte = rec.getTypCpte();
    i07_typ_cpte_l = new Tg_TYC_Type_de_compte(i06_typ_cpte).getLibAbrLngUsr();
    i08_nom = rec.getLib();
    i11_bic = rec.getBic();
    i12_iban = rec.getIban();
    // The phone is shown formatted with FmtTfPhone.phoneFmt; getTimestampee passes it through
    // getPhone when rebuilding the entity.
    i13_tel_contact = Tg_015_fmtNoTel.editPhoneNumber(rec.getTelContact(), FmtTfPhone.phoneFmt);
    i14_resp_cpte = rec.getResp();
    i15_et_pouv = Utils_04.onToUsr(lngUsr, rec.getEtPouv());
    // gestion de la date d'ouverture du compte
    dtOuvCpte = rec.getDtOuvInt();
    i09_dt_ouv_cpte = rec.getSdtOuv("dd.MM.yyyy", ".");
    // gestion de la date de cloture du compte
    dtClo = rec.getDtCloInt();
    i10_dt_clo = rec.getSdtClo("dd.MM.yyyy", ".");
    // Marks a closed account. When the closing-date mask is not empty, the date is before today
    // and positions 1 to 4 of the balance text are blank, the text becomes "(C) " followed by the
    // rest from position 5. A closing date of today or later, or a balance that fills those
    // positions, leaves the text unchanged.
    if (!FmtTfDt.masqueVid(i10_dt_clo, ".")) {
      LocalDate ld = Gfmt.stringToLocalDate(i10_dt_clo, "dd.MM.yyyy");
      if (ld.isBefore(new LocalDate())) {
        if (Utils_04.isBlank(Utils_04.substring(i05_sd, 1, 4))) {
          i05_sd = "(C) " + Utils_04.substring(i05_sd, 5);
        }
      }
    }
  }

  @Override
  public Object getValueAt(int columnIndex) {
    switch (columnIndex) {
      case 1:
        return i01_tnr_cpte;
      case 2:
        return i02_no_cpte;
      case 3:
        return i03_nom_abr;
      case 4:
        return i04_dev;
      case 5:
        return i05_sd;
      case 6:
        return i06_typ_cpte;
      case 7:
        return i07_typ_cpte_l;
      case 8:
        return i08_nom;
      case 9:
        return i09_dt_ouv_cpte;
      case 10:
        return i10_dt_clo;
      case 11:
        return i11_bic;
      case 12:
        return i12_iban;
      case 13:
        return i13_tel_contact;
      case 14:
        return i14_resp_cpte;
      case 15:
        return i15_et_pouv;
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
        i01_tnr_cpte = NewVal;
        break;
      case 2:
        i02_no_cpte = NewVal;
        break;
      case 3:
        i03_nom_abr = NewVal;
        break;
      case 4:
        i04_dev = NewVal;
        break;
      case 5:
        i05_sd = NewVal;
        break;
      case 6:
        i06_typ_cpte = NewVal;
        break;
      case 7:
        i07_typ_cpte_l = NewVal;
        break;
      case 8:
        i08_nom = NewVal;
        break;
      case 9:
        i09_dt_ouv_cpte = NewVal;
        break;
      case 10:
        i10_dt_clo = NewVal;
        break;
      case 11:
        i11_bic = NewVal;
        break;
      case 12:
        i12_iban = NewVal;
        break;
      case 13:
        i13_tel_contact = NewVal;
        break;
      case 14:
        i14_resp_cpte = NewVal;
        break;
      case 15:
        i15_et_pouv = NewVal;
        break;
      default:
        super.setVal(col, NewVal);
        break;
    }
  }//set

  @Override
  public Timestampee getTimestampee(boolean crypter, String lngUsr) {
    // Both dates are checked against dd.MM.yyyy and converted back to integers. The display
    // balance, the type label and et_pouv are not passed to the constructor.
    Tbcpte_001 timestampee = new Tbcpte_001(i01_tnr_cpte, i02_no_cpte, i08_nom, i03_nom_abr, i06_typ_cpte,
            i04_dev, i14_resp_cpte, i11_bic, i12_iban, getPhone(i13_tel_contact),
            DateUtils_04.localDateToInt(DateUtils_04.isCorrect(i09_dt_ouv_cpte, "dd.MM.yyyy")),
            DateUtils_04.localDateToInt(DateUtils_04.isCorrect(i10_dt_clo, "dd.MM.yyyy")));
    // Only IBAN, label and short label are replaced with their Utils_04.crypte form; the key
    // fields are left as entered.
    if (crypter) {
      timestampee.setIban(Utils_04.crypte(i12_iban));
      timestampee.setLib(Utils_04.crypte(i08_nom));
      timestampee.setLibAbr(Utils_04.crypte(i03_nom_abr));
    }
    return timestampee;
  }

  @Override
  public JSONObject getSimpleKey() {
    // The key uses the padded account number from column 2, not the raw stored one.
    return Tbcpte_001.getSimpleKey(i01_tnr_cpte, i02_no_cpte);
  }

}
