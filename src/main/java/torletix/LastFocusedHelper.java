package torletix;

import java.awt.Component;
import java.awt.Point;

/**
 * Enregistre le component et event. <br>
 * Fait l'initialisation. <br>  
 */
public class LastFocusedHelper
{
	public final Point pointInTable = new Point();
	public  Component component;
	
	public LastFocusedHelper()
	{
		init();
	}
	
	/**
	 * final because the constructor calls it. A point of -1,-1 means outside a table.
	 */
	public final void init()
	{
		component=null;
		pointInTable.x = -1; // pour distinguer si c'est DANS la table
		pointInTable.y = -1;
	}
	

}
