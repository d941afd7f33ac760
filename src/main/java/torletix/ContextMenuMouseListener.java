/*
 * Builds one right-click popup per listener and shows it on text fields or table buttons. The
 * constructor creates six actions whose labels come from an HTML template sized to the given font.
 * In text mode the popup holds undo, copy, cut, paste, répéter and select-all; in button mode
 * (pIsAction) it holds only répéter. mouseClicked records the clicked cell component, sets
 * textComponent and enables the actions, and the actions depend on that state being set first.
 */
package torletix;

import a04_main.Utils_04;

import a_main_02.Cb;
import a_main_02.FmtTf;
import a_main_02.Tf;

import b_table_02.GTb;
import b_table_02.GTbModel;
import b_table_02.b_row.Row;
import b_table_02.b_row.RowStatut;

import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <h1>Menu contextuels imbriqués, soit : </h1>
 * - Cut Copy Past, etc... (ces actions sont celles du cliqué droites).<br>
 * - Mais aussi répéter, qui va répeter la valeur de la colonne vers le bas. <br> 
 * - Est une surclasse qui ajoute Répéter aux autres actions <br>
 * <br>
 */
public class ContextMenuMouseListener extends MouseAdapter 
{
	static final Logger logger =  LogManager.getLogger(ContextMenuMouseListener.class.getName());
	/**
	 * HTML label template: the constructor swaps in the font's name and size, then each action
	 * replaces the myText placeholder with its own label.
	 */
	final static String modeleLibelle = "<html><p>"
			+ "<span style=\"font-family: arial,helvetica,sans-serif;\">"
			+ "<span style=\"font-size:11px;\">myText</span></span></p></html>";

   private final JPopupMenu popup = new JPopupMenu();

   private final Action cutAction;
   private final Action copyAction;
   private final Action pasteAction;
   private final Action repeterAction;
   private final Action undoAction;
   private final Action selectAllAction;
   /**
    * Fallback table for répéter when the click came from neither a Tf nor an FmtTf.
    */
   GTb tableButton;
   /**
    * Set by mouseClicked for the clicked cell and cleared at the start of each click. répéter
    * takes its table and point from whichever of these is non-null, checking the Tf first.
    */
   Tf celluleTf=null;
   FmtTf celluleFmtTf=null;
   boolean isAction;
   
   private JTextComponent textComponent;
   /**
    * Holds the text as it was before the last cut or paste, and undo restores it. This field and
    * lastActionSelected belong to the listener, not to any one component.
    */
   private String savedString = "";
   private Actions lastActionSelected;

 	public ContextMenuMouseListener(Font fonte)
 	{
 		this(fonte,false,null);
 	}

