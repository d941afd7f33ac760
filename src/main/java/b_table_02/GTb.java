/*
 * A JTable that plays one of three roles, set by its GTbModel: the main data grid, a filter row or
 * a total row. In the filter role, the text typed in row 0 becomes RowFilters on the sorter of
 * tableLiee. In the main role, redim fits columns to a pixel width and keeps key and action
 * columns on screen, while other columns are parked in listeAvant or listeApres for pf10 and pf11
 * to bring back. zigzag, gBorder and gFonte take view indexes and set a cell component's
 * background, border and font from its Row state. bouge works out keyboard moves within the
 * visible rows and then calls changeSelection, which starts editing and places the caret, or hands
 * focus to a neighbouring component. The table must sit in a JViewport, and tableLiee and
 * listeHoriz must be assigned before the methods that read them are called.
 */
package b_table_02;

import a04_main.SuperLinked;
import a04_main.Utils_04;

import a_main_02.Cb;
import a_main_02.CbEdtr;

import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_IFTB;
import b_table_02.b_row.rows.R_IVTL;
import b_table_02.c_vue.GCellEditor;
import b_table_02.c_vue.GRenderer;
import b_table_02.d_utils.GFilter;
import b_table_02.d_utils.GRowSorterCycle;

import c_actions_02.ActionTab_Up_Down;

import torletix.GranitosMouseAdapter;
import torletix.LastFocusedHelper;
import torletix.MouseFollower;
import torletix.MyOwnFocusTraversalPolicy;

import entit.Tbdebranch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.ComposantsModel;
import melvazo.GFilterTriable;
import melvazo.I_Manipulator;

/**
 * Panel Tab et correspondance des colonnes
 * Caractéristiques graphiques des cellules
 *
 */
public class GTb extends JTable {

    public static final int RAJOUT_COL_OP = 2;

    /**
     * Marker that getStrKey writes in place of a key part that is blank after padding.
     */
    public static final String EMPTY_COL = "emptyCol";

    static final Logger logger = LogManager.getLogger(GTb.class.getName());

    /**
     * Identifier that getActionEtCles uses to find the action column, first in the view and then
     * in listeApres.
     */
    static final String sActionName = "";

    /**
     * getPopupAction concatenates these tokens into the string it returns.
     */
    public static String S_POPUP_ACTION_DEB = "S_POPUP_ACTION_DEB";
    public static String S_POPUP_ACTION_MIL = "S_POPUP_ACTION_MIL";
    public static String S_POPUP_SUPPR = "S_POPUP_SUPPR";
    public static String S_POPUP_SEL = "S_POPUP_SEL";

    /**
     * Background zigzag gives a cell when its encadrer argument is true, unless the cell is marked
     * red.
     */
    static Color selecteColor = new Color(148, 243, 255);

    /**
     * Editor for String cells. It carries the filter DocumentListener when the table is a filter
     * table, and redim resets its font.
     */
    public final GCellEditor gEditor;

    public final DTb dtb;

    /**
     * Model indexes of the key columns. They are collected only for a main table, so the list
     * stays empty for filter and total tables.
     */
    public final List<Integer> listeColCles = new LinkedList<Integer>();

    /**
     * Page size in rows. It sets the bottom visible row, the last-on-view test and the jump made
     * when bouge scrolls back.
     */
    public final int numberOfVisibleRows;

    /**
     * The filtre and removeFiltres methods of the linked filter table install their RowFilter on
     * this sorter.
     */
    public final GRowSorterCycle tableRowSorter;

    final GRenderer gr;

    /**
     * Columns hidden to the left of the view, keyed by identifier, in order. pf10 brings them back
     * starting from the entry getDernierValue gives.
     */
    public SuperLinked<String, TableColumn> listeAvant = new SuperLinked<String, TableColumn>();

    /**
     * Columns hidden to the right of the view. redim's second pass re-adds them from the start for
     * as long as they fit.
     */
    public SuperLinked<String, TableColumn> listeApres = new SuperLinked<String, TableColumn>();

    /**
     * Caret position for the next changeSelection. changeSelection clamps it to the text and
     * resets it to 0 after every call, so it applies to one selection only.
     */
    public int nextPos = 0;

    /**
     * Cell recorded by setCursor, with x as the model column and y as the model row.
     */
    public Point focusInModel = new Point(-1, -1);

    /**
     * The paired table. The filter table sends its filters to it, the main table sends focus back
     * to it, and zigzag borrows its header colour for stripes.
     */
    public GTb tableLiee;

    /**
     * Maps an action to the Tbdebranch whose destination getTr returns.
     */
    public Map<String, Tbdebranch> listeHoriz;

    LastFocusedHelper lf;

    /**
     * Focus targets for focusNextComposant. The first is tried before the second.
     */
    JComponent composantSuivant1, composantSuivant2;

    /**
     * Scratch list that redim, pf10, pf11, getActionEtCles and ecranPlusApresToTmp replace on
     * every call. After redim or pf11 it is the same object as listeApres, so a change made
     * through one shows in the other until a new list is created.
     */
    SuperLinked<String, TableColumn> listeTmp;

