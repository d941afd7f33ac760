/*
 * Shows a list of Row objects in a Swing JTable, with one table row per Row and one column per
 * header name from the DTb. Cell reads and writes go to each Row, and the add, remove and clear
 * methods fire the matching table event. The table type (main, filter or total), the mode string
 * and each row's flags decide through isEditable which cells a user may change, while
 * isCellEditable accepts every cell.
 */
package b_table_02;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;
import b_table_02.a_tableDesc.descriptor.D_IFTB;
import b_table_02.a_tableDesc.descriptor.D_IL06;
import b_table_02.a_tableDesc.descriptor.D_ILMS;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_IFTB;
import b_table_02.b_row.rows.R_IL06;
import b_table_02.b_row.rows.R_ILMS;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class GTbModel extends AbstractTableModel {

    static final Logger logger = LogManager.getLogger(GTbModel.class.getName());
    /**
     * The caller's list reference is kept, so adds and removes made here change that same list.
     */
    public final List<Row> listeGRowsInModel;
    public final DTb dtb;
    private final String mode;
    private final GTb.TypTbl typeTbl;
    public String[] entetes;// entete links du DTb
    public boolean autorise_i = true, autorise_r = true, autorise_j = true, autorise_s_only = false,
            allowed_s = true, allowed_x_only = false;

    public GTbModel( List<Row> data, DTb pgtable, GTb.TypTbl typeTbl, String mde) {
        this.typeTbl = typeTbl;
        dtb = pgtable;
        entetes = pgtable.getEntete();
        this.listeGRowsInModel = data;
        this.mode = mde;
    }

    public GTbModel( List<Row> data, DTb pgtable, String mde) {
        this(data, pgtable, GTb.TypTbl.MAIN, mde);
    }

    public boolean autoriseInsert() {
        return autorise_i || autorise_j;
    }

    public void clear() {
        // Removes from the last index down so that the indices still to be removed stay valid, and
        // fires one deletion event per row.
        for (int i = getRowCount() - 1; i >= 0; i--) {
            removeGRow(i);
        }
    }

    public boolean isModelTotal() {
        return typeTbl == GTb.TypTbl.TOTAL;
    }

    public boolean isModelFiltre() {
        return typeTbl == GTb.TypTbl.FILTRE;
    }

    public boolean isModelMain() {
        return typeTbl == GTb.TypTbl.MAIN;
    }

    public Row getRow(int i) {
        return listeGRowsInModel.get(i);
    }

    public void removeGRow(int row) {
        listeGRowsInModel.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void addGRow(int row, Row gRow) {
        listeGRowsInModel.add(row, gRow);
        // The event names only the inserted row; Swing shifts the later rows itself.
        fireTableRowsInserted(row, row);
    }


    public boolean modeMiseAJourUpload() {
        // True when the lower-cased mode is a substring of "mu": for example "M", "u" and "MU"
        // pass, while "C" and "um" fail. A null mode throws NullPointerException.
        return "mu".contains(mode.toLowerCase());
    }

    public void addGRow(Row gRow) {
        // In a TOTAL model, the row is marked EXISTE before it is appended, and the event names
        // the new last index, size minus one.
        if (isModelTotal()) {
            gRow.setStatut(RowStatut.EXISTE);
        }
        listeGRowsInModel.add(gRow);
        fireTableRowsInserted(listeGRowsInModel.size() - 1, listeGRowsInModel.size() - 1);
    }

    @Override
    public int getColumnCount() {
        return entetes.length;
    }

    @Override
    public int getRowCount() {
        return listeGRowsInModel.size();
    }

    @Override
    public String getColumnName(int col) {
        return entetes[col];
    }

    /**
     * Returns the value for the cell at columnIndex and rowIndex.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Negative indices are logged and return an empty string, while indices past the end reach
        // List.get and throw.
        if (rowIndex < 0 || columnIndex < 0) {
            logger.info("params incoherents ! " + rowIndex + " " + columnIndex);
            return "";
        } else {
            return listeGRowsInModel.get(rowIndex).getValueAt(columnIndex);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    /**
     * Checks run in order and the first match decides. A TOTAL model locks every cell, and a
     * FILTRE model allows every column except action columns. Label, update-date, update-person
     * and status columns are locked, and key columns open only on CREATION rows. When
     * modeMiseAJourUpload is false, only action columns go on to the later checks. After that, the
     * protection flags and the per-row-type rules apply, and otherwise the cell is editable.
     */
    public boolean isEditable(int row, int col) {
        Colonne colonne = dtb.getCarac(getColumnName(col));

        if (isModelTotal()) {
            return false;
        }
        if (isModelFiltre()) {
            return !colonne.isAction();
        }
        CleOuDataOuTs cat = colonne.getCleOuDataOuTs();
        if (cat == CleOuDataOuTs.LIBELLE_NON_EDITABLE ||
                cat == CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE ||
                cat == CleOuDataOuTs.DT_MAJ || cat == CleOuDataOuTs.PERS_MAJ) {
            return false;
        }
        if (colonne.getCleOuDataOuTs() == CleOuDataOuTs.STATUS) {
            return false;
        }
        Row oRow = getRow(row);
        if (colonne.isCle() && oRow.getStatut() != RowStatut.CREATION) {
            return false;
        }
        if (!modeMiseAJourUpload() && !colonne.isAction()) {
            return false;
        } else if (colonne.isAction()) {
            if (oRow.protegeAction) {
                return false;
            }
        } else {
            if (oRow.protegeData) {
                return false;
            }
        }
        // For R_IFTB only DONNEE has a rule: it is editable unless isRowId() is true.
        if (oRow.dtb.rowType == R_IFTB.class) {
            if (getColumnName(col).equals(D_IFTB.DONNEE)) {
                return !((R_IFTB) oRow).isRowId();
            }
        } else if (oRow.dtb.rowType == R_IL06.class) {
            if (getColumnName(col).equals(D_IL06.S_04_LNG)) {
                return false;
            }
            // The comparison with "FR" is exact. Non-FR rows also lock S_03_IND and S_05_LG, and
            // FR rows fall through to true.
            if (!((R_IL06) oRow).i04_lng.equals("FR")) {
                if (getColumnName(col).equals(D_IL06.S_03_IND)) {
                    return false;
                }
                return !getColumnName(col).equals(D_IL06.S_05_LG);
            }
        } else if (oRow.dtb.rowType == R_ILMS.class) {
            if (getColumnName(col).equals(D_ILMS.S_02_LNG)) {
                return false;
            }
            // Every R_ILMS row returns here: non-FR rows lock S_01_MSG, and FR rows lock
            // S_04_CD_TRAD.
            if (!((R_ILMS) oRow).i02_lng.equals("FR")) {
                return !getColumnName(col).equals(D_ILMS.S_01_MSG);
            } else {
                return !getColumnName(col).equals(D_ILMS.S_04_CD_TRAD);
            }
        }
        return true;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // A null value changes nothing and fires no event.
        if (value == null) {
            return;
        }
        Row grow = listeGRowsInModel.get(row);
        grow.setValueAt(value, col);
        fireTableCellUpdated(row, col);
    }

}
