/*
 * Builds a grid of three JTables over one column description: a one-row filter table that alone
 * shows the header, a main table for the rows, and a totals table, each in its own scroll pane.
 * The main and totals tables share the filter table's column model, so column moves and widths
 * follow the filter header, and the main table copies the filter table's sort keys. Around a
 * header sort or column drag, the selected cell is saved on mouse press in lastFocused and
 * restored afterwards by cursorAfterSortOrDrag. Other methods clear rows, drop empty created rows,
 * rename a column across the three models and size the viewports.
 */
package b_table_02.c_vue;

import a04_main.SuperLinked;
import a04_main.Utils_04;

import a_main_02.FmtTf;
import a_main_02.FmtTfDt;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;
import b_table_02.d_utils.TableCellListener;

import c_actions_02.ActionChangeStatus;

import torletix.LastFocusedHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.I_Tablable;

/**
 * Description :
 *  GContainer pour la classe JTable
 */
public class GTbContainer extends GContainer {

	static final Logger logger = LogManager.getLogger(GTbContainer.class.getName());

	public final GTb granitostable;
	public final GTb granitostablefiltre;
	public final GTb granitostableTotal;
	public final GTbModel granitostablemodel;
	public final GTbModel granitostablemodelfiltre;
	public final GTbModel granitostablemodeltotal;
	/**
	 * Backing list of the filter model; created empty and owned by this container rather than
	 * passed in.
	 */
	final List<Row> listeParFiltre = new ArrayList<Row>();
	/**
	 * Backing list of the totals model, also created empty here.
	 */
	final List<Row> listeTotal = new ArrayList<Row>();
	/**
	 * Table and cell saved when the filter header is pressed; restored and reset by
	 * cursorAfterSortOrDrag.
	 */
	final LastFocusedHelper lastFocused = new LastFocusedHelper();
	/**
	 * Replaced by clearTable each time the main model is cleared, after the old one is detached.
	 */
	public TableCellListener tcl;
	/**
	 * dragComplete - ie fini une fois le focus récupéré
	 */
	boolean dragComplete = false;
	/**
	 * Utile pour ne pas traiter un déplacement de colonne au dessus des "TableCell"
	 */
	boolean isOverColHead = false;
	 
