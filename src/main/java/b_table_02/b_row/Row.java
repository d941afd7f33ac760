/*
 * Row is the abstract base for one table row: subclasses map their own column indexes to fields
 * through getValueAt/setValueAt and pass other indexes to getVal/setVal. Those handle the shared
 * columns: action at index 0, plus update date, update user and a debug status column, whose
 * indexes come from the DTb. The row tracks a RowStatut, and dejaUpdate remembers a past UPDATE so
 * that cancelling a deletion can restore UPDATE rather than EXISTE. Display hints (red, bold,
 * colors) are kept per model column index, and editor descriptors per column key. getVal, setVal
 * and resetRow read dtb for any index other than 0, so dtb must be set before those calls.
 */
package b_table_02.b_row;

import a04_main.Gfmt;
import a04_main.Utils_04;

import b_table_02.GTb;
import b_table_02.a_tableDesc.DTb;

import entit.Timestampee;

import java.awt.Color;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONObject;

@SuppressWarnings({"all"})
public abstract class Row {
	// Model column indexes to render in bold; filled by setGras and setGrasGreen.
	public final Set<Integer> setGras;
	// Read by R_IFTB.getCleHte, which only answers when an entry exists for the column.
	public final Map<String, VariableEditor> mapKTgen; // clé= colKey
	// One color per model column; a later setColor on the same column replaces the earlier color.
	public final Map<Integer, Color> mapColors;
	public Set<Integer> setRouge;
	// Text of the action column at index 0; "X" in any case marks the row as selected.
	public String actionColumn = ""/* action */;
	// Shown update date, formatted by the constructor when a timestamp is given, otherwise empty.
	public String s_dt_maj = "";
	public String fltDebranch = "";
	public String utilisateur_maj = "";
	public DTb dtb;
	// True once the row has been in UPDATE; it is kept through a move to SUPPRESSION so that
	// blanking the action can bring back UPDATE.
	public boolean dejaUpdate;
	public boolean protegeAction;
	public boolean protegeData = false;
	public Timestamp dtMaj;
	private RowStatut statut;
	
	// ----------------------------------------------------------
	public Row(RowStatut pStatut) {
		// Leaves dtb and dtMaj null and utilisateur_maj empty; subclasses that need the shared
		// columns assign dtb themselves.
		this(pStatut, null, null, null);
	}
	
	// ----------------------------------------------------------
	// Mother Class
	// ----------------------------------------------------------
	public Row(RowStatut pSt, DTb pDtb, Timestamp pDtMaj, String persMaj) {
		statut = pSt;
		// The status is compared with equals, so a null pSt throws NullPointerException here.
		if (pSt.equals(RowStatut.UPDATE)) {
			dejaUpdate = true;
		}
		dtb = pDtb;
		dtMaj = pDtMaj;
		// A null user keeps the empty default, so the user column never returns null from a fresh
		// row.
		if (persMaj != null) utilisateur_maj = persMaj;
		setRouge = new HashSet<>();
		mapColors = new HashMap<>();
		mapKTgen = new HashMap<>();
		setGras = new HashSet<>();
		// s_dt_maj
		if (pDtMaj != null) {
			s_dt_maj = Gfmt.editDate(pDtMaj, "dd.MM.yy HH:mm:ss");
		}
	}
	
	public Timestamp getDtMaj() {
		return dtMaj;
	}
	
	// ----------------------------------------------------------
	public void setRouge(int colInModel) {
		setRouge.add(colInModel);
	}
	
	public void setGrasGreen(int colInModel) {
		setColor(colInModel, Color.GREEN);
		setGras.add(colInModel);
	}
	
	public void setColor(int colInModel, Color color) {
		mapColors.put(colInModel, color);
	}
	
	public void setGras(int colInModel) {
		setGras.add(colInModel);
	}
	
	// ----------------------------------------------------------
	public boolean creation() {
		return statut == RowStatut.CREATION;
	}
	
	public boolean update() {
		return statut == RowStatut.UPDATE;
	}
	
	public boolean existe() {
		return statut == RowStatut.EXISTE;
	}
	
	/**
	 * Sélectionné
	 */
	public boolean selected() {
		return actionColumn.equalsIgnoreCase("X");
	}
	
	public boolean suppression() {
		return statut == RowStatut.SUPPRESSION;
	}
	
	// ----------------------------------------------------------
	// abstract
	// ----------------------------------------------------------
	public abstract Object getValueAt(int columnIndex);
	
	public abstract void setValueAt(Object value, int col);
	
	// A blank action on a SUPPRESSION row undoes the deletion: a row that was edited (dejaUpdate
	// true) and then marked for deletion goes back to UPDATE, and one never edited goes back to
	// EXISTE. Other statuses are left as they are.
	public void setActionColumn(String pActionColumn) {
		if (Utils_04.isBlank(pActionColumn) && suppression()) {
			if (dejaUpdate) {
				statut = RowStatut.UPDATE;
			} else {
				statut = RowStatut.EXISTE;
			}
		}
		actionColumn = pActionColumn;
	}
	
	public void setSdt_maj(String p_dt_maj) {
		s_dt_maj = p_dt_maj;
	}
	
	public void setUtilisateur_maj(String pUtilMaj) {
		utilisateur_maj = pUtilMaj;
	}
	
