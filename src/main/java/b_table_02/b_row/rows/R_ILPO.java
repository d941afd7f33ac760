/*
 * Holds one movement summary row. Signed amounts are added through addMnt into entry and exit
 * totals, while columns 1 to 8 are separate display strings read and written by getValueAt and
 * setValueAt. This class never turns the totals into the column strings. The row has neither an
 * entity nor a simple key.
 */
package b_table_02.b_row.rows;

import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import entit.Timestampee;

import java.math.BigDecimal;

import org.json.simple.JSONObject;

public class R_ILPO extends Row {

    // Valuer cumulees
    public BigDecimal s05_entree_bd = BigDecimal.ZERO;
    public BigDecimal s06_sortie_bd = BigDecimal.ZERO;
    public BigDecimal total_entree_bd = BigDecimal.ZERO;

    public String s_categNivTri = "";  // Non affichee en front, pour triage uniquement
    public String s01_date = "";
    public String s02_typMvt = "";
    public String s03_typMvt_ss = "";
    public String s04_lib = "";
    public String s05_entree = "";
    public String s06_sortie = "";
    public String s07_pct_ent = "";
    public String s08_pct_sort = "";
    /**
     * typeL and nbTotSsNiveauEcr are not exposed as columns.
     */
    public String typeL = "";
    public int nbTotSsNiveauEcr = 0;

    public R_ILPO() {
        super(RowStatut.CREATION);
    }

    public R_ILPO(DTb lDtb) {
        super(RowStatut.CREATION);
        dtb = lDtb;
    }

    /**
     * Lets the caller choose the starting row status instead of CREATION.
     */
    public R_ILPO(DTb lDtb, RowStatut rs) {
        super(rs);
        dtb = lDtb;
    }

    // Montant positif: entree, negatif: sortie (en valeur absolue)
    public void addMnt(BigDecimal mnt) {
        // Zero counts as an entry. Adding 100 and then -30 leaves entry 100, total entry 100 and
        // exit 30, because total_entree_bd grows here only with entries. A null amount throws
        // NullPointerException at compareTo.
        if (mnt.compareTo(BigDecimal.ZERO) >= 0) {
            s05_entree_bd = s05_entree_bd.add(mnt);
            total_entree_bd = total_entree_bd.add(mnt);
        } else {
            s06_sortie_bd = s06_sortie_bd.add(mnt.abs());
        }
    }

    @Override
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
            case 1:
                return s01_date;
            case 2:
                return s02_typMvt;
            case 3:
                return s03_typMvt_ss;
            case 4:
                return s04_lib;
            case 5:
                return s05_entree;
            case 6:
                return s06_sortie;
            case 7:
                return s07_pct_ent;
            case 8:
                return s08_pct_sort;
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
                s01_date = newVal;
                break;
            case 2:
                s02_typMvt = newVal;
                break;
            case 3:
                s03_typMvt_ss = newVal;
                break;
            case 4:
                s04_lib = newVal;
                break;
            case 5:
                s05_entree = newVal;
                break;
            case 6:
                s06_sortie = newVal;
                break;
            case 7:
                s07_pct_ent = newVal;
                break;
            case 8:
                s08_pct_sort = newVal;
                break;
            default:
                // Other indexes go to the base row.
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
}
