/*
 * Swing text document for a field that caps its length, can force upper case and, when its
 * component is a Tf marked as an action cell in a table, turns typed action codes into row
 * operations. insertString first trims the text to the limit and then finds the table and its
 * model through I_Tablable. When a row operation is carried out the method returns without
 * inserting the text, except when a row is only marked for deletion. Text that is inserted is
 * upper-cased when configured, and typing at the last allowed position moves focus to the next
 * cell or component.
 */
package melvazo;

import a_main_02.Cb;
import a_main_02.Tf;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.a_tableDesc.CleOuDataOuTs;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;
import b_table_02.b_row.rows.R_IL06;
import b_table_02.b_row.rows.R_ILMS;
import b_table_02.d_utils.ActionValue;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GPlainDocument extends PlainDocument
{
	private final static Logger logger = LogManager.getLogger(GPlainDocument.class.getName());
	/**
	 * Maximum number of characters the document may hold; it also sets the position that triggers
	 * the jump to the next field.
	 */
	private final int limit;
	private final Component component;

	//** forcer en majuscules */
	private final boolean toUppercase;	

	/**
	 * Upper case is forced only for MAJUSCULE.Oui; compo is the field whose type decides the
	 * table, action and focus behaviour.
	 */
	public GPlainDocument(int lmit, I_Manipulator.MAJUSCULE upper, Component compo)
	{
		super();
		this.limit = lmit;
		this.toUppercase = upper == I_Manipulator.MAJUSCULE.Oui;
		this.component = compo;
	}

	/**
	 * Creates a row by reflection through its no-argument constructor and sets CREATION status.
	 * Any failure is logged and gives null, which callers check before use.
	 */
	@SuppressWarnings({ "rawtypes" })
	public Row newInstance(Class classe)
	{
		try
		{
			Row row = (Row) classe.newInstance(); 
			row.setStatut(RowStatut.CREATION);
			return row;			
		}
		catch (Exception e)
		{
			logger.info(e);
			return null;
		}
	}
	
	@SuppressWarnings("boxing")
	@Override
	public void insertString(int offset, String currentText, AttributeSet attr) throws BadLocationException
	{
		if (currentText == null) return; 
		
		// Example: with limit 5, 3 characters held and 4 being pasted, substring(0, 2) is kept, so
		// the document fills exactly to 5.
		if (getLength() + currentText.length() > limit) 
		{
			currentText = currentText.substring(0, -getLength() + limit);
		}

		GTb table = null;
		GTbModel gtm = null;
		// table and gtm stay null unless the component is I_Tablable and has a table; the action
		// handling below needs both.
		if (component instanceof I_Tablable)
		{
			I_Tablable itablable = (I_Tablable) component;		
			table = itablable.getTb();
			if (table != null) gtm = table.getModelGranitos();
		}

		//** Insertion ou suppression ou effacement par action */
		if (component instanceof Tf
				&& ((Tf) component).isAction)
		{			
			// Matching ignores case, because the text is lowered with the French locale before the
			// lookup. Action codes apply only while the model is in upload update mode.
			if (ActionValue.all().contains(currentText.toLowerCase(Locale.FRENCH)) 
					&& table != null && gtm != null && gtm.modeMiseAJourUpload())
			{
				// The row is the editor's view index. It is converted to a model index for model
				// changes, while view indexes are kept for selection and cursor moves.
				int selectedRow = ((Tf) component).pointOfEditor.y;
				
				if (selectedRow<0)
				{
					logger.info("avt c onvertRowIndexToModel" + selectedRow + " " + 0);
				}	
				
				int selectedRowInModel = table.convertRowIndexToModel(selectedRow);
				// View position of model column 0, used as the column to select after an
				// operation.
				int indexOfAction = table.convertColumnIndexToView(0);

				logger.info("apr c onvertRowIndexToModel" );
				
				
				// INSERT_I needs its permission and an unfiltered table; REPEAT needs only its
				// permission. A sorted table still blocks INSERT_I in the next check.
				if ((ActionValue.INSERT_I.abrev.equalsIgnoreCase(currentText) 
						&& gtm.autorise_i
						&& table.isFiltree()==false)
					||
						(ActionValue.REPEAT.abrev.equalsIgnoreCase(currentText) 
						&& gtm.autorise_r))
				{


					//** Si triee et insert_i, Interdit */				
					if (!(table.isTriee()==true 
							&& ActionValue.INSERT_I.abrev.equalsIgnoreCase(currentText)))
					{

						//** je double sur les LMS */
						int lOffSet = 1;
						// New rows go lOffSet below the current model row: one position for plain
						// row types, two for R_ILMS and R_IL06, which are added as an FR then EN
						// pair. Example: model row 4 of an R_ILMS table gets new rows at 6 and 7.
						Row row = (Row) newInstance(table.dtb.rowType);
						if (row==null)
						{
							return;
						}	
						
						row.setStatut(RowStatut.CREATION);				
						row.dtb = table.dtb;		
						boolean doubler = false;
						
						if (table.dtb.rowType == R_ILMS.class)
						{
							doubler = true;
							lOffSet = 2;
							R_ILMS rilms = (R_ILMS) row;
							rilms.i02_lng = "FR";
							
							gtm.addGRow(selectedRowInModel + lOffSet, rilms);
							
							//** Je double la ligne */
							row = (Row) newInstance(R_ILMS.class);
							row.setStatut(RowStatut.CREATION);				
							row.dtb = table.dtb;
							// The EN twin is protected from actions and coloured green in column
							// 0.
							row.protegeAction = true;
							row.setColor(0, Color.GREEN);

							rilms = (R_ILMS) row;
							rilms.i02_lng = "EN";
							gtm.addGRow(selectedRowInModel + lOffSet +1, rilms);	
							
						}
						else if (table.dtb.rowType == R_IL06.class)
						{
							doubler = true;
							lOffSet = 2;
							R_IL06 ril06 = (R_IL06) row;
							ril06.i04_lng = "FR";
							gtm.addGRow(selectedRowInModel + lOffSet, ril06);	
							
							row = (Row) newInstance(R_IL06.class);
							row.setStatut(RowStatut.CREATION);				
							row.dtb = table.dtb;
							row.protegeAction = true;
							row.setColor(0, Color.GREEN);

							ril06 = (R_IL06) row;
							ril06.i04_lng = "EN";
							gtm.addGRow(selectedRowInModel + lOffSet + 1, ril06);	
							
							
						}
						else
						{
							gtm.addGRow(selectedRowInModel + lOffSet, row);
						}


						table.repaint();

						//** Repeat : ca prend la ligne sous le curseur et on la copie dans la ligne d'insertion*/
						if (ActionValue.REPEAT.abrev.equalsIgnoreCase(currentText) 
								&& gtm.autorise_r)
						{							
							// Repeat copies every column except column 0 and the DT_MAJ, PERS_MAJ
							// and STATUS columns from the source row to the row lOffSet below it.
							// A second pass with offsetRow 1 does the same for the EN twin of a
							// doubled pair.
							int offsetRow = 0;
							//** Deuxieme passe seulement si la ligne est doublee */
							for (int j=0; j<=1; j++)
							{
								if (j==1)
								{
									if (doubler==false) 
									{
										break;
									}
									offsetRow = 1;
								}

								for (int i=0; i<=gtm.getColumnCount()-1; i++)
								{
									if (i!=0)
									{
										CleOuDataOuTs cod = table.dtb.getCarac(gtm.getColumnName(i)).cleOuDataOuTs;
										if ((cod == CleOuDataOuTs.DT_MAJ || cod == CleOuDataOuTs.PERS_MAJ || cod == CleOuDataOuTs.STATUS)==false)
										{
											Object value = gtm.getValueAt(selectedRowInModel + offsetRow, i);
											gtm.setValueAt(value, selectedRowInModel + offsetRow + lOffSet, i);										
										}
									}
								}
							}
						}
						//** Bouger dans la nouvelle ligne */
						int newCursor = selectedRow + lOffSet;
						// Rows were added through the model, so the sorter is re-run before the
						// cursor moves to view row selectedRow + lOffSet.
						table.tableRowSorter.sort();
						table.bouge(newCursor, indexOfAction, GTb.Direction.AVANT, GTb.MemeSiProtected.NON);			
						return;
					}
				}
				
				else if (ActionValue.INSERT_J.abrev.equalsIgnoreCase(currentText) 
						 && gtm.autorise_j && table.isFiltree()==false)
				{
					//** Si trie ou filtre, Interdit */				
					if (table.isTrieeOuFiltree()==false)
					{																			
						Row row = (Row) newInstance(table.dtb.rowType);
						if (row==null)
						{
							return;
						}
						row.setStatut(RowStatut.CREATION);
						row.dtb = table.dtb;

						// The table is neither sorted nor filtered in this branch, so the view
						// index selectedRow also serves as the model index; the new row lands
						// directly below it.
						gtm.addGRow(selectedRow + 1, row);
						
						table.repaint();

						// Selection stays on the original row, not on the new one.
						table.changeSelection(selectedRow, indexOfAction, false, false);	
						return;
					}
				}	
				else if (ActionValue.SUPPRESSION.abrev.equalsIgnoreCase(currentText)
						&& gtm.allowed_s)
				{	
					//** Suppression standard */
					if (table.isTriee())
					{					
						// In a sorted table, the paired row types R_IL06 and R_ILMS are never
						// deleted from here.
						if (table.dtb.rowType == R_IL06.class)
						{
							return;
						}
						
						else if (table.dtb.rowType == R_ILMS.class)
						{
							return;
						}							
					}
					
					//** Options */
					if (table.isRowQuickEffacable(selectedRow))
					{		
						if (selectedRow<0)
						{
							logger.info("avt c onvertRowIndexToModel " + selectedRow);
						}	
						int editingRowInModel = table.convertRowIndexToModel(selectedRow);
						logger.info("apr c onvertRowIndexToModel" + editingRowInModel);
						boolean changeAvant = false;

						int rowToFocus;

						//** Il faut focusser sur le suivant et si c'est le dernier, je le fais avant*/
						if (selectedRow == table.getRowCount()-1) 
						{
							// Example: deleting view row 9 of 10 moves the selection to row 8
							// before removal, since row 9 will not exist afterwards. With a single
							// row, rowToFocus is -1 and editing stops instead.
							rowToFocus = selectedRow-1;
							changeAvant = true;
						}
						else 
						{
							// For any row but the last, the selection is set after removal to the
							// same view index, which then shows the following row.
							rowToFocus = selectedRow;
						}
						
						
						if (changeAvant==true)
						{
							if (rowToFocus<0)
							{
								table.stopEditing();	
							}
							else
							{
								table.changeSelection(rowToFocus, indexOfAction, false, false);								
							}
						}
						
						if (table.dtb.rowType == R_IL06.class
								|| table.dtb.rowType == R_ILMS.class)
						{
							// For paired types the EN twin at the next model index is removed
							// first, so editingRowInModel still points at the FR row for the
							// second removal.
							table.getModelGranitos().removeGRow(editingRowInModel + 1);
						}
						table.getModelGranitos().removeGRow(editingRowInModel);				
					
						if (changeAvant==false)
						{
							table.changeSelection(rowToFocus, indexOfAction, false, false);
						}
						
						return;
					}				
					
					else if (table.isRowEffacable(selectedRow))
					{
						// Rows that cannot be removed at once are only marked SUPPRESSION, and
						// execution goes on to insert the typed text.
						table.setStatus(selectedRow, RowStatut.SUPPRESSION);	
						if (table.dtb.debug) table.repaint();
					}
				}				
			}		
		}

		if (toUppercase)
		{
			currentText = currentText.toUpperCase();
		}			
		super.insertString(offset, currentText, attr);

		// Au dernier caractere, je saute direct au composant suivant
		if (offset == limit - 1)
		{			
			// The jump fires when a character lands at index limit - 1, for example the fifth
			// character of a limit-5 field. It applies only to an editable I_Manipulator that owns
			// the focus.
			I_Manipulator imanipulator = null;
			if (component instanceof I_Manipulator)
			{
				imanipulator = (I_Manipulator) component;
			}

			if (imanipulator != null
					&& imanipulator.isFocusOwner()
					&& imanipulator.isEditable())
			{
				//** Est-ce une combo ?*/
				Cb combo = null;
				if (component instanceof I_Combable)
				{
					combo = ((I_Combable) component).getCb();
				}

				//** Est-ce une table ? Si l'utilisateur navigue dans la combo, je le laisse dans la combo*/
				if (table != null && (combo == null || combo.isPopupVisible() == false))
				{
					//** Si nichtFocusNext, je ne bouge pas*/
					if (combo==null || combo.getEdtr().nichtFocusNext==false)
					{
						// In a table with no open combo popup, the cell cursor moves forward
						// unless the combo's editor sets nichtFocusNext; either way the method
						// stops here.
						table.bouge(GTb.Direction.AVANT, GTb.MemeSiProtected.NON);				
					}
					return;
				}

				if (combo==null)
				{					
					//** Le next focus n'est pas celui-ci et je ne suis pas dans une combo*/
					Component next = ComposantsModel.findNextFocus(ComposantsModel.Dir.NEXT);
					// Focus moves only when a different next component exists, so a field that is
					// its own successor keeps the focus.
					if (ComposantsModel.actualFocused()!=next && next!=null)
					{
						ComposantsModel.getManager().focusNextComponent();
					}					
					return;
				}
				
				//** S'il n'y a qu'un caractere dans le jtf, je me mets au debut*/
				if (combo.isEditable()==true
						&& combo.isPopupVisible()==true
						&& imanipulator.getColumns() == 1)
				{
					// A one-column editable combo with its popup open puts the caret back at 0
					// instead of leaving the field.
					imanipulator.setCaretPosition(0);
				}

				//** N'aller dans la suivante que si ce n'est pas defini ainsi*/
				else if (combo.getEdtr().nichtFocusNext==false)
				{
					// Focus moves past the combo itself, because the combo is the component passed
					// to focusNextComponent.
					ComposantsModel.getManager().focusNextComponent(combo);
				}
			}
		}
	} // insertString
} // class
