package b_table_02.d_utils;

import b_table_02.GTb;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Écoute l'édition des cellules d'une GTb (propriété "tableCellEditor") : au début de l'édition,
 * garde la ligne, la colonne (index du modèle) et l'ancienne valeur ; à la fin, lit la nouvelle
 * valeur et, si elle a changé, appelle action avec cet objet pour source. Le constructeur
 * s'enregistre sur la table ; removePropertyChangeListener le détache.
 */
public class TableCellListener implements PropertyChangeListener {

	private final GTb table;
	private final Action action;

	private int row = -1;
	private int column = -1;
	private Object oldValue;
	private Object newValue;
	/** vrai entre le début d'une édition (cellule connue) et sa fin */
	private boolean enCours;

	public TableCellListener(GTb table, Action action) {
		this.table = table;
		this.action = action;
		this.table.addPropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (!"tableCellEditor".equals(e.getPropertyName())) {
			return;
		}
		if (table.isEditing()) {
			editingStarted();
		} else {
			editingStopped();
		}
	}

	/**
	 * JTable.editCellAt pose l'éditeur avant editingRow/editingColumn : la cellule n'est connue
	 * qu'après l'événement en cours.
	 */
	private void editingStarted() {
		SwingUtilities.invokeLater(() -> {
			if (!table.isEditing() || table.getEditingRow() < 0 || table.getEditingColumn() < 0) {
				return;
			}
			row = table.convertRowIndexToModel(table.getEditingRow());
			column = table.convertColumnIndexToModel(table.getEditingColumn());
			oldValue = table.getModel().getValueAt(row, column);
			newValue = null;
			enCours = true;
		});
	}

	/** La valeur éditée est déjà dans le modèle quand l'éditeur est retiré. */
	private void editingStopped() {
		if (!enCours) {
			return;
		}
		enCours = false;
		if (row >= table.getModel().getRowCount() || column >= table.getModel().getColumnCount()) {
			return;
		}
		newValue = table.getModel().getValueAt(row, column);
		if (!Objects.equals(oldValue, newValue)) {
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		}
	}

	public GTb getTable() {
		return table;
	}

	/** ligne dans le modèle */
	public int getRow() {
		return row;
	}

	/** colonne dans le modèle */
	public int getColumn() {
		return column;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
