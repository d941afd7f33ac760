/*
 * Static focus and display helpers for Swing components. findNextFocus reads the current focus
 * owner from the keyboard focus manager and finds its focus cycle root. It then asks the traversal
 * policy held by the GranitosMouseAdapter singleton, or that singleton's row helper for line
 * moves, for the next component, falling back to the policy's default component. The remaining
 * methods find a nested JButton, rescale tooltip HTML to a font, and measure the pixel width of
 * HTML.
 */
package melvazo;

import a04_main.Utils_04;

import a_main_02.GLabelHtml;

import torletix.GranitosMouseAdapter;
import torletix.MyOwnFocusTraversalPolicy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ComposantsModel
{
	final static Logger logger = LogManager.getLogger(ComposantsModel.class.getName());
	public static Component actualFocused()
	{
		return getManager().getFocusOwner();
	}
	
	public static enum Dir 
	{
		NEXT,
		PREMIER,
		PREV,
		PREV_LINE,
		NEXT_LINE;
	}
	
	/** Lors d'un change, recherche à qui donner le focus :*/
	public static Component findNextFocus(Dir dir)
	{				
		// Precondition: some component must own the focus here, because its cycle root is read on
		// the next line without a null check.
		Component focusOwner = actualFocused();
		
		Container root = focusOwner.getFocusCycleRootAncestor();
		
		//** Sans racine de focus, on passe par la table */
		if (root==null && dir==Dir.PREMIER && focusOwner instanceof I_Tablable)
		{
			// When a focus owner has no cycle root and the move is to the first field, the root of
			// the owner's table is used instead.
			I_Tablable gtf = (I_Tablable) focusOwner; 
			if (gtf.getTb()!=null)
			{
				root = gtf.getTb().getFocusCycleRootAncestor();
			}
		}
		if (root==null)
		{
			// Without a root there is no policy to ask, so the caller gets null.
			return null;
		}
		MyOwnFocusTraversalPolicy policy = GranitosMouseAdapter.getInstance().myOwnFocusTraversalPolicy;
		
		/** Quel est le suivant ??*/
		Component nextFocus;
				
		// Line moves go to the row helper with NEXT or PREV; NEXT and PREMIER go to the policy;
		// PREV is the only value left for the final else.
		if (dir.equals(Dir.NEXT_LINE))
		{						
			nextFocus = GranitosMouseAdapter.getInstance().mouseFollower.nrh.getAvantApres(focusOwner, NextRowHelper.Sens.NEXT);
		}
		else if (dir.equals(Dir.PREV_LINE))
		{
			nextFocus = GranitosMouseAdapter.getInstance().mouseFollower.nrh.getAvantApres(focusOwner, NextRowHelper.Sens.PREV);
		}
		else if (dir.equals(Dir.NEXT))
		{
			nextFocus = policy.suivant(focusOwner);
		}
		else if (dir.equals(Dir.PREMIER))
		{
			nextFocus = policy.getFirstComponent(root);
		}
		else
		{
			nextFocus = policy.precedent(root, focusOwner);
		}
					
		if (nextFocus==null)
		{
			// When the chosen route finds nothing, the policy's default component for the root is
			// returned instead.
			nextFocus = policy.getDefaultComponent(root);		
		}
		return nextFocus;		
	}
	
	public static KeyboardFocusManager getManager()
	{
		return KeyboardFocusManager.getCurrentKeyboardFocusManager();
	}
	
	/**
	 * Depth-first search: returns the container itself if it is a JButton, otherwise the first
	 * JButton found in child order, or null when there is none.
	 */
	static JButton getButtonSubComponent(Container container)
	{

		if (container instanceof JButton) {
			return (JButton) container;
		}
		Component[] components = container.getComponents();
		for (Component component : components)
		{
			if (component instanceof Container)
			{
				JButton button = getButtonSubComponent((Container) component);
				if (button != null)
				{
					return button;
				}
			}
		}
		return null;
	}

	/*
	 * Je ramène la taille de la police à 80 % (arrondie à l'entier inférieur).
	 * **/
	public static String getTextPourTooltip(String texte, Font f2)
	{		
		if (texte == null) return null;
		
		// Example: a 12-point font gives (int) 9.6 = 9; the cast truncates toward zero.
		int i = (int) (f2.getSize() * 0.8);
						
		String ret = Utils_04.replaceFontName(texte, f2.getName());
		ret = Utils_04.replaceFontSize(ret, i);		
		return ret;
	}
	
	/** Largeur du html mesurée sur un GLabelHtml */
	public static int getHtmlWidth(String html, Font f2)
	{		
		GLabelHtml gl = new GLabelHtml();
		gl.setFont(f2);
		// The HTML view is built against a label carrying the given font, so its preferred X span
		// is the laid-out width, truncated to an int.
		javax.swing.text.View v = BasicHTML.createHTMLView(gl, html);
		return (int) v.getPreferredSpan(View.X_AXIS);
	}
}
