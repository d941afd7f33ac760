/*
 * Holds the keyboard actions that move the caret inside text fields or move focus between
 * components and table cells. Each action class is a lazily built singleton behind getInstance,
 * using double-checked locking on a volatile field, so only the name given on the first call is
 * kept. The caret actions act only when the focused text component is a JTextField; when the caret
 * cannot move, they hand over to bouge on the field's GTb if it has one, or else to the
 * ComposantsModel focus manager.
 */
package c_actions_02;

import a_main_02.Cb;
import a_main_02.FmtTf;

import b_table_02.GTb;
import b_table_02.GTb.Direction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.ComposantsModel;
import melvazo.ComposantsModel.Dir;
import melvazo.I_Combable;
import melvazo.I_Tablable;

public class ActionDirection {
	final static Logger logger= LogManager.getLogger( ActionDirection.class.getName());
	
	/**
	 * Backward step shared by the left and up keys; touche is the action name the instance was
	 * built with.
	 */
	private abstract static class VkPrecedent extends TextAction{
		final String touche;
		
		private VkPrecedent(String vkLeftAction){
			super(vkLeftAction);
			this.touche=vkLeftAction;
		}
		 public void actionPerformed(ActionEvent evt) {		    	
	        	JTextComponent actuel= getFocusedComponent(); 
	    		if (actuel instanceof JTextField){
	    			JTextField field=(JTextField)actuel;
					// Only an action named exactly "vkLeftAction" steps the caret back, and only
					// from position 1 or more in an editable field; any other name, or caret 0,
					// leaves the field.
					if(field.getCaretPosition()>0 && touche.equals("vkLeftAction") && field.isEditable()){
						field.setCaretPosition(field.getCaretPosition()-1);
					}else{
						GTb table=null;
						if (actuel instanceof I_Tablable){
							table=((I_Tablable)actuel).getTb();
						}

						if (table==null){


							// No move when ComposantsModel names the current component as its own
							// previous target, so focus stays put.
							if(ComposantsModel.actualFocused()!= ComposantsModel.findNextFocus(Dir.PREV)){
								ComposantsModel.getManager().focusPreviousComponent();
							}

						}else{
							// Inside a table the key becomes a backward step over cells.
							table.bouge(Direction.ARRIERE);
						}				
					}
	    		}
	    		
	    }
		
	}
	
	
	
	public final static class VkPrecedentActionGauche extends VkPrecedent{
		
		private static volatile VkPrecedentActionGauche instance = null;
		
		private VkPrecedentActionGauche(String sVkLeftAction){
			super(sVkLeftAction);
		}
		
		public static VkPrecedentActionGauche getInstance(String sVkPrecedentActionGauche){
			//double check singleton
			if (instance == null){
				synchronized (VkPrecedentActionGauche.class){
					// Re-checking inside the lock stops two threads that both saw null from each
					// building an instance.
					if (instance == null){
						instance = new VkPrecedentActionGauche(sVkPrecedentActionGauche);
					}
				}
			}
			return instance;
		}
	}
	public final static class VkPrecedentActionUp extends VkPrecedent{
		
		private static volatile VkPrecedentActionUp instance = null;
		
		private VkPrecedentActionUp(String vkLeftAction){
			super(vkLeftAction);
		}
		
		public static VkPrecedentActionUp getInstance(String sVkPrecedentActionUp){
			//double check singleton
			if (instance == null){
				synchronized (VkPrecedentActionUp.class){
					if (instance == null){
						instance = new VkPrecedentActionUp(sVkPrecedentActionUp);
					}
				}
			}
			return instance;
		}
	}
	

