/*
 * Moves focus to the component ComposantsModel picks on the next or previous line, skipping a null
 * target or the one already focused. The caret goes to the start through curseurDebut; a GTb
 * instead gets its first editable row selected.
 */
package c_actions_02;

import b_table_02.GTb;

import torletix.MyOwnFocusTraversalPolicy;

import java.awt.Component;

import melvazo.ComposantsModel;
import melvazo.ComposantsModel.Dir;

public class ActionEnter {
	public static void nextLine(){
		Component nextToFocus= ComposantsModel.findNextFocus(Dir.NEXT_LINE);
		focus(nextToFocus);
	}
	public static void prevLine(){
		Component nextToFocus= ComposantsModel.findNextFocus(Dir.PREV_LINE);
		focus(nextToFocus);
	}
	private static void focus(Component nextToFocus){
		if (nextToFocus!=null){
			if (ComposantsModel.actualFocused()!=nextToFocus){
				MyOwnFocusTraversalPolicy.curseurDebut(nextToFocus);
				if (nextToFocus instanceof GTb) {
					GTb gtn=(GTb)nextToFocus;

					int iCol=0;
					int iPremActEditable=gtn.getPremActionEditable();

					// A filter table selects row 0, column 1; a negative first editable row falls
					// back to plain focus.
					if (gtn.isTableFiltre()) {
							iCol++;
							iPremActEditable=0;
					}
					if (iPremActEditable>=0){
						gtn.changeSelection(iPremActEditable, iCol, false, false);
					}else{
						nextToFocus.requestFocusInWindow();
					}
				}else{
					nextToFocus.requestFocusInWindow();
				}

			}
		}
	}

}
