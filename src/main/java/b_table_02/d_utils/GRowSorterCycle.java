package b_table_02.d_utils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Tri des GTb dont le clic sur un en-tête fait un cycle : croissant, décroissant, puis sans tri
 * (ordre du modèle, aucune clé de tri).
 */
public class GRowSorterCycle extends TableRowSorter<TableModel> {

	public GRowSorterCycle(TableModel model) {
		super(model);
	}

	/**
	 * Colonne déjà triée en premier : croissant devient décroissant, décroissant enlève tout tri.
	 * Autre colonne : elle devient la première clé, en croissant.
	 */
	@Override
	public void toggleSortOrder(int column) {
		if (column < 0 || column >= getModelWrapper().getColumnCount()) {
			throw new IndexOutOfBoundsException("column beyond range of TableModel");
		}
		if (!isSortable(column)) {
			return;
		}
		List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>(getSortKeys());
		if (!keys.isEmpty() && keys.get(0).getColumn() == column) {
			if (keys.get(0).getSortOrder() == SortOrder.ASCENDING) {
				keys.set(0, new RowSorter.SortKey(column, SortOrder.DESCENDING));
			} else {
				keys.clear();
			}
		} else {
			keys.removeIf(k -> k.getColumn() == column);
			keys.add(0, new RowSorter.SortKey(column, SortOrder.ASCENDING));
			if (keys.size() > getMaxSortKeys()) {
				keys = keys.subList(0, getMaxSortKeys());
			}
		}
		setSortKeys(keys);
	}
}