	public GTbContainer(DTb dtbTable, List<Row> listeParDesc, int lNumberOfVisibleRows, int lNumberOfTotal, JComponent suivant, JComponent suivant2, String mode) {
		super(lNumberOfVisibleRows - 2, lNumberOfTotal);

		// Identifications des 3 tables
		granitostablemodel = new GTbModel (listeParDesc, dtbTable, mode);
		// All three models are built from the same DTb and mode; only the main model gets the
		// caller's row list.
		granitostablemodelfiltre = new GTbModel (this.listeParFiltre, dtbTable, GTb.TypTbl.FILTRE, mode);
		granitostablemodeltotal = new GTbModel (this.listeTotal, dtbTable, GTb.TypTbl.TOTAL, mode);
		
		// The main table is given the visible count minus the total rows, the filter table one
		// row, the totals table numberOfTotal rows.
		granitostable = new GTb(dtbTable, this.granitostablemodel, (numberOfVisibleRows - numberOfTotal ));
		granitostablefiltre = new GTb(dtbTable, this.granitostablemodelfiltre, 1);
		granitostableTotal = new GTb(dtbTable, this.granitostablemodeltotal, numberOfTotal);    	
			
		// Liaisons entre les tables
		granitostablefiltre.tableLiee = this.granitostable;
		granitostable.tableLiee = this.granitostablefiltre;
		// Focus chain: the filter table moves on to the main table, the main table to the caller's
		// two components.
		granitostable.setComposantsSuivant(suivant, suivant2);
		granitostablefiltre.setComposantsSuivant(this.granitostable, null);
		
		// utile pour repérer au mouseReleased, qu'il s'agit d'un tri
		granitostablefiltre.getTableHeader().addMouseListener(new MouseAdapter() {
			/**
			 * Pour sauvegarder la cellule courante avant un tri
			 */
			public void mousePressed(MouseEvent e) {
				// The focused table is found either directly, a focused JTable being taken as a
				// GTb, or through an I_Tablable editor's getTb().
				Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				GTb tableFocus = null;
				if ( focusOwner instanceof JTable ) {
					tableFocus = ( GTb )focusOwner;
				}
				else if (focusOwner instanceof I_Tablable) {
					tableFocus = ( GTb)(((I_Tablable)focusOwner).getTb());
				}
				if (tableFocus==null) {
					return;
				}
				
				// When a cell is selected it is saved, any edit is stopped so the value is
				// committed before rows reorder, and the selection is cleared.
				final Point tmp = tableFocus.getSelectedPointInTable();
				if (tmp!=null) {					
					lastFocused.component = tableFocus;
					lastFocused.pointInTable.y = tmp.y;
					lastFocused.pointInTable.x = tmp.x;
					if (tableFocus.isEditing()) {
						tableFocus.getCellEditor().stopCellEditing();
					}
					tableFocus.clearSelection();
				}
				
			}
			/**
			 * rétabli le focus sur la cellule précédemment sélectionnée
			 */
			public void mouseReleased(MouseEvent e) {
				// A release restores the cell only after a column drag, flagged by columnMoved;
				// sorts are restored from sorterChanged instead, and the flag is reset in both
				// paths.
				if (dragComplete == true) {
					cursorAfterSortOrDrag();
				}
				dragComplete = false;

			}
			// Tracks the pointer over the filter header so that columnMoved counts only moves made
			// by dragging there.
			public void mouseEntered(MouseEvent e) {
				isOverColHead = true;
			}
			public void mouseExited(MouseEvent e) {
				isOverColHead = false;
			}
			
			
		});
		
		// Identification des 3 scrollpanes (appels vers GScrollPane)
		this.spf = new GScrollPane(granitostablefiltre);
		// The three scroll panes are assigned before super.init() is called.
		this.sp = new GScrollPane(granitostable);
		this.spt = new GScrollPane(granitostableTotal);
		
		super.init();

		setBorder(BorderFactory.createEtchedBorder(getBackground(),getBackground()));
		granitostable.setBackground(getBackground());		
		granitostablefiltre.setBackground(getBackground());
		granitostableTotal.setBackground(getBackground());
		granitostableTotal.setBorder(BorderFactory.createEmptyBorder());

		
		add(spf);
		add(sp);
		// The totals pane is added only when at least one total row is asked for.
		if (lNumberOfTotal > 0) {
			add(spt);
		}
		
		// Répercute le tri de granitostablefiltre sur granitostable
		granitostablefiltre.getRowSorter().addRowSorterListener(new RowSorterListener() {
			@Override
			public void sorterChanged(RowSorterEvent e) {
				// A sort-order change on the filter table is copied to the main table, whose
				// sorter then sorts on the same model columns.
				if (RowSorterEvent.Type.SORT_ORDER_CHANGED == e.getType()) {
					RowSorter<?> sorter = e.getSource();
	    			granitostable.getRowSorter().setSortKeys(sorter.getSortKeys());
	        	}
				// Once sorted, the main and totals tables are redrawn and the saved cell is
				// selected again.
				if (e.getType() == RowSorterEvent.Type.SORTED) {
					granitostable.revalidate();
					granitostable.repaint();
					granitostableTotal.revalidate();
					granitostableTotal.repaint();
					cursorAfterSortOrDrag();
				}
				dragComplete = false;
			}
			        
		});
		// The main table adopts the filter table's column model, so the listener below sees moves
		// made in the filter header.
		granitostable.setColumnModel( granitostablefiltre.getColumnModel());
		granitostable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			@Override
			public void columnAdded(TableColumnModelEvent e) {
				
			}
			@Override
			public void columnRemoved(TableColumnModelEvent e) {
							
			}
			@Override
			public void columnMoved(TableColumnModelEvent e) {
				// A move counts as a drag only when the index really changes and the pointer is
				// over the header; a plain click fires no such move.
				if (e.getFromIndex()!=e.getToIndex() && isOverColHead) {
					dragComplete = true;
				}
			}

			@Override
			public void columnMarginChanged(ChangeEvent e) {
				
			}
			@Override
			public void columnSelectionChanged(ListSelectionEvent e) {
				
			}
			
		});
		// l'entete n'est présent que dans filtre et suivants (total etc)
		granitostable.setTableHeader(null);
		// The totals table shares the same column model and, like the main table, shows no header.
		granitostableTotal.setColumnModel( granitostablefiltre.getColumnModel());
		granitostableTotal.setTableHeader(null);


		granitostable.setName(getName() + " tableNormale");
		granitostablefiltre.setName(getName() + " tableFiltre");
		granitostableTotal.setName(getName() + " tableTotal");
	
		// écoute les modifications de cellules de granitostable
		tcl = new TableCellListener(granitostable, new ActionChangeStatus());
	}
	
	/**
	 * Si l'on vient de la table du dessus ( avec la touche directionnelle bas)
	 * il convient de resélectionner une cellule
	 */
	public void surFlt() {
		// The target cell is row 0 of the filter table, in the column just right of the view
		// position of model column 0.
		int indexAction = granitostablefiltre.convertColumnIndexToView(0);
		boolean nonFocuse = true;
		Component comp = granitostablefiltre.getEditorComponent();
		if (comp != null && comp.isFocusOwner()) {
			nonFocuse = false;
		}
		// Reselection is skipped only when the filter editor already owns focus on that exact cell
		// and the main table is not editing; it also needs the filter table to have a row.
		if (nonFocuse
			|| granitostablefiltre.getEditingRow() != 0
			|| granitostablefiltre.getEditingColumn() != indexAction+1
			|| granitostable.getEditingRow() > -1
			|| granitostable.getEditingColumn() > -1) {
			if ( granitostablefiltre.getRowCount() >0 ) {
				granitostable.stopEditing();
				granitostablefiltre.changeSelection(0, indexAction + 1, false, false);
			}
		}
		
	}
	
	/**
	 * getHauteurContainer - Hauteur si pas de filtres
	 */
	public int getHauteurContainer(DTb pgtable, Font f2, int nbLignes, int rowHeight) {
		// Height is measured on a throwaway filter table whose header is packed into a temporary
		// JFrame, so the header gets its real laid-out height before the frame is disposed.
		List<Row> listeParDesc = new ArrayList<Row>();
		GTbModel gtm = new GTbModel (listeParDesc, pgtable, GTb.TypTbl.FILTRE, "I" );
		GTb jt = new GTb(pgtable, gtm, 1);
		jt.setRowHeight(rowHeight);
		jt.getTableHeader().setFont(f2);
		jt.redim(pgtable, f2, 50);
		JFrame testt = new JFrame();
		testt.add(jt.getTableHeader());
		testt.pack();
		int i = jt.getTableHeader().getHeight();
		testt.dispose();
		
		// Header plus the remaining rows plus two; for a 24-pixel header, nbLignes 5 and rowHeight
		// 20 this gives 24 + 80 + 2 = 106.
		return i + (nbLignes - 1) * rowHeight + 2;
		
	}
	
	/**
	 * Remet le curseur à l'endroit où il était avant le tri ou drag 
	 */
	void cursorAfterSortOrDrag() {
		int row = lastFocused.pointInTable.y;
		int col = lastFocused.pointInTable.x;
		// When both saved coordinates are negative, the filter table's cell at row 0, column 1 is
		// selected instead.
		if (row < 0 && col < 0) {
			granitostablefiltre.changeSelection(0, 1, false, false);
		}
		else {
	    	GTb table = 
			(GTb)lastFocused.component;
			// ne change la sélection que si la cellule n'est pas déjà en édition
			if (table.getEditingColumn() != col 
					|| table.getEditingRow() != row) {
				table.changeSelection(row, col, false, false);
			}
		}
		// Clears the saved state so a later sort or drag does not reuse this cell.
		lastFocused.init();

	}
	
	/**
	 * idem GContainer en s'alignant sur les scrollpanes de granitostable
	 */
	public void setPrefer(int newLargeur) {

		// Filter viewport is one row high; the main viewport holds visible minus total rows, e.g.
		// 10 visible, 1 total and rowHeight 20 give 180 pixels.
		granitostablefiltre.setPreferredScrollableViewportSize(new Dimension(newLargeur, granitostablefiltre.getRowHeight() ));			
		granitostable.setPreferredScrollableViewportSize(new Dimension(newLargeur, (numberOfVisibleRows - numberOfTotal) * granitostable.getRowHeight() ));
		Dimension dim;
		// The totals pane is pinned at one row height when totals exist and at zero height
		// otherwise, by setting preferred, maximum and minimum alike.
		if (numberOfTotal > 0) {
			dim = new Dimension(newLargeur, granitostable.getRowHeight() );
		}
		else {
			dim = new Dimension(newLargeur, 0 );
		}
		spt.setPreferredSize(dim);
		spt.setMaximumSize(dim);
		spt.setMinimumSize(dim);

		granitostableTotal.setPreferredScrollableViewportSize(dim);

	}
	
	/**
	 * Il s'agit de purger la liste des rows et partir sur des lignes vides
	 * @param etFiltre
	 */
	public void clear(boolean etFiltre) {
		// With etFiltre the filter row 0 is also reset and filters removed, so the filter model
		// must hold a row 0.
		clearTable();
		if (etFiltre) {
			granitostablefiltre.stopEditing();
			granitostablemodelfiltre.getRow(0).resetRow();
			granitostablefiltre.removeFiltres();
		}

	}

	public void clearTable() {
		// The old listener is detached and editing stopped before the model is emptied, so no
		// editor value is written into a removed row.
		granitostable.removePropertyChangeListener(tcl);
		granitostable.stopEditing();
		granitostablemodel.clear();

		tcl = new TableCellListener(granitostable, new ActionChangeStatus());
		
	}
	
	/**
	 * Suppression des rows vides
	 *  inutiles (pas de sélection sur toutes les cellules)
	 */
	public void supprimeRowsInutiles() {
		// Walks the view from last to first so that each removal leaves the view indexes still to
		// visit unchanged.
		for (int rowInTable = granitostable.getRowCount()-1; rowInTable>=0; rowInTable--) {
			int rowInModel = granitostable.convertRowIndexToModel(rowInTable);
			Row row = granitostablemodel.getRow(rowInModel);
	    	// création uniquement est supprimable
	    	if (row.creation() ) {
	    		boolean shooter = true;
	    		for (int indInModel = 0; indInModel<granitostablemodel.getColumnCount(); indInModel++) {
	    			/**
	    			 * colId contient en fait le LIBELLE de la colonne
	    			 */
	    			String colId = granitostablemodel.getColumnName(indInModel);
		    		// Columns the description marks as not useful are ignored when judging
		    		// emptiness.
		    		if (row.dtb.isNotUtile(colId)) {
		    			continue;
		    		}

	    			String value = (String)row.getValueAt(indInModel);
	    			
					// A non-blank value keeps the row unless it is only the input mask: MAC with
					// "-", both date kinds with ".", date-hour with ":" and ".", telephone with a
					// space.
					if (Utils_04.isNotBlank(value) ) {
						// une valeur réduite à son masque de saisie est considérée vide
						if (row.dtb.getCarac(colId).isMacAddress()) {
							if (FmtTf.masqueVid(value, "-")) {
								continue;
							}
						}
						else if (row.dtb.getCarac(colId).isDate()) {
							if (FmtTf.masqueVid(value, ".")) {
								continue;
							}
						}
						else if (row.dtb.getCarac(colId).isDate_10()) {
							if (FmtTf.masqueVid(value, ".")) {
								continue;
							}
						}
						else if (row.dtb.getCarac(colId).isDateHrMm()) {
							List<String> ls = new ArrayList<String>();
							ls.add(":");
							ls.add(".");
							if ( FmtTfDt.masqueVid(value, ls)) {
								continue;
							}
						}
						else if (row.dtb.getCarac(colId).isTelephone() && FmtTf.masqueVid(value, " ")) {
							continue;
						}
						// Any other non-blank value marks the row as worth keeping and stops
						// checking its columns.
						shooter = false;
						break;
					}
				}
				// The row is removed only when every useful column was blank or mask-only.
				if (shooter) {
					granitostablemodel.removeGRow(rowInModel);
				}
	    	}
		}		
	}
	
	/**
	 * Réinitialise l'ensemble des cellules marquées en rouge de la ligne
	 * @param row
	 */
	public void resetRouge(Row row) {
		// Replaces the red-cell set with a new empty set.
		row.setRouge = new HashSet<Integer>();
	}
	
	/**
	 * Commits open edits in the main and filter tables; the totals table is left as is.
	 */
	public void stopTablesEditing() {
		if (granitostable.isEditing()) {
			granitostable.getCellEditor().stopCellEditing();
		}
    	if (granitostablefiltre.isEditing()) {
    		granitostablefiltre.getCellEditor().stopCellEditing();
    	}
    		
	}

	/**
	 * remplace une ligne de header  (pour les filtres qui comprennent le nom mais pas l'id)
	 * @param i
	 * @param newLib
	 */
	public void replaceHeader(int i, String newLib) {
		// Copies the columns in order, empties the three descriptions and refills them with the
		// key at position i renamed; keys A, B, C with i 1 and newLib X become A, X, C with oldLib
		// B.
		SuperLinked<String, Colonne> listeNew = new SuperLinked<String, Colonne>();
		listeNew.putAll(granitostablemodel.dtb.listeColonnes);
		granitostablemodel.dtb.listeColonnes.clear();
		granitostablemodelfiltre.dtb.listeColonnes.clear();
		granitostablemodeltotal.dtb.listeColonnes.clear();
		int j = 0;
		String oldLib = "";
		for (Map.Entry<String, Colonne> entry : listeNew.entrySet()) {
			String sCode = entry.getKey();
			if (i == j) {
				oldLib = sCode;
				sCode = newLib;
			}
			granitostablemodel.dtb.listeColonnes.put(sCode, entry.getValue());
			granitostablemodelfiltre.dtb.listeColonnes.put(sCode, entry.getValue());
			granitostablemodeltotal.dtb.listeColonnes.put(sCode, entry.getValue());
			
			j++;
		}
		
		// The before and after column lists are keyed by label, so their keys follow the rename.
		granitostable.listeAvant.changeK(oldLib, newLib);
		granitostable.listeApres.changeK(oldLib, newLib);
		granitostableTotal.listeAvant.changeK(oldLib, newLib);
		granitostableTotal.listeApres.changeK(oldLib, newLib);
		
		changeH(granitostable.listeAvant, newLib);
		changeH(granitostable.listeApres, newLib);
		changeH(granitostableTotal.listeAvant, newLib);
		changeH(granitostableTotal.listeApres, newLib);

		// Header arrays are rebuilt from the renamed descriptions.
		granitostablemodelfiltre.entetes = granitostablemodelfiltre.dtb.getEntete();
		granitostablemodel.entetes = granitostablemodel.dtb.getEntete();
		granitostablemodeltotal.entetes = granitostablemodeltotal.dtb.getEntete();
		
		// i becomes a view index, -1 when no view column matches; the same index serves all three
		// tables since they share one column model.
		i = granitostable.convertColumnIndexToView(i);
		granitostable.getColumnModel();
		if (i >=0 ) {
			granitostable.getColumnModel().getColumn(i).setHeaderValue(newLib);
			granitostableTotal.getColumnModel().getColumn(i).setHeaderValue(newLib);
			granitostablefiltre.getColumnModel().getColumn(i).setHeaderValue(newLib);
		}
		
		// Only the filter header is repainted, as the other tables have none.
		granitostablefiltre.getTableHeader().repaint();
	}
	
	/**
	 * Sets the header value of any column stored under newLib to that label.
	 */
	private void changeH(SuperLinked<String, TableColumn> liste, String newLib) {
		for (Map.Entry<String, TableColumn> entry2 : liste.entrySet()) {
			String key = entry2.getKey();
			if (key.equals(newLib)) {
				entry2.getValue().setHeaderValue(key);
			}
		}
	}

}
