/*
 * Text area with a fixed font, a custom caret and a two-pixel empty left border. Tab and arrow-key
 * navigation goes to ActionTab_Up_Down, and shift-Tab goes to ActionEnter.
 */
package a_main_02;

import a04_main.Utils_04;

import c_actions_02.ActionEnter;
import c_actions_02.ActionTab_Up_Down;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import melvazo.FancyCaret;

/**
 * JTextArea with tab/arrow navigation actions
 */
public class GJTextArea extends JTextArea {

	static final Logger logger = LogManager.getLogger(GJTextArea.class.getName());

	public int length;

	public GJTextArea(int longueur) {
		// Passing a null Document makes JTextArea create its default document model.
		super((Document) null);
		length = longueur;

		setFont(Utils_04.granitosFont);
		super.setCaret(new FancyCaret());
		getCaret().setBlinkRate(650);
		setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));

		/*
		 * clavier
		 */

		new ActionTab_Up_Down(this, KeyStroke.getKeyStroke("TAB"));
		new ActionTab_Up_Down(this, KeyStroke.getKeyStroke("UP"));
		new ActionTab_Up_Down(this, KeyStroke.getKeyStroke("DOWN"));
		new ActionTab_Up_Down(this, KeyStroke.getKeyStroke("LEFT"));
		new ActionTab_Up_Down(this, KeyStroke.getKeyStroke("RIGHT"));
		
		
		
		// Binding Home to the action key "none" suppresses its default caret move unless an action
		// is registered under that key.
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "none");
		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK, false),
				"shf Tab");
		// Shift-Tab moves to the previous line through the static ActionEnter.prevLine, which
		// takes nothing from this area.
		getActionMap().put("shf Tab", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				ActionEnter.prevLine();
			}
		});
	}

}
