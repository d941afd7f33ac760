/*
 * Shows one Tbsquelette record as a row of display strings and rebuilds the record for saving. The
 * balance is kept both as a three-decimal number, which getTimestampee saves, and as text edited
 * in the record's currency. The opening date and the yes/no flag are turned into display form and
 * back again. Columns 1 to 10 map to the s01 to s10 fields; the comment is saved but not shown,
 * and the country label is shown but not saved. The set methods write display fields directly and
 * recompute nothing derived.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import a_main_03.Listes;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILSQ;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbpays;
import entit.Tbpers_021_cli;
import entit.Tbsquelette;
import entit.Timestampee;

import org.joda.time.LocalDate;
import org.json.simple.JSONObject;

import types.Numeric_3_decis;

public class R_ILSQ extends Row {

    /**
     * This is the number getTimestampee saves; setting column 6 or calling setSolde does not
     * change it.
     */
    public Numeric_3_decis s06_solde_n3d = new Numeric_3_decis();

    public String s01_no_cli = "";
    public String s02_no_dos = "";
    public String s03_devise = "";
    public String s04_no_ord = "";
    public String s05_lib = "";
    public String s06_s_solde = "";
    public String cmtr = "";
    public String s07_s_dt_ouv = "";

    public String s08_pays = "";
    public String s09_pays_l = "";
    public String s10_ouiNon = "";

    public R_ILSQ() {
        super(RowStatut.CREATION);
    }

    public R_ILSQ(DTb lDtb) {
        super(RowStatut.CREATION);
        dtb = lDtb;
    }

    public R_ILSQ(Timestampee ts, DTb lDtb, String lngUsr) {
        super(RowStatut.EXISTE, lDtb, ts.getDtMaj(), ts.getUtilisateurMaj());

        // The Timestampee must be a Tbsquelette, otherwise the cast throws ClassCastException.
        Tbsquelette rec = (Tbsquelette) ts;
        s01_no_cli = rec.getNoClient();
        s02_no_dos = rec.getNoDos();
        s03_devise = rec.getDevise();
        s04_no_ord = rec.getNoOrd();
        s05_lib = rec.getLib();

        // Ne pas changer le format d'affichage de ce montant
        WsEdit ret = Gfmt.editMnt(lDtb.listeColonnes.get(D_ILSQ.S_06_SOLDE).nbChar, rec.getSolde(), s03_devise);
        // The text is edited to the width of the S_06_SOLDE column for the record's currency,
        // while the numeric copy keeps the exact plain value.
        s06_solde_n3d = new Numeric_3_decis(rec.getSolde().toPlainString());
        s06_s_solde = ret.s_mnt;

        s07_s_dt_ouv = Gfmt.editLocalDate(rec.getDtOuv(), "dd.MM.yy");
        s08_pays = rec.getPays();
        s09_pays_l = getPaysL(s08_pays, lngUsr);
        // The stored flag is converted to the user's language; getTimestampee converts it back
        // with onToSto.
        s10_ouiNon = Utils_04.onToUsr(lngUsr, rec.getOuiNon());

        cmtr = rec.getCommentaire();
    }

    /**
     * Looks the code up in the L_PAYS list; an unknown code yields an empty label rather than
     * null.
     */
    private String getPaysL(String pays, String lngUsr) {
        String ret = "";
        Tbpays tc = Listes.p902_lecture(Listes.L_PAYS, pays);
        if (tc != null) {
            ret = tc.getLibAbrLngUsr(lngUsr);
        }
        return ret;
    }

    // Date en String Date afichable
    public LocalDate getDtOuv() {
        // Parses the dd.MM.yy text that the constructor wrote, so a value set through column 7 or
        // setSdtOuv must keep that pattern.
        return Gfmt.stringToLocalDate(s07_s_dt_ouv, "dd.MM.yy");
    }


    // Afficher colonnes TABLEAU d'une ligne
    @Override
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
            case 1:
                return s01_no_cli;
            case 2:
                return s02_no_dos;
            case 3:
                return s03_devise;
            case 4:
                return s04_no_ord;
            case 5:
                return s05_lib;
            case 6:
                return s06_s_solde;
            case 7:
                return s07_s_dt_ouv;
            case 8:
                return s08_pays;
            case 9:
                return s09_pays_l;
            case 10:
                return s10_ouiNon;
            default:
        }
        return super.getVal(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int col) {
        // Non-String values, null included, become an empty string.
        String newVal = "";

        if (value instanceof String) {
            newVal = (String) value;
        }

        switch (col) {
            case 1:
                s01_no_cli = newVal;
                break;
            case 2:
                s02_no_dos = newVal;
                break;
            case 3:
                s03_devise = newVal;
                break;
            case 4:
                s04_no_ord = newVal;
                break;
            case 5:
                s05_lib = newVal;
                break;
            case 6:
                s06_s_solde = newVal;
                break;
            case 7:
                s07_s_dt_ouv = newVal;
                break;
            case 8:
                s08_pays = newVal;
                break;
            case 9:
                s09_pays_l = newVal;
                break;
            case 10:
                s10_ouiNon = newVal;
                break;
            default:
                super.setVal(col, newVal);
        }
    }

    @Override
    public Timestampee getTimestampee(boolean crypter, String lngUsr) {
        Tbsquelette timestampee = new Tbsquelette(
                s01_no_cli,
                s02_no_dos,
                s03_devise,
                s04_no_ord,
                s05_lib,
                s06_solde_n3d,
                this.getDtOuv(),
                s08_pays,
                cmtr,
                Utils_04.onToSto(lngUsr, s10_ouiNon)
        );
        // When crypter is true, the saved label is the Utils_04.crypte form of s05_lib instead of
        // the plain text.
        if (crypter) {
            timestampee.setLib(Utils_04.crypte(s05_lib));
        }

        return timestampee;
    }

    @Override
    public JSONObject getSimpleKey() {
        // The dossier number is trimmed and the client number turned from edited to stored form
        // before the key is built.
        return Tbsquelette.getSimpleKey(Tbpers_021_cli.formatteEditToSto(s01_no_cli), s02_no_dos.trim(), s03_devise);
    }

    // Pour mise a jour changement sans recalculer: reviens a modifier directement dans la table
    // calculee
    public void setNoCli(String sCode) {
        s01_no_cli = sCode;
    }

    public void setNoDos(String sCode) {
        s02_no_dos = sCode;
    }

    public void setDevise(String sCode) {
        s03_devise = sCode;
    }

    public void setNoOrd(String sCode) {
        s04_no_ord = sCode;
    }

    public void setLibelle(String sCode) {
        s05_lib = sCode;
    }

    /**
     * Changes only the displayed balance text, not the saved number.
     */
    public void setSolde(String sCode) {
        s06_s_solde = sCode;
    }

    public void setSdtOuv(String sCode) {
        s07_s_dt_ouv = sCode;
    }

    public void setPays(String sCode) {
        s08_pays = sCode;
    }

    public void setOn(String sCode) {
        s10_ouiNon = sCode;
    }
}
