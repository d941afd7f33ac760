/*
 * Builds the Swing editor for one cell of a GTb table and reads its edited text back.
 * getTableCellEditorComponent chooses a combo box, a formatted field or a plain text field from
 * the column description in DTb, the row's per-column entry and whether the cell is editable. It
 * stores the choice in the shared `component` field and passes it to the table's zigzag, gFonte
 * and gBorder helpers. It then loads the cell value into it. getCellEditorValue reads that same
 * field, so it reflects the most recently built editor. The font from setFont is read at build
 * time and must be set before editing starts.
 */
package b_table_02.c_vue;

import a04_main.IComboxable;
import a04_main.StringComboxable;
import a04_main.Utils_04;

import a_main_02.Cb;
import a_main_02.CbEdtr;
import a_main_02.FmtTf;
import a_main_02.FmtTfDt;
import a_main_02.FmtTfDtHrMnSansUpDown;
import a_main_02.FmtTfDtSansUpDown;
import a_main_02.FmtTfMacSansUpDown;
import a_main_02.FmtTfPhoneSansUpDown;
import a_main_02.Tf;
import a_main_02.TfSansUpDown;

import a_main_03.Listes;

import b_table_02.GTb;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;
import b_table_02.b_row.Row;

import torletix.ContextMenuMouseListener;

import entit.Tbcpte_001;
import entit.Tbdebranch;
import entit.Tbpers_021_cli;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.I_Manipulator;
import melvazo.I_Tablable;

public class GCellEditor extends AbstractCellEditor implements TableCellEditor {

	@SuppressWarnings("unused")
	static final Logger logger = LogManager.getLogger(GCellEditor.class.getName());

	/**
	 * Replaced on every getTableCellEditorComponent call; getCellEditorValue reads whichever
	 * editor was built last.
	 */
	public Component component;
	private Font fonte;
	/**
	 * Attached to the document of text editors built for a filter table.
	 */
	private final DocumentListener tableFiltreDL;
	private final DTb dtb;

	/****************************************
	 * GCellEditor
	 ***********************************************************/
	public GCellEditor(DTb lDtb, DocumentListener lTableFiltreDL) {
		super();
		dtb = lDtb;
		tableFiltreDL = lTableFiltreDL;
	}

