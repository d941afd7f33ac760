/*
 * Turns person records into one table row of display strings, and reads or writes them as cells.
 * The client and candidate constructors wrap their record as a physical person, which is then
 * wrapped as a base person record. Each chain therefore fills the shared name, address and contact
 * fields first and adds its own fields afterwards. getValueAt and setValueAt map columns 1 to 23
 * onto the same fields and pass any other index to the base row. The row yields neither an entity
 * nor a simple key: both return null.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;

import a_main_02.FmtTfPhone;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILPE;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbpers_001;
import entit.Tbpers_020_phys;
import entit.Tbpers_021_cli;
import entit.Tbpers_022_cand;
import entit.Timestampee;
import entit.tgen.Tg_003_Civilite;
import entit.tgen.Tg_015_fmtNoTel;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

public class R_ILPE extends Row {

    public String motsCle1 = "";
    public String civilite = "";
    public String civilite_l = "";
    public String prenom = "";
    public String prenom_abr = "";
    public String s_age = "";
    /**
     * Birth date as dd.MM.yy text, read back by getDtNaiss with the same pattern; it stays empty
     * when the record has no birth date.
     */
    public String s_dt_naiss = "";

    public String typ_pers = "";
    public String no_cpers_ed = "";
    public String no_pers = "";
    public String intitl_crypt = "";
    public String nom_abr = "";
    public String nom = "";
    public String adresse_l1 = "";
    public String adresse_l2 = "";
    public String c_postal = "";
    public String ville = "";
    public String pays = "";
    public String tel_1 = "";
    public String tel_1_pays = "";
    public String tel_1_lib = "";
    public String adresse_mail_1 = "";
    public String cmtr = "";

    // --- pour client
    public String resp_cli = "";
    public String dev_ref = "";

    public R_ILPE() {
        super(RowStatut.CREATION);
    }

    /**
     * Creation row tied to a descriptor; every field keeps its empty default.
     */
    public R_ILPE(DTb dt) {
        super(RowStatut.CREATION);
        dtb = dt;
    }

    /**
     * A row built from a record starts in the EXISTE status with the record's update date and
     * user. The type code must not be null, because a switch on a null String throws
     * NullPointerException. Only CAN and CLI set the branching flag; any other type leaves it as
     * the base row set it.
     */
    public R_ILPE(Tbpers_001 rec, DTb dt) {
        super(RowStatut.EXISTE, dt, rec.getDtMaj(), rec.getUtilisateurMaj());
        typ_pers = rec.getTypPers();

        switch (typ_pers) {
            case "CAN":
                this.fltDebranch = "A";  // Candidat
                break;
            case "CLI":
                this.fltDebranch = "L";  // Client
                break;
            default:
            // Do nothing
        }

        no_pers = rec.getNumero();
        // The person number is edited with the client number format, whatever the person type.
        no_cpers_ed = Tbpers_021_cli.formatte(no_pers);
        nom_abr = rec.getNomAbr();
        intitl_crypt = rec.getIntitl();
        nom = rec.getNom();
        adresse_l1 = rec.getAdrL1();
        adresse_l2 = rec.getAdrL2();
        c_postal = rec.getCpostal();
        ville = rec.getVille();
        pays = rec.getPays();
        tel_1 = Tg_015_fmtNoTel.editPhoneNumber(rec.getTel1(), FmtTfPhone.phoneFmt);
        tel_1_lib = rec.getTel1_lib();
        tel_1_pays = rec.getTel1_pays();
        adresse_mail_1 = rec.getAdresseMail1();
        cmtr = rec.getCmtr();
    }

    /**
     * Chaining through a base person record fills the shared fields before the civility, first
     * names and birth date are added here. The descriptor must not be null when a birth date is
     * present, because it supplies the age column width.
     */
    public R_ILPE(Tbpers_020_phys rec, DTb dt) {
        this(new Tbpers_001(rec), dt);
        civilite = rec.getCivilite();
        // The civility label is taken from Tg_003_Civilite for the record's civility code.
        civilite_l = new Tg_003_Civilite(civilite).getLibLngUsr();
        prenom = rec.getPrenom();
        prenom_abr = rec.getPrenomAbr();

        LocalDate ld = rec.getDtNaiss();

        if (ld != null) {
            s_dt_naiss = Gfmt.editLocalDate(ld, "dd.MM.yy");
            // The age uses the record's date, so re-reading a two-digit year cannot shift its
            // century. It uses years only plus one: a year difference of 34 gives 35, whatever the
            // month and day.
            int age = new LocalDate().getYear() - ld.getYear() + 1;
            // The age is edited unsigned to the character width of the descriptor's S_05_AGE
            // column, so that column must exist in the descriptor.
            s_age = Gfmt.editQte(dt.listeColonnes.get(D_ILPE.S_05_AGE).nbChar, age, Gfmt.Signee.NON).s_mnt;
        }
    }

    /**
     * A candidate adds only its first keyword field to the physical person fields.
     */
    public R_ILPE(Tbpers_022_cand rec, DTb dt) {
        this(new Tbpers_020_phys(rec), dt);
        motsCle1 = rec.getComp1();
    }

    /**
     * A client adds resp_cli and its reference currency to the physical person fields.
     */
    public R_ILPE(Tbpers_021_cli rec, DTb dt) {
        this(new Tbpers_020_phys(rec), dt);
        resp_cli = rec.getRespCli();

        dev_ref = rec.getDevRef(); // devise de reference du client
    }

    @Override
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
            case 1:
                return typ_pers;
            case 2:
                return no_cpers_ed;
            case 3:
                return intitl_crypt;
            case 4:
                return s_age;
            case 5:
                return motsCle1;
            case 6:
                return nom_abr;
            case 7:
                return prenom_abr;
            case 8:
                return tel_1;
            case 9:
                return adresse_mail_1;
            case 10:
                return tel_1_pays;
            case 11:
                return tel_1_lib;
            case 12:
                return civilite;
            case 13:
                return civilite_l;
            case 14:
                return adresse_l1;
            case 15:
                return adresse_l2;
            case 16:
                return c_postal;
            case 17:
                return ville;
            case 18:
                return pays;
            case 19:
                return s_dt_naiss;
            case 20:
                return prenom;
            case 21:
                return nom;
            case 22:
                return resp_cli;
            case 23:
                return dev_ref;
            default:
        }
        return super.getVal(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int col) {
        // Any non-String value, null included, is stored as an empty string, so a cell can never
        // be set to null.
        String newVal = "";

        if (value instanceof String) {
            newVal = (String) value;
        }

        switch (col) {
            case 1:
                typ_pers = newVal;
                break;
            case 2:
                no_cpers_ed = newVal;
                break;
            case 3:
                intitl_crypt = newVal;
                break;
            case 4:
                s_age = newVal;
                break;
            case 5:
                motsCle1 = newVal;
                break;
            case 6:
                nom_abr = newVal;
                break;
            case 7:
                prenom_abr = newVal;
                break;
            case 8:
                tel_1 = newVal;
                break;
            case 9:
                adresse_mail_1 = newVal;
                break;
            case 10:
                tel_1_pays = newVal;
                break;
            case 11:
                tel_1_lib = newVal;
                break;
            case 12:
                civilite = newVal;
                break;
            case 13:
                civilite_l = newVal;
                break;
            case 14:
                adresse_l1 = newVal;
                break;
            case 15:
                adresse_l2 = newVal;
                break;
            case 16:
                c_postal = newVal;
                break;
            case 17:
                ville = newVal;
                break;
            case 18:
                pays = newVal;
                break;
            case 19:
                s_dt_naiss = newVal;
                break;
            case 20:
                prenom = newVal;
                break;
            case 21:
                nom = newVal;
                break;
            case 22:
                resp_cli = newVal;
                break;
            case 23:
                dev_ref = newVal;
                break;
            default:
                // Indexes outside 1 to 23 go to the base row with the converted string.
                super.setVal(col, newVal);
        }
    }

    @Override
    public Timestampee getTimestampee(boolean crypter, String lngUsr) {
        return null;
    }

    @Override
    public JSONObject getSimpleKey() {
        return null;
    }

    /**
     * Returns null for blank text. Otherwise it parses the text with the dd.MM.yy pattern, so a
     * value set through column 19 must keep that pattern.
     */
    public LocalDate getDtNaiss() {
        if (Utils_04.isBlank(s_dt_naiss)) {
            return null;
        }
        return Gfmt.stringToLocalDate(s_dt_naiss, "dd.MM.yy");
    }
}