	private abstract static class VkSuivant extends TextAction{
		final String touche;
		private VkSuivant(String sVkSuivant){
			super(sVkSuivant);
			this.touche=sVkSuivant;
		}
		 public void actionPerformed(ActionEvent evt) {		    	
	        	JTextComponent actuel= getFocusedComponent(); 
	    		if (actuel instanceof JTextField){ 
	    			JTextField field=(JTextField)actuel;
	    			// lastChar is true when the caret sits on the last visible column; with 5
	    			// columns and text "abcdef", caret 4 hands over to navigation while caret 3
	    			// moves to 4.
	    			boolean lastChar = field.getCaretPosition()==field.getColumns()-1;
					// Only an action named exactly "vkRightAction" steps the caret forward; any
					// other name always navigates.
					if(!lastChar &&  field.getCaretPosition()<field.getText().length() && field.isEditable() && touche.equals("vkRightAction")){
						field.setCaretPosition(field.getCaretPosition()+1);						
						
					}else{
						GTb table=null;
						Cb combo=null;
						if (actuel instanceof I_Tablable){
							table=((I_Tablable)actuel).getTb();
						}
						if (actuel instanceof I_Combable){
							combo=((I_Combable)actuel).getCb();
						}
						// Checked last, so a FmtTf supplies both table and combo, overriding the
						// two checks above.
						if (actuel instanceof FmtTf){
							table=((FmtTf)actuel).getTb();
							combo=((FmtTf)actuel).getCb();
						}
						if (table==null){
							if (ComposantsModel.findNextFocus(Dir.NEXT)!=actuel){
								// With a combo known, focus moves on from the combo rather than
								// from the field.
								if (combo==null){
									ComposantsModel.getManager().focusNextComponent();
								}else{
									ComposantsModel.getManager().focusNextComponent(combo);
								}
							}
							
						}else{
							logger.info("avant call bouge");
							table.bouge(Direction.AVANT);
							logger.info("apres call bouge");
						}
					}
	    		}
		 }
	}
	
	
public final static class VkSuivantActionRight extends VkSuivant{
		
		private static volatile VkSuivantActionRight instance = null;
		
	private VkSuivantActionRight(String vkSuivantActionRight){
		super(vkSuivantActionRight);
	}
		
		public static VkSuivantActionRight getInstance(String vkSuivantActionRight){
			//double check singleton
			if (instance == null){
				synchronized (VkSuivantActionRight.class){
					if (instance == null){
						instance = new VkSuivantActionRight(vkSuivantActionRight);
					}
				}
			}
			return instance;
		}
	}

public final static class VkSuivantActionDown extends VkSuivant{
	
	private static volatile VkSuivantActionDown instance = null;
	
private VkSuivantActionDown(String vkSuivantActionDown){
	super(vkSuivantActionDown);
}
	
	public static VkSuivantActionDown getInstance(String vkSuivantActionDown){
		//double check singleton
		if (instance == null){
			synchronized (VkSuivantActionDown.class){
				if (instance == null){
					instance = new VkSuivantActionDown(vkSuivantActionDown);
				}
			}
		}
		return instance;
	}
}
	public final static class EndOfLineAction extends TextAction {
	    
		private static volatile EndOfLineAction instance = null;
	    /**
	     * Creates a new end-of-line action with the given
	     * name. 
	     *
	     * @param endOfLineAction the action name
	     */
	    private EndOfLineAction(String endOfLineAction) {
			super(endOfLineAction);
		}

	    public static EndOfLineAction getInstance(String endOfLineAction) 
	    {
	        //double check singleton
	        if (instance == null) {
	             synchronized (VkPrecedentActionGauche.class) 
	             {
	                 if (instance == null) {
	                     instance = new EndOfLineAction(endOfLineAction);
	                 }
	             }
	        }
	        return instance;
	    }
	    
	    /**
	     * The operation to perform when this action is triggered.
	     *
	     * @param evt the action event
	     */
	    public void actionPerformed(ActionEvent evt) {
	        
	        JTextComponent target = getFocusedComponent();
	        // Read-only fields ignore the key.
	        if (target instanceof JTextField && target.isEditable())
	        {
	            JTextField field=(JTextField)target;
	        	int cp =field.getCaretPosition();
	            // Drops everything after the caret: "abcdef" with the caret at 2 becomes "ab", and
	            // the caret is put back at 2.
	            field.setText(field.getText().substring(0,cp));
	            field.setCaretPosition(cp);
	        }
	    }
	}

	public final static class ShiftHomeAction extends TextAction {
	    
