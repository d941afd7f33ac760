package a_main_02;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.FancyCaret;

/**
 * Create the fileChooser for excelFIle to be imported<br>
 */
public class GFileChooser extends JFileChooser

{
	private static final Logger logger = LogManager.getLogger(GFileChooser.class.getName());

	/**
	 * create this window with filters, extensions, & font
	 */

	public GFileChooser(File file, Font fonte) {
		super(file);

		// Switches the view to the detailed list through the chooser's own action, since
		// JFileChooser has no public setter for it.
		Action details = getActionMap().get("viewTypeDetails");
		details.actionPerformed(null);

		this.setDialogTitle("S\u00e9lectionnez le fichier \u00e0 importer");

		// Without the all-files filter, only the two filters added below are offered.
		setAcceptAllFileFilterUsed(false);
		// si on passe en param un fichier existant, on l'etablit par d\u00e9faut au moment de l'ouverture
		// du fileChooser
		if ((file.exists()) && (file.isFile())) {
			setSelectedFile(file);
		}

		// Ajout des filtres pour l'import
		{

			FileNameExtensionFilter filter;
			filter = new FileNameExtensionFilter("xls,xlsx,csv,ods", "xls", "xlsx", "csv", "ods");
			addChoosableFileFilter(filter);
			filter = new FileNameExtensionFilter("txt", "txt");
			addChoosableFileFilter(filter);
		}

		setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Runs after the UI has built the child components, so the recursion reaches the whole
		// tree.
		setFileChooserFont(this.getComponents(), fonte);
		// Enlarges the size computed with the new font, e.g. 500x300 becomes 1100x360.
		setPreferredSize(new Dimension(((int) (2.2d * getPreferredSize().width)),
				((int) (1.2d * getPreferredSize().height))));

	} // ----------------------

	/**
	 * parcours recursif de l'arborescence des composants du JFileChooser, et modification
	 * de leur font et du caret des champs texte.
	 * 
	 * @param comp
	 *            Tableau des composants a traiter
	 */
	public static void setFileChooserFont(Component[] comp, Font fonte)
	{
		// Children are handled before the container itself. A failure on one component is logged
		// and the loop goes on.
		for (Component component : comp) {
			if (component instanceof Container) {
				setFileChooserFont(((Container) component).getComponents(), fonte);
			}
			try {
				component.setFont(fonte);
				if (component instanceof JTextField) {
					((JTextField) component).setCaret(new FancyCaret());
					((JTextField) component).getCaret().setBlinkRate(650);
				}
			} catch (Exception e) {
				logger.info(e);
			}
		}
	}

}