	/*********************
	 * getButtonSubComponent
	 *******************************/
	private static JButton getButtonSubComponent(Container container) {
		// Returns the container itself if it is a JButton. Otherwise it recurses into each child
		// that is a Container and returns the first button found, or null.
		if (container instanceof JButton) {
			return (JButton) container;
		}
		for (final Component component : container.getComponents()) {
			if (component instanceof Container) {
				final JButton button = getButtonSubComponent((Container) component);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/********************
	 * getTableCellEditorComponent
	 *******************************/
	@SuppressWarnings("null")
	@Override
	public Component getTableCellEditorComponent(JTable pTable, Object value, boolean isSelected, int row, int col) {
		// Extra width added to plain text fields: 2 in a filter table, otherwise 0; with nbChar 10
		// a filter table gets a field 12 wide.
		int rajout = 0;

		final GTb table = (GTb) pTable;
		// Negative view indices are only logged; conversion still proceeds with them.
		if ((row < 0) || (col < 0)) {
			logger.info("avt c onvertRowIndexToModel " + row + " " + col);
		}
		final int rowModel = table.convertRowIndexToModel(row);
		final int colModel = table.convertColumnIndexToModel(col);
		if (rowModel < 0) {
			logger.info("rowModel <  !!! " + row + rowModel);
		}
		if (colModel < 0) {
			logger.info("colModel <  !!! " + col + colModel);
		}
		// Editability is asked with model indices because the view row and column can differ from
		// the model once sorted or moved.
		final boolean editable = table.getModelGranitos().isEditable(rowModel, colModel);
		if (table.isTableFiltre()) {
			rajout = 2;
		}

		final String sColumnName = table.getColumnName(col);
		// The description is looked up by the displayed column name and used without a null check.
		final Colonne colonne = dtb.getCarac(sColumnName);

		Cb<IComboxable> actionCb = null;
		// The cell value must be a String; any other type fails this cast.
		final String val = (String) value;

		// An editable action cell in a main table gets a combo with no initial list and width 1.
		// It is filled from listeHoriz entries whose fltDebr equals the row's fltDebranch.
		if (colonne.isAction() && table.isTableMain() && editable) {
			actionCb = retNa(null, table, row, col, 1, true);
			final String flt = table.getModelGranitos().getRow(rowModel).fltDebranch;
			for (final Map.Entry<String, Tbdebranch> entry : table.listeHoriz.entrySet()) {
				final Tbdebranch debranch = entry.getValue();
				if (flt.compareTo(debranch.getFltDebr()) != 0) {
					continue;
				}
				// Each item pairs a code cut from the map key with the destination transaction and
				// its lowercased label.
				final StringComboxable sc = new StringComboxable(Utils_04.substring(entry.getKey(), 1, 1),
						debranch.getTranDest() + " " + entry.getValue().getLibDest().toLowerCase());

				actionCb.addItem(sc);
			}

			actionCb.i_man_setTextOuCode("");
			component = actionCb;

		} else {

			final Row ro = table.getModelGranitos().getRow(rowModel);

			// The view column's identifier keys the row's mapKTgen; tg is null when the row has no
			// entry for it.
			final String sCode = table.getColumnModel().getColumn(col).getIdentifier().toString();

			final Row.VariableEditor tg = ro.mapKTgen.get(sCode);

			// The first matching branch wins. Most require a main table and an editable cell, but
			// the tg date branch skips the editable test and the last two apply to any table.
			if (colonne.isDateHrMm() && table.isTableMain() && editable) {
				component = new FmtTfDtHrMnSansUpDown();
			} else if (colonne.isDate() && table.isTableMain() && editable) {
				component = new FmtTfDtSansUpDown();
			} else if ((tg != null) && tg.isDate() && table.isTableMain()) {
				component = new FmtTfDtSansUpDown();
			} else if (colonne.isDate_10() && table.isTableMain() && editable) {
				component = new FmtTfDtSansUpDown(FmtTfDt.Type.DATE10);
			} else if (colonne.isMacAddress() && table.isTableMain() && editable) {
				component = new FmtTfMacSansUpDown();
			} else if (editable && colonne.isCbDevise() && table.isTableMain()) {
				// Combo branches only set actionCb; it becomes the component after the chain. The
				// last argument is the editor width in characters.
				actionCb = newAcb(Listes.p900_browse("DEV"), table, row, col, 3);
			} else if (editable && colonne.isCbPays() && table.isTableMain()) {
				actionCb = newAcb(Listes.L_PAYS, table, row, col, 3);
			} else if (editable && colonne.isCbSite() && table.isTableMain()) {
				actionCb = newAcb(Listes.L_SITES_AUTR, table, row, col, 3);
			} else if (editable && colonne.isCbUtil() && table.isTableMain()) {
				actionCb = newAcb(Listes.L_TBUTILISATEURS, table, row, col, 3);
			} else if (editable && colonne.isCbTran() && table.isTableMain()) {
				actionCb = newAcb(Listes.L_TBTRAN_AUTR, table, row, col, 4);
			} else if (editable && colonne.isCbTablesGen() && table.isTableMain()) {
				actionCb = newAcb(Listes.L_TGEN, table, row, col, 3);
			} else if (editable && colonne.isCbTnrCpte() && table.isTableMain()) {
				// Map values are copied into new lists so the combo model is built from a
				// snapshot.
				actionCb = newAcb(new ArrayList<>(Listes.M_TNR_CPTE.values()), table, row, col, 3);
			} else if (editable && colonne.isCbCli() && table.isTableMain()) {
				actionCb = newAcb(new ArrayList<>(Listes.L_TBCLI), table, row, col,
						Tbpers_021_cli.lg_no_cli);
			} else if (editable && colonne.isCbValeur() && table.isTableMain()) {
				actionCb = newAcb(new ArrayList<>(Listes.M_TBVALEUR.values()), table, row, col, 12);
			} else if (editable && colonne.isCbTgenDyn() && (tg != null) && tg.isTgen()) {
				// Dynamic lists take their table from the row's tg entry and their key from the
				// row's value for this column.
				actionCb = newAcb(Listes.p900_browse(tg.wTable, ro.getCleHte(sColumnName)), table, row, col,
						colonne.nbChar);
			} else if (editable && colonne.isCbCptesOfTnr() && table.isTableMain()) {
				// The filter value comes from the column whose identifier equals colonne.table. A
				// blank filter keeps every account; otherwise only accounts with that teneur
				// number are kept.
				final String tnrCpteFlt = getTnrCpteS(table, row, colonne);
				List<Tbcpte_001> lred = new ArrayList<>();
				if (Utils_04.isBlank(tnrCpteFlt)) {
					lred = new ArrayList<>(Listes.M_CPTE.values());
				} else {
					for (final Tbcpte_001 entry : new ArrayList<>(Listes.M_CPTE.values())) {
						if (entry.getNoTeneurCpte().equals(tnrCpteFlt)) {
							lred.add(entry);
						}
					}
				}
				actionCb = newAcb(lred, table, row, col, colonne.nbChar);
			} else if (editable && colonne.isCbTgen() && table.isTableMain()) {
				actionCb = newAcb(
						Listes.p900_browse(colonne.table, colonne.filtre, colonne.cbTriCol, colonne.cbTriPos,
								colonne.cbTriLen),
						table, row, col, colonne.nbChar);
			} else if (colonne.isTelephone() && table.isTableMain() && editable) {
				component = new FmtTfPhoneSansUpDown();
			} else if (colonne.isCaseMixed()) {
				// MAJUSCULE.Non for mixed-case columns, MAJUSCULE.Oui for ordinary fields.
				component = new TfSansUpDown(rajout + colonne.nbChar, I_Manipulator.MAJUSCULE.Non);
			} else { // champ de saisie ordinaire
				component = new TfSansUpDown(rajout + colonne.nbChar, I_Manipulator.MAJUSCULE.Oui);
			}

			// A chosen combo replaces whatever component the chain left and starts with empty
			// text.
			if (actionCb != null) {
				actionCb.i_man_setTextOuCode("");
				component = actionCb;
			}

			if (component instanceof Tf) {
				((Tf) component).addContextMenuMouseListener(fonte);
			} else if (component instanceof FmtTf) {
				((FmtTf) component).addContextMenuMouseListener(fonte);
			}
			component.setName("granitosEditor of " + sColumnName);
			// Each call builds a new component, so the listener goes onto that editor's document
			// only.
			if (table.isTableFiltre() && (component instanceof JTextComponent)) {
				((JTextComponent) component).getDocument().addDocumentListener(tableFiltreDL);
			}
		}
		// Runs for both action and other editors; the last flag is false for total tables.
		table.zigzag(row, col, component, !table.isTableTotal());
		final int nbDemiSpaceBefore = table.getNbDemiSpaceBefore(colonne);
		table.gFonte(component, colonne, row, col, fonte, true);

		// A formatted field whose mask treats the value as empty is left untouched. Otherwise
		// I_Manipulator components go through i_man_setTextOuCode and other text fields through
		// setText.
		if (!((component instanceof FmtTf) && ((FmtTf) component).masqueVide(val))) {
			if (component instanceof I_Manipulator) {
				((I_Manipulator) component).i_man_setTextOuCode(val);
			} else if (component instanceof JTextField) {
				((JTextField) component).setText(val);
			}
		}

		table.gBorder(component, row, nbDemiSpaceBefore);

		// Tablable editors receive the view row and column, not the model ones.
		if (component instanceof I_Tablable) {
			((I_Tablable) component).setTb(table, row, col);
		}

		// Non-editable text fields are still shown, but read-only with the caret hidden.
		if (!editable) {
			if (component instanceof JTextField) {
				((JTextField) component).getCaret().setVisible(false);
				((JTextField) component).setEditable(false);
			}
		}

		return component;
	}

	/**
	 * Scans the columns for an identifier equal to colonne.table and returns this row's value
	 * there. It returns "" when no column matches.
	 */
	private String getTnrCpteS(GTb table, int row, Colonne colonne) {
		String sCode = "";
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			if (table.getColumnModel().getColumn(i).getIdentifier().toString().equals(colonne.table)) {
				sCode = table.getValue(row, i);
				break;
			}
		}
		return sCode;
	}

	/**********************
	 * newAcb
	 *********************************/
	private <U extends IComboxable> Cb<IComboxable> newAcb(List<U> liste, GTb table, int row, int col, int largeur) {
		// Shortcut for a non-action combo.
		return retNa(liste, table, row, col, largeur, false);
	}

	/**********************
	 * retNA
	 *********************************/
	private <U extends IComboxable> Cb<IComboxable> retNa(List<U> liste, GTb table, int row, int col, int largeur,
			boolean isAction) {
		// The combo is bound to its table cell. Its model comes from the list when one is given,
		// otherwise its own model is kept. Its editor gets the width and the action flag.
		final Cb<IComboxable> ret = new Cb<>(Cb.MemeLargeur.Non, table, row, col);
		if (liste != null) {
			ret.setModel(new DefaultComboBoxModel<>(liste.toArray()));
		}
		ret.setEdtr(new CbEdtr(ret, largeur, isAction), true);

		if (isAction) {
			final JButton but = getButtonSubComponent(ret);
			if (but != null) {
				// Existing context-menu listeners on the arrow button are removed first. The
				// button then ends with exactly one, carrying a plain copy of the font and the
				// table.
				for (final MouseListener ml : but.getMouseListeners()) {
					if (ml instanceof ContextMenuMouseListener) {
						but.removeMouseListener(ml);
					}
				}
				Font newF;
				if (fonte == null) {
					newF = null;
				} else {
					newF = fonte.deriveFont(Font.PLAIN);
				}
				but.addMouseListener(new ContextMenuMouseListener(newF, true, table));
			}
		}
		return ret;
	}

	/********************
	 * getCellEditorValue
	 *******************************/
	@Override
	public Object getCellEditorValue() {
		// Returns the right-trimmed current text for I_Manipulator editors and null for any other
		// component.
		if (component instanceof I_Manipulator) {
			return Utils_04.rTrim(((I_Manipulator) component).i_man_getCurrentText());
		}
		return null;
	}

	/************************
	 * setFont
	 *****************************/
	public void setFont(Font lFonte) {
		// Only affects editors built afterwards; an editor already in place keeps its font.
		this.fonte = lFonte;
	}

}
