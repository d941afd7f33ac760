/*
 * Renders GTb cells with the default label, then styles it from the table kind and the column
 * description in DTb. Filter tables take the header background and total tables white. Other
 * tables go through zigzag and show the action-popup tooltip on action columns in upload mode. The
 * table's gFonte and gBorder helpers then apply font and border, using the font given to
 * setPolice.
 */
package b_table_02.c_vue;

import b_table_02.GTb;
import b_table_02.a_tableDesc.Colonne;
import b_table_02.a_tableDesc.DTb;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.ComposantsModel;

public class GRenderer extends DefaultTableCellRenderer {
    @SuppressWarnings("unused")
    static final Logger logger = LogManager.getLogger(GRenderer.class.getName());

    final DTb pgt;
    Font fonte;

    /**************
     * GRenderer
     ***************/
    public GRenderer(DTb pGt) {
        super();
        this.pgt = pGt;
    }

    @Override
    public Component getTableCellRendererComponent(JTable pTable, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // The default renderer returns itself as the label, so tooltip calls on this reach the
        // same component.
        final JLabel label = (JLabel) super.getTableCellRendererComponent(pTable, value, isSelected, hasFocus, row,
                column);

        final GTb table = (GTb) pTable;

        final String sColumnName = table.getColumnName(column);
        final Colonne colonne = pgt.getCarac(sColumnName);

        if (table.isTableFiltre() || table.isTableTotal()) {

            if (table.isTableFiltre()) {
                label.setBackground(table.getTableHeader().getBackground());
            } else {
                label.setBackground(Color.WHITE);
            }
            // Action columns lose their tooltip in filter and total tables.
            if (colonne.isAction()) {
                this.setToolTipText(null);
            }
        } else {
            table.zigzag(row, column, label, isSelected && hasFocus);
            if (colonne.isAction() && table.getModelGranitos().modeMiseAJourUpload()) {
                this.setToolTipText(ComposantsModel.getTextPourTooltip(table.getPopupAction(), fonte));
            } else {
                this.setToolTipText(null);
            }
        }

        final int nbDemiSpaceBefore = table.getNbDemiSpaceBefore(colonne);
        table.gFonte(label, colonne, row, column, fonte, hasFocus && isSelected);
        // The value must be a String; any other type fails this cast.
        label.setText((String) value);
        table.gBorder(label, row, nbDemiSpaceBefore);
        return label;
    }

    /************************
     * setPolice
     *****************************/
    public void setPolice(Font police) {
        this.fonte = police;

    }

}