	// ----------------------------------------------------------
	public void recopie() {
		// Turns the row into a new one: the status becomes CREATION and the update date and user
		// are cleared, so the copy shows no audit data from its source.
		statut = RowStatut.CREATION;
		setSdt_maj("");
		setUtilisateur_maj("");
	}
	
	// ----------------------------------------------------------
	public void resetRow() {
		// The bound is inclusive, giving size+2 indexes: with 3 described columns, indexes 0 to 4
		// are each set to "", and any index the subclass does not own goes on to setVal.
		for (int i = 0; i <= dtb.listeColonnes.size() + 1; i++) {
			setValueAt("", i);
		}
	}
	
	// ----------------------------------------------------------
	public String getActionValue() {
		// Reads column 0 through getVal, so the status repair done there applies here too; a
		// non-string action yields null.
		Object object = getVal(0);
		if (object instanceof String) {
			return (String) object;
		}
		return null;
	}
	
	// ----------------------------------------------------------
	// -> Les valeurs communes
	// ----------------------------------------------------------
	/**
	 * Valeurs des colonnes communes -> action, dt_maj, util_maj, _status_
	 */
	protected Object getVal(int columnIndex) {
		// ------------------------------------------
		// -> col ACTION
		if (columnIndex == 0) {
			// Reading the action also repairs the status: a blank action on a deleted row that had
			// been updated reverts to UPDATE. Unlike setActionColumn, a never-updated row stays in
			// SUPPRESSION here.
			if (Utils_04.isBlank(actionColumn) && suppression() && dejaUpdate) {
				statut = RowStatut.UPDATE;
			}
			return actionColumn;
		}
		
		// -> col DT_MAJ / UTIL_MAJ
		else if (columnIndex == dtb.I_DT_MAJ) {
			return s_dt_maj;
		} else if (columnIndex == dtb.I_UTIL_MAJ) {
			return utilisateur_maj;
		} else if (columnIndex == dtb.I_STATUS && dtb.debug) {
			return statut.abrev();
		}
		return null;
	}
	
	// ----------------------------------------------------------
	protected void setVal(int columnIndex, String newVal) {
		// -> col ACTION
		if (columnIndex == 0) {
			// Goes through setActionColumn so that blanking the action can cancel a deletion; the
			// status column has no branch, so writes to it are ignored.
			setActionColumn(newVal);
		}
		// -> col DT_MAJ / UTIL_MAJ
		else if (columnIndex == dtb.I_DT_MAJ) {
			setSdt_maj(newVal);
		} else if (columnIndex == dtb.I_UTIL_MAJ) {
			setUtilisateur_maj(newVal);
		}
	}
	
	public boolean creatOuUpdate() {
		return statut == RowStatut.CREATION || statut == RowStatut.UPDATE;
	}
	
	public String getPhone(String phone) {
		// Removes only plain spaces; a null phone throws NullPointerException.
		return phone.replace(" ", "");
	}
	
	public RowStatut getStatut() {
		return statut;
	}
	
	public void setStatut(RowStatut rowSt) {
		// dejaUpdate is set when leaving UPDATE as well as when entering it, so UPDATE then
		// SUPPRESSION still remembers the edit for a later undo.
		if (statut.equals(RowStatut.UPDATE) || rowSt.equals(RowStatut.UPDATE)) {
			dejaUpdate = true;
		}
		statut = rowSt;
	}
	
	/**
	 * @param listeColCles
	 * @return la chaine des valeurs des clés
	 */
	public String getKey(List<Integer> listeColCles) {
		// Values are appended with no separator, in the order of the list: values "A" and "12"
		// give "A12".
		StringBuilder sRet = new StringBuilder();
		for (Integer integer : listeColCles) {
			sRet.append(getValueAt(integer));
		}
		return sRet.toString();
	}
	
	// ----------------------------------------------------------
	public void setStatutUpdate(GTb granitosTable) {
		// Only an EXISTE row becomes UPDATE; a CREATION row stays CREATION, and a deleted row just
		// records dejaUpdate so that undoing the deletion yields UPDATE. In debug mode the table
		// is repainted so that the status column shows the new letter.
		if (existe()) {
			setStatut(RowStatut.UPDATE);
			if (granitosTable.dtb.debug) {
				granitosTable.repaint();
			}
		} else if (suppression()) {
			dejaUpdate = true;
		}
	}
	
	// ----------------------------------------------------------
	// --> L'abstract
	// ----------------------------------------------------------
	public abstract Timestampee getTimestampee(boolean crypter, String lngUsr);
	
	// ----------------------------------------------------------
	public abstract JSONObject getSimpleKey();
	
	// Default with no high key; R_IFTB overrides it.
	public String getCleHte(String col) {
		return "";
	}
	
	// Editor details for one column: a table name (see isTgen) and a data type code, where "D"
	// means a date.
	public static class VariableEditor {
		
		public String
				wTable,/* pour mettre des F4 ... , qui ne sont pas Tgen */
				typeDon;
		
		public VariableEditor(String pWTable, String pTypeDon) {
			wTable = pWTable;
			typeDon = pTypeDon;
		}
		
		/**
		 * True when wTable is not blank.
		 */
		public boolean isTgen() {
			return Utils_04.isNotBlank(wTable);
		}
		
		public boolean isDate() {
			// typeDon is compared with equals, so a null type throws NullPointerException.
			return typeDon.equals("D");
		}
	}
}
