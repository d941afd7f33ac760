/*
 * Holds the mouse state shared by the listeners. helperSurvol keeps the hovered component and
 * cell, helperObjetClique keeps the pressed text field, caret offset and table, and the class also
 * keeps the current table and its container.
 */
package torletix;

import b_table_02.GTb;
import b_table_02.c_vue.GTbContainer;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.I_Tablable;
import melvazo.NextRowHelper;

public class MouseFollower 
{
	static final Logger logger =  LogManager.getLogger(MouseFollower.class.getName());

	public final HelperSurvolTable helperSurvol;
	public final HelperObjetClique helperObjetClique = new HelperObjetClique();
	public NextRowHelper nrh;
	public GTb table;
	
	public GTbContainer gtbc;
	
	public MouseFollower()
	{
		helperSurvol = new HelperSurvolTable();
		table = null;
		gtbc = null;
	}
	
	/**
	 * A null container clears table as well; otherwise table is set to the container's
	 * granitostable.
	 */
	public void setTbContainer(GTbContainer cont)
	{
		gtbc = cont;
		if (cont==null)
		{
			table = null;
		}
		else
			table = cont.granitostable;
	}
	
	/**
	 * Inner rather than static, so setJTextfield can also replace the outer table with the clicked
	 * field's table.
	 */
	public class HelperObjetClique
	{
		public GTb tbl;
		public JTextField jtextfieldClique;
		public int posInString;
		
		public HelperObjetClique()
		{
			jtextfieldClique=null;
			tbl = null;
			posInString=0;
		}
		
		public void rienNestClique()
		{
			jtextfieldClique=null;
			tbl = null;
			posInString=0; 
		}
		public void setJTextfield(MouseEvent e,JTextField jtextfield)
		{
			jtextfieldClique = jtextfield;
			Point pt = new Point(e.getX(), e.getY());

			// The character offset in the text under the click, computed by viewToModel.
			posInString = jtextfield.viewToModel(pt);
			if (jtextfield instanceof I_Tablable)
				table = ((I_Tablable) jtextfield).getTb();
		}
	}
	
	/**
	 * Enregistre le component et la position survolée. <br>
	 * Fait l'initialisation. <br>  
	 */
	public class HelperSurvolTable
	{
	
		public int rowInTable;
		public int colInTable;
		public Component component=null;
		public HelperSurvolTable()
		{
			rowInTable = -1; // pour distinguer si c'est DANS la table
			colInTable = -1;
		}
		
		public void raz()
		{
		component=null;
		colInTable = -1; // indication pour autre que table
		rowInTable = -1;
		}
		
		/**
		 * x is the column and y the row. A null component resets both to -1, while a non-table
		 * component leaves the previous row and column in place.
		 */
		public void setComponent(Point e, Component pComponent) // seule la table met à jour la position
		{
			 component = pComponent;
			 if ( pComponent == null)
			 {
				 raz();
				 return;
			 }
			 if (pComponent instanceof JTable)
			 {
				 rowInTable = e.y;
				 colInTable = e.x;
			 }

		}

	}


	
}