   public ContextMenuMouseListener(Font fonte,boolean pIsAction,GTb table)
   {
 	  isAction=pIsAction;
 	  tableButton=table;
 	  int size=0;
 	  // A null font or a size of 0 leaves the label as the bare myText placeholder, so the labels
 	  // come out as plain text rather than HTML.
 	  if (fonte!=null)
 		  size=fonte.getSize();
 	  String newS;
 	  if (size > 0)
 	  {
 		 newS = Utils_04.replaceFontName(modeleLibelle,fonte.getFontName());
 		 newS = Utils_04.replaceFontSize(newS, size);
 	  }
 	  else
 		  newS = "myText";
 	  
 	  // ================================================================
 	  undoAction = new AbstractAction( newS.replaceAll("myText", "annuler")) 
      {

         public void actionPerformed(ActionEvent ae)
         {
            // Clears the field, then inserts savedString, which restores the text as it stood
            // before the last cut or paste.
            textComponent.setText("");
            textComponent.replaceSelection(savedString);
            lastActionSelected = Actions.UNDO;
         }
      };
     // Undo, copy, cut, paste and select-all are added to the popup only in text mode. They are
     // still created in button mode because mouseClicked calls setEnabled on each of them.
     if (! isAction)
     {
	      popup.add(undoAction);
	      popup.addSeparator();
     }

      // ================================================================
      copyAction = new AbstractAction( newS.replaceAll("myText", "copier")) 
      {

         public void actionPerformed(ActionEvent ae)
         {
            lastActionSelected = Actions.COPY;
            textComponent.copy();
         }
      };
      if (! isAction)
      popup.add(copyAction);

      // ================================================================
      cutAction = new AbstractAction( newS.replaceAll("myText", "couper")) 
      {

         public void actionPerformed(ActionEvent ae)
         {
            lastActionSelected = Actions.CUT;
            // Saving the full text before cutting is what lets undo restore it.
            savedString = textComponent.getText();
            textComponent.cut();
         }
      };
      if (! isAction)
      popup.add(cutAction);

      // ================================================================
      pasteAction = new AbstractAction( newS.replaceAll("myText", "coller") ) 
      {

         public void actionPerformed(ActionEvent ae)
         {
            lastActionSelected = Actions.PASTE;
            savedString = textComponent.getText();
            textComponent.paste();
         }
      };
      
      if (! isAction)
      {
	      popup.add(pasteAction);
	      popup.addSeparator();
      }

      // ================================================================
   
	  repeterAction = new AbstractAction( newS.replaceAll("myText", "répéter")) 
      {

         public void actionPerformed(ActionEvent ae)
         {
            lastActionSelected = Actions.REPETER;
            GTb tb;
            Point p;
            int nbRows;
            // Picks where the table and point come from: the clicked Tf, else the clicked FmtTf,
            // else the cell selected in tableButton.
            if (celluleTf != null)
            {
            	tb = celluleTf.getTb();
            	p = celluleTf.getPoint();
            	nbRows = celluleTf.getTb().getRowCount();
            }
            else if (celluleFmtTf!=null)
          	{
            	tb = celluleFmtTf.getTb();
            	p = celluleFmtTf.getPoint();
            	nbRows = celluleFmtTf.getTb().getRowCount();
            }
            else
            {
            	tb = tableButton;
        		p = tb.getSelectedPointInTable();
        		nbRows =tb.getRowCount();
            }
            GTbModel model = tb.getModelGranitos();
            // The point holds view indices (x is the column, y the row). The model is addressed
            // with converted indices so that sorting or moving columns does not misplace values.
            int colInModel = tb.convertColumnIndexToModel(p.x);
            int rowInModel = tb.convertRowIndexToModel(p.y);
            String sHere;
    		// In button mode the value is read from the model cell, because textComponent is then
    		// a blank dummy field.
    		if (isAction) // des boutons dans les tables
    			sHere = (String)model.getValueAt(rowInModel,colInModel);
    		else
    			sHere=textComponent.getText();
            // Walks the view rows below the clicked one down to the last row. For example,
            // clicking row 2 of 5 visits rows 3 and 4, and each is converted to its model row
            // before reading.
            for (int row = p.y+1;row<=(nbRows-1);row++)
            {
            	rowInModel = tb.convertRowIndexToModel(row);
            	String old = (String)model.getValueAt(rowInModel,colInModel);
            	// Cells that already hold the value, ignoring case, are left untouched and are not
            	// marked.
            	if (!old.equalsIgnoreCase(sHere)) 
            	{
            		Row rowData= model.getRow(rowInModel);
            		// In text mode, rows flagged for deletion are skipped; in button mode they are
            		// still written.
            		if (rowData.suppression() && !isAction)
            			continue;
            		if (model.isEditable(rowInModel,colInModel))
            		{
	            		model.setValueAt(sHere,rowInModel, colInModel);
	            		if ( ! isAction)
	            		{
	                		// Text mode marks the cell bold green and updates the row status.
	                		// Button mode instead sets SUPPRESSION on the row when the repeated
	                		// value equals its abbreviation.
	                		rowData.setGrasGreen(colInModel);
	                		rowData.setStatutUpdate(tb);
	            		}
	            		else if (sHere.equalsIgnoreCase(RowStatut.SUPPRESSION.abrev()))
	            		{
	            			rowData.setStatut(RowStatut.SUPPRESSION);
	            		}
            		}
            	}
            }
            // In button mode, puts the selection back on the source cell once the loop ends.
            if (isAction)
            	tb.changeSelection(p.y, p.x, false, false);
         }
      };
      popup.add(repeterAction);

      // ================================================================
   
      selectAllAction = new AbstractAction( newS.replaceAll("myText", "tout selectionner")) 
      {

         public void actionPerformed(ActionEvent ae)
         {
            lastActionSelected = Actions.SELECT_ALL;
            textComponent.selectAll();
         }
      };
      if (! isAction)
      popup.add(selectAllAction);
   }

   
   /**
    * Construit le menu d'action contextuel si le clic est un droit. <br>
    * Si les composants sont éditables et que la dernière action était couper ou coller, ajoute une option pour revenir à la
    * dernière valeur de cette composant. <br>
    * Si ce clic est issu d'une action des boutons de Table, seule la fonction répéter reste active. <br>
    */
   public void mouseClicked(MouseEvent e) 
   {
	  celluleTf = null;
	  celluleFmtTf=null;
      // Only a plain right click passes: any other button, or a right click with a modifier key
      // held, makes the mask differ.
      if (e.getModifiers() != InputEvent.BUTTON3_MASK) 
         return;
      if (!(e.getSource() instanceof JTextComponent) &&
    	  !(e.getSource() instanceof JButton))
    	  return;
      if (e.getSource() instanceof Tf)
      {
    	  celluleTf=(Tf)e.getSource();
		  Cb cb = celluleTf.getCb();
		  if (cb!=null)
	      { 
				// A Tf whose Cb is not focusable gets no menu.
				if (!cb.isFocusable())
					return;
	      }
      }
      else if (e.getSource() instanceof FmtTf)
	  {
		  celluleFmtTf=(FmtTf)e.getSource();
	  }
      if (isAction)
      {
    	  // Button mode uses a blank dummy field so the actions never see a null textComponent. It
    	  // also disables every action except répéter.
    	  textComponent=new JTextField(); // composant factice
    	  undoAction.setEnabled(false);
    	  cutAction.setEnabled(false);
    	  copyAction.setEnabled(false);
    	  pasteAction.setEnabled(false);
    	  selectAllAction.setEnabled(false);
    	  JButton but=(JButton)e.getSource();
    	  but.requestFocusInWindow();
      }
      else
  	  {
    	  textComponent = (JTextComponent)e.getSource();
	      textComponent.requestFocus();
	      
	      boolean      enabled = textComponent.isEnabled();
	      boolean     editable = textComponent.isEditable();
	      boolean      nonempty = ! (textComponent.getText() == null || textComponent.getText().equals(""));
	      boolean        marked = textComponent.getSelectedText() != null;
	      // Paste is offered only when the system clipboard holds text.
	      java.awt.datatransfer.Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
	      boolean pasteAvailable = contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
	      
	      // Undo is enabled only right after a cut or a paste, as recorded in lastActionSelected.
	      undoAction.setEnabled          (enabled && editable && (lastActionSelected == Actions.CUT || lastActionSelected == Actions.PASTE));
	      cutAction.setEnabled           (enabled && editable && marked);
	      copyAction.setEnabled          (enabled && marked);
	      pasteAction.setEnabled         (enabled && editable && pasteAvailable);
	      repeterAction.setEnabled       (enabled && (editable && celluleTf != null && celluleTf.getPoint() != null) || (celluleFmtTf != null && celluleFmtTf.getPoint() != null));
	      selectAllAction.setEnabled     (enabled && nonempty);
  	  }
      int nx = e.getX();
      // Clicks beyond x = 500 open the menu to the left of the cursor. The menu always opens above
      // the cursor, offset by its own height.
      if (nx > 500)
    		  nx -= popup.getPreferredSize().width;
      popup.show(e.getComponent(),nx, e.getY()-popup.getPreferredSize().height);
   }

   /**
    * Records the last action chosen; only CUT and PASTE change the menu state, by enabling undo.
    */
   private static enum Actions 
   {
      UNDO, CUT, COPY, PASTE, SELECT_ALL, REPETER
   }
}
