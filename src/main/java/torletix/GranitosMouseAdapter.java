/*
 * Shared mouse listener that feeds MouseFollower. Moving or entering records the hovered component
 * and table cell, and exiting clears it. Pressing records the clicked text field or table, and
 * releasing clears that record, so click data exists only between press and release. A double
 * click on a table that is neither a filter nor a total table is passed to clicDebrancheListener,
 * which must be assigned before such a click.
 */
package torletix;

import a_main_02.CbEdtr;
import a_main_02.Tf;

import b_table_02.GTb;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.ClicDebrancheListener;
import melvazo.I_Manipulator;
import melvazo.I_Tablable;

public class GranitosMouseAdapter  extends MouseAdapter 
{
	
	static final Logger logger =  LogManager.getLogger(GranitosMouseAdapter.class.getName());
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * every thread.
	 */
	private static volatile GranitosMouseAdapter instance = null;	

	public final MouseFollower mouseFollower=new MouseFollower();
	public MyOwnFocusTraversalPolicy myOwnFocusTraversalPolicy;
	public ClicDebrancheListener clicDebrancheListener;
	
	private GranitosMouseAdapter() 
	{
		
	}

	public static GranitosMouseAdapter getInstance()
	{
		if(instance == null) 
		{
			synchronized(GranitosMouseAdapter.class)
			{
				if(instance == null) 
				{
					instance = new GranitosMouseAdapter();
				}
			}
		}
		return instance; 
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		majSurvol(e);
	}

	

	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Only a click count of exactly 2 goes on; single and triple clicks are ignored.
		if (e.getClickCount() != 2)
			return;
		JComponent source = (JComponent) e.getSource();
		if (!(source instanceof I_Tablable))
			return;
		I_Tablable gtf = (I_Tablable) source;
		GTb table = gtf.getTb();
		if ((table==null) || (table.isTableFiltre()) || (table.isTableTotal()))
			return;
		clicDebrancheListener.someoneClickedTable();
		
	}
	
	@Override
	public void mouseEntered(MouseEvent e)
	{
		 majSurvol(e);
	}
	
	public void majSurvol(MouseEvent e)
	{
		
		if (e.getSource() instanceof CbEdtr)
		{
			CbEdtr cb = (CbEdtr) e.getSource();
			// For a combo editor, the hover point and table come from its Tf editor component.
			GTb tb = ((Tf) cb.getEditorComponent()).getTb();
			mouseFollower.helperSurvol.setComponent(((Tf)cb.getEditorComponent()).pointOfEditor,tb);
		}
		else if (e.getSource() instanceof Tf)
		{
			Tf tf = (Tf) e.getSource();
			mouseFollower.helperSurvol.setComponent(tf.pointOfEditor,tf.getTb());
		}
		else
		{
			JComponent source = (JComponent) e.getSource();
			Point p =null;
			// A plain JTable source gets the row and column under the cursor; any other component
			// is recorded with a null point.
			if (source instanceof JTable)
			{
				p= new Point();
				JTable tb = (JTable) source;
				p.y = tb.rowAtPoint(e.getPoint());
				p.x = tb.columnAtPoint(e.getPoint());
			}
			mouseFollower.helperSurvol.setComponent(p,source);
		}
		 
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		mouseFollower.helperSurvol.setComponent(null, null);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		JComponent source = (JComponent) e.getSource();
		if (source instanceof JTextField)
		{
			// Pressing in a text field that has no table first stops editing in the current table.
			if (source instanceof I_Tablable)
			{
				I_Tablable gtf = (I_Tablable) source;
				if (gtf.getTb()==null)
				{
					GTb gtb = mouseFollower.table;
					if (gtb!=null)
						gtb.stopEditing();
				}
			}
			JTextField jtextfield = (JTextField) source;
			mouseFollower.helperObjetClique.setJTextfield(e,jtextfield);
		}
		else if (source instanceof GTb)
		{
			mouseFollower.helperObjetClique.tbl= (GTb) source;
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
		JComponent target = (JComponent) e.getSource();
		if (target instanceof I_Manipulator)
		{
			// caret en fin de champ sans sélection : on le ramène au début
			I_Manipulator i_manipulator =(I_Manipulator) target;
			// The field counts as being at its end once the caret position reaches getColumns(),
			// for example caret 10 in a 10-column field.
			if (i_manipulator.getCaretPosition() >= i_manipulator.getColumns())
			{
				JTextComponent jtc = (JTextComponent)target;
				if (jtc.getSelectionStart()>=jtc.getSelectionEnd())
					 i_manipulator.setCaretPosition(0);
			}
		}
		mouseFollower.helperObjetClique.rienNestClique();
	}
	
	
	
	
}
