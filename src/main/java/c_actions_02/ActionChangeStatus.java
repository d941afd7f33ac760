/*
 * Handles a cell edit reported by a TableCellListener as the event source: when both values are
 * non-null, really differ and the column id is not accepted by dtb.isNotUtile, the edited row is
 * marked through setGrasGreen for that column and setStatutUpdate.
 */
package c_actions_02;

import a04_main.Utils_04;

import b_table_02.b_row.Row;
import b_table_02.d_utils.TableCellListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionChangeStatus extends AbstractAction{

	String old = null;
	String neww = null;
	
    public void actionPerformed(ActionEvent e) {
    	TableCellListener tcl = (TableCellListener)e.getSource();
        if (tcl!=null &&  tcl.getOldValue()!=null && tcl.getNewValue()!=null ){
        	old = tcl.getOldValue().toString();
        	neww = tcl.getNewValue().toString();
        	if (!old.equals(neww)){
        		// Values that differ only by trailing spaces count as unchanged.
        		if (!(Utils_04.rTrim(old)).equals(Utils_04.rTrim(neww))){
		            String colId =tcl.getTable().getModelGranitos().getColumnName(tcl.getColumn());
		    		if( tcl.getTable().dtb.isNotUtile(colId)){
		    			return;
		    		}else{
		    			// recup row en cours
		    			Row ro=tcl.getTable().getModelGranitos().getRow(tcl.getRow());
		    			ro.setGrasGreen(tcl.getColumn());
		    			ro.setStatutUpdate(tcl.getTable());
		    		}
        		}
        	}
        }
    }

}
