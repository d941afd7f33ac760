/*
 * A caret that draws a filled block over the character at the caret position, as in overwrite
 * mode. damage computes the block width from the x distance to the next model position, stores the
 * repaint area in the caret's inherited bounds, and decides visibility. The caret is hidden
 * without focus, when the component is not editable, or when the caret position exceeds the column
 * count. paint draws the block in XOR mode on a copy of the Graphics, except when caretBlock is
 * set, where it paints directly in the foreground color.
 */
package melvazo;

import a_main_02.GJTextArea;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTextField;
import javax.swing.plaf.TextUI;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * CaretText qui simule un curseur en mode overwrite.
 */
public class OverwriteCaret extends DefaultCaret {

       private static final Logger logger = LogManager.getLogger(OverwriteCaret.class
                       .getName());

       /**
        * Fallback block width in pixels, used when the next position maps to the same x as the
        * caret. The field is static, so setMIN_WIDTH affects every OverwriteCaret.
        */
       private static int MIN_WIDTH = 8;

       /**
        * Curseur dessine en bloc plein sous Linux au-dela de java 1.8
        */
       private static boolean caretBlock = false;

       static {
               // Version strings are compared as text: "1.8.0_x" and "11" both compare greater
               // than "1.8" (in "11" the second character '1' sorts after '.'), while "1.8" itself
               // and "1.7.0" do not.
               String osName = System.getProperty("os.name");
               String jv = System.getProperty("java.version");
               if (osName.equalsIgnoreCase("Linux") && jv.compareTo("1.8") > 0)
                       caretBlock = true;
       }

       /**
        * largeur minimale a afficher quand la position courante est en fin de
        * fiche.
        * 
        * @param minWidth
        *            largeur min en pixel
        */
       public static void setMIN_WIDTH(int minWidth) {
               MIN_WIDTH = minWidth;
       }

       /** {@inheritDoc} */
       @Override
       protected synchronized void damage(Rectangle r) {
               if (r == null)
                       return;
               try {
                       final JTextComponent comp = getComponent();
                       final TextUI mapper = comp.getUI();
                       // The block width is the x gap to the next position. For example, a caret
                       // at x 40 with the next character at x 47 gives 7; a gap of 0 falls back to
                       // MIN_WIDTH.
                       Rectangle r2 = mapper.modelToView(comp, getDot() + 1);
                       int large = r2.x - r.x;
                       if (large == 0)
                               large = MIN_WIDTH;
                       comp.repaint(r.x, r.y, large, r.height);
                       JTextComponent jtc = getComponent();
                       boolean trouve = false;
                       int columns = 0;
                       // The caret is hidden outright when the component lacks focus or is not
                       // editable; the column check below runs only otherwise.
                       if (comp.hasFocus() && getComponent().isEditable()) {
                               if (jtc instanceof JTextField) {
                                       columns = ((JTextField) getComponent())
                                                       .getColumns();
                               } else if (jtc instanceof GJTextArea) {
                                       // For a GJTextArea, its length field serves as the column
                                       // limit.
                                       columns = ((GJTextArea) getComponent()).length;
                               }
                       } else {
                               setVisible(false);
                               trouve = true;
                       }
                       if (!trouve) {
                               if (columns > 0) {
                                       // Example with columns 10: position 10 stays visible and 11
                                       // hides the caret. A column count of 0 applies no limit.
                                       if (comp.getCaretPosition() > columns) {
                                               setVisible(false);
                                               trouve = true;
                                       }
                               }
                       }
                       if (!trouve)
                               setVisible(true);

                       // These inherited DefaultCaret bounds define the area repainted on blink
                       // and move, so they must span the full block width, not a thin line.
                       x = r.x;
                       y = r.y;
                       width = large;
                       height = r.height;
               } catch (Exception e) {
                       logger.info(e);
               }
       }

       /** {@inheritDoc} */
       @Override
       public void paint(Graphics g) {
               if (isVisible()) {
                       try {
                               JTextComponent comp = getComponent();
                               TextUI mapper = comp.getUI();
                               // r1 is the caret position and r2 the next one; the block spans the
                               // gap between them, or MIN_WIDTH when they coincide.
                               Rectangle r1 = mapper.modelToView(comp, getDot());
                               Rectangle r2 = mapper.modelToView(comp, getDot() + 1);
                               // XOR against the background inverts the glyph under the block so
                               // it stays readable. The mode is set on a copy made by create, so
                               // the caller's Graphics keeps its state, and the copy is disposed
                               // after drawing.
                               if (!caretBlock)
                                       g = g.create();
                               g.setColor(comp.getForeground());
                               if (!caretBlock)
                                       g.setXORMode(comp.getBackground());
                               int large = r2.x - r1.x;
                               if (large == 0)
                                       large = MIN_WIDTH;
                               g.fillRect(r1.x, r1.y, large, r1.height);
                               if (!caretBlock)
                                       g.dispose();
                       } catch (Exception e) {
                               logger.info(e);
                       }
               }
       }

}
