/*
 * Shows one Tbcpte_000_pouvoir record as a table row and rebuilds that record from the row. The
 * constructor keeps the rate from getTxDetBd twice: as edited text for display and as a
 * two-decimal number for saving. getTimestampee and getSimpleKey both convert the edited client
 * number back to its stored form. Columns 1 to 5 map to the i01 to i05 fields, and other indexes
 * go to the base row.
 */
package b_table_02.b_row.rows;

import a04_main.Gfmt;
import a04_main.Utils_04;
import a04_main.WsEdit;

import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_ILPV;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Tbcpte_000_pouvoir;
import entit.Tbcpte_001;
import entit.Tbpers_021_cli;
import entit.Timestampee;

import org.json.simple.JSONObject;

import types.Numeric_2_decis;

public class R_ILPV extends Row {

    // ------------------------ DONNEES DU TABLEAU ------------------------------
    public String i01_tnr_cpte = "";
    public String i02_no_cpte = "";
    public String i03_cpte_l = "";
    public String i04_no_cli = "";
    public String i05_tx_det = "";
    public Numeric_2_decis i05_tx_det_n2d = new Numeric_2_decis();

    // -----------------------MODIFICATION D'UNE LIGNE -----------------------
    public R_ILPV() {
        super(RowStatut.CREATION);
    }

    /**
     * POUR CREATION MAIS AVEC CHAMPS GERES PAR LE SYSTEME
     *
     * @param pDtb Table descriptor
     */
    public R_ILPV(DTb pDtb) {
        super(RowStatut.CREATION);
        dtb = pDtb;
    }

    public R_ILPV(Tbcpte_000_pouvoir rec, DTb pDtb) {
        super(RowStatut.EXISTE, pDtb, rec.getDtMaj(), rec.getUtilisateurMaj());
        i01_tnr_cpte = rec.getTeneurCpte();
        // The trimmed account number is padded to 13 characters; mK, the key and the rebuilt
        // record all use this padded form.
        i02_no_cpte = Utils_04.lPad(rec.getNoCpte().trim(), 13);

        // The rate is edited unsigned to the character width of the descriptor's S_05_TX_DET
        // column.
        WsEdit ret = Gfmt.editQte(pDtb.listeColonnes.get(D_ILPV.S_05_TX_DET).nbChar, rec.getTxDetBd(), Gfmt.Signee.NON);

        i03_cpte_l = Tbcpte_001.getCpteL(i01_tnr_cpte, i02_no_cpte);

        i04_no_cli = Tbpers_021_cli.formatte(rec.getNoClient());
        i05_tx_det_n2d = new Numeric_2_decis(rec.getTxDetBd().toPlainString());
        i05_tx_det = ret.s_mnt;
    }

    //**************************************************************************  
    // -----------PRIMITIVES-------------------------------------------------- 
    // ----------QUAND ONT COLONNES TABLEAU--------------------------------------  
    //**************************************************************************  
    @Override
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
            case 1:
                return i01_tnr_cpte;
            case 2:
                return i02_no_cpte;
            case 3:
                return i03_cpte_l;
            case 4:
                return i04_no_cli;
            case 5:
                return i05_tx_det;
            default:
        }
        return super.getVal(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int col) {
        // Non-String values, null included, become an empty string. Setting column 5 changes only
        // the displayed text, not the number that getTimestampee saves.
        String newVal = "";

        if (value instanceof String) {
            newVal = (String) value;
        }

        switch (col) {
            case 1:
                i01_tnr_cpte = newVal;
                break;
            case 2:
                i02_no_cpte = newVal;
                break;
            case 3:
                i03_cpte_l = newVal;
                break;
            case 4:
                i04_no_cli = newVal;
                break;
            case 5:
                i05_tx_det = newVal;
                break;
            default:
                super.setVal(col, newVal);
        }
    }

    @Override
    public Timestampee getTimestampee(boolean crypter, String lngUsr) {
        // The rate saved here comes from the numeric copy i05_tx_det_n2d, not from the displayed
        // text.
        Tbcpte_000_pouvoir rec = new Tbcpte_000_pouvoir(
                Tbpers_021_cli.formatteEditToSto(i04_no_cli),
                i01_tnr_cpte,
                i02_no_cpte,
                i05_tx_det_n2d
        );
        return rec;
    }

    @Override
    public JSONObject getSimpleKey() {
        // The key is built from the stored client number, the i01_tnr_cpte code and the padded
        // account number.
        return Tbcpte_000_pouvoir.getSimpleKey(Tbpers_021_cli.formatteEditToSto(i04_no_cli), i01_tnr_cpte, i02_no_cpte);
    }

    // Cle: teneur de compte + numero de compte
    public String mK() {
        // The number part is the 13-character padded form set by the constructor, unless column 2
        // was later set to other text.
        return i01_tnr_cpte + i02_no_cpte;
    }
}
