/*
 * Wraps the arrow, Tab and Shift+Tab keystrokes of a table, combo or text area so they leave the
 * component at its edges and otherwise run the wrapped action through invokeOriginalAction. The
 * constructor records which kind of component it wraps, and actionPerformed tests the keystroke
 * and that kind to choose between a caret move, a ComposantsModel focus change, a bouge step in
 * the table, or the original action.
 */
package c_actions_02;

import a_main_02.Cb;
import a_main_02.GJTextArea;

import b_table_02.GTb;
import b_table_02.GTb.Direction;

import torletix.GranitosMouseAdapter;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.ComposantsModel;
import melvazo.ComposantsModel.Dir;
import melvazo.I_TablableInterro;

public class ActionTab_Up_Down extends ActionWrapped implements ActionListener{


	final static Logger logger = LogManager.getLogger( ActionTab_Up_Down.class.getName());

	final KeyStroke key; 
	final String name;
	GTb table=null;
	Cb combo=null;
	GJTextArea jta=null;
	Point point;

	public ActionTab_Up_Down(JComponent jcomponent, KeyStroke keyStroke) {
		super(jcomponent, keyStroke);
		name=jcomponent.getClass().getName();
		if (jcomponent instanceof GTb){
			table=(GTb)jcomponent;
		}else if (jcomponent instanceof GJTextArea){
			jta=(GJTextArea)jcomponent;
		}else if (jcomponent instanceof Cb){
			combo=(Cb)jcomponent;
			table= combo.table;
			if (table!=null){
				// A combo that belongs to a table must implement I_TablableInterro; its point
				// gives the cell that bouge starts from.
				I_TablableInterro itb=(I_TablableInterro)jcomponent;
				point=itb.getPoint();
			}
		}
		key=keyStroke;
	}

	/**
	 * Caller must have a table; returns the editor's caret position, or 0 when the editor is not a
	 * JTextField.
	 */
	int getEditingPosition(){
		JTextField jTextField=null;
		if (table.gEditor.component instanceof JTextField ){
			jTextField= (JTextField) table.gEditor.component;
		}
		int retour=0;
		if (jTextField!=null){
			retour=jTextField.getCaretPosition();
		}
		return retour;
	}
	public void actionPerformed(ActionEvent e) {
		// KeyStroke.getKeyStroke returns shared cached instances, so == compares keys here.
		if (jta!=null && key==KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0) ){
			int caretpos = jta.getCaretPosition();
			int goTo=caretpos-1;
			try {


				// Skips back over newlines; with text "\nabc" and caret 1, goTo reaches -1,
				// getText throws, and focus goes to the previous line component.
				while(jta.getText(goTo,1).equals("\n")){
					goTo--;
				}

			}catch (Exception e1) {
				logger.info(e1);
			}
			if (goTo<0 ) {

				ActionEnter.prevLine();
			}else{
				invokeOriginalAction(e);
			}
		}else if (jta!=null && (key==KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0) || key==KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0) )){

			boolean down=key==KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
			boolean right= key==KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
			int caretpos = jta.getCaretPosition();
			if (right){

				int goTo=caretpos;
				try {
					// With "ab\n\n" and caret 2, goTo runs to 4 and getText throws; 4 exceeds
					// caret+1 and is not below length 4, so focus moves to the next line.
					while(jta.getText(goTo,1).equals("\n")){
						goTo++;
					}

				}catch (Exception e1) {
					logger.info(e1);
				}
				if (goTo>caretpos+1) {
					if (goTo<jta.getText().length()){
						invokeOriginalAction(e);
					}else{
						ActionEnter.nextLine();
					} 
					return;
				}
			}

			// Stays 0 when getLineOfOffset fails.
			int linenum=0;

			try {
				linenum=jta.getLineOfOffset(caretpos);
			} catch (Exception e1) {
				logger.info(e1);

			}
			if (down && jta.getLineCount()== linenum+1 ){

				ActionEnter.nextLine();
			}else if (caretpos>=jta.getText().length()) {
				ActionEnter.nextLine();
			}else{

				invokeOriginalAction(e);
			}

		}else if (key==KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)  ){
			//combo KEY DOWN

			if ( table!=null && combo==null){
				// Stores the editor caret position in nextPos before bouge moves down.
				table.nextPos=getEditingPosition();
				table.bouge(Direction.BAS);

			}else if ( combo!=null && ComposantsModel.findNextFocus(Dir.NEXT)!=ComposantsModel.actualFocused() && combo.getItemCount()==0 ) {
				// Reached for an empty combo, or for a shown popup with its last item selected;
				// the combo is left toward the next component, or downward in its table.
				if (table==null){
					ComposantsModel.getManager().focusNextComponent(combo);
				}else{
					table.bouge(point.y,point.x,Direction.BAS);
				}
			}else if ( combo!=null && ComposantsModel.findNextFocus(Dir.NEXT)!=ComposantsModel.actualFocused() && combo.getSelectedIndex()==combo.getItemCount()-1 && combo.isPopupVisible()){

				if (table==null){
					ComposantsModel.getManager().focusNextComponent(combo);
				}else{
					table.bouge(point.y,point.x,Direction.BAS);
				}
			}else {
				invokeOriginalAction(e);
			}
		}else if (jta!=null && key==KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0) ){
			try {
				int caretpos = jta.getCaretPosition();
				if (jta.getLineOfOffset(caretpos)==0){
					ComposantsModel.getManager().focusPreviousComponent();
				}  else {
					invokeOriginalAction(e);
				}
			}catch (Exception e1) {
				logger.info(e1);
			}
		}else if (key==KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0 ) ){
			if ( table!=null && combo==null){
				table.nextPos=getEditingPosition();
				table.bouge( Direction.HAUT);
			} else if ( combo!=null && ComposantsModel.findNextFocus(Dir.PREV)!=ComposantsModel.actualFocused() &&( !combo.isPopupVisible() ||combo.getSelectedIndex()<=0 ) )  {

				// Reached when the popup is closed or the first item, or none, is selected.
				if (table==null){
					ComposantsModel.getManager().focusPreviousComponent();
				}else{
					table.bouge(point.y,point.x,Direction.HAUT);
				} 
			} else {
				invokeOriginalAction(e);
			}
		}else if (table!=null && key==KeyStroke.getKeyStroke("TAB") ){
			if (table.isTableFiltre()){
				// At the last column of a filter table, Tab jumps to the first editable row of the
				// table held by the mouse follower, if that table has rows.
				GTb tableNext = GranitosMouseAdapter.getInstance().mouseFollower.gtbc.granitostable;
				if (table.getSelectedColumn()==table.getColumnCount()-1 && tableNext.getRowCount()>0 ){
					tableNext.changeSelection(tableNext.getPremActionEditable(), 0, false, false);
					return;
				}
			}
			// Tab on the last cell of the last row leaves the table.
			if (table.getSelectedColumn()==table.getColumnCount()-1 && table.getSelectedRow()==table.getRowCount()-1 ){
				table.focusNextComposant();
				return;
			}else {
				invokeOriginalAction(e);
			} 	
		}else if (jta!=null && key==KeyStroke.getKeyStroke("TAB") ){

			// Tab never reaches the text area's own action.
			ActionEnter.nextLine();
			return;
		}else if ( table!=null && key==KeyStroke.getKeyStroke("shift TAB")) {

			table.bouge(Direction.ARRIERE);

		}else {
			invokeOriginalAction(e);
		} 			

	}

}