    /**
     * Builds the sorter, renderer and editor, hides the status and invisible columns, and for
     * non-total tables installs the mouse and key bindings. nvr is the number of rows treated as
     * one visible page.
     */
    public GTb(DTb dt, GTbModel granitostablemodel, int nvr) {
        super(granitostablemodel);
        this.numberOfVisibleRows = nvr;
        this.dtb = dt;
        if (getModelGranitos().isModelMain()) {
            for (Map.Entry<String, Colonne> entry : dt.listeColonnes.entrySet()) {
                if (entry.getValue().isCle()) {
                    // This runs before any column is removed from the view: JTable.getColumn
                    // throws when no column in the column model has the identifier.
                    int i = getColumn(entry.getKey()).getModelIndex();
                    listeColCles.add(i);
                }
            }
        }
        this.tableRowSorter = new GRowSorterCycle(getModel());
        this.setRowSorter(tableRowSorter);
        if (isTableTotal() == false) {
            // At this point view order still equals model order, so view index i serves as the
            // model index when the comparator is set.
            for (int i = 0; i < dt.getNbCols(); i++) {
                String sColumnName = getColumnModel().getColumn(i).getIdentifier().toString();
                this.tableRowSorter.setComparator(i,
                        new GFilterTriable(dt.getCarac(sColumnName)));
            }
        }
        DocumentListener tableFiltreDL = null;
        // Filtre
        if (isTableFiltre()) {
            // Every edit of a filter cell re-runs filtre at once, so the linked table is
            // refiltered while the user types.
            tableFiltreDL = new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    filtre();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    filtre();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    filtre();
                }
            };
        }
        this.gEditor = new GCellEditor(dt, tableFiltreDL);
        this.gr = new GRenderer(dt);
        this.setDefaultRenderer(String.class, gr);
        this.setDefaultEditor(String.class, gEditor);

        if (dt.debug == false) {
            // dt.I_STATUS is used as a view index here, before any invisible column has been
            // removed.
            getColumnModel().removeColumn(getColumnModel().getColumn(dt.I_STATUS));
        }

        // Enlever les invisibles
        Collections.sort(dt.listeInvisibles);
        // The indexes are sorted and removed from the highest down, so each removal leaves the
        // lower indexes unchanged.
        for (int i = dt.listeInvisibles.size() - 1; i >= 0; i--) {
            int j = dt.listeInvisibles.get(i);
            getColumnModel().removeColumn(getColumnModel().getColumn(j));
        }
        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        setIntercellSpacing(new Dimension(0, 0));
        setCellSelectionEnabled(true);
        setFillsViewportHeight(true);
        // A total table stops here and gets no mouse listener and no key bindings.
        if (isTableTotal()) {
            return;
        }

        addMouseMotionListener(GranitosMouseAdapter.getInstance());
        // Each ActionTab_Up_Down instance is built with this table and one keystroke, for Tab,
        // Shift+Tab, Up and Down.
        new ActionTab_Up_Down(this, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        new ActionTab_Up_Down(this, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK));
        new ActionTab_Up_Down(this, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        new ActionTab_Up_Down(this, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        // Enter is bound at both focus levels, so it reaches the "enter" action whether the table
        // or its cell editor has focus.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "enter");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "enter");

        // Escape, F2, Home and F8 are mapped to the name "none", for which this class registers no
        // action, so these keys no longer trigger JTable's default actions.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "none");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "none");

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false), "none");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false), "none");

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "none");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "none");

        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false), "none");
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false), "none");

        // Enter moves to the next row whose column 0 is editable, or leaves the table when no such
        // row is visible.
        getActionMap().put("enter", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                logger.info("enterJT");
                bouge(Direction.NEXT_ROW);
            }
        });
    }

    /**
     * Returns the Tbdebranch destination stored for the action, or null when listeHoriz has no
     * entry for it.
     */
    public String getTr(String action) {
        Tbdebranch ret = listeHoriz.get(action);
        if (ret != null) {
            return ret.getTranDest();
        }
        return null;
    }

    /**
     * Concatenates the values of the given model columns in one model row. Each value is
     * left-padded to its column's nbChar, and a part still blank after padding becomes EMPTY_COL.
     * Columns are read in the list's order, so the same list must be passed whenever keys are
     * compared.
     */
    public String getStrKey(List<Integer> input, int rowInModel) {
        StringBuilder ret = new StringBuilder();
        for (Integer integer : input) {
            String sCode = (String) getModel().getValueAt(rowInModel, integer);
            sCode = Utils_04.lPad(sCode, dtb.listeColonnes.getValueAt(integer).nbChar);
            if (Utils_04.isBlank(sCode)) {
                sCode = EMPTY_COL;
            }
            ret.append(sCode);
        }
        return ret.toString();
    }

    /**
     * Marks every key column of the model row red; zigzag later paints those cells red. Key
     * columns that are not in the view are skipped, because getColumnSiExiste searches only the
     * column model.
     */
    public void rougeCle(int rowInModel) {
        for (Map.Entry<String, Colonne> entry : this.dtb.listeColonnes.entrySet()) {
            if (entry.getValue().isCle()) {
                TableColumn tc = getColumnSiExiste(entry.getKey());
                if (tc != null) {
                    int i = tc.getModelIndex();
                    if (i >= 0) {
                        getModelGranitos().getRow(rowInModel).setRouge(i);
                    }
                }
            }
        }
    }

    /**
     * Commits any edit in progress and then clears the selection.
     */
    public void stopEditing() {
        if (this.isEditing()) {
            this.getCellEditor().stopCellEditing();
        }
        this.clearSelection();
    }

    /**
     * Setting min, max and preferred width to the same value stops the user from resizing the
     * column.
     */
    private void taille(TableColumn column, int largeur) {
        column.setMinWidth(largeur);
        column.setMaxWidth(largeur);
        column.setPreferredWidth(largeur);
    }

    /**
     * True when pf10 has hidden columns to bring back.
     */
    public boolean afficheF10() {
        return !this.listeAvant.isEmpty();
    }

    /**
     * True when pf11 has hidden columns to bring back.
     */
    public boolean afficheF11() {
        return !this.listeApres.isEmpty();
    }

    /**
     * Lays out a main table's columns within largeurContainer pixels and returns the total width
     * used, which is 0 for other tables. The first pass keeps visible columns while they fit.
     * Leading key, action and lib-inter-key columns, and the first data column after them, are
     * always kept. The first column that overflows after that sets full, and every later column is
     * queued. The second pass works through listeApres the same way, re-appending columns at the
     * right.
     */
    public int redim(DTb pgt, Font f2, int largeurContainer) {
        // Off the event dispatch thread, the method only logs a warning and then carries on with
        // the layout.
        if (SwingUtilities.isEventDispatchThread() == false) {
            for (int i = 0; i < 25; i++) {
                logger.info("Not in EDT !!!");
            }
        }
        int ret = 0;
        this.listeTmp = new SuperLinked<String, TableColumn>();
        boolean full = false;
        boolean pasEncoreTraitePremiereNonCle = true;
        // The isTableMain test is part of the loop condition, so filter and total tables skip the
        // first pass entirely.
        for (int i = 0; isTableMain() && i < getColumnModel().getColumnCount(); i++) {
            String sColumnName = getColumnModel().getColumn(i).getIdentifier().toString();
            TableColumn currentCol = getColumnModel().getColumn(i);
            int largeur = largeurColonne(sColumnName, f2);
            // Example: with a 300 px container and columns of 80, 100, 90 and 60 px, the first
            // three sum to 270 and are kept. The fourth would make 330, so it is queued and full
            // stays set for the rest.
            if (full == false && (ret + largeur <= largeurContainer)) {
                ret += largeur;
                taille(currentCol, largeur);
            } else if (pasEncoreTraitePremiereNonCle) {
                ret += largeur;
                taille(currentCol, largeur);
            } else {
                full = true;
                // Queued columns stay in the view until the second pass removes them from the
                // column model.
                this.listeTmp.put(sColumnName, currentCol);
            }
            // The flag is cleared after the column is placed, so the first data column itself
            // still goes through the always-keep branch.
            if (pgt.getCarac(sColumnName).isAction() == false
                    && pgt.getCarac(sColumnName).isCle() == false
                    && pgt.getCarac(sColumnName).isLibInterCle() == false) {
                pasEncoreTraitePremiereNonCle = false;
            }
        }
        if (isTableMain()) {
            // Newly queued columns come before the columns already hidden on the right, so the
            // ones nearest the view are re-added first.
            this.listeTmp.putAll(this.listeApres);
            this.listeApres = this.listeTmp;
            if (this.getColumnCount() > 1) {
                String sLastColumn = getColumnName(this.getColumnCount() - 1);
                CleOuDataOuTs cot = pgt.getCarac(sLastColumn).getCleOuDataOuTs();
                // If the rightmost column on screen is a key or lib-inter-key column, the first
                // data column from listeApres is shown regardless of width.
                pasEncoreTraitePremiereNonCle = cot == CleOuDataOuTs.CLE 
                        || cot == CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE;
            } else {
                pasEncoreTraitePremiereNonCle = true;
            }
            full = false;
            Iterator<Map.Entry<String, TableColumn>> iter = this.listeApres.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, TableColumn> entry = iter.next();
                // Each entry is removed first, so a column that fits is re-added at the right end
                // and one that does not fit leaves the view. Removing a column that is not in the
                // model does nothing.
                this.getColumnModel().removeColumn(entry.getValue());
                String sColumnName = entry.getKey();
                int largeur = largeurColonne(sColumnName, f2);
                if (full == false && (ret + largeur <= largeurContainer)) {
                    ret += largeur;
                    this.getColumnModel().addColumn(entry.getValue());
                    taille(entry.getValue(), largeur);
                    iter.remove();
                } else if (pasEncoreTraitePremiereNonCle) {
                    ret += largeur;
                    this.getColumnModel().addColumn(entry.getValue());
                    taille(entry.getValue(), largeur);
                    iter.remove();
                } else {
                    // Once full is set, every later column stays hidden unless the always-keep
                    // flag is still on.
                    full = true;
                }
                CleOuDataOuTs cot = pgt.getCarac(sColumnName).getCleOuDataOuTs();
                if (cot != CleOuDataOuTs.CLE
                        && cot != CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE
                        && cot != CleOuDataOuTs.ACTION) {
                    pasEncoreTraitePremiereNonCle = false;
                }
            }
        }
        if (isTableMain()) {
            // Scrolls back to the current top row, since the column changes can move the viewport.
            this.setRowOnTop(this.getRowAtTop().rowTop);
        }
        this.gEditor.setFont(f2);
        this.gr.setPolice(f2);
        return ret;
    }

    /**
     * Shifts the main table one step left, in response to F10. The key and action columns are put
     * first, then the hidden column nearest the view, then earlier hidden data columns while the
     * width allows. Every other data column moves to listeApres and leaves the view, where redim
     * can bring some back. Filter and total tables get an empty result; if nothing is hidden on
     * the left, the result carries message code IT003.
     */
    public PfRet pf10(int largeurDispo, Font f2) {
        PfRet pfret = new PfRet();
        if (isTableFiltre()) {
            return pfret;
        }
        if (isTableTotal()) {
            return pfret;
        }
        if (listeAvant.isEmpty()) {
            pfret.setMessageCode("IT003");
            return pfret;
        }
        this.stopEditing();
        // Edits on both tables are committed, because moving columns under an active editor would
        // leave it on the wrong column.
        tableLiee.stopEditing();
        listeApres = ecranPlusApresToTmp();
        listeTmp = this.getActionEtCles();
        for (Map.Entry<String, TableColumn> entry : listeApres.entrySet()) {
            this.getColumnModel().removeColumn(entry.getValue());
        }
        for (Map.Entry<String, TableColumn> entry : this.listeTmp.entrySet()) {
            this.getColumnModel().removeColumn(entry.getValue());
        }
        int largeurCum = 0;
        for (Map.Entry<String, TableColumn> entry : this.listeTmp.entrySet()) {
            largeurCum += largeurColonne(entry.getKey(), f2);
            this.getColumnModel().addColumn(entry.getValue());
        }
        // The column given by getDernierValue is always shown, even if it alone overflows
        // largeurDispo.
        this.getColumnModel().addColumn(listeAvant.getDernierValue());

        String sLast = listeAvant.getDernierValue().getIdentifier().toString();
        listeAvant.remove(sLast);
        largeurCum += largeurColonne(sLast, f2);
        if (largeurCum <= largeurDispo) {
            // A completer vers la gauche
            boolean ecranFull = false;
            // The entries are copied into an ArrayList so the loop can walk backward while
            // removing entries from listeAvant.
            ListIterator iter = new ArrayList<Map.Entry<String,TableColumn>>(listeAvant.entrySet()).listIterator(listeAvant.size());
            while (iter.hasPrevious()&& ecranFull == false) {
                Map.Entry<String, TableColumn> entry = (Map.Entry<String, TableColumn>) iter.previous();
                String sColumnName = entry.getKey();
                CleOuDataOuTs cleOuData = dtb.getCarac(sColumnName).getCleOuDataOuTs();
                if (cleOuData != CleOuDataOuTs.CLE
                        && cleOuData != CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE
                        && cleOuData != CleOuDataOuTs.ACTION) {
                    int lgColonne = largeurColonne(sColumnName, f2);
                    if (lgColonne + largeurCum <= largeurDispo) {
                        getColumnModel().addColumn(entry.getValue());
                        // Each column is moved to just after the key and action block, so columns
                        // found earlier end up further right. Example: keys take 60 px, the last
                        // hidden column 80 px and the limit is 200 px. A 50 px column gives 190
                        // and is inserted; the next, at 40 px, would make 230 and stops the walk.
                        getColumnModel().moveColumn(getColumnModel().getColumnCount() - 1, this.listeTmp.size());
                        listeAvant.remove(sColumnName);
                        largeurCum += lgColonne;
                    } else {
                        ecranFull = true;
                    }
                }
            }
        }
        // Reports that the layout changed. The columns that went to listeApres are re-placed only
        // when redim runs.
        pfret.setRedimensionner(true);
        return pfret;
    }

    /**
     * col is a model index; the method tells whether that column is currently hidden on the left.
     */
    public boolean isAgauche(int col) {
        String colName = getModel().getColumnName(col);
        return listeAvant.containsKey(colName);
    }

    /**
     * Shifts the main table one step right, in response to F11. listeApres becomes the action and
     * key columns followed by the previously hidden right columns. Every visible data column is
     * appended to listeAvant, and then all listed columns leave the view, so it stays empty until
     * redim re-adds from listeApres. Filter and total tables get an empty result; if nothing is
     * hidden on the right, the result carries message code IT004.
     */
    public PfRet pf11() {
        PfRet pfret = new PfRet();
        if (isTableFiltre()) {
            return pfret;
        }
        if (isTableTotal()) {
            return pfret;
        }
        if (this.listeApres.isEmpty()) {
            pfret.setMessageCode("IT004");
            return pfret;
        }
        this.stopEditing();
        tableLiee.stopEditing();
        listeTmp = this.getActionEtCles();
        this.listeTmp.putAll(this.listeApres);
        this.listeApres = this.listeTmp;
        // Rajout
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            String sColumnName = getColumnModel().getColumn(i).getIdentifier().toString();
            CleOuDataOuTs cot = dtb.getCarac(sColumnName).getCleOuDataOuTs();
            if (cot == CleOuDataOuTs.CLE
                    || cot == CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE
                    || cot == CleOuDataOuTs.ACTION) {
                continue;
            }
            this.listeAvant.put(sColumnName, getColumnModel().getColumn(i));
        }
        for (Map.Entry<String, TableColumn> entry : this.listeAvant.entrySet()) {
            this.getColumnModel().removeColumn(entry.getValue());
        }
        for (Map.Entry<String, TableColumn> entry : this.listeApres.entrySet()) {
            this.getColumnModel().removeColumn(entry.getValue());
        }
        pfret.setRedimensionner(true);
        return pfret;
    }

    /**
     * Linear search of the view by identifier text; returns null when the column is hidden or
     * absent.
     */
    public TableColumn getColumnSiExiste(String ident) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            if (getColumnModel().getColumn(i).getIdentifier().toString().compareTo(ident) == 0) {
                return getColumnModel().getColumn(i);
            }
        }
        return null;
    }

    /**
     * Returns the selection as x = view column and y = view row, or null when the model has no
     * rows or nothing is selected.
     */
    public Point getSelectedPointInTable() {
        if (getModel().getRowCount() <= 0) {
            return null;
        }
        int row = getSelectedRow();
        int col = getSelectedColumn();
        if (row < 0 || col < 0) {
            return null;
        }
        return new Point(col, row);
    }

    /**
     * Returns the text of a view cell. For the cell being edited it is the editor's uncommitted
     * value; otherwise the indexes are converted and the model is read. A non-String value gives
     * null.
     */
    public String getValue(int rowInTable, int colInTable) {
        Object sCode;
        if (getEditingRow() == rowInTable && getEditingColumn() == colInTable) {
            logger.info("avt");
            sCode = getCellEditor(rowInTable, colInTable).getCellEditorValue();
            logger.info("apr");
        } else {
            if(rowInTable < 0 || colInTable < 0) {
                logger.info("avt c onvertRowIndexToModel "
                        + rowInTable + " " + colInTable);
            }
            rowInTable = convertRowIndexToModel(rowInTable);
            colInTable = convertColumnIndexToModel(colInTable);
            sCode = getModel().getValueAt(rowInTable, colInTable);
            logger.info("apr c onvertRowIndexToModel");
        }
        if (sCode instanceof String) {
            return (String) sCode;
        }
        return null;
    }

    /**
     * Builds a new listeTmp holding the action column first, then every key and lib-inter-key
     * column, taken first from the view and then from listeApres. The action entry can hold null
     * when that column is in neither place.
     */
    SuperLinked<String, TableColumn> getActionEtCles() {
        listeTmp = new SuperLinked<String, TableColumn>();
        TableColumn actionColumn = this.getColumnSiExiste(sActionName);
        if (actionColumn == null) {
            actionColumn = this.listeApres.get(sActionName);
        }
        this.listeTmp.put(sActionName, actionColumn);
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            String sColumnName = getColumnModel().getColumn(i).getIdentifier().toString();
            CleOuDataOuTs cot = dtb.getCarac(sColumnName).getCleOuDataOuTs();
            if (cot == CleOuDataOuTs.CLE
                    || cot == CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE) {
                this.listeTmp.put(sColumnName, getColumnModel().getColumn(i));
            }
        }
        for (Map.Entry<String, TableColumn> entry : this.listeApres.entrySet()) {
            String sColumnName = entry.getKey();
            CleOuDataOuTs cot = dtb.getCarac(sColumnName).getCleOuDataOuTs();
            if (cot != CleOuDataOuTs.CLE
                    && cot != CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE) {
                continue;
            }
            this.listeTmp.put(sColumnName, entry.getValue());
        }
        return this.listeTmp;
    }

    /**
     * Builds a new listeTmp with the visible data columns, skipping key, lib-inter-key and action
     * columns, followed by everything in listeApres. pf10 uses it as the new right-hidden list.
     */
    SuperLinked<String, TableColumn> ecranPlusApresToTmp() {
        listeTmp = new SuperLinked<String, TableColumn>();
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            String sColumnName = getColumnModel().getColumn(i).getIdentifier().toString();
            CleOuDataOuTs cot = dtb.getCarac(sColumnName).getCleOuDataOuTs();
            if (cot == CleOuDataOuTs.CLE
                    || cot == CleOuDataOuTs.LIB_INTER_CLE_NON_EDITABLE
                    || cot == CleOuDataOuTs.ACTION) {
                continue;
            }
            this.listeTmp.put(sColumnName, getColumnModel().getColumn(i));
        }
        this.listeTmp.putAll(listeApres);
        return this.listeTmp;
    }

    /**
     * Chooses a cell background. A filter table always uses its header colour. Otherwise the first
     * match wins: red mark, encadrer, the row's own colour for the column, green for a row being
     * created (except model column 0), and finally stripes counted from the top visible row. A
     * negative index or a missing row leaves the background unchanged.
     */
    public void zigzag(int rowInTable, int colInTable, Component component, Boolean encadrer) {
        if (isTableFiltre()) {
            Color couleur = getTableHeader().getBackground();
            component.setBackground(couleur);
            return;
        }
        if (colInTable < 0) {
            logger.info("colInTable < 0 !!! " + colInTable);
            return;
        }
        if (rowInTable < 0) {
            logger.info("rowInTable < 0 !!! " + rowInTable);
            return;
        }
        int colInModel = convertColumnIndexToModel(colInTable);
        int rm = convertRowIndexToModel(rowInTable);
        if (rm < 0) {
            logger.info("rm < 0 !!! " + rm);
            return;
        }
        Row row = getModelGranitos().getRow(rm);
        if (row == null) {
            logger.info("row null !!! ");
            return;
        }
        if (row.setRouge.contains(colInModel)) {
            component.setBackground(Color.RED);
            return;
        }
        if (encadrer) {
            component.setBackground(selecteColor);
            return;
        }
        Color color = row.mapColors.get(colInModel);
        if (color != null) {
            component.setBackground(color);
            return;
        }
        if (row.creation() && colInModel != 0) {
            component.setBackground(Color.GREEN);
            return;
        }
        int rowTop = this.getRowAtTop().rowTop;
        // A row past the bottom visible row takes the parity, and so the colour, of the row before
        // it.
        if(rowInTable > this.getRowAtBottom(rowTop)) {
            rowInTable--;
        }
        int offsetted = rowInTable;
        // Adding 1 when rowTop is odd makes the top visible row's offset even, so stripes are
        // counted from the screen and not from row 0. Example: rowTop 5 gives row 5 offset 6
        // (white), row 6 offset 7 (striped), row 7 white.
        if (rowTop % 2 != 0) {
            offsetted++;
        }
        Color couleur;
        if (this.getRowAtTop().reallyOnTop) {
            if (offsetted % 2 == 0) {
                couleur = Color.white;
            } else {
                couleur = tableLiee.getTableHeader().getBackground();
            }
        } else {
            // When the view is scrolled past half a row, rowTop is the first mostly visible row.
            // It stays white, and the half-hidden row above it is striped when rowTop is even.
            if (rowInTable != rowTop && offsetted % 2 != 0) {
                couleur = tableLiee.getTableHeader().getBackground();
            }else {
                couleur = Color.white;
            }
        }
        component.setBackground(couleur);
    }

    /**
     * Width in pixels of a column for font f2. A blank identifier gets one "W" plus 2. Otherwise
     * it is the larger of the header text, with one leading "O" plus 13, and nbChar "W"
     * characters with the inset and indentation gBorder gives the cell. For example, nbChar 3
     * measures "WWW" plus 1 px.
     */
    private int largeurColonne(String sColumnName, Font f2) {
        FontMetrics metrics = getFontMetrics(f2);
        int largeur;
        if (Utils_04.isBlank(sColumnName)) {
            largeur = metrics.stringWidth("W") + 2;
        } else {
            largeur = metrics.stringWidth("O" + sColumnName) + 13;
            String ch = String.format("%" + dtb.getCarac(sColumnName).nbChar + "s", "").replace(' ', 'W');
            // plus what gBorder adds before the text: 1 px and the indentation of the column
            int taille2 = metrics.stringWidth(ch) + 1 + retrait(getNbDemiSpaceBefore(dtb.getCarac(sColumnName)));
            if (taille2 > largeur) {
                largeur = taille2;
            }
        }
        return largeur;
    }

    /**
     * Finds the top row from the viewport position and a point half a row lower. Example: with 20
     * px rows and the view at y 45, both points fall in row 2, giving (2, true). At y 52 the lower
     * point is in row 3, giving (3, false). The parent must be a JViewport or the cast throws, and
     * uniform row heights are assumed.
     */
    public RetGetRowTop getRowAtTop() {
        JViewport viewport = (JViewport) this.getParent();
        Point pTop = viewport.getViewPosition();
        Point pPlusBas = new Point(pTop.x, pTop.y + this.getRowHeight() / 2);
        int rowTop = this.rowAtPoint(pTop);
        int rowPlusBas = this.rowAtPoint(pPlusBas);
        if (rowTop == rowPlusBas) {
            return new RetGetRowTop(rowTop, true);
        }
        return new RetGetRowTop(rowPlusBas, false);
    }

    public boolean isFirstOnView(int row) {
        return row == this.getRowAtTop().rowTop;
    }

    public boolean isLastOnView(int row) {
        // The last row of the page counts even when it lies past the end of the table, since this
        // sum is not clamped.
        return row == this.getRowAtTop().rowTop + numberOfVisibleRows - 1;
    }

    /**
     * Clamped to the last row, so an empty table gives -1.
     */
    public int getRowAtBottom(int rowTop) {
        int rowBas = rowTop + numberOfVisibleRows - 1;
        if (rowBas > getIndexOfLastRow()) {
            rowBas = getIndexOfLastRow();
        }
        return rowBas;
    }

    public int getIndexOfLastRow() {
        return getRowCount() - 1;
    }

    /**
     * Scrolls to a rectangle that starts at the row's top and has the viewport's size, which puts
     * the row at the top unless the table ends too soon.
     */
    public void setRowOnTop(int rowInView) {
        JViewport viewport = (JViewport) this.getParent();
        Rectangle rect = this.getCellRect(rowInView, 0, true);
        Rectangle r2 = viewport.getVisibleRect();
        this.scrollRectToVisible(new Rectangle(rect.x, rect.y,
                (int) r2.getWidth(), (int) r2.getHeight()));
    }

    /**
     * Clears the linked table's filtering. An andFilter over an empty list includes every row.
     */
    public void removeFiltres() {
        if (isTableTotal()) {
            return;
        }
        GTb tableNormale = this.tableLiee;
        if (tableNormale.isEditing()) {
            tableNormale.getCellEditor().stopCellEditing();
        }
        @SuppressWarnings("unchecked")
        RowFilter<Object, Object> fooBarFilter =
                RowFilter.andFilter(new ArrayList<RowFilter<Object, Object>>());
        tableNormale.tableRowSorter.setRowFilter(fooBarFilter);
    }

    /**
     * Rebuilds the linked table's filter from row 0 of this table, with one GFilter per non-blank
     * cell, combined with AND. The model index i is passed to GFilter but applied to the linked
     * table's sorter, so both models must use the same column indexes.
     */
    public void filtre() {
        if (isTableTotal()) {
            return;
        }
        ArrayList<RowFilter<Object, Object>> lfiltres = new ArrayList<RowFilter<Object, Object>>();
        GTb tableNormale = this.tableLiee;
        if (tableNormale.isEditing()) {
            tableNormale.getCellEditor().stopCellEditing();
        }
        for (int i = 0; i < this.getModel().getColumnCount(); i++) {
            int iView = this.convertColumnIndexToView(i);
            String flt;
            // The cell being typed in is read from the editor, because the DocumentListener calls
            // this before the edit reaches the model.
            if (this.editingRow == 0 && this.editingColumn == iView) {
                flt = (String) this.getCellEditor(0, iView).getCellEditorValue();
            } else {
                flt = (String) this.getModel().getValueAt(0, i);
            }
            if (flt != null) {
                flt = flt.trim();
                if (flt.compareTo("") != 0) {
                    GFilter.EComp eOperateur = null;
                    String operande = "";
                    String sCode = Utils_04.substring(flt, 1, 2);
                    // Two-character operators are tested first, so "<=" is not taken as "<"
                    // followed by an operand starting with "=".
                    switch (sCode) {
                        case "<=": {
                            eOperateur = GFilter.EComp.inferieurOuEgal;
                            break;
                        }
                        case ">=": {
                            eOperateur = GFilter.EComp.superieurOuEgal;
                            break;
                        }
                        case "<>": {
                            eOperateur = GFilter.EComp.contientPas;
                            break;
                        }
                        case "!=": {
                            eOperateur = GFilter.EComp.differentDe;
                            break;
                        }
                        default:
                            break;
                    }
                    if (eOperateur != null) {
                        // Example: "  >= 100 " is trimmed to ">= 100", matches superieurOuEgal,
                        // and leaves the operand "100".
                        operande = flt.substring(2).trim();
                    } else {
                        sCode = Utils_04.substring(flt, 1, 1);
                        switch (sCode) {
                            case "<": {
                                eOperateur = GFilter.EComp.inferieur;
                                break;
                            }
                            case ">": {
                                eOperateur = GFilter.EComp.superieur;
                                break;
                            }
                            case "=": {
                                eOperateur = GFilter.EComp.egal;
                                break;
                            }
                            default:
                                break;
                        }
                        if (eOperateur != null) {
                            operande = flt.substring(1).trim();
                        }
                    }
                    // Text with no operator is kept whole, with a null operator. An operator typed
                    // alone, such as ">", gives an empty operand.
                    if (operande.compareTo("") == 0 && eOperateur == null) {
                        operande = flt;
                    }
                    lfiltres.add(new GFilter(eOperateur, operande,i,
                            this.dtb.listeColonnes.getValueAt(i).colType));
                }
            }
        }
        RowFilter<Object, Object> fooBarFilter = RowFilter.andFilter(lfiltres);
        tableNormale.tableRowSorter.setRowFilter(fooBarFilter);
    }

    public GTbModel getModelGranitos() {
        return (GTbModel) this.getModel();
    }

    /**
     * Filtering shows as a view row count smaller than the model's.
     */
    public boolean isFiltree() {
        return getRowCount() != getModel().getRowCount();
    }

    public boolean isTriee() {
        List<? extends RowSorter.SortKey> liste = getRowSorter().getSortKeys();
        return liste.isEmpty() == false;
    }

    public boolean isTrieeOuFiltree() {
        return this.isFiltree() || this.isTriee();
    }

    public final boolean isTableMain() {
        return ((GTbModel) this.getModel()).isModelMain();
    }

    public final boolean isTableFiltre() {
        return ((GTbModel) this.getModel()).isModelFiltre();
    }

    public final boolean isTableTotal() {
        return ((GTbModel) this.getModel()).isModelTotal();
    }
    
    /**
     * The filter table moves focus to the previous component. The main table first selects and
     * edits row 0 of the linked table at departCol, and then moves focus on from there. Column 0
     * becomes 1 when the linked table is a filter table, matching bouge, which never steps back
     * onto a filter table's column 0.
     */
    private void focusPreviousComposant(int departCol) {
        stopEditing();
        // Depuis la table principale : placer la table liée en ligne 0,
        // puis passer au composant précédent
        if (isTableFiltre()) {
            ComposantsModel.getManager().focusPreviousComponent(this);
        } else if (isTableMain()) {
            if (tableLiee.isTableFiltre() && departCol == 0) {
                departCol = 1;
            }
            tableLiee.changeSelection(0, departCol, false, false);
            ComposantsModel.getManager().focusPreviousComponent(tableLiee);
        }
    }

    /**
     * Hands focus forward when bouge runs off the visible rows. The first target is used when it
     * is focusable and visible and this is the filter table or the target is an editable
     * I_Manipulator; otherwise the second target is used if it qualifies. From the filter table,
     * the target must be a GTb: its first visible row with editable column 0 is selected, or focus
     * passes on from it when there is none.
     */
    public void focusNextComposant() {
        I_Manipulator im = null;
        if (composantSuivant1 instanceof I_Manipulator) {
            im = (I_Manipulator) composantSuivant1;
        }
        if (composantSuivant1 != null
                && composantSuivant1.isFocusable()
                && composantSuivant1.isVisible()
                && (isTableFiltre() || im != null && im.isEditable())) {
            //------------------------------------------------
            // SI UN SUIVANT EST UNE TABLE, Y ENTRER
            // SINON, FAIRE COMME AVANT
            // ENTRER DANS LA TABLE
            //------------------------------------------------
            if (isTableFiltre()) {
                GTb tableNext = (GTb) composantSuivant1;
                int toGo = tableNext.getPremActionEditable();
                if (toGo > -1) {
                    tableNext.changeSelection(toGo, 0, false, false);
                } else {
                    tableNext.focusNextComposant();
                }
                return;
            }
            stopEditing();
            MyOwnFocusTraversalPolicy.curseurDebut(composantSuivant1);
            composantSuivant1.requestFocusInWindow();
        } else if (composantSuivant2 != null && composantSuivant2.isFocusable() && composantSuivant2.isVisible()) {
            stopEditing();
            MyOwnFocusTraversalPolicy.curseurDebut(composantSuivant2);
            composantSuivant2.requestFocusInWindow();
        }
    }

    public void setComposantsSuivant(JComponent cs1, JComponent cs2) {
        composantSuivant1 = cs1;
        composantSuivant2 = cs2;
    }

    public enum MemeSiProtected {

        OUI,
        NON
    }

    public void bouge(Direction direction) {
        bouge(direction, MemeSiProtected.OUI);
    }

    public void bouge(Direction direction, MemeSiProtected meme) {
        // A cell being edited gives the starting column; otherwise the selected column is used.
        int sel = this.getEditingColumn();
        if (sel < 0) {
            sel = this.getSelectedColumn();
        }
        bouge(this.getSelectedRow(), sel, direction, meme);
    }

    public void bouge(int departRow, int departCol, Direction direction) {
        bouge(departRow, departCol, direction, MemeSiProtected.OUI);
    }

    /**
     * Computes one step in view coordinates. Only AVANT and ARRIERE with NON loop, skipping cells
     * the model reports as not editable. BAS, HAUT and NEXT_ROW stay within the visible rows,
     * while ARRIERE stops only at row 0. Leaving the range hands focus forward or backward;
     * otherwise the view is paged if needed and changeSelection starts editing the destination.
     */
    public void bouge(int departRow, int departCol, Direction direction, MemeSiProtected meme) {
        boolean goNext = false;
        int destRow = 0, destCol = 0, destModelRow = 0, destModelCol = 0;
        int departRowSave = departRow;

        stopEditing();

        /* Boucle tant que les cellules ne sont pas éditables */
        do {
            switch (direction) {
                case BAS:
                    destCol = departCol;
                    destRow = departRow + 1;
                    if (destRow > getRowAtBottom(getRowAtTop().rowTop)) {
                        goNext = true;
                    }
                    break;
                case HAUT:
                    destCol = departCol;
                    destRow = departRow - 1;
                    if (destRow < getRowAtTop().rowTop) {
                        goNext = true;
                    }
                    break;
                case NEXT_ROW:
                    // NEXT_ROW leaves destCol at 0 and lands on the first row below whose column 0
                    // is editable.
                    destRow = this.getPremActionEditable(departRow + 1);
                    if (destRow < 0 || destRow > getRowAtBottom(getRowAtTop().rowTop)) {
                        goNext = true;
                    }
                    break;
                case AVANT:
                    if (departCol < getColumnCount() - 1) {
                        destRow = departRow;
                        destCol = departCol + 1;
                    } else {
                        destCol = 0;
                        destRow = departRow + 1;
                        if (destRow > getRowAtBottom(getRowAtTop().rowTop)) {
                            goNext = true;
                        }
                    }
                    break;
                case ARRIERE:
                    // A filter table treats column 1 as its first column, so moving back from
                    // there wraps to the last column of the row above.
                    if (departCol > 0 && (getModelGranitos().isModelFiltre() && departCol == 1) == false) {
                        destRow = departRow;
                        destCol = departCol - 1;
                    } else {
                        destCol = getColumnCount() - 1;
                        destRow = departRow - 1;
                        if (destRow < 0) {
                            goNext = true;
                        }
                    }
                    break;
            }
            // The destination becomes the next start, so a skipped protected cell is passed over
            // on the following iteration.
            departRow = destRow;
            departCol = destCol;
            if (!goNext) {
                if(destRow < 0) {
                    logger.info("destRow < 0 !!! " + destRow);
                }
                if(destCol < 0) {
                    logger.info("destCol < 0 !!! " + destCol);
                }
                destModelRow = convertRowIndexToModel(destRow);
                destModelCol = convertColumnIndexToModel(destCol);
            }
        } while (!goNext
                && direction != Direction.NEXT_ROW
                && direction != Direction.HAUT
                && direction != Direction.BAS
                && meme == MemeSiProtected.NON
                && !getModelGranitos().isEditable(destModelRow, destModelCol));

        if (goNext && (direction == Direction.AVANT || direction == Direction.BAS || direction == Direction.NEXT_ROW)) {
            this.nextPos = 0;
            focusNextComposant();
        } else if (goNext && (direction == Direction.HAUT || direction == Direction.ARRIERE)) {
            this.nextPos = 0;
            // departCol now holds the last destination column; for ARRIERE it is the last column
            // of the row above.
            focusPreviousComposant(departCol);
        } else {
            int rowBas = getRowAtBottom(getRowAtTop().rowTop);
            if (rowBas == destRow - 1 && departRowSave < destRow && rowBas < getRowCount()) {
                setRowOnTop(rowBas + 1);
                this.repaint();
            } else if (departRowSave == getRowAtTop().rowTop && destRow < departRowSave) {
                setRowOnTop(getRowAtTop().rowTop - this.numberOfVisibleRows);
                this.repaint();
            }
            changeSelection(destRow, destCol, false, false);
        }
    }

    /**
     * Besides selecting, this starts editing the cell and places the caret. If editing cannot
     * start, nextPos is reset and nothing more happens. Negative indexes are ignored.
     */
    @Override
    public void changeSelection(
            int row, int col,
            boolean toggle,
            boolean expand) {
        if (row < 0 || col < 0) {
            logger.info("négatif !");
            return;
        }
        super.changeSelection(
                row, col,
                toggle,
                expand);
        logger.info("après super " + row + " " + col);
        if (!editCellAt(row, col)) {
            logger.info("pas possible editCell !!!");
            nextPos = 0;
            return;
        }
        Component component = getEditorComponent();
        if (component != null) {
            logger.info("après super " + component.getName());
            if (component instanceof I_Manipulator) {
                I_Manipulator iManipulator = (I_Manipulator) component;
                if (iManipulator == null) {
                    logger.info("imanipulator est null 1");
                }
                logger.info("avant declar mf");
                MouseFollower mf = GranitosMouseAdapter.getInstance().mouseFollower;
                // Unless the mouse is over this very cell with a text field clicked, the caret
                // goes to nextPos. That value is clamped to the last character, and to 0 for empty
                // text: "ABCD" with nextPos 9 puts the caret at 3.
                if (mf == null || mf.helperObjetClique == null || 
                        mf.helperObjetClique.jtextfieldClique == null || 
                        mf.helperSurvol == null ||row != mf.helperSurvol.rowInTable || col != mf.helperSurvol.colInTable) {
                    logger.info("apres declar mf, un truc est null");
                   if(iManipulator == null) {
                       logger.info("imanipulator est null 2");
                       nextPos = 0;
                   } else if (nextPos > iManipulator.i_man_getCurrentText().length() - 1) {
                       nextPos = iManipulator.i_man_getCurrentText().length() - 1;
                   }
                   if (nextPos < 0) {
                       nextPos = 0;
                   }
                    logger.info("avant go pour " + iManipulator.getName() +" en pos " + nextPos);
                    iManipulator.setCaretPosition(nextPos);
                    logger.info("apres go");
                } else {
                    logger.info("apres declar mf, not null");
                    // For a click on this cell, the clicked position is used, clamped to the
                    // editor's column count. With 5 columns, a click at 8 puts the caret at 4.
                    int pos = mf.helperObjetClique.posInString;
                    int nbCol = iManipulator.getColumns();
                    logger.info("1230");
                    if (pos > nbCol - 1 && nbCol > 0) {
                        pos = iManipulator.getColumns() - 1;
                    }
                    iManipulator.setCaretPosition(pos);
                    logger.info("en click !(position " + pos + ")");
                }
                if(lf != null) {
                    lf.init();
                }
            }
            // Focus moves to the editor so typing goes straight into the cell.
            component.requestFocusInWindow();
        }
        nextPos = 0;
    }

    /**
     * Indentation of a cell: half the width of nbDemiSpaceBefore "W" characters in the table's
     * font. If that string is 24 px wide, it is 12 px. gBorder puts it before the text and largeurColonne
     * counts it in the column's width.
     */
    private int retrait(int nbDemiSpaceBefore) {
        return getFontMetrics(getFont()).stringWidth(Utils_04.rPad("", nbDemiSpaceBefore, "W")) / 2;
    }

    public int getNbDemiSpaceBefore(Colonne colonne) {
        // A filter table never indents its cells.
        return isTableFiltre()? 0: colonne.nbDemiSpaceBefore;
    }
    
    /**
     * Sets a compound border: an outer 1 px bottom line in the grid colour and inner padding. The
     * filter table, the last row of the page and the table's last row get the line. Other cells,
     * except Cb components and total tables, get 1 px of bottom padding instead, so every such
     * cell keeps the same height. Example: an indentation of 20 px gives 21 px of left padding.
     */
    public void gBorder(Component component, int row, int nbDemiSpaceBefore) {
        int eHaut = 0;
        int eBas = 0;
        int eGauche = 0;
        int eDroite = 0;
        if (this.isTableFiltre()
                || isLastOnView(row) || row == getIndexOfLastRow()) {
            eBas = 1;
        }
        int iGauche = 0;
        int iDroite = 0;
        if (eGauche == 0 && component instanceof Cb == false && isTableTotal() == false) {
            iGauche = 1;
        }
        int iHaut = component instanceof Cb == false && isTableTotal() == false ? 1 : 0;
        int iBas = eBas == 0 && component instanceof Cb == false && isTableTotal() == false ? 1 : 0;
        if (nbDemiSpaceBefore > 0) {
            // A Cb gets the indentation on its editor border instead.
            int largeurRetrait = retrait(nbDemiSpaceBefore);
            if (component instanceof Cb) {
                ((Cb) component).getEdtr().setBorder(CbEdtr.getStdBorder(1 + largeurRetrait));
            } else {
                iGauche += largeurRetrait;
            }
        }
        if (component instanceof JComponent) {
            ((JComponent) component).setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(eHaut, eGauche, eBas, eDroite, this.getGridColor()),
                    BorderFactory.createEmptyBorder(iHaut, iGauche, iBas, iDroite)));
        }
    }

    /**
     * True when the view row maps to a row in creation state.
     */
    public boolean isRowQuickEffacable(int rowInView) {
        if(rowInView < 0) {
            logger.info("avt c onvertRowIndexToModel " + rowInView);
        }
        int reto = convertRowIndexToModel(rowInView);
        logger.info("apr c onvertRowIndexToModel");
        return rowInView >= 0 && getModelGranitos().getRow(reto).creation();
    }

    public void setStatus(int rowInView, RowStatut status) {
        if(rowInView < 0) {
            logger.info("avt c onvertRowIndexToModel " + rowInView);
        }
        int reto = convertRowIndexToModel(rowInView);
        logger.info("apr c onvertRowIndexToModel");
        getModelGranitos().getRow(reto).setStatut(status);
    }

    /**
     * True for a row whose Row reports update or existe; a negative row gives false.
     */
    public boolean isRowEffacable(int rowInView) {
        if (rowInView < 0) {
            return false;
        }
        Row st = getModelGranitos().getRow(convertRowIndexToModel(rowInView));
        logger.info("apr c onvertRowIndexToModel");
        return st.update() || st.existe();
    }

    /**
     * Picks plain or bold for a cell. Action columns are always plain, while filter and total
     * tables are always bold. Key columns are bold except in R_IFTB and R_IVTL rows. In upload
     * mode, bold also marks a selected cell, a key cell in the row being edited, a row in creation
     * or a column in setGras. Otherwise the selected row, selected cells and setGras columns are
     * bold. A null font leaves non-action cells unchanged.
     */
    public void gFonte(Component component, Colonne colonne, int rowInView, int columnInView, Font fonte, boolean selected) {
        if (colonne.isAction()) {
            component.setFont(fonte);
            return;
        }
        if (fonte == null) {
            return;
        }
        if (isTableFiltre() || isTableTotal()) {
            component.setFont(fonte.deriveFont(Font.BOLD));
            return;
        }
        if(rowInView < 0) {
            logger.info("avt c onvertRowIndexToModel " + rowInView);
        }
        int rMod = convertRowIndexToModel(rowInView);
        if (rMod < 0) {
            logger.info("rMod < 0 !!! " + rMod);
            return;
        }
        Row row = getModelGranitos().getRow(rMod);

        if (colonne.isCle() && row instanceof R_IFTB == false 
                && row instanceof R_IVTL == false) {
            component.setFont(fonte.deriveFont(Font.BOLD));
            return;
        }
        
        if (getModelGranitos().modeMiseAJourUpload()) {
            if (selected) {
                component.setFont(fonte.deriveFont(Font.BOLD));
                return;
            }
            if (colonne.isCle() && rowInView == getEditingRow()) {
                component.setFont(fonte.deriveFont(Font.BOLD));
                return;
            }
            if (row.creation() && !colonne.isAction()) {
                component.setFont(fonte.deriveFont(Font.BOLD));
                return;
            }
            if(columnInView < 0) {
                logger.info("avt c onvertColumnIndexToModel" + columnInView);
            }
            int cMod = convertColumnIndexToModel(columnInView);
            if (cMod < 0) {
                logger.info("cMod < 0 !!! " + cMod);
                return;
            }
            if (row.setGras.contains(cMod)) {
                component.setFont(fonte.deriveFont(Font.BOLD));
                return;
            }
        } else {
            if (getSelectedRow() == rowInView || selected) {
                component.setFont(fonte.deriveFont(Font.BOLD));
                return;
            }
            if(columnInView < 0) {
                logger.info("avt c onvertColumnIndexToModel " + columnInView);
            }
            int cMod = convertColumnIndexToModel(columnInView);
            if (cMod < 0) {
                logger.info("cMod < 0 !!! " + cMod);
                return;
            }
            if (row.setGras.contains(cMod)) {
                component.setFont(fonte.deriveFont(Font.BOLD));
                return;
            }
        }
        component.setFont(fonte);
        return;
    }

    /**
     * Records the cell only while donneesOK is true and then clears the flag, so a second call
     * does nothing until the flag is set again.
     */
    public void setCursor(int rowInModel, int colInModel, AtomicBoolean donneesOK) {
        if (donneesOK.get()) {
            this.focusInModel.y = rowInModel;
            this.focusInModel.x = colInModel;
            donneesOK.compareAndSet(true, false);
        }
    }

    public boolean isEditingRow(int rowInTable) {
        // An edit in column 0 never counts as editing the row.
        return getEditingColumn() == 0 ? false : rowInTable == getEditingRow();
    }

    /**
     * allowed_x_only gives the selection variant. Any of the i, r, j or s rights gives the full
     * action set, or only deletion when autorise_s_only is set. No right gives null.
     */
    public String getPopupAction() {
        if (this.getModelGranitos().allowed_x_only) {
            return S_POPUP_ACTION_DEB + S_POPUP_SEL;
        } else if (this.getModelGranitos().autorise_i
                || this.getModelGranitos().autorise_r
                || this.getModelGranitos().autorise_j
                || this.getModelGranitos().allowed_s) {

            if (this.getModelGranitos().autorise_s_only) {
                return S_POPUP_ACTION_DEB + S_POPUP_SUPPR;
            }
            return S_POPUP_ACTION_DEB + S_POPUP_ACTION_MIL + S_POPUP_SUPPR;
        } else {
            return null;
        }
    }
    
    public int getPremActionEditable() {
        return getPremActionEditable(0);
    }

    /**
     * Returns the first visible row at or after aPartir whose model column 0 is editable, or -1.
     * Example: with visible rows 10 to 19 and aPartir 14, rows 14 to 19 are checked; an aPartir
     * below 10 starts at 10.
     */
    public int getPremActionEditable(int aPartir) {
        int top = getRowAtTop().rowTop;
        int last = getRowAtBottom(top);
        if (aPartir > top) {
            top = aPartir;
        }
        for (int i = top; i <= last; i++) {
            if(i < 0) {
                logger.info("avt c onvertRowIndexToModel " + i);
            }
            if (getModelGranitos().isEditable(convertRowIndexToModel(i), 0)) {
                return i;
            }
        }
        return -1;
    }

    public int getLastActionEditable() {
        // With 100 as the limit, the search starts at the bottom visible row unless that row is
        // past index 100.
        return getLastActionEditable(100);
    }

    /**
     * Searches upward from min(bottom, aPartir) to the top visible row. The row index is converted
     * to the model before it is passed to isEditable.
     */
    public int getLastActionEditable(int aPartir) {
        int top = getRowAtTop().rowTop;
        int last = getRowAtBottom(top);
        if (aPartir < last) {
            last = aPartir;
        }
        for (int i = last; i >= top; i--) {
            if (getModelGranitos().isEditable(convertRowIndexToModel(i), 0)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Result of getRowAtTop. reallyOnTop is false when the viewport has scrolled past half of the
     * row above rowTop.
     */
    public static class RetGetRowTop {

        public final int rowTop;
        public final boolean reallyOnTop;

        public RetGetRowTop(int rt, boolean rot) {
            rowTop = rt;
            reallyOnTop = rot;
        }
    }

    /**
     * Result of pf10 and pf11. It starts with redimensionner false and an empty message code, and
     * the methods set one or the other.
     */
    public static class PfRet {

        boolean redimensionner = false;
        String messageCode = "";

        public boolean isRedimensionner() {
            return redimensionner;
        }

        public void setRedimensionner(boolean rd) {
            this.redimensionner = rd;
        }

        public String getMsgCde() {
            return messageCode;
        }

        public void setMessageCode(String msg) {
            this.messageCode = msg;
        }
    }

    public enum TypTbl {

        FILTRE,
        MAIN,
        TOTAL
    }

    /**
     * Moves handled by bouge: AVANT goes right and wraps to the next row, ARRIERE goes left and
     * wraps back, HAUT and BAS go up and down, and NEXT_ROW goes to the next row whose column 0 is
     * editable.
     */
    public enum Direction {

        AVANT,
        ARRIERE,
        HAUT,
        BAS,
        NEXT_ROW
    }
}