		private static volatile ShiftHomeAction instance = null;

	    /**
	     * Creates a new begin-of-line action.
	     *
	     * @param ctrlHomeAction the action name
	     */
	    private ShiftHomeAction(String ctrlHomeAction) {
	        super(ctrlHomeAction);
	    }
	    
	    public static ShiftHomeAction getInstance(String ctrlHomeAction) 
	    {
	        //double check singleton
	        if (instance == null) {
	             synchronized (ShiftHomeAction.class) 
	             {
	                 if (instance == null) 
	                 {
	                     instance = new ShiftHomeAction(ctrlHomeAction);
	                 }
	             }
	        }
	        return instance;
	    }

	    /**
	     * The operation to perform when this action is triggered.
	     *
	     * @param evt the action event
	     */
	    public void actionPerformed(ActionEvent evt) {

	        JTextComponent target = getFocusedComponent();
	        if (target instanceof JTextField)
	        {
	            // Puts the caret at 0 without selecting any text.
	            target.setCaretPosition(0);
	        }
	    }
	}
	
	public final static class CtrlEndOfLineAction extends TextAction {
	    
		private static volatile CtrlEndOfLineAction instance = null;

	    private CtrlEndOfLineAction(String ctrlEndOfLineAction) {
	        super(ctrlEndOfLineAction);
	    }

	    public static CtrlEndOfLineAction getInstance(String ctrlEndOfLineAction) 
	    {
	        //double check singleton
	        if (instance == null) {
	             synchronized (CtrlEndOfLineAction.class) 
	             {
	                 if (instance == null) 
	                 {
	                     instance = new CtrlEndOfLineAction(ctrlEndOfLineAction);
	                 }
	             }
	        }
	        return instance;
	    }

	    /**
	     * The operation to perform when this action is triggered.
	     *
	     * @param evt the action event
	     */
	    public void actionPerformed(ActionEvent evt) {

	        JTextComponent target = getFocusedComponent();
	        if (target instanceof JTextField)
	        {
	            JTextField field=(JTextField)target;
	        	
	            // Caps the caret one before the column count: with 10 columns, text of 12
	            // characters puts it at 9, text of 4 puts it at 4.
	            if(field.getText().length()<field.getColumns()){
	        	field.setCaretPosition(field.getText().length());
	            }else{
	        	field.setCaretPosition(field.getColumns()-1);
	            }
	        }
	    }
	}
	

public final static class FlecheGaucheAbstractAction extends AbstractAction {

	
		private static volatile FlecheGaucheAbstractAction instance = null;
		
		private FlecheGaucheAbstractAction() {
		}

		public static FlecheGaucheAbstractAction getInstance() {
			// double check singleton
			if (instance == null) {
				synchronized (FlecheGaucheAbstractAction.class) {
					if (instance == null) {
						instance = new FlecheGaucheAbstractAction();
					}
				}
			}
			return instance;
		}


        public void actionPerformed(ActionEvent e) {
        	// Moves focus only, with no caret handling, under the same guard as the caret actions.
        	if(ComposantsModel.actualFocused()!= ComposantsModel.findNextFocus(Dir.PREV)){
    				ComposantsModel.getManager().focusPreviousComponent();	
    		}	
        }	    
}

public final static class FlecheDroiteAbstractAction extends AbstractAction {

			private static volatile FlecheDroiteAbstractAction instance = null;
			private FlecheDroiteAbstractAction() {

			}

			public static FlecheDroiteAbstractAction getInstance() {
				// double check singleton
				if (instance == null) {
					synchronized (FlecheDroiteAbstractAction.class) {
						if (instance == null) {
							instance = new FlecheDroiteAbstractAction();
						}
					}
				}
				return instance;
			}


            public void actionPerformed(ActionEvent e) {
	        	// Same as the left arrow action, toward the next component.
	        	if(ComposantsModel.actualFocused() !=ComposantsModel.findNextFocus(Dir.NEXT)){
	    				ComposantsModel.getManager().focusNextComponent();		    				
	    		}

            }

		
	}
}
